/*
 * Shows a pull-to-refresh list of users fetched as a JSON array from a URL passed in the
 * fragment's arguments, and opens a profile screen when a row is tapped. onViewCreated binds the
 * views, starts the first request and wires the list and refresh listeners. makeRequestUserList
 * queues a Volley request whose callback replaces the list adapter or shows an empty-state
 * message. onRefresh and onResume reissue the same request, and onScroll allows the swipe gesture
 * only while the list is scrolled to its very top.
 */
package in.welrator.fragment;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ListView;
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
import in.welrator.activity.UserProfileActivity;
import in.welrator.adapter.NearbyUserAdapter;
import in.welrator.data.User;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class NearByUserFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private NearbyUserAdapter mAdapter;

    @Bind(R.id.lv_nearby_user_list)
    ListView mLvNearbyUsers;

    @Bind(R.id.sv_feed_swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.tv_no_nearby_user)
    TextView mTvNoNearbyUser;

    /**
     * Set as a side effect of getUrl and passed to every NearbyUserAdapter this fragment creates.
     */
    private boolean mIsLocalityMemberList;

    /**
     * Static flag that code outside this fragment can set. The next onResume of any instance
     * reloads the list once and then clears the flag.
     */
    public static boolean sIsLocationUpdate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_nearby, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // When offline, getUrl is never reached on this path, so mIsLocalityMemberList is still
        // false when the empty adapter below is built.
        if (Utils.isConnectedToInternet(getActivity())) {
            requestNearByUser();
        } else {
            mTvNoNearbyUser.setVisibility(View.VISIBLE);
            mTvNoNearbyUser.setText("Please check your internet connection");
        }

        mLvNearbyUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) parent.getItemAtPosition(position);
                startUserProfileActivity(user);
            }
        });


        // Starts with an empty adapter so the list is usable before the network response arrives.
        // onResponse later swaps in a new adapter rather than filling this one.
        mLvNearbyUsers.setAdapter(mAdapter = new NearbyUserAdapter(getActivity(), new ArrayList<User>(),mIsLocalityMemberList));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLvNearbyUsers.setOnScrollListener(this);
    }

    private void startUserProfileActivity(User user) {
        if (Utils.isConnectedToInternet(getActivity())) {
            Intent otherUser = new Intent(getActivity(),
                    UserProfileActivity.class);
            // The profile screen reads the target through the "userId" and "user_type" extras. The
            // analytics event is logged only when the screen is actually launched.
            otherUser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            otherUser.putExtra("userId", user.userId);
            otherUser.putExtra("user_type", user.userType);
            startActivity(otherUser);
            Flurry.logEvent("user_profile_near_by_user_card");
        } else {
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection",
                    "Please check your internet connection", "OK");
        }
    }

    private void requestNearByUser() {
        String url = getUrl();
        Log.e("user_url", url);
        makeRequestUserList(url);
    }

    /**
     * Requires arguments holding "user_list_url". It also refreshes mIsLocalityMemberList from
     * "is_locality_feed", so every request path updates that flag before it builds an adapter.
     */
    private String getUrl() {
        Bundle args = getArguments();
        mIsLocalityMemberList = args.getBoolean("is_locality_feed");
        return args.getString("user_list_url");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the flag after the request is issued means one location change triggers
        // exactly one reload.
        if (sIsLocationUpdate) {
            requestNearByUser();
            sIsLocationUpdate = false;
        }
    }

    private void makeRequestUserList(String url) {
        Log.e("url", "" + url);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Gson gson = new GsonBuilder().create();
                        // Volley delivers this callback on the main thread, so the views can be
                        // touched directly. Gson maps the array text onto User objects, and
                        // Arrays.asList wraps that array without copying it.
                        List<User> nearbyUsers = Arrays.asList(gson.fromJson(response.toString(), User[].class));
                        if (nearbyUsers != null && nearbyUsers.size() > 0) {

                            mAdapter = new NearbyUserAdapter(getActivity(), nearbyUsers, mIsLocalityMemberList);
                            mLvNearbyUsers.setAdapter(mAdapter);

                            mLvNearbyUsers.setVisibility(View.VISIBLE);
                            mTvNoNearbyUser.setVisibility(View.GONE);
                        } else {

                            // An empty response still replaces the adapter, so rows from an
                            // earlier successful load disappear and only the message remains.
                            mLvNearbyUsers.setAdapter(new NearbyUserAdapter(getActivity(), nearbyUsers, mIsLocalityMemberList));
                            mTvNoNearbyUser.setVisibility(View.VISIBLE);
                            mTvNoNearbyUser.setText("Looks like there are no users near your saved location.");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Tag", "Error: " + error.getMessage());

            }
        });
        // Adding request to request queue
        WelratorApplication.getInstance().addToRequestQueue(req);
    }


    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnectedToInternet(getActivity())) {
            Log.d("Swipe", "Refreshing Number");
            ( new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);

            // Reads the arguments again through getUrl, so a refresh always hits the URL the
            // fragment was created with.
            makeRequestUserList(getUrl());

        } else {
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection",
                    "Please check your internet connection", "OK");
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Swiping stays enabled when the list has no child views, for example before any data
        // arrives. Otherwise it needs the first row at position 0 with its top edge at 0: a list
        // scrolled 10 px into row 0 has getTop() of -10, so swiping is disabled.
        boolean enable = true;
        if (mLvNearbyUsers != null && mLvNearbyUsers.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = mLvNearbyUsers.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = mLvNearbyUsers.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        mSwipeRefreshLayout.setEnabled(enable);
        // A second guard based on the listener's own position argument: any scroll past the first
        // item also turns swiping off.
        if (firstVisibleItem > 0) {
            mSwipeRefreshLayout.setEnabled(false);

        }
    }
}
