/*
 * Scans a QR code with the camera, takes a serial number from it and adds that device to the
 * user's meshes through two chained API calls. onCreateView binds the views, onActivityCreated
 * injects dependencies and starts observing the mesh list, onStart installs a fresh
 * ZXingScannerView and asks for camera permission if it is missing, and onResume and onPause start
 * and stop the camera. Each decoded code reaches handleResult, which drops serials already in
 * mMeshList and otherwise calls unRegisterMeshNode. Only a successful unregister leads to
 * registerMeshNode, which reports the outcome and pops back to the dashboard, while the other
 * outcomes resume the preview so scanning goes on.
 */
package com.soldavio.mesh.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.MeshSetRequest;
import com.soldavio.mesh.sdk.pojo.StatusResponse;
import com.soldavio.mesh.sdk.viewmodel.MeshProfileViewModel;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MethodUtils;
import com.google.zxing.Result;

import dagger.android.support.AndroidSupportInjection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class QRCodeScanFragment extends BaseMeshFragment implements ZXingScannerView.ResultHandler {

    /**
     * Request code passed to requestPermissions in openCamera and matched in
     * onRequestPermissionsResult to recognise the camera reply.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 15632;

    //butter knife views
    @BindView(R.id.scanner_view_fl)
    FrameLayout mScannerFL;

    @BindView(R.id.root_layout)
    ConstraintLayout mRootLayout;

    @Inject
    ApiService mApiService;

    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    //view model to keep track of user's meshes
    private MeshProfileViewModel mMeshProfileViewModel;
    /**
     * Local copy of the observed mesh list that handleResult searches for duplicate serials; it
     * starts empty, so until the first update arrives no scan is flagged as already present.
     */
    private List<Mesh> mMeshList = new ArrayList<>();


    /**
     * Recreated on every onStart; onResume, onPause, the flash toggle and the result callbacks all
     * use whichever instance is current, so none of them may run before the first onStart.
     */
    private ZXingScannerView mScannerView;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View fragmentView = inflater.inflate(R.layout.qrcode_sn_screen, container, false);

        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @OnClick(R.id.qrcode_flashlight_tv)
    void onPressFlashLight() {
        // Toggles the torch by inverting the scanner's current flash state.
        mScannerView.setFlash(!mScannerView.getFlash());
    }

    @OnClick(R.id.qrcode_enter_sn_tv)
    void onEnterSN() {
        // getActivity is null while the fragment is detached, and the cast expects the host to be
        // MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).getNavigationController().navigate(R.id.action_power_on_mesh_fragment_to_enter_sn_fragment, null, null, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        //inject dependencies (dagger)
        configureDagger();

        //configure view model
        configureViewModel();
    }

    /**
     * Fills mApiService, mViewModelFactory and the base class fields; it must run before
     * configureViewModel, which reads mViewModelFactory.
     */
    private void configureDagger() {
        //inject the dependencies
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel() {
        // The ViewModel is scoped to this fragment and initialised with the session id, and its
        // mesh list is then observed with the fragment as lifecycle owner, feeding updateMeshList.
        mMeshProfileViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MeshProfileViewModel.class);
        mMeshProfileViewModel.init(mUserSession.getSessionID());

        //listening to mesh list changes
        mMeshProfileViewModel.getMeshList().observe(this, this::updateMeshList);

    }

    /**
     * Replaces the contents rather than the reference, so mMeshList stays the same non-null list
     * that handleResult iterates.
     */
    private void updateMeshList(List<Mesh> meshList) {
        //update mesh list
        mMeshList.clear();
        mMeshList.addAll(meshList);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null) {
            ((MainActivity) getActivity()).showToolbar(getString(R.string.qr_scan_sn));
        }

        // Created in onStart, so it exists before onResume registers the handler and starts the
        // camera. It replaces the view of an earlier start.
        mScannerView = new ZXingScannerView(getActivity());
        // Clearing the frame first drops the scanner of an earlier start, so the frame never holds
        // two scanner views.
        mScannerFL.removeAllViews();
        mScannerFL.addView(mScannerView);

        //open camera and detect QRCode
        openCamera();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the activity check, so each new scanner view has it even when
        // the camera is not started here.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        if (getActivity() == null) {
            return;
        }
        // The camera starts here only with permission already granted; otherwise it waits for
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startCamera in onResume, so the camera is released whenever the screen leaves
        // the foreground.
        mScannerView.stopCamera();           // Stop camera on pause
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since the request asks for the camera permission
        // alone; an empty result array, as on a cancelled request, leaves the camera off.
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // Received permission result for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                mScannerView.startCamera();
            }
        }
    }

    /**
     * Opens a camera and detecting QRCode
     */
    private void openCamera() {
        // Without an activity there is no context to check or request permission, so the method
        // does nothing.
        if (getActivity() == null) {
            return;
        }
        // Check if the camera permission has been granted
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Camera permission is already available; onResume starts the camera preview

        } else {
            // Camera permission is missing and must be requested before starting the camera
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        }
    }


    @Override
    public void handleResult(Result result) {
        // In the default flavour the scanned text is the serial itself; in the other flavour it is
        // a semicolon-separated record whose sixth field is the serial.
        String serialNumber = result.getText();

        if (serialNumber != null) {
            if (!Constant.isClaroFlavour()) {
                if (mMeshList != null) {
                    // Matching ignores case, so a scanned "ab12" equals a stored "AB12"; a match
                    // shows a notice, resumes the preview and returns without any API call.
                    if (mMeshList.size() > 0) {
                        for (Mesh mesh : mMeshList
                        ) {
                            if (mesh.getSerialNum().compareToIgnoreCase(serialNumber) == 0) {
                                MethodUtils.showSnackBar(mContext, false, mRootLayout, getResources().getString(R.string.mesh_already_present), null, null);
                                mScannerView.resumeCameraPreview(this);
                                return;
                            }
                        }
                    }

                }
            } else {
                // Example: "a;b;c;d;e;SN1" splits into six parts and index 5 gives "SN1", while
                // "a;b;c;d;e;" yields five parts because split drops trailing empty strings, so it
                // is rejected.
                String[] parametersAdjacentToSNParameter = serialNumber.split(";");

                if (parametersAdjacentToSNParameter.length >= 6) {
                    //index 5 is the serial number
                    serialNumber = parametersAdjacentToSNParameter[5];

                    if (serialNumber != null) {
                        if (mMeshList != null) {
                            if (mMeshList.size() > 0) {
                                for (Mesh mesh : mMeshList
                                ) {
                                    // Same duplicate check as the default flavour, applied to the
                                    // extracted field rather than the whole text.
                                    if (mesh.getSerialNum().compareToIgnoreCase(serialNumber) == 0) {
                                        MethodUtils.showSnackBar(mContext, false, mRootLayout, getResources().getString(R.string.mesh_already_present), null, null);
                                        mScannerView.resumeCameraPreview(this);
                                        return;
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Nulling the serial sends a record with too few fields to the
                    // resume-and-return path below.
                    serialNumber = null;
                }
            }
        }

        //in case serial number is not found
        if (serialNumber == null) {
            // A null text or a malformed record just restarts the preview for the next scan.
            mScannerView.resumeCameraPreview(this);
            return;
        }
        // A serial not already listed goes to unRegisterMeshNode, which registers it only if the
        // unregister step succeeds.
        unRegisterMeshNode(serialNumber);
    }

    /**
     *
     * @param serialNum - serial number
     */
    private void unRegisterMeshNode(final String serialNum) {

        //remove the device from entitlement
        MeshSetRequest meshSetRequest =
                new MeshSetRequest(
                        mUserSession.getSessionID(),
                        "mesh",
                        "mesh_unregister_node_get",
                        serialNum);

        // Unregister runs first, and registration only follows a 200 response with status 0. Any
        // other reply shows a message and scanning goes on.
        mApiService.unRegisterMesh(meshSetRequest.toArrayRequestBody())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        // When isSavedInstanceStateDone() reports true the reply is ignored, so no
                        // snackbar, navigation or preview resume runs on this fragment.
                        if (isSavedInstanceStateDone()) return;

                        StatusResponse statusResponse = response.body();

                        // HTTP 200 and a body are both needed before the status is read; any other
                        // reply shows the failed-add message and resumes scanning.
                        if (response.code() == HttpURLConnection.HTTP_OK && statusResponse != null) {
                            // Only the success status chains to registerMeshNode; the preview
                            // stays paused meanwhile, because that call ends either by leaving the
                            // screen or by resuming the preview.
                            if (statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS) {
                                registerMeshNode(serialNum);
                            } else {
                                MethodUtils.showSnackBar(mContext, true, mRootLayout, getResources().getString(R.string.mesh_failed_add), null, null);
                                mScannerView.resumeCameraPreview(QRCodeScanFragment.this);
                            }

                        } else {
                            //show error message regarding failed add
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getResources().getString(R.string.mesh_failed_add), null, null);
                            mScannerView.resumeCameraPreview(QRCodeScanFragment.this);
                        }

                    }

                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        // Same saved-state guard as in onResponse.
                        if (isSavedInstanceStateDone()) return;

                        //Normally server should not give error, but show the error in case
                        if (t instanceof ApiResponseException) {
                            //show error message regarding error
                            ApiResponseError error = ((ApiResponseException) t).getApiResponseError();
                            // An ApiResponseException carries the server's error, whose message is
                            // shown as is; any other throwable, such as a network failure, shows a
                            // generic retry text.
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, error.getMessage(), null, null);
                        } else {
                            //show error message regarding error
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                        }
                        // Whatever the failure, scanning resumes so the user can try the same code
                        // or another one.
                        mScannerView.resumeCameraPreview(QRCodeScanFragment.this);
                    }
                });
    }


    /**
     * @param serialNum - serial number
     */
    private void registerMeshNode(final String serialNum) {
        //add the device to the user's meshes
        MeshSetRequest meshSetRequest =
                new MeshSetRequest(
                        mUserSession.getSessionID(),
                        "mesh",
                        "mesh_set",
                        serialNum);

        // The request differs from the unregister one only in its action name, "mesh_set".
        mApiService.setMesh(meshSetRequest.toArrayRequestBody())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    @EverythingIsNonNull
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (isSavedInstanceStateDone()) return;

                        StatusResponse statusResponse = response.body();

                        // Success needs all three: HTTP 200, a body, and the success status in it.
                        boolean isSuccess = response.code() == HttpURLConnection.HTTP_OK && statusResponse != null && statusResponse.getStatus() == Constant.STATUS_RESPONSE_SUCCESS;
                        // Whatever the outcome, this path then pops back to dashboardFragment,
                        // keeping that entry on the stack, and does not resume the preview.
                        if (isSuccess) {
                            //show success msg - it is added
                            MethodUtils.showSnackBar(mContext, false, mRootLayout, getResources().getString(R.string.mesh_is_added_succesfully), null, null);
                        }else{
                            // A body with status 2 selects the invalid-serial message; any other
                            // failure, including a missing body, shows the generic failed-add
                            // message.
                            if(statusResponse != null && statusResponse.getStatus() == 2){
                                MethodUtils.showSnackBar(mContext, true, mRootLayout, getResources().getString(R.string.mesh_invalid_serial_number), null, null);
                            }else{
                                //Normally server should not give error, but show the error in case
                                MethodUtils.showSnackBar(mContext, true, mRootLayout, getResources().getString(R.string.mesh_failed_add), null, null);
                            }
                        }

                        //go back to mesh list
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).getNavigationController().popBackStack(R.id.dashboardFragment, false);
                        }
                    }

                    @Override
                    @EverythingIsNonNull
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        if (isSavedInstanceStateDone()) return;

                        //Normally server should not give error, but show the error in case
                        if (t instanceof ApiResponseException) {
                            //show error message regarding error
                            ApiResponseError error = ((ApiResponseException) t).getApiResponseError();
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, error.getMessage(), null, null);
                        } else {
                            //show error message regarding error
                            MethodUtils.showSnackBar(mContext, true, mRootLayout, getString(R.string.unexpected_error_try_again), null, null);
                        }
                        // Only a thrown failure keeps the user on this screen, so the scanner
                        // resumes here for another try.
                        mScannerView.resumeCameraPreview(QRCodeScanFragment.this);
                    }
                });
    }
}
