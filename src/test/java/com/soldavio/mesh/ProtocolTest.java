/*
 * Opens the protocol screen straight through the navigation controller, then taps labels and radio
 * buttons for the three protocols in turn. After each tap it checks that only the matching radio
 * button is checked.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import org.junit.Test;

/** The protocol choice leaves exactly the tapped protocol checked. */
public class ProtocolTest extends AppTestBase {

    @Test
    public void tappingRadioButtonOrLabelChecksExactlyThatProtocol() {
        launch();
        // Nothing in this flavour navigates to the protocol screen.
        mActivity.getNavigationController().navigate(R.id.protocol_fragment);
        waitForDestination(R.id.protocol_fragment);
        idle();
        int[] radios = {R.id.protocol_tcp_udp_cb, R.id.protocol_tcp_cb, R.id.protocol_udp_cb};
        int[] taps = {R.id.protocol_udp_tv, R.id.protocol_tcp_cb, R.id.protocol_tcp_udp_tv,
                R.id.protocol_udp_cb, R.id.protocol_tcp_tv, R.id.protocol_tcp_udp_cb};
        // expected[i] is the index in radios that tap i must check: the first tap, on the UDP
        // label, expects index 2, protocol_udp_cb.
        int[] expected = {2, 1, 0, 2, 1, 0};
        for (int i = 0; i < taps.length; i++) {
            mActivity.findViewById(taps[i]).performClick();
            idle();
            for (int r = 0; r < radios.length; r++) {
                assertEquals("after tap " + i + ", radio " + r, r == expected[i],
                        ((RadioButton) mActivity.findViewById(radios[r])).isChecked());
            }
        }
    }
}
