/*
 * Collects a business registration: name, description, email, other contacts, a location picked in
 * another activity, up to ten search keywords and an optional profile picture from the camera or
 * gallery. btnClick dispatches every button, and onActivityResult receives the picture and
 * location results. The file, lat and lon fields hold those results until submission. Submitting
 * validates the required fields, builds a multipart body and queues it with Volley. A response
 * whose status is not "fail" is saved to shared preferences, may start GCM registration, and sends
 * the user to HomeActivity.
 */
package in.welrator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import in.welrator.Dialogs.PPSelection;
import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.KeywordAdapter;
import in.welrator.customview.ExpendableGridView;
import in.welrator.data.User;
import in.welrator.listeners.KeywordListener;
import in.welrator.listeners.ProfilePicSourceSelectionListener;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.PhotoMultipartRequest;
import in.welrator.utils.RegisterGCM;
import in.welrator.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements
	ProfilePicSourceSelectionListener, KeywordListener {

    /**
     * Must differ from Constant's camera and gallery codes, because all three are cases of one
     * switch in onActivityResult.
     */
    private static final int REQUEST_CODE_LOCATION = 11;

    /**
     * Set only from the location result. Both stay 0.0 until then and are sent after the address
     * in the locations field.
     */
    private double lat, lon;

    @Bind(R.id.et_keyword)
    EditText mEtKeyword;
    @Bind(R.id.iv_delete_profile_pic)
    ImageView mIvDeleteProfilePic;
    @Bind(R.id.ll_profile_pic)
    LinearLayout mllProfilePic;
    @Bind(R.id.tv_profile_pic)
    TextView mTvProfilePic;

    @Bind(R.id.gv_keyword_list)
    ExpendableGridView mGvKeyword;
    @Bind(R.id.et_business_name)
    EditText mEtBusinessName;
    @Bind(R.id.et_business_description)
    EditText mEtBusinessDescription;
    @Bind(R.id.et_email_id)
    EditText mEmailId;
    @Bind(R.id.et_other_contact)
    EditText mEtOtherContact;
    @Bind(R.id.et_location)
    EditText mEtLocation;

    private ArrayList<String> mKeywordList;
    private KeywordAdapter mKeywordAdapter;

    /**
     * Replaced with a fresh builder at the start of each registration request.
     */
    private MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
    private boolean mIsBusiness;
    /**
     * The picture to upload, or null for none. It is set by a saved camera image or an existing
     * gallery file and cleared by the delete button.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setContentView(R.layout.activity_registration);
	// Views must be bound before the lines below use mGvKeyword.
	ButterKnife.bind(this);
        Utils.removeNotification(this);
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);
        mGvKeyword.setExpanded(true);
        mKeywordList = new ArrayList<>();
	// The adapter is given the same list instance that btnClick adds to. It also gets this
	// activity as its KeywordListener, which has onEmptyList.
	mKeywordAdapter = new KeywordAdapter(mKeywordList, this);
	mGvKeyword.setAdapter(mKeywordAdapter);
    }


    @OnClick({ R.id.tv_profile_pic, R.id.et_location, R.id.iv_delete_profile_pic, R.id.tv_register_me, R.id.iv_add_keywords })
    public void btnClick(View v) {
	switch (v.getId()) {
	    case R.id.iv_add_keywords:
                // Adds the typed keyword unless it is empty or the list already holds 10;
                // duplicates are not checked. For example, with 9 keywords a tenth is added and
                // the box is cleared, while an eleventh only shows the toast and leaves the text
                // in place.
                String keyword = mEtKeyword.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    mEtKeyword.setError("Enter keyword");
                } else {
                    mGvKeyword.setVisibility(View.VISIBLE);

                    if (mKeywordList.size() == 10) {
                        Utils.showToast(RegistrationActivity.this, "You reached on max keyword count");
                    } else {
                        mKeywordList.add(keyword);
                        mEtKeyword.setText("");
                        mKeywordAdapter.notifyDataSetChanged(mKeywordList);
                    }
                }
		   break;
	    case R.id.et_location:
		// The picker's result comes back under REQUEST_CODE_LOCATION and is read in
		// onActivityResult.
		Intent intent = new Intent(RegistrationActivity.this, EditLocationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 5);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_LOCATION);
		break;
	    case R.id.tv_profile_pic:
		// This activity, which implements ProfilePicSourceSelectionListener, is passed to the
		// picker shown under the tag "dialog".
		PPSelection fragment = new PPSelection(this);
		fragment.show(getSupportFragmentManager(), "dialog");
		break;

	    case R.id.iv_delete_profile_pic:
		// Clearing file drops the picture from the next request, and the row returns to its empty
		// look.
		file = null;
		mTvProfilePic.setText("Upload profile picture");
		mIvDeleteProfilePic.setVisibility(View.GONE);
		mllProfilePic.setBackgroundColor(getResources().getColor(R.color.register_upload_pic_bg_color));
		break;

	    case R.id.tv_register_me:
		// The checks run left to right and stop at the first failure, so only one toast appears
		// per tap. Email and other contacts are not required.
		if (isValidValue(mEtBusinessName) && isValidValue(mEtBusinessDescription) && isValidValue(mEtLocation) && isValidKeyWord()) {
                    if (Utils.isConnectedToInternet(this))
                    makeRegistrationRequest();
                    else
                    AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
                }
		break;
	}
    }

    /**
     * Keywords are required: an empty list shows a toast and returns false.
     */
    private boolean isValidKeyWord() {
        boolean valid;
        if (mKeywordList.size() > 0) {
            valid = true;
        } else {
            Utils.showToast(this, "Enter search keywords");
            valid = false;
        }

        return valid;
    }

    private void makeRegistrationRequest() {
	Utils.showProcessingDialog(RegistrationActivity.this);
	String url = "https://backend.example:8081/service_v1/create/business";

        // Start from an empty body so a repeated attempt does not resend earlier parts
        mBuilder = MultipartEntityBuilder.create();
        // With a picture, file is replaced by the result of Utils.compressImage, and that file is
        // sent as JPEG under its own name with extension jpg.
        if (file != null) {
            file = Utils.compressImage(file);
            mBuilder.addBinaryBody("file", file, ContentType.create("image/jpeg"), file.getName());
            mBuilder.addTextBody("extension", "jpg");
        }
	mBuilder.addTextBody("name", mEtBusinessName.getText().toString().trim());
	mBuilder.addTextBody("email", mEmailId.getText().toString().trim());
	mBuilder.addTextBody("other_contacts", mEtOtherContact.getText().toString().trim());
	mBuilder.addTextBody("bio", mEtBusinessDescription.getText().toString().trim());
	// Address, latitude and longitude are joined with pipes, e.g. "Main Road|12.5|77.25". If no
	// location was picked, both numbers read 0.0.
	mBuilder.addTextBody("locations", mEtLocation.getText().toString() + "|" + lat + "|" + lon);
        // The phone comes from the user_phone extra of the starting intent, prefixed with +91-.
        mBuilder.addTextBody("phone", "+91-" + getIntent().getStringExtra("user_phone"));
        mBuilder.addTextBody("keywords", Utils.convertListIntoString(mKeywordList));
	mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
	mBuilder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));

	// Both the success and error listeners hide the processing dialog shown at the start. A status
	// of "fail", compared ignoring case, leaves the user on this screen with nothing saved.
	PhotoMultipartRequest photoMultipartRequest = new PhotoMultipartRequest(url, mBuilder, new Response.Listener<JSONObject>() {
	    @Override
	    public void onResponse(JSONObject response) {
		Log.e("response", "" + response);
		Utils.hideProcessingDialog();
		User userDetails = new Gson().fromJson(response.toString(), User.class);
		if (!userDetails.status.equalsIgnoreCase("fail")) {
		    putUserData(userDetails);
		}
	    }
	}, new Response.ErrorListener() {
	    @Override
	    public void onErrorResponse(VolleyError error) {
		Utils.hideProcessingDialog();
		Log.e("error", "" + error);
	    }
	});

	// Volley's DefaultRetryPolicy takes a timeout in milliseconds and a retry count, so this
	// request waits up to 100000000 ms and is never retried.
	photoMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	WelratorApplication.getInstance().addToRequestQueue(photoMultipartRequest);
    }

    /**
     * Stores the returned profile along with the login and business-app flags, then may register
     * for GCM and opens HomeActivity.
     */
    private void putUserData(User userDetails) {
	SharedPreferences pref = getSharedPreferences("welrator_pref",
		MODE_PRIVATE);

	SharedPreferences.Editor editor = pref.edit();

	final String userId = userDetails.userId;
	editor.putString("user_name", userDetails.userName);
	editor.putString("profile_pic_url", userDetails.userProfilePicUrl);
	editor.putBoolean("is_login", true);
	editor.putString("User_id", userDetails.userId);
	editor.putString("new_lat", userDetails.userLat);
	editor.putString("new_long", userDetails.userLon);
	editor.putString("user_address", userDetails.userAddress);
	editor.putString("user_phone", userDetails.userPhone);
	editor.putBoolean("is_business_app", true);
        editor.putBoolean("is_user_registered_successfully", true);
	// apply writes to disk in the background, but later reads of these preferences already see the
	// new values.
	editor.apply();

	// GCM registration starts only when Play services are available, the user id is non-empty and
	// no registration id is stored yet.
	if (Utils.checkPlayServices(this)) {
	    // Register with GCM when no registration id is stored yet.
	    if (userId != null && !userId.equalsIgnoreCase("")) {
                if (RegisterGCM.getRegistrationId(this).equalsIgnoreCase("")) {
                    new RegisterGCM(RegistrationActivity.this, userId);
                }
	    }
	}

	Intent homeIntent = new Intent(RegistrationActivity.this, HomeActivity.class);
	startActivity(homeIntent);
	// finish removes this screen, so Back from HomeActivity does not return to registration.
	finish();
    }

    /**
     * Checks one of three fields by its id; any other EditText returns false without a toast.
     * Whitespace-only text counts as empty through isEmpty.
     */
    private boolean isValidValue(EditText editText) {
	boolean valid = false;
	switch (editText.getId()) {
	    case R.id.et_business_name:
               if (isEmpty(editText)) {
		    Utils.showToast(RegistrationActivity.this, "Required business name");
		} else {
		    valid = true;
		}
		break;

	    case R.id.et_business_description:
		if (isEmpty(editText)) {
		    Utils.showToast(RegistrationActivity.this, "Required business description");
		} else {
		    valid = true;
		}
		break;

	    case R.id.et_location:
		if (isEmpty(editText)) {
                    Utils.showToast(RegistrationActivity.this, "Required business location");
		} else {
		    valid = true;
		}
		break;
	}

	return valid;
    }

    private void startGalleryIntent() {
	// The result arrives under Constant.REQUEST_CODE_GALLERY with the picked image's URI in data.
	Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(galleryIntent, Constant.REQUEST_CODE_GALLERY);
    }

    private void startCameraIntent() {
	// No output URI is given, so the camera returns only a small bitmap in the "data" extra, which
	// onActivityResult reads.
	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	startActivityForResult(cameraIntent, Constant.REQUEST_CODE_CAMERA);
    }

    /**
     * Writes the bitmap as JPEG at quality 60 into a new image file, which becomes the picture. On
     * failure the error is only logged and the picture stays as it was.
     */
    public void saveBitmap(Bitmap bmp) {
	try {
	    File saved = Utils.createImageFile();
	    FileOutputStream fOut = new FileOutputStream(saved);
	    bmp.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
	    fOut.flush();
	    fOut.close();
	    file = saved;
	} catch (Exception e) {
	    Log.e("errr in ", "inserting the image at parictular location");
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Cancelled or failed results are ignored for all three request codes.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
		case Constant.REQUEST_CODE_CAMERA:
		    // The bitmap is saved to a new file before the view is updated, so the row shows that
		    // file's name. If saving fails, the row shows the earlier picture, or stays unchanged
		    // when there was none.
		    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
		    Log.e("bitmap", imageBitmap.toString());
                    saveBitmap(imageBitmap);
		    changeCameraBtnView();
		    break;

		case Constant.REQUEST_CODE_GALLERY:
                    if (data != null && data.getData() != null) {
                        try {
                                // The picked content URI is resolved to a file path, and the picture
                                // and the view change only if that file exists.
                                File picked = new File(Utils.getSelectedPicUrl(data.getData(), RegistrationActivity.this));
                                if (!picked.exists()) {
                                    Toast.makeText(RegistrationActivity.this, "Not a valid Image File", Toast.LENGTH_LONG).show();
                                } else {
                                    file = picked;
                                    changeCameraBtnView();
                                }
                        } catch (Exception e) {
                            Toast.makeText(RegistrationActivity.this, "Not a valid Image File", Toast.LENGTH_LONG).show();

                        }

                    }
                   break;

                case REQUEST_CODE_LOCATION:
                    if (data != null) {
                        // Missing coordinates fall back to 0. The address replaces the location
                        // text, which is what validation checks.
                        lat = data.getDoubleExtra("lat", 0);
                        lon = data.getDoubleExtra("lon", 0);
                        String address = data.getStringExtra("address");

                        Log.e("address", lat + "  " +lon + " " + address);
                        mEtLocation.setText(address);
                    }
                    break;
	    }
	}
    }

    /**
     * Shows the picture's file name on the highlighted row and reveals the delete icon; does
     * nothing when file is null.
     */
    private void changeCameraBtnView() {
        if (file != null) {
            mllProfilePic.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_color));
            mTvProfilePic.setText(file.getName());
            mIvDeleteProfilePic.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmpty(EditText editText) {
	return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    @Override
    public void profilePicSourceSelected(int sourceId) {
	// Source ids other than CAMERA and GALLERY are ignored.
	switch (sourceId) {
	    case Constant.CAMERA:
		startCameraIntent();
		break;
	    case Constant.GALLERY:
		startGalleryIntent();
		break;
	}
    }

    @Override
    public void onEmptyList() {
        // The null check skips hiding when the grid is not bound.
        if (mGvKeyword != null)
        mGvKeyword.setVisibility(View.GONE);
    }

}
