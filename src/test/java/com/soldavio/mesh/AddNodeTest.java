/*
 * Robolectric UI tests of the add-node flow. They check the result against sRouter: which RPC
 * calls it received, in which order, and which nodes it holds afterwards. Each test reaches the
 * power-on screen through openPowerOnScreen. It then enters a serial, either typed or as a decoded
 * QR result handed to QRCodeScanFragment. The checks assume the router starts with two mesh nodes,
 * MSN0002SATL among them. They also assume it accepts NEAR_SERIAL and rejects MSN0099GONE.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.soldavio.mesh.fragments.QRCodeScanFragment;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.viewmodel.MeshProfileViewModel;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** A node joins the mesh by its typed or scanned serial, from the settings add-node row. */
public class AddNodeTest extends AppTestBase {

    /** A node the stand-in router sees nearby and may join. */
    private static final String NEAR_SERIAL = "MSN0003NEAR";

    @Test
    public void typedSerialJoinsNodeAndDashboardShowsIt() {
        openPowerOnScreen();
        click(R.id.power_on_mesh_enter_sn_tv);
        waitForDestination(R.id.enter_sn_fragment);
        submitSerial(NEAR_SERIAL);
        waitForDestination(R.id.dashboardFragment);
        // addCalls keeps only the two add-node methods, so this proves both were sent once each
        // and in this order.
        assertEquals(List.of("mesh/mesh_unregister_node_get", "mesh/mesh_set"), addCalls());
        waitForText(app().getString(R.string.mesh_is_added_succesfully));
        // The Wi-Fi tab is opened before counting, and the wait passes only when node_display_fl
        // holds exactly 3 children.
        click(R.id.dashboard_wifi_tab_tv);
        waitFor("the new node on the dashboard", () -> ((ViewGroup) mActivity.findViewById(R.id.node_display_fl)).getChildCount() == 3);
    }

    @Test
    public void serialChecksSendNothingAndUnknownSerialIsInvalid() {
        openPowerOnScreen();
        click(R.id.power_on_mesh_enter_sn_tv);
        waitForDestination(R.id.enter_sn_fragment);
        // A two-character serial is rejected on the screen itself, and nothing is sent.
        submitSerial("ab");
        waitForText(app().getString(R.string.enter_valid_sn_number));
        // Waits until the screen's view model holds both stored nodes before submitting a serial
        // that is already among them.
        waitFor("the mesh list on the serial screen", () -> {
            List<Mesh> nodes = new ViewModelProvider(screen()).get(MeshProfileViewModel.class).getMeshList().getValue();
            return nodes != null && nodes.size() == 2;
        });
        // The lower-case form of an existing serial is still reported as already present.
        submitSerial("msn0002satl");
        waitForText(app().getString(R.string.mesh_already_present));
        // Neither rejected serial produced an add-node call, and the screen stayed on serial
        // entry.
        assertEquals(List.of(), addCalls());
        assertEquals(R.id.enter_sn_fragment, destination());

        // An unknown serial passes the local checks, so both calls are sent. The failure shows
        // only after the dashboard is back, and the router still has two nodes.
        submitSerial("MSN0099GONE");
        waitForDestination(R.id.dashboardFragment);
        waitForText(app().getString(R.string.mesh_invalid_serial_number));
        assertEquals(List.of("mesh/mesh_unregister_node_get", "mesh/mesh_set"), addCalls());
        assertEquals(2, sRouter.getMeshNodes().size());
    }

