/*
 * Connects an EnterSNFragment to its inflated layout. The constructor finds the serial text field
 * and the root layout by id and sends clicks on the add button to onClickEnterSNAddButton. unbind
 * undoes all of this and may run only once per binding.
 */
package com.soldavio.mesh.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshEditText;

public class EnterSNFragment_ViewBinding implements Unbinder {
  private EnterSNFragment target;

  private View view7f0901d7;

  public EnterSNFragment_ViewBinding(final EnterSNFragment target, View source) {
    this.target = target;

    View view;
    target.mSnCodeEt = Utils.findRequiredViewAsType(source, R.id.enter_sncode_et, "field 'mSnCodeEt'", MeshEditText.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.enter_sn_code_add_button_tv, "method 'onClickEnterSNAddButton'");
    view7f0901d7 = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables, which limits
    // double submission of the same serial.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterSNAddButton();
      }
    });
  }

  @Override
  public void unbind() {
    EnterSNFragment target = this.target;
    // The first unbind clears target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnCodeEt = null;
    target.mRootLayout = null;

    view7f0901d7.setOnClickListener(null);
    view7f0901d7 = null;
  }
}
