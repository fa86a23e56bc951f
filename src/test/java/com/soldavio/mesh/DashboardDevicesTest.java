/*
 * Drives the real app from sign-in to the dashboard, the device and node lists, device details and
 * node details, all against sRouter. It checks what the views show and what reached the router,
 * through its request log and stored lists. The router's data is set before launch or between
 * refreshes, and advance moves the main looper's clock so the dashboard's timed refresh runs.
 * Helpers find views by id, list rows by their name text, and dashboard nodes by an integer tag
 * starting at 0.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldavio.mesh.fragments.NodeDetailsFragment;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.view.DrawView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard, the device and node lists, device details, alias and node location. */
public class DashboardDevicesTest extends AppTestBase {

    /**
     * The MAC the router reports for Phone; the blacklist entry must carry this exact address.
     */
    private static final String PHONE_MAC = "3c:28:6d:8a:41:02";

    @Test
    public void dashboardShowsTheRouterAndItsNodesAndFollowsARouterChange() {
        sRouter.setFlowRates(512, 1536);
        sRouter.setWanIp("0.0.0.0");
        launchToDashboard();
        waitFor("speeds", () -> "512".equals(text(R.id.up_speed_tv)) && "1.50".equals(text(R.id.down_speed_tv)));
        assertEquals(str(R.string.up_kbps), text(R.id.up_mb_speed_tv));
        assertEquals(str(R.string.down_mbps), text(R.id.down_mb_speed_tv));
        waitFor("internet down", () -> iconOf(R.id.connected_global_iv) == R.drawable.internet_disconnected);
        waitFor("device count", () -> text(R.id.connected_device_button_tv).equals("3 devices connected"));
        // The first node shows its location. The second has none, so it gets the secondary-node
        // label.
        waitFor("nodes", () -> nodeNames().equals(List.of("Hall", str(R.string.secondary_node))));
        waitFor("model name", () -> "M400".equals(MeshSharedPrefUtil.getInstance(app()).getString("model_name", null)));
        // Both icons come from the same model and differ only in the primary flag.
        assertEquals(Constant.getMeshIcon("M400", "M400", true), iconOf(node(0), R.id.node_device_iv));
        assertEquals(Constant.getMeshIcon("M400", "M400", false), iconOf(node(1), R.id.node_device_iv));
        ViewGroup lines = mActivity.findViewById(R.id.node_connect_fl);
        // Two nodes are joined by exactly one drawn line.
        waitFor("one line between two nodes", () -> lines.getChildCount() == 1 && lines.getChildAt(0) instanceof DrawView);

        // These changes show only after the dashboard's 10 s refresh fetches again, which advance
        // triggers.
        sRouter.setNodeLocation("MSN0002SATL", "Garage");
        sRouter.setWanIp("100.64.1.1");
        advance(Duration.ofSeconds(10));
        waitFor("renamed node", () -> nodeNames().equals(List.of("Hall", "Garage")));
        waitFor("internet up", () -> iconOf(R.id.connected_global_iv) == R.drawable.ic_global_white);

        // The internet icon also opens the internet connection screen.
        click(R.id.connected_global_iv);
        arrive(R.id.internet_connection_fragment);
    }

    @Test
    public void deviceListAndNodeListShowTheRouterData() {
        launchToDashboard();
        click(R.id.connected_device_button_tv);
        arrive(R.id.mesh_list_fragment);
        // Rows come in no fixed order, so the names are sorted before comparing.
        waitFor("devices", () -> sorted(deviceNames()).equals(List.of("Laptop", "LivingTV", "Phone")));
        // 2400 kbps is 2.34 Mbps.
        RecyclerView list = mActivity.findViewById(R.id.mesh_list_device_rv);
        // The Laptop row is found by its index among the attached children, which deviceNames
        // reads in layout order.
        assertEquals("2.34 Mbps", ((TextView) list.getChildAt(deviceNames().indexOf("Laptop"))
                .findViewById(R.id.device_connection_speed_tv)).getText().toString());
        // Opened from the device count, the list hides its node section.
        assertFalse(mActivity.findViewById(R.id.mesh_list_node_ll).isShown());

        mActivity.onBackPressed();
        arrive(R.id.dashboardFragment);
        // Opened from the node button instead, the same screen lists the nodes with their devices
        // under them.
        click(R.id.mesh_list_button_tv);
        arrive(R.id.mesh_list_fragment);
        waitForText("Hall");
        waitForText(str(R.string.secondary_node));
        waitForText("D8:32:14:00:00:02");
        waitFor("devices under the nodes", () -> deviceNames().size() == 3);
    }

