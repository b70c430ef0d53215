/*
 * Hosts the main screen, which has a toolbar with notification and chat actions, a navigation
 * drawer built from a header, a string-array list and a footer, and a container that starts with a
 * FeedFragment. onCreate reads the stored profile from the "welrator_pref" preferences, wires the
 * drawer and the location label, and may show invite or tour dialogs; onResume refreshes the
 * location text, the header and the menu. State passes between this activity and other classes
 * through public static fields (notification counter, bell mode, foreground flag, update flags),
 * which onCreateOptionsMenu and onResume read. Menu rebuilds come from a location broadcast, chat
 * events from EventBus and each resume, while drawer and menu choices mostly start other
 * activities with the stored user id.
 */
package in.welrator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.plus.PlusOneButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import in.welrator.GCMIntentService;
import in.welrator.R;
import in.welrator.adapter.NavigationDrawerAdapter;
import in.welrator.events.ChatMessageEvent;
import in.welrator.events.NotificationEvent;
import in.welrator.fragment.FeedFragment;
import in.welrator.fragment.GroupListFragment;
import in.welrator.fragment.NearByUserFragment;
import in.welrator.fragment.SettingFragment;
import in.welrator.listeners.UpdateFragmentCallback;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Flurry;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements UpdateFragmentCallback, View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {


    /**
     * Static, so it is shared by every instance and readable from other classes; onResume sets it
     * true, onPause sets it false, and onEventMainThread shows toasts only while it is true.
     */
    public static boolean isAppInForeground;
    /**
     * Badge view of the notification action, replaced on each menu rebuild in onCreateOptionsMenu;
     * because it is static, it refers to the most recent menu built by any instance.
     */
    static TextView notifCount;
    /**
     * onCreateOptionsMenu treats 0 as attaching click listeners that open NotificationActivity and
     * 1 as hiding the bell, its frame and the badge; any other value gets neither the listeners
     * nor the hiding.
     */
    public static int sBellMode = 0; /*used to handle current activity to show the number count */
    /**
     * Read by onCreateOptionsMenu: 0 shows the plain bell and hides the badge, a positive value is
     * written into the badge (counter 3 shows "3"), and a negative value changes neither.
     */
    public static int counter = 0;                          // It is use to store the count of notification
    public static int sChatMessageCount = 0;

    private static final int PLUS_ONE_REQUEST_CODE = 0;

    /**
     * Passed together with PLUS_ONE_REQUEST_CODE to the +1 button on every onResume.
     */
    private static final String PLUS_ONE_URL = "https://market.android.com/details?id=in.welrator";
    public static boolean sIsUpdateFeedsData = false;
    /**
     * Set from outside this class; onResume rebuilds the drawer header when it is true and then
     * resets it, so each set causes one refresh.
     */
    public static boolean sUpdateBasicInfo = false;

    private static final String APP_ID = "YOUR_APP_ID";

    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Snapshot of the stored profile, taken once in onCreate; later preference changes do not
     * reach these fields.
     */
    private String mUserName;
    private String mUserEmail;
    private String mUserId;
    private String mUserAddress;
    private String mUserGender;
    private String mUserDob;
    private String mUserLat;
    private String mUserLon;

    private PlusOneButton mPlusOneButton;


    /**
     * Filled by HomeActivity$$ViewBinder during ButterKnife.bind in onCreate; it is null before
     * that call.
     */
    @Bind(R.id.tv_user_location)
    TextView mTvUserLocation;

    private DrawerLayout drawerLayout;
    private NavigationView mNavigationView;

    /**
     * Header and footer are inflated without a parent in onCreate and kept, so that
     * initHeaderViewItem can rebuild the header later and onResume can reinitialise the footer's
     * +1 button.
     */
    private View mFooterView;
    private View mHeaderView;

    /**
     * Registered in onCreate for the "LOCATION_UPDATED" action and unregistered in onDestroy; each
     * broadcast rebuilds the options menu through invalidateOptionsMenu.
     */
    private BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        overridePendingTransition(R.anim.translate_right_in, R.anim.nothing);
        // Must follow setContentView so tv_user_location exists for mTvUserLocation, which is used
        // below.
        ButterKnife.bind(HomeActivity.this);


        /* remove notification if present */
        Utils.removeNotification(HomeActivity.this);

        // An intent extra marks the first entry after sign-up, and only then is the "NEW_USER"
        // action reported to Branch; a missing extra defaults to false.
        boolean is_new_user =
                getIntent().getBooleanExtra("NEW_USER", false);
        if (is_new_user) {
            Branch.getInstance(getApplicationContext())
                    .userCompletedAction("NEW_USER");
        }


        // Pairs with unregisterReceiver in onDestroy; because it is registered here rather than in
        // onStart, the receiver stays active while the activity is stopped.
        registerReceiver(uiUpdateReceiver, new IntentFilter("LOCATION_UPDATED"));


        // Get the person information from the SharedPreferences.
        SharedPreferences preferences = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        // Defaults differ by key: the id falls back to "-1", the coordinates fall back to "0" and
        // the other keys fall back to an empty string.
        mUserName = preferences.getString("user_name", "");
        mUserEmail = preferences.getString("mail_id", "");
        mUserId = preferences.getString("User_id", "-1");
        mUserGender = preferences.getString("gender", "");
        mUserAddress = preferences.getString("user_address", "");
        mUserLat = preferences.getString("new_lat", "0");
        mUserLon = preferences.getString("new_long", "0");
        mUserDob = preferences.getString("user_dob", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // getSupportActionBar is non-null here only because setSupportActionBar ran just before;
        // with the menu icon set as the home indicator, onOptionsItemSelected opens the drawer
        // when that button is tapped.
        getSupportActionBar().setTitle("Welrator");
        getSupportActionBar().setHomeButtonEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Counts onCreate calls, recreations included, while the flag is true. The stored count is
        // read before it is incremented, so starting from 0 the dialog appears on the 11th call
        // (count 10) and on the 31st call (count 30). The 31st call also clears the flag, which
        // stops both the dialog and the counting.
        if (preferences.getBoolean("is_show_invite_friend_dialog", true)) {
            int invite_friend_dialog_count = preferences.getInt("show_invite_friend_dialog_count", 0);
            if (invite_friend_dialog_count == 10 || invite_friend_dialog_count == 30) {
                AlertDialogManager.showInviteFriendAlertDialog(HomeActivity.this, false, true, "Like us?", "Don't be shy, invite more friends and make this app more exciting.");
                if (invite_friend_dialog_count == 30) {
                    preferences.edit().putBoolean("is_show_invite_friend_dialog", false).apply();
                }
            }
            preferences.edit().putInt("show_invite_friend_dialog_count", ++invite_friend_dialog_count).apply();
        }
        // The default of true makes the tour dialog appear on the first onCreate that finds no
        // stored flag; storing false right after keeps it from appearing again.
        boolean is_app_first_launch = preferences.getBoolean("is_app_first_launch", true);
        if (is_app_first_launch) {
            AlertDialogManager.showTourAlertDialog(HomeActivity.this, preferences.getString("user_name", ""));
            preferences.edit().putBoolean("is_app_first_launch", false).apply();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The activity is the drawer listener, but its four DrawerListener callbacks do nothing.
        drawerLayout.setDrawerListener(HomeActivity.this);

        mHeaderView = getLayoutInflater().inflate(R.layout.navigation_drawer_header, null);
        mFooterView = getLayoutInflater().inflate(R.layout.navigation_drawer_footer, null);
        // The +1 button lives in the footer, which is inflated even when the layout has no
        // navigation view, so onResume can initialise it whether or not the drawer list is set up.
        mPlusOneButton = (PlusOneButton) mFooterView.findViewById(R.id.plus_one_button);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);


        // The drawer list is wired only when the layout has R.id.nav_view; the header view exists
        // either way, so updateProfilePic and updateBusinessName keep working.
        if (mNavigationView != null) {
            setupDrawerContent(mNavigationView);
            initHeaderViewItem(mHeaderView);

            ListView listView = (ListView) findViewById(R.id.nav_drawer_list);
            listView.setOnItemClickListener(this);
            // Header and footer are added before setAdapter, because on older platform versions
            // ListView rejects a header added after its adapter.
            listView.addHeaderView(mHeaderView);
            listView.addFooterView(mFooterView);
            listView.setAdapter(new NavigationDrawerAdapter
                    (getResources().getStringArray(R.array.nav_drawer_option_list)));
            // onClick matches this listener by R.id.nav_drawer_header, so the root of the header
            // layout must carry that id for a tap to open the profile.
            mHeaderView.setOnClickListener(this);
        }


        mTvUserLocation.setOnClickListener(this);

        FragmentManager manager = getSupportFragmentManager();
        // On recreation the FragmentManager restores the earlier fragment itself; adding another
        // FeedFragment at that point would stack a second one in fragment_container.
        if (savedInstanceState == null) {
            manager.beginTransaction().add(R.id.fragment_container, new FeedFragment()).commit();
        }
    }

    /**
     * for customizing the tab layout
     */
    private void changeTabView(TabLayout tab_layout) {
        // Each tab is removed and re-added at the same index with a custom view, so the tab count
        // and order stay the same and the loop visits every tab once. Indexes 0 and 1 get labels,
        // and any further tab keeps whatever text the tab_layout resource gives it.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tab_layout, null);
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab_layout.removeTabAt(i);
            switch (i) {
                case 0:
                    tv.setText("Home");
                    break;
                case 1:
                    tv.setText("Nearby Users");
                    break;
            }
            tab.setCustomView(tv);
            tab_layout.addTab(tab, i);
        }
    }


    /**
     * Fills the drawer header from preferences on each call, which is why callers use it to
     * refresh after profile changes. For a non-business user the line under the name shows the
     * e-mail, and a non-empty picture URL gets "?type=large" appended. For a business it shows the
     * stored phone number, with a fixed default.
     */
    private void initHeaderViewItem(View header) {
        SharedPreferences pref = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        String username = pref.getString("user_name", "");
        String profilePicUrl = pref.getString("profile_pic_url", null);
        String mailId = pref.getString("mail_id", null);

        TextView tvEmailId = (TextView) header.findViewById(R.id.user_mail_id);
        if (!pref.getBoolean("is_business_app", false)) {
            if (!TextUtils.isEmpty(profilePicUrl)) {
                profilePicUrl += "?type=large";
            }
            tvEmailId.setText(mailId);
        } else {
            tvEmailId.setText(pref.getString("user_phone", "+91-0000000000"));
        }


        ((TextView) header.findViewById(R.id.user_name)).setText(username);
        ImageView profilePicImageView = (ImageView) header.findViewById(R.id.profile_pic);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions options = ImageUtils.getDisplayImageCircularOption();

        if (TextUtils.isEmpty(profilePicUrl)) {
            imageLoader.displayImage("drawable://" + R.drawable.default_user_profile, profilePicImageView, options);
        } else {
            imageLoader.displayImage(profilePicUrl, profilePicImageView, options);
        }
    }

    /**
     * Handles taps on the NavigationView's own menu, which is separate from the ListView that
     * onItemClick handles. The tapped item is marked checked, the drawers close after every item
     * including unmatched ids, and returning true keeps the item shown as selected.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        Log.e("drawer", menuItem + "");
                        switch (menuItem.getItemId()) {

                            case R.id.nav_my_profile:
                                startActivityUserProfile();
                                break;
                            case R.id.nav_edit_profile:
                                startEditProfileActivity();
                                break;

                            case R.id.nav_invite:
                                inviteFriend();
                                break;

                            case R.id.nav_rate:
                                Utils.goToPlayStore(HomeActivity.this);
                                break;

                            case R.id.nav_about_us: {
                                Intent i = new Intent(HomeActivity.this, MultiPurposeActivity.class);
                                // The activity_type extra is 0 for about-us and 1 for settings;
                                // the braces give each case its own Intent i.
                                i.putExtra("activity_type", 0);
                                startActivity(i);
                            }
                            break;
                            case R.id.nav_setting: {
                                Intent i = new Intent(HomeActivity.this, MultiPurposeActivity.class);
                                i.putExtra("activity_type", 1);
                                startActivity(i);
                            }
                            break;

                            default:
                                break;
                        }
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard is needed because onStart runs on every return to the foreground while
        // registration lasts until onDestroy, and EventBus rejects a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A business account opens UserProfileActivity in edit mode and any other account opens
     * EditProfileActivity. Both get the stored id (default "-1") and FLAG_ACTIVITY_CLEAR_TOP,
     * which finishes the activities above an existing instance of the target in the task.
     */
    private void startEditProfileActivity() {
        Intent i;
        if (getSharedPreferences("welrator_pref", MODE_PRIVATE).getBoolean("is_business_app", false)) {
            i = new Intent(HomeActivity.this, UserProfileActivity.class);
            i.putExtra("user_type", "Business");
            i.putExtra("is_edit_activity", true);
        } else {
            i = new Intent(HomeActivity.this, EditProfileActivity.class);
            i.putExtra("user_type", "User");
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("userId", getSharedPreferences("welrator_pref", MODE_PRIVATE).getString("User_id", "-1"));
        startActivity(i);

    }

    /**
     * Builds a two-page pager made of the feed and a nearby-users page. The nearby fragment
     * receives, under "user_list_url", a list URL that ends in the stored user id (default "-1").
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new FeedFragment(), "Home");
        NearByUserFragment nearByUserFragment = new NearByUserFragment();

        Bundle args = new Bundle();
        String url = "https://server.example:8081/welrator_v1/user/nearby?user_id=" +
                getSharedPreferences("welrator_pref", MODE_PRIVATE).getString("User_id", "-1");
        args.putString("user_list_url", url);
        nearByUserFragment.setArguments(args);
        adapter.addFragment(nearByUserFragment, "Nearby Users");
        // With two pages, the offscreen limit of 2 set next keeps both fragments alive whichever
        // page is shown.
        viewPager.setAdapter(adapter);

        // keep all page alive.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onClick(View v) {

        // Two views share this listener, the toolbar location label and the drawer header; any
        // other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_user_location:

                Flurry.logEvent("edit_location_edit_profile");
                // if internet is not available than show a message.
                if (Utils.isConnectedToInternet(HomeActivity.this)) {
                    // The request code ties the result to onActivityResult, which reacts only to
                    // REQUEST_CODE_LOCATION with RESULT_OK; without a connection a dialog is shown
                    // instead and nothing is started.
                    startActivityForResult(new Intent(HomeActivity.this, EditLocationActivity.class),
                            Constant.REQUEST_CODE_LOCATION);
                } else {
                    AlertDialogManager.showAlertDialog(HomeActivity.this, "No Internet Connection",
                            "Please check your internet connection", "OK");
                }
                break;
            case R.id.nav_drawer_header:
                startActivityUserProfile();
                drawerLayout.closeDrawers();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sets static flags on the three fragments instead of calling them directly; a cancelled
        // or other result leaves the flags untouched.
        if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_CODE_LOCATION) {
            // user location is updated so notify fragment to refresh the data.
            FeedFragment.sIsLocationUpdate = true;
            NearByUserFragment.sIsLocationUpdate = true;
            GroupListFragment.sIsLocationUpdate = true;
        }
    }

    /**
     * Keeps fragments and titles in two lists that share indexes, and addFragment appends to both,
     * so the fragment and title at position n always match. Pages belong before the adapter is set
     * on the pager, since nothing here calls notifyDataSetChanged.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so the page gets that fragment
            // object together with its arguments.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }


    /**
     * Required by DrawerListener; drawer motion and state changes need no work here.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Position 0 is the drawer header and has no case. Positions 1 to 10 map to the option list
     * shifted by the header, and the footer position falls through. The drawer closes for every
     * position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Case 7 initialises the Facebook SDK before calling canShow; when the invite dialog
        // cannot be shown, the tap only logs the event.
        switch (position) {
            case 1:
                startEditProfileActivity();
                Flurry.logEvent("edit_profile_home_activity");
                break;
            case 2:
                startActivity(new Intent(HomeActivity.this, FindPeopleActivity.class));
                break;
            case 3:
                inviteFriend();
                Flurry.logEvent("invite_friend_home_activity");
                break;
            case 4:
                Flurry.logEvent("rate_us_home_activity");
                Utils.goToPlayStore(HomeActivity.this);
                break;
            case 5:
                Flurry.logEvent("faq_activity_home_activity");
                startActivity(new Intent(HomeActivity.this, FAQActivity.class));
                break;
            case 6: {
                Flurry.logEvent("settings_home_activity");
                Intent i = new Intent(HomeActivity.this, MultiPurposeActivity.class);
                i.putExtra("activity_type", 1);
                startActivity(i);
            }
            break;
            case 7:
                Flurry.logEvent("fb_invite_home_activity");
                FacebookSdk.sdkInitialize(getApplicationContext());
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                            .setPreviewImageUrl("https://cdn.example/graphics/graphic_2.jpg")
                            .build();
                    AppInviteDialog.show(HomeActivity.this, content);
                }
                break;
            case 8:
                Flurry.logEvent("group_activity_home_activity");
                startActivity(new Intent(HomeActivity.this, GroupTabActivity.class));
                break;
            case 9:
                startEarningPointActivity();
                break;
            case 10:
                startActivity(new Intent(HomeActivity.this, DealDetailActivity.class));
                break;
        }
        drawerLayout.closeDrawers();
    }

    /**
     * Opens MultiPurposeActivity with activity_type 4 and the locality-feed flag set, passing the
     * list URL and the title in one bundle.
     */
    private void startUserListActivity(String url, String title) {
        Intent intent = new Intent(HomeActivity.this, MultiPurposeActivity.class);
        Bundle b = new Bundle();
        b.putString("activity_title", title);
        b.putBoolean("is_locality_feed", true);
        b.putString("user_list_url", url);
        b.putInt("activity_type", 4);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the next activity's onResume, so notification toasts stop as soon as this
        // screen leaves the foreground.
        isAppInForeground = false;
    }

    /**
     * Share an invitation to download the Welrator application
     */

    private void inviteFriend() {
        // Reached from both drawers: position 3 of the list and the invite item of the
        // NavigationView.
        Utils.inviteFriend(HomeActivity.this, false,
                "Welrator - A social platform that connects you with friends and neighbours.\n\nAvailable on Playstore :");
    }

    private void startEarningPointActivity() {
        startActivity(new Intent(HomeActivity.this, EarningActivity.class));
    }

    /**
     * Called at the end of every onCreateOptionsMenu, so each menu rebuild resets standard
     * navigation and shows the title.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
    }


    /**
     * It creates the option menu on action bar .
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Runs again after every invalidateOptionsMenu (resume, location broadcast, chat event),
        // so the badge and the chat icon reflect the static values at that moment.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem itemNotification = menu.findItem(R.id.notification);
        // The notification item gets a custom action view, and taps on that view do not reach
        // onOptionsItemSelected. That is why click listeners are set on both the frame and the
        // bell, and why R.id.notification does nothing there.
        MenuItemCompat.setActionView(itemNotification, R.layout.notificationnumber);
        View view = MenuItemCompat.getActionView(itemNotification);
        ImageView notify = (ImageView) view.findViewById(R.id.notify_panel);
        FrameLayout relative_notification_custom = (FrameLayout) view.findViewById(R.id.relative_notification_custom);

        if (sBellMode == 0) {
            relative_notification_custom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this.getApplicationContext(), NotificationActivity.class);
                    HomeActivity.this.startActivity(intent);
                }
            });
        }

        if (sBellMode == 0) {
            notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this.getApplicationContext(), NotificationActivity.class);
                    HomeActivity.this.startActivity(intent);
                }
            });
        }
        notifCount = (TextView) view.findViewById(R.id.notif_count);

        // With counter 0 the bell image is reset as well; with a positive count the badge keeps
        // the visibility its layout gives it.
        if (counter == 0) {
            notify.setImageResource(R.drawable.notification_bell);
            notifCount.setVisibility(View.INVISIBLE);
        } else if (counter > 0) {
            notifCount.setText(String.valueOf(counter));
        }
        // Hiding runs after the counter branch, so mode 1 overrides a badge that would otherwise
        // be visible.
        if (sBellMode == 1) {
            notify.setVisibility(View.GONE);
            relative_notification_custom.setVisibility(View.GONE);
            notifCount.setVisibility(View.GONE);
        }

        MenuItem itemChat = menu.findItem(R.id.action_chat);
        // The chat icon uses the notification variant while GCMIntentService.sIsChatReceived is
        // true; this method does not reset that flag.
        if (GCMIntentService.sIsChatReceived) {
            itemChat.setIcon(R.drawable.ic_ab_message_notification);
        } else {
            itemChat.setIcon(R.drawable.ic_ab_message);
        }
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * EventBus calls onEvent on the posting thread; the menu rebuild picks up the current chat
     * icon state.
     */
    public void onEvent(ChatMessageEvent event) {
        invalidateOptionsMenu();
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread, which Toast needs; the
     * toast shows only between onResume and onPause.
     */
    public void onEventMainThread(NotificationEvent event) {

        if (isAppInForeground) {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the menu so that counter and chat changes made while this screen was hidden
        // appear.
        invalidateOptionsMenu();
        isAppInForeground = true;
        // The +1 button is initialised on each resume with the fixed URL and request code.
        mPlusOneButton.initialize(PLUS_ONE_URL, PLUS_ONE_REQUEST_CODE);

        if (sUpdateBasicInfo) {
            initHeaderViewItem(mHeaderView);
            sUpdateBasicInfo = false;
        }

        // update user location.
        mTvUserLocation.setText(getSharedPreferences("welrator_pref", MODE_PRIVATE).
                getString("user_address", ""));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        int id = item.getItemId();

        // home is the toolbar's menu icon and opens the drawer from the start edge. Handled ids
        // return true, and unmatched ids go to the superclass, whose result is returned.
        switch (id) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.action_chat:
                startActivity(new Intent(HomeActivity.this, ChatListActivity.class));
                break;

            case R.id.notification:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    @Override
    public void updateFragment() {
        // updateFragment, a callback from UpdateFragmentCallback, opens the user's own profile
        // rather than changing a fragment.
        startActivityUserProfile();
    }

    @Override
    public void updateFragmentSettings() {
        settingFragment();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate and onStart; unregisterReceiver throws when
        // the receiver is not registered, so this depends on onCreate having registered it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (uiUpdateReceiver != null) {
            unregisterReceiver(uiUpdateReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the first back press; only when it is closed does back finish the
        // activity through the superclass.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the stored user's own profile (id default "-1") as "Business" or "User" according to
     * is_business_app. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing profile
     * screen in the task.
     */
    public void startActivityUserProfile() {

        Intent intent = new Intent(HomeActivity.this,
                UserProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userId", getSharedPreferences("welrator_pref", MODE_PRIVATE).getString("User_id", "-1"));
        if (getSharedPreferences("welrator_pref", MODE_PRIVATE).getBoolean("is_business_app", false)) {
            intent.putExtra("user_type", "Business");
        } else {
            intent.putExtra("user_type", "User");
        }

        startActivity(intent);
    }


    /**
     * Replaces whatever is in R.id.container with a new SettingFragment; this is a different
     * container from R.id.fragment_container, which holds the feed.
     */
    public void settingFragment() {
        Fragment fragment = new SettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();

    }

    /**
     * Both refresh methods rebuild the whole header from preferences, so callers must save the new
     * picture or name first; the null check covers calls made before onCreate inflated the header.
     */
    public void updateProfilePic() {
        if (mHeaderView != null) {
            initHeaderViewItem(mHeaderView);
        }
    }

    public void updateBusinessName() {
        if (mHeaderView != null) {
            initHeaderViewItem(mHeaderView);
        }
    }
}
