/*
 * Dagger factory for the Socket binding. It calls AppModule.socket() on every get() and throws a
 * NullPointerException if that returns null, keeping no socket between calls.
 */
package com.altetro.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.socket.client.Socket;

public final class AppModule_SocketFactory implements Factory<Socket> {
  private final AppModule module;

  public AppModule_SocketFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Socket get() {
    return Preconditions.checkNotNull(
        module.socket(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Socket> create(AppModule module) {
    return new AppModule_SocketFactory(module);
  }
}
