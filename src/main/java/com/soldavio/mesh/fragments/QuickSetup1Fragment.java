/*
 * Shows the first quick-setup page with the toolbar hidden, and hides it again on every start so
 * it stays hidden after returning from a screen that showed it. The next button navigates with no
 * bundle. That is what separates this path from the settings tab, which passes from_setting_screen
 * as true.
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
 * First quick-setup screen; next opens the wireless settings on the quick-setup path (no
 * "from_setting_screen" argument).
 */
public class QuickSetup1Fragment extends BaseMeshFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_setup_1_screen, container, false);
        // Binding hooks up the next button's click handler.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideToolBar();
        }
    }

    @OnClick(R.id.quick_setup_1_next_button_tv)
    void onNextSelect() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(
                    R.id.action_quick_setup_1_fragment_to_wireless_settings_fragment, null, null, null);
        }
    }
}
