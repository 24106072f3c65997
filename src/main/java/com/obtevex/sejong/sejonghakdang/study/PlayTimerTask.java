/*
 * Drives a progress bar from a TimerTask. Each run adds one to a counter and posts a 1000 ms
 * animation, from the previous count to the new one, onto the UI thread, because views may only be
 * changed there.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.obtevex.sejong.sejonghakdang.common.ProgressBarAnimation;

import java.util.TimerTask;

public class PlayTimerTask extends TimerTask {
    private String TAG = "PlayTimerTask";
    private float second = 0;
    private float prevSecond = 0;
    private ProgressBar progressBar;
    private Context context;
    private int duration;
    private boolean isPlaying;

    private Activity mActivity;
    private ObjectAnimator progressAnimator;

    public PlayTimerTask(Activity mainActivity, Context context, int getDuration, ProgressBar progressBar) {
        duration = getDuration;
        this.progressBar = progressBar;
        this.context = context;
        mActivity = mainActivity;
        Log.d(TAG, "getDuration : " + getDuration);
        // The bar's maximum is the duration, so with duration 5 the bar is full after the fifth
        // run, when second reaches 5.
        progressBar.setMax(duration);
    }

    @Override
    public void run() {
        // The first run animates from 0 to 1, the second from 1 to 2, and so on.
        second++;
        final float from = prevSecond;
        final float to = second;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation anim = new ProgressBarAnimation(progressBar, from, to);
                anim.setDuration(1000);
                progressBar.startAnimation(anim);
            }
        });
        // This runs on the timer thread right after posting. The UI runnable uses the values
        // captured at the moment it was posted.
        prevSecond = second;
    }
}
