/*
 * Sets the adapter's appSession field for Dagger: each injectMembers call takes a value from the
 * held AppSession provider and writes it into the adapter. The static create builds the injector,
 * and injectAppSession writes a given value directly.
 */
package com.altetro.android.adapter;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TableAdapter_MembersInjector implements MembersInjector<TableAdapter> {
  private final Provider<AppSession> appSessionProvider;

  public TableAdapter_MembersInjector(Provider<AppSession> appSessionProvider) {
    this.appSessionProvider = appSessionProvider;
  }

  public static MembersInjector<TableAdapter> create(Provider<AppSession> appSessionProvider) {
    return new TableAdapter_MembersInjector(appSessionProvider);
  }

  @Override
  public void injectMembers(TableAdapter instance) {
    injectAppSession(instance, appSessionProvider.get());
  }

  public static void injectAppSession(
      TableAdapter instance, AppSession appSession) {
    instance.appSession = appSession;
  }
}
