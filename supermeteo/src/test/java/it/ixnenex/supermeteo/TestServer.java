package it.ixnenex.supermeteo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * The stub server that RetrofitBuilder reaches in tests, from src/test/data. Started once per sandbox and named to
 * RetrofitBuilder before its first use, since RetrofitBuilder reads its base URL once.
 */
final class TestServer {
    static final StubServer SERVER = start();

    private TestServer() {
    }

    private static StubServer start() {
        try {
            StubServer server = new StubServer(new File("src/test/data"));
            System.setProperty("supermeteo.baseUrl", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until done holds: the widgets' coroutines resume there after the network answers. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
