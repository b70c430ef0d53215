/*
 * Screen for writing a new answer to a question, or editing an existing one, with one attachment
 * at a time: a photo from the camera or gallery, a picked contact, or a map location. onClick
 * chooses an attachment, asking first if one is already shown, and onActivityResult shows the
 * result and hides the others. Which attachment is current is held only as the visibility of its
 * container views, and the post path reads that visibility to choose the answer type. The menu's
 * post action builds an AnswerText, turns it into JSON with Gson, and passes it to postAnswer.
 * postAnswer uses flag to pick a create or an edit request and sends a Volley POST through
 * makeJsonRequest.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.ContactDetailsActivity;
import in.welrator.activity.EditLocationActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.data.Answer;
import in.welrator.data.AnswerText;
import in.welrator.data.Contact;
import in.welrator.events.AddComment;
import in.welrator.events.CommentEvent;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements PicUploadListener so that a picture upload reports its remote URL back through
 * onPicUpload.
 */
public class CommentFragment extends Fragment implements PicUploadListener {

    /**
     * Label beside the anonymous checkbox; it is hidden and shown together with the checkbox.
     */
    @Bind(R.id.tv_post_answer_anonymous)
    TextView mTvPostAnonymous;
    /**
     * Holds the raw typed text at first, then is overwritten with the JSON of ansType before
     * postAnswer sends it as the text parameter.
     */
    private String answerText;
    private String userId;
    private String questionId;
    /**
     * Taken in putData when the view is created, and sent only with the create request.
     */
    private long creationTime;
    /**
     * Taken once from mMapView in onViewCreated; the location paths set their click listener
     * through mMapView.getMap() but animate the camera through this field.
     */
    private GoogleMap map;
    private MapView mMapView;
    /**
     * Last location returned by the picker; the map click listener reads these fields when it
     * runs, so it reopens the picker at the point shown.
     */
    private double latitude;
    private double longitude;
    /**
     * Answer being built. It is replaced whole when a contact or location is picked, or when a
     * plain answer is posted, so fields from an earlier attachment do not carry over.
     */
    private AnswerText ansType;
    /**
     * Request codes that share the onActivityResult switch with the gallery and camera codes from
     * Constant.
     */
    private static final int PICK_CONTACT = 17;
    private static final int PICK_LOCATION = 19;
    /**
     * Absolute path of the file the camera is asked to write; it is kept in a field because
     * onActivityResult reads it after the camera returns.
     */
    private String capturedImagePath;
    @Bind(R.id.postanswer_CheckBox)
    CheckBox mAnonymousCheckbox;
    @Bind(R.id.postanswer_edt_answer)
    EditText mEtAnswer;
    @Bind(R.id.tv_attachment_contact_name)
    TextView mTvContactName;
    @Bind(R.id.ll_details_attached_contact_view)
    LinearLayout mLlContactView;
    @Bind(R.id.ll_post_ans_mapView)
    LinearLayout mLlMapView;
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
     * Remote URL of the uploaded picture, set by onPicUpload and cleared when the picture is
     * removed or replaced by a contact or location. It is sent as imageUrl only with answers that
     * have no contact or map.
     */
    private String mPictureUrl;

    /**
     * Id of the answer being edited, read from the arguments and sent as answer_id in the edit
     * request.
     */
    private String ansId;
    /**
     * 0 means a new answer and 1 means an edit; putEditAnswerData sets 1 and init sets 0. The
     * value chooses the request in postAnswer and whether an AddComment event is posted on
     * success.
     */
    private int flag = 0;
    private boolean isAnonymous;

    /**
     * Tag passed with each request to the application's request queue.
     */
    private static final String TAG_REQUEST = "tag_post_answer";

