package com.obtevex.sejong.sejonghakdang;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.download.Decompress;
import com.obtevex.sejong.sejonghakdang.download.DownloadFileAsync;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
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

    /**
     * Downloads a unit's zip from the stand-in and unpacks it with the app's classes, then sets the row downloaded=yes,
     * as MainListPage does for the course level given ("1": CONTENTS, "2": CONTENTS2).
     */
    public static void downloadUnit(Context context, String unitNum, String level) {
        String zip = "file_unit" + unitNum + "_" + level + ".zip";
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + zip;
        File[] done = new File[1];
        new DownloadFileAsync(path, context, file -> done[0] = file).execute(context.getString(R.string.base_url) + zip);
        waitUntil("the download of " + zip, () -> done[0] != null);
        new Decompress(context, done[0], path).upzip();
        ContentValues values = new ContentValues();
        values.put("downloaded", "yes");
        new DatabaseHelper2(context).update(unitNum, level.equals("1") ? "CONTENTS" : "CONTENTS2", values);
    }

    /** Lets MediaPlayer (and the ExoPlayer stand-in over it) prepare and play any clip for the given length. */
    public static void mediaLasts(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }
}
