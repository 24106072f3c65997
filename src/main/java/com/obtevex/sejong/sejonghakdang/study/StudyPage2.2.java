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

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Study screen for one lesson: dialogue playback, role-play touch toggles, speech recognition and
 * raw PCM record/playback. The no-argument Handlers below bind to the Looper of the thread that
 * builds the activity, so their handleMessage runs on that thread.
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    private int bCount, aCount, content_index;
    String savedText, extraText;
    private String speechStr, roleType;
    private Toast speechToast;
    ExoPlayer exoPlayer;

    String TAG = "StudyPage";
    private int conversationIndex = 0;
    private boolean isPlaying, isRecorded, recordAudio_isPlaying;
    float exoplayerDuration;
    Intent intent;
    SpeechRecognizer speechRecognizer;

    private Button playBtn, rolePlayplayBtn;

    private String studyType;

    private AudioTrack mAudioTrack;

    private LinearLayout modalRecordLayout;
    private LinearLayout modalRecordResultLayout;
    private LinearLayout repeatSpeakLayout;
    private LinearLayout repeatSpeakResultlayout;

    private TextView modalMyText;
    private TextView repeatSpeakMyPronounceText;
    private String mFilePath;
    //녹음 진행 여부
    private boolean isRecording = false;

    //녹음 파일 path
    String recordingDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";

    /**
     * Chunk size in bytes for both worker threads: the record thread reads and writes this many
     * bytes per pass, and the playback thread reads this many per pass.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    public AudioRecord mAudioRecord = null;

    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    private int modalIndex, soundId = 0, touchCount = 0;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private ArrayList<HashMap<String, String>> conversationArray, sentencesArray;

    private String grammar1Text = "", grammar1Title = "", grammar1Text_english = "", grammar1Text_chinese = "", grammar1Text_spanish = "";
    private String grammar2Text = "", grammar2Title = "", grammar2Text_english = "", grammar2Text_chinese = "", grammar2Text_spanish = "";
    private boolean isGrammar1_showing = false, isGrammar2_showing = false, isShowing = false;
    boolean isTouch = false;

    private String contents1_speaker1 = "", contents1_speaker1_en = "", contents1_speaker1_ch = "", contents1_speaker1_sp = "";
    private String contents1_speaker2 = "", contents1_speaker2_en = "", contents1_speaker2_ch = "", contents1_speaker2_sp = "";

    private String contents2_speaker1 = "", contents2_speaker1_en = "", contents2_speaker1_ch = "", contents2_speaker1_sp = "";
    private String contents2_speaker2 = "", contents2_speaker2_en = "", contents2_speaker2_ch = "", contents2_speaker2_sp = "";

    private String contents3_speaker1 = "", contents3_speaker1_en = "", contents3_speaker1_ch = "", contents3_speaker1_sp = "";
    private String contents3_speaker2 = "", contents3_speaker2_en = "", contents3_speaker2_sp = "", contents3_speaker2_ch = "";
    private String select_language = "";

    private boolean isSpeechEnd = false;


    private Handler dialogRerecordHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String index = "";
            // studyType must be non-null. For any other value, index stays "" and the recognizer
            // prompt is empty.
            if (studyType.equals("basic_dialogue")) {
                index = conversationArray.get(modalIndex).get("text");

            } else if (studyType.equals("rolePlaying")) {
                index = rolePlayArray.get(modalIndex).get("text");
            }

            speechStr = index;

            Intent serviceIntent = new Intent(StudyPage2.this, OverlayService.class);
            serviceIntent.putExtra("sentence", index);

            // On API 23+ without overlay permission, the settings screen opens instead of the
            // overlay service. The recognizer below is launched either way. Request code 1 is for
            // the settings screen and VOICE_RECOGNITION_REQUEST_CODE is for the recognizer.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(StudyPage2.this)) {
                    Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(permissionIntent, 1);
                } else {
                    startService(serviceIntent);
                }
            } else {
                startService(serviceIntent);
            }

            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // These string-keyed extras ask the recognizer to also return the captured audio as
            // AMR.
            intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            intent.putExtra("android.speech.extra.GET_AUDIO", true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, index);
            // Start the Voice recognizer activity for the result.
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    private Handler dialogNativeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String index = "";

            // For both study types the index is taken from conversationArray at modalIndex.
            if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {

                index = conversationArray.get(modalIndex).get("index");

            } else if (studyType.equals("rolePlaying")) {
                index = rolePlayArray.get(modalIndex).get("index");

            }
            playSound(index);
        }
    };

    private Handler dialogPronounceListenHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlayRecordFile();
        }
    };



    //녹음 파일 재생을 위해서 사용
    private Thread mPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {
            byte data[] = new byte[mBufferSize];
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(mFilePath);
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            DataInputStream dis = new DataInputStream(fis);
            mAudioTrack.play();

            // Stops when another thread clears recordAudio_isPlaying or when read returns 0 or -1
            // at end of file. A failed read is skipped and the loop retries.
            while (recordAudio_isPlaying) {

                int read = 0;
                try {
                    read = dis.read(data, 0, mBufferSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }

                if (read > 0) {
                    mAudioTrack.write(data, 0, read);
                } else {
                    recordAudio_isPlaying = false;
                }
            }
            // The track is released and nulled here, so mAudioTrack must be rebuilt before the
            // next playback.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;

            try {
                dis.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * A Java Thread object can be started only once; a second start() on this field throws
     * IllegalThreadStateException.
     */
    private Thread mRecordThread = new Thread(new Runnable() {
        @Override
        public void run() {
            byte data[] = new byte[mBufferSize];
            // The path is fixed, so each recording overwrites the previous one. mFilePath is only
            // set here, so the playback thread must not start before the record thread has run.
            // The file holds the raw AudioRecord bytes with no header.
            mFilePath = recordingDirPath + "/recorded.pcm";
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Runs until another thread clears isRecording. Afterwards the recorder is stopped,
            // released and nulled, so each new recording needs a fresh AudioRecord.
            while (isRecording) {
                int read = mAudioRecord.read(data, 0, mBufferSize);
                Log.d(TAG, "read bytes is " + read);

                try {
                    fos.write(data, 0, mBufferSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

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

    private Handler explainDialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This local shadows the field, so the field is reached through StudyPage2.this;
            // renaming either one changes which value is read.
            String content_index = sentencesArray.get(StudyPage2.this.content_index).get("index");
            Log.d(TAG, "explainDialogHandler : " + content_index);
            playSound(content_index);
        }
    };

    // 음성 인식이 끝나지 않은 동안 8초마다 문장을 토스트로 다시 보여줌
    Thread dialogThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "isSpeechEnd : " + isSpeechEnd);
            // This loop never exits. While isSpeechEnd is false it re-shows the sentence every
            // 8000 ms.
            while (true){
                if(!isSpeechEnd){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancel the previous toast so repeated LENGTH_LONG toasts don't queue
                            // up behind each other.
                            if(speechToast != null){
                                speechToast.cancel();
                            }

                            speechToast = Toast.makeText(getApplicationContext(),speechStr,Toast.LENGTH_LONG);
                            // A negative y offset moves the toast up from the centre by 400 px.
                            speechToast.setGravity(Gravity.CENTER, 0, -400);
                            speechToast.show();
                        }
                    });

                    try {
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    });



    private Handler dismissHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Toggles playback. When playing, the player is paused, released and nulled. Otherwise
            // playback resumes at conversationIndex, using the basic dialog when isShowing is set.
            if (isPlaying) {
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
            } else {
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                if (isShowing) {
                    playBasicDialog(conversationIndex);
                } else {
                    playDialogue(conversationIndex);
                }
            }
        }
    };

    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        //음성인식 종료 플래그
        @Override
        public void onEndOfSpeech() {
            // Set when the user stops speaking, before results arrive.
            isRecorded = true;
        }

        //음성인식 에러 처리 함수
        @Override
        public void onError(int error) {
            String message;

            // The error code only chooses the log text. The user always sees one generic retry
            // message.
            switch (error) {
                //네트워크 타임 아웃
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message = "Network_error";
                    break;
                case SpeechRecognizer.ERROR_AUDIO:
                    message = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    message = "Server_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message = "Client_error";
                    break;
                //음성입력 타임아웃
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message = "speech_timeout";
                    break;
                //검색된 단어 없음
                case SpeechRecognizer.ERROR_NO_MATCH:
                    message = "Error_no_match";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    message = "error_recognizer_busy";
                    break;
                //퍼미션 없음
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message = "Permissions_error";
                    break;
                default:
                    message = "알수없음";
                    break;
            }
            Log.d(TAG, "Speech_Error :" + message);

            // The message is chosen by select_language. For "kr" it comes from a string resource.
            // A language outside kr/en/ch/sp shows no toast.
            if (select_language.equals("kr")) {
                Toast.makeText(StudyPage2.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            } else if (select_language.equals("en")) {
                Toast.makeText(StudyPage2.this, "Please, say it again.", Toast.LENGTH_SHORT).show();
            } else if (select_language.equals("ch")) {
                Toast.makeText(StudyPage2.this, "请再说一遍！", Toast.LENGTH_SHORT).show();
            } else if (select_language.equals("sp")) {
                Toast.makeText(StudyPage2.this, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
            }

            if (repeatSpeakLayout.getVisibility() == View.VISIBLE) {

            } else if (modalRecordLayout.getVisibility() == View.VISIBLE) {

            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        //사용자가 말을 시작할 준비가 되어있을 때 호출
        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        //인식 결과가 준비되면 호출
        @Override
        public void onResults(Bundle results) {
            //말을 하면 녹음 결과 받아오는 View 를 VISIBLE함
            modalRecordLayout.setVisibility(View.GONE);
            modalRecordResultLayout.setVisibility(View.VISIBLE);

            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // The first entry is the recognizer's best match. An empty list leaves result with no
            // elements, so result[0] throws.
            String[] result = new String[matches.size()];
            matches.toArray(result);

            if (modalRecordResultLayout.getVisibility() == View.VISIBLE) {
                modalMyText.setText(result[0]);
            } else if (repeatSpeakResultlayout.getVisibility() == View.VISIBLE) {
                repeatSpeakMyPronounceText.setText(result[0]);
            }

            Log.d(TAG, "getmResult : " + matches);
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }
    };

    // 역할극 문장을 터치하면 보이기/숨기기를 바꾸고 재생 상태를 맞춤
    private Handler touchHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj must be a non-null Integer list position; anything else throws on the cast
            // or on unboxing.
            int position = (Integer) msg.obj;
            conversationIndex = position;

            // Any touch clears the hint. The "showHint" and "isShow" values must be present,
            // because calling equals on a missing key throws NullPointerException.
            if (rolePlayArray.get(position).get("showHint").equals("true")) {
                rolePlayArray.get(position).put("showHint", "false");
            }

            if (rolePlayArray.get(position).get("isShow").equals("true")) {
                isTouch = true;
                rolePlayArray.get(position).put("isShow", "false");
                // touchCount tracks how many sentences are shown: a hide subtracts one and a show
                // adds one.
                touchCount = touchCount - 1;
                // For role "A" the count is compared with aCount. For other roles it is compared
                // with bCount only when the role is "B", so any other roleType never sets
                // isShowing here.
                if (roleType.equals("A") ? touchCount == aCount
                        : roleType.equals("B") && touchCount == bCount) {
                    isShowing = true;
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                highlightListItem(conversationIndex, false, exoplayerDuration);
                isShowing = false;
            } else {
                isTouch = true;
                rolePlayArray.get(position).put("isShow", "true");
                touchCount = touchCount + 1;
                if (roleType.equals("A") ? touchCount == aCount
                        : roleType.equals("B") && touchCount == bCount) {
                    isShowing = true;
                }
                // Showing a sentence switches the button to stop and plays from the touched
                // position.
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                playDialogue(position);
            }
        }
    };

    private Handler nativeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int nativeIndex = (Integer) msg.obj;
            Log.d(TAG, " nativeIndex : " + nativeIndex);
            // Releases a running player before native playback so that two players never run at
            // once.
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            playBasicDialogNative(nativeIndex);
        }
    };

    private Handler ModalHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stops any dialogue playback and resets the play button before recognition starts, so
            // playback audio doesn't run during it.
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            // modalIndex is kept for the rerecord and native handlers, which read the same row
            // later.
            modalIndex = (Integer) msg.obj;

            String index = "";
            if (studyType.equals("basic_dialogue")) {
                index = conversationArray.get(modalIndex).get("text");

            } else if (studyType.equals("rolePlaying")) {
                index = rolePlayArray.get(modalIndex).get("text");
            }

            speechStr = index;

            Intent serviceIntent = new Intent(StudyPage2.this, OverlayService.class);
            serviceIntent.putExtra("sentence", index);

            // Same permission rule as the rerecord handler, folded into one condition.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(StudyPage2.this)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(permissionIntent, 1);
            } else {
                startService(serviceIntent);
            }

            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            intent.putExtra("android.speech.extra.GET_AUDIO", true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, index);
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };


}
