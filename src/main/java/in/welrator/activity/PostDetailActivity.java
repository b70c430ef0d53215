/*
 * Shows one post as two ViewPager pages: page 0 is PostDetailsFragment and page 1 is
 * CommentFragment, and both are given the intent extras. Other code drives the pages through the
 * public methods, which fetch the pager's live fragment with instantiateItem and cast it by that
 * fixed index order. Back and up step from the comment page to the details page before finishing
 * the activity. makeJsonRequest posts through the application's Volley queue, and after a delete
 * or report succeeds it closes the screen with RESULT_OK.
 */
package in.welrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.data.Answer;
import in.welrator.fragment.CommentFragment;
import in.welrator.fragment.PostDetailsFragment;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PostDetailActivity extends BaseActivity {

    @Bind(R.id.viewpager_post_details)
    ViewPager mViewPager;

    /**
     * Filled only through Adapter.addFragment. The order of those calls sets each page index. The
     * screen asks the pager for its pages, which after a recreation are the restored ones.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        // Scale-in animation for the opening transition, matched by the scale_out used when
        // finishing.
        overridePendingTransition(R.anim.scale_in, R.anim.nothing);
        ButterKnife.bind(this);
        Utils.removeNotification(this);
        initToolbar();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HomeActivity.isAppInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
    }

    @Override
    public void onBackPressed() {
        onActivityBackPress();
    }

    private void onActivityBackPress() {
        // On the comment page, back returns to the details page, and on page 0 it finishes with
        // the scale_out animation.
        if (mViewPager.getCurrentItem() == 1) {
            mViewPager.setCurrentItem(0);
        } else {
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.scale_out);
        }
    }

    /**
     * Initializing list of fragments and view pager adapter.
     */
    private void setupViewPager() {
        Log.e("tag", "view pager created");
        Adapter viewPagerAdapter = new Adapter(getSupportFragmentManager());
        PostDetailsFragment postDetailsFragment = new PostDetailsFragment();
        Bundle bundle = getIntent().getExtras();
        postDetailsFragment.setArguments(bundle);
        // The order of the addFragment calls fixes the indices the public methods cast against:
        // details at 0, comments at 1.
        viewPagerAdapter.addFragment(postDetailsFragment, "Post Details");
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(getIntent().getExtras());
        viewPagerAdapter.addFragment(commentFragment, "Comment");
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("tag", "view pager on page scrolled");
                // Runs whenever the pager scrolls, so the comment page's keyboard is hidden as
                // soon as the pages start moving; instantiateItem returns the pager's page 1
                // fragment.
                CommentFragment commentFragment = (CommentFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 1);
                commentFragment.hideSoftKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("tag", "view pager on page select " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void changeCurrentScreen(int position) {
        mViewPager.setCurrentItem(position, true);
        // Returning to page 0 also makes the details fragment refresh its data, while moving to
        // page 1 does nothing more.
        if (position == 0) {
            PostDetailsFragment postDetailsFragment = (PostDetailsFragment) mViewPager.getAdapter().instantiateItem(mViewPager, position);
            postDetailsFragment.notifyDataChanged();
        }
    }

    /**
     * pos must be 1, the comment page, because page 0 holds a PostDetailsFragment and the cast
     * would fail.
     */
    public void init(int pos) {
        CommentFragment commentFragment = (CommentFragment) mViewPager.getAdapter().instantiateItem(mViewPager, pos);
        commentFragment.init();
    }

    /**
     * Switches to the comment page first, then hands the edit data to its fragment.
     */
    public void editComment(Bundle editData) {
        changeCurrentScreen(1);
        CommentFragment commentFragment = (CommentFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 1);
        commentFragment.putData(editData);
    }

    /**
     * Delegates to the details fragment on page 0.
     */
    public void copyText(TextView textView) {
        PostDetailsFragment postDetailsFragment = (PostDetailsFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 0);
        postDetailsFragment.copyText(textView);
    }

    public void confirmationDialog(List<Answer> answers, Answer actualQuestion) {
        PostDetailsFragment postDetailsFragment = (PostDetailsFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 0);
        postDetailsFragment.confirmationDialog(answers, actualQuestion);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String questionClass = getIntent().getStringExtra("question_type");

        // The extra must name a Utils.Type constant or valueOf throws, and every constant reaches
        // the default branch, so the title is always "Post detail".
        switch (Utils.Type.valueOf(questionClass)) {
            default:
                getSupportActionBar().setTitle("Post detail");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up uses the back logic, then still falls through to super instead of returning true.
            onActivityBackPress();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends params as a POST to url, and the url is compared afterwards to decide whether the
     * screen closes.
     */
    public void makeJsonRequest(Map<String, String> params, final String url) {
        VolleyRequest jsObjRequest = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        System.out.println(response);
                        // A deleted or reported question closes the detail screen
                        if (url.equalsIgnoreCase("https://backend.example:8081/welrator_v1/delete/question") || url.equalsIgnoreCase("https://backend.example:8081/welrator_v1/report/question")) {
                            // RESULT_OK with an empty Intent is what a caller that started this
                            // screen for a result receives.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only printed, and the screen stays as it is.
                error.printStackTrace();
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * View pager adapter
     */
    class Adapter extends FragmentStatePagerAdapter {

        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Appends to the activity's mFragments and to the title list together, so both lists share
         * indices.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when it has no fragment for the position yet.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Two pages, given the two addFragment calls in setupViewPager.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
