/*
 * Shows a fixed instruction screen inflated from a layout and sets the toolbar title on every
 * start. Tapping the next button moves forward through a navigation action on the activity's
 * controller. Both the start path and the click path cast the host to MainActivity, so this
 * fragment must be hosted by one.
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
 * Explains how to add another mesh node; next opens the power-on screen.
 */
public class HowAddOtherMeshFragment extends BaseMeshFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.how_add_other_mesh_screen, container, false);
        // Binding attaches the @OnClick handler below to the inflated next button; without it the
        // button does nothing.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.how_add_other_mesh_title));
        }
    }

    @OnClick(R.id.how_add_other_mesh_next_button_tv)
    void onNextSelect() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(
                    R.id.action_how_to_add_other_mesh_fragment_to_power_on_mesh_fragment, null, null, null);
        }
    }
}
