// Stand-in for ExoPlayer 2 (old API): TrackSelection, only its Factory type is named (cast of null).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
