/*
 * Checks where launch goes. With no saved registration, the first screen is LoginActivity,
 * carrying the device location as a parcelable extra. With is_user_registered_successfully and
 * User_id saved, it is HomeActivity, whose feed shows the empty-feed text because the backend
 * knows no user 1.
 */
package in.welrator;

import android.location.Location;

import org.junit.Test;

import in.welrator.activity.HomeActivity;
import in.welrator.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void newUserGoesToLoginWithTheDeviceLocation() {
        device.location(12.9352, 77.6245);
        launch();
        assertTrue(device.top() instanceof LoginActivity);
        Location location = device.top().getIntent().getParcelableExtra("location");
        assertEquals(12.9352, location.getLatitude(), 1e-6);
    }

    @Test
    public void registeredUserGoesHomeToTheFeed() {
        prefs().edit().putBoolean("is_user_registered_successfully", true).putString("User_id", "1").apply();
        launch();
        assertTrue(device.top() instanceof HomeActivity);
        device.tap("Get started");
        device.find("lv_feed_list");
        device.find("No posts around you yet. Be the first to post.");
    }
}
