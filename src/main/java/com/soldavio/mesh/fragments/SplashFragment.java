/*
 * Decides where the app goes after launch: it checks that WiFi is on and that fine location
 * permission is settled, then checks a stored session and navigates to the login screen, the quick
 * setup flow or the dashboard. manageTransition is the entry point; it probes the saved session
 * with a version request, which leads to checkQuickSetup on success or to tryLogin with saved
 * credentials when access is denied. Network failures step through FlavourUtil.BASE_URL_LIST using
 * mUserProperty's URL count and the host interceptor, retrying the same request on the next base
 * URL until the list runs out. The flags isApiCalled and isRequestPermission, and the inherited
 * isHandleNavigation, keep the transition and the login navigation from running twice.
 */
package com.soldavio.mesh.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldavio.mesh.R;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.LoginGetRequest;
import com.soldavio.mesh.sdk.pojo.LoginGetResponse;
import com.soldavio.mesh.sdk.pojo.StateResponse;
import com.soldavio.mesh.sdk.pojo.VersionGetResponse;
import com.soldavio.mesh.util.FlavourUtil;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.MethodUtils;
import com.squareup.moshi.JsonEncodingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class SplashFragment extends BaseMeshFragment {

    // Request code for the ACCESS_FINE_LOCATION permission
    private static final int PERMISSION_ACCESS_FINE_LOCATION_SETUP = 4135;

    /**
     * Set once manageTransition starts. onMessageEvent checks it so that an event cannot start a
     * second transition. It is reset in onCreateView so a new view can run the transition again.
     */
    private boolean isApiCalled = false;
    /**
     * True from the moment checkLocationPermission finds the permission missing until
     * onRequestPermissionsResult clears it. While it is true, onMessageEvent does not start the
     * transition.
     */
    private boolean isRequestPermission = false;
    /**
     * Filled by SplashFragment_MembersInjector, and used for the version, login and quick-state
     * requests.
     */
    @Inject
    ApiService mApiService;
    @BindView(R.id.splash_screen_icon)
    ImageView mSplashScreenIconIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.splash_screen, container, false);
        ButterKnife.bind(this, view);
        isApiCalled = false;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null) {

            ((MainActivity) getActivity()).hideToolBar();

            if (getActivity().getWindow() != null) {
                getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.splash_screen_bottom_navigation));
            }
        }
        // The splash icon is shown only in the flavour checked here. Elsewhere it stays INVISIBLE,
        // which keeps its layout space.
        if (!Constant.isClaroFlavour()) {
            mSplashScreenIconIv.setVisibility(View.INVISIBLE);
        } else {
            mSplashScreenIconIv.setVisibility(View.VISIBLE);
        }
        // The transition starts here only when WiFi is on and location permission is already
        // granted. Otherwise checkLocationPermission has begun a request, and the transition
        // starts from its callbacks.
        if (MethodUtils.isWiFiEnabled(mContext)) {

            if (checkLocationPermission()) {
                manageTransition();
            }
        } else {
            // The dialog cannot be cancelled, so the user must either turn WiFi on or leave.
            // Cancel finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MeshAlertDialogTheme);
            builder.setMessage(getString(R.string.wifi_is_disabled_please_turn_on_wifi))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.turn_on_wifi), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Only enables WiFi; no transition starts from this listener.
                            MethodUtils.setWifiEnabled(mContext, true);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();
            // Button colours are set after show(), when the dialog's buttons exist.
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        }

        // Runs copyFirmwareFile directly on the calling thread during every onStart in this
        // flavour. The existence check inside the method makes later calls cheap.
        if (Constant.isClaroFlavour()) {
            new Runnable() {
                @Override
                public void run() {
                    copyFirmwareFile();
                }
            }.run();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent eventObj) {
        // Action 100 with result 1 starts the transition at most once, and never while a
        // permission request is pending. Action 100 with result 2, and actions 900 and 101, are
        // consumed here. Every other event goes to the base handler.
        if (eventObj.getAction() == 100 && eventObj.getResult() == 1) {
            if (!isRequestPermission && !isApiCalled) {
                manageTransition();
                isApiCalled = true;
            }
        } else if (eventObj.getAction() == 900) {
            //Do nothing
        } else if (eventObj.getAction() == 101) {
            //Do nothing
        } else if (!(eventObj.getAction() == 100 && eventObj.getResult() == 2)) {
            super.onMessageEvent(eventObj);
        }
    }

    /**
     * Logs in with the given credentials. On success it stores the session and moves on to
     * checkQuickSetup. On a 404 or a network failure it retries itself on the next base URL. Any
     * other outcome ends at the login screen or at the mesh-not-present screen.
     */
    private void tryLogin(String userName, String userPwd) {
        // In this flavour no automatic login is attempted.
        if (Constant.isComnectFlavour()) {
            launchLoginScreen();
            return;

        }
        //Login API
        LoginGetRequest loginReq = new LoginGetRequest("00000000000000000000000000000000", "session", "login",
                userName, userPwd, 300);
        Call<LoginGetResponse> loginGetCall = mApiService.login(loginReq.toArrayRequestBody());
        loginGetCall.enqueue(new Callback<LoginGetResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<LoginGetResponse> call, Response<LoginGetResponse> response) {
                // Results that arrive after the state is saved are dropped, so no navigation or
                // retry follows.
                if (isSavedInstanceStateDone()) {
                    return;
                }
                LoginGetResponse loginResponse = response.body();
                if (response.code() == HttpURLConnection.HTTP_OK && loginResponse != null) {
                    MeshLog.d(LoginFragment.class.getSimpleName(), "Session received");
                    // The new session is stored before checkQuickSetup runs, because that method
                    // reads it from mUserSession to build its request.
                    mUserSession.setSessionID(loginResponse.getRPCSession());
                    mUserSession.setSessionExpireTime(loginResponse.getTimeout());
                    checkQuickSetup();
                } else {
                    if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        // A 404 moves to the next base URL. With three URLs and a URL count of 0,
                        // count becomes 1 and the login is retried on entry 1. With a URL count of
                        // 2, the next value 3 is not below the size, so the mesh-not-present
                        // screen is shown.
                        int count = mUserProperty.getUrlCount() + 1;
                        if (count < FlavourUtil.BASE_URL_LIST.size()) {
                            mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(count));
                            mUserProperty.setUrlCount(count);
                            mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(count));
                            tryLogin(userName, userPwd);
                        } else {
                            showMeshNetworkNotPresent();
                        }
                    } else {
                        // Any other response code sends the user to manual login.
                        launchLoginScreen();
                    }
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<LoginGetResponse> call, Throwable throwable) {
                if (isSavedInstanceStateDone()) {
                    return;
                }
                // An unknown host and unreadable JSON both move to the next URL. Once the list is
                // used up, they end at the mesh-not-present screen.
                if ((throwable instanceof UnknownHostException) || (throwable instanceof JsonEncodingException)) {
                    int count = mUserProperty.getUrlCount() + 1;
                    if (count < FlavourUtil.BASE_URL_LIST.size()) {
                        mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(count));
                        mUserProperty.setUrlCount(count);
                        mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(count));
                        tryLogin(userName, userPwd);
                    } else {
                        showMeshNetworkNotPresent();
                    }
                } else if (throwable instanceof ConnectException) {
                    int count = mUserProperty.getUrlCount() + 1;
                    if (count < FlavourUtil.BASE_URL_LIST.size()) {
                        mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(count));
                        mUserProperty.setUrlCount(count);
                        mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(count));
                        tryLogin(userName, userPwd);
                    } else {
                        launchLoginScreen();
                    }
                } else {
                    launchLoginScreen();
                }
            }
        });
    }

    /**
     * Asks for quick_state with the current session and routes on the answer. State "1", compared
     * case-insensitively, goes to the dashboard. Any other state, or a non-200 or empty reply,
     * goes to quick setup. A failed call goes to the dashboard.
     */
    private void checkQuickSetup() {
        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(), "common", "quick_state");
        Call<StateResponse> getQuickSetupStateCall = mApiService.getQuickSetupState(httpRequestBody.toArrayRequestBody());
        getQuickSetupStateCall.enqueue(new Callback<StateResponse>() {
            @Override
            @EverythingIsNonNull
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                if (isSavedInstanceStateDone()) {
                    return;
                }
                StateResponse stateResponse = response.body();
                if (response.code() == HttpURLConnection.HTTP_OK && stateResponse != null) {
                    // With no activity this falls into the quick setup branch, where
                    // navigateQuickSetup writes the pref but skips navigating.
                    if (getActivity() != null && stateResponse.getState().compareToIgnoreCase("1") == 0) {
                        navigateQuickSetup(false);
                    } else {
                        navigateQuickSetup(true);
                    }
                } else {
                    navigateQuickSetup(true);
                }
            }

            @Override
            @EverythingIsNonNull
            public void onFailure(Call<StateResponse> call, Throwable throwable) {
                if (isSavedInstanceStateDone()) {
                    return;
                }
                // count quick setup as finished.
                navigateQuickSetup(false);
            }
        });
    }

    /**
     * Pops the splash fragment inclusively, so Back does not return to it.
     */
    private void navigateQuickSetup(boolean isQuickSetup) {
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.splash_fragment, true).build();
        if (isQuickSetup) {
            // The flag is written before navigating, so it is set even when the activity is gone
            // and no navigation happens.
            mMeshSharedPrefUtil.putBoolean("quick_setup_done", true);
            if (getActivity() != null) {
                ((MainActivity) getActivity()).getNavigationController().navigate(R.id.action_splash_fragment_to_quick_setup_1_fragment, null, navOptions, null);
            }
        } else {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).getNavigationController().navigate(R.id.action_splash_fragment_to_dashboardFragment, null, navOptions, null);
            }
        }
    }

    /**
     * The shared isHandleNavigation flag makes this navigate at most once. Later calls do nothing,
     * as do calls made after the version check has claimed navigation.
     */
    private void launchLoginScreen() {
        if (getActivity() != null && !isHandleNavigation) {
            isHandleNavigation = true;
            ((MainActivity) getActivity()).getNavigationController().navigate(R.id.action_splashFragment_to_loginFragment, null, null, null);
        }
    }

    /**
     * Starts the post-splash flow. A saved, not logged-out session is checked with a version
     * request. Success leads to quick setup routing, and failures lead to a URL retry, a relogin
     * or the login screen.
     */
    private void manageTransition() {
        isApiCalled = true;
        String sessionId = null;
        // In the flavour checked here the stored session is ignored, so sessionId stays null and
        // the login screen is shown.
        if (!Constant.isComnectFlavour()) {
            sessionId = mMeshSharedPrefUtil.getString("session_id", null);
        }
        boolean isLogoutDone = mMeshSharedPrefUtil.getBoolean("is_logout_done", false);
        // A saved session counts only if the user did not log out. The version request then checks
        // that the session still works.
        if (sessionId != null && !isLogoutDone) {
            HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(), "common", "version_get");
            Call<VersionGetResponse> versionCall = mApiService.getVersion(httpRequestBody.toArrayRequestBody());
            versionCall.enqueue(new Callback<VersionGetResponse>() {
                @Override
                @EverythingIsNonNull
                public void onResponse(Call<VersionGetResponse> call, Response<VersionGetResponse> response) {
                    if (isSavedInstanceStateDone()) {
                        return;
                    }
                    VersionGetResponse responseBody = response.body();
                    if (response.code() == HttpURLConnection.HTTP_OK && responseBody != null) {
                        // Claims navigation before calling checkQuickSetup, so a later
                        // launchLoginScreen call cannot also navigate.
                        if (getActivity() != null && !isHandleNavigation) {
                            isHandleNavigation = true;
                            checkQuickSetup();
                        }

                    } else {
                        launchLoginScreen();
                    }
                }

                @Override
                @EverythingIsNonNull
                public void onFailure(Call<VersionGetResponse> call, Throwable throwable) {
                    if (isSavedInstanceStateDone()) {
                        return;
                    }
                    // launchLoginScreen runs only when login and logout are both still true. A URL
                    // retry leaves logout false. An exhausted list clears login, and so does a
                    // relogin with saved credentials.
                    boolean login = true;
                    boolean logout = false;
                    if (throwable instanceof UnknownHostException) {
                        int count = mUserProperty.getUrlCount() + 1;
                        if (count < FlavourUtil.BASE_URL_LIST.size()) {
                            mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(count));
                            mUserProperty.setUrlCount(count);
                            mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(count));
                            // Retries the whole transition, including the pref reads, on the next
                            // base URL.
                            manageTransition();
                        } else {
                            showMeshNetworkNotPresent();
                            login = false;
                            logout = true;
                        }
                    } else if (throwable instanceof ConnectException) {
                        int count = mUserProperty.getUrlCount() + 1;
                        if (count < FlavourUtil.BASE_URL_LIST.size()) {
                            mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(count));
                            mUserProperty.setUrlCount(count);
                            mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(count));
                            manageTransition();
                        } else {
                            showMeshNetworkNotPresent();
                            login = false;
                            logout = true;
                        }
                    } else {
                        // Only an access-denied API error, with both a saved user name and a saved
                        // password, leads to a new login. Any other error ends at the login
                        // screen.
                        if (throwable instanceof ApiResponseException
                                && ((ApiResponseException) throwable).getApiResponseError().getCode() == Constant.ERROR_CODE_ACCESS_DENIED) {
                            //RPC session expired or permission denied,
                            // then log in again with the saved user data
                            String userName = mMeshSharedPrefUtil.getString("user_name", null);
                            String userPwd = mMeshSharedPrefUtil.getString("user_pwd", null);
                            if (userName != null && userPwd != null) {
                                login = false;
                                tryLogin(userName, userPwd);
                            }
                        }
                        logout = true;
                    }
                    if (login && logout) {
                        launchLoginScreen();
                    }
                }
            });
        } else {
            launchLoginScreen();
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it marks a request as
     * pending, asks for the permission (showing the rationale dialog first when the platform says
     * to) and returns false, so onStart does not transition.
     */
    private boolean checkLocationPermission() {
        if (getActivity() == null) {
            return false;
        }
        int permissionCheck = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            isRequestPermission = true;
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                Constant.showPermissionMessageDialog(getActivity(), getResources().getString(R.string.require_location_scan_description),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (getActivity() != null) {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            PERMISSION_ACCESS_FINE_LOCATION_SETUP);
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            // Declining the rationale still continues with the transition, without
                            // clearing isRequestPermission.
                            public void onClick(DialogInterface dialog, int id) {
                                manageTransition();
                            }
                        });
            } else {
                // Requested through the fragment, so the result arrives in this fragment's
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_ACCESS_FINE_LOCATION_SETUP);
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_FINE_LOCATION_SETUP:
                // Cleared before the results are checked, so onMessageEvent may start the
                // transition again.
                isRequestPermission = false;
                // The transition runs whether the permission was granted or denied. An empty
                // result, as when the request is interrupted, starts nothing here.
                if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        manageTransition();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        manageTransition();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the bundled firmware asset into the cache directory in 1 KB chunks, once. A file that
     * already exists is left as it is.
     */
    private void copyFirmwareFile() {
        if (getContext() == null) {
            return;
        }
        File file = new File(getContext().getCacheDir() + "/M405_Claro_HW_V2_kf_V1.0.3_2611_51_cn_release.bin");
        if (!file.exists()) {
            try (InputStream inputStream = getContext().getAssets().open("M405_Claro_HW_V2_kf_V1.0.3_2611_51_cn_release.bin");
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy would count as done on the next start.
                file.delete();
            }
        }
    }
}
