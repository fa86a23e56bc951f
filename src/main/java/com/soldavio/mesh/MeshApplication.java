/*
 * On creation, the application publishes itself in a static field, fills the activity injector
 * through the Dagger component, and then registers a Wi-Fi network callback that stays registered.
 * The callback turns Wi-Fi arrival and loss into bus events that BaseMeshFragment reacts to. The
 * parental group setters only store the list references they are given.
 */
package com.soldavio.mesh;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.soldavio.mesh.module.DaggerAppComponent;
import com.soldavio.mesh.sdk.pojo.ParentGroupDetails;
import com.soldavio.mesh.utils.MessageEvent;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the Dagger graph, hands out the activity injector, keeps the parental groups last read
 * from the router, and posts MessageEvent 100 when Wi-Fi comes (result 1) or goes (result 2).
 */
public class MeshApplication extends Application implements HasActivityInjector {
    /**
     * Assigned in onCreate; null before the application has been created.
     */
    public static MeshApplication mMeshApplication;

    /**
     * Filled by the injection in onCreate; activityInjector returns null if it is asked for
     * earlier.
     */
    @Inject
    DispatchingAndroidInjector<Activity> mDispatchingAndroidInjector;

    /**
     * Holds the list reference passed to setParentalGroupDetail.
     */
    private List<ParentGroupDetails> mParentalGroupDetails;
    private List<ParentGroupDetails> mUpdatedParentalGroupDetails;

    @Override
    public void onCreate() {
        super.onCreate();
        mMeshApplication = this;
        // The component gets this application when it is built and then injects
        // mDispatchingAndroidInjector into it.
        DaggerAppComponent.builder().application(this).build().inject(this);
        watchWiFi();
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return mDispatchingAndroidInjector;
    }

    /**
     * The callback runs on a system thread; subscribers receive the event on the main thread.
     */
    private void watchWiFi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any network with Wi-Fi transport matches, not one particular access point.
        NetworkRequest wifiRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        connectivityManager.registerNetworkCallback(wifiRequest, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // BaseMeshFragment closes its not-present dialog on action 100 with result 1.
                EventBus.getDefault().post(new MessageEvent(100, 1));
            }

            @Override
            public void onLost(Network network) {
                // On action 100 with result 2, BaseMeshFragment shows the mesh-network-not-present
                // dialog.
                EventBus.getDefault().post(new MessageEvent(100, 2));
            }
        });
    }

    public void setParentalGroupDetail(List<ParentGroupDetails> parentalGroupDetails) {
        // Stores the caller's reference as it is.
        mParentalGroupDetails = parentalGroupDetails;
    }

    public void setUpdatedParentalGroupDetails(List<ParentGroupDetails> updatedParentalGroupDetails) {
        // Stores the caller's reference as it is.
        mUpdatedParentalGroupDetails = updatedParentalGroupDetails;
    }
}
