/*
 * Shows read-only connection details for one connected user: link type, IP address, MAC address
 * and online duration. The User arrives as a serializable argument that onStart reads each time
 * the fragment starts. onStart then chooses which rows are visible and calls updateUserDetails to
 * fill the text views.
 */
package com.soldavio.mesh.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.jsonrpc.Utils;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.utils.Constant;

public class DeviceMoreDetailsFragment extends BaseMeshFragment {

    @BindView(R.id.connected_device_connection_detail_tv)
    TextView mConnectionDetails;

    @BindView(R.id.connected_device_online_duration_tv)
    TextView mOnlineDuration;

    @BindView(R.id.connected_device_ip_address_tv)
    TextView mIpAddress;

    @BindView(R.id.connected_device_mac_address_tv)
    TextView mMacAddress;

    @BindView(R.id.online_group)
    Group mOnlineGroup;

    //Context
    private Context mContext;

    //model
    User mUserDetails;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_more_details_screen, container, false);
        ButterKnife.bind(this, view);
        // This declares that the fragment contributes options-menu items, so the host asks it to
        // create them.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() != null)
            ((MainActivity)getActivity()).showToolbar(getResources().getString(R.string.details));

        //handle arguments
        if(getArguments() != null){
            // updateUserDetails dereferences mUserDetails, so the arguments must hold a User under
            // "bundle_user" by the time onStart runs.
            mUserDetails = (User)getArguments().getSerializable("bundle_user");
        }

        // On the RockSpace flavour, the whole online group is hidden; otherwise only the duration
        // view is made visible, and the visibility of the rest of the group is left as the layout
        // sets it.
        if(Constant.isRockSpaceFlavour()) {
            mOnlineGroup.setVisibility(View.GONE);
        }
        else {
            mOnlineDuration.setVisibility(View.VISIBLE);
        }
        //show user details
        updateUserDetails();
    }

    /**
     * The interface name is trimmed and compared without regard to case, so " 5G " maps to the 5G
     * label, "2g" or "2.4G" map to the 2.4G label, and any other value, including an empty one,
     * maps to LAN.
     */
    private void updateUserDetails(){
        if(mUserDetails.getInterfaceName().trim().compareToIgnoreCase("5g") == 0){
            mConnectionDetails.setText(getResources().getString(R.string.access_5g));
        }else if(mUserDetails.getInterfaceName().trim().compareToIgnoreCase("2g") == 0 ||
                mUserDetails.getInterfaceName().trim().compareToIgnoreCase("2.4g") == 0){
            mConnectionDetails.setText(getResources().getString(R.string.access_24g));
        }else{
            mConnectionDetails.setText(getResources().getString(R.string.access_lan));
        }

        //show ip address
        mIpAddress.setText(mUserDetails.getIpAddress());

        //show mac address
        mMacAddress.setText(mUserDetails.getMacAddress());

        // The duration text is formatted even when the online group is hidden, and getProperTime
        // receives the raw time value from the User.
        mOnlineDuration.setText(Utils.getProperTime(getContext(), mUserDetails.getTime()));
    }
}
