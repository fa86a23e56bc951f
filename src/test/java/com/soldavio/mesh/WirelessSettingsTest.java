/*
 * Exercises the wireless settings form reached from the dashboard's settings tab;
 * openWirelessSettingsRow() only returns once the form has been filled from the router's
 * ssidkey_get reply. Tests fill the four name and key fields with fill() and press next. They then
 * check the router's request log, its stored wireless map and restart count, the phone's
 * configured networks and the screens shown. rejected() is the shared path for invalid input: it
 * waits for the given snackbar, checks that navigation stayed on the form, and lets the snackbar
 * expire so the next case starts clean.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Wi-Fi names and keys, from the settings row, and the checks and decisions they rest on. */
public class WirelessSettingsTest extends AppTestBase {

    @Test
    public void settingsRowSetsWifiJoinsPhoneAndReturnsToSettings() {
        openWirelessSettings();
        assertEquals("MeshHome-5G", text(R.id.comnect_5_wifi_ssid_edit_text));
        assertEquals("meshhome50", text(R.id.comnect_5_wifi_password_edit_text));
        // One tap hides the group under the switch and a second tap shows it again, so the switch
        // is back in its first position before the form is filled.
        click(R.id.comnect_dual_frequency_switch);
        assertEquals(View.GONE, mActivity.findViewById(R.id.comnect_same_frequency_group).getVisibility());
        click(R.id.comnect_dual_frequency_switch);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.comnect_same_frequency_group).getVisibility());

        fill("NewHome", "newhome123", "NewHome-5G", "newhome5g1");
        click(R.id.comnect_wifi_next_button_tv);
        waitForDestination(R.id.wireless_settings_config_fragment);
        // After next, exactly one wifi_restart must reach the router, and the phone must gain a
        // configured network for the new 2.4 GHz name; WifiConfiguration holds both SSID and key
        // in quotes, hence the quoted strings.
        waitFor("wifi_restart", () -> sRouter.wifiRestarts() == 1);
        WifiConfiguration joined = waitForConfiguredNetwork("\"NewHome\"");
        assertEquals("\"newhome123\"", joined.preSharedKey);
        // Leaving the app and coming back sends nothing again; the screen still waits for the phone.
        mController.pause().stop().start().resume();
        idle();
        // Both counts must still be 1 after the lifecycle round trip; a screen that resent on
        // resume would raise either one to 2.
        assertEquals(1, Collections.frequency(sRouter.requestLog(), "wireless/ssidkey_set"));
        assertEquals(1, sRouter.wifiRestarts());

        // The success text only appears once the phone reports being on the network the app
        // configured, and its description must name the new 5 GHz network.
        phoneJoins("NewHome", joined.networkId);
        waitForText(app().getString(R.string.successfully));
        assertTrue(text(R.id.quick_wireless_setting_desc_tv).contains("NewHome-5G"));
        click(R.id.wireless_ok_button_tv);
        waitForDestination(R.id.dashboardFragment);
        assertTrue(mActivity.findViewById(R.id.setting_wireless_setting_tv).isShown());

        // Reopening the row refills the form from the router, so the four saved values showing
        // here proves that ssidkey_set stored all of them.
        openWirelessSettingsRow();
        assertEquals("NewHome", text(R.id.comnect_24_wifi_ssid_edit_text));
        assertEquals("newhome123", text(R.id.comnect_24_wifi_password_edit_text));
        assertEquals("NewHome-5G", text(R.id.comnect_5_wifi_ssid_edit_text));
        assertEquals("newhome5g1", text(R.id.comnect_5_wifi_password_edit_text));
    }

    @Test
    public void namesAndKeysAreCheckedPerBandBeforeAnythingIsSent() {
        openWirelessSettings();
        String name = String.format(app().getString(R.string.enter_correct_wireless_name), 100);
        String nameAscii = app().getString(R.string.enter_correct_wireless_name_pattern);
        String key = app().getString(R.string.enter_correct_wireless_pwd);
        String keyAscii = app().getString(R.string.enter_correct_wireless_pwd_pattern);
        String ok5 = "MeshHome-5G";
        // Each case changes one field of an otherwise valid form. Names of 2 and 101 characters
        // fail, while a 3-character name passes in the same-band case below. Keys of 7 and 64
        // characters fail, while 63 passes there. The ñ cases must give the ASCII-pattern messages
        // rather than the length ones.
        rejected("ab", "meshhome24", ok5, "meshhome50", name);
        rejected("a".repeat(101), "meshhome24", ok5, "meshhome50", name);
        rejected("Casa-ñ", "meshhome24", ok5, "meshhome50", nameAscii);
        rejected("MeshHome", "short7c", ok5, "meshhome50", key);
        rejected("MeshHome", "k".repeat(64), ok5, "meshhome50", key);
        rejected("MeshHome", "clave-ñandú", ok5, "meshhome50", keyAscii);
        rejected("MeshHome", "meshhome24", "5g", "meshhome50", name);
        rejected("MeshHome", "meshhome24", "Casa-5G-ñ", "meshhome50", nameAscii);
        rejected("MeshHome", "meshhome24", ok5, "short", key);
        rejected("MeshHome", "meshhome24", ok5, "ñññññññññ", keyAscii);
        // None of the ten refused forms may have reached the router.
        assertFalse(sRouter.requestLog().contains("wireless/ssidkey_set"));

        // With the same-band switch on, the hidden 5 GHz fields are neither checked nor sent.
        click(R.id.comnect_dual_frequency_switch);
        // The 2.4 GHz values sit on the accepted edges (3-character name, 63-character key), and
        // the 5 GHz values would fail on their own. The router must end up with the 2.4 GHz name
        // and key copied into its 5 GHz fields.
        fill("Hom", "k".repeat(63), "5g", "short");
        click(R.id.comnect_wifi_next_button_tv);
        waitForDestination(R.id.wireless_settings_config_fragment);
        waitFor("ssidkey_set", () -> "Hom".equals(sRouter.getWireless().get("ssid_5g")));
        assertEquals("k".repeat(63), sRouter.getWireless().get("key_5g"));
    }

    @Test
    public void unchangedSettingsSkipRestartAndAnyChangedFieldRestarts() {
        openWirelessSettings();
        // Pressing next on the untouched form still sends ssidkey_set, but with nothing changed no
        // restart follows and no network is added to the phone, yet success is shown.
        click(R.id.comnect_wifi_next_button_tv);
        waitForDestination(R.id.wireless_settings_config_fragment);
        waitForText(app().getString(R.string.successfully));
        assertTrue(sRouter.requestLog().contains("wireless/ssidkey_set"));
        assertEquals(0, sRouter.wifiRestarts());
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
        click(R.id.wireless_ok_button_tv);
        waitForDestination(R.id.dashboardFragment);

        // A key that differs only in case counts as a change.
        openWirelessSettingsRow();
        // Only the 5 GHz key differs from what the router holds, so the restart that follows can
        // only come from that one field.
        fill("MeshHome", "meshhome24", "MeshHome-5G", "MESHhome50");
        click(R.id.comnect_wifi_next_button_tv);
        waitForDestination(R.id.wireless_settings_config_fragment);
        waitFor("wifi_restart", () -> sRouter.wifiRestarts() == 1);
    }

    @Test
    public void refusedWifiRestartShowsTheFailure() {
        openWirelessSettings();
        fill("NewHome", "newhome123", "NewHome-5G", "newhome5g1");
        mActivity.findViewById(R.id.comnect_wifi_next_button_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The router forgets the session once it has the settings, so it refuses the restart.
        for (int i = 0; i < 800 && !sRouter.requestLog().contains("wireless/ssidkey_set"); i++) sleep(25);
        sRouter.reset();
        waitForText(app().getString(R.string.failed_to_set_wireless_settings));
        // The failure text shows, the OK button stays on screen, and the router has counted no
        // restart.
        assertTrue(mActivity.findViewById(R.id.wireless_ok_button_tv).isShown());
        assertEquals(0, sRouter.wifiRestarts());
    }

    private void openWirelessSettings() {
        launchToDashboard();
        click(R.id.dashboard_setting_tab_tv);
        openWirelessSettingsRow();
    }

    private void openWirelessSettingsRow() {
        click(R.id.setting_wireless_setting_tv);
        waitForDestination(R.id.wireless_settings_fragment);
        // The non-empty 2.4 GHz name field is the sign that ssidkey_get has answered; reading the
        // fields earlier would see blanks.
        waitFor("the form filled from ssidkey_get", () -> !text(R.id.comnect_24_wifi_ssid_edit_text).isEmpty());
    }

    private void rejected(String ssid24, String key24, String ssid5, String key5, String snackbar) {
        fill(ssid24, key24, ssid5, key5);
        click(R.id.comnect_wifi_next_button_tv);
        waitForText(snackbar);
        assertEquals(R.id.wireless_settings_fragment, destination());
        // Letting the snackbar expire keeps one case's message from satisfying the next case's
        // waitForText, since several cases share the same message.
        advance(Duration.ofSeconds(5));
        waitFor("the snackbar gone", () -> !shownTexts().contains(snackbar));
    }

    private void fill(String ssid24, String key24, String ssid5, String key5) {
        // Sets text directly on the fields, in the order 2.4 GHz name, 2.4 GHz key, 5 GHz name, 5
        // GHz key, matching the parameters.
        setText(R.id.comnect_24_wifi_ssid_edit_text, ssid24);
        setText(R.id.comnect_24_wifi_password_edit_text, key24);
        setText(R.id.comnect_5_wifi_ssid_edit_text, ssid5);
        setText(R.id.comnect_5_wifi_password_edit_text, key5);
    }

    private WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiConfiguration waitForConfiguredNetwork(String ssid) {
        // Polls until the phone's configured networks include the quoted SSID, then returns the
        // first match so the caller can read its key and network id.
        waitFor("network " + ssid, () -> wifi().getConfiguredNetworks().stream().anyMatch(c -> ssid.equals(c.SSID)));
        return wifi().getConfiguredNetworks().stream().filter(c -> ssid.equals(c.SSID)).findFirst().get();
    }

    /** The phone's Wi-Fi radio associates with the network and tells the system so. */
    private void phoneJoins(String ssid, int networkId) {
        // The network id passed in comes from the configuration the app added, so the connection
        // info points at that exact network before the state-change broadcast goes out.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi()).setConnectionInfo(info);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) mActivity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Every click is followed by idle(), so its effects have run before the next assertion.
        mActivity.findViewById(id).performClick();
        idle();
    }
}
