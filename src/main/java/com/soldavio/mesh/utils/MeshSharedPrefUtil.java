/*
 * A lazily created, process-wide single instance around the private "mesh_pref" file. Each getter
 * returns the stored value or the caller's default, and each writer commits with apply.
 */
package com.soldavio.mesh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all kept in one SharedPreferences file.
 */
public class MeshSharedPrefUtil {
    private static final String PREF_FILE_NAME = "mesh_pref";
    private static MeshSharedPrefUtil mMeshSharedPrefUtil;
    private final SharedPreferences mSharedPreferences;

    private MeshSharedPrefUtil(Context context) {
        // Only the application context is kept, so the single instance does not hold on to an
        // activity passed in.
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads calling first at the same time cannot create two instances.
     * The context passed on later calls is ignored.
     */
    public static synchronized MeshSharedPrefUtil getInstance(Context context) {
        if (mMeshSharedPrefUtil == null) {
            mMeshSharedPrefUtil = new MeshSharedPrefUtil(context);
        }
        return mMeshSharedPrefUtil;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background. A read right after sees
     * the new value, but a crash before the write can lose it.
     */
    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
