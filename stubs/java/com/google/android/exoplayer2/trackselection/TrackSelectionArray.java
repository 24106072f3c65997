// Stand-in for ExoPlayer 2 (old API): TrackSelectionArray, only named as a listener parameter type.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
