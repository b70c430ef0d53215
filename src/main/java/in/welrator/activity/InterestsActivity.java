/*
 * Lets the user pick exactly five interests from a grid, either during signup or to edit an
 * existing profile. onCreate binds the views, installs the adapter and a click listener that
 * enables the done button only at five selections, and reads the edit flag from the launching
 * intent. In edit mode it fetches the profile, and onProfileRequestComplete preselects the saved
 * interests; pressing done then posts the new list and closes. Otherwise done passes the User
 * received from the previous screen, with its interests filled in, to the map screen.
 */
package in.welrator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.welrator.R;
import in.welrator.adapter.InterestsAdapter;
import in.welrator.data.Login;
import in.welrator.data.User;
import in.welrator.listeners.RequestCompleteListener;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InterestsActivity extends AppCompatActivity implements RequestCompleteListener {

    /**
     * Set in onCreate to the most recently created instance, so other code can reach it without
     * holding a reference.
     */
    public static InterestsActivity sInterestActivity;

    //The grid view for interests
    @Bind(R.id.gv_interest_list)GridView mGvInterests;

    //This is the adapter used in the grid view
    private InterestsAdapter mAdapter;

    //The interests done or next button. (Depending on Intent extra passed)
    @Bind(R.id.tv_interests_next) TextView mTvDone;

    //If the activity is launched for editing the interests
    private boolean mIsEditActivity;

    @OnClick(R.id.tv_interests_next)public void onClick(View view){

        switch (view.getId()){

            case R.id.tv_interests_next:
                ArrayList<String> interests = mAdapter.getSelectedInterests();

                //If 5 interests are selected.
                if(interests.size() == 5){

                    // In edit mode the update request is only issued; finish runs at once, without
                    // waiting for the server's reply.
                    if( mIsEditActivity){
                        updateInterests(interests);
                        finish();
                    }else{
                        // The User from the previous screen is passed on with its interests
                        // filled in, and the NEW_USER flag is forwarded unchanged.
                        User loginDetails = (User) getIntent().getSerializableExtra("login_details");

                        // Interests travel as one string built by Utils.convertListIntoString, the
                        // same form that updateInterests posts to the server.
                        String interestString = Utils.convertListIntoString(interests);
                        loginDetails.interests = interestString;

                        boolean is_new_user = getIntent().getBooleanExtra("NEW_USER", false);

                        // Sending the interests to Map Activity
                        Intent mapIntent = new Intent(this, GoogleMapActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("login_details", loginDetails);
                        mapIntent.putExtras(bundle);
                        mapIntent.putExtra("NEW_USER", is_new_user);
                        startActivity(mapIntent);
                    }
                }
                // 5 interests are not selected.
                else
                    Utils.showToast(this, "Select 5 interests");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user's id and the joined interest list to the edit endpoint. The id comes from
     * shared preferences and falls back to "-1" when none is stored.
     */
    private void updateInterests(ArrayList<String> interestList) {

        HashMap<String, String> interestParams = new HashMap<>();

        SharedPreferences prefs = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        String userId = prefs.getString("User_id", "-1");

        interestParams.put("user_id", userId);
        interestParams.put("interests", Utils.convertListIntoString(interestList));

        RequestUtils.requestPost("https://backend.example:8081/welrator_v1/edit/interests", interestParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Up and back both leave with the slide-out-to-the-right animation, which mirrors
                // the slide-in set in onCreate.
                overridePendingTransition(R.anim.nothing, R.anim.translate_right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.translate_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interests);
        overridePendingTransition(R.anim.translate_right_in, R.anim.nothing);
        sInterestActivity = InterestsActivity.this;

        Utils.removeNotification(this);
        // Must run before mGvInterests and mTvDone are used below, since both stay null until they
        // are bound.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to be installed as the action bar before getSupportActionBar is used
        // further down.
        setSupportActionBar(toolbar);

        mAdapter = new InterestsAdapter(this);
        mGvInterests.setAdapter(mAdapter);

        mGvInterests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String interest = (String) parent.getItemAtPosition(position);
                // addInterests updates the adapter's selection for the tapped item; the button
                // state is then worked out from the resulting count.
                mAdapter.addInterests(interest);

                // The first two branches both enable the button, so it is enabled when exactly
                // five interests are selected and disabled at any other count.
                if(mAdapter.getSelectedInterests().size() == 5 && mAdapter.getSelectedInterests().contains(interest)){
                    mTvDone.setEnabled(true);
                }
                else if(mAdapter.getSelectedInterests().size() == 5){
                    mTvDone.setEnabled(true);
                }
                else{
                    mTvDone.setEnabled(false);
                }

            }
        });

        mIsEditActivity = getIntent().getBooleanExtra("is_edit_activity", false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if(!mIsEditActivity){
            mTvDone.setText("Next");
        }
        else{
            // The dialog stays up until onProfileRequestComplete hides it once the profile
            // arrives.
            Utils.showProcessingDialog(this);
            SharedPreferences prefs = getSharedPreferences("welrator_pref", MODE_PRIVATE);
            String userId = prefs.getString("User_id", "-1");

            RequestUtils.requestProfileDetails("https://backend.example:8081/welrator_v1/get/user/details/id" +
                            "?user_id="+userId,
                    InterestsActivity.this);
        }
    }

    /**
     * Callback for the profile request made in edit mode; it preselects the interests stored on
     * the server.
     */
    @Override
    public void onProfileRequestComplete(User user) {

        String interestString = user.interests == null ? "" : user.interests;

        // The saved string is split on commas, dropping the whitespace around them, so "Music ,
        // Art,Food" becomes [Music, Art, Food].
        List<String> interests = Arrays.asList(interestString.split("\\s*,\\s*"));
        Log.e("interests", ""+interests);

        // An empty string splits into a single empty element, so it is skipped here rather than
        // added as an interest.
        if(!TextUtils.isEmpty(interestString)){
            mAdapter.addInterests(new ArrayList<>(interests));
        }

        Utils.hideProcessingDialog();
    }
}
