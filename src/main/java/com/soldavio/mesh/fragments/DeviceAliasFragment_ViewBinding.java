/*
 * Binds DeviceAliasFragment's root layout and alias field from an inflated view and routes clicks
 * on the save button to onSaveDeviceLocation through a debouncing listener. The constructor does
 * all the lookups and wiring; unbind reverses them and may run only once.
 */
package com.soldavio.mesh.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshEditText;

public class DeviceAliasFragment_ViewBinding implements Unbinder {
  private DeviceAliasFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View deviceAliasSaveButtonTv;

  public DeviceAliasFragment_ViewBinding(final DeviceAliasFragment target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    target.mDeviceAliasEt = Utils.findRequiredViewAsType(source, R.id.device_alias_et, "field 'mDeviceAliasEt'", MeshEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.device_alias_save_button_tv, "method 'onSaveDeviceLocation'");
    deviceAliasSaveButtonTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveDeviceLocation(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAliasFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mDeviceAliasEt = null;

    // Detaching the listener ends the anonymous listener's hold on the fragment.
    deviceAliasSaveButtonTv.setOnClickListener(null);
    deviceAliasSaveButtonTv = null;
  }
}
