package com.obtevex.sejong.sejonghakdang.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;

import java.util.Locale;

/**
 * Activity that speaks the typed text in Korean through TextToSpeech.
 */
public class TTS_test extends Activity {

    private TextToSpeech textToSpeech;
    private EditText edtSpeech;
    private Button btnEnter;

    private void Speech() {
        String ttsMessge = edtSpeech.getText().toString();       //EditText 를 이용하여 음성으로 출력하고싶은 글자를 입력
        // The four-argument speak overload exists from API 21 on. Older versions need the
        // three-argument form. QUEUE_FLUSH drops any speech still playing.
        if (Build.VERSION.SDK_INT >= 21) {
            textToSpeech.speak(ttsMessge, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            textToSpeech.speak(ttsMessge, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_test);

        // onInit is called later, after this onCreate returns. By then btnEnter, assigned below,
        // is set and can be used inside the listener.
        textToSpeech = new TextToSpeech(TTS_test.this,
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {      //tts 객체 초기화
                        if(status == TextToSpeech.SUCCESS) {     //tts설정이 성공적으로 되었다면
                            //사용하고자 하는 언어(Locale.KOREA, 한국어) 설정
                            int result = textToSpeech.setLanguage(Locale.KOREA);

                            //TTS 언어가 비어있거나 , 언어를 지원하지 않으면
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                            {
                                //토스트 메세지로 지원하지 않음을 알림
                                Toast.makeText(TTS_test.this, "이 언어는 지원하지 않습니다.",Toast.LENGTH_SHORT).show();
                            } else {    //TTS언어가 제대로 설정되어 있다는 뜻   -> 그럼 이제 설정해야함.
                                // The button is only enabled when Korean is usable.
                                btnEnter.setEnabled(true);
                                textToSpeech.setPitch(0.7f);    //인토네이션
                                textToSpeech.setSpeechRate(1.2f);    //스피치 레이트
                            }
                        }
                    }
                });

        edtSpeech = (EditText) findViewById(R.id.edt_speech);
        btnEnter = (Button) findViewById(R.id.btn_ent);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Speech();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        //TTS 사용 중지
        if(textToSpeech != null){
            textToSpeech.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(textToSpeech != null){
            // The engine is released in onDestroy and not recreated in this class.
            textToSpeech.shutdown();
        }
    }
}
