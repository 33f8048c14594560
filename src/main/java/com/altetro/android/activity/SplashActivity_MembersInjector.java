/*
 * Sets the injected AppSession on a SplashActivity. injectMembers takes one session from the
 * provider on each call. The static setter writes it into the activity's package-private field,
 * which the splash timer later reads.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<AppSession> appSessionProvider;

  public SplashActivity_MembersInjector(Provider<AppSession> appSessionProvider) {
    this.appSessionProvider = appSessionProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<AppSession> appSessionProvider) {
    return new SplashActivity_MembersInjector(appSessionProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
  }

  public static void injectAppSession(SplashActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }
}
