package in.welrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.fragment.FeedFragment;
import in.welrator.fragment.GroupListFragment;
import in.welrator.fragment.NearByUserFragment;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Flurry;
import in.welrator.utils.FlurryEvent;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

/**
 * Edit profile menu of a non-business user: picture, basic info, interests and location. Each row
 * opens the screen that edits that part.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvProfilePic;
    private TextView mTvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Utils.removeNotification(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Edit profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mIvProfilePic = (ImageView) findViewById(R.id.iv_edit_profile_pic_row);
        mTvAddress = (TextView) findViewById(R.id.tv_edit_profile_address);
        findViewById(R.id.ll_edit_profile_pic).setOnClickListener(this);
        findViewById(R.id.tv_edit_basic_info).setOnClickListener(this);
        findViewById(R.id.tv_edit_interests).setOnClickListener(this);
        findViewById(R.id.ll_edit_location).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HomeActivity.isAppInForeground = true;
        String profilePicUrl = getSharedPreferences("welrator_pref", MODE_PRIVATE).getString("profile_pic_url", "");
        if (TextUtils.isEmpty(profilePicUrl)) {
            profilePicUrl = "drawable://" + R.drawable.default_user_profile;
        }
        ImageLoader.getInstance().displayImage(profilePicUrl, mIvProfilePic, ImageUtils.getDisplayImageCircularOption());
        mTvAddress.setText(getSharedPreferences("welrator_pref", MODE_PRIVATE).getString("user_address", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isConnectedToInternet(this)) {
            AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_edit_profile_pic:
                Flurry.logEvent(FlurryEvent.EDIT_BASIC_INFO_EDIT_PROFILE_PIC);
                intent = new Intent(this, MultiPurposeActivity.class);
                intent.putExtra("activity_type", 7);
                startActivity(intent);
                break;
            case R.id.tv_edit_basic_info:
                Flurry.logEvent(FlurryEvent.EDIT_BASIC_INFO_EDIT_PROFILE);
                intent = new Intent(this, BasicInfoActivity.class);
                intent.putExtra("is_edit_activity", true);
                startActivity(intent);
                break;
            case R.id.tv_edit_interests:
                Flurry.logEvent(FlurryEvent.EDIT_INTERESTS_EDIT_PROFILE);
                intent = new Intent(this, InterestsActivity.class);
                intent.putExtra("is_edit_activity", true);
                startActivity(intent);
                break;
            case R.id.ll_edit_location:
                Flurry.logEvent(FlurryEvent.EDIT_LOCATION_INFO_EDIT_PROFILE);
                // Flag 0 makes the picker post the new location as the user's own.
                intent = new Intent(this, EditLocationActivity.class);
                intent.putExtra("flag", 0);
                startActivityForResult(intent, Constant.REQUEST_CODE_LOCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_CODE_LOCATION) {
            if (data != null) {
                mTvAddress.setText(data.getStringExtra("user_address"));
            }
            // The home screens below reload for the new location when they resume.
            FeedFragment.sIsLocationUpdate = true;
            NearByUserFragment.sIsLocationUpdate = true;
            GroupListFragment.sIsLocationUpdate = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
