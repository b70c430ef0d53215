/*
 * Binds the views of MultiPostsActivity's layout to its fields and routes taps on four of them to
 * its onClick method, following ButterKnife's ViewBinder contract. bind looks up each view by id
 * with findRequiredView, whose description string names the field or method to report if the id is
 * absent, then casts it to the field's declared type. unbind clears the same fields afterwards.
 * Click listeners are DebouncingOnClickListener instances, which ButterKnife uses to drop a second
 * tap that arrives before the first has been handled.
 */
package in.welrator.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class MultiPostsActivity$$ViewBinder<T extends in.welrator.activity.MultiPostsActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root that the finder searches for ids, here the activity itself; target is the
     * activity whose fields are filled. The single view variable is reused for each lookup, so
     * each cast must follow its own lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.tv_postquestion_current_location, "field 'mTvPostHeader'");
        target.mTvPostHeader = finder.castView(view, R.id.tv_postquestion_current_location, "field 'mTvPostHeader'");
        view = finder.findRequiredView(source, R.id.tv_post_ques_radius3, "field 'mTvVisibilityRadius'");
        target.mTvVisibilityRadius = finder.castView(view, R.id.tv_post_ques_radius3, "field 'mTvVisibilityRadius'");
        view = finder.findRequiredView(source, R.id.et_postquestion_question, "field 'questionEditField'");
        target.questionEditField = finder.castView(view, R.id.et_postquestion_question, "field 'questionEditField'");
        view = finder.findRequiredView(source, R.id.cb_postquestion, "field 'mCBAnonymous'");
        target.mCBAnonymous = finder.castView(view, R.id.cb_postquestion, "field 'mCBAnonymous'");
        view = finder.findRequiredView(source, R.id.tv_postquestion_checkbox, "field 'mTvPostAnonymous'");
        target.mTvPostAnonymous = finder.castView(view, R.id.tv_postquestion_checkbox, "field 'mTvPostAnonymous'");
        view = finder.findRequiredView(source, R.id.tv_postquestion_location_name, "field 'userLocationTextView'");
        target.userLocationTextView = finder.castView(view, R.id.tv_postquestion_location_name, "field 'userLocationTextView'");
        view = finder.findRequiredView(source, R.id.iv_postquestion_choose_location, "field 'mIvChooseLocation'");
        target.mIvChooseLocation = finder.castView(view, R.id.iv_postquestion_choose_location, "field 'mIvChooseLocation'");
        view = finder.findRequiredView(source, R.id.sb_post_ques, "field 'sbChooseRadius'");
        target.sbChooseRadius = finder.castView(view, R.id.sb_post_ques, "field 'sbChooseRadius'");
        view = finder.findRequiredView(source, R.id.tv_post_ques_radius, "field 'tvRadius'");
        target.tvRadius = finder.castView(view, R.id.tv_post_ques_radius, "field 'tvRadius'");
        view = finder.findRequiredView(source, R.id.tv_post_ques_radius2, "field 'tvMinRange'");
        target.tvMinRange = finder.castView(view, R.id.tv_post_ques_radius2, "field 'tvMinRange'");
        // This field and the next two are declared as plain View, so the found view is assigned
        // without castView.
        view = finder.findRequiredView(source, R.id.ll_post_attachment_container, "field 'mPostAttachmentContainer'");
        target.mPostAttachmentContainer = view;
        view = finder.findRequiredView(source, R.id.view_card_post_divider, "field 'mDivider'");
        target.mDivider = view;
        view = finder.findRequiredView(source, R.id.fl_post_image_container, "field 'mflPostImageContainer'");
        target.mflPostImageContainer = view;
        view = finder.findRequiredView(source, R.id.iv_post_image, "field 'mIvPostImage'");
        target.mIvPostImage = finder.castView(view, R.id.iv_post_image, "field 'mIvPostImage'");
        // One view serves both a field and a click handler, so the description names both; a
        // missing id reports both uses at once.
        view = finder.findRequiredView(source, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage' and method 'onClick'");
        target.mIvPostDeleteImage = finder.castView(view, R.id.iv_post_delete_image, "field 'mIvPostDeleteImage'");
        // The listener captures the final target, so every later tap on the delete icon calls that
        // activity's onClick with the tapped view.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onClick(p0);
            }
          });
        view = finder.findRequiredView(source, R.id.tv_post_ques_radius1, "field 'tvMaxRange'");
        target.tvMaxRange = finder.castView(view, R.id.tv_post_ques_radius1, "field 'tvMaxRange'");
        // These three ids get only a click listener and no field, so nothing for them is cleared
        // in unbind.
        view = finder.findRequiredView(source, R.id.ll_edit_address, "method 'onClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onClick(p0);
            }
          });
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
    }

    /**
     * Only the 17 field references are cleared; the click listeners set in bind stay on the views
     * and still point at the target.
     */
    @Override public void unbind(T target) {
      target.mToolbar = null;
      target.mTvPostHeader = null;
      target.mTvVisibilityRadius = null;
      target.questionEditField = null;
      target.mCBAnonymous = null;
      target.mTvPostAnonymous = null;
      target.userLocationTextView = null;
      target.mIvChooseLocation = null;
      target.sbChooseRadius = null;
      target.tvRadius = null;
      target.tvMinRange = null;
      target.mPostAttachmentContainer = null;
      target.mDivider = null;
      target.mflPostImageContainer = null;
      target.mIvPostImage = null;
      target.mIvPostDeleteImage = null;
      target.tvMaxRange = null;
    }
  }
