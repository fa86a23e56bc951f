/*
 * Calls Constant's static helpers directly and checks each result against what a screen would show
 * or send. The base class supplies string resources and dialogs; the router and MainActivity are
 * not used here, and the dialog test builds a plain Activity of its own.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Constant's public helpers, as the screens call them. */
public class ConstantTest extends AppTestBase {

    @Test
    public void ipAndAsciiChecksAcceptOnlyWholeValidValues() {
        // A dotted quad passes only with exactly four parts, each from 0 to 255, and nothing
        // around them. Three parts, a part of 256, a trailing space, empty and null all fail.
        assertTrue(Constant.isValidIP("192.168.10.1"));
        assertFalse(Constant.isValidIP("256.1.1.1"));
        assertFalse(Constant.isValidIP("192.168.10"));
        assertFalse(Constant.isValidIP("192.168.10.1 "));
        assertFalse(Constant.isValidIP(""));
        assertFalse(Constant.isValidIP(null));

        // Printable ASCII with spaces and symbols passes. One non-ASCII letter fails the whole
        // string, and empty or null also fails.
        assertTrue(Constant.isValidAsciiCharacter("MeshHome-5G ~!"));
        assertFalse(Constant.isValidAsciiCharacter("Café"));
        assertFalse(Constant.isValidAsciiCharacter(""));
        assertFalse(Constant.isValidAsciiCharacter(null));
    }

    @Test
    public void protocolNamesAndCodesMapBothWays() {
        // The name lookup ignores case, as "Udp" shows. Any name it does not know, or null, falls
        // back to ALL.
        assertEquals(Constant.TCP, Constant.getProtocolMessage("TCP"));
        assertEquals(Constant.UDP, Constant.getProtocolMessage("Udp"));
        assertEquals(Constant.ALL, Constant.getProtocolMessage("icmp"));
        assertEquals(Constant.ALL, Constant.getProtocolMessage(null));

        // Both the combined TCP_UDP name and null map to the ALL port-forwarding code.
        assertEquals(Constant.PORT_FORWARDING_TCP, Constant.getProtocolDetails("tcp"));
        assertEquals(Constant.PORT_FORWARDING_UDP, Constant.getProtocolDetails("UDP"));
        assertEquals(Constant.PORT_FORWARDING_ALL, Constant.getProtocolDetails(Constant.TCP_UDP));
        assertEquals(Constant.PORT_FORWARDING_ALL, Constant.getProtocolDetails(null));

        // Every name, turned into a code and back, gives the same name, so the two mappings must
        // change together. An unknown code such as 9 reads as ALL.
        for (String name : new String[]{Constant.TCP, Constant.UDP, Constant.ALL}) {
            assertEquals(name, Constant.getEndPointProtocolMessage(Constant.getProtocolDetails(name)));
        }
        assertEquals(Constant.ALL, Constant.getEndPointProtocolMessage(9));
    }

    @Test
    public void dayAndPeriodTextsNameAllDaysWeekDaysWeekendOrSingleDays() {
        // Days are numbers joined by '#', 1 for Monday through 7 for Sunday. Only the exact sets
        // 1-7, 1-5 and 6-7 get group names; any other set lists short names, so 1 and 6 give "Mon,
        // Sat".
        assertEquals("Every day", Constant.getDayText(app(), "1#2#3#4#5#6#7"));
        assertEquals("Weekdays", Constant.getDayText(app(), "1#2#3#4#5"));
        assertEquals("Weekend", Constant.getDayText(app(), "6#7"));
        assertEquals("Mon, Wed", Constant.getDayText(app(), "1#3"));
        assertEquals("Mon, Sat", Constant.getDayText(app(), "1#6"));
        assertEquals("Tue, Wed, Thu, Fri, Sat", Constant.getDayText(app(), "2#3#4#5#6"));
        assertEquals("Sun", Constant.getDayText(app(), "7"));
        // A token that is not a day number, such as "x", is skipped. A null day string gives null,
        // and a null context gives BLANK.
        assertEquals("Tue, Wed", Constant.getDay(app(), "2#x#3"));
        assertNull(Constant.getDay(app(), null));
        assertEquals(Constant.BLANK, Constant.getDayText(null, "1#2"));

        // Only all seven days spanning 0 to 1440 minutes, a full 24 h, count as unlimited. 1439
        // minutes, five days or a null start all fail.
        assertTrue(Constant.isUnLimitedTimePeriod("1#2#3#4#5#6#7", "0", "1440"));
        assertFalse(Constant.isUnLimitedTimePeriod("1#2#3#4#5#6#7", "0", "1439"));
        assertFalse(Constant.isUnLimitedTimePeriod("1#2#3#4#5", "0", "1440"));
        assertFalse(Constant.isUnLimitedTimePeriod("1#2#3#4#5#6#7", null, "1440"));
    }

