/*
 * Connects the locality name dialog's two text inputs to its fields and sends clicks on the
 * pick-location control to target.onClick; unbind nulls the two fields again.
 */
package in.welrator.Dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class LocalityNameFragment$$ViewBinder<T extends in.welrator.Dialogs.LocalityNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_locality_title, "field 'mEtLocalityName'");
    target.mEtLocalityName = finder.castView(view, R.id.et_locality_title, "field 'mEtLocalityName'");
    view = finder.findRequiredView(source, R.id.et_locality_description, "field 'mEtLocalityDescription'");
    target.mEtLocalityDescription = finder.castView(view, R.id.et_locality_description, "field 'mEtLocalityDescription'");
    // Pick-location has no field, only a debounced click listener, so unbind leaves it untouched.
    view = finder.findRequiredView(source, R.id.tv_pick_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtLocalityName = null;
    target.mEtLocalityDescription = null;
  }
}