    @Test
    public void deviceDetailsShowTheDeviceAndItsGroupAndBlacklistIt() {
        openDevice("Phone");
        // The group is waited for before the other values are read.
        waitFor("group", () -> text(R.id.connected_device_group_value_tv).equals("Kids"));
        assertEquals("Phone", text(R.id.device_name));
        assertEquals("40", text(R.id.connected_device_up_speed_tv));
        assertEquals("0.78", text(R.id.connected_device_down_speed_tv));
        assertEquals(str(R.string.down_mbps), text(R.id.down_mb_speed_tv));

        // The group button opens that group's settings, and back returns to the same device.
        click(R.id.is_connected_device_group_button_iv);
        arrive(R.id.add_parental_group_fragment);
        mActivity.onBackPressed();
        arrive(R.id.device_details_fragment);

        // The bottom dialog's button confirms. The router's filter switch is then expected on,
        // holding exactly one entry with the device's name and MAC.
        click(R.id.connected_device_add_to_black_list_button_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_button_tv).performClick();
        arrive(R.id.black_list_device_fragment);
        waitForText(str(R.string.device_added_black_list));
        assertEquals("1", sRouter.getFilterSwitch());
        assertEquals(List.of(Map.of("name", "Phone", "mac", PHONE_MAC)), sRouter.getBlacklist());
    }

    @Test
    public void deviceWithoutGroupShowsNoGroupAndOpensTheParentalControlList() {
        openDevice("Laptop");
        // N/A only means something once the group lookup is answered, so the test waits for the
        // request, then idles for its reply.
        waitFor("group request", () -> sRouter.requestLog().contains("advance.parent_control/get"));
        idle();
        assertEquals(str(R.string.N_A), text(R.id.connected_device_group_value_tv));
        // With no group, the group title leads to the whole parental control list.
        click(R.id.connected_device_group_title_tv);
        arrive(R.id.parental_control_fragment);
    }

    @Test
    public void moreDetailsShowBandAddressesAndOnlineTime() {
        openDevice("Laptop");
        click(R.id.connected_device_detail_tv);
        arrive(R.id.device_more_details_fragment);
        assertEquals(str(R.string.access_5g), text(R.id.connected_device_connection_detail_tv));
        assertEquals("192.168.10.101", text(R.id.connected_device_ip_address_tv));
        assertEquals("a4:5e:60:d1:22:01", text(R.id.connected_device_mac_address_tv));
        // One hour online prints as hours and minutes.
        assertEquals("1 h 0 min", text(R.id.connected_device_online_duration_tv));
    }

    @Test
    public void aliasReachesTheRouterAndShowsInTheDeviceList() {
        openDevice("Phone");
        click(R.id.connected_device_description_value_tv);
        arrive(R.id.device_alias_fragment);
        assertEquals("Phone", text(R.id.device_alias_et));
        // The alias must reach the router before the screen returns to details. The router's user
        // at index 1 is Phone.
        setText(R.id.device_alias_et, "KidsTablet");
        click(R.id.device_alias_save_button_tv);
        arrive(R.id.device_details_fragment);
        waitForText(str(R.string.device_alias_status_success));
        assertEquals("KidsTablet", sRouter.getUsers().get(1).get("aliasname"));

        mActivity.onBackPressed();
        arrive(R.id.mesh_list_fragment);
        // The list reloads on return and shows the alias in place of the old name.
        waitFor("alias in the list", () -> deviceNames().contains("KidsTablet"));
    }

