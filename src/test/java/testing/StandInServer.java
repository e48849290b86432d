/*
 * Starts at most one ApiServer per JVM, lazily, and publishes its address through system
 * properties that the app reads. The static field and the synchronized methods make concurrent
 * first calls start it only once. A shutdown hook stops it when the JVM exits.
 */
package testing;

import java.io.IOException;

import server.ApiServer;

/**
 * The one stand-in API server of a test run. The first call starts it on a free loopback port and
 * sets the system property "app.api.url" to its address (Constants reads it when it loads); later
 * calls, from any test or Robolectric sandbox, reuse it. A preset "app.api.url" is used as it is.
 */
public final class StandInServer {

    /**
     * Set only by the call that starts the server. Later calls find the property already set,
     * return early and leave this field unchanged.
     */
    private static ApiServer server;

    private StandInServer() {
    }

    /** The server this class started (null when "app.api.url" was preset). */
    public static synchronized ApiServer server() {
        // baseUrl() is called only for its side effect of starting the server on first use.
        baseUrl();
        return server;
    }

    /** The server's base URL, like "http://127.0.0.1:PORT/". */
    public static synchronized String baseUrl() {
        String url = System.getProperty("app.api.url");
        if (url != null) {
            return url;
        }
        try {
            // Port 0 asks the system for any free port; the actual port is read back through
            // baseUrl().
            server = ApiServer.start(0);
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
            System.setProperty("app.api.url", server.baseUrl());
            // The same address serves both "app.api.url" and "app.tusd.url".
            System.setProperty("app.tusd.url", server.baseUrl());
            return server.baseUrl();
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in API server did not start", e);
        }
    }
}
