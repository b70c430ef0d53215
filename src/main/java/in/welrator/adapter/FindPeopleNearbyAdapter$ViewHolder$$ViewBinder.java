/*
 * Copies the row views of a nearby-people list item into the fields of a
 * FindPeopleNearbyAdapter.ViewHolder and clears them again. bind looks up each id in the source
 * through the ButterKnife Finder and casts the view to the field's type. unbind sets the same
 * seven fields to null, so it belongs after bind, and the class keeps no state of its own.
 */
package in.welrator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class FindPeopleNearbyAdapter$ViewHolder$$ViewBinder<T extends FindPeopleNearbyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids makes bind fail, and fields
   * earlier in the order are already set. The container and the follow-card layout are stored as
   * plain View; the rest are cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mParentView'");
    target.mParentView = view;
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = (TextView) finder.castView(view, R.id.tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.tv_name_char, "field 'mTvNameChar'");
    target.mTvNameChar = (TextView) finder.castView(view, R.id.tv_name_char, "field 'mTvNameChar'");
    view = finder.findRequiredView(source, R.id.tv_following, "field 'mTvFollowing'");
    target.mTvFollowing = (TextView) finder.castView(view, R.id.tv_following, "field 'mTvFollowing'");
    view = finder.findRequiredView(source, R.id.iv_contact, "field 'mIvContact'");
    target.mIvContact = (ImageView) finder.castView(view, R.id.iv_contact, "field 'mIvContact'");
    view = finder.findRequiredView(source, R.id.ll_single_user_follow_card, "field 'mSingleUserFollowCard'");
    target.mSingleUserFollowCard = view;
    view = finder.findRequiredView(source, R.id.tv_following_all, "field 'mTvFollowingAll'");
    target.mTvFollowingAll = (TextView) finder.castView(view, R.id.tv_following_all, "field 'mTvFollowingAll'");
  }

  @Override public void unbind(T target) {
    target.mParentView = null;
    target.mTvContactName = null;
    target.mTvNameChar = null;
    target.mTvFollowing = null;
    target.mIvContact = null;
    target.mSingleUserFollowCard = null;
    target.mTvFollowingAll = null;
  }
}
