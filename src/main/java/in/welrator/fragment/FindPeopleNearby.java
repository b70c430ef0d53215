/*
 * Shows the nearby users fetched from the URL in the fragment's arguments, lets the user open a
 * profile or pull to reload, and sends the users followed on this screen as one bulk request when
 * a back-press event arrives. onViewCreated binds the views and starts the first load, and
 * makeRequestUserList queues a Volley request whose response replaces the list adapter and updates
 * the static follow counters. onResume reloads once when the static location flag is set, and
 * onScroll lets pull-to-refresh start only with the list at its very top. The event handler is
 * registered only between onStart and onStop.
 */
package in.welrator.fragment;

import android.content.Context;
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

import de.greenrobot.event.EventBus;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.UserProfileActivity;
import in.welrator.adapter.FindPeopleNearbyAdapter;
import in.welrator.adapter.NearbyUserAdapter;
import in.welrator.data.FindPeopleBackPressed;
import in.welrator.data.User;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class FindPeopleNearby extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Bind(R.id.lv_nearby_user_list) ListView mLvNearbyUsers;
    @Bind(R.id.sv_feed_swipe)SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.tv_no_nearby_user) TextView mTvNoNearbyUser;
    private FindPeopleNearbyAdapter mAdapter;
    private String userId;
    /**
     * Read outside this class; after each response with users it is set to the number of users
     * returned, capped at 5.
     */
    public static int sRequiredFollowCount = 5;
    /**
     * Zeroed when the view is created and recounted from each successful response, including one
     * from a refresh.
     */
    public static int sFollowPeopleCount;
    /**
     * Set outside this class; when true, the next onResume reloads the list and clears it.
     */
    public static boolean sIsLocationUpdate;
    /**
     * Filled by getUrl from the arguments and used only when an empty response installs a
     * NearbyUserAdapter.
     */
    private boolean mIsLocalityMemberList;

    @Override
    @Nullable public View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        sFollowPeopleCount = 0;
        // Falls back to "-1" when no user id has been stored; this id goes into the bulk follow
        // request.
        userId = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "-1");
        if (Utils.isConnectedToInternet(getActivity())) {
            // The empty adapter set a few lines below stays until a response with at least one
            // user replaces it.
            requestNearByUser();
        } else {
            mTvNoNearbyUser.setVisibility(View.VISIBLE);
            mTvNoNearbyUser.setText("Please check your internet connection");
        }
        mLvNearbyUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final User item = (User) parent.getItemAtPosition(position);
                if (position > 0) startUserProfileActivity(item);
            }
        });
        mLvNearbyUsers.setAdapter(mAdapter = new FindPeopleNearbyAdapter(getActivity(), new ArrayList<User>()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mLvNearbyUsers.setOnScrollListener(this);
    }

    private void startUserProfileActivity(User item) {
        if (Utils.isConnectedToInternet(getActivity())) {
            Intent otherUser = new Intent(getActivity(), UserProfileActivity.class);
            // When a UserProfileActivity already runs in this task, the activities above it are
            // closed instead of another copy being stacked on top.
            otherUser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            otherUser.putExtra("userId", item.userId);
            otherUser.putExtra("user_type", item.userType);
            startActivity(otherUser);
            Flurry.logEvent("user_profile_near_by_user_card");
        } else {
            AlertDialogManager.showAlertDialog(getActivity(),
                    "No Internet Connection",
                    "Please check your internet connection",
                    "OK");
        }
    }

    private void requestNearByUser() {
        String url = getUrl();
        Log.e("user_url", url);
        makeRequestUserList(url);
    }

    /**
     * Needs arguments holding "user_list_url" and "is_locality_feed". It also updates
     * mIsLocalityMemberList as a side effect, so both the first load and each refresh pass through
     * here before their response arrives.
     */
    private String getUrl() {
        Bundle bundle = getArguments();
        mIsLocalityMemberList = bundle.getBoolean("is_locality_feed");
        return bundle.getString("user_list_url");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(sIsLocationUpdate) {
            // sIsLocationUpdate is static, so the flag is shared by every instance and cleared by
            // the first one that resumes.
            requestNearByUser();
            sIsLocationUpdate = false;
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Registration is checked first because EventBus throws when the same subscriber is
        // registered twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Runs when a FindPeopleBackPressed is posted. mAdapter is the last FindPeopleNearbyAdapter
     * set, because an empty response puts a NearbyUserAdapter on the list without changing this
     * field, so that adapter's mFollowing entries are what gets sent.
     */
    public void onEvent(FindPeopleBackPressed backPressed) {
        if(mAdapter.mFollowing != null && mAdapter.mFollowing.size() > 0) {
            RequestUtils.bulkFollowRequest(userId, mAdapter.mFollowing);
        }
    }

    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Making json array request
    private void makeRequestUserList(String url) {
        Log.e("url", "" + url);
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("resp===", response.toString());
                // The screen may have been left before the answer came.
                if (!isAdded())
                    return;
                Gson gson = new GsonBuilder().create();
                // Gson maps each array element to a User; a response of "[]" yields an empty list
                // and takes the else branch.
                List<User> nearByUsers = Arrays.asList(gson.fromJson(response.toString(), User[].class));
                if(nearByUsers != null && nearByUsers.size() > 0) {
                    ArrayList<User> users = new ArrayList<>(nearByUsers);
                    // Counted before the blank header is added, so the header never counts as a
                    // followed user.
                    followPeopleCount(users);
                    // Position 0 holds an empty User, and real users start at position 1. A click
                    // at position 0 opens no profile.
                    users.add(0, new User());
                    mAdapter = new FindPeopleNearbyAdapter(getActivity(), users);
                    mLvNearbyUsers.setAdapter(mAdapter);
                    mLvNearbyUsers.setVisibility(View.VISIBLE);
                    mTvNoNearbyUser.setVisibility(View.GONE);
                } else {
                    // On an empty result the list gets a NearbyUserAdapter over that empty list,
                    // so the old rows disappear and the message shows instead.
                    mLvNearbyUsers.setAdapter(new NearbyUserAdapter(getActivity(), nearByUsers, mIsLocalityMemberList));
                    mTvNoNearbyUser.setVisibility(View.VISIBLE);
                    mTvNoNearbyUser.setText("Looks like there are no users near your saved location.");
                }
                // Uses the list without the blank header: 3 users give 3, and 12 users give 5.
                sRequiredFollowCount = nearByUsers.size() > 5 ? 5 : nearByUsers.size();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Tag", "Error: " + error.getMessage());
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(req);
    }



    /**
     * Example: 8 users, 3 of them with isCurrentUserFollowThisUser set, leave sFollowPeopleCount
     * at 3. The reset to 0 keeps a refresh from adding onto the last count.
     */
    private void followPeopleCount(ArrayList<User> users) {
        sFollowPeopleCount = 0;
        for(User user : users) {
            if(user.isCurrentUserFollowThisUser)
                sFollowPeopleCount++;
        }
    }


    @Override public void onRefresh() {
        // The spinner is hidden by a fixed 2000 ms timer, not by the response, so a slow or failed
        // request still ends the animation.
        mSwipeRefreshLayout.setRefreshing(true);
        if(Utils.isConnectedToInternet(getActivity())) {
            Log.d("Swipe", "Refreshing Number");
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
            makeRequestUserList(getUrl());
        } else {
            AlertDialogManager.showAlertDialog(getActivity(),
                    "No Internet Connection",
                    "Please check your internet connection",
                    "OK");
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

    /**
     * Pull-to-refresh stays enabled only while row 0 is shown with its top edge at y = 0. A list
     * scrolled so the first row's top is at -12 disables it, and an empty list with no children
     * leaves it enabled.
     */
    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enable = true;
        if(mLvNearbyUsers != null && mLvNearbyUsers.getChildCount() > 0){
            boolean firstItemVisible = mLvNearbyUsers.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = mLvNearbyUsers.getChildAt(0).getTop() == 0;
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        mSwipeRefreshLayout.setEnabled(enable);
        if(firstVisibleItem > 0) {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

}
