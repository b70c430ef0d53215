/*
 * Builds Universal Image Loader settings: one loader configuration and four display option sets
 * that differ in caching, scaling, placeholders and rounding. Each call returns a new object, so
 * no state is shared through this class, and every option set falls back to the default profile
 * drawable when loading fails.
 */
package in.welrator.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import in.welrator.R;

public class ImageUtils {

    /**
     * Five worker threads at top thread priority. LIFO order starts the most recently queued image
     * first, and the memory cache keeps only one size of each image.
     */
    public static ImageLoaderConfiguration configureDefaultImageLoader(Context c) {
        return new ImageLoaderConfiguration.Builder(c)
                .threadPriority(Thread.MAX_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(5)
                .build();
    }


    /**
     * Caches in memory and on disk, decodes at full ARGB_8888 quality and scales to exactly the
     * target size. The profile placeholder covers loading, an empty URI and failure.
     */
    public static DisplayImageOptions getDisplayImageOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.default_profile)
                .showImageForEmptyUri(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile).build();

    }

    /**
     * Same as the option above, except that the view is cleared before loading and no loading
     * placeholder is set.
     */
    public static DisplayImageOptions getDisplayImageOptionWithLoader() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile).build();

    }

    /**
     * Despite the name, memory caching is switched on; only disk caching and the empty URI image
     * are left unset.
     */
    public static DisplayImageOptions getDisplayImageOptionWithoutCache() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_profile)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_profile).build();
    }

    /**
     * A 400 pixel corner radius makes square images up to 800 pixels across fully circular.
     */
    public static DisplayImageOptions getDisplayImageCircularOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_profile)
                .displayer(new RoundedBitmapDisplayer(400))
                .showImageForEmptyUri(R.drawable.default_profile)
                .showImageOnFail(R.drawable.default_profile).build();
    }
}
