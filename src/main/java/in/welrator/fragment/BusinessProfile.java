/*
 * Shows a user's business profile loaded from the server and, when the shown user is the signed-in
 * one and edit mode is on, lets them change each field, the location and the profile picture.
 * onViewCreated binds views, reads the signed-in id from shared preferences and the shown id and
 * edit flag from the arguments, then requests the user details. The response fills the views
 * through putUserDetails and then shows or hides the edit controls. Clicks reach onBtnClick, which
 * opens editor activities or the picture source dialog. Their results return through
 * onActivityResult, which updates userProfileData, the views and, for some fields, preferences and
 * the home screen.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.Dialogs.PPSelection;
import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.BusinessProfileItemUpdate;
import in.welrator.activity.EditLocationActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.data.User;
import in.welrator.listeners.ProfilePicSourceSelectionListener;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.PhotoMultipartRequest;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * The fragment is the picture-source dialog's callback, and it is also the click listener for the
 * two views in the stub that is inflated only for other users' profiles.
 */
public class BusinessProfile extends Fragment implements ProfilePicSourceSelectionListener, View.OnClickListener {
    private static final String TAG = BusinessProfile.class.getName();

    /**
     * Request code for the field editor. onActivityResult tells it apart from the Constant codes
     * used for location, gallery and camera.
     */
    private static final int REQUEST_CODE_UPDATE_ITEM = 15;

    @Bind(R.id.tv_business_phone)
    TextView mTvBusinessPhone;
    @Bind(R.id.tv_business_phone_number)
    TextView mTvBusinessNumber;
    @Bind(R.id.iv_business_profile_pic)
    ImageView mIvProfilePic;
    @Bind(R.id.tv_business_delete_profile_pic)
    TextView mTvRemoveProfilePic;
    @Bind(R.id.iv_edit_business_icon)
    ImageView mIvEditProfilePic;
    @Bind(R.id.tv_business_name)
    TextView mTvBusinessName;
    @Bind(R.id.iv_edit_business_name)
    ImageView mIvEditBusinessName;
    @Bind(R.id.tv_business_description)
    TextView mTvBusinessDescription;
    @Bind(R.id.ll_business_description)
    LinearLayout mllBusinessDescription;
    @Bind(R.id.iv_edit_business_description)
    ImageView mIvEditBusinessDescription;
    @Bind(R.id.tv_business_email)
    TextView mTvBusinessEmail;
    @Bind(R.id.iv_edit_business_email)
    ImageView mIvEditBusinessEmail;
    @Bind(R.id.ll_business_email)
    LinearLayout mllBusinessEmail;
    @Bind(R.id.tv_business_other_contact)
    TextView mTvBusinessOtherContact;
    @Bind(R.id.iv_edit_business_other_contact)
    ImageView mIvEditBusinessOtherContact;
    @Bind(R.id.ll_business_other_contact)
    LinearLayout mllBusinessOtherContact;
    @Bind(R.id.tv_business_location)
    TextView mTvBusinessLocation;
    @Bind(R.id.ll_business_location)
    LinearLayout mllBusinessLocation;
    @Bind(R.id.iv_edit_business_location)
    ImageView mIvEditBusinessLocation;
    @Bind(R.id.tv_business_keywords)
    TextView mTvBusinessKeywords;
    @Bind(R.id.ll_business_keywords)
    LinearLayout mllBusinessKeywords;
    @Bind(R.id.iv_edit_business_keywords)
    ImageView mIvEditBusinessKeywords;

    /**
     * Copied from the loaded profile. showEditIcon reads it to decide whether the remove-picture
     * option appears.
     */
    private String profilePicUrl;
    /**
     * Null until the details response arrives. onBtnClick, onClick and the edit-control methods
     * check it, so nothing acts on an unloaded profile, and updateFieldValue writes accepted edits
     * into it.
     */
    private User userProfileData;

