// Stand-in for ExoPlayer 2 (old API): ExoPlayer; ExoPlayer.EventListener and ExoPlayer.STATE_* are Player's, inherited.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public interface ExoPlayer extends Player {

    /** Starts loading the source; the state becomes STATE_BUFFERING, then STATE_READY or an error. */
    void prepare(ExtractorMediaSource mediaSource);
}
