/*
 * Connects a CommentFragment to its inflated layout. bind looks up each required view by id in the
 * source, casts it to the field's type where the field needs it, and stores it on the target. It
 * also attaches debounced click listeners that all forward to the target's single onClick, which
 * tells the views apart by id. unbind clears each of the eleven fields that bind set, so the
 * fragment keeps no view references after its layout is gone.
 */
package in.welrator.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

/**
 * Works for CommentFragment or any subclass, and writes the fields directly, so the bound fields
 * and onClick must not be private on the fragment.
 */
public class CommentFragment$$ViewBinder<T extends in.welrator.fragment.CommentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string names the field or method that needed the view and is used only when
   * that view is missing from the layout; every id looked up here must exist in the fragment's
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postanswer_CheckBox, "field 'mAnonymousCheckbox'");
    target.mAnonymousCheckbox = finder.castView(view, R.id.postanswer_CheckBox, "field 'mAnonymousCheckbox'");
    view = finder.findRequiredView(source, R.id.tv_post_answer_anonymous, "field 'mTvPostAnonymous'");
    target.mTvPostAnonymous = finder.castView(view, R.id.tv_post_answer_anonymous, "field 'mTvPostAnonymous'");
    view = finder.findRequiredView(source, R.id.postanswer_edt_answer, "field 'mEtAnswer'");
    target.mEtAnswer = finder.castView(view, R.id.postanswer_edt_answer, "field 'mEtAnswer'");
    // This view both fills a field and gets a click listener, so the cast and the listener act on
    // the same found view.
    view = finder.findRequiredView(source, R.id.tv_attachment_contact_name, "field 'mTvContactName' and method 'onClick'");
    target.mTvContactName = finder.castView(view, R.id.tv_attachment_contact_name, "field 'mTvContactName'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap does not start two pickers or screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_details_attached_contact_view, "field 'mLlContactView'");
    target.mLlContactView = finder.castView(view, R.id.ll_details_attached_contact_view, "field 'mLlContactView'");
    view = finder.findRequiredView(source, R.id.ll_post_ans_mapView, "field 'mLlMapView'");
    target.mLlMapView = finder.castView(view, R.id.ll_post_ans_mapView, "field 'mLlMapView'");
    view = finder.findRequiredView(source, R.id.ll_post_attachment_container, "field 'mPostAttachmentContainer'");
    // Containers typed as plain View need no cast, so the found view is stored as it is.
    target.mPostAttachmentContainer = view;
    view = finder.findRequiredView(source, R.id.view_card_post_divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.fl_post_image_container, "field 'mflPostImageContainer'");
    target.mflPostImageContainer = view;
    view = finder.findRequiredView(source, R.id.iv_post_image, "field 'mIvPostImage'");
    target.mIvPostImage = finder.castView(view, R.id.iv_post_image, "field 'mIvPostImage'");
    view = finder.findRequiredView(source, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage' and method 'onClick'");
    target.mIvPostDeleteImage = finder.castView(view, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Views bound only for clicks get a listener but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.tv_post_gallery, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_post_click, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_remove_attachment_map, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_remove_attachment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_post_contact, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_post_location, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners on the views still refer to the target until those
   * views are dropped.
   */
  @Override public void unbind(T target) {
    target.mAnonymousCheckbox = null;
    target.mTvPostAnonymous = null;
    target.mEtAnswer = null;
    target.mTvContactName = null;
    target.mLlContactView = null;
    target.mLlMapView = null;
    target.mPostAttachmentContainer = null;
    target.mDivider = null;
    target.mflPostImageContainer = null;
    target.mIvPostImage = null;
    target.mIvPostDeleteImage = null;
  }
}
