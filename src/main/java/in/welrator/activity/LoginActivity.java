/*
 * Runs sign-in for three routes. The business route texts a random four-digit code to a ten-digit
 * number and checks it as the user types. The Facebook route reads the /me Graph object, and the
 * Google+ route is driven by a GoogleApiClient. The social routes fill mLoginData and
 * mProfilePicUrl, save them to the welrator_pref preferences, then look the user up by email; the
 * business route looks up by phone with mIsBusiness set. makeJsonRequest sends each lookup result
 * on to the home, find-people, basic-info or business-registration screen.
 */
package in.welrator.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.data.Login;
import in.welrator.data.User;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.RegisterGCM;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @Bind(R.id.ll_registration)
    LinearLayout mllRegistration;
    @Bind(R.id.ll_verification)
    LinearLayout mllVerification;
    @Bind(R.id.ll_login_btn)
    LinearLayout mllLoginBtn;
    @Bind(R.id.et_verification)
    EditText mEtVerification;
    @Bind(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    /**
     * Connected in onStart and disconnected in onStop. Every successful connection triggers the
     * profile read in onConnected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution started by resolveSignInError is pending. onConnectionFailed ignores
     * new failures until onActivityResult clears it.
     */
    private boolean mIntentInProgress;
    /**
     * Set when the Google button starts sign-in, so onConnectionFailed can resolve a failure
     * straight away. Cleared on connect or on a non-OK resolution result.
     */
    private boolean mSignInClicked;
    /**
     * Latest resolvable failure kept by onConnectionFailed, so a later button press can start its
     * resolution.
     */
    private ConnectionResult mConnectionResult;
    /**
     * Request code shared by startResolutionForResult and onActivityResult to tell Google results
     * from Facebook ones.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Created afresh on each Facebook button click. onActivityResult forwards non-Google results
     * to it only once it is set.
     */
    private CallbackManager mCallbackManager;
    private LoginButton mFbLoginButton;
    /**
     * Built from the Facebook id or trimmed from the Google+ image URL. Saved in preferences and
     * sent with the email lookup.
     */
    private String mProfilePicUrl;
    /**
     * Profile gathered by a social route; the phone route never sets it.
     */
    private Login mLoginData;
    /**
     * Taken from the starting intent's location extra. The Google button refuses to start sign-in
     * while it is null.
     */
    private Location location;
    /**
     * Code from sendSMS, in the range 1000 to 9999. It is compared as text once four characters
     * are typed.
     */
    private int verificationCode;
    private String addressString;
    private String userId;
    /**
     * Set only after a correct SMS code. It makes failed lookups open business registration
     * instead of the basic-info screen, and it makes saveUserData store extra fields.
     */
    private boolean mIsBusiness;
    /**
     * Listens for the sent-status broadcast of the latest SMS. It is replaced on each send and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver smsReceiver;

    /**
     * tv_join_business swaps the login buttons for the phone form. tv_go_registration sends a code
     * only for a valid number, then moves focus to an emptied code field. tv_resend clears the
     * number and returns from the code form to the phone form.
     */
    @OnClick({R.id.tv_join_business, R.id.tv_go_registration, R.id.tv_resend})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_join_business:
                mllLoginBtn.setVisibility(View.INVISIBLE);
                mllRegistration.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_go_registration:
                if (isPhoneNumberValid(mEtPhoneNumber)) {
                    sendSMS();
                    mEtPhoneNumber.clearFocus();
                    mEtVerification.requestFocus();
                    // Emptying the field fires afterTextChanged with length 0, so no code
                    // comparison runs.
                    mEtVerification.setText("");
                }
                break;
            case R.id.tv_resend:
                mEtPhoneNumber.setText("");
                mllRegistration.setVisibility(View.VISIBLE);
                mllVerification.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Checks the trimmed text in order: empty, then a length other than 10, then
     * PhoneNumberUtils.isGlobalPhoneNumber. The first failing test puts its message on the field
     * and false is returned; for example, a 9-digit entry gets the 10-digit message.
     */
    private boolean isPhoneNumberValid(EditText phoneNumberView) {
        boolean isPhoneNumberValid = false;
        if (phoneNumberView.getText().toString().trim().equals("")) {
            phoneNumberView.setError("value is required");
        } else if (phoneNumberView.getText().toString().trim().length() != 10) {
            phoneNumberView.setError("Phone number should be 10 digit");
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumberView.getText().toString().trim())) { // checking for valid phone number here
            phoneNumberView.setError("This does not seem to be a valid phone number");
        }
        else {
            isPhoneNumberValid = true;
        }
        return isPhoneNumberValid;
    }

    /**
     * The dialog cannot be cancelled and has a single Settings button, so it closes only after
     * opening the system location source settings.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent callGPSSettingIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Any earlier receiver is unregistered before the new one is registered, so repeated sends
     * keep a single listener. The sent PendingIntent broadcasts SMS_SENT, and the receiver shows a
     * toast for any result code other than RESULT_OK.
     */
    private void sendSMS() {
        String SENT = "SMS_SENT";

        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        //---when the SMS has been sent---
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), "No sms", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        registerReceiver(smsReceiver, new IntentFilter(SENT));

        // nextInt(9000) yields 0 to 8999, so the code is 1000 to 9999 and always four digits,
        // matching the length check in the text watcher. Example: 4321 + 1000 = 5321.
        verificationCode = new SecureRandom().nextInt(9000) + 1000;
        SmsManager smsManager = SmsManager.getDefault();
        // The number gets a +91 prefix here, while getDataByPhoneNumber sends +91- before it to
        // the server. Afterwards the phone form is hidden and the code form shown.
        smsManager.sendTextMessage("+91" + mEtPhoneNumber.getText().toString(), null, "Welcome to Welrator for Business. Your verification code is " + verificationCode, sentPI, null);
        mllRegistration.setVisibility(View.GONE);
        mllVerification.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FacebookSdk is initialised before setContentView because the layout holds a Facebook
        // LoginButton. ButterKnife.bind must follow setContentView so the bound views exist.
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        overridePendingTransition(R.anim.translate_top_in, R.anim.nothing);
        setContentView(R.layout.tourscreennew);
        ButterKnife.bind(this);
        Utils.removeNotification(LoginActivity.this);
        final ImageView ivGLogin = (ImageView) findViewById(R.id.b_glogin);
        location = getIntent().getParcelableExtra("location");
        Log.e("location", location + "");
        ivGLogin.setOnClickListener(this);
        mEtVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A comparison runs only when exactly four characters are present. A wrong code
                // clears the field, which re-enters this watcher with length 0 and does nothing
                // more.
                if (s.toString().length() == 4) {
                    if (s.toString().equalsIgnoreCase(verificationCode + "")) {
                        mIsBusiness = true;
                        getDataByPhoneNumber();
                    } else {
                        Toast.makeText(LoginActivity.this, "Wrong verification code", Toast.LENGTH_SHORT).show();
                        mEtVerification.setText("");
                    }
                }
            }
        });
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        float fbIconScale = 1.45F;
        Drawable drawable = getResources().getDrawable(
                R.drawable.com_facebook_button_icon);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * fbIconScale),
                (int) (drawable.getIntrinsicHeight() * fbIconScale));
        mFbLoginButton = (LoginButton) findViewById(R.id.facebook_login);
        mFbLoginButton.setCompoundDrawables(null, null, null, null);
        mFbLoginButton
                .setCompoundDrawablePadding(getResources()
                        .getDimensionPixelSize(
                                R.dimen.fb_margin_override_textpadding));
        mFbLoginButton
                .setPadding(
                        getResources().getDimensionPixelSize(
                                R.dimen.fb_margin_override_lr),
                        getResources().getDimensionPixelSize(
                                R.dimen.fb_margin_override_top),
                        0,
                        getResources().getDimensionPixelSize(
                                R.dimen.fb_margin_override_bottom));
        // These read permissions are requested when the Facebook button logs in.
        List<String> permission = new ArrayList<>();
        permission.add("user_birthday");
        permission.add("user_education_history");
        permission.add("user_work_history");
        permission.add("email");
        mFbLoginButton.setReadPermissions(permission);
        // Only installs the click listener; the Facebook callback is registered when the button is
        // clicked.
        fbLoginClick();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.translate_bottom_out);
    }

    /**
     * Registers on the mCallbackManager the click handler has just created. On success it fetches
     * the Graph object asynchronously, maps it into Login with Gson, derives the picture URL and
     * continues through storeDataAndProceedToNext. A null Graph object, a cancel or an error ends
     * the flow with at most a log line.
     */
    private void fbLogin() {
        mFbLoginButton.registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult
                                .getAccessToken();
                        GraphRequest graphRequest = GraphRequest
                                .newMeRequest(
                                        accessToken,
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(
                                                    JSONObject object,
                                                    GraphResponse response) {
                                                if (object != null) {
                                                    Log.e("fb data", object.toString());
                                                    Gson gson = new GsonBuilder().create();
                                                    mLoginData = gson.fromJson(object.toString(), Login.class);
                                                    // The picture URL is the Graph picture endpoint for
                                                    // the parsed user id.
                                                    mProfilePicUrl = "https://graph.facebook.com/" + mLoginData.userId + "/picture";
                                                    storeDataAndProceedToNext();
                                                }
                                            }
                                        });
                        graphRequest.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.i("Error", error.toString());
                    }
                });
    }

    /**
     * The order matters: saveData may fill a missing email from the device accounts, and
     * getByEmailApiCall then queries with that email.
     */
    private void storeDataAndProceedToNext() {
        saveData();
        getByEmailApiCall();
    }

    /**
     * Requires both a location and a connection before reverse geocoding. The empty user id
     * together with isExistingUser false makes postUserDetails create a user without a user_id
     * parameter.
     */
    private void registerUser() {
        if (location != null) {
            if (Utils.isConnectedToInternet(LoginActivity.this)) {
                reverseGeoCode("", false, location.getLatitude(), location.getLongitude());
            } else {
                AlertDialogManager.showAlertDialog(this, "No Internet Connection", "Please check your internet connection", "OK");
            }
        } else {
            Utils.showToast(LoginActivity.this, "Choose location first");
        }
    }

    /**
     * Shows the processing dialog, requests the address at lat,lon from the geocoding service and
     * formats the reply with Utils.addressJsonFormatter. A null or empty result becomes "Unknown
     * location". That value, or one other fixed address string, counts as no location and shows
     * either the GPS settings dialog or a manual-selection alert. Otherwise the address is saved
     * and postUserDetails runs, and its own callbacks hide the dialog.
     */
    private void reverseGeoCode(final String user_id, final boolean isExistingUser, final double lat, final double lon) {
        Utils.showProcessingDialog(LoginActivity.this);
        Log.e("location", lat + "  lat lon  " + lon);
        String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=true";
        Log.e(TAG, "get address url : " + url);
        VolleyRequest addressRequest = new VolleyRequest(Request.Method.GET, url, new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                addressString = Utils.addressJsonFormatter(response, LoginActivity.this);
                if (addressString == null || TextUtils.isEmpty(addressString)) {
                    addressString = "Unknown location";
                }
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (addressString.equals("Unknown location") || addressString.equals("Tundakheda, Madhya Pradesh")) {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        showGPSDisabledAlertToUser();
                    } else {
                        AlertDialogManager.showAlertDialog(LoginActivity.this, "Location not found", "Unable to detect your current location. Please select manually", "OK");
                    }
                    Utils.hideProcessingDialog();
                } else {
                    SharedPreferences preferences = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
                    preferences.edit().putString("user_address", addressString).apply();
                    postUserDetails(user_id, isExistingUser, lat, lon, addressString);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                error.printStackTrace();
                Utils.showToast(LoginActivity.this, getString(R.string.some_error_occurred));
            }
        });
        // Zero retries with a 100,000,000 ms timeout (about 27.8 hours), so a slow request is
        // waited on rather than resent.
        addressRequest.setRetryPolicy(new DefaultRetryPolicy(100000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(addressRequest);

    }


    /**
     * Builds the create-user form: user_id only for existing users, dob only when non-empty,
     * gender always present (an empty string when unknown), and locations packed as
     * address|lat|lon, for example "Pune|18.5|73.8". On success it stores the returned id,
     * coordinates and address. It then registers GCM when Play Services is present and no
     * registration id exists, and opens find-people for first-time users or home otherwise.
     */
    private void postUserDetails(String user_id, boolean isExistingUser, double lat, double lon, String address) {
        Log.e(TAG, "posting user details: user_id: " + user_id + " address: " + address);
        Map<String, String> parameters = new HashMap<>();
        if (isExistingUser) {
            parameters.put("user_id", user_id);
        }
        // mLoginData must already be set here; every field read below assumes a finished social
        // login.
        parameters.put("name", mLoginData.userName);
        parameters.put("email", mLoginData.userEmail);
        parameters.put("gcm_id", getSharedPreferences("welrator_pref", MODE_PRIVATE).getString("gcm_id", ""));
        parameters.put("locations", address + "|" + lat + "|" + lon);
        if (!TextUtils.isEmpty(mLoginData.userBirthday)) {
            parameters.put("dob", mLoginData.userBirthday);
        }
        if (TextUtils.isEmpty(mLoginData.userGender)) {
            parameters.put("gender", "");
        } else {
            parameters.put("gender", mLoginData.userGender);
        }
        parameters.put("profile_pic_url", mProfilePicUrl);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, "https://api.example:8081/welrator_v1/create/user", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utils.hideProcessingDialog();
                Gson gson = new GsonBuilder().create();
                User userDetails = gson.fromJson(response.toString(), User.class);
                userId = userDetails.userId;
                SharedPreferences pref = getSharedPreferences("welrator_pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("User_id", userDetails.userId);
                editor.putString("new_lat", userDetails.userLat);
                editor.putString("new_long", userDetails.userLon);
                editor.putString("user_address", userDetails.userAddress);
                editor.apply();
                if (Utils.checkPlayServices(LoginActivity.this)) {
                    if (userId != null && !userId.equalsIgnoreCase("")) {
                        if (RegisterGCM.getRegistrationId(LoginActivity.this).equalsIgnoreCase("")) {
                            new RegisterGCM(LoginActivity.this, userId);
                        }
                    }
                }
                if (userDetails.isFirstTimeUser) {
                    startFindPeopleActivity();
                } else {
                    pref.edit().putBoolean("is_user_registered_successfully", true).apply();
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                // showing default error message
                error.printStackTrace();
                Utils.showToast(LoginActivity.this, getString(R.string.some_error_occurred));
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(100000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Passes on the caller's NEW_USER extra, defaulting to false, and finishes so back does not
     * return to the login screen.
     */
    private void startFindPeopleActivity() {
        Intent intent = getIntent();
        boolean is_new_user = intent.getBooleanExtra("NEW_USER", false);
        Intent findPeopleIntent = new Intent(LoginActivity.this, FindPeopleActivity.class);
        findPeopleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        findPeopleIntent.putExtra("NEW_USER", is_new_user);
        startActivity(findPeopleIntent);
        finish();
    }

    /**
     * Queries by the email and picture URL gathered at sign-in, and shares makeJsonRequest's
     * routing with the phone lookup.
     */
    private void getByEmailApiCall() {
        String url = "https://api.example:8081/welrator_v1/get/user/details/email" + "?email=" + mLoginData.userEmail + "&profile_pic_url=" + mProfilePicUrl;
        makeJsonRequest(url, new HashMap<String, String>());
    }

    /**
     * A response whose status is missing or is anything other than "fail" (case-insensitive) goes
     * to putData. A "fail" status or any network error sends business users to registration and
     * everyone else to basic info. Example: {"status":"FAIL"} with mIsBusiness true opens
     * RegistrationActivity. Both paths hide the processing dialog first.
     */
    private void makeJsonRequest(String url, HashMap<String, String> params) {
        Utils.showProcessingDialog(LoginActivity.this);
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                Utils.hideProcessingDialog();
                User userDetails = new Gson().fromJson(response.toString(), User.class);
                if (userDetails.status == null || !userDetails.status.equalsIgnoreCase("fail")) {
                    putData(userDetails);
                } else {
                    if (mIsBusiness) {
                        registerNewBusiness();
                    } else {
                        startUserRegistrationActivity();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("response", error.toString());
                Utils.hideProcessingDialog();
                if (mIsBusiness) {
                    registerNewBusiness();
                } else {
                    startUserRegistrationActivity();
                }
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(100000000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged with TAG, so onPause cancels it when the activity leaves the foreground.
        WelratorApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Hands the typed phone number to RegistrationActivity and finishes this screen.
     */
    private void registerNewBusiness() {
        Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
        intent.putExtra("user_phone", mEtPhoneNumber.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Encodes "+91-" plus the number, so 9876543210 is sent as %2B91-9876543210; isBusiness=true
     * is always added.
     */
    private void getDataByPhoneNumber() {
        String phoneNumber = mEtPhoneNumber.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        String encodedPhone = "";
        try {
            encodedPhone = URLEncoder.encode("+91-" + phoneNumber, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://api.example:8081/welrator_v1/get/user/details/phone" + "?phone=" + encodedPhone + "&isBusiness=true";
        makeJsonRequest(url, params);
    }

    /**
     * Passes the whole Login object as a serializable extra, with NEW_USER set to true, and clears
     * the activities above the target.
     */
    private void startUserRegistrationActivity() {
        Intent intent = new Intent(LoginActivity.this, BasicInfoActivity.class);
        Bundle bundle = new Bundle();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        bundle.putSerializable("login_details", mLoginData);
        intent.putExtras(bundle);
        intent.putExtra("NEW_USER", true);
        startActivity(intent);
        finish();
    }

    /**
     * A non-null userId means the user exists. The data is saved, GCM is registered if needed, and
     * first-time users go to find-people without a NEW_USER extra, while others are marked
     * registered and sent home. A null userId falls back to registration, as a failed lookup does.
     */
    private void putData(User userDetails) {
        if (userDetails.userId != null) {
            saveUserData(userDetails);
            String userId = userDetails.userId;
            if (Utils.checkPlayServices(LoginActivity.this)) {
                if (userId != null && !userId.equalsIgnoreCase("")) {
                    if (RegisterGCM.getRegistrationId(LoginActivity.this).equalsIgnoreCase("")) {
                        new RegisterGCM(LoginActivity.this, userId);
                    }
                }
            }
            if (userDetails.isFirstTimeUser) {
                Intent findPeopleIntent = new Intent(LoginActivity.this, FindPeopleActivity.class);
                findPeopleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(findPeopleIntent);
            } else {
                getSharedPreferences("welrator_pref", MODE_PRIVATE).edit().putBoolean("is_user_registered_successfully", true).apply();
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            finish();
        } else {
            if (mIsBusiness) {
                registerNewBusiness();
            } else {
                startUserRegistrationActivity();
            }
        }
    }

    /**
     * The id and location keys are always written. The business route adds name, picture and phone
     * plus the login, business-app and registered flags in the same apply.
     */
    private void saveUserData(User userDetails) {
        SharedPreferences pref = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("User_id", userDetails.userId);
        editor.putString("new_lat", userDetails.userLat);
        editor.putString("new_long", userDetails.userLon);
        editor.putString("user_address", userDetails.userAddress);
        if (mIsBusiness) {
            editor.putString("user_name", userDetails.userName);
            editor.putString("profile_pic_url", userDetails.userProfilePicUrl);
            editor.putBoolean("is_login", true);
            editor.putString("user_phone", userDetails.userPhone);
            editor.putBoolean("is_business_app", true);
            editor.putBoolean("is_user_registered_successfully", true);
        }
        editor.apply();
    }

    @Override
    protected void onPause() {
        // Cancels pending lookups tagged TAG so their callbacks do not run after the activity is
        // paused.
        super.onPause();
        WelratorApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        // RC_SIGN_IN results come from the Google resolution. A non-OK result drops the pending
        // sign-in, the in-progress flag is cleared and the client reconnects. Any other code goes
        // to the Facebook callback manager when one exists.
        super.onActivityResult(requestCode, responseCode, intent);
        if (requestCode == RC_SIGN_IN) {
            if (responseCode != RESULT_OK) {
                mSignInClicked = false;
            }
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else {
            if (null != mCallbackManager) {
                mCallbackManager.onActivityResult(requestCode, responseCode,
                        intent);
            }
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Clears the click flag and reads the profile. This runs on every connection, including
        // the automatic one from onStart.
        mSignInClicked = false;
        getProfileInformation();
    }

    /**
     * Splits the display name on spaces and keeps at most the first two words, so "A B C" becomes
     * "A B". Gender 0 maps to Male and any other value to Female. Any exception, such as a missing
     * image, is printed and the flow stops there.
     */
    private void getProfileInformation() {
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person user = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String name[] = user.getDisplayName().split(" ");
                mProfilePicUrl = user.getImage().getUrl();
                // Drops the last six characters of the image URL; a 40-character URL keeps its
                // first 34.
                mProfilePicUrl = mProfilePicUrl.substring(0,
                        mProfilePicUrl.length() - 6);

                mLoginData = new Login();
                mLoginData.userEmail = Plus.AccountApi
                        .getAccountName(mGoogleApiClient);
                mLoginData.userName = name.length > 1 ? name[0] + " " + name[1] : name[0];
                int gender = user.getGender();
                if (gender == 0) {
                    mLoginData.userGender = "Male";
                } else {
                    mLoginData.userGender = "Female";
                }

                storeDataAndProceedToNext();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int error) {
        // Reconnects straight away whenever the connection is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onClick(View v) {
        // Only the Google button is handled here. It needs both a connection and a known location
        // before sign-in starts.
        switch (v.getId()) {
            case R.id.b_glogin:
                if (Utils.isConnectedToInternet(this)) {
                    if (location != null) {
                        signInWithGplus();
                    } else {
                        Toast.makeText(this, "unable to find your location", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Please check your internet connectivity", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    private void signInWithGplus() {
        // Ignored while the client is still connecting; otherwise it marks the click and resolves
        // the stored failure, if there is one.
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start attempts a connection; a resolvable failure is stored by onConnectionFailed
        // and is ready when the button is pressed.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only when the client is connected.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    private void resolveSignInError() {

        // Does nothing without a stored resolvable failure. mIntentInProgress is set before the
        // resolution launches; if the intent cannot be sent, the flag is reset and the client
        // reconnects to get a fresh result.
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        // Unresolvable failures show the Play Services error dialog on the UI thread. Resolvable
        // ones are stored unless a resolution is already running, and are started at once if the
        // user has already pressed the button.
        if (!result.hasResolution()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GooglePlayServicesUtil.getErrorDialog(
                            result.getErrorCode(), LoginActivity.this, 0)
                            .show();
                }
            });
        } else {
            if (!mIntentInProgress) {
                mConnectionResult = result;
                if (mSignInClicked) {
                    resolveSignInError();
                }
            }
        }
    }

    /**
     * Writes the social profile and sets is_login. A missing or empty email is replaced from the
     * device accounts before it is stored, which also updates mLoginData for the later email
     * lookup.
     */
    private void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_name", mLoginData.userName); // username
        editor.putString("profile_pic_url", mProfilePicUrl); // profile
        // pic
        editor.putString("id", mLoginData.userId); // facebook id
        editor.putString("birthday", mLoginData.userBirthday);
        editor.putString("gender", mLoginData.userGender);
        editor.putBoolean("is_login", true);

        if (mLoginData.userEmail == null || mLoginData.userEmail.length() == 0) {
            mLoginData.userEmail = getEmail();
        }
        editor.putString("mail_id", mLoginData.userEmail);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fbLoginClick() {
        // A new CallbackManager is created on every click, before the connectivity check, and
        // fbLogin registers its callback on that manager.
        mFbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbackManager = CallbackManager.Factory.create();
                if (Utils.isConnectedToInternet(LoginActivity.this)) {
                    fbLogin();
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your internet connectivity", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS status receiver if a code was ever sent.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Scans all device accounts and keeps the last one whose name matches the email pattern. With
     * no match, the existing value is returned unchanged, whether null or empty.
     */
    private String getEmail() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                mLoginData.userEmail = account.name;
            }
        }
        return mLoginData.userEmail;
    }
}
