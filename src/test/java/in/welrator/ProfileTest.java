package in.welrator;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;

public class ProfileTest extends AppTest {
    static String d(Drawable x) {
        try {
            java.lang.reflect.Field f = x.getClass().getDeclaredField("mBitmapRect");
            f.setAccessible(true);
            return String.valueOf(f.get(x));
        } catch (Exception e) { return e.toString(); }
    }

    @Test
    public void scratch() throws Exception {
        signedIn("Asha", "asha@example.com");
        launch();
        device.drawer();
        System.out.println("HDR before " + d(((ImageView) device.find("profile_pic")).getDrawable()));
        device.menu("nav_edit_profile").tap("ll_edit_profile_pic").tap("tv_change_profile_pic").tap("Gallery").pick(new File("/tmp/h4b/me.jpg"));
        System.out.println("PIC " + prefs().getString("profile_pic_url", ""));
        device.back().back();
        device.drawer();
        System.out.println("HDR after " + d(((ImageView) device.find("profile_pic")).getDrawable()));
        System.out.println(device.describe());
    }
}
