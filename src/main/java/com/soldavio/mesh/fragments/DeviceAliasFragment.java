/*
 * The arguments are read when the view is created, and the stored name is put back into the field
 * on each start. Saving checks the alias length, then sends a set_client_name request through
 * ApiService. A successful reply shows a snackbar and pops back to the previous screen; any other
 * outcome shows an error snackbar and keeps the screen open. Replies that arrive after the state
 * is saved or the screen is detached are ignored.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.SetClientNameRequest;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshEditText;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/**
 * Renames a connected device. The device's MAC address arrives as "bundle_serial_number" and its
 * current name as "bundle_device_name".
 */
public class DeviceAliasFragment extends BaseMeshFragment {

    /**
     * Argument keys a caller puts into the bundle before navigating here.
     */
    public static final String BUNDLE_SERIAL_NUMBER = "bundle_serial_number";
    public static final String BUNDLE_DEVICE_NAME = "bundle_device_name";

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @BindView(R.id.device_alias_et)
    MeshEditText mDeviceAliasEt;

    /**
     * This screen does not inject itself, so BaseMeshFragment.onStart injects it, finding
     * mUserProperty null; this field is set before any save click can happen.
     */
    @Inject
    ApiService mApiService;

    private String mMacAddress;
    private String mDeviceName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_alias_screen, container, false);
        ButterKnife.bind(this, view);
        // Without arguments both fields stay null, so the edit box starts empty and the request
        // carries a null MAC.
        if (getArguments() != null) {
            mMacAddress = getArguments().getString(BUNDLE_SERIAL_NUMBER);
            mDeviceName = getArguments().getString(BUNDLE_DEVICE_NAME);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.device_alias_title));
        }
        // Runs on every start, so text typed before leaving the screen is replaced by the original
        // name when it comes back.
        mDeviceAliasEt.setText(mDeviceName);
    }

    @OnClick(R.id.device_alias_save_button_tv)
    void onSaveDeviceLocation(View view) {
        // A null text means nothing is validated or sent.
        if (mDeviceAliasEt.getText() == null) return;
        MethodUtils.hideKeyBoard(getActivity());
        String alias = mDeviceAliasEt.getText().toString();
        // Both bounds are inclusive: an alias is accepted only when MIN <= length <= MAX, and
        // anything else only shows the hint snackbar.
        if (alias.length() < Constant.DEVICE_NAME_MIN_LENGTH || alias.length() > Constant.DEVICE_NAME_MAX_LENGTH) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.enter_correct_device_alias), null, null);
            return;
        }
        // The request carries the current session ID, the fixed userlist and set_client_name
        // strings, the MAC from the arguments and the new alias, and is sent as the array body
        // built by toArrayRequestBody.
        SetClientNameRequest request = new SetClientNameRequest(mUserSession.getSessionID(), "userlist", "set_client_name", mMacAddress, alias);
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread.
        mApiService.setClientName(request.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // A reply that arrives after onSaveInstanceState or detachment neither shows a
                // snackbar nor navigates.
                if (isSavedInstanceStateDone()) return;
                StatusResponse statusResponse = response.body();
                // All three must hold: HTTP 200, a parsed body and the success status, so for
                // example a 200 carrying another status goes to the failure snackbar.
                if (response.code() == HttpURLConnection.HTTP_OK && statusResponse != null && statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS) {
                    MethodUtils.showSnackBar(mContext, false, mRootLayout, getString(R.string.device_alias_status_success), null, null);
                    // Popping returns to the screen that opened this one only while the activity
                    // is still there.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).getNavigationController().popBackStack();
                    }
                } else {
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.device_alias_status_fail), null, null);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                if (isSavedInstanceStateDone()) return;
                // An ApiResponseException carries the server's error, whose message is shown; any
                // other failure, such as a lost connection, shows the generic retry text.
                if (t instanceof ApiResponseException) {
                    ApiResponseError apiResponseError = ((ApiResponseException) t).getApiResponseError();
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);
                } else {
                    MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                }
            }
        });
    }
}
