package com.soldavio.mesh.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.soldavio.mesh.R;
import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.UserSession;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: session and preferences, the injected host selection, the bus
 * subscription while started, and the mesh-network-not-present dialog.
 */
public class BaseMeshFragment extends Fragment {
    protected Context mContext;
    protected UserSession mUserSession;
    protected MeshSharedPrefUtil mMeshSharedPrefUtil;

    @Inject
    UserProperty mUserProperty;
    @Inject
    HostSelectionInterceptor mHostSelectionInterceptor;

    /**
     * Set by a screen once it has started a navigation, so a later callback does not start a
     * second one.
     */
    protected boolean isHandleNavigation = false;

    private boolean isSavedInstanceStateDone = false;
    private AlertDialog mNetworkDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mUserSession = UserSession.getInstance(context.getApplicationContext());
        mMeshSharedPrefUtil = MeshSharedPrefUtil.getInstance(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        isSavedInstanceStateDone = false;
        // Screens that inject themselves do it in onActivityCreated, which has run by now; the
        // others are injected here, before their own onStart code runs.
        if (mUserProperty == null) {
            AndroidSupportInjection.inject(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isSavedInstanceStateDone = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isSavedInstanceStateDone = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True from onSaveInstanceState until the next onStart or onResume, and once the screen has
     * left its activity. Callbacks check it and then leave the views and the navigation alone.
     */
    public boolean isSavedInstanceStateDone() {
        return isSavedInstanceStateDone || getContext() == null;
    }

    /**
     * Tells the user that the mesh network cannot be reached; Connect opens the Wi-Fi settings.
     */
    public void showMeshNetworkNotPresent() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeshAlertDialogTheme);
        builder.setMessage(getString(R.string.mesh_network_not_present))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.connect), (dialog, id) -> {
                    dialog.dismiss();
                    Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    wifiSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(wifiSettings);
                    } catch (Exception e) {
                        MeshLog.e(BaseMeshFragment.class.getSimpleName(), Log.getStackTraceString(e));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss());

        if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
            mNetworkDialog.dismiss();
        }
        mNetworkDialog = builder.create();
        mNetworkDialog.show();
        mNetworkDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        mNetworkDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Action 100 is the Wi-Fi state: result 2 (lost) shows the not-present dialog, result 1
     * (back) closes it. Screens override this for their own actions and pass the rest here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getAction() == 100 && event.getResult() == 2) {
            showMeshNetworkNotPresent();
        } else if (event.getAction() == 100 && event.getResult() == 1) {
            if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
                mNetworkDialog.dismiss();
            }
        }
    }
}
