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
    private static final String TAB_WIFI = "wifi";
    private static final String TAB_SETTING = "setting";

    @BindView(R.id.dashboard_wifi_tab_tv)
    MeshTextView mWiFiTabTv;

    @BindView(R.id.dashboard_setting_tab_tv)
    MeshTextView mSettingTabTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_screen, container, false);
        ButterKnife.bind(this, view);
        // The child manager keeps the tabs while this screen is on the back stack, so the first
        // tab is only added when there is none yet.
        if (getChildFragmentManager().findFragmentByTag(TAB_WIFI) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.dashboard_container_fl, new WiFiFragment(), TAB_WIFI).commit();
        }
        updateTabs(isSettingShown());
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
        if (isSetting == isSettingShown()) {
            return;
        }
        // Detaching stops the hidden tab, so the dashboard polling ends while settings are shown;
        // the tab stays added, so replies still on their way find it in its host.
        Fragment shown = getChildFragmentManager().findFragmentByTag(isSetting ? TAB_WIFI : TAB_SETTING);
        Fragment next = getChildFragmentManager().findFragmentByTag(isSetting ? TAB_SETTING : TAB_WIFI);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction().detach(shown);
        if (next == null) {
            transaction.add(R.id.dashboard_container_fl, new SettingFragment(), TAB_SETTING);
        } else {
            transaction.attach(next);
        }
        transaction.commit();
        updateTabs(isSetting);
    }

    private boolean isSettingShown() {
        Fragment setting = getChildFragmentManager().findFragmentByTag(TAB_SETTING);
        return setting != null && !setting.isDetached();
    }

    private void updateTabs(boolean isSetting) {
        mWiFiTabTv.setSelected(!isSetting);
        mSettingTabTv.setSelected(isSetting);
    }
}
