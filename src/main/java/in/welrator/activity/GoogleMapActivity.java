package in.welrator.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import in.welrator.R;
import in.welrator.WelratorApplication;
import in.welrator.adapter.AutocompleteAdapter;
import in.welrator.data.User;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.RegisterGCM;
import in.welrator.utils.Url;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Last sign-up step: the user picks a home location on the map, then the profile gathered so far
 * (extra "login_details", interests filled) is posted as a new user.
 */
public class GoogleMapActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final LatLngBounds BOUNDS_CUSTOM = new LatLngBounds(
            new LatLng(9, 68), new LatLng(36, 98));

    /**
     * Id of the user just created; GCMIntentService registers the device under it.
     */
    public static String userId;
    private GoogleApiClient mGoogleApiClient;
    private AutocompleteAdapter mAdapter;
    private AutoCompleteTextView mAutocompleteView;
    private MapFragment mMapFragment;
    private LocationManager locationManager;
    private User mLoginDetails;
    // The camera target, i.e. the location the user has chosen; null until the camera first moves.
    private LatLng mChosenLatLng;

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (places.getStatus().isSuccess()) {
                mMapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(places.get(0).getLatLng(), Constant.MAP_ZOOM_LABEL));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        Utils.removeNotification(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose your location");

        mLoginDetails = (User) getIntent().getSerializableExtra("login_details");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(LocationServices.API)
                .build();

        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = mMapFragment.getMap();
        map.setMyLocationEnabled(true);
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                mChosenLatLng = position.target;
            }
        });

        mAutocompleteView = (AutoCompleteTextView) findViewById(R.id.search_bar);
        mAdapter = new AutocompleteAdapter(this, BOUNDS_CUSTOM, null);
        mAutocompleteView.setAdapter(mAdapter);
        mAutocompleteView.setThreshold(1);
        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AutocompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
                Places.GeoDataApi.getPlaceById(mGoogleApiClient, String.valueOf(item.placeId))
                        .setResultCallback(mUpdatePlaceDetailsCallback);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), 0);
            }
        });

        findViewById(R.id.tv_get_current_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGPSDisabledAlertToUser();
                } else if (!moveToLastLocation()) {
                    AlertDialogManager.showAlertDialog(GoogleMapActivity.this, "Location not found",
                            "Unable to detect your current location at this time", "OK");
                }
            }
        });
    }

    /**
     * Centres the map on the device's last fix; false when there is none.
     */
    private boolean moveToLastLocation() {
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location == null) {
            return false;
        }
        mMapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), Constant.MAP_ZOOM_LABEL));
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        mAdapter.setGoogleApiClient(mGoogleApiClient);
        moveToLastLocation();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        mAdapter.setGoogleApiClient(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                if (!Utils.isConnectedToInternet(this)) {
                    AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
                } else if (mChosenLatLng == null) {
                    Utils.showToast(this, "Choose location first");
                } else {
                    reverseGeoCode(mChosenLatLng.latitude, mChosenLatLng.longitude);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showGPSDisabledAlertToUser() {
        new AlertDialog.Builder(this)
                .setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }

    private void reverseGeoCode(final double lat, final double lon) {
        Utils.showProcessingDialog(this);
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=true";
        VolleyRequest addressRequest = new VolleyRequest(Request.Method.GET, url, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String address = Utils.addressJsonFormatter(response, GoogleMapActivity.this);
                        if (TextUtils.isEmpty(address)) {
                            address = "Unknown location";
                        }
                        getSharedPreferences("welrator_pref", MODE_PRIVATE).edit().putString("user_address", address).apply();
                        postUserDetails(lat, lon, address);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                Utils.showToast(GoogleMapActivity.this, getString(R.string.some_error_occurred));
            }
        });
        addressRequest.setRetryPolicy(new DefaultRetryPolicy(100000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(addressRequest);
    }

    /**
     * Creates the user as LoginActivity.postUserDetails does, with the basic info and interests added.
     */
    private void postUserDetails(double lat, double lon, String address) {
        final SharedPreferences pref = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("name", mLoginDetails.userName);
        // The sign-in screen stored the account's email; the profile passed along may not hold it.
        parameters.put("email", TextUtils.isEmpty(mLoginDetails.email) ? pref.getString("mail_id", "") : mLoginDetails.email);
        parameters.put("gcm_id", pref.getString("gcm_id", ""));
        parameters.put("locations", address + "|" + lat + "|" + lon);
        if (!TextUtils.isEmpty(mLoginDetails.userBirthday)) {
            parameters.put("dob", mLoginDetails.userBirthday);
        }
        parameters.put("gender", TextUtils.isEmpty(mLoginDetails.userGender) ? "" : mLoginDetails.userGender);
        parameters.put("profile_pic_url", pref.getString("profile_pic_url", ""));
        parameters.put("interests", mLoginDetails.interests);
        parameters.put("education", mLoginDetails.education);
        parameters.put("college", mLoginDetails.college);
        parameters.put("company", mLoginDetails.company);
        parameters.put("profession", mLoginDetails.profession);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, Url.CREATE_USER_URL, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utils.hideProcessingDialog();
                User userDetails = new Gson().fromJson(response.toString(), User.class);
                userId = userDetails.userId;
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("User_id", userDetails.userId);
                editor.putString("new_lat", userDetails.userLat);
                editor.putString("new_long", userDetails.userLon);
                editor.putString("user_address", userDetails.userAddress);
                editor.apply();
                if (Utils.checkPlayServices(GoogleMapActivity.this)) {
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        if (RegisterGCM.getRegistrationId(GoogleMapActivity.this).equalsIgnoreCase("")) {
                            new RegisterGCM(GoogleMapActivity.this, userId);
                        }
                    }
                }
                if (BasicInfoActivity.sBasicInfoActivity != null) {
                    BasicInfoActivity.sBasicInfoActivity.finish();
                }
                if (InterestsActivity.sInterestActivity != null) {
                    InterestsActivity.sInterestActivity.finish();
                }
                Intent intent;
                if (userDetails.isFirstTimeUser) {
                    intent = new Intent(GoogleMapActivity.this, FindPeopleActivity.class);
                    intent.putExtra("NEW_USER", getIntent().getBooleanExtra("NEW_USER", false));
                } else {
                    pref.edit().putBoolean("is_user_registered_successfully", true).apply();
                    intent = new Intent(GoogleMapActivity.this, HomeActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                Utils.showToast(GoogleMapActivity.this, getString(R.string.some_error_occurred));
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(100000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(request);
    }
}
