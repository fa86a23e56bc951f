/*
 * Replacement for the com.developer.filepicker file picker, which no registry serves: the
 * picker's settings (selection_mode, selection_type, root, error_dir, offset, extensions) are the
 * public fields of the served com.github.angads25:filepicker properties.
 */
package com.developer.filepicker.model;

public class DialogProperties extends com.github.angads25.filepicker.model.DialogProperties {
}
