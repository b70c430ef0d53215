package in.welrator;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import welrator.backend.AddressSetting;
import welrator.backend.Backend;
import welrator.device.Device;

/** Starts the backend replacement, points the app at it, and gives each test a fresh device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    protected Device device;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        AddressSetting.install(backend);
        device = new Device();
    }

    @After
    public void stopBackend() {
        device.close();
        backend.stop();
    }

    protected SharedPreferences prefs() {
        return device.app.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
    }

    /** A form POST to the backend, as another device or an earlier session would make it. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2)
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8081/welrator_v1" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class);
    }

    /** A user who signed up on another device, at a place of the table. */
    protected String user(String name, String email, String place, double lat, double lon) throws Exception {
        return (String) post("/create/user", "name", name, "email", email, "locations", place + "|" + lat + "|" + lon).get("id");
    }

    /** This device as the app leaves it after the given user signed in. */
    protected String signedIn(String name, String email) throws Exception {
        String id = user(name, email, "Koramangala", 12.9352, 77.6245);
        prefs().edit().putString("User_id", id).putString("user_name", name).putString("mail_id", email)
                .putString("new_lat", "12.9352").putString("new_long", "77.6245").putString("user_address", "Koramangala")
                .putBoolean("is_login", true).putBoolean("is_user_registered_successfully", true)
                .putBoolean("is_app_first_launch", false).apply();
        device.location(12.9352, 77.6245).account(email);
        return id;
    }

    protected Device launch() {
        return device.start();
    }
}
