/*
 * Has no body; BaseMeshFragment supplies the session, bus subscription and Wi-Fi dialog.
 */
package com.soldavio.mesh.fragments;

public class AddDeviceFirewallPCFragment extends BaseMeshFragment {}
