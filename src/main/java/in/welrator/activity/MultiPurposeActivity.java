/*
 * Shows one of several screens in a single activity, chosen by the int extra "activity_type".
 * onCreate reads that extra, and initView builds the matching fragment, passes it the intent
 * extras where the screen needs them, titles the toolbar, swaps the fragment into R.id.container
 * and installs the toolbar as the action bar. The up arrow can only be enabled after that, since
 * getSupportActionBar() depends on the installed toolbar. For the comment screen, initToolbar also
 * colors the toolbar and status bar from the "question_type" extra. Back and up both finish the
 * activity, but with different exit animations.
 */
package in.welrator.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import in.welrator.R;
import in.welrator.fragment.AboutUsFragment;
import in.welrator.fragment.CommentFragment;
import in.welrator.fragment.EditProfilePicFragment;
import in.welrator.fragment.FeedFragment;
import in.welrator.fragment.FullScreenPictureFragment;
import in.welrator.fragment.GroupListFragment;
import in.welrator.fragment.NearByUserFragment;
import in.welrator.fragment.SettingFragment;
import in.welrator.fragment.WatchingFragment;
import in.welrator.utils.Utils;

public class MultiPurposeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the slide animations for the transition that opened this activity.
        overridePendingTransition(R.anim.translate_right_in, R.anim.translate_right_out);
        setContentView(R.layout.activity_multi_purpose);
        // A missing extra reads as 0, which opens the About us screen.
        int type = getIntent().getIntExtra("activity_type", 0);
        initView(type);
        // Must follow initView, because getSupportActionBar() only returns the toolbar after
        // setSupportActionBar has run there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utils.removeNotification(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(R.anim.translate_right_in
                , R.anim.translate_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Up leaves with a slide to the bottom, unlike the right-side slide used for back.
            overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles ids 0 to 8. The toolbar title is set in each case, and the toolbar becomes the
     * action bar after the switch.
     */
    private void initView(int id) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Fragment fragment = null;
        switch (id) {
            case 0:
                toolbar.setTitle("About us");
                fragment = new AboutUsFragment();
                break;
            case 1:
                fragment = new SettingFragment();
                toolbar.setTitle("Settings");
                break;
            case 2:
                // The group, feed, member, comment and picture screens receive all intent extras
                // as fragment arguments, and the other screens get none.
                Bundle bundle = getIntent().getExtras();
                fragment = new GroupListFragment();
                fragment.setArguments(bundle);
                toolbar.setTitle("Groups");
                break;
            case 3:
                fragment = new FeedFragment();
                fragment.setArguments(getIntent().getExtras());
                toolbar.setTitle("Posts");
                break;
            case 4:
                fragment = new NearByUserFragment();
                fragment.setArguments(getIntent().getExtras());
                // Read from the extras Bundle, a missing or empty "activity_title" falls back to
                // "Members".
                String title = getIntent().getExtras().getString("activity_title");
                if (TextUtils.isEmpty(title)) {
                    toolbar.setTitle("Members");
                } else {
                    toolbar.setTitle(title);
                }
                break;
            case 5:
                fragment = new CommentFragment();
                fragment.setArguments(getIntent().getExtras());
                // initToolbar sets the title, colors and action bar itself, and the
                // setSupportActionBar after the switch installs the same toolbar again.
                initToolbar(toolbar);
                break;
            case 6:
                fragment = new FullScreenPictureFragment();
                fragment.setArguments(getIntent().getExtras());
                // The picture screen darkens both the status bar and the toolbar to black.
                Utils.changeStatusBarColor(this, Color.BLACK);
                toolbar.setBackgroundColor(Color.BLACK);
                // An empty or missing title leaves the toolbar blank rather than using a default
                // text.
                String name = getIntent().getStringExtra("activity_title");
                if (TextUtils.isEmpty(name)) {
                    toolbar.setTitle("");
                } else {
                    toolbar.setTitle(name);
                }
                break;
            case 7:
                fragment = new EditProfilePicFragment();
                toolbar.setTitle("Edit Profile Picture");
                break;
            case 8:
                fragment = new WatchingFragment();
                toolbar.setTitle("Followed posts");
                break;
        }
        // replace removes whatever fragment is in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setSupportActionBar(toolbar);
    }

    /**
     * Titles the comment screen and colors it by question type; for example, "NEWS" gives the
     * ab_news toolbar and the ab_news_dark status bar.
     */
    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle("Comment");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String questionClass = getIntent().getExtras().getString("question_type");
        // With no "question_type" the default toolbar colors stay, but a non-empty value must name
        // a Utils.Type constant, since valueOf throws for any other string.
        if (!TextUtils.isEmpty(questionClass)) {

            switch (Utils.Type.valueOf(questionClass)) {
                case GOSSIP:
                    Utils.changeStatusBarColor(this, getResources().getColor(R.color.ab_gossip_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.ab_gossip));
                    break;
                case QUERY:
                    Utils.changeStatusBarColor(this, getResources().getColor(R.color.ab_query_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.ab_query));
                    break;
                case NEWS:
                    Utils.changeStatusBarColor(this, getResources().getColor(R.color.ab_news_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.ab_news));
                    break;
                // MISCELLANEOUS and TEXT share one color pair, and a constant not listed here
                // keeps the default colors.
                case MISCELLANEOUS:
                case TEXT:
                    Utils.changeStatusBarColor(this, getResources().getColor(R.color.ab_miscellaneous_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.ab_miscellaneous));
                    break;
                case REVIEW:
                    Utils.changeStatusBarColor(this, getResources().getColor(R.color.ab_review_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.ab_review));
                    break;
                case EVENT:
                    Utils.changeStatusBarColor(this, getResources().getColor(R.color.ab_events_dark));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.ab_events));
                    break;
            }

        }
    }
}
