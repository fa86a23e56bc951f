/*
 * Subclass of SwitchCompat that adds no behaviour and passes every constructor to its parent.
 * Layout inflation uses the constructor that takes an AttributeSet, so that one must stay.
 */
package com.soldavio.mesh.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The switch used in the app's layouts.
 */
public class MeshSwitch extends SwitchCompat {

    public MeshSwitch(Context context) {
        super(context);
    }

    public MeshSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeshSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
