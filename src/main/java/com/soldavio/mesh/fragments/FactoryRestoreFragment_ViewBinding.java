/*
 * Attaches a FactoryRestoreFragment to its inflated layout by finding each of its eight view
 * fields by id and hooking the restore button to onFactoryRestoreClick. The restore button is both
 * a field and the click source, so it is looked up once and then cast for the field. unbind nulls
 * every field and removes the click listener, and it can run only once per binding; a second call
 * throws. Each lookup passes a description naming the field or method it serves, used when the
 * required view cannot be found or cast.
 */
package com.soldavio.mesh.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldavio.mesh.R;
import com.soldavio.mesh.view.MeshTextView;

public class FactoryRestoreFragment_ViewBinding implements Unbinder {
  private FactoryRestoreFragment target;

  private View view7f0901de;

  public FactoryRestoreFragment_ViewBinding(final FactoryRestoreFragment target, View source) {
    this.target = target;

    View view;
    target.mLoaderView = Utils.findRequiredViewAsType(source, R.id.factory_restore_loader, "field 'mLoaderView'", ConstraintLayout.class);
    target.mLoaderIv = Utils.findRequiredViewAsType(source, R.id.image_loader, "field 'mLoaderIv'", ImageView.class);
    target.mLoaderTipTv = Utils.findRequiredViewAsType(source, R.id.loader_tip_tv, "field 'mLoaderTipTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.factory_restore_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTipTV = Utils.findRequiredViewAsType(source, R.id.factory_restore_tip_tv, "field 'mTipTV'", TextView.class);
    // One lookup serves both uses, so its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.factory_restore_button_tv, "field 'mFactoryRestoreButtonTv' and method 'onFactoryRestoreClick'");
    // castView checks that the same view is a TextView before it is assigned to the field.
    target.mFactoryRestoreButtonTv = Utils.castView(view, R.id.factory_restore_button_tv, "field 'mFactoryRestoreButtonTv'", TextView.class);
    view7f0901de = view;
    // The debounced listener drops repeated clicks that arrive before it re-enables, so the
    // confirm dialog is less likely to open twice from one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFactoryRestoreClick();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
    target.mUpdatePercentageTv = Utils.findRequiredViewAsType(source, R.id.update_percentage_tv, "field 'mUpdatePercentageTv'", MeshTextView.class);
  }

  @Override
  public void unbind() {
    FactoryRestoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field, so a later unbind fails at the check above instead of
    // nulling fields again.
    this.target = null;

    target.mLoaderView = null;
    target.mLoaderIv = null;
    target.mLoaderTipTv = null;
    target.mTitleTv = null;
    target.mTipTV = null;
    target.mFactoryRestoreButtonTv = null;
    target.mRootLayout = null;
    target.mUpdatePercentageTv = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the fragment as target.
    view7f0901de.setOnClickListener(null);
    view7f0901de = null;
  }
}
