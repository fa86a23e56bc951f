/*
 * Replacement for the com.developer.filepicker file picker, which no registry serves: the
 * selection callback onSelectedFilePaths(String[]) is that of the served
 * com.github.angads25:filepicker.
 */
package com.developer.filepicker.controller;

public interface DialogSelectionListener extends com.github.angads25.filepicker.controller.DialogSelectionListener {
}
