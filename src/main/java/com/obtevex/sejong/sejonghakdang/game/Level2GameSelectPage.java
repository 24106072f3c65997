/*
 * Shows the level-2 game menu with two tiles: the first opens RainDropIntro and the second opens
 * AvoidGameIntro. onCreate takes the language for the selected level from SharedPreference and
 * sets the top-bar title from it. onResume creates a SoundPool and plays the slip effect when
 * effect sounds are turned on. Each way out of the screen pauses, releases and nulls that pool
 * before finishing or starting the chosen game: the back key, the top-bar back button, or a tile
 * tap. A later onResume creates a new pool if it is needed.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

import java.util.HashMap;

public class Level2GameSelectPage extends Activity implements View.OnClickListener {

    private RelativeLayout sentenceGame1;
    private RelativeLayout sentenceGame2;

    private String language;
    private SoundPool pageSound;
    private int soundId;
    private SharedPreference sharedPreference;

    private HashMap<String, HashMap<String, String>> gameInfoMap;

    /**
     * Needs the layout from setContentView to be set already; the tile IDs belong to
     * level2_game_select_page.
     */
    private void init() {
        sentenceGame1 = (RelativeLayout) findViewById(R.id.level2_gameselect_sentence1);
        sentenceGame1.setOnClickListener(this);

        sentenceGame2 = (RelativeLayout) findViewById(R.id.level2_gameselect_sentence2);
        sentenceGame2.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // pageSound is null when effect sound is off or when the pool was already released on an
        // earlier exit.
        if (pageSound != null) {
            pageSound.pause(soundId);
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Identity checks against the two tiles stored in init decide which intro activity to
        // start.
        if (view == sentenceGame1) {
            // Releasing here means returning from the game reaches onResume with a null pool, so a
            // fresh one is built.
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            Intent intent = new Intent(this, RainDropIntro.class);
            startActivity(intent);

        } else if (view == sentenceGame2) {
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            Intent intent = new Intent(this, AvoidGameIntro.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.level2_game_select_page);

        sharedPreference = new SharedPreference(this);

        // A select level other than "1" or "2" leaves language null, and the title check below
        // then throws.
        if(sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        // Korean is the fallback title for any language code not listed below.
        String sTopbarTitle = "게임하기";

        if (language.equals("kr")) {
            sTopbarTitle = "게임하기";
        } else if (language.equals("en")) {
            sTopbarTitle = "Play a game";
        } else if (language.equals("ch")) {
            sTopbarTitle = "游戏";
        } else if (language.equals("sp")) {
            sTopbarTitle = "Jugar";
        }

        TopBar topBar = new TopBar(this);
        topBar.init(sTopbarTitle);

        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // Does the same cleanup as onBackPressed so that both back paths free the pool.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });

        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getTextBtn().setVisibility(View.GONE);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPreference.getEffectSound()) {
            // Frees a pool from an earlier resume before building a new one, so each resume holds
            // only one pool.
            if (pageSound != null) {
                pageSound.release();
            }
            // Creates a pool with 10 streams on the music stream; the final 0 is sample-rate
            // quality.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            // The sound plays only after the asynchronous load finishes, which is signalled
            // through this listener.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    // One play with no loop, at 0.99 left and right volume, priority 1 and rate
                    // 0.99.
                    soundPool.play(soundId, (float) 0.99, (float) 0.99, 1, 0, (float) 0.99);
                }
            });
        }
    }
}
