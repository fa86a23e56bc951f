/*
 * Has no code of its own; lifecycle, injection and Wi-Fi dialog handling come from
 * BaseMeshFragment.
 */
package com.soldavio.mesh.fragments;

public class FirewallParentalAddEditDeviceDetailsFragment extends BaseMeshFragment {}
