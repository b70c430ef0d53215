/*
 * Loads one picture url from the fragment arguments into a full-screen ImageView while a
 * ProgressBar spins, then hides the bar when the image loader reports the load finished or failed.
 * The fragment holds no fields, so all the work happens in onViewCreated.
 */
package in.welrator.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.welrator.R;
import in.welrator.utils.ImageUtils;

/**
 * Shows the picture named by the "profile_pic_url" argument full screen on black. The host sets
 * the title from "activity_title".
 */
public class FullScreenPictureFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_screen_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ImageView picture = (ImageView) view.findViewById(R.id.iv_full_screen_picture);
        // final so the loading listener below can hide it when the load ends.
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_full_screen_picture);
        // The host must set arguments carrying this key; a missing key makes getString return
        // null, which is passed on as the url.
        String url = getArguments().getString("profile_pic_url");

        // getDisplayImageOptionWithLoader is used here rather than the plain
        // getDisplayImageOption, and both success and failure hide the bar so it does not stay
        // over the result.
        ImageLoader.getInstance().displayImage(url, picture, ImageUtils.getDisplayImageOptionWithLoader(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