    /**
     * uploadProfilePicToServer replaces this with a fresh builder before every upload.
     */
    private MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
    /**
     * Image waiting to be uploaded. It is set from the gallery path or by saveBitmap, and it is
     * null after a failed save.
     */
    private File file;
    /**
     * Comes from the "is_edit_activity" argument and is false when that argument is absent.
     */
    private boolean mIsEditMode;
    private SharedPreferences pref;
    /**
     * The signed-in user's id and the shown profile's id. A case-insensitive match between them
     * decides every owner-only behaviour below.
     */
    private String mUserId;
    private String mProfileUserId;
    /**
     * Assigned only when viewing another user's profile. They stay null on the owner's own
     * profile.
     */
    private TextView mTvContact;
    private TextView mTvLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment manager adds the returned
        // view itself.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_business_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first, because every following step uses the bound fields.
        ButterKnife.bind(this, view);

        mTvBusinessName.setSelected(true);

        pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        mUserId = pref.getString("User_id", "1");

        Bundle bundle = getArguments();
        // The caller must supply an arguments bundle containing userId. The ids are compared and
        // appended to the request URL below.
        mProfileUserId = bundle.getString("userId");
        mIsEditMode = bundle.getBoolean("is_edit_activity", false);

        String url = "https://backend.example:8081/api_v1/get/user/details/id?user_id=" + mProfileUserId;
        Log.e(TAG, "url-" + url);

