/*
 * Connects the three views in the nearby-user screen's layout to the fields of NearByUserFragment
 * when ButterKnife.bind is called on it. bind and unbind are the only two methods and are meant to
 * run in that order.
 */
package in.welrator.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class NearByUserFragment$$ViewBinder<T extends in.welrator.fragment.NearByUserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and fails with the quoted field
   * name if it is absent. castView then converts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_nearby_user_list, "field 'mLvNearbyUsers'");
    target.mLvNearbyUsers = finder.castView(view, R.id.lv_nearby_user_list, "field 'mLvNearbyUsers'");
    view = finder.findRequiredView(source, R.id.sv_feed_swipe, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.sv_feed_swipe, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_no_nearby_user, "field 'mTvNoNearbyUser'");
    target.mTvNoNearbyUser = finder.castView(view, R.id.tv_no_nearby_user, "field 'mTvNoNearbyUser'");
  }

  /**
   * Nulls each bound field so the fragment holds no view references after its views are gone.
   */
  @Override public void unbind(T target) {
    target.mLvNearbyUsers = null;
    target.mSwipeRefreshLayout = null;
    target.mTvNoNearbyUser = null;
  }
}
