package com.obtevex.sejong.sejonghakdang.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one URL (a unit zip) to destPath in the background and hands the file to
 * PostDownload.downloadDone on the main thread. Every caller unzips the file there and marks the
 * unit downloaded, so on a failure the callback is not called.
 */
public class DownloadFileAsync extends AsyncTask<String, String, File> {
    private String TAG = "DownloadFileAsync";

    private String destPath;
    private Context mContext;
    private PostDownload postDownload;

    // 다운로드 완료 후 호출
    public interface PostDownload {
        void downloadDone(File file);
    }

    public DownloadFileAsync(String destPath, Context context, PostDownload postDownload) {
        this.destPath = destPath;
        this.mContext = context;
        this.postDownload = postDownload;
    }

    @Override
    protected File doInBackground(String... params) {
        File file = new File(destPath);

        try {
            URL url = new URL(params[0]);
            Log.d(TAG, "url : " + params[0]);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // getInputStream throws for an HTTP status of 400 or more, so an HTTP error also ends
            // in the IOException branch.
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = conn.getInputStream();
                output = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }

                output.close();
                input.close();
            } finally {
                closeQuietly(output);
                closeQuietly(input);
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            return null;
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            return null;
        }

        return file;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Runs on the UI thread. A null file means the download failed.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        if (file != null) {
            postDownload.downloadDone(file);
        }
    }
}
