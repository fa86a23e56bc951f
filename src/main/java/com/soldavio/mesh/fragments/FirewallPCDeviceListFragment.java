/*
 * Declares no members, so all behaviour is inherited unchanged from BaseMeshFragment.
 */
package com.soldavio.mesh.fragments;

public class FirewallPCDeviceListFragment extends BaseMeshFragment {}
