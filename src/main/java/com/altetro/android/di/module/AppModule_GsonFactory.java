package com.altetro.android.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for Gson; each get call asks the module for a new instance.
 */
public final class AppModule_GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // A null from module.gson() fails here with NullPointerException, before it can reach any
    // injection site.
    return Preconditions.checkNotNull(
        module.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(AppModule module) {
    return new AppModule_GsonFactory(module);
  }
}
