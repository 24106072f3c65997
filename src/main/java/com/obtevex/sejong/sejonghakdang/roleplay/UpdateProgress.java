/*
 * Background thread that moves a progress bar forward by one unit each second until it reaches
 * duration. Each step is animated on the UI thread. The constructor sets the bar's maximum to
 * duration, so duration counts seconds. As with any Thread, it can be started only once.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.obtevex.sejong.sejonghakdang.common.ProgressBarAnimation;

public class UpdateProgress extends Thread {
    private boolean running;
    private Activity mActivity;
    private Context mContext;
    private int duration;
    private ProgressBar progressBar;
    private float second = 0;
    private float prevSecond = 0;
    private String TAG = "UpdateProgress";
    private Handler handler = new android.os.Handler();

    public UpdateProgress(Context context, Activity activity, int duration, ProgressBar progressBar) {
        mActivity = activity;
        mContext = context;
        this.duration = duration;
        this.progressBar = progressBar;
        progressBar.setMax(duration);
    }

    @Override
    public void run() {
        super.run();
        // For duration 3, it posts animations 0→1, 1→2 and 2→3 about one second apart, and then
        // the loop ends. An interrupt is caught and printed, which only cuts the current wait
        // short.
        while (second < duration) {

            second++;
            // Final copies are needed because the Runnable runs later and must see this step's
            // values, not the fields as the next step changes them.
            final float fromSecond = prevSecond;
            final float toSecond = second;

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d(TAG, "getSecond : " + second);
                    ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, fromSecond, toSecond);
                    // The 1000 ms animation matches the one-second sleep, so each animation fills
                    // the gap until the next step.
                    anim.setDuration(1000);
                    progressBar.startAnimation(anim);
                }
            });

            prevSecond = second;

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
