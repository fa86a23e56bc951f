/*
 * Fills the injected fields of an EnterSNFragment from four providers. injectMembers first sets
 * the two fields declared on BaseMeshFragment through that class's injector, then sets the API
 * service and view-model factory declared on EnterSNFragment. The static inject methods assign the
 * fields directly, which is why those fields in EnterSNFragment cannot be private.
 */
package com.soldavio.mesh.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterSNFragment_MembersInjector implements MembersInjector<EnterSNFragment> {
  /**
   * Provider for a base-class field; this class only forwards its value to
   * BaseMeshFragment_MembersInjector.
   */
  private final Provider<UserProperty> mUserPropertyProvider;

  private final Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider;

  private final Provider<ApiService> mApiServiceProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public EnterSNFragment_MembersInjector(
      Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mUserPropertyProvider = mUserPropertyProvider;
    this.mHostSelectionInterceptorProvider = mHostSelectionInterceptorProvider;
    this.mApiServiceProvider = mApiServiceProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<EnterSNFragment> create(
      Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new EnterSNFragment_MembersInjector(
        mUserPropertyProvider,
        mHostSelectionInterceptorProvider,
        mApiServiceProvider,
        mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EnterSNFragment instance) {
    // Each provider is asked for its value only when injectMembers runs. Base-class fields are set
    // before this class's own fields.
    BaseMeshFragment_MembersInjector.injectMUserProperty(instance, mUserPropertyProvider.get());
    BaseMeshFragment_MembersInjector.injectMHostSelectionInterceptor(instance, mHostSelectionInterceptorProvider.get());
    injectMApiService(instance, mApiServiceProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMApiService(EnterSNFragment instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }

  public static void injectMViewModelFactory(EnterSNFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
