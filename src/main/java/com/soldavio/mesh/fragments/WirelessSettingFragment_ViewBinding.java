/*
 * Binds the wireless settings screen's views to fields of a WirelessSettingFragment and routes
 * their click and check events to its handler methods. The constructor resolves each view from the
 * source hierarchy once and keeps the four views that carry listeners in this object's own fields.
 * unbind() later clears the fragment's fields and detaches those listeners. Construction has to
 * happen before unbind, and unbind may run only once per instance.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshEditText;
import com.soldavio.mesh.view.MeshSwitch;
import com.soldavio.mesh.view.MeshTextView;

public class WirelessSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here is how a second unbind call is detected.
   */
  private WirelessSettingFragment target;

  /**
   * These four references are kept only so unbind can remove the listeners attached in the
   * constructor. The two next buttons have no fragment field, so these are the only handles on
   * them.
   */
  private View visiblePwdOnOffView;

  private View comnectDualFrequencySwitchView;

  private View wifiNextButtonView;

  private View comnectWifiNextButtonView;

  public WirelessSettingFragment_ViewBinding(final WirelessSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent from the layout. The typed form also fails if the view is of another class, so a
    // layout change shows up at binding time rather than as a later null.
    target.mWiFiNameEt = Utils.findRequiredViewAsType(source, R.id.wifi_name_et, "field 'mWiFiNameEt'", MeshEditText.class);
    target.mWiFiPwdEt = Utils.findRequiredViewAsType(source, R.id.wifi_password_et, "field 'mWiFiPwdEt'", MeshEditText.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    // Looked up untyped first because the same view backs both a field and a click handler;
    // castView then checks its type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.visible_pwd_on_off_tv, "field 'mVisiblePwdIv' and method 'onShowPassword'");
    target.mVisiblePwdIv = Utils.castView(view, R.id.visible_pwd_on_off_tv, "field 'mVisiblePwdIv'", ImageView.class);
    visiblePwdOnOffView = view;
    // The debouncing listener filters rapid repeated taps before calling onShowPassword.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPassword();
      }
    });
    target.mDualFrequencyWiFiSwitch = Utils.findRequiredViewAsType(source, R.id.dual_frequency_wifi_switch, "field 'mDualFrequencyWiFiSwitch'", MeshSwitch.class);
    target.mDualFreqSwitchTextTv = Utils.findRequiredViewAsType(source, R.id.dual_frequncy_wifi_tv, "field 'mDualFreqSwitchTextTv'", MeshTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.image_proress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.comnect_dual_frequency_switch, "field 'mComnectDualFrequencySwitch' and method 'onComnectDualFrequencySwitch'");
    target.mComnectDualFrequencySwitch = Utils.castView(view, R.id.comnect_dual_frequency_switch, "field 'mComnectDualFrequencySwitch'", MeshSwitch.class);
    comnectDualFrequencySwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The view and the new checked state are dropped, so the handler must read the switch
        // itself. This also fires when code calls setChecked with a different value, not only when
        // the user taps.
        target.onComnectDualFrequencySwitch();
      }
    });
    target.mComnect24WiFiSsidEt = Utils.findRequiredViewAsType(source, R.id.comnect_24_wifi_ssid_edit_text, "field 'mComnect24WiFiSsidEt'", MeshEditText.class);
    target.mComnect24WiFiPasswordEt = Utils.findRequiredViewAsType(source, R.id.comnect_24_wifi_password_edit_text, "field 'mComnect24WiFiPasswordEt'", MeshEditText.class);
    target.mComnect5WiFiSsidEt = Utils.findRequiredViewAsType(source, R.id.comnect_5_wifi_ssid_edit_text, "field 'mComnect5WiFiSsidEt'", MeshEditText.class);
    target.mComnect5WiFiPasswordEt = Utils.findRequiredViewAsType(source, R.id.comnect_5_wifi_password_edit_text, "field 'mComnect5WiFiPasswordEt'", MeshEditText.class);
    target.mComnectWiFiSettingsGroup = Utils.findRequiredViewAsType(source, R.id.comnect_wifi_settings_group, "field 'mComnectWiFiSettingsGroup'", Group.class);
    target.mNormalWiFiSettingsGroup = Utils.findRequiredViewAsType(source, R.id.normal_wifi_settings_group, "field 'mNormalWiFiSettingsGroup'", Group.class);
    target.mComnectSameFrequencyGroup = Utils.findRequiredViewAsType(source, R.id.comnect_same_frequency_group, "field 'mComnectSameFrequencyGroup'", Group.class);
    // Method-only binding: the button is needed just for its click handler, so no fragment field
    // is assigned and the clicked view is passed through as p0.
    view = Utils.findRequiredView(source, R.id.wifi_next_button_tv, "method 'onWirelessSettings'");
    wifiNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWirelessSettings(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comnect_wifi_next_button_tv, "method 'onComnectWirelessSettings'");
    comnectWifiNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComnectWirelessSettings(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling this.target lets the method keep clearing the fragment's
    // fields while the instance already reads as unbound. A repeat call therefore finds null and
    // throws.
    WirelessSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWiFiNameEt = null;
    target.mWiFiPwdEt = null;
    target.mRootLayout = null;
    target.mVisiblePwdIv = null;
    target.mDualFrequencyWiFiSwitch = null;
    target.mDualFreqSwitchTextTv = null;
    target.mProgressBar = null;
    target.mComnectDualFrequencySwitch = null;
    target.mComnect24WiFiSsidEt = null;
    target.mComnect24WiFiPasswordEt = null;
    target.mComnect5WiFiSsidEt = null;
    target.mComnect5WiFiPasswordEt = null;
    target.mComnectWiFiSettingsGroup = null;
    target.mNormalWiFiSettingsGroup = null;
    target.mComnectSameFrequencyGroup = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // fragment reachable after unbind.
    visiblePwdOnOffView.setOnClickListener(null);
    visiblePwdOnOffView = null;
    ((CompoundButton) comnectDualFrequencySwitchView).setOnCheckedChangeListener(null);
    comnectDualFrequencySwitchView = null;
    wifiNextButtonView.setOnClickListener(null);
    wifiNextButtonView = null;
    comnectWifiNextButtonView.setOnClickListener(null);
    comnectWifiNextButtonView = null;
  }
}
