/*
 * Supplies Retrofit instances by calling AppModule.provideRetrofit with the current Application
 * and HostSelectionInterceptor, both pulled from their providers at each get(). Nothing is cached
 * here, so each get() builds a new Retrofit and OkHttp client. A null result from the module
 * raises NullPointerException with a fixed message.
 */
package com.soldavio.mesh.module;

import android.app.Application;

import com.soldavio.mesh.sdk.HostSelectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  public AppModule_ProvideRetrofitFactory(AppModule module,
      Provider<Application> applicationProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, applicationProvider, hostSelectionInterceptorProvider);
  }

  public static Retrofit provideInstance(AppModule module,
      Provider<Application> applicationProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    // Both dependencies are resolved fresh per call. Because the module scopes the interceptor as
    // @Singleton, every Retrofit built here shares that one interceptor.
    return proxyProvideRetrofit(module, applicationProvider.get(), hostSelectionInterceptorProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(AppModule module,
      Provider<Application> applicationProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    return new AppModule_ProvideRetrofitFactory(module, applicationProvider, hostSelectionInterceptorProvider);
  }

  /**
   * Static entry point that calls the module method directly with already-resolved arguments,
   * skipping the providers entirely.
   */
  public static Retrofit proxyProvideRetrofit(AppModule instance, Application application,
      HostSelectionInterceptor hostSelectionInterceptor) {
    return Preconditions.checkNotNull(instance.provideRetrofit(application, hostSelectionInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
