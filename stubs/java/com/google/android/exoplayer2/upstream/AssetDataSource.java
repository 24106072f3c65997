// Stand-in for ExoPlayer 2 (old API): AssetDataSource, reading an app asset named by "file:///android_asset/<path>" or "asset:///<path>".
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource implements DataSource {

    public static final class AssetDataSourceException extends IOException {
        public AssetDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private final AssetManager assetManager;
    private Uri uri;
    private InputStream inputStream;

    public AssetDataSource(Context context) {
        this.assetManager = context.getAssets();
    }

    @Override
    public long open(DataSpec dataSpec) throws AssetDataSourceException {
        try {
            uri = dataSpec.uri;
            String path = uri.getPath();
            if (path.startsWith("/android_asset/")) {
                path = path.substring("/android_asset/".length());
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            inputStream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
            // Returns available() straight away, unlike ExoPlayer's AssetDataSource, which also
            // skips to the DataSpec position and honours its length; this stub's DataSpec carries
            // only a Uri.
            return inputStream.available();
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws AssetDataSourceException {
        try {
            return inputStream.read(buffer, offset, readLength);
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws AssetDataSourceException {
        uri = null;
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetDataSourceException(e);
        } finally {
            inputStream = null;
        }
    }
}
