package com.obtevex.sejong.sejonghakdang;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the backend stand-in on base_url's port, waiting for the app's threads, media info. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in on 127.0.0.1:8765 (R.string.base_url) once per JVM, with a fresh data folder. */
    public static void startBackend() {
        try {
            BackendServer.start(BackendServer.DEFAULT_PORT, Files.createTempDirectory("backend").toFile());
        } catch (BindException alreadyRunning) {
            // started by an earlier sandbox of this JVM
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, giving the app's background threads and the server time. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets MediaPlayer (and the ExoPlayer stand-in over it) prepare and play any clip for the given length. */
    public static void mediaLasts(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }
}
