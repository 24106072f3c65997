/*
 * Responds to ExoPlayer events for one dialogue item's clip, identified by itemIndex, by driving
 * the owning RolePlayPage. When the clip is ready, it records the duration and highlights the
 * item. When the clip ends during playback, the next item's isShow flag decides what happens:
 * control goes back to the user, the page auto-advances through a delayed RolePlayAdvanceTask, or
 * playback moves on with nextBasicDialgue. A playback error also moves on to nextBasicDialgue, so
 * the sequence continues past a failed clip. The listener writes the page fields
 * exoplayerDuration, isTouch and playbackSpeed directly.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class RolePlayPlayerListener implements ExoPlayer.EventListener {

    final RolePlayPage page;
    /**
     * This is the position in page.rolePlayArray of the item whose audio this listener follows,
     * and because it is final, each item needs its own listener.
     */
    final int itemIndex;

    RolePlayPlayerListener(RolePlayPage page, int itemIndex) {
        this.page = page;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(page.TAG, "isLoading : " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        Log.d(page.TAG, "getPlaybackState : " + playbackState);
        switch (playbackState) {
            // Buffering does nothing here, and the item is highlighted only when the player
            // reaches READY.
            case Player.STATE_BUFFERING:
                return;
            case Player.STATE_READY:
                // getDuration returns milliseconds and the long division truncates, so a 3500 ms
                // clip stores 3.
                page.exoplayerDuration = page.exoPlayer.getDuration() / 1000;
                Log.d(page.TAG, "exoplayerDuration1 : " + page.exoplayerDuration);

                page.highlightListItem(itemIndex, false, page.exoplayerDuration);



                return;
            case Player.STATE_ENDED:
                // An end reached while paused is ignored, so only a clip that finishes during
                // playback advances the page.
                if (!playWhenReady)
                    return;

                // This is true only when a later item exists. With 5 items, index 3 checks item 4,
                // but index 4 is the last item and goes straight to nextBasicDialgue.
                if (page.rolePlayArray.size() - 1 > itemIndex) {
                    String isShow = page.rolePlayArray.get(itemIndex + 1).get("isShow");

                    Log.d(page.TAG, "isSHow : " + isShow);


                    // When the next item has isShow "true", isTouch is cleared and execution falls
                    // through to nextBasicDialgue below.
                    if (isShow.equals("true"))
                        page.isTouch = false;
                    else {
                        // A next item marked "false" advances on its own: the current item gets
                        // its finished highlight, the next item is clicked with true right away,
                        // and RolePlayAdvanceTask clicks it again with false after 1500 ms. Any
                        // isShow value other than "true" or "false" returns without doing
                        // anything.
                        if (isShow.equals("false")) {
                            page.highlightListItem(itemIndex, true, page.exoplayerDuration);
                            page.clickEffectItem(itemIndex + 1, true);
                            new Handler().postDelayed(new RolePlayAdvanceTask(this), 1500);
                        }
                        return;
                    }
                }
                page.nextBasicDialgue();
                return;
            default:
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {


        // Each case calls the getter that matches its error type, because ExoPlaybackException
        // throws if the getter does not match the type.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.d(page.TAG, "exoPlayerListener(Error1)  : " + error.getSourceException().getMessage());
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Log.d(page.TAG, "exoPlayerListener(Error2)  : " + error.getRendererException().getMessage());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Log.d(page.TAG, "exoPlayerListener(Error3)  : " + error.getUnexpectedException().getMessage());
                break;
        }
        // Every error skips to the next dialogue, whether or not it was logged above.
        page.nextBasicDialgue();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Copies the new speed to the page so that the page's value matches the player.
        page.playbackSpeed = playbackParameters.speed;

        Log.d(page.TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);

    }

    @Override
    public void onSeekProcessed() {

    }
}
