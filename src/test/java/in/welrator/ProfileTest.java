package in.welrator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import in.welrator.utils.Utils;

public class ProfileTest extends AppTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratch() throws Exception {
        Bitmap b = BitmapFactory.decodeFile("/tmp/h4b/shop.jpg");
        System.out.println("DECODE native " + b);
        File f = Utils.compressImage(new File("/tmp/h4b/shop.jpg"));
        System.out.println("COMPRESS " + f + " " + (f == null ? "" : f.length()));
    }
    @Test
    public void scratch2() throws Exception {
        Bitmap b = BitmapFactory.decodeFile("/tmp/h4b/shop.jpg");
        System.out.println("DECODE legacy " + b);
        File f = Utils.compressImage(new File("/tmp/h4b/shop.jpg"));
        System.out.println("COMPRESS " + f + " " + (f == null ? "" : f.length()));
    }
}
