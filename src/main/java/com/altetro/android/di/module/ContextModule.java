/*
 * Dagger module that keeps the Context it is built with and supplies that context's application
 * context under the name "application_context" on each request.
 */
package com.altetro.android.di.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class ContextModule {

    private Context context;
    public ContextModule(Context context) {
        this.context = context;
    }

    @Named("application_context")
    @Provides
    public Context context() {
        return context.getApplicationContext();
    }
}
