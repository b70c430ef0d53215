/*
 * Connects RegistrationActivity's layout to its fields and its click handler through ButterKnife.
 * bind looks up each view by id in source, casts it to the field's type and stores it on the
 * target activity. For the five clickable ids it also sets a debouncing listener that passes the
 * clicked view to target.btnClick. unbind clears the same ten fields afterwards.
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class RegistrationActivity$$ViewBinder<T extends in.welrator.activity.RegistrationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views and target receives the fields; the single view
   * variable is reused for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source; the quoted text names the field or
    // method that needed the view, so the error says which binding broke.
    view = finder.findRequiredView(source, R.id.et_keyword, "field 'mEtKeyword'");
    target.mEtKeyword = finder.castView(view, R.id.et_keyword, "field 'mEtKeyword'");
    view = finder.findRequiredView(source, R.id.iv_delete_profile_pic, "field 'mIvDeleteProfilePic' and method 'btnClick'");
    target.mIvDeleteProfilePic = finder.castView(view, R.id.iv_delete_profile_pic, "field 'mIvDeleteProfilePic'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap runs btnClick once. Every listener passes the clicked view,
    // so btnClick can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_profile_pic, "field 'mllProfilePic'");
    target.mllProfilePic = finder.castView(view, R.id.ll_profile_pic, "field 'mllProfilePic'");
    view = finder.findRequiredView(source, R.id.tv_profile_pic, "field 'mTvProfilePic' and method 'btnClick'");
    target.mTvProfilePic = finder.castView(view, R.id.tv_profile_pic, "field 'mTvProfilePic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gv_keyword_list, "field 'mGvKeyword'");
    target.mGvKeyword = finder.castView(view, R.id.gv_keyword_list, "field 'mGvKeyword'");
    view = finder.findRequiredView(source, R.id.et_business_name, "field 'mEtBusinessName'");
    target.mEtBusinessName = finder.castView(view, R.id.et_business_name, "field 'mEtBusinessName'");
    view = finder.findRequiredView(source, R.id.et_business_description, "field 'mEtBusinessDescription'");
    target.mEtBusinessDescription = finder.castView(view, R.id.et_business_description, "field 'mEtBusinessDescription'");
    view = finder.findRequiredView(source, R.id.et_email_id, "field 'mEmailId'");
    target.mEmailId = finder.castView(view, R.id.et_email_id, "field 'mEmailId'");
    view = finder.findRequiredView(source, R.id.et_other_contact, "field 'mEtOtherContact'");
    target.mEtOtherContact = finder.castView(view, R.id.et_other_contact, "field 'mEtOtherContact'");
    view = finder.findRequiredView(source, R.id.et_location, "field 'mEtLocation' and method 'btnClick'");
    target.mEtLocation = finder.castView(view, R.id.et_location, "field 'mEtLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnClick(p0);
        }
      });
    // The add-keyword and register buttons have no field; they are looked up only so that a click
    // listener can be attached.
    view = finder.findRequiredView(source, R.id.iv_add_keywords, "method 'btnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_register_me, "method 'btnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.btnClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEtKeyword = null;
    target.mIvDeleteProfilePic = null;
    target.mllProfilePic = null;
    target.mTvProfilePic = null;
    target.mGvKeyword = null;
    target.mEtBusinessName = null;
    target.mEtBusinessDescription = null;
    target.mEmailId = null;
    target.mEtOtherContact = null;
    target.mEtLocation = null;
  }
}
