/*
 * Shows each User of a list in a RecyclerView row in one of three modes. A flavour check from
 * Constant takes first priority: it blanks the speed, hides the time and centres the name.
 * Otherwise a non-QoS list shows download rate and connection time, and a QoS list hides speed and
 * shows the IP address. A tap opens device details, passing the user and the whole list, or in QoS
 * mode opens QoS editing, but only for users that are not offline. The list is held by reference,
 * so getItemCount follows its current size.
 */
package com.soldavio.mesh.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.jsonrpc.Utils;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MacAddressLookup;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ConnectedDeviceAdapter extends RecyclerView.Adapter<ConnectedDeviceAdapter.ConnectedDeviceViewHolder> {
    private ArrayList<User> mUserList;
    private Activity mActivity;
    /**
     * Fixed at construction; it selects both the bind layout and the tap destination.
     */
    private boolean isQosDevice=false;
    /**
     * Pads to at least two digits, so the fraction 5 prints as "05" rather than "5".
     */
    private NumberFormat mNumberFormat=new DecimalFormat("00");
    public ConnectedDeviceAdapter(Activity activity, ArrayList<User> userList, boolean isQos){
         mActivity = activity;
         mUserList = userList;
         isQosDevice = isQos;
    }

    @NonNull
    @Override
    public ConnectedDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view is inflated without a parent, so full-width layout params are set on it
        // explicitly before it is returned.
        View view= LayoutInflater.from(mActivity).inflate(R.layout.item_mesh_list,null,false);
        RecyclerView.LayoutParams lp= new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ConnectedDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConnectedDeviceViewHolder connectedDeviceViewHolder, int position) {

        User user = mUserList.get(position);
        // Checked before isQosDevice, so in this flavour the QoS setting changes only the tap
        // behaviour.
        if (Constant.isRockSpaceFlavour()){
            connectedDeviceViewHolder.mConnectionSpeedTv.setText(mActivity.getString(R.string.blank));
            ConstraintLayout.LayoutParams lp=(ConstraintLayout.LayoutParams)
                                            connectedDeviceViewHolder.mDeviceNameTv.getLayoutParams();

            // A bias of 0.5 centres the name vertically, filling the space left by the hidden time
            // view.
            lp.verticalBias=0.5f;
            connectedDeviceViewHolder.mDeviceNameTv.setLayoutParams(lp);

            connectedDeviceViewHolder.mConnectionTimeTv.setVisibility(View.GONE);
        }
        else if(!isQosDevice) {
            int downSpeed = user.getDownRate();
            // Values above 512 go to speed_mbps as whole Mbps and two digits of the fraction. For
            // example, 2100 gives 2 and "05", and 600 gives 0 and "58". Values of 512 and below go
            // to speed_kbps unchanged.
            if (downSpeed > Constant.KBPS_512) {

                connectedDeviceViewHolder.mConnectionSpeedTv.setText(String.format(mActivity.getResources().
                                getString(R.string.speed_mbps), downSpeed / Constant.MB_IN_KBPS,

                        mNumberFormat.format(downSpeed % Constant.MB_IN_KBPS * 100 / Constant.MB_IN_KBPS)));
            } else
                connectedDeviceViewHolder.mConnectionSpeedTv.setText(String.format(mActivity.getResources().
                        getString(R.string.speed_kbps), downSpeed));

            connectedDeviceViewHolder.mConnectionTimeTv.setText(Utils.getTime(user.getTime()));
        }
        else{
            connectedDeviceViewHolder.mConnectionSpeedTv.setVisibility(View.GONE);
            // In QoS mode the time view shows the IP address instead of a time.
            connectedDeviceViewHolder.mConnectionTimeTv.setText(user.getIpAddress());
        }
        connectedDeviceViewHolder.mDeviceNameTv.setText(Utils.formatString(user.getUserName()));
        // The icon is chosen from the MAC address, the interface name and whether the status
        // differs from Constant.OFFLINE.
        connectedDeviceViewHolder.mStatusIv.setImageResource(MacAddressLookup.getDeviceIcon(user.getMacAddress(),
                user.getInterfaceName(),(user.getStatus()!=Constant.OFFLINE)));

        // The listener is replaced on every bind and captures that bind's user, so a recycled row
        // always opens the user it currently shows.
        connectedDeviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both navigation branches cast mActivity to MainActivity, so the adapter must be
                // created with a MainActivity.
                if (!isQosDevice) {
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("bundle_user",user);
                    // The whole list is passed along as a Serializable, in addition to the tapped
                    // user.
                    bundle.putSerializable("bundle_user_list", mUserList);
                    ((MainActivity)mActivity).getNavigationController().
                            navigate(R.id.action_connected_device_Fragment_to_device_details_fragment,bundle,null,null);
                }
                else {
                    // In QoS mode, tapping an offline user does nothing.
                    if (user.getStatus() != Constant.OFFLINE) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle_user", user);
                        ((MainActivity) mActivity).getNavigationController().
                                navigate(R.id.action_qos_Fragment_to_edit_qos_fragment, bundle, null, null);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }
    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    public class ConnectedDeviceViewHolder extends RecyclerView.ViewHolder{
        TextView mConnectionSpeedTv,mDeviceNameTv,mConnectionTimeTv;
        ImageView mStatusIv;
        private ConnectedDeviceViewHolder(View view){
            super(view);
            mConnectionSpeedTv=view.findViewById(R.id.device_connection_speed_tv);
            mDeviceNameTv=view.findViewById(R.id.device_name_tv);
            mConnectionTimeTv=view.findViewById(R.id.connect_time_tv);
            mStatusIv=view.findViewById(R.id.device_status_iv);
        }
    }
}
