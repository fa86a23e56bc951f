/*
 * Starts the launcher activity with default launch settings and checks three things: that its
 * fragment injector exists, that navigation ends on the login fragment showing the login text, and
 * that the router's base URL is the first entry of FlavourUtil.BASE_URL_LIST.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldavio.mesh.fragments.LoginFragment;

import org.junit.Test;

/** The launcher activity starts through the real application and routes to sign-in. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginScreenWithWifiOnAndLocationGranted() {
        launch();
        assertNotNull(mActivity.supportFragmentInjector());
        waitForDestination(R.id.login_fragment);
        assertTrue(screen() instanceof LoginFragment);
        waitForText(app().getString(R.string.login));
        assertEquals(sRouter.baseUrl(), com.soldavio.mesh.util.FlavourUtil.BASE_URL_LIST.get(0));
    }
}
