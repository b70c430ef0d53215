/*
 * Shows the current user's chat partners in a list fetched from the server as a JSON array, with a
 * progress bar until the request ends and a text when the list is empty. The user id is read from
 * the welrator_pref shared preferences in onCreate and sent with every request. EventBus events
 * either reload the list or patch one row. Static flags record whether this screen is visible.
 * Public methods open a partner's profile or post an action for one partner and then reload the
 * list.
 */
package in.welrator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import in.welrator.GCMIntentService;
import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.ChatListAdapter;
import in.welrator.data.ChatListData;
import in.welrator.events.ChatListEvent;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatListActivity extends AppCompatActivity {
    private ChatListAdapter chatListAdapter;
    private String mCurrentUserId;
    private ArrayList<ChatListData> mChatDataList;
    /**
     * True only between onResume and onPause.
     */
    public static boolean sIsChatListActivityVisible = false;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.lv_chat_user_list)
    ListView mChatList;
    @Bind(R.id.progressBar)
    View mProgressbar;
    @Bind(R.id.tv_message_list_empty)
    TextView mTvEmptyListInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        overridePendingTransition(R.anim.translate_right_in, R.anim.translate_right_out);
        // Binding must follow setContentView, and init must follow binding because it uses
        // mToolbar.
        ButterKnife.bind(this);
        init();
        // Opening the list clears the unread chat counter and the received flag kept in
        // HomeActivity and GCMIntentService.
        HomeActivity.sChatMessageCount = 0;
        GCMIntentService.sIsChatReceived = false;
        SharedPreferences preferences = getSharedPreferences("welrator_pref",
                MODE_PRIVATE);
        // A missing id falls back to "-1", which is still sent in the list URL.
        mCurrentUserId = preferences.getString("User_id", "-1");
        loadChatUserList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every stop, and EventBus throws if the same subscriber
        // registers twice, so registration is guarded. It is undone only in onDestroy, so events
        // still arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Patches the row the adapter marked in chatUserData with the new last message and a zero
     * unread count. The mark is cleared afterwards so a later string event does not touch the same
     * row; with no mark nothing happens.
     */
    public void onEvent(String msg) {
        ChatListData chatListData = chatListAdapter.chatUserData;
        if (chatListData != null) {
            chatListData.unreadMessageCount = 0;
            chatListData.lastMessage = msg;
            chatListAdapter.notifyDataSetChanged();
            chatListAdapter.chatUserData = null;
        }
    }

    /**
     * Any ChatListEvent reloads the whole list from the server instead of patching it.
     */
    public void onEvent(ChatListEvent event) {
        loadChatUserList();
        HomeActivity.sChatMessageCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsChatListActivityVisible = true;
        HomeActivity.isAppInForeground = true;
        GCMIntentService.sUserId = new ArrayList<>();
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sIsChatListActivityVisible = false;
        HomeActivity.isAppInForeground = false;
    }

    /**
     * Sends a GET carrying the current user id. Each response builds a new adapter, so a row
     * marked on the previous adapter is dropped. Both success and error hide the progress bar.
     */
    private void loadChatUserList() {
        String url = "https://api.example:8081/welrator_v1/message/list?user_id=" + mCurrentUserId;
        JsonArrayRequest chatListRequest = new JsonArrayRequest
                (url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the array to ChatListData objects; an empty array gives size 0
                        // and shows the empty-list text.
                        mChatDataList = new
                                ArrayList<>(Arrays.asList(gson.fromJson(response
                                .toString(), ChatListData[].class)));
                        Log.e("history response", response.toString() + mChatDataList
                                .size());
                        chatListAdapter = new ChatListAdapter
                                (ChatListActivity.this,
                                        mChatDataList);
                        mChatList.setAdapter(chatListAdapter);
                        if (mChatDataList.size() == 0) {
                            mTvEmptyListInfo.setVisibility(View.VISIBLE);
                        } else {
                            mTvEmptyListInfo.setVisibility(View.GONE);
                        }

                        // Ask once to show the invite-friend dialog after five or more chats
                        SharedPreferences preferences = getSharedPreferences("welrator_pref",
                                MODE_PRIVATE);
                        // Example: the first load with 5 chats sets both flags. Later loads find
                        // is_already_message_dialog_show true and leave the other flag as it was.
                        if (mChatDataList.size() >= 5 && !preferences.getBoolean(
                                "is_already_message_dialog_show", false)) {
                            preferences.edit().putBoolean(
                                    "is_show_message_invite_friend_dialog", true).apply();
                            preferences.edit().putBoolean(
                                    "is_already_message_dialog_show", true).apply();
                        }
                        mProgressbar.setVisibility(View.GONE);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the list and empty text keep whatever the last successful load
                        // set.
                        mProgressbar.setVisibility(View.GONE);
                        Log.e("history error", error.toString());
                    }
                });

        // 100000 ms for the first attempt, up to 3 retries. With multiplier 1.0, Volley adds the
        // current timeout to itself on each retry, so attempts wait 100 s, 200 s, 400 s and 800 s.
        chatListRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit
                .SECONDS.toMillis(100L), 3,
                1.0F));

        WelratorApplication.getInstance().addToRequestQueue
                (chatListRequest);
    }

    private void init() {
        // Makes the toolbar the action bar so the up arrow handled in onOptionsItemSelected
        // appears.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void startUserDetailActivity(ChatListData userData) {
        if (Utils.isConnectedToInternet(this)) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            // If UserProfileActivity is already in the task, every activity above it is closed
            // before it is shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", userData.userId);
            intent.putExtra("user_type", userData.userType);
            startActivity(intent);
            Flurry.logEvent("user_profile_chat_list_activity");
        } else {
            // Without a connection no profile is opened and nothing is logged.
            AlertDialogManager.showAlertDialog(this, "No Internet Connection",
                    "Please check your internet connection", "OK");
        }

    }

    /**
     * Posts current_user_id and other_user_id to the given url while a processing dialog is shown.
     * The dialog is hidden on success and on error, and only success reloads the list.
     */
    public void makeJsonRequest(final ChatListData userData, String url) {
        HashMap<String, String>
                params = new HashMap<String, String>();
        Utils.showProcessingDialog(this);
        params.put("current_user_id", mCurrentUserId);
        params.put("other_user_id", userData.userId);
        VolleyRequest jsObjRequest = new VolleyRequest(Request.Method
                .POST, url, params, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("response", jsonObject.toString());
                loadChatUserList();
                Utils.hideProcessingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utils.hideProcessingDialog();
            }
        });


        WelratorApplication.getInstance().addToRequestQueue
                (jsObjRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the same slide-out as the back button; the item is
        // still passed to super and its result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.translate_left_in, R.anim.translate_left_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the left slide replaces the default exit animation.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_left_out);
    }
}
