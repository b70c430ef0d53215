/*
 * Binds the three views of an EditLocationActivity layout into its fields and sends debounced taps
 * on the current-location view to the activity's onClick; unbind clears the same three fields.
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class EditLocationActivity$$ViewBinder<T extends EditLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without the id fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.search_bar, "field 'mAutocompleteView'");
    target.mAutocompleteView = finder.castView(view, R.id.search_bar, "field 'mAutocompleteView'");
    view = finder.findRequiredView(source, R.id.tv_get_current_location, "field 'tvCurrentLocation' and method 'onClick'");
    target.tvCurrentLocation = finder.castView(view, R.id.tv_get_current_location, "field 'tvCurrentLocation'");
    // The listener goes on the view just stored in tvCurrentLocation, and debouncing drops repeat
    // taps in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.welrator_marker, "field 'welratorMarker'");
    target.welratorMarker = finder.castView(view, R.id.welrator_marker, "field 'welratorMarker'");
  }

  @Override public void unbind(T target) {
    target.mAutocompleteView = null;
    target.tvCurrentLocation = null;
    target.welratorMarker = null;
  }
}
