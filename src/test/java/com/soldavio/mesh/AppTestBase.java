package com.soldavio.mesh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.soldavio.mesh.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import meshrouter.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as the program joins it: the real MeshApplication and MainActivity under
 * Robolectric, pointed at one router stand-in per test JVM, which is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String REFUSED_URL = "http://127.0.0.1:1/";
    protected static RouterStandIn sRouter;
    protected ActivityController<MainActivity> mController;
    protected MainActivity mActivity;

    @BeforeClass
    public static void startRouter() throws Exception {
        if (sRouter == null) {
            sRouter = new RouterStandIn(0);
            sRouter.start();
            // The second URL is a loopback port where nothing listens: the sign-in tests reach it
            // through the app's URL fallback when the stand-in answers 404.
            System.setProperty("mesh.base.urls", sRouter.baseUrl() + "," + REFUSED_URL);
        }
    }

    @Before
    public void resetRouter() {
        sRouter.reset();
    }

    /**
     * Material keeps its snackbar queue in a static that outlives each test's activity; a snackbar
     * an earlier test left showing would hold the next one back, and a waiting one is only weakly held.
     */
    @Before
    public void clearSnackbarQueue() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** ButterKnife drops clicks until a runnable posted by the last click runs; a failed test can leave it unrun. */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Takes the activity down as when the user leaves the app: its state is saved, so the screens'
     * late replies are dropped and land in this test, and its fragments leave the app-wide EventBus.
     */
    @After
    public void closeActivity() {
        if (mController == null || mActivity.isDestroyed()) return;
        Lifecycle.State state = mActivity.getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) mController.pause();
        if (state.isAtLeast(Lifecycle.State.STARTED)) mController.stop().saveInstanceState(new Bundle());
        idle();
        mController.destroy();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts MainActivity with Wi-Fi on and location granted, as a user at home would. */
    protected MainActivity launch() {
        return launch(true, true);
    }

    protected MainActivity launch(boolean wifiOn, boolean locationGranted) {
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiOn);
        if (locationGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        idle();
        return mActivity;
    }

    /** Lets replies from the stand-in and the posted main-thread work run. */
    protected void idle() {
        for (int i = 0; i < 10; i++) {
            sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Advances the main looper's clock, running what falls due on the way. */
    protected void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("Timed out waiting for " + what);
    }

    protected int destination() {
        return mActivity.getNavigationController().getCurrentDestination().getId();
    }

    protected void waitForDestination(int id) {
        waitFor(app().getResources().getResourceEntryName(id), () -> destination() == id);
    }

    /** The fragment that the navigation host shows now. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T screen() {
        Fragment host = mActivity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Signs in with the stand-in's account from the login screen. */
    protected void signIn() {
        waitForDestination(R.id.login_fragment);
        ((TextView) mActivity.findViewById(R.id.login_user_name_et)).setText(RouterStandIn.USERNAME);
        ((TextView) mActivity.findViewById(R.id.login_user_pwd_et)).setText(RouterStandIn.PASSWORD);
        mActivity.findViewById(R.id.login_button_tv).performClick();
    }

    /** Signs in with the router's quick setup done, ending on the dashboard. */
    protected void launchToDashboard() {
        sRouter.setQuickState("1");
        launch();
        signIn();
        waitForDestination(R.id.dashboardFragment);
    }

    /** Every shown text of the activity's window and of any dialog window. */
    protected List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        collect(mActivity.getWindow().getDecorView(), texts);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Also lets the clock run a frame at a time, as a snackbar appears only after its layout frame. */
    protected void waitForText(String text) {
        waitFor("text \"" + text + "\" in " + shownTexts(), () -> {
            if (shownTexts().contains(text)) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return false;
        });
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
