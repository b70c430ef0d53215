package in.welrator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        backend.stop();
    }

    protected SharedPreferences prefs() {
        return device.app.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
    }

    protected Device launch() {
        return device.launch(new Intent(Intent.ACTION_MAIN).setClassName(device.app, "in.welrator.activity.SplashActivity"));
    }
}
