/*
 * Shows one node's icon, location, serial and MAC. onCreateView reads the node and the primary
 * flag from the arguments. onStart fills the views every time the screen becomes visible, so a
 * location saved in the editor and held in the static field appears on return. The location label
 * and the editor's starting value both come from getLocation. A null node leaves the views
 * unfilled and the click ignored.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.view.MeshTextView;

/**
 * Shows one mesh node, passed as "bundle_node_details", and opens its location editor.
 */
public class NodeDetailsFragment extends BaseMeshFragment {

    public static final String BUNDLE_NODE_DETAILS = "bundle_node_details";
    /**
     * When this argument is missing the node counts as secondary, which picks the fallback label.
     */
    public static final String BUNDLE_PRIMARY_NODE = "bundle_primary_node";

    /**
     * Set by DeviceLocationFragment after a saved location, cleared by the dashboard before it opens
     * this screen. When set, it replaces the node's location on this screen.
     */
    public static String mUpdatedDeviceLocation;

    @BindView(R.id.node_details_icon_iv)
    ImageView mNodeIconIv;

    @BindView(R.id.node_details_location_tv)
    MeshTextView mNodeLocationTv;

    @BindView(R.id.node_details_serial_tv)
    MeshTextView mNodeSerialTv;

    @BindView(R.id.node_details_mac_tv)
    MeshTextView mNodeMacTv;

    private Mesh mNode;
    private boolean isPrimaryNode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.node_details_screen, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // The node arrives as a Serializable; without arguments mNode stays null.
            mNode = (Mesh) getArguments().getSerializable(BUNDLE_NODE_DETAILS);
            isPrimaryNode = getArguments().getBoolean(BUNDLE_PRIMARY_NODE, false);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.node_details_title));
        }
        // Without a node the toolbar title is still set, but the fields keep their layout
        // defaults.
        if (mNode == null) {
            return;
        }
        String modelName = mMeshSharedPrefUtil.getString("model_name", null);
        mNodeIconIv.setImageResource(Constant.getLargeMeshIcon(modelName, mNode.getMode()));

        String location = getLocation();
        // A null result covers both a missing location and the literal "none", so either one shows
        // the primary or secondary label.
        if (location == null) {
            location = getString(isPrimaryNode ? R.string.primary_node : R.string.secondary_node);
        }
        mNodeLocationTv.setText(location);
        mNodeSerialTv.setText(getString(R.string.node_details_serial, mNode.getSerialNum()));
        mNodeMacTv.setText(getString(R.string.node_details_mac, mNode.getEthAddrL()));
    }

    /**
     * The saved location wins over the node's own; null or "none" means no location.
     */
    private String getLocation() {
        // The static value takes priority whichever node is shown, and the "none" check then
        // applies to whichever value was chosen.
        String location = mUpdatedDeviceLocation != null ? mUpdatedDeviceLocation : mNode.getLocation();
        if (location == null || location.compareToIgnoreCase("none") == 0) {
            return null;
        }
        return location;
    }

    @OnClick(R.id.node_details_location_tv)
    void onLocationSelect() {
        if (getActivity() == null || mNode == null) {
            return;
        }
        // The editor receives the serial to identify the node and the current location, which is
        // null when none is set.
        Bundle bundle = new Bundle();
        bundle.putString(DeviceLocationFragment.BUNDLE_SERIAL_NUMBER, mNode.getSerialNum());
        bundle.putString(DeviceLocationFragment.BUNDLE_DEVICE_LOCATION, getLocation());
        ((MainActivity) getActivity()).getNavigationController().navigate(
                R.id.action_node_details_fragment_to_device_location_fragment, bundle, null, null);
    }
}
