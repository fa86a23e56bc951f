/*
 * Lets the user rename a mesh device's location and saves the new name through ApiService.
 * onCreateView reads the device serial number and current location from the fragment arguments.
 * onStart shows the toolbar, fills the text field and installs input filters. The save click
 * checks the name length and sends a set_location request. On success it shows a snack bar, pops
 * the back stack and writes the new name into NodeDetailsFragment.mUpdatedDeviceLocation for the
 * previous screen to pick up.
 */
package com.soldavio.mesh.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.soldavio.mesh.sdk.pojo.MeshLocationRequest;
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

public class DeviceLocationFragment extends BaseMeshFragment { 

    /**
     * These are the argument keys a caller uses to pass the serial number and current location
     * into this fragment.
     */
    public static final String BUNDLE_SERIAL_NUMBER = "bundle_serial_number";
    public static final String BUNDLE_DEVICE_LOCATION = "bundle_device_location";
    /**
     * This stays null if the arguments are missing or lack the key, and the save request then
     * carries a null serial number.
     */
    private String mSerialNumber;
    private String mDeviceLocation;

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @BindView(R.id.device_location_location_et)
    MeshEditText mDeviceLocationEt;

    @Inject
    ApiService mApiService;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_location_screen, container, false);
        ButterKnife.bind(this, view);

        // Without arguments, both fields keep their previous values, which are null on first
        // creation.
        if(getArguments() != null){
           mSerialNumber = getArguments().getString(BUNDLE_SERIAL_NUMBER);
            mDeviceLocation = getArguments().getString(BUNDLE_DEVICE_LOCATION);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() !=null){
            ((MainActivity) getActivity()).showToolbar(getString(R.string.device_location));
        }

        // Because this runs in onStart, the field is reset to the argument value each time the
        // fragment restarts, and any unsaved edit is overwritten.
        mDeviceLocationEt.setText(mDeviceLocation);

        // The maximum length is enforced while the user types, so the text never grows past
        // DEVICE_LOCATION_NAME_MAX_LENGTH.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(Constant.DEVICE_LOCATION_NAME_MAX_LENGTH);
        // This filter rejects a whole insertion if it contains any whitespace: pasting "Living
        // Room" inserts nothing, not "LivingRoom". Returning "" drops the inserted range, and
        // returning null keeps it unchanged.
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence cs, int start, int end, Spanned spanned, int dstart, int dend) {
                for(int i = start; i < end; i++){
                    if (Character.isWhitespace(cs.charAt(i))){
                        return "";
                    }
                }
                return null;
            }
        };
        // The filters run in array order, so the whitespace check applies before the length cap
        // trims the input.
        mDeviceLocationEt.setFilters(new InputFilter[]{spaceFilter,lengthFilter});
    }

    @OnClick(R.id.device_location_save_button_tv)
    void onSaveDeviceLocation(View view){
        if(mDeviceLocationEt.getText() != null){
            String locationName = mDeviceLocationEt.getText().toString();
            // The upper bound is already held by the length filter, but the lower bound is not, so
            // a name shorter than DEVICE_LOCATION_NAME_MIN_LENGTH, such as an empty field, is
            // rejected here with a snack bar.
            if(locationName.length() >= Constant.DEVICE_LOCATION_NAME_MIN_LENGTH && locationName.length() <= Constant.DEVICE_LOCATION_NAME_MAX_LENGTH) {
                // The session id comes from mUserSession in the base class, and
                // "mesh"/"set_location" select the remote operation.
                MeshLocationRequest meshLocationRequest = new MeshLocationRequest(mUserSession.getSessionID(),"mesh","set_location",mSerialNumber,locationName);
                // enqueue runs the call asynchronously, and the callbacks below may arrive after
                // the user has left the screen.
                mApiService.setMeshLocation(meshLocationRequest.toArrayRequestBody()).enqueue(new Callback<StatusResponse>() {
                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        // Once the instance state has been saved, the callback does nothing, so it
                        // never touches the UI or the navigation back stack afterwards.
                        if (isSavedInstanceStateDone()) return;

                        StatusResponse statusResponse = response.body();
                        // Success needs all three conditions: HTTP 200, a non-null body and a
                        // status equal to STATUS_RESPONSE_SUCCESS; a 200 reply with a different
                        // status shows the failure snack bar.
                        if (response.code() == HttpURLConnection.HTTP_OK && statusResponse != null && statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS) {
                            MethodUtils.showSnackBar(mContext, false, mRootLayout, getResources().getString(R.string.device_location_status_success), null, null);
                            if(getActivity() != null) {
                                ((MainActivity) getActivity()).getNavigationController().popBackStack();
                            }
                            // This shared static field is how the new name reaches
                            // NodeDetailsFragment; locationName is the value captured when the
                            // save was clicked.
                            NodeDetailsFragment.mUpdatedDeviceLocation = locationName;
                        }else{
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getResources().getString(R.string.device_location_status_fail), null, null);
                        }
                    }
                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        if (isSavedInstanceStateDone()) return;

                        // ApiResponseException carries the server's own error message, which is
                        // shown as is; any other failure, such as a network error, gets the
                        // generic message.
                        if (t instanceof ApiResponseException) {
                            ApiResponseError apiResponseError = ((ApiResponseException) t).getApiResponseError();

                            MethodUtils.showSnackBar(mContext, true, mRootLayout, apiResponseError.getMessage(), null, null);
                        } else {
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                        }
                    }
                });
            }
            else{
                // This path uses getActivity() as the context, unlike the callbacks above, which
                // use mContext.
                MethodUtils.showSnackBar(getActivity(), true, mRootLayout, getResources().getString(R.string.enter_correct_device_location_name), null, null);
            }
        }
    }
}
