/*
 * Drives the dashboard's settings tab in a running activity: each test first reaches the dashboard
 * and opens the tab through openSettingsTab(), then taps rows and checks where navigation lands.
 * The first test checks which rows this build shows. It then checks that clearing the cache
 * empties the cache directory while keeping it, and that logging out drops the session, the
 * dashboard back-stack entry and any further session/access calls. The second test walks every row
 * to its screen and back.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.utils.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;

/** The settings tab of the dashboard. */
public class SettingsTest extends AppTestBase {

    /**
     * Every test calls this first; the idle() after the click lets the tab switch run before any
     * row is looked up.
     */
    private void openSettingsTab() {
        launchToDashboard();
        mActivity.findViewById(R.id.dashboard_setting_tab_tv).performClick();
        idle();
    }

    @Test
    public void settingsTabShowsFlavourGroupsClearsCacheAndLogsOut() throws Exception {
        openSettingsTab();
        // Comnect: the RockSpace-hidden rows show, USB storage does not.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.setting_qos_tv).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.setting_usb_storage_tv).getVisibility());

        // Puts one file inside a nested folder and one at the top level, so the clear must remove
        // nested content as well as plain files.
        File sub = new File(app().getCacheDir(), "glide");
        sub.mkdirs();
        Files.write(new File(sub, "img").toPath(), new byte[]{1});
        Files.write(new File(app().getCacheDir(), "a.tmp").toPath(), new byte[]{2});
        mActivity.findViewById(R.id.setting_clear_cache_tv).performClick();
        idle();
        // The directory itself must survive with zero entries. A clear that deleted getCacheDir()
        // without recreating it fails the first check, and one that skipped the nested folder
        // leaves one entry behind.
        assertTrue(app().getCacheDir().isDirectory());
        assertEquals(0, app().getCacheDir().list().length);
        waitForText(app().getString(R.string.setting_cache_cleared));

        // Logout must reach the login screen with a null session id in UserSession and the
        // is_logout_done preference set to true.
        mActivity.findViewById(R.id.settings_logout_tv).performClick();
        waitForDestination(R.id.login_fragment);
        assertNull(UserSession.getInstance(app()).getSessionID());
        assertTrue(MeshSharedPrefUtil.getInstance(app()).getBoolean("is_logout_done", false));
        // The dashboard is gone from the back stack, and the keep-alive stops with the session.
        assertThrows(IllegalArgumentException.class,
                () -> mActivity.getNavigationController().getBackStackEntry(R.id.dashboardFragment));
        // The count is taken after logout, so only calls made during the 121 advanced seconds
        // could raise it; an equal count afterwards shows none were made.
        int accesses = Collections.frequency(sRouter.requestLog(), "session/access");
        advance(Duration.ofSeconds(121));
        assertEquals(accesses, Collections.frequency(sRouter.requestLog(), "session/access"));
    }

    @Test
    public void everySettingsRowOpensItsScreen() {
        openSettingsTab();
        // Each pair is a settings row and the navigation destination its tap must reach.
        int[][] rows = {
                {R.id.setting_wireless_setting_tv, R.id.wireless_settings_fragment},
                {R.id.setting_guest_network_tv, R.id.guest_network_fragment},
                {R.id.setting_internet_setting_tv, R.id.internet_setting_menu_fragment},
                {R.id.setting_add_mesh_tv, R.id.power_on_mesh_fragment},
                {R.id.setting_parental_control_tv, R.id.parental_control_fragment},
                {R.id.setting_qos_tv, R.id.qos_fragment},
                {R.id.setting_port_forwarding_tv, R.id.port_forwarding_fragment},
                {R.id.setting_dhcp_server_tv, R.id.dhcp_server_fragment},
                {R.id.setting_dns_tv, R.id.dns_fragment},
                {R.id.setting_upnp_tv, R.id.upnp_fragment},
                {R.id.led_indicator_tv, R.id.led_indicator_fragment},
                {R.id.setting_time_reboot_tv, R.id.time_reboot_fragment},
                {R.id.setting_fast_roaming_tv, R.id.fast_roaming_fragment},
                {R.id.setting_system_log_tv, R.id.system_log_fragment},
                {R.id.setting_admin_password_tv, R.id.admin_password_fragment},
                {R.id.setting_firmware_upgrade_tv, R.id.firmware_list_fragment},
                {R.id.setting_backup_restore_tv, R.id.backup_restore_fragment},
                {R.id.setting_about_us_tv, R.id.about_us_fragment},
        };
        // Every row is tapped from the dashboard and the loop goes back to the dashboard before
        // the next one; if a screen failed to return, the next row's lookup would not find its
        // view.
        for (int[] row : rows) {
            mActivity.findViewById(row[0]).performClick();
            waitForDestination(row[1]);
            idle();
            // Only the wireless screen is also checked for its from_setting_screen argument, which
            // must be true when it is opened from this tab.
            if (row[1] == R.id.wireless_settings_fragment) {
                assertTrue(mActivity.getNavigationController().getCurrentBackStackEntry().getArguments()
                        .getBoolean("from_setting_screen"));
            }
            mActivity.onBackPressed();
            waitForDestination(R.id.dashboardFragment);
            idle();
        }
    }
}
