/*
 * Writes injected dependencies into a MainActivity instance. injectMembers takes one value from
 * each provider and assigns it directly to the activity's package-visible fields. The static
 * inject methods set a single field each, so a field can be filled without a full injector.
 */
package com.soldavio.mesh.activity;

import androidx.fragment.app.Fragment;

import com.soldavio.mesh.sdk.ApiService;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> mDispatchAndroidInjectorProvider;

  private final Provider<ApiService> mApiServiceProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> mDispatchAndroidInjectorProvider,
      Provider<ApiService> mApiServiceProvider) {
    this.mDispatchAndroidInjectorProvider = mDispatchAndroidInjectorProvider;
    this.mApiServiceProvider = mApiServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> mDispatchAndroidInjectorProvider,
      Provider<ApiService> mApiServiceProvider) {
    return new MainActivity_MembersInjector(mDispatchAndroidInjectorProvider, mApiServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call to injectMembers asks the providers again. Whether the values are new or shared
    // depends on how the providers are bound.
    injectMDispatchAndroidInjector(instance, mDispatchAndroidInjectorProvider.get());
    injectMApiService(instance, mApiServiceProvider.get());
  }

  public static void injectMDispatchAndroidInjector(
      MainActivity instance, DispatchingAndroidInjector<Fragment> mDispatchAndroidInjector) {
    // Direct assignment needs the target field to be non-private and in the same package as
    // MainActivity.
    instance.mDispatchAndroidInjector = mDispatchAndroidInjector;
  }

  public static void injectMApiService(MainActivity instance, ApiService mApiService) {
    instance.mApiService = mApiService;
  }
}
