/*
 * Binds the five views WatchingFragment uses by id to its fields, and clears those fields again on
 * unbind.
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

public class WatchingFragment$$ViewBinder<T extends WatchingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is missing from source, and the quoted field name goes
   * into that error message. castView then casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_feed_list, "field 'lvFollowing'");
    target.lvFollowing = finder.castView(view, R.id.lv_feed_list, "field 'lvFollowing'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'pbFollowing'");
    target.pbFollowing = finder.castView(view, R.id.progressBar, "field 'pbFollowing'");
    view = finder.findRequiredView(source, R.id.questionfeedbacktxt, "field 'txtNoQuestion'");
    target.txtNoQuestion = finder.castView(view, R.id.questionfeedbacktxt, "field 'txtNoQuestion'");
    view = finder.findRequiredView(source, R.id.iv_feed_post_question, "field 'postQuestionBtn'");
    target.postQuestionBtn = finder.castView(view, R.id.iv_feed_post_question, "field 'postQuestionBtn'");
    view = finder.findRequiredView(source, R.id.sv_feed_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.sv_feed_swipe, "field 'swipeRefreshLayout'");
  }

  /**
   * Sets every bound field to null, so the fragment keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.lvFollowing = null;
    target.pbFollowing = null;
    target.txtNoQuestion = null;
    target.postQuestionBtn = null;
    target.swipeRefreshLayout = null;
  }
}
