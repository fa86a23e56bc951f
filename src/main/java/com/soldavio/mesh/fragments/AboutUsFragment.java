/*
 * Adds nothing to BaseMeshFragment and inherits its session, bus and Wi-Fi dialog.
 */
package com.soldavio.mesh.fragments;

public class AboutUsFragment extends BaseMeshFragment {}
