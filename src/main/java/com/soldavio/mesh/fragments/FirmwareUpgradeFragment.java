/*
 * Screen where the user picks a firmware file, uploads it to the device and asks the device to
 * start the upgrade, while a percentage counter runs on a Handler. Every onStart resets the view
 * to file selection and fetches the current version for the tip text. Tapping the path field
 * checks storage permission and opens a file picker rooted at /mnt. The upgrade button checks that
 * the file exists, resets mPercentageCompleted and isFileUploaded, and starts the upload and the
 * percentage loop. The loop steps every 800 ms to 99 and then navigates according to
 * isFileUploaded. A failed start request and onStop both clear the Handler, which stops the loop.
 */
package com.soldavio.mesh.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.CodeStausResponse;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.VersionGetResponse;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshEditText;
import com.soldavio.mesh.view.MeshTextView;
import com.bumptech.glide.Glide;
import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;

import java.io.File;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

/*
  screen to allow the user to upgrade firmware version.
 */
public class FirmwareUpgradeFragment extends BaseMeshFragment {
  /**
   * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
   */
  private static final int PERMISSION_ACCESS_SDCARD_STORAGE = 4129;

  @BindView(R.id.root_layout)
  ConstraintLayout mRootLayout;

  @BindView(R.id.firmware_file_path_et)
  MeshEditText mFirmwareFileEt;

  @BindView(R.id.firmware_tip_tv)
  MeshTextView mTipTv;

  @BindView(R.id.update_percentage_tv)
  MeshTextView mUpgradePercentageTv;

  @BindView(R.id.firmware_upgrade_message_tv)
  MeshTextView mUpgradeMessageTv;

  @BindView(R.id.image_loader)
  ImageView mImageLoader;

  @BindView(R.id.firmware_upgrade_static_group)
  Group mFwUpgradeStaticGroup;

  @BindView(R.id.firmware_upgrade_dynamic_group)
  Group mFwUpgradeDynamicGroup;

