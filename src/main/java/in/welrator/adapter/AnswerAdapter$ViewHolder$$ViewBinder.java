/*
 * Copies view references from an inflated answer row into the fields of an
 * AnswerAdapter.ViewHolder, and later clears them. ButterKnife.bind is called from the ViewHolder
 * constructor; it finds this class by its name and calls bind with the row view as the source, so
 * each field is looked up by its resource id once per inflated row. unbind sets the same seventeen
 * fields back to null, mirroring bind field for field. Any field added to ViewHolder with @Bind
 * therefore needs a matching step in both methods.
 */
package in.welrator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class AnswerAdapter$ViewHolder$$ViewBinder<T extends AnswerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This variable is reused for every lookup. Each findRequiredView call fails with an error
        // naming the quoted field if that id is absent from the row. A layout missing any of these
        // ids therefore breaks binding instead of leaving a null field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_details_contact_name, "field 'tvAttachedContactName'");
        // castView converts the found view to the field's declared type. The quoted description is
        // what appears in the error if that conversion fails.
        target.tvAttachedContactName = finder.castView(view, R.id.tv_details_contact_name, "field 'tvAttachedContactName'");
        view = finder.findRequiredView(source, R.id.tv_details_answer_vote_up, "field 'likeTextView'");
        target.likeTextView = finder.castView(view, R.id.tv_details_answer_vote_up, "field 'likeTextView'");
        view = finder.findRequiredView(source, R.id.tv_details_answer_vote_down, "field 'dislikeTextView'");
        target.dislikeTextView = finder.castView(view, R.id.tv_details_answer_vote_down, "field 'dislikeTextView'");
        view = finder.findRequiredView(source, R.id.ll_details_attached_location, "field 'tvAttachedLocation'");
        target.tvAttachedLocation = finder.castView(view, R.id.ll_details_attached_location, "field 'tvAttachedLocation'");
        view = finder.findRequiredView(source, R.id.tv_details_answer, "field 'answerTextView'");
        target.answerTextView = finder.castView(view, R.id.tv_details_answer, "field 'answerTextView'");
        view = finder.findRequiredView(source, R.id.iv_details_answer_delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.iv_details_answer_delete, "field 'delete'");
        view = finder.findRequiredView(source, R.id.tv_details_answer_time, "field 'answerCreationTimeTextView'");
        target.answerCreationTimeTextView = finder.castView(view, R.id.tv_details_answer_time, "field 'answerCreationTimeTextView'");
        view = finder.findRequiredView(source, R.id.iv_detail_answer_userpic, "field 'answerUserProfilePic'");
        target.answerUserProfilePic = finder.castView(view, R.id.iv_detail_answer_userpic, "field 'answerUserProfilePic'");
        view = finder.findRequiredView(source, R.id.tv_details_answer_username, "field 'userNameTextView'");
        target.userNameTextView = finder.castView(view, R.id.tv_details_answer_username, "field 'userNameTextView'");
        view = finder.findRequiredView(source, R.id.iv_details_answer_edit, "field 'editAnswer'");
        target.editAnswer = finder.castView(view, R.id.iv_details_answer_edit, "field 'editAnswer'");
        view = finder.findRequiredView(source, R.id.fl_preview_parent, "field 'mFlPreview'");
        // mFlPreview is declared as a plain View, so the found view is assigned directly without
        // castView. mllPreview below is handled the same way.
        target.mFlPreview = view;
        view = finder.findRequiredView(source, R.id.iv_preview_only_img, "field 'mIvPreview'");
        target.mIvPreview = finder.castView(view, R.id.iv_preview_only_img, "field 'mIvPreview'");
        view = finder.findRequiredView(source, R.id.iv_preview_img, "field 'mIvPreviewIcon'");
        target.mIvPreviewIcon = finder.castView(view, R.id.iv_preview_img, "field 'mIvPreviewIcon'");
        view = finder.findRequiredView(source, R.id.tv_preview_heading, "field 'mTvPreviewHeading'");
        target.mTvPreviewHeading = finder.castView(view, R.id.tv_preview_heading, "field 'mTvPreviewHeading'");
        view = finder.findRequiredView(source, R.id.tv_preview_description, "field 'mTvPreviewDescription'");
        target.mTvPreviewDescription = finder.castView(view, R.id.tv_preview_description, "field 'mTvPreviewDescription'");
        view = finder.findRequiredView(source, R.id.ll_preview, "field 'mllPreview'");
        target.mllPreview = view;
        view = finder.findRequiredView(source, R.id.pb_image_loader, "field 'mPbImageLoader'");
        target.mPbImageLoader = finder.castView(view, R.id.pb_image_loader, "field 'mPbImageLoader'");
    }

    @Override
    public void unbind(T target) {
        // Drops every view reference so the holder no longer keeps the row's views alive. bind
        // does not depend on earlier field values, so calling bind again after this restores all
        // seventeen fields.
        target.tvAttachedContactName = null;
        target.likeTextView = null;
        target.dislikeTextView = null;
        target.tvAttachedLocation = null;
        target.answerTextView = null;
        target.delete = null;
        target.answerCreationTimeTextView = null;
        target.answerUserProfilePic = null;
        target.userNameTextView = null;
        target.editAnswer = null;
        target.mFlPreview = null;
        target.mIvPreview = null;
        target.mIvPreviewIcon = null;
        target.mTvPreviewHeading = null;
        target.mTvPreviewDescription = null;
        target.mllPreview = null;
        target.mPbImageLoader = null;
    }
}
