/*
 * Plays a short full-screen intro for the rain drop game, then moves on to the stage. onCreate
 * sets up the title image and text and starts five falling-raindrop animations. When effect sound
 * is enabled it also plays a one-shot sound. It then posts a delayed task that opens RainDropStage
 * with a fade and finishes this screen. onDestroy cancels that task and frees the sound pool, so
 * leaving early never launches the stage.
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

public class RainDropIntro extends Activity {
    private TextView raindropGameText;
    private Typeface NanumSquareEB;
    private ImageView raindropGameImg, raindrop1, raindrop2, raindrop3, raindrop4, raindrop5;
    private SoundPool pageSound;
    /**
     * Created with the activity on the main thread, so it binds to the main looper and the posted
     * Runnable runs on the UI thread.
     */
    private final Handler introHandler = new Handler();

    private int soundId;
    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.raindrop_game_intro);

        sharedPreference = new SharedPreference(this);

        //폰트 설정
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        //스테이지 이미지 및 텍스트
        raindropGameImg = (ImageView)findViewById(R.id.raindrop_game_intro_img);
        raindropGameText = (TextView)findViewById(R.id.raindrop_game_intro_text);
        raindropGameText.setTypeface(NanumSquareEB);

        //빗방울 애니메이션
        raindrop1 = (ImageView)findViewById(R.id.raindrop_game_img1);
        raindrop2 = (ImageView)findViewById(R.id.raindrop_game_img2);
        raindrop3 = (ImageView)findViewById(R.id.raindrop_game_img3);
        raindrop4 = (ImageView)findViewById(R.id.raindrop_game_img4);
        raindrop5 = (ImageView)findViewById(R.id.raindrop_game_img5);

        // Each drop uses a different slide-down animation resource, so the drops do not fall in
        // step. setFillAfter keeps each drop at its final position after its animation ends
        // instead of jumping back.
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rain_slide_down2);
        animation1.setFillAfter(true);
        raindrop1.startAnimation(animation1);

        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rain_slide_down6);
        animation2.setFillAfter(true);
        raindrop2.startAnimation(animation2);

        Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rain_slide_down5);
        animation3.setFillAfter(true);
        raindrop3.startAnimation(animation3);

        Animation animation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rain_slide_down3);
        animation4.setFillAfter(true);
        raindrop4.startAnimation(animation4);

        Animation animation5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rain_slide_down4);
        animation5.setFillAfter(true);
        raindrop5.startAnimation(animation5);

        //빗방울 사운드
        if(sharedPreference.getEffectSound()) {
            // Up to 10 streams can play at once, though only one sample is loaded here.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);

            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Runs only after the sample has loaded. Volume is 0.99 on both sides,
                    // priority is 1, loop 0 plays once, and rate 0.99 plays just under normal
                    // speed.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }

        // This callback runs 2500 ms after onCreate unless onDestroy cancels it first.
        introHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent gameStart = new Intent(RainDropIntro.this, RainDropStage.class);
                startActivity(gameStart);
                // Must follow startActivity to replace the default transition with a fade between
                // the two screens. finish removes the intro from the back stack, so Back from the
                // stage does not return here.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 2500);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed stage launch.
        introHandler.removeCallbacksAndMessages(null);
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        super.onDestroy();
    }




}
