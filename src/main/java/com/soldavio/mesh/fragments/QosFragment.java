/*
 * Fills a RecyclerView of connected devices from the user view model's live list. onCreateView
 * builds the adapter over mUserList, and onActivityCreated injects the factory and subscribes.
 * Each update refills the list in place and notifies the adapter. Unlike the mesh list screen,
 * onStart only sets the title and requests no refetch.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.adapter.ConnectedDeviceAdapter;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.viewmodel.UserProfileViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * QoS device list: the connected devices in the adapter's QoS mode; an online row opens its QoS
 * editor.
 */
public class QosFragment extends BaseMeshFragment {

    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    @BindView(R.id.qos_device_rv)
    RecyclerView mDeviceRv;

    /**
     * Changed only through updateUserList and never reassigned.
     */
    private ArrayList<User> mUserList = new ArrayList<>();
    private ConnectedDeviceAdapter mDeviceAdapter;
    private UserProfileViewModel mUserViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qos_screen, container, false);
        ButterKnife.bind(this, view);
        // true selects the adapter's QoS mode; MeshListFragment passes false here.
        mDeviceAdapter = new ConnectedDeviceAdapter(getActivity(), mUserList, true);
        mDeviceRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDeviceRv.setAdapter(mDeviceAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.qos_title));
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
        mUserViewModel = ViewModelProviders.of(this, mViewModelFactory).get(UserProfileViewModel.class);
        mUserViewModel.init(mUserSession.getSessionID());
        // The observer is tied to the view's lifecycle, so the subscription ends with the view and
        // a recreated view subscribes afresh.
        mUserViewModel.getAllUser().observe(getViewLifecycleOwner(), users -> updateUserList(users));
    }

    private void updateUserList(List<User> users) {
        mUserList.clear();
        // A null list empties the rows instead of leaving stale ones behind.
        if (users != null) {
            mUserList.addAll(users);
        }
        mDeviceAdapter.notifyDataSetChanged();
    }
}
