/*
 * Sets the adapter's appSession field for Dagger: each injectMembers call takes a value from the
 * held AppSession provider and writes it into the adapter. The static create builds the injector,
 * and injectAppSession writes a given value directly.
 */
package com.altetro.android.adapter;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JoinRequestAdapter_MembersInjector implements MembersInjector<JoinRequestAdapter> {
  private final Provider<AppSession> appSessionProvider;

  public JoinRequestAdapter_MembersInjector(Provider<AppSession> appSessionProvider) {
    this.appSessionProvider = appSessionProvider;
  }

  public static MembersInjector<JoinRequestAdapter> create(Provider<AppSession> appSessionProvider) {
    return new JoinRequestAdapter_MembersInjector(appSessionProvider);
  }

  @Override
  public void injectMembers(JoinRequestAdapter instance) {
    injectAppSession(instance, appSessionProvider.get());
  }

  public static void injectAppSession(
      JoinRequestAdapter instance, AppSession appSession) {
    // The field can be written directly because this class shares the adapter's package.
    instance.appSession = appSession;
  }
}
