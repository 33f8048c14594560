/*
 * Implements AppComponent by creating one provider per binding when the component is built, then
 * letting each inject call copy the provided values into the target's fields. Creation goes
 * through Builder: build requires a ContextModule and supplies a default AppModule, and the
 * constructor then runs initialize to wire the providers. The session, socket, permissions manager
 * and Gson providers are memoized. Every target injected by one component instance therefore
 * shares the same object of each, made on its first request. Each public inject overload delegates
 * to a private helper that calls the matching MembersInjector setters.
 */
package com.altetro.android.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.altetro.android.activity.AccountSummaryActivity;
import com.altetro.android.activity.AccountSummaryActivity_MembersInjector;
import com.altetro.android.activity.BootActivity;
import com.altetro.android.activity.BootActivity_MembersInjector;
import com.altetro.android.activity.HomeActivity;
import com.altetro.android.activity.HomeActivity_MembersInjector;
import com.altetro.android.activity.LoginActivity;
import com.altetro.android.activity.LoginActivity_MembersInjector;
import com.altetro.android.activity.OpenBootActivity;
import com.altetro.android.activity.OpenBootActivity_MembersInjector;
import com.altetro.android.activity.ProfileActivity;
import com.altetro.android.activity.ProfileActivity_MembersInjector;
import com.altetro.android.activity.SelectTableActivity;
import com.altetro.android.activity.SelectTableActivity_MembersInjector;
import com.altetro.android.activity.SplashActivity;
import com.altetro.android.activity.SplashActivity_MembersInjector;
import com.altetro.android.activity.TableActivity;
import com.altetro.android.activity.TableActivity_MembersInjector;
import com.altetro.android.activity.TransferSummaryActivity;
import com.altetro.android.activity.TransferSummaryActivity_MembersInjector;
import com.altetro.android.adapter.JoinRequestAdapter;
import com.altetro.android.adapter.JoinRequestAdapter_MembersInjector;
import com.altetro.android.adapter.OpenBootAdapter;
import com.altetro.android.adapter.OpenBootAdapter_MembersInjector;
import com.altetro.android.adapter.TableAdapter;
import com.altetro.android.adapter.TableAdapter_MembersInjector;
import com.altetro.android.di.module.ActivityModule;
import com.altetro.android.di.module.AppModule;
import com.altetro.android.di.module.AppModule_AppSessionFactory;
import com.altetro.android.di.module.AppModule_GsonFactory;
import com.altetro.android.di.module.AppModule_PermissionsManagerFactory;
import com.altetro.android.di.module.AppModule_SocketFactory;
import com.altetro.android.di.module.ContextModule;
import com.altetro.android.di.module.ContextModule_ContextFactory;
import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.util.AppSession;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.socket.client.Socket;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Not memoized: each get goes back to ContextModule. It is read only by the AppSession factory.
   */
  private Provider<Context> contextProvider;

  /**
   * DoubleCheck builds the AppSession on the first get and returns that same instance afterwards,
   * with locking so that concurrent first calls still yield one object.
   */
  private Provider<AppSession> appSessionProvider;

  /**
   * One Socket is shared by the OpenBoot, Boot, Home, SelectTable and Table activities.
   */
  private Provider<Socket> socketProvider;

  /**
   * Requested only by ProfileActivity and TableActivity.
   */
  private Provider<PermissionsManager> permissionsManagerProvider;

  /**
   * Requested only by TableActivity.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * contextProvider is assigned first because the AppSession factory takes it as a dependency. The
   * DoubleCheck wrappers defer creation until the first get, so building the component creates
   * none of the session, socket, permissions manager or Gson objects.
   */
  private void initialize(final Builder builder) {
    this.contextProvider = ContextModule_ContextFactory.create(builder.contextModule);
    this.appSessionProvider =
        DoubleCheck.provider(AppModule_AppSessionFactory.create(builder.appModule, contextProvider));
    this.socketProvider = DoubleCheck.provider(AppModule_SocketFactory.create(builder.appModule));
    this.permissionsManagerProvider =
        DoubleCheck.provider(AppModule_PermissionsManagerFactory.create(builder.appModule));
    this.gsonProvider = DoubleCheck.provider(AppModule_GsonFactory.create(builder.appModule));
  }

  /**
   * Each inject overload forwards to a private helper. Overloads are picked by the argument's
   * declared type, so that type decides which helper runs and which fields get set.
   */
  @Override
  public void inject(OpenBootActivity openBootActivity) {
    injectOpenBootActivity(openBootActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    injectProfileActivity(profileActivity);
  }

  @Override
  public void inject(TransferSummaryActivity transferSummaryActivity) {
    injectTransferSummaryActivity(transferSummaryActivity);
  }

  @Override
  public void inject(AccountSummaryActivity accountSummaryActivity) {
    injectAccountSummaryActivity(accountSummaryActivity);
  }

  @Override
  public void inject(BootActivity bootActivity) {
    injectBootActivity(bootActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(SelectTableActivity selectTableActivity) {
    injectSelectTableActivity(selectTableActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(TableActivity tableActivity) {
    injectTableActivity(tableActivity);
  }

  @Override
  public void inject(OpenBootAdapter openBootAdapter) {
    injectOpenBootAdapter(openBootAdapter);
  }

  @Override
  public void inject(TableAdapter tableAdapter) {
    injectTableAdapter(tableAdapter);
  }

  @Override
  public void inject(JoinRequestAdapter joinRequestAdapter) {
    injectJoinRequestAdapter(joinRequestAdapter);
  }

  /**
   * Calls get on each provider in turn, so the first injection of any socket-using activity is
   * where the shared Socket gets created. The returned instance is ignored by inject.
   */
  private OpenBootActivity injectOpenBootActivity(OpenBootActivity instance) {
    OpenBootActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    OpenBootActivity_MembersInjector.injectMSocket(instance, socketProvider.get());
    return instance;
  }

  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    ProfileActivity_MembersInjector.injectPermissionsManager(instance, permissionsManagerProvider.get());
    return instance;
  }

  private TransferSummaryActivity injectTransferSummaryActivity(TransferSummaryActivity instance) {
    TransferSummaryActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  private AccountSummaryActivity injectAccountSummaryActivity(AccountSummaryActivity instance) {
    AccountSummaryActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  private BootActivity injectBootActivity(BootActivity instance) {
    BootActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    BootActivity_MembersInjector.injectMSocket(instance, socketProvider.get());
    return instance;
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    HomeActivity_MembersInjector.injectMSocket(instance, socketProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  private SelectTableActivity injectSelectTableActivity(SelectTableActivity instance) {
    SelectTableActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    SelectTableActivity_MembersInjector.injectMSocket(instance, socketProvider.get());
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  /**
   * TableActivity takes all four memoized bindings. Its first injection is the first request for
   * Gson, so that is where the Gson instance is made.
   */
  private TableActivity injectTableActivity(TableActivity instance) {
    TableActivity_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    TableActivity_MembersInjector.injectMSocket(instance, socketProvider.get());
    TableActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    TableActivity_MembersInjector.injectPermissionsManager(instance, permissionsManagerProvider.get());
    return instance;
  }

  /**
   * Adapters receive the same AppSession object that this component hands to activities.
   */
  private OpenBootAdapter injectOpenBootAdapter(OpenBootAdapter instance) {
    OpenBootAdapter_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  private TableAdapter injectTableAdapter(TableAdapter instance) {
    TableAdapter_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  private JoinRequestAdapter injectJoinRequestAdapter(JoinRequestAdapter instance) {
    JoinRequestAdapter_MembersInjector.injectAppSession(instance, appSessionProvider.get());
    return instance;
  }

  /**
   * Collects the modules before construction; the private constructor limits creation to
   * DaggerAppComponent.builder().
   */
  public static final class Builder {
    private AppModule appModule;

    private ContextModule contextModule;

    private Builder() {
    }

    /**
     * ContextModule has no fallback and must be set first, otherwise build throws
     * IllegalStateException. AppModule falls back to its no-arg constructor, so
     * builder().contextModule(m).build() works with a fresh AppModule.
     */
    public AppComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null module throws NullPointerException at once rather than reaching build, where null
     * would mean use the default.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Null still throws NullPointerException, even though a non-null module is discarded.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Required: build throws if this is never called, and null throws NullPointerException here.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
