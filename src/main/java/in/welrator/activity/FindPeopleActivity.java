/*
 * Shows a two-tab screen where a new user follows phone contacts and nearby users before going on.
 * onCreate binds the views, loads the shared preferences, sets up the toolbar and fills the pager
 * through the inner Adapter, whose pages come from the activity's two lists. The Done menu item
 * appears only while the preference flag is_user_registered_successfully is false. It calls
 * done(), which checks the contact page's follow count and the static counters on
 * FindPeopleNearby; when both thresholds are met it sets that flag, posts
 * FindPeopleBackPressed(true) and opens HomeActivity. Leaving by Up or Back posts
 * FindPeopleBackPressed(false), but only when the flag is already set.
 */
package in.welrator.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import in.welrator.R;
import in.welrator.data.FindPeopleBackPressed;
import in.welrator.fragment.ContactFragment;
import in.welrator.fragment.FindPeopleNearby;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindPeopleActivity extends AppCompatActivity {


    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.tabs)
    TabLayout tabLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;


    private SharedPreferences preferences;
    /**
     * Filled only through Adapter.addFragment, in insertion order. Index 0 is the ContactFragment;
     * done() asks the pager for its page 0, which after a recreation is the restored one.
     */
    private  final List<Fragment> mFragments = new ArrayList<>();
    private  final List<String> mFragmentTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_people);
        ButterKnife.bind(this);
        // preferences must be loaded before setupViewPager, which reads User_id from it to build
        // the nearby-users address. onCreateOptionsMenu and both back handlers also read the
        // registration flag from it.
        preferences = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        initToolbar();
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        // setupWithViewPager takes its tab titles from Adapter.getPageTitle, so "Contact" and
        // "Nearby Users" appear as two fixed-width tabs.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar= getSupportActionBar();
        // Turns on the Up arrow, which reaches onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Follow people");
    }

    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        // Page 0 must be the ContactFragment, because done() casts the pager's page 0 to that
        // type.
        adapter.addFragment(new ContactFragment(), "Contact");

        FindPeopleNearby nearByUserFragment = new FindPeopleNearby();
        Bundle bundle = new Bundle();
        // The nearby page gets its list address as the user_list_url argument. When no User_id is
        // stored, the query carries -1.
        String url = "https://backend.example:8081/api_v1/user/nearby?user_id="
                +preferences.getString("User_id", "-1");
        bundle.putString("user_list_url", url);
        nearByUserFragment.setArguments(bundle);


        adapter.addFragment(nearByUserFragment, "Nearby Users");
        viewPager.setAdapter(adapter);

        // A limit of 2 with only two pages keeps both fragments alive, so the contact page still
        // holds its state when done() reads its follow list.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_find_people, menu);

        // Hiding the item for users who are already registered means done() is offered only during
        // first-time setup.
        boolean isUserRegister = preferences.getBoolean("is_user_registered_successfully", false);
        if(isUserRegister) {
            menu.findItem(R.id.done).setVisible(false);
        }else{
            menu.findItem(R.id.done).setVisible(true);
        }
        return true;
    }

    void done() {
        // instantiateItem returns the fragment the pager already holds for position 0, creating it
        // only if absent. The follow state read below is therefore the one the user has been
        // editing.
        ContactFragment fragment = (ContactFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
        SharedPreferences pref = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        // Both conditions must hold. For example, with mRequiredFollowCount 3 and 2 contacts
        // followed, the first test fails and the else branch shows the contact toast, even if the
        // nearby count is enough.
        if(fragment.mFollowing.size() >= fragment.mRequiredFollowCount &&
                FindPeopleNearby.sFollowPeopleCount >= FindPeopleNearby.sRequiredFollowCount){
            EventBus.getDefault().post(new FindPeopleBackPressed(true));
            // apply() writes the flag asynchronously. From then on the Done item is hidden, and Up
            // and Back post the false event.
            pref.edit().putBoolean("is_user_registered_successfully", true).apply();

            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the task and
            // finishes the activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else{
            // Each unmet requirement gets its own toast, so both toasts can show when both counts
            // are short.
            if(fragment.mFollowing.size() < fragment.mRequiredFollowCount) {
                Utils.showToast(this, "Follow at least " + fragment.mRequiredFollowCount + " contacts");
            }
            if(FindPeopleNearby.sFollowPeopleCount < FindPeopleNearby.sRequiredFollowCount)
                Utils.showToast(this, "Follow at least "+ FindPeopleNearby.sRequiredFollowCount +" near by users");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:

                // The false event is posted only for users who are already registered; during
                // first-time setup, Up just closes the screen.
                if(preferences.getBoolean("is_user_registered_successfully", false)) {
                    EventBus.getDefault().post(new FindPeopleBackPressed(false));
                }
                finish();
                // break lets the home case go on to super.onOptionsItemSelected, while the done
                // case returns true directly.
                break;

            case R.id.done:
                done();
                return true;



        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(preferences.getBoolean("is_user_registered_successfully", false)) {
            EventBus.getDefault().post(new FindPeopleBackPressed(false));
        }
        super.onBackPressed();
    }

    /**
     * Adapter keeps no state of its own: it reads and appends to the activity's mFragments and
     * mFragmentTitles. The two lists must stay the same length, because getItem and getPageTitle
     * index them with the same position.
     */
    class Adapter extends FragmentStatePagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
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
}
