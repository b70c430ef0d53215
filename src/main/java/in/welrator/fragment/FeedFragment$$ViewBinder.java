/*
 * Looks up each of the six views that FeedFragment's bound fields need inside the given source by
 * resource id, casts each one to its field's type and assigns it to the target. unbind sets the
 * same six fields back to null. Each lookup and cast also receives a description naming the field
 * it fills.
 */
package in.welrator.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up and assigned one at a time, reusing the single local view for each lookup
   * before its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_feed_list, "field 'questionFeed'");
    target.questionFeed = (ListView) finder.castView(view, R.id.lv_feed_list, "field 'questionFeed'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.iv_feed_post_question, "field 'postQuestion'");
    target.postQuestion = (ImageView) finder.castView(view, R.id.iv_feed_post_question, "field 'postQuestion'");
    view = (View) finder.findRequiredView(source, R.id.tv_feed_new_question, "field 'mTvNewQuestion'");
    target.mTvNewQuestion = (TextView) finder.castView(view, R.id.tv_feed_new_question, "field 'mTvNewQuestion'");
    view = (View) finder.findRequiredView(source, R.id.sv_feed_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.sv_feed_swipe, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.questionfeedbacktxt, "field 'noQuestionFeed'");
    target.noQuestionFeed = (TextView) finder.castView(view, R.id.questionfeedbacktxt, "field 'noQuestionFeed'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the target no longer holds references to
   * those views.
   */
  @Override public void unbind(T target) {
    target.questionFeed = null;
    target.progressBar = null;
    target.postQuestion = null;
    target.mTvNewQuestion = null;
    target.swipeRefreshLayout = null;
    target.noQuestionFeed = null;
  }
}
