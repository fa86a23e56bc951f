package com.soldavio.mesh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Debug overlay: a text view drawn over other windows (it needs the draw-overlay permission) to
 * which each debug message is appended as a line.
 */
public class FloatViewManager {
    private final WindowManager mWindowManager;
    private final TextView mFloatTextView;
    private boolean isFloatViewShown = false;

    public FloatViewManager(Activity activity) {
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mFloatTextView = new TextView(activity.getApplicationContext());
        mFloatTextView.setTextColor(Color.WHITE);
        mFloatTextView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        mFloatTextView.setTextSize(10);
    }

    /**
     * Adds the overlay once; later calls leave it as it is.
     */
    public void showFloatView() {
        if (isFloatViewShown) {
            return;
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touchable, so the app under it keeps all input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        mWindowManager.addView(mFloatTextView, params);
        isFloatViewShown = true;
    }

    public void showData(String data) {
        mFloatTextView.append(data + "\n");
    }
}
