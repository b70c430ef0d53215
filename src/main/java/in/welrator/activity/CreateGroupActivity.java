/*
 * Lets the user pick a spot on a map and submit it as a new locality with a name and description.
 * Picking an autocomplete suggestion resolves it through the Places API and moves the camera, and
 * once the map is ready each camera change makes the map centre the chosenPlace. The create menu
 * action reverse-geocodes chosenPlace to an address. It then posts the user id, name, description,
 * address and coordinates, and on success hands the created Locality back to the caller as the
 * activity result. The name and description must be stored through setLocalityText before create
 * is tapped, and the Google API client must be connected before location or place lookups work.
 */
package in.welrator.activity;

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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.welrator.Dialogs.LocalityNameFragment;
import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.AutocompleteAdapter;
import in.welrator.data.Locality;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Shows a map with place search so the user can pick a location, then
 * creates a new locality at that location on the server.
 */
public class CreateGroupActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    /**
     * Search bias rectangle passed to the autocomplete adapter, with its southwest corner at
     * latitude 9, longitude 68 and its northeast corner at latitude 36, longitude 98.
     */
    private static final LatLngBounds BOUNDS_CUSTOM = new LatLngBounds(
            new LatLng(9.00, 68.00), new LatLng(36.00, 98.00));
    /**
     * Built in onCreate, or in onResume if still null, and auto-managed, so it connects and
     * disconnects with this activity; onConnected hands it to the adapter.
     */
    protected GoogleApiClient mGoogleApiClient;
    private AutocompleteAdapter mAdapter;
    private MapFragment mMapFragment;
    private SharedPreferences pref;
    @Bind(R.id.search_bar)
    AutoCompleteTextView mAutocompleteView;
    @Bind(R.id.tv_get_current_location)
    TextView tvCurrentLocation;

    /**
     * Centres the map on the device's last fused location and zooms to Constant.MAP_ZOOM_LABEL.
     * With GPS off, the user is offered the location settings instead; when no last location is
     * known yet, an alert says the location was not found.
     */
    @OnClick(R.id.tv_get_current_location)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_current_location:
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGPSDisabledAlertToUser();
                } else {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        AlertDialogManager.showAlertDialog(this, "Location not found",
                                "Unable to detect your current location at this time", "OK");
                    } else {
                        // getLastLocation returns the most recent cached fix, which is null when
                        // none is known yet.
                        Location currentLocation = LocationServices.FusedLocationApi
                                .getLastLocation(mGoogleApiClient);
                        if (currentLocation != null) {
                            LatLng location = new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            float zoomLevel = Constant.MAP_ZOOM_LABEL;
                            // Pans first and then animates only the zoom, so the zoom change runs
                            // around the new centre.
                            mMapFragment.getMap().moveCamera(
                                    CameraUpdateFactory.newLatLng(location));
                            mMapFragment
                                    .getMap()
                                    .animateCamera(
                                            CameraUpdateFactory.zoomTo(zoomLevel));
                        } else {
                            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                AlertDialogManager.showAlertDialog(this,
                                        "Location not found",
                                        "Unable to detect your current location at this time",
                                        "OK");
                            }
                        }
                    }
                }
        }
    }

    @Bind(R.id.welrator_marker)
    ImageView welratorMarker;
    private LocationManager locationManager;


    /**
     * Receives the place details requested when a suggestion is picked. A failed status is logged
     * and the buffer released with no camera change. On success the first place becomes
     * chosenPlace, and the map is cleared and centred on it at Constant.MAP_ZOOM_LABEL.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {

                Log.d("error hain yeh", places.getStatus().toString());
                places.release();
                return;
            }
            // freeze copies the place out of the buffer, so it stays usable after release() on the
            // next line ends the buffer's data.
            final Place place = places.get(0).freeze();
            places.release();
            chosenPlace = place;
            GoogleMap gmap = mMapFragment.getMap();
            gmap.clear();
            gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude,
                    place.getLatLng().longitude), Constant.MAP_ZOOM_LABEL));

        }
    };

    private ProgressDialog progressDialog;

    /**
     * Handles a tap on an autocomplete suggestion. It requests the full place by its id
     * asynchronously, with mUpdatePlaceDetailsCallback receiving the result, and hides the soft
     * keyboard so the map is visible again.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
            AutocompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);

            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i("Places", "Called getPlaceById to get Place details for " + item.placeId);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), 0);
        }

    };
    /**
     * Last known location, read once in onConnected; when it is null, moveCamera leaves the map
     * where it is.
     */
    private Location lastLoc;
    /**
     * Location that create submits. It stays null until a suggestion resolves or the camera
     * listener fires; while it is null, reverseGeoCode only closes the dialog and refreshes the
     * menu.
     */
    private Place chosenPlace;

    private boolean mIsMenuEnable = true;
    /**
     * The name and description are both set through setLocalityText; a null or empty mLocalityName
     * makes dialogDismissed close the activity.
     */
    private String mLocalityDescription;
    private String mLocalityName;


    /**
     * setContentView must come before ButterKnife.bind, which looks the bound views up in that
     * layout. The GPS prompt appears at once if GPS is off, and the API client is built if it is
     * absent. The search field suggests after one typed character and stays on one ellipsized
     * line. Finally the name dialog is shown over the map.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        Utils.removeNotification(this);
        ButterKnife.bind(this);
        updateActionBarSetting();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
        }
        if (mGoogleApiClient == null) {
            rebuildGoogleApiClient();
        }
        mMapFragment = ((MapFragment) getFragmentManager().findFragmentById(
                R.id.map));

        // The adapter searches within BOUNDS_CUSTOM but has no API client until onConnected
        // supplies one.
        mAdapter =
                new AutocompleteAdapter(this, BOUNDS_CUSTOM,
                        null);

        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);

        mAutocompleteView.setAdapter(mAdapter);
        mAutocompleteView.setSingleLine(true);
        mAutocompleteView.setEllipsize(TextUtils.TruncateAt.END);
        mAutocompleteView.setLines(1);
        mAutocompleteView.setThreshold(1);
        // The map can still be null here, so the my-location layer is enabled only when it exists.
        GoogleMap map = mMapFragment.getMap();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
        LocalityNameFragment fragmentDialog = new LocalityNameFragment();
        fragmentDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Updates the toolbar with title and back button
     */
    private void updateActionBarSetting() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * After connecting, the adapter can query places and the last known location is cached. If the
     * map view's tree observer is alive, the camera is moved and the centre listener installed at
     * once; otherwise both wait for the map's loaded callback.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Successfully connected to the API client. Pass it to the adapter to enable API access.
        mAdapter.setGoogleApiClient(mGoogleApiClient);
        lastLoc = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        View view = mMapFragment.getView();
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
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
     * Jumps without animation to lastLoc at Constant.MAP_ZOOM_LABEL; does nothing when no location
     * was known at connect time.
     */
    public void moveCamera() {
        GoogleMap gmap = mMapFragment.getMap();
        if (lastLoc != null) {
            gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.getLatitude(),
                    lastLoc.getLongitude()), Constant.MAP_ZOOM_LABEL));
        }
    }

    /**
     * Installs the camera listener that keeps chosenPlace at the map centre. The Place built here
     * carries only a name and the camera target, and every other accessor returns null, zero or
     * false, so later code can rely only on getLatLng and getName.
     */
    private void onCurrentLocFound() {
        mMapFragment.getMap().setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition pos) {
                // The map centre becomes the chosen place whenever the camera moves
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
                        // Uses the captured camera position, so each Place holds the centre from
                        // the change that created it.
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
     * On suspension the adapter's client is cleared; onConnected sets it again after a reconnect.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mAdapter.setGoogleApiClient(null);
    }

    /**
     * Shows the numeric error code in a short toast and, as on suspension, clears the adapter's
     * client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this,
                "Could not connect to Google API Client: Error " +
                        connectionResult.getErrorCode(),
                Toast.LENGTH_SHORT).show();

        mAdapter.setGoogleApiClient(null);
    }


    /**
     * synchronized serialises concurrent rebuilds on this activity. Client id 0 is used, with this
     * activity as the listener for unresolved connection failures.
     */
    protected synchronized void rebuildGoogleApiClient() {
        // Auto-managed client for the Places and location APIs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(LocationServices.API).build();
    }

    /**
     * Runs again after each invalidateOptionsMenu and always re-enables the create item, which is
     * how the item disabled in onOptionsItemSelected becomes tappable again.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_locality, menu);
        MenuItem item = menu.findItem(R.id.action_create);
        item.setEnabled(true);
        return true;
    }

    /**
     * Up finishes the activity. Create needs a connection: it starts reverseGeoCode and then
     * disables the item so repeated taps don't start another request. Without a connection, an
     * alert is shown and nothing is sent.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_create:
                if (Utils.isConnectedToInternet(this)) {
                    reverseGeoCode();
                    item.setEnabled(false);
                } else {
                    AlertDialogManager.showAlertDialog(this,
                            "No Internet Connection",
                            "Please check your internet connection", "OK");
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }




    /**
     * Non-cancelable dialog, so back cannot dismiss it. Settings opens the system location source
     * settings and Cancel closes the dialog; on return, onResume recentres the map if a location
     * is known.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(
                "GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        final int id) {
                        dialog.cancel();
                    }
                });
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
        // Static flag on HomeActivity, cleared here and set again in onResume.
        HomeActivity.isAppInForeground = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        HomeActivity.isAppInForeground = true;
        // On return from the settings screen, the map is recentred if a last location is now
        // known (the first resume comes before the client connects; onConnected moves the map).
        if (mGoogleApiClient == null) {
            rebuildGoogleApiClient();
        } else if (mGoogleApiClient.isConnected()) {
            Location currentLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (currentLocation != null) {
                LatLng location = new LatLng(currentLocation.getLatitude(),
                        currentLocation.getLongitude());
                float zoomLevel = Constant.MAP_ZOOM_LABEL;
                mMapFragment.getMap().moveCamera(
                        CameraUpdateFactory.newLatLng(location));
                mMapFragment
                        .getMap()
                        .animateCamera(
                                CameraUpdateFactory.zoomTo(zoomLevel));
            }
        }
    }

    /**
     * To get address from latLong, and add new locality respectively
     */
    private void reverseGeoCode() {
        // The processing dialog opens before the null check, so every branch has to close it. The
        // error callback and the null branch hide it and refresh the menu, while the success path
        // leaves it to requestCreateLocality.
        Utils.showProcessingDialog(this);
        if (chosenPlace != null) {
            // Builds the reverse geocoding query from the chosen coordinates; for example, a
            // centre at 12.9, 77.6 gives latlng=12.9,77.6.
            String address_request_url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + chosenPlace.getLatLng().latitude
                    + ","
                    + chosenPlace.getLatLng().longitude
                    + "&sensor=true";
            VolleyRequest addressRequest = new VolleyRequest(Request.Method.GET,
                    address_request_url, new HashMap<String, String>(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject response) {
                            String address = Utils.addressJsonFormatter(
                                    response, CreateGroupActivity.this);
                            // An address that can't be formatted does not stop creation; the
                            // locality is sent with the label Unknown location instead.
                            if (address == null || TextUtils.isEmpty(address)) {
                                address = "Unknown location";
                            }
                            requestCreateLocality(address);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(final VolleyError error) {
                    invalidateOptionsMenu();
                    Utils.hideProcessingDialog();
                }

            });
            WelratorApplication.getInstance().addToRequestQueue(
                    addressRequest);
        } else {
            invalidateOptionsMenu();
            Utils.hideProcessingDialog();
        }

    }

    /**
     * Sends the create request to add new locality
     *
     * @param address address of the chosen place
     */
    private void requestCreateLocality(final String address) {
        mIsMenuEnable = false;
        invalidateOptionsMenu();
        HashMap<String, String> params = new HashMap<String, String>();
        SharedPreferences preference = getSharedPreferences(
                "welrator_pref", MODE_PRIVATE);
        // "-1" is sent as the user id when no id is stored.
        String userId = preference.getString("User_id", "-1");
        params.put("user_id", userId);
        try {
            // Re-decodes the name's bytes as UTF-8; if that charset were unsupported, the name is
            // sent unchanged.
            params.put("name", new String(mLocalityName.getBytes(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            params.put("name", mLocalityName);
        }
        params.put("description", mLocalityDescription);
        // Joins the address and coordinates with pipes; for example, address Sector 5 at 12.9,
        // 77.6 becomes Sector 5|12.9|77.6.
        params.put("locations",
                address + "|" + chosenPlace.getLatLng().latitude + "|"
                        + chosenPlace.getLatLng().longitude);
        VolleyRequest request = new VolleyRequest(Request.Method.POST,
                "https://server.example:8081/api_v1/create/group", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Log.e("response", response.toString());
                        Utils.hideProcessingDialog();
                        // Gson maps the response onto Locality, which goes back to the caller as
                        // the serializable extra "locality" with RESULT_OK.
                        Gson gson = new GsonBuilder().create();
                        Locality locality = gson.fromJson(
                                response.toString(), Locality.class);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("locality", locality);
                        intent.putExtras(bundle);
                        invalidateOptionsMenu();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(
                    final VolleyError error) {
                // On failure the activity closes without setting a result, so the caller receives
                // RESULT_CANCELED with no data.
                invalidateOptionsMenu();
                Log.e("response",
                        error.toString());
                Utils.hideProcessingDialog();
                finish();
            }

        });
        // Sets a 30 000 ms timeout with 0 retries, so only one attempt is made, and the 1.0
        // backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30), 0, 1.0f));
        WelratorApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Stores the name and description that requestCreateLocality sends; they must be set before
     * create is tapped.
     */
    public void setLocalityText(String name, String description) {
        mLocalityName = name;
        mLocalityDescription = description;
    }

    /**
     * Closes the activity when the name dialog ends without a name; TextUtils.isEmpty treats null
     * and empty alike.
     */
    public void dialogDismissed() {
        if (TextUtils.isEmpty(mLocalityName)){
            finish();
        }
    }
}
