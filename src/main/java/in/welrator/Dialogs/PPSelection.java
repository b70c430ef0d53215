package in.welrator.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import in.welrator.R;
import in.welrator.listeners.ProfilePicSourceSelectionListener;
import in.welrator.utils.Constant;

/**
 * Dialog Fragment that asks where a new profile picture comes from: the camera or the gallery.
 */
public class PPSelection extends DialogFragment implements View.OnClickListener {

    private ProfilePicSourceSelectionListener mListener;

    public PPSelection() {
    }

    public PPSelection(ProfilePicSourceSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_pp_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_pp_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_pp_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pp_camera:
                mListener.profilePicSourceSelected(Constant.CAMERA);
                break;
            case R.id.tv_pp_gallery:
                mListener.profilePicSourceSelected(Constant.GALLERY);
                break;
        }
        dismiss();
    }
}
