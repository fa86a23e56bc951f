/*
 * Builds a device list from the user view model's live list and can add a list of mesh node rows
 * from a second view model. onCreateView reads the argument and creates the adapter over
 * mUserList. onActivityCreated then injects the factory and subscribes, and each update refills
 * mUserList in place or rebuilds the node rows. onStart sets the title and asks the user view
 * model to refetch.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.adapter.ConnectedDeviceAdapter;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.viewmodel.MeshProfileViewModel;
import com.soldavio.mesh.sdk.viewmodel.UserProfileViewModel;
import com.soldavio.mesh.utils.Constant;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the connected devices stored by the user list; with "show_mesh_list_details" true the mesh
 * nodes are listed above them.
 */
public class MeshListFragment extends BaseMeshFragment {

    /**
     * If the arguments or this key are missing, the node list stays hidden and the title reads as
     * connected devices.
     */
    public static final String BUNDLE_SHOW_MESH_LIST_DETAILS = "show_mesh_list_details";

    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    @BindView(R.id.mesh_list_node_ll)
    LinearLayout mNodeListLl;

    @BindView(R.id.mesh_list_device_rv)
    RecyclerView mDeviceRv;

    /**
     * Set once in onCreateView, this flag decides the title, the node list visibility and whether
     * the mesh view model is subscribed at all.
     */
    private boolean isShowMeshListDetails = false;
    /**
     * This list is handed to the adapter at creation. updateUserList refills the same instance
     * instead of reassigning it, then notifies the adapter.
     */
    private ArrayList<User> mUserList = new ArrayList<>();
    private ConnectedDeviceAdapter mDeviceAdapter;
    private UserProfileViewModel mUserViewModel;
    private MeshProfileViewModel mMeshProfileViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mesh_list_screen, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            isShowMeshListDetails = getArguments().getBoolean(BUNDLE_SHOW_MESH_LIST_DETAILS, false);
        }
        // GONE rather than INVISIBLE, so the device list takes up the freed space when details are
        // off.
        mNodeListLl.setVisibility(isShowMeshListDetails ? View.VISIBLE : View.GONE);
        mDeviceAdapter = new ConnectedDeviceAdapter(getActivity(), mUserList, false);
        mDeviceRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeviceRv.setAdapter(mDeviceAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(isShowMeshListDetails ?
                    R.string.mesh_list : R.string.connected_devices));
        }
        // Refetches the list, so a name changed on the device screens shows up on return.
        if (mUserViewModel != null) {
            mUserViewModel.refreshUser(mUserSession.getSessionID());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come first, because configureViewModel reads mViewModelFactory.
        configureDagger();
        configureViewModel();
    }

    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes but is not shared with other screens.
        mUserViewModel = ViewModelProviders.of(this, mViewModelFactory).get(UserProfileViewModel.class);
        mUserViewModel.init(mUserSession.getSessionID());
        // The observer is tied to the view's lifecycle, so it is removed when the view is
        // destroyed and a recreated view subscribes afresh.
        mUserViewModel.getAllUser().observe(getViewLifecycleOwner(), users -> updateUserList(users));

        // The mesh view model is only created when details are shown, so mMeshProfileViewModel
        // stays null on the plain connected-devices screen.
        if (isShowMeshListDetails) {
            mMeshProfileViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MeshProfileViewModel.class);
            mMeshProfileViewModel.init(mUserSession.getSessionID());
            mMeshProfileViewModel.getMeshList().observe(getViewLifecycleOwner(), meshList -> updateMeshList(meshList));
        }
    }

    private void updateUserList(List<User> users) {
        mUserList.clear();
        // A null list from the view model empties the rows instead of leaving stale ones.
        if (users != null) {
            mUserList.addAll(users);
        }
        mDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * One row per node: icon by model, name by location (or the primary/secondary label when
     * none is set) and MAC address.
     */
    private void updateMeshList(List<Mesh> meshList) {
        // Rows are inflated from the activity, so the rebuild is skipped while the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        // The model name comes from shared preferences with a default of null. It chooses the icon
        // together with each node's mode and role.
        String modelName = mMeshSharedPrefUtil.getString("model_name", null);
        // Clearing first makes each update rebuild the rows from scratch instead of appending
        // duplicates.
        mNodeListLl.removeAllViews();
        for (Mesh mesh : meshList) {
            boolean isPrimary = mesh.getRole() == 1;
            // attachToRoot is false so the row takes its layout params from mNodeListLl and is
            // added explicitly further down.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_firmware_list, mNodeListLl, false);
            String location = mesh.getLocation();
            // A null location, or "none" in any case such as "NONE", falls back to the primary or
            // secondary label.
            if (location == null || location.compareToIgnoreCase("none") == 0) {
                location = getString(isPrimary ? R.string.primary_node : R.string.secondary_node);
            }
            ((TextView) row.findViewById(R.id.firmware_device_name_tv)).setText(location);
            ((ImageView) row.findViewById(R.id.firmware_device_icon_iv)).setImageResource(
                    Constant.getMeshIcon(modelName, mesh.getMode(), isPrimary));
            String macAddress = mesh.getEthAddrL();
            // The MAC gets the same "none" check; a missing MAC shows the blank string resource.
            if (macAddress == null || macAddress.compareToIgnoreCase("none") == 0) {
                macAddress = getString(R.string.blank);
            }
            ((TextView) row.findViewById(R.id.mesh_mac_tv)).setText(macAddress);
            mNodeListLl.addView(row);
        }
    }
}
