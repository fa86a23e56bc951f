/*
 * Pushes new 2.4 GHz and 5 GHz wireless names, passwords and on/off flags to the router, then
 * moves the phone onto the new network and shows the outcome. On first start it sends an
 * ssidkey_set request. On success it either joins at once, when the arguments match the router's
 * earlier settings, or first sends wifi_restart and then joins. Joining adds or updates a saved
 * Wi-Fi configuration and waits for a network-state broadcast that names one of the new SSIDs,
 * while a 40-second handler fallback offers a manual-connection dialog. identifyConnectionDone
 * cancels that fallback and shows the result text with the OK button, whose tap moves on.
 */
package com.soldavio.mesh.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.SSIDKeyGetRequest;
import com.soldavio.mesh.sdk.pojo.SSIDKeyGetResponse;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshTextView;

import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Fragment whose state lives in fields set from the arguments in onCreateView. The fields are then
 * read by the request callbacks, the Wi-Fi receiver and the delayed fallback, all on the main
 * thread.
 */
public class WirelessSettingConfigurationFragment extends BaseMeshFragment {

    @Inject
    ApiService mApiService;

    private static final String TAG = WirelessSettingConfigurationFragment.class.getSimpleName();
    @BindView(R.id.wireless_ok_button_tv)
    MeshTextView mNextButtonTv;
    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;
    @BindView(R.id.quick_wireless_setting_title_tv)
    MeshTextView mWirelessTitleTv;
    @BindView(R.id.quick_wireless_setting_desc_tv)
    MeshTextView mWirelessDescTv;
    /**
     * Values to send for each band, copied from the arguments. They are also compared against the
     * connected SSID later.
     */
    private String mWiFi24SSIDName;
    private String mWiFi24Password;
    private String mWiFi5SSIDName;
    private String mWiFi5Password;
    /**
     * Band on/off flags. They are sent as "1" or "0", and is24Enable decides which band the phone
     * tries to join.
     */
    private boolean is24Enable, is5Enable;
    private WifiReceiver mWiFiReceiver;
    /**
     * Saved-network id passed to enableNetwork. It stays -1 until connectToNewWiFi sets it from
     * addNetwork or from an existing configuration.
     */
    private int mNetworkID = -1;
    /**
     * Holds a ConnectivityManager.NetworkCallback, created only on API 21 and up, and passed to
     * requestNetwork by forceWifiInterfaceEnabled.
     */
    private Object mNetworkCallback = null;
    private WifiManager mWiFiManager;
    /**
     * Seconds before the manual-connection dialog appears, multiplied by 1000 where it is posted,
     * giving 40000 ms.
     */
    private static final int INTERVAL_WIFI = 40;
    private boolean isDualFrequency = false;
    /**
     * Stays true after onStop unregisters the receiver, so onStart knows to register it again.
     */
    private boolean isWiFiReceiverRegistered = false;
    /**
     * Router settings as they were before this screen, passed in the arguments and used only for
     * the change check in onCreateView.
     */
    private SSIDKeyGetResponse mSSIDKeyGetResponse;
    /**
     * True unless onCreateView finds that every name, password and flag equals the previous
     * response. While true, the router gets a wifi_restart and the phone must reconnect.
     */
    private boolean isWiFiDetailsChange = true;
    /**
     * Main-thread handler that runs the manual-connection fallback. Every callback on it is
     * cleared by identifyConnectionDone and onStop.
     */
    private Handler mHandler = new Handler();
    /**
     * Set once the settings are sent, so a later start does not send them or restart Wi-Fi again.
     */
    private boolean isWirelessSettingSent = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_setup_wireless_setting_config, container, false);
        ButterKnife.bind(this, view);
        // Without arguments all strings stay null, and isWiFiDetailsChange keeps its default of
        // true.
        if (getArguments() != null) {
            mWiFi24SSIDName = getArguments().getString("wifi_2_4_G_ssid");
            mWiFi24Password = getArguments().getString("wifi_2_4_G_pwd");
            is24Enable = getArguments().getBoolean("wifi_2_4_G_enable");
            mWiFi5SSIDName = getArguments().getString("wifi_5_G_ssid");
            mWiFi5Password = getArguments().getString("wifi_5_G_pwd");
            is5Enable = getArguments().getBoolean("wifi_5_G_enable");
            mSSIDKeyGetResponse = (SSIDKeyGetResponse) getArguments().getSerializable("ssid_response");

            // The details count as unchanged only if all four strings are present and equal to the
            // response, and both flags match. One difference leaves isWiFiDetailsChange true.
            if (mSSIDKeyGetResponse != null && mWiFi24SSIDName != null && mWiFi24Password != null && mWiFi5SSIDName != null && mWiFi5Password != null) {
                if (mSSIDKeyGetResponse.getSSID2G() != null && mWiFi24SSIDName.compareTo(mSSIDKeyGetResponse.getSSID2G()) == 0) {
                    if (mSSIDKeyGetResponse.getKey2G() != null && mWiFi24Password.compareTo(mSSIDKeyGetResponse.getKey2G()) == 0) {
                        if (mSSIDKeyGetResponse.getSSID5G() != null && mWiFi5SSIDName.compareTo(mSSIDKeyGetResponse.getSSID5G()) == 0) {
                            if (mSSIDKeyGetResponse.getKey5G() != null && mWiFi5Password.compareTo(mSSIDKeyGetResponse.getKey5G()) == 0) {
                                // A flag matches when its "1" or "0" text equals the response
                                // value exactly. For example, is24Enable true with getEnable2G()
                                // "1" gives 0, and with "0" gives a non-zero result.
                                int enable24Cmp = is24Enable ? "1".compareTo(mSSIDKeyGetResponse.getEnable2G()) : "0".compareTo(mSSIDKeyGetResponse.getEnable2G());
                                int enable5Cmp = is5Enable ? "1".compareTo(mSSIDKeyGetResponse.getEnable5G()) : "0".compareTo(mSSIDKeyGetResponse.getEnable5G());

                                if (enable24Cmp == 0 && enable5Cmp == 0)
                                    isWiFiDetailsChange = false;
                            }
                        }
                    }
                }
            }
            isDualFrequency = getArguments().getBoolean("is_dual_frequency", false);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null)
            ((MainActivity) getActivity()).showToolbar(getResources().getString(R.string.wireless_setting));
        // The first start sends the settings. A later start, before any result is shown, only
        // restores what onStop removed.
        if (!isWirelessSettingSent) {
            isWirelessSettingSent = true;
            initializeView();
        } else if (mNextButtonTv.getVisibility() != View.VISIBLE) {
            // No result yet: onStop removed the receiver and the manual-connection fallback.
            if (isWiFiReceiverRegistered && getActivity() != null)
                getActivity().registerReceiver(mWiFiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            // Posts a fresh 40-second fallback, since onStop removed every pending callback.
            mHandler.postDelayed(runnableManualConnect, INTERVAL_WIFI * 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering a receiver that is not registered throws, so errors here are logged rather
        // than allowed to stop the fragment.
        if (isWiFiReceiverRegistered) {
            try {
                if (getActivity() != null)
                    getActivity().unregisterReceiver(mWiFiReceiver);
            } catch (Exception e) {
                MeshLog.e(TAG, Log.getStackTraceString(e));
            }
        }

        // Cancels the pending manual-connection dialog so it cannot appear while the fragment is
        // stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the OK button and details while the request runs. The OK button becomes visible only
     * when identifyConnectionDone reports a result.
     */
    private void initializeView() {
        mNextButtonTv.setVisibility(View.GONE);
        mWirelessDescTv.setVisibility(View.GONE);

        mWirelessTitleTv.setText(getResources().getString(R.string.create_wifi_connection));
        setupWirelessSSID();
    }

    private void setupWirelessSSID() {
        // Each band is sent as: flag "1" or "0", SSID, "wpapsk", password and "0", after the
        // session id and the "wireless"/"ssidkey_set" pair.
        SSIDKeyGetRequest ssidKeyGetRequest = new SSIDKeyGetRequest(mUserSession.getSessionID(), "wireless", "ssidkey_set",
                is24Enable ? "1" : "0", mWiFi24SSIDName, "wpapsk", mWiFi24Password, "0",
                is5Enable ? "1" : "0", mWiFi5SSIDName, "wpapsk", mWiFi5Password, "0");
        mApiService.setWirelessSSID(ssidKeyGetRequest.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Stops here when the base class reports isSavedInstanceStateDone(), so no view or
                // dialog work runs at that point.
                if (isSavedInstanceStateDone()) return;
                StatusResponse statusResponse = response.body();
                boolean isSuccess = false;
                // Success needs all three: HTTP 200, a parsed body, and the success status
                // constant. Any other response shows the failure screen and a snack bar.
                if (response.code() == HttpURLConnection.HTTP_OK && statusResponse != null &&
                        statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS) {
                    isSuccess = true;
                    restartWifi();
                }

                if (!isSuccess) {
                    identifyConnectionDone(false);
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, getResources().getString(R.string.unexpected_error_try_again), null, null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<StatusResponse> call, Throwable throwable) {
                if (isSavedInstanceStateDone()) return;
                // An ApiResponseException carries a server error whose message is shown. Any other
                // throwable gets the generic text.
                if (throwable instanceof ApiResponseException) {
                    ApiResponseError apiResponseError = ((ApiResponseException) throwable).getApiResponseError();
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);
                } else
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);

                identifyConnectionDone(false);
            }
        });
    }

    /**
     * Ends the waiting state and fills the title and description. Both branches show the OK
     * button, so the user can always leave the screen.
     */
    private void identifyConnectionDone(boolean isSuccess) {
        // These values feed only the failure text in single-band mode. They pick the 2.4 GHz pair
        // when is24Enable is set, and the 5 GHz pair otherwise.
        String ssid = is24Enable ? mWiFi24SSIDName : mWiFi5SSIDName;
        String pwd = is24Enable ? mWiFi24Password : mWiFi5Password;
        // Removing all handler callbacks stops the 40-second manual-connection dialog from
        // appearing after a result.
        mHandler.removeCallbacksAndMessages(null);

        if (isSuccess) {
            mNextButtonTv.setVisibility(View.VISIBLE);

            mWirelessTitleTv.setText(getResources().getString(R.string.successfully));

            if (!isDualFrequency) {
                // Labels are grey (#808080) and values near-black (#252525). getColoredSpanned
                // escapes each value before Html.fromHtml parses the joined markup.
                String nameLabel = getColoredSpanned(getResources().getString(R.string.wifi_name_detail), "#808080");
                String nameValue = getColoredSpanned(mWiFi24SSIDName, "#252525");
                String passwordLabel = getColoredSpanned(getResources().getString(R.string.wifi_password_details), "#808080");
                String passwordValue = getColoredSpanned(mWiFi24Password, "#252525");
                mWirelessDescTv.setText(Html.fromHtml(nameLabel + nameValue + "<br/>" + passwordLabel + passwordValue));
                mWirelessDescTv.setVisibility(View.VISIBLE);
            } else {
                String band24Title = getColoredSpanned(getResources().getString(R.string.frequency_2_4ghz), "#252525");
                String name24Label = getColoredSpanned(getResources().getString(R.string.wifi_name_detail), "#808080");
                String name24Value = getColoredSpanned(mWiFi24SSIDName, "#252525");
                String password24Label = getColoredSpanned(getResources().getString(R.string.wifi_password_details), "#808080");
                String password24Value = getColoredSpanned(mWiFi24Password, "#252525");

                String band5Title = getColoredSpanned(getResources().getString(R.string.frequency_5ghz), "#252525");
                String name5Label = getColoredSpanned(getResources().getString(R.string.wifi_name_detail), "#808080");
                String name5Value = getColoredSpanned(mWiFi5SSIDName, "#252525");
                String password5Label = getColoredSpanned(getResources().getString(R.string.wifi_password_details), "#808080");
                String password5Value = getColoredSpanned(mWiFi5Password, "#252525");
                // Dual mode lists both bands. A blank line, from the two <br/> tags, separates the
                // 2.4 GHz block from the 5 GHz block.
                mWirelessDescTv.setText(Html.fromHtml(band24Title + "<br/>" + name24Label + name24Value + "<br/>" + password24Label + password24Value + "<br/><br/>"
                        + band5Title + "<br/>" + name5Label + name5Value + "<br/>" + password5Label + password5Value));
                mWirelessDescTv.setVisibility(View.VISIBLE);
            }
        } else {
            mNextButtonTv.setVisibility(View.VISIBLE);
            mWirelessTitleTv.setText(getResources().getString(R.string.failed_to_set_wireless_settings));

            if (!isDualFrequency) {
                String nameLabel = getColoredSpanned(getResources().getString(R.string.wifi_name_detail), "#808080");
                String nameValue = getColoredSpanned(ssid, "#252525");
                String passwordLabel = getColoredSpanned(getResources().getString(R.string.wifi_password_details), "#808080");
                String passwordValue = getColoredSpanned(pwd, "#252525");
                mWirelessDescTv.setText(Html.fromHtml(nameLabel + nameValue + "<br/>" + passwordLabel + passwordValue));
                mWirelessDescTv.setVisibility(View.VISIBLE);
            } else {
                String band24Title = getColoredSpanned(getResources().getString(R.string.frequency_2_4ghz), "#252525");
                String name24Label = getColoredSpanned(getResources().getString(R.string.wifi_name_detail), "#808080");
                String name24Value = getColoredSpanned(mWiFi24SSIDName, "#252525");
                String password24Label = getColoredSpanned(getResources().getString(R.string.wifi_password_details), "#808080");
                String password24Value = getColoredSpanned(mWiFi24Password, "#252525");

                String band5Title = getColoredSpanned(getResources().getString(R.string.frequency_5ghz), "#252525");
                String name5Label = getColoredSpanned(getResources().getString(R.string.wifi_name_detail), "#808080");
                String name5Value = getColoredSpanned(mWiFi5SSIDName, "#252525");
                String password5Label = getColoredSpanned(getResources().getString(R.string.wifi_password_details), "#808080");
                String password5Value = getColoredSpanned(mWiFi5Password, "#252525");
                mWirelessDescTv.setText(Html.fromHtml(band24Title + "<br/>" + name24Label + name24Value + "<br/>" + password24Label + password24Value + "<br/><br/>"
                        + band5Title + "<br/>" + name5Label + name5Value + "<br/>" + password5Label + password5Value));
                mWirelessDescTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.wireless_ok_button_tv)
    void onOkClick() {

        // The manager is fetched from the application context when connectToNewWiFi has not set it
        // yet.
        if (mWiFiManager == null)
            mWiFiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        boolean isConnected = false;
        if ((mWiFiManager != null) && mWiFiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWiFiManager.getConnectionInfo();

            // getNetworkId() returns -1 when no network is connected, so any other id counts as
            // connected.
            if ((wifiInfo != null) && (wifiInfo.getNetworkId() != -1))
                isConnected = true;
        }

        // Moves on when the phone is on any Wi-Fi network or nothing on the router changed.
        // Otherwise it checks whether the current SSID is one of the new ones.
        if (getActivity() != null && (isConnected || !isWiFiDetailsChange)) {
            navigate();
        } else {
            String connectedSSID = null;
            WifiInfo connectionInfo = mWiFiManager.getConnectionInfo();
            if (connectionInfo != null)
                connectedSSID = connectionInfo.getSSID();

            // An SSID matches either exactly or after all double quotes are stripped and case is
            // ignored. For example, getSSID() returning "\"HomeNet\"" matches a name of HomeNet or
            // homenet.
            if (connectedSSID != null && ((mWiFi24SSIDName != null && (connectedSSID.equals(mWiFi24SSIDName) || connectedSSID.replaceAll("\"", "").compareToIgnoreCase(mWiFi24SSIDName) == 0))
                    || (mWiFi5SSIDName != null && (connectedSSID.equals(mWiFi5SSIDName) || connectedSSID.replaceAll("\"", "").compareToIgnoreCase(mWiFi5SSIDName) == 0))))
                identifyConnectionDone(true);
            else {
                showManualConnection();
            }
        }
    }

    private void connectToNewWiFi(String ssid, String pwd) {
        // With unchanged details the phone is taken to be on the right network already, so success
        // is shown without touching the saved configurations.
        if (!isWiFiDetailsChange) {
            identifyConnectionDone(true);
            return;
        }

        mWiFiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isConfiguredToWiFiNetworks = false;
        mWiFiManager.getConnectionInfo();
        List<WifiConfiguration> configWiFiList = mWiFiManager.getConfiguredNetworks();
        WifiConfiguration wifiConfig = null;

        if (configWiFiList != null) {
            for (WifiConfiguration config : configWiFiList) {
                // Saved SSIDs are stored in double quotes, so the name HomeNet is looked up as
                // "\"HomeNet\"".
                if (config.SSID != null && config.SSID.equals("\"" + ssid + "\"")) {
                    isConfiguredToWiFiNetworks = true;
                    wifiConfig = config;
                    break;
                }
            }
        }

        if (!isConfiguredToWiFiNetworks) {
            MeshLog.d(TAG, "Adding the new configuration to wifi");
            WifiConfiguration newConfig = new WifiConfiguration();
            newConfig.SSID = "\"" + ssid + "\"";
            // The password is quoted as well, which WifiConfiguration reads as an ASCII passphrase
            // rather than a hex key.
            newConfig.preSharedKey = "\"" + pwd + "\"";
            newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            // The priority is set above every saved network, so this one is preferred when several
            // are in range.
            newConfig.priority = getMaxPriority();
            mNetworkID = mWiFiManager.addNetwork(newConfig);
            mWiFiManager.saveConfiguration();
        } else {
            MeshLog.d(TAG, "Configuration already added to wifi");
            mNetworkID = wifiConfig.networkId;
            // An existing entry keeps its network id and gets the new password and top priority
            // before the configuration is saved.
            wifiConfig.preSharedKey = "\"" + pwd + "\"";
            wifiConfig.priority = getMaxPriority();
            mWiFiManager.saveConfiguration();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Once the Wi-Fi network is available, the process is bound to it, so the
                    // app's sockets use it. API 21–22 use setProcessDefaultNetwork; API 23 and up
                    // use bindProcessToNetwork.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                            || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                        if (manager != null)
                            manager.bindProcessToNetwork(network);
                    }
                }
            };
            this.mNetworkCallback = networkCallback;
            forceWifiInterfaceEnabled();
        }

        // Disconnecting first, then enableNetwork with disableOthers set to true, makes the phone
        // drop the current network and try the new one.
        mWiFiManager.disconnect();
        boolean connected = mWiFiManager.enableNetwork(mNetworkID, true);
        if (connected) {
            mWiFiManager.reconnect();
            // The receiver reads the connected SSID, which newer Android versions only reveal with
            // location permission. Without it, the user is sent to the system Wi-Fi settings
            // instead.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mWiFiReceiver = new WifiReceiver();
                IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                if (getActivity() != null) {
                    isWiFiReceiverRegistered = true;
                    getActivity().registerReceiver(mWiFiReceiver, intentFilter);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MeshAlertDialogTheme);
                builder.setMessage(getString(R.string.app_can_not_scan_device))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.connect), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // navigate() runs before the settings screen opens, and the back
                                // stack is then popped to the dashboard. A missing settings
                                // activity is only logged.
                                navigate();
                                try {
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                } catch (Exception ex) {
                                    Log.e(TAG, Log.getStackTraceString(ex));
                                }
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity())
                                            .getNavigationController()
                                            .popBackStack(R.id.dashboardFragment, false);
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            }
        } else {
            // When enableNetwork returns false, the code still calls reconnect and reports
            // success, with no SSID check.
            mWiFiManager.reconnect();
            identifyConnectionDone(true);
        }
    }

    /**
     * Requests any network with Wi-Fi transport, using the stored callback. That callback's
     * onAvailable binds the process once the network comes up. An UnsupportedOperationException
     * from the request is logged and skipped.
     */
    private void forceWifiInterfaceEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                NetworkRequest networkRequest = builder.build();
                try {
                    connectivityManager.requestNetwork(networkRequest, (ConnectivityManager.NetworkCallback) mNetworkCallback);
                } catch (UnsupportedOperationException uoe) {
                    Log.e(TAG, Log.getStackTraceString(uoe));
                }
            }
        }
    }

    /**
     * Returns one more than the highest saved priority. For example, priorities 0, 3 and 7 give 8.
     * A null list gives 1, and an empty list gives 0 + 1 = 1.
     */
    private int getMaxPriority() {
        final List<WifiConfiguration> configWiFiList = mWiFiManager.getConfiguredNetworks();
        if (configWiFiList == null)
            return 1;

        int pri = 0;
        for (final WifiConfiguration config : configWiFiList) {
            if (config.priority > pri) {
                pri = config.priority;
            }
        }
        return pri + 1;
    }

    private String getColoredSpanned(String text, String color) {
        // Wraps the text in a font tag for Html.fromHtml(). For example, ("abc", "#808080") gives
        // <font color=#808080>abc</font>. The text is escaped, so "<", ">" and "&" show as typed.
        return "<font color=" + color + ">" + TextUtils.htmlEncode(text) + "</font>";
    }

    /**
     * Overrides the base event hook with an empty body, so events posted on the main thread cause
     * no action here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * Watches network-state broadcasts after connectToNewWiFi has joined, and reports success once
     * the phone is on one of the new SSIDs.
     */
    public class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

                String connectedSSID = null;
                // Above API 27 the SSID is read from WifiManager, because EXTRA_WIFI_INFO was
                // deprecated in API 28. Older versions read it from the broadcast extra.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    WifiInfo wifiInfo = mWiFiManager.getConnectionInfo();
                    if (wifiInfo != null)
                        connectedSSID = wifiInfo.getSSID();
                } else {
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    if (wifiInfo != null)
                        connectedSSID = wifiInfo.getSSID();
                }

                // Uses the same quote-stripping, case-insensitive match as onOkClick. Broadcasts
                // for other networks are ignored, so the 40-second fallback keeps running for
                // them.
                if (connectedSSID != null && ((mWiFi24SSIDName != null && (connectedSSID.equals(mWiFi24SSIDName) || connectedSSID.replaceAll("\"", "").compareToIgnoreCase(mWiFi24SSIDName) == 0))
                        || (mWiFi5SSIDName != null && (connectedSSID.equals(mWiFi5SSIDName) || connectedSSID.replaceAll("\"", "").compareToIgnoreCase(mWiFi5SSIDName) == 0))))
                    identifyConnectionDone(true);
            }
        }
    }

    private void restartWifi() {
        // Unchanged settings skip the router restart. connectToNewWiFi then reports success at
        // once, so no fallback is posted on this path.
        if (!isWiFiDetailsChange) {
            if (is24Enable) {
                connectToNewWiFi(mWiFi24SSIDName, mWiFi24Password);
            } else {
                connectToNewWiFi(mWiFi5SSIDName, mWiFi5Password);
            }
            return;
        }

        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(), "wireless", "wifi_restart");
        mApiService.wifiRestart(httpRequestBody.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Any response, whatever its HTTP or body status, moves on to joining. The band
                // chosen is 2.4 GHz when is24Enable is set, and 5 GHz otherwise.
                if (isSavedInstanceStateDone()) return;
                if (is24Enable)
                    connectToNewWiFi(mWiFi24SSIDName, mWiFi24Password);
                else
                    connectToNewWiFi(mWiFi5SSIDName, mWiFi5Password);

                // Posted after connectToNewWiFi returns. A match seen later by the receiver calls
                // identifyConnectionDone, which removes this callback before it fires.
                mHandler.postDelayed(runnableManualConnect, INTERVAL_WIFI * 1000);
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<StatusResponse> call, Throwable throwable) {
                if (isSavedInstanceStateDone()) return;
                MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                identifyConnectionDone(false);
            }
        });
    }

    /**
     * Delayed task that opens the manual-connection dialog when no result arrives within
     * INTERVAL_WIFI seconds.
     */
    private Runnable runnableManualConnect = new Runnable() {
        @Override
        public void run() {
            showManualConnection();
        }
    };

    /**
     * The dialog cannot be cancelled and has one button. That button navigates on, opens the
     * system Wi-Fi settings, then pops the back stack to the dashboard while keeping the
     * dashboard.
     */
    private void showManualConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MeshAlertDialogTheme);
        builder.setMessage(getString(R.string.wifi_configure))
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setPositiveButton(getString(R.string.connect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int id) {
                        dialog.dismiss();
                        navigate();
                        try {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        } catch (Exception ex) {
                            Log.e(TAG, Log.getStackTraceString(ex));
                        }
                        if (getActivity() != null) {
                            ((MainActivity) getActivity())
                                    .getNavigationController()
                                    .popBackStack(R.id.dashboardFragment, false);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
    }

    private void navigate() {
        // When opened from the settings screen (from_setting_screen true), this screen is popped.
        // Otherwise the flow continues through the navigation action.
        if (getArguments() != null && getArguments().getBoolean("from_setting_screen", false)) {
            ((MainActivity) getActivity()).getNavigationController().popBackStack();
        } else {
            ((MainActivity) getActivity()).getNavigationController().navigate(R.id.action_wireless_settings_config_fragment_to_how_to_add_other_meshFragment,
                    null, null, null);
        }
    }
}
