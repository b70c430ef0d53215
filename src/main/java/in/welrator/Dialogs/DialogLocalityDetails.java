package in.welrator.Dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.welrator.R;
import in.welrator.activity.GroupDetailActivity;
import in.welrator.activity.GroupExploreActivity;
import in.welrator.data.Locality;

/**
 * Dialog Fragment to view Locality info
 */
public class DialogLocalityDetails extends DialogFragment {
    /**
     * These fields are set by ButterKnife.bind in onViewCreated and are null until then.
     */
    @Bind(R.id.tv_locality_name)
    TextView mLocalityName;
    @Bind(R.id.tv_locality_member_count)
    TextView mLocalityMemberCount;
    @Bind(R.id.tv_locality_description)
    TextView mLocalityDescription;
    @Bind(R.id.tv_locality_member)
    TextView mLocalityMember;
    @Bind(R.id.tv_join)
    TextView mLocalityJoin;
    // Locality to show details
    private Locality mLocality;


    /**
     * Both buttons come here, and the clicked view's id picks the action.
     */
    @OnClick({R.id.tv_join, R.id.tv_view})
    public void onClick(View v) {
        switch (v.getId()) {
            // Join button is clicked
            case R.id.tv_join:
                ((GroupExploreActivity) getActivity()).joinLocality(mLocality);
                // The cast requires the host activity to be GroupExploreActivity; any other host
                // throws ClassCastException.
                dismiss();
                break;

            // View button is clicked go to Group Details activity
            case R.id.tv_view:
                dismiss();
                Intent intent=new Intent(getActivity(), GroupDetailActivity.class);
                // GroupDetailActivity must read the same "locality_id" and "locality_name" keys.
                intent.putExtra("locality_id",mLocality.localityId);
                intent.putExtra("locality_name",mLocality.localityName);
                startActivity(intent);
                break;
        }
    }


    /**
     * FEATURE_NO_TITLE has to be requested before the window gets content, so it comes before
     * inflating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_locality_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, because every step below uses the bound views.
        ButterKnife.bind(this, view);

        // Get Locality from arguments
        mLocality = (Locality) getArguments().getSerializable("locality");

        // Show Member label and hide Join button if the current user is already a member
        if (mLocality.isCurrentUserMember) {
            // Members see the label and no Join button. Non-members keep the visibility set in the
            // layout.
            mLocalityMember.setVisibility(View.VISIBLE);
            mLocalityJoin.setVisibility(View.GONE);
        }

        // Show member count i.e 2 Members for plural and 1 Member for singular
        if (mLocality.localityMembers > 1)
            mLocalityMemberCount.setText(" " + mLocality.localityMembers + " Members");
        else
            mLocalityMemberCount.setText(" " + mLocality.localityMembers + " Member");

        mLocalityName.setText(mLocality.localityName);
        // Show description only if not empty
        if (!TextUtils.isEmpty(mLocality.localityDescription))
            mLocalityDescription.setText(mLocality.localityDescription);
    }
}
