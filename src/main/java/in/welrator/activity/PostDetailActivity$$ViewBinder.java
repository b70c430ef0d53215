/*
 * Butter Knife binder that puts the R.id.viewpager_post_details view into
 * PostDetailActivity.mViewPager, failing if the layout lacks it, and sets the field back to null
 * on unbind.
 */
package in.welrator.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class PostDetailActivity$$ViewBinder<T extends PostDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_post_details, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_post_details, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