    @Test
    public void nodeLocationReachesTheRouterAndShowsOnNodeDetailsAndDashboard() {
        openNodeLocation(1);
        // Node 1 has no location yet, so the field starts empty.
        assertEquals("", text(R.id.device_location_location_et));
        setText(R.id.device_location_location_et, "Garage");
        click(R.id.device_location_save_button_tv);
        arrive(R.id.node_details_fragment);
        waitForText(str(R.string.device_location_status_success));
        // The saved name is held in a static field of NodeDetailsFragment, as well as on screen
        // and on the router.
        assertEquals("Garage", NodeDetailsFragment.mUpdatedDeviceLocation);
        assertEquals("Garage", text(R.id.node_details_location_tv));
        assertEquals("Garage", sRouter.getMeshNodes().get(1).get("location"));

        mActivity.onBackPressed();
        arrive(R.id.dashboardFragment);
        waitFor("new name on the dashboard", () -> nodeNames().equals(List.of("Hall", "Garage")));

        // Back before the reply: the reply finds the screen gone and leaves it alone.
        node(1).performClick();
        arrive(R.id.node_details_fragment);
        click(R.id.node_details_location_tv);
        arrive(R.id.device_location_fragment);
        setText(R.id.device_location_location_et, "Attic");
        click(R.id.device_location_save_button_tv);
        // Back is pressed right after the save. Running the pending transactions makes the pop
        // finish before the reply comes in.
        mActivity.onBackPressed();
        screen().getParentFragmentManager().executePendingTransactions();
        // The router holding "Attic" shows the request went out; the idle then lets its reply run
        // with the screen gone.
        waitFor("the location sent", () -> "Attic".equals(sRouter.getMeshNodes().get(1).get("location")));
        idle();
        // The late reply must not navigate, so node details stays current.
        assertEquals(R.id.node_details_fragment, destination());
    }

    /** Speeds above 512 kbps show in Mbps with two digits of the fraction; 512 stays in kbps. */
    @Test
    public void dashboardSpeedsSwitchToMbpsAbove512Kbps() {
        // 513 / 1024 = 0.50097 prints as 0.50 Mbps, the smallest value that switches units. 5
        // stays in kbps.
        sRouter.setFlowRates(513, 5);
        launchToDashboard();
        waitFor("513 and 5", () -> "0.50".equals(text(R.id.up_speed_tv)) && "5".equals(text(R.id.down_speed_tv)));
        assertEquals(str(R.string.up_mbps), text(R.id.up_mb_speed_tv));
        assertEquals(str(R.string.down_kbps), text(R.id.down_mb_speed_tv));

        // 1029 / 1024 = 1.0049 prints as 1.00, and 2048 gives exactly 2.00. The speeds are
        // expected to refresh within one second.
        sRouter.setFlowRates(1029, 2048);
        advance(Duration.ofSeconds(1));
        waitFor("1029 and 2048", () -> "1.00".equals(text(R.id.up_speed_tv)) && "2.00".equals(text(R.id.down_speed_tv)));
    }

    /** Nodes are redrawn only when a node's status, quality or location changes (case ignored), also after a return. */
    @Test
    public void nodesAreRedrawnOnlyWhenANodeChanged() {
        launchToDashboard();
        waitFor("nodes", () -> nodeNames().equals(List.of("Hall", str(R.string.secondary_node))));
        // The same View instance after a refresh means the nodes were not rebuilt.
        View drawn = node(0);
        refreshNodes();
        assertSame(drawn, node(0));

        // HALL differs from Hall only in case, so it counts as no change.
        sRouter.setNodeLocation("MSN0001PRIM", "HALL");
        refreshNodes();
        assertSame(drawn, node(0));

        // A real change rebuilds the node views, so the instances differ.
        sRouter.setNodeLocation("MSN0001PRIM", "Attic");
        advance(Duration.ofSeconds(10));
        waitFor("redrawn", () -> nodeNames().get(0).equals("Attic"));
        assertNotSame(drawn, node(0));

        // A node without a location is compared too, and named as a secondary node.
        sRouter.setNodeLocation("MSN0002SATL", null);
        // Two refreshes with node 1's location null check that null compares without a redraw
        // error and keeps the secondary label.
        refreshNodes();
        refreshNodes();
        assertEquals(List.of("Attic", str(R.string.secondary_node)), nodeNames());

        // Leaving the app and coming back keeps the nodes refreshing.
        mController.pause().stop().start().resume();
        // After the pause/stop/start/resume round trip, the 10 s refresh must still pick up
        // changes.
        sRouter.setNodeLocation("MSN0001PRIM", "Hall");
        advance(Duration.ofSeconds(10));
        waitFor("refreshed after a return", () -> nodeNames().get(0).equals("Hall"));
    }

