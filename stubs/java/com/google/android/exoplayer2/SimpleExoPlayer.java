// Stand-in for ExoPlayer 2 (old API): SimpleExoPlayer, playing one ExtractorMediaSource through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * States as ExoPlayer reports them: prepare() gives STATE_BUFFERING at once, STATE_READY when the
 * MediaPlayer is prepared, STATE_ENDED when it completes; an error goes to onPlayerError (TYPE_SOURCE)
 * and the state returns to STATE_IDLE. Every state change is reported as
 * onPlayerStateChanged(playWhenReady, state), also when setPlayWhenReady changes playWhenReady.
 * Listeners run on the looper of the thread that created the player (the main looper otherwise).
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** getDuration() while no duration is known (ExoPlayer's C.TIME_UNSET). */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private boolean released;

    SimpleExoPlayer(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();
        setState(STATE_BUFFERING);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(this::onCompletion);
        player.setOnErrorListener(this::onError);
        try {
            // Unlike ExoPlayer, which loads media in pieces on its own loading thread, this stub
            // reads the whole file into memory here, on the calling thread, before preparing.
            final byte[] data = mediaSource.readMedia();
            player.setDataSource(new MediaDataSource() {
                @Override
                public int readAt(long position, byte[] buffer, int offset, int size) {
                    if (position >= data.length) {
                        return -1;
                    }
                    int count = (int) Math.min(size, data.length - position);
                    System.arraycopy(data, (int) position, buffer, offset, count);
                    return count;
                }

                @Override
                public long getSize() {
                    return data.length;
                }

                @Override
                public void close() {
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A missing or unreadable source, or one MediaPlayer refuses, is a source error.
            final IOException cause = e instanceof IOException ? (IOException) e
                    : new IOException(mediaSource + ": " + e.getMessage(), e);
            handler.post(() -> fail(player, cause));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                startPlayback();
            } else {
                mediaPlayer.pause();
            }
        }
        setState(playbackState);
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters parameters) {
        final PlaybackParameters newParameters = parameters != null ? parameters : new PlaybackParameters(1f, 1f);
        boolean changed = newParameters.speed != playbackParameters.speed || newParameters.pitch != playbackParameters.pitch;
        playbackParameters = newParameters;
        if (playbackState == STATE_READY && playWhenReady) {
            applyPlaybackParameters();
        }
        if (changed) {
            handler.post(() -> {
                for (Player.EventListener listener : listeners) {
                    listener.onPlaybackParametersChanged(newParameters);
                }
            });
        }
    }

    @Override
    public long getDuration() {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            return mediaPlayer.getDuration();
        }
        return TIME_UNSET;
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        listeners.clear();
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        if (playWhenReady) {
            startPlayback();
        }
        setState(STATE_READY);
    }

    private void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        setState(STATE_ENDED);
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer) {
            // In this stub every MediaPlayer error, including decoding failures, becomes a
            // TYPE_SOURCE error, while ExoPlayer reports decoder failures as TYPE_RENDERER.
            fail(mp, new IOException("MediaPlayer error " + what + ", " + extra));
        }
        return true;
    }

    private void fail(MediaPlayer mp, IOException cause) {
        if (released || mp != mediaPlayer) {
            return;
        }
        releaseMediaPlayer();
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void startPlayback() {
        mediaPlayer.start();
        applyPlaybackParameters();
    }

    /** MediaPlayer takes the speed only while playing: set on a paused player, it would start playing. */
    private void applyPlaybackParameters() {
        mediaPlayer.setPlaybackParams(new PlaybackParams()
                .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
    }

    private void setState(int state) {
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackState = STATE_IDLE;
    }
}
