/*
 * Backs the watched-questions list. getView reuses row views through a ViewHolder kept in each
 * view's tag, and setListViewItemData fills that holder from a Question and attaches fresh click
 * listeners. The host fragment supplies the activity for popups, dialogs and intents, and it
 * carries out the delete, report and unfollow requests through makeJsonRequest; by then the
 * adapter has already removed the row locally. notifyDataChanged replaces or extends the list and
 * writes it to offline storage. userId, compared with each question's owner, decides which popup
 * menu appears and whether the watch button acts.
 */
package in.welrator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.activity.MultiPostsActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.activity.PostEventActivity;
import in.welrator.activity.PostReviewActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.Question;
import in.welrator.data.QuestionText;
import in.welrator.data.cacheddata.OfflineDataStorage;
import in.welrator.fragment.WatchingFragment;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchingAdapter extends BaseAdapter {

    /**
     * Host fragment. Its activity is used for popups, dialogs and intents, and it receives
     * REQUEST_WATCHING results and the network requests.
     */
    private WatchingFragment fragment;
    /**
     * Rows shown by the list. Until a replacing notifyDataChanged makes a copy, this is the same
     * list object the caller passed in.
     */
    private ArrayList<Question> dataList;
    /**
     * Current user's id, compared with quesUserId to tell own questions from others'.
     */
    private String userId;
    private Context context;

    public WatchingAdapter(WatchingFragment watchingFragment,
                           ArrayList<Question> questions, String userId, Context context) {
        this.fragment = watchingFragment;
        this.dataList = questions;
        this.userId = userId;
        this.context = context;
    }

    /**
     * update true replaces the list, false appends. The list is cached under "watched_question"
     * only when questions is non-empty, so an empty refresh clears the screen but keeps the old cache.
     */
    public void notifyDataChanged(ArrayList<Question> questions, boolean update) {
        // Replacing copies the incoming list, so later changes to the caller's list do not reach
        // the adapter. Appending adds to whatever list dataList holds, which is still the
        // constructor's list until the first replace.
        if (update) {
            dataList = new ArrayList<>(questions);
        } else {
            dataList.addAll(questions);
        }
        if (questions.size() > 0) {
            OfflineDataStorage.writeObject(context, "watched_question", dataList);
        }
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
        // The position doubles as the id, so ids shift when a row above is removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        // A recycled view already carries its holder in the tag. Only new views are inflated and
        // bound, and setTag is what lets the next recycle find the holder.
        if (view != null) {
            holder = (ViewHolder) view.getTag();

        } else {
            LayoutInflater inflater =
                    LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.feed_list_item_layout,
                    viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        final Question questionData = (Question) getItem(position);

        // Every text, visibility, image and listener is set again on each call, because a recycled
        // view still shows the previous question's state.
        setListViewItemData(questionData, holder, viewGroup.getContext());

        return view;
    }

    /**
     * Acts only on another user's question that the user already watches. unfollowQuestion removes
     * it from the list, then the follower count on that Question is decremented and written to
     * this holder. Your own question, or one you don't watch, ignores the click.
     */
    private void followBtnClick(ViewHolder holder, Question questionData) {


        if (!userId.equals(questionData.quesUserId)) {

            // make unfollow api call of server
            if (questionData.quesHasCurrentUserFollowedThis) {
                unfollowQuestion(questionData);
                questionData.quesNumFollowers--;
                holder.followersNumber.setText("Watch | " +
                        questionData.quesNumFollowers);
            }

        }
    }

    /**
     * The owner gets popup_menu_user and everyone else gets popup_menu_nonuser. The match ignores
     * case, unlike the equals check in followBtnClick.
     */
    private void showOptionMenu(ViewHolder holder, final Question questionData) {

        PopupMenu popup = new PopupMenu(fragment.getActivity(),
                holder.rightMenu);
        if (questionData.quesUserId.equalsIgnoreCase(userId)) {
            popup.getMenuInflater().inflate(R.menu.popup_menu_user,
                    popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.popup_menu_nonuser,
                    popup.getMenu());
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // three and one both lead to showConfirmationDialog, which reports for one and
                // deletes for anything else.
                switch (item.getItemId()) {
                    case R.id.three:
                        showConfirmationDialog(R.id.three, questionData);
                        break;

                    case R.id.one:
                        showConfirmationDialog(R.id.one, questionData);
                        break;

                    case R.id.two:
                        startShareIntent(questionData);
                        break;
                    // four reopens the post in the editor that matches its type: EVENT and REVIEW
                    // have their own screens, and any other type uses MultiPostsActivity. The
                    // post's fields are passed as extras with is_edit_question set to true, and
                    // the result comes back to the fragment under REQUEST_WATCHING.
                    case R.id.four:

                        Intent i = new Intent(context, "EVENT".equals(questionData.type) ? PostEventActivity.class
                                : "REVIEW".equals(questionData.type) ? PostReviewActivity.class : MultiPostsActivity.class);
                        i.putExtra("question_type", questionData.type);
                        i.putExtra("user_type", questionData.userType);
                        i.putExtra("isAnonymous", questionData.quesAnonymous);
                        i.putExtra("quesText", questionData.quesText);
                        i.putExtra("quesId", questionData.quesId);
                        i.putExtra("address", questionData.quesAddress);
                        i.putExtra("radius", questionData.radius);
                        i.putExtra("is_locality_feed", questionData.isLocalityPost);
                        i.putExtra("locality_name", questionData.localityName);
                        i.putExtra("is_edit_question", true);
                        fragment.startActivityForResult(i, WatchingFragment.REQUEST_WATCHING);


                        break;
                    default:
                        break;
                }


                // Every click counts as handled, including ids that no case matches.
                return true;
            }
        });

        popup.show();

    }

    private void setListViewItemData(final Question questionData, final ViewHolder holder, Context context) {

        // Text under 100 characters is shown whole at 1.5x size. Longer text is cut to 99
        // characters and followed by a smaller "...more". For example, 150 characters show as 99
        // plus "...more", and exactly 100 also takes the cut path.
        // Non-TEXT posts carry the QuestionText JSON, whose text is shown.
        String quesText = "TEXT".equals(questionData.type) ? questionData.quesText
                : new GsonBuilder().create().fromJson(questionData.quesText, QuestionText.class).text;
        if (quesText.length() < Constant.QUES_TEXT_LENGTH) {
            SpannableString textSpan = new SpannableString(quesText);

            textSpan.setSpan(new RelativeSizeSpan(Constant.QUESTION_TXT_SIZE), 0, quesText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            CharSequence finalText = TextUtils.concat(textSpan);
            holder.questionText.setText(finalText);
        } else {
            // The substring end index is exclusive, so characters 0 to QUES_TEXT_LENGTH - 2 are
            // kept before the "...more" suffix is added.
            String text = quesText.substring(0, Constant.QUES_TEXT_LENGTH - 1);
            String more = "...more";
            SpannableString textSpan = new SpannableString(text);
            textSpan.setSpan(new RelativeSizeSpan(Constant.QUESTION_TXT_SIZE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            SpannableString moreSpan = new SpannableString(more);
            moreSpan.setSpan(new RelativeSizeSpan(Constant.QUESTION_TXT_MORE_SIZE), 0, more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            // The colour is looked up through the context passed in, which getView takes from the
            // list view.
            moreSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.more)), 0, more.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence finalText = TextUtils.concat(textSpan, moreSpan);
            holder.questionText.setText(finalText);

        }
        // Both branches below overwrite this text with the same "Watch | n" form; only the
        // background drawable differs between watched and unwatched.
        holder.followersNumber.setText(questionData.quesNumFollowers + "");

        if (questionData.quesHasCurrentUserFollowedThis) {
            holder.followersNumber.setBackgroundResource(R.drawable.watching);
            holder.followersNumber.setText("Watch | " + questionData.quesNumFollowers);
        } else {
            holder.followersNumber.setBackgroundResource(R.drawable.watch);
            holder.followersNumber.setText("Watch | " + questionData.quesNumFollowers);
        }
        holder.answerNumberText.setText(questionData.quesNumAnswers + " Answers");

        // Pinned rows hide the date and the menu and show a label in place of the address. The
        // else branch must make them visible again, because a recycled view may have held a pinned
        // row.
        if (questionData.isQuestionPinned) {
            holder.timeText.setVisibility(View.GONE);
            holder.addressText.setText(" Pinned");
            holder.rightMenu.setVisibility(View.INVISIBLE);
            holder.ivPinned.setBackgroundResource(R.drawable.ic_pinned);


        } else {
            // Locality posts show the group icon and the locality name; other posts show the globe
            // icon and the question's address.
            if (questionData.isLocalityPost) {
                holder.ivPinned.setBackgroundResource(R.drawable.group_icon);
                holder.addressText.setText(" " + questionData.localityName);
            } else {
                holder.ivPinned.setBackgroundResource(R.drawable.globe_icon);
                holder.addressText.setText(" " + questionData.quesAddress);
            }
            holder.timeText.setVisibility(View.VISIBLE);
            holder.rightMenu.setVisibility(View.VISIBLE);
            holder.timeText.setText(Utils.dateFormatter(questionData.quesCreationTime, questionData.time_ago));
        }
        final ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();


        // Anonymous posts never show the poster's name or picture. The default drawable goes
        // through the same ImageLoader, so it replaces any image a recycled view was still
        // showing.
        if (questionData.quesAnonymous) {
            holder.userName.setText("Someone");
            imageLoader.displayImage("drawable://" + R.drawable.default_user_profile,
                    holder.profilePic, options);

        } else {
            holder.userName.setText(questionData.quesUserName);
            String userPicUrl = questionData.quesUserPicUrl;
            if (!TextUtils.isEmpty(userPicUrl)) {

                imageLoader.displayImage(userPicUrl,
                        holder.profilePic, options);

            } else {
                imageLoader.displayImage("drawable://" + R.drawable.default_user_profile,
                        holder.profilePic, options);
            }
        }
        // Listeners are created anew on each bind so that they capture this row's Question, not
        // one from an earlier use of the view.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserDetailsActivity(questionData);
            }
        });

        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserDetailsActivity(questionData);
            }
        });

        holder.rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu(holder, questionData);
            }
        });


        holder.followersNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followBtnClick(holder, questionData);
            }
        });

        holder.questionDetailPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // PostDetailActivity receives the question id through the welrator_pref preference
                // question_ID, and only the type travels as an extra. apply updates the in-memory
                // preferences at once and writes to disk in the background.
                SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE)
                        .edit();
                editor.putString("question_ID", questionData.quesId).apply();
                Intent i = new Intent(fragment.getActivity(),
                        PostDetailActivity.class);
                i.putExtra("question_type", questionData.type);
                fragment.startActivityForResult(i, WatchingFragment.REQUEST_WATCHING);
            }
        });
    }

    private void showConfirmationDialog(int id, Question questionData) {

        // Connectivity is checked when the menu item is chosen, before the dialog opens, not when
        // Yes is tapped.
        if (Utils.isConnectedToInternet(fragment.getActivity())) {

            // Only R.id.one reports; R.id.three, or any other id, deletes.
            if (id == R.id.one) {
                confirmationDialog(questionData, false);
            } else {
                confirmationDialog(questionData, true);
            }
        } else {
            AlertDialogManager.showAlertDialog(fragment.getActivity(),
                    "No Internet Connection",
                    "Please check your internet connection", "OK");
        }

    }

    private void startShareIntent(Question questionData) {
        Utils.startShareIntent(questionData,
                context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE), context);

    }


    /**
     * Title and message come from the delete or report strings. Yes runs deleteQuestion or
     * reportQuestion, No cancels, and since the dialog is cancelable the back key closes it
     * without any request.
     */
    public void confirmationDialog(final Question questionData, final boolean isDelete) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        if (isDelete) {
            alertDialogBuilder.setTitle(R.string.delete_dialog_title);
            alertDialogBuilder.setMessage(R.string.delete_dialog_message);
        } else {
            alertDialogBuilder.setTitle(R.string.report_dialog_title);
            alertDialogBuilder.setMessage(R.string.report_dialog_message);
        }


        alertDialogBuilder.setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isDelete) {
                                    deleteQuestion(questionData);
                                } else {
                                    reportQuestion(questionData);
                                }

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void startUserDetailsActivity(Question questionData) {
        // Anonymous questions open no profile, so taps on their name and picture do nothing.
        if (!questionData.quesAnonymous) {
            Intent i = new Intent(fragment.getActivity(), UserProfileActivity.class);
            i.putExtra("userId", questionData.quesUserId);
            i.putExtra("user_type", questionData.userType);
            fragment.getActivity().startActivity(i);
        }
    }

    /**
     * The row leaves the list and the list redraws before the request is sent, so the screen does
     * not wait for the server's reply. The fragment receives the Question together with the
     * parameters and the URL.
     */
    private void deleteQuestion(final Question questionData) {

        Map<String, String> parameters = new HashMap<>();
        String url = "https://backend.example" +
                ":8081/welrator_v1/delete/question";
        parameters.put("question_id", questionData.quesId);

        // remove(Object) drops the first element that equals questionData; if none does, the list
        // is left as it was.
        dataList.remove(questionData);
        notifyDataSetChanged();
        fragment.makeJsonRequest(questionData, parameters, url);


    }

    /**
     * Removes the row from the list right away, as deleteQuestion does, and sends the reporting
     * user's id along with the question id.
     */
    private void reportQuestion(final Question questionData) {

        Map<String, String> parameters = new HashMap<>();
        String url = "https://backend.example" +
                ":8081/welrator_v1/report/question";
        parameters.put("question_id", questionData.quesId);
        parameters.put("user_id", userId);


        dataList.remove(questionData);
        notifyDataSetChanged();
        fragment.makeJsonRequest(questionData, parameters, url);


    }

    /**
     * Unwatching removes the row from this list right away; followBtnClick then updates the count
     * on the Question it has already removed.
     */
    private void unfollowQuestion(final Question questionData) {

        Map<String, String> parameters = new HashMap<>();
        String url = "https://backend.example" +
                ":8081/welrator_v1/unfollow/question";
        parameters.put("question_id", questionData.quesId);
        parameters.put("user_id", userId);
        dataList.remove(questionData);
        notifyDataSetChanged();
        fragment.makeJsonRequest(questionData, parameters, url);

    }

    static class ViewHolder {
        @Bind(R.id.tv_feeds_question)
        TextView questionText;
        @Bind(R.id.tv_feeds_followers)
        TextView followersNumber;
        @Bind(R.id.tv_feeds_answer)
        TextView answerNumberText;
        @Bind(R.id.tv_feeds_date)
        TextView timeText;
        @Bind(R.id.tv_feeds_address)
        TextView addressText;
        @Bind(R.id.tv_feeds_user_name)
        TextView userName;
        @Bind(R.id.iv_feeds_user)
        ImageView profilePic;
        @Bind(R.id.iv_feeds_right_menu)
        ImageView rightMenu;
        @Bind(R.id.ll_feeds_Panel)
        LinearLayout questionDetailPanel;
        @Bind(R.id.iv_feeds_pinned)
        ImageView ivPinned;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
