/*
 * Shows one post with its answers. onViewCreated binds the views, initHeaderView builds the post
 * header and footer around an AnswerAdapter, and requestPostData fetches the post by GET. The
 * response is parsed with Gson into a Question, which setPostData renders into the header and
 * answer list. That Question is the shared state that votes, follows, deletions and EventBus
 * events change in place; each updates the matching views at once and sends a POST through
 * makeJsonRequest. The header must exist before the request, because the response handler writes
 * into it, and EventBus registration runs from onStart to onDestroy.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.EditLocationActivity;
import in.welrator.activity.GroupDetailActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.adapter.AnswerAdapter;
import in.welrator.data.Answer;
import in.welrator.data.Question;
import in.welrator.data.QuestionText;
import in.welrator.events.AddComment;
import in.welrator.events.CommentEvent;
import in.welrator.events.CommentReceived;
import in.welrator.events.DeletePost;
import in.welrator.events.VoteEvent;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Registered as click listener on header, footer and bound views in initHeaderView and
 * setPostData, so those taps arrive at onClick and are routed by view id.
 */
public class PostDetailsFragment extends Fragment implements View.OnClickListener
{
    /**
     * onActivityResult reloads the post only for RESULT_OK with this request code and a non-null
     * result intent.
     */
    private static final int REQUEST_CODE_POST_ANSWER = 2;
    @Bind(R.id.pb_detail)
    ProgressBar mPbQuestionDetails;
    @Bind(R.id.lv_answer)
    ListView mAnswerList;
    @Bind(R.id.tv_answer_availability)
    TextView mTvAnswerAvailability;
    @Bind(R.id.tv_detail_new_answer)
    TextView mTvNewAnswer;
    @Bind(R.id.iv_detail_reply)
    ImageView mIvReply;
    /**
     * Refreshed by requestPostData and on every click; only the profile branch of onClick reads
     * it.
     */
    private Boolean mIsInternetPresent = false;
    private AnswerAdapter mAnswerAdapter;
    /**
     * Read from the question_ID preference only when requestPostData finds a connection. Until
     * then it is null, and since equalsIgnoreCase(null) is false, every CommentReceived event is
     * ignored.
     */
    private String mQuestionId;
    /**
     * Starts as the empty list given to the adapter; setAnswerList later replaces it with the
     * answers parsed from each response, and onEvent(CommentEvent) searches it by answer id.
     */
    private List<Answer> mAnswers;
    private SharedPreferences preferences;
    private TextView mTvUpvote;
    private TextView mTvDownVote;
    private ImageView mIvPreviewIcon;
    private View mFlPreview;
    private TextView mTvFollow;
    private View mllPreview;
    /**
     * Set by the new-answer banner tap and cleared by setAnswerList after one scroll, so only the
     * reload that tap started scrolls to the end.
     */
    private boolean mIsScrollToDown;
    /**
     * Set from the editflag preference, by follow taps and by answer deletion, and never cleared
     * here; onOptionsItemSelected reads it for the home item.
     */
    private boolean mIsChangedQuestionData;
    /**
     * Number of CommentReceived events for this post since the banner was last tapped; the tap
     * resets it to zero.
     */
    private int mNewAnswerCount;
    /**
     * Tag shared by the GET and every POST this fragment adds to the application's request queue.
     */
    private String TAG_REQUEST = "tag_question_details";
    private TextView mTvQuestion,mNoCommentMsg;
    private TextView mTvRating;
    private TextView mTvRatingAbout;
    private TextView mTvQuestionFollowers;
    private TextView mTvAnswerNumber;
    private TextView mTvEventTime, mTvEventLocation;
    private TextView mTvViewMap;
    private LinearLayout mllQuestionDetail;
    private TextView mTvUserName, mTvDateTime;
    private TextView mTvAddress;
    private String mUserId;
    /**
     * Null until the first successful response is parsed and replaced on every reload; between
     * reloads votes, follows, answer events and edits change it in place, so this object and the
     * views must be updated together.
     */
    private Question mQuestionDetailData;
    private View mllEvent;
    private View mllRating;
    private TextView mMessage;
    /**
     * Found in the inflated header rather than bound by ButterKnife; hidden when loading fails or
     * there is no connection.
     */
    ImageView mIvUserProfilePic;
    RelativeLayout mRrRightMenu;
    /**
     * Preview picture of the parsed post text, set by setQuestionData for typed posts and passed
     * to the image viewer; null before the post loads.
     */
    private String mPreviewPicUrl;
    private ImageView mIvPreview;
    private ProgressBar mPbImageLoader;
    private TextView mTvPreviewHeading;
    private TextView mTvPreviewDescription;
    /**
     * Shared ImageLoader singleton, initialised in onViewCreated with the app's default
     * configuration and again in setPostData.
     */
    private ImageLoader imageLoader;
    private ImageView mIvPinned;

