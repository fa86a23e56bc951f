/*
 * Shows the dashboard's settings tab as a list of rows. Most rows are bound to handlers that call
 * navigate with a dashboard action id, and three rows act locally. On each start it hides the
 * toolbar and shows or hides row groups by build flavour; the wireless and guest-network rows also
 * pick their destination by flavour. Clear cache deletes the contents of the app cache directory
 * and confirms with a snackbar. Logout drops the session id, records the logout in shared
 * preferences and replaces the back stack with the login screen.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.navigation.NavOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshTextView;

import java.io.File;

/**
 * Settings tab of the dashboard. Every row opens its screen through an action of the dashboard
 * destination, which hosts this fragment.
 */
public class SettingFragment extends BaseMeshFragment {

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @BindView(R.id.led_indicator_tv)
    MeshTextView mLedIndicatorTv;

    @BindView(R.id.setting_port_forwarding_tv)
    MeshTextView mPortMappingTv;

    @BindView(R.id.setting_rock_space_group)
    Group mRockSpaceGroup;

    @BindView(R.id.setting_usb_storage_group)
    Group mUsbStorageGroup;

    @BindView(R.id.setting_admin_password_tv)
    MeshTextView mChangePasswordTv;

    @BindView(R.id.setting_parental_control_tv)
    MeshTextView mParentalControlTv;

    @BindView(R.id.setting_qos_tv)
    MeshTextView mQosTv;

    @BindView(R.id.setting_system_log_tv)
    MeshTextView mSystemLogTv;

    @BindView(R.id.setting_time_reboot_tv)
    MeshTextView mTimeRebootTv;

