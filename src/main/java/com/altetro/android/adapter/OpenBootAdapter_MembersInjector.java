/*
 * Sets the adapter's appSession field for Dagger: each injectMembers call takes a value from the
 * held AppSession provider and writes it into the adapter's field. The static create builds the
 * injector, and injectAppSession lets a caller set the field directly.
 */
package com.altetro.android.adapter;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenBootAdapter_MembersInjector implements MembersInjector<OpenBootAdapter> {
  private final Provider<AppSession> appSessionProvider;

  public OpenBootAdapter_MembersInjector(Provider<AppSession> appSessionProvider) {
    this.appSessionProvider = appSessionProvider;
  }

  public static MembersInjector<OpenBootAdapter> create(Provider<AppSession> appSessionProvider) {
    return new OpenBootAdapter_MembersInjector(appSessionProvider);
  }

  @Override
  public void injectMembers(OpenBootAdapter instance) {
    injectAppSession(instance, appSessionProvider.get());
  }

  public static void injectAppSession(
      OpenBootAdapter instance, AppSession appSession) {
    instance.appSession = appSession;
  }
}
