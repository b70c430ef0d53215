package in.welrator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.Question;
import in.welrator.data.QuestionText;
import in.welrator.data.cacheddata.OfflineDataStorage;
import in.welrator.fragment.FeedFragment;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Flurry;
import in.welrator.utils.FlurryEvent;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Cards of the feed (home, group or user posts) in FeedFragment. clickedPostData is the post last
 * opened from a card; FeedFragment applies the events of the detail, comment and edit screens to it.
 */
public class FeedsAdapter extends BaseAdapter {

    private FeedFragment fragment;
    private Context context;
    private ArrayList<Question> dataList;
    private String userId;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public Question clickedPostData;

    public FeedsAdapter(FeedFragment fragment, ArrayList<Question> posts, String userId) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.dataList = posts;
        this.userId = userId;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageUtils.configureDefaultImageLoader(context));
        options = ImageUtils.getDisplayImageOption();
    }

    /**
     * isUpdate true replaces the list (first page, refresh, offline data), false appends the next
     * page. Only the home feed is cached, so group and user feeds do not overwrite it.
     */
    public void notifyDataChanged(ArrayList<Question> posts, boolean isUpdate) {
        if (isUpdate) {
            dataList = new ArrayList<>(posts);
        } else {
            dataList.addAll(posts);
        }
        if (isHomeFeed()) {
            OfflineDataStorage.writeObject(context, Constant.FEED_DATA_FILE, dataList);
        }
        notifyDataSetChanged();
    }

    private boolean isHomeFeed() {
        Bundle args = fragment.getArguments();
        return args == null || (!args.getBoolean(Constant.IS_LOCALITY_FEED) && !args.getBoolean(Constant.IS_USER_FEED));
    }

    public void addNewPost(Question post) {
        dataList.add(0, post);
        notifyDataSetChanged();
    }

    /**
     * An edit reply carries the edited text, type and anonymity; the card keeps the current
     * user's vote and follow state. A post that is not in the list is added on top.
     */
    public void updatePostData(Question post) {
        for (Question data : dataList) {
            if (data.quesId != null && data.quesId.equals(post.quesId)) {
                data.quesText = post.quesText;
                data.type = post.type;
                data.quesAnonymous = post.quesAnonymous;
                notifyDataSetChanged();
                return;
            }
        }
        addNewPost(post);
    }

    public void removePost() {
        dataList.remove(clickedPostData);
        clickedPostData = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_list_item_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setCardData((Question) getItem(position), holder);
        return view;
    }

    private void setCardData(final Question post, final ViewHolder holder) {
        setPostText(post, holder.questionText);

        // Pinned posts show "Pinned" and neither date nor menu.
        if (post.isQuestionPinned) {
            holder.timeText.setVisibility(View.GONE);
            holder.addressText.setText(" Pinned");
            holder.rightMenu.setVisibility(View.INVISIBLE);
            holder.ivPinned.setBackgroundResource(R.drawable.ic_pinned);
        } else {
            if (post.isLocalityPost) {
                holder.ivPinned.setBackgroundResource(R.drawable.group_icon);
                holder.addressText.setText(" " + post.localityName);
            } else {
                holder.ivPinned.setBackgroundResource(R.drawable.globe_icon);
                holder.addressText.setText(" " + post.quesAddress);
            }
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(Utils.dateFormatter(post.quesCreationTime, post.time_ago));
            holder.rightMenu.setVisibility(View.VISIBLE);
        }

        if (post.quesAnonymous) {
            holder.userName.setText(Constant.ANONYMOUS_USER);
            imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, holder.profilePic, options);
        } else {
            holder.userName.setText(post.quesUserName);
            if (!TextUtils.isEmpty(post.quesUserPicUrl)) {
                imageLoader.displayImage(post.quesUserPicUrl + "?type=small", holder.profilePic, options);
            } else {
                imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, holder.profilePic, options);
            }
        }

        Utils.setPostPreview(context, post, holder.flPreview, holder.ivPreview, holder.ivPreviewIcon,
                holder.tvPreviewHeading, holder.tvPreviewDescription, holder.llPreview, holder.pbImageLoader, imageLoader);

        holder.likesText.setBackgroundResource(0);
        holder.likesText.setText(post.upvotesCount + (post.upvotesCount > 1 ? " Likes" : " Like"));
        holder.commentText.setText(post.quesNumAnswers + Utils.getCommentText(post.quesNumAnswers));
        setVoteView(post, holder);

        if (userId.equals(post.quesUserId)) {
            holder.message.setText("Edit");
            holder.message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_feed_selector, 0, 0, 0);
        } else {
            holder.message.setText("Message");
            holder.message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_feed_selector, 0, 0, 0);
        }

        // Listeners are set on every bind so that a recycled card acts on its current post.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPostDetailActivity(post);
            }
        });
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCommentActivity(post);
            }
        });
        View.OnClickListener profileListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserProfileActivity(post);
            }
        };
        holder.userName.setOnClickListener(profileListener);
        holder.profilePic.setOnClickListener(profileListener);
        holder.upvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upvoteClick(post);
            }
        });
        holder.downvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downvoteClick(post);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShareIntent(post);
            }
        });
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId.equals(post.quesUserId)) {
                    startPostEditActivity(post);
                } else if (!post.quesAnonymous) {
                    Utils.startMessageActivity(context, post.quesUserId, post.quesUserName, post.quesUserPicUrl, post.userType);
                }
            }
        });
        holder.rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu(holder, post);
            }
        });
    }

    /**
     * Non-TEXT posts carry the QuestionText JSON. Text under 100 characters is shown whole at 1.5x;
     * longer text is cut to 99 characters and followed by a smaller "...more".
     */
    private void setPostText(Question post, TextView textView) {
        String text = post.quesText;
        if (!Utils.Type.TEXT.name().equals(post.type)) {
            QuestionText questionText = new GsonBuilder().create().fromJson(post.quesText, QuestionText.class);
            text = questionText.text;
            // The preview shows a text that is only its link.
            if (!TextUtils.isEmpty(text) && Utils.isPreviewUrlAndTextEqual(questionText)) {
                text = null;
            }
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        if (text.length() < Constant.QUES_TEXT_LENGTH) {
            SpannableString textSpan = new SpannableString(text);
            textSpan.setSpan(new RelativeSizeSpan(Constant.QUESTION_TXT_SIZE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(textSpan);
        } else {
            String part = text.substring(0, Constant.QUES_TEXT_LENGTH - 1);
            String more = "...more";
            SpannableString textSpan = new SpannableString(part);
            textSpan.setSpan(new RelativeSizeSpan(Constant.QUESTION_TXT_SIZE), 0, part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString moreSpan = new SpannableString(more);
            moreSpan.setSpan(new RelativeSizeSpan(Constant.QUESTION_TXT_MORE_SIZE), 0, more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moreSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.more)), 0, more.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(TextUtils.concat(textSpan, moreSpan));
        }
    }

    /**
     * Three states from two flags: none, liked (voted and upvoted), disliked (voted, not upvoted).
     */
    private void setVoteView(Question post, ViewHolder holder) {
        holder.upvote.setText("Like");
        holder.downvote.setText(post.downvotesCount + "");
        boolean liked = post.hasCurrentUserVotedThis && post.isUpvotedByCurrentUser;
        boolean disliked = post.hasCurrentUserVotedThis && !post.isUpvotedByCurrentUser;
        holder.upvote.setSelected(liked);
        holder.upvote.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.ic_post_upvote_pressed : R.drawable.ic_post_upvote_feed, 0, 0, 0);
        holder.downvote.setCompoundDrawablesWithIntrinsicBounds(disliked ? R.drawable.ic_post_downvote_pressed : R.drawable.ic_post_downvote_feed, 0, 0, 0);
    }

    /**
     * Liked becomes none (unvote), disliked becomes liked, none becomes liked. The flags are set
     * before the request, which sends isUpvote from them.
     */
    private void upvoteClick(Question post) {
        if (post.hasCurrentUserVotedThis && post.isUpvotedByCurrentUser) {
            post.upvotesCount--;
            post.isUpvotedByCurrentUser = false;
            post.hasCurrentUserVotedThis = false;
            RequestUtils.unVotePost(post, userId);
        } else {
            if (post.hasCurrentUserVotedThis) {
                post.downvotesCount--;
            }
            post.upvotesCount++;
            post.hasCurrentUserVotedThis = true;
            post.isUpvotedByCurrentUser = true;
            RequestUtils.votePost(post, userId);
        }
        notifyDataSetChanged();
    }

    /**
     * Disliked becomes none (unvote), liked becomes disliked, none becomes disliked.
     */
    private void downvoteClick(Question post) {
        if (post.hasCurrentUserVotedThis && !post.isUpvotedByCurrentUser) {
            post.downvotesCount--;
            post.hasCurrentUserVotedThis = false;
            RequestUtils.unVotePost(post, userId);
        } else {
            if (post.hasCurrentUserVotedThis) {
                post.upvotesCount--;
            }
            post.downvotesCount++;
            post.hasCurrentUserVotedThis = true;
            post.isUpvotedByCurrentUser = false;
            RequestUtils.votePost(post, userId);
        }
        notifyDataSetChanged();
    }

    private void savePostId(Question post) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constant.APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putString(Constant.QUESTION_ID, post.quesId).apply();
    }

    private void startPostDetailActivity(Question post) {
        clickedPostData = post;
        savePostId(post);
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(Constant.QUESTION_TYPE, post.type);
        fragment.startActivityForResult(intent, FeedFragment.REQUEST_CODE_QUESTION_DETAILS);
        Flurry.logEvent(FlurryEvent.DETAIL_ACTIVITY_FEED_CARD);
    }

    private void startCommentActivity(Question post) {
        clickedPostData = post;
        savePostId(post);
        Intent intent = new Intent(context, MultiPurposeActivity.class);
        intent.putExtra(Constant.ACTIVITY_TYPE, 5);
        intent.putExtra(Constant.QUESTION_TYPE, post.type);
        fragment.startActivity(intent);
        Flurry.logEvent(FlurryEvent.COMMENT_ACTIVITY_FEED_CARD);
    }

    private void startUserProfileActivity(Question post) {
        if (!post.quesAnonymous) {
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra(Constant.QUESTION_USER_ID, post.quesUserId);
            intent.putExtra(Constant.USER_TYPE, post.userType);
            fragment.startActivity(intent);
            Flurry.logEvent(FlurryEvent.USER_PROFILE_FEED_CARD);
        }
    }

    private void startPostEditActivity(Question post) {
        clickedPostData = post;
        Utils.startPostEditActivity(context, post);
    }

    private void startShareIntent(Question post) {
        Utils.startShareIntent(post, context.getSharedPreferences(Constant.APP_PREF, Context.MODE_PRIVATE), context);
    }

    private void showOptionMenu(ViewHolder holder, final Question post) {
        PopupMenu popup = new PopupMenu(context, holder.rightMenu);
        if (post.quesUserId.equalsIgnoreCase(userId)) {
            popup.getMenuInflater().inflate(R.menu.popup_menu_user, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.popup_menu_nonuser, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.three:
                        showConfirmationDialog(post, true);
                        break;
                    case R.id.one:
                        showConfirmationDialog(post, false);
                        break;
                    case R.id.two:
                        startShareIntent(post);
                        break;
                    case R.id.four:
                        startPostEditActivity(post);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void showConfirmationDialog(final Question post, final boolean isDelete) {
        if (!Utils.isConnectedToInternet(context)) {
            AlertDialogManager.showAlertDialog(context, Constant.CONNECTION_CHECK_TITLE,
                    Constant.INTERNET_CONNECTION_MESSAGE, Constant.DIALOG_BUTTON_TEXT);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (isDelete) {
            builder.setTitle(R.string.delete_dialog_title);
            builder.setMessage(R.string.delete_dialog_message);
        } else {
            builder.setTitle(R.string.report_dialog_title);
            builder.setMessage(R.string.report_dialog_message);
        }
        builder.setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeQuestion(post, isDelete);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Delete sends the post id, report also the acting user's id. The card leaves the list before
     * the request is sent.
     */
    private void removeQuestion(Question post, boolean isDelete) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("question_id", post.quesId);
        String url;
        if (isDelete) {
            url = "https://backend.example:8081/welrator_v1/delete/question";
        } else {
            url = "https://backend.example:8081/welrator_v1/report/question";
            parameters.put("user_id", userId);
        }
        dataList.remove(post);
        notifyDataSetChanged();
        RequestUtils.makeJsonRequest(parameters, url);
    }

    /**
     * The card's views in feed_list_item_layout.
     */
    static class ViewHolder {
        TextView questionText;
        TextView likesText;
        TextView commentText;
        TextView timeText;
        TextView addressText;
        TextView userName;
        ImageView profilePic;
        ImageView rightMenu;
        View panel;
        ImageView ivPinned;
        TextView upvote;
        TextView downvote;
        View share;
        TextView message;
        View flPreview;
        ImageView ivPreview;
        ImageView ivPreviewIcon;
        TextView tvPreviewHeading;
        TextView tvPreviewDescription;
        View llPreview;
        ProgressBar pbImageLoader;

        ViewHolder(View view) {
            questionText = (TextView) view.findViewById(R.id.tv_feeds_question);
            likesText = (TextView) view.findViewById(R.id.tv_feeds_followers);
            commentText = (TextView) view.findViewById(R.id.tv_feeds_answer);
            timeText = (TextView) view.findViewById(R.id.tv_feeds_date);
            addressText = (TextView) view.findViewById(R.id.tv_feeds_address);
            userName = (TextView) view.findViewById(R.id.tv_feeds_user_name);
            profilePic = (ImageView) view.findViewById(R.id.iv_feeds_user);
            rightMenu = (ImageView) view.findViewById(R.id.iv_feeds_right_menu);
            panel = view.findViewById(R.id.ll_feeds_Panel);
            ivPinned = (ImageView) view.findViewById(R.id.iv_feeds_pinned);
            upvote = (TextView) view.findViewById(R.id.tv_upvote);
            downvote = (TextView) view.findViewById(R.id.tv_downvote);
            share = view.findViewById(R.id.tv_share);
            message = (TextView) view.findViewById(R.id.tv_message);
            flPreview = view.findViewById(R.id.fl_preview_parent);
            ivPreview = (ImageView) view.findViewById(R.id.iv_preview_only_img);
            ivPreviewIcon = (ImageView) view.findViewById(R.id.iv_preview_img);
            tvPreviewHeading = (TextView) view.findViewById(R.id.tv_preview_heading);
            tvPreviewDescription = (TextView) view.findViewById(R.id.tv_preview_description);
            llPreview = view.findViewById(R.id.ll_preview);
            pbImageLoader = (ProgressBar) view.findViewById(R.id.pb_image_loader);
        }
    }
}
