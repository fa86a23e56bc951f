/*
 * Adds nothing of its own; session, injection, bus events and the network dialog come from
 * BaseMeshFragment.
 */
package com.soldavio.mesh.fragments;

public class FastRoamingFragment extends BaseMeshFragment {}
