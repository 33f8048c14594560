/*
 * Sets LoginActivity's appSession from a provider each time injectMembers runs, through a static
 * helper that writes the field directly.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the AppSession field of LoginActivity, which stores the session after a login.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Asked for a value on each injectMembers call.
   */
  private final Provider<AppSession> appSessionProvider;

  public LoginActivity_MembersInjector(Provider<AppSession> appSessionProvider) {
    this.appSessionProvider = appSessionProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<AppSession> appSessionProvider) {
    return new LoginActivity_MembersInjector(appSessionProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
  }

  /**
   * Assigns the field directly, so LoginActivity.appSession must stay non-private and in this
   * package.
   */
  public static void injectAppSession(LoginActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }
}
