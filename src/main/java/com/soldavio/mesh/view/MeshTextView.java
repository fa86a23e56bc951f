/*
 * Subclass of AppCompatTextView that adds no behaviour and passes every constructor to its parent.
 * Layout inflation uses the constructor that takes an AttributeSet, so that one must stay.
 */
package com.soldavio.mesh.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view used in the app's layouts.
 */
public class MeshTextView extends AppCompatTextView {

    public MeshTextView(Context context) {
        super(context);
    }

    public MeshTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeshTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
