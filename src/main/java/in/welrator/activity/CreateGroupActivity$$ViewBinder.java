/*
 * Binds three views of CreateGroupActivity from its layout and routes clicks on the
 * current-location label to the activity's onClick. Each lookup is required, so bind fails if an
 * id is missing from the view tree it searches. unbind nulls the same three fields so the activity
 * no longer holds the views.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class CreateGroupActivity$$ViewBinder<T extends in.welrator.activity.CreateGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_bar, "field 'mAutocompleteView'");
    target.mAutocompleteView = (AutoCompleteTextView) finder.castView(view, R.id.search_bar, "field 'mAutocompleteView'");
    view = (View) finder.findRequiredView(source, R.id.tv_get_current_location, "field 'tvCurrentLocation' and method 'onClick'");
    target.tvCurrentLocation = (TextView) finder.castView(view, R.id.tv_get_current_location, "field 'tvCurrentLocation'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.welrator_marker, "field 'welratorMarker'");
    target.welratorMarker = (ImageView) finder.castView(view, R.id.welrator_marker, "field 'welratorMarker'");
  }

  /**
   * Clears exactly the fields that bind set; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mAutocompleteView = null;
    target.tvCurrentLocation = null;
    target.welratorMarker = null;
  }
}
