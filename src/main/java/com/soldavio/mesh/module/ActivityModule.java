package com.soldavio.mesh.module;

import com.soldavio.mesh.activity.MainActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Binds the injector of each activity into the activity-injector map, keyed by its class.
 */
@Module
public abstract class ActivityModule {

    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivity();
}
