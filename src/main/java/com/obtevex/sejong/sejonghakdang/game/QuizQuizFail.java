/*
 * Shows the quiz failure screen. onCreate sets a failure image that matches the character saved
 * for the quiz and plays the fail sound if effect sounds are on. It also fills two message lines
 * in the language for the selected level. Only the exit button acts: it finishes the activity.
 * onDestroy releases the SoundPool.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class QuizQuizFail extends Activity implements View.OnClickListener {

    private String TAG = "QuizQuizFaile";
    //Key
    private SharedPreference sharedPreference;
    private String language;

    //Font
    private Typeface JalnanOTF, NanumSquareEB;

    //View
    private Button exitBtn;
    private TextView failMsg1, failMsg2;
    private ImageView manImg;

    //Sound
    private SoundPool soundPool;
    private int effect_sound;

    /**
     * Needs setContentView to have run; every ID here comes from quizquiz_fail_page.
     */
    private void init() {
        exitBtn = (Button) findViewById(R.id.quizquiz_fail_exit_btn);
        exitBtn.setOnClickListener(this);

        failMsg1 = (TextView) findViewById(R.id.quizquiz_fail_msg1);
        // The message views get this listener, but onClick acts only on exitBtn, so tapping a
        // message does nothing.
        failMsg1.setOnClickListener(this);

        failMsg2 = (TextView) findViewById(R.id.quizquiz_fail_msg2);
        failMsg2.setOnClickListener(this);

        // Only its background is set, in onCreate; the image depends on the saved character.
        manImg = (ImageView) findViewById(R.id.quizquiz_fail_man_img);
    }

    @Override
    public void onClick(View view) {
        if (view == exitBtn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.quizquiz_fail_page);

        //=================================< Font >=====================================
        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        // Called before sharedPreference exists; this works because init uses only views.
        init();

        //=================================< Variable >=====================================
        sharedPreference = new SharedPreference(this);

        // Holds "woman" or "man" as written by QuizCharacterSelect for the "quizquiz" game type.
        String character = sharedPreference.getQuizquizCharacter();

        // Any other value leaves the layout's default background on the image view.
        if(character.equals("woman")){
            manImg.setBackgroundResource(R.drawable.img_woman_fail);
        }else if(character.equals("man")){
            manImg.setBackgroundResource(R.drawable.img_man_fail);
        }

        // When effect sound is off, soundPool stays null and onDestroy skips the release.
        if (sharedPreference.getEffectSound()) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            // Loading is asynchronous, so the listener below starts playback once the sample is
            // ready.
            effect_sound = soundPool.load(QuizQuizFail.this, R.raw.quizquiz_fail, 6);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    // One play at full volume, priority 0, no loop, rate 1.
                    soundPool.play(effect_sound, 1, 1, 0, 0, 1);
                }
            });
        }

        // Level "1" selects the main language and "2" the second; if neither matches, language
        // stays null and the check below throws.
        if(sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        // Codes other than "kr", "en", "ch" and "sp" keep the layout's own text.
        if(language.equals("kr")){
            failMsg1.setText("실패했어요");
            failMsg2.setText("다시 도전해보세요.");
        }else if(language.equals("en")){
            failMsg1.setText("Failed");
            failMsg2.setText("Please try again.");
        }else if(language.equals("ch")){
            failMsg1.setText("游戏失败");
            failMsg2.setText("确定要再次挑战吗?");
        }else if(language.equals("sp")){
            failMsg1.setText("Fallo");
            failMsg2.setText("quieres intentarlo de nuevo?");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The release here runs after super.onDestroy; the null check covers the case where effect
        // sound was off.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
