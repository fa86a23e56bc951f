/*
 * Signs in and goes from the first quick-setup screen to the Wi-Fi form, waits for the 2.4 GHz
 * SSID filled in from the router, and submits it. The router then records quick setup as done with
 * no wifi_restart request. The OK button leads through the add-mesh and power-on screens to the QR
 * scan screen.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** Quick setup after the first sign-in leads through the Wi-Fi settings to the scan screen. */
public class QuickSetupTest extends AppTestBase {

    @Test
    public void quickSetupSetsWifiReportsDoneAndLeadsToScanScreen() {
        launch();
        signIn();
        waitForDestination(R.id.quick_setup_1_fragment);
        click(R.id.quick_setup_1_next_button_tv);
        waitForDestination(R.id.wireless_settings_fragment);
        TextView ssid24 = mActivity.findViewById(R.id.comnect_24_wifi_ssid_edit_text);
        waitFor("the form filled from ssidkey_get", () -> "MeshHome".equals(ssid24.getText().toString()));
        // On the quick-setup path each band starts with its own fields.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.comnect_same_frequency_group).getVisibility());

        click(R.id.comnect_wifi_next_button_tv);
        waitForDestination(R.id.wireless_settings_config_fragment);
        // The router's quick state turning "1" shows that common/quick_setup arrived; the request
        // is then checked by name in the log.
        waitFor("quick setup done", () -> "1".equals(sRouter.getQuickState()));
        assertTrue(sRouter.requestLog().contains("common/quick_setup"));
        waitForText(app().getString(R.string.successfully));
        assertFalse(sRouter.requestLog().contains("wireless/wifi_restart"));

        click(R.id.wireless_ok_button_tv);
        waitForDestination(R.id.how_to_add_other_mesh_fragment);
        click(R.id.how_add_other_mesh_next_button_tv);
        waitForDestination(R.id.power_on_mesh_fragment);
        click(R.id.power_on_mesh_next_button_tv);
        waitForDestination(R.id.qrcode_scan_fragment);
    }

    /**
     * idle() after the click lets the navigation it starts run before the caller's next wait.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }
}