    @Test
    public void timeSpanBetweenTwoClockTimesIsPositiveOnTheSameDay() {
        // The times are turned into minutes of the day and subtracted: 17:45 is 1065 and 08:30 is
        // 510, and the difference of 555 prints as 9 h 15 min.
        assertEquals("9 h 15 min", Constant.getCalculateTime(app(), "08:30", "17:45"));
        assertEquals("23 h 59 min", Constant.getCalculateTime(app(), Constant.DEFAULT_TIME_START, Constant.DEFAULT_TIME_END));
        assertEquals("0 h 1 min", Constant.getCalculateTime(app(), "10:59", "11:00"));
        // Each of these gives null: a zero span, an end before the start (there is no wrap past
        // midnight), a time with no colon, a non-digit hour and a null start.
        assertNull(Constant.getCalculateTime(app(), "10:00", "10:00"));
        assertNull(Constant.getCalculateTime(app(), "23:00", "01:00"));
        assertNull(Constant.getCalculateTime(app(), "0830", "17:45"));
        assertNull(Constant.getCalculateTime(app(), "aa:30", "17:45"));
        assertNull(Constant.getCalculateTime(app(), null, "17:45"));

        assertTrue(Constant.getTimeDurationValid("08:30", "17:45"));
        assertFalse(Constant.getTimeDurationValid("10:00", "10:00"));
        assertFalse(Constant.getTimeDurationValid("23:00", "01:00"));
        assertFalse(Constant.getTimeDurationValid("8:3:0", "17:45"));
    }

    @Test
    public void nodeIconsFollowTheModelWithLongerNamesFirst() {
        // M400P keeps its own icon instead of matching M400's. For M400 the last flag picks the
        // primary-node variant.
        assertEquals(R.drawable.mesh_m400p, Constant.getMeshIcon(null, Constant.AR_M400P, false));
        assertEquals(R.drawable.mesh_m400_primary_node, Constant.getMeshIcon(null, Constant.AR_M400, true));
        assertEquals(R.drawable.mesh_m400, Constant.getMeshIcon(null, Constant.AR_M400, false));
        // With no model, the Claro firmware name gives the M405 icon, but an M1200S model
        // overrides it. Anything unrecognised gives the generic icon whatever the flag.
        assertEquals(R.drawable.mesh_m405, Constant.getMeshIcon(Constant.CLARO_FIRMWARE_FILE_NAME, null, false));
        assertEquals(R.drawable.mesh_m1200, Constant.getMeshIcon(Constant.CLARO_FIRMWARE_FILE_NAME, Constant.AR_M1200S, false));
        assertEquals(R.drawable.ic_mesh, Constant.getMeshIcon("X10", null, true));
        assertEquals(R.drawable.ic_mesh, Constant.getMeshIcon(null, null, true));

        // A known model wins over a version-like first argument. M405 is also recognised from the
        // first argument alone.
        assertEquals(R.drawable.m400p_single_node, Constant.getLargeMeshIcon(null, Constant.AR_M400P));
        assertEquals(R.drawable.m400_single_node, Constant.getLargeMeshIcon("V1.0.3", Constant.AR_M400));
        assertEquals(R.drawable.m405_single_node, Constant.getLargeMeshIcon(Constant.AR_M405, null));
        assertEquals(R.drawable.mesh_single_node, Constant.getLargeMeshIcon("X10", null));
        assertEquals(R.drawable.mesh_single_node, Constant.getLargeMeshIcon(null, null));
    }

    @Test
    public void permissionDialogAsksWithOkAndCancelAndCannotBeDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener ok = (dialog, which) -> clicks.add(which);
        DialogInterface.OnClickListener cancel = (dialog, which) -> clicks.add(which);

        // A null activity shows nothing, so no alert dialog exists yet in this test.
        Constant.showPermissionMessageDialog(null, "Location is needed", ok, cancel);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Constant.showPermissionMessageDialog(activity, "Location is needed", ok, cancel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location is needed", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The dialog cannot be cancelled, so the user must press OK or Cancel.
        assertFalse(shadowOf(dialog).isCancelable());

        // Each button passes its own which value to its listener. The idle lets the dismissal run
        // before a second dialog is opened for Cancel.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Constant.showPermissionMessageDialog(activity, "Location is needed", ok, cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void rockSpaceListIsOneFreshPrimaryNode() {
        // Each call builds a new one-node list, so clearing the returned list leaves the next
        // result whole.
        List<Mesh> list = Constant.getRockSpaceList();
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getRole());
        assertEquals(Constant.ROCK_SPACE, list.get(0).getMode());
        list.clear();
        assertEquals(1, Constant.getRockSpaceList().size());
    }
}
