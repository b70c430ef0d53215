/*
 * Hosts one profile screen in fragment_container, chosen by the user_type extra: BusinessProfile
 * for "Business" in any case, otherwise UserProfileFragment. Each fragment receives the userId
 * extra in its arguments. Back presses and the toolbar's up button both go through onBackPressed,
 * which hands the press to UserProfileFragment instead of closing. changeToolbarSettings switches
 * the bars between a black full-screen picture style and the normal colors. onResume and onPause
 * keep the static HomeActivity.isAppInForeground flag true only while this screen is in front.
 */
package in.welrator.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import in.welrator.R;
import in.welrator.fragment.BusinessProfile;
import in.welrator.fragment.UserProfileFragment;
import in.welrator.utils.Utils;

public class UserProfileActivity extends AppCompatActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.translate_bottom_in, R.anim.translate_top_out);
        setContentView(R.layout.activity_user_profile);
        Utils.removeNotification(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Intent intent = getIntent();
        String questionUserId = intent.getStringExtra("userId");
        String userType = intent.getStringExtra("user_type");

        Bundle bundle = new Bundle();
        bundle.putString("userId", questionUserId);

        // A null or any other user_type gets the personal profile. Only the business fragment
        // receives is_edit_activity, which defaults to false.
        if ("Business".equalsIgnoreCase(userType)) {
            bundle.putBoolean("is_edit_activity", intent.getBooleanExtra("is_edit_activity", false));
            fragment = new BusinessProfile();
            toolbar.setTitle("Business profile");
        } else {
            toolbar.setTitle("Profile");
            fragment = new UserProfileFragment();
        }

        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // For UserProfileFragment the press goes to the fragment, and the activity's own back
        // handling is skipped. The exit animation is set either way.
        if (fragment instanceof UserProfileFragment) {
            ((UserProfileFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }

        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up arrow acts exactly like Back, including the fragment hand-off and the animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void changeToolbarSettings(String name, boolean isFullScreenProfilePic) {

        if (isFullScreenProfilePic) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This flag is needed for setStatusBarColor to take effect; both calls are skipped
                // below API 21.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.BLACK);
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getSupportActionBar().setTitle(name);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.action_bar_dark_color));
            }

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_bg_color)));
            // Leaving full screen always sets the title to "Profile", even over the business
            // profile.
            getSupportActionBar().setTitle("Profile");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared with HomeActivity, so it is set and cleared by whichever
        // of these activities is resuming or pausing.
        HomeActivity.isAppInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
    }
}
