/*
 * Has no members of its own; all behaviour comes from BaseMeshFragment.
 */
package com.soldavio.mesh.fragments;

public class CommonProtocolFragment extends BaseMeshFragment {}
