/*
 * Assigns the injected AppSession and Socket into the fields of a SelectTableActivity, using
 * dagger's MembersInjector. Each injectMembers call fetches one instance from each provider,
 * session first, then socket. The static setters write the activity's package-private fields
 * directly, so those fields cannot be made private.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import io.socket.client.Socket;

import javax.inject.Provider;

public final class SelectTableActivity_MembersInjector implements MembersInjector<SelectTableActivity> {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<Socket> mSocketProvider;

  public SelectTableActivity_MembersInjector(
      Provider<AppSession> appSessionProvider,
      Provider<Socket> mSocketProvider) {
    this.appSessionProvider = appSessionProvider;
    this.mSocketProvider = mSocketProvider;
  }

  /**
   * Builds the same injector as the constructor, offered as a static factory.
   */
  public static MembersInjector<SelectTableActivity> create(Provider<AppSession> appSessionProvider,
      Provider<Socket> mSocketProvider) {
    return new SelectTableActivity_MembersInjector(appSessionProvider, mSocketProvider);
  }

  @Override
  public void injectMembers(SelectTableActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
    injectMSocket(instance, mSocketProvider.get());
  }

  public static void injectAppSession(SelectTableActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }

  public static void injectMSocket(SelectTableActivity instance, Socket mSocket) {
    instance.mSocket = mSocket;
  }
}
