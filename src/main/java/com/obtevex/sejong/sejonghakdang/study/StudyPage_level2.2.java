package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Study screen driven by the Handler fields below. Each Handler is built during construction, so
 * its handleMessage runs on the main thread. Most of them take a list index in msg.obj.
 */
public class StudyPage_level2 extends Activity  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener  {

    String TAG = "StudyPage";

    private String studyType; /** 스터디 모드 타입 */

    private SharedPreference sharedPreference;

    private Button playBtn;

    private LinearLayout repeatSpeakLayout;
    private LinearLayout repeatSpeakResultlayout;

    /* 역할 연기 */
    private Button rolePlayplayBtn;

    /**
     * Set from msg.obj in touchHandler. dismissHandler resumes playback from this line.
     */
    private int conversationIndex = 0; /** 클릭한 인덱스 저장 */
    private boolean isShowing = false; /** 역할연기에서 토글스위치 체크 상태 */
    private int aCount; /** A롤에 대한 touchCount 개수 */
    private int bCount; /** B롤에 대한 touchCount 개수 */
    private String roleType; /** 역할타입 (A 인지 B인지) */
    /**
     * Flipped by dismissHandler, touchHandler, nativeHandler and ModalHandler. It must stay
     * consistent with the play or stop drawable set next to it.
     */
    private boolean isPlaying;  /** 현재 재생중인지 확인 */

    private ArrayList<HashMap<String, String>> conversationArray;

    /* 내발음듣기 */
    private TextView repeatSpeakMyPronounceText;

    /* 역할연기 */
    ArrayList<HashMap<String, String>> rolePlayArray;

    /* 녹음 */
    private boolean isRecording = false; // 녹음 상태

    private String mFilePath;

        String sejongHakdangDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SejongHakdang";

