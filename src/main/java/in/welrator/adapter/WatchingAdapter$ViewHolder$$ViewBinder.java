/*
 * Fills the ten view fields of a WatchingAdapter row holder from a row view, and clears them
 * again. ViewHolder's constructor calls ButterKnife.bind, which reaches bind here with the row as
 * source. Each field is looked up by the same resource id as its @Bind annotation. The list of
 * fields in bind and unbind must match the annotated fields of ViewHolder.
 */
package in.welrator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class WatchingAdapter$ViewHolder$$ViewBinder<T extends WatchingAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_feeds_question, "field 'questionText'");
        target.questionText = finder.castView(view, R.id.tv_feeds_question, "field 'questionText'");
        view = finder.findRequiredView(source, R.id.tv_feeds_followers, "field 'followersNumber'");
        target.followersNumber = finder.castView(view, R.id.tv_feeds_followers, "field 'followersNumber'");
        view = finder.findRequiredView(source, R.id.tv_feeds_answer, "field 'answerNumberText'");
        target.answerNumberText = finder.castView(view, R.id.tv_feeds_answer, "field 'answerNumberText'");
        view = finder.findRequiredView(source, R.id.tv_feeds_date, "field 'timeText'");
        target.timeText = finder.castView(view, R.id.tv_feeds_date, "field 'timeText'");
        view = finder.findRequiredView(source, R.id.tv_feeds_address, "field 'addressText'");
        target.addressText = finder.castView(view, R.id.tv_feeds_address, "field 'addressText'");
        view = finder.findRequiredView(source, R.id.tv_feeds_user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.tv_feeds_user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.iv_feeds_user, "field 'profilePic'");
        target.profilePic = finder.castView(view, R.id.iv_feeds_user, "field 'profilePic'");
        view = finder.findRequiredView(source, R.id.iv_feeds_right_menu, "field 'rightMenu'");
        target.rightMenu = finder.castView(view, R.id.iv_feeds_right_menu, "field 'rightMenu'");
        view = finder.findRequiredView(source, R.id.ll_feeds_Panel, "field 'questionDetailPanel'");
        target.questionDetailPanel = finder.castView(view, R.id.ll_feeds_Panel, "field 'questionDetailPanel'");
        view = finder.findRequiredView(source, R.id.iv_feeds_pinned, "field 'ivPinned'");
        target.ivPinned = finder.castView(view, R.id.iv_feeds_pinned, "field 'ivPinned'");
    }

    @Override
    public void unbind(T target) {
        target.questionText = null;
        target.followersNumber = null;
        target.answerNumberText = null;
        target.timeText = null;
        target.addressText = null;
        target.userName = null;
        target.profilePic = null;
        target.rightMenu = null;
        target.questionDetailPanel = null;
        target.ivPinned = null;
    }
}
