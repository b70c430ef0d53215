/*
 * Connects PostReviewActivity's view fields and its click handler to the inflated layout. bind
 * looks up each view by resource id through the ButterKnife Finder, casts it to the field's type
 * and stores it on the target, then routes clicks on four views to target.onClick. unbind clears
 * the same fields again. bind has to run after the layout is set, because a required lookup of an
 * id that is absent fails. The quoted description strings name the field or method in that failure
 * message.
 */
package in.welrator.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

/**
 * The type parameter lets this binder fill the fields of PostReviewActivity or any subclass, since
 * it only writes fields declared on PostReviewActivity.
 */
public class PostReviewActivity$$ViewBinder<T extends PostReviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched. The single local view is reused for each
   * lookup, and each field is assigned right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_review_about_name, "field 'mEtReviewAbout'");
    target.mEtReviewAbout = finder.castView(view, R.id.et_review_about_name, "field 'mEtReviewAbout'");
    view = finder.findRequiredView(source, R.id.rb_post_review, "field 'mRbReview'");
    target.mRbReview = finder.castView(view, R.id.rb_post_review, "field 'mRbReview'");
    view = finder.findRequiredView(source, R.id.et_postquestion_question, "field 'mEtReview'");
    target.mEtReview = finder.castView(view, R.id.et_postquestion_question, "field 'mEtReview'");
    view = finder.findRequiredView(source, R.id.tv_postquestion_checkbox, "field 'mTvPostAnonymous'");
    target.mTvPostAnonymous = finder.castView(view, R.id.tv_postquestion_checkbox, "field 'mTvPostAnonymous'");
    view = finder.findRequiredView(source, R.id.cb_postquestion, "field 'mCheckBoxAnonymous'");
    target.mCheckBoxAnonymous = finder.castView(view, R.id.cb_postquestion, "field 'mCheckBoxAnonymous'");
    view = finder.findRequiredView(source, R.id.tv_postquestion_current_location, "field 'mTvPostHeader'");
    target.mTvPostHeader = finder.castView(view, R.id.tv_postquestion_current_location, "field 'mTvPostHeader'");
    view = finder.findRequiredView(source, R.id.tv_postquestion_location_name, "field 'userLocationTextView'");
    target.userLocationTextView = finder.castView(view, R.id.tv_postquestion_location_name, "field 'userLocationTextView'");
    view = finder.findRequiredView(source, R.id.iv_postquestion_choose_location, "field 'mIvChooseLocation'");
    target.mIvChooseLocation = finder.castView(view, R.id.iv_postquestion_choose_location, "field 'mIvChooseLocation'");
    // These three fields are declared as plain View, so the found view is stored directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.ll_post_attachment_container, "field 'mPostAttachmentContainer'");
    target.mPostAttachmentContainer = view;
    view = finder.findRequiredView(source, R.id.view_card_post_divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.fl_post_image_container, "field 'mflPostImageContainer'");
    target.mflPostImageContainer = view;
    view = finder.findRequiredView(source, R.id.iv_post_image, "field 'mIvPostImage'");
    target.mIvPostImage = finder.castView(view, R.id.iv_post_image, "field 'mIvPostImage'");
    // This view both fills a field and gets a click listener, so its description names both the
    // field and the method in any lookup failure.
    view = finder.findRequiredView(source, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage' and method 'onClick'");
    target.mIvPostDeleteImage = finder.castView(view, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage'");
    // The debouncing listener filters rapid repeated taps before doClick forwards the view to the
    // activity's single onClick, which then switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    // The last three ids are only click sources: they are not stored in fields and exist here just
    // to reach onClick.
    view = finder.findRequiredView(source, R.id.ll_edit_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_post_click, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_post_gallery, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned, in the same order. The click listeners stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEtReviewAbout = null;
    target.mRbReview = null;
    target.mEtReview = null;
    target.mTvPostAnonymous = null;
    target.mCheckBoxAnonymous = null;
    target.mTvPostHeader = null;
    target.userLocationTextView = null;
    target.mIvChooseLocation = null;
    target.mPostAttachmentContainer = null;
    target.mDivider = null;
    target.mflPostImageContainer = null;
    target.mIvPostImage = null;
    target.mIvPostDeleteImage = null;
  }
}
