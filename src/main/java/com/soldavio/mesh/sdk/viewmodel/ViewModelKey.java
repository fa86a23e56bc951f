/*
 * Dagger's @MapKey turns the class given here into the map key of a view-model binding.
 * FactoryViewModel then finds the Provider by the same class that is passed to create.
 */
package com.soldavio.mesh.sdk.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Map key of the view-model bindings in ViewModelModule.
 */
@Documented
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@MapKey
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
