package com.obtevex.sejong.sejonghakdang.study;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.HashMap;

/**
 * Listener for one row's audio. position indexes rolePlayArray, and position + 1 is the row that
 * may follow.
 */
class StudyPage_level2$11 implements ExoPlayer.EventListener {
    final StudyPage_level2 this$0;
    final int position;

    StudyPage_level2$11(StudyPage_level2 this$0, int i) {
        this.this$0 = this$0;
        this.position = i;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(this$0.TAG, "isLoading : " + isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
       this$0.playbackSpeed = playbackParameters.speed;
        Log.d(this$0.TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d(this$0.TAG, "exoPlayerListener(Error)  : " + error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(this$0.TAG,"getPlaybackState : " + playbackState);
        switch (playbackState){
            case ExoPlayer.STATE_BUFFERING:
                break;
            case ExoPlayer.STATE_ENDED:
                // Only an end reached with playWhenReady set moves on. A paused end is ignored.
                if(playWhenReady){

                     this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);

                    // True only when a row follows. With size 4, positions 0 to 2 have a next row
                    // and position 3 is the last.
                    if(this$0.rolePlayArray.size()-1>this.position){
                        // Compared as text. Values other than "true" or "false" return without
                        // advancing.
                        String isShow = (String) ((HashMap)this$0.rolePlayArray.get(this.position+1)).get("isShow");
                        Log.d(this$0.TAG,"isSHow : " + isShow);
                         // A hidden next row gets its effect with true at once and with false
                         // after 1500 ms. The return keeps nextBasicDialgue from running on this
                         // path.
                         if(isShow.equals("false")){
                            this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);
                            this$0.clickEffectItem(this.position+1, true);
                             new Handler().postDelayed(new StudyPage_level2$11$1(this), 1500);
                             return;
                        }
                        else if(isShow.equals("true")){
                            this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);
                            // Touch flag cleared before moving to a shown next row.
                            this$0.isTouch=false;

                        }
                        else{
                            return;
                        }
                    }
                    else{
                        this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);

                    }
                    // Runs for a shown next row and after the last row.
                    this$0.nextBasicDialgue();

                }

                break;
            case ExoPlayer.STATE_IDLE:
                break;
            case ExoPlayer.STATE_READY:
                // Milliseconds to whole seconds by truncating division. For example, 61900 ms
                // gives 61.
                this$0.exoplayerDuration = this$0.exoPlayer.getDuration()/1000;
                // The highlight while playing uses false. The end of playback uses true.
                this$0.highlightListItem(this.position,false,this$0.exoplayerDuration);
                Log.d(this$0.TAG,"getPlaybackState : " + playbackState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }


}
