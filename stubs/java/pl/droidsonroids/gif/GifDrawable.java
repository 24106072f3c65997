// Stand-in for android-gif-drawable 1.2.17: GifDrawable, showing the image's first frame as a still bitmap (no native GIF decoder).
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    /** Throws Resources.NotFoundException for an unknown id, IOException for data that is no image. */
    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, decodeResource(res, id));
    }

    /** Throws IOException for a missing asset or data that is no image. */
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super((Resources) null, decodeAsset(assets, assetName));
    }

    private static Bitmap decodeResource(Resources res, int id) throws IOException {
        TypedValue value = new TypedValue();
        try (InputStream in = res.openRawResource(id, value)) {
            return checkDecoded(BitmapFactory.decodeResourceStream(res, value, in, null, null), res.getResourceName(id));
        }
    }

    private static Bitmap decodeAsset(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            return checkDecoded(BitmapFactory.decodeStream(in), assetName);
        }
    }

    private static Bitmap checkDecoded(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("cannot decode " + name);
        }
        return bitmap;
    }
}
