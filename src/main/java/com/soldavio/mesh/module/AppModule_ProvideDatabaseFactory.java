/*
 * Supplies MeshDatabase to the graph by delegating to AppModule.provideDatabase, with the
 * Application taken from its provider at each get(). The static proxy throws NullPointerException
 * with a fixed message if the module returns null, since the binding is not @Nullable.
 */
package com.soldavio.mesh.module;

import android.app.Application;

import com.soldavio.mesh.sdk.MeshDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDatabaseFactory implements Factory<MeshDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideDatabaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MeshDatabase get() {
    return provideInstance(module, applicationProvider);
  }

  public static MeshDatabase provideInstance(AppModule module,
      Provider<Application> applicationProvider) {
    return proxyProvideDatabase(module, applicationProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideDatabaseFactory(module, applicationProvider);
  }

  /**
   * No caching happens here, so every call runs provideDatabase and builds a new database object.
   */
  public static MeshDatabase proxyProvideDatabase(AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideDatabase(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
