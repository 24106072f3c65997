// Stand-in for ExoPlayer 2 (old API): DefaultDataSourceFactory, data sources for local files and app assets.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;

    /** userAgent and listener serve network sources, which the app does not play. */
    public DefaultDataSourceFactory(Context context, String userAgent, Object listener) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DataSource createDataSource() {
        return new LocalDataSource(context);
    }

    /** A file path or "file://" Uri reads the file; "/android_asset/..." and "asset:" Uris read the asset. */
    private static final class LocalDataSource implements DataSource {

        private final Context context;
        private DataSource assetSource;
        private InputStream fileStream;
        private Uri uri;

        LocalDataSource(Context context) {
            this.context = context;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            String scheme = uri.getScheme();
            String path = uri.getPath();
            if ("asset".equals(scheme) || ((scheme == null || "file".equals(scheme)) && path.startsWith("/android_asset/"))) {
                assetSource = new AssetDataSource(context);
                return assetSource.open(dataSpec);
            }
            // ExoPlayer's DefaultDataSource also opens http(s), content and other Uris, but here
            // any scheme other than file or asset throws IOException.
            if (scheme != null && !"file".equals(scheme)) {
                throw new IOException("Unsupported scheme: " + uri);
            }
            fileStream = new FileInputStream(path);
            // Always reads from the start, returning available(), since this stub's DataSpec has
            // no position or length.
            return fileStream.available();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return assetSource != null ? assetSource.read(buffer, offset, readLength) : fileStream.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            uri = null;
            try {
                if (assetSource != null) {
                    assetSource.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            } finally {
                assetSource = null;
                fileStream = null;
            }
        }
    }
}
