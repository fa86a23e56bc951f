/*
 * The adapter is built over mMeshList in onCreateView. The view model is created in
 * onActivityCreated, after injection supplies its factory, and its mesh list is observed against
 * the view's lifecycle. Every update refills that same list in place and then refreshes the
 * adapter, so the list object the adapter was given at construction stays the one that changes.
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
import com.soldavio.mesh.adapter.FirmwareRVAdapter;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.viewmodel.MeshProfileViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the mesh nodes for the firmware upgrade; a row opens the upgrade screen.
 */
public class FirmwareListFragment extends BaseMeshFragment {

    /**
     * Set by configureDagger; configureViewModel reads it right after.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    @BindView(R.id.firmware_list_rv)
    RecyclerView mFirmwareRv;

    /**
     * Refilled in place by updateMeshList and never replaced, so it stays the list the adapter was
     * constructed with.
     */
    private ArrayList<Mesh> mMeshList = new ArrayList<>();
    private FirmwareRVAdapter mFirmwareAdapter;
    private MeshProfileViewModel mMeshProfileViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firmware_list_screen, container, false);
        ButterKnife.bind(this, view);
        // The adapter is created before any view model update can arrive, since onActivityCreated
        // runs after onCreateView.
        mFirmwareAdapter = new FirmwareRVAdapter(getActivity(), mMeshList);
        mFirmwareRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFirmwareRv.setAdapter(mFirmwareAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.firmware_upgrade));
        }
    }

    /**
     * Because injection happens here, BaseMeshFragment.onStart later finds mUserProperty set and
     * does not inject a second time.
     */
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
        // The view model is scoped to this fragment, so the factory creates it only when the
        // fragment has none yet.
        mMeshProfileViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MeshProfileViewModel.class);
        // init runs with the current session ID each time onActivityCreated runs.
        mMeshProfileViewModel.init(mUserSession.getSessionID());
        // The view lifecycle owner removes the observer when the view is destroyed; the next view
        // observes afresh and receives the latest list.
        mMeshProfileViewModel.getMeshList().observe(getViewLifecycleOwner(), meshList -> updateMeshList(meshList));
    }

    private void updateMeshList(List<Mesh> meshList) {
        // Clearing first means the list shows exactly the latest update and never carries old rows
        // next to new ones.
        mMeshList.clear();
        mMeshList.addAll(meshList);
        mFirmwareAdapter.notifyDataSetChanged();
    }
}
