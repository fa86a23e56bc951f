/*
 * Supplies UserProperty by passing the Application from its provider to
 * AppModule.provideUserProperty on each get(), rejecting a null result with NullPointerException.
 * The provider field is named for a context but holds the Application.
 */
package com.soldavio.mesh.module;

import android.app.Application;

import com.soldavio.mesh.UserProperty;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserPropertyFactory implements Factory<UserProperty> {
  private final AppModule module;

  private final Provider<Application> contextProvider;

  public AppModule_ProvideUserPropertyFactory(AppModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProperty get() {
    return provideInstance(module, contextProvider);
  }

  public static UserProperty provideInstance(AppModule module,
      Provider<Application> contextProvider) {
    return proxyProvideUserProperty(module, contextProvider.get());
  }

  public static AppModule_ProvideUserPropertyFactory create(AppModule module,
      Provider<Application> contextProvider) {
    return new AppModule_ProvideUserPropertyFactory(module, contextProvider);
  }

  /**
   * No caching happens here, so a new UserProperty results from every call that reaches this
   * method.
   */
  public static UserProperty proxyProvideUserProperty(AppModule instance,
      Application context) {
    return Preconditions.checkNotNull(instance.provideUserProperty(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
