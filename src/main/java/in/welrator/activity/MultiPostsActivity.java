/*
 * Screen for writing a post with optional picture and sending it to the server as either a new
 * post or an edit of an existing one. onCreate binds the views and initView reads the intent
 * extras and shared preferences to choose header colours, location text and create or edit mode.
 * The location picker, gallery and camera return through onActivityResult; a chosen picture is
 * uploaded at once and its URL arrives later in onPicUpload. The done menu item captures the text
 * and anonymity, then postQuestion validates and serialises the text and postQuestionRequest sends
 * it with Volley. The flag field, set only in initView, decides which endpoint and which
 * parameters are used.
 */
package in.welrator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.data.QuestionText;
import in.welrator.listeners.PicUploadListener;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Receives seek bar changes for the visibility radius and the URL of an uploaded picture through
 * the two listener interfaces.
 */
public class MultiPostsActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener, PicUploadListener {

    /**
     * Tags every post request so that onDestroy can cancel whatever is still queued for this screen.
     */
    private String tag_json_obj = "post_question_json_object_request";

    /**
     * Coordinates kept as strings from preferences, or replaced by the location picker result;
     * they are joined into the locations parameter.
     */
    private String lat;
    private String lon;
    private String userId;
    private String questionText;
    private String isAnonymous;
    private String quesIdEdit;
    private String locationName;
    /**
     * Radius in km sent on create; if the seek bar is never moved it stays 20 and is sent as
     * "20.0" because a double is turned into text.
     */
    private double progress = 20;
    private boolean isEditQuestion;
    /**
     * 0 means create and 1 means edit; initView sets 1 in edit mode, and both postQuestion and
     * postQuestionRequest branch on it.
     */
    private int flag = 0;

