/*
 * Runs a timed speech-reading game in which captioned drops fall down the screen and the player
 * clears each one by saying its text aloud. onCreate loads the stage's sentences from the
 * game1.json asset, themes the screen by stage and starts a three-second countdown. When the
 * countdown ends, setAllRains places one drop per sentence and hands each index to rainHandler2,
 * which starts the falls twelve seconds apart. Speech results arrive in recognitionListener, which
 * scores each reply against the falling drops and the bonus phrase. Fall ends, matches and misses
 * all meet in the shared fields endedRainCount, incorrectCount and isCorrect, which pick the
 * success or the fail dialog; the handlers given to both dialogs finish the activity.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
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

/**
 * The activity is itself the click listener for the record, pause and finish buttons; init
 * registers it, and onClick tells the three apart by view identity.
 */
public class RainDropGame extends Activity implements View.OnClickListener
{
    private String TAG = "BalloonGame";
    private boolean isRunning = true;
    /**
     * Countdown value shown before play. Each countdown tick lowers it by one, starting from 3.
     */
    private int second = 3;
    private Typeface JalnanOTF,NanumSquareEB;

    private RelativeLayout countDownPage;
    private TextView countDownText,countDownMsgText;
    private CountDownTimer countDownTimer;
    /**
     * Both come from the launching Intent's extras. stage picks the theme and the sentence unit,
     * and together they form the progress key stage_level, for example "4_1".
     */
    private String stage,level;
    private TextView resultText;

    private ImageView planetImg;
    private ImageView background,moonImg,sunImg,cloudImg,frontImg;
    private RelativeLayout rainLayout;
    /**
     * These are ten-slot arrays that share one index per drop: rainImgLayout[i], rainImg[i],
     * rainText[i] and boomImg[i] belong to the same drop. The sentence count used to index them
     * must therefore not exceed ten.
     */
    private ImageView[]rainImg;
    private RelativeLayout[]rainImgLayout;
    /**
     * Measured width of a drop layout. The pre-draw listener that setAllRains registers refreshes
     * it before each frame.
     */
    int rainWidth = 0;
    private int prevBalloonIndex = 0;

    /**
     * Random horizontal start for the drop being placed, drawn from 0 up to but not including the
     * display width.
     */
    private float rainX = 0;

    private ImageView[]boomImg;
    private TextView[]rainText;

    private Button recordBtn,pauseBtn,finishBtn;
    private LinearLayout scoreLayout;
    private ImageView heartImg1,heartImg2,heartImg3;
    private TextView scoreText1,scoreText2;

    /**
     * True from startListening until the end of speech or a result arrives. setRain checks it so a
     * new drop does not start a second listen while one is running.
     */
    private boolean isListening = false;

    /**
     * Created on first use by rainHandler2 to post the delayed drop starts. onDestroy uses it to
     * remove the starts that are still waiting.
     */
    private Handler delayHandler;

    /**
     * Running start offset for delayed drops. Each drop after index 0 adds 12000 ms, so drops 1, 2
     * and 3 start 12 s, 24 s and 36 s after the countdown ends.
     */
    int delayMillis = 0;

    private int displayWidth = 0;
    private int displayHeight = 0;

    /**
     * Index of the drop most recently matched by speech. The fade listener reads this field when
     * the fade ends, 500 ms later, to hide that drop.
     */
    private int correctRain = 0;

    /**
     * Number of drops cleared by speech, shown in scoreText2.
     */
    private int score = 0;
    /**
     * Counts drops that ended without a match. Counts 1 to 3 hide the three hearts in turn, and a
     * count of 4 also hides the bonus heart.
     */
    private int incorrectCount = 0;


    Intent recognizerIntent;
    SpeechRecognizer speechRecognizer;
    /**
     * Shared generator behind rainHandler2's choices of animation and interpolator.
     */
    private static Random random = new Random();

    /**
     * Text of the fourth sentence after shuffling, shown in bonusText as the bonus phrase.
     */
    private String bonusStr = "";

    private DatabaseHelper2 databaseHelper2;
    /**
     * Only parse_sentences_15 fills this list, and it only appends, so the list must be created
     * before that method runs.
     */
    private ArrayList<HashMap<String, String>> totalArray;
    /**
     * Sentences for the current game; each is a map with at least a "text" key. Its size is the
     * number of drops and the value endedRainCount must reach for the stage to be won.
     */
    private ArrayList<HashMap<String, String>> sentencesArray;
    /**
     * Plays one short cue at a time. The old player is released before each new cue is created.
     */
    private MediaPlayer effectPlayer;
    /**
     * Loops the theme music. It is created only when effect sound is on, and listen pauses it
     * while the recognizer is running.
     */
    private MediaPlayer backgroundPlayer;

    /**
     * Stays false except between a match and the fall end that the match triggers. The fall-end
     * handlers read it to tell a cleared drop from a missed one.
     */
    private boolean isCorrect;
    /**
     * Starts at 1 and is raised each time a delayed drop starts. Once all drops have started it
     * equals the sentence count; for example, 8 sentences give 1 + 7 = 8.
     */
    private int rainCount = 1;
    /**
     * This counts the drops whose fall has ended, either by falling off or by a match.
     */
    private int endedRainCount = 0;

    //bonus
    private ImageView bonusHeart;
    private GifImageView bonusGifImg;
    private RelativeLayout bonusLayout;
    private TextView bonusText;
    private Animation bonumsAnim;
    /**
     * True only while the bonus animation plays. onResults scores the reply against the bonus
     * phrase only within that window.
     */
    private boolean isBonus = false;

    /**
     * Progress flags keyed stage_level with values "0" or "1". They are loaded from
     * SharedPreference in onCreate, saved back when a stage is cleared by speech, and sent to the
     * server then unless offline mode is on.
     */
    private HashMap<String,String>game3StateMap;

    private SharedPreference sharedPreference;
    /**
     * Language code (kr, en, ch, sp, vn, ru or id) that picks the text of the retry toast and of
     * the finish dialog.
     */
    private String langauge;

    /**
     * Show and hide animations for the finish button, played by the pause toggle.
     */
    private Animation fab_open,fab_close;

    /**
     * Binds every view of the rain_drop_game layout, sets the fonts and registers the three button
     * listeners. It must run after setContentView, and after onCreate has loaded both typefaces,
     * because it applies them here. The ten drop layouts start hidden and tagged "false"; a match
     * later tags its layout "true".
     */
    private void init(){
        planetImg = (ImageView)findViewById(R.id.rain_drop_game_planet_img);
        planetImg.setVisibility(View.GONE);


        resultText = (TextView)findViewById(R.id.rain_drop_game_result_text);
        resultText.setTypeface(NanumSquareEB);

        bonusLayout = (RelativeLayout)findViewById(R.id.rain_drop_game_bonus_layout);
        bonusText = (TextView)findViewById(R.id.rain_drop_game_bonus_text);
        bonusText.setTypeface(NanumSquareEB);
        bonusGifImg = (GifImageView)findViewById(R.id.rain_drop_game_bonus_gif);

        background = (ImageView)findViewById(R.id.rain_drop_game_background);
        moonImg = (ImageView)findViewById(R.id.rain_drop_game_moon_img);
        frontImg = (ImageView)findViewById(R.id.rain_drop_game_front_img);

        recordBtn = (Button)findViewById(R.id.rain_drop_game_record_btn);
        recordBtn.setOnClickListener(this);

        countDownPage = (RelativeLayout)findViewById(R.id.rain_drop_game_count_page);
        countDownText = (TextView)findViewById(R.id.rain_drop_game_count_page_text1);
        countDownText.setTypeface(JalnanOTF);

        countDownMsgText = (TextView)findViewById(R.id.rain_drop_game_count_page_text2);
        countDownMsgText.setTypeface(NanumSquareEB);

        pauseBtn = (Button)findViewById(R.id.rain_drop_game_pause_btn);
        pauseBtn.setOnClickListener(this);

        finishBtn = (Button)findViewById(R.id.rain_drop_game_finish_btn);
        finishBtn.setOnClickListener(this);


        heartImg1 = (ImageView)findViewById(R.id.rain_drop_game_heart_img1);
        heartImg2 = (ImageView)findViewById(R.id.rain_drop_game_heart_img2);
        heartImg3 = (ImageView)findViewById(R.id.rain_drop_game_heart_img3);

        bonusHeart = (ImageView)findViewById(R.id.rain_drop_game_heart_bonus);

        scoreLayout = (LinearLayout)findViewById(R.id.rain_drop_game_score_layout);
        scoreText1 = (TextView)findViewById(R.id.rain_drop_game_score_text1);
        scoreText1.setTypeface(NanumSquareEB);

        scoreText2 = (TextView)findViewById(R.id.rain_drop_game_score_text2);
        scoreText2.setTypeface(JalnanOTF);

        sunImg = (ImageView)findViewById(R.id.rain_drop_game_sun_img);
        cloudImg = (ImageView)findViewById(R.id.rain_drop_game_cloud_img);

        rainLayout = (RelativeLayout)findViewById(R.id.rain_drop_game_rain_drop_layout);

        rainImg = new ImageView[10];
        rainImg[0] = (ImageView)findViewById(R.id.rain_drop_game_img1);
        rainImg[1] = (ImageView)findViewById(R.id.rain_drop_game_img2);
        rainImg[2] = (ImageView)findViewById(R.id.rain_drop_game_img3);
        rainImg[3] = (ImageView)findViewById(R.id.rain_drop_game_img4);
        rainImg[4] = (ImageView)findViewById(R.id.rain_drop_game_img5);
        rainImg[5] = (ImageView)findViewById(R.id.rain_drop_game_img6);
        rainImg[6] = (ImageView)findViewById(R.id.rain_drop_game_img7);
        rainImg[7] = (ImageView)findViewById(R.id.rain_drop_game_img8);
        rainImg[8] = (ImageView)findViewById(R.id.rain_drop_game_img9);
        rainImg[9] = (ImageView)findViewById(R.id.rain_drop_game_img10);


        // Each drop layout stays hidden until rainHandler2 makes it visible as its fall begins, so
        // drops waiting for their delayed start are not drawn.
        rainImgLayout = new RelativeLayout[10];

        rainImgLayout[0] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout1);
        rainImgLayout[0].setVisibility(View.GONE);
        rainImgLayout[0].setTag("false");

