/*
 * Covers two splash paths. With the Wi-Fi dialog shown, the positive button enables Wi-Fi and
 * keeps the splash screen, while the negative button finishes the activity. A denied fine-location
 * request must still let the app move on to login. wifiDialog() both fetches the latest alert
 * dialog and checks that it is showing the Wi-Fi-disabled message.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash routing with Wi-Fi off and with location denied. */
public class SplashTest extends AppTestBase {

    @Test
    public void wifiOffDialogTurnsWifiOnOrCancelClosesTheActivity() {
        launch(false, true);
        AlertDialog dialog = wifiDialog();
        // The dialog must not be cancelable, so only its two buttons can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(R.id.splash_fragment, destination());

        // The negative path needs a fresh launch, since the first dialog was already dismissed by
        // the positive button.
        closeActivity();
        launch(false, true);
        wifiDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void locationDeniedStillReachesLogin() {
        launch(true, false);
        // Fine location must have been requested before any answer arrives, and navigation must
        // still be on the splash screen while it waits.
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertEquals(R.id.splash_fragment, destination());
        // Feeds the denial back with the request's own code and permission list, as the system
        // would deliver it.
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        waitForDestination(R.id.login_fragment);
    }

    private AlertDialog wifiDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.wifi_is_disabled_please_turn_on_wifi), shadowOf(dialog).getMessage());
        return dialog;
    }
}
