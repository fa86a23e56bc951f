package com.soldavio.mesh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.soldavio.mesh.R;

/**
 * Helpers shared by the screens: snackbars, the bottom dialog, the keyboard and the Wi-Fi state.
 */
public final class MethodUtils {

    private MethodUtils() {
    }

    /**
     * Shows a message at the bottom of rootView, in the error colour or the success colour. When
     * actionText is given, the snackbar carries that action button with actionListener.
     */
    public static void showSnackBar(Context context, boolean isError, View rootView, String message,
                                    String actionText, View.OnClickListener actionListener) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(ContextCompat.getColor(context,
                isError ? R.color.snackbar_error : R.color.snackbar_success));
        if (actionText != null) {
            snackbar.setAction(actionText, actionListener);
        }
        snackbar.show();
    }

    public static void hideKeyBoard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public static boolean isWiFiEnabled(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        getWifiManager(context).setWifiEnabled(enabled);
    }

    /**
     * True when the phone is associated with a Wi-Fi network on the 5 GHz band.
     */
    public static boolean is5GHzFrequency(Context context) {
        WifiInfo wifiInfo = getWifiManager(context).getConnectionInfo();
        return wifiInfo != null && wifiInfo.getFrequency() > 4900;
    }

    /**
     * Shows a dialog at the bottom of the screen with a title and one button; pressing the button
     * calls the listener. Touching outside or Back closes it.
     */
    public static void showBottomDialog(Activity activity, String title, String buttonText,
                                        BottomDialogClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_dialog);
        TextView titleTv = dialog.findViewById(R.id.bottom_dialog_title_tv);
        titleTv.setText(title);
        TextView buttonTv = dialog.findViewById(R.id.bottom_dialog_button_tv);
        buttonTv.setText(buttonText);
        buttonTv.setOnClickListener(v -> listener.onButtonPress(dialog));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Opens the system settings page of this app, where its permissions can be changed.
     */
    public static void showAppPermissionSettingsMenu(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
