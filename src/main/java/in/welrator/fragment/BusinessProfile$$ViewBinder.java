/*
 * Connects each view of the business profile layout to the matching field of a BusinessProfile
 * fragment, and sends clicks on eight of those views to its onBtnClick method. bind looks up every
 * view by resource id in the given source, casts it to the field's declared type and stores it.
 * For clickable views it also installs a debouncing click listener. unbind clears the same fields
 * later, so the fragment keeps no references to a view hierarchy that is gone. bind must run
 * before any bound field is read.
 */
package in.welrator.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

/**
 * The type bound lets one binder serve BusinessProfile and any subclass, because it only touches
 * fields and the method declared on BusinessProfile.
 */
public class BusinessProfile$$ViewBinder<T extends in.welrator.fragment.BusinessProfile> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the view is
   * not of the field's type. The description string passed to each names the field or method that
   * needed the view, so the error points at it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup. Each listener captures target rather than view, so
    // reassigning view does not change which handler a listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.tv_business_phone, "field 'mTvBusinessPhone'");
    target.mTvBusinessPhone = finder.castView(view, R.id.tv_business_phone, "field 'mTvBusinessPhone'");
    view = finder.findRequiredView(source, R.id.tv_business_phone_number, "field 'mTvBusinessNumber'");
    target.mTvBusinessNumber = finder.castView(view, R.id.tv_business_phone_number, "field 'mTvBusinessNumber'");
    view = finder.findRequiredView(source, R.id.iv_business_profile_pic, "field 'mIvProfilePic'");
    target.mIvProfilePic = finder.castView(view, R.id.iv_business_profile_pic, "field 'mIvProfilePic'");
    // A single lookup feeds both the field and the click listener. That is why the description
    // names both the field and onBtnClick.
    view = finder.findRequiredView(source, R.id.tv_business_delete_profile_pic, "field 'mTvRemoveProfilePic' and method 'onBtnClick'");
    target.mTvRemoveProfilePic = finder.castView(view, R.id.tv_business_delete_profile_pic, "field 'mTvRemoveProfilePic'");
    // ButterKnife's debouncing listener ignores a click that arrives before its reset has run on
    // the main thread. A quick double tap therefore reaches doClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Every clickable view goes to the same handler, which tells them apart by the id of the
          // clicked view passed as p0.
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_edit_business_icon, "field 'mIvEditProfilePic' and method 'onBtnClick'");
    target.mIvEditProfilePic = finder.castView(view, R.id.iv_edit_business_icon, "field 'mIvEditProfilePic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_business_name, "field 'mTvBusinessName'");
    target.mTvBusinessName = finder.castView(view, R.id.tv_business_name, "field 'mTvBusinessName'");
    view = finder.findRequiredView(source, R.id.iv_edit_business_name, "field 'mIvEditBusinessName'");
    target.mIvEditBusinessName = finder.castView(view, R.id.iv_edit_business_name, "field 'mIvEditBusinessName'");
    view = finder.findRequiredView(source, R.id.tv_business_description, "field 'mTvBusinessDescription'");
    target.mTvBusinessDescription = finder.castView(view, R.id.tv_business_description, "field 'mTvBusinessDescription'");
    // Each section row (description, email, other contact, location, keywords) is stored as a
    // field for visibility changes and is also a click target. Tapping the whole row, not only its
    // edit icon, starts editing.
    view = finder.findRequiredView(source, R.id.ll_business_description, "field 'mllBusinessDescription' and method 'onBtnClick'");
    target.mllBusinessDescription = finder.castView(view, R.id.ll_business_description, "field 'mllBusinessDescription'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_edit_business_description, "field 'mIvEditBusinessDescription'");
    target.mIvEditBusinessDescription = finder.castView(view, R.id.iv_edit_business_description, "field 'mIvEditBusinessDescription'");
    view = finder.findRequiredView(source, R.id.tv_business_email, "field 'mTvBusinessEmail'");
    target.mTvBusinessEmail = finder.castView(view, R.id.tv_business_email, "field 'mTvBusinessEmail'");
    view = finder.findRequiredView(source, R.id.iv_edit_business_email, "field 'mIvEditBusinessEmail'");
    target.mIvEditBusinessEmail = finder.castView(view, R.id.iv_edit_business_email, "field 'mIvEditBusinessEmail'");
    view = finder.findRequiredView(source, R.id.ll_business_email, "field 'mllBusinessEmail' and method 'onBtnClick'");
    target.mllBusinessEmail = finder.castView(view, R.id.ll_business_email, "field 'mllBusinessEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_business_other_contact, "field 'mTvBusinessOtherContact'");
    target.mTvBusinessOtherContact = finder.castView(view, R.id.tv_business_other_contact, "field 'mTvBusinessOtherContact'");
    view = finder.findRequiredView(source, R.id.iv_edit_business_other_contact, "field 'mIvEditBusinessOtherContact'");
    target.mIvEditBusinessOtherContact = finder.castView(view, R.id.iv_edit_business_other_contact, "field 'mIvEditBusinessOtherContact'");
    view = finder.findRequiredView(source, R.id.ll_business_other_contact, "field 'mllBusinessOtherContact' and method 'onBtnClick'");
    target.mllBusinessOtherContact = finder.castView(view, R.id.ll_business_other_contact, "field 'mllBusinessOtherContact'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_business_location, "field 'mTvBusinessLocation'");
    target.mTvBusinessLocation = finder.castView(view, R.id.tv_business_location, "field 'mTvBusinessLocation'");
    view = finder.findRequiredView(source, R.id.ll_business_location, "field 'mllBusinessLocation' and method 'onBtnClick'");
    target.mllBusinessLocation = finder.castView(view, R.id.ll_business_location, "field 'mllBusinessLocation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_edit_business_location, "field 'mIvEditBusinessLocation'");
    target.mIvEditBusinessLocation = finder.castView(view, R.id.iv_edit_business_location, "field 'mIvEditBusinessLocation'");
    view = finder.findRequiredView(source, R.id.tv_business_keywords, "field 'mTvBusinessKeywords'");
    target.mTvBusinessKeywords = finder.castView(view, R.id.tv_business_keywords, "field 'mTvBusinessKeywords'");
    view = finder.findRequiredView(source, R.id.ll_business_keywords, "field 'mllBusinessKeywords' and method 'onBtnClick'");
    target.mllBusinessKeywords = finder.castView(view, R.id.ll_business_keywords, "field 'mllBusinessKeywords'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_edit_business_keywords, "field 'mIvEditBusinessKeywords'");
    target.mIvEditBusinessKeywords = finder.castView(view, R.id.iv_edit_business_keywords, "field 'mIvEditBusinessKeywords'");
    // ll_business_name is bound only for its click. No field stores it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_business_name, "method 'onBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBtnClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the 22 fields assigned in bind. Click listeners stay attached to the views
   * themselves and are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mTvBusinessPhone = null;
    target.mTvBusinessNumber = null;
    target.mIvProfilePic = null;
    target.mTvRemoveProfilePic = null;
    target.mIvEditProfilePic = null;
    target.mTvBusinessName = null;
    target.mIvEditBusinessName = null;
    target.mTvBusinessDescription = null;
    target.mllBusinessDescription = null;
    target.mIvEditBusinessDescription = null;
    target.mTvBusinessEmail = null;
    target.mIvEditBusinessEmail = null;
    target.mllBusinessEmail = null;
    target.mTvBusinessOtherContact = null;
    target.mIvEditBusinessOtherContact = null;
    target.mllBusinessOtherContact = null;
    target.mTvBusinessLocation = null;
    target.mllBusinessLocation = null;
    target.mIvEditBusinessLocation = null;
    target.mTvBusinessKeywords = null;
    target.mllBusinessKeywords = null;
    target.mIvEditBusinessKeywords = null;
  }
}
