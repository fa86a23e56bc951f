package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshTextView;

/**
 * Destination dashboardFragment: hosts WiFiFragment and SettingFragment as two tabs. The tabs are
 * child fragments, so their navigation actions start from this destination.
 */
public class DashboardFragment extends BaseMeshFragment {

    @BindView(R.id.dashboard_wifi_tab_tv)
    MeshTextView mWiFiTabTv;

    @BindView(R.id.dashboard_setting_tab_tv)
    MeshTextView mSettingTabTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_screen, container, false);
        ButterKnife.bind(this, view);
        // The child manager keeps the last tab while this screen is on the back stack, so the
        // first tab is only added when there is none yet.
        Fragment current = getChildFragmentManager().findFragmentById(R.id.dashboard_container_fl);
        if (current == null) {
            current = new WiFiFragment();
            getChildFragmentManager().beginTransaction().add(R.id.dashboard_container_fl, current, "wifi").commit();
        }
        updateTabs(current instanceof SettingFragment);
        return view;
    }

    @OnClick(R.id.dashboard_wifi_tab_tv)
    void onWiFiTab() {
        showTab(false);
    }

    @OnClick(R.id.dashboard_setting_tab_tv)
    void onSettingTab() {
        showTab(true);
    }

    private void showTab(boolean isSetting) {
        Fragment current = getChildFragmentManager().findFragmentById(R.id.dashboard_container_fl);
        if (isSetting == (current instanceof SettingFragment)) {
            return;
        }
        // Detaching stops the hidden tab, so the dashboard polling ends while settings are shown;
        // it stays attached to its context, so replies still on their way can read its resources.
        String tag = isSetting ? "setting" : "wifi";
        Fragment next = getChildFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().detach(current);
        if (next == null) {
            transaction.add(R.id.dashboard_container_fl, isSetting ? new SettingFragment() : new WiFiFragment(), tag);
        } else {
            transaction.attach(next);
        }
        transaction.commit();
        updateTabs(isSetting);
    }

    private void updateTabs(boolean isSetting) {
        mWiFiTabTv.setSelected(!isSetting);
        mSettingTabTv.setSelected(isSetting);
    }
}
