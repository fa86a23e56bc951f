/*
 * Each of the three rows sends a different navigation action through MainActivity's navigation
 * controller, and the toolbar title is set again every time the screen starts.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;

/**
 * Backup and restore menu: backup, restore and factory restore rows.
 */
public class BackupRestoreFragment extends BaseMeshFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here; ButterKnife then wires the row click handlers to
        // this instance.
        View view = inflater.inflate(R.layout.backup_restore_screen, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        // The base call injects the screen if needed and registers it on the bus before the
        // toolbar is set.
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.backup_restore_title));
        }
    }

    @OnClick(R.id.backup_restore_backup_tv)
    void onBackupSelect() {
        navigate(R.id.action_backup_restore_fragment_to_backup_fragment);
    }

    @OnClick(R.id.backup_restore_restore_tv)
    void onRestoreSelect() {
        navigate(R.id.action_backup_restore_fragment_to_restore_fragment);
    }

    @OnClick(R.id.backup_restore_factory_restore_tv)
    void onFactoryRestoreSelect() {
        navigate(R.id.action_backup_restore_fragment_to_factory_restore_fragment);
    }

    /**
     * Does nothing once the screen has no activity; otherwise it navigates with no arguments,
     * options or extras, and each action must start from this destination in the graph.
     */
    private void navigate(int actionId) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(actionId, null, null, null);
        }
    }
}
