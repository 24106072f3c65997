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
 * Listener bound to one row. position is the rolePlayArray index whose audio this player plays,
 * and the next row is position + 1.
 */
class StudyPage2$12 implements ExoPlayer.EventListener {
    final StudyPage2 this$0;
    final int position;

    StudyPage2$12(StudyPage2 this$0, int i) {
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
                // Acts only when playback ends while playWhenReady is set. An end reached while
                // paused does nothing.
                if(playWhenReady){

                     this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);

                    // A next row exists only when position is below the last index. For example,
                    // with size 5, position 3 has a next row and position 4 does not.
                    if(this$0.rolePlayArray.size()-1>this.position){
                        // isShow is stored as the text "true" or "false". Any other value returns
                        // without advancing.
                        String isShow = (String) ((HashMap)this$0.rolePlayArray.get(this.position+1)).get("isShow");
                        Log.d(this$0.TAG,"isSHow : " + isShow);
                         // For a hidden next row, its effect is applied with true now and with
                         // false 1.5 s later. The return skips nextBasicDialgue.
                         if(isShow.equals("false")){
                            this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);
                            this$0.clickEffectItem(this.position+1, true);
                             new Handler().postDelayed(new StudyPage2$12$1(this), 1500);
                             return;
                        }
                        else if(isShow.equals("true")){
                            this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);
                            // isTouch is cleared before the dialogue advances to a shown row.
                            this$0.isTouch=false;

                        }
                        else{
                            return;
                        }
                    }
                    else{
                        this$0.highlightListItem(this.position,true,this$0.exoplayerDuration);

                    }
                    // Reached only for a shown next row or for the last row.
                    this$0.nextBasicDialgue();

                }

                break;
            case ExoPlayer.STATE_IDLE:
                break;
            case ExoPlayer.STATE_READY:
                // getDuration is in milliseconds, so this keeps whole seconds, truncated. For
                // example, 2750 ms gives 2.
                this$0.exoplayerDuration = this$0.exoPlayer.getDuration()/1000;
                // While playing, the row is highlighted with false. The ended branch uses true.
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