    @OnClick({R.id.iv_post_delete_image, R.id.tv_post_click, R.id.tv_post_gallery,
            R.id.tv_post_contact, R.id.tv_post_location, R.id.tv_attachment_contact_name,
            R.id.iv_remove_attachment, R.id.iv_remove_attachment_map})
    public void onClick(View v) {
        // One handler serves every bound view. Each of the four attachment pickers first checks
        // whether any attachment container is visible and, if one is, asks before replacing it;
        // otherwise it starts the picker directly.
        switch (v.getId()) {
            case R.id.iv_post_delete_image:
                // Removing the picture also drops its URL, so a later post carries no imageUrl;
                // the bitmap is recycled before the container is hidden.
                mPictureUrl = null;
                recycleBitmap();
                mflPostImageContainer.setVisibility(View.GONE);
                break;
            case R.id.tv_post_click:
                if ((mLlContactView.getVisibility() == View.VISIBLE) || (mLlMapView.getVisibility() == View.VISIBLE) ||
                        (mflPostImageContainer.getVisibility() == View.VISIBLE)) {
                    showAlertDialog(0, "Replace attachment", "Your current attachment will be replaced by the new one you select.");
                } else
                    startCameraIntent();
                break;
            case R.id.tv_post_gallery:
                if ((mLlContactView.getVisibility() == View.VISIBLE) || (mLlMapView.getVisibility() == View.VISIBLE) ||
                        (mflPostImageContainer.getVisibility() == View.VISIBLE)) {
                    showAlertDialog(1, "Replace attachment", "Your current attachment will be replaced by the new one you select.");
                } else
                    startGalleryIntent();
                break;
            case R.id.tv_post_contact:
                if ((mLlContactView.getVisibility() == View.VISIBLE) || (mLlMapView.getVisibility() == View.VISIBLE) ||
                        (mflPostImageContainer.getVisibility() == View.VISIBLE)) {
                    showAlertDialog(3, "Replace attachment", "Your current attachment will be replaced by the new one you select.");
                } else
                    startActivityPickContact();
                break;
            case R.id.tv_post_location:
                if ((mLlContactView.getVisibility() == View.VISIBLE) || (mLlMapView.getVisibility() == View.VISIBLE) ||
                        (mflPostImageContainer.getVisibility() == View.VISIBLE)) {
                    showAlertDialog(2, "Replace attachment", "Your current attachment will be replaced by the new one you select.");
                } else
                    startActivityEditLocation();
                break;
            case R.id.tv_attachment_contact_name:
                // Opens the contact details screen and passes the current ansType, which holds the
                // contact's name and numbers, as the "class" extra.
                Intent intent = new Intent(getActivity(), ContactDetailsActivity.class);
                intent.putExtra("class", ansType);
                startActivity(intent);
                break;
            case R.id.iv_remove_attachment:
                // Hiding the container is what removes the attachment: when no container is
                // visible, posting builds a fresh text-only AnswerText in place of ansType.
                mLlContactView.setVisibility(View.GONE);
                break;
            case R.id.iv_remove_attachment_map:
                mLlMapView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Recycles the bitmap
     */
    private void recycleBitmap() {
        // Does nothing when the view shows no bitmap drawable. Otherwise the drawable is cleared
        // right after the recycle, so the ImageView never draws a recycled bitmap.
        final Drawable drawable = mIvPostImage.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap.recycle();
            mIvPostImage.setImageDrawable(null);
        }
    }

    /**
     * Starts an intent to get a picture from gallery.
     */
    private void startGalleryIntent() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
        // stream, which onActivityResult needs for openInputStream.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, Constant.REQUEST_CODE_GALLERY);
    }