  @Inject
  ApiService mApiService;
  /**
   * Runs the progress loop. Removing callbacks with a null token drops every pending run of it.
   */
  Handler mHandler = new Handler();
  /**
   * Rebuilt by waitForUpgrade for each upgrade and reposted by updateUILoop.
   */
  private Runnable mUpdateUIRunnable;
  /**
   * Percentage shown on screen, from 0 to at most 99.
   */
  private int mPercentageCompleted = 0;
  /**
   * Cleared when an upgrade begins and set in startUpgradeProcess, so at 99% a successful upload of
   * this attempt counts as an upgrade success.
   */
  private boolean isFileUploaded = false;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    final View fragView = inflater.inflate(R.layout.firmware_upgrade_screen, container, false);
    ButterKnife.bind(this, fragView);
    return fragView;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (null != getActivity()) {
      ((MainActivity) getActivity()).showToolbar(getString(R.string.firmware_upgrade));
    }
    // Runs on every start, so coming back to the screen shows file selection again, sets the touch
    // listener again and fetches the version again.
    initializeView();
  }

  /*
    method to initialize the components in the layout.
   */
  private void initializeView() {
  /* showing an empty firmware version until it is fetched from the device */
    mTipTv.setText(getResources().getString(R.string.firmware_version_build,
        getResources().getString(R.string.empty)));

  /* initializing the listener on firmware file path to choose from sdcard */
    mFirmwareFileEt.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts. Returning false leaves the touch to the field's normal
        // handling.
        if (MotionEvent.ACTION_UP == event.getAction()) {
          // When permission is missing, the picker opens later from onRequestPermissionsResult
          // instead.
          if (checkSdcardWritePermission()) {
            showFileDialog();
          }
        }
        return false;
      }
    });
    mFwUpgradeStaticGroup.setVisibility(View.VISIBLE);
    mFwUpgradeDynamicGroup.setVisibility(View.GONE);
    getVersion();
  }

  /*
    show the dialog for selecting the firmware file path.
   */
  private void showFileDialog() {
    DialogProperties properties = new DialogProperties();
    // single file selection, browsing from /mnt
    properties.selection_mode = 0;
    properties.selection_type = 0;
    // The browse root, the fallback directory and the starting directory are all /mnt.
    properties.root = new File("/mnt");
    properties.error_dir = new File("/mnt");
    properties.offset = new File("/mnt");
    properties.extensions = null;

    FilePickerDialog filePickerDialog = new FilePickerDialog(getActivity(), properties);
    filePickerDialog.setTitle(getResources().getString(R.string.select_file));
    filePickerDialog.setDialogSelectionListener(new DialogSelectionListener() {
      @Override
      public void onSelectedFilePaths(String[] files) {
        MeshLog.d("Constraints", "File is selected ");
        // Only the first path is used. An empty selection leaves the field unchanged.
        if (files.length > 0) {
          MeshLog.d("Constraints", "Selected File :- " + files[0]);
          mFirmwareFileEt.setText(files[0]);
        }
      }
    });
    filePickerDialog.show();
  }

  /*
    checks for runtime write sdcard permission.
   */
  private boolean checkSdcardWritePermission() {
    // Without an activity nothing is requested and the picker does not open.
    if (null == getActivity()) return false;
    // Returns true only if the permission is already granted. Otherwise it shows a rationale
    // dialog whose positive button requests the permission, or it requests directly, and returns
    // false in both cases.
    if (ActivityCompat.checkSelfPermission(mContext,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        Constant.showPermissionMessageDialog(getActivity(),
            getResources().getString(R.string.require_sdcard_write_description),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (null != getActivity()) {
                  requestPermissions(new String[]{
                      Manifest.permission.WRITE_EXTERNAL_STORAGE
                  }, PERMISSION_ACCESS_SDCARD_STORAGE);
                }
              }
            },
            new DialogInterface.OnClickListener() {
              // Declining the rationale does nothing, so the picker stays closed.
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            });

      } else {
        requestPermissions(new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE}, PERMISSION_ACCESS_SDCARD_STORAGE);
      }
      return false;
    }
    return true;
  }

  /*
    performs the action after receiving response from the user for runtime permission.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    if (requestCode == PERMISSION_ACCESS_SDCARD_STORAGE && permissions.length > 0
        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      if (grantResults[0]
          == PackageManager.PERMISSION_GRANTED) {
        showFileDialog();
      } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        // A denial with no rationale to show offers a snackbar that opens the app's permission
        // settings. A denial that still allows a rationale does nothing.
        if (!shouldShowRequestPermissionRationale
            (Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          if (null != mRootLayout) {
            MethodUtils.showSnackBar(mContext, false, mRootLayout,
                getResources().getString(R.string.modify_app_settings),
                getResources().getString(R.string.modify), v ->
                    MethodUtils.showAppPermissionSettingsMenu(getActivity()));
          }
        }
      }
    }
  }

  /**
   * Asks for "common"/"version_get" with the session ID. Only an HTTP 200 with a body replaces the
   * empty version in the tip. Other codes leave it empty, and failures show the API's message when
   * one is available.
   */
  private void getVersion() {
    HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(), "common",
        "version_get");

    mApiService.getVersion(httpRequestBody.toArrayRequestBody())
        .enqueue(new Callback<VersionGetResponse>() {
          @Override
          @EverythingIsNonNull
          public void onResponse(Call<VersionGetResponse> call,
                                 Response<VersionGetResponse> response) {
            // Skips all UI work once isSavedInstanceStateDone reports true. Later callbacks use
            // the same guard.
            if (isSavedInstanceStateDone()) return;
            VersionGetResponse versionGetResponse = response.body();
            if (response.code() == HttpURLConnection.HTTP_OK && versionGetResponse != null) {
              mTipTv.setText(getResources().getString(R.string.firmware_version_build,
                  versionGetResponse.getVersion()));
            }
          }

          @Override
          @EverythingIsNonNull
          public void onFailure(Call<VersionGetResponse> call, Throwable t) {
            if (isSavedInstanceStateDone()) return;
            if (t instanceof ApiResponseException) {
              ApiResponseError apiResponseError = ((ApiResponseException) t).getApiResponseError();
              MethodUtils.showSnackBar(mContext, true, mRootLayout,
                  apiResponseError.getMessage(), null, null);

            } else {
              MethodUtils.showSnackBar(mContext, true, mRootLayout,
                  getString(R.string.unexpected_error_try_again), null, null);
            }
          }
        });
  }

  @OnClick(R.id.upgrade_button)
  void onUpgradeButtonClick() {
    // An empty path gives new File(""), which does not exist, so it is caught by the existence
    // check.
    if (null != mFirmwareFileEt.getText()) {

      String path = mFirmwareFileEt.getText().toString();
      File file = new File(path);
      if (!file.exists()) {
        MethodUtils.hideKeyBoard(getActivity());
        MethodUtils.showSnackBar(mContext, true, mRootLayout,
            getResources().getString(R.string.fw_file_no_exist), null, null);
        return;
      }

      /* NOTE: As the 100% progress will be achieved after file upload, so it should be preceded
         with 99 */
      mPercentageCompleted = 0;
      // The flag is cleared before the upload, so a success from an earlier attempt cannot count
      // for this one.
      isFileUploaded = false;
      uploadFile(file);
      mFwUpgradeStaticGroup.setVisibility(View.GONE);
      mFwUpgradeDynamicGroup.setVisibility(View.VISIBLE);
      mUpgradeMessageTv.setText(getResources().getString(R.string.uploading_file));
      if (null != getActivity()) {
        Glide.with(getActivity())
            .asGif()
            .load(R.drawable.loading_horizontal)
            .into(mImageLoader);
      }
    }
  }

  /**
   * Builds the same multipart request as the dialog variant. A non-2xx response does nothing, so
   * isFileUploaded stays false and the loop ends in the failure branch. onFailure shows a snackbar
   * but leaves the loop running to that same end.
   */
  private void uploadFile(File file) {

    if (null == getActivity()) return;
    RequestBody requestFile = RequestBody.create(null, file);
    MultipartBody.Part body = MultipartBody.Part.createFormData("filedata", file.getName(),
        requestFile);
    RequestBody path = RequestBody.create(MultipartBody.FORM, "/var/image");
    RequestBody sessionID = RequestBody.create(MultipartBody.FORM, mUserSession.getSessionID());
    mApiService.uploadSystemBackupFile(sessionID, path, body).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (isSavedInstanceStateDone()) return;
        if (response.isSuccessful()) {
          MethodUtils.showSnackBar(getActivity(), false, mRootLayout,
              getString(R.string.firmware_file_uploaded_successfully), null, null);
          startUpgradeProcess();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (isSavedInstanceStateDone()) return;
        MethodUtils.showSnackBar(mContext, true, mRootLayout,
            getString(R.string.unexpected_error_try_again), null, null);
      }
    });
    // Starts the percentage loop right after enqueue, without waiting for the upload result.
    waitForUpgrade();
  }

  private void startUpgradeProcess() {
    // Set as soon as the upload succeeds, before the start request answers. At 99 the loop
    // therefore reports success unless onFailure below has already cleared the Handler.
    isFileUploaded = true;
    mUpgradeMessageTv.setText(getResources().getString(R.string.applying_update));
    HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
        "system.upgrade", "start");
    mApiService.systemUpgrade(httpRequestBody.toArrayRequestBody())
        .enqueue(new Callback<CodeStausResponse>() {
          @Override
          public void onResponse(Call<CodeStausResponse> call, Response<CodeStausResponse> response) {
            // The response is ignored, so a non-2xx status or an error code in the body still ends
            // in success.
            if (isSavedInstanceStateDone()) return;
          }

          @Override
          public void onFailure(Call<CodeStausResponse> call, Throwable t) {
            // Cleared before the saved-state check so the loop stops in either case; the file
            // selection shows again.
            mHandler.removeCallbacksAndMessages(null);
            if (isSavedInstanceStateDone()) return;
            mFwUpgradeStaticGroup.setVisibility(View.VISIBLE);
            mFwUpgradeDynamicGroup.setVisibility(View.GONE);

            if (t instanceof ApiResponseException) {
              ApiResponseError apiResponseError = ((ApiResponseException) t).getApiResponseError();
              MethodUtils.showSnackBar(mContext, true, mRootLayout,
                  apiResponseError.getMessage(), null, null);
            } else {
              MethodUtils.showSnackBar(mContext, true, mRootLayout,
                  getString(R.string.unexpected_error_try_again), null, null);
            }
          }
        });
  }

  /**
   * Each run adds 1% and reposts itself 800 ms later. Starting from 0, the 100th run, about 100 ×
   * 800 = 80,000 ms after the start, finds 99 and branches on isFileUploaded.
   */
  private void waitForUpgrade() {
    mUpdateUIRunnable = new Runnable() {
      @Override
      public void run() {

        /*  mPercentageCompleted variable will increase by the 1%, beginning from 0,
         * per (mUpdateUIRunnable) interval till 99%.
         * Once it reaches 99%, the result is reported depending on
         * whether the file was uploaded.
         */

        if (mPercentageCompleted < 99) {
          mPercentageCompleted++;
          mUpgradePercentageTv.setText(String.valueOf(mPercentageCompleted)
              .concat(getResources().getString(R.string.percentage)));
          updateUILoop();
        } else if (isFileUploaded) {
          // Success goes to the main screen through the global action. Failure pops back to the
          // dashboard.
          MethodUtils.showSnackBar(getActivity(), false, mRootLayout,
              getString(R.string.device_upgrade_successfully), null, null);
          NavHostFragment.findNavController(FirmwareUpgradeFragment.this)
              .navigate(R.id.action_global_mainFragment);
        } else {
          MethodUtils.showSnackBar(getActivity(), false,
              mRootLayout, getString(R.string.device_upgrade_failed), null, null);
          if (null != getActivity()) {
            ((MainActivity) getActivity()).getNavigationController()
                .popBackStack(R.id.dashboardFragment, false);
          }
        }
      }
    };

    // The first step runs 800 ms after the upload is enqueued.
    mHandler.postDelayed(mUpdateUIRunnable, 800);
  }

  // reschedules the progress runnable on the handler.
  private void updateUILoop() {
    // Posts the same runnable again with the same 800 ms delay, which keeps the loop going until
    // it reaches 99.
    mHandler.postDelayed(mUpdateUIRunnable, 800);
  }

  @Override
  public void onStop() {
    // The loop is not resumed later, because onStart only resets the view to file selection.
    super.onStop();
    // remove all the process if any remaining in the handler
    mHandler.removeCallbacksAndMessages(null);
  }
}
