/*
 * Wires a DeviceDetailsFragment to its inflated layout and undoes that wiring on unbind. The
 * constructor looks up each view in source by id and stores it in a field of the fragment. It also
 * attaches click listeners that call the fragment's handler methods. Some handlers are reached
 * from several views: onDeviceDescription from two views and onDeviceGroupSelected from three.
 * unbind must run at most once after construction, and it clears both the fragment fields and the
 * listeners.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshTextView;

public class DeviceDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private DeviceDetailsFragment target;

  /**
   * Each view that gets a listener is kept here, even if the fragment has no field for it, so that
   * unbind can detach the listener.
   */
  private View view7f090146;

  private View view7f09014c;

  private View view7f0901a2;

  private View view7f090141;

  private View view7f090145;

  private View view7f09014b;

  private View view7f09027c;

  private View view7f090148;

  /**
   * Each required lookup throws if the id is absent or the view has the wrong type, so the layout
   * must contain every view bound below.
   */
  public DeviceDetailsFragment_ViewBinding(final DeviceDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mDeviceUpMbpsSpeed = Utils.findRequiredViewAsType(source, R.id.connected_device_up_speed_tv, "field 'mDeviceUpMbpsSpeed'", TextView.class);
    target.mUpSpeedTextTv = Utils.findRequiredViewAsType(source, R.id.up_mb_speed_tv, "field 'mUpSpeedTextTv'", MeshTextView.class);
    target.mDeviceDownMbpsSpeed = Utils.findRequiredViewAsType(source, R.id.connected_device_down_speed_tv, "field 'mDeviceDownMbpsSpeed'", TextView.class);
    target.mDownSpeedTextTv = Utils.findRequiredViewAsType(source, R.id.down_mb_speed_tv, "field 'mDownSpeedTextTv'", MeshTextView.class);
    // The view is fetched once and then cast, because it both fills a field and receives a
    // listener; the quoted text only names the targets in the exception message if the lookup
    // fails.
    view = Utils.findRequiredView(source, R.id.connected_device_description_value_tv, "field 'mDeviceDescription' and method 'onDeviceDescription'");
    target.mDeviceDescription = Utils.castView(view, R.id.connected_device_description_value_tv, "field 'mDeviceDescription'", TextView.class);
    view7f090146 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap runs
    // onDeviceDescription once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.connected_device_group_value_tv, "field 'mDeviceGroup' and method 'onDeviceGroupSelected'");
    target.mDeviceGroup = Utils.castView(view, R.id.connected_device_group_value_tv, "field 'mDeviceGroup'", TextView.class);
    view7f09014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceGroupSelected();
      }
    });
    // Tapping the device name triggers onDeviceNameBackClick, not a rename.
    view = Utils.findRequiredView(source, R.id.device_name, "field 'mDeviceName' and method 'onDeviceNameBackClick'");
    target.mDeviceName = Utils.castView(view, R.id.device_name, "field 'mDeviceName'", TextView.class);
    view7f0901a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceNameBackClick();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.connected_device_add_to_black_list_button_tv, "field 'mConnectedDeviceBlackListTv' and method 'onAddDeviceToBlackList'");
    target.mConnectedDeviceBlackListTv = Utils.castView(view, R.id.connected_device_add_to_black_list_button_tv, "field 'mConnectedDeviceBlackListTv'", MeshTextView.class);
    view7f090141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDeviceToBlackList();
      }
    });
    target.mConnectedDeviceTypeTv = Utils.findRequiredViewAsType(source, R.id.connected_device_type_description_value_tv, "field 'mConnectedDeviceTypeTv'", MeshTextView.class);
    // This title view has no field, only a listener, so tapping either the description label or
    // its value runs the same handler.
    view = Utils.findRequiredView(source, R.id.connected_device_description_title_tv, "method 'onDeviceDescription'");
    view7f090145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.connected_device_group_title_tv, "method 'onDeviceGroupSelected'");
    view7f09014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceGroupSelected();
      }
    });
    // This is the third view routed to onDeviceGroupSelected, after the group value and group
    // title.
    view = Utils.findRequiredView(source, R.id.is_connected_device_group_button_iv, "method 'onDeviceGroupSelected'");
    view7f09027c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceGroupSelected();
      }
    });
    // This view is the only one bound to onDeviceDetails.
    view = Utils.findRequiredView(source, R.id.connected_device_detail_tv, "method 'onDeviceDetails'");
    view7f090148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceDetails();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailsFragment target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so an exception part way through still
    // leaves this binding marked as cleared.
    this.target = null;

    target.mDeviceUpMbpsSpeed = null;
    target.mUpSpeedTextTv = null;
    target.mDeviceDownMbpsSpeed = null;
    target.mDownSpeedTextTv = null;
    target.mDeviceDescription = null;
    target.mDeviceGroup = null;
    target.mDeviceName = null;
    target.mRootLayout = null;
    target.mConnectedDeviceBlackListTv = null;
    target.mConnectedDeviceTypeTv = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, and the
    // view reference is then released as well.
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
    view7f090141.setOnClickListener(null);
    view7f090141 = null;
    view7f090145.setOnClickListener(null);
    view7f090145 = null;
    view7f09014b.setOnClickListener(null);
    view7f09014b = null;
    view7f09027c.setOnClickListener(null);
    view7f09027c = null;
    view7f090148.setOnClickListener(null);
    view7f090148 = null;
  }
}