    @Bind(R.id.et_postquestion_question) EditText questionEditField;
    @Bind(R.id.cb_postquestion) CheckBox mCBAnonymous;
    @Bind(R.id.tv_postquestion_checkbox) TextView mTvPostAnonymous;
    @Bind(R.id.tv_postquestion_location_name) TextView userLocationTextView;
    @Bind(R.id.iv_postquestion_choose_location) ImageView mIvChooseLocation;
    @Bind(R.id.sb_post_ques) SeekBar sbChooseRadius;
    @Bind(R.id.tv_post_ques_radius) TextView tvRadius;
    @Bind(R.id.tv_post_ques_radius2)TextView tvMinRange;
    @Bind(R.id.tv_post_ques_radius3)TextView mTvVisibilityRadius;
    @Bind(R.id.tv_postquestion_current_location) TextView mTvPostHeader;
    @Bind(R.id.ll_post_attachment_container) View mPostAttachmentContainer;
    @Bind(R.id.view_card_post_divider) View mDivider;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.fl_post_image_container) View mflPostImageContainer;
    @Bind(R.id.iv_post_image) ImageView mIvPostImage;
    @Bind(R.id.iv_post_delete_image) ImageView mIvPostDeleteImage;
    @Bind(R.id.tv_post_ques_radius1) TextView tvMaxRange;

    /**
     * URL attached to the post as imageUrl; set by onPicUpload or from the edited post's preview,
     * and cleared when the picture is deleted.
     */
    private String mPictureUrl;
    /**
     * Holds the camera output file's absolute path between starting the camera and reading the
     * photo back in onActivityResult.
     */
    private String captured_image;
    private String mLocalityId;
    private String mLocalityName;

    /**
     * When true the post goes to a locality group by id instead of a location and radius.
     */
    private boolean mIsLocalityFeed;

    @OnClick ({
            R.id.ll_edit_address,
            R.id.iv_post_delete_image,
            R.id.tv_post_gallery,
            R.id.tv_post_click
    })
    public void onClick (View v) {
        switch(v.getId()){
            case R.id.ll_edit_address:
                // The location cannot be changed while editing; request code 10 is matched by the
                // case 10 branch of onActivityResult.
                if(!isEditQuestion) {
                    Intent i = new Intent(MultiPostsActivity.this, EditLocationActivity.class);
                    i.putExtra("flag", 1);
                    startActivityForResult(i, 10);
                }
                break;
            case R.id.iv_post_delete_image:
                mflPostImageContainer.setVisibility(View.GONE);
                // Dropping the URL means postQuestion leaves imageUrl unset, so the post goes out
                // without a picture.
                mPictureUrl = null;
                break;
            case R.id.tv_post_gallery: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // CATEGORY_OPENABLE asks for content that openInputStream can read, which the
                // gallery branch of onActivityResult relies on.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, Constant.REQUEST_CODE_GALLERY);
            } break;
            case R.id.tv_post_click: {
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the current time in milliseconds plus .jpg, then replaced by
                // the full path on external storage so decodeFile can find the photo later.
                captured_image = System.currentTimeMillis() + ".jpg";
                File file = new File(Environment.getExternalStorageDirectory(), captured_image);
                captured_image = file.getAbsolutePath();
                Uri outputFileUri = Uri.fromFile(file);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intentCamera, Constant.REQUEST_CODE_CAMERA);
            } break;
        }
    }

    /**
     * Validates the text captured by onOptionsItemSelected and sends it; each rejected case calls
     * invalidateOptionsMenu so the menu is rebuilt by onCreateOptionsMenu and the done item,
     * disabled after this call returns, becomes usable again.
     */
    private void postQuestion() {

        // Text that is empty or only "?" after trimming counts as no content, so "  ?  " is
        // rejected with a toast.
        if (!questionText.trim().equalsIgnoreCase("") && !questionText.trim().equalsIgnoreCase("?")) {
            // getting current location from settings page
            // the loaction should be selected by user , as we are not fetching
            // correct location fetch vis google api
            if (Utils.isConnectedToInternet(this)) {
                locationName = userLocationTextView.getText().toString();
                // These are placeholder texts rather than real addresses; "Address not found" is
                // the default that initView shows when no address is stored.
                if (locationName.equalsIgnoreCase("Address not found")
                        || locationName.equalsIgnoreCase("Fetching Address...")) {

                    Toast.makeText(getApplicationContext(), "Select proper location", Toast.LENGTH_LONG).show();
                    invalidateOptionsMenu();
                } else {
                    // The picture URL is added only when one exists, so the JSON has no imageUrl
                    // for a text-only post.
                    QuestionText q_text = getQuestionTextObj();
                    if (mPictureUrl != null) {
                        q_text.imageUrl = mPictureUrl;
                    }
                    String questionJson = toJson(q_text);

                    // flag picks the create or the edit endpoint; the JSON body is the same for
                    // both.
                    if (flag == 0) {
                        postQuestionRequest("https://posts-api.example:8081/api_v1/create/question",
                                questionJson);
                    } else if (flag == 1) {
                        postQuestionRequest("https://posts-api.example:8081/api_v1/edit/question",
                                questionJson);
                    }
                }
            } else {
                invalidateOptionsMenu();
                AlertDialogManager.showAlertDialog(this,
                        "No Internet Connection",
                        "Please check your internet connection", "OK");
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_LONG).show();
            invalidateOptionsMenu();
        }
    }

    /**
     * Wraps the trimmed text in a QuestionText so it can be sent as JSON in the text parameter.
     */
    private QuestionText getQuestionTextObj() {
        QuestionText q_text = new QuestionText();
        q_text.text = questionText.trim();
        return q_text;
    }

    private String toJson(QuestionText q_text) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(q_text);
    }

    /**
     * Views must be bound before initView, because initView reads and changes the bound fields
     * straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.postquestion_screen);

        overridePendingTransition(R.anim.translate_top_in, R.anim.nothing);

        ButterKnife.bind(this);

        Utils.removeNotification(this);
        initView();
    }

    /**
     * Steps run in order and later ones override earlier ones: the location text is first the
     * stored address, then the edit address, then the locality name; visibility set by setHeader
     * is changed again by edit mode, the business check and the locality check.
     */
    private void initView() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Getting intent extras
        final Intent intent = getIntent();
        mIsLocalityFeed = intent.getBooleanExtra("is_locality_feed", false);
        if(mIsLocalityFeed) {
            mLocalityName = intent.getStringExtra("locality_name");
            mLocalityId = intent.getStringExtra("locality_id");
        }
        Bundle extras = intent.getExtras();
        // question_type is needed here and again in getType; setHeader upper-cases it before
        // looking up the enum.
        String questionType = extras.getString("question_type");
        setHeader(questionType);

        // Initializing shared preferences
        SharedPreferences pref = getSharedPreferences("welrator_pref", MODE_PRIVATE);

        // Placing business based hint
        if (pref.getBoolean("is_business_app", false)) {
            // Runs after setHeader, so for business users this hint replaces the type-based hint.
            questionEditField
                    .setHint("Promote your business...");
        }

        if (mIsLocalityFeed) {
            mTvPostHeader.setText("Posting in:");
        }
        else {
            mTvPostHeader.setText("Posting at:");
        }

        //Setting user's current location
        userLocationTextView.setText(pref.getString("user_address",
                "Address not found"));

        // In case if you want to edit the question. All values will
        // initialized here.
        if (extras != null) {
            // Shared text prefills the field and the cursor goes to its end; in edit mode it is
            // overwritten by the post's own text below.
            isEditQuestion = extras.getBoolean("is_edit_question", false);
            String sharedText = extras.getString("shared_text");
            questionEditField.setText(sharedText);
            questionEditField.setSelection(questionEditField.length());
        }

        if (isEditQuestion) {
            // For types other than TEXT the stored text is a JSON QuestionText, parsed to get the
            // plain text and preview picture URL.
            String qType = extras.getString("question_type", "TEXT");
            Utils.Type type = Utils.Type.valueOf(qType);

            String quesTextEdit = extras.getString("quesText");
            switch (type) {
                case TEXT:
                    break;
                default:
                    QuestionText qtext = new GsonBuilder().create().fromJson(quesTextEdit, QuestionText.class);
                    quesTextEdit = qtext.text;
                    // Keeping the preview URL means an edit resends the existing picture unless
                    // the user deletes it.
                    mPictureUrl = qtext.previewPicUrl;
                    break;
            }

            boolean quesAnonymousEdit = extras
                    .getBoolean("isAnonymous");
            quesIdEdit = extras.getString("quesId");

            questionEditField.setText(quesTextEdit);
            questionEditField.setSelection(questionEditField.length());

            // The checkbox is set but then hidden, so the original anonymity is read back from it
            // at submit time and cannot be changed.
            if (quesAnonymousEdit) {
                mCBAnonymous.setChecked(true);
            }

            mCBAnonymous.setVisibility(View.GONE);
            mTvPostAnonymous.setVisibility(View.GONE);

            mIvChooseLocation.setVisibility(View.INVISIBLE);
            sbChooseRadius.setVisibility(View.INVISIBLE);
            // Shows the post's existing radius, for example "20 Km"; the seek bar and range labels
            // are hidden because radius is not sent on edit.
            tvRadius.setText(extras.getString("radius", "20") + " Km");
            tvMinRange.setVisibility(View.INVISIBLE);
            tvMaxRange.setVisibility(View.INVISIBLE);
            // Switches postQuestion to the edit endpoint and postQuestionRequest to sending
            // question_id only.
            flag = 1;
            userLocationTextView.setText(extras.getString("address"));
        }

        // Set textview to gone in case of business app
        if (pref.getBoolean("is_business_app", false)) {
            mIvChooseLocation.setVisibility(View.GONE);
            mCBAnonymous.setVisibility(View.GONE);
            mTvPostAnonymous.setVisibility(View.GONE);
        }

        if (mIsLocalityFeed) {
            mTvVisibilityRadius.setVisibility(View.INVISIBLE);
            mIvChooseLocation.setVisibility(View.INVISIBLE);
            sbChooseRadius.setVisibility(View.INVISIBLE);
            tvRadius.setVisibility(View.INVISIBLE);
            tvMinRange.setVisibility(View.INVISIBLE);
            tvMaxRange.setVisibility(View.INVISIBLE);
            userLocationTextView.setVisibility(View.VISIBLE);
            userLocationTextView.setText(mLocalityName);
        }

        // Preference values with fallbacks: user id "1" and coordinates "0.0" when nothing is
        // stored.
        userId = pref.getString("User_id", "1");
        lat = pref.getString("new_lat", "0.0");
        lon = pref.getString("new_long", "0.0");
        sbChooseRadius.setOnSeekBarChangeListener(this);
    }

    /**
     * Helper method to set header and questionedittext hint
     * @param questionType
     */
    private void setHeader(String questionType) {
        Utils.Type type = Utils.Type.valueOf(questionType.toUpperCase());
        switch (type ) {
            case MISCELLANEOUS:
            case TEXT:
                getSupportActionBar().setTitle("Post");
                changeStatusBarColor(getResources().getColor(R.color.ab_miscellaneous_dark));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.ab_miscellaneous));
                questionEditField.setHint("Write your post here..");
                break;
            case GOSSIP:
                getSupportActionBar().setTitle("Gossip");
                changeStatusBarColor(getResources().getColor(R.color.ab_gossip_dark));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.ab_gossip));
                questionEditField.setHint("Write your gossip here..");
                break;
            case QUERY:
                getSupportActionBar().setTitle("Query");
                changeStatusBarColor(getResources().getColor(R.color.ab_query_dark));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.ab_query));
                questionEditField.setHint("Write your query here..");
                break;
            case NEWS:
                getSupportActionBar().setTitle("News");
                changeStatusBarColor(getResources().getColor(R.color.ab_news_dark));
                mToolbar.setBackgroundColor(getResources().getColor(R.color.ab_news));
                questionEditField.setHint("Write your news here..");
                break;
            default:
                break;
        }
        // Runs for every type, so the radius controls start hidden whichever header is chosen.
        hideSettingsView();
    }

    /**
     * Hides the settings view
     */
    private void hideSettingsView() {
        mTvVisibilityRadius.setVisibility(View.GONE);
        mIvChooseLocation.setVisibility(View.VISIBLE);
        sbChooseRadius.setVisibility(View.GONE);
        tvRadius.setVisibility(View.GONE);
        tvMinRange.setVisibility(View.GONE);
        tvMaxRange.setVisibility(View.GONE);
    }

    /*
         * (non-Javadoc)
         *
         * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
         */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        // The done item is enabled whenever the menu is rebuilt, which is how
        // invalidateOptionsMenu re-enables it after a failed or finished submit.
        menuItem.setEnabled(true);
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v7.app.AppCompatActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
                break;
            case R.id.action_done:
                // Text and anonymity are captured here for postQuestion and postQuestionRequest;
                // isAnonymous becomes "true" or "false".
                questionText = questionEditField.getText().toString();
                isAnonymous = mCBAnonymous.isChecked() + "";

                postQuestion();
                // Disabling the item blocks a second submit until invalidateOptionsMenu rebuilds
                // the menu.
                item.setEnabled(false);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Helper method to change the statusbar color
     * @param color
     */
    private void changeStatusBarColor (int color) {
        // Status bar colour can only be set from API 21; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Builds the form parameters from the fields set before the call: create sends the user,
     * radius, location or group, and creation time, while edit sends only the question id beside
     * text, type and anonymity.
     */
    private void postQuestionRequest(String url, String questionJson) {
        Map <String, String> params = new HashMap<>();
        params.put("text", questionJson);
        params.put("type", getType());
        params.put("anonymous", isAnonymous);

        if (flag == 0) {
            params.put("user_id", userId);
            if (mIsLocalityFeed) {
                // Locality posts always send radius "20" and the group id, with no locations
                // parameter.
                params.put("radius", "20");
                params.put("group_id", mLocalityId);
            }
            else {
                params.put("radius", progress + "");
                // Location is sent as name, latitude and longitude joined by "|", for example
                // "Home|12.9|77.6".
                params.put("locations", locationName + "|"
                        + lat + "|" + lon);
            }
            params.put("creation_time", System.currentTimeMillis() + "");
        } else if (flag == 1) {
            params.put("question_id", quesIdEdit);
        }
        // The processing dialog is shown before the request is queued and hidden in both the
        // success and error callbacks.
        Utils.showProcessingDialog(this);

        VolleyRequest jsObjRequest = new VolleyRequest(Request.Method.POST,
                url, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    // The response is handed to Utils.parsePostData, then the menu is rebuilt so
                    // the done item is enabled again.
                    Utils.parsePostData(MultiPostsActivity.this, response);
                    invalidateOptionsMenu();
                    Utils.hideProcessingDialog();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    invalidateOptionsMenu();
                    Utils.hideProcessingDialog();
                    Log.e("Json response-", "volley exception-" + error);
                }
            });

        // A 30000 ms timeout with zero retries means the post is sent once and a timeout does not
        // resend it.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request.
        WelratorApplication.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the camera or gallery leaves the
        // preview unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        // The picker's address and coordinates replace the current values;
                        // postQuestion later reads the name back from the text view.
                        locationName = data.getStringExtra("QUESTION_POST_ADDRESS");
                        lat = data.getStringExtra("QUESTION_POST_LAT");
                        lon = data.getStringExtra("QUESTION_POST_LON");
                        userLocationTextView.setText(locationName);
                    }
                    break;
                case Constant.REQUEST_CODE_GALLERY: {
                    if (data != null) {
                        InputStream stream;
                        try {
                            // The picture is shown and uploaded as soon as it is decoded;
                            // mPictureUrl is only set when onPicUpload runs, so a post sent before
                            // then carries no image.
                            stream = getContentResolver().openInputStream(data.getData());
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            if (bitmap != null) {
                                mIvPostImage.setImageBitmap(bitmap);
                                mflPostImageContainer.setVisibility(View.VISIBLE);
                                RequestUtils.uploadPic(this, this, userId, bitmap);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } break;
                case Constant.REQUEST_CODE_CAMERA: {
                    // The photo is read from the path saved in onClick rather than from data,
                    // because the camera was told to write to that file.
                    Bitmap bitmap = BitmapFactory.decodeFile(captured_image);
                    if (bitmap != null) {
                        mIvPostImage.setImageBitmap(bitmap);
                        mflPostImageContainer.setVisibility(View.VISIBLE);
                        RequestUtils.uploadPic(this, this, userId, bitmap);
                    }
                } break;
            }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared foreground flag is set while this screen is visible and cleared in onPause.
        HomeActivity.isAppInForeground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued requests with this screen's tag, so callbacks for them do not run once
        // the screen is destroyed; a submit still runs to its end while the screen is stopped.
        WelratorApplication.getInstance().cancelPendingRequests(tag_json_obj);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;

    }

    /**
     * Keeps the radius at least 2: position 0 gives 2.0 and shows "2.0 km", position 35 shows
     * "35.0 km", since the field is a double.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (progress == 0) {
            this.progress = 2;
        } else {
            this.progress = progress;
        }

        tvRadius.setText(this.progress + " km");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Here progress is the field; this clamps it again to the minimum of 2 when the user lets
        // go.
        if (progress < 2)
            progress = 2;

        tvRadius.setText(progress + " km");
    }

    /**
     * Maps the question_type extra to the server's type name; unlike setHeader it does not
     * upper-case the extra first, and TEXT, MISCELLANEOUS and any other unlisted type become
     * "miscellaneous".
     */
    public String getType() {
        String serverType = null;
        String questionType = getIntent().getExtras().getString("question_type");
        Utils.Type type = Utils.Type.valueOf(questionType);
        switch (type) {
            case EVENT:
                serverType = "events";
                break;
            case GOSSIP:
                serverType = "gossip";
                break;
            case NEWS:
                serverType = "news";
                break;
            case QUERY:
                serverType = "query";
                break;
            case REVIEW:
                serverType = "review";
                break;
            default:
                serverType = "miscellaneous";
                break;
        }
        return serverType;
    }

    @Override
    public void onPicUpload(String pictureUrl) {
        mPictureUrl = pictureUrl;
    }
}
