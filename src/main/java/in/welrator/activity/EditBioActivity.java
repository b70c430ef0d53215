/*
 * Edits the user's bio, capped at 150 characters, with a live count of the characters remaining,
 * and posts it to the server. onCreate fills the field from the "text" intent extra after the
 * length filter and watcher are in place. Confirming copies the text into mBioText, posts it when
 * online and disables the button. The button is re-enabled by the error callback or by onPause,
 * which also cancels the tagged request. On success the activity returns RESULT_OK and finishes.
 */
package in.welrator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditBioActivity extends Activity {

    @Bind(R.id.edit_bio_correct)
    RelativeLayout mBtnCorrect;

    @OnClick({R.id.edit_bio_correct,R.id.edit_bio_wrong})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.edit_bio_correct:
                // The text is captured before the connectivity check, so a retry after going
                // online reads the field again.
                mBioText = mEtAboutMe.getText().toString();
                if (Utils.isConnectedToInternet(this)) {
                    editBio();
                    // Disabling after queueing blocks a second post while the first one is
                    // pending.
                    mBtnCorrect.setEnabled(false);
                } else {
                    AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
                }
                break;
            case R.id.edit_bio_wrong:
                finish();
                break;
        }
    }

    @Bind(R.id.et_bio)
    EditText mEtAboutMe;

    @Bind(R.id.char_left)
    TextView mTvCharLeft;
    private String mBioText;

    private String mUserId;
    /**
     * The same tag queues the request and lets onPause cancel it.
     */
    private static final String TAG_REQUEST = "tag_post_bio";

    private TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The count is 150 minus the current length; for example, 40 characters show "110
            // characters left".
            mTvCharLeft.setText(String.valueOf(150 - s.length()) + " characters left");
        }

        public void afterTextChanged(Editable s) {


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_bio);
        Utils.removeNotification(this);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // "1" is used when no user id is stored.
        mUserId = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "1");
        InputFilter[] filterArray = new InputFilter[1];
        // The length filter also applies to the setText call below, so initial text longer than
        // 150 characters is cut to 150.
        filterArray[0] = new InputFilter.LengthFilter(150);
        mEtAboutMe.setFilters(filterArray);
        // The watcher is added before setText so that setting the initial text also updates the
        // counter.
        mEtAboutMe.addTextChangedListener(mTextEditorWatcher);
        String about = extras.getString("text");
        mEtAboutMe.setText(about);
        // Places the cursor at the end of the loaded text.
        mEtAboutMe.setSelection(about.length());
    }


    private void editBio() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", mUserId);
        // Leading and trailing whitespace is removed only in the posted value, not in the field.
        params.put("text", mBioText.trim());
        makeJsonRequest(params, "https://api.service.example:8081/api_v1/edit/bio");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the static foreground flag on HomeActivity; onPause sets it back to false.
        HomeActivity.isAppInForeground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void makeJsonRequest(Map<String, String> params, String url) {

        VolleyRequest req = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The result intent carries no data; RESULT_OK only reports that the save
                        // succeeded.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToast(EditBioActivity.this, getString(R.string.some_error_occurred));
                mBtnCorrect.setEnabled(true);
            }
        });

        // Adding request to request queue;
        WelratorApplication.getInstance().addToRequestQueue(req, TAG_REQUEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
        // Cancelling by tag stops a late response from finishing or changing this activity after
        // it leaves the screen.
        WelratorApplication.getInstance().cancelPendingRequests(TAG_REQUEST);
        mBtnCorrect.setEnabled(true);
    }
}
