/*
 * Fills HomeActivity's two injected fields from providers. injectMembers asks each provider for
 * one value per call and hands it to a static helper that writes the field directly.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import io.socket.client.Socket;

import javax.inject.Provider;

/**
 * Injector for HomeActivity that sets appSession and mSocket directly on the instance.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Asked for a value on each injectMembers call.
   */
  private final Provider<AppSession> appSessionProvider;

  private final Provider<Socket> mSocketProvider;

  public HomeActivity_MembersInjector(
      Provider<AppSession> appSessionProvider, Provider<Socket> mSocketProvider) {
    this.appSessionProvider = appSessionProvider;
    this.mSocketProvider = mSocketProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<AppSession> appSessionProvider, Provider<Socket> mSocketProvider) {
    return new HomeActivity_MembersInjector(appSessionProvider, mSocketProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
    injectMSocket(instance, mSocketProvider.get());
  }

  /**
   * Writes the field itself, so appSession and mSocket in HomeActivity must stay non-private and
   * in this package.
   */
  public static void injectAppSession(HomeActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }

  public static void injectMSocket(HomeActivity instance, Socket mSocket) {
    instance.mSocket = mSocket;
  }
}
