package com.altetro.android.activity;

import android.support.v7.app.AppCompatActivity;

import com.altetro.android.adapter.JoinRequestAdapter;
import com.altetro.android.runtimepermission.PermissionsManager;
import com.altetro.android.util.AppSession;
import com.altetro.android.view.TableView;
import com.google.gson.Gson;

import io.socket.client.Socket;

import javax.inject.Inject;

/**
 * SKELETON, to be written: the game table.
 */
public abstract class TableActivity extends AppCompatActivity implements TableView,
        JoinRequestAdapter.JoinRequestAdapterInterface {
    public String tableId;
    @Inject AppSession appSession;
    @Inject Socket mSocket;
    @Inject Gson gson;
    @Inject PermissionsManager permissionsManager;
}
