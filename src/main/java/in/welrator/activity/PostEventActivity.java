/*
 * Lets a user compose or edit an event post with text, venue, date, time and an optional picture,
 * then sends it to the server. onCreate binds views and calls init, which fills today's date and,
 * for an edit, loads the existing post and sets flag to 1. Pickers, the location screen, camera
 * and gallery return their results into fields through callbacks and onActivityResult. A chosen
 * picture uploads at once, and its URL arrives later through onPicUpload. The done menu item runs
 * postQuestion, which validates the input, builds a JSON body and posts it to the create or edit
 * endpoint according to flag.
 */
package in.welrator.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PostEventActivity extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener, SeekBar.OnSeekBarChangeListener, PicUploadListener {

    /**
     * Id of the post being edited; it is read from the extras in init and sent as question_id when
     * flag is 1.
     */
    private String quesIdEdit;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.et_postquestion_question)
    EditText mEtEvent;
    @Bind(R.id.cb_postquestion)
    CheckBox mCBAnonymous;
    @Bind(R.id.tv_postquestion_checkbox)
    TextView mTvPostAnonymous;
    @Bind(R.id.tv_venue_location)
    TextView mTvVenueLocation;
    /**
     * Venue returned by the location screen (request code 10) or taken from the edited post. An
     * empty mVenueLocation blocks posting.
     */
    private String mVenueLocation;
    private String mVenueLon;
    private String mVenueLat;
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
     * URL of the uploaded picture, or the edited post's preview URL. Null means no image is
     * attached, and the delete button sets it back to null.
     */
    private String mPictureUrl;
    private String userId;
    /**
     * The user's stored coordinates, "0.0" when absent. For new non-locality posts they are joined
     * with mUserAddress into the locations parameter.
     */
    private String lat;
    private String lon;
    /**
     * Radius sent for new non-locality posts. The seek bar callbacks keep it at 2 or above, and it
     * is 20 until one of them reports.
     */
    private int progress = 20;
    private boolean mIsLocalityFeed;
    private String mLocalityName;
    private String mLocalityId;
    /**
     * Date held for the date picker, with the month zero-based as in Calendar.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private String isAnonymous;
    private String questionText;
    /**
     * Absolute path of the file the camera app is asked to write; it is read back when the camera
     * result returns.
     */
    private String captured_image;
    private String mUserAddress;
    private String tag_json_obj = PostEventActivity.class.getName();
    /**
     * Both dates are cut to midnight, so the time of day does not matter. Date.compareTo then
     * gives 0 for the same day or -1 when today is earlier. A past day gives 1 and only shows a
     * toast, leaving the held date unchanged.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Date currentDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            Date eventDate = cal.getTime();
            // only today or a later day is accepted as event date
            int dateMargin = getZeroTimeDate(currentDate).compareTo(getZeroTimeDate(eventDate));
            if (dateMargin == 0 || dateMargin == -1) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDate();
            } else {
                Utils.showToast(PostEventActivity.this, "Enter valid event date");
            }
        }
    };

    /**
     * Single handler for all six clickable views, told apart by id. Each case either opens a
     * picker, clears the picture or starts an activity whose result comes back to
     * onActivityResult.
     */
    @OnClick({R.id.tv_date, R.id.tv_time, R.id.tv_venue_location, R.id.iv_post_delete_image, R.id.tv_post_click, R.id.tv_post_gallery})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                // The picker opens on the currently held date, which is today at first.
                new DatePickerDialog(PostEventActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
                break;

            case R.id.tv_time:
                // Opens in 24-hour mode on the current hour and minute, not on any time picked
                // earlier; onTimeSet receives the choice.
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTimeZone(TimeZone.getDefault());
                int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                int minute = currentTime.get(Calendar.MINUTE);
                TimePickerDialog timePicker = new TimePickerDialog(PostEventActivity.this, PostEventActivity.this, hour, minute, true);
                timePicker.show();
                break;

            case R.id.tv_venue_location:
                Intent i = new Intent(this, EditLocationActivity.class);
                // Request code 10 is matched in onActivityResult to read back the address and
                // coordinates.
                i.putExtra("flag", 1);
                startActivityForResult(i, 10);
                break;

            case R.id.iv_post_delete_image:
                // Hiding the frame and clearing the URL makes postQuestion leave imageUrl unset.
                // In edit mode this also drops the existing preview URL.
                mflPostImageContainer.setVisibility(View.GONE);
                mPictureUrl = null;
                break;

            case R.id.tv_post_click: // image
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the current millisecond count plus .jpg in the external storage
                // root. The full path is kept so onActivityResult can decode the photo the camera
                // app writes there.
                captured_image = Long.toString(System.currentTimeMillis()) + ".jpg";
                File file = new File(Environment.getExternalStorageDirectory(), captured_image);
                captured_image = file.getAbsolutePath();
                Uri outputFileUri = Uri.fromFile(file);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intentCamera, Constant.REQUEST_CODE_CAMERA);
                break;

            case R.id.tv_post_gallery:
                // Asks any app that can return an openable image; the chosen content URI comes
                // back in data.getData().
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, Constant.REQUEST_CODE_GALLERY);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared flag in HomeActivity that stays true while this screen is in front; onPause
        // resets it.
        HomeActivity.isAppInForeground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the venue, image and URL as they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 10:
                    if (data != null) {
                        mVenueLocation = data.getStringExtra("QUESTION_POST_ADDRESS");
                        mVenueLat = data.getStringExtra("QUESTION_POST_LAT");
                        mVenueLon = data.getStringExtra("QUESTION_POST_LON");

                        mTvVenueLocation.setText(mVenueLocation);
                    }
                    break;

                case Constant.REQUEST_CODE_GALLERY:
                    if (data != null) {
                        try {
                            // The gallery returns a content URI, so the picture is read through
                            // the content resolver. Only a decoded, non-null bitmap is uploaded,
                            // and the URL arrives later in onPicUpload.
                            InputStream stream = getContentResolver().openInputStream(data.getData());
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            stream.close();
                            mIvPostImage.setImageBitmap(bitmap);
                            mflPostImageContainer.setVisibility(View.VISIBLE);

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
                    break;

                case Constant.REQUEST_CODE_CAMERA:
                    // Decodes the path chosen when the camera was launched. If the camera wrote
                    // nothing, decoding gives null and no upload starts.
                    Bitmap bitmap = BitmapFactory.decodeFile(captured_image);
                    mIvPostImage.setImageBitmap(bitmap);
                    mflPostImageContainer.setVisibility(View.VISIBLE);

                    if (bitmap != null) {
                        RequestUtils.uploadPic(this, this, userId, bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * Formats the held date as MM/dd/yyyy followed by a space. The month is zero-based, so index 8
     * becomes "09" and index 9 becomes "10", while day 5 becomes "05". getQuestionTextObj later
     * parses this label.
     */
    private void updateDate() {
        String mm;
        if (mMonth < 9) {
            mm = "0" + (mMonth + 1);
        } else {
            mm = "" + (mMonth + 1);
        }

        String dd;
        if (mDay <= 9) {
            dd = "0" + mDay;
        } else {
            dd = "" + mDay;
        }
        mTvDate.setText(new StringBuilder()
                .append(mm).append("/")
                .append(dd).append("/")
                .append(mYear).append(" "));
    }

    /**
     * Returns the same calendar day at 00:00:00.000 in the default time zone, so comparisons
     * between such dates depend only on the day.
     */
    public static Date getZeroTimeDate(Date date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_post_event);
        overridePendingTransition(R.anim.translate_top_in, R.anim.nothing);
        // Views must be bound before init, which writes to them.
        ButterKnife.bind(this);
        Utils.removeNotification(this);
        init();
    }

    private void changeStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    private void init() {
        // Starts the date at today. An edited post later overwrites the label in updateVenueDate,
        // but mYear, mMonth and mDay stay at today.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDate();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(getResources().getColor(R.color.ab_events_dark));
        mToolbar.setBackgroundColor(getResources().getColor(R.color.ab_events));

        Intent intent = getIntent();
        mIsLocalityFeed = intent.getBooleanExtra("is_locality_feed", false);
        mEtEvent.setHint("Write your event here..");
        if (mIsLocalityFeed) {
            mLocalityName = intent.getStringExtra("locality_name");
            mLocalityId = intent.getStringExtra("locality_id");
        }

        boolean isEditQuestion = false;
        Bundle extras = intent.getExtras();
        // A business-app preference changes the hint here and, further down, hides the anonymous
        // option.
        SharedPreferences pref = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        if (pref.getBoolean("is_business_app", false)) {
            mEtEvent.setHint("Promote your business...");
        }
        mUserAddress = pref.getString("user_address", "Address not found");
        // Shared text from another app prefills the body; in edit mode the post's own text
        // replaces it below.
        if (extras != null) {
            isEditQuestion=extras.getBoolean("is_edit_question", false);
            String sharedText = extras.getString("shared_text");

            mEtEvent.setText(sharedText);
            mEtEvent.setSelection(mEtEvent.length());
        }

        // extras cannot be null here, because isEditQuestion is only set to true from them.
        if (isEditQuestion) {
            String quesTextEdit = extras.getString("quesText");
            // The post arrives as a JSON string and is parsed with Gson into QuestionText. Its
            // text, picture URL, time and venue refill the form. Anonymity cannot change, so its
            // controls are hidden, and flag 1 routes the later post to the edit endpoint.
            QuestionText question = new GsonBuilder().create().fromJson(quesTextEdit, QuestionText.class);
            quesIdEdit = extras.getString("quesId");
            mPictureUrl = question.previewPicUrl;
            mEtEvent.setText(question.text);
            mEtEvent.setSelection(mEtEvent.length());
            mCBAnonymous.setVisibility(View.GONE);
            mTvPostAnonymous.setVisibility(View.GONE);
            flag = 1;

            updateVenueDate(question);
            updateVenueTime(question);

            mVenueLocation = question.address;
            mVenueLat = question.lat;
            mVenueLon = question.lon;
            mTvVenueLocation.setText(question.address);
        }

        if (pref.getBoolean("is_business_app", false)) {
            mCBAnonymous.setVisibility(View.GONE);
            mTvPostAnonymous.setVisibility(View.GONE);
        }

        // The user id defaults to "1" and the coordinates to "0.0" when the preferences lack them.
        userId = pref.getString("User_id", "1");
        lat = pref.getString("new_lat", "0.0");
        lon = pref.getString("new_long", "0.0");
    }

    private void updateVenueDate(QuestionText question) {
        // Both formatters use the patterns that getQuestionTextObj parses, so an unchanged edited
        // post keeps the same minute in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        mTvDate.setText(format.format(question.time));
    }

    private void updateVenueTime(QuestionText question) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        mTvTime.setText(format.format(question.time));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A zero reading is stored as 2, so 0 becomes 2 while 15 stays 15, and the radius sent
        // never drops below 2 through this path.
        if (progress == 0) {
            this.progress = 2;
        } else {
            this.progress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progress < 2)
            progress = 2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Re-enables done each time the menu is rebuilt. Every postQuestion outcome calls
        // invalidateOptionsMenu, which undoes the disabling done in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        MenuItem post = menu.findItem(R.id.action_done);
        post.setEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
                break;
            case R.id.action_done:
                // Takes a snapshot of the text and checkbox before posting; isAnonymous becomes
                // "true" or "false". The item is disabled afterwards, so repeat taps send nothing
                // until the menu is rebuilt.
                questionText = mEtEvent.getText().toString();
                isAnonymous = mCBAnonymous.isChecked() + "";
                postQuestion();
                item.setEnabled(false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
    }

    /**
     * 0 creates a new post and 1 edits quesIdEdit; only init sets it to 1.
     */
    private int flag;

    /**
     * Checks run in order: non-blank text, connectivity, a venue, then a time label that no longer
     * reads "add a time". Each failure shows a message and rebuilds the menu so done can be tapped
     * again. The date needs no check because init always fills it.
     */
    private void postQuestion() {
        if ((questionText.trim()).equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_LONG)
                    .show();
            invalidateOptionsMenu();
        } else if (Utils.isConnectedToInternet(this)) {
            if (TextUtils.isEmpty(mVenueLocation)) {
                Utils.showToast(this, "Enter venue location");
                invalidateOptionsMenu();
                return;
            } else if (mTvTime.getText().toString().equalsIgnoreCase("add a time")) {
                Utils.showToast(this, "Enter venue time");
                invalidateOptionsMenu();
                return;
            }

            QuestionText question = getQuestionTextObj();
            // The URL from onPicUpload is present only if the upload finished before done was
            // tapped; otherwise the post goes without it.
            if (mPictureUrl != null) {
                question.imageUrl = mPictureUrl;
            }
            String questionJson = toJson(question);
            if (flag == 0) {
                postQuestionRequest("https://api.example:8081/welrator_v1/create/question", questionJson);
            } else if (flag == 1) {
                postQuestionRequest("https://api.example:8081/welrator_v1/edit/question", questionJson);
            }
        } else {
            invalidateOptionsMenu();
            AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
        }
    }

    /**
     * Sends the post JSON as the text parameter. New posts add user, radius and creation time,
     * plus either the locality group with radius "20" or the user's location string with progress
     * as a double, so 20 becomes "20.0". Edits add only question_id.
     */
    private void postQuestionRequest(String url, String questionJson) {
        Map<String, String> params = new HashMap<>();
        params.put("text", questionJson);
        params.put("type", "event");
        params.put("anonymous", isAnonymous);
        if (flag == 0) {
            params.put("user_id", userId);
            if (mIsLocalityFeed) {
                params.put("radius", "20");
                params.put("group_id", mLocalityId);
            } else {
                params.put("radius", Double.toString(progress));
                params.put("locations", mUserAddress + "|" + lat + "|" + lon);
            }
            params.put("creation_time", System.currentTimeMillis() + "");
        } else if (flag == 1) {
            params.put("question_id", quesIdEdit);
        }

        // Both listeners below hide this dialog and rebuild the menu, which re-enables done.
        Utils.showProcessingDialog(this);

        VolleyRequest jsObjRequest = new VolleyRequest(Request.Method.POST,
                url,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Hands the server reply to Utils.parsePostData together with this
                        // activity.
                        Utils.parsePostData(PostEventActivity.this, response);
                        PostEventActivity.this.invalidateOptionsMenu();
                        Utils.hideProcessingDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PostEventActivity.this.invalidateOptionsMenu();
                Utils.hideProcessingDialog();
                Log.d("Json response-", "volley exception-" + error);
            }
        });
        // A 30-second timeout with zero retries, so Volley never resends the same post on a slow
        // reply.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        WelratorApplication.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
    }

    /**
     * Fills the body from the trimmed text and the venue fields. The time comes from joining the
     * date and time labels with a space and parsing the result as MM/dd/yyyy HH:mm in the default
     * time zone. On a parse failure the exception is only printed, and time keeps QuestionText's
     * initial value.
     */
    private QuestionText getQuestionTextObj() {
        QuestionText question = new QuestionText();
        question.text = questionText.trim();
        question.address = mVenueLocation;
        question.lat = mVenueLat;
        question.lon = mVenueLon;

        String givenDateString = mTvDate.getText().toString() + " " +
                mTvTime.getText();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        try {
            Date date = sdf.parse(givenDateString);
            long timeInMilliseconds = date.getTime();
            question.time = timeInMilliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return question;
    }

    private String toJson(QuestionText question) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(question);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-pads both parts, so hour 7 and minute 5 show as "07:05", matching the HH:mm pattern
        // parsed in getQuestionTextObj.
        mTvTime.setText(new StringBuilder()
                .append(hourOfDay > 9 ? hourOfDay : "0" + hourOfDay).append(":")
                .append(minute > 9 ? minute : "0" + minute).toString());
    }

    @Override
    public void onPicUpload(String picUrl) {
        // Called when the upload started by RequestUtils.uploadPic finishes; postQuestion reads
        // the stored URL.
        mPictureUrl = picUrl;
    }
}
