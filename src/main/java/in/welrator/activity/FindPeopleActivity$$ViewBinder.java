/*
 * Connects FindPeopleActivity's pager, tab strip and toolbar fields to the views with ids
 * viewpager, tabs and toolbar when bind runs, and sets those three fields back to null in unbind.
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class FindPeopleActivity$$ViewBinder<T extends FindPeopleActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so all three views
    // must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
  }
}
