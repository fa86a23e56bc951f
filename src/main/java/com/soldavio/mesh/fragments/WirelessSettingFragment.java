/*
 * Shows and edits the router's wireless name and password, either as one form shared by both bands
 * or, when Constant.isComnectFlavour() is true, as separate 2.4 GHz and 5 GHz inputs with a
 * same-values switch. On each start it picks the visible form group, fetches the current SSID and
 * key settings through ApiService, and asks for fine location permission. The fetched
 * SSIDKeyGetResponse fills the form and is kept in a field so the Next handlers can pass it on.
 * Each Next handler checks lengths and ASCII characters, builds a Bundle of band SSIDs, passwords
 * and enable flags, and reports quick setup as finished unless opened from the settings screen. It
 * then navigates to the matching config destination.
 */
package com.soldavio.mesh.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.EnableRequest;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.SSIDKeyGetResponse;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshEditText;
import com.soldavio.mesh.view.MeshSwitch;
import com.soldavio.mesh.view.MeshTextView;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

import java.net.HttpURLConnection;

public class WirelessSettingFragment extends BaseMeshFragment {
    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;
    /**
     * Filled by injection, not binding; it has to be set before onStart, because
     * getWirelessSetting uses it there.
     */
    @Inject
    ApiService mApiService;
    @BindView(R.id.image_proress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.wifi_name_et)
    MeshEditText mWiFiNameEt;
    @BindView(R.id.wifi_password_et)
    MeshEditText mWiFiPwdEt;
    @BindView(R.id.dual_frequency_wifi_switch)
    MeshSwitch mDualFrequencyWiFiSwitch;
    @BindView(R.id.dual_frequncy_wifi_tv)
    MeshTextView mDualFreqSwitchTextTv;
    @BindView(R.id.visible_pwd_on_off_tv)
    ImageView mVisiblePwdIv;
    /**
     * Only one of this group and the Comnect group is visible at a time; onStart and updateSSIDUI
     * both choose by Constant.isComnectFlavour().
     */
    @BindView(R.id.normal_wifi_settings_group)
    Group mNormalWiFiSettingsGroup;
    @BindView(R.id.comnect_wifi_settings_group)
    Group mComnectWiFiSettingsGroup;
    @BindView(R.id.comnect_dual_frequency_switch)
    MeshSwitch mComnectDualFrequencySwitch;
    /**
     * Its visibility follows the Comnect switch inversely: visible while unchecked, gone while
     * checked.
     */
    @BindView(R.id.comnect_same_frequency_group)
    Group mComnectSameFrequencyGroup;
    @BindView(R.id.comnect_24_wifi_ssid_edit_text)
    MeshEditText mComnect24WiFiSsidEt;
    @BindView(R.id.comnect_24_wifi_password_edit_text)
    MeshEditText mComnect24WiFiPasswordEt;
    @BindView(R.id.comnect_5_wifi_ssid_edit_text)
    MeshEditText mComnect5WiFiSsidEt;
    @BindView(R.id.comnect_5_wifi_password_edit_text)
    MeshEditText mComnect5WiFiPasswordEt;
    /**
     * Last successful ssidkey_get result; it stays null until that request answers, so a Next
     * press before then passes null under ssid_response.
     */
    private SSIDKeyGetResponse mSsidKeyGetResponse;
    /**
     * Request code for the location request; onRequestPermissionsResult only looks at results
     * carrying it.
     */
    private static final int PERMISSION_ACCESS_FINE_LOCATION_SETUP = 4136;
    /**
     * Whether the single-form password is shown as plain text; it starts false (masked) and only
     * onShowPassword flips it.
     */
    private boolean isShowPassword = false;
    /**
     * Read from the from_setting_screen argument in onStart; it picks the navigation destination,
     * whether quick setup is marked done, and, in the Comnect branch, whether fetched settings may
     * check the dual switch.
     */
    private boolean isFromSettingScreen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_setup_wifi_setting, container, false);
        // Binding has to happen here, before onStart touches any view field; it also wires the
        // @OnClick and @OnCheckedChanged handlers below.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs on every start, so the settings request and permission check repeat each time the
     * fragment becomes visible again; the argument is read before the request so updateSSIDUI sees
     * the right isFromSettingScreen.
     */
    @Override
    public void onStart() {
        super.onStart();
        // getActivity() is null while detached, and the cast assumes the host is MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getResources().getString(R.string.wireless_setting));
        }
        // With no arguments the flag keeps its current value, which is false on first start, the
        // quick setup path.
        if (getArguments() != null) {
            isFromSettingScreen = getArguments().getBoolean("from_setting_screen", false);
        }

        // Moves the cursor to the end on focus; for example with text "Home" (length 4) the
        // selection goes to index 4, after the last letter.
        mWiFiNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                }
            }
        });

        mWiFiNameEt.setLetterSpacing(0.1f);
        mWiFiPwdEt.setLetterSpacing(0.1f);
        mWiFiPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(((EditText) v).getText().length());
                }
            }
        });

        //Gone enable different frequency options
        mComnectSameFrequencyGroup.setVisibility(View.GONE);
        // Picks the form before the request returns so the right inputs show while loading;
        // updateSSIDUI repeats the same choice once data arrives, and only then may the
        // separate-frequency group appear.
        if (Constant.isComnectFlavour()) {
            mComnectDualFrequencySwitch.setClickable(true);
            mComnectWiFiSettingsGroup.setVisibility(View.VISIBLE);
            mNormalWiFiSettingsGroup.setVisibility(View.GONE);
        } else {
            mComnectWiFiSettingsGroup.setVisibility(View.GONE);
            mNormalWiFiSettingsGroup.setVisibility(View.VISIBLE);
        }

        //Initiated ssid request
        getWirelessSetting();

        //Check location permission
        checkLocationPermission();

        //Dual frequency inactive
        mDualFrequencyWiFiSwitch.setVisibility(View.INVISIBLE);
        // The single-form switch and its label stay invisible, so the user cannot change it;
        // updateSSIDUI still sets its state, and onWirelessSettings sends both bands enabled with
        // the same values regardless.
        mDualFreqSwitchTextTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the single-form password between plain and masked text and swaps the eye icon to
     * match; the cursor is put back at the end after each switch so typing continues after the
     * last character.
     */
    @OnClick(R.id.visible_pwd_on_off_tv)
    void onShowPassword() {
        if (!isShowPassword) {
            isShowPassword = true;
            mVisiblePwdIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off_24dp));
            mWiFiPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            if (mWiFiPwdEt.getText() != null)
                mWiFiPwdEt.setSelection(mWiFiPwdEt.getText().length());
        } else {
            isShowPassword = false;
            mVisiblePwdIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_24dp));
            mWiFiPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (mWiFiPwdEt.getText() != null)
                mWiFiPwdEt.setSelection(mWiFiPwdEt.getText().length());
        }
    }

    /**
     * Checks the single form in a fixed order: SSID length within Constant's min and max, SSID
     * ASCII check, password length, password ASCII check. The first failure shows its snackbar and
     * returns, so nothing is sent and no navigation happens.
     */
    @OnClick(R.id.wifi_next_button_tv)
    void onWirelessSettings(View button) {
        // A null Editable returns silently, without a snackbar and before the keyboard is hidden.
        if (mWiFiNameEt.getText() == null)
            return;
        MethodUtils.hideKeyBoard(getActivity());
        String strSSID = mWiFiNameEt.getText().toString();
        if (strSSID.length() < Constant.WIRELESS_SETTINGS_NAME_MIN_LENGTH || strSSID.length() > Constant.WIRELESS_SETTINGS_NAME_MAX_LENGTH) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    getResources().getString(R.string.enter_correct_wireless_name), null,
                    null);
            return;
        }
        if (!Constant.isValidAsciiCharacter(strSSID)) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    String.format(getResources().getString(R.string.enter_correct_wireless_name_pattern)),
                    null, null);
            return;
        }
        if (mWiFiPwdEt.getText() == null)
            return;
        String strPwd = mWiFiPwdEt.getText().toString();

        if (strPwd.length() < Constant.WIRELESS_SETTINGS_PWD_MIN_LENGTH || strPwd.length() > Constant.WIRELESS_SETTINGS_PWD_MAX_LENGTH) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    getResources().getString(R.string.enter_correct_wireless_pwd), null,
                    null);
            return;
        }
        if (!Constant.isValidAsciiCharacter(strPwd)) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    String.format(getResources().getString(R.string.enter_correct_wireless_pwd_pattern)),
                    null, null);
            return;
        }
        // These keys have to match what the config destination reads; here both bands are enabled
        // with the same SSID and password, and is_dual_frequency is true in every case.
        Bundle bundle = new Bundle();
        bundle.putString("wifi_2_4_G_ssid", strSSID);
        bundle.putString("wifi_2_4_G_pwd", strPwd);
        bundle.putBoolean("wifi_2_4_G_enable", true);
        bundle.putBoolean("wifi_5_G_enable", true);
        bundle.putBoolean("is_dual_frequency", true);
        bundle.putString("wifi_5_G_ssid", strSSID);
        bundle.putString("wifi_5_G_pwd", strPwd);
        // From the settings screen only the flag is added; otherwise quickSetupDone enqueues its
        // request and navigation goes ahead without waiting for its answer.
        if (isFromSettingScreen) {
            bundle.putBoolean("from_setting_screen", true);
        } else {
            quickSetupDone();
        }
        // This is null if the settings fetch had not finished or had failed.
        bundle.putSerializable("ssid_response", mSsidKeyGetResponse);

        if (getActivity() != null) {
            // The destination follows the same flag as the bundle: the settings-screen action or
            // the quick setup action.
            int navigationId = isFromSettingScreen ? R.id.action_wireless_settings_fragment_to_wireless_settings_config_from_setting_fragment :
                    R.id.action_wireless_settings_fragment_to_wireless_settings_config_fragment;
            ((MainActivity) getActivity()).getNavigationController().navigate(navigationId, bundle, null, null);
        }
    }


    /**
     * Copies a fetched response into the visible form and stores it for the Next handlers. The
     * dual switch is checked only when both enable flags equal "1" ignoring case, the two keys are
     * equal and the two SSIDs are equal; for example enable2G "1" with enable5G "0" fails, so the
     * switch is unchecked.
     */
    private void updateSSIDUI(SSIDKeyGetResponse ssidKeyGetResponse) {
        // Read once per response; in the non-Comnect branch it decides which band's values fill
        // the single form.
        boolean is5GHzFrequency = MethodUtils.is5GHzFrequency(mContext);

        mSsidKeyGetResponse = ssidKeyGetResponse;
        if (Constant.isComnectFlavour()) {
            mComnectWiFiSettingsGroup.setVisibility(View.VISIBLE);
            mNormalWiFiSettingsGroup.setVisibility(View.GONE);
            // Here the match also needs isFromSettingScreen, so during quick setup the switch ends
            // unchecked and the separate-frequency group is shown. A changed checked state also
            // fires onComnectDualFrequencySwitch, which sets the same visibility.
            if (isFromSettingScreen && ("1".compareToIgnoreCase(ssidKeyGetResponse.getEnable2G()) == 0 &&
                    "1".compareToIgnoreCase(ssidKeyGetResponse.getEnable5G()) == 0 &&
                    ssidKeyGetResponse.getKey2G() != null &&
                    ssidKeyGetResponse.getKey2G().compareTo(ssidKeyGetResponse.getKey5G()) == 0 &&
                    ssidKeyGetResponse.getSSID2G() != null &&
                    ssidKeyGetResponse.getSSID5G().compareTo(ssidKeyGetResponse.getSSID2G()) == 0)) {
                mComnectDualFrequencySwitch.setChecked(true);
                mComnectSameFrequencyGroup.setVisibility(View.GONE);
            } else {
                mComnectSameFrequencyGroup.setVisibility(View.VISIBLE);
                mComnectDualFrequencySwitch.setChecked(false);
            }

            // All four Comnect inputs are filled whatever the switch state, so turning the switch
            // off later reveals the fetched 5 GHz values.
            mComnect24WiFiSsidEt.setText(ssidKeyGetResponse.getSSID2G());
            mComnect24WiFiPasswordEt.setText(ssidKeyGetResponse.getKey2G());
            mComnect5WiFiSsidEt.setText(ssidKeyGetResponse.getSSID5G());
            mComnect5WiFiPasswordEt.setText(ssidKeyGetResponse.getKey5G());

        } else {

            mNormalWiFiSettingsGroup.setVisibility(View.VISIBLE);
            mComnectWiFiSettingsGroup.setVisibility(View.GONE);

            // Same equality test as above without the settings-screen condition; the switch it
            // sets was made invisible in onStart.
            if ("1".compareToIgnoreCase(ssidKeyGetResponse.getEnable2G()) == 0 &&
                    "1".compareToIgnoreCase(ssidKeyGetResponse.getEnable5G()) == 0 &&
                    ssidKeyGetResponse.getKey2G() != null &&
                    ssidKeyGetResponse.getKey2G().compareTo(ssidKeyGetResponse.getKey5G()) == 0 &&
                    ssidKeyGetResponse.getSSID2G() != null &&
                    ssidKeyGetResponse.getSSID5G().compareTo(ssidKeyGetResponse.getSSID2G()) == 0) {
                mDualFrequencyWiFiSwitch.setChecked(true);
            } else {
                mDualFrequencyWiFiSwitch.setChecked(false);
            }

            // For example, when MethodUtils reports a 5 GHz connection the form shows SSID5G and
            // Key5G; otherwise it shows the 2.4 GHz pair.
            if (is5GHzFrequency) {
                mWiFiNameEt.setText(ssidKeyGetResponse.getSSID5G());
                mWiFiPwdEt.setText(ssidKeyGetResponse.getKey5G());
            } else {
                mWiFiNameEt.setText(ssidKeyGetResponse.getSSID2G());
                mWiFiPwdEt.setText(ssidKeyGetResponse.getKey2G());
            }
        }
    }

    /**
     * Posts the wireless ssidkey_get command with the session ID and fills the form from the
     * reply. The progress bar is shown before enqueueing and hidden in both callbacks unless their
     * early return fires first.
     */
    private void getWirelessSetting() {
        mProgressBar.setVisibility(View.VISIBLE);
        HttpRequestBody httpRequestGetBody = new HttpRequestBody(mUserSession.getSessionID(), "wireless", "ssidkey_get");
        Call<SSIDKeyGetResponse> ssidKeyGetCall = mApiService.getSSIDKeyDetails(httpRequestGetBody.toArrayRequestBody());

        ssidKeyGetCall.enqueue(new Callback<SSIDKeyGetResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<SSIDKeyGetResponse> call, Response<SSIDKeyGetResponse> response) {

                // Once isSavedInstanceStateDone() reports true the callback returns before
                // touching any view, leaving the progress bar as it is.
                if (isSavedInstanceStateDone()) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);
                SSIDKeyGetResponse ssidKeyGetResponse = response.body();
                // Only HTTP 200 with a parsed body updates the form; any other code or an empty
                // body just hides the progress bar with no message.
                if (response.code() == HttpURLConnection.HTTP_OK && ssidKeyGetResponse != null) {
                    updateSSIDUI(ssidKeyGetResponse);
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<SSIDKeyGetResponse> call, Throwable t) {

                if (isSavedInstanceStateDone()) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);
                // An ApiResponseException carries the server's error, whose message is shown as
                // is; any other failure, such as a network error, gets the generic retry text.
                if (t instanceof ApiResponseException) {
                    ApiResponseError apiError = ((ApiResponseException) t).getApiResponseError();
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, apiError.getMessage(), null, null);
                } else {
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                }
            }
        });
    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts a request and
     * returns false, and the outcome arrives later through a callback.
     */
    private boolean checkLocationPermission() {
        if (getActivity() == null)
            return false;
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Show the rationale dialog first if needed, otherwise request directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The dialog's positive button requests through the activity, so that result goes
                // to the activity's callback rather than this fragment's; the negative button does
                // nothing.
                Constant.showPermissionMessageDialog(getActivity(),
                        getResources().getString(R.string.require_location_scan_description),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                if (getActivity() != null)
                                    ActivityCompat.requestPermissions(getActivity(), new String[]
                                                    {Manifest.permission.ACCESS_FINE_LOCATION},
                                            PERMISSION_ACCESS_FINE_LOCATION_SETUP);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                // Leave app as it is.
                            }
                        });
            } else {
                // Requesting from the fragment routes the result to this fragment's
                // onRequestPermissionsResult with the same request code.
                requestPermissions(new String[]
                                {Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_ACCESS_FINE_LOCATION_SETUP);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matches only this fragment's request code with a non-empty permissions array; permissions[0]
     * is read only after that length check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION_SETUP &&
                permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
        }
    }

    /**
     * Sends the common quick_setup command with value "1" to record that quick setup is finished.
     * A success response is ignored; only failures show a snackbar, split the same way as in
     * getWirelessSetting.
     */
    private void quickSetupDone() {
        EnableRequest quickSetupRequest = new EnableRequest(mUserSession.getSessionID(), "common", "quick_setup", "1");
        Call<StatusResponse> quickSetupDoneCall = mApiService.getQuickSetupDone(quickSetupRequest.toArrayRequestBody());
        quickSetupDoneCall.enqueue(new Callback<StatusResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (isSavedInstanceStateDone()) {
                    return;
                }
            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                if (isSavedInstanceStateDone()) {
                    return;
                }
                if (t instanceof ApiResponseException) {
                    ApiResponseError apiError = ((ApiResponseException) t).getApiResponseError();
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, apiError.getMessage(), null, null);
                } else {
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                }
            }
        });
    }

    /**
     * Run by ButterKnife on every checked change of the Comnect switch, whether from the user or
     * from setChecked: unchecked shows the separate-frequency group, checked hides it.
     */
    @OnCheckedChanged(R.id.comnect_dual_frequency_switch)
    void onComnectDualFrequencySwitch() {
        if (!mComnectDualFrequencySwitch.isChecked()) {
            mComnectSameFrequencyGroup.setVisibility(View.VISIBLE);
        } else {
            mComnectSameFrequencyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the 2.4 GHz fields in the same order as onWirelessSettings; then a checked switch
     * copies them to the 5 GHz keys, while an unchecked one checks the 5 GHz fields the same way
     * and sends those. Any failure returns before quickSetupDone or navigation.
     */
    @OnClick(R.id.comnect_wifi_next_button_tv)
    void onComnectWirelessSettings(View button) {
        if (mComnect24WiFiSsidEt.getText() == null)
            return;
        MethodUtils.hideKeyBoard(getActivity());
        String strSSID = mComnect24WiFiSsidEt.getText().toString();
        if (strSSID.length() < Constant.WIRELESS_SETTINGS_NAME_MIN_LENGTH || strSSID.length() > Constant.WIRELESS_SETTINGS_NAME_MAX_LENGTH) {
            // Unlike the single form, this name message is formatted with the maximum name length
            // as its argument.
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    String.format(getResources().getString(R.string.enter_correct_wireless_name), Constant.WIRELESS_SETTINGS_NAME_MAX_LENGTH), null,
                    null);
            return;
        }
        if (!Constant.isValidAsciiCharacter(strSSID)) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    String.format(getResources().getString(R.string.enter_correct_wireless_name_pattern)),
                    null, null);
            return;
        }
        if (mComnect24WiFiPasswordEt.getText() == null)
            return;
        String strPwd = mComnect24WiFiPasswordEt.getText().toString();

        if (strPwd.length() < Constant.WIRELESS_SETTINGS_PWD_MIN_LENGTH || strPwd.length() > Constant.WIRELESS_SETTINGS_PWD_MAX_LENGTH) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    getResources().getString(R.string.enter_correct_wireless_pwd), null,
                    null);
            return;
        }
        if (!Constant.isValidAsciiCharacter(strPwd)) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    String.format(getResources().getString(R.string.enter_correct_wireless_pwd_pattern)),
                    null, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("wifi_2_4_G_ssid", strSSID);
        bundle.putString("wifi_2_4_G_pwd", strPwd);
        bundle.putBoolean("wifi_2_4_G_enable", true);
        // Checked means one network for both bands, so the 2.4 GHz values are reused without
        // further checks.
        if (mComnectDualFrequencySwitch.isChecked()) {
            bundle.putString("wifi_5_G_ssid", strSSID);
            bundle.putString("wifi_5_G_pwd", strPwd);
            bundle.putBoolean("wifi_5_G_enable", true);
        } else {
            if (mComnect5WiFiSsidEt.getText() == null)
                return;
            String strSSID5 = mComnect5WiFiSsidEt.getText().toString();
            if (strSSID5.length() < Constant.WIRELESS_SETTINGS_NAME_MIN_LENGTH || strSSID5.length() > Constant.WIRELESS_SETTINGS_NAME_MAX_LENGTH) {
                MethodUtils.showSnackBar(mContext, true, mRootLayout,
                        String.format(getResources().getString(R.string.enter_correct_wireless_name), Constant.WIRELESS_SETTINGS_NAME_MAX_LENGTH), null,
                        null);
                return;
            }
            if (!Constant.isValidAsciiCharacter(strSSID5)) {
                MethodUtils.showSnackBar(mContext, true, mRootLayout,
                        String.format(getResources().getString(R.string.enter_correct_wireless_name_pattern)),
                        null, null);
                return;
            }
            if (mComnect5WiFiPasswordEt.getText() == null)
                return;
            String strPwd5 = mComnect5WiFiPasswordEt.getText().toString();

            if (strPwd5.length() < Constant.WIRELESS_SETTINGS_PWD_MIN_LENGTH || strPwd5.length() > Constant.WIRELESS_SETTINGS_PWD_MAX_LENGTH) {
                MethodUtils.showSnackBar(mContext, true, mRootLayout,
                        getResources().getString(R.string.enter_correct_wireless_pwd), null,
                        null);
                return;
            }
            if (!Constant.isValidAsciiCharacter(strPwd5)) {
                MethodUtils.showSnackBar(mContext, true, mRootLayout,
                        String.format(getResources().getString(R.string.enter_correct_wireless_pwd_pattern)),
                        null, null);
                return;
            }
            bundle.putString("wifi_5_G_ssid", strSSID5);
            bundle.putString("wifi_5_G_pwd", strPwd5);
            bundle.putBoolean("wifi_5_G_enable", true);
        }
        // The stored flag is the negation of the switch: true when the bands were entered
        // separately, false when they share values.
        bundle.putBoolean("is_dual_frequency", !mComnectDualFrequencySwitch.isChecked());

        // Same tail as onWirelessSettings: the settings-screen flag or the quick setup request,
        // then the stored response, then navigation chosen by the same flag.
        if (isFromSettingScreen) {
            bundle.putBoolean("from_setting_screen", true);
        } else {
            quickSetupDone();
        }
        bundle.putSerializable("ssid_response", mSsidKeyGetResponse);

        if (getActivity() != null) {
            int navigationId = isFromSettingScreen ? R.id.action_wireless_settings_fragment_to_wireless_settings_config_from_setting_fragment :
                    R.id.action_wireless_settings_fragment_to_wireless_settings_config_fragment;
            ((MainActivity) getActivity()).getNavigationController().navigate(navigationId, bundle, null, null);
        }
    }

}
