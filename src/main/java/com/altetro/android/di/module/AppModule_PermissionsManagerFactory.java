/*
 * Dagger factory for the PermissionsManager binding. Each get() calls
 * AppModule.permissionsManager() and rejects a null result with a NullPointerException carrying
 * the @Provides message; the factory holds only the module and keeps no instance.
 */
package com.altetro.android.di.module;

import com.altetro.android.runtimepermission.PermissionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_PermissionsManagerFactory implements Factory<PermissionsManager> {
  private final AppModule module;

  public AppModule_PermissionsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PermissionsManager get() {
    return Preconditions.checkNotNull(
        module.permissionsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionsManager> create(AppModule module) {
    return new AppModule_PermissionsManagerFactory(module);
  }
}
