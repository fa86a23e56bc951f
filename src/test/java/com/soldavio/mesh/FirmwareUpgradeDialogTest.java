package com.soldavio.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MessageEvent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** The firmware upgrade dialog uploads the cached image and reports through event 105. */
public class FirmwareUpgradeDialogTest extends AppTestBase {

    private final AtomicInteger mResult = new AtomicInteger();

    /** Runs before the screens' subscribers: the router's rates change as the upgraded router comes back. */
    @Subscribe(priority = 1)
    public void onMessageEvent(MessageEvent event) {
        if (event.getAction() == 105) {
            sRouter.setFlowRates(100, 300);
            mResult.set(event.getResult());
        }
    }

    @Test
    public void dialogUploadsCachedImageCountsDownAndDashboardRefreshes() throws Exception {
        launchToDashboard();
        File cached = new File(app().getCacheDir(), Constant.CLARO_FIRMWARE_FILE_NAME);
        try (InputStream asset = app().getAssets().open(Constant.CLARO_FIRMWARE_FILE_NAME)) {
            Files.copy(asset, cached.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        EventBus.getDefault().register(this);
        try {
            // Half a second out of step with the dashboard's one-second poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            mActivity.getNavigationController().navigate(R.id.firmware_upgrade_dialog);
            waitFor("upgrade start", () -> sRouter.upgradeStarts() == 1);
            assertArrayEquals(Files.readAllBytes(cached.toPath()), sRouter.lastUpload().data());
            // Leaving the app and coming back neither uploads nor upgrades again.
            mController.pause().stop().start().resume();
            idle();
            assertEquals(1, Collections.frequency(sRouter.requestLog(), "cgi-bin/cgi-upload"));
            waitForText(app().getString(R.string.applying_update));
            advance(Duration.ofSeconds(30));
            waitForText(String.format(app().getString(R.string.num_second), 150));

            // Up to the last task before the result, then one task at a time, so that no poll
            // of the dashboard runs between event 105 and the check.
            advance(Duration.ofSeconds(149));
            while (mResult.get() == 0) {
                idle();
                shadowOf(Looper.getMainLooper()).runToNextTask();
            }
            assertEquals(4096, mResult.get());
            idle();
            waitFor("new down speed", () ->
                    "300".contentEquals(((TextView) mActivity.findViewById(R.id.down_speed_tv)).getText()));
            assertEquals(R.id.dashboardFragment, destination());
            assertEquals(1, sRouter.upgradeStarts());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void refusedUpgradeStartOrUploadEndsAsFailure() throws Exception {
        launchToDashboard();
        // An empty image: the router takes the upload and refuses to start the upgrade.
        Files.write(new File(app().getCacheDir(), Constant.CLARO_FIRMWARE_FILE_NAME).toPath(), new byte[0]);
        EventBus.getDefault().register(this);
        try {
            mActivity.getNavigationController().navigate(R.id.firmware_upgrade_dialog);
            waitFor("a result", () -> mResult.get() != 0);
            assertEquals(4097, mResult.get());
            assertEquals(0, sRouter.upgradeStarts());

            // The router has forgotten the session, so it refuses the upload (403).
            mResult.set(0);
            sRouter.reset();
            waitForDestination(R.id.dashboardFragment);
            mActivity.getNavigationController().navigate(R.id.firmware_upgrade_dialog);
            waitFor("a result", () -> mResult.get() != 0);
            assertEquals(4097, mResult.get());
            assertNull(sRouter.lastUpload());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
