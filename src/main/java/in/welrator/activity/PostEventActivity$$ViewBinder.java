/*
 * Connects the post-event screen's layout to its activity. bind looks up each view by id in the
 * given source, casts it to the field's type and stores it on the target. It also attaches click
 * listeners that all forward to the target's single onClick, which tells the views apart by id.
 * unbind runs after bind and clears the same view fields so the activity stops holding the views;
 * the listeners stay set on the views themselves.
 */
package in.welrator.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class PostEventActivity$$ViewBinder<T extends PostEventActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these ids fails here
     * instead of leaving a null field. The quoted description only names the field or method in
     * that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onClick'");
        target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        // The debouncing wrapper drops repeat clicks that arrive in quick succession, so a double
        // tap on the date label opens one picker, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onClick'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.et_postquestion_question, "field 'mEtEvent'");
        target.mEtEvent = finder.castView(view, R.id.et_postquestion_question, "field 'mEtEvent'");
        view = finder.findRequiredView(source, R.id.cb_postquestion, "field 'mCBAnonymous'");
        target.mCBAnonymous = finder.castView(view, R.id.cb_postquestion, "field 'mCBAnonymous'");
        view = finder.findRequiredView(source, R.id.tv_postquestion_checkbox, "field 'mTvPostAnonymous'");
        target.mTvPostAnonymous = finder.castView(view, R.id.tv_postquestion_checkbox, "field 'mTvPostAnonymous'");
        view = finder.findRequiredView(source, R.id.tv_venue_location, "field 'mTvVenueLocation' and method 'onClick'");
        target.mTvVenueLocation = finder.castView(view, R.id.tv_venue_location, "field 'mTvVenueLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The container, divider and image frame are declared as plain View on the target, so the
        // found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.ll_post_attachment_container, "field 'mPostAttachmentContainer'");
        target.mPostAttachmentContainer = view;
        view = finder.findRequiredView(source, R.id.view_card_post_divider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.fl_post_image_container, "field 'mflPostImageContainer'");
        target.mflPostImageContainer = view;
        view = finder.findRequiredView(source, R.id.iv_post_image, "field 'mIvPostImage'");
        target.mIvPostImage = finder.castView(view, R.id.iv_post_image, "field 'mIvPostImage'");
        view = finder.findRequiredView(source, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage' and method 'onClick'");
        target.mIvPostDeleteImage = finder.castView(view, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The camera and gallery labels have no field on the target; they are looked up only so
        // they can receive the click listener.
        view = finder.findRequiredView(source, R.id.tv_post_click, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_post_gallery, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
      }

  /**
   * Nulls exactly the twelve fields that bind assigned; the two listener-only views need nothing
   * here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mEtEvent = null;
    target.mCBAnonymous = null;
    target.mTvPostAnonymous = null;
    target.mTvVenueLocation = null;
    target.mPostAttachmentContainer = null;
    target.mDivider = null;
    target.mflPostImageContainer = null;
    target.mIvPostImage = null;
    target.mIvPostDeleteImage = null;
  }
}
