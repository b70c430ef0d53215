/*
 * Collects a locality name and an optional description in a dialog without a title, and hands them
 * to the hosting CreateGroupActivity. A click on pick-location checks the trimmed name, passes
 * both trimmed values to setLocalityText and dismisses. Every dismissal, including that one, then
 * reports dialogDismissed to the same activity. The host must therefore be a CreateGroupActivity,
 * or the casts fail.
 */
package in.welrator.Dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.welrator.R;
import in.welrator.activity.CreateGroupActivity;
import in.welrator.utils.Utils;

/**
 * Dialog Fragment for creating Locality name and description
 */
public class LocalityNameFragment extends DialogFragment {
    @Bind(R.id.et_locality_title)
    EditText mEtLocalityName;
    @Bind(R.id.et_locality_description)
    EditText mEtLocalityDescription;

    @OnClick(R.id.tv_pick_location)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pick_location:
                String name = mEtLocalityName.getText().toString().trim();
                // An empty or whitespace-only name shows a toast and returns before dismiss, so
                // the dialog stays open for correction. The description may stay empty and is
                // passed as an empty string.
                if (TextUtils.isEmpty(name)) {
                    Utils.showToast(getActivity(), "Enter locality name");
                    return;
                }
                // Set Locality name and description
                ((CreateGroupActivity) getActivity()).setLocalityText(name, mEtLocalityDescription.getText().toString().trim());
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((CreateGroupActivity)getActivity()).dialogDismissed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragement_create_lacality,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this,view);
    }
}
