// Stand-in for ExoPlayer 2 (old API): DefaultTrackSelector (MediaPlayer plays the one audio track itself here).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {}
}