        // On another user's profile, the stub is inflated to add contact and location actions
        // handled by onClick. On the owner's own profile it stays uninflated.
        if(!mProfileUserId.equalsIgnoreCase(mUserId)) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.business_profile_item);
            View inflatedView = stub.inflate();
            mTvContact = (TextView) inflatedView.findViewById(R.id.tv_business_contact);
            mTvLocation = (TextView) inflatedView.findViewById(R.id.tv_business_location);
            mTvContact.setOnClickListener(this);
            mTvLocation.setOnClickListener(this);
        }

        // Without a connection only a dialog is shown, and the views keep their layout defaults.
        if (Utils.isConnectedToInternet(getActivity())) {
            makeUserDetailsJsonRequest(url);
        } else {
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection", "Please check your internet connection", "OK");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the details request is queued with TAG, so only it is cancelled here. Delete and
        // upload requests keep running.
        WelratorApplication.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * Parses the whole response into User with Gson, fills the views, and then applies the
     * edit-mode visibility. This order matters because showEditIcon and hideEditIcon read
     * userProfileData and profilePicUrl, which are set by the assignment and putUserDetails.
     */
    private void makeUserDetailsJsonRequest(String url) {
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        Gson gson = new GsonBuilder().create();
                        userProfileData = gson.fromJson(response.toString(), User.class);
                        putUserDetails(userProfileData);

                        if (mIsEditMode) {
                            showEditIcon();
                        } else {
                            hideEditIcon();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error can arrive after the fragment is detached. At that point getString
                // would throw and there is no activity to show a toast in.
                if (isAdded()) {
                    Utils.showToast(getActivity(), getString(R.string.some_error_occurred));
                }
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(volleyRequest, TAG);
    }

    /**
     * Each optional section (description, email, location, other contacts) is made visible only
     * when its value is non-empty; empty sections are left as the layout has them. Keywords also
     * require the signed-in user to be the profile owner. For other users, the phone and location
     * rows are then hidden, overriding the location step above even when an address exists.
     */
    private void putUserDetails(User userProfileData) {
        mTvBusinessName.setText(userProfileData.userName);
        profilePicUrl = userProfileData.userProfilePicUrl;
        mTvBusinessPhone.setText("Primary Number:");
        mTvBusinessNumber.setText(userProfileData.userPhone);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();

        if (!TextUtils.isEmpty(profilePicUrl)) {
            imageLoader.displayImage(profilePicUrl, mIvProfilePic, options);
        } else {
            imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, mIvProfilePic,options);
        }

        if (!TextUtils.isEmpty(userProfileData.userBio)) {
            mllBusinessDescription.setVisibility(View.VISIBLE);
            mTvBusinessDescription.setVisibility(View.VISIBLE);
            mTvBusinessDescription.setText(userProfileData.userBio);
        }

        if (!TextUtils.isEmpty(userProfileData.email)) {
            mllBusinessEmail.setVisibility(View.VISIBLE);
            mTvBusinessEmail.setVisibility(View.VISIBLE);
            mTvBusinessEmail.setText(userProfileData.email);
        }

        if (!TextUtils.isEmpty(userProfileData.userAddress)) {
            mllBusinessLocation.setVisibility(View.VISIBLE);
            mTvBusinessLocation.setVisibility(View.VISIBLE);
            mTvBusinessLocation.setText(userProfileData.userAddress);
        }

        if (!TextUtils.isEmpty(userProfileData.otherContacts)) {
            mllBusinessOtherContact.setVisibility(View.VISIBLE);
            mTvBusinessOtherContact.setVisibility(View.VISIBLE);
            mTvBusinessOtherContact.setText(userProfileData.otherContacts);
        }

        if (!TextUtils.isEmpty(userProfileData.keyWords) && mUserId.equalsIgnoreCase(mProfileUserId)) {
            mllBusinessKeywords.setVisibility(View.VISIBLE);
            mTvBusinessKeywords.setVisibility(View.VISIBLE);
            mTvBusinessKeywords.setText(userProfileData.keyWords);
        }

        if(!mProfileUserId.equalsIgnoreCase(mUserId)){
            mTvBusinessPhone.setVisibility(View.GONE);
            mTvBusinessNumber.setVisibility(View.GONE);
            mllBusinessLocation.setVisibility(View.GONE);
            mTvBusinessLocation.setVisibility(View.GONE);
        }
    }

    /**
     * In edit mode every section row becomes visible, including empty ones, so the owner can tap
     * it to add a value. The remove option appears only when a picture URL is set. Row changes are
     * skipped while no profile is loaded.
     */
    private void showEditIcon() {
        mIvEditProfilePic.setVisibility(View.VISIBLE);
        mIvEditBusinessName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(profilePicUrl)) {
            mTvRemoveProfilePic.setVisibility(View.VISIBLE);
        }

        if (userProfileData != null) {
            mllBusinessDescription.setVisibility(View.VISIBLE);
            mIvEditBusinessDescription.setVisibility(View.VISIBLE);
            mllBusinessEmail.setVisibility(View.VISIBLE);
            mIvEditBusinessEmail.setVisibility(View.VISIBLE);
            mllBusinessOtherContact.setVisibility(View.VISIBLE);
            mIvEditBusinessOtherContact.setVisibility(View.VISIBLE);
            mllBusinessLocation.setVisibility(View.VISIBLE);
            mIvEditBusinessLocation.setVisibility(View.VISIBLE);
            mllBusinessKeywords.setVisibility(View.VISIBLE);
            mIvEditBusinessKeywords.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every edit icon and the remove option. Among the rows it hides only those whose value
     * is empty, so filled sections stay as putUserDetails left them.
     */
    private void hideEditIcon() {
        mIvEditProfilePic.setVisibility(View.GONE);
        mIvEditBusinessName.setVisibility(View.GONE);
        mTvRemoveProfilePic.setVisibility(View.GONE);

        if (userProfileData != null) {

            if (TextUtils.isEmpty(userProfileData.userBio)) {
                mllBusinessDescription.setVisibility(View.GONE);
            }
            mIvEditBusinessDescription.setVisibility(View.GONE);

            if (TextUtils.isEmpty(userProfileData.email)) {
                mllBusinessEmail.setVisibility(View.GONE);
            }
            mIvEditBusinessEmail.setVisibility(View.GONE);

            if (TextUtils.isEmpty(userProfileData.otherContacts)) {
                mllBusinessOtherContact.setVisibility(View.GONE);
            }
            mIvEditBusinessOtherContact.setVisibility(View.GONE);

            if (TextUtils.isEmpty(userProfileData.userAddress)) {
                mllBusinessLocation.setVisibility(View.GONE);
            }
            mIvEditBusinessLocation.setVisibility(View.GONE);

            if (TextUtils.isEmpty(userProfileData.keyWords)) {
                mllBusinessKeywords.setVisibility(View.GONE);
            }
            mIvEditBusinessKeywords.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled picker or editor leaves the screen and
        // userProfileData unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQUEST_CODE_LOCATION:
                    if(data!=null) {
                        // Only the displayed text changes; userProfileData keeps its old address.
                        String userAddress = data.getStringExtra("user_address");
                        mTvBusinessLocation.setText(userAddress);
                    }
                    break;
                case REQUEST_CODE_UPDATE_ITEM:
                    updateFieldValue(data);
                    break;
                case Constant.REQUEST_CODE_GALLERY:
                    if (data != null && data.getData() != null) {
                        try {
                            // getSelectedPicUrl turns the picked content URI into a file path. Any
                            // exception there, or in the upload setup, is reported as an invalid
                            // image.
                            file = new File(Utils.getSelectedPicUrl(data.getData(), getActivity()));
                            uploadProfilePicToServer();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Not a valid Image File", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                case Constant.REQUEST_CODE_CAMERA:
                    // ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail Bitmap
                    // in the "data" extra. It is written to a file first because the upload sends
                    // a file.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    Log.e("bitmap", imageBitmap.toString());
                    saveBitmap(imageBitmap);
                    uploadProfilePicToServer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the field index and new text returned by the editor. A missing index yields -1, which
     * matches no case. A non-empty value is stored and shown. An empty description, email, other
     * contact or keywords value hides the text view and stores "". An empty business name is
     * ignored, so the name is never blanked.
     */
    private void updateFieldValue(Intent data) {
        if (data != null) {
            int updateItemIndex = data.getIntExtra("update_item_index", -1);
            String fieldValue = data.getStringExtra("profile_edit_item_text");

            switch (updateItemIndex) {
                case Constant.UPDATE_BUSINESS_NAME:
                    if (!TextUtils.isEmpty(fieldValue)) {
                        userProfileData.userName = fieldValue;
                        // The new name is saved to preferences and the home flag is set, so the
                        // home screen refreshes later. It updates immediately when this fragment
                        // sits inside HomeActivity.
                        pref.edit().putString("user_name", fieldValue).apply();
                        HomeActivity.sUpdateBasicInfo = true;
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).updateBusinessName();
                        }
                        mTvBusinessName.setText(fieldValue);
                    }
                    break;
                case Constant.UPDATE_BUSINESS_DESCRIPTION:
                    if (!TextUtils.isEmpty(fieldValue)) {
                        userProfileData.userBio = fieldValue;
                        mTvBusinessDescription.setVisibility(View.VISIBLE);
                        mTvBusinessDescription.setText(fieldValue);
                    } else {
                        mTvBusinessDescription.setVisibility(View.GONE);
                        userProfileData.userBio = "";
                    }
                    break;
                case Constant.UPDATE_BUSINESS_EMAIL:
                    if (!TextUtils.isEmpty(fieldValue)) {
                        userProfileData.email = fieldValue;
                        mTvBusinessEmail.setVisibility(View.VISIBLE);
                        mTvBusinessEmail.setText(fieldValue);
                    } else {
                        mTvBusinessEmail.setVisibility(View.GONE);
                        userProfileData.email = "";
                    }
                    break;
                case Constant.UPDATE_BUSINESS_OTHER_CONTACT:
                    if (!TextUtils.isEmpty(fieldValue)) {
                        userProfileData.otherContacts = fieldValue;
                        mTvBusinessOtherContact.setVisibility(View.VISIBLE);
                        mTvBusinessOtherContact.setText(fieldValue);
                    } else {
                        mTvBusinessOtherContact.setVisibility(View.GONE);
                        userProfileData.otherContacts = "";
                    }
                    break;
                case Constant.UPDATE_BUSINESS_KEYWORDS:
                    if (!TextUtils.isEmpty(fieldValue)) {
                        userProfileData.keyWords = fieldValue;
                        mTvBusinessKeywords.setVisibility(View.VISIBLE);
                        mTvBusinessKeywords.setText(fieldValue);
                    } else {
                        mTvBusinessKeywords.setVisibility(View.GONE);
                        userProfileData.keyWords = "";
                    }
                    break;
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 60 to a new file from Utils.createImageFile. On any
     * exception file becomes null, so uploadProfilePicToServer shows the invalid-image toast
     * instead of sending.
     */
    public void saveBitmap(Bitmap bmp) {
        FileOutputStream fOut;
        try {
            file = Utils.createImageFile();
            fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e("errr in ", "inserting the image at location");
            file = null;
        }
    }

    /**
     * Acts only for the owner after the profile has loaded. Field rows go through updateItem,
     * which itself requires edit mode, and location checks edit mode here. The picture edit and
     * delete cases do not check mIsEditMode, but hideEditIcon hides their views outside edit mode.
     */
    @OnClick({R.id.iv_edit_business_icon, R.id.tv_business_delete_profile_pic, R.id.ll_business_name,
            R.id.ll_business_description, R.id.ll_business_email, R.id.ll_business_other_contact, R.id
            .ll_business_location, R.id.ll_business_keywords})
    public void onBtnClick(View v) {
        // Nothing is edited until the profile has loaded.
        if (mUserId.equalsIgnoreCase(mProfileUserId) && userProfileData != null) {
            switch (v.getId()) {
                case R.id.iv_edit_business_icon:
                    uploadProfilePic();
                    break;

                case R.id.tv_business_delete_profile_pic:
                    deleteProfilePic();
                    // The request is asynchronous, so this dialog is up before any response. Both
                    // of deleteProfilePic's listeners hide it.
                    Utils.showProcessingDialog(getActivity());
                    break;

                case R.id.ll_business_name:
                    // The current text is passed so the editor opens with the existing value.
                    updateItem(Constant.UPDATE_BUSINESS_NAME, mTvBusinessName.getText().toString());
                    break;

                case R.id.ll_business_description:
                    updateItem(Constant.UPDATE_BUSINESS_DESCRIPTION, mTvBusinessDescription.getText().toString());
                    break;

                case R.id.ll_business_email:
                    updateItem(Constant.UPDATE_BUSINESS_EMAIL, mTvBusinessEmail.getText().toString());
                    break;

                case R.id.ll_business_other_contact:
                    updateItem(Constant.UPDATE_BUSINESS_OTHER_CONTACT, mTvBusinessOtherContact.getText().toString
                            ());
                    break;

                case R.id.ll_business_location:
                    if (mIsEditMode) {
                        Intent intent = new Intent(getActivity(), EditLocationActivity.class);
                        startActivityForResult(intent, Constant.REQUEST_CODE_LOCATION);
                    }
                    break;

                case R.id.ll_business_keywords:
                    updateItem(Constant.UPDATE_BUSINESS_KEYWORDS, mTvBusinessKeywords.getText().toString());
                    break;
            }
        }
    }

    /**
     * Does nothing outside edit mode. updateFieldValue reads the result back using these same
     * extra names, so they must stay in step.
     */
    private void updateItem(int updateItemIndex, String text) {
        if (mIsEditMode) {
            Intent intent = new Intent(getActivity(), BusinessProfileItemUpdate.class);
            intent.putExtra("update_item_index", updateItemIndex);
            intent.putExtra("profile_edit_item_text", text);
            startActivityForResult(intent, REQUEST_CODE_UPDATE_ITEM);
        }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_CODE_GALLERY, with the picked image's
     * URI in data.getData().
     */
    private void startGalleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, Constant.REQUEST_CODE_GALLERY);
    }

    private void startCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, Constant.REQUEST_CODE_CAMERA);
    }

    private void uploadProfilePic() {
        // Passing this registers the fragment as the listener, so the dialog's choice comes back
        // through profilePicSourceSelected.
        PPSelection fragment = new PPSelection(this);
        fragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Posts the signed-in user's id. On success it resets the local picture state, clears the
     * stored URL and flags the home screen to refresh.
     */
    private void deleteProfilePic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", mUserId);
        VolleyRequest volleyRequest = new
                VolleyRequest(Request.Method.POST, "https://backend.example:8081/api_v1/user/pic/delete", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        updateProfilePicUrl();
                        pref.edit().putString("profile_pic_url", "").apply();
                        HomeActivity.sUpdateBasicInfo = true;
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).updateProfilePic();
                        }
                        Utils.hideProcessingDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * Shows the default picture and hides the remove option, because there is no longer a picture
     * to remove.
     */
    private void updateProfilePicUrl() {
        pref.edit().putString("profile_pic_url", "").apply();
        userProfileData.userProfilePicUrl = "";
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();
        imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, mIvProfilePic, options);
        mTvRemoveProfilePic.setVisibility(View.GONE);
    }

    @Override
    public void profilePicSourceSelected(int sourceId) {
        switch (sourceId) {
            case Constant.CAMERA:
                startCameraIntent();
                break;

            case Constant.GALLERY:
                startGalleryIntent();
                break;
        }
    }

    /**
     * Requires an existing file. The file is compressed, then sent as a multipart body with a
     * binary "file" part typed image/jpeg and "extension" and "user_id" text parts. The response
     * is parsed as User, and its picture URL is saved, shown, and signalled to the home screen.
     */
    private void uploadProfilePicToServer() {
        if (file != null && file.exists()) {
            Utils.showProcessingDialog(getActivity());
            String url = "https://backend.example:8081/api_v1/edit/pic";
            file = Utils.compressImage(file);
            // Start from an empty builder so parts of an earlier upload are not sent again
            mBuilder = MultipartEntityBuilder.create();
            mBuilder.addBinaryBody("file", file, ContentType.create("image/jpeg"), file.getName());
            mBuilder.addTextBody("extension", "jpg");
            mBuilder.addTextBody("user_id", mUserId);
            mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            mBuilder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));

            PhotoMultipartRequest photoMultipartRequest = new PhotoMultipartRequest(url, mBuilder, new Response
                    .Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", "" + response);
                    Utils.hideProcessingDialog();
                    User userDetails = new Gson().fromJson(response.toString(), User.class);
                    pref.edit().putString("profile_pic_url", userDetails.userProfilePicUrl).apply();
                    HomeActivity.sUpdateBasicInfo = true;
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).updateProfilePic();
                    }
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    DisplayImageOptions options = ImageUtils.getDisplayImageOption();
                    imageLoader.displayImage(userDetails.userProfilePicUrl, mIvProfilePic, options);
                    mTvRemoveProfilePic.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.hideProcessingDialog();
                    Log.e("error", "" + error);
                }
            });

            // The timeout is 1,000,000 ms and retries are set to zero, so a slow upload is not cut
            // off early and is never sent twice.
            photoMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            WelratorApplication.getInstance().addToRequestQueue(photoMultipartRequest);

        } else {
            Toast.makeText(getActivity(), "Not a valid Image File", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles only the views from the stub inflated for other users' profiles. Both actions wait
     * until the profile has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_business_contact:
                if (userProfileData != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String phoneNumber = userProfileData.userPhone;
                    // Keeps only the text between the first and second dash. For example,
                    // "12-34567" dials "34567" behind the fixed prefix.
                    if(phoneNumber.contains("-")){
                        phoneNumber = phoneNumber.split("-")[1];
                    }
                    intent.setData(Uri.parse("tel:+91" + phoneNumber));
                    startActivity(intent);
                }
                break;
            case R.id.tv_business_location:
                Intent locationIntent = new Intent(getActivity(), EditLocationActivity.class);
                if (userProfileData != null) {
                    // Latitude and longitude strings from the profile are parsed to doubles for
                    // EditLocationActivity, along with a flag value of 4.
                    locationIntent.putExtra("lat", Double.valueOf(userProfileData.userLat));
                    locationIntent.putExtra("lon", Double.valueOf(userProfileData.userLon));
                    locationIntent.putExtra("flag", 4);
                    startActivity(locationIntent);
                }
                break;
        }
    }
}
