/*
 * Fills a QRCodeScanFragment's injected fields from four providers. create and the constructor
 * only hold the providers, and injectMembers asks each one for a value on every call. It first
 * sets the two fields declared for BaseMeshFragment through that class's injector, then
 * mApiService and mViewModelFactory through the static methods here, which each assign one field
 * directly.
 */
package com.soldavio.mesh.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.soldavio.mesh.UserProperty;
import com.soldavio.mesh.sdk.ApiService;
import com.soldavio.mesh.sdk.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRCodeScanFragment_MembersInjector implements MembersInjector<QRCodeScanFragment> {
  private final Provider<UserProperty> mUserPropertyProvider;

  private final Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider;

  private final Provider<ApiService> mApiServiceProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public QRCodeScanFragment_MembersInjector(
      Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mUserPropertyProvider = mUserPropertyProvider;
    this.mHostSelectionInterceptorProvider = mHostSelectionInterceptorProvider;
    this.mApiServiceProvider = mApiServiceProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<QRCodeScanFragment> create(
      Provider<UserProperty> mUserPropertyProvider,
      Provider<HostSelectionInterceptor> mHostSelectionInterceptorProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new QRCodeScanFragment_MembersInjector(mUserPropertyProvider, mHostSelectionInterceptorProvider, mApiServiceProvider, mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(QRCodeScanFragment instance) {
    // Base class fields are set first through BaseMeshFragment_MembersInjector's static setters,
    // then this class's own two fields.
    BaseMeshFragment_MembersInjector.injectMUserProperty(instance, mUserPropertyProvider.get());
    BaseMeshFragment_MembersInjector.injectMHostSelectionInterceptor(instance, mHostSelectionInterceptorProvider.get());
    injectMApiService(instance, mApiServiceProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Assigns straight to the field, so mApiService and mViewModelFactory in QRCodeScanFragment must
   * be visible to this package and cannot be private.
   */
  public static void injectMApiService(QRCodeScanFragment instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }

  public static void injectMViewModelFactory(QRCodeScanFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
