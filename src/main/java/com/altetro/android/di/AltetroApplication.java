/*
 * Builds the dependency graph once as the process starts and shares it through get, which casts
 * the application context, so get works only when the running application object is this class.
 */
package com.altetro.android.di;

import android.app.Application;
import android.content.Context;

import com.altetro.android.di.component.AppComponent;
import com.altetro.android.di.component.DaggerAppComponent;
import com.altetro.android.di.module.ContextModule;

/**
 * Holds the one application-scoped Dagger graph that every screen injects itself from.
 */
public class AltetroApplication extends Application {

    private AppComponent appComponent;

    public static AltetroApplication get(Context context) {
        return (AltetroApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppComponent returns null; ContextModule is handed this application
        // as its context.
        appComponent = DaggerAppComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
