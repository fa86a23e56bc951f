/*
 * Declares the application-wide Dagger graph built from the Android injection, activity, fragment
 * and app modules. The Application is supplied at build time, and field injection into
 * MeshApplication is the entry point.
 */
package com.soldavio.mesh.module;

import android.app.Application;

import com.soldavio.mesh.MeshApplication;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class,
        ActivityModule.class,
        FragmentModule.class,
        AppModule.class})
public interface AppComponent {
    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);
        AppComponent build();
    }
    void inject(MeshApplication app);
}