    @Test
    public void scanScreenAsksCameraTogglesFlashlightAndJoinsDecodedSerial() {
        // Set up before the scan screen opens, so that its scanner finds a back camera. The
        // returned Parameters are what the flash checks read.
        Camera.Parameters torch = cameraWithTorch();
        openPowerOnScreen();
        click(R.id.power_on_mesh_next_button_tv);
        waitForDestination(R.id.qrcode_scan_fragment);
        // The scan screen asks for the camera permission as soon as it opens.
        assertEquals(Manifest.permission.CAMERA, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);

        // The system permission dialog pauses the activity; it resumes once the user allows the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mController.pause().resume();
        // Each tap flips the flash mode between torch and off, seen through the Parameters from
        // cameraWithTorch.
        click(R.id.qrcode_flashlight_tv);
        waitFor("torch on", () -> "torch".equals(torch.getFlashMode()));
        click(R.id.qrcode_flashlight_tv);
        waitFor("torch off", () -> "off".equals(torch.getFlashMode()));

        click(R.id.qrcode_enter_sn_tv);
        waitForDestination(R.id.enter_sn_fragment);
        // Back from manual entry has to land on the scan screen again.
        mActivity.onBackPressed();
        waitFor("the scan screen back", () -> screen() instanceof QRCodeScanFragment);

        QRCodeScanFragment scan = screen();
        waitFor("the mesh list on the scan screen", () -> {
            List<Mesh> nodes = new ViewModelProvider(scan).get(MeshProfileViewModel.class).getMeshList().getValue();
            return nodes != null && nodes.size() == 2;
        });
        // The scanner hands each result over and stops; after a serial already in the mesh it scans again.
        ZXingScannerView scanner = ReflectionHelpers.getField(scan, "mScannerView");
        // Clearing the handler first lets the assertion below prove that handleResult set this
        // fragment as the handler again after the duplicate.
        ReflectionHelpers.setField(scanner, "mResultHandler", null);
        scan.handleResult(new Result("MSN0002SATL", null, null, BarcodeFormat.QR_CODE));
        waitForText(app().getString(R.string.mesh_already_present));
        assertSame(scan, ReflectionHelpers.getField(scanner, "mResultHandler"));

        // A joinable serial ends on the dashboard, with the router now listing a node whose sn
        // matches.
        scan.handleResult(new Result(NEAR_SERIAL, null, null, BarcodeFormat.QR_CODE));
        waitForDestination(R.id.dashboardFragment);
        assertEquals(List.of("mesh/mesh_unregister_node_get", "mesh/mesh_set"), addCalls());
        assertTrue(sRouter.getMeshNodes().stream().anyMatch(n -> NEAR_SERIAL.equals(n.get("sn"))));
    }

    /** The phone's back camera, able to light its torch. */
    private static Camera.Parameters cameraWithTorch() {
        // Registers back camera 0 with Robolectric's camera shadow. It opens that camera, declares
        // off and torch as supported, sets off, and releases the camera so the scanner can open
        // it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.release();
        return parameters;
    }

    /**
     * Every test starts here: the dashboard, the settings tab, its add-node row, and then the
     * power-on screen.
     */
    private void openPowerOnScreen() {
        launchToDashboard();
        click(R.id.dashboard_setting_tab_tv);
        click(R.id.setting_add_mesh_tv);
        waitForDestination(R.id.power_on_mesh_fragment);
    }

    /** Lets an earlier snackbar time out first, as a snackbar waiting behind another can be lost. */
    private void submitSerial(String serial) {
        // Four seconds is longer than a long snackbar stays on screen.
        advance(Duration.ofSeconds(4));
        ((TextView) mActivity.findViewById(R.id.enter_sncode_et)).setText(serial);
        click(R.id.enter_sn_code_add_button_tv);
    }

    private void click(int id) {
        // Each click is followed by idle before the next step.
        mActivity.findViewById(id).performClick();
        idle();
    }

    /** The add-node calls the router received, in order. */
    private static List<String> addCalls() {
        // Filters the router's whole request log down to the two add-node methods, keeping their
        // order and any repeats.
        return sRouter.requestLog().stream()
                .filter(c -> c.equals("mesh/mesh_unregister_node_get") || c.equals("mesh/mesh_set"))
                .collect(Collectors.toList());
    }
}
