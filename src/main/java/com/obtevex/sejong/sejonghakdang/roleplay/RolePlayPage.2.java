package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.ActivityStack;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Role-play screen. Handlers on the main thread receive row taps and modal button presses, toggle
 * line visibility, drive ExoPlayer and MediaPlayer playback, and start Korean speech recognition.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {
    String TAG = "RolePlayPage";
    private int modalPosition;

    private TextView nativeText;
    private Button rolePlayplayBtn;
    ExoPlayer exoPlayer;
    private MediaPlayer mediaPlayer;
    private TextView myPronounceBtnText;
    private RelativeLayout recordModalLayout;
    private TextView recordText;
    private GifImageView recordBtn;

    ArrayList<HashMap<String, String>> rolePlayArray;

    private int conversationIndex = 0;
    private int aCount, bCount;

    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    // Repeatedly shows the sentence to speak as a toast while speech input is running
    Thread backgroundThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "isSpeechEnd : " + isSpeechEnd);
            // The loop never exits. While isSpeechEnd is false it re-shows speechStr every 8
            // seconds; while it is true nothing is shown.
            while (true) {
                if (!isSpeechEnd) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancel the previous toast first so the re-shown sentences do not
                            // queue up behind each other.
                            if (speechToast != null) {
                                speechToast.cancel();
                            }
                            speechToast = Toast.makeText(RolePlayPage.this, speechStr, Toast.LENGTH_LONG);
                            // Place the toast 400 px above the screen centre, with no horizontal
                            // offset.
                            speechToast.setGravity(Gravity.CENTER, 0, -400);
                            speechToast.show();
                        }
                    });
                    try {
                        Thread.sleep(8000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    });
    private String roleType;
    Intent launchIntent;

    private SharedPreference sharedPreference;

    private boolean isRecorded;

    /**
     * The directory is built once, when the field is initialised, from the external storage root.
     */
    String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";

    private boolean isPlaying;

    float exoplayerDuration;

    boolean isTouch = false;
    private boolean isShowing = false;

    private int touchCount = 0;

    private String contents1_speaker1 = "";
    private String contents1_speaker1_en = "";
    private String contents1_speaker1_ch = "";
    private String contents1_speaker1_sp = "";
    private String contents1_speaker1_vn = "";
    private String contents1_speaker1_ru = "";
    private String contents1_speaker1_id = "";
    private String contents1_speaker2 = "";
    private String contents1_speaker2_en = "";
    private String contents1_speaker2_ch = "";
    private String contents1_speaker2_sp = "";
    private String contents1_speaker2_vn = "";
    private String contents1_speaker2_ru = "";
    private String contents1_speaker2_id = "";

    private String contents2_speaker1 = "";
    private String contents2_speaker1_en = "";
    private String contents2_speaker1_ch = "";
    private String contents2_speaker1_sp = "";
    private String contents2_speaker1_vn = "";
    private String contents2_speaker1_ru = "";
    private String contents2_speaker1_id = "";
    private String contents2_speaker2 = "";
    private String contents2_speaker2_en = "";
    private String contents2_speaker2_ch = "";
    private String contents2_speaker2_sp = "";
    private String contents2_speaker2_vn = "";
    private String contents2_speaker2_ru = "";
    private String contents2_speaker2_id = "";

    private String contents3_speaker1 = "";
    private String contents3_speaker1_en = "";
    private String contents3_speaker1_ch = "";
    private String contents3_speaker1_sp = "";
    private String contents3_speaker1_vn = "";
    private String contents3_speaker1_ru = "";
    private String contents3_speaker1_id = "";
    private String contents3_speaker2 = "";
    private String contents3_speaker2_en = "";
    private String contents3_speaker2_sp = "";
    private String contents3_speaker2_ch = "";
    private String contents3_speaker2_vn = "";
    private String contents3_speaker2_ru = "";
    private String contents3_speaker2_id = "";

    private String select_language = "";

    private boolean isSpeechEnd = false;

    private Messenger mServiceMessenger = null;
    private Toast speechToast;
    private String speechStr;

    private String filePath = "";
    private String fileName = "";


    private Handler handler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This only pauses the player and keeps it allocated, unlike the other handlers, which
            // release it.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);

                // Only levels "1" and "2" have button images. For any other level the background
                // is left unchanged.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            recordModalLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(
                    getApplication(),  R.anim.slide_up);

            // Keep the modal at its slid-up end position after the animation ends, instead of
            // snapping back.
            animation.setFillAfter(true); // after at this animation stay at the end of the serermovie
            recordModalLayout.startAnimation(animation);

            // msg.obj must be an Integer index into rolePlayArray, or the cast or the get call
            // throws.
            modalPosition = (Integer)msg.obj;

            recordText.setText(rolePlayArray.get(modalPosition).get("text"));
            nativeText.setText(rolePlayArray.get(modalPosition).get("text"));
        }
    };

    private Handler touchHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = (Integer)msg.obj;

            conversationIndex = position;

            if(rolePlayArray.get(position).get("showHint").equals("true")){
                rolePlayArray.get(position).put("showHint", "false");
            }

            // Tapping a line toggles its "isShow" flag, and touchCount tracks how many lines are
            // revealed. Every entry must hold "isShow" and "showHint" as "true" or "false", and
            // roleType must be non-null, or the equals calls below fail.
            if(rolePlayArray.get(position).get("isShow").equals("true")){

                isTouch = true;
                rolePlayArray.get(position).put("isShow", "false");
                touchCount -= 1;

                // isShowing becomes true when touchCount matches the count for the learner's role.
                // For example, with roleType "A" and aCount 3, the third reveal sets it.
                if(roleType.equals("A")){
                    if(touchCount == aCount){
                        isShowing = true;
                    }
                }else if(roleType.equals("B")){
                    if(touchCount == bCount){
                        isShowing = true;
                    }
                }

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;

                // Release the player and clear the field, so that later null checks treat playback
                // as stopped.
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }

                // In this hide branch isShowing is true only for the duration of this call,
                // because it is cleared right after.
                highlightListItem(conversationIndex, false, exoplayerDuration);
                isShowing = false;


            }else {
                isTouch = true;

                rolePlayArray.get(position).put("isShow", "true");
                touchCount += 1;

                // Unlike the hide branch, this branch leaves isShowing set. The play/stop button
                // later reads it to choose playBasicDialog over playDialogue.
                if(roleType.equals("A")){
                    if(touchCount == aCount){
                        isShowing = true;
                    }
                }else if(roleType.equals("B")){
                    if(touchCount == bCount){
                        isShowing = true;
                    }
                }

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }
                isPlaying = true;

                playDialogue(position);
            }

        }
    };

    /**
     * Plays back the learner's recorded file.
     */
    private Handler dialogPronounceListenHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlayRecordFile();
        }
    };

    private Handler dismissHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The play button toggles. Stopping releases the player, while starting replays from
            // conversationIndex, which is the last line tapped.
            if(isPlaying){

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
            }else{

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }

                isPlaying = true;

                if(isShowing){

                    playBasicDialog(conversationIndex);
                }else{
                    playDialogue(conversationIndex);
                }

            }
        }
    };

    private Handler dialogNativeHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Pause and drop the MediaPlayer reference before starting new audio, so the button
            // returns to its play image.
            if(mediaPlayer != null){
                mediaPlayer.pause();
                mediaPlayer = null;


                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            // Plays the native recording for the line in the open modal. The entry must carry an
            // "index" key.
            int position = modalPosition;

            String index = rolePlayArray.get(position).get("index");


            playSound("1", index, modalPosition);
        }
    };

    /**
     * Re-record reuses modalPosition rather than msg.obj, so the modal must already have been
     * opened for a line.
     */
    private Handler dialogRerecordHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int position = modalPosition;

            String text = rolePlayArray.get(position).get("text");
            speechStr = text;

            // A Thread can be started only once, and a second start() throws
            // IllegalThreadStateException. So the thread is started only while it is still NEW;
            // after that, clearing isSpeechEnd is enough to make the running loop show the toast
            // again.
            if(backgroundThread.getState() == Thread.State.NEW){

                isSpeechEnd = false;
                backgroundThread.start();
            }else{
                isSpeechEnd = false;
            }



            // Recognition is fixed to Korean whatever select_language is. The two string extras
            // ask the recognizer to also hand back the captured audio as AMR.
            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, text);
            // The result comes back through onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    /**
     * Stops and releases any ExoPlayer playback first, then plays the native audio for the line in
     * msg.obj.
     */
    private Handler nativeHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int position = (Integer)msg.obj;

            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            playBasicDialogNative(position);
        }
    };

    /**
     * Opens speech practice for the line in msg.obj. Any ExoPlayer playback is released, the
     * sentence goes to the overlay service, and the recognizer is launched with the same sentence
     * as its prompt.
     */
    private Handler ModalHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            int position = (Integer)msg.obj;

            modalPosition = position;

            String text = rolePlayArray.get(position).get("text");
            speechStr = text;

            Intent serviceIntent = new Intent(RolePlayPage.this, OverlayService.class);
            serviceIntent.putExtra("sentence", text);

            // From API 23 (M) on, drawing over other apps needs user permission. If it is missing,
            // the settings screen opens and the overlay service is not started for this attempt,
            // but recognition below still launches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(RolePlayPage.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    // Request code 1 keeps this result apart from VOICE_RECOGNITION_REQUEST_CODE.
                    startActivityForResult(intent, 1);
                } else {
                    startService(serviceIntent);
                }
            }else{
                startService(serviceIntent);
            }

            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, text);
            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);

            // The foreground activity is only logged here and does not affect the flow.
            Activity act = ActivityStack.getInstance().getForegroundActivity();
            Log.d(TAG, "getFocus : " + act);
        }
    };

    private RecognitionListener recognitionListener = new RecognitionListener() {

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onResults(Bundle bundle) {

            // rs[0] assumes at least one candidate. An empty list would throw here.
            ArrayList<String> mResult = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            String[] rs = new String[mResult.size()];
            mResult.toArray(rs);

            // Only the first candidate is shown; the rest are only logged.
            myPronounceBtnText.setText(rs[0]);
            Log.d(TAG, "getmResult : " + mResult);

        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {

        }

        @Override
        public void onPartialResults(Bundle bundle) {

        }

        @Override
        public void onError(int errorCode) {

            String errorCodeStr;

            switch (errorCode){
                case SpeechRecognizer.ERROR_AUDIO:
                    // Audio recording error
                    errorCodeStr = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    // Other client side errors
                    errorCodeStr = "Client_error";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    // Insufficient permissions
                    errorCodeStr = "Permissions_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    // Other network related errors
                    errorCodeStr = "Network_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    // Network operation timed out
                    errorCodeStr = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    // No recognition result matched
                    errorCodeStr = "Error_no_match";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    // No speech input
                    errorCodeStr = "speech_timeout";
                    break;
                default:
                    errorCodeStr = "알수없음";
                    break;
            }

            Log.d(TAG, "Speech_Error :" + errorCodeStr);

            // Only these language codes get a retry toast. Any other value of select_language
            // shows nothing after an error.
            if(select_language.equals("kr")){
                Toast.makeText(RolePlayPage.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("en")){
                Toast.makeText(RolePlayPage.this, "Please, say it again.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("ch")){
                Toast.makeText(RolePlayPage.this, "请再说一遍！", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("sp")){
                Toast.makeText(RolePlayPage.this, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("vn")){
                Toast.makeText(RolePlayPage.this, "Hãy nói lại.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("ru")){
                Toast.makeText(RolePlayPage.this, "Произнесите снова.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("id")){
                Toast.makeText(RolePlayPage.this, "Ucapkan sekali lagi.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }

        @Override
        public void onEndOfSpeech() {
            // isRecorded is set when speech ends, before results arrive, so it also stays true if
            // recognition then errors out.
            isRecorded = true;

            recordBtn.setBackgroundResource(R.drawable.bt_study_recording_finish);
        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }
    };

}
