/*
 * Shows a full-screen quiz success screen whose two message lines use the language stored for the
 * selected level, along with a character image and an optional clear sound. onCreate reads
 * preferences and creates both typefaces before init binds the views, because init applies the
 * fonts at once. It then sets the image, starts the sound and fills in the text. The exit button
 * finishes the activity, and onDestroy frees the sound pool.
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

//퀴즈퀴즈 성공 페이지
public class QuizQuizSuccess extends Activity implements View.OnClickListener {
    private String TAG = "QuizQuizSuccess";

    private Button exitBtn;
    private Typeface JalnanOTF, NanumSquareEB;
    private TextView successMsg1, successMsg2;
    private ImageView manImg;

    private String language;
    private SharedPreference sharedPreference;
    private SoundPool soundPool;
    private int effect_sound;

    /**
     * Binds the exit button, the two message views and the character image. It must run after
     * setContentView and after both typefaces exist.
     */
    private void init() {
        //종료 버튼
        exitBtn = (Button)findViewById(R.id.quizquiz_success_exit_btn);
        exitBtn.setOnClickListener(this);

        //대사
        successMsg1 = (TextView)findViewById(R.id.quizquiz_success_msg1);
        successMsg1.setTypeface(JalnanOTF);
        successMsg2 = (TextView)findViewById(R.id.quizquiz_success_msg2);
        successMsg2.setTypeface(NanumSquareEB);

        //캐릭터
        manImg = (ImageView)findViewById(R.id.quizquiz_success_man_img);
    }

    @Override
    public void onClick(View v){
        // Only the exit button registers this listener, so any other view is ignored.
        if (v == exitBtn) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The pool exists only when effect sound was on at creation; nulling it after release
        // stops a later call from touching a released pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.quizquiz_success_page);

        sharedPreference = new SharedPreference(this);

        // Level "1" uses the first language setting and "2" the second; any other level leaves
        // language unset.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }
        else if (sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        init();

        //캐릭터 설정
        String characterStr = sharedPreference.getQuizquizCharacter();
        // Any value other than "woman" or "man" keeps the image background set in the layout.
        if(characterStr.equals("woman")) {
            manImg.setBackgroundResource(R.drawable.img_woman_success);
        } else if(characterStr.equals("man")) {
            manImg.setBackgroundResource(R.drawable.img_man_success);
        }

        if(sharedPreference.getEffectSound()) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            // Loading is asynchronous, so playback waits for the load-complete callback below
            // instead of calling play right away.
            effect_sound = soundPool.load(this, R.raw.quizquiz_clear, 6);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                    // Plays once at full volume on both channels: loop 0 means no repeat and rate
                    // 1 is normal speed.
                    soundPool.play(effect_sound, 1f, 1f, 0, 0, 1);
                }
            });
        }

        //언어 설정
        if(language.equals("kr")){
            successMsg1.setText("성공했어요");
            successMsg2.setText("다음 스테이지로 넘어가세요");
        }else if(language.equals("en")){
            successMsg1.setText("Success");
            successMsg2.setText("Move to the next stage.");
        } else if (language.equals("ch")){
            successMsg1.setText("成功了");
            successMsg2.setText("请转到下一个级");
        } else if(language.equals("sp")){
            successMsg1.setText("Lo conseguiste");
            successMsg2.setText("proseguir al próximo escenario.");
        } else {
            // For an unrecognised language code, both messages keep the text given in the layout.
            return;
        }
    }
}
