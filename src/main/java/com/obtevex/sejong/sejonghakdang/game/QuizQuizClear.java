/*
 * Shows the screen for completing every quiz stage. onCreate reads the language for the selected
 * level and sets the three message lines in Korean, English, Chinese or Spanish. When effect
 * sounds are enabled, it also plays the clear sound. The exit button finishes the activity.
 * onDestroy releases the SoundPool created in onCreate.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class QuizQuizClear extends Activity implements View.OnClickListener {

    private String TAG = "QuizQuizClear";
    //Key
    private SharedPreference sharedPreference;
    private String language;

    //Font
    private Typeface JalnanOTF, NanumSqureEB;

    //View
    private TextView clearMsg1,clearMsg2, clearMsg3;
    private Button backBtn;

    //Sound
    private SoundPool soundPool;
    /**
     * Sound ID returned by load; it is read in the load listener to play the effect.
     */
    private int effect_sound;

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizquiz_clear);

        //=================================< Variable >=====================================
        sharedPreference = new SharedPreference(this);

        // Level "1" uses the main language setting and "2" uses the second; any other level leaves
        // language null, and the language check below then throws.
        if(sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }
        //=================================< Font >=====================================
        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSqureEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        //=================================< TextView >=====================================
        clearMsg1 = (TextView) findViewById(R.id.quizquiz_clear_msg1);
        // The headline uses the display font and the two detail lines use the bold sans font.
        clearMsg1.setTypeface(JalnanOTF);
        clearMsg2 = (TextView) findViewById(R.id.quizquiz_clear_msg2);
        clearMsg2.setTypeface(NanumSqureEB);
        clearMsg3 = (TextView) findViewById(R.id.quizquiz_clear_msg3);
        clearMsg3.setTypeface(NanumSqureEB);

        //=================================< Button >=====================================
        backBtn = (Button) findViewById(R.id.quizquiz_clear_exit_btn);
        backBtn.setOnClickListener(this);

        // An unmatched language code leaves whatever text the layout defines.
        if(language.equals("kr")){
            // The headline is "Clear" in every language; only the two lines below change.
            clearMsg1.setText("Clear");
            clearMsg2.setText("모든 스테이지를 완료했어요.");
            clearMsg3.setText("수고하셨습니다.");
        }else if(language.equals("en")){
            clearMsg1.setText("Clear");
            clearMsg2.setText("You completed all the stages.");
            clearMsg3.setText("Well done.");
        }else if(language.equals("ch")){
            clearMsg1.setText("Clear");
            clearMsg2.setText("所有的级别都完成了。");
            clearMsg3.setText("辛苦了。");
        }else if(language.equals("sp")){
            clearMsg1.setText("Clear");
            clearMsg2.setText("has completado todos los escenarios.");
            // Spanish sets the third line to empty, so only two lines show text.
            clearMsg3.setText("");
        }

        // soundPool stays null when effect sound is off, which onDestroy checks for.
        if (sharedPreference.getEffectSound()) {
            // A pool of 5 streams on the music stream; 0 is the sample-rate quality argument.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            // Loaded with priority 6; playback waits for the load-complete callback because load
            // is asynchronous.
            effect_sound = soundPool.load(QuizQuizClear.this, R.raw.quizquiz_clear, 6);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    // Plays once at full volume on both channels, priority 0, no loop and normal
                    // rate 1.
                    soundPool.play(effect_sound, 1, 1, 0, 0, 1);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the pool before super.onDestroy so its sound resources are freed when the
        // screen closes.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }
}
