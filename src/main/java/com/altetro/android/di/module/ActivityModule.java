package com.altetro.android.di.module;

import dagger.Module;

/**
 * Declared for AppModule's includes; it binds nothing, so the component ignores its instance.
 */
@Module
public class ActivityModule {
}
