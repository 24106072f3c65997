/*
 * Full-screen intro for the avoid game that may play a sound and, after three seconds, opens
 * AvoidGameStage with a fade and closes itself. One Handler holds the delayed launch, so clearing
 * it on back press or destroy stops the stage from opening.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class AvoidGameIntro extends Activity {
    private Typeface NanumSquareEB;
    private ImageView balloonGameImg;
    private TextView balloonGameText;
    private SoundPool pageSound;
    private final Handler handler = new Handler();
    private int soundId;

    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FullScreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.avoid_game_intro);

        sharedPreference = new SharedPreference(this);
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        // With effect sounds off the pool is never made and pageSound stays null, which onDestroy
        // checks.
        if (sharedPreference.getEffectSound()) {

            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

            soundId = pageSound.load(this, R.raw.slip, 1);

            // SoundPool loads asynchronously, so playback waits for the load-complete callback.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Near-full volume on both sides, priority 1, no loop, playback rate 0.99.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AvoidGameIntro.this, AvoidGameStage.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        // Cancelling first keeps the pending launch from opening the stage after the user has
        // left.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (pageSound != null) {
            // Release frees the pool's audio resources.
            pageSound.release();
            pageSound = null;
        }
        super.onDestroy();
    }
}
