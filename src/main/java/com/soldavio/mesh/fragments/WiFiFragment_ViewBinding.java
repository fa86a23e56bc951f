/*
 * Binds views from a WiFi fragment's layout onto the fragment's fields and routes clicks on four
 * of them to its open methods. The constructor finds each view in the given root by id, casts it
 * to the field's type and stores it on the target. The clickable views are also kept here so that
 * unbind can detach their listeners. Unbind clears both sets of references and may run only once
 * per instance.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshTextView;

public class WiFiFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets this to null, which also records that the
   * bindings are gone.
   */
  private WiFiFragment target;

  /**
   * Holds the mesh name view only so unbind can remove its listener; the other three view fields
   * do the same for their buttons.
   */
  private View view2131362447;

  private View view2131361951;

  private View view2131361890;

  private View view2131361876;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type throws during
   * construction instead of leaving a null field.
   */
  public WiFiFragment_ViewBinding(final WiFiFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.connected_mesh_name_tv, "field 'mConnectedMeshNameTv' and method 'openMeshDetails'");
    target.mConnectedMeshNameTv = Utils.castView(view, R.id.connected_mesh_name_tv, "field 'mConnectedMeshNameTv'", MeshTextView.class);
    view2131362447 = view;
    // The debouncing listener ignores a repeat click that arrives before the first is handled, so
    // a quick double tap calls openMeshDetails once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMeshDetails();
      }
    });
    target.mUpSpeedTv = Utils.findRequiredViewAsType(source, R.id.up_speed_tv, "field 'mUpSpeedTv'", MeshTextView.class);
    target.mUpSpeedTextTv = Utils.findRequiredViewAsType(source, R.id.up_mb_speed_tv, "field 'mUpSpeedTextTv'", MeshTextView.class);
    target.mDownSpeedTv = Utils.findRequiredViewAsType(source, R.id.down_speed_tv, "field 'mDownSpeedTv'", MeshTextView.class);
    target.mDownSpeedTextTv = Utils.findRequiredViewAsType(source, R.id.down_mb_speed_tv, "field 'mDownSpeedTextTv'", MeshTextView.class);
    target.mNodeConnectFL = Utils.findRequiredViewAsType(source, R.id.node_connect_fl, "field 'mNodeConnectFL'", FrameLayout.class);
    target.mNodeDisplayFL = Utils.findRequiredViewAsType(source, R.id.node_display_fl, "field 'mNodeDisplayFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.connected_device_button_tv, "field 'mConnectedDeviceButtonTv' and method 'openConnectedDevice'");
    target.mConnectedDeviceButtonTv = Utils.castView(view, R.id.connected_device_button_tv, "field 'mConnectedDeviceButtonTv'", MeshTextView.class);
    view2131361890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openConnectedDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mesh_list_button_tv, "field 'mMeshListButtonTv' and method 'openMeshList'");
    target.mMeshListButtonTv = Utils.castView(view, R.id.mesh_list_button_tv, "field 'mMeshListButtonTv'", MeshTextView.class);
    view2131361876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMeshList();
      }
    });
    view = Utils.findRequiredView(source, R.id.connected_global_iv, "field 'mGlobalIv' and method 'openInternetConnection'");
    target.mGlobalIv = Utils.castView(view, R.id.connected_global_iv, "field 'mGlobalIv'", ImageView.class);
    view2131361951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInternetConnection();
      }
    });
    // The root layout gets no click handler, so it has no matching view field to clear in unbind.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    WiFiFragment target = this.target;
    // Because the first call nulls target, this check makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectedMeshNameTv = null;
    target.mUpSpeedTv = null;
    target.mUpSpeedTextTv = null;
    target.mDownSpeedTv = null;
    target.mDownSpeedTextTv = null;
    target.mNodeConnectFL = null;
    target.mNodeDisplayFL = null;
    target.mConnectedDeviceButtonTv = null;
    target.mMeshListButtonTv = null;
    target.mGlobalIv = null;
    target.mRootLayout = null;

    // The anonymous listeners capture the fragment, so nulling only the fragment's fields would
    // still leave each view calling back into it.
    view2131362447.setOnClickListener(null);
    view2131362447 = null;
    view2131361890.setOnClickListener(null);
    view2131361890 = null;
    view2131361876.setOnClickListener(null);
    view2131361876 = null;
    view2131361951.setOnClickListener(null);
    view2131361951 = null;
  }
}
