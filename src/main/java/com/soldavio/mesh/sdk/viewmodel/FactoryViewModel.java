/*
 * Lets ViewModelProvider build view models that need injected arguments. Dagger fills the map from
 * the @IntoMap bindings keyed by ViewModelKey. create looks up the requested class and asks its
 * Provider for an instance.
 */
package com.soldavio.mesh.sdk.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Creates the view models bound in ViewModelModule.
 */
@Singleton
public class FactoryViewModel implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> mCreators;

    @Inject
    public FactoryViewModel(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.mCreators = creators;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The lookup uses the exact class, so a subclass or an unbound model throws instead of
        // falling back to another entry.
        Provider<ViewModel> creator = mCreators.get(modelClass);
        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        // The unchecked cast holds because each map key is bound to its own class.
        return (T) creator.get();
    }
}
