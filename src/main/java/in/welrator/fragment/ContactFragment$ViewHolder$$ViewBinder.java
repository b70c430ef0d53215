package in.welrator.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

/**
 * ButterKnife finds this binder by its class name, so the name must stay in step with
 * ContactFragment.ViewHolder.
 */
public class ContactFragment$ViewHolder$$ViewBinder<T extends ContactFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_single_user_follow_card, "field 'mSingleUserFollowCard'");
    target.mSingleUserFollowCard = view;
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.tv_name_char, "field 'mTvNameChar'");
    target.mTvNameChar = finder.castView(view, R.id.tv_name_char, "field 'mTvNameChar'");
    view = finder.findRequiredView(source, R.id.tv_following, "field 'mTvFollowing'");
    target.mTvFollowing = finder.castView(view, R.id.tv_following, "field 'mTvFollowing'");
    view = finder.findRequiredView(source, R.id.iv_contact, "field 'mIvContact'");
    target.mIvContact = finder.castView(view, R.id.iv_contact, "field 'mIvContact'");
    view = finder.findRequiredView(source, R.id.tv_following_all, "field 'mTvFollowingAll'");
    target.mTvFollowingAll = finder.castView(view, R.id.tv_following_all, "field 'mTvFollowingAll'");
    view = finder.findRequiredView(source, R.id.tv_contact_email, "field 'mTvContactEmail'");
    target.mTvContactEmail = finder.castView(view, R.id.tv_contact_email, "field 'mTvContactEmail'");
  }

  /**
   * Clears every bound reference so the holder no longer keeps the views.
   */
  @Override public void unbind(T target) {
    target.mSingleUserFollowCard = null;
    target.mTvContactName = null;
    target.mTvNameChar = null;
    target.mTvFollowing = null;
    target.mIvContact = null;
    target.mTvFollowingAll = null;
    target.mTvContactEmail = null;
  }
}
