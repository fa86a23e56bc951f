/*
 * Binds each view model into the map that FactoryViewModel receives, keyed by its own class, and
 * makes FactoryViewModel the ViewModelProvider.Factory. A new view model needs its own @Binds
 * @IntoMap entry here, or create throws.
 */
package com.soldavio.mesh.sdk.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(MeshProfileViewModel.class)
    abstract ViewModel bindMeshProfileViewModel(MeshProfileViewModel meshProfileViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(UserProfileViewModel.class)
    abstract ViewModel bindUserProfileViewModel(UserProfileViewModel userProfileViewModel);

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(FactoryViewModel factory);
}
