/*
 * Shows a paged feed of posts in a ListView, either the signed-in user's home feed, a locality's
 * feed or a profile's posts, chosen by the fragment arguments. getUrl builds the request for each
 * mode, makeRequestQuestionFeedData fetches it with Volley and parses the JSON array with Gson
 * into Question objects, and the response handler hands them to FeedsAdapter and updates the empty
 * message and the loaders. Scrolling to the footer fetches the next page using the last loaded
 * post's creation time, while pulling down at the top or tapping the new-posts banner fetches from
 * the start. EventBus events and a local broadcast keep the shown posts and the new-post count in
 * step with other screens.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.MultiPostsActivity;
import in.welrator.adapter.FeedsAdapter;
import in.welrator.data.Question;
import in.welrator.data.cacheddata.OfflineDataStorage;
import in.welrator.events.AddComment;
import in.welrator.events.DeletePost;
import in.welrator.events.VoteEvent;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class FeedFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code used when onClick starts MultiPostsActivity; onActivityResult acts only on
     * results that carry this code.
     */
    public static int REQUEST_CODE_QUESTION_DETAILS = 3;
    /**
     * Static flag read in onResume: when it is true, the feed is requested again from the start
     * and the flag is cleared.
     */
    public static boolean sIsLocationUpdate;
    /**
     * Tag under which every feed request is added to WelratorApplication's request queue.
     */
    private String TAG_REQUEST = "tag_json_arry";

    @Bind(R.id.lv_feed_list)
    ListView questionFeed;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.iv_feed_post_question)
    ImageView postQuestion;
    @Bind(R.id.tv_feed_new_question)
    TextView mTvNewQuestion;
    @Bind(R.id.sv_feed_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.questionfeedbacktxt)
    TextView noQuestionFeed;
    private String userId;
    /**
     * True while a next-page request is in flight, so the scroll listener sends only one at a
     * time.
     */
    private boolean isLoading;
    /**
     * Loader row shown below the list while a next-page request runs.
     */
    private ViewGroup footer;
    /**
     * Holds only the posts from the most recent response, not every page shown; its last item
     * supplies the from_time of the next page.
     */
    private ArrayList<Question> questionFeedDataList = null;
    private FeedsAdapter questionFeedAdapter;
    /**
     * Set when the new-posts banner is tapped; the next successful response scrolls to the top and
     * clears it.
     */
    private boolean mIsScrollToTop;
    /**
     * Number of NEW_QUESTION_POSTED broadcasts since the banner was last cleared by a tap or a
     * pull-to-refresh.
     */
    private int mNewQuestionCount;

    // refers to locality.
    private boolean mIsLocalityFeed;
    private String mLocalityName;
    private String mLocalityId;

    /**
     * Profile mode: requests go to the URL passed in the arguments instead of a fixed feed
     * endpoint.
     */
    private boolean mIsUserFeed;
    private String mProfileUserId;
    private String mRequestUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.questionfeed_screen, container, false);
        // Fills the @Bind fields from the inflated view; onViewCreated and later callbacks rely on
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The footer is added before setAdapter is called below, which ListView requires on older
        // platform versions, and it starts hidden until a next page is requested.
        footer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.feedfooterloader, questionFeed, false);
        questionFeed.addFooterView(footer);
        footer.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            //this is used in inside locality.
            mIsLocalityFeed = bundle.getBoolean("is_locality_feed");
            if (mIsLocalityFeed) {
                mLocalityId = bundle.getString("locality_id");
                mLocalityName = bundle.getString("locality_name");
            }
            mIsUserFeed = bundle.getBoolean("is_user_feed");
            if (mIsUserFeed) {
                mProfileUserId = bundle.getString("profile_user_id");
                mRequestUrl = bundle.getString("request_url");
                // userId is read in onCreate with a default of -1, so it is already set when this
                // comparison runs.
                if (!userId.equalsIgnoreCase(mProfileUserId)) {
                    postQuestion.setVisibility(View.GONE); // do not show FAB other people's profile
                }
            }
        }
        questionFeedDataList = new ArrayList<>();
        // The adapter gets its own empty list, so later reassignments of questionFeedDataList
        // don't reach it; posts reach the adapter only through notifyDataChanged.
        questionFeedAdapter = new FeedsAdapter(this, new ArrayList<Question>(questionFeedDataList), userId);
        questionFeed.setScrollingCacheEnabled(false);
        questionFeed.setAnimationCacheEnabled(false);
        questionFeed.setAdapter(questionFeedAdapter);
        postQuestion.setOnClickListener(this);

        // Pull-to-refresh starts off; the scroll listener turns it on only while the list sits at
        // its very top.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                if (Utils.isConnectedToInternet(getActivity())) {
                    // Uses the same from_time as the first load in requestFeedData, not a page
                    // cursor, so the feed is fetched again from its first page.
                    String url = getUrl("-1");
                    // No centre bar here, because the swipe spinner already shows progress;
                    // isUpdate is true.
                    makeRequestQuestionFeedData(url, false, true);
                    mTvNewQuestion.setVisibility(View.GONE);
                    mNewQuestionCount = 0;
                    Log.d("Swipe", "Refreshing Number");
                    // The spinner is stopped after a fixed 2000 ms rather than when the response
                    // arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 2000);
                } else {
                    AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection",
                            "Please check your internet connection", "OK");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        questionFeed.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (questionFeed != null && questionFeed.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = questionFeed.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = questionFeed.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
                // Any scroll past the first row turns refresh off, even if the check above passed.
                if (firstVisibleItem > 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
                // Paging needs at least two posts in the latest response; with one or none, no
                // next page is requested.
                if (questionFeedDataList.size()>1) {
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    // totalItemCount includes the footer, so this holds when the footer row comes
                    // into view. isLoading stops repeated onScroll calls from sending the same
                    // request; it is cleared in onResponse and onErrorResponse.
                    if (lastVisibleItem == totalItemCount && !isLoading) {
                        if (totalItemCount == lastVisibleItem) {
                            isLoading = true;
                            // For example, if the last post of the latest page has
                            // quesCreationTime 1500, the next request carries from_time=1500 and
                            // records=10.
                            Question questionFeedData = questionFeedDataList.get(questionFeedDataList.size() - 1);
                            String url = getUrl(questionFeedData.quesCreationTime + "");
                            footer.setVisibility(View.VISIBLE);
                            // load the next page: no center progress bar (the footer loader is shown instead)
                            // and isUpdate = false, so the footer is hidden once the request finishes
                            makeRequestQuestionFeedData(url, false, false);
                        }
                    }
                }
            }
        });
        mTvNewQuestion.setOnClickListener(this);
        requestFeedData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QUESTION_DETAILS) {
            if (mProfileUserId != null && mProfileUserId.equalsIgnoreCase(userId)) {
                // refresh user profile page if post is deleted.
                UserProfileFragment.sRefreshData = true;
            }
        }
    }

    /**
     * Called through EventBus, which routes events to onEvent methods by their parameter type. If
     * a post was opened from this list (clickedPostData is set), the event's post replaces that
     * post's data. Otherwise it is treated as a newly created post: it is added, and the list
     * scrolls to the top 100 ms later.
     */
    public void onEvent(Question post) {
        if (questionFeedAdapter.clickedPostData != null) {
            questionFeedAdapter.updatePostData(post);
        } else {
            questionFeedAdapter.addNewPost(post);
            showMsg();
            //since new question is added, so lets scroll to top
            questionFeed.postDelayed(new Runnable() {
                @Override
                public void run() {
                    questionFeed.smoothScrollToPosition(0);
                }
            }, 100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check lets onStart run again after onStop without registering twice, because
        // unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Copies the vote state from the event onto the post last opened from this list, then redraws
     * the rows.
     */
    public void onEvent(VoteEvent event) {
        Question data = questionFeedAdapter.clickedPostData;
        data.hasCurrentUserVotedThis = event.hasCurrentUserVotedThis;
        data.isUpvotedByCurrentUser = event.isUpvotedByCurrentUser;
        data.upvotesCount = event.upvotesCount;
        data.downvotesCount = event.downvotesCount;
        questionFeedAdapter.notifyDataSetChanged();
    }

    public void onEvent(DeletePost deletePost) {
        // The event's content is not read; the adapter's removePost takes no argument.
        questionFeedAdapter.removePost();
    }

    public void onEvent(AddComment comment) {
        Log.e("comment count", "============ " + comment);
        // Adds the event's getComment value to the opened post's answer count; for example, 4
        // answers and a value of 1 give 5.
        questionFeedAdapter.clickedPostData.quesNumAnswers = questionFeedAdapter.clickedPostData.quesNumAnswers + comment.getComment();
        questionFeedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Releases both the EventBus registration from onStart and the receiver from onCreate, so
        // events and broadcasts keep reaching the fragment until it is destroyed, not only while
        // its view exists.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void requestFeedData() {
        String url = getUrl("-1");
        // The cached feed under the key data_feed is read before the connection check but used
        // only when offline; online, the network load shows the centre progress bar.
        Object offlineData = OfflineDataStorage.readObject(getActivity(), "data_feed");
        if (Utils.isConnectedToInternet(getActivity())) {
            makeRequestQuestionFeedData(url, true, true);
        } else if (!Utils.isConnectedToInternet(getActivity()) && offlineData != null) {
            questionFeedDataList = (ArrayList<Question>) offlineData;
            questionFeedAdapter.notifyDataChanged(questionFeedDataList, true);
            showMsg();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sIsLocationUpdate) {
            //as location has been changed so lets request new data.
            requestFeedData();
            sIsLocationUpdate = false;
        }
    }

    public void showMsg() {
        // isAdded guards getActivity and getResources, which need the fragment attached, because
        // responses can arrive after it has been detached.
        if (isAdded()) {
            if (questionFeedAdapter != null) {
                // The empty message depends on the adapter's count, not on the latest response, so
                // an empty next page alone does not show it.
                if (questionFeedAdapter.getCount() == 0) {
                    noQuestionFeed.setVisibility(View.VISIBLE);
                    SharedPreferences pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
                    // The is_business_app preference picks which empty-feed text is shown.
                    boolean isBusinessAccount = pref.getBoolean("is_business_app", false);
                    if (isBusinessAccount) {
                        noQuestionFeed.setText("Hey! No post related to your business yet. Please add more search keywords or wait until someone posts anything.");
                    } else {
                        noQuestionFeed.setText(getResources().getText(R.string.no_feed_msg));
                    }

                } else {
                    noQuestionFeed.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get the user id
        SharedPreferences pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);

        // Falls back to -1 when no user id is stored, and that value then goes into every request
        // URL.
        userId = pref.getString("User_id", "-1");
        // to get notified with a broadcast receiver that new question is added.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("NEW_QUESTION_POSTED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a fragment whose view fields are not set; stopping the refresh
        // keeps the spinner from running while paused.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast adds one; for example, after one the banner reads 1 New Post, and
            // after three it reads 3 New Posts.
            ++mNewQuestionCount;
            mTvNewQuestion.setVisibility(View.VISIBLE);
            mTvNewQuestion.setText(mNewQuestionCount > 1 ? mNewQuestionCount + " New Posts" : mNewQuestionCount + " New Post");
            if (getActivity() instanceof HomeActivity) {
                // HomeActivity.counter is lowered by one but never below zero, and the options
                // menu is rebuilt so it can show the new value.
                HomeActivity.counter = HomeActivity.counter > 0 ? HomeActivity.counter - 1 : HomeActivity.counter;
                getActivity().invalidateOptionsMenu();
            }
        }
    };

    private void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The centre bar is always hidden. The footer is hidden only after a next-page load, where
     * isUpdate is false. The footer keeps its row either way; GONE would lay the list out again
     * and call onScroll, which after a failed page would ask for it again at once.
     */
    private void hideProgressDialog(boolean isUpdate) {
        progressBar.setVisibility(View.GONE);
        if (!isUpdate) {
            footer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isShowProgressBar only controls the centre bar at the start. isUpdate is passed to the
     * adapter with the parsed posts, and to hideProgressDialog when the request ends, whether it
     * succeeds or fails.
     */
    private void makeRequestQuestionFeedData(String url, boolean isShowProgressBar, final boolean isUpdate) {
        if (isShowProgressBar) {
            showProgressDialog();
        }
        Log.e("url", url);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("feed", response.toString());

                        Gson gson = new GsonBuilder().create();
                        // Gson maps the whole response array onto Question[] in one pass.
                        List<Question> questionFeedDatas = Arrays.asList(gson.fromJson(response.toString(), Question[].class));
                        // Copied into an ArrayList because Arrays.asList returns a fixed-size
                        // list.
                        questionFeedDataList = new ArrayList<>(questionFeedDatas);
                        questionFeedAdapter.notifyDataChanged(questionFeedDataList, isUpdate);
                        //comes here after the new posts banner was tapped,
                        //so lets scroll to the top.
                        if (mIsScrollToTop) {
                            questionFeed.smoothScrollToPosition(0);
                            mIsScrollToTop = false;
                        }
                        isLoading = false;
                        showMsg();
                        hideProgressDialog(isUpdate);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Tag", "Error: " + error.getMessage());
                // Cleared on failure too, so scrolling to the footer can request the same page
                // again.
                isLoading = false;
                hideProgressDialog(isUpdate);
            }
        });
        // Adding request to request queue
        WelratorApplication.getInstance().addToRequestQueue(req, TAG_REQUEST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feed_new_question:
                // Reloads from the first page, and mIsScrollToTop makes the response handler
                // scroll to the top. When offline with cached data, the cache is shown and the
                // flag stays set until a later response.
                requestFeedData();
                mIsScrollToTop = true;
                mTvNewQuestion.setVisibility(View.GONE);
                mNewQuestionCount = 0;
                break;

            case R.id.iv_feed_post_question:
                Bundle extras = new Bundle();
                Intent intent = new Intent(getActivity(), MultiPostsActivity.class);
                extras.putString("question_type", "MISCELLANEOUS");
                // The locality extras are sent from the home and profile feeds too, where they are
                // false and null.
                extras.putBoolean("is_locality_feed", mIsLocalityFeed);
                extras.putString("locality_id", mLocalityId);
                extras.putString("locality_name", mLocalityName);
                intent.putExtras(extras);
                startActivityForResult(intent, REQUEST_CODE_QUESTION_DETAILS);
                break;
        }
    }

    /**
     * fromTime is -1 for the first page, or the last post's creation time for later pages. The
     * locality check comes first, so a fragment given both flags builds the locality URL. Every
     * URL asks for 10 records; for example, userId 42 and fromTime -1 on the home feed give
     * user_id=42&from_time=-1&records=10.
     */
    public String getUrl(String fromTime) {
        String url;
        if (mIsLocalityFeed) {
            url = "https://production.welrator.example:8081/welrator_v1/group/feed?group_id=" + mLocalityId + "&user_id=" + userId + "&from_time=" + fromTime + "&records=10";
        } else if (mIsUserFeed) {
            //this contains api host url.
            url = mRequestUrl + "?user_id=" + mProfileUserId + "&current_user_id=" + userId + "&from_time=" + fromTime + "&records=10";
        } else {
            url = "https://production.welrator.example:8081/welrator_v1/user/feed?user_id=" + userId + "&from_time=" + fromTime + "&records=10";
        }
        return url;
    }
}