        rainImgLayout[1] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout2);
        rainImgLayout[1].setVisibility(View.GONE);
        rainImgLayout[1].setTag("false");

        rainImgLayout[2] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout3);
        rainImgLayout[2].setVisibility(View.GONE);
        rainImgLayout[2].setTag("false");

        rainImgLayout[3] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout4);
        rainImgLayout[3].setVisibility(View.GONE);
        rainImgLayout[3].setTag("false");

        rainImgLayout[4] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout5);
        rainImgLayout[4].setVisibility(View.GONE);
        rainImgLayout[4].setTag("false");


        rainImgLayout[5] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout6);
        rainImgLayout[5].setVisibility(View.GONE);
        rainImgLayout[5].setTag("false");

        rainImgLayout[6] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout7);
        rainImgLayout[6].setVisibility(View.GONE);
        rainImgLayout[6].setTag("false");

        rainImgLayout[7] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout8);
        rainImgLayout[7].setVisibility(View.GONE);
        rainImgLayout[7].setTag("false");

        rainImgLayout[8] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout9);
        rainImgLayout[8].setVisibility(View.GONE);
        rainImgLayout[8].setTag("false");

        rainImgLayout[9] = (RelativeLayout)findViewById(R.id.rain_drop_img_layout10);
        rainImgLayout[9].setVisibility(View.GONE);
        rainImgLayout[9].setTag("false");

        boomImg = new ImageView[10];
        boomImg[0] = (ImageView)findViewById(R.id.rain_drop_game_boom1);
        boomImg[1] = (ImageView)findViewById(R.id.rain_drop_game_boom2);
        boomImg[2] = (ImageView)findViewById(R.id.rain_drop_game_boom3);
        boomImg[3] = (ImageView)findViewById(R.id.rain_drop_game_boom4);
        boomImg[4] = (ImageView)findViewById(R.id.rain_drop_game_boom5);
        boomImg[5] = (ImageView)findViewById(R.id.rain_drop_game_boom6);
        boomImg[6] = (ImageView)findViewById(R.id.rain_drop_game_boom7);
        boomImg[7] = (ImageView)findViewById(R.id.rain_drop_game_boom8);
        boomImg[8] = (ImageView)findViewById(R.id.rain_drop_game_boom9);
        boomImg[9] = (ImageView)findViewById(R.id.rain_drop_game_boom10);

        rainText = new TextView[10];
        rainText[0] = (TextView)findViewById(R.id.rain_drop_game_text1);
        rainText[1] = (TextView)findViewById(R.id.rain_drop_game_text2);
        rainText[2] = (TextView)findViewById(R.id.rain_drop_game_text3);
        rainText[3] = (TextView)findViewById(R.id.rain_drop_game_text4);
        rainText[4] = (TextView)findViewById(R.id.rain_drop_game_text5);
        rainText[5] = (TextView)findViewById(R.id.rain_drop_game_text6);
        rainText[6] = (TextView)findViewById(R.id.rain_drop_game_text7);
        rainText[7] = (TextView)findViewById(R.id.rain_drop_game_text8);
        rainText[8] = (TextView)findViewById(R.id.rain_drop_game_text9);
        rainText[9] = (TextView)findViewById(R.id.rain_drop_game_text10);

    }


    // HashMap을 JSONObject로 변환하기

    private JSONObject createJsonMap(HashMap<String,String> map){
        // Gson writes the map out as JSON text, for example {"4_1":"1"}, and JSONObject parses
        // that text back into an object. If parsing throws JSONException, the trace is printed and
        // null is returned.
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try{
            String json = gson.toJson(map);
            jsonObject = new JSONObject(json);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;

    }



    // game1의 서버로부터의 state정보 받기
    private Handler game1StateHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // Game3StateAsyncTask passes its reply here as a String in msg.obj. The reply is only
          // logged, and nothing in the game waits for it.
          String responseStr = (String)msg.obj;
          Log.d(TAG,"game1StateHandler : "+responseStr);
      }
    };



    /**
     * Loop index of setAllRains, kept as a field. Each message copies the field's value at send
     * time, so later changes do not affect queued drops.
     */
    private int rainIdex;
    /**
     * Holds one delayed start per sentence and is sized in setAllRains. Slot 0 is never filled
     * because drop 0 starts at once. onDestroy removes the stored runnables from delayHandler.
     */
    private Runnable []mRunnable;

    /**
     * Starts the fall of the drop whose index arrives in msg.obj. setAllRains sends the indices in
     * order, so delayMillis grows in the same order. random.nextInt(2) picks each drop's motion: 0
     * gives a straight fall and 1 gives the shake_anim4 resource.
     */
    private Handler rainHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int getIndex = (Integer) msg.obj;
            Log.d(TAG,"getIndex : "+getIndex);
            // Fall time is 20000 to 25000 ms. Math.random() is below 1, so the product stays under
            // 5001 and the int cast gives at most 25000. The value is applied only to the straight
            // fall.
            double durationRandom = (Math.random() * 5001) + 20000;
            int durationRandom2 = (int)durationRandom;

            int animNum = random.nextInt(2);
            Log.d(TAG,"animNum : "+animNum);



            // The straight fall is a TranslateAnimation from the layout's own position down by the
            // screen height plus 200 pixels, which carries it past the bottom edge; a 1920-pixel
            // screen gives a 2120-pixel drop. setFillAfter keeps the drop at its end point.
            if (animNum == 0){
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;

                final Animation rainSlideDown = new TranslateAnimation(0, 0, 0, height+200);
                rainSlideDown.setDuration(durationRandom2);
                rainSlideDown.setInterpolator(new LinearInterpolator());
                rainSlideDown.setFillAfter(true);

                // nextInt(3) yields 0, 1 or 2, choosing linear, accelerating or decelerating
                // motion. The choice replaces the linear interpolator set just above.
                int interpolatorType = random.nextInt(3);
                rainSlideDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String balloonResult = (String)rainImgLayout[getIndex].getTag();
                        Log.d(TAG,"balloonCount2 : "+rainCount+" , "+sentencesArray.size());
                        endedRainCount++;
                        // The end of the last drop still falling counts as clearing the stage. A
                        // last drop ended by a match is handled by the match itself.
                        if (endedRainCount == sentencesArray.size() && !isCorrect){

                            // Progress is a read-modify-write of the whole game-info map: read it,
                            // change the entry for this stage, then store the whole map back.
                            HashMap<String,HashMap<String,String >> game3HashMap = sharedPreference.getGameInfo();
                            // getGameInfo must contain a "rainDrop" entry, because put is called
                            // on it without a check.
                            HashMap<String,String> game3Map = game3HashMap.get("rainDrop");
                            //SharedPreference에 현재 스테이지 스코어 저장하기
                            String level2 = "";
                            // The level is mapped to a stored rank: "0" becomes "1", "1" becomes
                            // "2", and "2" or "3" becomes "3". Any other level stores an empty
                            // string. For example, stage "4" at level "1" writes "2" under "4" in
                            // the rainDrop map.
                            if (level.equals("0")){
                                level2 = "1";
                            }
                            else if (level.equals("1")){
                                level2 = "2";
                            }
                            else if (level.equals("2") || level.equals("3")){
                                level2 = "3";
                            }
                            game3Map.put(stage,level2);
                            sharedPreference.setGameInfo(game3HashMap);


                            //레벨 업 될때 (state 정보 업데이트 하기)
                            String key = stage+"_"+level;
                            // Marks key stage_level, for example "4_1", as "1" in the in-memory
                            // map. put adds the key if the seeded map lacks it, as with a level of
                            // "0".
                            game3StateMap.put(key,"1");
                            Log.d(TAG,"game3StateMap : "+game3StateMap);

                            // The success dialog receives continueHandler, which finishes the
                            // activity. Touching outside the dialog does not close it.
                            RainDropSuccess rainDropSuccess = new RainDropSuccess(RainDropGame.this,RainDropGame.this,continueHandler);
                            rainDropSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rainDropSuccess.setCanceledOnTouchOutside(false);
                            rainDropSuccess.show();
                        }
                        else {
                            // A drop cleared by speech arrives here with isCorrect set, so it
                            // costs no heart.
                            if (isCorrect == true){

                            }
                            else {
                                // Each unmatched drop costs one heart. Each branch hides every
                                // heart up to its count. If the bonus heart is visible, the third
                                // miss is survived and the fourth ends the game; if not, the third
                                // miss ends it.
                                incorrectCount +=1;
                                if (incorrectCount == 1){
                                    heartImg1.setVisibility(View.GONE);
                                }
                                else if (incorrectCount == 2){
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                }

                                else if (incorrectCount == 3){
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);
                                    if (bonusHeart.getVisibility() == View.GONE){

                                        // The fail dialog receives reStartHandler.
                                        // setCancelable(false) keeps the back key and outside
                                        // touches from closing it.
                                        RainDropFail rainDropFail = new RainDropFail(RainDropGame.this,RainDropGame.this,reStartHandler);
                                        Window window = rainDropFail.getWindow();
                                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        rainDropFail.setCancelable(false);
                                        rainDropFail.show();
                                    }
                                }
                                else if(incorrectCount == 4){
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);
                                    bonusHeart.setVisibility(View.GONE);
                                    RainDropFail rainDropFail = new RainDropFail(RainDropGame.this,RainDropGame.this,reStartHandler);
                                    Window window = rainDropFail.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    rainDropFail.setCancelable(false);
                                    rainDropFail.show();
                                }
                            }
                            // Reset after every fall end except the last, so a match shields only
                            // the one fall end it triggered.
                            isCorrect = false;
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (interpolatorType == 0)
                {
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    rainSlideDown.setInterpolator(linearInterpolator);

                }
                else if (interpolatorType == 1)
                {
                    AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
                    rainSlideDown.setInterpolator(accelerateInterpolator);

                }
                else if (interpolatorType == 2){

                    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
                    rainSlideDown.setInterpolator(decelerateInterpolator);

                }
                else if (interpolatorType == 3)
                {
                    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                    rainSlideDown.setInterpolator(accelerateDecelerateInterpolator);

                }

                // Drop 0 starts now, and every later drop is posted delayMillis ahead, an offset
                // that grows by 12000 ms per drop. With ten sentences the last drop starts 108 s
                // after the countdown and, falling straight, ends 128 to 133 s in.
                if (getIndex > 0){

                    delayMillis = delayMillis+12000;

                    Log.d(TAG,"delaySecond : "+delayMillis);
                    mRunnable[getIndex] = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG,"runnableIndex : "+getIndex);
                            rainImgLayout[getIndex].setVisibility(View.VISIBLE);
                            rainImgLayout[getIndex].startAnimation(rainSlideDown);
                            // Counts drops as they start. Drop 0 is already covered by the
                            // starting value of 1.
                            rainCount++;
                            Log.d(TAG,"balloonCount_test : "+rainCount);
                        }
                    };
                    // The handler is created on the main thread, so the posted starts run there
                    // too.
                    if (delayHandler == null) delayHandler = new Handler();

                    delayHandler.postDelayed(mRunnable[getIndex],delayMillis);
                }
                else {

                    rainImgLayout[getIndex].setVisibility(View.VISIBLE);
                    rainImgLayout[getIndex].startAnimation(rainSlideDown);
                }


            }
            else if (animNum == 1){
                // In the shake branch the motion and duration come from the shake_anim4 resource,
                // so the 20 to 25 s duration computed above does not apply.
                final Animation rainTwist = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake_anim4);
                rainTwist.setFillAfter(true);
                int interpolatorType = random.nextInt(3);
                rainTwist.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This handler follows the same rules as the straight-fall handler: count
                        // the end, then either win on the last drop or charge a miss.
                        endedRainCount++;
                        if (endedRainCount == sentencesArray.size() && !isCorrect){

                            HashMap<String,HashMap<String,String >> game3HashMap = sharedPreference.getGameInfo();
                            HashMap<String,String> game3Map = game3HashMap.get("rainDrop");
                            //SharedPreference에 현재 스테이지 스코어 저장하기
                            String level2 = "";
                            if (level.equals("0")){
                                level2 = "1";
                            }
                            else if (level.equals("1")){
                                level2 = "2";
                            }
                            else if (level.equals("2") || level.equals("3")){
                                level2 = "3";
                            }
                            game3Map.put(stage,level2);
                            sharedPreference.setGameInfo(game3HashMap);


                            //레벨 업 될때 (state 정보 업데이트 하기)
                            String key = stage+"_"+level;
                            game3StateMap.put(key,"1");
                            Log.d(TAG,"game3StateMap : "+game3StateMap);

                            RainDropSuccess rainDropSuccess = new RainDropSuccess(RainDropGame.this,RainDropGame.this,continueHandler);
                            rainDropSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            rainDropSuccess.setCanceledOnTouchOutside(false);
                            rainDropSuccess.show();
                        }
                        else {
                            if (isCorrect == true){

                            }
                            else {
                                incorrectCount +=1;

                                if (incorrectCount == 1){
                                    heartImg1.setVisibility(View.GONE);
                                }
                                else if (incorrectCount == 2){
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                }

                                else if (incorrectCount == 3){
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);
                                    if (bonusHeart.getVisibility() == View.GONE){
                                        RainDropFail rainDropFail = new RainDropFail(RainDropGame.this,RainDropGame.this,reStartHandler);
                                        Window window = rainDropFail.getWindow();
                                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        rainDropFail.setCancelable(false);
                                        rainDropFail.show();
                                    }
                                }
                                else if(incorrectCount == 4){
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);
                                    bonusHeart.setVisibility(View.GONE);
                                    RainDropFail rainDropFail = new RainDropFail(RainDropGame.this,RainDropGame.this,reStartHandler);
                                    Window window = rainDropFail.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    rainDropFail.setCancelable(false);
                                    rainDropFail.show();
                                }
                            }
                            isCorrect = false;
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (interpolatorType == 0)
                {
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    rainTwist.setInterpolator(linearInterpolator);

                }
                else if (interpolatorType == 1)
                {
                    AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
                    rainTwist.setInterpolator(accelerateInterpolator);

                }
                else if (interpolatorType == 2){

                    DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
                    rainTwist.setInterpolator(decelerateInterpolator);

                }
                else if (interpolatorType == 3)
                {
                    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                    rainTwist.setInterpolator(accelerateDecelerateInterpolator);

                }

                // Uses the same staggered start as the straight branch and shares delayMillis, so
                // offsets grow by 12000 ms per drop whichever motion each drop got.
                if (getIndex > 0){

                    delayMillis = delayMillis+12000;

                    Log.d(TAG,"delaySecond : "+delayMillis);
                    mRunnable[getIndex] = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG,"runnableIndex : "+getIndex);
                            rainImgLayout[getIndex].setVisibility(View.VISIBLE);
                            rainImgLayout[getIndex].startAnimation(rainTwist);
                            rainCount++;
                            Log.d(TAG,"balloonCount_test : "+rainCount);
                        }
                    };
                    if (delayHandler == null) delayHandler = new Handler();

                    delayHandler.postDelayed(mRunnable[getIndex],delayMillis);

                }

                else {

                    rainImgLayout[getIndex].setVisibility(View.VISIBLE);
                    rainImgLayout[getIndex].startAnimation(rainTwist);
                }

            }

        }
    };



    /**
     * Alternative drop starter that always uses the balloon_slide_up_test animation and judges
     * success by rainCount instead of endedRainCount. Its end handler indexes rainImgLayout with
     * rainCount, so rainCount must stay below ten there.
     */
    private Handler rainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int getIndex = (Integer) msg.obj;
            Log.d(TAG,"getIndex : "+getIndex);
            double durationRandom = (Math.random() * 5001) + 20000;
            final Animation rainSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.balloon_slide_up_test);
            int durationRandom2 = (int)durationRandom;
            rainSlideDown.setFillAfter(true);
            rainSlideDown.setDuration(durationRandom2);
            int interpolatorType = random.nextInt(3);
            rainSlideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    String balloonResult = (String)rainImgLayout[rainCount].getTag();
                    Log.d(TAG,"balloonResult : "+balloonResult+" , "+rainCount);

                    // Success is declared once rainCount, the number of drops started, reaches the
                    // sentence count.
                    if (rainCount == sentencesArray.size()){

                        HashMap<String,HashMap<String,String >> game3HashMap = sharedPreference.getGameInfo();
                        HashMap<String,String> game3Map = game3HashMap.get("rainDrop");
                        //SharedPreference에 현재 스테이지 스코어 저장하기
                        String level2 = "";
                        if (level.equals("0")){
                            level2 = "1";
                        }
                        else if (level.equals("1")){
                            level2 = "2";
                        }
                        else if (level.equals("2") || level.equals("3")){
                            level2 = "3";
                        }
                        game3Map.put(stage,level2);
                        sharedPreference.setGameInfo(game3HashMap);


                        //레벨 업 될때 (state 정보 업데이트 하기)
                        String key = stage+"_"+level;
                        game3StateMap.put(key,"1");
                        Log.d(TAG,"game3StateMap : "+game3StateMap);

                        RainDropSuccess rainDropSuccess = new RainDropSuccess(RainDropGame.this,RainDropGame.this,continueHandler);
                        rainDropSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        rainDropSuccess.setCanceledOnTouchOutside(false);
                        rainDropSuccess.show();
                    }
                    else {

                        if (isCorrect == true){

                        }
                        else {
                            incorrectCount +=1;
                            if (incorrectCount == 1){
                                heartImg1.setVisibility(View.GONE);
                            }
                            else if (incorrectCount == 2){
                                heartImg1.setVisibility(View.GONE);
                                heartImg2.setVisibility(View.GONE);
                            }

                            else if (incorrectCount == 3){
                                heartImg1.setVisibility(View.GONE);
                                heartImg2.setVisibility(View.GONE);
                                heartImg3.setVisibility(View.GONE);
                                if (bonusHeart.getVisibility() == View.GONE){
                                    RainDropFail rainDropFail = new RainDropFail(RainDropGame.this,RainDropGame.this,reStartHandler);
                                    Window window = rainDropFail.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    rainDropFail.setCancelable(false);
                                    rainDropFail.show();
                                }
                            }
                            else if(incorrectCount == 4){
                                heartImg1.setVisibility(View.GONE);
                                heartImg2.setVisibility(View.GONE);
                                heartImg3.setVisibility(View.GONE);
                                bonusHeart.setVisibility(View.GONE);
                                RainDropFail rainDropFail = new RainDropFail(RainDropGame.this,RainDropGame.this,reStartHandler);
                                Window window = rainDropFail.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rainDropFail.setCancelable(false);
                                rainDropFail.show();
                            }
                        }
                        isCorrect = false;
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (interpolatorType == 0)
            {
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                rainSlideDown.setInterpolator(linearInterpolator);

            }
            else if (interpolatorType == 1)
            {
                AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
                rainSlideDown.setInterpolator(accelerateInterpolator);

            }
            else if (interpolatorType == 2){

                DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
                rainSlideDown.setInterpolator(decelerateInterpolator);

            }
            else if (interpolatorType == 3)
            {
                AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
                rainSlideDown.setInterpolator(accelerateDecelerateInterpolator);

            }


            if (getIndex > 0){

                delayMillis = delayMillis+12000;

                Log.d(TAG,"delaySecond : "+delayMillis);
                mRunnable[getIndex] = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"runnableIndex : "+getIndex);
                        rainImgLayout[getIndex].setVisibility(View.VISIBLE);
                        rainImgLayout[getIndex].startAnimation(rainSlideDown);
                        rainCount++;

                    }
                };
                // A new Handler is created on every delayed drop in this starter.
                delayHandler = new Handler();

                delayHandler.postDelayed(mRunnable[getIndex],delayMillis);
            }
            else {

                rainImgLayout[getIndex].setVisibility(View.VISIBLE);
                rainImgLayout[getIndex].startAnimation(rainSlideDown);
            }


        }
    };




    /**
     * Handler given to the success dialog. When effect sound is on, it stops and releases the
     * music if the music is playing, then finishes the activity; onDestroy then removes any drop
     * starts still waiting.
     */
    private Handler continueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (sharedPreference.getEffectSound()){

                // The player is released here only while playing; otherwise onDestroy releases it.
                if (backgroundPlayer != null && backgroundPlayer.isPlaying())
                {
                    backgroundPlayer.release();
                    backgroundPlayer = null;
                }
            }
            finish();

        }
    };


    /**
     * Handler given to the fail dialog. It does the same as continueHandler, so a failed game also
     * just finishes the activity.
     */
    private Handler reStartHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (sharedPreference.getEffectSound()){

                if (backgroundPlayer != null && backgroundPlayer.isPlaying())
                {
                    backgroundPlayer.release();
                    backgroundPlayer = null;
                }
            }

            finish();
        }
    };



    public void run(){

        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }


    /**
     * Reads the whole game1.json asset into one UTF-8 string, sizing the buffer with available().
     * If opening or reading fails, it returns null. The asset is a JSON object whose keys unit1 to
     * unit14 each hold an array as text.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("game1.json");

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
     * Builds sentencesArray anew from a JSON array of objects, each needing "text" and
     * "soundIndex"; a missing key throws JSONException partway through. The list is shuffled so
     * the drop order changes each game. The fourth sentence after shuffling becomes the bonus
     * phrase, so the array needs at least four entries, and that sentence also stays in the list
     * as a drop.
     */
    public void createQuestion(String contents){
        try {
            sentencesArray = new ArrayList<>();
            JSONArray contentsArr = new JSONArray(contents);



            for (int i = 0; i < contentsArr.length(); i++) {

                JSONObject obj = contentsArr.getJSONObject(i);
                HashMap<String , String > map = new HashMap<>();
                map.put("text",obj.getString("text"));
                map.put("soundIndex",obj.getString("soundIndex"));
                sentencesArray.add(map);

            }
            Collections.shuffle(sentencesArray);
            bonusStr = sentencesArray.get(3).get("text");
            bonusText.setText(bonusStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Variant that takes the bonus sentence out of play. After shuffling, entry 3 becomes the
     * bonus phrase and is removed. The plain strings of addContents' "contents" array are then
     * added and the list is shuffled again. For example, 8 main sentences and 3 extras give 7 + 3
     * = 10 drops.
     */
    private void parse_sentences(String contents, String addContents){
        try {
            JSONObject obj = new JSONObject(contents);
            Log.d(TAG,"parseSentence : "+contents);
            JSONArray contentsArr = obj.getJSONArray("contents");
            sentencesArray = new ArrayList<>();

            for (int i = 0; i < contentsArr.length(); i++) {

                JSONObject item = contentsArr.getJSONObject(i);
                HashMap<String , String > map = new HashMap<>();
                map.put("text",item.getString("text"));
                sentencesArray.add(map);

            }
            Collections.shuffle(sentencesArray);
            Log.d(TAG,"setencesArray1 : "+sentencesArray);
            bonusStr = sentencesArray.get(3).get("text");
            Log.d(TAG,"setencesArray2 : "+bonusStr);
            sentencesArray.remove(3);
            Log.d(TAG,"setencesArray3 : "+sentencesArray);

            JSONArray addContentsArr = new JSONObject(addContents).getJSONArray("contents");
            for (int i = 0; i < addContentsArr.length(); i++) {
                HashMap<String , String > map = new HashMap<>();
                map.put("text",addContentsArr.getString(i));
                sentencesArray.add(map);
            }
            Collections.shuffle(sentencesArray);
            Log.d(TAG,"setencesArray4 : "+sentencesArray);
            bonusText.setText(bonusStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one map per item of "contents", holding speaker, text, type, highlight and index, to
     * totalArray without clearing it first.
     */
    private void parse_sentences_15(String contents){
        try {
            JSONObject obj = new JSONObject(contents);
            Log.d(TAG,"parseSentence : "+contents);
            JSONArray contentsArr = obj.getJSONArray("contents");

            for (int i = 0; i < contentsArr.length(); i++) {

                JSONObject item = contentsArr.getJSONObject(i);
                HashMap<String , String > map = new HashMap<>();
                map.put("speaker",item.getString("speaker"));
                map.put("text",item.getString("text"));
                map.put("type",item.getString("type"));
                map.put("highlight",item.getString("highlight"));
                map.put("index",item.getString("index"));
                totalArray.add(map);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the callbacks of speechRecognizer. listen pauses the music before each pass, and
     * onError and onResults both restart it when effect sound is on.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d(TAG,"recognitionListener1");

        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d(TAG,"recognitionListener2");


        }

        @Override
        public void onRmsChanged(float rmsdB) {
            Log.d(TAG,"recognitionListener3");


        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d(TAG,"recognitionListener4");

        }

        @Override
        public void onEndOfSpeech() {
            // Clearing the flag here lets setRain start a new listen for the next drop.
            isListening = false;
            Log.d(TAG,"recognitionListener5");

        }

        @Override
        public void onError(int error) {
            String message;
            // The error code only chooses a log message; the player sees the same retry toast for
            // every error.
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO: //3
                    message = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT: //5
                    message = "Client_error";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: //9
                    message = "Permissions_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK: //2
                    message = "Network_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: //1
                    message = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH: //7
                    message = "Error_no_match";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: //8
                    message = "error_recognizer_busy";
                    break;
                case SpeechRecognizer.ERROR_SERVER: //4
                    message = "Server_error";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: //6
                    message = "speech_timeout";
                    break;
                default:
                    message = "알수없음";
                    break;
            }



            // The retry toast depends on the language code: kr uses a string resource and the
            // other codes use fixed text. Any other code shows no toast.
            if (langauge.equals("kr")){
                Toast.makeText(RainDropGame.this,getResources().getString(R.string.voice_record_error),Toast.LENGTH_SHORT).show();
            }
            else if (langauge.equals("en")){
                Toast.makeText(RainDropGame.this,"Please, say it again.",Toast.LENGTH_SHORT).show();
            }
            else if (langauge.equals("ch")){
                Toast.makeText(RainDropGame.this,"请再说一遍！",Toast.LENGTH_SHORT).show();
            }
            else if (langauge.equals("sp")){
                Toast.makeText(RainDropGame.this,"Repita de nuevo." , Toast.LENGTH_SHORT).show();
            }
            else if (langauge.equals("vn")){
                Toast.makeText(RainDropGame.this,"Hãy nói lại.",Toast.LENGTH_LONG).show();
            }
            else if (langauge.equals("ru")){
                Toast.makeText(RainDropGame.this,"Произнесите снова.",Toast.LENGTH_LONG).show();
            }
            else if (langauge.equals("id")){
                Toast.makeText(RainDropGame.this,"Ucapkan sekali lagi.",Toast.LENGTH_LONG).show();
            }



            Log.d(TAG,"Speech_Error :"+message);

            if (sharedPreference.getEffectSound()){

                if (backgroundPlayer != null){
                    backgroundPlayer.start();
                }
            }

        }



        @Override
        public void onResults(Bundle results) {

            Log.d(TAG,"recognitionListener6");
            if (sharedPreference.getEffectSound()){

                if (backgroundPlayer != null) {
                    backgroundPlayer.start();
                }

            }

            // The recognizer's alternatives come first-best first, and only the first one is
            // scored.
            final ArrayList<String> matches =
                    results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            final String[] resultStr = new String[matches.size()];
            matches.toArray(resultStr);

            final String speech = resultStr[0];
            resultText.setText(speech);
            Log.d(TAG,"speechResult : "+speech);

            // Periods, commas, question marks, exclamation marks and spaces are stripped from the
            // reply, and the same is done to each target below, so only the spoken characters are
            // compared. For example, "Hello, friend!" becomes "Hellofriend".
            String userSentence = speech.replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");


            // This checks the ten drops in index order, skipping any that is not falling or is
            // already fading out. The first one scoring 90 or more is cleared and the loop stops,
            // so one utterance clears at most one drop.
            for(int i=0; i<rainText.length; i++){
                if (rainImgLayout[i].getAnimation() == null || rainImgLayout[i].getAnimation().hasEnded()
                        || rainImg[i].getAnimation() != null){
                    continue;
                }
                int cnt = 0;
                String balloon = rainText[i].getText().toString().replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");


                // When the target is longer than the reply, mismatches within the reply's length
                // plus the characters never reached count as errors. A 10-character target and a
                // 9-character reply with a matching prefix give 1 error and (10-1)*100/10 = 90, a
                // match; two missing characters give 80.
                if (balloon.length() > userSentence.length()) {
                    int strCheckCnt = 0;
                    for(int j=0; j<userSentence.length(); j++){
                        String userStr =  String.valueOf(userSentence.charAt(j));
                        String balloonStr = String.valueOf(balloon.charAt(j));

                        if(!balloonStr.equals(userStr)){
                            cnt = cnt+1;
                        }

                    }
                    strCheckCnt = cnt+(balloon.length() - userSentence.length());
                    cnt = (balloon.length() - strCheckCnt) * 100 / balloon.length();

                } else if (balloon.length() < userSentence.length()) {
                    int strCheckCnt = 0;

                    // When the user's text is longer, the tail loop counts each extra character
                    // once. Example: a 9-character target and a 10-character reply with a matching
                    // prefix give cnt = 1, and (10-1)*100/10 = 90, which is a match.
                    int strLen = balloon.length();

                    for(int j=0; j<strLen; j++){
                        String userStr =  String.valueOf(userSentence.charAt(j));
                        String balloonStr = String.valueOf(balloon.charAt(j));

                        if(!balloonStr.equals(userStr)){
                            cnt = cnt+1;
                        }
                    }

                    for(int j = strLen; j<userSentence.length(); j++){
                        cnt = cnt+1;
                    }

                    cnt = (userSentence.length() - cnt) * 100 / userSentence.length();


                } else if (balloon.length() == userSentence.length()) {

                    // Equal lengths use a plain position-by-position count with integer division.
                    // A 20-character reply with one wrong character scores 95. A 19-character
                    // reply with two wrong characters scores 1700/19, truncated to 89, and fails.
                    for(int j=0; j<balloon.length(); j++){
                        String userStr =  String.valueOf(userSentence.charAt(j));
                        String balloonStr = String.valueOf(balloon.charAt(j));

                        if(!balloonStr.equals(userStr)){
                            cnt = cnt+1;
                        }
                    }
                    cnt = (balloon.length() - cnt) * 100 / balloon.length();
                }

                Log.d(TAG,"balloonPercent : "+cnt+" , "+userSentence);
                // 90 is the pass mark for drops and for the bonus phrase. Characters are compared
                // by position, so one character dropped early shifts every later one. "abcdef"
                // against "acdef" scores 16.
                if (cnt >= 90) {


                    // The index is stored in a field so the fade listener below can find the drop.
                    // The loop breaks right after, so one reply clears at most one drop.
                    correctRain = i;

                    if (sharedPreference.getEffectSound()){

                        if (effectPlayer != null) {
                            effectPlayer.release();
                            effectPlayer = null;
                        }
                        // Any previous cue is released before a new player is created, so only one
                        // effectPlayer exists at a time.
                        effectPlayer = MediaPlayer.create(RainDropGame.this, R.raw.correct);
                        effectPlayer.start();
                    }

                    // The 500 ms fade runs on rainImg, not on its layout, so the drop keeps
                    // falling while its image fades.
                    AlphaAnimation correctAlpha = new AlphaAnimation(1,0);
                    correctAlpha.setDuration(500);
                    correctAlpha.setInterpolator(new AccelerateInterpolator());

                    rainImg[correctRain].startAnimation(correctAlpha);

                    // The listener is attached after startAnimation and still sees the end,
                    // because the fade begins on the next frame.
                    correctAlpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides every part of the drop and tags its layout "true".
                            boomImg[correctRain].setVisibility(View.GONE);
                            rainImg[correctRain].setVisibility(View.GONE);
                            rainText[correctRain].setVisibility(View.GONE);
                            rainImgLayout[correctRain].setVisibility(View.GONE);
                            rainImgLayout[correctRain].setTag("true");

                            // Called from the fade's end callback on the main thread, so the
                            // runnable runs at once. isCorrect is set before clearAnimation stops
                            // the fall; when that stop runs the fall's end handler, the flag makes
                            // it skip the heart loss.
                            RainDropGame.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isCorrect = true;
                                    rainImgLayout[correctRain].clearAnimation();
                                }
                            });

                            // The recognized text stays on screen for 1.5 s and is then cleared.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    resultText.setText("");

                                }
                            }, 1500);
                            Log.d(TAG,"balloonCount3 : "+rainCount+" , "+sentencesArray.size());
                            // If the stopped fall made the count reach the sentence count, this
                            // match wins the stage. For example, with 8 sentences, clearing the
                            // only drop still falling makes its end the 8th, and the success path
                            // runs here.
                            if (endedRainCount == sentencesArray.size()){

                                HashMap<String,HashMap<String,String >> game3HashMap = sharedPreference.getGameInfo();
                                HashMap<String,String> game3Map = game3HashMap.get("rainDrop");
                                //SharedPreference에 현재 스테이지 스코어 저장하기
                                String level2 = "";
                                if (level.equals("0")){
                                    level2 = "1";
                                }
                                else if (level.equals("1")){
                                    level2 = "2";
                                }
                                else if (level.equals("2") || level.equals("3")){
                                    level2 = "3";
                                }
                                game3Map.put(stage,level2);
                                sharedPreference.setGameInfo(game3HashMap);


                                //레벨 업 될때 (state 정보 업데이트 하기)
                                String key = stage+"_"+level;
                                game3StateMap.put(key,"1");
                                Log.d(TAG,"game3StateMap : "+game3StateMap);
                                // This path saves the state map locally and, when offline mode is
                                // off, sends it as JSON with the user id through
                                // Game3StateAsyncTask; the reply goes to game1StateHandler.
                                sharedPreference.setGame3State(game3StateMap);





                                if (!sharedPreference.getOfflineMode()){
                                    Game3StateAsyncTask game3StateAsyncTask = new Game3StateAsyncTask(RainDropGame.this,game1StateHandler);
                                    game3StateAsyncTask.execute(sharedPreference.getUser_id(), createJsonMap(game3StateMap).toString());
                                }


                                RainDropSuccess rainDropSuccess = new RainDropSuccess(RainDropGame.this,RainDropGame.this,continueHandler);
                                rainDropSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                rainDropSuccess.setCanceledOnTouchOutside(false);
                                rainDropSuccess.show();
                            }



                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });


                    // The score rises as soon as the match is found, before the fade ends.
                    score +=1;
                    scoreText2.setText(String.valueOf(score));






                    // Scanning stops at the first match, so a reply that also fits a later drop
                    // clears only the lower index.
                    break;
                } else {
                    // A drop that misses the mark plays the wrong cue. With several live drops
                    // this branch runs once for each non-matching drop before any match, and each
                    // run releases the cue before it.
                    if (sharedPreference.getEffectSound()){

                        if (effectPlayer != null) {
                            effectPlayer.release();
                            effectPlayer = null;
                        }
                        effectPlayer = MediaPlayer.create(RainDropGame.this, R.raw.wrong);
                        effectPlayer.start();
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            resultText.setText("");

                        }
                    }, 1500);
                }
            }


            //보너스 정답일때 처리하기



            if (isBonus == true)
            {
                // The bonus phrase is scored with the same rules as a drop, whether or not a drop
                // matched, so one reply can clear a drop and also win the bonus.
                int cnt = 0;
                String balloon = bonusText.getText().toString().replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");

                if (balloon.length() > userSentence.length()) {
                    int strCheckCnt = 0;
                    for(int j=0; j<userSentence.length(); j++){
                        String userStr =  String.valueOf(userSentence.charAt(j));
                        String balloonStr = String.valueOf(balloon.charAt(j));

                        if(!balloonStr.equals(userStr)){
                            cnt = cnt+1;
                        }

                    }
                    strCheckCnt = cnt+(balloon.length() - userSentence.length());
                    cnt = (balloon.length() - strCheckCnt) * 100 / balloon.length();

                } else if (balloon.length() < userSentence.length()) {


                    int strCheckCnt = 0;

                    int strLen = balloon.length();

                    for(int j=0; j<strLen; j++){
                        String userStr =  String.valueOf(userSentence.charAt(j));
                        String balloonStr = String.valueOf(balloon.charAt(j));

                        if(!balloonStr.equals(userStr)){
                            cnt = cnt+1;
                        }
                    }

                    for(int j = strLen; j<userSentence.length(); j++){
                        cnt = cnt+1;
                    }

                    cnt = (userSentence.length() - cnt) * 100 / userSentence.length();


                } else if (balloon.length() == userSentence.length()) {

                    for(int j=0; j<balloon.length(); j++){
                        String userStr =  String.valueOf(userSentence.charAt(j));
                        String balloonStr = String.valueOf(balloon.charAt(j));

                        if(!balloonStr.equals(userStr)){
                            cnt = cnt+1;
                        }
                    }
                    cnt = (balloon.length() - cnt) * 100 / balloon.length();
                }

                if (cnt >= 90) {

                    // Winning closes the bonus window and shows the bonus heart, which lets the
                    // player survive a third miss.
                    isBonus = false;
                    bonusHeart.setVisibility(View.VISIBLE);

                    if (sharedPreference.getEffectSound()){

                        if (backgroundPlayer != null){
                            backgroundPlayer.start();
                        }
                    }

                    if (sharedPreference.getEffectSound()){

                        if (effectPlayer != null) {
                            effectPlayer.release();
                            effectPlayer = null;
                        }
                        effectPlayer = MediaPlayer.create(RainDropGame.this, R.raw.balloongame_bonus);
                        effectPlayer.start();
                    }


                }

            }

            isListening = false;

        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // Partial guesses only update the on-screen text; nothing is scored until onResults.
            final ArrayList<String> matches =
                    partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] resultStr = new String[matches.size()];
            matches.toArray(resultStr);

            String speech2 = resultStr[0];
            resultText.setText(speech2);
            Log.d(TAG,"speechResult2 : "+matches);

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

    };

    public void onClick(View v){

        if (v == recordBtn)
        {
            listen();
        }
        else if (v == pauseBtn){


            // The pause button's selected state is the toggle. Selecting it clears isRunning and
            // reveals the finish button with fab_open; tapping again hides the finish button with
            // fab_close.
            if (pauseBtn.isSelected()){
                isRunning = true;
                pauseBtn.setSelected(false);

                finishBtn.startAnimation(fab_close);
                finishBtn.setVisibility(View.GONE);
            }
            else {
                isRunning = false;
                finishBtn.setVisibility(View.VISIBLE);
                finishBtn.startAnimation(fab_open);
                pauseBtn.setSelected(true);
            }

        }
        else if (v == finishBtn){
            // Asks before quitting. The message and button labels follow langauge, and the Korean
            // labels are used for kr and for any unknown code.
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            if (langauge.equals("kr")){
                adb.setMessage(getResources().getString(R.string.finish_game_msg));
            }
            else if(langauge.equals("en")){
                adb.setMessage("Do you want to end the game?");
            }
            else if (langauge.equals("ch")){
                adb.setMessage("您要结束游戏吗？");
            }
            else if (langauge.equals("sp")){
                adb.setMessage("¿Desea terminar el juego?");
            }
            else if (langauge.equals("vn")){
                adb.setMessage("Bạn muốn kết thúc game không?");
            }
            else if(langauge.equals("ru")){
                adb.setMessage("Вы хотите выйти из игры?");
            }
            else if (langauge.equals("id")){
                adb.setMessage("Anda ingin mengakhiri game?");
            }


            String check = "";
            String cancel = "";
            if (langauge.equals("en")){
                check = "Check";
                cancel = "Cancle";
            }
            else if (langauge.equals("ch")){
                check = "确认";
                cancel = "取消";
            }

            else if (langauge.equals("sp")){
                check="comprobación";
                cancel = "cancelación";

            }
            else if (langauge.equals("vn")){
                check = "xác nhận";
                cancel = "Hủy";
            }
            else if (langauge.equals("ru")){
                check = "\u041e\u043a";
                cancel = "Отмена";
            }
            else if (langauge.equals("id")){
                check = "Periksa";
                cancel = "Batalkan";
            }
            else {
                check = "확인";
                cancel = "취소";
            }

            adb.setPositiveButton(check, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (sharedPreference.getEffectSound()){

                        if (backgroundPlayer != null && backgroundPlayer.isPlaying())
                        {
                            backgroundPlayer.release();
                            backgroundPlayer = null;
                        }
                    }

                    // Cancelling the countdown keeps onFinish from calling setAllRains once the
                    // activity is closing. finish then leads to onDestroy, which removes the drop
                    // starts still waiting.
                    countDownTimer.cancel();
                    finish();


                }
            });
            adb.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog ad = adb.create();
            ad.show();

        }
    }

    /**
     * Starts one recognition pass with partial results on. The recognizer is created once, reused
     * for every pass and destroyed in onDestroy. Music is paused for the pass and resumed in
     * onResults or onError.
     */
    private void listen(){
        if (sharedPreference.getEffectSound()){

            if (backgroundPlayer != null && backgroundPlayer.isPlaying())
            {
                backgroundPlayer.pause();
            }
        }


        if (speechRecognizer == null){
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(RainDropGame.this);
            speechRecognizer.setRecognitionListener(recognitionListener);
        }

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
        // Recognition language is fixed to ko-KR whatever langauge is set to.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ko-KR");
        recognizerIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra("android.speech.extra.GET_AUDIO", true);

        speechRecognizer.startListening(recognizerIntent);
        isListening = true;
    }

    /**
     * Part of the chain that setRain starts. It records rainCount, shows it in a toast, places
     * another drop while rainCount is below size-1, then raises rainCount. With 5 sentences, drops
     * are placed at rainCount 1, 2 and 3; the next call finds 4, places nothing and leaves
     * rainCount at 5, which ends the chain.
     */
    private void nextRain(){
        prevBalloonIndex = rainCount;
        Toast.makeText(this,"balloonCount : "+rainCount,Toast.LENGTH_SHORT).show();

        if (rainCount < sentencesArray.size()-1){

            setRain();
        }

        rainCount++;

    }

    /**
     * Sets up the whole game before play: language, fonts, saved progress flags, views, stage
     * theme, sentences and the bonus timer. It then starts the countdown one second later. The
     * stage and level extras are required, because every stage check calls equals on stage.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rain_drop_game);

        // The selected level decides whether getLanguage or getLanguage2 supplies the language
        // code.
        sharedPreference = new SharedPreference(this);
        //현재 선택된 언어 받아오기
        if (sharedPreference.getSelectLevel().equals("1")){
            langauge = sharedPreference.getLanguage();
        }
        else if (sharedPreference.getSelectLevel().equals("2")){
            langauge = sharedPreference.getLanguage2();
        }

        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);

        // The map is read through getGame3State. When it is missing or empty, it is seeded with
        // every key from "1_1" to "15_3" set to "0" and saved through setGame3State.
        game3StateMap = sharedPreference.getGame3State();
        if (game3StateMap == null || game3StateMap.isEmpty()){
            game3StateMap = new HashMap<>();
            game3StateMap.put("1_1","0");
            game3StateMap.put("1_2","0");
            game3StateMap.put("1_3","0");
            game3StateMap.put("2_1","0");
            game3StateMap.put("2_2","0");
            game3StateMap.put("2_3","0");
            game3StateMap.put("3_1","0");
            game3StateMap.put("3_2","0");
            game3StateMap.put("3_3","0");
            game3StateMap.put("4_1","0");
            game3StateMap.put("4_2","0");
            game3StateMap.put("4_3","0");
            game3StateMap.put("5_1","0");
            game3StateMap.put("5_2","0");
            game3StateMap.put("5_3","0");
            game3StateMap.put("6_1","0");
            game3StateMap.put("6_2","0");
            game3StateMap.put("6_3","0");
            game3StateMap.put("7_1","0");
            game3StateMap.put("7_2","0");
            game3StateMap.put("7_3","0");
            game3StateMap.put("8_1","0");
            game3StateMap.put("8_2","0");
            game3StateMap.put("8_3","0");
            game3StateMap.put("9_1","0");
            game3StateMap.put("9_2","0");
            game3StateMap.put("9_3","0");
            game3StateMap.put("10_1","0");
            game3StateMap.put("10_2","0");
            game3StateMap.put("10_3","0");
            game3StateMap.put("11_1","0");
            game3StateMap.put("11_2","0");
            game3StateMap.put("11_3","0");
            game3StateMap.put("12_1","0");
            game3StateMap.put("12_2","0");
            game3StateMap.put("12_3","0");
            game3StateMap.put("13_1","0");
            game3StateMap.put("13_2","0");
            game3StateMap.put("13_3","0");
            game3StateMap.put("14_1","0");
            game3StateMap.put("14_2","0");
            game3StateMap.put("14_3","0");
            game3StateMap.put("15_1","0");
            game3StateMap.put("15_2","0");
            game3StateMap.put("15_3","0");
            sharedPreference.setGame3State(game3StateMap);

        }

        init();



        final Intent intent = getIntent();

        stage = intent.getStringExtra("stage");
        level = intent.getStringExtra("level");

        // Stages 1 to 5, 6 to 10 and 11 to 15 each set their own background, cloud, bonus image,
        // music and instruction text, matching the img_rain, img_leaf and img_snow drop images
        // that setAllRains picks.
        if (stage.equals("1") || stage.equals("2") || stage.equals("3") || stage.equals("4") || stage.equals("5")){
            background.setBackgroundResource(R.drawable.img_bt_summer);
            cloudImg.setBackgroundResource(R.drawable.img_cloud_summer);
            bonusGifImg.setBackgroundResource(R.drawable.raindrop_bonus1);
            if (sharedPreference.getEffectSound()){
                backgroundPlayer = MediaPlayer.create(RainDropGame.this, R.raw.acidrain_backgroundsound1);
            }
            countDownMsgText.setText("산성비에 적힌 글을 소리내어 읽어 없애보세요!");
        }
        else if (stage.equals("6") || stage.equals("7") || stage.equals("8") || stage.equals("9") || stage.equals("10")){
            background.setBackgroundResource(R.drawable.img_bg_fall);
            cloudImg.setBackgroundResource(R.drawable.img_cloud_fall);
            bonusGifImg.setBackgroundResource(R.drawable.raindrop_bonus2);

            if (sharedPreference.getEffectSound()){
                backgroundPlayer = MediaPlayer.create(RainDropGame.this, R.raw.acidrain_backgroundsound2);
            }
            countDownMsgText.setText("나뭇잎에 적힌 글을 소리내어 읽어 없애보세요!");

        }

        else if (stage.equals("11") || stage.equals("12") || stage.equals("13") || stage.equals("14") || stage.equals("15")){
            background.setBackgroundResource(R.drawable.img_bg_winter);
            cloudImg.setBackgroundResource(R.drawable.img_cloude_winter);
            bonusGifImg.setBackgroundResource(R.drawable.raindrop_bonus3);

            if (sharedPreference.getEffectSound()){
                backgroundPlayer = MediaPlayer.create(RainDropGame.this, R.raw.acidrain_backgroundsound3);
            }
            countDownMsgText.setText("눈꽃에 적힌 글을 소리내어 읽어 없애보세요!");

        }

        // Restarting on completion loops the music. This runs only with effect sound on, when
        // backgroundPlayer was created above for stages 1 to 15.
        if (sharedPreference.getEffectSound()){
            backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        }

        try {
            // Each unit key holds an array as text, which createQuestion parses. If any of unit1
            // to unit14 is missing, getString throws JSONException, and the sentence setup for
            // every stage is skipped.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            String unit1 = obj.getString("unit1");
            String unit2 = obj.getString("unit2");
            String unit3 = obj.getString("unit3");
            String unit4 = obj.getString("unit4");
            String unit5 = obj.getString("unit5");
            String unit6 = obj.getString("unit6");
            String unit7 = obj.getString("unit7");
            String unit8 = obj.getString("unit8");
            String unit9 = obj.getString("unit9");
            String unit10 = obj.getString("unit10");
            String unit11 = obj.getString("unit11");
            String unit12 = obj.getString("unit12");
            String unit13 = obj.getString("unit13");
            String unit14 = obj.getString("unit14");
            if (stage.equals("1")){
                createQuestion(unit1);
            }
            else if (stage.equals("2")){
                createQuestion(unit2);
            }
            else if (stage.equals("3")){
                createQuestion(unit3);
            }
            else if (stage.equals("4"))
            {
                createQuestion(unit4);
            }
            else if (stage.equals("5")){
                createQuestion(unit5);
            }
            else if (stage.equals("6")){
                createQuestion(unit6);
            }
            else if (stage.equals("7")){
                createQuestion(unit7);
            }
            else if (stage.equals("8")){
                createQuestion(unit8);
            }
            else if (stage.equals("9")){
                createQuestion(unit9);
            }
            else if (stage.equals("10")){
                createQuestion(unit10);
            }
            else if (stage.equals("11")){
                createQuestion(unit11);
            }
            else if (stage.equals("12")){
                createQuestion(unit12);
            }
            else if (stage.equals("13")){
                createQuestion(unit13);
            }
            else if (stage.equals("14")){
                createQuestion(unit14);
            }
            else if (stage.equals("15")){

                // Stage 15 draws two different units from 1 to 14. Math.random()*14 stays below
                // 14, so the cast plus 1 gives 1 to 14. If the second number repeats the first, i
                // is stepped back and the number is drawn again.
                int ranNum[] = new int[2];

                for (int i=0;i<ranNum.length;i++){
                    ranNum[i] = (int)(Math.random()*14) + 1;
                    for (int j=0; j<i; j++){
                        if (ranNum[i] == ranNum[j]){
                            i--;
                            break;
                        }
                    }
                }
                // createQuestion runs once per drawn unit, in order. Each call rebuilds
                // sentencesArray, so the game plays the second unit's sentences.
                for (int i=0;i<ranNum.length;i++) {
                    if (ranNum[i] == 1)
                        createQuestion(unit1);
                    else if (ranNum[i] == 2)
                        createQuestion(unit2);
                    else if (ranNum[i] == 3)
                        createQuestion(unit3);
                    else if (ranNum[i] == 4)
                        createQuestion(unit4);
                    else if (ranNum[i] == 5)
                        createQuestion(unit5);
                    else if (ranNum[i] == 6)
                        createQuestion(unit6);
                    else if (ranNum[i] == 7)
                        createQuestion(unit7);
                    else if (ranNum[i] == 8)
                        createQuestion(unit8);
                    else if (ranNum[i] == 9)
                        createQuestion(unit9);
                    else if (ranNum[i] == 10)
                        createQuestion(unit10);
                    else if (ranNum[i] == 11)
                        createQuestion(unit11);
                    else if (ranNum[i] == 12)
                        createQuestion(unit12);
                    else if (ranNum[i] == 13)
                        createQuestion(unit13);
                    else if (ranNum[i] == 14)
                        createQuestion(unit14);
                }
            }

        } catch (JSONException e) {


        }


        Animation cloudAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_to_right2);
        // A repeat count of INFINITE keeps the cloud drifting for the whole game.
        cloudAnim.setRepeatCount(Animation.INFINITE);
        cloudAnim.setRepeatMode(Animation.INFINITE);
        cloudImg.startAnimation(cloudAnim);


        // Only the countdown page shows until the countdown ends; onFinish then swaps in the score
        // and rain layouts.
        countDownPage.setVisibility(View.VISIBLE);
        scoreLayout.setVisibility(View.GONE);
        rainLayout.setVisibility(View.GONE);

        // The bonus timer starts now, before the countdown, so its 0 to 149 s delay counts from
        // this point.
        setBonus();



        // The runnable reads countDownTimer a second later. The field is assigned further down in
        // this method, which returns well before the main thread can run the runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownTimer.start();
            }
        }, 1000);


        // With a 3000 ms span and a 1000 ms interval, each tick lowers second from 3. The values 2
        // and 1 are shown, and a tick that brings it to 0 shows START! and starts the music.
        countDownTimer = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                second -=1;
                if (second > 0){
                    countDownText.setText(String.valueOf(second));

                }
                else {
                    countDownText.setText("START!");
                    if (sharedPreference.getEffectSound() && backgroundPlayer != null){
                        backgroundPlayer.start();
                        backgroundPlayer.setVolume(5,5);
                    }


                }

            }

            @Override
            public void onFinish() {

                Animation countFadeAnim = new AlphaAnimation(1,0);
                countFadeAnim.setDuration(1000);

                // The page is hidden at once and given a one-second fade, and setAllRains then
                // builds and launches every drop.
                countDownPage.setVisibility(View.GONE);
                countDownPage.setAnimation(countFadeAnim);
                scoreLayout.setVisibility(View.VISIBLE);
                rainLayout.setVisibility(View.VISIBLE);

                setAllRains();


            }
        };

    }

    /**
     * Places one drop in the chained mode: a random slot from 0 to size-1, a random balloon_1 to
     * balloon_15 image, a random x and the text of sentence rainCount. When the drop starts,
     * listening begins if idle and nextRain is scheduled five seconds later, which chains the next
     * drop.
     */
    private void setRain() {

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();


        Random random = new Random();

        int next = random.nextInt(sentencesArray.size());
        rainWidth = rainImgLayout[next].getMeasuredWidth();
        Log.d(TAG, "getImgSize : "+rainWidth);

        rainX = (float)random.nextInt(width);

        int numberOfBalloon = random.nextInt(15)+1;
        String rainName = "balloon_"+numberOfBalloon;
        int ResourceID = getResources().getIdentifier(rainName, "drawable", getPackageName());

        Log.d(TAG,"ResourceID : "+ResourceID);

        rainImg[next].setBackgroundResource(ResourceID);

        // Only a start x from 0 to 680 pixels is applied; a larger value leaves the layout's x
        // unchanged.
        if (0<= rainX && rainX <= 680) {
            rainImgLayout[next].setX(rainX);
        }
        else if (rainX < 680 && rainX < width){
            rainImgLayout[next].setX(rainX-(132+340));
        }




        try{


            // addView throws IllegalStateException when the layout already has a parent. Catching
            // it lets the existing view be used as it is.
            rainLayout.addView(rainImgLayout[next]);
        }catch(IllegalStateException e){

            e.printStackTrace();
        }


        rainText[next].setText(sentencesArray.get(rainCount).get("text"));
        double durationRandom = (Math.random() * 5001) + 20000;
        Log.d(TAG,"durationRandom : "+(int)durationRandom);
        Animation rainSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rain_slide_down);
        rainSlideDown.setFillAfter(true);
        rainImgLayout[next].startAnimation(rainSlideDown);

        rainSlideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                if (!isListening){
                    listen();
                }

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        nextRain();
                    }
                }, 5000);   //5 seconds

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }



    /**
     * Shows the bonus phrase once per game after a random 0 to 149 seconds; a draw of 42 gives a
     * 42000 ms delay. One of three animations is chosen up front. isBonus is true from the
     * animation start call until the animation ends, and only then does a spoken bonus phrase
     * count.
     */
    private void setBonus(){


        Random random = new Random();
        int getRandomSecond = random.nextInt(150);
        final int animIndex = random.nextInt(3);

        Log.d(TAG,"getRandomSecond :"+getRandomSecond);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                bonusLayout.setVisibility(View.VISIBLE);

                if(animIndex == 0){
                    bonumsAnim = AnimationUtils.loadAnimation(RainDropGame.this, R.anim.bonus_anim1);
                }
                else if(animIndex == 1){
                    bonumsAnim = AnimationUtils.loadAnimation(RainDropGame.this, R.anim.bonus_anim2);
                }
                else if(animIndex == 2)
                {
                    bonumsAnim = AnimationUtils.loadAnimation(RainDropGame.this, R.anim.bonus_anim3);
                }

                bonumsAnim.setFillAfter(true);
                bonusLayout.startAnimation(bonumsAnim);
                isBonus = true;

                bonumsAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {



                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        isBonus = false;

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        }, getRandomSecond * 1000);
    }


    /**
     * Sets up every drop at once when the countdown ends. For each sentence index it picks a
     * themed image, a random x and the sentence text, then queues a message with the index for
     * rainHandler2. The messages are handled after this method returns and in index order, which
     * gives drop 0 an immediate start and the rest 12 s steps.
     */
    private void setAllRains(){

        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        Random random = new Random();
        int getIndex = random.nextInt(sentencesArray.size());

        // The pre-draw listener stays registered and returns true, so rainWidth is refreshed
        // before every frame and drawing goes ahead.
        rainImgLayout[0].getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                rainWidth = rainImgLayout[0].getMeasuredWidth();
                return true;
            }
        });



        // One slot per sentence; the ten-slot view arrays cap this at ten.
        mRunnable = new Runnable[sentencesArray.size()];

        for (rainIdex = 0; rainIdex<sentencesArray.size(); rainIdex++){

            Log.d(TAG,"getsentenceArr : "+sentencesArray.size()+" , "+rainIdex);

            rainX = (float)random.nextInt(displayWidth);

            // Each theme has four images: img_rain1 to img_rain4 for stages 1 to 5, img_leaf for 6
            // to 10 and img_snow for 11 to 15. getIdentifier looks the name up among drawables at
            // run time and returns 0 for an unknown name.
            int numberOfBalloon = random.nextInt(4)+1;
            String ranImageName = "";
            if (stage.equals("1") || stage.equals("2") || stage.equals("3")|| stage.equals("4")|| stage.equals("5")){
                ranImageName = "img_rain"+numberOfBalloon;
            }
            else if (stage.equals("6") || stage.equals("7") || stage.equals("8")|| stage.equals("9")|| stage.equals("10")){
                ranImageName = "img_leaf"+numberOfBalloon;
            }

            else if(stage.equals("11") || stage.equals("12") || stage.equals("13")|| stage.equals("14")|| stage.equals("15")){
                ranImageName = "img_snow"+numberOfBalloon;
            }

            int ranImageID = getResources().getIdentifier(ranImageName,"drawable",getPackageName());

            rainImg[rainIdex].setBackgroundResource(ranImageID);


            // As in setRain, only a start x from 0 to 680 pixels is applied through setX; a larger
            // draw leaves the layout's x unchanged.
            if (0<= rainX && rainX <= 680) {
                rainImgLayout[rainIdex].setX(rainX);
            }
            else if (rainX < 680 && rainX < displayWidth){
                rainImgLayout[rainIdex].setX(rainX-(132+340));
            }


            try{
                rainLayout.addView(rainImgLayout[rainIdex]);
            }catch(IllegalStateException e){
                e.printStackTrace();
            }


            rainText[rainIdex].setText(sentencesArray.get(rainIdex).get("text"));

            // message.obj boxes the current rainIdex, so each queued message keeps its own index
            // even though the field moves on.
            Message message = new Message();
            message.obj = rainIdex;
            rainHandler2.sendMessage(message);


        }



    }

    /**
     * Frees the recognizer and the music player and removes every queued drop start, so no delayed
     * runnable touches the views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (speechRecognizer != null){
            speechRecognizer.destroy();
        }
        if (backgroundPlayer != null){
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
        // 카운트다운 중에 종료하면 아직 예약된 빗방울이 없음
        if (delayHandler != null){
            // The loop bound equals mRunnable's length, because both come from the sentence count;
            // slot 0 was never posted.
            for (int i =0; i<sentencesArray.size(); i++){

                delayHandler.removeCallbacks(mRunnable[i]);            //안넘어가게 처리하는 중요한 부분
            }
        }

        super.onDestroy();
    }


    /**
     * Back goes through the finish button's confirmation dialog instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        finishBtn.performClick();
    }
}
