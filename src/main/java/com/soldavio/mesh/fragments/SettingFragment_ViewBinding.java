/*
 * Wires the settings screen's views to a SettingFragment: the constructor looks up each view by
 * resource id under a given root, stores it in the fragment's fields, and attaches click listeners
 * that call the fragment's handler methods. Each clickable view is also kept in a field of this
 * object, so that unbind can later detach its listener. The two calls must follow this order:
 * construct once after the layout exists, then unbind once when the views go away. A second unbind
 * throws.
 */
package com.soldavio.mesh.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshTextView;

/**
 * Implements Unbinder, so the owner can keep this object as an Unbinder and release everything
 * through one unbind call.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Its null value is what marks this binding as
   * already released.
   */
  private SettingFragment target;

  /**
   * Each of the 21 View fields below holds one clickable view. They are kept only so unbind can
   * remove that view's listener, including the 13 views the fragment never stores itself.
   */
  private View view7f090451;

  private View view7f09046a;

  private View view7f090458;

  private View view7f09045a;

  private View view7f090457;

  private View view7f090470;

  private View view7f090298;

  private View view7f090460;

  private View view7f09044f;

  private View view7f090450;

  private View view7f09046f;

  private View view7f090472;

  private View view7f09045d;

  private View view7f090456;

  private View view7f090463;

  private View view7f090467;

  private View view7f090453;

  private View view7f09044a;

  private View view7f09044e;

  private View view7f09046b;

  private View view7f09044d;

  /**
   * The source view must already hold every id looked up below. Utils.findRequiredView throws
   * IllegalStateException when an id is missing, and its description string goes into that error
   * message. So a layout without one of these views fails here, before any listener is set.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Not clickable: this view and the two Group views below are only looked up, cast and
    // assigned, with no listener kept here.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    // Views that are both stored in a field and clickable take three steps. They are found as a
    // plain View, cast to MeshTextView for the fragment's field, and kept untyped in a local field
    // for unbind. The description names both the field and the method so a failure shows both
    // uses.
    view = Utils.findRequiredView(source, R.id.led_indicator_tv, "field 'mLedIndicatorTv' and method 'onLEDIndicator'");
    // castView throws if the view under this id is not a MeshTextView, so a type change in the
    // layout surfaces at bind time rather than at first use.
    target.mLedIndicatorTv = Utils.castView(view, R.id.led_indicator_tv, "field 'mLedIndicatorTv'", MeshTextView.class);
    view7f090298 = view;
    // DebouncingOnClickListener, from ButterKnife, drops a repeat click that arrives before an
    // earlier click has been handled. A quick double tap therefore runs the handler once, not
    // twice. The same pattern repeats for every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLEDIndicator();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_port_forwarding_tv, "field 'mPortMappingTv' and method 'onPortForwardingSelect'");
    target.mPortMappingTv = Utils.castView(view, R.id.setting_port_forwarding_tv, "field 'mPortMappingTv'", MeshTextView.class);
    view7f090460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPortForwardingSelect();
      }
    });
    // Group views are not clicked through here. The fragment holds them, presumably to show or
    // hide a set of related views together, so they are only typed and stored.
    target.mRockSpaceGroup = Utils.findRequiredViewAsType(source, R.id.setting_rock_space_group, "field 'mRockSpaceGroup'", Group.class);
    target.mUsbStorageGroup = Utils.findRequiredViewAsType(source, R.id.setting_usb_storage_group, "field 'mUsbStorageGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.setting_admin_password_tv, "field 'mChangePasswordTv' and method 'onAdminPasswordSelect'");
    target.mChangePasswordTv = Utils.castView(view, R.id.setting_admin_password_tv, "field 'mChangePasswordTv'", MeshTextView.class);
    view7f09044e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdminPasswordSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_parental_control_tv, "field 'mParentalControlTv' and method 'onParentalControlSelect'");
    target.mParentalControlTv = Utils.castView(view, R.id.setting_parental_control_tv, "field 'mParentalControlTv'", MeshTextView.class);
    view7f09045d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentalControlSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_qos_tv, "field 'mQosTv' and method 'onQosSSelect'");
    target.mQosTv = Utils.castView(view, R.id.setting_qos_tv, "field 'mQosTv'", MeshTextView.class);
    view7f090463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQosSSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_system_log_tv, "field 'mSystemLogTv' and method 'onSystemLogSelect'");
    target.mSystemLogTv = Utils.castView(view, R.id.setting_system_log_tv, "field 'mSystemLogTv'", MeshTextView.class);
    view7f090467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSystemLogSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_time_reboot_tv, "field 'mTimeRebootTv' and method 'onTimeRebootSelect'");
    target.mTimeRebootTv = Utils.castView(view, R.id.setting_time_reboot_tv, "field 'mTimeRebootTv'", MeshTextView.class);
    view7f09046a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeRebootSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_fast_roaming_tv, "field 'mFastRoamingTv' and method 'onFastRoamingSelect'");
    target.mFastRoamingTv = Utils.castView(view, R.id.setting_fast_roaming_tv, "field 'mFastRoamingTv'", MeshTextView.class);
    view7f090456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFastRoamingSelect();
      }
    });
    // From here on, each view is only clickable: the fragment gets no field for it. The view lives
    // solely in this object's field until unbind.
    view = Utils.findRequiredView(source, R.id.setting_wireless_setting_tv, "method 'onWirelessSettingSelect'");
    view7f090470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWirelessSettingSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_guest_network_tv, "method 'onGuestNetworkSelect'");
    view7f090458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuestNetworkSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_internet_setting_tv, "method 'onInternetSettingSelect'");
    view7f09045a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInternetSettingSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_add_mesh_tv, "method 'onAddMeshSelect'");
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMeshSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_upnp_tv, "method 'onUPNPSelect'");
    view7f09046b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUPNPSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_dhcp_server_tv, "method 'onDhcpServerSelect'");
    view7f090451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDhcpServerSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_dns_tv, "method 'onDNSSelect'");
    view7f090453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDNSSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_firmware_upgrade_tv, "method 'onFirmwareSelect'");
    view7f090457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFirmwareSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_usb_storage_tv, "method 'onUsbStorage'");
    view7f09046f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUsbStorage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_backup_restore_tv, "method 'onBackupSelect'");
    view7f09044f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackupSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_us_tv, "method 'onAboutUsSelect'");
    view7f09044a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutUsSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache_tv, "method 'onClearCacheSelect'");
    view7f090450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCacheSelect();
      }
    });
    // Last binding. Note that this id starts with "settings_", unlike the "setting_" ids above, so
    // a rename must keep this exact spelling to match the layout.
    view = Utils.findRequiredView(source, R.id.settings_logout_tv, "method 'onLogout'");
    view7f090472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogout();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before clearing so that the fragment's fields can still be nulled after
    // this.target is set to null.
    SettingFragment target = this.target;
    // Guards against a double release. Without this check a second call would fail with a
    // NullPointerException on the fields instead of a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above even if a step below were to
    // throw.
    this.target = null;

    // All 11 fragment fields assigned in the constructor are nulled. The fragment then no longer
    // holds views from a layout that may be gone. Code in the fragment that runs after unbind must
    // expect these fields to be null.
    target.mRootLayout = null;
    target.mLedIndicatorTv = null;
    target.mPortMappingTv = null;
    target.mRockSpaceGroup = null;
    target.mUsbStorageGroup = null;
    target.mChangePasswordTv = null;
    target.mParentalControlTv = null;
    target.mQosTv = null;
    target.mSystemLogTv = null;
    target.mTimeRebootTv = null;
    target.mFastRoamingTv = null;

    // Each of the 21 listeners is removed before its field is cleared. A view that outlives the
    // binding then can no longer call back into the fragment.
    view7f090298.setOnClickListener(null);
    // Dropping the reference lets this binding object stop keeping the view alive.
    view7f090298 = null;
    view7f090460.setOnClickListener(null);
    view7f090460 = null;
    view7f09044e.setOnClickListener(null);
    view7f09044e = null;
    view7f09045d.setOnClickListener(null);
    view7f09045d = null;
    view7f090463.setOnClickListener(null);
    view7f090463 = null;
    view7f090467.setOnClickListener(null);
    view7f090467 = null;
    view7f09046a.setOnClickListener(null);
    view7f09046a = null;
    view7f090456.setOnClickListener(null);
    view7f090456 = null;
    view7f090470.setOnClickListener(null);
    view7f090470 = null;
    view7f090458.setOnClickListener(null);
    view7f090458 = null;
    view7f09045a.setOnClickListener(null);
    view7f09045a = null;
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f09046b.setOnClickListener(null);
    view7f09046b = null;
    view7f090451.setOnClickListener(null);
    view7f090451 = null;
    view7f090453.setOnClickListener(null);
    view7f090453 = null;
    view7f090457.setOnClickListener(null);
    view7f090457 = null;
    view7f09046f.setOnClickListener(null);
    view7f09046f = null;
    view7f09044f.setOnClickListener(null);
    view7f09044f = null;
    view7f09044a.setOnClickListener(null);
    view7f09044a = null;
    view7f090450.setOnClickListener(null);
    view7f090450 = null;
    // After this line no field of this object or of the fragment refers to any bound view, so the
    // Unbinder can be discarded.
    view7f090472.setOnClickListener(null);
    view7f090472 = null;
  }
}
