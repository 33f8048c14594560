/*
 * Assigns OpenBootActivity's two @Inject fields, the session and the socket, from the providers
 * given at construction. injectMembers asks each provider for a value on every call and assigns
 * the session first, then the socket. The static setters let a caller assign a single field
 * directly, without going through a provider.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import io.socket.client.Socket;

import javax.inject.Provider;

public final class OpenBootActivity_MembersInjector implements MembersInjector<OpenBootActivity> {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<Socket> mSocketProvider;

  public OpenBootActivity_MembersInjector(
      Provider<AppSession> appSessionProvider, Provider<Socket> mSocketProvider) {
    this.appSessionProvider = appSessionProvider;
    this.mSocketProvider = mSocketProvider;
  }

  public static MembersInjector<OpenBootActivity> create(
      Provider<AppSession> appSessionProvider, Provider<Socket> mSocketProvider) {
    return new OpenBootActivity_MembersInjector(appSessionProvider, mSocketProvider);
  }

  @Override
  public void injectMembers(OpenBootActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
    injectMSocket(instance, mSocketProvider.get());
  }

  public static void injectAppSession(OpenBootActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }

  public static void injectMSocket(OpenBootActivity instance, Socket mSocket) {
    instance.mSocket = mSocket;
  }
}
