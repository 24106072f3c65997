// Stand-in for ExoPlayer 2 (old API): TrackSelector (MediaPlayer plays the one audio track itself here).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
