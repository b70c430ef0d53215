/*
 * Binds five views of PostDetailsFragment. bind looks up each id in the given source, casts the
 * view to its field's type and stores it in the target, and unbind sets the same five fields back
 * to null. The quoted text names the field in the error reported when a view is not found.
 */
package in.welrator.fragment;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class PostDetailsFragment$$ViewBinder<T extends in.welrator.fragment.PostDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and its cast use the same id, so every field receives the view found for its own
    // id.
    view = finder.findRequiredView(source, R.id.pb_detail, "field 'mPbQuestionDetails'");
    target.mPbQuestionDetails = finder.castView(view, R.id.pb_detail, "field 'mPbQuestionDetails'");
    view = finder.findRequiredView(source, R.id.tv_answer_availability, "field 'mTvAnswerAvailability'");
    target.mTvAnswerAvailability = finder.castView(view, R.id.tv_answer_availability, "field 'mTvAnswerAvailability'");
    view = finder.findRequiredView(source, R.id.iv_detail_reply, "field 'mIvReply'");
    target.mIvReply = finder.castView(view, R.id.iv_detail_reply, "field 'mIvReply'");
    view = finder.findRequiredView(source, R.id.tv_detail_new_answer, "field 'mTvNewAnswer'");
    target.mTvNewAnswer = finder.castView(view, R.id.tv_detail_new_answer, "field 'mTvNewAnswer'");
    view = finder.findRequiredView(source, R.id.lv_answer, "field 'mAnswerList'");
    target.mAnswerList = finder.castView(view, R.id.lv_answer, "field 'mAnswerList'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the bound fields are null, so the fragment must not touch them until bind runs
    // again.
    target.mPbQuestionDetails = null;
    target.mTvAnswerAvailability = null;
    target.mIvReply = null;
    target.mTvNewAnswer = null;
    target.mAnswerList = null;
  }
}
