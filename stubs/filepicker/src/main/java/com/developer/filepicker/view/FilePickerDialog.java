/*
 * Replacement for the com.developer.filepicker file picker, which no registry serves. It keeps
 * only what FirmwareUpgradeFragment uses (this constructor; setTitle, setDialogSelectionListener
 * and show are inherited) and hands the work to the served com.github.angads25:filepicker.
 */
package com.developer.filepicker.view;

import android.content.Context;

import com.developer.filepicker.model.DialogProperties;

public class FilePickerDialog extends com.github.angads25.filepicker.view.FilePickerDialog {

    public FilePickerDialog(Context context, DialogProperties properties) {
        super(context, properties);
    }
}
