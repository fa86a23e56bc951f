package com.soldavio.mesh.sdk.jsonrpc;

import android.content.Context;

import com.soldavio.mesh.R;

import java.util.Locale;

/**
 * Text helpers for values the router sends.
 */
public class Utils {

    /**
     * Seconds as "hh:mm:ss", for example 3725 gives "01:02:05".
     */
    public static String getTime(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Seconds as the hour and minute text, for example 3725 gives 1 hour and 2 minutes.
     */
    public static String getProperTime(Context context, int seconds) {
        return String.format(context.getString(R.string.hour_minute_sec), seconds / 3600, (seconds % 3600) / 60);
    }

    /**
     * A device name ready to show: trimmed, and empty when the router sent none.
     */
    public static String formatString(String text) {
        if (text == null) {
            return "";
        }
        return text.trim();
    }
}
