/*
 * Has no members of its own; all behaviour comes from BaseMeshFragment.
 */
package com.soldavio.mesh.fragments;

public class DHCPFragment extends BaseMeshFragment {}
