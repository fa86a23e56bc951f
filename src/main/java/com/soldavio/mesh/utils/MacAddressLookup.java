package com.soldavio.mesh.utils;

import com.soldavio.mesh.R;

/**
 * Picks the icon of a connected device for the device lists.
 */
public final class MacAddressLookup {

    private MacAddressLookup() {
    }

    /**
     * The icon shows how the device is linked: a Wi-Fi device when its interface is "2g", "2.4g"
     * or "5g" (trimmed, any case), otherwise a wired (LAN) device, each in an online and an
     * offline form. No vendor table ships with the app, so the MAC address does not change the
     * icon.
     */
    public static int getDeviceIcon(String macAddress, String interfaceName, boolean isOnline) {
        String linkType = interfaceName == null ? "" : interfaceName.trim();
        boolean isWireless = linkType.equalsIgnoreCase("2g") || linkType.equalsIgnoreCase("2.4g")
                || linkType.equalsIgnoreCase("5g");
        if (isWireless) {
            return isOnline ? R.drawable.ic_device_wireless : R.drawable.ic_device_wireless_offline;
        }
        return isOnline ? R.drawable.ic_device_wired : R.drawable.ic_device_wired_offline;
    }
}
