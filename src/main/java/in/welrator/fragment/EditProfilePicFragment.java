/*
 * Lets the signed-in user change or remove a profile picture, keeping the url in SharedPreferences
 * and on screen in step with the server. onViewCreated reads the user id and stored url. A click
 * first checks connectivity, then either opens the PPSelection dialog, whose choice comes back
 * through profilePicSourceSelected, or posts a delete. The camera or gallery result sets the
 * shared file field, which uploadProfilePicToServer then compresses and posts as multipart. Both
 * server replies write the new url to the pref, raise HomeActivity.sUpdateBasicInfo and redraw
 * only while the fragment is added.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.Dialogs.PPSelection;
import in.welrator.R;
import in.welrator.WelratorApplication;
import in.welrator.activity.HomeActivity;
import in.welrator.data.User;
import in.welrator.listeners.ProfilePicSourceSelectionListener;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.PhotoMultipartRequest;
import in.welrator.utils.Url;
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
 * Shows the signed-in user's picture (pref profile_pic_url) and lets the user replace it from the
 * camera or the gallery, or remove it. Hosted by MultiPurposeActivity, activity_type 7.
 */
public class EditProfilePicFragment extends Fragment implements ProfilePicSourceSelectionListener, View.OnClickListener {

    private ImageView mIvProfilePic;
    private TextView mTvRemovePic;
    private SharedPreferences pref;
    private String mUserId;
    /**
     * Picture to upload; set by onActivityResult or saveBitmap and read by
     * uploadProfilePicToServer, which rejects it when null or missing on disk.
     */
    private File file;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile_pic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mIvProfilePic = (ImageView) view.findViewById(R.id.iv_edit_profile_pic);
        mTvRemovePic = (TextView) view.findViewById(R.id.tv_remove_profile_pic);
        view.findViewById(R.id.tv_change_profile_pic).setOnClickListener(this);
        mTvRemovePic.setOnClickListener(this);

        pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        // The id defaults to "-1" when none is saved, and is sent unchanged in both the upload and
        // the delete request.
        mUserId = pref.getString("User_id", "-1");
        showProfilePic(pref.getString("profile_pic_url", ""));
    }

    /**
     * An empty url, which is also the saved default, shows the bundled default drawable and hides
     * the remove link since there is nothing to remove; any other url is loaded and shows the link
     * again.
     */
    private void showProfilePic(String url) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_user_profile, mIvProfilePic,
                    ImageUtils.getDisplayImageOption());
            mTvRemovePic.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(url, mIvProfilePic, ImageUtils.getDisplayImageOption());
            mTvRemovePic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The connectivity check runs before either action, so offline the source dialog does not
        // open and no delete is posted.
        if (!Utils.isConnectedToInternet(getActivity())) {
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection", "Please check your internet connection", "OK");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_change_profile_pic:
                // This fragment is passed as the ProfilePicSourceSelectionListener, so the user's
                // choice returns to profilePicSourceSelected.
                new PPSelection(this).show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            case R.id.tv_remove_profile_pic:
                deleteProfilePic();
                break;
        }
    }

    @Override
    public void profilePicSourceSelected(int sourceId) {
        switch (sourceId) {
            case Constant.CAMERA:
                // No output Uri is given, so the camera returns only a small bitmap in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constant.REQUEST_CODE_CAMERA);
                break;
            case Constant.GALLERY:
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, Constant.REQUEST_CODE_GALLERY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the current picture
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQUEST_CODE_GALLERY:
                    if (data != null && data.getData() != null) {
                        try {
                            // The chosen content Uri is turned into a file path; an exception from
                            // that step, or from the upload called inside the same try, shows the
                            // invalid file toast.
                            file = new File(Utils.getSelectedPicUrl(data.getData(), getActivity()));
                            uploadProfilePicToServer();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Not a valid Image File", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case Constant.REQUEST_CODE_CAMERA:
                    // The camera bitmap is written to a file first because the upload sends a
                    // file, not a bitmap.
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    saveBitmap(imageBitmap);
                    uploadProfilePicToServer();
                    break;
            }
        }
    }

    private void saveBitmap(Bitmap bmp) {
        try {
            file = Utils.createImageFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // Stored as JPEG at quality 60, matching the image/jpeg type the upload declares.
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e("errr in ", "inserting the image at location");
        }
    }

    private void uploadProfilePicToServer() {
        if (file == null || !file.exists()) {
            Toast.makeText(getActivity(), "Not a valid Image File", Toast.LENGTH_LONG).show();
            return;
        }
        // The processing dialog opened here is closed by whichever Volley callback runs.
        Utils.showProcessingDialog(getActivity());
        // compressImage writes under /sdcard/welrator; where that cannot be written, the picked
        // file is sent as it is.
        File compressed = Utils.compressImage(file);
        if (compressed != null && compressed.exists()) {
            file = compressed;
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // The part is named "file" and always typed image/jpeg with extension jpg, whatever format
        // the gallery pick had; user_id ties it to the account.
        builder.addBinaryBody("file", file, ContentType.create("image/jpeg"), file.getName());
        builder.addTextBody("extension", "jpg");
        builder.addTextBody("user_id", mUserId);
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));

        PhotoMultipartRequest request = new PhotoMultipartRequest(Url.EDIT_PROFILE_PIC, builder,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utils.hideProcessingDialog();
                        // Only userProfilePicUrl of the parsed User is used.
                        User userDetails = new Gson().fromJson(response.toString(), User.class);
                        // The pref is written even when the fragment is no longer added, so the
                        // new url is kept for the next read.
                        pref.edit().putString("profile_pic_url", userDetails.userProfilePicUrl).apply();
                        // The static flag is left set for HomeActivity to pick up; nothing here
                        // clears it.
                        HomeActivity.sUpdateBasicInfo = true;
                        // The reply can arrive after the fragment is detached; redrawing is
                        // skipped then, while the pref above is still updated.
                        if (isAdded()) {
                            showProfilePic(userDetails.userProfilePicUrl);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                Log.e("error", "" + error);
            }
        });
        // A timeout of 1000000 ms with zero retries lets a slow upload run long and keeps Volley
        // from sending the body a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(1000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    private void deleteProfilePic() {
        Utils.showProcessingDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", mUserId);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, Url.DELETE_PROFILE_PIC_URL, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utils.hideProcessingDialog();
                        // Storing an empty string matches the empty default read in onViewCreated,
                        // so both mean no picture and showProfilePic hides the remove link.
                        pref.edit().putString("profile_pic_url", "").apply();
                        HomeActivity.sUpdateBasicInfo = true;
                        if (isAdded()) {
                            showProfilePic("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes; the pref and the shown picture stay as they
                // were.
                Utils.hideProcessingDialog();
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(request);
    }
}
