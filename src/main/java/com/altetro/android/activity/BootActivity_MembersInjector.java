/*
 * Fills BootActivity's two injected fields from Providers. injectMembers asks each provider once
 * per call, appSession first and then mSocket, and passes the values to static setters that write
 * the package-visible fields directly. create is a static factory for the same constructor.
 */
package com.altetro.android.activity;

import com.altetro.android.util.AppSession;

import dagger.MembersInjector;

import io.socket.client.Socket;

import javax.inject.Provider;

public final class BootActivity_MembersInjector implements MembersInjector<BootActivity> {
    private final Provider<AppSession> appSessionProvider;
    private final Provider<Socket> mSocketProvider;

    public BootActivity_MembersInjector(Provider<AppSession> appSessionProvider, Provider<Socket> mSocketProvider) {
        this.appSessionProvider = appSessionProvider;
        this.mSocketProvider = mSocketProvider;
    }

    public static MembersInjector<BootActivity> create(Provider<AppSession> appSessionProvider, Provider<Socket> mSocketProvider) {
        return new BootActivity_MembersInjector(appSessionProvider, mSocketProvider);
    }

    @Override
    public void injectMembers(BootActivity instance) {
        injectAppSession(instance, (AppSession) this.appSessionProvider.get());
        injectMSocket(instance, (Socket) this.mSocketProvider.get());
    }

    /**
     * The static setters let a caller that already holds a value set one field without going
     * through the providers.
     */
    public static void injectAppSession(BootActivity instance, AppSession appSession) {
        instance.appSession = appSession;
    }

    public static void injectMSocket(BootActivity instance, Socket mSocket) {
        instance.mSocket = mSocket;
    }
}
