/*
 * Connects a GroupListFragment to its views: bind finds the progress bar, the locality list, the
 * no-locality message and the swipe refresh container by id, casts each and stores it in the
 * matching target field, and unbind sets those four fields back to null.
 */
package in.welrator.fragment;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class GroupListFragment$$ViewBinder<T extends GroupListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_locality_list, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.pb_locality_list, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.lv_locality_list, "field 'mLocalityList'");
    target.mLocalityList = finder.castView(view, R.id.lv_locality_list, "field 'mLocalityList'");
    view = finder.findRequiredView(source, R.id.tv_no_locality, "field 'mTvNoLocality'");
    target.mTvNoLocality = finder.castView(view, R.id.tv_no_locality, "field 'mTvNoLocality'");
    view = finder.findRequiredView(source, R.id.sv_feed_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.sv_feed_swipe, "field 'swipeRefreshLayout'");
  }

  /**
   * After unbind the fields are null; GroupListFragment.onPause checks swipeRefreshLayout for
   * null, while its other methods use the fields without a check.
   */
  @Override
  public void unbind(T target) {
    target.mProgressbar = null;
    target.mLocalityList = null;
    target.mTvNoLocality = null;
    target.swipeRefreshLayout = null;
  }
}
