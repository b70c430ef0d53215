/*
 * Shows a one-to-one chat between the user stored in preferences and the user named by the
 * "User_id" extra, backed by a remote chat service. History is fetched in pages of 25 through
 * loadHistory, which hands each page to the adapter and then positions the list. Full reloads
 * start from onResume, the "NEW_MESSAGE_UPDATE_CHAT_BOX" local broadcast, an EventBus ChatEvent
 * and the refresh menu item; tapping the list header loads older messages instead. Text and
 * picture messages are added to the adapter at once and then POSTed, with pictures going through
 * the gallery picker, RequestUtils.uploadPic and the onPicUpload callback. Static flags here and
 * in HomeActivity and GCMIntentService record whether this chat is on screen.
 */
package in.welrator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import in.welrator.GCMIntentService;
import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.ChatAdapter;
import in.welrator.data.Chat;
import in.welrator.data.ChatMessage;
import in.welrator.data.Message;
import in.welrator.events.ChatEvent;
import in.welrator.listeners.PicUploadListener;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener, PicUploadListener {

    /**
     * True only between onResume and onPause.
     */
    public static boolean sIsChatActive;

    /**
     * Number of records asked for in every history request.
     */
    private static final int CHAT_RECORD_COUNT = 25;

    @Bind(R.id.lv_chat_list)
    ListView mChatList;
    @Bind(R.id.et_chat_box)
    EditText mEtChatBox;
    @Bind(R.id.iv_send_chat)
    ImageView mIvSendChat;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.progressBar)
    View mProgressbar;

    /**
     * Read from the "welrator_pref" preferences in onCreate, falling back to "-1" when no id is
     * stored.
     */
    private String mCurrentUserId;

    /**
     * Static so it can be read outside this instance. It is set from the "User_id" extra in
     * onCreate and onResume, so another chat opening over this one overwrites it only until this
     * one resumes.
     */
    public static String sOtherUserId;

    private ChatAdapter mChatAdapter;
    /**
     * The "load older" header row. It stays hidden until a loaded page holds more than 20
     * messages.
     */
    private TextView mHeaderView;

    private Uri selectedImageUri;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also reloads history while the
     * activity is paused or stopped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("NEW_MESSAGE_UPDATE_CHAT_BOX")) {
                // from_time=-1 is used by every full reload, while the header tap passes a
                // message's creationTime instead.
                String message_history_url = "https://api.chat-service.example:8081/welrator_v1/get/message/history" + "?current_user_id=" + mCurrentUserId + "&other_user_id=" + sOtherUserId + "&from_time=-1&records=" + CHAT_RECORD_COUNT;
                loadHistory(message_history_url, true);
                HomeActivity.sChatMessageCount = 0;
            }
        }
    };

    /**
     * ButterKnife wires the send icon to this method. The history header, action-bar logo and name
     * are attached with setOnClickListener(this) in onCreate and init, so all four ids arrive
     * here.
     */
    @OnClick(R.id.iv_send_chat)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_history_header:
                // The header is only visible after a page of more than 20 messages has been
                // loaded, so the adapter has an item 0 whenever this can be tapped. Its
                // creationTime becomes from_time for the next page.
                Message message = (Message) mChatAdapter.getItem(0);
                String message_history_url = "https://api.chat-service.example:8081/welrator_v1/get/message/history" + "?current_user_id=" + mCurrentUserId + "&other_user_id=" + sOtherUserId + "&from_time=" + message.creationTime + "&records=" + CHAT_RECORD_COUNT;
                loadHistory(message_history_url, false);
                break;
            case R.id.iv_send_chat:
                String message_txt = mEtChatBox.getText().toString();
                // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
                if(!TextUtils.isEmpty(message_txt.trim())){
                    // The message is shown before the send, and a failed POST is only logged, so
                    // the local list can show messages the server never stored.
                    addMessageInAdapter(message_txt);
                    sendMessageToServer(message_txt);
                    mEtChatBox.setText("");
                }
                break;
            case R.id.iv_ab_logo:
            case R.id.tv_ab_header:
                startProfileActivity();
                break;
        }
    }

    private void startProfileActivity() {
        // Without a connection, only an alert is shown and no activity starts.
        if (Utils.isConnectedToInternet(this)) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", sOtherUserId);
            // Assumes the launching intent carries extras, as every extras lookup here does.
            intent.putExtra("user_type", getIntent().getExtras().getString("user_type"));
            startActivity(intent);
            Flurry.logEvent("user_profile_chat_activity");
        } else {
            AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
        }
    }

    @Override
    protected void onResume() {
        // Each resume, the first one included, reloads the latest page.
        super.onResume();
        sOtherUserId = getIntent().getExtras().getString("User_id");
        String message_history_url = "https://api.chat-service.example:8081/welrator_v1/get/message/history" + "?current_user_id=" + mCurrentUserId + "&other_user_id=" + sOtherUserId + "&from_time=-1&records=" + CHAT_RECORD_COUNT;
        loadHistory(message_history_url, true);
        // Replaces GCMIntentService's shared list with a new empty one each time the chat comes to
        // the front.
        GCMIntentService.sUserId = new ArrayList<>();
        HomeActivity.isAppInForeground = true;
        sIsChatActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
        sIsChatActive = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife.bind, and bind must run
        // before init, which uses mToolbar.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition(R.anim.scale_in, R.anim.nothing);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        init();
        HomeActivity.sChatMessageCount = 0;
        GCMIntentService.sIsChatReceived = false;
        SharedPreferences prefs = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        mCurrentUserId = prefs.getString("User_id", "-1");
        sOtherUserId = getIntent().getExtras().getString("User_id");

        //adding header view
        View headerView = getLayoutInflater().inflate(R.layout.layout_chat_header, null, false);
        mHeaderView = (TextView) headerView.findViewById(R.id.tv_chat_history_header);
        // The header is added before setAdapter, which older ListView versions require.
        mChatList.addHeaderView(headerView);
        mHeaderView.setOnClickListener(this);
        mHeaderView.setVisibility(View.GONE);

        // The adapter starts empty. History fills it once onResume runs loadHistory.
        ArrayList<Message> messageList = new ArrayList<>();
        mChatAdapter = new ChatAdapter(messageList);
        mChatList.setAdapter(mChatAdapter);
        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter("NEW_MESSAGE_UPDATE_CHAT_BOX");
        manager.registerReceiver(receiver, filter);
    }

    /**
     * Called by EventBus for each posted ChatEvent. It reloads the latest page and clears the home
     * screen's unread counter.
     */
    public void onEvent(ChatEvent chatEvent) {
        String message_history_url = "https://api.chat-service.example:8081/welrator_v1/get/message/history" + "?current_user_id=" + mCurrentUserId + "&other_user_id=" + sOtherUserId + "&from_time=-1&records=" + CHAT_RECORD_COUNT;
        loadHistory(message_history_url, true);
        HomeActivity.sChatMessageCount = 0;
    }

    /**
     * On a response, Gson maps the JSON into Chat. A "fail" status, in any letter case, leaves the
     * list untouched. Otherwise the messages and isRefresh go to the adapter. A refresh scrolls to
     * the last row, while a history page selects the position equal to the number of messages
     * received, for example 25 for a full page. The progress bar is hidden after success, a "fail"
     * status and a network error alike.
     */
    private void loadHistory(String url, final boolean isRefresh) {
        VolleyRequest history_request = new VolleyRequest(url, new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("history response", response.toString());
                Gson gson = new GsonBuilder().create();
                Chat chat = gson.fromJson(response.toString(), Chat.class);
                if (!"fail".equalsIgnoreCase(chat.status)) {
                    mChatAdapter.notifyDataSetChanged(chat.messages, isRefresh);
                    if (isRefresh)
                        mChatList.setSelection(mChatAdapter.getCount() - 1);
                    else
                        mChatList.setSelection(chat.messages.size());
                    // With 25-record pages, a page of 21 to 25 messages shows the header and
                    // anything shorter hides it.
                    if (chat.messages.size() > 20) {
                        mHeaderView.setVisibility(View.VISIBLE);
                    } else {
                        mHeaderView.setVisibility(View.GONE);
                    }
                }
                mProgressbar.setVisibility(View.GONE);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("history error", error.toString());
                mProgressbar.setVisibility(View.GONE);
            }
        });
        // Volley starts at a 30 s timeout and grows it by timeout × 1.0 per retry, giving attempts
        // of 30, 60, 120 and 240 seconds.
        history_request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), 3, 1.0F));
        WelratorApplication.getInstance().addToRequestQueue(history_request);
    }

    /**
     * Replaces the action-bar title with a custom view that shows the other user's picture and
     * name, both clickable to open their profile.
     */
    private void init() {
        setSupportActionBar(mToolbar);
        Bundle extras = getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        //removing the normal title and adding the custom view instead.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.ab_chat);
        actionBar.setDisplayShowTitleEnabled(false);
        View headerView = actionBar.getCustomView();
        ImageView profile_pic = (ImageView) headerView.findViewById(R.id.iv_ab_logo);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();
        // Appends "?type=small" to the supplied picture URL.
        imageLoader.displayImage(extras.getString("profile_pic_url") + "?type=" + "small", profile_pic, options);
        TextView name = (TextView) headerView.findViewById(R.id.tv_ab_header);
        name.setText(extras.getString("user_name"));
        profile_pic.setOnClickListener(this);
        name.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.attachment:
                // Request code 1 is passed to the picker, but onActivityResult does not check it.
                openGallery(1);
                break;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Before leaving, the last adapter message's text, a JSON string, is posted on
                // EventBus, but only when the list is not empty.
                if(mChatAdapter.getCount() >= 1)
                    EventBus.getDefault().post(((Message) mChatAdapter.getItem(mChatAdapter.getCount() - 1)).text);
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.scale_out);
                break;
            case R.id.action_refresh:
                // Shown here and hidden again by loadHistory's callbacks.
                mProgressbar.setVisibility(View.VISIBLE);
                String message_history_url = "https://api.chat-service.example:8081/welrator_v1/get/message/history" + "?current_user_id=" + mCurrentUserId + "&other_user_id=" + sOtherUserId + "&from_time=-1&records=" + CHAT_RECORD_COUNT;
                loadHistory(message_history_url, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chooser for any image type. The chosen content arrives in onActivityResult.
     */
    public void openGallery(int req_code) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select file to upload "), req_code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream;
        if (resultCode == RESULT_OK && data.getData()!=null) {
            selectedImageUri = data.getData();
            try {
                inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if(myBitmap != null){
                    // This activity is passed as both arguments. As the PicUploadListener, it
                    // receives the uploaded URL through onPicUpload.
                    RequestUtils.uploadPic(this,this,mCurrentUserId,myBitmap);
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }
    }

    /**
     * Builds a local outgoing message timed now. Its text holds the same ChatMessage JSON that
     * sendMessageToServer posts, so local and server messages share one format.
     */
    private void addMessageInAdapter(String message) {
        Message msgObj = new Message();
        msgObj.creationTime = System.currentTimeMillis();
        msgObj.isMessageFromMe = true;
        msgObj.timeAgo = 0;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.text = message;
        Gson gson = new GsonBuilder().create();
        msgObj.text = gson.toJson(chatMessage);
        mChatAdapter.addMessage(msgObj);
        mChatList.setSelection(mChatAdapter.getCount() - 1);
    }
    /**
     * Same as addMessageInAdapter, but the JSON carries pic_url instead of text.
     */
    private void addPicMessageInAdapter(String pic_url) {
        Message msgObj = new Message();
        msgObj.creationTime = System.currentTimeMillis();
        msgObj.isMessageFromMe = true;
        msgObj.timeAgo = 0;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.pic_url = pic_url;
        Gson gson = new GsonBuilder().create();
        msgObj.text = gson.toJson(chatMessage);
        mChatAdapter.addMessage(msgObj);
        mChatList.setSelection(mChatAdapter.getCount() - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    /**
     * POSTs the JSON-wrapped text with both user ids. The other id is read from this activity's
     * own extra rather than sOtherUserId, so it stays right even if another chat has overwritten
     * the static.
     */
    private void sendMessageToServer(String message_txt) {
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.text = message_txt;
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new GsonBuilder().create();
        String message_txt_json = gson.toJson(chatMessage);
        try {
            // The JSON is re-encoded with the default charset and decoded as UTF-8. If UTF-8 is
            // unsupported, the plain JSON string is used.
            params.put("text", new String(message_txt_json.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("text", message_txt_json);
        }
        Log.e("message text ", message_txt);
        params.put("current_user_id", mCurrentUserId);
        Bundle extras = getIntent().getExtras();
        params.put("other_user_id", extras.getString("User_id"));
        VolleyRequest chat_msg_request = new VolleyRequest(Request.Method.POST, "https://api.chat-service.example:8081/welrator_v1/create/message", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
            }
        });
        // A 100 s timeout that grows by timeout × 1.0 per retry gives attempts of 100, 200, 400
        // and 800 seconds.
        chat_msg_request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(100), 3, 1.0F));
        WelratorApplication.getInstance().addToRequestQueue(chat_msg_request);
    }
    /**
     * Mirror of sendMessageToServer for a picture URL, with the same parameters and retry policy.
     */
    private void sendPicMsgToServer(String pic_url) {
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.pic_url=pic_url;
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new GsonBuilder().create();
        String message_txt_json = gson.toJson(chatMessage);
        try {
            params.put("text", new String(message_txt_json.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("text", message_txt_json);
        }
        Log.e("message text ", pic_url);
        params.put("current_user_id", mCurrentUserId);
        Bundle extras = getIntent().getExtras();
        params.put("other_user_id", extras.getString("User_id"));
        VolleyRequest chat_msg_request = new VolleyRequest(Request.Method.POST, "https://api.chat-service.example:8081/welrator_v1/create/message", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
            }
        });
        chat_msg_request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(100), 3, 1.0F));
        WelratorApplication.getInstance().addToRequestQueue(chat_msg_request);
    }

    @Override
    public void onBackPressed() {
            // As with the Up button, the last message's text is posted on EventBus before the
            // activity closes.
            if(mChatAdapter != null&&mChatAdapter.getCount()>0)
            EventBus.getDefault().post(((Message) mChatAdapter.getItem(mChatAdapter.getCount() - 1)).text);
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.scale_out);
    }

    @Override
    public void onPicUpload(String pictureUrl) {
        addPicMessageInAdapter(pictureUrl);
        sendPicMsgToServer(pictureUrl);
    }
}
