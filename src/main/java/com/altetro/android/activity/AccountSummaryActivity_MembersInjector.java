/*
 * Sets AccountSummaryActivity's appSession field. injectMembers asks the Provider for one
 * AppSession on each call and passes it to the static injectAppSession, which writes the
 * package-visible field directly.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSummaryActivity_MembersInjector implements MembersInjector<AccountSummaryActivity> {
    private final Provider<AppSession> appSessionProvider;

    public AccountSummaryActivity_MembersInjector(Provider<AppSession> appSessionProvider) {
        this.appSessionProvider = appSessionProvider;
    }

    public static MembersInjector<AccountSummaryActivity> create(Provider<AppSession> appSessionProvider) {
        return new AccountSummaryActivity_MembersInjector(appSessionProvider);
    }

    @Override
    public void injectMembers(AccountSummaryActivity instance) {
        injectAppSession(instance, (AppSession) this.appSessionProvider.get());
    }

    /**
     * Static, so a caller that already holds an AppSession can set the field without a Provider.
     */
    public static void injectAppSession(AccountSummaryActivity instance, AppSession appSession) {
        instance.appSession = appSession;
    }
}
