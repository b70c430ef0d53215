/*
 * Inflates the about layout, fills its version line from the package manager and turns the rate
 * link into a store shortcut; it keeps no state between calls.
 */
package in.welrator.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.welrator.R;
import in.welrator.utils.Utils;

/**
 * About us (MultiPurposeActivity, activity_type 0): a short text, the version name and a "Rate us"
 * link to the store.
 */
public class AboutUsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView version = (TextView) view.findViewById(R.id.tv_about_us_version);
        // The version comes from this app's own package info, read with flags 0; if the lookup
        // throws NameNotFoundException, the line is hidden rather than left with its layout text.
        try {
            version.setText("Version " + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_about_us_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is fetched when the click happens, not captured when the view was
                // created.
                Utils.goToPlayStore(getActivity());
            }
        });
    }
}
