/*
 * Shows an intro screen that plays the slip effect if effect sounds are enabled, then waits three
 * seconds. After that it starts QuizQuizStage with a fade and finishes itself. onDestroy cancels
 * the pending start and releases the sound pool. This means leaving the screen during the wait
 * does not open the stage.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class QuizQuizIntro extends Activity {
    private String TAG = "QuizQuizIntro";

    private SharedPreference sharedPreference;
    private SoundPool pageSound;
    private int soundId;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable startStage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.quiz_quiz_intro);

        //==================================< Key >===========================================
        sharedPreference = new SharedPreference(this);
        if (sharedPreference.getEffectSound()) {
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // Playback waits for the load-complete listener, since load returns before the sound
            // is ready.
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    soundPool.play(soundId, (float) 0.99, (float) 0.99, 1, 0, (float) 0.99);
                }
            });
        }
        startStage = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(QuizQuizIntro.this, QuizQuizStage.class);
                startActivity(intent);
                // Called right after startActivity, so the fade replaces the default transition
                // for this switch.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing removes the intro from the back stack, so pressing back in the stage
                // does not return here.
                finish();
            }
        };
        // Delay of 3000 ms, which is 3 seconds on the intro screen.
        handler.postDelayed(startStage, 3000);
    }

    @Override
    protected void onDestroy() {
        // Removes the start runnable if it has not run yet, so a destroyed intro never launches
        // the stage.
        handler.removeCallbacks(startStage);
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        super.onDestroy();
    }
}
