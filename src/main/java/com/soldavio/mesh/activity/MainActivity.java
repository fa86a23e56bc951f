/*
 * Hosts the navigation graph and toolbar, and while started sends a session request to the server
 * about once a minute. onCreate sets the layout and toolbar, then injects mApiService and the
 * fragment injector, then builds the helper objects. Each onStart registers for EventBus events,
 * shows the floating view when the "debug_message" preference and overlay permission allow it, and
 * starts polling. onStop unregisters, clears the handler and cancels the pending call. Fragments
 * use showToolbar, hideToolBar, getNavigationController and getFloatingManager to reach this
 * shared state.
 */
package com.soldavio.mesh.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.soldavio.mesh.R;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.pojo.AccessResponse;
import com.soldavio.mesh.sdk.pojo.AccessSessionGetRequest;
import com.soldavio.mesh.utils.FloatViewManager;
import com.soldavio.mesh.utils.MeshSharedPrefUtil;
import com.soldavio.mesh.utils.MessageEvent;
import com.soldavio.mesh.utils.UserSession;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class MainActivity extends AppCompatActivity implements HasSupportFragmentInjector {
    /**
     * Set by MainActivity_MembersInjector during configureDagger. supportFragmentInjector returns
     * it so fragments of this activity can be injected.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> mDispatchAndroidInjector;

    private TextView mToolbarTitle;
    /**
     * Null until configureDagger runs in onCreate. The session runnable is the only user, and it
     * first runs one interval after onStart.
     */
    @Inject
    ApiService mApiService;

    /**
     * Looked up on first use in getNavigationController and cached after that.
     */
    private NavController mNavigationController;
    private FloatViewManager mFloatViewManager;
    private MeshSharedPrefUtil mMeshSharedPrefUtil;
    /**
     * Created in onCreate with no looper argument, so it posts to the main thread. The session
     * callbacks therefore run on the main thread.
     */
    private Handler mHandler;
    private Runnable mSessionRunnable;
    /**
     * Holds the most recent request so onStop can cancel it; each run of the session runnable
     * replaces it.
     */
    private Call<AccessResponse> mAccessResponseCall;
    private UserSession mUserSession;
    /**
     * 60 * 1000 ms = 60 000 ms, one minute, counted from the end of one request to the start of
     * the next.
     */
    private static final int SESSION_INTERVAL = 60 * 1000;

    /**
     * Only stored and read here, through isVersionCheckDone and setVersionCheckDone.
     */
    private boolean isVersionCheckDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);

        Toolbar toolbar = findViewById(R.id.dashboard_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }

        mToolbarTitle = findViewById(R.id.toolbar_title);

        // Injection happens after the layout is set, so mApiService is usable only from this point
        // on.
        configureDagger();

        mFloatViewManager = new FloatViewManager(this);
        mMeshSharedPrefUtil = MeshSharedPrefUtil.getInstance(this);
        mHandler = new Handler();
        mUserSession = UserSession.getInstance(getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        return mDispatchAndroidInjector;
    }

    private void configureDagger() {
        AndroidInjection.inject(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts exactly like the back button.
        onBackPressed();
        return true;
    }

    public void showToolbar(String title) {
        if (getSupportActionBar() != null) {
            mToolbarTitle.setText(title);
            mToolbarTitle.setSelected(true);
            getSupportActionBar().show();
        }
    }

    public void hideToolBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public NavController getNavigationController() {
        // Must be called after setContentView, because the lookup needs the nav_host_fragment from
        // the layout.
        if (mNavigationController == null) {
            mNavigationController = Navigation.findNavController(this, R.id.nav_host_fragment);
        }
        return mNavigationController;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public FloatViewManager getFloatingManager() {
        return mFloatViewManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the "debug_message" flag and the overlay permission must hold; if either fails, the
        // float view is not shown for this start.
        if (mMeshSharedPrefUtil.getBoolean("debug_message", false)) {
            if (checkDrawOverlayPermission()) {
                mFloatViewManager.showFloatView();
            }
        }
        // Paired with the unregister in onStop. EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        // Each start builds a new runnable, so polling begins again one interval after every
        // onStart.
        startSessionManagement();
    }

    private boolean checkDrawOverlayPermission() {

        // Settings.canDrawOverlays exists only from API 23. On older devices this returns false,
        // so the float view never shows there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return false;
            } else
                return true;
        } else {
            return false;
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A null token removes every pending post, including a session runnable that is waiting
        // for its delay.
        mHandler.removeCallbacksAndMessages(null);
        // A reply still on its way would schedule the runnable again.
        if (mAccessResponseCall != null) {
            mAccessResponseCall.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only action 102 is handled, and only while the "debug_message" preference is on; all
        // other events are dropped.
        if (event.getAction() == 102) {
            if (mFloatViewManager != null) {
                if (mMeshSharedPrefUtil.getBoolean("debug_message", false)) {
                    mFloatViewManager.showData(event.getData());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the handler again in case anything was posted after onStop.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The first request runs one interval after start. The next run is scheduled when the call
     * ends, unless onStop cancelled it; a null session ID ends polling until the next onStart.
     */
    private void startSessionManagement(){
        mSessionRunnable = new Runnable() {
            @Override
            public void run() {
                // The session ID is read again on each run, so a logout between runs stops polling
                // at the next tick.
                String sessionId = mUserSession.getSessionID();
                if (sessionId != null) {
                    AccessSessionGetRequest accessSessionGetRequest = new AccessSessionGetRequest(sessionId, "session", "access");
                    Call<AccessResponse> accessResponseCall = mApiService.accessSession(accessSessionGetRequest.toArrayRequestBody());
                    // Stored before enqueue so that onStop can cancel the call while it is in
                    // flight.
                    mAccessResponseCall = accessResponseCall;
                    accessResponseCall.enqueue(new Callback<AccessResponse>() {
                        @EverythingIsNonNull
                        @Override
                        public void onResponse(Call<AccessResponse> call, Response<AccessResponse> response) {
                            // Any HTTP reply, including an error status, schedules the next run.
                            // The response body is not read.
                            mHandler.postDelayed(mSessionRunnable,SESSION_INTERVAL);
                        }

                        @EverythingIsNonNull
                        @Override
                        public void onFailure(Call<AccessResponse> call, Throwable t) {
                            // A failure caused by the cancel in onStop does not reschedule.
                            // Network and other failures retry after one interval.
                            if (!call.isCanceled()) {
                                mHandler.postDelayed(mSessionRunnable,SESSION_INTERVAL);
                            }
                        }
                    });
                }
            }
        };
        mHandler.postDelayed(mSessionRunnable,SESSION_INTERVAL);
    }

    public boolean isVersionCheckDone() {
        return isVersionCheckDone;
    }

    public void setVersionCheckDone(boolean isVersionCheckDone) {
        this.isVersionCheckDone = isVersionCheckDone;
    }
}
