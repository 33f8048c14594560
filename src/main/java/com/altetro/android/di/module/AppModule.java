/*
 * Dagger module that supplies the app-wide session, socket, Gson and permissions-manager bindings.
 * Each is marked AltetroApplicationScope, so a component carrying that scope reuses one instance
 * of each. It includes ContextModule, whose named application context feeds appSession.
 */
package com.altetro.android.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.altetro.android.di.scope.AltetroApplicationScope;
import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.socket.SocketSession;
import com.altetro.android.util.AppSession;

import dagger.Module;
import dagger.Provides;

import io.socket.client.Socket;

import javax.inject.Named;

@Module(includes = {ContextModule.class, ActivityModule.class})
public class AppModule {

    @AltetroApplicationScope
    @Provides
    public AppSession appSession(@Named("application_context") Context context) {
        // Takes the application context rather than an Activity, so the session outlives any
        // single screen.
        return AppSession.getMySession(context);
    }


    @AltetroApplicationScope
    @Provides
    public Socket socket() {
        return SocketSession.initSocket();
    }

    @AltetroApplicationScope
    @Provides
    public Gson gson() {
        return new Gson();
    }
    @AltetroApplicationScope
    @Provides
    public PermissionsManager permissionsManager() {
        return PermissionsManager.getInstance();
    }
}
