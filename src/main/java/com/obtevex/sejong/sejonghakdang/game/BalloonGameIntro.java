/*
 * Intro screen for the balloon game, shown for three seconds before it hands over to the stage
 * activity. onCreate makes the window fullscreen, starts five balloon rise animations, may play a
 * sound effect, and schedules the switch to BalloonGameStage on a handler. Pressing back and
 * destroying the activity both clear that handler's queue, so the switch cannot fire after the
 * user leaves. Destruction also frees the sound pool.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class BalloonGameIntro extends Activity {

    private SoundPool pageSound;
    /**
     * One handler serves the delayed switch and the cleanup in onBackPressed and onDestroy;
     * removing its callbacks cancels the pending switch.
     */
    private final Handler handler = new Handler();
    private int soundId;
    private SharedPreference sharedPreference;
    private Typeface NanumSquareEB;
    private TextView balloonGameText;
    private ImageView balloonGameImg, balloon1, balloon2, balloon3, balloon4, balloon5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*스테이터스 바 사라지게*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.balloon_game_intro);
        sharedPreference = new SharedPreference(this);
        /*폰트설정*/
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        balloonGameImg = (ImageView) findViewById(R.id.balloon_game_intro_img);
        balloonGameText = (TextView) findViewById(R.id.balloon_game_intro_text);
        balloonGameText.setTypeface(NanumSquareEB);
        balloon1 = (ImageView) findViewById(R.id.balloon_game_img1);
        balloon2 = (ImageView) findViewById(R.id.balloon_game_img2);
        balloon3 = (ImageView) findViewById(R.id.balloon_game_img3);
        balloon4 = (ImageView) findViewById(R.id.balloon_game_img4);
        balloon5 = (ImageView) findViewById(R.id.balloon_game_img5);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up1);
        // Fill-after keeps each balloon at the end of its animation instead of snapping back to
        // its layout position.
        animation.setFillAfter(true);
        balloon1.startAnimation(animation);

        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up2);
        animation2.setFillAfter(true);
        balloon2.startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up3);
        animation3.setFillAfter(true);
        balloon3.startAnimation(animation3);

        Animation animation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up5);
        animation4.setFillAfter(true);
        balloon4.startAnimation(animation4);

        Animation animation5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up6);
        animation5.setFillAfter(true);
        balloon5.startAnimation(animation5);

        // The sound pool is created only when the effect-sound setting is on; otherwise pageSound
        // stays null, which onDestroy checks.
        if (sharedPreference.getEffectSound() == true) {
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // Loading is asynchronous, so playback waits for the load listener instead of starting
            // here.
            soundId = pageSound.load(this, R.raw.slip, 1);

            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays once at 0.99 volume on both channels, priority 1, no loop, and 0.99
                    // rate.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }
        /*3초후 액티비티 전환*/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 3000 ms after onCreate. Calling finish removes the
                // intro, so back from the stage does not return here.
                Intent intent = new Intent(BalloonGameIntro.this, BalloonGameStage.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        // Cancels the pending switch first; otherwise the stage would still open after the intro
        // has closed.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        super.onDestroy();
    }
}
