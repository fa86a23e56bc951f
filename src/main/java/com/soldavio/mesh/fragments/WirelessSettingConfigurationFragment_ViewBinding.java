/*
 * Binds the wireless setting screen's title, description, OK button and root layout onto the
 * fragment and sends OK clicks to onOkClick. Lookups are required, so a layout missing any of
 * these ids fails during construction. unbind reverses everything once.
 */
package com.soldavio.mesh.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshTextView;

public class WirelessSettingConfigurationFragment_ViewBinding implements Unbinder {
  private WirelessSettingConfigurationFragment target;

  /**
   * Kept only so unbind can remove the OK button's click listener.
   */
  private View view2131362423;

  public WirelessSettingConfigurationFragment_ViewBinding(
      final WirelessSettingConfigurationFragment target, View source) {
    this.target = target;

    View view;
    target.mWirelessTitleTv = Utils.findRequiredViewAsType(source, R.id.quick_wireless_setting_title_tv, "field 'mWirelessTitleTv'", MeshTextView.class);
    target.mWirelessDescTv = Utils.findRequiredViewAsType(source, R.id.quick_wireless_setting_desc_tv, "field 'mWirelessDescTv'", MeshTextView.class);
    // The OK button is stored in mNextButtonTv, so the field name and the id differ; the id is
    // wireless_ok_button_tv.
    view = Utils.findRequiredView(source, R.id.wireless_ok_button_tv, "field 'mNextButtonTv' and method 'onOkClick'");
    target.mNextButtonTv = Utils.castView(view, R.id.wireless_ok_button_tv, "field 'mNextButtonTv'", MeshTextView.class);
    view2131362423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    WirelessSettingConfigurationFragment target = this.target;
    // A second unbind throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWirelessTitleTv = null;
    target.mWirelessDescTv = null;
    target.mNextButtonTv = null;
    target.mRootLayout = null;

    // Detaching the listener breaks the view's link back to the fragment through the anonymous
    // listener.
    view2131362423.setOnClickListener(null);
    view2131362423 = null;
  }
}