    /**
     * Starts an intent to take a picture from camera.
     */
    private void startCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named after the current time in milliseconds, e.g. 12345.jpg, in the
        // external storage root; the field is then replaced by the absolute path that decodeFile
        // reads later.
        capturedImagePath = System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), capturedImagePath);
        capturedImagePath = file.getAbsolutePath();
        Uri outputFileUri = Uri.fromFile(file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, Constant.REQUEST_CODE_CAMERA);
    }

    /**
     * Builds a fresh ansType from the picked contact's display name and, when the contact has a
     * phone, every one of its numbers with a type key, then shows the contact container. A cursor
     * with no rows leaves ansType and the views as they were.
     */
    private void parseContactDetails(Uri uri) {
        Cursor cSource = getActivity().getContentResolver().query(uri, null,
                null, null, null);

        try {
            if ((cSource != null) && cSource.moveToFirst()) {
                ansType = new AnswerText();
                ArrayList<Contact> ansTypeContact = new ArrayList<>();
                String contactName = cSource
                        .getString(cSource
                                .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                ansType.ansTypeContactName = contactName;

                String contactId = cSource.getString(cSource.getColumnIndex(ContactsContract.Contacts._ID));

                String hasPhone = cSource.getString(cSource.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // HAS_PHONE_NUMBER comes back as a numeric string; only when it is above zero is
                // the phone table queried for rows with this contact's id.
                if (Integer.parseInt(hasPhone) > 0) {
                    //  Query and loop for every phone number of the contact
                    Cursor cursorPhone = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                    while (cursorPhone.moveToNext()) {
                        Contact contact = new Contact();
                        contact.ansTypeValue = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String phoneNumberType = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        // The raw phone type value goes through Utils.getPhoneNumType to become
                        // the entry's key.
                        contact.ansTypeKey = Utils.getPhoneNumType(phoneNumberType);
                        ansTypeContact.add(contact);
                    }
                    cursorPhone.close();
                }
                // The list is set even when it is empty, so a contact with no numbers still
                // carries an empty list.
                ansType.ansTypeContact = ansTypeContact;
                mLlContactView.setVisibility(View.VISIBLE);
                mTvContactName.setText(ansType.ansTypeContactName);
            }
        } finally {
            cSource.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the current attachment untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Each branch clears the other attachments before showing its own, so after a
            // successful pick at most one container is visible.
            switch (requestCode) {
                case Constant.REQUEST_CODE_GALLERY:
                    try {
                        // The old bitmap is recycled before a new one takes its place in the
                        // ImageView.
                        recycleBitmap();
                        mLlContactView.setVisibility(View.GONE);
                        mLlMapView.setVisibility(View.GONE);
                        InputStream imageStream = getActivity().getContentResolver().openInputStream(data.getData());
                        Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        // decodeStream returns null for data it cannot decode; in that case
                        // nothing is shown or uploaded.
                        if (selectedImage != null) {
                            mflPostImageContainer.setVisibility(View.VISIBLE);
                            mIvPostImage.setImageBitmap(selectedImage);

                            // The upload runs through RequestUtils with this fragment as listener.
                            // mPictureUrl is set only when onPicUpload is called, so a post made
                            // before that carries no imageUrl.
                            RequestUtils.uploadPic(getActivity(), this, userId, selectedImage);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case Constant.REQUEST_CODE_CAMERA:
                    recycleBitmap();
                    mLlContactView.setVisibility(View.GONE);
                    mLlMapView.setVisibility(View.GONE);
                    // Reads the file the camera was asked to write; if it cannot be decoded, the
                    // result is null and nothing is shown or uploaded.
                    Bitmap cameraImage = BitmapFactory.decodeFile(capturedImagePath);
                    if (cameraImage != null) {
                        mflPostImageContainer.setVisibility(View.VISIBLE);
                        mIvPostImage.setImageBitmap(cameraImage);

                        RequestUtils.uploadPic(getActivity(), this, userId, cameraImage);
                    }
                    break;
                case PICK_CONTACT:
                    recycleBitmap();
                    mflPostImageContainer.setVisibility(View.GONE);
                    mLlMapView.setVisibility(View.GONE);
                    // A contact replaces the picture, so the picture's URL is dropped as well.
                    mPictureUrl = null;

                    if (data != null) {
                        Uri contactData = data.getData();
                        if (contactData != null)
                            parseContactDetails(contactData);
                    }
                    break;
                case PICK_LOCATION:
                    recycleBitmap();
                    mflPostImageContainer.setVisibility(View.GONE);
                    mLlContactView.setVisibility(View.GONE);
                    mPictureUrl = null;
                    // The picker returns lat, lon and address extras; a missing coordinate reads
                    // as 0.
                    latitude = data.getDoubleExtra("lat", 0);
                    longitude = data.getDoubleExtra("lon", 0);
                    mLlMapView.setVisibility(View.VISIBLE);
                    // Tapping the map reopens the picker at the current point with flag 3 and the
                    // same request code, so its result runs this branch again and replaces the
                    // location.
                    mMapView.getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            Intent editLocation = new Intent(getActivity(), EditLocationActivity.class);
                            editLocation.putExtra("lat", latitude);
                            editLocation.putExtra("lon", longitude);
                            editLocation.putExtra("flag", 3);
                            startActivityForResult(editLocation, PICK_LOCATION);
                        }
                    });
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), Constant.MAP_ZOOM_LABEL);
                    map.animateCamera(cameraUpdate);
                    // A fresh AnswerText holds only the location and address; putAnswerData adds
                    // the text when the answer is posted.
                    ansType = new AnswerText();
                    ansType.ansTypelat = latitude;
                    ansType.ansTypelon = longitude;
                    ansType.ansTypeAddress = data.getStringExtra("address");
                    break;
            }
        }
    }

    /**
     * method to start the activity for picking location
     */
    private void startActivityEditLocation() {
        // A new pick sends flag 2; the map taps send 3 after a pick and 4 in edit mode.
        Intent editLocation = new Intent(getActivity(), EditLocationActivity.class);
        editLocation.putExtra("flag", 2);
        startActivityForResult(editLocation, PICK_LOCATION);
    }

    /**
     * Sends the answer as a POST. On success it notifies listeners and then either closes the host
     * or resets the form. On success and on error it re-enables the post item and hides the
     * progress dialog. A reply that comes after the fragment was detached is ignored.
     */
    public void makeJsonRequest(Map<String, String> params, String url) {
        VolleyRequest jsonObjReq = new VolleyRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The user may have left the screen before the reply came.
                        if (!isAdded())
                            return;
                        // The reply is parsed twice: once as Response to read status and reason,
                        // and below as Answer for the comment event.
                        Gson gson = new GsonBuilder().create();
                        in.welrator.data.Response responseData = gson.fromJson(response.toString(), in.welrator.data.Response.class);

                        // Only a "fail" status that comes with a reason counts as failure; any
                        // other reply, including a null parse or one with no status, takes the
                        // success path.
                        if ((responseData != null) && ("fail".equalsIgnoreCase(responseData.status))
                                && (responseData.reason != null)) {
                            Toast.makeText(getActivity(), responseData.reason, Toast.LENGTH_LONG).show();
                        } else {
                            if (flag == 0)
                                EventBus.getDefault().post(new AddComment(1));
                            // activity ? back : post
                            if (getActivity() instanceof MultiPurposeActivity) {
                                getActivity().finish();
                            } else if (getActivity() instanceof PostDetailActivity) {
                                Log.e("comment", response.toString());
                                ((PostDetailActivity) getActivity()).changeCurrentScreen(0);
                                // The same reply is sent as an Answer inside a CommentEvent. The
                                // keyboard is then hidden and init empties the form for the next
                                // answer, setting flag back to 0.
                                EventBus.getDefault().post(new CommentEvent(gson.fromJson(response.toString(), Answer.class)));
                                hideSoftKeyboard();
                                init();
                            }
                        }
                        // Reached after both failure and success, so the menu is rebuilt with the
                        // post item enabled and the dialog opened by postAnswer(int) is closed.
                        getActivity().invalidateOptionsMenu();
                        Utils.hideProcessingDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded())
                    return;
                getActivity().invalidateOptionsMenu();
                Utils.hideProcessingDialog();
                // In MultiPurposeActivity an error also closes the screen, as success does.
                if (getActivity() instanceof MultiPurposeActivity)
                    getActivity().finish();
            }
        });

        // A 30-second timeout with zero retries, so Volley sends the POST only once even when the
        // reply is slow.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(jsonObjReq,
                TAG_REQUEST);
    }

    public void hideSoftKeyboard() {
        // Skipped once detached, because getActivity would then give no activity to get the input
        // service from.
        if (isAdded()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtAnswer.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The post item is enabled each time the menu is built. Posting disables it, and the
        // invalidateOptionsMenu calls on the result paths rebuild the menu, which enables it
        // again.
        inflater.inflate(R.menu.menu_post_comment, menu);
        MenuItem postItem = menu.findItem(R.id.action_post_comment);
        postItem.setEnabled(true);
    }

    /**
     * Constructs the string comprising of the ans and
     * ans type, in order to post the ans.
     */
    private void putAnswerData() {
        // Used only when a contact or map is attached: the typed text is added to the existing
        // ansType so the attachment fields stay, and the JSON is kept in answerText. Empty text
        // asks for confirmation before posting instead of refusing.
        ansType.ansTypeText = mEtAnswer.getText().toString();
        Gson gson = new GsonBuilder().create();

        answerText = gson.toJson(ansType);
        if (TextUtils.isEmpty(ansType.ansTypeText.trim()))
            showAlertDialog();
        else
            postAnswer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_post_comment:
                // The anonymous choice is read at post time. With a contact or map attached the
                // text may be empty; otherwise text is required, and a fresh AnswerText carries it
                // plus the picture URL if there is one.
                isAnonymous = mAnonymousCheckbox.isChecked();
                answerText = mEtAnswer.getText().toString();
                if ((mLlContactView.getVisibility() == View.VISIBLE) || (mLlMapView.getVisibility() == View.VISIBLE)) {
                    putAnswerData();
                    // Disabling the item blocks a second post while the request runs.
                    item.setEnabled(false);
                } else {
                    answerText = mEtAnswer.getText().toString();
                    if (TextUtils.isEmpty(answerText.trim())) {
                        Utils.showToast(getActivity(), "Enter some text");
                        // Returning false here leaves the item enabled and skips the super call.
                        return false;
                    } else {
                        ansType = new AnswerText();
                        ansType.ansTypeText = answerText;

                        if (!TextUtils.isEmpty(mPictureUrl))
                            ansType.imageUrl = mPictureUrl;

                        Gson gson = new GsonBuilder().create();
                        answerText = gson.toJson(ansType);

                        postAnswer();
                        item.setEnabled(false);
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * method to post the ans
     */
    private void postAnswer(int check) {
        // The processing dialog opened here is closed by the response or error listener in
        // makeJsonRequest. Every request sends type, text and anonymous; check selects the rest.
        Utils.showProcessingDialog(getActivity());
        // Type follows container visibility, with contact checked before map; a plain answer or
        // one with only a picture is PREVIEW_TEXT, with any imageUrl inside the JSON text.
        Map<String, String> params = new HashMap<String, String>();

        //Setting the type of ans (contact, map or text)
        if (mLlContactView.getVisibility() == View.VISIBLE)
            params.put("type", "CONTACT");
        else if (mLlMapView.getVisibility() == View.VISIBLE)
            params.put("type", "MAP");
        else
            params.put("type", "PREVIEW_TEXT");

        params.put("text", answerText.trim());
        // The boolean becomes "true" or "false" through string concatenation.
        params.put("anonymous", isAnonymous + "");

        // Check 0 creates a new answer with user id, question id and creation time in
        // milliseconds; check 1 sends only answer_id for the edit.
        if (check == 0) {
            params.put("user_id", userId);
            params.put("question_id", questionId);
            params.put("creation_time", creationTime + "");

            makeJsonRequest(params, "https://backend.example:8081/app_v1/create/answer");
        } else if (check == 1) {
            params.put("answer_id", ansId);

            makeJsonRequest(params, "https://backend.example:8081/app_v1/edit/answer");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the post item appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The keyboard stays hidden when the screen opens, until the user taps the answer field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(R.layout.postanswers_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bind must come before any use of the bound fields below, since they stay null until
        // then.
        ButterKnife.bind(this, view);

        mAnonymousCheckbox.setChecked(false);

        mMapView = (MapView) view.findViewById(R.id.mapview_post_ans);
        // MapView needs the host's lifecycle calls forwarded; onCreate is forwarded here with the
        // saved state, and onResume, onDestroy and onLowMemory from this fragment's own.
        mMapView.onCreate(savedInstanceState);
        map = mMapView.getMap();

        // With scrolling off, the small map stays fixed on its point; taps still reach the click
        // listeners the location paths set.
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        try {
            // MapsInitializer makes helpers such as CameraUpdateFactory usable, which the location
            // branches call later; a failure here is only logged.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init runs before putData so edit data from the arguments fills an already reset form,
        // and the flag of 1 set by putEditAnswerData is not reset afterwards.
        init();
        putData(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    public void init() {
        // View resets run only while attached; flag is reset in every case, so the next post is a
        // create.
        if (isAdded()) {
            mLlContactView.setVisibility(View.GONE);
            mLlMapView.setVisibility(View.GONE);

            mEtAnswer.setText("");

            mPictureUrl = null;
            mflPostImageContainer.setVisibility(View.GONE);
            mAnonymousCheckbox.setVisibility(View.VISIBLE);
            mTvPostAnonymous.setVisibility(View.VISIBLE);
        }
        flag = 0;
    }

    public void putData(Bundle bundle) {
        // Edit mode needs is_edit_activity set to true in the arguments; a null bundle starts a
        // new answer.
        if ((bundle != null) && (bundle.getBoolean("is_edit_activity"))) {
            putEditAnswerData(bundle);

            mAnonymousCheckbox.setVisibility(View.GONE);
            mTvPostAnonymous.setVisibility(View.GONE);
        }

        SharedPreferences pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        // Missing preference values fall back to "1" for both the user id and the question id.
        userId = pref.getString("User_id", "1");
        questionId = pref.getString("question_ID", "1");
        creationTime = System.currentTimeMillis();

        // For the business app the anonymous controls are hidden, whatever the mode.
        if (pref.getBoolean("is_business_app", false)) {
            mAnonymousCheckbox.setVisibility(View.GONE);
            mTvPostAnonymous.setVisibility(View.GONE);
        }
    }

    private void setAnswerData(String ansText) {
        // Answers other than plain text arrive as JSON of AnswerText, which becomes ansType. Its
        // previewPicUrl is kept as mPictureUrl, so a re-post sends it as imageUrl.
        Gson gson = new GsonBuilder().create();
        answerText = ansText;
        ansType = gson.fromJson(answerText, AnswerText.class);
        mPictureUrl = ansType.previewPicUrl;
        mEtAnswer.setText(ansType.ansTypeText);
    }

    private void putEditAnswerData(Bundle data) {
        String ansText = data.getString("ansText");
        ansId = data.getString("ansId");
        String ansAnswerType = data.getString("ansType");

        // The stored type must be the exact name of a Utils.Answer constant for valueOf to resolve
        // it.
        Utils.Answer answerType = Utils.Answer.valueOf(ansAnswerType);
        switch (answerType) {
            case TEXT:
                // A TEXT answer holds the raw text rather than JSON, so it goes straight into the
                // field.
                mEtAnswer.setText(ansText);
                break;
            case CONTACT:
                setAnswerData(ansText);
                mLlContactView.setVisibility(View.VISIBLE);
                mTvContactName.setText(ansType.ansTypeContactName);
                break;
            case MAP:
                setAnswerData(ansText);
                mLlMapView.setVisibility(View.VISIBLE);
                // In edit mode a map tap opens the picker with flag 4 through startActivity, so no
                // result comes back and the loaded location stays as it is.
                mMapView.getMap().setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                    @Override
                    public void onMapClick(LatLng latLng) {
                        Intent editLocation = new Intent(getActivity(), EditLocationActivity.class);
                        editLocation.putExtra("lat", ansType.ansTypelat);
                        editLocation.putExtra("lon", ansType.ansTypelon);
                        editLocation.putExtra("flag", 4);
                        startActivity(editLocation);
                    }
                });
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(ansType.ansTypelat, ansType.ansTypelon), Constant.MAP_ZOOM_LABEL);
                map.animateCamera(cameraUpdate);
                break;
            case PREVIEW_TEXT:
                setAnswerData(ansText);
                break;
        }
        // flag 1 routes the next post to the edit request; the cursor is then placed at the end of
        // the loaded text.
        flag = 1;
        mEtAnswer.setSelection(mEtAnswer.getText().length());
    }

    /**
     * shows alert dialogs with options to send the ans
     */
    private void showAlertDialog() {
        // Asks before sending an attachment with empty text. The dialog cannot be cancelled by
        // back or outside taps, so one of its buttons must be pressed, and Cancel rebuilds the
        // menu to enable the post item that was disabled.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder
                .setMessage("Send this response without entering any text?")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // answerText already holds the JSON built in putAnswerData, so OK sends it
                        // unchanged.
                        postAnswer();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                getActivity().invalidateOptionsMenu();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * method to start the activity for picking contact
     */
    private void startActivityPickContact() {
        // ACTION_PICK on the contacts table returns a contact URI, which parseContactDetails then
        // queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    /**
     * shows an alert dialog with specific messages on the basis of index passed to the function
     *
     * @param index   index
     * @param title   title
     * @param message message
     */
    private void showAlertDialog(final int index, String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message).setTitle(title).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).
                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Index values match the callers in onClick: 0 camera, 1 gallery, 2
                        // location, 3 contact. Any other index only closes the dialog.
                        switch (index) {
                            case 0: {
                                startCameraIntent();
                                break;
                            }
                            case 1: {
                                startGalleryIntent();
                                break;
                            }
                            case 2: {
                                startActivityEditLocation();
                                break;
                            }
                            case 3: {
                                startActivityPickContact();
                                break;
                            }
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    private void postAnswer() {
        // Checks connectivity before any request is built. When offline, the menu is rebuilt so
        // the post item is enabled again and an alert is shown; otherwise flag 0 creates and 1
        // edits.
        if (Utils.isConnectedToInternet(getActivity())) {
            if (flag == 0)
                postAnswer(0);
            else
                postAnswer(1);
        } else {
            getActivity().invalidateOptionsMenu();
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection", "Please check your internet connection", "OK");
        }
    }

    @Override
    public void onPicUpload(String pictureUrl) {
        // Stores the remote URL of the uploaded picture, which the next post without a contact or
        // map includes as imageUrl.
        mPictureUrl = pictureUrl;
    }
}
