/*
 * Turns on the debug_message preference and overlay permission, then launches and signs in. It
 * reads the float text view from the floating manager by reflection and checks that it shows the
 * login request and the session id in the reply. The finally block switches the preference back
 * off so later tests start without the overlay.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.soldavio.mesh.utils.MeshSharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** The debug float view shows the API traffic posted as MessageEvent 102. */
public class DebugViewTest extends AppTestBase {

    @Test
    public void debugPreferenceAndOverlayShowTrafficInFloatView() {
        MeshSharedPrefUtil pref = MeshSharedPrefUtil.getInstance(app());
        pref.putBoolean("debug_message", true);
        // Both switches are set before launch(), because the attachment check runs straight after
        // the activity starts.
        ShadowSettings.setCanDrawOverlays(true);
        try {
            launch();
            TextView floatView = ReflectionHelpers.getField(mActivity.getFloatingManager(), "mFloatTextView");
            assertTrue(floatView.isAttachedToWindow());
            signIn();
            waitFor("login exchange in the float view", () ->
                    floatView.getText().toString().contains("\"session\",\"login\""));
            assertTrue(floatView.getText().toString().contains("ubus_rpc_session"));
        } finally {
            pref.putBoolean("debug_message", false);
        }
    }
}
