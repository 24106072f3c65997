// Stand-in for ExoPlayer 2 (old API): TrackGroupArray, only named as a listener parameter type.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