    public PostDetailsFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is returned unattached (attachToRoot false) because the fragment manager
        // attaches it to the container.
        return inflater.inflate(R.layout.question_details_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Must run first: every @Bind field used below and in initHeaderView is null until it
        // does.
        ButterKnife.bind(this, view);
        // Private preference file holding the user id, the current post id, the editflag and the
        // follow-dialog flag read in this class.
        preferences=getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        mPbQuestionDetails.setVisibility(View.VISIBLE);
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageUtils.configureDefaultImageLoader(getActivity()));
        // initHeaderView creates the header views, footer and adapter that the response handler
        // writes into, so it has to come before requestPostData.
        initHeaderView();
        requestPostData();
    }

    private void initHeaderView()
    {
        // Inflated without a parent; the ListView supplies layout params when the view is added as
        // its header.
        View questionView = getActivity().getLayoutInflater().inflate(R.layout.question_as_header, null, false);

        // The banner is a bound screen view, not part of the header, but its listener is set here
        // with the others.
        mTvNewAnswer.setOnClickListener(this);
        mIvUserProfilePic = (ImageView) questionView.findViewById(R.id.iv_detail_user_profile);
        mRrRightMenu = (RelativeLayout) questionView.findViewById(R.id.rr_detail_right_menu);
        mTvUserName = (TextView) questionView.findViewById(R.id.tv_detail_username);
        mTvDateTime = (TextView) questionView.findViewById(R.id.tv_detail_time);
        mllRating = questionView.findViewById(R.id.ll_rating);
        mllEvent = questionView.findViewById(R.id.ll_event);
        mTvEventTime = (TextView) questionView.findViewById(R.id.tv_event_time);
        mTvEventLocation = (TextView) questionView.findViewById(R.id.tv_event_location);
        mTvViewMap = (TextView) questionView.findViewById(R.id.tv_view_map);
        mTvRating = (TextView) questionView.findViewById(R.id.tv_rating);
        mTvRatingAbout = (TextView) questionView.findViewById(R.id.tv_rating_about);
        mMessage = (TextView) questionView.findViewById(R.id.tv_message);
        mTvAddress = (TextView) questionView.findViewById(R.id.tv_detail_address);
        mIvPinned = (ImageView) questionView.findViewById(R.id.iv_detail_pinned);
        mTvQuestion = (TextView) questionView.findViewById(R.id.tv_detail_question);
        mTvQuestionFollowers = (TextView) questionView.findViewById(R.id.iv_details_follow_number);
        mTvAnswerNumber = (TextView) questionView.findViewById(R.id.tv_details_answer_number);
        mllQuestionDetail = (LinearLayout) questionView.findViewById(R.id.ll_detail_panel);
        mFlPreview = questionView.findViewById(R.id.fl_preview_parent);
        mIvPreview=(ImageView) questionView.findViewById(R.id.iv_preview_only_img);
        mPbImageLoader=(ProgressBar) questionView.findViewById(R.id.pb_image_loader);
        mIvPreview.setOnClickListener(this);
        mIvPreviewIcon = (ImageView) questionView.findViewById(R.id.iv_preview_img);
        mTvPreviewHeading = (TextView) questionView.findViewById(R.id.tv_preview_heading);
        mTvPreviewDescription = (TextView) questionView.findViewById(R.id.tv_preview_description);
        mTvFollow = (TextView) questionView.findViewById(R.id.tv_follow);
        mllPreview = questionView.findViewById(R.id.ll_preview);
        // Hidden until Utils.setPostPreview runs with the loaded post.
        mFlPreview.setVisibility(View.GONE);
        // Header and footer are added before setAdapter below, because ListView on releases before
        // KitKat refuses headers added after an adapter is set. The header occupies position 0, so
        // answer rows start at position 1.
        mAnswerList.addHeaderView(questionView);

        mTvUpvote = (TextView) questionView.findViewById(R.id.tv_upvote);
        mTvDownVote= (TextView) questionView.findViewById(R.id.tv_downvote);
        questionView.findViewById(R.id.tv_share).setOnClickListener(this);

        // The footer's tv_answer_availability is a separate view from the bound
        // mTvAnswerAvailability, which ButterKnife found in the screen layout before this footer
        // existed.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.post_details_footer, null);
        mNoCommentMsg = (TextView) footerView.findViewById(R.id.tv_answer_availability);
        mAnswerList.addFooterView(footerView);

        mAnswers = new ArrayList<>();
        // Falls back to "1" when no user id is stored; the value goes into request URLs and into
        // the ownership checks against quesUserId.
        mUserId =preferences.getString("User_id","1");
        // Requires the host to be PostDetailActivity and the fragment to have arguments; otherwise
        // the cast or the call on null arguments throws. The adapter starts with the empty list
        // created just above.
        mAnswerAdapter = new AnswerAdapter((PostDetailActivity) getActivity(), getArguments().getString("question_type"), mAnswers,mUserId);
        mAnswerList.setAdapter(mAnswerAdapter);
        // An editflag of 1 marks the post as changed from the start; any other value, including
        // the default 0, leaves the flag false.
        int editFlag=preferences.getInt("editflag", 0);
        if (editFlag==1) {
            mIsChangedQuestionData=true;
        }
        // Both stay hidden until a response or the offline check decides what to show.
        mTvAnswerAvailability.setVisibility(View.INVISIBLE);
        mPbQuestionDetails.setVisibility(View.GONE);
        mTvUserName.setOnClickListener(this);
        mIvUserProfilePic.setOnClickListener(this);
        mRrRightMenu.setOnClickListener(this);

        //hide rr_right menu till loding complete
        mRrRightMenu.setVisibility(View.INVISIBLE);
        mTvQuestionFollowers.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        mIvReply.setOnClickListener(this);

        //like and unlike work
        mTvUpvote.setOnClickListener(this);
        mTvDownVote.setOnClickListener(this);
    }


    /**
     * Called by EventBus on the main thread for each CommentReceived. Only events whose post id
     * matches mQuestionId, ignoring case, count, and the answers are not fetched until the banner
     * is tapped. Example: the first match shows "1 New Answer", the second "2 New Answers".
     */
    public void onEventMainThread(CommentReceived comment)
    {
        if (comment.getPostId().equalsIgnoreCase(mQuestionId))
        {
            mTvNewAnswer.setVisibility(View.VISIBLE);
            mNewAnswerCount++;
            if (mNewAnswerCount > 1)
            {
                mTvNewAnswer.setText(mNewAnswerCount + " New Answers");
            }
            else
            {
                mTvNewAnswer.setText(mNewAnswerCount + " New Answer");
            }
        }
    }

    private void requestPostData()
    {
        // Returns early when detached, because every step below needs the activity.
        if(!isAdded())
        {
            return;
        }

        mIsInternetPresent = Utils.isConnectedToInternet(getActivity());
        String url;
        if (mIsInternetPresent)
        {
            // The post id is read from preferences on every call, so a reload follows whatever id
            // is stored at that moment; "1" is used when none is stored.
            mQuestionId=preferences.getString("question_ID", "1");
            url = "https://server.example:8081/welrator_v1/get/question?question_id=" + mQuestionId + "&user_id=" + mUserId;
            // Results arrive asynchronously in makeRequestQuestionData's listeners.
            makeRequestQuestionData(url);
        }
        else
        {
            // Offline no request is made; the message replaces the post and the menu, avatar and
            // reply button are hidden.
            mTvAnswerAvailability.setText("You don't have internet connection.");
            mTvAnswerAvailability.setVisibility(View.VISIBLE);
            mRrRightMenu.setVisibility(View.GONE);
            mIvUserProfilePic.setVisibility(View.GONE);
            mIvReply.setVisibility(View.GONE);
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection",
                    "Please check your internet connection", ("OK"));
        }
    }

    private void showOptionMenu()
    {
        // Anchored to the right-menu view. mQuestionDetailData is used without a null check; the
        // anchor only becomes visible in the response handler, after the post is parsed.
        PopupMenu popup = new PopupMenu(getActivity(), mRrRightMenu);
        // The owner, compared ignoring case with the stored user id, gets the user menu; everyone
        // else gets the non-user menu.
        if (mQuestionDetailData.quesUserId.equalsIgnoreCase(mUserId))
        {   //user menu
            popup.getMenuInflater().inflate(R.menu.popup_menu_user, popup.getMenu());
        }
        else
        {   //non user menu
            popup.getMenuInflater().inflate(R.menu.popup_menu_nonuser, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    // Item three goes to the delete dialog, one to the report dialog, two shares
                    // and four opens the editor.
                    case R.id.three:
                        showConfirmationDialog(R.id.three);
                        break;
                    case R.id.one:
                        showConfirmationDialog(R.id.one);
                        break;
                    case R.id.two:
                        startShareIntent();
                        break;
                    case R.id.four:
                        Utils.startPostEditActivity(getActivity(),mQuestionDetailData);
                        break;
                    default:
                        break;
                }
                // true marks the click as handled for every item, including ids that fall to
                // default.
                return true;
            }
        });
        popup.show();//showing popup menu
    }

    /**
     * Does nothing before the post has loaded. With a connection only R.id.one selects the report
     * dialog and every other id the delete dialog; without one an alert is shown instead.
     */
    private void showConfirmationDialog(int id)
    {
        if (mQuestionDetailData != null)
        {
            if (Utils.isConnectedToInternet(getActivity())) {
                if (id == R.id.one) {
                    confirmationDialog(false);
                } else
                    confirmationDialog(true);
            }
            else {
                AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection",
                        "Please check your internet connection", ("OK"));
            }
        }
    }

    private void startShareIntent()
    {
        // Hands the loaded post and the preferences to Utils; the popup path reaches it without
        // its own null check.
        Utils.startShareIntent(mQuestionDetailData,preferences,getActivity());
    }

    /**
     * isDelete picks the title and message and, on Yes, whether deleteQuestion or reportQuestion
     * runs. The dialog can be dismissed with back; No only cancels it, so nothing is sent.
     */
    public void confirmationDialog(final boolean isDelete)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        if (isDelete)
        {   //for delete post
            alertDialogBuilder.setTitle(R.string.delete_dialog_title);
            alertDialogBuilder.setMessage(R.string.delete_dialog_message);
        }
        else
        {   //for report post
            alertDialogBuilder.setTitle(R.string.report_dialog_title);
            alertDialogBuilder.setMessage(R.string.report_dialog_message);
        }
        alertDialogBuilder.setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
            public void onClick(DialogInterface dialog, int id) {
                if (isDelete) {
                    deleteQuestion();
                } else {
                    reportQuestion();
                }
                // DeletePost is posted right after the request is queued, for a report as well as
                // a delete, before and regardless of the server's reply.
                EventBus.getDefault().post(new DeletePost("delete post"));

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }});
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show(); //showing alert
    }

    /**
     * Sends only the post id. Reads mQuestionDetailData, so it needs a loaded post; on a reply,
     * makeJsonRequest finishes the activity with RESULT_OK.
     */
    public void deleteQuestion()
    {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("question_id", mQuestionDetailData.quesId);
        makeJsonRequest(parameters, "https://server.example:8081/welrator_v1/delete/question");

    }

    /**
     * Like deleteQuestion, but also sends the reporting user's id.
     */
    public void reportQuestion()
    {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("question_id", mQuestionDetailData.quesId);
        parameters.put("user_id", mUserId);
        makeJsonRequest(parameters, "https://server.example:8081/welrator_v1/report/question");
    }

    /**
     * Only sends the request; removing the row and lowering the count are done by the two-argument
     * confirmationDialog.
     */
    private void deleteAnswer(Answer answer)
    {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("answer_id", answer.ansId);
        makeJsonRequest(parameters, "https://server.example:8081/welrator_v1/delete/answer");
    }


    /**
     * Returns true for items it handles and super's result for action_edit and unknown ids. The
     * popup menu's ids are accepted here too and follow the same showConfirmationDialog rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // With a changed post, home is consumed here and does nothing else.
                if(mIsChangedQuestionData) {
                    return true;
                }
                break;

            case R.id.action_share:
                break;

            case R.id.action_delete:
                showConfirmationDialog(R.id.action_delete);
                return true;

            case R.id.action_edit:
                    // Opens the editor only for a loaded post, and still passes the item on to
                    // super.
                    if(mQuestionDetailData!=null)
                    {
                        Utils.startPostEditActivity(getActivity(),mQuestionDetailData);

                    }
                    return super.onOptionsItemSelected(item);

            case R.id.action_report:
                showConfirmationDialog(R.id.action_report);
                return true;

            case R.id.three:
                showConfirmationDialog(R.id.three);
                return true;

            case R.id.one:
                showConfirmationDialog(R.id.one);
                return true;

            // Consumed without any action.
            case R.id.two:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        // home (when nothing changed) and share end up sharing the post
        if (mQuestionDetailData != null) {
            startShareIntent();
        }
        return true;
    }

    /**
     * Connectivity is refreshed on every click, but only the profile branch reads it. The branches
     * that need mQuestionDetailData do nothing while it is null, until the first response.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent;
        mIsInternetPresent = Utils.isConnectedToInternet(getActivity());
        switch (v.getId())
        {

            // Toggles the like on the local post first, then sends the request, so the screen
            // changes whatever the server answers. Example: liked with 5 likes drops to 4 and
            // sends an unvote; not liked with 4 likes rises to 5 and sends a vote, and if a
            // dislike was in place (voted but not liked) the dislike count also drops by one.
            case R.id.tv_upvote:
                if (mQuestionDetailData == null) break;
                if(mQuestionDetailData.isUpvotedByCurrentUser) {
                    mQuestionDetailData.upvotesCount--;
                    mQuestionDetailData.isUpvotedByCurrentUser=false;
                    // Unliking resets both icons and leaves no vote at all, since
                    // hasCurrentUserVotedThis becomes false as well.
                    mTvUpvote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_upvote_feed), null, null, null);
                    mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_downvote_feed), null, null, null);
                    mQuestionDetailData.hasCurrentUserVotedThis=false;
                    RequestUtils.unVotePost(mQuestionDetailData, mUserId);
                    mTvUpvote.setSelected(false);
                }
                else
                {
                    mTvUpvote.setSelected(true);
                    if (mQuestionDetailData.hasCurrentUserVotedThis) mQuestionDetailData.downvotesCount--;
                    mQuestionDetailData.upvotesCount++;
                    mQuestionDetailData.isUpvotedByCurrentUser=true;
                    mQuestionDetailData.hasCurrentUserVotedThis=true;
                    mTvUpvote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_upvote_pressed), null, null, null);
                    mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_downvote_feed), null, null, null);
                    RequestUtils.votePost(mQuestionDetailData,mUserId);
                }
                // The dislike count changes only when a dislike turned into a like, but both texts
                // are rewritten on every tap.
                mTvDownVote.setText(mQuestionDetailData.downvotesCount+"");

                mTvUpvote.setText("Like");
                // Likes are shown in the followers view: 0 gives "0 Like", 1 "1 Like", 2 "2
                // Likes".
                mTvQuestionFollowers.setText(mQuestionDetailData.upvotesCount > 1 ? mQuestionDetailData.upvotesCount + " Likes" : mQuestionDetailData.upvotesCount + " Like");
                // Broadcasts the new vote flags and both counts on EventBus after every toggle.
                EventBus.getDefault().post(new VoteEvent(mQuestionDetailData.hasCurrentUserVotedThis,mQuestionDetailData.isUpvotedByCurrentUser,mQuestionDetailData.upvotesCount,mQuestionDetailData.downvotesCount));

                break;
            // Three cases by the current vote: a like becomes a dislike (likes -1, dislikes +1,
            // vote sent), a dislike is removed (dislikes -1, unvote sent), and no vote becomes a
            // dislike (dislikes +1, vote sent). hasCurrentUserVotedThis with
            // isUpvotedByCurrentUser false is taken to mean a dislike.
            case R.id.tv_downvote:
                if (mQuestionDetailData == null) break;
                if(mQuestionDetailData.hasCurrentUserVotedThis) {
                    if(mQuestionDetailData.isUpvotedByCurrentUser) {
                        mQuestionDetailData.upvotesCount--;
                        mQuestionDetailData.downvotesCount++;
                        mQuestionDetailData.isUpvotedByCurrentUser=false;
                        mTvUpvote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_upvote_feed), null, null, null);
                        mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_downvote_pressed), null, null, null);
                        RequestUtils.votePost(mQuestionDetailData,mUserId);
                    }
                    else
                    {
                        mQuestionDetailData.downvotesCount--;
                        mQuestionDetailData.isUpvotedByCurrentUser=false;
                        mQuestionDetailData.hasCurrentUserVotedThis=false;
                        mTvUpvote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_upvote_feed), null, null, null);
                        mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_downvote_feed), null, null, null);
                        RequestUtils.unVotePost(mQuestionDetailData,mUserId);
                    }
                    mTvDownVote.setText(""+mQuestionDetailData.downvotesCount);
                    mTvQuestionFollowers.setText(mQuestionDetailData.upvotesCount > 1 ? mQuestionDetailData.upvotesCount + " Likes" : mQuestionDetailData.upvotesCount + " Like");
                }
                else {
                    mQuestionDetailData.hasCurrentUserVotedThis=true;
                    mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_downvote_pressed),null,null,null);
                    // Pre-increment raises the count before it is shown: 2 dislikes display as 3.
                    mTvDownVote.setText(""+(++mQuestionDetailData.downvotesCount));
                    mQuestionDetailData.isUpvotedByCurrentUser=false;
                    RequestUtils.votePost(mQuestionDetailData,mUserId);
                }
                EventBus.getDefault().post(new VoteEvent(mQuestionDetailData.hasCurrentUserVotedThis,mQuestionDetailData.isUpvotedByCurrentUser,mQuestionDetailData.upvotesCount,mQuestionDetailData.downvotesCount));
                break;

            // Opens the picture viewer with mPreviewPicUrl, which is null if no post text has been
            // parsed yet.
            case R.id.iv_preview_only_img:
                intent = new Intent(getActivity(), MultiPurposeActivity.class);
                intent.putExtra("profile_pic_url",mPreviewPicUrl);
                intent.putExtra("activity_type", 6);
                startActivity(intent);
                break;
            case R.id.iv_detail_user_profile:
            case R.id.tv_detail_username:
                // Anonymous posts never open a profile. The connectivity read at the top of
                // onClick decides between opening the profile and showing the alert.
                if (mQuestionDetailData != null && !mQuestionDetailData.quesAnonymous)
                {
                    if (mIsInternetPresent) {
                        Intent userDetails = new Intent(getActivity(), UserProfileActivity.class);
                        userDetails.putExtra("user_type", mQuestionDetailData.userType);
                        userDetails.putExtra("userId", mQuestionDetailData.quesUserId);
                        // CLEAR_TOP reuses a UserProfileActivity already in the back stack,
                        // finishing the activities above it.
                        userDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(userDetails);
                        Flurry.logEvent("user_profile_post_details");

                    }else {
                        AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection",
                                "Please check your internet connection", ("OK"));
                    }
                }
                break;
            // These two views get this listener only in setPostData's non-pinned branch, after a
            // post has loaded, so showAddressMap has data to read.
            case R.id.iv_detail_pinned:
            case R.id.tv_detail_address:
                showAddressMap();
                break;

            case R.id.rr_detail_right_menu:
                showOptionMenu();
                break;

            case R.id.tv_follow:
                // Ignored until the post has loaded.
                if (mQuestionDetailData == null) break;
                followBtnClick();
                // Set on every tap once the post has loaded, even when followBtnClick does nothing
                // or the dialog is cancelled.
                mIsChangedQuestionData=true;
                break;

            case R.id.tv_share:
                if (mQuestionDetailData != null) startShareIntent();
                break;

            case R.id.tv_detail_new_answer:
                // Reloads the whole post and makes setAnswerList scroll to the last answer; the
                // banner and its counter reset at once, before the reply arrives.
                mIsScrollToDown = true;
                requestPostData();
                mTvNewAnswer.setVisibility(View.GONE);
                mNewAnswerCount = 0;
                break;
            // Hands over to the host's reply screen; the casts require the host to be
            // PostDetailActivity.
            case R.id.iv_detail_reply:
                ((PostDetailActivity) getActivity()).init(1);
                ((PostDetailActivity) getActivity()).changeCurrentScreen(1);
                break;
        }
    }

    /**
     * Locality posts open their group by name and id; other posts open the location screen with
     * the post's coordinates. quesLat and quesLon are strings parsed with Double.valueOf, which
     * throws on null or non-numeric values.
     */
    private void showAddressMap()
    {
        Intent intent;
        if (mQuestionDetailData.isLocalityPost) {
            intent = new Intent(getActivity(), GroupDetailActivity.class);
            intent.putExtra("locality_name", mQuestionDetailData.localityName);
            intent.putExtra("locality_id", mQuestionDetailData.localityId);
        }else {
            intent = new Intent(getActivity(),EditLocationActivity.class);
            intent.putExtra("lat", Double.valueOf(mQuestionDetailData.quesLat));
            intent.putExtra("lon", Double.valueOf(mQuestionDetailData.quesLon));
            intent.putExtra("flag", 4);

        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the result code and the request code match and an intent came
        // back.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_POST_ANSWER)
        {
            if (data != null)
            {
                requestPostData();
            }
        }
    }

    /**
     * The owner, compared here case-sensitively, cannot follow their own post, and nothing
     * happens. Unfollowing always asks first; following asks only until the
     * is_show_question_follow_dialog flag is stored, then follows at once.
     */
    private void followBtnClick()
    {
        if(!mUserId.equals(mQuestionDetailData.quesUserId))
        {
            if (mQuestionDetailData.quesHasCurrentUserFollowedThis) {
                showInfoDialog(false, "Unfollow?", "By unfollowing this post, you wont receive notifications of any new comments. Do you want to unfollow?");

            } else {
                if (!preferences.getBoolean("is_show_question_follow_dialog", false)) {
                    showInfoDialog(true, "Follow this post?", "By following this post you will receive notifications of any new comments. Do you want to follow?");
                } else {
                    followQuestion();
                }
            }
        }

    }

    /**
     * Either button on the follow dialog stores the flag, so that dialog is answered at most once;
     * closing it with back or an outside tap runs neither listener, so it will be shown again. OK
     * follows or unfollows according to isFollow.
     */
    private void showInfoDialog(final boolean isFollow, String title, String message)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        AlertDialog dialog=builder.setTitle(title).setMessage(message).
                setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        if (isFollow)
                        {
                            followQuestion();
                            preferences.edit().putBoolean("is_show_question_follow_dialog", true).apply();
                        }
                        else
                        {
                            unfollowQuestion();
                        }
                        dialogInterface.dismiss();
                    }
                }).
                setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                if (isFollow) {
                                    preferences.edit().putBoolean("is_show_question_follow_dialog", true).apply();
                                }
                                dialogInterface.dismiss();
                            }
                        }
                ).create();
        // Lets the device lock while this dialog is visible and the screen is on.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.show();
    }

    /**
     * Changes the local post and the view first, then sends the follow with the current time in
     * milliseconds. Example: 0 followers become "1 Follower", 1 becomes "2 Followers". This writes
     * into mTvQuestionFollowers, the same view that setPostData and the vote handlers fill with
     * likes.
     */
    private void followQuestion()
    {
        mTvFollow.setSelected(true);
        mQuestionDetailData.quesNumFollowers++;
        mTvQuestionFollowers.setText(mQuestionDetailData.quesNumFollowers > 1 ? mQuestionDetailData.quesNumFollowers + " Followers" : mQuestionDetailData.quesNumFollowers + " Follower");
        mQuestionDetailData.quesHasCurrentUserFollowedThis = true;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("question_id", mQuestionDetailData.quesId);
        parameters.put("user_id", mUserId);
        parameters.put("followed_time", "" + System.currentTimeMillis());
        makeJsonRequest(parameters, "https://server.example:8081/welrator_v1/follow/question");
    }

    /**
     * Sends the parameters by POST through VolleyRequest. Errors are only printed, so the changes
     * callers already made on screen stay when a request fails.
     */
    public void makeJsonRequest(Map<String,String> parameters,final String url)
    {
        VolleyRequest request=new VolleyRequest(Request.Method.POST,url ,parameters ,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        System.out.println(response);
                        // Only the delete-question and report-question URLs finish the activity
                        // with RESULT_OK. The match is on the exact URL strings, so they must stay
                        // identical to those in deleteQuestion and reportQuestion. Follow,
                        // unfollow and answer-delete replies are ignored, and so is any reply that
                        // comes after the user has left the screen.
                        if (isAdded() && (url.equalsIgnoreCase("https://server.example:8081/welrator_v1/delete/question") || url.equalsIgnoreCase("https://server.example:8081/welrator_v1/report/question")))
                        {
                            getActivity().setResult(Activity.RESULT_OK , new Intent());
                            getActivity().finish();
                        }

                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
            }
        });
        // Queued under TAG_REQUEST, like the post fetch.
        WelratorApplication.getInstance().addToRequestQueue(request, TAG_REQUEST);
    }

    /**
     * Mirror of followQuestion: 2 followers become "1 Follower", 1 becomes "0 Follower", and no
     * time is sent.
     */
    private void unfollowQuestion()
    {
        mTvFollow.setSelected(false);
        mQuestionDetailData.quesNumFollowers--;
        mTvQuestionFollowers.setText(mQuestionDetailData.quesNumFollowers > 1 ? mQuestionDetailData.quesNumFollowers + " Followers" : mQuestionDetailData.quesNumFollowers + " Follower");
        mQuestionDetailData.quesHasCurrentUserFollowedThis=false;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("question_id", mQuestionDetailData.quesId);
        parameters.put("user_id", mUserId);
        makeJsonRequest(parameters, "https://server.example:8081/welrator_v1/unfollow/question");
    }

    /**
     * EventBus delivers this on the posting thread. Only the text and type of the edited post are
     * copied before the whole header and answer list are redrawn, so a loaded post is required,
     * and because views change the event must be posted from the main thread.
     */
    public void onEvent(Question question)
    {
        mQuestionDetailData.quesText=question.quesText;
        mQuestionDetailData.type=question.type;
        setPostData();
    }

    /**
     * Fetches the post with a single attempt. A body whose status is "fail", in any case, shows
     * the deleted-or-reported message; any other body is rendered and the options menu is rebuilt
     * so it can reflect the loaded post. Network errors also end in showInfo.
     */
    public void makeRequestQuestionData(String url)
    {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.e("question", response.toString());
                        Gson gson = new GsonBuilder().create();
                        // The parsed object replaces the whole post, including the local vote and
                        // follow state.
                        mQuestionDetailData = gson.fromJson(response.toString(), Question.class);
                        mPbQuestionDetails.setVisibility(View.GONE);
                        //set rr_right menu visible after loading
                        mRrRightMenu.setVisibility(View.VISIBLE);
                        if (mQuestionDetailData.status != null && mQuestionDetailData.status.equalsIgnoreCase("fail")) {
                            showInfo(0);
                        } else {
                            setPostData();
                            if (isAdded())
                            {
                                getActivity().invalidateOptionsMenu();
                            }
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                VolleyLog.d("Tag", "Error: " + error.getMessage());
                showInfo(1);
            }
        });

        // 10 second timeout, zero retries, default backoff multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis
                (10L), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(req, TAG_REQUEST);
    }

    /**
     * The flag is not read; the message depends only on current connectivity, so a request error
     * while online shows the deleted-or-reported text. Hides the header panel, the list, the menu,
     * the avatar and the reply button.
     */
    private void showInfo(int flag_setText) {

        if (!isAdded())
            return;

        mllQuestionDetail.setVisibility(View.GONE);
        mPbQuestionDetails.setVisibility(View.GONE);
        if (Utils.isConnectedToInternet(getActivity())) {
            mTvAnswerAvailability.setText("Oops, seems like this post has been deleted or got reported. ");
        } else {
            mTvAnswerAvailability.setText("Please check your internet connectivity.");
        }
        mAnswerList.setVisibility(View.GONE);
        mTvAnswerAvailability.setVisibility(View.VISIBLE);

        mRrRightMenu.setVisibility(View.GONE);
        mIvUserProfilePic.setVisibility(View.GONE);
        mIvReply.setVisibility(View.GONE);
    }

    /**
     * Renders the loaded post in order: follow state, like and dislike counts and icons, the
     * owner-dependent Edit or Message button, the typed post text and preview, author avatar and
     * name, comment count, and finally the answers. Returns early when detached, because it needs
     * resources and the activity.
     */
    private void setPostData() {

        if(!isAdded())
        {
            return;
        }

        if(mQuestionDetailData.quesHasCurrentUserFollowedThis)
            mTvFollow.setSelected(true);
        else
            mTvFollow.setSelected(false);
        // Likes again go into the followers view, with the same singular and plural wording as the
        // vote handlers.
        mTvQuestionFollowers.setText(mQuestionDetailData.upvotesCount>1 ? mQuestionDetailData.upvotesCount + " Likes" : mQuestionDetailData.upvotesCount + " Like");
        // Formatted up front but shown only for non-pinned posts.
        String dateText = Utils.dateFormatter(mQuestionDetailData.quesCreationTime, mQuestionDetailData.time_ago);
        //showing pinned post cross the option menu and date and make address clickable
        if (mQuestionDetailData.isQuestionPinned)
        {
            // Pinned posts hide the date and menu and get no address or pin listener in this
            // branch, so tapping those views opens nothing unless an earlier render set one.
            mTvDateTime.setVisibility(View.GONE);
            mTvAddress.setText(" Pinned");
            mRrRightMenu.setVisibility(View.INVISIBLE);
            mIvPinned.setBackgroundResource(R.drawable.ic_pinned);
        } else {
            if (mQuestionDetailData.isLocalityPost)
            {
                mIvPinned.setBackgroundResource(R.drawable.group_icon);
                mTvAddress.setText(" " + mQuestionDetailData.localityName);
            } else
            {
                mIvPinned.setBackgroundResource(R.drawable.globe_icon);
                mTvAddress.setText(" " + mQuestionDetailData.quesAddress);
            }
            // Navigation to the map or group through onClick is enabled only in this branch.
            mTvAddress.setOnClickListener(this);
            mIvPinned.setOnClickListener(this);
            mRrRightMenu.setVisibility(View.VISIBLE);
            mTvDateTime.setVisibility(View.VISIBLE);
            mTvDateTime.setText(dateText);
        }

        mTvDownVote.setText(mQuestionDetailData.downvotesCount+"");

        mTvUpvote.setText("Like");
        boolean hasCurrentUserVotedThis = mQuestionDetailData.hasCurrentUserVotedThis;
        boolean isUpvotedByCurrentUser = mQuestionDetailData.isUpvotedByCurrentUser;
        // Icon rules: a like presses the like icon; otherwise the dislike icon is pressed exactly
        // when a vote exists, which then must be a dislike.
        if(isUpvotedByCurrentUser) {
            mTvUpvote.setSelected(true);
            mTvUpvote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_upvote_pressed), null, null, null);
            mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_downvote_feed),null,null,null);
        }
        else {
            mTvUpvote.setSelected(false);
            mTvUpvote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_post_upvote_feed),null,null,null);
            mTvDownVote.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(hasCurrentUserVotedThis ? R.drawable.ic_post_downvote_pressed : R.drawable.ic_post_downvote_feed),null,null,null);
        }

        // The owner sees Edit and everyone else Message; the ownership test is case-sensitive
        // here.
        if (mUserId.equals(mQuestionDetailData.quesUserId))
        {
            mMessage.setText("Edit");
            mMessage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.edit_feed_selector), null, null, null);
        }else
        {
            mMessage.setText("Message");
            mMessage.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.message_feed_selector), null, null, null);
        }

        // The listener reads mQuestionDetailData when tapped, so after a reload it acts on the
        // newest post. Message does nothing for anonymous posts.
        mMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mUserId.equals(mQuestionDetailData.quesUserId) )
                {
                    Utils.startPostEditActivity(getActivity(),mQuestionDetailData);
                }else
                {
                    if (!mQuestionDetailData.quesAnonymous) {
                        Utils.startMessageActivity(getActivity(),mQuestionDetailData.quesUserId,mQuestionDetailData.quesUserName,mQuestionDetailData.quesUserPicUrl,mQuestionDetailData.userType);
                    }
                }
            }
        });

        // setQuestionData sets mPreviewPicUrl and the post text before the preview is laid out.
        setQuestionData(mQuestionDetailData);
        Utils.setPostPreview(getActivity(),mQuestionDetailData,mFlPreview,mIvPreview,mIvPreviewIcon,mTvPreviewHeading,mTvPreviewDescription,mllPreview,
        mPbImageLoader,imageLoader);
        mTvQuestion.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                copyText(mTvQuestion);
                // false leaves the long click unconsumed, so the view's own long-click handling
                // still runs after the copy.
                return false;
            }
        });

        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();
        // Anonymous posts show the default picture and the name "Someone".
        if (mQuestionDetailData.quesAnonymous)
        {
            imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, mIvUserProfilePic, options);
            mTvUserName.setText("Someone");
        }else
        {
            String questionProfilePic = mQuestionDetailData.quesUserPicUrl;
            // A non-empty picture URL is loaded with "?type=small" appended; the owner's own
            // picture uses the options without cache, others the cached options. An empty or null
            // URL falls back to the default picture.
            if (!TextUtils.isEmpty(questionProfilePic)) {
                if (mQuestionDetailData.quesUserId.equalsIgnoreCase(mUserId)) {
                    imageLoader.displayImage(questionProfilePic + "?type=small", mIvUserProfilePic, ImageUtils.getDisplayImageOptionWithoutCache());
                } else {
                    imageLoader.displayImage(questionProfilePic + "?type=small", mIvUserProfilePic, options);
                }
            } else {
                imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, mIvUserProfilePic, options);

            }
            mTvUserName.setText(mQuestionDetailData.quesUserName);
        }

        String noOfAnswer=mQuestionDetailData.quesNumAnswers + Utils.getCommentText(mQuestionDetailData.quesNumAnswers);
        // The no-answer message appears only when there are zero answers and the viewer is not the
        // author; otherwise it is kept invisible.
        if(mQuestionDetailData.quesNumAnswers==0&&!mQuestionDetailData.quesUserId.equalsIgnoreCase(mUserId))
        {
            mNoCommentMsg.setText(getResources().getString(R.string.no_answer_msg));
            mNoCommentMsg.setVisibility(View.VISIBLE);
        }else
        {
            mNoCommentMsg.setVisibility(View.INVISIBLE);
        }
        mTvAnswerNumber.setText("" + noOfAnswer);

        // Last step, so the answer list is set after the header is complete.
        setAnswerList(mQuestionDetailData);
    }

    /**
     * type must be the exact name of a Utils.Type constant; Enum.valueOf throws for any other
     * string or for null. For the listed types quesText holds JSON that Gson parses into
     * QuestionText, and the post text is hidden when it is non-empty and
     * Utils.isPreviewUrlAndTextEqual reports it matches the preview.
     */
    private void setQuestionData(Question data)
    {
        Utils.Type type = Utils.Type.valueOf(data.type);

        switch (type)
        {
            case REVIEW:
                Gson gson = new GsonBuilder().create();
                final QuestionText text = gson.fromJson(data.quesText, QuestionText.class);
                mPreviewPicUrl=text.previewPicUrl;
                mllRating.setVisibility(View.VISIBLE);
                mTvQuestion.setText(text.text);
                // The integer rating is shown with ".0"; 2 or less is red, exactly 3 amber, higher
                // green. Example: 4 shows "4.0" on green.
                mTvRating.setText(text.rating+".0");
                if(text.rating<=2)
                    mTvRating.setBackgroundColor(Color.RED);
                else if (text.rating==3)
                {
                    mTvRating.setBackgroundColor(Color.parseColor("#FFC107"));
                }
                else
                {
                    mTvRating.setBackgroundColor(Color.parseColor("#399e52"));
                }

                mTvRatingAbout.setText(", "+text.review_about);
                if(!TextUtils.isEmpty(text.text)&&Utils.isPreviewUrlAndTextEqual(text))
                {
                    mTvQuestion.setVisibility(View.GONE);
                }else
                {
                    mTvQuestion.setVisibility(View.VISIBLE);
                }
                break;

            case EVENT:
                Gson eventGson = new GsonBuilder().create();
                final QuestionText eventText = eventGson.fromJson(data.quesText, QuestionText.class);
                mPreviewPicUrl=eventText.previewPicUrl;
                mllEvent.setVisibility(View.VISIBLE);
                mTvQuestion.setText(eventText.text);
                // Both the view-map link and the location text open the venue using this parsed
                // event text's coordinates.
                mTvEventTime.setText(Utils.getTime(eventText.time));
                mTvEventLocation.setText(eventText.address);
                mTvViewMap.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showEventVenue(eventText);
                    }
                });
                mTvEventLocation.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        showEventVenue(eventText);
                    }
                });
                if(!TextUtils.isEmpty(eventText.text)&&Utils.isPreviewUrlAndTextEqual(eventText))
                {
                    mTvQuestion.setVisibility(View.GONE);
                }else
                {
                    mTvQuestion.setVisibility(View.VISIBLE);
                }
                break;

            case QUERY:
            case NEWS:
            case GOSSIP:
            case MISCELLANEOUS:
                Gson gsonQuery = new GsonBuilder().create();
                final QuestionText postText = gsonQuery.fromJson(data.quesText, QuestionText.class);
                mPreviewPicUrl=postText.previewPicUrl;
                mTvQuestion.setText(postText.text);
                if(!TextUtils.isEmpty(postText.text)&&Utils.isPreviewUrlAndTextEqual(postText))
                {
                    mTvQuestion.setVisibility(View.GONE);

                }else
                {
                    mTvQuestion.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Other types show quesText as it is, without parsing.
                mTvQuestion.setText(data.quesText);
                break;
        }


    }

    /**
     * Opens the location screen in the same mode (flag 4) as showAddressMap uses for non-locality
     * posts; the lat and lon strings must be numeric.
     */
    private void showEventVenue(QuestionText eventText) {
        Intent intent = new Intent(getActivity(),EditLocationActivity.class);
        intent.putExtra("lat", Double.valueOf(eventText.lat));
        intent.putExtra("lon", Double.valueOf(eventText.lon));
        intent.putExtra("flag", 4);
        startActivity(intent);
    }

    /**
     * Copies only the selected range [selectionStart, selectionEnd), or the whole text when nothing
     * is selected (-1, as in a text view that is not selectable). Below Honeycomb the legacy text
     * clipboard is used, because ClipData is unavailable there.
     */
    public void copyText(TextView textView)
    {
        String stringExtracted = textView.getText().toString();
        Log.e("String Extracted 1", stringExtracted);

        int startIndex = textView.getSelectionStart();
        int endIndex = textView.getSelectionEnd();

        // A negative start means no selection, so the whole text is kept.
        if (startIndex >= 0)
            stringExtracted = stringExtracted.substring(startIndex, endIndex);

        Log.e("String Extracted 2", stringExtracted);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(stringExtracted);
        }else
        {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", stringExtracted);
            clipboard.setPrimaryClip(clip);
        }
    }


    /**
     * Points mAnswers at the answers of the given post and passes that list to the adapter. The
     * availability label is only hidden here, never shown. With the header at position 0, answers
     * fill positions 1 to size, so scrolling to size lands on the last answer: 3 answers scroll to
     * position 3.
     */
    private void setAnswerList(Question questionDetailData)
    {
        mAnswers = questionDetailData.Answers;
        mAnswerAdapter.notifyDataSetChanged(mAnswers);
        if (!mAnswers.isEmpty())
            mTvAnswerAvailability.setVisibility(View.GONE);
        if (mIsScrollToDown)
        {
            mAnswerList.smoothScrollToPosition(mAnswers.size());
            mIsScrollToDown = false;
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart runs each time the screen returns, but unregistering happens only in onDestroy,
        // so the check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An answer already in the list (same id) was edited and replaces its row. Otherwise the
     * event carries a new one, which is appended, and the count rises by one.
     */
    public void onEvent(CommentEvent event)
    {
        Log.e("on comment","commedhfhdfdfdsfhdhf ");
        // Linear search comparing answer ids with exact equals.
        for (int i = 0; i < mAnswers.size(); i++) {
            if (mAnswers.get(i).ansId.equals(event.getAnswer().ansId)) {
                mAnswers.set(i, event.getAnswer());
                // An edit changes no count, so the method returns right after refreshing the row.
                mAnswerAdapter.notifyDataSetChanged();
                return;
            }
        }
        mAnswerAdapter.addItem(event.getAnswer());
        mNoCommentMsg.setVisibility(View.INVISIBLE);
        // Pre-increment raises the stored count before formatting: 4 answers become 5 on screen.
        String noOfAnswer=(++mQuestionDetailData.quesNumAnswers) + Utils.getCommentText(mQuestionDetailData.quesNumAnswers);
        mTvAnswerNumber.setText("" + noOfAnswer);
    }

    public void notifyDataChanged()
    {

    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onStart, so events keep arriving while the fragment is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Confirms deleting one answer. On Yes the request is sent, the answer is removed from the
     * given list and the list is redrawn from mQuestionDetailData.Answers, so the row disappears
     * at once only when the caller passes that same list. The post is then marked changed,
     * AddComment(-1) is posted on EventBus and the comment count drops by one.
     */
    public void confirmationDialog(final List<Answer> answers, final Answer answer)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle("Delete Answer");

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure you want to delete this answer?");
        alertDialogBuilder.setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteAnswer(answer);
                answers.remove(answer);
                setAnswerList(mQuestionDetailData);
                mIsChangedQuestionData=true;
                EventBus.getDefault().post(new AddComment(-1));
                int commentCount=--mQuestionDetailData.quesNumAnswers;
                // Example: 3 comments become "2 Comments", 2 become "1 Comment".
                mTvAnswerNumber.setText(commentCount + Utils.getCommentText(commentCount));

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
