package com.rentario.clixjob.webtoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the stand-in backend once, points the app at it, and waits for its replies. */
final class Backend {
    /**
     * Static, so one server serves every test in the JVM; each test resets it instead of starting
     * another.
     */
    static final BackendServer SERVER = start();

    private static BackendServer start() {
        try {
            // Port 0 takes a free port. The system property is set here, before the app reads the
            // address.
            BackendServer server = new BackendServer(0);
            System.setProperty("main_url", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Volley delivers replies on the main looper, so idling it lets them reach the
            // listeners; the sleep gives the network threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the action and returns the text of the next toast. */
    static String toastAfter(Runnable action) {
        // The count is taken before the action, so a toast shown earlier does not end the wait.
        int count = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > count);
        return ShadowToast.getTextOfLatestToast();
    }
}
