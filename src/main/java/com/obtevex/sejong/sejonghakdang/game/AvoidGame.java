/*
 * Runs an obstacle-dodging quiz game. onCreate reads stage and level from the intent, picks one of
 * three themes by stage, starts the scrolling background and music, loads that stage's questions
 * from a bundled JSON asset into quizArray, and calls setGame. setGame shows a question and plays
 * its audio through playSound. The player answers with two buttons or, for type3, by speech. Each
 * answer shows a result mark; setLeftMotion or setRightMotion2 then drops an obstacle that the
 * character dodges or hits. Their animation chains advance quizNum and call setGame again, or show
 * the fail dialog at the third miss. After the last question, setGame saves progress and shows the
 * success dialog.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AvoidGame extends Activity implements View.OnClickListener{

    String TAG = "AvoidGame";
    /**
     * Language code chosen in onCreate from the preference that matches the selected level;
     * onClick uses it to pick the text of the finish confirmation dialog.
     */
    String langauge;
    LinearLayout qLayout;
    /**
     * Two copies of the same theme background. onCreate animates them so that one follows the
     * other down the screen, which gives an unbroken scroll.
     */
    private ImageView backgound1, backgound2;
    /**
     * The two obstacle views share the screen with the character view. Only one obstacle is shown
     * per answer: the motion methods hide the other with GONE before starting the fall.
     */
    private GifImageView obstacleGif_left, obstacleGif_right, characterGif;
    private Button finishBtn;
    /**
     * mediaPlayer plays question and selection audio from files in playSound, and each call
     * replaces it. effectPlayer2 plays the theme crash sound when an obstacle hits the character.
     */
    private MediaPlayer mediaPlayer, effectPlayer2;
    /**
     * backgroundPlayer holds the theme music, created in onCreate only when effect sound is
     * enabled; it is paused while question audio plays and resumed afterwards. effectPlayer holds
     * short effect sounds, and each effect releases the previous player before creating a new one.
     */
    MediaPlayer backgroundPlayer, effectPlayer;
    /**
     * Three lives. They are hidden cumulatively as wrongCount reaches 1, 2 and 3 in the crash
     * branches of setLeftMotion and setRightMotion2.
     */
    private ImageView heartImg1, heartImg2, heartImg3;
    /**
     * Filled from the obstacle views' layout params, so they hold the declared layout size rather
     * than a measured size; setRightMotion uses the height to size its drop.
     */
    private int obstacleWidth = 0, obstacleHeight = 0;
    private LinearLayout type1Layout,type2Layout;
    /**
     * numBtn1 and numBtn2 answer with selection 0 and 1 of the current question; recordBtn starts
     * speech recognition for type3 questions; the speaker buttons replay question or selection
     * audio.
     */
    private Button type1SpeakerBtn, recordBtn, numBtn1, numBtn2, type2SpeakerBtn1, type2SpeakerBtn2;
    private TextView type2NumText1,type2numText2,type1qText1,type1qText2,type3qText;

    TextView resultText;
    ImageView resultImg;
    /**
     * Created lazily by listen on its first call and then reused. recognitionIntent is rebuilt on
     * every listen call, and onError restarts recognition with it.
     */
    SpeechRecognizer speechRecognizer;
    Intent recognitionIntent;
    private LinearLayout numBtnLayout,type3layout;

    /**
     * Set to true by listen; onError reads it to decide whether to restart recognition after a
     * recognizer error.
     */
    boolean  isListening = false;
    private TextView qText, type2qText, type2qText1, type2qText2;
    private boolean isRunning = true;/*음성 재생이 하나 끝나고 다음거 끝낼때 */
    SharedPreference sharedPreference;
    /**
     * Result of the latest answer check. It is shared between the click or speech handler that
     * sets it and the delayed runnable that reads it 1.2 seconds later to choose the dodge or the
     * crash.
     */
    boolean isCorrect = false;
    /**
     * Index into quizArray of the question on screen. It is only incremented at the very end of a
     * motion chain, just before setGame is called with it.
     */
    int quizNum = 0;
    RelativeLayout controllerLayout;
    /**
     * Both come from intent extras. stage selects the theme, the asset unit and the audio folder;
     * level decides the progress value recorded when every question is done.
     */
    private String stage, level;
    /**
     * One of northPole, amazon or space, set in onCreate from the stage. Every art and sound
     * lookup branches on it, so any other value leaves the drawables null.
     */
    private String themeType = "northPole";
    /**
     * Each entry is a map with qNum, qTitle and qType strings, q (a map with text and soundIndex)
     * and selections (a list of maps with text, soundIndex and answer), built by createQuestion.
     */
    ArrayList<HashMap<String, Object>> quizArray =new ArrayList<>();
    /**
     * Set by createDrawable and onCreate. The crash branches restore these after showing the crash
     * art, so they must hold the current obstacle and character art before a motion starts.
     */
    private GifDrawable characterDrawable_basic = null, rightDrawable_basic = null, leftDrawable_basic = null;/*기본 이미지*/
    /**
     * Number of wrong answers in this run. It is raised when a motion starts on the crash path,
     * and the fail dialog opens when it reaches 3.
     */
    private int wrongCount = 0;

    /**
     * Set when a number button answer or a speech result starts its motion and cleared when the
     * next question is set.
     */
    boolean isAnswering = false;

    /**
     * filePath becomes the external Downloads directory plus a per-stage folder name in onCreate;
     * playSound appends "/" plus a sound index and ".mp3" to it.
     */
    private String filePath = "", fileName = "";

    /**
     * Progress flags keyed "stage_level" with values "0" or "1". They are loaded from preferences
     * in onCreate, and the completed key is set to "1" in setGame after the last question.
     */
    private HashMap<String, String> game4StateMap;

    /**
     * Receives the result string that Game4StateAsyncTask posts after sending progress and only
     * logs it; the game flow does not wait for it.
     */
    private Handler gameStateHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            String result = (String)msg.obj;
            Log.d(TAG, "game1StateHandler : "+result);

        }
    };

    /**
     * Passed to the success and fail dialogs; a message on it stops the theme music and closes the
     * activity, so either dialog ends the game through here.
     */
    private Handler finishHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);

            String result = (String)msg.obj;

            if(sharedPreference.getEffectSound()){
                if(backgroundPlayer != null || backgroundPlayer.isPlaying()){
                    backgroundPlayer.pause();
                    backgroundPlayer = null;
                }
            }

            finish();
        }
    };


    /**
     * Speech listener that checks a spoken answer against the current question and then starts the
     * same result and motion sequence as the number buttons.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle bundle) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float v) {
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        // A recognizer error such as no match or timeout restarts listening with the same intent
        // while isListening is set, and clears the shown text, so the player can try again without
        // pressing the mic.
        @Override
        public void onError(int errorCode) {
            String errorMessage = getErrorText(errorCode);
            Log.i(TAG, errorMessage);
            if(isListening){
                speechRecognizer.startListening(recognitionIntent);
                resultText.setText("");
            }
        }

        // Each candidate transcript is checked against the current question; processing stops with
        // break after the first candidate it handles, whose index is kept for the motion choice.
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches =
                    results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            resultText.setText("");

            // Candidate index 5 is skipped; every other index goes through the matching below.
            for (int i = 0; i < matches.size(); i++) {
                if(i != 5){
                    resultText.setText(matches.get(i));
                    if(resultText != null){
                        boolean isContain = false, isContain2 = false, isContain3 = false, isContain4 = false;
                        // The expected answer starts as the question's soundIndex; when it
                        // contains 수, every 수 is replaced by 사 before matching, so a transcript
                        // using 사 still matches.
                        String str = ((HashMap<String , Object>) quizArray.get(quizNum).get("q")).get("soundIndex")+"", str1 = "";
                        if(str.contains("수")){
                            str = str.replaceAll("수", "사");
                            str1 = str.replaceAll("수", "사");
                        }else if(str.contains("수")){
                            str = str.replaceAll("사", "수");
                            str1 = str.replaceAll("사", "수");
                        }

                        // The transcript matches when it contains the expected string as is,
                        // without spaces, with a period added, or with periods removed; for
                        // example, an expected "a b" also matches "ab.".
                        isContain = matches.get(i).contains(str)||matches.get(i).contains(str.replace(" ", "")) ||
                                matches.get(i).contains(str.replace(" ", "")+".") ||
                                matches.get(i).contains(str+".") || matches.get(i).contains(str.replace(".", "")) ? true : false;
                        isContain2 = str1.equals("")?matches.get(i).contains(str1)||matches.get(i).contains(str1.replace(" ", "")) ||
                                matches.get(i).contains(str1.replace(" ", "")+".")||
                                matches.get(i).contains(str1+".")
                                || matches.get(i).contains(str1.replace(".", "")) ? false:true : false;

                        // Second check: the transcript contains the question text as is or with
                        // its spaces removed.
                        str = ((HashMap<String , Object>) quizArray.get(quizNum).get("q")).get("text")+"";

                        isContain3 = matches.get(i).contains(str) ||
                                matches.get(i).contains(str.replace(" ", ""))?true:false;
                        // Third check uses the question's comment entry, with the same
                        // space-removal and 수 to 사 variants, and any variant that matches sets
                        // isContain4.
                        str = ((HashMap<String , Object>) quizArray.get(quizNum).get("q")).get("comment")+"";
                        str1 = "";

                        isContain4 = matches.get(i).contains(str) || matches.get(i).
                                contains(str.replace(" ", ""))?true:false;
                        if(str.contains("수")){
                            str = str.replaceAll("수", "사");
                            str1 = str.replaceAll("수", "사");
                        }else if(str.contains("수")){
                            str = str.replaceAll("사", "수");
                            str1 = str.replaceAll("사", "수");
                        }
                        isContain4 = matches.get(i).contains(str1) ||
                                matches.get(i).contains(str1.replace(" ", "")) ? true : isContain4;
                        isContain4 = matches.get(i).contains(str) ||
                                matches.get(i).contains(str.replace(" ", "")) ? true : isContain4;


                        // A match on any of the checks counts as a correct answer; the result
                        // decides the mark image, the sound and, later, whether the character
                        // dodges or crashes.
                        boolean isCorrectMic = isContain || isContain2 || isContain3 || isContain4;
                        if(isCorrectMic){
                            isCorrect = true;

                            resultImg.setBackgroundResource(R.drawable.img_correct);

                            if(sharedPreference.getEffectSound()){
                                if(effectPlayer != null){
                                    effectPlayer.release();
                                    effectPlayer = null;
                                }
                                effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.dingdong);
                                effectPlayer.start();
                            }
                        }else{
                            isCorrect = false;

                            resultImg.setBackgroundResource(R.drawable.img_wrong);

                            if(sharedPreference.getEffectSound()){
                                if(effectPlayer != null){
                                    effectPlayer.release();
                                    effectPlayer = null;
                                }
                                effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.ding);
                                effectPlayer.start();
                            }
                        }


                        // The result mark fades in over 1000 ms, and fillAfter keeps it fully
                        // opaque until the delayed runnable hides it.
                        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                        animation.setDuration(1000);
                        animation.setFillAfter(true);
                        resultImg.setAnimation(animation);
                        resultImg.setVisibility(View.VISIBLE);

                        // Copied to a final local so the anonymous listener can read the candidate
                        // index after the loop has moved on.
                        final int index = i;
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // After a 200 ms pause the mark is hidden and the motion starts;
                                // index 1 runs setLeftMotion and index 2 runs setRightMotion2,
                                // with isCorrect passed as their second argument.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        resultImg.setVisibility(View.GONE);

                                        if(resultImg.getWidth() == 0){
                                            Log.d(TAG, "resultImg.getWidth() : ");
                                        }

                                        if(isCorrect){
                                            if(index == 1) {
                                                setLeftMotion(index,true);

                                            }else if(index == 2){
                                                setRightMotion2(index,true);
                                            }
                                        }else{
                                            if(index == 1) {
                                                setLeftMotion(index,false);
                                            }else if(index == 2){
                                                setRightMotion2(index,false);
                                            }
                                        }

                                    }
                                }, 200);

                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        break;
                    }
                }
            }

        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        @Override
        public void onEvent(int i, Bundle bundle) {
        }

        // Maps a SpeechRecognizer error code to a Korean message used only for the log line in
        // onError; unknown codes fall to the default message.
        private String getErrorText(int errorCode) {
            String message;
            switch (errorCode) {
                case SpeechRecognizer.ERROR_AUDIO:
                    message = "오디오 에러";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message = "클라이언트 에러";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message = "퍼미션 없음";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message = "네트워크 에러";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message = "네트웍 타임아웃";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    message = "찾을 수 없음";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    message = "RECOGNIZER가 바쁨";
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    message = "서버가 이상함";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message = "말하는 시간초과";
                    break;
                default:
                    message = "알 수 없는 오류임";
                    break;
            }
            return message;
        }
    };

    /**
     * Loads the basic, uncrashed art for the obstacle pair chosen by random1 (0, 1 or 2) and the
     * theme, plus the character's basic art, then stores them in the shared basic fields and
     * applies them to the three views.
     */
    private void createDrawable(int random1){

        /*장애물 사이즈*/
        obstacleWidth = obstacleGif_left.getLayoutParams().width;
        // Declared layout sizes of the left obstacle; they are kept in fields but are not used for
        // the drop distance in the motion methods that call this.
        obstacleHeight = obstacleGif_left.getLayoutParams().height;

        try {

            // random1 picks one of three obstacle kinds per theme; in the space theme kinds 0 and
            // 1 use one image for both sides.
            if(random1 == 0){
                if(themeType.equals("northPole")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.ice1_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.ice1_right1);
                }else if(themeType.equals("amazon")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.wood_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.wood_right1);
                }else if(themeType.equals("space")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.ufo);/*이건 1,2에 공용으로 쓰임*/
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.ufo);/*공용으로 쓰임*/
                }
            }else if(random1 == 1){
                if(themeType.equals("northPole")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.ice2_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.ice2_right1);
                }else if(themeType.equals("amazon")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.raft_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.raft_right1);
                }else if(themeType.equals("space")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.meteorite);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.meteorite);
                }
            }else if(random1 == 2){
                if(themeType.equals("northPole")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.ice3_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.ice3_right1);
                }else if(themeType.equals("amazon")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.rock_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.rock_right1);
                }else if(themeType.equals("space")){
                    leftDrawable_basic = new GifDrawable(getResources(), R.drawable.satellite_left1);
                    rightDrawable_basic = new GifDrawable(getResources(), R.drawable.satellite_right1);
                }
            }

            // The character art depends on the saved character choice; a value other than man or
            // woman leaves characterDrawable_basic as it was.
            if(sharedPreference.getAvoidCharacter().equals("man")){
                if(themeType.equals("northPole")){
                    characterDrawable_basic = new GifDrawable(getResources(), R.drawable.bear_man_basic);
                }else if(themeType.equals("amazon")){
                    characterDrawable_basic = new GifDrawable(getResources(), R.drawable.crocodile_man_basic);
                }else if(themeType.equals("space")){
                    characterDrawable_basic = new GifDrawable(getResources(), R.drawable.spaceship_man_basic);
                }
            }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                if(themeType.equals("northPole")){
                    characterDrawable_basic = new GifDrawable(getResources(), R.drawable.bear_woman_basic);
                }else if(themeType.equals("amazon")){
                    characterDrawable_basic = new GifDrawable(getResources(), R.drawable.crocodile_woman_basic);
                }else if(themeType.equals("space")){
                    characterDrawable_basic = new GifDrawable(getResources(), R.drawable.spaceship_woman_basic);
                }
            }

            // If a GifDrawable fails to load, the IOException is swallowed and the views keep
            // whatever the fields held before the failing line.
            obstacleGif_right.setBackground(rightDrawable_basic);
            obstacleGif_left.setBackground(leftDrawable_basic);
            characterGif.setBackground(characterDrawable_basic);
        } catch (IOException e) {

        }

    }

    /**
     * Converts a string map to a JSONObject by serializing it with Gson and parsing the result; on
     * a JSONException it logs and returns null, e.g. {"1_1":"1"} comes back as a JSONObject with
     * that one key.
     */
    private JSONObject createJsonMap(HashMap<String, String> mHashMap){
        Gson gson = new Gson();
        JSONObject object = null;
        try {
            object = new JSONObject(gson.toJson(mHashMap));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Looks up every view and registers this activity as click listener for the finish, speaker,
     * mic and number buttons; it must run after setContentView, because the views come from that
     * layout.
     */
    private void init(){

        type2qText = (TextView)findViewById(R.id.avoid_game_type2_q_text);
        resultText = (TextView)findViewById(R.id.avoid_game_result_text);
        qText = (TextView)findViewById(R.id.avoid_game_q_text);
        controllerLayout = (RelativeLayout)findViewById(R.id.avoid_game_button_layout);
        qLayout = (LinearLayout)findViewById(R.id.avoid_game_q_layout);
        backgound1 = (ImageView)findViewById(R.id.avoide_game_background1);
        backgound2 = (ImageView)findViewById(R.id.avoide_game_background2);
        obstacleGif_left = (GifImageView)findViewById(R.id.avoid_game_obstacle_left_gif);
        obstacleGif_right = (GifImageView)findViewById(R.id.avoid_game_obstacle_right_gif);
        characterGif = (GifImageView)findViewById(R.id.avoid_game_character_gif);
        finishBtn = (Button)findViewById(R.id.avoid_game_finish_btn);
        finishBtn.setOnClickListener(this);
        heartImg1 = (ImageView)findViewById(R.id.avoid_game_heart_img1);
        heartImg2 = (ImageView)findViewById(R.id.avoid_game_heart_img2);
        heartImg3 = (ImageView)findViewById(R.id.avoid_game_heart_img3);
        type1Layout = (LinearLayout)findViewById(R.id.avoid_game_type1_layout) ;
        type2Layout = (LinearLayout)findViewById(R.id.avoid_game_type2_layout) ;
        type1SpeakerBtn = (Button)findViewById(R.id.avoid_game_type1_spekerbtn) ;
        type1SpeakerBtn.setOnClickListener(this);
        recordBtn = (Button)findViewById(R.id.avoid_game_mic_btn);
        recordBtn.setOnClickListener(this);
        numBtnLayout = (LinearLayout)findViewById(R.id.avoid_game_numbtn_layout);
        numBtn1 = (Button)findViewById(R.id.avoid_game_num_btn1);
        numBtn1.setOnClickListener(this);//yes. no
        numBtn2 = (Button)findViewById(R.id.avoid_game_num_btn2);
        numBtn2.setOnClickListener(this);//yes. no

        type2NumText1 = (TextView)findViewById(R.id.avoid_game_type2_text1);
        type2numText2 = (TextView)findViewById(R.id.avoid_game_type2_text1);

        type2SpeakerBtn1 = (Button)findViewById(R.id.avoid_game_type2_speaker_btn1);
        type2SpeakerBtn1.setOnClickListener(this);
        type2SpeakerBtn2 = (Button)findViewById(R.id.avoid_game_type2_speaker_btn2);
        type2SpeakerBtn2.setOnClickListener(this);

        // Result mark image, whose background is set to the correct or wrong drawable before each
        // fade-in.
        resultImg = (ImageView)findViewById(R.id.avoid_game_reulst_img);

        type3layout = (LinearLayout)findViewById(R.id.avoid_game_type3_layout);
        type1qText1 = (TextView)findViewById(R.id.avoid_game_type1_text1);
        type1qText2 = (TextView)findViewById(R.id.avoid_game_type1_text2);
        type3qText = (TextView)findViewById(R.id.avoid_game_type3_text1);

        type2qText1 = (TextView)findViewById(R.id.avoid_game_type2_q_text1);
        type2qText2 = (TextView)findViewById(R.id.avoid_game_type2_q_text2);


    }

    /**
     * Pauses the theme music, makes sure a recognizer exists, then starts a Korean recognition
     * session; results go to the AvoidGameRecognitionListener registered when the recognizer was
     * created.
     */
    private void listen(){

        if(sharedPreference.getEffectSound()){
            if(backgroundPlayer != null ||backgroundPlayer.isPlaying()){
                backgroundPlayer.pause();
            }
        }

        // Created and wired to a listener only once; later calls reuse the same recognizer and
        // listener.
        if(speechRecognizer == null){
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new AvoidGameRecognitionListener(this));
        }

        // A fresh intent per call that asks for ko-KR recognition with partial results; onError
        // reuses it to restart.
        recognitionIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognitionIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        recognitionIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT",   "audio/AMR");
        recognitionIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognitionIntent.putExtra("android.speech.extra.GET_AUDIO", true);
        // Listening starts before isListening is set; both happen on the main thread, so onError
        // cannot run between them.
        speechRecognizer.startListening(recognitionIntent);
        isListening = true;


    }

    /**
     * Plays one answer's obstacle sequence with a left-side dodge. Callers pass isCorrect as
     * isWrong, so true means the answer was right. On true the right obstacle falls, the character
     * slides 200 px left, the obstacle leaves the screen and the character slides back. On false
     * the left obstacle falls, wrongCount rises and crash art and sounds play. Both paths end in
     * setGame for the next question, or in the fail dialog at the third miss.
     */
    final void setLeftMotion(int random1,boolean isWrong){

        // Resets the obstacle and character art to the basic versions for this obstacle kind, so a
        // previous crash image is not shown during the fall.
        createDrawable(random1);

        int[] location = new int[2];

        characterGif.getLocationOnScreen(location);

        Point imageViewSize = new Point(location[0],location[1]);
        Log.d(TAG,"imageViewSize2 : "+imageViewSize+" , "+location[0]+" , "+location[1]+","+characterGif.getTop());


        // Drop distance: the character's top plus its width divided by 2.5; e.g. top 900 and width
        // 250 give 900 + 100 = 1000 px. The same value is the start point of the later exit
        // animation.
        float fromY = characterGif.getTop()+(characterGif.getWidth()/2.5f);

        // Falls straight down from the view's own position over 2000 ms; fillAfter keeps it at
        // fromY when the fall ends, so the exit animation can continue from there.
        Animation moveAnimation = new TranslateAnimation(0, 0, 0, fromY);
        moveAnimation.setDuration(2000);
        moveAnimation.setFillAfter(true);

        // Correct answers drop the right obstacle, away from the side the character moves to;
        // wrong answers drop the left one and count a miss before the fall begins.
        if(isWrong){
            obstacleGif_left.setVisibility(View.GONE);
            obstacleGif_right.setVisibility(View.VISIBLE);
            obstacleGif_right.startAnimation(moveAnimation);
        }else {
            obstacleGif_left.setVisibility(View.VISIBLE);
            obstacleGif_right.setVisibility(View.GONE);
            obstacleGif_left.startAnimation(moveAnimation);
            wrongCount++;
        }


        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.d(TAG,"imageViewSize2 : "+characterGif.getWidth()+" , "+obstacleGif_right.getWidth());

                // Dodge path: the obstacle exits from fromY to the bottom of the screen over 2000
                // ms while the character slides 200 px left in 300 ms; total time from the tap is
                // about 1000 + 200 + 2000 + 2000 + 300 = 5500 ms.
                if(isWrong){
                    Animation moveAnimation2;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;

                    // Starts at fromY so the exit continues from where the fall stopped; its end
                    // is the display height, e.g. 1920 px on a 1080 by 1920 screen.
                    moveAnimation2 = new TranslateAnimation(0, 0, fromY, height);
                    moveAnimation2.setDuration(2000);
                    obstacleGif_right.startAnimation(moveAnimation2);

                    obstacleGif_right.setVisibility(View.INVISIBLE);


                    // When the exit ends, the character slides back from -200 to 0 in 300 ms, and
                    // only then does the next question start.
                    moveAnimation2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                               Animation characterMoveAniamtion = new TranslateAnimation(-200, 0, 0, 0);
                                characterMoveAniamtion.setDuration(300);
                                characterMoveAniamtion.setFillAfter(true);

                                characterGif.startAnimation(characterMoveAniamtion);

                                characterMoveAniamtion.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The next question starts only after the return slide
                                        // finishes, so setGame never overlaps the dodge animation.
                                        quizNum++;
                                        setGame(quizNum);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    // The dodge is started here, right after the exit animation, so the two run at
                    // the same time.
                    Animation characterMoveAniamtion = new TranslateAnimation(0, -200, 0, 0);
                    characterMoveAniamtion.setDuration(300);
                    characterMoveAniamtion.setFillAfter(true);

                    characterGif.startAnimation(characterMoveAniamtion);

                }else{/*틀렸을 때 불곰 부숴*/
                    // Crash path: swap in the crash art for this obstacle kind and theme and the
                    // left-facing character art, play the voice and crash sounds, hide hearts for
                    // the current wrongCount, then after 1100 ms drop the obstacle off screen.
                    try {
                        GifDrawable rightDrawable1 = null, leftDrawable1 = null, characterDrawable = null;

                        // Same obstacle-kind and theme table as createDrawable, but with the crash
                        // versions; an unknown kind or theme leaves both drawables null, which
                        // clears the views' backgrounds.
                        if(random1 == 0){
                            if(themeType.equals("northPole")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ice1_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice1_right2);
                            }else if(themeType.equals("amazon")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.wood_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.wood_right2);
                            }else if(themeType.equals("space")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ufo_crash);/*이건 1,2에 공용으로 쓰임*/
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ufo_crash);/*공용으로 쓰임*/
                            }
                        }else if(random1 == 1){
                            if(themeType.equals("northPole")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ice2_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice2_right2);
                            }else if(themeType.equals("amazon")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.raft_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.raft_right2);
                            }else if(themeType.equals("space")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.meteorite_crash);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.meteorite_crash);
                            }
                        }else if(random1 == 2){
                            if(themeType.equals("northPole")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ice3_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice3_right2);
                            }else if(themeType.equals("amazon")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.rock_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.rock_right2);
                            }else if(themeType.equals("space")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.satellite_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.satellite_right2);
                            }
                        }

                        // The character's crash art faces left here, matching the left obstacle
                        // that hit it.
                        if(sharedPreference.getAvoidCharacter().equals("man")){
                            if(themeType.equals("northPole")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.bear_man_left);
                            }else if(themeType.equals("amazon")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_man_left);
                            }else if(themeType.equals("space")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_man_left);
                            }
                        }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                            if(themeType.equals("northPole")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.bear_woman_left);
                            }else if(themeType.equals("amazon")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_woman_left);
                            }else if(themeType.equals("space")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_woman_left);
                            }
                        }


                        obstacleGif_right.setBackground(rightDrawable1);
                        obstacleGif_left.setBackground(leftDrawable1);
                        characterGif.setBackground(characterDrawable);

                        // The voice depends on the saved character (man or woman) and the crash
                        // sound on the theme; each player is released before a new one is created.
                        if(sharedPreference.getEffectSound()){
                            if(effectPlayer != null){
                                effectPlayer.release();
                                effectPlayer = null;
                            }

                            if(sharedPreference.getAvoidCharacter().equals("man")){
                                effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.aah);
                            }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                                effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.aah_woman);
                            }

                            Log.d(TAG,"avoidCharacter : "+sharedPreference.getAvoidCharacter());
                            effectPlayer.start();

                            if(effectPlayer2 != null){
                                effectPlayer2.release();
                                effectPlayer2 = null;
                            }
                            if(themeType.equals("northPole")){
                                effectPlayer2= MediaPlayer.create(AvoidGame.this, R.raw.crash1);
                            }else if(themeType.equals("amazon")){
                                effectPlayer2= MediaPlayer.create(AvoidGame.this, R.raw.crash2);
                            }else if(themeType.equals("space")){
                                effectPlayer2= MediaPlayer.create(AvoidGame.this, R.raw.crash3);
                            }

                            effectPlayer2.start();

                        }


                        // Hearts are hidden cumulatively: one miss hides heart 1, two hide hearts
                        // 1 and 2, three hide all three.
                        if(wrongCount == 1) heartImg1.setVisibility(View.GONE);
                        else if(wrongCount == 2) {
                            heartImg1.setVisibility(View.GONE);
                            heartImg2.setVisibility(View.GONE);
                        }
                        else if(wrongCount == 3){
                            heartImg1.setVisibility(View.GONE);
                            heartImg2.setVisibility(View.GONE);
                            heartImg3.setVisibility(View.GONE);
                        }

                        // The 1100 ms pause keeps the crash art on screen before the obstacle
                        // leaves; the whole wrong path takes about 1000 + 200 + 2000 + 1100 + 2000
                        // = 6300 ms from the tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int height = displayMetrics.heightPixels;

                                // The exit starts at fromY, the point where the fall stopped, and
                                // ends at the screen height.
                                Animation moveAnimation2 = new TranslateAnimation(0, 0, fromY, height);
                                moveAnimation2.setDuration(2000);

                                moveAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The third miss opens the non-cancelable fail dialog,
                                        // which closes the activity through finishHandler; fewer
                                        // misses move on to the next question.
                                        if(wrongCount == 3){

                                            Dialog dialog = new AvoidGameFail(AvoidGame.this, AvoidGame.this, finishHandler, themeType);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }else{
                                            quizNum++;
                                            setGame(quizNum);
                                        }

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                obstacleGif_left.startAnimation(moveAnimation2);

                                // Restores the basic obstacle and character art that
                                // createDrawable stored, so the obstacle leaves the screen in its
                                // normal form.
                                obstacleGif_left.setBackground(leftDrawable_basic);
                                characterGif.setBackground(characterDrawable_basic);

                            }
                        }, 1100);

                    } catch (IOException e) {

                    }

                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Obstacle sequence that drops the right obstacle by twice its declared height over 3000 ms
     * while the character plays the character_anim resource. At the end the obstacle switches to
     * its crash art and the character to its right-facing art. It changes neither wrongCount, the
     * hearts nor quizNum.
     */
    private void setRightMotion(int random1){

        obstacleWidth = obstacleGif_right.getLayoutParams().width;
        obstacleHeight = obstacleGif_right.getLayoutParams().height;

        GifDrawable rightDrawable1 = null, characterDrawable = null;
        try {

            if(random1 == 0){
                if(themeType.equals("northPole")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice1_right1);
                }else if(themeType.equals("amazon")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.wood_right1);
                }else if(themeType.equals("space")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.ufo);
                }
            }else if(random1 == 1){
                if(themeType.equals("northPole")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice2_right1);
                }else if(themeType.equals("amazon")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.raft_right1);
                }else if(themeType.equals("space")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.meteorite);
                }
            }else if(random1 == 2){
                if(themeType.equals("northPole")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice3_right1);
                }else if(themeType.equals("amazon")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.rock_right1);

                }else if(themeType.equals("space")){
                    rightDrawable1 = new GifDrawable(getResources(), R.drawable.satellite_right1);
                }
            }


            if(sharedPreference.getAvoidCharacter().equals("man")){
                if(themeType.equals("northPole")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.bear_man_basic);
                }else if(themeType.equals("amazon")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_man_basic);
                }else if(themeType.equals("space")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_man_basic);
                }
            }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                if(themeType.equals("northPole")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.bear_woman_basic);
                }else if(themeType.equals("amazon")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_woman_basic);
                }else if(themeType.equals("space")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_woman_basic);
                }
            }

            obstacleGif_right.setBackground(rightDrawable1);
            characterGif.setBackground(characterDrawable);

        } catch (IOException e) {

        }


        // Drop distance is obstacleHeight times 2; e.g. a declared height of 150 px gives a 300 px
        // drop. This uses the layout value, not the measured one.
        Animation obstacleAnimation = new TranslateAnimation(0, 0, 0, obstacleHeight*2);
        obstacleAnimation.setDuration(3000);
        obstacleAnimation.setFillAfter(true);

        obstacleGif_left.setVisibility(View.GONE);
        obstacleGif_right.setVisibility(View.VISIBLE);

        obstacleGif_right.startAnimation(obstacleAnimation);
        // Loaded from an animation resource, with its duration overridden to 3000 ms so it ends
        // together with the obstacle drop.
        Animation characterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.character_anim);
        characterAnimation.setDuration(3000);
        characterAnimation.setFillAfter(true);

        characterGif.startAnimation(characterAnimation);


        obstacleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // When the drop ends the right obstacle takes its crash art; an IOException is
            // swallowed and the previous art stays.
            @Override
            public void onAnimationEnd(Animation animation) {

                Log.d(TAG,"imageViewSize2 : "+obstacleGif_left.getWidth()+" , "+obstacleGif_right.getWidth());
                try {
                    GifDrawable rightDrawable2 = null;

                    if(random1 == 0){
                        if(themeType.equals("northPole")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.ice1_right2);
                        }else if(themeType.equals("amazon")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.wood_right2);
                        }else if(themeType.equals("space")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.ufo_crash);/*이건 1,2에 공용으로 쓰임*/
                        }
                    }else if(random1 == 1){
                        if(themeType.equals("northPole")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.ice2_right2);
                        }else if(themeType.equals("amazon")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.raft_right2);
                        }else if(themeType.equals("space")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.meteorite_crash);
                        }
                    }else if(random1 == 2){
                        if(themeType.equals("northPole")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.ice3_right2);
                        }else if(themeType.equals("amazon")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.rock_right2);
                        }else if(themeType.equals("space")){
                            rightDrawable2 = new GifDrawable(getResources(), R.drawable.satellite_right2);
                        }
                    }

                    obstacleGif_right.setBackground(rightDrawable2);


                } catch (IOException e) {

                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // When the character animation ends, the character takes its right-facing art for the
        // saved character and theme.
        characterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {

                    GifDrawable characterDrawable = null;
                    if(sharedPreference.getAvoidCharacter().equals("man")){
                        if(themeType.equals("northPole")){
                            characterDrawable = new GifDrawable(getResources(), R.drawable.bear_man_right);
                        }else if(themeType.equals("amazon")){
                            characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_man_right);
                        }else if(themeType.equals("space")){
                            characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_man_right);
                        }
                    }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                        if(themeType.equals("northPole")){
                            characterDrawable = new GifDrawable(getResources(), R.drawable.bear_woman_right);
                        }else if(themeType.equals("amazon")){
                            characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_woman_right);
                        }else if(themeType.equals("space")){
                            characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_woman_right);
                        }
                    }

                    characterGif.setBackground(characterDrawable);

                } catch (IOException e) {

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Mirror of setLeftMotion with a right-side dodge. Callers pass isCorrect as isWrong: on true
     * the left obstacle falls and the character slides 200 px right and back; on false the right
     * obstacle falls, wrongCount rises and crash art and sounds play. Both paths end in setGame,
     * or in the fail dialog at the third miss.
     */
    final void setRightMotion2(int random1,boolean isWrong){

        createDrawable(random1);

        int[] location = new int[2];

        characterGif.getLocationOnScreen(location);

        Point imageViewSize = new Point(location[0],location[1]);
        Log.d(TAG,"imageViewSize2 : "+imageViewSize+" , "+location[0]+" , "+location[1]+","+characterGif.getTop());


        // Same fall distance rule as setLeftMotion: top plus width divided by 2.5, e.g. 900 + 250
        // / 2.5 = 1000 px.
        float fromY = characterGif.getTop()+(characterGif.getWidth()/2.5f);

        Animation moveAnimation = new TranslateAnimation(0, 0, 0, fromY);
        moveAnimation.setDuration(2000);
        moveAnimation.setFillAfter(true);

        // Correct answers drop the left obstacle, opposite the right-side dodge; wrong answers
        // drop the right one and count a miss at once.
        if(isWrong){
            obstacleGif_left.setVisibility(View.VISIBLE);
            obstacleGif_right.setVisibility(View.GONE);
            obstacleGif_left.startAnimation(moveAnimation);
        }else {
            obstacleGif_left.setVisibility(View.GONE);
            obstacleGif_right.setVisibility(View.VISIBLE);
            obstacleGif_right.startAnimation(moveAnimation);
            wrongCount++;
        }

        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation moveAnimation;
               // Crash path. It uses the right-facing character art because the right obstacle is
               // the one that fell.
               if(!isWrong){
                    try {
                        GifDrawable rightDrawable1 = null, leftDrawable1 = null, characterDrawable = null;

                        if(random1 == 0){
                            if(themeType.equals("northPole")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ice1_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice1_right2);
                            }else if(themeType.equals("amazon")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.wood_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.wood_right2);
                            }else if(themeType.equals("space")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ufo_crash);/*이건 1,2에 공용으로 쓰임*/
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ufo_crash);/*공용으로 쓰임*/
                            }
                        }else if(random1 == 1){
                            if(themeType.equals("northPole")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ice2_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice2_right2);
                            }else if(themeType.equals("amazon")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.raft_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.raft_right2);
                            }else if(themeType.equals("space")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.meteorite_crash);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.meteorite_crash);
                            }
                        }else if(random1 == 2){
                            if(themeType.equals("northPole")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.ice3_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.ice3_right2);
                            }else if(themeType.equals("amazon")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.rock_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.rock_right2);
                            }else if(themeType.equals("space")){
                                leftDrawable1 = new GifDrawable(getResources(), R.drawable.satellite_left2);
                                rightDrawable1 = new GifDrawable(getResources(), R.drawable.satellite_right2);
                            }
                        }

                        if(sharedPreference.getAvoidCharacter().equals("man")){
                            if(themeType.equals("northPole")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.bear_man_right);
                            }else if(themeType.equals("amazon")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_man_right);
                            }else if(themeType.equals("space")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_man_right);
                            }
                        }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                            if(themeType.equals("northPole")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.bear_woman_right);
                            }else if(themeType.equals("amazon")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_woman_right);
                            }else if(themeType.equals("space")){
                                characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_woman_right);
                            }
                        }


                        obstacleGif_right.setBackground(rightDrawable1);
                        obstacleGif_left.setBackground(leftDrawable1);
                        characterGif.setBackground(characterDrawable);

                        if(sharedPreference.getEffectSound()){
                            if(effectPlayer != null){
                                effectPlayer.release();
                                effectPlayer = null;
                            }

                            if(sharedPreference.getAvoidCharacter().equals("man")){
                                effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.aah);
                            }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                                effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.aah_woman);
                            }

                            Log.d(TAG,"avoidCharacter : "+sharedPreference.getAvoidCharacter());
                            effectPlayer.start();

                            if(effectPlayer2 != null){
                                effectPlayer2.release();
                                effectPlayer2 = null;
                            }
                            if(themeType.equals("northPole")){
                                effectPlayer2= MediaPlayer.create(AvoidGame.this, R.raw.crash1);
                            }else if(themeType.equals("amazon")){
                                effectPlayer2= MediaPlayer.create(AvoidGame.this, R.raw.crash2);
                            }else if(themeType.equals("space")){
                                effectPlayer2= MediaPlayer.create(AvoidGame.this, R.raw.crash3);
                            }

                            effectPlayer2.start();

                        }


                        // Hearts follow wrongCount cumulatively, as in setLeftMotion.
                        if(wrongCount == 1) heartImg1.setVisibility(View.GONE);
                        else if(wrongCount == 2) {
                            heartImg1.setVisibility(View.GONE);
                            heartImg2.setVisibility(View.GONE);
                        }
                        else if(wrongCount == 3){
                            heartImg1.setVisibility(View.GONE);
                            heartImg2.setVisibility(View.GONE);
                            heartImg3.setVisibility(View.GONE);
                        }

                        // After 1100 ms of crash art the right obstacle exits from fromY to the
                        // screen height over 2000 ms, then the game advances or fails.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int height = displayMetrics.heightPixels;

                                Animation moveAnimation2 = new TranslateAnimation(0, 0, fromY, height);
                                moveAnimation2.setDuration(2000);
                                // The view is set invisible while its exit animation is set up;
                                // the art is then reset to the basic drawables stored by
                                // createDrawable.
                                obstacleGif_right.setVisibility(View.INVISIBLE);
                                moveAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // At three misses the fail dialog opens and setGame is not
                                        // called again; below three the next question starts.
                                        if(wrongCount == 3){

                                            Dialog dialog = new AvoidGameFail(AvoidGame.this, AvoidGame.this, finishHandler, themeType);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }else{
                                            quizNum++;
                                            setGame(quizNum);
                                        }

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                obstacleGif_right.startAnimation(moveAnimation2);

                                obstacleGif_right.setBackground(rightDrawable_basic);
                                characterGif.setBackground(characterDrawable_basic);

                            }
                        }, 1100);

                    } catch (IOException e) {

                    }
                }else{

                    // Dodge path: the left obstacle exits to the bottom over 2000 ms while the
                    // character slides 200 px right in 300 ms.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;

                    moveAnimation = new TranslateAnimation(0, 0, fromY, height);
                    moveAnimation.setDuration(2000);
                    obstacleGif_left.startAnimation(moveAnimation);

                    obstacleGif_left.setVisibility(View.INVISIBLE);

                    moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // When the obstacle has gone, the character slides from +200 back to 0
                            // in 300 ms, and the end of that slide starts the next question.
                            Animation characterMoveAniamtion = new TranslateAnimation(200, 0, 0, 0);
                            characterMoveAniamtion.setDuration(300);
                            characterMoveAniamtion.setFillAfter(true);

                            characterGif.startAnimation(characterMoveAniamtion);

                            characterMoveAniamtion.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    quizNum++;
                                    setGame(quizNum);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // The dodge starts here, in parallel with the exit animation.
                    Animation characterMoveAniamtion = new TranslateAnimation(0, 200, 0, 0);
                    characterMoveAniamtion.setDuration(300);
                    characterMoveAniamtion.setFillAfter(true);

                    characterGif.startAnimation(characterMoveAniamtion);

               }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Plays the second selection's audio of the current question with the click mode, so its
     * completion only clears the speaker buttons and resumes the music, which ends the automatic
     * two-selection chain.
     */
    private void nextPlaySound(){
        ArrayList<HashMap<String, Object>> selections = (ArrayList<HashMap<String, Object>>)quizArray.get(quizNum).get("selections");
        type2SpeakerBtn2.setSelected(true);
        playSound((String)selections.get(1).get("soundIndex"), "type2", "click");
    }

    /**
     * Plays the mp3 for a sound index from the stage folder. type (type1 or type2) and gubun
     * (first for the automatic play after a question appears, click for a button press) decide
     * what happens on completion. Only one question player exists at a time.
     */
    private void playSound(String text, String type, String gubun){

        // Cleared while audio plays and set again in the completion listener.
        isRunning = false;
        // The theme music is paused only when it is actually playing, and is resumed from the
        // completion listener.
        if(sharedPreference.getEffectSound()){
            if(backgroundPlayer != null && backgroundPlayer.isPlaying()){
                backgroundPlayer.pause();
            }
        }

        // The previous player is released, and its reference is replaced by a new player
        // below.
        if(mediaPlayer != null){
            // The previous player is released even if it is still playing, so a new tap cuts off
            // the earlier audio.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);
            // The path is filePath, a slash, the index and .mp3; e.g. filePath
            // ".../Download/file_unit3_1" and index "12" give ".../Download/file_unit3_1/12.mp3".
            Uri uri = Uri.parse(filePath+"/"+text+".mp3");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            mediaPlayer.prepare();

        } catch(Exception e) {
            e.printStackTrace();
        }
        // start is called even when preparing failed, because the catch above only logs.
        mediaPlayer.start();

        // The completion listener sets isRunning again and decides what follows, based on gubun
        // and type.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isRunning = true;
                // On the automatic first play, type1 resumes the theme music, while type2 chains
                // straight to the second selection through nextPlaySound, so both options are
                // heard one after the other.
                if(gubun.equals("first")){
                    if(type.equals("type1")){
                        type1SpeakerBtn.setSelected(false);

                        if(backgroundPlayer == null){
                            return;
                        }
                        backgroundPlayer.start();
                    }else if(type.equals("type2")){
                        /*두 번째 보기 음성을 이어서 재생*/
                        type2SpeakerBtn1.setSelected(false);
                        nextPlaySound();
                    }

                }else if(gubun.equals("click")){
                    // A click play clears the selected state of the speaker buttons for its type
                    // and resumes the theme music if a music player exists.
                    if(type.equals("type1")){
                        type1SpeakerBtn.setSelected(false);
                    }else if(type.equals("type2")){
                        type2SpeakerBtn1.setSelected(false);
                        type2SpeakerBtn2.setSelected(false);
                    }

                    if(backgroundPlayer == null){
                        return;
                    }
                    backgroundPlayer.start();
                }

            }
        });

    }


    /**
     * Shows question gameNum when it exists; otherwise it records completion. A question gets a
     * fade-in title layout with an effect sound, automatic audio when the fade ends, and a sliding
     * answer panel whose contents depend on qType. isAnswering is reset here, which re-enables
     * answering.
     */
    private void setGame(int gameNum){

        // An index equal to the list size means every question is answered; an empty quizArray
        // goes straight to the completion branch.
        if(gameNum < quizArray.size()){
            // Answering is unlocked again only here, so taps during the previous question's motion
            // chain are ignored.
            isAnswering = false;

            Log.d(TAG,"setGmae1 : "+String.valueOf(quizArray.get(gameNum)));
            final String qType = ((String )quizArray.get(gameNum).get("qType"));
            String qTitle = ((String )quizArray.get(gameNum).get("qTitle"));

            final HashMap<String, Object> question =((HashMap<String, Object>)quizArray.get(gameNum).get("q"));
            final ArrayList<HashMap<String, Object>> selections =((ArrayList<HashMap<String, Object>>)quizArray.get(gameNum).get("selections"));

            // Clears the obstacle art so the dropped obstacle from the last answer does not stay
            // visible above the new question.
            obstacleGif_left.setBackground(null);
            obstacleGif_right.setBackground(null);

            // The question layout slides in using the visible_down animation; its start plays the
            // question sound effect and its end starts the question audio.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.visible_down);
            qLayout.startAnimation(fadeInAnimation);
            qLayout.setVisibility(View.VISIBLE);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    if(sharedPreference.getEffectSound()){
                        if(effectPlayer != null){
                            effectPlayer.release();
                            effectPlayer = null;
                        }
                        effectPlayer = MediaPlayer.create(AvoidGame.this, R.raw.q_showingsound);
                        effectPlayer.start();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // type1 plays the question's own audio; type2 plays the first selection's
                    // audio, and the completion chain then plays the second. type3 plays nothing
                    // here.
                    if(qType.equals("type1")){

                        String soundIndex = (String)question.get("soundIndex");
                        type1SpeakerBtn.setSelected(true);
                    playSound(soundIndex, qType, "first");
                    }else if(qType.equals("type2")){

                        String soundIndex = (String)selections.get(0).get("soundIndex");
                        type2SpeakerBtn1.setSelected(true);
                        playSound(soundIndex, qType, "first");
                    }




                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The answer panel slides up at the same time as the question layout comes in.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            controllerLayout.startAnimation(animation);
            controllerLayout.setVisibility(View.VISIBLE);

            Log.d(TAG,"setGmae2 : "+question+" , "+selections);
            qText.setText(qTitle);
            final String text = ((String)question.get("text"));
            final String soundIndex = ((String)question.get("soundIndex"));

            // type1 lists both selection texts with "1." and "2." in front, matching numBtn1 and
            // numBtn2.
            if(qType.equals("type1")){

                type1Layout.setVisibility(View.VISIBLE);
                type2Layout.setVisibility(View.GONE);
                type3layout.setVisibility(View.GONE);
                // Only selections 0 and 1 are read, so every type1 question needs at least two
                // selections.
                type1qText1.setText("1."+((String)selections.get(0).get("text")));
                type1qText2.setText("2."+((String)selections.get(1).get("text")));

            }else if(qType.equals("type2")){

                type2qText.setText(text);


                type1Layout.setVisibility(View.GONE);
                type2Layout.setVisibility(View.VISIBLE);
                type3layout.setVisibility(View.GONE);


            }else if(qType.equals("type3")){
                // type3 hides the number buttons and shows the mic, then returns before the number
                // buttons are turned back on.
                type1Layout.setVisibility(View.GONE);
                type2Layout.setVisibility(View.GONE);
                type3layout.setVisibility(View.VISIBLE);
                type3qText.setText((String)question.get("text"));
                numBtnLayout.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                // An unknown qType also returns here, leaving the number and mic buttons as the
                // previous question left them.
                return;
            }else{
                return;
            }

            // type1 and type2 are answered with the two number buttons; the mic is hidden.
            numBtnLayout.setVisibility(View.VISIBLE);
            recordBtn.setVisibility(View.GONE);

        }else{


            // Completion branch: records a progress value for this stage under the avoid entry of
            // the saved game info, and saves it back to preferences.
            HashMap<String, HashMap<String, String>> gameInfo = sharedPreference.getGameInfo();
            HashMap<String, String> avoidMap = gameInfo.get("avoid");
            String avoidValue = "";

            // The value follows the level: level 0 gives "1", level 1 gives "2", and levels 2 and
            // 3 give "3"; any other level stores an empty string.
            if(level.equals("0")){
                avoidValue = "1";
            }else if(level.equals("1")){
                avoidValue  = "2";
            }else if(level.equals("2") || level.equals("3")){
                avoidValue  = "3";
            }

            // put replaces the previous value for this stage, so replaying a stage at a lower
            // level overwrites a higher stored value.
            avoidMap.put(stage, avoidValue);
            sharedPreference.setGameInfo(gameInfo);

            /*완료한 단계를 gamestatemap에 기록하고 서버에 전송*/
            String game4Key = stage + "_" + level;

            // The key joins stage and level, e.g. stage 3 level 2 gives "3_2"; a level outside the
            // defaults, such as "0", adds a new key such as "3_0".
            game4StateMap.put(game4Key, "1");
            Log.d(TAG,"game4StateMap : "+game4StateMap);
            sharedPreference.setGame4State(game4StateMap);

            // The whole progress map is sent as JSON with the user id only when offline mode is
            // off; the local copy is saved either way.
            if(!sharedPreference.getOfflineMode()){
                Game4StateAsyncTask Game4StateAsyncTask = new Game4StateAsyncTask(AvoidGame.this, gameStateHandler);
                Game4StateAsyncTask.execute(sharedPreference.getUser_id(), createJsonMap(game4StateMap).toString());
            }

            // The success dialog gets finishHandler so it can stop the music and close the
            // activity; it cannot be dismissed by touching outside.
            Dialog dialog = new AvoidGameSuccess(AvoidGame.this, AvoidGame.this, finishHandler, themeType);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }


    }

    /**
     * Returns the display size in pixels from the resources' display metrics, as a Point of width
     * and height.
     */
    public static Point getScreenDimensions(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        return new Point(width, height);
    }


    /**
     * Parses one unit's JSON into a new quizArray. The argument is a JSON object whose "contents"
     * string holds an array of questions, and each question maps to the structure described at
     * quizArray. The list is replaced before the loop, so callers that need several units must
     * copy the result after each call.
     */
    public void createQuestion(String categoryName)
    {
        try
        {

            // A parse failure here, before quizArray is replaced, is only logged and keeps the
            // previous list.
            JSONObject jsonObj = new JSONObject(categoryName);
            String jsonString = jsonObj.getString("contents");

            JSONArray jArray = new JSONArray(jsonString);
            // A fresh list each call, so stage 15 in onCreate collects each unit's list into its
            // own combined list.
            quizArray = new ArrayList<>();

            for(int i = 0; i < jArray.length(); i++)
            {
                JSONObject json = jArray.getJSONObject(i);
                HashMap<String , Object> categoryMap = new HashMap<>();

                String qNum = json.getString("qNum");
                String qTitle = json.getString("qTitle");
                String qType = json.getString("qType");
                String selectionJsonString = json.getString("selections");
                HashMap<String , Object> qMap = new HashMap<>();
                // A null "q" becomes an empty string, which the JSONObject constructor below
                // rejects.
                String qJsonString = !json.isNull("q") ? json.getString("q") : "";
                try{
                    // Each selection stores its text, its sound index and its answer, which the
                    // number buttons compare with YES and NO.
                    JSONObject qJsonObject = new JSONObject(qJsonString);
                    qMap.put("text", qJsonObject.getString("text"));
                    qMap.put("soundIndex", qJsonObject.getString("soundIndex"));
                    ArrayList<HashMap<String,Object>> selectionArr = new ArrayList<>();
                    JSONArray selectionJarray = new JSONArray(selectionJsonString);

                    for(int k = 0; k< selectionJarray.length(); k++){
                        JSONObject selectionObj = selectionJarray.getJSONObject(k);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("text", selectionObj.getString("text"));
                        map.put("soundIndex", selectionObj.getString("soundIndex"));
                        map.put("answer", selectionObj.getString("answer"));
                        selectionArr.add(map);
                    }

                    categoryMap.put("qNum", qNum);
                    categoryMap.put("qTitle",qTitle);
                    categoryMap.put("qType", qType);
                    categoryMap.put("q", qMap);
                    categoryMap.put("selections", selectionArr);

                }catch (JSONException exception){
                    // A bad question ends the whole method, leaving quizArray with only the
                    // questions parsed before it.
                    exception.printStackTrace();
                    return;
                }

                // Questions keep the order of the asset array; setGame walks them by index.
                quizArray.add(categoryMap);
            }

            Log.d(TAG, "getQuizArr : "+quizArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole obstacle_avoiding.json asset as a UTF-8 string, or returns null if the asset
     * cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("obstacle_avoiding.json");
            // The buffer is sized from available(), and a single read fills it with the asset
            // bytes.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onBackPressed(){
        // Back goes through the finish button, so it shows the same confirmation dialog instead of
        // closing at once.
        finishBtn.performClick();
    }

    /**
     * Dispatches taps. The finish button asks for confirmation; the number buttons and the mic are
     * ignored while isAnswering is set; the speaker buttons replay audio at any time.
     */
    @Override
    public void onClick(View view) {


        if(view == finishBtn){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The message follows the language code, with Korean from a string resource; any other
            // code leaves the dialog without a message.
            if(langauge.equals("kr")){
                builder.setMessage(getResources().getString(R.string.finish_game_msg));
            }else if(langauge.equals("en")){
                builder.setMessage("Do you want to end the game?");
            }else if(langauge.equals("ch")){
                builder.setMessage("您要结束游戏吗？");
            }else if(langauge.equals("sp")){
                builder.setMessage("¿Desea terminar el juego?");
            }else if(langauge.equals("vn")){
                builder.setMessage("Bạn muốn kết thúc game không?");
            }else if(langauge.equals("ru")){
                builder.setMessage("Вы хотите выйти из игры?");
            }else if(langauge.equals("id")){
                builder.setMessage("Anda ingin mengakhiri game?");
            }

            // Button labels follow the same language codes, and unknown codes fall back to Korean.
            String okString = "", cancelString = "";

            if(langauge.equals("en")){
                okString = "Check";
                cancelString = "Cancle";
            }else if(langauge.equals("ch")){
                okString = "确认";
                cancelString = "取消";
            }else if(langauge.equals("sp")){
                okString = "comprobación";
                cancelString = "cancelación";
            }else if(langauge.equals("vn")){
                okString = "xác nhận";
                cancelString = "Hủy";
            }else if(langauge.equals("ru")){
                okString = "Ок";
                cancelString = "Отмена";
            }else if(langauge.equals("id")){
                okString = "Periksa";
                cancelString = "Batalkan";
            }else{
                okString = "확인";
                cancelString = "취소";
            }


            // Confirming stops the theme music and finishes the activity.
            builder.setPositiveButton(okString,
                    new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            if(sharedPreference.getEffectSound()){
                                if(backgroundPlayer != null || backgroundPlayer.isPlaying()){
                                    backgroundPlayer.pause();
                                    backgroundPlayer = null;
                                }
                            }

                            finish();
                        }

                    });
            // Cancel only dismisses the dialog; the game continues where it was.
            builder.setNegativeButton(cancelString,
                    new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
            builder.create().show();

        }else if(view == numBtn1 && !isAnswering){
            isAnswering = true;
            // nextInt(3) gives 0..2, so random is 1..3 and random1 is 1, 2 or 0; e.g. nextInt
            // returns 2, random is 3 and random1 is 0. random1 picks both the obstacle art set in
            // createDrawable and the side: 1 calls setLeftMotion, 0 and 2 call setRightMotion2.
            int random = new Random().nextInt(3)+1;
            int random1 = random % 3;

            // numBtn1 answers with selection 0. Its answer field decides the result: YES is
            // correct and NO is wrong; any other value keeps isCorrect and the mark image from the
            // previous answer.
            String answer = (String)((ArrayList<HashMap<String, Object>>)quizArray.get(quizNum).get("selections")).get(0).get("answer");


            // Each result has its own mark image and sound, and the sound replaces any effect
            // still playing.
            if(answer.equals("YES")){
                isCorrect = true;

                resultImg.setBackgroundResource(R.drawable.img_correct);

                if(sharedPreference.getEffectSound()){
                    if(effectPlayer != null){
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(this, R.raw.dingdong);
                    effectPlayer.start();
                }
            }else if(answer.equals("NO")){
                isCorrect = false;

                resultImg.setBackgroundResource(R.drawable.img_wrong);
                if(sharedPreference.getEffectSound()){
                    if(effectPlayer != null){
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(this, R.raw.ding);
                    effectPlayer.start();
                }
            }

            // The mark fades in over 1000 ms and fillAfter keeps it visible until the runnable
            // below hides it.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            resultImg.setAnimation(animation);
            resultImg.setVisibility(View.VISIBLE);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {

                    // 200 ms after the fade the mark is hidden and the obstacle motion starts,
                    // with isCorrect passed as the isWrong argument of the motion methods.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            resultImg.setVisibility(View.GONE);

                            if(resultImg.getWidth() == 0){
                                Log.d(TAG, "resultImg.getWidth() : ");
                            }

                            // random1 1 uses the left dodge sequence and 0 or 2 the right one;
                            // random1 also picks the obstacle kind inside them.
                            if(isCorrect){
                                if(random1 == 1) {
                                    setLeftMotion(random1,true);

                                }else{
                                    setRightMotion2(random1,true);
                                }
                            }else{
                                if(random1 == 1) {
                                    setLeftMotion(random1,false);
                                }else{
                                    setRightMotion2(random1,false);
                                }
                            }

                        }
                    }, 200);

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else if(view == numBtn2 && !isAnswering){
            isAnswering = true;
            // Same draw as for numBtn1: random1 is 1, 2 or 0 with equal chance; 1 runs
            // setLeftMotion, 0 and 2 run setRightMotion2.
            int random = new Random().nextInt(3)+1;
            // random1 is 1, 2 or 0; e.g. nextInt returning 0 gives random 1 and random1 1, which
            // runs setLeftMotion.
            int random1 = random % 3;

            // numBtn2 answers with selection 1 and otherwise runs the same sequence as numBtn1.
            String answer = (String)((ArrayList<HashMap<String, Object>>)quizArray.get(quizNum).get("selections")).get(1).get("answer");

            if(answer.equals("YES")){
                isCorrect = true;

                resultImg.setBackgroundResource(R.drawable.img_correct);

                if(sharedPreference.getEffectSound()){
                    if(effectPlayer != null){
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(this, R.raw.dingdong);
                    effectPlayer.start();
                }

            }else if(answer.equals("NO")){
                isCorrect = false;

                resultImg.setBackgroundResource(R.drawable.img_wrong);

                if(sharedPreference.getEffectSound()){
                    if(effectPlayer != null){
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                    effectPlayer = MediaPlayer.create(this, R.raw.ding);
                    effectPlayer.start();
                }
            }

            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            resultImg.setAnimation(animation);
            resultImg.setVisibility(View.VISIBLE);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultImg.setVisibility(View.GONE);

                            if(resultImg.getWidth() == 0){
                                Log.d(TAG, "resultImg.getWidth() : ");
                            }

                            if(isCorrect){
                                if(random1 == 1) {
                                    setLeftMotion(random1,true);

                                }else{
                                    setRightMotion2(random1,true);
                                }
                            }else{
                                if(random1 == 1) {
                                    setLeftMotion(random1,false);
                                }else{
                                    setRightMotion2(random1,false);
                                }
                            }

                        }
                    }, 200);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }else  if(view == recordBtn && !isAnswering){

            // Only starts listening; the spoken answer is judged by the recognizer's listener, not
            // here.
            listen();

        }else if(view == type1SpeakerBtn){
            // Replays the question audio in click mode, which clears the speaker state and resumes
            // music on completion.
            String soundIndex = (String)((HashMap<String, Object>)quizArray.get(quizNum).get("q")).get("soundIndex");
            playSound(soundIndex, "type1", "click");
        }else if(view == type2SpeakerBtn1){
            String soundIndex = (String)((ArrayList<HashMap<String, Object>>)quizArray.get(quizNum).get("selections")).get(0).get("soundIndex");
            playSound(soundIndex, "type2", "click");
        }else if(view == type2SpeakerBtn2){
            String soundIndex = (String)((ArrayList<HashMap<String, Object>>)quizArray.get(quizNum).get("selections")).get(1).get("soundIndex");
            playSound(soundIndex, "type2", "click");
        }

    }

    /**
     * Sets up the whole game in a fixed order: layout and views, preferences and language,
     * progress map, stage data from the intent, audio folder, theme art and music, scrolling
     * background, the question list, and finally the first question. setGame must come last,
     * because it needs quizArray, themeType and the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.avoid_game);

        init();

        sharedPreference = new SharedPreference(AvoidGame.this);

        // The language preference depends on the selected level: level 1 uses getLanguage and
        // level 2 uses getLanguage2; any other level leaves langauge unset.
        if(sharedPreference.getSelectLevel().equals("1")){
            langauge = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            langauge = sharedPreference.getLanguage2();
        }

        // A missing or empty saved map is replaced by 45 entries, stages 1 to 15 times levels 1 to
        // 3, all "0", which are saved at once.
        game4StateMap = sharedPreference.getGame4State();
        if(game4StateMap == null || game4StateMap.isEmpty()){
            game4StateMap = new HashMap<>();
            game4StateMap.put("1_1","0");
            game4StateMap.put("1_2","0");
            game4StateMap.put("1_3","0");
            game4StateMap.put("2_1","0");
            game4StateMap.put("2_2","0");
            game4StateMap.put("2_3","0");
            game4StateMap.put("3_1","0");
            game4StateMap.put("3_2","0");
            game4StateMap.put("3_3","0");
            game4StateMap.put("4_1","0");
            game4StateMap.put("4_2","0");
            game4StateMap.put("4_3","0");
            game4StateMap.put("5_1","0");
            game4StateMap.put("5_2","0");
            game4StateMap.put("5_3","0");
            game4StateMap.put("6_1","0");
            game4StateMap.put("6_2","0");
            game4StateMap.put("6_3","0");
            game4StateMap.put("7_1","0");
            game4StateMap.put("7_2","0");
            game4StateMap.put("7_3","0");
            game4StateMap.put("8_1","0");
            game4StateMap.put("8_2","0");
            game4StateMap.put("8_3","0");
            game4StateMap.put("9_1","0");
            game4StateMap.put("9_2","0");
            game4StateMap.put("9_3","0");
            game4StateMap.put("10_1","0");
            game4StateMap.put("10_2","0");
            game4StateMap.put("10_3","0");
            game4StateMap.put("11_1","0");
            game4StateMap.put("11_2","0");
            game4StateMap.put("11_3","0");
            game4StateMap.put("12_1","0");
            game4StateMap.put("12_2","0");
            game4StateMap.put("12_3","0");
            game4StateMap.put("13_1","0");
            game4StateMap.put("13_2","0");
            game4StateMap.put("13_3","0");
            game4StateMap.put("14_1","0");
            game4StateMap.put("14_2","0");
            game4StateMap.put("14_3","0");
            game4StateMap.put("15_1","0");
            game4StateMap.put("15_2","0");
            game4StateMap.put("15_3","0");
            sharedPreference.setGame4State(game4StateMap);
        }

        // init runs a second time here and looks up and wires the same views again.
        init();

        Intent intent = getIntent();
        // stage and level must both be present, because the string comparisons below and in
        // setGame call equals on them.
        stage = intent.getStringExtra("stage");
        level = intent.getStringExtra("level");

        // 외부 파일 디렉토리 읽어옴
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+ "/";

        // The folder name depends on the selected level: "1" gives a _1 suffix and anything else
        // _2; e.g. stage 7 at level 2 gives file_unit7_2.
        if(sharedPreference.getSelectLevel().equals("1")){
            fileName = "file_unit"+stage+"_1";
        }else{
            fileName = "file_unit"+stage+"_2";
        }

        // The final audio folder is the Downloads directory, a slash, and the folder name.
        filePath = filePath+fileName;

        // Stages 1 to 5 use the northPole theme, 6 to 10 amazon, and 11 to 15 space; themeType
        // keeps its default for other stages.
        if(stage.equals("1") || stage.equals("2") || stage.equals("3") || stage.equals("4") || stage.equals("5")){
            backgound1.setBackgroundResource(R.drawable.north_pole_bg);
            backgound2.setBackgroundResource(R.drawable.north_pole_bg);

            // Theme music is created only when effect sound is enabled, so every later use of
            // backgroundPlayer depends on the same preference.
            if(sharedPreference.getEffectSound())
            backgroundPlayer = MediaPlayer.create(this, R.raw.ice_sound);
            themeType = "northPole";
        }else if(stage.equals("6") || stage.equals("7") || stage.equals("8") || stage.equals("9") || stage.equals("10")){
            backgound1.setBackgroundResource(R.drawable.amazon_bg);
            backgound2.setBackgroundResource(R.drawable.amazon_bg);

            if(sharedPreference.getEffectSound())
            backgroundPlayer = MediaPlayer.create(this, R.raw.amazon_sound);
            themeType = "amazon";
        }else if(stage.equals("11") || stage.equals("12") || stage.equals("13") || stage.equals("14") || stage.equals("15")){
            backgound1.setBackgroundResource(R.drawable.space_bg);
            backgound2.setBackgroundResource(R.drawable.space_bg);

            if(sharedPreference.getEffectSound())
            backgroundPlayer = MediaPlayer.create(this, R.raw.space_sound);
            themeType = "space";
        }

        // Sets the starting character art and stores it as characterDrawable_basic, which
        // createDrawable later overwrites for each answer.
        try {
            GifDrawable characterDrawable = null;
            if(sharedPreference.getAvoidCharacter().equals("man")){
                if(themeType.equals("northPole")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.bear_man_basic);
                }else if(themeType.equals("amazon")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_man_basic);
                }else if(themeType.equals("space")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_man_basic);
                }
                characterDrawable_basic = characterDrawable;
            }else if(sharedPreference.getAvoidCharacter().equals("woman")){
                if(themeType.equals("northPole")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.bear_woman_basic);
                }else if(themeType.equals("amazon")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.crocodile_woman_basic);
                }else if(themeType.equals("space")){
                    characterDrawable = new GifDrawable(getResources(), R.drawable.spaceship_woman_basic);
                }
                characterDrawable_basic = characterDrawable;
            }

            characterGif.setBackground(characterDrawable);

        } catch (IOException e) {
            e.printStackTrace();
        }


        // Starts the theme music when effect sound is on, which is also when the player was
        // created above.
        if(sharedPreference.getEffectSound()){
            if(sharedPreference.getEffectSound()){
                backgroundPlayer.start();
                backgroundPlayer.setVolume(5.f, 5.f);
            }
        }

        /*화면 하단으로 내려가는 배경*/
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen height in pixels sets the scroll distance of the two background images.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;



        backgound1.setVisibility(View.GONE);
        backgound1.setVisibility(View.VISIBLE);

        // The first image moves from its place down by height - 100 over 4000 ms, repeating
        // forever at linear speed; e.g. a 1920 px screen gives a 1820 px move.
        Animation animation = new TranslateAnimation(0, 0, 0, height-100);
        animation.setDuration(4000);
        animation.setRepeatCount(Animation.INFINITE);

        animation.setRepeatMode(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        backgound1.startAnimation(animation);


        backgound2.setVisibility(View.VISIBLE);
        // The second image moves from height - 100 above its place down to its place over the same
        // 4000 ms, so it follows the first image and the scroll looks continuous.
        Animation animation2 = new TranslateAnimation(0, 0, -(height-100), 0);
        animation2.setDuration(4000);
        animation2.setRepeatCount(Animation.INFINITE);

        animation2.setRepeatMode(Animation.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());
        backgound2.setAnimation(animation2);

        // Loads the question asset once; the units below are read from it by key.
        String jsonString = loadJSONFromAsset();

        // Units 1 to 14 are read by key; stage 15 has no unit of its own and builds its questions
        // from two other units.
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            String stage1String = jsonObject.getString("unit1");
            String stage2String = jsonObject.getString("unit2");
            String stage3String = jsonObject.getString("unit3");
            String stage4String = jsonObject.getString("unit4");
            String stage5String = jsonObject.getString("unit5");
            String stage6String = jsonObject.getString("unit6");
            String stage7String = jsonObject.getString("unit7");
            String stage8String = jsonObject.getString("unit8");
            String stage9String = jsonObject.getString("unit9");
            String stage10String = jsonObject.getString("unit10");
            String stage11String = jsonObject.getString("unit11");
            String stage12String = jsonObject.getString("unit12");
            String stage13String = jsonObject.getString("unit13");
            String stage14String = jsonObject.getString("unit14");

            if(stage.equals("1")){
                createQuestion(stage1String);
            }else if(stage.equals("2")){
                createQuestion(stage2String);
            }else if(stage.equals("3")){
                createQuestion(stage3String);
            }else if(stage.equals("4")){
                createQuestion(stage4String);
            }else if(stage.equals("5")){
                createQuestion(stage5String);
            }else if(stage.equals("6")){
                createQuestion(stage6String);
            }else if(stage.equals("7")){
                createQuestion(stage7String);
            }else if(stage.equals("8")){
                createQuestion(stage8String);
            }else if(stage.equals("9")){
                createQuestion(stage9String);
            }else if(stage.equals("10")){
                createQuestion(stage10String);
            }else if(stage.equals("11")){
                createQuestion(stage11String);
            }else if(stage.equals("12")){
                createQuestion(stage12String);
            }else if(stage.equals("13")){
                createQuestion(stage13String);
            }else if(stage.equals("14")){
                createQuestion(stage14String);
            }else if(stage.equals("15")){

                // Draws two different unit numbers from 1 to 14; a repeated draw decrements i, so
                // the same slot is drawn again.
                int[] nums = new int[2];
                for (int i = 0; i < nums.length; i++) {
                    nums[i] = (int) ((Math.random() * 14) + 1);   // nums에 1~14사이의 값을 넣는다.

                    for (int j = 0; j < i; j++) {
                        if (nums[i] == nums[j]) {
                            i--;            //같은 수가 있으면 i--후 다시 뽑는다.
                            break;
                        }
                    }
                }
                // createQuestion replaces quizArray on each call, so each unit's questions are
                // appended here right after they are parsed; e.g. draws 4 and 9 give unit 4's
                // questions followed by unit 9's.
                ArrayList<HashMap<String, Object>> allQuiz = new ArrayList<>();
                for (int i = 0; i < nums.length; i++) {
                    if(nums[i] == 1) createQuestion(stage1String);
                    else if(nums[i] == 2) createQuestion(stage2String);
                    else if(nums[i] == 3) createQuestion(stage3String);
                    else if(nums[i] == 4) createQuestion(stage4String);
                    else if(nums[i] == 5) createQuestion(stage5String);
                    else if(nums[i] == 6) createQuestion(stage6String);
                    else if(nums[i] == 7) createQuestion(stage7String);
                    else if(nums[i] == 8) createQuestion(stage8String);
                    else if(nums[i] == 9) createQuestion(stage9String);
                    else if(nums[i] == 10) createQuestion(stage10String);
                    else if(nums[i] == 11) createQuestion(stage11String);
                    else if(nums[i] == 12) createQuestion(stage12String);
                    else if(nums[i] == 13) createQuestion(stage13String);
                    else if(nums[i] == 14) createQuestion(stage14String);
                    allQuiz.addAll(quizArray);
                }
                // The combined list becomes the game's question list; a JSON error above is
                // swallowed and leaves quizArray as built so far.
                quizArray = allQuiz;

            }

        }catch (JSONException e){

        }

        // quizNum is still 0 here, so the game starts with the first question, or with the
        // completion branch if no questions were loaded.
        setGame(quizNum);


    }


}