    @BindView(R.id.setting_fast_roaming_tv)
    MeshTextView mFastRoamingTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_screen, container, false);
        // Binding must follow inflation so the group fields and every @OnClick row handler below
        // attach to this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).hideToolBar();
        }
        // The RockSpace group holds the rows that flavour's router does not offer; USB storage
        // is offered by neither the Comnect nor the RockSpace router.
        mRockSpaceGroup.setVisibility(Constant.isRockSpaceFlavour() ? View.GONE : View.VISIBLE);
        // Comnect keeps the RockSpace rows but loses USB storage; any other flavour except
        // RockSpace shows both groups.
        mUsbStorageGroup.setVisibility(Constant.isComnectFlavour() || Constant.isRockSpaceFlavour() ?
                View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.led_indicator_tv)
    void onLEDIndicator() {
        navigate(R.id.action_dashboardFragment_to_led_indicator_fragment, null);
    }

    @OnClick(R.id.setting_port_forwarding_tv)
    void onPortForwardingSelect() {
        navigate(R.id.action_dashboardFragment_to_port_forwarding_fragment, null);
    }

    @OnClick(R.id.setting_admin_password_tv)
    void onAdminPasswordSelect() {
        navigate(R.id.action_dashboardFragment_to_admin_password_fragment, null);
    }

    @OnClick(R.id.setting_parental_control_tv)
    void onParentalControlSelect() {
        navigate(R.id.action_dashboardFragment_to_parental_control_fragment, null);
    }

    @OnClick(R.id.setting_qos_tv)
    void onQosSSelect() {
        navigate(R.id.action_dashboardFragment_to_qos_fragment, null);
    }

    @OnClick(R.id.setting_system_log_tv)
    void onSystemLogSelect() {
        navigate(R.id.action_dashboardFragment_to_system_log_fragment, null);
    }

    @OnClick(R.id.setting_time_reboot_tv)
    void onTimeRebootSelect() {
        navigate(R.id.action_dashboardFragment_to_time_reboot_fragment, null);
    }

    @OnClick(R.id.setting_fast_roaming_tv)
    void onFastRoamingSelect() {
        navigate(R.id.action_dashboardFragment_to_fast_roaming_fragment, null);
    }

    @OnClick(R.id.setting_wireless_setting_tv)
    void onWirelessSettingSelect() {
        // RockSpace goes to its own wireless screen with no arguments. The other flavours reach
        // the shared wireless screen with from_setting_screen set, the flag the quick-setup path
        // leaves out.
        if (Constant.isRockSpaceFlavour()) {
            navigate(R.id.action_dashboardFragment_to_rock_space_wireless_setting_fragment, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_setting_screen", true);
            navigate(R.id.action_dashboardFragment_to_wireless_settings_fragment, bundle);
        }
    }

    @OnClick(R.id.setting_guest_network_tv)
    void onGuestNetworkSelect() {
        // The guest network row uses the same flavour split and passes no arguments either way.
        navigate(Constant.isRockSpaceFlavour() ? R.id.action_dashboardFragment_to_rock_space_guest_network_fragment :
                R.id.action_dashboardFragment_to_guest_network_fragment, null);
    }

    @OnClick(R.id.setting_internet_setting_tv)
    void onInternetSettingSelect() {
        navigate(R.id.action_dashboardFragment_to_internet_setting_menu_fragment, null);
    }

    @OnClick(R.id.setting_add_mesh_tv)
    void onAddMeshSelect() {
        // From settings, adding a node goes straight to the power-on screen rather than through
        // the how-to page.
        navigate(R.id.action_dashboardFragment_to_power_on_mesh_fragment, null);
    }

    @OnClick(R.id.setting_upnp_tv)
    void onUPNPSelect() {
        navigate(R.id.action_dashboardFragment_to_upnp_fragment, null);
    }

    @OnClick(R.id.setting_dhcp_server_tv)
    void onDhcpServerSelect() {
        navigate(R.id.action_dashboardFragment_to_dhcp_server_fragment, null);
    }

    @OnClick(R.id.setting_dns_tv)
    void onDNSSelect() {
        navigate(R.id.action_dashboardFragment_to_dns_fragment, null);
    }

    @OnClick(R.id.setting_firmware_upgrade_tv)
    void onFirmwareSelect() {
        navigate(R.id.action_dashboardFragment_to_firmware_list_fragment, null);
    }

    @OnClick(R.id.setting_usb_storage_tv)
    void onUsbStorage() {
        navigate(R.id.action_dashboardFragment_to_usb_storage_fragment, null);
    }

    @OnClick(R.id.setting_backup_restore_tv)
    void onBackupSelect() {
        navigate(R.id.action_dashboardFragment_to_backup_restore_fragment, null);
    }

    @OnClick(R.id.setting_about_us_tv)
    void onAboutUsSelect() {
        navigate(R.id.action_dashboardFragment_to_about_us_fragment, null);
    }

    @OnClick(R.id.setting_clear_cache_tv)
    void onClearCacheSelect() {
        // Without a context there is no cache directory to clear, so the tap is ignored and no
        // snackbar shows.
        if (getContext() == null) return;
        // Only the contents are removed; the cache directory itself stays for later writes.
        deleteContent(getContext().getCacheDir());
        MethodUtils.showSnackBar(mContext, false, mRootLayout, getString(R.string.setting_cache_cleared), null, null);
    }

    /**
     * Ends the session here (the router's session simply expires), marks the logout and opens the
     * login screen with the back stack cleared.
     */
    @OnClick(R.id.settings_logout_tv)
    void onLogout() {
        MeshLog.d(SettingFragment.class.getSimpleName(), "Logout");
        // The session id and the logout flag are both written before the activity check, so they
        // take effect even when navigation is skipped.
        mUserSession.setSessionID(null);
        mMeshSharedPrefUtil.putBoolean("is_logout_done", true);
        if (getActivity() != null) {
            // Popping up to and including dashboardFragment takes the dashboard off the back
            // stack, so pressing back on the login screen does not return to it.
            NavOptions navOptions = new NavOptions.Builder()
                    .setPopUpTo(R.id.dashboardFragment, true)
                    .build();
            ((MainActivity) getActivity()).getNavigationController().navigate(
                    R.id.action_dashboardFragment_to_login_fragment, null, navOptions, null);
        }
    }

    /**
     * Every row handler uses this method; it passes no NavOptions or extras, so each screen is
     * pushed on top of the dashboard.
     */
    private void navigate(int actionId, Bundle bundle) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(actionId, bundle, null, null);
        }
    }

    /**
     * Deletes everything inside dir, keeping dir itself.
     */
    private void deleteContent(File dir) {
        // listFiles returns null when dir is not a readable directory, and that ends the recursion
        // without error.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            if (file.isDirectory()) {
                deleteContent(file);
            }
            // The delete result is ignored, so a file that cannot be removed simply stays.
            file.delete();
        }
    }
}