        /**
         * Both the record and the playback buffers use this size, so one recorded chunk fits one
         * playback write.
         */
        private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate,mChannelCount,mAudioFormat);

        private boolean recordAudio_isPlaying;

        // 녹음 관련
        public AudioRecord mAudioRecord = null;
        private AudioTrack mAudioTrack;

    private boolean isRecorded; //녹화 됬는지

    /* 음성인식 */
    Intent launchIntent;

    /**
     * Recognizer request code for startActivityForResult. The overlay permission screen uses 1, so
     * result handling must tell the two apart.
     */
    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    private int soundId = 0;

    ExoPlayer exoPlayer;  // 재생
    String dialogTitle;

    /* RecyclerView 대화문 내용 */
    private ArrayList<HashMap<String, String>> sentencesArray;

    /**
     * Passed to highlightListItem when a shown line is hidden again.
     */
    float exoplayerDuration;

    String contentKey;

    String currentStudyKey;

    /**
     * Index into sentencesArray read by explainDialogHandler. It must be in range before that
     * handler runs.
     */
    private int content_index;

    /* 한국어 문법 설명*/
    private String grammar1Text = "", grammar1Title = "", grammar1Text_english = "", grammar1Text_chinese = "", grammar1Text_spanish = "";
    private String grammar2Text = "", grammar2Title = "", grammar2Text_english = "", grammar2Text_chinese = "", grammar2Text_spanish = "";

    private String grammar1Text_vietnamese = "", grammar1Text_russian = "", grammar1Text_Indonesian = "";
    private String grammar2Text_vietnamese = "", grammar2Text_russian = "", grammar2Text_Indonesian = "";

    private boolean isGrammar1_showing = false;
    private boolean isGrammar2_showing = false;

    // Touch
    boolean isTouch = false;

    /**
     * Number of role-play lines currently shown. touchHandler raises or lowers it by one per tap.
     */
    private int touchCount = 0;

    /* 본문 대화 (화자 2명)*/
    private String contents1_speaker1 = "", contents1_speaker1_en = "",contents1_speaker1_ch = "" , contents1_speaker1_sp = "", contents1_speaker1_vn = "", contents1_speaker1_ru = "", contents1_speaker1_id = "";
    private String contents1_speaker2 = "", contents1_speaker2_en = "",contents1_speaker2_ch = "" , contents1_speaker2_sp = "", contents1_speaker2_vn = "", contents1_speaker2_ru = "", contents1_speaker2_id = "";

    private String contents2_speaker1 = "", contents2_speaker1_en = "",contents2_speaker1_ch = "" , contents2_speaker1_sp = "", contents2_speaker1_vn = "", contents2_speaker1_ru = "", contents2_speaker1_id = "";
    private String contents2_speaker2 = "", contents2_speaker2_en = "",contents2_speaker2_ch = "" , contents2_speaker2_sp = "", contents2_speaker2_vn = "", contents2_speaker2_ru = "", contents2_speaker2_id = "";

    private String contents3_speaker1 = "", contents3_speaker1_en = "",contents3_speaker1_ch = "" , contents3_speaker1_sp = "", contents3_speaker1_vn = "", contents3_speaker1_ru = "", contents3_speaker1_id = "";
    private String contents3_speaker2 = "", contents3_speaker2_en = "",contents3_speaker2_sp = "" , contents3_speaker2_ch = "", contents3_speaker2_vn = "", contents3_speaker2_ru = "", contents3_speaker2_id = "";

    // 현재 언어 선택 상태
    private String select_language ="";

    // 모달 음성인식 레이아웃 visibility
    private LinearLayout modalRecordLayout, modalRecordResultLayout;
    private TextView modalMyText;
    /**
     * Set by ModalHandler and reused by dialogRerecordHandler and dialogNativeHandler.
     */
    private int modalIndex; // 음성인식 하려는 대화문 인덱스

    /* 음성인식 */

    private String speechStr; // 음성인식 하려는 문장 저장
    private Toast speechToast; // 토스트

    /**
     * workerThread shows the sentence only while this is false.
     */
    private boolean isSpeechEnd = false; // 음성 끝났는지 확인


    private String filePath ="";
    private String fileName ="";


    /* Handler */

    // 모달 음성인식 하기위해 대화문 index 받은후 문장을 보내줌
    private Handler dialogRerecordHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            String speechStr = "";
            if(studyType.equals("basic_dialogue")) speechStr = conversationArray.get(modalIndex).get("text"); // 음성인식으로 할 문장
            else if(studyType.equals("rolePlaying")) speechStr = rolePlayArray.get(modalIndex).get("text"); // 음성인식으로 할 문장

            StudyPage_level2.this.speechStr = speechStr; // 토스트에 보여줄 문장 저장

            // 모달 음성인식에 보여줄 문장 넘겨줌
            Intent intent = new Intent(StudyPage_level2.this, OverlayService.class);
            intent.putExtra("sentence", speechStr);

            // From API 23, drawing over other apps needs a user grant. Without it the settings
            // screen opens with request code 1 and the overlay service is not started this time.
            // The recognizer below still launches either way.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(StudyPage_level2.this)) {
                    Intent overlay_intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlay_intent, 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent); /** 해당 서비스 실행시켜주기 */
            }

            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // These are plain string keys, not RecognizerIntent constants. Whether the captured
            // audio comes back as AMR depends on the recognizer app.
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            // The target sentence appears as the prompt inside the recognizer UI as well as in the
            // overlay.
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,speechStr);

            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    // 대화문 원어민 발음듣기 핸들러
    private Handler dialogNativeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            String index = ""; // 원어민 발음 듣기 하려는 대화문 인덱스

            if(studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) index = conversationArray.get(modalIndex).get("index");
            else if(studyType.equals("rolePlaying")) index = rolePlayArray.get(modalIndex).get("index");

            playSound(index); // 음성 파일 인덱스를 보낸 뒤 재생
        }
    };

    // 따라하기 놀이 대화문 발음듣기 핸들러
    private Handler dialogPronounceListenHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            PlayRecordFile();
        }
    };

    /* Playing */

    // 녹음된 파일 재생
    private Thread mPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {

            byte[] buffer = new byte[mBufferSize];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            DataInputStream dis = new DataInputStream(fis);
            mAudioTrack.play();
            // Clearing recordAudio_isPlaying from elsewhere stops playback after the current
            // chunk.
            while (recordAudio_isPlaying){
                try{
                    int read = dis.read(buffer, 0, mBufferSize);
                    if(read > 0){
                        mAudioTrack.write(buffer, 0, read);
                    }
                    else{
                        recordAudio_isPlaying = false;
                        break;
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            // The track is released and nulled here, so a new AudioTrack is needed before the next
            // playback.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;

            try {
                dis.close();
                fis.close();
            }catch (IOException e){
                e.printStackTrace();
            }
         }
    });

    /* Recording */

    // RECORD 쓰레드
    private Thread mRecordThread = new Thread(new Runnable() {
        @Override
        public void run() {

            byte[] buffer = new byte[mBufferSize];
            // The file name is fixed and the stream truncates, so each recording replaces the
            // previous one.
            mFilePath = sejongHakdangDir + "/recorded.pcm";
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // mRecordThread로 녹음이 되는 동안 loop를 돌면서 buffer에 쌓인 음성데이터를
            // 읽어서 파일로 write 한다
            while (isRecording) {

                int read = mAudioRecord.read(buffer, 0, mBufferSize);

                Log.d(TAG, "read bytes is " + read);

                try {
                    fos.write(buffer, 0, mBufferSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Release the AudioRecord resources
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;

            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    // 음성인식 리스너
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            isRecorded=true;
        }

        @Override
        public void onError(int error) {
            // This label is only logged. "알수없음" covers codes not listed below.
            String message="알수없음";
            switch (error){

                case SpeechRecognizer.ERROR_AUDIO:
                    message="Audio_error"; //오디오 입력 중 오류
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message="Client_error"; //클라이언트에서 오류 발생
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message="Permissions_error"; //필요한 퍼미션이 없음
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message="Network_error"; //네트워크 오류
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message ="Networt_timeout"; //네트워크 타임아웃
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    message="Error_no_match"; //일치하는 항목을 찾을 수 없을 음
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    message="error_recognizer_busy"; //REC.가 다른 음성  처리 하느라 바쁨ㅋㅋ
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    message="Server_error"; //서버에서 오류가 발생할 음
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message="speech_timeout"; //입력이 없습니다
                    break;
            }
            Log.d(TAG, "Speech_Error :" + message);

            // The toast text follows select_language. For any other value, including the initial
            // "", no toast is shown.
            if(select_language.equals("kr")){
                Toast.makeText(StudyPage_level2.this,getResources().getString(R.string.voice_record_error),Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("en")){
                Toast.makeText(StudyPage_level2.this,"Please, say it again.",Toast.LENGTH_SHORT).show();
            }
            else if(select_language.equals("ch")){
                Toast.makeText(StudyPage_level2.this,"请再说一遍！",Toast.LENGTH_SHORT).show();
            }
            else if(select_language.equals("sp")){
                Toast.makeText(StudyPage_level2.this,"Repita de nuevo.",Toast.LENGTH_SHORT).show();
            }
            else if(select_language.equals("vn")){
                Toast.makeText(StudyPage_level2.this,"Hãy nói lại.",Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("ru")){
                Toast.makeText(StudyPage_level2.this,"Произнесите снова.",Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("id")){
                Toast.makeText(StudyPage_level2.this,"Ucapkan sekali lagi.",Toast.LENGTH_LONG).show();
            }

            if(repeatSpeakLayout.getVisibility() == View.VISIBLE) // 거꾸로 스피킹 내 레이아웃이 보이고 있을때
            {
            }
            else if(modalRecordLayout.getVisibility() == View.VISIBLE){ // 음성인식으로 문장 말할때
            }
        }

        @Override
        public void onResults(Bundle results) {

            // The prompt is hidden and the result panel is shown before the text is filled in.
            modalRecordLayout.setVisibility(View.GONE); // 모달_음성인식 레이아웃 닫아주기
            modalRecordResultLayout.setVisibility(View.VISIBLE);

            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // mResult[0] is the recognizer's first candidate. An empty list throws at index 0.
            String[] mResult = new String[matches.size()];
            matches.toArray(mResult);

            if(modalRecordResultLayout.getVisibility() == View.VISIBLE){ // 대화문 음성인식 결과 텍스트 보여줌
                modalMyText.setText(mResult[0]);
            }else if(repeatSpeakResultlayout.getVisibility() == View.VISIBLE){ // 거꾸로 스피킹 음성인식 결과 텍스트 보여줌
                repeatSpeakMyPronounceText.setText(mResult[0]);
            }
            Log.d(TAG, "getmResult : " + matches);

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    };

    // 역할연기 재생/정지 전환
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

          if(isPlaying)
            {
                isPlaying = false;
                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);

                if(exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
            }
            else
            {
                isPlaying = true;

                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);

                // 토글 btn 켜져있을 때
                if(isShowing) playBasicDialog(conversationIndex);
                else playDialogue(conversationIndex);
            }

        }
    };

    // 설명하려는 대화문 음성 재생
    private Handler explainDialogHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            String index = sentencesArray.get(content_index).get("index"); // 설명하려는 대화문 인덱스

            Log.d(TAG, "explainDialogHandler : " + index);

            playSound(index); // 음성 파일 인덱스를 보낸 뒤 재생
        }
    };

    /**
     * Only logs the tag string carried in msg.obj.
     */
    private Handler bookmarkHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            String checkTag = (String) msg.obj;

            Log.d(TAG, "bookmarkHandler : " + checkTag);

        }
    };

    /* 음성인식 스레드 */
    Thread workerThread = new Thread(new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "isSpeechEnd : " + String.valueOf(isSpeechEnd));

            while (true) {

                if(!isSpeechEnd) {// 음성인식이 끝났을 때까지만 문장을 보여줍니다.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Cancelling the previous toast keeps long toasts from queueing behind
                            // each other.
                            if (speechToast != null) speechToast.cancel();

                            speechToast = Toast.makeText(getApplicationContext(), speechStr, Toast.LENGTH_LONG);
                            // The y offset of -400 places the toast 400 px above the centre.
                            speechToast.setGravity(Gravity.CENTER, 0, -400);
                            speechToast.show();

                        }
                    });

                    try {
                        Thread.sleep(8000); // 8초 간격으로 문장 표시
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    });

    /* Touch Color Change */
    private Handler touchHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int nativeIndex = (int) msg.obj;

            conversationIndex = nativeIndex;

            // A visible hint is cleared on any tap, before isShow is toggled. The "showHint" and
            // "isShow" keys must exist in every row, or equals() is called on null.
            if(rolePlayArray.get(nativeIndex).get("showHint").equals("true"))
            {
                rolePlayArray.get(nativeIndex).put("showHint", "false");  // 토글에 따른 코드 선택
            }

            // 뷰를 클릭했을 경우에만 하이라이팅 변화
            // 1. 클릭 되어있을 경우
            if(rolePlayArray.get(nativeIndex).get("isShow").equals("true"))
            {
                isTouch = true;
                rolePlayArray.get(nativeIndex).put("isShow", "false");  // 토글에 따른 코드 선택

                // 2, 클릭 회색 상태 해제
                touchCount--;

                if(roleType.equals("A"))
                {
                    if(touchCount == aCount) isShowing = true;
                }
                else
                {
                    if(roleType.equals("B"))
                    {
                        if(touchCount == bCount) isShowing = true;
                    }
                }

                // 플레이 버튼 변경
                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                    isPlaying = false;
                if(exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;

                }
                highlightListItem(conversationIndex, false, exoplayerDuration);
                isShowing = false;
            }
            // 클릭 안한 상태
            else
            {
                isTouch = true;
                rolePlayArray.get(nativeIndex).put("isShow", "true");  // 토글에 따른 코드 선택

                touchCount++;

                if(roleType.equals("A"))
                {
                    if(touchCount == aCount) isShowing = true;
                }
                else
                {
                    if(roleType.equals("B"))
                    {
                        if(touchCount == bCount) isShowing = true;
                    }
                }

                // 플레이 버튼 변경
                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                isPlaying = true;

                playDialogue(nativeIndex);
            }

        }

    };

    /**
     * Stops any current playback and resets playBtn before playing the native audio of the line in
     * msg.obj.
     */
    private Handler nativeHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int nativeIndex = (int) msg.obj;
            Log.d(TAG, " nativeIndex : " + nativeIndex);

            // 재생 중이면 정지 후 재생 버튼 복구
            if(exoPlayer != null)
            {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                if(sharedPreference.getSelectLevel().equals("1"))
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    playBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
            }
             playBasicDialogNative(nativeIndex);
        }
    };

    // 모달 음성인식 핸들러
    private Handler ModalHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if(exoPlayer != null)
            {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                if(sharedPreference.getSelectLevel().equals("1"))
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    playBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
            }

            // msg.obj must be an Integer, or the cast throws ClassCastException.
            int index = (int) msg.obj; // 클릭된 대화문 아이템의 인덱스

            modalIndex = index; // 클릭된 인덱스
            String speechStr = "";
            if(studyType.equals("basic_dialogue")) speechStr = conversationArray.get(modalIndex).get("text"); // 음성인식으로 할 문장
            else if(studyType.equals("rolePlaying")) speechStr = rolePlayArray.get(modalIndex).get("text"); // 음성인식으로 할 문장

            StudyPage_level2.this.speechStr = speechStr; // 토스트에 보여줄 문장 저장

            // 모달 음성인식에 보여줄 문장 넘겨줌
            Intent intent = new Intent(StudyPage_level2.this, OverlayService.class);
            intent.putExtra("sentence", speechStr);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(StudyPage_level2.this)) {
                    Intent overlay_intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlay_intent, 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent); /** 해당 서비스 실행시켜주기 */
            }

            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,speechStr);

            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

}
