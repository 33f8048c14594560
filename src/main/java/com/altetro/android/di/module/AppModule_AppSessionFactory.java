/*
 * Dagger factory for the AppSession binding. Each get() takes a Context from the provider and
 * passes it to AppModule.appSession, throwing a NullPointerException with the @Provides message if
 * the module returns null. Nothing is cached here, so a single shared session depends on the
 * scoping applied around this factory.
 */
package com.altetro.android.di.module;

import android.content.Context;

import com.altetro.android.util.AppSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppSessionFactory implements Factory<AppSession> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_AppSessionFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSession get() {
    return Preconditions.checkNotNull(
        module.appSession(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppSession> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_AppSessionFactory(module, contextProvider);
  }
}
