/*
 * Declares the object graph built from AppModule, and the activities and adapters that receive
 * field injection from it. Each inject overload fills the fields its target requires. Under the
 * application scope, each scoped binding is created once per component instance, so the targets
 * injected by one instance share the same objects.
 */
package com.altetro.android.di.component;

import com.altetro.android.activity.AccountSummaryActivity;
import com.altetro.android.activity.BootActivity;
import com.altetro.android.activity.HomeActivity;
import com.altetro.android.activity.LoginActivity;
import com.altetro.android.activity.OpenBootActivity;
import com.altetro.android.activity.ProfileActivity;
import com.altetro.android.activity.SelectTableActivity;
import com.altetro.android.activity.SplashActivity;
import com.altetro.android.activity.TableActivity;
import com.altetro.android.activity.TransferSummaryActivity;
import com.altetro.android.adapter.JoinRequestAdapter;
import com.altetro.android.adapter.OpenBootAdapter;
import com.altetro.android.adapter.TableAdapter;
import com.altetro.android.di.module.AppModule;
import com.altetro.android.di.scope.AltetroApplicationScope;

import dagger.Component;

@AltetroApplicationScope
@Component(modules = {AppModule.class})
public interface AppComponent {
    void inject(OpenBootActivity openBootActivity);

    void inject(ProfileActivity profileActivity);

    void inject(TransferSummaryActivity transferSummaryActivity);

    void inject(AccountSummaryActivity accountSummaryActivity);

    void inject(BootActivity bootActivity);

    void inject(HomeActivity homeActivity);

    void inject(LoginActivity loginActivity);

    void inject(SelectTableActivity selectTableActivity);

    void inject(SplashActivity splashActivity);

    void inject(TableActivity tableActivity);

    // Adapters are injected through the same component, so they receive the same AppSession
    // instance as the activities.
    void inject(OpenBootAdapter openBootAdapter);

    void inject(TableAdapter tableAdapter);

    void inject(JoinRequestAdapter joinRequestAdapter);


}
