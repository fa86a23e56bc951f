/*
 * Goes from the dashboard's settings tab to the firmware list and opens the first node's upgrade
 * screen, then checks both outcomes of an upgrade. The success test taps upgrade with no file and
 * then grants storage so the file picker opens. It selects a written image, checks what the router
 * received, and lets progress run to the success text and the login screen. The failure test lets
 * the router forget the session after a first upload, so the second upload is refused. Progress
 * still ends at 99%, with the failure text and the dashboard.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.filepicker.view.FilePickerDialog;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.soldavio.mesh.utils.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Firmware upgrade from the settings firmware row. */
public class FirmwareUpgradeTest extends AppTestBase {

    /**
     * Short readable bytes written as the firmware file; the router's last upload must match them
     * byte for byte.
     */
    private static final byte[] IMAGE = "MESH-FIRMWARE-IMAGE".getBytes();

    /** Dashboard, settings tab, firmware row, first node of the list. */
    private void openUpgradeScreen() {
        launchToDashboard();
        mActivity.findViewById(R.id.dashboard_setting_tab_tv).performClick();
        idle();
        mActivity.findViewById(R.id.setting_firmware_upgrade_tv).performClick();
        waitForDestination(R.id.firmware_list_fragment);
        idle();
        RecyclerView list = mActivity.findViewById(R.id.firmware_list_rv);
        // Both rows are awaited before either is read: the first carries the name Hall, the second
        // the generic secondary-node label, and only the first is opened.
        waitFor("two nodes listed", () -> list.getChildCount() == 2);
        assertEquals("Hall", ((TextView) list.getChildAt(0).findViewById(R.id.firmware_device_name_tv)).getText());
        assertEquals(app().getString(R.string.secondary_node),
                ((TextView) list.getChildAt(1).findViewById(R.id.firmware_device_name_tv)).getText());
        list.getChildAt(0).performClick();
        waitForDestination(R.id.firmware_upgrade_fragment);
        idle();
    }

    private File firmwareFile() throws Exception {
        // Each call writes IMAGE to fw.bin in the files directory, truncating any earlier copy,
        // and returns the file.
        File file = new File(app().getFilesDir(), "fw.bin");
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    private void tapUpgrade() {
        mActivity.findViewById(R.id.upgrade_button).performClick();
        idle();
    }

    /** Lets the progress count on until the screen reports its result and leaves. */
    private void runProgressToResult(int message) {
        TextView percentage = mActivity.findViewById(R.id.update_percentage_tv);
        // Each pass moves the main looper clock 100 ms and runs what is due; the loop ends once
        // the screen navigates away, or after 1000 passes (100 s of clock).
        for (int i = 0; i < 1000 && destination() == R.id.firmware_upgrade_fragment; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The last percentage shown before leaving is 99%, whether the result is success or
        // failure.
        assertEquals("99%", percentage.getText().toString());
        waitForText(app().getString(message));
    }

    @Test
    public void firmwareRowPicksUploadsAndUpgrades() throws Exception {
        openUpgradeScreen();
        waitForText(app().getString(R.string.firmware_version_build, "V1.0.3(2611)"));

        tapUpgrade();
        // With the path field empty, the tap shows only the missing-file message and uploads
        // nothing.
        waitForText(app().getString(R.string.fw_file_no_exist));
        assertNull(sRouter.lastUpload());

        // Touching the path field asks for storage first; once granted, the picker opens.
        TextView path = mActivity.findViewById(R.id.firmware_file_path_et);
        long now = SystemClock.uptimeMillis();
        path.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow grants both storage permissions and the activity's result callback is then
        // called by hand, so the screen goes on to open the picker.
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        File file = firmwareFile();
        // The picker's selection listener is read from its callbacks field and called with the
        // file path, as a user choosing the file would.
        DialogSelectionListener listener = ReflectionHelpers.getField(picker, "callbacks");
        listener.onSelectedFilePaths(new String[]{file.getPath()});
        picker.dismiss();
        assertEquals(file.getPath(), path.getText().toString());

        tapUpgrade();
        waitFor("upgrade start", () -> sRouter.upgradeStarts() == 1);
        // The upload asks for /var/image as its target, while fileName is just the file's own
        // name, not its full path.
        assertEquals("/var/image", sRouter.lastUpload().targetPath());
        assertEquals("fw.bin", sRouter.lastUpload().fileName());
        assertEquals(UserSession.getInstance(app()).getSessionID(), sRouter.lastUpload().sessionId());
        assertArrayEquals(IMAGE, sRouter.lastUpload().data());
        waitForText(app().getString(R.string.applying_update));

        // Eight seconds of clock, ten steps of 800 ms, must bring the shown progress to 10%.
        advance(Duration.ofMillis(800 * 10));
        waitForText("10%");
        runProgressToResult(R.string.device_upgrade_successfully);
        waitForDestination(R.id.login_fragment);
    }

    @Test
    public void refusedUploadEndsAsFailureAtNinetyNinePercent() throws Exception {
        openUpgradeScreen();
        ((TextView) mActivity.findViewById(R.id.firmware_file_path_et)).setText(firmwareFile().getPath());
        // A first attempt uploads the file; the user leaves the app and comes back to the screen.
        tapUpgrade();
        waitFor("upgrade start", () -> sRouter.upgradeStarts() == 1);
        mController.pause().stop().start().resume();
        idle();
        // The router has forgotten the session, so it refuses the upload (403).
        sRouter.reset();
        tapUpgrade();
        // reset() also clears the router's counts, so after the refused attempt lastUpload is null
        // and upgradeStarts is 0; the upload entry in the request log is the only sign of that
        // attempt.
        waitFor("upload refused", () -> sRouter.requestLog().contains("cgi-bin/cgi-upload"));
        runProgressToResult(R.string.device_upgrade_failed);
        assertEquals(R.id.dashboardFragment, destination());
        assertNull(sRouter.lastUpload());
        assertEquals(0, sRouter.upgradeStarts());
    }
}
