/*
 * Connects a FindPeopleNearby screen to its views: bind finds three views by id in the source,
 * casts each and stores it in a target field, and unbind sets the same three fields back to null.
 */
package in.welrator.fragment;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class FindPeopleNearby$$ViewBinder<T extends FindPeopleNearby> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails, naming the quoted field, if the source has no view with this id.
    view = finder.findRequiredView(source, R.id.lv_nearby_user_list, "field 'mLvNearbyUsers'");
    target.mLvNearbyUsers = finder.castView(view, R.id.lv_nearby_user_list, "field 'mLvNearbyUsers'");
    view = finder.findRequiredView(source, R.id.sv_feed_swipe, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.sv_feed_swipe, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_nearby_user, "field 'mTvNoNearbyUser'");
    target.mTvNoNearbyUser = finder.castView(view, R.id.tv_no_nearby_user, "field 'mTvNoNearbyUser'");
  }

  @Override
  public void unbind(T target) {
    target.mLvNearbyUsers = null;
    target.mSwipeRefreshLayout = null;
    target.mTvNoNearbyUser = null;
  }
}
