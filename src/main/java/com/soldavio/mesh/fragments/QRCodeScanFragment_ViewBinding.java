/*
 * Connects QRCodeScanFragment to its inflated layout. The constructor finds the scanner frame and
 * root layout by id and stores them on the fragment, then attaches debouncing click listeners so
 * the flashlight label calls onPressFlashLight and the enter-serial label calls onEnterSN. unbind
 * undoes this once, nulling the fragment's fields and removing both listeners; a second call
 * throws because target is already null.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;

public class QRCodeScanFragment_ViewBinding implements Unbinder {
  private QRCodeScanFragment target;

  private View flashlightTvView;

  private View enterSnTvView;

  public QRCodeScanFragment_ViewBinding(final QRCodeScanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, failing when the id is missing or the view has
    // another type.
    target.mScannerFL = Utils.findRequiredViewAsType(source, R.id.scanner_view_fl, "field 'mScannerFL'", FrameLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    // The two label views are kept in fields only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.qrcode_flashlight_tv, "method 'onPressFlashLight'");
    flashlightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPressFlashLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_enter_sn_tv, "method 'onEnterSN'");
    enterSnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterSN();
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeScanFragment target = this.target;
    // The null check on target makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerFL = null;
    target.mRootLayout = null;

    flashlightTvView.setOnClickListener(null);
    flashlightTvView = null;
    enterSnTvView.setOnClickListener(null);
    enterSnTvView = null;
  }
}
