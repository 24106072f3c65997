/*
 * Runs one eight-question Korean quiz round with a three-second intro and a 30-second timer.
 * onCreate seeds clear flags, binds views, builds both timers, picks a presenter and theme, and
 * loads questions from a JSON asset into type1_questionArr and type2Arr before setQuiz shows
 * question 0. Answers come from the color buttons or speech recognition and pass through
 * checkAnswer. It shows feedback, reveals the next button, and then fails the round at three wrong
 * answers or saves progress after the last question. playSound and playSound2 stop the timer
 * during clips and restart it afterwards, with second carrying the remaining time.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class QuizQuizGame extends Activity implements View.OnClickListener {

    private String TAG = "QuizQuizGame";

    /**
     * Seconds left in the round, starting at 30 and shared by the main timer's ticks, the progress
     * bar, setAlarm (fired at 10) and the fail path (at 0). It is a separate counter rather than
     * the timer's own remaining time, so cancelling and restarting countDownTimer around audio
     * playback resumes from the saved value instead of starting again from 30.
     */
    private int second = 30;
    /**
     * Intro countdown value shown before the round; each intro tick lowers it by one, and the tick
     * that brings it to 0 shows START! instead of a number.
     */
    private int introSecond = 3;
    /**
     * Gate checked by the main timer's onTick: while false, ticks do not lower second. playSound,
     * playSound2 and setAlarm clear it before stopping the timer and set it again when they
     * restart it.
     */
    private boolean isRunning = true;


    /**
     * Stage and level come from the launching intent's "stage" and "level" extras; stage is
     * expected to be "1" to "15" and drives the theme, the JSON units used and the saved progress
     * keys.
     */
    private String stage = "";
    private String level = "";
    /**
     * Interface language code read from preferences for the selected level; the dialog, toast and
     * instruction text branches handle "kr", "en", "ch" and "sp".
     */
    private String language;
    /**
     * Theme number "1", "2" or "3" chosen from the stage in onCreate; setQuiz reads it to color
     * the question lights, so it must be set before the first setQuiz call.
     */
    private String themeType;
    private String answerColor;
    /**
     * Index 0 to 5 of the presenter character, picked once per round; checkAnswer uses the same
     * index to swap in the matching correct or wrong image.
     */
    private int randomMC = 0;
    /**
     * Zero-based number of the current question, 0 to 7, and its value selects the question kind.
     * 0 and 4 are spoken answers, and 1 and 5 pick one of two words after hearing a clip. 2 and 6
     * pick one of three words, and 3 and 7 pick one of three spoken options.
     */
    private int quizCount = 0;
    /**
     * Number of wrong answers so far; each one hides a heart, and reaching 3 ends the round on the
     * fail screen.
     */
    private int wrongCount;

    /**
     * Spoken-answer questions, each a map with "question" (a sentence with a bracketed blank) and
     * "hint" (a list whose first entry is the expected word). Entry 0 feeds question 0 and entry 1
     * feeds question 4.
     */
    private ArrayList<HashMap<String, Object>> type1_questionArr = new ArrayList<>();
    /**
     * Choice question groups, each a list of maps with "text" and "index". Entry 0 is the prompt,
     * entry 1 the correct answer and entries 2 and 3 the wrong ones, with index naming an audio
     * file. setQuiz reads groups 0 to 5, so at least six are needed.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> type2Arr = new ArrayList<>();

    /**
     * Eight progress lights, one per question; setQuiz lights countImg[quizCount] with the theme's
     * drawable.
     */
    private ImageView[] countImg;
    private RelativeLayout introLayout;
    private ImageView introSpotlight;
    private TextView introStageText;
    private ImageView heartImg1;
    private ImageView heartImg2;
    private ImageView heartImg3;
    private RelativeLayout questionLayout;
    private ImageView spotlightImg;
    private ImageView backImg;
    private ImageView resultImg;
    private ProgressBar timerProgress;
    private GifImageView introGif;
    private GifImageView mcImg;
    /**
     * Red, green and blue answer buttons at positions 0, 1 and 2. Two-choice questions hide the
     * green one, so red maps to option 0 and blue to option 1.
     */
    private Button[] colorButton;
    private TextView quiz1_qText;
    /**
     * Answer text slots for the two-choice listening questions (1 and 5).
     */
    private TextView quiz2_qText[];
    /**
     * Answer text slots for the three-choice word questions (2 and 6).
     */
    private TextView quiz3_qText[];
    /**
     * Speaker buttons for the spoken-option questions; each button's tag holds the audio index of
     * the option it plays, and answers are checked against these tags.
     */
    private Button quiz4_speaker[];
    private TextView quiz1_hintText;
    private ImageView[] quiz2_qImg;
    private ImageView[] quiz3_qImg;
    private ImageView[] quiz4_qImg;
    private Button quiz2SpeakerBtn;
    private LinearLayout recordingLayout;
    private LinearLayout alarmLayout;
    private LinearLayout buttonLayout;
    private RelativeLayout quizquizLayout;
    private RelativeLayout quiz1Layout;
    private LinearLayout quiz2Layout;
    private LinearLayout quiz3Layout;
    private LinearLayout quiz4Layout;
    private ImageView alarmImg;
    private Button recordBtn;
    private Button micBtn;
    private Button nextBtn;
    private Button backBtn;
    private TextView realTimeText;
    private TextView introCountText;
    private TextView levelText;
    private TextView qNumText;
    private TextView qTextview;

    /**
     * Set only when the player confirms leaving; the main timer's onFinish checks it so a
     * confirmed exit does not open the fail screen.
     */
    private boolean isBack = false;
    /**
     * Blocks a second color-button answer for the same question; set on the first press and
     * cleared by setQuiz.
     */
    private boolean isAnswered = false;
    /**
     * Handler and runnable used by setAlarm for the delayed timer restart, kept in fields so the
     * exit confirmation can remove the pending restart.
     */
    private Handler setAlarmHandler;
    private Runnable timerRunnable;

    /**
     * Position, in the shuffled option list, of the option clip now playing in playSound2; setQuiz
     * resets it to 0 for questions 3 and 7.
     */
    private int quizIndex = 0;
    private SharedPreference sharedPreference = null;

    /**
     * Folder of downloaded unit audio: the app's external Downloads directory plus
     * file_unit<stage>_1 or _2 by selected level. playSound appends /<index>.mp3, e.g. stage 4 at
     * selected level 1 with index 12 gives .../file_unit4_1/12.mp3.
     */
    private String filePath= "";
    private String fileName = "";

    // 폰트
    private Typeface NanumSquareEB;
    private Typeface JalnanOTF;

    // 사운드풀
    private SoundPool soundPool;
    /**
     * Sample id returned by the latest soundPool.load, used later to pause or stop that sound.
     */
    private int effect_sound = 0;

    /**
     * mediaPlayer plays question and option clips and effectMP the correct or wrong effect; both
     * are released and recreated for each use, while backgroundMediaPlayer loops the background
     * music for the whole round.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer effectMP;

    private MediaPlayer backgroundMediaPlayer;

    /**
     * Main 30-second timer; its ticks drive second as described in onCreate. Several methods
     * cancel and restart it, and it is set to null on exit or after three wrong answers so later
     * null checks skip it.
     */
    private CountDownTimer countDownTimer;

    private CountDownTimer introCountDownTimer;

    /**
     * Clear flags keyed "<stage>_<level>" holding "0" or "1", persisted through SharedPreference
     * and passed to Game2StateAsyncTask after a successful round.
     */
    private HashMap<String, String> game2StateMap;

    /**
     * Receives messages from Game2StateAsyncTask; it only reads the message object as a state
     * string and takes no further action.
     */
    private Handler game2StateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String state = (String)msg.obj;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.quiz_quiz_game);

        sharedPreference = new SharedPreference(this);

        //언어
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        }else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }

        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");

        game2StateMap = sharedPreference.getGame2State();

        // On first run, or when the saved state is empty, seed all 45 keys from 1_1 to 15_3 with
        // "0" and save them, so later lookups and puts work on a full map.
        if(game2StateMap == null || game2StateMap.isEmpty()){
            game2StateMap = new HashMap<>();
            game2StateMap = new HashMap<>();

            game2StateMap.put("1_1", "0");
            game2StateMap.put("1_2", "0");
            game2StateMap.put("1_3", "0");
            game2StateMap.put("2_1", "0");
            game2StateMap.put("2_2", "0");
            game2StateMap.put("2_3", "0");
            game2StateMap.put("3_1", "0");
            game2StateMap.put("3_2", "0");
            game2StateMap.put("3_3", "0");
            game2StateMap.put("4_1", "0");
            game2StateMap.put("4_2", "0");
            game2StateMap.put("4_3", "0");
            game2StateMap.put("5_1", "0");
            game2StateMap.put("5_2", "0");
            game2StateMap.put("5_3", "0");
            game2StateMap.put("6_1", "0");
            game2StateMap.put("6_2", "0");
            game2StateMap.put("6_3", "0");
            game2StateMap.put("7_1", "0");
            game2StateMap.put("7_2", "0");
            game2StateMap.put("7_3", "0");
            game2StateMap.put("8_1", "0");
            game2StateMap.put("8_2", "0");
            game2StateMap.put("8_3", "0");
            game2StateMap.put("9_1", "0");
            game2StateMap.put("9_2", "0");
            game2StateMap.put("9_3", "0");
            game2StateMap.put("10_1", "0");
            game2StateMap.put("10_2", "0");
            game2StateMap.put("10_3", "0");
            game2StateMap.put("11_1", "0");
            game2StateMap.put("11_2", "0");
            game2StateMap.put("11_3", "0");
            game2StateMap.put("12_1", "0");
            game2StateMap.put("12_2", "0");
            game2StateMap.put("12_3", "0");
            game2StateMap.put("13_1", "0");
            game2StateMap.put("13_2", "0");
            game2StateMap.put("13_3", "0");
            game2StateMap.put("14_1", "0");
            game2StateMap.put("14_2", "0");
            game2StateMap.put("14_3", "0");
            game2StateMap.put("15_1", "0");   //랜덤
            game2StateMap.put("15_2", "0");
            game2StateMap.put("15_3", "0");
            sharedPreference.setGame2State(game2StateMap);
        }

        // init must run before any view is touched below, and it applies the typefaces loaded
        // above, so those loads come first.
        init();


        Intent intent = getIntent();
        stage = intent.getStringExtra("stage");
        level = intent.getStringExtra("level");
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";

        // The _1 or _2 folder suffix follows the selected level in preferences, not the level
        // extra.
        if(sharedPreference.getSelectLevel().equals("1")){
            fileName = "file_unit" + stage + "_1";
        }else{
            fileName = "file_unit" + stage + "_2";
        }
        filePath = filePath + fileName;

        // Background music is created only when effect sounds are on; restarting it in the
        // completion listener makes it loop. It is started later by the intro's final tick, not
        // here.
        if(sharedPreference.getEffectSound()){
            backgroundMediaPlayer = MediaPlayer.create(QuizQuizGame.this, R.raw.quizquiz_bg);
            // 시작으로 보내기
            backgroundMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });

        }

        // Starts the intro one second after creation. The runnable reads introCountDownTimer only
        // when it runs on the main looper, after onCreate has returned and assigned the field
        // below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                introCountDownTimer.start();
            }
        },1000);


        // 시작 카운트
        introCountText.setText("3");
        // Three-second intro with one-second ticks: each tick lowers introSecond and updates the
        // label, and onFinish hides the intro and starts the main timer.
        introCountDownTimer =  new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                introSecond = introSecond - 1;

                Log.d(TAG, "introSecond : " + introSecond);

                if(introSecond > 0){
                    introCountText.setText(String.valueOf(introSecond));
                }else{
                    introCountText.setText("START!");
                    Log.d(TAG, "getEffectSound : " + sharedPreference.getEffectSound());
                    if(sharedPreference.getEffectSound() && backgroundMediaPlayer != null) {
                        backgroundMediaPlayer.start();
                        backgroundMediaPlayer.setVolume(5, 5);
                    }
                }

            }

            @Override
            public void onFinish() {

                // The intro layout is hidden with a one-second fade-out animation, and then the
                // main countdown begins if it exists.
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1000);
                introLayout.setVisibility(View.GONE);
                introLayout.setAnimation(animation);
                if(countDownTimer != null){
                    countDownTimer.start();
                }

            }
        };

        // Progress runs 0 to 100 and starts full; each counted tick sets it to second*100/30 with
        // integer division, e.g. second 20 gives 66 and second 10 gives 33.
        timerProgress.setMax(100);
        timerProgress.setProgress(100);
        // Main timer: 30 seconds, one tick per second. Ticks only count while isRunning. At second
        // 10 the warning runs, and at 0 onFinish is called directly, so the fail screen opens as
        // soon as the count runs out.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isRunning){
                    second--;
                    timerProgress.setProgress(second*100/30);

                    if(second == 10) setAlarm();
                    if(second == 0) countDownTimer.onFinish();
                }

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "timerSecond2 : " + second);

                // Time ran out: unless the player already confirmed leaving, release the
                // background music and effect sounds and switch to the fail screen.
                if(!isBack){
                    if(sharedPreference.getEffectSound()){
                        if(backgroundMediaPlayer != null){
                            backgroundMediaPlayer.pause();
                            backgroundMediaPlayer.release();
                            backgroundMediaPlayer = null;
                        }
                        if(soundPool != null){
                            soundPool.pause(effect_sound);
                            soundPool = null;
                        }
                    }

                    Intent intent = new Intent(QuizQuizGame.this, QuizQuizFail.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        // Level label and intro title both show the stage number, e.g. Lv.7 and STAGE7.
        levelText.setText("Lv." +stage);
        introStageText.setText("STAGE" +stage);

        // Picks one of six presenter images for both the intro and the quiz screen; checkAnswer
        // later swaps in the same presenter's correct or wrong image.
        randomMC = new Random().nextInt(6); // 0~5
        if (randomMC == 0) {
            introGif.setBackgroundResource(R.drawable.quiz_mc1_basic);
            mcImg.setBackgroundResource(R.drawable.quiz_mc1_basic);
        } else if (randomMC == 1) {
            introGif.setBackgroundResource(R.drawable.quiz_mc2_basic);
            mcImg.setBackgroundResource(R.drawable.quiz_mc2_basic);
        } else if (randomMC == 2) {
            introGif.setBackgroundResource(R.drawable.quiz_mc3_basic);
            mcImg.setBackgroundResource(R.drawable.quiz_mc3_basic);
        } else if(randomMC == 3){
            introGif.setBackgroundResource(R.drawable.quiz_mc4_basic);
            mcImg.setBackgroundResource(R.drawable.quiz_mc4_basic);
        } else if(randomMC == 4){
            introGif.setBackgroundResource(R.drawable.quiz_mc5_basic);
            mcImg.setBackgroundResource(R.drawable.quiz_mc5_basic);
        } else if(randomMC == 5){
            introGif.setBackgroundResource(R.drawable.quiz_mc6_basic);
            mcImg.setBackgroundResource(R.drawable.quiz_mc6_basic);
        }

        // 단계별 화면 테마
        if(stage.equals("1")||stage.equals("2")||stage.equals("3")||stage.equals("4")||stage.equals("5")){
            // Stages 1–5 get theme 1. The 6–10 and 11–15 branches below set theme 2 and 3 the same
            // way, changing spotlight, question background, back image, first progress light and
            // background colors together.
            themeType = "1";
            spotlightImg.setBackgroundResource(R.drawable.spotlight);
            questionLayout.setBackgroundResource(R.drawable.quiz_bg);
            backImg.setBackgroundResource(R.drawable.back_2);
            countImg[0].setBackgroundResource(R.drawable.round_light_s);
            introLayout.setBackgroundColor(Color.parseColor("#382427"));
            quizquizLayout.setBackgroundColor(Color.parseColor("#382427"));
            introSpotlight.setBackgroundResource(R.drawable.spotlight);
        }else if(stage.equals("6")||stage.equals("7")||stage.equals("8")||stage.equals("9")||stage.equals("10")){
            themeType = "2";
            spotlightImg.setBackgroundResource(R.drawable.spotlight2);
            questionLayout.setBackgroundResource(R.drawable.quiz_bg2);
            backImg.setBackgroundResource(R.drawable.back_3);
            countImg[0].setBackgroundResource(R.drawable.round_light_2_s);
            introLayout.setBackgroundColor(Color.parseColor("#342438"));
            quizquizLayout.setBackgroundColor(Color.parseColor("#342438"));
            introSpotlight.setBackgroundResource(R.drawable.spotlight2);
        }else if(stage.equals("11")||stage.equals("12")||stage.equals("13")||stage.equals("14")||stage.equals("15")){
            themeType = "3";
            spotlightImg.setBackgroundResource(R.drawable.spotlight3);
            questionLayout.setBackgroundResource(R.drawable.quiz_bg3);
            backImg.setBackgroundResource(R.drawable.back_4);
            countImg[0].setBackgroundResource(R.drawable.round_light_3_s);
            introLayout.setBackgroundColor(Color.parseColor("#29303B"));
            quizquizLayout.setBackgroundColor(Color.parseColor("#29303B"));
            introSpotlight.setBackgroundResource(R.drawable.spotlight3);
        }

        // The asset must hold unitN-type1, unitN-type1-hint and unitN-type2 for every unit 1 to
        // 14. Each key is read whatever the stage, and a JSONException from any of them skips
        // question setup entirely.
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
            String unit1Type1 = jsonObject.getString("unit1-type1");
            String unit1Type1Hint = jsonObject.getString("unit1-type1-hint");
            String unit1Type2 = jsonObject.getString("unit1-type2");

            String unit2Type1 = jsonObject.getString("unit2-type1");
            String unit2Type1Hint = jsonObject.getString("unit2-type1-hint");
            String unit2Type2 = jsonObject.getString("unit2-type2");

            String unit3Type1 = jsonObject.getString("unit3-type1");
            String unit3Type1Hint = jsonObject.getString("unit3-type1-hint");
            String unit3Type2 = jsonObject.getString("unit3-type2");

            String unit4Type1 = jsonObject.getString("unit4-type1");
            String unit4Type1Hint = jsonObject.getString("unit4-type1-hint");
            String unit4Type2 = jsonObject.getString("unit4-type2");

            String unit5Type1 = jsonObject.getString("unit5-type1");
            String unit5Type1Hint = jsonObject.getString("unit5-type1-hint");
            String unit5Type2 = jsonObject.getString("unit5-type2");

            String unit6Type1 = jsonObject.getString("unit6-type1");
            String unit6Type1Hint = jsonObject.getString("unit6-type1-hint");
            String unit6Type2 = jsonObject.getString("unit6-type2");

            String unit7Type1 = jsonObject.getString("unit7-type1");
            String unit7Type1Hint = jsonObject.getString("unit7-type1-hint");
            String unit7Type2 = jsonObject.getString("unit7-type2");

            String unit8Type1 = jsonObject.getString("unit8-type1");
            String unit8Type1Hint = jsonObject.getString("unit8-type1-hint");
            String unit8Type2 = jsonObject.getString("unit8-type2");

            String unit9Type1 = jsonObject.getString("unit9-type1");
            String unit9Type1Hint = jsonObject.getString("unit9-type1-hint");
            String unit9Type2 = jsonObject.getString("unit9-type2");

            String unit10Type1 = jsonObject.getString("unit10-type1");
            String unit10Type1Hint = jsonObject.getString("unit10-type1-hint");
            String unit10Type2 = jsonObject.getString("unit10-type2");

            String unit11Type1 = jsonObject.getString("unit11-type1");
            String unit11Type1Hint = jsonObject.getString("unit11-type1-hint");
            String unit11Type2 = jsonObject.getString("unit11-type2");

            String unit12Type1 = jsonObject.getString("unit12-type1");
            String unit12Type1Hint = jsonObject.getString("unit12-type1-hint");
            String unit12Type2 = jsonObject.getString("unit12-type2");

            String unit13Type1 = jsonObject.getString("unit13-type1");
            String unit13Type1Hint = jsonObject.getString("unit13-type1-hint");
            String unit13Type2 = jsonObject.getString("unit13-type2");

            String unit14Type1 = jsonObject.getString("unit14-type1");
            String unit14Type1Hint = jsonObject.getString("unit14-type1-hint");
            String unit14Type2 = jsonObject.getString("unit14-type2");

            // Stages 1 to 14 use their own unit; createQuestion fills both question lists and then
            // shows question 0.
            if(stage.equals("1")) { //1단계인 경우
                createQuestion(unit1Type1, unit1Type1Hint, unit1Type2);
            }else if(stage.equals("2")) {
                createQuestion(unit2Type1, unit2Type1Hint, unit2Type2);
            }else if(stage.equals("3")) {
                createQuestion(unit3Type1, unit3Type1Hint, unit3Type2);
            }else if(stage.equals("4")) {
                createQuestion(unit4Type1, unit4Type1Hint, unit4Type2);
            }else if(stage.equals("5")) {
                createQuestion(unit5Type1, unit5Type1Hint, unit5Type2);
            }else if(stage.equals("6")) {
                createQuestion(unit6Type1, unit6Type1Hint, unit6Type2);
            }else if(stage.equals("7")) {
                createQuestion(unit7Type1, unit7Type1Hint, unit7Type2);
            }else if(stage.equals("8")) {
                createQuestion(unit8Type1, unit8Type1Hint, unit8Type2);
            }else if(stage.equals("9")) {
                createQuestion(unit9Type1, unit9Type1Hint, unit9Type2);
            }else if(stage.equals("10")) {
                createQuestion(unit10Type1, unit10Type1Hint, unit10Type2);
            }else if(stage.equals("11")) {
                createQuestion(unit11Type1, unit11Type1Hint, unit11Type2);
            }else if(stage.equals("12")) {
                createQuestion(unit12Type1, unit12Type1Hint, unit12Type2);
            }else if(stage.equals("13")) {
                createQuestion(unit13Type1, unit13Type1Hint, unit13Type2);
            }else if(stage.equals("14")) {
                createQuestion(unit14Type1, unit14Type1Hint, unit14Type2);
            }else if(stage.equals("15")) {  // 서로 다른 두 단원을 무작위로 선택
                // Stage 15 mixes two different units drawn from 1 to 14. When a draw repeats an
                // earlier slot, stepping i back makes the loop redraw that slot, e.g. draws 5 and
                // 5 retry the second slot until it differs.
                int length = 2;
                int[] randomArray = new int[length];
                for(int i = 0;i < randomArray.length;i++) {
                    randomArray[i] = (int) ((Math.random() * 14)+1);
                    for(int j = 0;j < i;j++) {
                        if(randomArray[i]==randomArray[j]) {
                            i--;
                            break;
                        }
                    }
                }

                // Each chosen unit adds one spoken question and three choice groups, giving the
                // two spoken questions and six groups the quiz reads; setQuiz is called once both
                // units are added.
                for(int i = 0;i< randomArray.length;i++) {
                    if(randomArray[i] == 1) {
                        createQuestion_stage15(i, unit1Type1, unit1Type1Hint, unit1Type2);
                    }else if(randomArray[i] == 2) {
                        createQuestion_stage15(i, unit2Type1, unit2Type1Hint, unit2Type2);
                    }else if(randomArray[i] == 3) {
                        createQuestion_stage15(i, unit3Type1, unit3Type1Hint, unit3Type2);
                    }else if(randomArray[i] == 4) {
                        createQuestion_stage15(i, unit4Type1, unit4Type1Hint, unit4Type2);
                    }else if(randomArray[i] == 5) {
                        createQuestion_stage15(i, unit5Type1, unit5Type1Hint, unit5Type2);
                    }else if(randomArray[i] == 6) {
                        createQuestion_stage15(i, unit6Type1, unit6Type1Hint, unit6Type2);
                    }else if(randomArray[i] == 7) {
                        createQuestion_stage15(i, unit7Type1, unit7Type1Hint, unit7Type2);
                    }else if(randomArray[i] == 8) {
                        createQuestion_stage15(i, unit8Type1, unit8Type1Hint, unit8Type2);
                    }else if(randomArray[i] == 9) {
                        createQuestion_stage15(i, unit9Type1, unit9Type1Hint, unit9Type2);
                    }else if(randomArray[i] == 10) {
                        createQuestion_stage15(i, unit10Type1, unit10Type1Hint, unit10Type2);
                    }else if(randomArray[i] == 11) {
                        createQuestion_stage15(i, unit11Type1, unit11Type1Hint, unit11Type2);
                    }else if(randomArray[i] == 12) {
                        createQuestion_stage15(i, unit12Type1, unit12Type1Hint, unit12Type2);
                    }else if(randomArray[i] == 13) {
                        createQuestion_stage15(i, unit13Type1, unit13Type1Hint, unit13Type2);
                    }else if(randomArray[i] == 14) {
                        createQuestion_stage15(i, unit14Type1, unit14Type1Hint, unit14Type2);
                    }
                }

                setQuiz(quizCount);
            }

            Log.d(TAG, "createQuestionResult1 : " + type1_questionArr);
            Log.d(TAG, "createQuestionResult2 : " + type2Arr.size());

        } catch (JSONException e) {
        }

    }

    @Override
    protected void onDestroy() {
        // Frees the speech recognizer and cancels the main timer when the activity is destroyed,
        // so the timer stops ticking.
        super.onDestroy();

        if(speechRecognizer != null){
            speechRecognizer.destroy();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * Binds every view and sets click handling and typefaces; the typeface fields must already be
     * loaded when this runs.
     */
    private void init(){
        realTimeText = findViewById(R.id.quizquiz_question1_realtime_text);
        realTimeText.setTypeface(NanumSquareEB);
        alarmLayout = findViewById(R.id.quizquiz_alarm_layout);
        alarmImg = findViewById(R.id.quizquiz_alarm_img);
        quizquizLayout = findViewById(R.id.quizquiz_layout);
        introSpotlight = findViewById(R.id.quizquiz_intro_spotlight);
        introLayout = findViewById(R.id.quizquiz_intro_layout);
        introLayout.setVisibility(View.VISIBLE);
        introStageText = findViewById(R.id.quizquiz_intro_stage_text);
        introStageText.setTypeface(JalnanOTF);
        introCountText = findViewById(R.id.quizquiz_intro_time_count);
        introCountText.setTypeface(JalnanOTF);
        introGif = findViewById(R.id.quizquiz_intro_mc_gif);
        recordingLayout = findViewById(R.id.quizquiz_recording_layout);
        nextBtn = findViewById(R.id.quizquiz_nextbtn);
        nextBtn.setOnClickListener(this);
        resultImg = findViewById(R.id.quizquiz_result_img);
        spotlightImg = findViewById(R.id.quizquiz_spotlight_img);
        backImg = findViewById(R.id.quizquiz_back_img);
        questionLayout = findViewById(R.id.quizquiz_question_layout);
        backBtn = findViewById(R.id.quizquiz_finish_btn);
        backBtn.setOnClickListener(this);
        heartImg1 = findViewById(R.id.quizquiz_heart_img1);
        heartImg2 = findViewById(R.id.quizquiz_heart_img2);
        heartImg3 = findViewById(R.id.quizquiz_heart_img3);
        mcImg = findViewById(R.id.quizquiz_mc_img);
        micBtn = findViewById(R.id.quizquiz_mic_btn);
        micBtn.setOnClickListener(this);
        timerProgress = findViewById(R.id.quizquiz_timer_progress);
        countImg = new ImageView[8];
        countImg[0] = findViewById(R.id.quizquiz_count_img1);
        countImg[1] = findViewById(R.id.quizquiz_count_img2);
        countImg[2] = findViewById(R.id.quizquiz_count_img3);
        countImg[3] = findViewById(R.id.quizquiz_count_img4);
        countImg[4] = findViewById(R.id.quizquiz_count_img5);
        countImg[5] = findViewById(R.id.quizquiz_count_img6);
        countImg[6] = findViewById(R.id.quizquiz_count_img7);
        countImg[7] = findViewById(R.id.quizquiz_count_img8);

        buttonLayout = findViewById(R.id.quizquiz_button_layout); // 버튼 레이아웃
        colorButton = new Button[3];                    // 색상 버튼
        colorButton[0] = findViewById(R.id.quizquiz_red_btn);
        colorButton[0].setOnClickListener(this);
        colorButton[1] = findViewById(R.id.quizquiz_green_btn);
        colorButton[1].setOnClickListener(this);
        colorButton[2] = findViewById(R.id.quizquiz_blue_btn);
        colorButton[2].setOnClickListener(this);

        levelText = findViewById(R.id.quizquiz_level_text);
        levelText.setTypeface(JalnanOTF);
        qNumText = findViewById(R.id.quizquiz_question_qnum_text);// Q1 .
        qNumText.setTypeface(JalnanOTF);
        qTextview = findViewById(R.id.quizquiz_question_text);      // 문제 메시지
        qTextview.setTypeface(NanumSquareEB);

        quiz1Layout = findViewById(R.id.quizquiz_question1_layout);
        quiz1_qText = findViewById(R.id.quizquiz_question1_text);
        quiz1_qText.setTypeface(NanumSquareEB);
        quiz1_hintText = findViewById(R.id.quizquiz_question1_hint_text);
        quiz1_hintText.setTypeface(NanumSquareEB);


        quiz2Layout = findViewById(R.id.quizquiz_question2_layout);
        quiz2_qText = new TextView[2];
        quiz2_qText[0] = findViewById(R.id.quizquiz_question2_text1);
        quiz2_qText[0].setTypeface(NanumSquareEB);
        quiz2_qText[1] = findViewById(R.id.quizquiz_question2_text2);
        quiz2_qText[1].setTypeface(NanumSquareEB);
        quiz2_qImg = new ImageView[2];
        quiz2_qImg[0] = findViewById(R.id.quizquiz_question2_num1_img);
        quiz2_qImg[1] = findViewById(R.id.quizquiz_question2_num2_img);
        quiz2SpeakerBtn = findViewById(R.id.quizquiz_question2_speaker_btn);
        quiz2SpeakerBtn.setOnClickListener(this);

        quiz3Layout = findViewById(R.id.quizquiz_question3_layout);
        quiz3_qText = new TextView[3];
        quiz3_qText[0] = findViewById(R.id.quizquiz_question3_num1_text);
        quiz3_qText[0].setTypeface(NanumSquareEB);
        quiz3_qText[1] = findViewById(R.id.quizquiz_question3_num2_text);
        quiz3_qText[1].setTypeface(NanumSquareEB);
        quiz3_qText[2] = findViewById(R.id.quizquiz_question3_num3_text);
        quiz3_qText[2].setTypeface(NanumSquareEB);
        quiz3_qImg = new ImageView[3];
        quiz3_qImg[0] = findViewById(R.id.quizquiz_question3_num1_img);
        quiz3_qImg[1] = findViewById(R.id.quizquiz_question3_num2_img);
        quiz3_qImg[2] = findViewById(R.id.quizquiz_question3_num3_img);

        quiz4Layout = findViewById(R.id.quizquiz_question4_layout);
        quiz4_qImg = new ImageView[3];
        quiz4_qImg[0] = findViewById(R.id.quizquiz_question4_num1_img);
        quiz4_qImg[1] = findViewById(R.id.quizquiz_question4_num2_img);
        quiz4_qImg[2] = findViewById(R.id.quizquiz_question4_num3_img);
        quiz4_speaker = new Button[3];
        quiz4_speaker[0] = findViewById(R.id.quizquiz_question4_num1_btn);
        quiz4_speaker[0].setOnClickListener(this);
        quiz4_speaker[1] = findViewById(R.id.quizquiz_question4_num2_btn);
        quiz4_speaker[1].setOnClickListener(this);
        quiz4_speaker[2] = findViewById(R.id.quizquiz_question4_num3_btn);
        quiz4_speaker[2].setOnClickListener(this);

    }

    /**
     * Hardware back goes through the same exit confirmation as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
       backBtn.performClick();
    }

    /**
     * One click handler for every registered button, dispatching by view identity.
     */
    @Override
    public void onClick(View v) {


        // Next advances to the following question; the < 8 check keeps setQuiz within the eight
        // progress lights and question slots.
        if(v == nextBtn){
            quizCount++;

            if(quizCount < 8){
                setQuiz(quizCount);
            }
        }else if(v == backBtn){

            // Exit confirmation: the message is localized for the four known language codes, and
            // the button labels stay Korean unless another language matches.
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizQuizGame.this);
            if(language.equals("kr")){
                String msg = getResources().getString(R.string.finish_game_msg);
                builder.setMessage(msg);
            }else if(language.equals("en")){
                String msg = "Do you want to end the game?";
                builder.setMessage(msg);
            }else if(language.equals("ch")){
                String msg = "您要结束游戏吗？";
                builder.setMessage(msg);
            }else if(language.equals("sp")){
                String msg = "¿Desea terminar el juego?";
                builder.setMessage(msg);
            }

            String positiveBtn = "확인";
            String negativeBtn = "취소";

            if(language.equals("en")){
                positiveBtn = "Check";
                negativeBtn = "Cancle";
            }else if(language.equals("ch")){
                positiveBtn = "确认";
                negativeBtn = "取消";
            }else if(language.equals("sp")){
                positiveBtn = "comprobación";
                negativeBtn = "cancelación";
            }

            builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting isBack first makes the direct onFinish call skip its fail-screen
                    // branch. Clearing isRunning stops any further tick from lowering second.
                    isBack = true;

                    if(countDownTimer != null){
                        isRunning = false;
                        countDownTimer.onFinish();
                        countDownTimer = null;
                    }

                    if(sharedPreference.getEffectSound() && (backgroundMediaPlayer != null)){
                        backgroundMediaPlayer.pause();
                        backgroundMediaPlayer.release();
                        backgroundMediaPlayer = null;
                    }

                    Log.d(TAG, "getSetAlarmHandler ; " + String.valueOf(setAlarmHandler));

                    // Removes a pending restart posted by setAlarm, so the timer and timer sound
                    // are not started again after the activity finishes.
                    if(setAlarmHandler != null){
                        setAlarmHandler.removeCallbacks(timerRunnable);
                        setAlarmHandler.removeCallbacksAndMessages(null);
                    }
                    if(soundPool != null){
                        soundPool.stop(effect_sound);
                        soundPool = null;
                    }

                    finish();

                }
            });

            builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }else if(v == micBtn){

            // Background music is paused before recognition starts so it is not picked up by the
            // microphone.
            if (sharedPreference.getEffectSound()) {
                if (backgroundMediaPlayer != null && backgroundMediaPlayer.isPlaying()) {
                    backgroundMediaPlayer.pause();
                }
            }


            listen();
        }else if(v == colorButton[0] || v == colorButton[1] || v == colorButton[2]){
            // Only the first color press per question counts; setQuiz clears isAnswered for the
            // next question.
            if(isAnswered) return;
            isAnswered = true;
            int selectIndex = 0;
            boolean isCheck = false;
            // Two-choice listening questions: red selects slot 0 and blue slot 1. The correct text
            // is entry 1 of group 2 for question 1 and of group 3 for question 5; the matching
            // slot stays white while the other is greyed.
            if(quizCount == 1 || quizCount == 5) {
                if(v == colorButton[0]) { selectIndex = 0; }
                else if(v == colorButton[2]) { selectIndex = 1; }

                String answerStr = "";
                if(quizCount == 1) {
                    answerStr = type2Arr.get(2).get(1).get("text");
                    isCheck = quiz2_qText[selectIndex].getText().toString().equals(answerStr);

                    for(int i = 0; i < quiz2_qText.length; i++) {
                        if(quiz2_qText[i].getText().toString().equals(answerStr)) {
                            quiz2_qText[i].setTextColor(Color.parseColor("#ffffff"));
                        }else {
                            quiz2_qText[i].setTextColor(Color.parseColor("#878787"));
                            quiz2_qImg[i].setBackgroundResource(R.drawable.gray_small);
                        }
                    }
                }else if(quizCount == 5) {
                    answerStr = type2Arr.get(3).get(1).get("text");
                    isCheck = quiz2_qText[selectIndex].getText().toString().equals(answerStr);

                    for(int i = 0; i < quiz2_qText.length; i++) {
                        if(quiz2_qText[i].getText().toString().equals(answerStr)) {
                            quiz2_qText[i].setTextColor(Color.parseColor("#ffffff"));
                        }else {
                            quiz2_qText[i].setTextColor(Color.parseColor("#878787"));
                            quiz2_qImg[i].setBackgroundResource(R.drawable.gray_small);
                        }
                    }
                }

            }else if(quizCount == 2 || quizCount == 6) {
                // Three-choice word questions compare the chosen slot's text with entry 1 of group
                // 0 (question 2) or group 1 (question 6), then grey out every slot that does not
                // match.
                if(v == colorButton[0]) { selectIndex = 0; }
                else if(v == colorButton[1]) { selectIndex = 1;
                } else if(v == colorButton[2]) { selectIndex = 2; }

                String answerStr = "";
                if(quizCount == 2) {
                    qNumText.setText("Q3.");
                    answerStr = type2Arr.get(0).get(1).get("text");
                    isCheck = quiz3_qText[selectIndex].getText().toString().equals(answerStr);

                    for(int i = 0; i < quiz3_qText.length; i++) {
                        if(quiz3_qText[i].getText().toString().equals(answerStr)) {
                            quiz3_qText[i].setTextColor(Color.parseColor("#ffffff"));
                        }else {
                            quiz3_qText[i].setTextColor(Color.parseColor("#878787"));
                            quiz3_qImg[i].setBackgroundResource(R.drawable.gray_small);
                        }
                    }
                }else if(quizCount == 6) {
                    qNumText.setText("Q7.");
                    answerStr = type2Arr.get(1).get(1).get("text");
                    isCheck = quiz3_qText[selectIndex].getText().toString().equals(answerStr);

                    for(int i = 0; i < quiz3_qText.length; i++) {
                        if(quiz3_qText[i].getText().toString().equals(answerStr)) {
                            quiz3_qText[i].setTextColor(Color.parseColor("#ffffff"));
                        }else {
                            quiz3_qText[i].setTextColor(Color.parseColor("#878787"));
                            quiz3_qImg[i].setBackgroundResource(R.drawable.gray_small);
                        }
                    }
                }

            }else if(quizCount == 3 || quizCount == 7) {
                // Spoken-option questions compare tags, not text: the chosen speaker's tag must
                // equal the correct entry's index from group 4 (question 3) or group 5 (question
                // 7). Options whose tags differ get a grey marker.
                if(v == colorButton[0]) { selectIndex = 0; }
                else if(v == colorButton[1]) { selectIndex = 1; }
                else if(v == colorButton[2]) { selectIndex = 2; }

                String answerStr = "";
                if(quizCount == 3) {
                    answerStr = type2Arr.get(4).get(1).get("index");
                    isCheck = ((String) quiz4_speaker[selectIndex].getTag()).equals(answerStr);

                    for(int i = 0; i < quiz4_speaker.length; i++) {
                        if(!((String) quiz4_speaker[i].getTag()).equals(answerStr)) {
                            quiz4_qImg[i].setBackgroundResource(R.drawable.gray_small);
                        }
                    }


                }else if(quizCount == 7) {
                    answerStr = type2Arr.get(5).get(1).get("index");
                    isCheck = ((String) quiz4_speaker[selectIndex].getTag()).equals(answerStr);

                    for(int i = 0; i < quiz4_speaker.length; i++) {
                        if(!((String) quiz4_speaker[i].getTag()).equals(answerStr)) {
                            quiz4_qImg[i].setBackgroundResource(R.drawable.gray_small);
                        }
                    }
                }
            }
            checkAnswer(isCheck);

        }else if(v == quiz2SpeakerBtn){
            // Replays the prompt clip of the current two-choice question; for any other question
            // the index stays empty.
            String index = "";
            if(quizCount == 1){
                ArrayList<HashMap<String, String>> arr = type2Arr.get(2);
                index = arr.get(0).get("index");
            }else if(quizCount == 5){
                ArrayList<HashMap<String, String>> arr = type2Arr.get(3);
                index = arr.get(0).get("index");
            }

            isRunning = false;
            playSound(index);
        }else if(v == quiz4_speaker[0] || v == quiz4_speaker[1] || v == quiz4_speaker[2]){
            // Plays the option clip stored in the tapped speaker's tag; playSound keeps the timer
            // stopped until the clip ends.
            String index = "";

            if(v == quiz4_speaker[0]){
                index = (String)quiz4_speaker[0].getTag();
            }else if(v == quiz4_speaker[1]){
                index = (String)quiz4_speaker[1].getTag();
            }else if(v == quiz4_speaker[2]){
                index = (String)quiz4_speaker[2].getTag();
            }

            Log.d(TAG, "question4_index : " + index);

            isRunning = false;

            playSound(index);

        }

    }

    /**
     * Created on the first microphone press and reused for later presses; onDestroy destroys it.
     */
    SpeechRecognizer speechRecognizer;
    Intent recognizerIntent;

    /**
     * Starts one Korean (ko-KR) recognition pass with partial results on, delivering events to
     * recognitionListener. Two extra keys are passed by their raw string names.
     */
    private void listen() {
        if(speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(recognitionListener);
        }

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");

        recognizerIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
        recognizerIntent.putExtra("android.speech.extra.GET_AUDIO", true);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        speechRecognizer.startListening(recognizerIntent);
    }

    /**
     * Shows the recording indicator between the start and end of speech, reports errors with a
     * localized toast, streams partial text into realTimeText and grades final results.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override public void onReadyForSpeech(Bundle bundle) {

        }
        @Override public void onBeginningOfSpeech() {
            recordingLayout.setVisibility(View.VISIBLE);
        }
        @Override public void onRmsChanged(float rmsdB) {}
        @Override public void onBufferReceived(byte[] buffer) {}
        @Override public void onEndOfSpeech() { recordingLayout.setVisibility(View.GONE); }

        // Every error code only produces a log label and a retry toast; the question stays open
        // and the microphone button stays shown, so the player can try again.
        @Override public void onError(int error) {
            String message;
            switch (error){
                case SpeechRecognizer.ERROR_AUDIO:
                    message = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message = "Client_error";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message = "Permissions_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message = "Network_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    message = "Error_no_match";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    message = "error_recognizer_busy";
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    message = "Server_error";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message = "speech_timeout";
                    break;
                default:
                    message = "알수없음";
                    break;
            }

            if(language.equals("kr")){
                Toast.makeText(QuizQuizGame.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            }else if(language.equals("en")){
                Toast.makeText(QuizQuizGame.this, "Please, say it again.", Toast.LENGTH_SHORT).show();
            }else if(language.equals("ch")){
                Toast.makeText(QuizQuizGame.this, "请再说一遍！", Toast.LENGTH_SHORT).show();
            }else if(language.equals("sp")){
                Toast.makeText(QuizQuizGame.this, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
            }

            Log.d(TAG, "Speech_Error :" + message);

        }

        // Grading uses only the top recognition result, results[0].
        @Override public void onResults(Bundle bundle) {
            ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] results = new String[matches.size()];
            matches.toArray(results);

            boolean isCheck = false;
            // Spoken-answer questions pass when the top result contains the first hint as a
            // substring, e.g. a result of "A B C" with first hint "B" passes. The full sentence,
            // brackets included, then replaces the blanked version on screen.
            if(quizCount == 0 || quizCount == 4) {

                String originalStr = "";
                String hint = "";
                if(quizCount == 0) {
                    originalStr = (String)type1_questionArr.get(0).get("question");
                    ArrayList<String> hintArr = (ArrayList)type1_questionArr.get(0).get("hint");
                    hint = hintArr.get(0);
                }else if(quizCount == 4) {
                    originalStr = (String)type1_questionArr.get(1).get("question");
                    ArrayList<String> hintArr = (ArrayList)type1_questionArr.get(1).get("hint");
                    hint = hintArr.get(0);
                }

                isCheck = (results[0].contains(hint));

                Log.d(TAG, "originalStr : " + originalStr);

                quiz1_qText.setText(originalStr);

            }else if(quizCount == 1 || quizCount == 5) {
                // For the two-choice questions the top result must equal one of the two shown
                // option texts exactly, and a match with either one sets isCheck.
                isCheck = quiz2_qText[0].getText().toString().equals(results[0])
                        | quiz2_qText[1].getText().toString().equals(results[0]);

                if(quizCount == 1) {
                    String answerStr = "-" + type2Arr.get(2).get(1).get("text");
                    for(int i = 0; i < 2; i++) {
                        if(quiz2_qText[i].getText().toString().equals(answerStr)) {
                            quiz2_qText[i].setTextColor(Color.parseColor("#ffffff"));
                        }else {
                            quiz2_qText[i].setTextColor(Color.parseColor("#878787"));
                        }
                    }
                }
            }
            checkAnswer(isCheck);

        }

        // Shows the current best partial transcript live; setQuiz clears it for each question.
        @Override public void onPartialResults(Bundle bundle) {
            ArrayList<String> matches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] results = new String[matches.size()];
            matches.toArray(results);

            realTimeText.setText(results[0]);
        }

        @Override public void onEvent(int eventType, Bundle bundle) {
        }
    };

    /**
     * Shows feedback for one answer and decides what follows. It swaps the presenter image and
     * result stamp, counts a wrong answer and hides hearts, and plays the effect clip. 800 ms
     * later it reveals the next button, and then fails the round at three wrong answers or saves
     * progress and leaves after question 7.
     */
    private void checkAnswer(boolean isCheck) {

        // The effect clip from the previous answer is released first. The SoundPool is rebuilt
        // with a freshly loaded correct or wrong sample, whose id goes to effect_sound.
        if(effectMP != null) {
            effectMP.pause();
            effectMP.release();
            effectMP = null;
        }

        if(soundPool != null){
            soundPool.release();
        }
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);


        if(isCheck){
            effect_sound = soundPool.load(QuizQuizGame.this, R.raw.quizquiz_correct, 6);

            if(randomMC == 0){
                mcImg.setBackgroundResource(R.drawable.quiz_mc1_correct);
            }else if(randomMC ==1){
                mcImg.setBackgroundResource(R.drawable.quiz_mc2_correct);
            }else if(randomMC ==2){
                mcImg.setBackgroundResource(R.drawable.quiz_mc3_correct);
            }else if(randomMC ==3){
                mcImg.setBackgroundResource(R.drawable.quiz_mc4_correct);
            }else if(randomMC ==4){
                mcImg.setBackgroundResource(R.drawable.quiz_mc5_correct);
            }else if(randomMC ==5){
                mcImg.setBackgroundResource(R.drawable.quiz_mc6_correct);
            }

            resultImg.setBackgroundResource(R.drawable.img_correct);

        }else{
            effect_sound = soundPool.load(QuizQuizGame.this, R.raw.quizquiz_wrong, 6);

            if(randomMC == 0){
                mcImg.setBackgroundResource(R.drawable.quiz_mc1_wrong);
            }else if(randomMC ==1){
                mcImg.setBackgroundResource(R.drawable.quiz_mc2_wrong);
            }else if(randomMC ==2){
                mcImg.setBackgroundResource(R.drawable.quiz_mc3_wrong);
            }else if(randomMC ==3){
                mcImg.setBackgroundResource(R.drawable.quiz_mc4_wrong);
            }else if(randomMC ==4){
                mcImg.setBackgroundResource(R.drawable.quiz_mc5_wrong);
            }else if(randomMC ==5){
                mcImg.setBackgroundResource(R.drawable.quiz_mc6_wrong);
            }

            resultImg.setBackgroundResource(R.drawable.img_wrong);
            wrongCount++;

            // Hearts disappear cumulatively: one wrong answer hides heart 1, two hide hearts 1 and
            // 2, three hide all three.
            if(wrongCount == 1){
                heartImg1.setVisibility(View.GONE);
            }else if(wrongCount == 2){
                heartImg1.setVisibility(View.GONE);
                heartImg2.setVisibility(View.GONE);
            }else if(wrongCount == 3){
                heartImg1.setVisibility(View.GONE);
                heartImg2.setVisibility(View.GONE);
                heartImg3.setVisibility(View.GONE);
            }

        }

        // With effect sounds on, the effect clip plays through effectMP. When it ends, background
        // music resumes only if a question clip player exists and is not playing.
        if(sharedPreference.getEffectSound()){
            if(isCheck){
                effectMP =  MediaPlayer.create(QuizQuizGame.this, R.raw.quizquiz_correct);
            }else{
                effectMP =  MediaPlayer.create(QuizQuizGame.this, R.raw.quizquiz_wrong);
            }

            effectMP.start();
            effectMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if(QuizQuizGame.this.mediaPlayer != null && !QuizQuizGame.this.mediaPlayer.isPlaying()){
                        if(backgroundMediaPlayer != null){
                            backgroundMediaPlayer.start();
                        }
                    }
                }
            });
        }



        // The result stamp fades in over 500 ms.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);

        resultImg.setVisibility(View.VISIBLE);
        resultImg.setAnimation(animation);

        // After 800 ms the stamp fades out and the answer controls give way to the next button;
        // the end-of-round checks also run here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);

                resultImg.setAnimation(animation);
                resultImg.setVisibility(View.GONE);
                micBtn.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                nextBtn.setVisibility(View.VISIBLE);


                // A further one-second pause comes before audio is released, the timer cancelled
                // and nulled, and the fail screen opened.
                if(wrongCount == 3){        // 세 번 틀리면 실패

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(sharedPreference.getEffectSound()){
                                if (backgroundMediaPlayer != null) {
                                    backgroundMediaPlayer.pause();
                                    backgroundMediaPlayer.release();
                                    backgroundMediaPlayer = null;
                                }

                                if(soundPool != null){
                                    soundPool.pause(effect_sound);
                                    soundPool = null;
                                }

                            }

                            if(countDownTimer != null){
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }



                            Intent intent = new Intent(QuizQuizGame.this, QuizQuizFail.class);
                            startActivity(intent);
                            finish();
                        }
                    },1000);

                }else if(wrongCount < 3){
                    if(quizCount == 7) { // 마지막 문제까지 끝나면 성공

                        HashMap<String, HashMap<String, String>> gameMap = sharedPreference.getGameInfo();
                        HashMap<String, String> game1Map = gameMap.get("quizquiz");
                        // The stage's saved level becomes the next one, capped at "3": level "0"
                        // stores "1", "1" stores "2", and "2" or "3" stores "3". E.g. stage "3" at
                        // level "1" stores "2" under key "3" of the quizquiz map.
                        String levelStateStr = "";
                        if(level.equals("0")){
                            levelStateStr = "1";
                        }else if(level.equals("1")){
                            levelStateStr = "2";
                        }else if(level.equals("2")) {
                            levelStateStr = "3";
                        }else if (level.equals("3")){
                            levelStateStr = "3";
                        }

                        game1Map.put(stage, levelStateStr);
                        sharedPreference.setGameInfo(gameMap);

                        // The same round marks "<stage>_<level>" as cleared, e.g. stage "3" at
                        // level "1" sets "3_1" to "1" and saves the whole map.
                        String key = stage + "_" + level;
                        game2StateMap.put(key, "1");
                        sharedPreference.setGame2State(game2StateMap);

                        // Online only: the whole clear-flag map is sent as JSON with the user id
                        // through Game2StateAsyncTask, which reports back to game2StateHandler.
                        if(!sharedPreference.getOfflineMode()) {
                            Game2StateAsyncTask game1StateAsyncTask = new Game2StateAsyncTask(QuizQuizGame.this, game2StateHandler);
                            game1StateAsyncTask.execute(sharedPreference.getUser_id(), createJsonMap(game2StateMap).toString());
                        }

                        if(sharedPreference.getEffectSound()){
                            if(backgroundMediaPlayer != null){
                                backgroundMediaPlayer.pause();
                                backgroundMediaPlayer.release();
                                backgroundMediaPlayer = null;
                            }
                        }


                        // The clear screen opens only when none of stages "1" to "15" in the saved
                        // quizquiz map holds "0"; otherwise the success screen opens.
                        boolean isClear = true;

                        for(int i = 1; i <= 15; i++){
                            if(game1Map.get(String.valueOf(i)).equals("0")){
                                isClear = false;
                                break;
                            }
                        }

                        Intent intent;

                        if(isClear){
                            intent = new Intent(QuizQuizGame.this, QuizQuizClear.class);
                        }else{
                            intent = new Intent(QuizQuizGame.this, QuizQuizSuccess.class);
                        }

                        startActivity(intent);
                        finish();
                    }

                }
            }

        },800);

    }

    /**
     * Builds one unit's questions from its three JSON strings and then shows question 0. Questions
     * and hint lists are paired by position and shuffled together, and the first two become the
     * spoken questions. Every choice group is parsed into type2Arr and shuffled, so which group
     * lands at positions 0 to 5 changes each round.
     */
    public void createQuestion(String type1, String type1Hint, String type2){

        try {
            ArrayList<HashMap<String, Object>> questionArr = new ArrayList<>();
            ArrayList<String> questionStrArr = new ArrayList<>();
            ArrayList<ArrayList<String>> hintArr = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(type1);
            for(int i =0; i < jsonArray.length(); i++){
                String originalStr = jsonArray.getString(i);
                questionStrArr.add(originalStr);
            }


            // Hint list i belongs to question i, so the hint array needs at least as many entries
            // as the question array.
            JSONArray jsonArrayHint = new JSONArray(type1Hint);
            for(int i = 0; i < jsonArrayHint.length(); i++){
                JSONArray jsonArrayInner = jsonArrayHint.getJSONArray(i);
                ArrayList<String> hint = new ArrayList<>();
                for(int j = 0; j < jsonArrayInner.length(); j++){
                    hint.add(jsonArrayInner.getString(j));
                }
                hintArr.add(hint);
             }

            // 문제와 힌트 세팅
            for(int i =0; i < questionStrArr.size(); i++){
                // Pairing before shuffling keeps each question with its own hints while varying
                // which two are asked; the unit needs at least two questions.
                HashMap<String, Object> map = new HashMap<>();
                map.put("question", questionStrArr.get(i));
                map.put("hint", hintArr.get(i));
                questionArr.add(map);
            }

            // 셔플
            Collections.shuffle(questionArr);

            // type1로 넣기
            type1_questionArr.add(questionArr.get(0));
            type1_questionArr.add(questionArr.get(1));

            // Each group is an array of objects that must all carry "text" and "index"; a missing
            // key throws before the group is added.
            JSONArray type2Obj = new JSONArray(type2);

            for(int i = 0; i < type2Obj.length(); i++){
                JSONArray questionObj = type2Obj.getJSONArray(i);
                Log.d(TAG, "type2Obj : " + questionObj);

                ArrayList<HashMap<String, String>> strMap = new ArrayList<>();
                for(int j = 0; j < questionObj.length(); j++){
                    JSONObject obj = questionObj.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("text", obj.getString("text"));
                    map.put("index", obj.getString("index"));
                    strMap.add(map);
                }
                type2Arr.add(strMap);
            }

            Log.d(TAG, "type2Arr : " + type2Arr);

            // 셔플
            Collections.shuffle(type2Arr);

        } catch (JSONException e) {
            e.printStackTrace();
        }



        setQuiz(quizCount);
    }

    /**
     * Stage 15 variant that takes one spoken question and the first three choice groups from a
     * unit, without calling setQuiz. It appends to the shared lists and reshuffles all of
     * type2Arr, so calling it for two units mixes their six groups.
     */
    public void createQuestion_stage15(int count, String type1, String type1Hint, String type2){

        try {
            ArrayList<HashMap<String, Object>> questionArr = new ArrayList<>();
            ArrayList<String> questionStrArr = new ArrayList<>();
            ArrayList<ArrayList<String>> hintArr = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(type1);
            for(int i =0; i < jsonArray.length(); i++){
                String originalStr = jsonArray.getString(i);
                questionStrArr.add(originalStr);
            }


            JSONArray jsonArrayHint = new JSONArray(type1Hint);
            for(int i = 0; i < jsonArrayHint.length(); i++){
                JSONArray jsonArrayInner = jsonArrayHint.getJSONArray(i);
                ArrayList<String> hint = new ArrayList<>();
                for(int j = 0; j < jsonArrayInner.length(); j++){
                    hint.add(jsonArrayInner.getString(j));
                }
                hintArr.add(hint);
            }

            // 문제와 힌트 세팅
            for(int i =0; i < questionStrArr.size(); i++){
                HashMap<String, Object> map = new HashMap<>();
                map.put("question", questionStrArr.get(i));
                map.put("hint", hintArr.get(i));
                questionArr.add(map);
            }

            // 셔플
            Collections.shuffle(questionArr);

            // type1로 넣기
            type1_questionArr.add(questionArr.get(0));

            JSONArray type2Obj = new JSONArray(type2);

            Log.d(TAG, "type2Obj : " + type2Obj.length());

            // Only groups 0 to 2 are read, so each unit used here needs at least three choice
            // groups.
            for(int i = 0; i < 3; i++){
                JSONArray questionObj = type2Obj.getJSONArray(i);

                ArrayList<HashMap<String, String>> strMap = new ArrayList<>();
                for(int j = 0; j < questionObj.length(); j++){
                    JSONObject obj = questionObj.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("text", obj.getString("text"));
                    map.put("index", obj.getString("index"));
                    strMap.add(map);
                }
                type2Arr.add(strMap);
            }

            Log.d(TAG, "type2Arr : " + type2Arr);

            // 셔플
            Collections.shuffle(type2Arr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Prepares the screen for question quizCount: lights its progress marker, hides the next
     * button, resets isAnswered, and shows and fills the layout for that question kind. The
     * listening kinds also start their audio, which stops the timer until playback ends.
     */
    private void setQuiz(int quizCount){

        realTimeText.setText("");

        //퀴즈 카운트 넣기
        if(themeType.equals("1")){
            countImg[quizCount].setBackgroundResource(R.drawable.round_light_s);
        }else if(themeType.equals("2")){
            countImg[quizCount].setBackgroundResource(R.drawable.round_light_2_s);
        }else if(themeType.equals("3")){
            countImg[quizCount].setBackgroundResource(R.drawable.round_light_3_s);
        }

        nextBtn.setVisibility(View.GONE);
        isAnswered = false;

        // 문제 유형별 세팅
        if(quizCount == 0 || quizCount == 4) {  // 직접 발음
            // Question 0 uses spoken question 0 and question 4 uses spoken question 1, with the
            // microphone shown instead of color buttons.
            buttonLayout.setVisibility(View.GONE);
            micBtn.setVisibility(View.VISIBLE);
            quiz1Layout.setVisibility(View.VISIBLE);
            quiz2Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz4Layout.setVisibility(View.GONE);


            if(language.equals("kr")){
                qTextview.setText("보기를 사용하여, 다음 질문에 답하시오.");
            }else if(language.equals("en")){
                qTextview.setText("Answer the next question by using the example shown.");
            }else if(language.equals("ch")){
                qTextview.setText("请使用选项回答下列问题。");
            }else if(language.equals("sp")){
                qTextview.setText("Elija el ejemplo de respuesta correcta por la frase.");
            }

            String str ="";
            ArrayList<String> hintArr = null;
            if(quizCount == 0) {
                qNumText.setText("Q1.");
                str = (String)type1_questionArr.get(0).get("question");
                // Blanks the bracketed part from the first "[" to the first "]" inclusive, e.g. "I
                // [am] here" becomes "I [         ] here". The sentence must contain both brackets
                // in that order.
                String replaceSTr = str.substring(str.indexOf("["), str.indexOf("]") + 1);
                str = str.replace(replaceSTr, "[         ]");
                hintArr = (ArrayList)type1_questionArr.get(0).get("hint");

                Log.d(TAG, "replaceSTr : " + replaceSTr);


            }else if(quizCount == 4) {
                qNumText.setText("Q5.");
                str = (String)type1_questionArr.get(1).get("question");
                String replaceSTr = str.substring(str.indexOf("["), str.indexOf("]") + 1);
                str = str.replace(replaceSTr, "[         ]");

                hintArr = (ArrayList)type1_questionArr.get(1).get("hint");
            }
            quiz1_qText.setText(str);

            // Shows the first three hints as choices, e.g. (a,b,c). The first one is the answer
            // graded in onResults, so each hint list needs at least three entries.
            quiz1_hintText.setText("(" + hintArr.get(0) + "," + hintArr.get(1) + "," + hintArr.get(2) + ")");


        }else if(quizCount == 1 || quizCount == 5) {  // 들리는 단어 고르기
            // Two-choice listening: green is hidden, the markers reset to red and blue, both texts
            // reset to white, and the prompt clip plays.
            buttonLayout.setVisibility(View.VISIBLE);
            micBtn.setVisibility(View.GONE);
            colorButton[1].setVisibility(View.GONE);

            quiz2_qText[0].setTextColor(Color.parseColor("#ffffff"));
            quiz2_qText[1].setTextColor(Color.parseColor("#ffffff"));
            quiz2_qImg[0].setBackgroundResource(R.drawable.red_small);
            quiz2_qImg[1].setBackgroundResource(R.drawable.blue_small);

            quiz1Layout.setVisibility(View.GONE);
            quiz2Layout.setVisibility(View.VISIBLE);
            quiz3Layout.setVisibility(View.GONE);
            quiz4Layout.setVisibility(View.GONE);

            ArrayList<HashMap<String, String>> arr;
            if(quizCount == 1) {
                qNumText.setText("Q2.");
                arr = type2Arr.get(2);
                // The correct text (entry 1) goes into a random slot, and the other slot gets one
                // of entries 2 and 3, picked by shuffling. E.g. index 1 puts the answer in the
                // blue slot and a wrong option in the red one.
                int index = new Random().nextInt(2);  // 0~1

                ArrayList<HashMap<String, String>> shuffleArr = new ArrayList<>();
                shuffleArr.add(arr.get(2));
                shuffleArr.add(arr.get(3));
                Collections.shuffle(shuffleArr);
                quiz2_qText[index].setText(arr.get(1).get("text"));

                if(index == 0) {
                    quiz2_qText[1].setText(shuffleArr.get(0).get("text"));
                }else if(index == 1) {
                    quiz2_qText[0].setText(shuffleArr.get(0).get("text"));
                }

            }else {
                qNumText.setText("Q6.");
                arr = type2Arr.get(3);
                int index = new Random().nextInt(2);  // 0~1

                ArrayList<HashMap<String, String>> shuffleArr = new ArrayList<>();
                shuffleArr.add(arr.get(2));
                shuffleArr.add(arr.get(3));
                Collections.shuffle(shuffleArr);
                quiz2_qText[index].setText(arr.get(1).get("text"));

                if(index == 0) {
                    quiz2_qText[1].setText(shuffleArr.get(0).get("text"));
                }else if(index == 1) {
                    quiz2_qText[0].setText(shuffleArr.get(0).get("text"));
                }

            }

            // Entry 0's text is the instruction shown above the options, and its index names the
            // prompt clip.
            qTextview.setText(arr.get(0).get("text"));

            playSound(arr.get(0).get("index"));

        }else if(quizCount == 2 || quizCount == 6) {   // 알맞은 단어 고르기
            // Entries 1 to 3 are shuffled into the red, green and blue slots, and entry 0 supplies
            // the prompt text.
            buttonLayout.setVisibility(View.VISIBLE);
            micBtn.setVisibility(View.GONE);
            colorButton[1].setVisibility(View.VISIBLE);

            quiz1Layout.setVisibility(View.GONE);
            quiz2Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.VISIBLE);
            quiz4Layout.setVisibility(View.GONE);

            quiz3_qImg[0].setBackgroundResource(R.drawable.red_small);
            quiz3_qImg[1].setBackgroundResource(R.drawable.green_small);
            quiz3_qImg[2].setBackgroundResource(R.drawable.blue_small);

            quiz3_qText[0].setTextColor(Color.parseColor("#ffffff"));
            quiz3_qText[1].setTextColor(Color.parseColor("#ffffff"));
            quiz3_qText[2].setTextColor(Color.parseColor("#ffffff"));

            ArrayList<HashMap<String, String>> arr;
            if(quizCount == 2) {
                qNumText.setText("Q3.");
                arr = type2Arr.get(0);

                qTextview.setText(arr.get(0).get("text"));

                ArrayList<HashMap<String, String>> shuffleArr = new ArrayList<>();

                shuffleArr.add(arr.get(1));
                shuffleArr.add(arr.get(2));
                shuffleArr.add(arr.get(3));

                Collections.shuffle(shuffleArr);

                quiz3_qText[0].setText(shuffleArr.get(0).get("text"));
                quiz3_qText[1].setText(shuffleArr.get(1).get("text"));
                quiz3_qText[2].setText(shuffleArr.get(2).get("text"));

            }else if(quizCount == 6) {
                qNumText.setText("Q7.");
                arr = type2Arr.get(1);
                qTextview.setText(arr.get(0).get("text"));

                ArrayList<HashMap<String, String>> shuffleArr = new ArrayList<>();
                shuffleArr.add(arr.get(1));
                shuffleArr.add(arr.get(2));
                shuffleArr.add(arr.get(3));
                Collections.shuffle(shuffleArr);

                quiz3_qText[0].setText(shuffleArr.get(0).get("text"));
                quiz3_qText[1].setText(shuffleArr.get(1).get("text"));
                quiz3_qText[2].setText(shuffleArr.get(2).get("text"));

            }

        }else if(quizCount == 3 || quizCount == 7) {   // 들려주는 보기 중 고르기
            quizIndex = 0;
            buttonLayout.setVisibility(View.VISIBLE);
            micBtn.setVisibility(View.GONE);
            colorButton[1].setVisibility(View.VISIBLE);

            quiz4_qImg[0].setBackgroundResource(R.drawable.red_small);
            quiz4_qImg[1].setBackgroundResource(R.drawable.green_small);
            quiz4_qImg[2].setBackgroundResource(R.drawable.blue_small);

            quiz1Layout.setVisibility(View.GONE);
            quiz2Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz4Layout.setVisibility(View.VISIBLE);

            ArrayList<HashMap<String, String>> arr;
            if(quizCount == 3) {
                qNumText.setText("Q4.");
                arr = type2Arr.get(4);

                qTextview.setText(arr.get(0).get("text"));

                // 랜덤 셔플
                ArrayList<HashMap<String, String>> shuffleArr = new ArrayList<>();
                shuffleArr.add(arr.get(1));
                shuffleArr.add(arr.get(2));
                shuffleArr.add(arr.get(3));
                Collections.shuffle(shuffleArr);


                // Each speaker is tagged with its shuffled option's audio index. playSound2 then
                // plays the three clips in button order, starting at quizIndex 0.
                for(int i = 0; i < 3; i++){
                    String index = shuffleArr.get(i).get("index");
                    quiz4_speaker[i].setTag(index);
                }

                playSound2(shuffleArr);

            }else if(quizCount == 7) {
                qNumText.setText("Q8.");
                arr = type2Arr.get(5);

                qTextview.setText(arr.get(0).get("text"));

                // 랜덤 셔플
                ArrayList<HashMap<String, String>> shuffleArr = new ArrayList<>();
                shuffleArr.add(arr.get(1));
                shuffleArr.add(arr.get(2));
                shuffleArr.add(arr.get(3));
                Collections.shuffle(shuffleArr);

                for(int i = 0; i < 3; i++){
                    String index = shuffleArr.get(i).get("index");
                    quiz4_speaker[i].setTag(index);
                }

                playSound2(shuffleArr);

            }
        }
    }

    /**
     * Plays one clip from the unit audio folder. The timer is stopped and background music paused,
     * then the previous clip player is released and a new one prepared for filePath/<index>.mp3.
     * When the clip completes, counting resumes from the saved second and background music
     * restarts. A failure while preparing is only printed.
     */
    private void playSound(String index){
        isRunning = false;
        countDownTimer.cancel();

        if(sharedPreference.getEffectSound()){
            if(backgroundMediaPlayer != null && backgroundMediaPlayer.isPlaying()){
                backgroundMediaPlayer.pause();
            }
        }

        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()) mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);
            Uri audioUri = Uri.parse(filePath + "/" + index + ".mp3");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), audioUri);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isRunning = true;
                Log.d(TAG, "timerSecond3 : " + second);

                if(countDownTimer !=null){
                    countDownTimer.start();
                }

                if(backgroundMediaPlayer != null){
                    backgroundMediaPlayer.start();
                }

            }
        });
    }

    /**
     * Plays the option clips of arr one after another. The clip at quizIndex plays with its
     * speaker shown as selected; on completion that speaker is deselected and nextPlaySound moves
     * on. The timer stays stopped for the whole sequence.
     */
    private void playSound2(final ArrayList<HashMap<String, String>> arr ){

        isRunning = false;
        countDownTimer.cancel();

        if(sharedPreference.getEffectSound()){
            if(backgroundMediaPlayer != null && backgroundMediaPlayer.isPlaying()){
                backgroundMediaPlayer.pause();
            }
        }

        Log.d(TAG, "quizIndex : " + quizIndex);

        String index = arr.get(quizIndex).get("index");
        // quizIndex is read again in the completion listener to deselect the same button, so it
        // must not change while a clip plays.
        quiz4_speaker[quizIndex].setSelected(true);

        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()) mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);
            Uri audioUri = Uri.parse(filePath + "/" + index + ".mp3");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), audioUri);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                quiz4_speaker[quizIndex].setSelected(false);
                nextPlaySound(arr);
            }
        });

    }

    /**
     * Advances to the next option: with three options, clips 0, 1 and 2 play, and when quizIndex
     * reaches 3 the timer and background music resume.
     */
    private void nextPlaySound(ArrayList<HashMap<String, String>> arr){

        quizIndex++;
        if(quizIndex < arr.size()) {
            playSound2(arr);
        }else{
            isRunning = true;

            if(backgroundMediaPlayer != null) {
                backgroundMediaPlayer.start();
            }
            Log.d(TAG, "timerSecond4 : " + second);
            countDownTimer.start();

            if(backgroundMediaPlayer != null){
                backgroundMediaPlayer.start();
            }
        }


    }

    /**
     * Reads the whole quizquiz.json asset as UTF-8, sizing the buffer with available() and reading
     * once; returns null if opening or reading fails.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("quizquiz.json");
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

    /**
     * Converts a string map to a JSONObject by serializing it with Gson and parsing the result;
     * returns null if parsing fails.
     */
    private JSONObject createJsonMap(HashMap<String, String> map){
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Ten-second warning, called from the tick that brings second to 10. It pauses background
     * music, switches the progress drawable and shakes the alarm image, and stops the timer 300 ms
     * later. 2.5 s after the call it restarts the timer, hides the alarm and plays the timer
     * sound. second does not change while the timer is stopped.
     */
    private void setAlarm(){

        if(sharedPreference.getEffectSound()){
            if(backgroundMediaPlayer != null){
                backgroundMediaPlayer.pause();
            }
        }

        Resources res = getResources();
        Drawable progressDrawable = res.getDrawable(R.drawable.custom_progressbar9);
        timerProgress.setProgressDrawable(progressDrawable);
        alarmLayout.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(QuizQuizGame.this, R.anim.shake_anim);
        alarmImg.startAnimation(animation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRunning = false;
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }

            }
        },300);

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                isRunning = true;
                if(countDownTimer != null){
                    countDownTimer.start();
                }

                alarmLayout.setVisibility(View.GONE);

                if(sharedPreference.getEffectSound()){
                    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                    effect_sound = soundPool.load(QuizQuizGame.this, R.raw.quizquiz_timer, 1);

                    // The timer sound plays only after SoundPool reports the sample loaded, with a
                    // loop value of 2 so it repeats after the first play.
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId,
                        int status) {
                            soundPool.play(effect_sound, (float)0.99, (float)0.99, 1, 2, (float)0.99);
                        }
                    });

                }
                if(sharedPreference.getEffectSound() && backgroundMediaPlayer != null){
                    backgroundMediaPlayer.start();
                }
            }
        };

        // A new handler is stored on each call so the exit confirmation can remove this pending
        // restart.
        setAlarmHandler = new Handler();
        setAlarmHandler.postDelayed(timerRunnable, 2500);

    }

}
