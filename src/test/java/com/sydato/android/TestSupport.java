/*
 * Gives the Robolectric tests a backend stub and a way to wait on asynchronous replies.
 * startServer must run before a test's REST calls; it is idempotent through the static sServer,
 * which stays set across tests sharing this class loader. waitUntil drives the main looper while
 * polling a condition. signIn stores the reply in SessionState and CURRENT_USER.
 */
package com.sydato.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.SessionApi;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.response.SessionResponse;
import com.sydato.android.stubs.BackendStub;
import com.sydato.android.util.GlobalsUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.URI;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the stand-in backend on the port of the settings, and waiting for replies.
 */
public class TestSupport {
    /**
     * Null until this class loader starts a server, and left null when the port was already bound.
     */
    private static BackendStub sServer;

    public static void startServer() throws IOException {
        if (sServer == null) {
            // Only the port is taken from the base URL, so the stub listens on the port the app's
            // server_base_url names; a URL without an explicit port gives -1.
            int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_base_url)).getPort();
            try {
                sServer = BackendStub.start(port);
            } catch (BindException alreadyRunning) {
                // started by another test class loader in this JVM
            }
        }
    }

    public static void stopServer() {
        // Clearing the field lets a later startServer start a fresh server.
        sServer.stop();
        sServer = null;
    }

    public static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 10000 ms. Each pass runs pending main-looper tasks, tests the condition
        // and sleeps 20 ms, so there are about 500 passes at most.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers queued callbacks, such as posted replies, before the condition
            // is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Signs in at the stand-in and keeps the session and the current user, as LoginActivity does. */
    public static User signIn(String name) {
        try {
            SessionResponse reply = RestClient.service(RuntimeEnvironment.getApplication(), SessionApi.class)
                    .signIn(Collections.singletonMap("name", name)).execute().body();
            // The token and user go to SessionState, and CURRENT_USER is set directly because the
            // application's restore from a saved session happens at start, which has already run.
            SessionState.getInstance(RuntimeEnvironment.getApplication()).save(reply.getSession(), reply.getUser());
            GlobalsUtil.CURRENT_USER = reply.getUser();
            return reply.getUser();
        } catch (IOException e) {
            // Wrapped unchecked so callers and lambdas need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
