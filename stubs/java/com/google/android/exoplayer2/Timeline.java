// Stand-in for ExoPlayer 2 (old API): Timeline, only named as a listener parameter type.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
