/*
 * Subclass of AppCompatEditText that adds no behaviour and passes every constructor to its parent.
 * Layout inflation uses the constructor that takes an AttributeSet, so that one must stay.
 */
package com.soldavio.mesh.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The edit text used in the app's layouts.
 */
public class MeshEditText extends AppCompatEditText {

    public MeshEditText(Context context) {
        super(context);
    }

    public MeshEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeshEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
