/*
 * Starts the router server with port 0 and puts its base URL in the mesh.base.urls system
 * property, printing it with the account. It then builds MainActivity with fine location granted
 * and runs it for about two seconds of real time and ten seconds of looper time. Finally it prints
 * the visible texts of the first screen, using a field's hint where its text is empty.
 */
package com.soldavio.mesh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldavio.mesh.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meshrouter.RouterStandIn;

/**
 * Starts the program: the router stand-in on 127.0.0.1, then MainActivity under Robolectric pointed
 * at it through mesh.base.urls; prints the texts of the first screen. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @BeforeClass
    public static void startRouter() throws Exception {
        RouterStandIn router = new RouterStandIn(0);
        router.start();
        System.setProperty("mesh.base.urls", router.baseUrl());
        System.out.println("Router stand-in at " + router.baseUrl() + " (" + RouterStandIn.USERNAME + " / "
                + RouterStandIn.PASSWORD + ")");
    }

    @Test
    public void launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of the 20 rounds sleeps 100 ms so background replies can land, then advances the
        // main looper 500 ms so the tasks they posted run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        System.out.println("First screen:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        // A hidden view is skipped together with all its children; groups are walked depth-first
        // in child order.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println("  " + s);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
