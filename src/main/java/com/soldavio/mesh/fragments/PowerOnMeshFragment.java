/*
 * Shows a power-on prompt with two ways forward, each a navigation action on MainActivity's
 * controller. The next button goes to QR code scanning and a separate text link goes to manual
 * serial entry. The toolbar title is set on every start, and both click handlers skip navigation
 * while the fragment is detached.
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
 * Asks to power on the new node; next opens the QR code scan, the link opens serial entry.
 */
public class PowerOnMeshFragment extends BaseMeshFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.power_on_mesh_screen, container, false);
        // Binding connects both @OnClick handlers to the inflated views; without it neither one
        // responds.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.power_on_mesh_title));
        }
    }

    @OnClick(R.id.power_on_mesh_next_button_tv)
    void onNextSelect() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(
                    R.id.action_power_on_mesh_fragment_to_qrcode_scan_fragment, null, null, null);
        }
    }

    @OnClick(R.id.power_on_mesh_enter_sn_tv)
    void onEnterSN() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(
                    R.id.action_power_on_mesh_fragment_to_enter_sn_fragment, null, null, null);
        }
    }
}
