package com.soldavio.mesh.utils;

import android.app.Dialog;

/**
 * Called when the button of a dialog from MethodUtils.showBottomDialog is pressed; the dialog is
 * handed over so the listener can dismiss it.
 */
public interface BottomDialogClickListener {
    void onButtonPress(Dialog dialog);
}
