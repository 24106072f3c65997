// Stand-in for ExoPlayer 2 (old API): DefaultExtractorsFactory (the player's MediaPlayer extracts the media here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {}
}
