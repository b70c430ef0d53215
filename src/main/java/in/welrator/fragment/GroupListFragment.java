/*
 * Shows the localities returned as a JSON array from the URL in the fragment's arguments, with
 * pull-to-refresh and a message when none come back. The fragment is itself the Volley success and
 * error listener: makeRequestLocalityList shows the progress bar and queues a request, onResponse
 * rebuilds the list and picks the message, and onErrorResponse only hides the progress bar.
 * Reloads start from onViewCreated, onRefresh, refresh(), and onResume when either static flag is
 * set. A successful leave-locality result asks the host GroupTabActivity to refresh instead.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.GroupTabActivity;
import in.welrator.adapter.GroupAdapter;
import in.welrator.data.Locality;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class GroupListFragment extends Fragment implements Response.Listener<JSONArray>, Response.ErrorListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    @Bind(R.id.pb_locality_list) public ProgressBar mProgressbar;
    @Bind(R.id.lv_locality_list) public ListView mLocalityList;
    @Bind(R.id.tv_no_locality) TextView mTvNoLocality;
    @Bind(R.id.sv_feed_swipe) SwipeRefreshLayout swipeRefreshLayout;

    private GroupAdapter mLocalityAdapter;
    private ArrayList<Locality> mLocalities;
    /**
     * Set outside this class to ask for a reload at the next onResume. onPause also clears it, so
     * a request raised before the pause is dropped and only one raised while the fragment is
     * paused survives.
     */
    public static boolean sIsRefreshData;
    /**
     * Also triggers the reload in onResume, but unlike sIsRefreshData it is not cleared on pause.
     */
    public static boolean sIsLocationUpdate;

    private void makeRequestLocalityList() {
        // The progress bar is shown as a request starts, and hidden on the response or the error.
        mProgressbar.setVisibility(View.VISIBLE);

        SharedPreferences welratorPref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        String userId = welratorPref.getString("User_id", "-1");
        // Needs arguments holding "request_url"; without a bundle, getArguments returns null and
        // this line throws.
        String url = getArguments().getString("request_url");
        Log.e("url", url);
        JsonArrayRequest req = new JsonArrayRequest(url, this, this);
        WelratorApplication.getInstance().addToRequestQueue(req);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for REQUEST_CODE_LEAVE_LOCALITY is acted on, and only when
            // the host is a GroupTabActivity; any other host or request code is ignored.
            switch (requestCode) {
                case Constant.REQUEST_CODE_LEAVE_LOCALITY:
                    if(getActivity() instanceof GroupTabActivity)
                        ((GroupTabActivity) getActivity()).refresh();
                    break;

                default:
                    break;

            }
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_locality_list, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        if(Utils.isConnectedToInternet(getActivity())) {
            // The response handler uses mLocalityAdapter, which is created a few lines below, so
            // it must exist before onResponse runs.
            makeRequestLocalityList();
        } else {
            mTvNoLocality.setText("Please check your internet connection");
            mTvNoLocality.setVisibility(View.VISIBLE);
        }

        mLocalities = new ArrayList<>();
        mLocalityAdapter = new GroupAdapter(getActivity(), mLocalities);
        mLocalityList.setAdapter(mLocalityAdapter);


        // for refresh
        swipeRefreshLayout.setOnRefreshListener(this);
        mLocalityList.setOnScrollListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        if(sIsRefreshData || sIsLocationUpdate) {
            makeRequestLocalityList();
            sIsRefreshData = false;
            sIsLocationUpdate = false;
        }
    }

    @Override
    public void onResponse(JSONArray response) {
        Gson gson = new GsonBuilder().create();
        List<Locality> localityList = Arrays.asList(gson.fromJson(response.toString(), Locality[].class));
        mLocalities = new ArrayList<>(localityList);
        // mLocalities is replaced by a new list, so the adapter receives it through this call
        // rather than seeing changes in the old list.
        mLocalityAdapter.notifyDataSetChanged(mLocalities);

        mProgressbar.setVisibility(View.GONE);
        // The list view is shown on every success, even with zero items.
        mLocalityList.setVisibility(View.VISIBLE);

        // With zero localities the message depends on connectivity when the response arrives:
        // online shows no_locality_msg, offline shows the connection text.
        if(mLocalities.size() == 0) {
            if(Utils.isConnectedToInternet(getActivity())) {
                mTvNoLocality.setVisibility(View.VISIBLE);
                mTvNoLocality.setText(getResources().getString(R.string.no_locality_msg));
            } else {
                mTvNoLocality.setText("Please check your internet connection");
                mTvNoLocality.setVisibility(View.VISIBLE);
            }
        } else {
            mTvNoLocality.setVisibility(View.GONE);
        }

        Log.e("response", response.toString() + " locality list size---" + mLocalities.size());
    }

    @Override public void onPause() {
        super.onPause();
        // Guarded because the field is null before binding and after unbind; the spinner is
        // stopped so it is not left running when the fragment returns.
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
        sIsRefreshData = false;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Tag", "Error: " + error + error.getMessage());
        // Only the progress bar is reset; the list and message keep their last state, and no retry
        // is scheduled here.
        mProgressbar.setVisibility(View.GONE);
    }
 /*
 *   For refresh
 * */


    @Override public void onRefresh() {
        // The spinner is hidden by a fixed 2000 ms timer, no matter when the response or error
        // arrives.
        swipeRefreshLayout.setRefreshing(true);
        if(Utils.isConnectedToInternet(getActivity())) {
            Log.d("Swipe", "Refreshing Number");
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
            makeRequestLocalityList();
        } else {
            AlertDialogManager.showAlertDialog(getActivity(),
                    "No Internet Connection",
                    "Please check your internet connection",
                    "OK");
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * Enables pull-to-refresh only with position 0 visible and its top at y = 0. A first row
     * scrolled to a top of -8 disables it, and with no children it stays enabled.
     */
    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enable = true;
        if(mLocalityList != null && mLocalityList.getChildCount() > 0){
            boolean firstItemVisible = mLocalityList.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = mLocalityList.getChildAt(0).getTop() == 0;
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        swipeRefreshLayout.setEnabled(enable);

        if(firstVisibleItem > 0) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Reloads directly, without the connectivity check and spinner handling that onRefresh adds.
     */
    public void refresh() {
        makeRequestLocalityList();
    }
}
