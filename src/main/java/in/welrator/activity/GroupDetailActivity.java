/*
 * Shows one group's details: a map marker at its location, its name and description, its post and
 * member counts, and its age. onCreate sets up the action bar with a join icon, binds the views,
 * prepares the map and requests the details. onResponse parses the reply into a Locality with
 * Gson, and putData fills the screen, showing the join icon only to non-members. A successful join
 * marks the user as a member, opens GroupFeedActivity and sets GroupListFragment.sIsRefreshData.
 * Details are fetched again after any started activity returns, and on resume while that static
 * flag is set.
 */
package in.welrator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.data.Locality;
import in.welrator.fragment.GroupListFragment;
import in.welrator.utils.Constant;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends AppCompatActivity implements Response.Listener<JSONObject>,
        Response.ErrorListener, AdapterView.OnItemClickListener, View.OnClickListener {

    @Bind(R.id.pb_locality_details)
    ProgressBar mProgressbar;
    @Bind(R.id.tv_locality_name)
    TextView mTvLocalityName;
    @Bind(R.id.tv_locality_description)
    TextView mTvLocalityDescription;
    @Bind(R.id.tv_posts_count)
    TextView mTvLocalityPosts;
    @Bind(R.id.tv_members_count)
    TextView mTvLocalityMembers;
    @Bind(R.id.tv_creation_time)
    TextView mTvCreationTime;
    @Bind(R.id.tv_members)
    TextView mTvMembers;
    @Bind(R.id.tv_posts)
    TextView mTvPosts;


    /**
     * Set only when a join request succeeds in this instance, not from the fetched details. It
     * decides whether leaving the screen returns RESULT_OK.
     */
    private boolean mIsCurrentUserMember;
    /**
     * Null until the first details response arrives, which is why btnClick checks it before use.
     */
    private Locality locality;
    private MapView mMapView;
    private GoogleMap mGoogleMap;
    @OnClick({R.id.cv_posts, R.id.cv_members})
    public void btnClick(View v){
        switch (v.getId()){
            case R.id.cv_posts:
                // The feed opens only for members. The request code makes onActivityResult fetch
                // the details again once the feed closes.
                if(locality!=null && locality.isCurrentUserMember) {
                    Intent intent = new Intent(GroupDetailActivity.this, GroupFeedActivity.class);
                    intent.putExtra("locality_id", locality.localityId);
                    intent.putExtra("locality_name", locality.localityName);
                    startActivityForResult(intent, Constant.REQUEST_CODE_LEAVE_LOCALITY);
                }
            break;
            case R.id.cv_members:
                if(locality !=null) {
                    // A zero member count shows a toast and breaks out before any screen is
                    // started.
                    if (locality.localityMembers == 0) {
                        Toast.makeText(GroupDetailActivity.this, "No members in this locality", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent membersIntent = new Intent(this, MultiPurposeActivity.class);
                    Bundle bundle = new Bundle();
                    // The members screen gets its list address and the type code 4 in the bundle.
                    // A missing User_id sends -1.
                    String url = "https://backend.example:8081/api_v1/group/members?user_id="
                            + getSharedPreferences("welrator_pref",
                            Context.MODE_PRIVATE).getString("User_id", "-1")
                            + "&group_id=" + locality.localityId;
                    bundle.putBoolean("is_locality_feed", true);
                    bundle.putString("user_list_url", url);
                    bundle.putInt("activity_type", 4);
                    membersIntent.putExtras(bundle);
                    startActivity(membersIntent);
                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locality_detail);
        // updateActionBarSetting runs before ButterKnife.bind. It finds the toolbar by id itself,
        // so it does not rely on the bound fields.
        updateActionBarSetting();
        ButterKnife.bind(this);
        Utils.removeNotification(this);

        mMapView = (MapView) findViewById(R.id.mv_locality);

        // A MapView needs its host to forward lifecycle calls to it: onCreate here, and onResume,
        // onDestroy and onLowMemory below.
        mMapView.onCreate(savedInstanceState);

        mGoogleMap = mMapView.getMap();

        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.setMyLocationEnabled(false);
        try {
            // A failure to initialise map support is only printed, so the screen still loads its
            // details.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        getLocalityData();
    }

    private void getLocalityData() {
        // The group id comes from the locality_id extra, and the user id defaults to -1 when none
        // is stored.
        String localityId = getIntent().getStringExtra("locality_id");
        makeRequestLocalityDetail(localityId, getSharedPreferences("welrator_pref",
                Context.MODE_PRIVATE).getString("User_id", "-1"));
    }

    private void makeRequestLocalityDetail(String localityId, String userId) {
        // The progress bar stays visible until onResponse or onErrorResponse hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        String url = "https://backend.example:8081/api_v1/group/details?" + "group_id="+ localityId + "&user_id=" + userId;
        // this is passed as both the success and the error listener, so results arrive in this
        // activity's onResponse and onErrorResponse.
        VolleyRequest request = new VolleyRequest(url, new HashMap<String, String>(), this, this);
        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    private void updateActionBarSetting() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.ab_locality_detail);
        actionBar.setDisplayShowCustomEnabled(true);
        // The join icon starts hidden; putData reveals it only once the details show the user is
        // not a member.
        actionBar.getCustomView().findViewById(R.id.iv_locality_join).setVisibility(View.GONE);
        actionBar.getCustomView().findViewById(R.id.iv_locality_join).setOnClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // RESULT_OK tells the caller that the user joined the group from this screen.
                if(mIsCurrentUserMember)
                    setResult(RESULT_OK);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity triggers a fetch, whatever its request or result code, so
        // changes made in the started screen show up here.
        getLocalityData();
    }

    private void makeRequestJoinLocality() {
        Utils.showProcessingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        String userId = getSharedPreferences("welrator_pref",
                Context.MODE_PRIVATE).getString("User_id", "-1");
        // locality must already be loaded. The join icon only becomes visible through putData,
        // after the details response.
        params.put("group_id", locality.localityId);
        params.put("user_id", userId);
        VolleyRequest request = new VolleyRequest(Request.Method.POST,
                "https://backend.example:8081/api_v1/join/group", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        try {
                            String status = response.getString("status");
                            // A reply whose status is anything other than success leaves the
                            // membership unchanged. A reply with no status throws JSONException,
                            // which is printed.
                            if("success".equalsIgnoreCase(status)) {
                                mIsCurrentUserMember = true;
                                getSupportActionBar().getCustomView().findViewById(R.id.iv_locality_join)
                                        .setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(GroupDetailActivity.this, GroupFeedActivity.class);
                                intent.putExtra("locality_id", locality.localityId);
                                intent.putExtra("locality_name", locality.localityName);
                                startActivity(intent);
                                // Besides telling GroupListFragment to reload, this flag makes
                                // this activity fetch its details again in onResume when the user
                                // comes back.
                                GroupListFragment.sIsRefreshData = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the try, so the dialog closes whether or not the reply
                        // parsed.
                        Utils.hideProcessingDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                Utils.hideProcessingDialog();
            }
        });

        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        Gson gson = new GsonBuilder().create();
        Log.e("response",response.toString());
        // Gson maps the whole reply onto Locality, so the JSON field names must match Locality's
        // serialized names.
        locality = gson.fromJson(response.toString(), Locality.class);
        putData();
        mProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if(mIsCurrentUserMember)
        setResult(RESULT_OK);
        super.onBackPressed();

    }

    private void putData() {
        View view = getSupportActionBar().getCustomView().findViewById(R.id.iv_locality_join);
        // INVISIBLE, unlike GONE, keeps the icon's space in the custom action bar layout.
        if(locality.isCurrentUserMember){
            view.setVisibility(View.INVISIBLE);
        } else{
            view.setVisibility(View.VISIBLE);
        }

        setHeaderData(locality);
    }

    private void setHeaderData(Locality locality) {

        // Centres the map on the group's coordinates at the zoom level held in Constant.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                new LatLng(locality.localityLat, locality.localityLon), Constant.MAP_ZOOM_LABEL);

        mGoogleMap.animateCamera(update);

        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(locality.localityLat, locality.localityLon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                .title("Group location")
                .draggable(true);
        // clear() removes the previous marker, so fetching the details again still leaves a single
        // marker.
        mGoogleMap.clear();
        mGoogleMap.addMarker(options);


        mTvLocalityName.setText(locality.localityName);
        if(!TextUtils.isEmpty(locality.localityDescription)) {
            mTvLocalityDescription.setText(locality.localityDescription);
        }else {
            mTvLocalityDescription.setText("No description available");
        }

        mTvLocalityPosts.setText("" + locality.postCount);
        // The plural is used only for counts above 1: 2 gives "2 Posts", while 1 gives "1 Post"
        // and 0 gives "0 Post". The member label below follows the same rule.
        mTvPosts.setText((locality.postCount >1) ? "Posts" : "Post");
        mTvCreationTime.setText(Utils.dateFormatter(locality.localityCreationTime, locality.time_ago));
        mTvLocalityMembers.setText(""+locality.localityMembers);
        mTvMembers.setText( (locality.localityMembers >1) ? "Members" : "Member");

    }

    @Override
    public void onResume() {

        // The map gets onResume before the activity's own super call, and onDestroy after it.
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
        // The static flag set by a successful join triggers a fetch here; this method does not
        // clear it.
        if(GroupListFragment.sIsRefreshData){
            getLocalityData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked list item must be a Locality.Member, which is what MemberAdapter.getItem
        // returns.
        Locality.Member member =(Locality.Member)
                parent.getItemAtPosition(position);

        Intent intent = new Intent(this, UserProfileActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing UserProfileActivity in
        // the task and delivers the intent to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userId", member.memberId);
        intent.putExtra("user_type", member.userType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_locality_join)
            makeRequestJoinLocality();
    }

    /**
     * Lists Locality.Member rows and recycles row views through a ViewHolder stored as the view's
     * tag. getItemId simply returns the position.
     */
    class MemberAdapter extends BaseAdapter {

        private List<Locality.Member> memberList;
        private final DisplayImageOptions options = ImageUtils.getDisplayImageOption();





        public MemberAdapter(List<Locality.Member> memberList) {
            this.memberList = memberList;
        }

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and tagged only when no recycled view is passed in; recycled views
            // already carry their holder.
            if(convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.item_member_adapter
                        , parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            Locality.Member member = (Locality.Member) getItem(position);

            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.userName.setText(member.userName);

            ImageLoader imageLoader = ImageLoader.getInstance();

            if(!TextUtils.isEmpty(member.profilePicUrl)){
                imageLoader.displayImage(member.profilePicUrl,
                        viewHolder.profilePic, options);
            } else {
                imageLoader.displayImage("drawable://"+R.drawable.default_user_profile,
                        viewHolder.profilePic, options);
            }
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.iv_user_profile) public ImageView profilePic;
            @Bind(R.id.tv_user_name) public TextView userName;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }


    }
}
