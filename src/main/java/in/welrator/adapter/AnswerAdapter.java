/*
 * Renders the list of answers shown under a post in PostDetailActivity and turns taps on each row
 * into actions. getView inflates a row or reuses a recycled one through its ViewHolder, then
 * resets and fills the views according to the answer's ansType. For every type except plain text,
 * ansText is parsed as JSON into an AnswerText. Vote taps change the counts and flags of the
 * Answer object in the shared list, then send a request through the activity's makeJsonRequest.
 * Edit and delete act only when userId matches the answer's author and are handed to the
 * activity's editComment and confirmationDialog. The list reference, userId and the public
 * editAnswer field are the state shared with the activity.
 */
package in.welrator.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapsInitializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.activity.ContactDetailsActivity;
import in.welrator.activity.EditLocationActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.Answer;
import in.welrator.data.AnswerText;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerAdapter extends BaseAdapter {
    /**
     * The adapter needs the concrete activity type because it calls editComment, makeJsonRequest,
     * copyText and confirmationDialog on it.
     */
    private PostDetailActivity context;
    /**
     * The constructor stores the caller's list itself, not a copy. addItem and the vote handlers
     * change the same objects the activity holds.
     */
    private List<Answer> answers;
    /**
     * Compared case-insensitively with each answer's ansUserId to decide ownership. getView calls
     * equalsIgnoreCase on it for every row, so it must not be null.
     */
    private String userId;
    /**
     * Set to the answer being edited as soon as its owner taps edit, even when there is no
     * connection. After that tap it holds the last answer chosen for editing.
     */
    public Answer editAnswer;
    /**
     * Used only to pass the question type along in the edit bundle.
     */
    private String questionType;

    public AnswerAdapter(PostDetailActivity context, String questionType, List<Answer> answers, String userId) {
        this.context = context;
        this.questionType = questionType;
        this.answers = answers;
        this.userId = userId;
    }

    /**
     * Swaps in a new list reference before refreshing. Later addItem calls and vote handlers then
     * act on the new list.
     */
    public void notifyDataSetChanged(List<Answer> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever answers are added or removed.
        return position;
    }

    /**
     * Appends to the end of the shared list, so that list must be mutable.
     */
    public void addItem(Answer answer) {
        answers.add(answer);
        notifyDataSetChanged();
    }

    /**
     * Does not start an activity itself. Offline, it only shows an alert. Online, it logs the
     * event and packs the answer's anonymity, text, id, type and the question type into a bundle
     * for the activity's editComment.
     */
    private void startEditAnswerActivity(Answer answer) {
        editAnswer = answer;

        if (Utils.isConnectedToInternet(context)) {
            Flurry.logEvent("edit_comment_post_details");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAnonymous", answer.ansAnonymous);
            bundle.putString("ansText", answer.ansText);
            bundle.putString("ansId", answer.ansId);
            bundle.putString("ansType", answer.ansType);
            bundle.putBoolean("is_edit_activity", true);
            bundle.putString("question_type", questionType);

            context.editComment(bundle);

        } else {
            AlertDialogManager.showAlertDialog(context, "No Internet Connection", "Please check your internet connection", "OK");
        }
    }

    /**
     * The isUpvote parameter is the current flag turned into "true" or "false". Callers must
     * update isUpvotedByCurrentUser before calling, and the same request serves both up and down
     * votes.
     */
    private void voteAnswer(Answer answer) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("answer_id", answer.ansId);
        parameters.put("user_id", userId);
        parameters.put("isUpvote", "" + answer.isUpvotedByCurrentUser);
        context.makeJsonRequest(parameters, "https://api.example:8081/welrator_v1/create/vote/answer");
    }

    /**
     * Removes the user's vote; unlike voteAnswer, it sends no direction flag.
     */
    private void unVoteAnswer(Answer answer) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("answer_id", answer.ansId);
        parameters.put("user_id", userId);
        context.makeJsonRequest(parameters, "https://api.example:8081/welrator_v1/delete/vote/answer");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Rows are inflated only when there is nothing to recycle. The holder rides in the view's
        // tag, so a reused row skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.questiondetial_customlistview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int like = answers.get(position).ansLikes;
        int dislike = answers.get(position).ansDislikes;

        boolean isAnsAnonymous = answers.get(position).ansAnonymous;
        // A recycled row may still show the contact or location line from another answer, so both
        // are hidden before the type-specific branch decides.
        holder.tvAttachedContactName.setVisibility(View.GONE);
        holder.likeTextView.setText(like + "");
        holder.dislikeTextView.setText(dislike + "");
        holder.tvAttachedLocation.setVisibility(View.GONE);
        holder.editAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ownership is checked again at click time, against whatever answer sits at this
                // position when the tap happens.
                if (userId
                        .equalsIgnoreCase(answers.get(position).ansUserId))
                    startEditAnswerActivity(answers.get(position));
            }
        });
        final String ansText = answers.get(position).ansText;
        // valueOf needs ansType to match a constant name exactly; any other string makes it throw
        // an IllegalArgumentException while the row is being built.
        final Utils.Answer answer = Utils.Answer.valueOf(answers.get(position).ansType);

        switch (answer) {
            case TEXT:
                holder.answerTextView.setVisibility(View.VISIBLE);
                holder.tvAttachedContactName.setVisibility(View.GONE);
                holder.tvAttachedLocation.setVisibility(View.GONE);
                holder.answerTextView.setText(ansText);
                holder.mFlPreview.setVisibility(View.GONE);
                break;
            case PREVIEW_TEXT:
                // For this type, ansText is JSON. The text to show is in ansTypeText, and the link
                // details are passed to Utils.setPostPreview along with the preview views.
                Gson gson = new GsonBuilder().create();
                final AnswerText answerPreview = gson.fromJson(ansText, AnswerText.class);
                holder.answerTextView.setVisibility(View.VISIBLE);
                holder.tvAttachedContactName.setVisibility(View.GONE);
                holder.tvAttachedLocation.setVisibility(View.GONE);
                holder.answerTextView.setText(answerPreview.ansTypeText);
                holder.mFlPreview.setVisibility(View.GONE);
                Utils.setPostPreview(context, answerPreview, holder.mFlPreview, holder.mIvPreview, holder.mIvPreviewIcon, holder.mTvPreviewHeading,
                        holder.mTvPreviewDescription, holder.mllPreview, holder.mPbImageLoader);
                if (!TextUtils.isEmpty(answerPreview.ansTypeText) && isPreviewUrlAndTextEqual(answerPreview)) {
                    holder.answerTextView.setVisibility(View.GONE);
                } else {
                    holder.answerTextView.setVisibility(View.VISIBLE);
                }
                break;
            case CONTACT:
                Gson gsonContact = new GsonBuilder().create();
                // Kept final so the click listener below can pass the parsed contact to
                // ContactDetailsActivity as a serializable extra.
                final AnswerText answerContact = gsonContact.fromJson(ansText,
                        AnswerText.class);
                holder.tvAttachedContactName.setVisibility(View.VISIBLE);
                holder.tvAttachedContactName.setText(answerContact.ansTypeContactName);
                holder.answerTextView.setText(answerContact.ansTypeText);
                holder.answerTextView.setVisibility(View.VISIBLE);
                holder.tvAttachedLocation.setVisibility(View.GONE);
                holder.mFlPreview.setVisibility(View.GONE);
                // A contact sent without any message shows only the contact name.
                if (TextUtils.isEmpty(answerContact.ansTypeText)) {
                    holder.answerTextView.setVisibility(View.GONE);
                }
                holder.tvAttachedContactName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(context, ContactDetailsActivity.class);
                        Bundle extras = new Bundle();
                        extras.putSerializable("class", answerContact);
                        i.putExtras(extras);
                        context.startActivity(i);
                    }
                });
                break;
            case MAP:
                final AnswerText answerLocation = new GsonBuilder().create().fromJson(ansText, AnswerText.class);
                holder.tvAttachedLocation.setVisibility(View.VISIBLE);
                // Any exception from map initialization is printed and ignored, so the row still
                // renders its text and location line.
                try {
                    MapsInitializer.initialize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.mFlPreview.setVisibility(View.GONE);
                holder.answerTextView.setVisibility(View.VISIBLE);
                holder.tvAttachedContactName.setVisibility(View.GONE);
                holder.answerTextView.setText(answerLocation.ansTypeText);
                if (TextUtils.isEmpty(answerLocation.ansTypeText)) {
                    holder.answerTextView.setVisibility(View.GONE);
                }
                holder.tvAttachedLocation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg) {

                        Intent intent = new Intent(
                                context,
                                EditLocationActivity.class);
                        // Tapping the location line opens EditLocationActivity with the stored
                        // coordinates and flag 4.
                        intent.putExtra("lat", answerLocation.ansTypelat);
                        intent.putExtra("lon", answerLocation.ansTypelon);
                        intent.putExtra("flag", 4);
                        context.startActivity(intent);

                    }
                });
                break;
        }

        holder.answerTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.e("long click", "long clicked");
                context.copyText(holder.answerTextView);
                // Returning false leaves the long click unconsumed after the text is handed to the
                // activity's copyText.
                return false;
            }
        });

        long answerCreationTime = answers.get(position).ansCreationTime;
        long answerTimeAgo = answers.get(position).time_ago;

        // Both the absolute creation time and the time_ago value are passed to
        // Utils.dateFormatter.
        holder.answerCreationTimeTextView.setText(Utils.dateFormatter(answerCreationTime, answerTimeAgo));

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();

        if (isAnsAnonymous) {
            holder.userNameTextView.setText("Someone");
            imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, holder.answerUserProfilePic, options);
        } else {
            String answerUserProfilePicUrl = answers.get(position).ansUserPicUrl;
            holder.userNameTextView.setText(answers.get(position).ansUserName);
            if (TextUtils.isEmpty(answerUserProfilePicUrl)) {
                imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, holder.answerUserProfilePic, options);
            } else {
                // Appends a size query to the picture URL. For example, ".../pic" becomes
                // ".../pic?width=70&height=70".
                answerUserProfilePicUrl = answerUserProfilePicUrl + "?width=70&height=70";
                // The current user's own picture is loaded with ImageUtils' no-cache options;
                // everyone else's uses the shared options.
                if (answers.get(position).ansUserId.equalsIgnoreCase(userId))
                    imageLoader.displayImage(answerUserProfilePicUrl, holder.answerUserProfilePic, ImageUtils.getDisplayImageOptionWithoutCache());
                else
                    imageLoader.displayImage(answerUserProfilePicUrl, holder.answerUserProfilePic, options);
            }
        }

        // Both the picture and the name open the author's profile. startUserDetailActivity does
        // nothing for anonymous answers.
        holder.answerUserProfilePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startUserDetailActivity(answers.get(position));
            }
        });

        holder.userNameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startUserDetailActivity(answers.get(position));
            }
        });

        holder.mIvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer type is read again at click time. Only PREVIEW_TEXT answers supply a
                // picture URL; every other type sends an empty string with activity_type 6.
                String ansText = answers.get(position).ansText;
                Utils.Answer answerType = Utils.Answer.valueOf(answers.get(position).ansType);
                String previewPicUrl = "";
                switch (answerType) {
                    case PREVIEW_TEXT:
                        Gson gson = new GsonBuilder().create();
                        AnswerText answerPreview = gson.fromJson(ansText, AnswerText.class);
                        previewPicUrl = answerPreview.previewPicUrl;
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(context, MultiPurposeActivity.class);
                intent.putExtra("profile_pic_url", previewPicUrl);
                intent.putExtra("activity_type", 6);
                context.startActivity(intent);
            }
        });
        holder.likeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Implements the up-vote toggle on the Answer in the list, so later getView calls
                // show the same counts. Example with 3 likes: a first tap sets 4 likes and sends
                // isUpvote=true. A second tap goes back to 3, clears both flags and removes the
                // vote. Tapping after a down vote moves one count from dislikes to likes and sends
                // isUpvote=true.
                Answer answer = answers.get(position);
                if (answer.hasCurrentUserVotedThis) {
                    if (answer.isUpvotedByCurrentUser) {
                        answer.ansLikes--;
                        answer.isUpvotedByCurrentUser = false;
                        // Undoing an up vote leaves dislikes unchanged; only both backgrounds and
                        // texts are refreshed.
                        holder.likeTextView.setBackgroundResource(R.drawable.upvote);
                        holder.dislikeTextView.setBackgroundResource(R.drawable.downvote);
                        holder.dislikeTextView.setText(answer.ansDislikes + "");
                        holder.likeTextView.setText(answer.ansLikes + "");
                        answer.hasCurrentUserVotedThis = false;
                        unVoteAnswer(answer);
                    } else {
                        answer.ansDislikes--;
                        answer.ansLikes++;
                        answer.isUpvotedByCurrentUser = true;
                        holder.likeTextView.setBackgroundResource(R.drawable.upvoted);
                        holder.dislikeTextView.setBackgroundResource(R.drawable.downvote);
                        holder.dislikeTextView.setText(answer.ansDislikes + "");
                        holder.likeTextView.setText(answer.ansLikes + "");
                        voteAnswer(answer);
                    }
                } else {
                    answer.hasCurrentUserVotedThis = true;
                    holder.likeTextView.setBackgroundResource(R.drawable.upvoted);
                    holder.likeTextView.setText("" + ++answer.ansLikes);
                    answer.isUpvotedByCurrentUser = true;
                    voteAnswer(answer);
                }
            }
        });

        holder.dislikeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the up-vote handler. From no vote, it adds a dislike and sends
                // isUpvote=false. From an up vote, it moves one count from likes to dislikes and
                // sends false. From a down vote, it removes the dislike, clears both flags and
                // removes the vote.
                Answer answer = answers.get(position);
                if (answer.hasCurrentUserVotedThis) {
                    if (answer.isUpvotedByCurrentUser) {
                        answer.ansLikes--;
                        answer.ansDislikes++;
                        answer.isUpvotedByCurrentUser = false;
                        holder.likeTextView.setBackgroundResource(R.drawable.upvote);
                        holder.dislikeTextView.setBackgroundResource(R.drawable.downvoted);
                        holder.dislikeTextView.setText(answer.ansDislikes + "");
                        holder.likeTextView.setText(answer.ansLikes + "");
                        voteAnswer(answer);
                    } else {
                        answer.ansDislikes--;
                        answer.isUpvotedByCurrentUser = false;
                        answer.hasCurrentUserVotedThis = false;
                        holder.likeTextView.setBackgroundResource(R.drawable.upvote);
                        holder.dislikeTextView.setBackgroundResource(R.drawable.downvote);
                        holder.dislikeTextView.setText(answer.ansDislikes + "");
                        holder.likeTextView.setText(answer.ansLikes + "");
                        unVoteAnswer(answer);
                    }
                } else {
                    answer.hasCurrentUserVotedThis = true;
                    holder.dislikeTextView.setBackgroundResource(R.drawable.downvoted);
                    holder.dislikeTextView.setText("" + ++answer.ansDislikes);
                    answer.isUpvotedByCurrentUser = false;
                    voteAnswer(answer);
                }
            }
        });

        // Backgrounds are set from the flags on every bind because recycled rows keep the previous
        // answer's drawables. An up vote highlights like, any other vote highlights dislike, and
        // no vote leaves both plain.
        final boolean hasCurrentUserVoted = answers.get(position).hasCurrentUserVotedThis;
        final boolean isUpvotedByCurrentUser = answers.get(position).isUpvotedByCurrentUser;

        if (hasCurrentUserVoted) {
            if (isUpvotedByCurrentUser) {
                holder.likeTextView.setBackgroundResource(R.drawable.upvoted);
            } else {
                holder.likeTextView.setBackgroundResource(R.drawable.upvote);
            }
            if (!isUpvotedByCurrentUser) {
                holder.dislikeTextView.setBackgroundResource(R.drawable.downvoted);
            } else {
                holder.dislikeTextView.setBackgroundResource(R.drawable.downvote);
            }
        } else {

            holder.likeTextView.setBackgroundResource(R.drawable.upvote);
            holder.dislikeTextView.setBackgroundResource(R.drawable.downvote);
        }

        final String answerUserId = answers.get(position).ansUserId;
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so rows line up whether
        // or not the user owns the answer.
        if (userId.equalsIgnoreCase(answerUserId)) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.INVISIBLE);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks ownership again and then connectivity before handing the whole list and
                // this answer to the activity's confirmationDialog, which carries out the
                // deletion.
                if (userId
                        .equalsIgnoreCase(answerUserId)) {
                    if (Utils.isConnectedToInternet(context)) {
                        Answer answer = answers.get(position);
                        context.confirmationDialog(answers, answer);
                    } else {
                        AlertDialogManager.showAlertDialog(context, "No Internet Connection", "Please check your internet connection", "OK");
                    }
                }
            }
        });

        // The edit icon follows the same ownership rule as delete.
        if (userId.equalsIgnoreCase(answerUserId)) {
            holder.editAnswer.setVisibility(View.VISIBLE);
        } else
            holder.editAnswer.setVisibility(View.INVISIBLE);


        return convertView;
    }

    // True when the answer text is only the link shown in the preview.
    private boolean isPreviewUrlAndTextEqual(AnswerText answerText) {
        return (answerText.ansTypeText.startsWith("http") && answerText.ansTypeText.equalsIgnoreCase(answerText.previewUrl)) ||
                ("http://" + answerText.ansTypeText).equalsIgnoreCase(answerText.previewUrl);
    }

    private void startUserDetailActivity(Answer answer) {
        // Taps on an anonymous answer do nothing, not even an offline alert.
        if (!answer.ansAnonymous
                ) {
            if (Utils.isConnectedToInternet(context)) {
                Intent userDetails = new Intent(context,
                        UserProfileActivity.class);
                userDetails.putExtra("user_type",
                        answer.userType);
                userDetails.putExtra("userId", answer.ansUserId);
                // CLEAR_TOP makes an existing UserProfileActivity in the task come forward with
                // the activities above it cleared, instead of stacking another copy.
                userDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(userDetails);
                Flurry.logEvent("user_profile_post_details");

            } else {
                AlertDialogManager.showAlertDialog(context, "No Internet Connection", "Please check your internet connection", "OK");
            }
        }
    }

    /**
     * Holds one row's views. It is created once per inflated row and stored in that row's tag, and
     * its fields are filled through ButterKnife during construction.
     */
    static class ViewHolder {

        @Bind(R.id.tv_details_contact_name)
        TextView tvAttachedContactName;


        @Bind(R.id.tv_details_answer_vote_up)
        TextView likeTextView;
        @Bind(R.id.tv_details_answer_vote_down)
        TextView dislikeTextView;
        /**
         * Bound to a layout id that starts with "ll" but declared as TextView, so the view behind
         * that id has to be a TextView for the cast to succeed.
         */
        @Bind(R.id.ll_details_attached_location)
        TextView tvAttachedLocation;
        @Bind(R.id.tv_details_answer)
        TextView answerTextView;
        @Bind(R.id.iv_details_answer_delete)
        ImageView delete;
        @Bind(R.id.tv_details_answer_time)
        TextView answerCreationTimeTextView;
        @Bind(R.id.iv_detail_answer_userpic)
        ImageView answerUserProfilePic;
        @Bind(R.id.tv_details_answer_username)
        TextView userNameTextView;
        @Bind(R.id.iv_details_answer_edit)
        ImageView editAnswer;
        @Bind(R.id.fl_preview_parent)
        View mFlPreview;
        @Bind(R.id.iv_preview_only_img)
        ImageView mIvPreview;
        @Bind(R.id.iv_preview_img)
        ImageView mIvPreviewIcon;
        @Bind(R.id.tv_preview_heading)
        TextView mTvPreviewHeading;
        @Bind(R.id.tv_preview_description)
        TextView mTvPreviewDescription;
        @Bind(R.id.ll_preview)
        View mllPreview;
        @Bind(R.id.pb_image_loader)
        ProgressBar mPbImageLoader;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