    /** Alias and location take 3-20 characters; a location takes no spaces; nothing is sent otherwise. */
    @Test
    public void aliasAndLocationLengthsAreChecked() {
        openNodeLocation(0);
        // Text with a space is refused whole, leaving the field empty. Longer text is cut to its
        // first 20 characters.
        setText(R.id.device_location_location_et, "Living Room");
        assertEquals("", text(R.id.device_location_location_et));
        setText(R.id.device_location_location_et, "abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", text(R.id.device_location_location_et));
        // Two characters are accepted by the field but refused on save with an error.
        setText(R.id.device_location_location_et, "ab");
        click(R.id.device_location_save_button_tv);
        waitForText(str(R.string.enter_correct_device_location_name));

        // The two backs leave the location screen, then node details.
        mActivity.onBackPressed();
        mActivity.onBackPressed();
        arrive(R.id.dashboardFragment);
        click(R.id.connected_device_button_tv);
        arrive(R.id.mesh_list_fragment);
        openListedDevice("Phone");
        click(R.id.connected_device_description_value_tv);
        arrive(R.id.device_alias_fragment);
        // The alias field does not cut length, so both the 2-character and the 21-character alias
        // reach the save check and are refused.
        for (String alias : List.of("ab", "abcdefghijklmnopqrstu")) {
            setText(R.id.device_alias_et, alias);
            click(R.id.device_alias_save_button_tv);
            waitForText(str(R.string.enter_correct_device_alias));
        }
        // The screen stays put, and neither save request ever reached the router.
        idle();
        assertEquals(R.id.device_alias_fragment, destination());
        assertFalse(sRouter.requestLog().contains("mesh/set_location"));
        assertFalse(sRouter.requestLog().contains("userlist/set_client_name"));
    }

    /** Waits for the destination and lets its fragment transaction run. */
    private void arrive(int destination) {
        waitForDestination(destination);
        idle();
    }

    private void openDevice(String name) {
        launchToDashboard();
        click(R.id.connected_device_button_tv);
        arrive(R.id.mesh_list_fragment);
        openListedDevice(name);
    }

    private void openListedDevice(String name) {
        // Only rows the RecyclerView has laid out are its children, so the name is waited for
        // before searching.
        waitFor(name + " listed", () -> deviceNames().contains(name));
        RecyclerView list = mActivity.findViewById(R.id.mesh_list_device_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.device_name_tv)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        // If no row matches, nothing is clicked and this wait times out.
        arrive(R.id.device_details_fragment);
    }

    private void openNodeLocation(int index) {
        launchToDashboard();
        waitFor("nodes", () -> nodeNames().size() == 2);
        node(index).performClick();
        arrive(R.id.node_details_fragment);
        click(R.id.node_details_location_tv);
        arrive(R.id.device_location_fragment);
    }

    private List<String> deviceNames() {
        List<String> names = new ArrayList<>();
        // Reads only the attached rows, in layout order.
        RecyclerView list = mActivity.findViewById(R.id.mesh_list_device_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.device_name_tv)).getText().toString());
        }
        return names;
    }

    private View node(int index) {
        // Dashboard nodes carry their index as an Integer tag; a missing index gives null.
        return ((ViewGroup) mActivity.findViewById(R.id.node_display_fl)).findViewWithTag(index);
    }

    private List<String> nodeNames() {
        List<String> names = new ArrayList<>();
        // Stops at the first missing index, so the tags must run 0, 1, 2 with no gaps.
        for (int i = 0; node(i) != null; i++) {
            names.add(((TextView) node(i).findViewById(R.id.node_name_tv)).getText().toString());
        }
        return names;
    }

    /** Runs the dashboard's 10 s refresh until the router's reply to it has been handled. */
    private void refreshNodes() {
        // Each refresh sends one mesh/mesh_get, so a higher count after the 10 s step proves the
        // refresh was sent.
        int fetches = meshFetches();
        advance(Duration.ofSeconds(10));
        waitFor("a refresh", () -> meshFetches() > fetches);
        idle();
    }

    private int meshFetches() {
        return Collections.frequency(sRouter.requestLog(), "mesh/mesh_get");
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private int iconOf(int id) {
        return iconOf(mActivity.getWindow().getDecorView(), id);
    }

    private static int iconOf(View parent, int id) {
        // Robolectric records which drawable resource a drawable was loaded from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) mActivity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    private String str(int id) {
        // Strings come from the app's resources, so the checks follow the texts the app ships
        // with.
        return app().getString(id);
    }
}
