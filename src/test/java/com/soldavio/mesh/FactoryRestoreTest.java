/*
 * Goes from the settings tab to the backup/restore screen and then to the factory restore screen,
 * taps restore and confirms in the bottom dialog. It checks that the dialog closes and the loader
 * with its tip replaces the button. The router's reply then leads through the main screen to
 * sign-in, and the router's log and quick state show that the reset arrived.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Factory restore from the backup/restore menu. */
public class FactoryRestoreTest extends AppTestBase {

    @Test
    public void factoryRestoreRowResetsRouterAndReturnsToMainScreen() {
        launchToDashboard();
        mActivity.findViewById(R.id.dashboard_setting_tab_tv).performClick();
        idle();
        mActivity.findViewById(R.id.setting_backup_restore_tv).performClick();
        waitForDestination(R.id.backup_restore_fragment);
        idle();
        mActivity.findViewById(R.id.backup_restore_factory_restore_tv).performClick();
        waitForDestination(R.id.factory_restore_fragment);
        idle();

        // The confirmation dialog is first found by its text, then taken as the latest dialog so
        // its button can be clicked.
        mActivity.findViewById(R.id.factory_restore_button_tv).performClick();
        idle();
        waitForText(app().getString(R.string.mesh_restore_factory_setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bottom_dialog_button_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.factory_restore_loader).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.factory_restore_button_tv).getVisibility());
        assertEquals(app().getString(R.string.factory_restore_loader_tip),
                ((TextView) mActivity.findViewById(R.id.loader_tip_tv)).getText().toString());

        // The reply leads to the main screen, which goes on to sign-in; the router is as new.
        waitForDestination(R.id.login_fragment);
        assertTrue(sRouter.requestLog().contains("common/mesh_reset"));
        // Quick state "0" means quick setup is not done, the opposite of the "1" that LoginTest
        // sets to reach the dashboard.
        assertEquals("0", sRouter.getQuickState());
    }
}
