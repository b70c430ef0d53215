/*
 * Lets the user compose or edit a review with a subject name, a star rating, text, an optional
 * picture and a location, and posts it to a server. onCreate binds the views, and init fills the
 * state from intent extras and shared preferences. An edit request prefills the fields from a JSON
 * QuestionText and sets flag to 1. Camera or gallery results come back through onActivityResult,
 * which shows the bitmap and starts an upload, and onPicUpload stores the URL that upload returns.
 * The done menu item snapshots the inputs. postQuestion validates them and builds JSON, then
 * postQuestionRequest sends a create or edit POST through Volley under a tag that onDestroy
 * cancels.
 */
package in.welrator.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class PostReviewActivity extends AppCompatActivity implements PicUploadListener {

    private String userId;

    /**
     * Coordinates as strings, first read from preferences and replaced by a location pick. For a
     * non-locality create they are sent joined with the name as "name|lat|lon".
     */
    private String lat;
    private String lon;

    /**
     * When true, the location row ignores taps and the anonymous controls are hidden.
     */
    private boolean isEditQuestion;
    /**
     * 0 means create, which is the int default, and 1 means edit. It selects both the endpoint and
     * the parameter set.
     */
    private int flag;

    /**
     * Id of the review being edited, sent as question_id only when flag is 1.
     */
    private String quesIdEdit;

    private String locationName;

    /**
     * Every Volley request from this screen carries this tag, so onDestroy can cancel them all at
     * once.
     */
    private String tag_json_obj = PostReviewActivity.class.getName();

    @Bind({R.id.tv_postquestion_location_name})
    TextView userLocationTextView;


    @Bind({R.id.iv_postquestion_choose_location})
    ImageView mIvChooseLocation;

    /**
     * Set to the camera output's absolute path before the camera launches, and read back in
     * onActivityResult. The camera result carries no path of its own.
     */
    private String captured_image;

    @Bind(R.id.tv_postquestion_current_location)
    TextView mTvPostHeader;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Snapshots taken when done is pressed. mIsAnonymous is the checkbox boolean turned into the
     * string "true" or "false".
     */
    private String mReviewText;
    private String mIsAnonymous;

    @Bind(R.id.tv_postquestion_checkbox)
    TextView mTvPostAnonymous;

    @Bind(R.id.cb_postquestion)
    CheckBox mCheckBoxAnonymous;

    @Bind(R.id.ll_post_attachment_container)
    View mPostAttachmentContainer;

    @Bind(R.id.view_card_post_divider)
    View mDivider;

    @Bind(R.id.fl_post_image_container)
    View mflPostImageContainer;

    @Bind(R.id.iv_post_image)
    ImageView mIvPostImage;

    @Bind(R.id.iv_post_delete_image)
    ImageView mIvPostDeleteImage;

    /**
     * Prefilled in edit mode, set by onPicUpload, and cleared by the delete button. It is attached
     * as imageUrl only when non-null.
     */
    private String mPictureUrl;

    @Bind(R.id.rb_post_review)
    RatingBar mRbReview;

    @Bind(R.id.et_review_about_name)
    EditText mEtReviewAbout;

    @Bind(R.id.et_postquestion_question)
    EditText mEtReview;

    /**
     * From the "is_locality_feed" extra. It switches the header text and makes a create send
     * group_id and radius instead of locations.
     */
    private boolean mIsLocalityFeed;
    private String mLocalityId;

    @OnClick({R.id.ll_edit_address, R.id.iv_post_delete_image, R.id.tv_post_click, R.id.tv_post_gallery})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_edit_address:
                // The location can change only for a new review. Request code 10 must match the
                // case 10 branch in onActivityResult.
                if (!isEditQuestion) {
                    Intent i = new Intent(this, EditLocationActivity.class);
                    i.putExtra("flag", 1);
                    startActivityForResult(i, 10);
                }
                break;
            case R.id.tv_post_click:
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the current millisecond count plus ".jpg", in the external
                // storage root. The field is then overwritten with the full path that decodeFile
                // reads later.
                captured_image = System.currentTimeMillis() + ".jpg";
                File file = new File(Environment.getExternalStorageDirectory(), captured_image);
                captured_image = file.getAbsolutePath();
                Uri outputFileUri = Uri.fromFile(file);
                // With EXTRA_OUTPUT the camera writes the full-size image to this file instead of
                // returning it in the result intent.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intentCamera, Constant.REQUEST_CODE_CAMERA);
                break;

            case R.id.iv_post_delete_image:
                // Hiding the preview and clearing the URL means a later post carries no imageUrl.
                mflPostImageContainer.setVisibility(View.GONE);
                mPictureUrl = null;
                break;

            case R.id.tv_post_gallery:
                // Asks any content provider for an openable image. The chosen URI comes back in
                // the result intent's data.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, Constant.REQUEST_CODE_GALLERY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving location and picture unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        locationName = data.getStringExtra("QUESTION_POST_ADDRESS");
                        lat = data.getStringExtra("QUESTION_POST_LAT");
                        lon = data.getStringExtra("QUESTION_POST_LON");
                        userLocationTextView.setText(locationName);
                    }
                    break;
                case Constant.REQUEST_CODE_GALLERY:
                    if (data != null) {
                        try {
                            // Decodes the picked content. A null bitmap (undecodable data) skips
                            // both the preview and the upload.
                            InputStream stream = getContentResolver().openInputStream(data.getData());
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            if (bitmap != null) {
                                mIvPostImage.setImageBitmap(bitmap);
                                mflPostImageContainer.setVisibility(View.VISIBLE);
                                // This activity is passed as the PicUploadListener, so the
                                // uploaded URL arrives in onPicUpload.
                                RequestUtils.uploadPic(this, this, userId, bitmap);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case Constant.REQUEST_CODE_CAMERA:
                    // Needs no result data: the file path was stored in captured_image before the
                    // camera started.
                    Bitmap bitmapCamera = BitmapFactory.decodeFile(captured_image);
                    if (bitmapCamera != null) {
                        mflPostImageContainer.setVisibility(View.VISIBLE);
                        mIvPostImage.setImageBitmap(bitmapCamera);
                        RequestUtils.uploadPic(this, this, userId, bitmapCamera);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though it starts with text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_post_review);
        overridePendingTransition(R.anim.translate_top_in, R.anim.nothing);

        Utils.removeNotification(this);
        // Binding must follow setContentView, because the binder searches the inflated layout.
        // init uses the bound views, so it comes after.
        ButterKnife.bind(this);

        init();

    }

    private void init() {

        // The toolbar must be installed before getSupportActionBar is read, here and in
        // changeActionbarSettings.
        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeActionbarSettings();

        Intent intent = getIntent();
        mIsLocalityFeed = intent.getBooleanExtra("is_locality_feed", false);

        if (mIsLocalityFeed) {
            mLocalityId = intent.getStringExtra("locality_id");
        }

        Bundle extras = intent.getExtras();

        // The saved user address is shown by default, with "Address not found" when the key is
        // missing. Edit mode replaces it below.
        SharedPreferences pref = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        locationName = pref.getString("user_address", "Address not found");
        userLocationTextView.setText(locationName);

        if (extras != null) {
            isEditQuestion = extras.getBoolean("is_edit_question", false);

            String sharedText = extras.getString("shared_text");
            mEtReview.setText(sharedText);
            mEtReview.setSelection(mEtReview.length());

            // Edit mode rebuilds the stored review from its JSON and prefills text, subject,
            // rating and picture URL. It hides the anonymous option and makes the location picker
            // INVISIBLE, which keeps its layout space. It shows the review's own address and sets
            // flag so the edit endpoint is used.
            if (isEditQuestion) {
                String quesTextEdit = extras.getString("quesText");
                QuestionText editedReview = new GsonBuilder().create()
                        .fromJson(quesTextEdit, QuestionText.class);
                mPictureUrl = editedReview.previewPicUrl;

                quesIdEdit = extras.getString("quesId");
                mEtReview.setText(editedReview.text);
                mEtReview.setSelection(mEtReview.length());

                mEtReviewAbout.setText(editedReview.review_about);
                mEtReviewAbout.setSelection(mEtReviewAbout.length());

                mRbReview.setRating(editedReview.rating);

                mCheckBoxAnonymous.setVisibility(View.GONE);
                mTvPostAnonymous.setVisibility(View.GONE);
                mIvChooseLocation.setVisibility(View.INVISIBLE);
                flag = 1;
                userLocationTextView.setText(extras.getString("address"));
            }
        }

        if (mIsLocalityFeed) {
            mTvPostHeader.setText("Posting in:");
        } else {
            mTvPostHeader.setText("Posting at:");
        }

        // These defaults apply when the preferences lack the keys. A later location pick
        // overwrites lat and lon.
        userId = pref.getString("User_id", "1");
        lat = pref.getString("new_lat", "0.0");
        lon = pref.getString("new_long", "0.0");

        // Colours the stars for the initial or prefilled rating before any user change.
        changeRatingBarColor();

        mRbReview.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A review always has at least one star
                if ((int) rating < 1) {
                    // For example, dragging to half a star gives (int)0.5 = 0, which is below 1,
                    // so the bar is reset to one star.
                    ratingBar.setRating(1F);
                } else {
                    ratingBar.setRating(rating);
                }
                changeRatingBarColor();
            }
        });

    }

    /**
     * Tints the progress drawable's layer 2 (the filled stars) by whole-star rating. 0 to 2 is
     * red, 3 is yellow, and 4 or more is green. A rating of 3.5 truncates to 3 and shows yellow.
     */
    private void changeRatingBarColor() {
        LayerDrawable stars = (LayerDrawable) mRbReview.getProgressDrawable();
        int rating = (int) mRbReview.getRating();
        int color;
        if (rating <= 2) {
            color = Color.RED;
        } else if (rating == 3) {
            color = Color.YELLOW;
        } else {
            color = Color.GREEN;
        }
        stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The annotation only quiets API-level lint. The real version guard is inside
     * changeStatusBarColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeActionbarSettings() {
        getSupportActionBar().setTitle("Review");
        changeStatusBarColor("#CC9a06");
        mToolbar.setBackgroundColor(Color.parseColor("#FFC107"));
    }

    private void changeStatusBarColor(String colorString) {
        // setStatusBarColor exists only from Lollipop. Older devices keep the default status bar,
        // and the flag is needed for the window to draw that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(colorString));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        // Re-enables done each time the menu is rebuilt. Every invalidateOptionsMenu call after a
        // submit undoes the disable in onOptionsItemSelected.
        menu.findItem(R.id.action_done).setEnabled(true);
        return true;
    }

    private void postQuestion() {
        // Each failed check calls invalidateOptionsMenu so the user can press done again after
        // correcting the input.
        if (TextUtils.isEmpty(mReviewText.trim())) {
            Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_LONG).show();
            invalidateOptionsMenu();
            return;
        }

        if (TextUtils.isEmpty(mEtReviewAbout.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Enter name of review about?", Toast.LENGTH_LONG).show();
            invalidateOptionsMenu();
            return;
        }

        if (Utils.isConnectedToInternet(this)) {
            QuestionText text = getQuestionTextObj();
            // A picture URL from an upload or an edited review overrides whatever imageUrl the new
            // object holds.
            if (mPictureUrl != null) {
                text.imageUrl = mPictureUrl;
            }
            String questionJson = toJson(text);
            // Chooses the create endpoint when flag is 0 and the edit endpoint when it is 1.
            if (flag == 0) {
                postQuestionRequest("https://api.example:8081/welrator_v1/create/question", questionJson);
            } else if (flag == 1) {
                postQuestionRequest("https://api.example:8081/welrator_v1/edit/question", questionJson);
            }

        } else {
            invalidateOptionsMenu();
            AlertDialogManager.showAlertDialog(PostReviewActivity.this,
                    "No Internet Connection",
                    "Please check your internet connection", "OK");
        }
    }

    private void postQuestionRequest(String url, String questionJson) {

        // The review JSON goes in the "text" field, alongside the type and the anonymous string.
        Map<String, String> params = new HashMap<>();
        params.put("text", questionJson);
        params.put("type", "review");
        params.put("anonymous", mIsAnonymous);

        // Only a create sends the author, the placement and a client-side creation time in
        // milliseconds. The placement is either the locality group with radius "20" or a single
        // location string such as "Home|0.0|0.0".
        if (flag == 0) {
            params.put("user_id", userId);
            if (mIsLocalityFeed) {
                params.put("radius", "20");
                params.put("group_id", mLocalityId);
            } else {
                params.put("locations", locationName + "|" + lat + "|" + lon);
            }
            params.put("creation_time", System.currentTimeMillis() + "");
        } else if (flag == 1) {
            // An edit identifies the review by id and sends no location or author.
            params.put("question_id", quesIdEdit);
        }
        // Both the success and error listeners hide this dialog and rebuild the menu, so done
        // becomes usable again either way.
        Utils.showProcessingDialog(this);

        VolleyRequest jsObjRequest = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utils.parsePostData(PostReviewActivity.this, response);
                        invalidateOptionsMenu();
                        Utils.hideProcessingDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                Log.d("Json response-", "volley exception-" + error);
                invalidateOptionsMenu();
            }
        });

        // 30-second timeout with zero retries, so a timed-out POST is not resent automatically.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS
                .toMillis(30), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(jsObjRequest,
                tag_json_obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled Volley requests deliver neither response nor error, so this waits for destroy:
        // a submit still ends, closing its dialog, while the screen is stopped.
        WelratorApplication.getInstance().cancelPendingRequests(tag_json_obj);
    }

    private QuestionText getQuestionTextObj() {
        QuestionText text = new QuestionText();
        text.text = mReviewText;
        text.review_about = mEtReviewAbout.getText().toString().trim();
        // The rating is truncated to whole stars, so 3.5 is stored as 3. The review text is kept
        // untrimmed while the subject is trimmed.
        text.rating = (int) mRbReview.getRating();
        return text;
    }

    private String toJson(QuestionText text) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // Finishing and then overriding the transition gives a slide-down exit, matching
                // onBackPressed.
                this.finish();
                overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
                break;
            case R.id.action_done:
                // Snapshots the inputs, then disables done right away so a second tap cannot
                // submit twice while the request runs.
                mReviewText = mEtReview.getText().toString();
                mIsAnonymous = mCheckBoxAnonymous.isChecked() + "";
                postQuestion();
                item.setEnabled(false);

                break;
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same exit animation as the toolbar's up button.
        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
    }

    @Override
    public void onPicUpload(String pictureUrl) {
        mPictureUrl = pictureUrl;
    }
}
