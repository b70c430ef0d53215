package in.welrator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.R;
import in.welrator.WelratorApplication;
import in.welrator.fragment.FeedFragment;
import in.welrator.fragment.GroupListFragment;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Url;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A group's posts (extras "locality_id", "locality_name"), with the group's details, members, a
 * new post in the group, and leaving it. Leaving returns RESULT_OK so the group lists reload.
 */
public class GroupFeedActivity extends AppCompatActivity {

    private String mLocalityId;
    private String mLocalityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_purpose);
        mLocalityId = getIntent().getStringExtra("locality_id");
        mLocalityName = getIntent().getStringExtra("locality_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mLocalityName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utils.removeNotification(this);

        if (savedInstanceState == null) {
            FeedFragment fragment = new FeedFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_locality_feed", true);
            bundle.putString("locality_id", mLocalityId);
            bundle.putString("locality_name", mLocalityName);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_feed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_new_post:
                Intent post = new Intent(this, PostsSelectionActivity.class);
                post.putExtra("is_locality_feed", true);
                post.putExtra("locality_id", mLocalityId);
                post.putExtra("locality_name", mLocalityName);
                startActivity(post);
                return true;
            case R.id.action_group_details:
                Intent details = new Intent(this, GroupDetailActivity.class);
                details.putExtra("locality_id", mLocalityId);
                details.putExtra("locality_name", mLocalityName);
                startActivity(details);
                return true;
            case R.id.action_group_members:
                Intent members = new Intent(this, MultiPurposeActivity.class);
                Bundle bundle = new Bundle();
                String url = Url.LOCALITY_MEMBERS + "?user_id=" + getWelratorUserId() + "&group_id=" + mLocalityId;
                bundle.putBoolean("is_locality_feed", true);
                bundle.putString("user_list_url", url);
                bundle.putInt("activity_type", 4);
                members.putExtras(bundle);
                startActivity(members);
                return true;
            case R.id.action_leave_group:
                if (Utils.isConnectedToInternet(this)) {
                    leaveGroup();
                } else {
                    AlertDialogManager.showAlertDialog(this, "No Internet Connection",
                            "Please check your internet connection", "OK");
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getWelratorUserId() {
        return getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "-1");
    }

    private void leaveGroup() {
        Utils.showProcessingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", mLocalityId);
        params.put("user_id", getWelratorUserId());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, Url.LEAVE_LOCALITY, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        Utils.hideProcessingDialog();
                        if ("success".equalsIgnoreCase(response.optString("status"))) {
                            GroupListFragment.sIsRefreshData = true;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.showToast(GroupFeedActivity.this, "Could not leave the group");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error.toString());
                        Utils.hideProcessingDialog();
                        Utils.showToast(GroupFeedActivity.this, "Could not leave the group");
                    }
                });
        WelratorApplication.getInstance().addToRequestQueue(request);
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
}
