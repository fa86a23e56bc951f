/*
 * Assigns the five views a DeviceMoreDetailsFragment displays from its inflated layout, and nulls
 * them again on unbind. There are no click listeners, so no views are kept in this binding.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;

public class DeviceMoreDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment reference is held until unbind, and null marks the bindings as already cleared.
   */
  private DeviceMoreDetailsFragment target;

  /**
   * Each lookup throws if the layout lacks the id or the view has a different type, including the
   * Group with id online_group.
   */
  public DeviceMoreDetailsFragment_ViewBinding(DeviceMoreDetailsFragment target, View source) {
    this.target = target;

    target.mConnectionDetails = Utils.findRequiredViewAsType(source, R.id.connected_device_connection_detail_tv, "field 'mConnectionDetails'", TextView.class);
    target.mOnlineDuration = Utils.findRequiredViewAsType(source, R.id.connected_device_online_duration_tv, "field 'mOnlineDuration'", TextView.class);
    target.mIpAddress = Utils.findRequiredViewAsType(source, R.id.connected_device_ip_address_tv, "field 'mIpAddress'", TextView.class);
    target.mMacAddress = Utils.findRequiredViewAsType(source, R.id.connected_device_mac_address_tv, "field 'mMacAddress'", TextView.class);
    target.mOnlineGroup = Utils.findRequiredViewAsType(source, R.id.online_group, "field 'mOnlineGroup'", Group.class);
  }

  @Override
  public void unbind() {
    DeviceMoreDetailsFragment target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectionDetails = null;
    target.mOnlineDuration = null;
    target.mIpAddress = null;
    target.mMacAddress = null;
    target.mOnlineGroup = null;
  }
}
