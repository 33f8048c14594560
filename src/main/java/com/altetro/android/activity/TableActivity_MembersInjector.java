/*
 * Fills the four injected fields of a TableActivity: the session, the socket, a Gson instance and
 * the permissions manager. Each injectMembers call takes one value from every provider in that
 * fixed order. It hands each value to the matching static setter, which assigns the activity's
 * field directly, so those fields must be reachable from this package. The setters can also be
 * called alone to set one field, and create builds the injector from the same four providers as
 * the constructor.
 */
package com.altetro.android.activity;

import com.google.gson.Gson;
import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import io.socket.client.Socket;

import javax.inject.Provider;

public final class TableActivity_MembersInjector implements MembersInjector<TableActivity> {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<Socket> mSocketProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public TableActivity_MembersInjector(
      Provider<AppSession> appSessionProvider,
      Provider<Socket> mSocketProvider,
      Provider<Gson> gsonProvider,
      Provider<PermissionsManager> permissionsManagerProvider) {
    this.appSessionProvider = appSessionProvider;
    this.mSocketProvider = mSocketProvider;
    this.gsonProvider = gsonProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<TableActivity> create(Provider<AppSession> appSessionProvider,
      Provider<Socket> mSocketProvider, Provider<Gson> gsonProvider,
      Provider<PermissionsManager> permissionsManagerProvider) {
    return new TableActivity_MembersInjector(appSessionProvider, mSocketProvider, gsonProvider, permissionsManagerProvider);
  }

  @Override
  public void injectMembers(TableActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
    injectMSocket(instance, mSocketProvider.get());
    injectGson(instance, gsonProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
  }

  public static void injectAppSession(TableActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }

  public static void injectMSocket(TableActivity instance, Socket mSocket) {
    instance.mSocket = mSocket;
  }

  public static void injectGson(TableActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPermissionsManager(TableActivity instance,
      PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }
}
