/*
 * Binds the basic info screen's spinner, text inputs, next button and name divider into its
 * target. Clicks on the date-of-birth input and on the next button both go to target.onClick. bind
 * looks each id up as required and casts it to the field's type. unbind nulls every field it set
 * and leaves the listeners on the views.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class BasicInfoActivity$$ViewBinder<T extends in.welrator.activity.BasicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If R.id.spinner is missing from the layout, the failure message reports the quoted field
    // description.
    view = finder.findRequiredView(source, R.id.spinner, "field 'mGenderSpinner'");
    target.mGenderSpinner = finder.castView(view, R.id.spinner, "field 'mGenderSpinner'");
    // The date-of-birth input is both a field and a debounced click target, and onClick uses its
    // id to open the date picker.
    view = finder.findRequiredView(source, R.id.et_info_dob, "field 'mEtDob' and method 'onClick'");
    target.mEtDob = finder.castView(view, R.id.et_info_dob, "field 'mEtDob'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_info_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_info_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_info_qualification, "field 'mEtQualification'");
    target.mEtQualification = finder.castView(view, R.id.et_info_qualification, "field 'mEtQualification'");
    view = finder.findRequiredView(source, R.id.et_info_college, "field 'mEtCollege'");
    target.mEtCollege = finder.castView(view, R.id.et_info_college, "field 'mEtCollege'");
    view = finder.findRequiredView(source, R.id.et_info_work_organisation, "field 'mEtOrganisation'");
    target.mEtOrganisation = finder.castView(view, R.id.et_info_work_organisation, "field 'mEtOrganisation'");
    view = finder.findRequiredView(source, R.id.et_info_work_designation, "field 'mEtDesignation'");
    target.mEtDesignation = finder.castView(view, R.id.et_info_work_designation, "field 'mEtDesignation'");
    // Next is also a field and a click target, so debouncing keeps a fast double tap from reaching
    // onClick twice.
    view = finder.findRequiredView(source, R.id.tv_info_next, "field 'mTvNextBtn' and method 'onClick'");
    target.mTvNextBtn = finder.castView(view, R.id.tv_info_next, "field 'mTvNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider is a plain View, so no cast is needed; init hides it in edit mode.
    view = finder.findRequiredView(source, R.id.vw_edit_name, "field 'nameEditDivider'");
    target.nameEditDivider = view;
  }

  @Override public void unbind(T target) {
    target.mGenderSpinner = null;
    target.mEtDob = null;
    target.mEtName = null;
    target.mEtQualification = null;
    target.mEtCollege = null;
    target.mEtOrganisation = null;
    target.mEtDesignation = null;
    target.mTvNextBtn = null;
    target.nameEditDivider = null;
  }
}
