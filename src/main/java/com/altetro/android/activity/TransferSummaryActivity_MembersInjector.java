/*
 * Dagger members injector that sets the appSession field of TransferSummaryActivity. injectMembers
 * takes one AppSession from the provider on each call and passes it to injectAppSession.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferSummaryActivity_MembersInjector implements MembersInjector<TransferSummaryActivity> {
  private final Provider<AppSession> appSessionProvider;

  public TransferSummaryActivity_MembersInjector(Provider<AppSession> appSessionProvider) {
    this.appSessionProvider = appSessionProvider;
  }

  public static MembersInjector<TransferSummaryActivity> create(
      Provider<AppSession> appSessionProvider) {
    return new TransferSummaryActivity_MembersInjector(appSessionProvider);
  }

  @Override
  public void injectMembers(TransferSummaryActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
  }

  public static void injectAppSession(TransferSummaryActivity instance, AppSession appSession) {
    // Writes the package-private field directly, which works because this class is in the
    // activity's package.
    instance.appSession = appSession;
  }
}
