/*
 * Runs the login screen: it restores remembered credentials, checks the user name and password
 * lengths, and sends a session login call through ApiService. A successful reply stores the
 * session in mUserSession and starts a quick-setup state query whose answer picks the next screen,
 * quick setup or dashboard. A 404, unknown host, JSON encoding or connect failure moves to the
 * next base URL in FlavourUtil.BASE_URL_LIST and calls onLogin again; once the list runs out, a
 * dialog is shown. The login button's clickable flag keeps requests from overlapping, and
 * mAlertDialog holds the single dialog shown at a time.
 */
package com.soldavio.mesh.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldavio.mesh.R;
import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.activity.MainActivity;
import com.soldavio.mesh.sdk.ApiResponseException;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;
import com.soldavio.mesh.sdk.jsonrpc.Utils;
import com.soldavio.mesh.sdk.pojo.ApiResponseError;
import com.soldavio.mesh.sdk.pojo.HttpRequestBody;
import com.soldavio.mesh.sdk.pojo.LoginGetRequest;
import com.soldavio.mesh.sdk.pojo.LoginGetResponse;
import com.soldavio.mesh.sdk.pojo.StateResponse;
import com.soldavio.mesh.util.FlavourUtil;
import com.soldavio.mesh.utils.Constant;
import com.soldavio.mesh.utils.MeshLog;
import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.MethodUtils;
import com.soldavio.mesh.view.MeshEditText;
import com.soldavio.mesh.view.MeshTextView;
import com.squareup.moshi.JsonEncodingException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class LoginFragment extends BaseMeshFragment {
    /**
     * Tracks whether the password is shown as plain text; onShowPassword flips it and
     * initializeView resets it to false.
     */
    private boolean                    isShowPassword        = false;
    @BindView(R.id.visible_pwd_on_off_tv)
    ImageView                          mVisiblePwdIv;
    @BindView(R.id.company_title_tv)
    TextView                           mCompanyTitleTv;
    @BindView(R.id.company_desc_tv)
    TextView                           mCompanyDescTv;
    @BindView(R.id.login_user_name_et)
    MeshEditText                       mLoginUserEditTv;
    @BindView(R.id.login_user_pwd_et)
    MeshEditText                       mPasswordEditTv;
    @BindView(R.id.login_button_tv)
    MeshTextView                       mLoginButton;
    @BindView(R.id.company_title_image)
    ImageView                          mCompanyTitleImage;
    @BindView(R.id.login_remember_me_check_box)
    CheckBox                           mRememberMeCB;
    @BindView(R.id.image_proress_bar)
    ProgressBar                        mProgressBar;
    @BindView(R.id.root_layout)
    ConstraintLayout                   mRootLayout;

    /**
     * Holds the index of the base URL in use, which the retry paths read and advance, so each
     * retried onLogin call resumes from the stored index.
     */
    @Inject
    UserProperty                       mUserProperty;
    @Inject
    HostSelectionInterceptor           mHostSelectionInterceptor;

    @Inject
    ApiService                         mApiService;

    /**
     * The only reference to a dialog shown by this fragment; each show method dismisses the
     * previous one before replacing it, and a matching message event dismisses it.
     */
    private AlertDialog                mAlertDialog;

    public LoginFragment() {
    }



    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_screen, container,
                false);
        // Binds the @BindView fields; they stay null until this runs, so every view-touching
        // method here depends on onCreateView having completed.
        ButterKnife.bind(this, rootView);
        return rootView;

    }
    @Override
    public void onStart() {
        super.onStart();
        // hideToolBar is called only while attached, and the cast expects the host to be
        // MainActivity.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).hideToolBar();
        }
        // Resets the screen each time the fragment starts: spinner hidden, fields re-read from
        // preferences, and the button clickable again, so a callback that returned early cannot
        // leave it disabled.
        mProgressBar.setVisibility(View.GONE);
        initializeView();
        mLoginButton.setClickable(true);

    }
    private void initializeView() {
        // Stored credentials are filled in only when the remember flag is set; a missing name or
        // password key leaves that field unchanged.
        boolean remember = mMeshSharedPrefUtil.getBoolean("user_remember", false);
        if(remember) {
            String userName = mMeshSharedPrefUtil.getString("user_name", null);
            if(userName != null) {
                mLoginUserEditTv.setText(userName);
            }
            String password = mMeshSharedPrefUtil.getString("user_pwd", null);
            if(password != null) {
                mPasswordEditTv.setText(password);
            }
            mRememberMeCB.setChecked(true);
        }else {
            mRememberMeCB.setChecked(false);
        }

        mVisiblePwdIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_24_dp_white));
        isShowPassword = false;
        mPasswordEditTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the caret after any restored text when a field gains focus, so typing continues at
        // the end.
        mLoginUserEditTv.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                EditText editText = (EditText)v;
                editText.setSelection(editText.getText().length());
            }
        });
        mPasswordEditTv.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                EditText editText = (EditText)v;
                editText.setSelection(editText.getText().length());
            }
        });

        // Pressing Done in the password field submits just like the login button; returning true
        // consumes the action, and any other action returns false so the default handling runs.
        mPasswordEditTv.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                // The login button is not clickable while a login request runs.
                if(mLoginButton.isClickable()) onLogin();
                return true;
            }
            return false;
        });

        // Flavour decides the header: Comnect hides both the image and the text title; Claro,
        // SoldaVio and RockSpace show the image; every other flavour shows the text title.
        if (Constant.isComnectFlavour()) {
            mCompanyTitleImage.setVisibility(View.INVISIBLE);
            mCompanyTitleTv.setVisibility(View.INVISIBLE);
        }  else {
            if (Constant.isClaroFlavour() || Constant.isSoldaVioFlavour() || Constant.isRockSpaceFlavour()) {
                mCompanyTitleImage.setVisibility(View.VISIBLE);
                mCompanyTitleTv.setVisibility(View.INVISIBLE);
            } else {
                mCompanyTitleTv.setVisibility(View.VISIBLE);
                mCompanyTitleImage.setVisibility(View.INVISIBLE);
            }
        }

        // The description is hidden in both branches; only Comnect also tints the progress spinner
        // with colorPrimary.
        if(Constant.isComnectFlavour()) {
            mCompanyDescTv.setVisibility(View.INVISIBLE);
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        } else {
            mCompanyDescTv.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.login_remember_me_check_box)
    void onRemember(View view) {
        // Checking only sets the flag; the name and password are written later, and only after a
        // successful login. Unchecking also deletes any stored name and password at once.
        if(mRememberMeCB.isChecked()) {
            mMeshSharedPrefUtil.putBoolean("user_remember", true);
        } else {
            mMeshSharedPrefUtil.putBoolean("user_remember", false);
            mMeshSharedPrefUtil.remove("user_name");
            mMeshSharedPrefUtil.remove("user_pwd");
        }
    }
    @OnClick(R.id.visible_pwd_on_off_tv)
    void onShowPassword() {
        // Both branches swap the transformation method and icon and then put the caret back at the
        // end of the text.
        if(!isShowPassword) {
            isShowPassword = true;
            mVisiblePwdIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off_24dp_white));
            mPasswordEditTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            if(mPasswordEditTv.getText() != null) {
                mPasswordEditTv.setSelection(mPasswordEditTv.getText().length());
            }
        }else {
            isShowPassword = false;
            mVisiblePwdIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_24_dp_white));
            mPasswordEditTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if(mPasswordEditTv.getText() != null) {
                mPasswordEditTv.setSelection(mPasswordEditTv.getText().length());
            }
        }

    }

    @OnClick(R.id.login_button_tv)
    void onLogin() {

        // Clears the stored model name on every attempt, including automatic retries against
        // another base URL.
        MeshSharedPrefUtil.getInstance(getContext()).remove("model_name");

        MethodUtils.hideKeyBoard(getActivity());
        // Each retry re-enters here, so the fields are validated again with their current contents
        // before a new call is sent.
        if(mLoginUserEditTv.getText() == null) return;

        String userName = mLoginUserEditTv.getText().toString();
        // Both bounds are inclusive; for example, if the minimum were 4, a 3-character name would
        // fail here and show the snackbar without any network call.
        if(userName.length() < Constant.USER_NAME_MIN_LENGTH || userName.length() > Constant.USER_NAME_MAX_LENGTH) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    getResources().getString(R.string.enter_correct_user_name), null, null);
            return ;
        }

        if(mPasswordEditTv.getText() == null) return;

        String userPwd = mPasswordEditTv.getText().toString();
        if(userPwd.length() < Constant.USER_PWD_MIN_LENGTH || userPwd.length() > Constant.USER_PWD_MAX_LENGTH) {
            MethodUtils.showSnackBar(mContext, true, mRootLayout,
                    getResources().getString(R.string.enter_correct_user_pwd), null, null);
            return ;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        LoginGetRequest loginRequest = new LoginGetRequest("00000000000000000000000000000000", "session",
                "login", userName, userPwd, 300);

        Call<LoginGetResponse> callLogin = mApiService.login(loginRequest.toArrayRequestBody());

        // The call runs asynchronously, so the button is disabled right after queuing it to block
        // a second tap or Done press until a callback re-enables it.
        mLoginButton.setClickable(false);

        callLogin.enqueue(new Callback<LoginGetResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<LoginGetResponse> call,
                                   Response<LoginGetResponse> response) {

                // If the fragment's state is already saved, the callback returns before touching
                // any view, and the button stays disabled until the next onStart.
                if(isSavedInstanceStateDone()) return;
                mLoginButton.setClickable(true);
                LoginGetResponse loginGetResponse = response.body();
                // isFailed stays true on every branch that ends the attempt and is cleared only
                // when a retry starts, so the spinner stays up for the retried call. On success it
                // is still true, so the spinner hides here.
                boolean isFailed = true;
                if(response.code() == HttpURLConnection.HTTP_OK && loginGetResponse != null) {
                    // Login done, check if we need to do quick setup for MESH

                    if(mRememberMeCB.isChecked()) {
                        // Credentials are saved only after the server accepts them, and only if
                        // Remember me is checked when the reply arrives.
                        mMeshSharedPrefUtil.putString("user_name", userName);
                        mMeshSharedPrefUtil.putString("user_pwd", userPwd);
                    }
                    // The session id and timeout are stored before checkQuickSetup runs, because
                    // that call sends the stored id.
                    mMeshSharedPrefUtil.putBoolean("is_logout_done", false);


                    MeshLog.d(LoginFragment.class.getSimpleName(), "Session received");
                    // Save user session
                    mUserSession.setSessionID(loginGetResponse.getRPCSession());
                    mUserSession.setSessionExpireTime(loginGetResponse.getTimeout());
                    checkQuickSetup();
                }else if(response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // Retry walk: with three base URLs and a stored index of 0, a 404 moves to
                    // index 1, then to 2; a third 404 gives 3, which is not below the size 3, so
                    // the not-present message is shown. The interceptor host is changed before
                    // onLogin so the new call reaches the new URL.
                    int urlCount = mUserProperty.getUrlCount();
                    urlCount += 1;
                    if(urlCount < FlavourUtil.BASE_URL_LIST.size()) {
                        // Try to use other base url
                        mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(urlCount));
                        mUserProperty.setUrlCount(urlCount);
                        mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(urlCount));
                        isFailed = false;
                        onLogin();
                    }else {
                        // Other base url also completed.
                        showMeshNetworkNotPresent();
                    }
                }else {
                    // Any other HTTP status, or a 200 with no body, is reported as a wrong user
                    // name or password.
                    MethodUtils.showSnackBar(mContext, true, mRootLayout,
                            getResources().getString(R.string.user_password_error), null, null);
                }
                if(isFailed) {
                    mProgressBar.setVisibility(View.GONE);
                }

            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<LoginGetResponse> call, Throwable t) {
                if(isSavedInstanceStateDone()) return;
                mLoginButton.setClickable(true);
                boolean isFailed = true;
                // Unknown-host and JSON encoding errors walk the base URL list just like a 404 and
                // also end in the not-present message when the list runs out.
                if (t instanceof UnknownHostException ||
                        t instanceof JsonEncodingException) {
                    int urlCount = mUserProperty.getUrlCount();
                    urlCount += 1;
                    if(urlCount < FlavourUtil.BASE_URL_LIST.size()) {
                        // Try to use other base url
                        mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(urlCount));
                        mUserProperty.setUrlCount(urlCount);
                        mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(urlCount));
                        isFailed = false;
                        onLogin();
                    }else {
                        // Other base url also completed.
                        showMeshNetworkNotPresent();
                    }

                } else if (t instanceof SocketTimeoutException) {
                    // A timeout does not try another base URL; it offers the Wi-Fi settings dialog
                    // instead.
                    showConnectWithOtherNetwork();
                } else if (t instanceof ConnectException) {
                    // Connection failures also walk the URL list, but once it runs out they end in
                    // the generic connection error dialog rather than the not-present message.
                    int urlCount = mUserProperty.getUrlCount();
                    urlCount += 1;
                    if(urlCount < FlavourUtil.BASE_URL_LIST.size()) {
                        // Try to use other base url
                        mUserProperty.setCurrentURL(FlavourUtil.BASE_URL_LIST.get(urlCount));
                        mUserProperty.setUrlCount(urlCount);
                        mHostSelectionInterceptor.setHost(FlavourUtil.BASE_URL_LIST.get(urlCount));
                        isFailed = false;
                        onLogin();
                    }else {
                        // Other base url also completed.
                        showConnectionError();
                    }
                } else if (t instanceof ApiResponseException) {
                    // Errors wrapped in ApiResponseException show the server's own message text.
                    ApiResponseError apiResponseError =
                            ((ApiResponseException) t).getApiResponseError();
                    MethodUtils.showSnackBar(mContext, true, mRootLayout,
                            apiResponseError.getMessage(), null, null);
                } else {
                    MethodUtils.showSnackBar(mContext, true, mRootLayout,
                            getString(R.string.unexpected_error_try_again), null, null);
                }
                if(isFailed) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onMessageEvent(MessageEvent event) {

        // Action 100 with result 1 dismisses any open dialog; action 900 with result 3 and any
        // action 101 are swallowed here so the parent never sees them; every other event goes to
        // the parent.
        if(event.getAction() == 900 && event.getResult() == 3) {
            // no need to handle
        } else if(event.getAction() == 100 && event.getResult() == 1) {
            if(mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } else if(event.getAction() == 101) {
            // no need to handle
        } else {
            super.onMessageEvent(event);
        }
    }

    private void checkQuickSetup() {
        // Sends the session id stored by the login reply, so this must run only after onLogin's
        // success branch has set it.
        HttpRequestBody httpRequestBody = new HttpRequestBody(mUserSession.getSessionID(),
                "common", "quick_state");

        Call<StateResponse> quickSetupStateCall = mApiService.getQuickSetupState(httpRequestBody.toArrayRequestBody());
        quickSetupStateCall.enqueue(new Callback<StateResponse>() {
            @EverythingIsNonNull
            @Override
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                if(isSavedInstanceStateDone()) return;
                mProgressBar.setVisibility(View.GONE);
                StateResponse quickStateResponse = response.body();
                // State "1", compared case-insensitively, leads to the dashboard; any other state,
                // a non-200 status or an empty body leads to quick setup. If the activity is gone
                // while the state is "1", the else branch runs, and navigateQuickSetup then sets
                // the flag but does not navigate.
                if(response.code() == HttpURLConnection.HTTP_OK && quickStateResponse != null) {
                    if(getActivity() != null && quickStateResponse.getState().compareToIgnoreCase("1") == 0) {
                        // Quick setup Done
                        navigateQuickSetup(false);

                    } else {
                        // Need to do quick setup
                        navigateQuickSetup(true);
                    }
                }else {
                    // Failed to find the state
                    navigateQuickSetup(true);
                }

            }

            @EverythingIsNonNull
            @Override
            public void onFailure(Call<StateResponse> call, Throwable t) {
                if(isSavedInstanceStateDone()) return;
                mProgressBar.setVisibility(View.GONE);
                // Failed to find the state
                navigateQuickSetup(false);
            }
        });
    }

    private void navigateQuickSetup(boolean needDoQuickSetup) {
        // Popping up to and including login_fragment removes this screen from the back stack, so
        // Back from the next screen does not return to login.
        NavOptions navOptions = new NavOptions.Builder()
                .setPopUpTo(R.id.login_fragment, true)
                .build();
        if (needDoQuickSetup) {

            // Written whenever quick setup is the destination, before the activity check, so it is
            // set even when navigation is skipped.
            mMeshSharedPrefUtil.putBoolean("quick_setup_done", true);
                if(getActivity() != null) {
                    ((MainActivity) getActivity()).getNavigationController().navigate
                        (R.id.action_loginFragment_to_quick_setup_1_fragment, null,
                        navOptions, null);
                }
        } else {

            if(getActivity() != null) {
                ((MainActivity) getActivity()).getNavigationController().navigate
                (R.id.action_login_fragment_to_dashboardFragment, null,
                navOptions, null);
            }
        }
    }

    /**
     * Non-cancelable dialog shown on a timeout: Connect opens the system Wi-Fi settings in a new
     * task and logs any exception from starting it; Cancel finishes the whole hosting activity,
     * not just the dialog.
     */
    public void showConnectWithOtherNetwork() {

        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MeshAlertDialogTheme);
        dialogBuilder.setMessage(getActivity().getString(R.string.current_network_have_permission))
                .setCancelable(false)
                .setPositiveButton(getActivity().getString(R.string.connect), (dialog, id) -> {
                    dialog.dismiss();
                    Intent changeWifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    changeWifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().startActivity(changeWifi);
                    } catch (Exception e) {
                        MeshLog.e(Utils.class.getSimpleName(), Log.getStackTraceString(e));
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.cancel), (dialog, id) -> {
                    dialog.dismiss();
                    getActivity().finish();
                });

        // Only one dialog is tracked, so a visible one is dismissed before the field is
        // overwritten; otherwise it would stay on screen with no reference left for the message
        // event to dismiss.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.show();
        // The button is fetched only after show, because the dialog's buttons do not exist until
        // then.
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getActivity().getResources().getColor(R.color.colorAccent)
        );

    }

    /**
     * Single-button dialog shown when every base URL refused the connection; OK only dismisses it,
     * leaving the user on the login screen to try again.
     */
    public void showConnectionError() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MeshAlertDialogTheme);
        dialogBuilder.setMessage(getActivity().getString(R.string.app_failed_to_connect))
                .setCancelable(false)
                .setPositiveButton(getActivity().getString(R.string.ok), (dialog, id) -> {
                    dialog.dismiss();
                });

        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.show();
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getActivity().getResources().getColor(R.color.colorAccent)
        );

    }
}
