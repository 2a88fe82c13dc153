package me.belvevik.beauty.customer;

import java.io.IOException;

import stub.api.ApiServer;

/** Starts the API stand-in once for the test JVM, on the port the app's formal env names. */
public final class TestServer {
    private static ApiServer server;

    public static synchronized void ensureStarted() {
        if (server != null) return;
        try {
            server = ApiServer.start(ApiServer.DEFAULT_PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
