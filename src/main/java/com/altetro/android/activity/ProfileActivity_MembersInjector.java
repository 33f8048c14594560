/*
 * Dagger members injector that fills the two @Inject fields of ProfileActivity, appSession and
 * permissionsManager, from providers queried at injection time.
 */
package com.altetro.android.activity;

import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<PermissionsManager> permissionsManagerProvider;

  public ProfileActivity_MembersInjector(
      Provider<AppSession> appSessionProvider,
      Provider<PermissionsManager> permissionsManagerProvider) {
    this.appSessionProvider = appSessionProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<AppSession> appSessionProvider,
      Provider<PermissionsManager> permissionsManagerProvider) {
    return new ProfileActivity_MembersInjector(appSessionProvider, permissionsManagerProvider);
  }

  /**
   * Each call takes a fresh get from each provider, so provider scoping decides whether instances
   * are shared; appSession is set first.
   */
  @Override
  public void injectMembers(ProfileActivity instance) {
    injectAppSession(instance, appSessionProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
  }

  /**
   * These static setters write the fields directly, which requires them to be non-private and
   * reachable from this package.
   */
  public static void injectAppSession(ProfileActivity instance, AppSession appSession) {
    instance.appSession = appSession;
  }

  public static void injectPermissionsManager(
      ProfileActivity instance, PermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }
}
