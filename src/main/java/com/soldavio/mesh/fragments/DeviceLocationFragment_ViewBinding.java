/*
 * Binds the root layout and the location edit text into a DeviceLocationFragment and routes
 * save-button clicks to onSaveDeviceLocation. unbind reverses the binding and may run only once.
 */
package com.soldavio.mesh.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshEditText;

public class DeviceLocationFragment_ViewBinding implements Unbinder {
  private DeviceLocationFragment target;

  /**
   * The save button has no field in the fragment, so it is kept here only so that unbind can
   * detach its listener.
   */
  private View view7f09019c;

  public DeviceLocationFragment_ViewBinding(final DeviceLocationFragment target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    target.mDeviceLocationEt = Utils.findRequiredViewAsType(source, R.id.device_location_location_et, "field 'mDeviceLocationEt'", MeshEditText.class);
    view = Utils.findRequiredView(source, R.id.device_location_save_button_tv, "method 'onSaveDeviceLocation'");
    view7f09019c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through because this handler, unlike the others, takes a View
        // parameter.
        target.onSaveDeviceLocation(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceLocationFragment target = this.target;
    // A repeated unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mDeviceLocationEt = null;

    view7f09019c.setOnClickListener(null);
    view7f09019c = null;
  }
}
