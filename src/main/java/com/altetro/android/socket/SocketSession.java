package com.altetro.android.socket;

import com.altetro.android.rest.ApiClient;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Makes the socket.io connection object for the game server named by ApiClient's setting; callers
 * connect it themselves.
 */
public class SocketSession {

    public static Socket initSocket() {
        try {
            // Uses the same base URL as the REST calls, read at the moment the socket is made.
            return IO.socket(ApiClient.getBaseUrl());
        } catch (URISyntaxException e) {
            // A malformed server setting surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
