package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetwork;

/**
 * The application's Wi-Fi watch posts MessageEvent 100; the splash moves on at result 1 and
 * the other screens show or close the not-present dialog through BaseMeshFragment.
 */
public class NetworkEventsTest extends AppTestBase {

    @Test
    public void wifiComingAndGoingMovesSplashOnAndTogglesNotPresentDialog() {
        String notPresent = app().getString(R.string.mesh_network_not_present);
        launch(false, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Wi-Fi lost: the splash passes it by; Wi-Fi up: the splash moves on to the login screen.
        network(false);
        assertFalse(shownTexts().contains(notPresent));
        assertEquals(R.id.splash_fragment, destination());
        network(true);
        waitForDestination(R.id.login_fragment);
        idle();

        // The login screen and a screen without its own handling show the not-present dialog
        // when Wi-Fi goes; the latter closes it when Wi-Fi is back.
        network(false);
        waitForText(notPresent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        signIn();
        waitForDestination(R.id.quick_setup_1_fragment);
        idle();
        assertFalse(shownTexts().contains(notPresent));
        network(false);
        waitForText(notPresent);
        network(true);
        idle();
        assertFalse(shownTexts().contains(notPresent));
    }

    /** What the system does when Wi-Fi comes up or goes: calls the registered network callbacks. */
    static void network(boolean up) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            } else {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        }
    }
}
