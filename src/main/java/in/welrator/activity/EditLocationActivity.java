/*
 * Lets the user pick a location on a map, either from Places autocomplete suggestions or by
 * panning the map, then reverse-geocodes it and hands it on according to an integer mode read from
 * the intent. onCreate reads the mode and starting coordinates and builds the Google API client;
 * onConnected centres the map and installs a camera listener so each camera move replaces
 * chosenPlace with the map centre. The done menu item calls reverseGeoCode, whose response sends
 * the address to postUserDetails, saveQuestionLocation or sendLatLon, each of which ends the
 * activity with a result. Mode 4 only shows a fixed marker and hides the done item.
 */
package in.welrator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.AutocompleteAdapter;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EditLocationActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {


    /**
     * Bounds handed to AutocompleteAdapter in onCreate, with the southwest corner at latitude 9,
     * longitude 68 and the northeast corner at 36, 98.
     */
    private static final LatLngBounds BOUNDS_CUSTOM = new LatLngBounds(
            new LatLng(9, 68), new LatLng(36, 98));


    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, which assigns these
     * fields directly, so they must not be private.
     */
    @Bind(R.id.tv_get_current_location)
    TextView tvCurrentLocation;
    @Bind(R.id.search_bar)
    AutoCompleteTextView mAutocompleteView;
    @Bind(R.id.welrator_marker)
    ImageView welratorMarker;
    /**
     * Static, so the value is shared by every instance; onCreate sets it from the User_id extra
     * and postUserDetails overwrites it from preferences before sending.
     */
    public static String userId;
    /**
     * Starting map centre: taken from the lat/lon extras in modes 3 and 4, otherwise from the
     * stored new_lat/new_long; 0.0 on both makes moveCamera use lastLoc instead.
     */
    private double latitude;
    private double longitude;
    protected GoogleApiClient mGoogleApiClient;
    private AutocompleteAdapter mAdapter;
    private SharedPreferences pref;
    private MapFragment mMapFragment;
    private ProgressDialog progressDialog;
    /**
     * Fused provider's last known fix, read once in onConnected; null when no fix is cached.
     */
    private Location lastLoc;
    private LocationManager locationManager;
    // 0: update user location, 1: question location, 2, 3, 5: return the location, 4: show a fixed location only
    private int flag = 0;
    /**
     * Location that done submits; set by a picked suggestion or by any camera move, and null until
     * one of those happens, in which case reverseGeoCode does nothing.
     */
    private Place chosenPlace;
    /**
     * Receives the details lookup started by mAutocompleteClickListener.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {

        @Override
        public void onResult(PlaceBuffer places) {
            // On failure it only logs, so chosenPlace keeps its previous value.
            if (!places.getStatus().isSuccess()) {
                Log.d("error hain yeh", places.getStatus().toString());
            } else {
                // freeze gives a copy that stays usable after the buffer is released below.
                final Place place = places.get(0).freeze();

                chosenPlace = place;

                // Moving the camera here also fires the camera listener once onCurrentLocFound has
                // run, which replaces this place with a Custom location at the same centre.
                GoogleMap gmap = mMapFragment.getMap();
                gmap.clear();
                gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude,
                        place.getLatLng().longitude), Constant.MAP_ZOOM_LABEL));
            }
            // Released on both branches, because the buffer has to be freed after it is read.
            places.release();
        }
    };

    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Starts an asynchronous details lookup through mGoogleApiClient; the result arrives
            // in mUpdatePlaceDetailsCallback.
            AutocompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
            String placeId = String.valueOf(item.placeId);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            Log.i("Places", "Called getPlaceById to get Place details for " + item.placeId);
            // Hides the keyboard so the map is visible once a suggestion is chosen.
            imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), 0);
        }
    };

    /**
     * Recentres the map on the device's last known fix; with GPS off it offers the settings
     * dialog, and with GPS on but no fix it shows a not-found alert. The camera move also updates
     * chosenPlace through the camera listener.
     */
    @OnClick(R.id.tv_get_current_location)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_current_location:
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        showGPSDisabledAlertToUser();
                    } else {
                        AlertDialogManager.showAlertDialog(this, "Location not found",
                                "Unable to detect your current location at this time", "OK");
                    }
                } else {
                    // getLastLocation returns null when no fix is cached, which the else branch
                    // reports.
                    Location location = LocationServices.FusedLocationApi.
                            getLastLocation(mGoogleApiClient);
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        mMapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        mMapFragment.getMap().animateCamera(CameraUpdateFactory.zoomTo(Constant.MAP_ZOOM_LABEL));
                    } else {
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            AlertDialogManager.showAlertDialog(this, "Location not found",
                                    "Unable to detect your current location at this time", "OK");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Gives the adapter the connected client so suggestions can be fetched, and reads lastLoc
     * before moveCamera needs it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mAdapter.setGoogleApiClient(mGoogleApiClient);
        lastLoc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // If the map view's tree observer is alive the map is positioned at once, otherwise only
        // after the map-loaded callback; in both cases the camera listener is installed after the
        // initial move.
        if (mMapFragment.getView().getViewTreeObserver().isAlive()) {
            moveCamera();
            onCurrentLocFound();
        } else {
            mMapFragment.getMap().setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    moveCamera();
                    onCurrentLocFound();
                }
            });
        }


    }

    /**
     * Centres at the map zoom on latitude/longitude unless both are exactly 0.0 and a fix exists.
     * Example: no saved location and a fix at (12.9, 77.6) centres on (12.9, 77.6); with lastLoc
     * null it centres on (0, 0).
     */
    public void moveCamera() {
        GoogleMap gmap = mMapFragment.getMap();
        if (latitude == 0.0 && longitude == 0.0 && lastLoc != null) {
            gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.getLatitude(),
                    lastLoc.getLongitude()), Constant.MAP_ZOOM_LABEL));
        } else {
            gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), Constant.MAP_ZOOM_LABEL));
        }
    }

    private void onCurrentLocFound() {
        // Every camera movement, by the user or by code, replaces chosenPlace, so whatever sits
        // under the centre marker is what done submits.
        mMapFragment.getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(final CameraPosition pos) {
                // Only getName and getLatLng carry data, and this class reads only getLatLng from
                // chosenPlace, so the null and zero getters are never reached here.
                chosenPlace = new Place() {
                    @Override
                    public Place freeze() {
                        return null;
                    }

                    @Override
                    public boolean isDataValid() {
                        return false;
                    }

                    public boolean zzpI() {
                        return false;
                    }

                    @Override
                    public String getId() {
                        return null;
                    }

                    @Override
                    public List<Integer> getPlaceTypes() {
                        return null;
                    }

                    @Override
                    public CharSequence getAddress() {
                        return null;
                    }

                    @Override
                    public Locale getLocale() {
                        return null;
                    }

                    @Override
                    public CharSequence getName() {
                        return "Custom location";
                    }

                    @Override
                    public LatLng getLatLng() {
                        return pos.target;
                    }

                    @Override
                    public LatLngBounds getViewport() {
                        return null;
                    }

                    @Override
                    public Uri getWebsiteUri() {
                        return null;
                    }

                    @Override
                    public CharSequence getPhoneNumber() {
                        return null;
                    }

                    @Override
                    public float getRating() {
                        return 0;
                    }

                    @Override
                    public int getPriceLevel() {
                        return 0;
                    }

                    @Override
                    public boolean zzsT() {
                        return false;
                    }
                };
            }
        });

    }

    /**
     * Detaches the client from the adapter until onConnected hands it back.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mAdapter.setGoogleApiClient(null);
    }

    /**
     * Reports the error code in a toast and detaches the adapter from the client, so suggestions
     * stop.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Could not connect to Google API Client: Error " +
                connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        mAdapter.setGoogleApiClient(null);
    }


    /**
     * enableAutoManage ties connecting and disconnecting to this activity's lifecycle and sends
     * failures to onConnectionFailed; addConnectionCallbacks leads to onConnected.
     */
    protected synchronized void rebuildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_map, menu);
        // Mode 4 is view-only, so the done action is hidden.
        if (flag == 4)
            menu.findItem(R.id.done).setVisible(false);
        else
            menu.findItem(R.id.done).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true, and others defer to the superclass.
        boolean returnValue = true;

        int id = item.getItemId();

        switch (id) {

            case R.id.done:

                // Reverse geocoding needs the network, so when offline it is skipped with an
                // alert.
                if (Utils.isConnectedToInternet(this)) {
                    reverseGeoCode();
                } else {
                    AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
                }
                break;

            // Up navigation finishes like back, with the same slide-out animation.
            case android.R.id.home: {
                this.finish();
                overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
                break;
            }

            default:
                returnValue = super.onOptionsItemSelected(item);

        }

        return returnValue;

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Matches the slide-in animation set in onCreate.
        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);

    }

    /**
     * Views are bound before the adapter is attached to mAutocompleteView, and flag is read from
     * the extras before the mode-specific setup at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        overridePendingTransition(R.anim.translate_top_in, R.anim.nothing);

        ButterKnife.bind(this);

        Utils.removeNotification(this);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
        }

        // Builds the client only if absent; onResume makes the same check.
        if (mGoogleApiClient == null) {
            rebuildGoogleApiClient();
        }


        Bundle extras = getIntent().getExtras();
        // Without extras, flag keeps its default of 0 and userId keeps its previous static value.
        if (extras != null) {
            userId = extras.getString("User_id");
            flag = extras.getInt("flag");
        }


        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The adapter starts with no client; onConnected supplies it.
        mAdapter = new AutocompleteAdapter(this, BOUNDS_CUSTOM,
                null);
        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);
        mAutocompleteView.setAdapter(mAdapter);

        mAutocompleteView.setSingleLine(true);
        mAutocompleteView.setEllipsize(TextUtils.TruncateAt.END);
        mAutocompleteView.setLines(1);
        // A threshold of 1 asks for suggestions from the first typed character.
        mAutocompleteView.setThreshold(1);
        // getMap can return null before the map is ready, so the my-location layer is enabled only
        // when a map exists.
        GoogleMap map = mMapFragment.getMap();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }

        // Mode 4 shows the given lat/lon as a fixed marker and hides the search bar, the
        // current-location button and the centre marker.
        if (flag == 4) {

            mAutocompleteView.setVisibility(View.GONE);

            latitude = extras.getDouble("lat");
            longitude = extras.getDouble("lon");

            tvCurrentLocation.setVisibility(View.GONE);
            welratorMarker.setVisibility(View.GONE);
            map.setMyLocationEnabled(false);

            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude)).title("");
            map.addMarker(markerOptions);

        } else {

            // Other modes start from the saved user location, which is stored as strings; the
            // default "0.0" leaves the choice to moveCamera.
            pref = getSharedPreferences("welrator_pref",
                    Context.MODE_PRIVATE);
            latitude = Double.parseDouble(pref.getString("new_lat", "0.0"));
            longitude = Double.parseDouble(pref.getString("new_long", "0.0"));

            // Mode 3 takes coordinates from the extras instead; Bundle.getDouble returns 0.0 for a
            // missing key.
            if (flag == 3) {

                latitude = extras.getDouble("lat");
                longitude = extras.getDouble("lon");
            }
        }
    }

    /**
     * The dialog cannot be cancelled from outside; Settings opens the system location source
     * settings, and Cancel only closes it.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        }
                );

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static foreground flag kept on HomeActivity, cleared here and set again in onResume.
        HomeActivity.isAppInForeground = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        HomeActivity.isAppInForeground = true;
        // A client built here connects through auto-manage and positions the map in onConnected.
        if (mGoogleApiClient == null) {
            rebuildGoogleApiClient();
        } else if (mGoogleApiClient.isConnected()) {
            // Recentring here also fires the camera listener, so chosenPlace follows the device
            // location after every resume once connected (onConnected places the first view).
            Location location = LocationServices.FusedLocationApi.
                    getLastLocation(mGoogleApiClient);
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                mMapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mMapFragment.getMap().animateCamera(CameraUpdateFactory.zoomTo(Constant.MAP_ZOOM_LABEL));
            }

        }
    }

    /**
     * Mode 0: shows a blocking progress dialog, then posts the address, chosenPlace coordinates
     * and stored User_id. On success it saves them as the new user location and returns
     * user_address; on error it only logs and dismisses, leaving the activity open.
     */
    private void postUserDetails(final String address) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Map<String, String> parameters = new HashMap<>();

        // pref is assigned in onCreate for every mode but 4, and this method runs only in mode 0.
        userId = pref.getString("User_id", "");
        parameters.put("address", address);
        parameters.put("lat", "" + chosenPlace.getLatLng().latitude);
        parameters.put("lon", "" + chosenPlace.getLatLng().longitude);
        parameters.put("user_id", userId);

        VolleyRequest request = new VolleyRequest(Request.Method.POST,
                "https://api.example:8081/app_v1/update/user/location",
                parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();

                // Stored as strings, which onCreate parses back with Double.parseDouble on the
                // next visit.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("new_lat", "" + chosenPlace.getLatLng().latitude);
                editor.putString("new_long", "" + chosenPlace.getLatLng().longitude);
                editor.putString("user_address", address);
                editor.apply();

                Intent intent = new Intent();
                intent.putExtra("user_address", address);

                setResult(Activity.RESULT_OK, intent);
                EditLocationActivity.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("welrator", error.toString());
                progressDialog.dismiss();

            }
        });

        // 100 seconds is 100000 ms; with 3 retries and multiplier 1.0 Volley adds the current
        // timeout to itself on each retry, giving attempts of 100, 200, 400 and 800 seconds.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(100);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1.0f);
        request.setRetryPolicy(policy);
        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Mode 1: stores the location under the QUESTION_POST keys and returns the same three values
     * as strings in the result intent, with no network call.
     */
    private void saveQuestionLocation(final String address) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("QUESTION_POST_LAT", "" + chosenPlace.getLatLng().latitude);
        editor.putString("QUESTION_POST_LON", "" + chosenPlace.getLatLng().longitude);
        editor.putString("QUESTION_POST_ADDRESS", address);
        editor.apply();

        Intent intent = new Intent();
        intent.putExtra("QUESTION_POST_LAT", "" + chosenPlace.getLatLng().latitude);
        intent.putExtra("QUESTION_POST_LON", "" + chosenPlace.getLatLng().longitude);
        intent.putExtra("QUESTION_POST_ADDRESS", address);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Modes 2, 3 and 5: returns lat and lon as doubles plus the address, and stores nothing.
     */
    private void sendLatLon(String address) {
        Intent intent = new Intent();
        intent.putExtra("lat", chosenPlace.getLatLng().latitude);
        intent.putExtra("lon", chosenPlace.getLatLng().longitude);
        intent.putExtra("address", address);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }


    /**
     * Builds a Geocoding API query from chosenPlace, for example latlng=12.9,77.6, and turns the
     * JSON response into an address with Utils.addressJsonFormatter.
     */
    private void reverseGeoCode() {

        if (chosenPlace != null) {
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + chosenPlace.getLatLng().latitude +
                    "," + chosenPlace.getLatLng().longitude + "&sensor=true";

            VolleyRequest addressRequest = new VolleyRequest(Request.Method.GET,
                    url, new HashMap<String, String>(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String address = Utils.addressJsonFormatter(response, EditLocationActivity.this);
                            // A null or empty address becomes Unknown location, so every mode
                            // still receives text.
                            if (address == null || TextUtils.isEmpty(address)) {
                                address = "Unknown location";
                            }

                            // Modes other than 0, 1, 2, 3 and 5 get no action here, and the
                            // activity stays open.
                            if (flag == 0) {
                                postUserDetails(address);
                            } else if (flag == 1) {
                                saveQuestionLocation(address);
                            } else if (flag == 2 || flag == 3 || flag == 5) {
                                sendLatLon(address);
                            }

                            Log.e("welrator", response.toString());

                        }
                    }, new Response.ErrorListener() {
                // Errors are only logged; the activity stays open, so done can be pressed again.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("welrator", error.toString());
                }
            });

            WelratorApplication.getInstance().addToRequestQueue(addressRequest);
        }
    }
}
