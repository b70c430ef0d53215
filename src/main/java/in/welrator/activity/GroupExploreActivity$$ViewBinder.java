/*
 * Binds the activity's search field to the view with the search bar id, failing if the view is
 * missing or has the wrong type, and clears the field again on unbind.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class GroupExploreActivity$$ViewBinder<T extends GroupExploreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_bar, "field 'mAutocompleteView'");
    target.mAutocompleteView = (AutoCompleteTextView) finder.castView(view, R.id.search_bar, "field 'mAutocompleteView'");
  }

  @Override public void unbind(T target) {
    target.mAutocompleteView = null;
  }
}
