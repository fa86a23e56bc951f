/*
 * A Dagger members injector for SplashFragment. It holds one provider per injected dependency. On
 * each injectMembers call it takes a value from every provider and assigns it to the fragment: the
 * first two go through the base fragment's injector, and mApiService goes through this class's own
 * static method.
 */
package com.soldavio.mesh.fragments;

import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<UserProperty> mUserPropertyProvider;

  private final Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider;

  private final Provider<ApiService> mApiServiceProvider;

  public SplashFragment_MembersInjector(Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider) {
    this.mUserPropertyProvider = mUserPropertyProvider;
    this.mHostSelectionInterceptorProvider = mHostSelectionInterceptorProvider;
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider) {
    return new SplashFragment_MembersInjector(mUserPropertyProvider, mHostSelectionInterceptorProvider, mApiServiceProvider);
  }

  /**
   * The base class fields are filled before the subclass's own field.
   */
  @Override
  public void injectMembers(SplashFragment instance) {
    BaseMeshFragment_MembersInjector.injectMUserProperty(instance, mUserPropertyProvider.get());
    BaseMeshFragment_MembersInjector.injectMHostSelectionInterceptor(instance, mHostSelectionInterceptorProvider.get());
    injectMApiService(instance, mApiServiceProvider.get());
  }

  /**
   * Public and static, so other injection code can set the field directly. It writes a
   * package-private field, which requires this class to be in the same package.
   */
  public static void injectMApiService(SplashFragment instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }
}
