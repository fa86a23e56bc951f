/*
 * Static wrappers that pass the tag and message straight to android.util.Log at debug, error, info
 * and warning level. The private constructor stops the class from being instantiated.
 */
package com.soldavio.mesh.utils;

import android.util.Log;

/**
 * The app's logging calls, written through android.util.Log.
 */
public final class MeshLog {

    private MeshLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
