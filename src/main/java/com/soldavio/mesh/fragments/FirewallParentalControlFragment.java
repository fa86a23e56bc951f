/*
 * Empty subclass; BaseMeshFragment alone supplies its session, preferences, bus subscription and
 * dialog.
 */
package com.soldavio.mesh.fragments;

public class FirewallParentalControlFragment extends BaseMeshFragment {}
