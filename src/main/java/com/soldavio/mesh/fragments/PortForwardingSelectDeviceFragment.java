/*
 * Declares a fragment with no members; all its behaviour comes from BaseMeshFragment.
 */
package com.soldavio.mesh.fragments;

public class PortForwardingSelectDeviceFragment extends BaseMeshFragment {}
