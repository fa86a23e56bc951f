/*
 * Fills LoginFragment's injected fields from three providers. injectMembers first sets the parent
 * class's members through BaseMeshFragment_MembersInjector, then this class's own fields of the
 * same names. Each static inject method assigns a single field and can be called on its own.
 */
package com.soldavio.mesh.fragments;

import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<UserProperty> mUserPropertyProvider;

  private final Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider;

  private final Provider<ApiService> mApiServiceProvider;

  public LoginFragment_MembersInjector(Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider) {
    this.mUserPropertyProvider = mUserPropertyProvider;
    this.mHostSelectionInterceptorProvider = mHostSelectionInterceptorProvider;
    this.mApiServiceProvider = mApiServiceProvider;
  }

  /**
   * Static factory that builds the injector exactly as the constructor does.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider) {
    return new LoginFragment_MembersInjector(mUserPropertyProvider, mHostSelectionInterceptorProvider, mApiServiceProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    BaseMeshFragment_MembersInjector.injectMUserProperty(instance, mUserPropertyProvider.get());
    BaseMeshFragment_MembersInjector.injectMHostSelectionInterceptor(instance, mHostSelectionInterceptorProvider.get());
    injectMApiService(instance, mApiServiceProvider.get());
    injectMUserProperty(instance, mUserPropertyProvider.get());
    injectMHostSelectionInterceptor(instance, mHostSelectionInterceptorProvider.get());
  }

  public static void injectMApiService(LoginFragment instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }

  public static void injectMUserProperty(LoginFragment instance, UserProperty mUserProperty) {
    instance.mUserProperty = mUserProperty;
  }

  public static void injectMHostSelectionInterceptor(LoginFragment instance,
      HostSelectionInterceptor mHostSelectionInterceptor) {
    instance.mHostSelectionInterceptor = mHostSelectionInterceptor;
  }
}
