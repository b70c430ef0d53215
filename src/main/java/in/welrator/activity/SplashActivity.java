package in.welrator.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher: a registered user goes to HomeActivity; anyone else to LoginActivity, which gets the
 * device's last known location as extra "location" (null when there is none).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isRegistered = getSharedPreferences("welrator_pref", MODE_PRIVATE)
                .getBoolean("is_user_registered_successfully", false);
        Intent intent;
        if (isRegistered) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("location", getLastKnownLocation());
        }
        startActivity(intent);
        finish();
    }

    /**
     * The newest last known fix over all providers, or null.
     */
    private Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Location permission not granted: LoginActivity then asks for a location.
        }
        return best;
    }
}
