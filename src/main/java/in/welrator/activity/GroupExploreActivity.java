/*
 * Shows a map on which the user finds nearby groups and joins them. Once the Google API client
 * connects, the camera is placed on the device's last known location and a camera listener is
 * registered. After that, each camera change asks the server for groups near the new centre,
 * redraws their pins and records that centre as the chosen place. Picking an autocomplete
 * suggestion fetches the place's details and moves the camera there, which fires the same
 * listener. Tapping a pin opens a details dialog, and joinLocality posts a join request and opens
 * the group feed on success.
 */
package in.welrator.activity;

import android.app.AlertDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.welrator.Dialogs.DialogLocalityDetails;
import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.AutocompleteAdapter;
import in.welrator.data.Locality;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupExploreActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Built by rebuildGoogleApiClient with the Places geo data and location services APIs; being
     * auto-managed, it connects and disconnects with this activity's start and stop.
     */
    protected GoogleApiClient mGoogleApiClient;
    private LocationManager locationManager;
    private AutocompleteAdapter mAdapter;
    @Bind(R.id.search_bar) AutoCompleteTextView mAutocompleteView;
    /**
     * Holds whichever came last: the place picked from autocomplete, or an anonymous Place built
     * from the latest camera target.
     */
    private Place chosenPlace;
    private SharedPreferences pref;
    public static String userId;
    private MapFragment mMapFragment;
    private GoogleMap mGoogleMap;

    /**
     * Last known device location read in onConnected; null when the fused provider has none, in
     * which case moveCamera leaves the camera where it is.
     */
    private Location lastLoc;

    /**
     * Rectangle from south-west corner (9, 68) to north-east corner (36, 98), handed to the
     * autocomplete adapter as its bounds.
     */
    private static final LatLngBounds BOUNDS_CUSTOM = new LatLngBounds(
            new LatLng(9.00, 68.00), new LatLng(36.00, 98.00));

    /**
     * Receives the getPlaceById result. On a failed status it only logs and releases the buffer,
     * leaving chosenPlace and the map untouched.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.d("error hain yeh", places.getStatus().toString());
                places.release();
                return;
            }
            // freeze copies the first entry out of the buffer, so the place stays usable after the
            // buffer is released on the next line.
            Place place = places.get(0).freeze();
            places.release();
            chosenPlace = place;
            Log.e("location", "" + chosenPlace.getLatLng().latitude);

            // Clearing removes the current pins; once the camera listener is registered, the move
            // below triggers a fresh nearby query that draws new ones.
            mGoogleMap.clear();
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(place.getLatLng().latitude, place
                    .getLatLng().longitude), Constant.MAP_ZOOM_LABEL));
        }
    };

    /**
     * Turns the tapped suggestion into its place id and asks for the full details asynchronously;
     * mUpdatePlaceDetailsCallback handles the answer, while the keyboard is hidden at once.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final AutocompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);

            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i("Places", "Called getPlaceById to get Place details for " + item.placeId);

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), 0);
        }
    };

    /**
     * Gives the adapter the connected client so it can fetch suggestions. It then reads the last
     * location, places the camera and registers the camera listener.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        mAdapter.setGoogleApiClient(mGoogleApiClient);
        lastLoc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // When the map view's tree observer is alive, the work runs now; otherwise it waits for
        // onMapLoaded. Both branches run moveCamera before onCurrentLocFound.
        if (mMapFragment.getView().getViewTreeObserver().isAlive()) {
            moveCamera();
            onCurrentLocFound();
        } else {
            mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    moveCamera();
                    onCurrentLocFound();
                }
            });
        }
    }

    /**
     * Jumps without animation to lastLoc at the shared zoom level; it does nothing when no
     * location was found.
     */
    public void moveCamera() {
        if (lastLoc != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLoc.getLatitude(),
                    lastLoc.getLongitude()), Constant.MAP_ZOOM_LABEL));
        }
    }

    /**
     * Registers the listener that drives the screen. Each camera change fetches nearby groups for
     * the new target and replaces chosenPlace.
     */
    private void onCurrentLocFound() {
        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition pos) {
                makeNearbyLocality(pos);

                // the map centre becomes the chosen place
                chosenPlace = new Place() {

                    @Override
                    public boolean zzsT() {
                        return false;
                    }

                    public boolean zzpI() {

                        return false;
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
                    public List<Integer> getPlaceTypes() {

                        return null;
                    }

                    @Override
                    public int getPriceLevel() {

                        return 0;
                    }

                    @Override
                    public CharSequence getPhoneNumber() {

                        return null;
                    }

                    @Override
                    public CharSequence getName() {
                        return "Custom location";
                    }

                    @Override
                    public Locale getLocale() {

                        return null;
                    }

                    @Override
                    public LatLng getLatLng() {

                        // Returns the camera position captured for this particular change, so the
                        // place keeps that centre even after the camera moves again.
                        return pos.target;
                    }

                    @Override
                    public String getId() {

                        return null;
                    }

                    @Override
                    public CharSequence getAddress() {

                        return null;
                    }

                    @Override
                    public float getRating() {

                        return 0;
                    }

                    @Override
                    public boolean isDataValid() {

                        return false;
                    }

                    @Override
                    public Place freeze() {

                        return null;
                    }
                };

            }
        });
    }

    /**
     * Builds a GET URL from the stored user id ("-1" when none is saved) and the camera target.
     * For example, a target of 10.5, 75.25 gives lat=10.5&lon=75.25. Gson turns the array response
     * into Locality objects for addMarker; errors are only logged. Volley delivers both callbacks
     * on the main thread, where the map may be touched.
     */
    private void makeNearbyLocality(CameraPosition pos) {

        String userId = pref.getString("User_id", "-1");
        String url = "https://api.service.example:8081/welrator_v1/group/nearby?user_id=" + userId + "&lat="
                + pos.target.latitude + "&lon=" + pos.target.longitude;

        JsonArrayRequest nearbyRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Gson gson = new GsonBuilder().create();
                // Arrays.asList wraps the parsed array in a fixed-size list: three JSON objects
                // give three localities, and an empty array gives none, so addMarker just clears
                // the map.
                List<Locality> localityList = Arrays.asList(gson.fromJson(response.toString(), Locality[].class));
                addMarker(localityList);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
            }
        });

        WelratorApplication.getInstance().addToRequestQueue(nearbyRequest);
    }

    /**
     * Each response replaces all earlier pins, because the map is cleared first. Every locality
     * gets a groups pin at its coordinates, and localityByMarker lets the click listener find the
     * locality behind a tapped pin.
     */
    private void addMarker(List<Locality> localityList) {

        final HashMap<Marker, Locality> localityByMarker = new HashMap<>();
        mGoogleMap.clear();
        for (final Locality locality : localityList) {

            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(locality.localityLat,
                    locality.localityLon)).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.groups_pin));

            Marker marker = mGoogleMap.addMarker(markerOptions);

            localityByMarker.put(marker, locality);

            // Each pass replaces the previous listener. All of them share localityByMarker, so the last one
            // still resolves every pin added in this call.
            mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // A marker not added in this call maps to null and the tap is ignored. Both
                    // paths return true, which consumes the click, so the map skips its default
                    // centring and info window.
                    Locality locality = localityByMarker.get(marker);
                    if (locality == null) {
                        return true;
                    }
                    DialogLocalityDetails dialog = new DialogLocalityDetails();
                    Bundle bundle = new Bundle();
                    // Locality goes in as a Serializable, so the dialog reads it from its
                    // arguments bundle.
                    bundle.putSerializable("locality", locality);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "dialog");

                    return true;
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        // The adapter is handed null here and on connection failure; onConnected gives it the
        // client again.
        mAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Shows the connection result's error code to the user, and the adapter is detached just
        // as on suspension.
        Toast.makeText(this, "Could not connect to Google API Client: Error " + result.getErrorCode(), Toast.LENGTH_SHORT)
                .show();
        mAdapter.setGoogleApiClient(null);
    }

    protected synchronized void rebuildGoogleApiClient() {

        // enableAutoManage with client id 0 ties the client to this activity and sends unresolved
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, 0, this).addConnectionCallbacks(this)
                .addApi(Places.GEO_DATA_API).addApi(LocationServices.API).build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        // The toolbar's up arrow closes this screen; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            GroupExploreActivity.this.finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_screen);
        // Must follow setContentView, because the generated binder looks up the search bar in the
        // inflated layout.
        ButterKnife.bind(this);

        Utils.removeNotification(this);

        updateActionBarSetting();

        // Hides two views of the map_screen layout that this screen keeps hidden.
        findViewById(R.id.tv_get_current_location).setVisibility(View.GONE);
        findViewById(R.id.welrator_marker).setVisibility(View.GONE);

        locationManager = (LocationManager) GroupExploreActivity.this.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the user is asked to open the location settings; the screen
        // keeps loading either way.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
        }

        // On a fresh instance the client is null, so it is built here; onResume repeats the same
        // check.
        if (mGoogleApiClient == null) {
            rebuildGoogleApiClient();
        }

        pref = this.getSharedPreferences("welrator_pref", MODE_PRIVATE);
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);

        // The adapter starts with a null client and gets a connected one in onConnected.
        mAdapter = new AutocompleteAdapter(this, BOUNDS_CUSTOM, null);
        mAutocompleteView.setOnItemClickListener(mAutocompleteClickListener);
        mAutocompleteView.setAdapter(mAdapter);
        mAutocompleteView.setSingleLine(true);
        mAutocompleteView.setEllipsize(TextUtils.TruncateAt.END);
        mAutocompleteView.setLines(1);
        // Suggestions are requested after a single typed character and shown on one truncated
        // line.
        mAutocompleteView.setThreshold(1);

        // getMap may return null when the map is unavailable, so the location layer is switched
        // off only when a map was returned.
        mGoogleMap = mMapFragment.getMap();

        if (null != mGoogleMap) {
            mGoogleMap.setMyLocationEnabled(false);
        }

    }

    /**
     * Shows the toolbar as the support action bar with a title and an up arrow, which
     * onOptionsItemSelected turns into finish.
     */
    private void updateActionBarSetting() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. Settings opens the system
     * location settings, and Cancel just closes the dialog.
     */
    private void showGPSDisabledAlertToUser() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false).setPositiveButton("Settings", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int id) {

                        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Keeps HomeActivity's static flag in step with whether this screen is in front; onResume
        // sets it back to true.
        HomeActivity.isAppInForeground = false;
    }

    @Override
    protected void onResume() {

        super.onResume();
        HomeActivity.isAppInForeground = true;
        if (mGoogleApiClient == null) {
            rebuildGoogleApiClient();
        } else if (mGoogleApiClient.isConnected()) {
            // Re-centres on each resume once connected (onConnected places the first view).
            // Because the camera moves, the camera listener reloads pins once it is registered.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastLocation != null) {
                LatLng latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                // Centres on the location at the current zoom, then animates the zoom to the
                // shared level.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(Constant.MAP_ZOOM_LABEL));
            }
        }

    }

    /**
     * Shows the processing dialog, then posts group_id and user_id (the stored id, or "-1") to the
     * join endpoint. A status of "success", in any letter case, opens GroupFeedActivity with the
     * locality's id and name. Any other status leaves the user on this screen.
     */
    public void joinLocality(final Locality locality) {

        Utils.showProcessingDialog(this);

        HashMap<String, String> params = new HashMap<>();
        SharedPreferences pref = this.getSharedPreferences("welrator_pref", MODE_PRIVATE);
        String userId = pref.getString("User_id", "-1");
        params.put("group_id", locality.localityId);
        params.put("user_id", userId);

        VolleyRequest jsObjRequest = new VolleyRequest(Request.Method.POST,
                "https://api.service.example:8081/welrator_v1/join/group",
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                try {
                    // getString throws JSONException when "status" is missing. The catch only
                    // prints it, and execution falls through to hide the dialog.
                    String status = response.getString("status");

                    if ("success".equalsIgnoreCase(status)) {
                        Intent intent = new Intent(GroupExploreActivity.this, GroupFeedActivity.class);
                        intent.putExtra("locality_id", locality.localityId);
                        intent.putExtra("locality_name", locality.localityName);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.hideProcessingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                // The processing dialog is hidden on network failure as well as after any
                // response, so it never stays up once the request ends.
                Utils.hideProcessingDialog();
            }
        });

        WelratorApplication.getInstance().addToRequestQueue(jsObjRequest);
    }
}
