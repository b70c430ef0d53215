/*
 * Connects HomeActivity's location label to its view: bind looks up R.id.tv_user_location in the
 * source, fails if it is absent, casts it to TextView and stores it in mTvUserLocation; unbind
 * clears that field.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_user_location, "field 'mTvUserLocation'");
    target.mTvUserLocation = (TextView) finder.castView(view, R.id.tv_user_location, "field 'mTvUserLocation'");
  }

  @Override public void unbind(T target) {
    target.mTvUserLocation = null;
  }
}
