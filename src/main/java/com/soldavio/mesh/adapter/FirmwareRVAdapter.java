/*
 * Lists mesh nodes in a RecyclerView for the firmware screen. Row 0 is the primary node and every
 * other row is a secondary node; each takes that default label when its location is null or
 * "none". The icon comes from the model name, read once from preferences, and the node's mode. The
 * MAC field is blanked on the same null or "none" rule. Tapping any row opens the firmware upgrade
 * screen.
 */
package com.soldavio.mesh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshSharedPrefUtil;

import java.util.ArrayList;

public class FirmwareRVAdapter extends RecyclerView.Adapter<FirmwareRVAdapter.FirmwareInner> {
    private Activity mActivity;
    private ArrayList<Mesh> mMeshList;
    /**
     * Read once in the constructor from the "model_name" preference, and null if the preference is
     * unset. Later changes to the preference are not seen by this adapter.
     */
    private String mModelName;

    public FirmwareRVAdapter(Activity activity, ArrayList<Mesh> meshList){
        this.mActivity=activity;
        this.mMeshList=meshList;
        MeshSharedPrefUtil pref=MeshSharedPrefUtil.getInstance(mActivity);
        mModelName= pref.getString("model_name", null);
    }
    @NonNull
    @Override
    public FirmwareInner onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(mActivity).inflate(R.layout.item_firmware_list,null,false);
        RecyclerView.LayoutParams lp= new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new FirmwareInner(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FirmwareInner firmwareInner, int position) {
        String location;
        // Position decides the default label: index 0 gets primary_node and every later index gets
        // secondary_node.
        if(position==0) {
            location = mMeshList.get(position).getLocation();
            // The null check comes first so compareToIgnoreCase is never called on null. "none"
            // matches in any letter case.
            if(location==null|| location.compareToIgnoreCase("none") ==0)
                location=mActivity.getResources().getString(R.string.primary_node);
            firmwareInner.mDeviceNameTv.setText(location);
        }
        else{
            location = mMeshList.get(position).getLocation();
            if (location==null||location.compareToIgnoreCase("none")==0)
                location=mActivity.getResources().getString(R.string.secondary_node);
            firmwareInner.mDeviceNameTv.setText(location);
        }
        firmwareInner.mDeviceIv.setImageResource(Constant.getMeshIcon(mModelName, mMeshList.get(position).getMode(),false));
        String macAddress=mMeshList.get(position).getEthAddrL();
        // The same rule applies to the address: a null or "none" value shows the blank string.
        if(macAddress==null || macAddress.compareToIgnoreCase("none")==0)
            macAddress=mActivity.getResources().getString(R.string.blank);
        firmwareInner.mDeviceMacTv.setText(macAddress);
        // Every row navigates to the same destination with a null bundle, so the upgrade screen is
        // not told which node was tapped.
        firmwareInner.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mActivity).getNavigationController().navigate(
                        R.id.action_firmware_fragment_to_firmware_upgrade_fragment,null,null,null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMeshList.size();
    }

    public class FirmwareInner extends RecyclerView.ViewHolder{
        TextView mDeviceNameTv,mDeviceMacTv;
        ImageView mDeviceIv;
        private FirmwareInner(View view){
            super(view);
            mDeviceNameTv=view.findViewById(R.id.firmware_device_name_tv);
            mDeviceIv=view.findViewById(R.id.firmware_device_icon_iv);
            mDeviceMacTv=view.findViewById(R.id.mesh_mac_tv);
        }
    }
}
