/*
 * Uploads a firmware file from the app cache to the device inside a dialog that cannot be
 * cancelled, then asks the device to start the upgrade and counts down a fixed time before
 * reporting success. Both phases share one CountDownTimer field: waitForUpload creates the first
 * timer, startShowingUpgradeProgress cancels and replaces it, and onStop and onStart cancel and
 * restart whichever timer is current. mFirmwareUpgradeStatus counts elapsed one-second ticks and
 * is reset at the start of each phase. Each outcome that closes the dialog goes through
 * dismissDialog, which posts the result on the EventBus before dismissing.
 */
package com.soldavio.mesh.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldavio.mesh.R;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.CodeStausResponse;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.UserSession;
import com.soldavio.mesh.view.MeshTextView;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirmwareUpgradeDialogFragment extends DialogFragment {
  @BindView(R.id.status_progress_tv)
  MeshTextView mStatusProgressTv;

  @BindView(R.id.status_upgrade_status_tv)
  MeshTextView mStatusUpgradeTv;

  @BindView(R.id.firmware_upgrade_progress_bar)
  ProgressBar mFirmwareUpgradeProgressBar;

  @Inject
  ApiService mApiService;

  /**
   * Number of ticks counted in the current phase. It feeds the progress bar and, in the upgrade
   * phase, the remaining-seconds label.
   */
  private int mFirmwareUpgradeStatus = 0;
  /**
   * Length of each countdown in seconds. It is multiplied by 1000 for the timer, which ticks once
   * per second.
   */
  private final int TOTAL_TIME = 180;
  /**
   * Stays null until the first onStart, which uses that to tell a first start (upload) from a
   * return (restart the timer).
   */
  private CountDownTimer mCountDownTimer;
  /**
   * Supplies the session ID sent with the upload and with the upgrade start request.
   */
  private UserSession mUserSession;

  public FirmwareUpgradeDialogFragment() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
    mUserSession = UserSession.getInstance(getContext().getApplicationContext());
    // Back presses and outside touches cannot close the dialog, so it closes only through
    // dismissDialog.
    setCancelable(false);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.firmware_upgrade_dialog_fragment, container);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (null != getDialog() && null != getDialog().getWindow()) {
      WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      if (null != getActivity()) {
        // Without an activity the metrics stay zeroed, so the computed width below is 0.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      }
      if (null != layoutParams) {
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The width is 90% of the screen width. For example, 1080 px gives (int) 972.0 = 972.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.9);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
      }
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // Keeps the screen awake while the upload and the upgrade countdown run.
      getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // The first start uploads this fixed cache file. Returning after onStop restarts the countdown
    // that onStop cancelled, from zero.
    File file = new File(getContext().getCacheDir() + "/M405_Claro_HW_V2_kf_V1.0.3_2611_51_cn_release.bin");
    if (null == mCountDownTimer) {
      uploadFile(file);
    } else {
      mFirmwareUpgradeStatus = 0;
      mCountDownTimer.start();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (null != mCountDownTimer) {
      mCountDownTimer.cancel();
    }
  }

  /**
   * Sends a multipart request with the file under "filedata", a fixed path field and the session
   * ID. The call is asynchronous, and each callback checks isAdded because the dialog may already
   * be gone when it runs.
   */
  private void uploadFile(File file) {
    if (null == getActivity()) return;
    // A null media type leaves the file part without a Content-Type.
    RequestBody requestFile = RequestBody.create(null, file);
    MultipartBody.Part body = MultipartBody.Part.createFormData("filedata", file.getName(), requestFile);
    RequestBody path = RequestBody.create(MultipartBody.FORM, "/var/image");
    RequestBody sessionID = RequestBody.create(MultipartBody.FORM, mUserSession.getSessionID());
    mApiService.uploadSystemBackupFile(sessionID, path, body).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Returning here avoids getString on a detached fragment, which would throw.
        if (!isAdded()) return;
        // Only a 2xx response moves on. Any other code ends the dialog as a failure.
        if (response.isSuccessful()) {
          if (null != getContext())
            Toast.makeText(getContext(), getString(R.string.firmware_file_uploaded_successfully), Toast.LENGTH_SHORT).show();
          startUpgradeProcess();
        } else {
          dismissDialog(false);
          if (null != getContext())
            Toast.makeText(getContext(), getString(R.string.unexpected_error_try_again), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (!isAdded()) return;
        dismissDialog(false);
        if (null != getContext())
          Toast.makeText(getContext(), getString(R.string.unexpected_error_try_again), Toast.LENGTH_SHORT).show();
      }
    });
    // Runs synchronously after enqueue, so mCountDownTimer is set before any callback can reach
    // startShowingUpgradeProgress, which cancels it.
    waitForUpload();
  }

  /* method to start a countdown of 3 minutes while the firmware file is uploading */
  private void waitForUpload() {
    // Shows the indeterminate drawable and hides the seconds label. The timer advances the bar
    // once per second. Its onFinish is empty, so if the upload takes longer than TOTAL_TIME the
    // bar stops and the dialog waits for the callback.
    mFirmwareUpgradeStatus = 0;
    mFirmwareUpgradeProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.intermediate_progress));
    mStatusProgressTv.setVisibility(View.INVISIBLE);
    mStatusUpgradeTv.setText(getResources().getString(R.string.uploading_file));
    mCountDownTimer = new CountDownTimer(TOTAL_TIME * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        mFirmwareUpgradeProgressBar.setProgress(mFirmwareUpgradeStatus);
        mFirmwareUpgradeStatus++;
      }

      @Override
      public void onFinish() {
      }
    }.start();
  }

  private void startShowingUpgradeProgress() {
    if (!isAdded()) return;
    mFirmwareUpgradeProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_drawable));
    // Applies the counter left by the upload phase before it is reset below.
    mFirmwareUpgradeProgressBar.setProgress(mFirmwareUpgradeStatus);
    mStatusUpgradeTv.setText(getResources().getString(R.string.applying_update));
    mStatusProgressTv.setVisibility(View.VISIBLE);

    mFirmwareUpgradeStatus = 0;
    // Stops the upload timer before replacing it. Otherwise both timers would advance the same
    // counter.
    mCountDownTimer.cancel();
    mCountDownTimer = new CountDownTimer(TOTAL_TIME * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        if (!isAdded()) return;
        // Shows the seconds still left. For example, after 30 ticks it shows 180 - 30 = 150.
        mStatusProgressTv.setText(String.format(getResources().getString(R.string.num_second), (TOTAL_TIME - mFirmwareUpgradeStatus)));
        mFirmwareUpgradeProgressBar.setProgress(mFirmwareUpgradeStatus);
        mFirmwareUpgradeStatus++;
      }

      @Override
      public void onFinish() {
        if (!isAdded()) return;
        // Success is reported only because the countdown ran out. Nothing here queries the device.
        dismissDialog(true);
        if (null != getContext())
          Toast.makeText(getContext(), getString(R.string.device_upgrade_successfully), Toast.LENGTH_LONG).show();
      }
    }.start();
  }

  // NOTE: a refused start ends the dialog as a failure; otherwise completion is assumed
  // once the countdown of startShowingUpgradeProgress finishes.
  private void startUpgradeProcess() {
    HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(), "system.upgrade", "start");

    mApiService.systemUpgrade(httpRequestBody.toArrayRequestBody()).enqueue(new Callback<CodeStausResponse>() {
      @Override
      public void onResponse(Call<CodeStausResponse> call, Response<CodeStausResponse> response) {
        if (!isAdded()) return;
        // Fails on a non-2xx status, an empty body or a nonzero code. Otherwise nothing happens
        // here, since the countdown is already running.
        if (!response.isSuccessful() || null == response.body() || 0 != response.body().getCode()) {
          dismissDialog(false);
          if (null != getContext())
            Toast.makeText(getContext(), getString(R.string.unexpected_error_try_again), Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onFailure(Call<CodeStausResponse> call, Throwable t) {
        if (!isAdded()) return;
        dismissDialog(false);
        if (null != getContext())
          Toast.makeText(getContext(), getString(R.string.unexpected_error_try_again), Toast.LENGTH_LONG).show();
      }
    });

    // Runs right after enqueueing. If the request then fails or is refused, dismissDialog closes
    // the dialog and onStop cancels this countdown.
    startShowingUpgradeProgress();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Injection happens here, before onStart first uses mApiService.
    configureDagger();
  }

  /**
   * Injects dependencies via Dagger.
   */
  private void configureDagger() {
    AndroidSupportInjection.inject(this);
  }

  /**
   * Posts and dismisses only while the fragment is attached, so a detached dialog reports no
   * result.
   */
  private void dismissDialog(boolean status) {
    if (isAdded()) {
      // event 105 carries the upgrade result: 4096 on success, 4097 on failure
      EventBus.getDefault().post(new MessageEvent(105, status ? 4096 : 4097));
      dismiss();
    }
  }
}
