// Stand-in for ExoPlayer 2 (old API): DefaultLoadControl (buffering policy; MediaPlayer buffers by itself here).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {}
}
