// Stand-in for ExoPlayer 2 (old API): LoadControl (buffering policy; MediaPlayer buffers by itself here).
package com.google.android.exoplayer2;

public interface LoadControl {
}
