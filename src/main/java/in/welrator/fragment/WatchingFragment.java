/*
 * Shows the user's followed questions in a list. It loads them from the server in pages of 50, and
 * shows a cached list when offline. onViewCreated sets up the adapter, a footer loader and a
 * scroll listener, then starts the first load. The scroll listener asks for each next page,
 * starting from the last loaded question's followedTime. Both kinds of load go through
 * makeRequestWatchingQuestionData, whose callbacks replace questionDataList, hand it to the
 * adapter, and clear isLoading and the indicators. All requests share one tag, so onPause cancels
 * them together and onResume repeats a first load that was cut short.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.WatchingAdapter;
import in.welrator.data.Question;
import in.welrator.data.cacheddata.OfflineDataStorage;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchingFragment extends Fragment{


    @Bind(R.id.lv_feed_list)ListView lvFollowing;
    @Bind(R.id.progressBar)ProgressBar pbFollowing;
    @Bind(R.id.questionfeedbacktxt) TextView txtNoQuestion;

    @Bind(R.id.iv_feed_post_question) ImageView postQuestionBtn;

    @Bind(R.id.sv_feed_swipe)SwipeRefreshLayout swipeRefreshLayout;
    private WatchingAdapter watchingAdapter;
    private String userId;
    /**
     * onActivityResult checks this request code; a screen started with it that returns RESULT_OK
     * triggers a reload.
     */
    public static final int REQUEST_WATCHING = 5;
    private SharedPreferences pref;
    /**
     * Each response replaces this list, so it holds only the latest page, or the cached list when
     * offline. Paging reads its last element.
     */
    private ArrayList<Question> questionDataList = new ArrayList<>();
    private String url;
    private boolean isLoading;
    /**
     * Set in onPause when the first-load progress bar was showing, so that onResume knows to
     * reload.
     */
    private boolean isFirstLoadCancelled;
    private ViewGroup footer;
    /**
     * Every request this fragment queues uses this tag, including makeJsonRequest, so one
     * cancelPendingRequests call in onPause drops them all.
     */
    private String TAG_REQUEST = "watching_question_data";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.questionfeed_screen, container, false);
        ButterKnife.bind(this, rootView);
        // The questionfeed_screen layout brings a swipe gesture and a post button; this screen
        // turns both off.
        swipeRefreshLayout.setEnabled(false);
        postQuestionBtn.setVisibility(View.GONE);
        return rootView ;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = getActivity().getSharedPreferences(Constant.APP_PREF, Context.MODE_PRIVATE);
        // Falls back to "1" when no user id is stored, and that value then goes into every request
        // URL and into the adapter.
        userId = pref.getString(Constant.USER_ID, "1");

        // The list is passed as parent only to get list layout params; attachToRoot is false
        // because addFooterView adds the footer.
        footer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.feedfooterloader, lvFollowing, false);
        footer.setVisibility(View.GONE);
        // Added before setAdapter, which older ListView versions require for footers.
        lvFollowing.addFooterView(footer);
        pbFollowing.setVisibility(View.INVISIBLE);

        txtNoQuestion.setVisibility(View.INVISIBLE);
        watchingAdapter = new WatchingAdapter(this, questionDataList, userId, getActivity());
        lvFollowing.setAdapter(watchingAdapter);
        lvFollowing.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Paging needs at least two questions loaded; with zero or one the listener does
                // nothing.
                if (questionDataList.size() > 1) {

                    // totalItemCount includes the footer row. With 50 adapter rows plus the footer
                    // (51), a first visible row of 45 with 6 visible gives 51, so the next page is
                    // requested.
                    final int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    // isLoading stops repeat requests while the list rests at the bottom. The
                    // request's answer or error, or onPause, clears it.
                    if (!isLoading && (totalItemCount == lastVisibleItem)) {
                        isLoading  = true;

                        // load the next page starting after the last followed question
                        Question questionData = questionDataList.get(questionDataList.size() - 1);
                        // Same endpoint as the first load, but from_time is the last question's
                        // followedTime instead of -1. This local url shadows the field, which
                        // keeps the first-load URL.
                        String url = "https://api.question-feed.example:8081/welrator_v1/user/followed/questions?" +
                                "user_id=" + userId + "&from_time=" + questionData.followedTime + "&" +
                                "records=50";

                        footer.setVisibility(View.VISIBLE);
                        makeRequestWatchingQuestionData(url, false);
                    }
                }
            }
        });
        // Runs last, after the adapter exists, because the response callbacks use watchingAdapter.
        requestWatchedQuestion();
    }

    private void requestWatchedQuestion() {

        boolean isInternetPresent = Utils.isConnectedToInternet(getActivity());
        // Used only on the offline path below; when it is null, the screen stays empty and shows
        // no message.
        Object offlineData = OfflineDataStorage.readObject(getActivity(), Constant.WATCHED_QUESTION_FILE);

        if (isInternetPresent){

            // The bar's visibility also tells onPause that a first load is in flight.
            showProgressDialog();
            url = "https://api.question-feed.example:8081/welrator_v1/user/followed/questions?" +
                    "user_id=" + userId + "&from_time="+-1+"&" +
                    "records=50";

            makeRequestWatchingQuestionData(url, true);

        } else {

            if (!Utils.isConnectedToInternet(getActivity()) && offlineData != null) {

                // The cached object is cast and used as the list directly, and isUpdate true
                // passes it to the adapter as a first load.
                questionDataList = (ArrayList<Question>) offlineData;
                watchingAdapter.notifyDataChanged(questionDataList, true);
                showMsg();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from the first page for request code 5 and RESULT_OK: a post deleted or reported
        // on the detail screen, or edited in its editor (which returns no intent).
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_WATCHING ){
            requestWatchedQuestion();
        }
    }

    /**
     * isUpdate is true for the first load and false for next pages; it reaches the adapter
     * unchanged.
     */
    public void makeRequestWatchingQuestionData(String url, final boolean isUpdate) {


        System.out.println("++++++++++++++++++++++++++++++" + url);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        System.out.println("++++++++++++++++++++++++++++++" + response);

                        Gson gson = new GsonBuilder().create();
                        // Gson maps the whole array to Question objects. Arrays.asList gives a
                        // fixed-size list, so it is copied into an ArrayList below.
                        List<Question> questionDatas = Arrays.asList(gson.fromJson(response.toString(), Question[].class));

                        // This replaces the list rather than appending to it. After a next page,
                        // questionDataList holds just that page, and the next scroll pages from
                        // its last question.
                        questionDataList = new ArrayList<>(questionDatas);

                        watchingAdapter.notifyDataChanged(questionDataList, isUpdate);

                        showMsg();
                        isLoading = false;
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Tag", "Error: " + error.getMessage());
                // A failed page is not retried here; clearing isLoading lets a later scroll to the
                // bottom ask again.
                isLoading = false;
                hideProgressDialog();
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(req, TAG_REQUEST);
    }


    private void showMsg(){
        System.out.println(questionDataList.size()+"    questionDataList ");

        // Checks the adapter's count, not questionDataList, so the message follows what the list
        // shows.
        if (watchingAdapter.getCount() == 0) {

            txtNoQuestion.setVisibility(View.VISIBLE);
            txtNoQuestion.setText(getResources().getString(R.string.no_watched_question_msg));
        }
        else
            txtNoQuestion.setVisibility(View.GONE);
    }


    private void showProgressDialog() {

        pbFollowing.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the footer, so one call clears both the first-load and the paging indicator. The
     * footer keeps its row either way; GONE would lay the list out again and call onScroll, which
     * after a failed page would ask for it again at once.
     */
    private void hideProgressDialog() {

        pbFollowing.setVisibility(View.GONE);
        footer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onPause() {

        super.onPause();
        // Pending requests are cancelled when the screen pauses, so their callbacks do not run
        // against a screen that has left the foreground. Their loading state is cleared here; a
        // cancelled first load is made again in onResume, a next page on the next scroll.
        WelratorApplication.getInstance().cancelPendingRequests(TAG_REQUEST);
        // Must be read before hideProgressDialog below sets the bar GONE; a visible bar means a
        // first load was still running.
        isFirstLoadCancelled = pbFollowing.getVisibility() == View.VISIBLE;
        isLoading = false;
        hideProgressDialog();
    }

    /**
     * Posts parameters to the url the caller gives and, on success, drops questionData from the
     * list.
     */
    public void makeJsonRequest(final Question questionData,  Map<String, String> parameters, String url){
            VolleyRequest request = new VolleyRequest(Request.Method.POST, url, parameters,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println(response);
                            // Copies the list before removing, so the list object handed earlier
                            // to the adapter is not changed here. remove relies on Question
                            // equality.
                            questionDataList = new ArrayList<>(questionDataList);
                            questionDataList.remove(questionData);
                            showMsg();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The toast needs an attached activity and resources, so an error that arrives
                    // after detaching shows nothing.
                    if (isAdded()) {
                        Utils.showToast(getActivity(), getString(R.string.some_error_occurred));
                    }
                }
            });

            WelratorApplication.getInstance().addToRequestQueue(request, TAG_REQUEST);
        }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each cancelled first load is reloaded once.
        if (isFirstLoadCancelled) {
            isFirstLoadCancelled = false;
            requestWatchedQuestion();
        }
    }
}
