/*
 * Dagger scope; bindings marked with it get one instance per scoped component.
 */
package com.altetro.android.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.CLASS)
public @interface AltetroApplicationScope {
}
