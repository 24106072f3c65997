/*
 * Runs a speaking game: the stage's sentences and words are read from the local CONTENTS table,
 * shuffled and written onto up to ten balloon views. After a countdown these views fly or shake
 * across the screen, one launched every 12 s. The record button starts SpeechRecognizer. onResults
 * compares the text position by position with each airborne balloon and with a timed bonus text,
 * and a score of 90% or more pops the balloon or shows a bonus heart. Flights that end unpopped
 * cost hearts, and the fields balloonCount, isCorrect and incorrectCount link the launch
 * runnables, the flight listeners and the speech callback. A win saves the level score and opens a
 * dialog whose handler relaunches the activity on the next stage.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Listens to clicks on its own record, pause and finish buttons; onClick tells them apart by
 * comparing view references.
 */
public class BalloonGame extends Activity implements View.OnClickListener {

    /**
     * Static, so one generator serves every instance; balloonHandler draws its easing choice from
     * it, while balloonHandler2, setBalloon, setAllBalloons and setBonus each create a local
     * Random.
     */
    private static Random random = new Random();
    private String TAG = "BalloonGame", stage, level, langauge;
    private Button finishBtn, pauseBtn, recordBtn;
    /**
     * Countdown value shown on the start page; each onTick lowers it by one, and when it reaches 0
     * the page shows "START!" instead of a number.
     */
    private int second = 3;
    int balloonWidth = 0;
    private int prevBalloonIndex = 0;
    private float balloonX = 0;
    /**
     * Set by listen(), cleared by onEndOfSpeech and at the end of onResults; setBalloon checks it
     * before calling listen() again.
     */
    private boolean isListening = false;
    /**
     * Created lazily inside handleMessage, which runs on the looper of the thread that built the
     * activity, so the delayed launches posted here run there too; onDestroy removes them through
     * this same handler.
     */
    private Handler delayHandler;
    int delayMillis = 0;
    private int displayWidth = 0, displayHeight = 0;
    /**
     * Slot index of the balloon most recently matched by speech; the pop animation's end listener
     * reads it later to hide and tag that slot.
     */
    private int correctBalloon = 0;
    private int score = 0;
    /**
     * Flights that ended without a pop: misses 1 to 3 hide the three hearts, and the fourth also
     * hides the bonus heart.
     */
    private int incorrectCount = 0;
    /**
     * Parallel arrays of ten slots filled in init(); slot i of each array belongs to the same
     * balloon, so sentencesArray must hold no more than ten entries.
     */
    private ImageView[] boomImg;
    private ImageView[] balloonImg;
    private RelativeLayout[] balloonImgLayout;
    private TextView[] balloonText;
    private RelativeLayout balloonLayout;
    private RelativeLayout countDownPage, bonusLayout;
    private TextView countDownText, scoreText1, scoreText2, countDownMsgText, resultText, bonusText;
    private ImageView heartImg1, heartImg2, heartImg3, bonusHeart, planetImg;
    private Animation fab_open, fab_close, bonumsAnim;
    private ImageView background, frontImg, sunImg, cloudImg, moonImg;
    private LinearLayout scoreLayout;
    private CountDownTimer countDownTimer;
    private GifImageView bonusGifImg;
    /**
     * Number of balloons launched: it starts at 1 because the first flight begins at once, and
     * each delayed launch adds one. It therefore equals sentencesArray.size() once the last
     * balloon is in the air, which both end-of-stage checks test.
     */
    private int balloonCount = 1;
    private String bonusStr = "";
    private SharedPreference sharedPreference;
    private MediaPlayer backgroundPlayer, effectPlayer;
    /**
     * isRunning records the pause button state. isBonus is true while the bonus animation plays,
     * and only then does onResults score speech against bonusText.
     */
    private boolean isRunning = true, isBonus = false;
    /**
     * Each map holds a "text" entry, one per balloon in slot order; totalArray is the stage-15
     * pool from which six entries are drawn.
     */
    private ArrayList<HashMap<String, String>> sentencesArray, totalArray;
    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;
    private Typeface JalnanOTF, NanumSquareEB;
    /**
     * One pending launch per sentence index, kept so onDestroy can cancel it; slot 0 stays null
     * because the first balloon starts without a delay.
     */
    private Runnable[] mRunnable;
    private int ballonIdex;
    /**
     * Stage state keyed "stage_level" with "0" or "1" (won); loaded in onCreate, changed when a
     * stage is won, and persisted and uploaded by the pop path in onResults.
     */
    private HashMap<String, String> game1StateMap;

    /**
     * Receives the result of Game1StateAsyncTask as a String in msg.obj and logs it.
     */
    private Handler game1StateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Log.d(TAG, "game1StateHandler : " + result);
        }
    };

    /**
     * Launches the slot given by msg.obj with a slide-up flight of random length and easing; its
     * steps and ending rules are those of the slide-up branch of balloonHandler2.
     */
    private Handler balloonHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final int getIndex = (int) msg.obj;
            Log.d(TAG, "getIndex : " + getIndex);

            // Math.random() lies in [0, 1), so the flight lasts from 20000 ms to just under 25001
            // ms; the cast below truncates it to whole milliseconds.
            double durationRandom = Math.random() * 5001 + 20000;

            final Animation animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up_test);
            animAlpha.setFillAfter(true);
            animAlpha.setDuration((int) durationRandom);
            // nextInt(3) returns 0, 1 or 2, which select linear, accelerate or decelerate easing
            // below.
            int randomNumber = random.nextInt(3);
            animAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    String balloonResult = (String) balloonImgLayout[balloonCount - 1].getTag();
                    Log.d(TAG, "balloonResult : " + balloonImgLayout[balloonCount - 1].getTag() + " , " + balloonCount);

                    // Once balloonCount equals the list size, every balloon has been launched, so
                    // a flight ending without a pop then ends the stage with the success dialog
                    // instead of costing a heart.
                    if (balloonCount == sentencesArray.size() && !isCorrect) {
                        HashMap<String, HashMap<String, String>> gameInfo = sharedPreference.getGameInfo();
                        HashMap<String, String> balloon = gameInfo.get("balloon");

                        // Level "0" stores 1, "1" stores 2, and "2" or "3" store 3 under the stage
                        // key of the saved "balloon" map; any other level stores an empty string.
                        // Example: stage "4" at level "1" saves "4" → "2".
                        String score = "";
                        if (level.equals("0")) {
                            score = "1";
                        } else if (level.equals("1")) {
                            score = "2";
                        } else if (level.equals("2") || level.equals("3")) {
                            score = "3";
                        }

                        balloon.put(stage, score);
                        sharedPreference.setGameInfo(gameInfo);

                        // On this path only the in-memory map changes; setGame1State and the
                        // server upload happen in the pop path of onResults.
                        String mapKey = stage + "_" + level;
                        game1StateMap.put(mapKey, "1");
                        Log.d(TAG, "game1StateMap : " + game1StateMap);

                        // The success dialog gets continueHandler, which moves on to the next
                        // stage; the return skips the isCorrect reset at the end of the listener.
                        Dialog dialog = new BalloonGameSuccess(BalloonGame.this, BalloonGame.this, continueHandler);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                        return;

                    } else {
                        // Each branch hides all hearts up to the current count, not just the
                        // newest. At the third miss the fail dialog is held back while the bonus
                        // heart is showing, and the fourth miss removes that heart and fails.
                        // Counts above 4 change nothing.
                        if (!isCorrect) {
                            incorrectCount += 1;
                            if (incorrectCount == 1) {
                                heartImg1.setVisibility(View.GONE);
                            } else if (incorrectCount == 2) {
                                heartImg1.setVisibility(View.GONE);
                                heartImg2.setVisibility(View.GONE);
                            } else if (incorrectCount == 3) {
                                heartImg1.setVisibility(View.GONE);
                                heartImg2.setVisibility(View.GONE);
                                heartImg3.setVisibility(View.GONE);

                                if (bonusHeart.getVisibility() == View.GONE) {
                                    Dialog dialog = new BalloonGameFail(BalloonGame.this, BalloonGame.this, reStartHandler);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }

                            } else if (incorrectCount == 4) {
                                heartImg1.setVisibility(View.GONE);
                                heartImg2.setVisibility(View.GONE);
                                heartImg3.setVisibility(View.GONE);
                                bonusHeart.setVisibility(View.GONE);

                                Dialog dialog = new BalloonGameFail(BalloonGame.this, BalloonGame.this, reStartHandler);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            }
                        }

                        // Cleared after every non-final ending, so the flag set by one pop does
                        // not excuse the next unpopped flight.
                        isCorrect = false;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (randomNumber == 0) {
                final Interpolator interpolator = new LinearInterpolator();
                animAlpha.setInterpolator(interpolator);
            } else if (randomNumber == 1) {
                final Interpolator interpolator = new AccelerateInterpolator();
                animAlpha.setInterpolator(interpolator);
            } else if (randomNumber == 2) {
                final Interpolator interpolator = new DecelerateInterpolator();
                animAlpha.setInterpolator(interpolator);
            } else if (randomNumber == 3) {
                final Interpolator interpolator = new AccelerateDecelerateInterpolator();
                animAlpha.setInterpolator(interpolator);
            }

            // Index 0 starts at once. Every later index adds 12 s to the shared delayMillis.
            // setAllBalloons sends the messages in index order, so index k starts 12000·k ms
            // after the countdown: index 3 at 36000 ms. The field is not reset here, because every
            // restart launches a new activity instance.
            if (getIndex > 0) {
                delayMillis += 12000;
                Log.d(TAG, "delaySecond : " + delayMillis);

                // The runnable captures this index and animation. When it fires it shows the slot,
                // starts the flight and then adds one to balloonCount, so the count follows actual
                // launches and not scheduled ones.
                mRunnable[getIndex] = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "runnableIndex : " + getIndex);

                        balloonImgLayout[getIndex].setVisibility(View.VISIBLE);
                        balloonImgLayout[getIndex].startAnimation(animAlpha);

                        balloonCount += 1;
                    }
                };

                if (delayHandler == null) {
                    delayHandler = new Handler();
                }
                delayHandler.postDelayed(mRunnable[getIndex], delayMillis);

            } else {
                // Index 0 launches at once and leaves balloonCount alone, because the count
                // already starts at 1 for it.
                balloonImgLayout[getIndex].setVisibility(View.VISIBLE);
                balloonImgLayout[getIndex].startAnimation(animAlpha);
            }
        }
    };

    /**
     * Handles the one message per slot sent by setAllBalloons. A coin flip picks either a timed
     * slide-up flight or a shake animation, and either path schedules its launch through the
     * shared delayMillis.
     */
    private Handler balloonHandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final int getIndex = (int) msg.obj;
            Log.d(TAG, "getIndex : " + getIndex);

            double durationRandom = Math.random() * 5001 + 20000;

            // A new Random is made for each message; nextInt(2) gives 0 for the slide-up flight
            // and 1 for the shake.
            Random random = new Random();
            int randomMove = random.nextInt(2);

            if (randomMove == 0) {
                final Animation animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up_test);
                animAlpha.setDuration((int) durationRandom);
                animAlpha.setFillAfter(true);
                int randomNumber = random.nextInt(3);
                animAlpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String balloonResult = (String) balloonImgLayout[balloonCount - 1].getTag();
                        Log.d(TAG, "balloonCount2 : " + balloonCount + " , " + sentencesArray.size());

                        // A pop sets isCorrect and then calls clearAnimation on this slot, which
                        // ends the flight early and runs this listener; the flag keeps that early
                        // end from counting as a miss or a stage end.
                        if (balloonCount == sentencesArray.size() && !isCorrect) {
                            HashMap<String, HashMap<String, String>> gameInfo = sharedPreference.getGameInfo();
                            HashMap<String, String> balloon = gameInfo.get("balloon");

                            String score = "";
                            if (level.equals("0")) {
                                score = "1";
                            } else if (level.equals("1")) {
                                score = "2";
                            } else if (level.equals("2") || level.equals("3")) {
                                score = "3";
                            }

                            balloon.put(stage, score);
                            sharedPreference.setGameInfo(gameInfo);

                            String mapKey = stage + "_" + level;
                            game1StateMap.put(mapKey, "1");
                            Log.d(TAG, "game1StateMap : " + game1StateMap);

                            Dialog dialog = new BalloonGameSuccess(BalloonGame.this, BalloonGame.this, continueHandler);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                            return;
                        } else {
                            if (!isCorrect) {
                                incorrectCount += 1;
                                if (incorrectCount == 1) {
                                    heartImg1.setVisibility(View.GONE);
                                } else if (incorrectCount == 2) {
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                } else if (incorrectCount == 3) {
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);

                                    if (bonusHeart.getVisibility() == View.GONE) {
                                        Dialog dialog = new BalloonGameFail(BalloonGame.this, BalloonGame.this, reStartHandler);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } else if (incorrectCount == 4) {
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);
                                    bonusHeart.setVisibility(View.GONE);

                                    Dialog dialog = new BalloonGameFail(BalloonGame.this, BalloonGame.this, reStartHandler);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }

                            isCorrect = false;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (randomNumber == 0) {
                    final Interpolator interpolator = new LinearInterpolator();
                    animAlpha.setInterpolator(interpolator);
                } else if (randomNumber == 1) {
                    final Interpolator interpolator = new AccelerateInterpolator();
                    animAlpha.setInterpolator(interpolator);
                } else if (randomNumber == 2) {
                    final Interpolator interpolator = new DecelerateInterpolator();
                    animAlpha.setInterpolator(interpolator);
                } else if (randomNumber == 3) {
                    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
                    animAlpha.setInterpolator(interpolator);
                }

                // delayMillis is shared by both branches, so slide-up and shake launches stay on
                // one 12-second schedule whichever branch each slot took.
                if (getIndex > 0) {
                    delayMillis += 12000;
                    Log.d(TAG, "delaySecond : " + delayMillis);

                    mRunnable[getIndex] = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "runnableIndex : " + getIndex);

                            balloonImgLayout[getIndex].setVisibility(View.VISIBLE);
                            balloonImgLayout[getIndex].startAnimation(animAlpha);

                            balloonCount += 1;
                            Log.d(TAG, "balloonCount_test : " + balloonCount);
                        }
                    };

                    if (delayHandler == null) {
                        delayHandler = new Handler();
                    }
                    delayHandler.postDelayed(mRunnable[getIndex], delayMillis);
                } else {
                    balloonImgLayout[getIndex].setVisibility(View.VISIBLE);
                    balloonImgLayout[getIndex].startAnimation(animAlpha);
                }
            } else if (randomMove == 1) {
                // No setDuration call follows, so the shake keeps the duration set in its
                // resource, and durationRandom does not apply to this branch.
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim2);
                animation.setFillAfter(true);
                final int randomNumber = random.nextInt(3);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Same ending rules as the slide-up branch: success once all balloons are
                        // launched, otherwise a miss unless a pop has just set isCorrect.
                        if (balloonCount == sentencesArray.size() && !isCorrect) {
                            HashMap<String, HashMap<String, String>> gameInfo = sharedPreference.getGameInfo();
                            HashMap<String, String> balloon = gameInfo.get("balloon");

                            String score = "";
                            if (level.equals("0")) {
                                score = "1";
                            } else if (level.equals("1")) {
                                score = "2";
                            } else if (level.equals("2") || level.equals("3")) {
                                score = "3";
                            }

                            balloon.put(stage, score);
                            sharedPreference.setGameInfo(gameInfo);

                            String mapKey = stage + "_" + level;
                            game1StateMap.put(mapKey, "1");
                            Log.d(TAG, "game1StateMap : " + game1StateMap);

                            Dialog dialog = new BalloonGameSuccess(BalloonGame.this, BalloonGame.this, continueHandler);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                            return;
                        } else {
                            if (!isCorrect) {
                                incorrectCount += 1;
                                if (incorrectCount == 1) {
                                    heartImg1.setVisibility(View.GONE);
                                } else if (incorrectCount == 2) {
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                } else if (incorrectCount == 3) {
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);

                                    if (bonusHeart.getVisibility() == View.GONE) {
                                        Dialog dialog = new BalloonGameFail(BalloonGame.this, BalloonGame.this, reStartHandler);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } else if (incorrectCount == 4) {
                                    heartImg1.setVisibility(View.GONE);
                                    heartImg2.setVisibility(View.GONE);
                                    heartImg3.setVisibility(View.GONE);
                                    bonusHeart.setVisibility(View.GONE);

                                    Dialog dialog = new BalloonGameFail(BalloonGame.this, BalloonGame.this, reStartHandler);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }

                            isCorrect = false;

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (randomNumber == 0) {
                    final Interpolator interpolator = new LinearInterpolator();
                    animation.setInterpolator(interpolator);
                } else if (randomNumber == 1) {
                    final Interpolator interpolator = new AccelerateInterpolator();
                    animation.setInterpolator(interpolator);
                } else if (randomNumber == 2) {
                    final Interpolator interpolator = new DecelerateInterpolator();
                    animation.setInterpolator(interpolator);
                } else if (randomNumber == 3) {
                    final Interpolator interpolator = new AccelerateDecelerateInterpolator();
                    animation.setInterpolator(interpolator);
                }

                if (getIndex > 0) {
                    delayMillis += 12000;
                    Log.d(TAG, "delaySecond : " + delayMillis);

                    mRunnable[getIndex] = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "runnableIndex : " + getIndex);

                            balloonImgLayout[getIndex].setVisibility(View.VISIBLE);
                            balloonImgLayout[getIndex].startAnimation(animation);

                            balloonCount += 1;

                            Log.d(TAG, "balloonCount_test : " + balloonCount);

                        }
                    };

                    if (delayHandler == null) {
                        delayHandler = new Handler();
                    }
                    delayHandler.postDelayed(mRunnable[getIndex], delayMillis);

                } else {
                    balloonImgLayout[getIndex].setVisibility(View.VISIBLE);
                    balloonImgLayout[getIndex].startAnimation(animation);
                }
            }
        }
    };

    /**
     * Set by a pop just before it clears that balloon's flight, and read and reset by the flight's
     * end listener. One flag serves all balloons, so it covers one ending at a time.
     */
    private boolean isCorrect;


    /**
     * Sent by the success dialog. It relaunches this activity for stage + 1, with the level read
     * from the saved "balloon" map for that stage, or "0" (not won yet) if nothing is stored. After
     * stage 15 it only finishes. The current intent is reused, so its other extras carry over.
     */
    private Handler continueHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            HashMap<String, HashMap<String, String>> gameInfo = sharedPreference.getGameInfo();
            HashMap<String, String> balloon = gameInfo.get("balloon");

            int stageInt = Integer.parseInt(stage);
            int curStageInt = stageInt + 1;

            String curStageStr = String.valueOf(curStageInt);
            String curLevel = balloon.get(curStageStr);
            if (curLevel == null) {
                curLevel = "0";
            }

            if (curStageInt > 15) {
                finish();
                return;
            }

            Intent intent = getIntent();
            intent.putExtra("stage", curStageStr);
            intent.putExtra("level", curLevel);

            finish();
            startActivity(intent);

        }
    };

    /**
     * Sent by the fail dialog; it finishes this instance and starts the unchanged current intent,
     * replaying the same stage and level with fresh hearts and score.
     */
    private Handler reStartHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;

            Log.d(TAG, "curStageInt : " + stage + " , " + level);

            Intent intent = getIntent();

            finish();
            startActivity(intent);

        }
    };

    /**
     * The recognizer is created on the first listen() and destroyed in onDestroy; recognizerIntent
     * is rebuilt on each listen() call.
     */
    SpeechRecognizer speechRecognizer;
    Intent recognizerIntent;
    /**
     * Of these callbacks, onEndOfSpeech, onError, onPartialResults and onResults do work; the rest
     * only log.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d(TAG, "recognitionListener1");
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d(TAG, "recognitionListener2");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            Log.d(TAG, "recognitionListener3");
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d(TAG, "recognitionListener4");
        }

        @Override
        public void onEndOfSpeech() {
            isListening = false;
            Log.d(TAG, "recognitionListener5");
        }

        // Shows a retry toast in the player's language (no toast for other codes), logs a label
        // for the error code, and restarts the music that listen() paused when sound is on.
        @Override
        public void onError(int error) {
            if (langauge.equals("kr")) {
                Toast.makeText(BalloonGame.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            } else if (langauge.equals("en")) {
                Toast.makeText(BalloonGame.this, "Please, say it again.", Toast.LENGTH_SHORT).show();
            } else if (langauge.equals("ch")) {
                Toast.makeText(BalloonGame.this, "请再说一遍！", Toast.LENGTH_SHORT).show();
            } else if (langauge.equals("sp")) {
                Toast.makeText(BalloonGame.this, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
            }

            String message;
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    message = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message = "Client_error";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message = "speech_timeout";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message = "Network_error";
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
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message = "Permissions_error";
                    break;
                default:
                    message = "알수없음";
            }
            Log.d(TAG, "Speech_Error :" + message);

            if (sharedPreference.getEffectSound()) {
                if (backgroundPlayer != null) {
                    backgroundPlayer.start();
                }
            }
        }

        // Shows the top partial hypothesis while the player is still speaking; onResults
        // overwrites it with the final text.
        @Override
        public void onPartialResults(Bundle partialResults) {
            ArrayList<String> partialResultArr = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] resultArr = new String[partialResultArr.size()];
            partialResultArr.toArray(resultArr);

            String speechResult = resultArr[0];
            resultText.setText(speechResult);
            Log.d(TAG, "speechResult2 : " + partialResultArr);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        // Takes the first hypothesis as the utterance, restarts the paused music, and scores the
        // text against each airborne balloon and, during a bonus, against the bonus text.
        @Override
        public void onResults(Bundle results) {
            Log.d(TAG, "recognitionListener6");

            if (sharedPreference.getEffectSound()) {
                if (backgroundPlayer != null) {
                    backgroundPlayer.start();
                }
            }

            ArrayList<String> strResultData = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] strResultArr = new String[strResultData.size()];
            strResultData.toArray(strResultArr);

            String speechResult = strResultArr[0];
            resultText.setText(speechResult);
            Log.d(TAG, "speechResult : " + speechResult);

            float percent;
            // Punctuation and spaces are removed from both sides, so "How are you?" is compared as
            // "Howareyou"; letter case is kept.
            String voiceText = speechResult.replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");
            // Only balloons in the air are tried, as popped and unlaunched ones are hidden. The
            // loop stops at the first one scoring 90 or more, so one utterance pops at most one
            // balloon.
            for (int i = 0; i < balloonText.length; i++) {
                if (balloonImgLayout[i].getVisibility() != View.VISIBLE) {
                    continue;
                }
                String correctText = balloonText[i].getText().toString().replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");

                // Letters are compared position by position, with no realignment, and each missing
                // or surplus tail letter counts as one mismatch; the score is matches over the
                // longer length. Example: target "abcdefghij" and speech "abcdefghi" give 1
                // mismatch and 9/10 = 90%, which pops. One dropped letter early on shifts all
                // later ones and usually fails.
                if (correctText.length() > voiceText.length()) {
                    int invalidCount = 0;
                    for (int j = 0; j < voiceText.length(); j++) {
                        String voiceCh = String.valueOf(voiceText.charAt(j));
                        String correctCh = String.valueOf(correctText.charAt(j));
                        if (!correctCh.equals(voiceCh)) {
                            invalidCount += 1;
                        }
                    }

                    int lastInvalidCount = correctText.length() - voiceText.length();
                    invalidCount += lastInvalidCount;
                    percent = ((correctText.length() - invalidCount) / (float) correctText.length()) * 100;
                } else if (correctText.length() < voiceText.length()) {
                    int invalidCount = 0;
                    for (int j = 0; j < correctText.length(); j++) {
                        String voiceCh = String.valueOf(voiceText.charAt(j));
                        String correctCh = String.valueOf(correctText.charAt(j));
                        if (!correctCh.equals(voiceCh)) {
                            invalidCount += 1;
                        }
                    }

                    for (int j = correctText.length(); j < voiceText.length(); j++) {
                        invalidCount += 1;
                    }
                    percent = ((voiceText.length() - invalidCount) / (float) voiceText.length()) * 100;
                } else if (correctText.length() == voiceText.length()) {
                    int invalidCount = 0;
                    for (int j = 0; j < correctText.length(); j++) {
                        String voiceCh = String.valueOf(voiceText.charAt(j));
                        String correctCh = String.valueOf(correctText.charAt(j));
                        if (!correctCh.equals(voiceCh)) {
                            invalidCount += 1;
                        }
                    }

                    percent = ((correctText.length() - invalidCount) / (float) correctText.length()) * 100;
                } else {
                    percent = 0;
                }

                Log.d(TAG, "balloonPercent : " + percent + " , " + voiceText);

                // A score of 90 or more pops this slot; the break below ends the loop, so
                // correctBalloon still holds this i when the pop animation ends.
                if (percent >= 90) {
                    correctBalloon = i;

                    if (sharedPreference.getEffectSound()) {
                        if (effectPlayer != null) {
                            // The previous effect player is released and dropped before a new one
                            // is created, so effect sounds do not stack.
                            effectPlayer.release();
                            effectPlayer = null;
                        }

                        effectPlayer = MediaPlayer.create(BalloonGame.this, R.raw.balloongame_boom);
                        effectPlayer.start();
                    }

                    boomImg[i].setVisibility(View.VISIBLE);

                    score += 1;
                    scoreText2.setText(String.valueOf(score));

                    // The boom image fades in over 500 ms. setAnimation attaches the animation to
                    // run on the next draw of the now visible view, and its end listener completes
                    // the pop.
                    final Animation animAlpha = new AlphaAnimation(0.0f, 1.0f);
                    animAlpha.setDuration(500);
                    animAlpha.setInterpolator(new AccelerateInterpolator());
                    boomImg[i].setAnimation(animAlpha);
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides every part of the slot and tags it "true". isCorrect is set
                            // before clearAnimation, so the flight's end listener, which the clear
                            // triggers, does not count a miss.
                            boomImg[correctBalloon].setVisibility(View.GONE);
                            balloonImg[correctBalloon].setVisibility(View.GONE);
                            balloonText[correctBalloon].setVisibility(View.GONE);
                            balloonImgLayout[correctBalloon].setVisibility(View.GONE);
                            balloonImgLayout[correctBalloon].setTag("true");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isCorrect = true;
                                    balloonImgLayout[correctBalloon].clearAnimation();

                                }
                            });

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resultText.setText("");
                                }
                            }, 1500);

                            Log.d(TAG, "balloonCount3 : " + balloonCount + " , " + sentencesArray.size());

                            // A pop ends the stage only once every balloon has been launched. It
                            // saves the score as the flight-end path does, stores game1StateMap,
                            // and, unless offline mode is set, uploads it as JSON with the user
                            // id.
                            if (balloonCount == sentencesArray.size()) {
                                HashMap<String, HashMap<String, String>> gameInfo = sharedPreference.getGameInfo();
                                HashMap<String, String> balloon = gameInfo.get("balloon");

                                String score = "";
                                if (level.equals("0")) {
                                    score = "1";
                                } else if (level.equals("1")) {
                                    score = "2";
                                } else if (level.equals("2") || level.equals("3")) {
                                    score = "3";
                                }

                                balloon.put(stage, score);
                                sharedPreference.setGameInfo(gameInfo);

                                String mapKey = stage + "_" + level;
                                game1StateMap.put(mapKey, "1");
                                Log.d(TAG, "game1StateMap : " + game1StateMap);

                                sharedPreference.setGame1State(game1StateMap);

                                if (!sharedPreference.getOfflineMode()) {
                                    new Game1StateAsyncTask(BalloonGame.this, game1StateHandler).execute(sharedPreference.getUser_id(), createJsonMap(game1StateMap).toString());
                                }

                                Dialog dialog = new BalloonGameSuccess(BalloonGame.this, BalloonGame.this, continueHandler);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                } else {
                    // A non-matching slot schedules clearing the shown text after 1.5 s, so one
                    // such post is made for each airborne balloon checked without a match.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resultText.setText("");
                        }
                    }, 1500);
                }
            }

            // Runs even if a balloon popped, so one utterance can both pop a balloon and claim the
            // bonus; scoring is the same positional comparison, done against bonusText.
            if (isBonus) {
                float bonusPercent;
                String correctText = bonusText.getText().toString().replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");
                if (correctText.length() > voiceText.length()) {
                    int invalidCount = 0;
                    for (int j = 0; j < voiceText.length(); j++) {
                        String voiceCh = String.valueOf(voiceText.charAt(j));
                        String correctCh = String.valueOf(correctText.charAt(j));
                        if (!correctCh.equals(voiceCh)) {
                            invalidCount += 1;
                        }
                    }

                    int lastInvalidCount = correctText.length() - voiceText.length();
                    invalidCount += lastInvalidCount;
                    bonusPercent = ((correctText.length() - invalidCount) / (float) correctText.length()) * 100;
                } else if (correctText.length() < voiceText.length()) {
                    int invalidCount = 0;
                    for (int j = 0; j < correctText.length(); j++) {
                        String voiceCh = String.valueOf(voiceText.charAt(j));
                        String correctCh = String.valueOf(correctText.charAt(j));
                        if (!correctCh.equals(voiceCh)) {
                            invalidCount += 1;
                        }
                    }

                    for (int j = correctText.length(); j < voiceText.length(); j++) {
                        invalidCount += 1;
                    }
                    bonusPercent = ((voiceText.length() - invalidCount) / (float) voiceText.length()) * 100;
                } else if (correctText.length() == voiceText.length()) {
                    int invalidCount = 0;
                    for (int j = 0; j < correctText.length(); j++) {
                        String voiceCh = String.valueOf(voiceText.charAt(j));
                        String correctCh = String.valueOf(correctText.charAt(j));
                        if (!correctCh.equals(voiceCh)) {
                            invalidCount += 1;
                        }
                    }

                    bonusPercent = ((correctText.length() - invalidCount) / (float) correctText.length()) * 100;
                } else {
                    bonusPercent = 0;
                }

                // A hit closes the bonus window at once so it cannot be claimed twice, shows the
                // bonus heart that the third and fourth misses check, and plays the bonus sound
                // when sound is on.
                if (bonusPercent >= 90) {
                    isBonus = false;
                    bonusHeart.setVisibility(View.VISIBLE);

                    if (sharedPreference.getEffectSound()) {
                        if (backgroundPlayer != null) {
                            backgroundPlayer.start();
                        }
                    }

                    if (sharedPreference.getEffectSound()) {
                        if (effectPlayer != null) {
                            effectPlayer.release();
                            effectPlayer = null;
                        }

                        effectPlayer = MediaPlayer.create(BalloonGame.this, R.raw.balloongame_bonus);
                        effectPlayer.start();
                    }
                }
            }

            // Cleared last so setBalloon may start listening again after this result has been
            // handled.
            isListening = false;
        }
    };

    /**
     * Serialises the map with Gson and reparses it as an org.json object for the upload; if
     * parsing throws, the trace is printed and null is returned. Example: a map of "1_1" to "0"
     * becomes {"1_1":"0"}.
     */
    private JSONObject createJsonMap(HashMap<String, String> map) {
        JSONObject jsonObject = null;
        Gson gson = new Gson();

        try {
            jsonObject = new JSONObject(gson.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Binds the views and puts each balloon slot in its starting state: hidden and tagged "false",
     * a tag that a pop changes to "true". It applies the typefaces, so onCreate loads them first.
     */
    private void init() {
        planetImg = (ImageView) findViewById(R.id.balloon_game_planet_img);
        planetImg.setVisibility(View.GONE);

        resultText = (TextView) findViewById(R.id.balloon_game_result_text);
        resultText.setTypeface(NanumSquareEB);

        bonusLayout = (RelativeLayout) findViewById(R.id.balloon_game_bonus_layout);
        bonusText = (TextView) findViewById(R.id.balloon_game_bonus_text);
        bonusText.setTypeface(NanumSquareEB);
        bonusGifImg = (GifImageView) findViewById(R.id.balloon_game_bonus_gif);

        background = (ImageView) findViewById(R.id.balloon_game_background);
        moonImg = (ImageView) findViewById(R.id.balloon_game_moon_img);
        frontImg = (ImageView) findViewById(R.id.balloon_game_front_img);

        recordBtn = (Button) findViewById(R.id.balloon_game_record_btn);
        recordBtn.setOnClickListener(this);

        countDownPage = (RelativeLayout) findViewById(R.id.balloon_game_count_page);
        countDownText = (TextView) findViewById(R.id.balloon_game_count_page_text1);
        countDownText.setTypeface(JalnanOTF);

        countDownMsgText = (TextView) findViewById(R.id.balloon_game_count_page_text2);
        countDownMsgText.setTypeface(NanumSquareEB);

        pauseBtn = (Button) findViewById(R.id.balloon_game_pause_btn);
        pauseBtn.setOnClickListener(this);

        finishBtn = (Button) findViewById(R.id.balloon_game_finish_btn);
        finishBtn.setOnClickListener(this);

        heartImg1 = (ImageView) findViewById(R.id.balloon_game_heart_img1);
        heartImg2 = (ImageView) findViewById(R.id.balloon_game_heart_img2);
        heartImg3 = (ImageView) findViewById(R.id.balloon_game_heart_img3);
        bonusHeart = (ImageView) findViewById(R.id.balloon_game_heart_bonus);

        scoreLayout = (LinearLayout) findViewById(R.id.balloon_game_score_layout);
        scoreText1 = (TextView) findViewById(R.id.balloon_game_score_text1);
        scoreText1.setTypeface(NanumSquareEB);
        scoreText2 = (TextView) findViewById(R.id.balloon_game_score_text2);
        scoreText2.setTypeface(JalnanOTF);

        sunImg = (ImageView) findViewById(R.id.balloon_game_sun_img);
        cloudImg = (ImageView) findViewById(R.id.balloon_game_cloud_img);
        balloonLayout = (RelativeLayout) findViewById(R.id.balloon_game_balloon_layout);

        balloonImg = new ImageView[10];
        balloonImg[0] = (ImageView) findViewById(R.id.balloon_game_img1);
        balloonImg[1] = (ImageView) findViewById(R.id.balloon_game_img2);
        balloonImg[2] = (ImageView) findViewById(R.id.balloon_game_img3);
        balloonImg[3] = (ImageView) findViewById(R.id.balloon_game_img4);
        balloonImg[4] = (ImageView) findViewById(R.id.balloon_game_img5);
        balloonImg[5] = (ImageView) findViewById(R.id.balloon_game_img6);
        balloonImg[6] = (ImageView) findViewById(R.id.balloon_game_img7);
        balloonImg[7] = (ImageView) findViewById(R.id.balloon_game_img8);
        balloonImg[8] = (ImageView) findViewById(R.id.balloon_game_img9);
        balloonImg[9] = (ImageView) findViewById(R.id.balloon_game_img10);

        // A slot that gets no sentence is never made visible, so a list shorter than ten leaves
        // the remaining slots hidden and out of speech scoring.
        balloonImgLayout = new RelativeLayout[10];
        balloonImgLayout[0] = (RelativeLayout) findViewById(R.id.balloon_img_layout1);
        balloonImgLayout[0].setVisibility(View.GONE);
        balloonImgLayout[0].setTag("false");
        balloonImgLayout[1] = (RelativeLayout) findViewById(R.id.balloon_img_layout2);
        balloonImgLayout[1].setVisibility(View.GONE);
        balloonImgLayout[1].setTag("false");
        balloonImgLayout[2] = (RelativeLayout) findViewById(R.id.balloon_img_layout3);
        balloonImgLayout[2].setVisibility(View.GONE);
        balloonImgLayout[2].setTag("false");
        balloonImgLayout[3] = (RelativeLayout) findViewById(R.id.balloon_img_layout4);
        balloonImgLayout[3].setVisibility(View.GONE);
        balloonImgLayout[3].setTag("false");
        balloonImgLayout[4] = (RelativeLayout) findViewById(R.id.balloon_img_layout5);
        balloonImgLayout[4].setVisibility(View.GONE);
        balloonImgLayout[4].setTag("false");
        balloonImgLayout[5] = (RelativeLayout) findViewById(R.id.balloon_img_layout6);
        balloonImgLayout[5].setVisibility(View.GONE);
        balloonImgLayout[5].setTag("false");
        balloonImgLayout[6] = (RelativeLayout) findViewById(R.id.balloon_img_layout7);
        balloonImgLayout[6].setVisibility(View.GONE);
        balloonImgLayout[6].setTag("false");
        balloonImgLayout[7] = (RelativeLayout) findViewById(R.id.balloon_img_layout8);
        balloonImgLayout[7].setVisibility(View.GONE);
        balloonImgLayout[7].setTag("false");
        balloonImgLayout[8] = (RelativeLayout) findViewById(R.id.balloon_img_layout9);
        balloonImgLayout[8].setVisibility(View.GONE);
        balloonImgLayout[8].setTag("false");
        balloonImgLayout[9] = (RelativeLayout) findViewById(R.id.balloon_img_layout10);
        balloonImgLayout[9].setVisibility(View.GONE);
        balloonImgLayout[9].setTag("false");

        boomImg = new ImageView[10];
        boomImg[0] = (ImageView) findViewById(R.id.balloon_game_boom1);
        boomImg[1] = (ImageView) findViewById(R.id.balloon_game_boom2);
        boomImg[2] = (ImageView) findViewById(R.id.balloon_game_boom3);
        boomImg[3] = (ImageView) findViewById(R.id.balloon_game_boom4);
        boomImg[4] = (ImageView) findViewById(R.id.balloon_game_boom5);
        boomImg[5] = (ImageView) findViewById(R.id.balloon_game_boom6);
        boomImg[6] = (ImageView) findViewById(R.id.balloon_game_boom7);
        boomImg[7] = (ImageView) findViewById(R.id.balloon_game_boom8);
        boomImg[8] = (ImageView) findViewById(R.id.balloon_game_boom9);
        boomImg[9] = (ImageView) findViewById(R.id.balloon_game_boom10);

        balloonText = new TextView[10];
        balloonText[0] = (TextView) findViewById(R.id.balloon_game_text1);
        balloonText[1] = (TextView) findViewById(R.id.balloon_game_text2);
        balloonText[2] = (TextView) findViewById(R.id.balloon_game_text3);
        balloonText[3] = (TextView) findViewById(R.id.balloon_game_text4);
        balloonText[4] = (TextView) findViewById(R.id.balloon_game_text5);
        balloonText[5] = (TextView) findViewById(R.id.balloon_game_text6);
        balloonText[6] = (TextView) findViewById(R.id.balloon_game_text7);
        balloonText[7] = (TextView) findViewById(R.id.balloon_game_text8);
        balloonText[8] = (TextView) findViewById(R.id.balloon_game_text9);
        balloonText[9] = (TextView) findViewById(R.id.balloon_game_text10);
    }

    /**
     * Pauses the music while listening, starts Korean recognition with partial results and
     * requests AMR audio; onResults and onError start the music again when sound is on.
     */
    private void listen() {
        if (sharedPreference.getEffectSound()) {
            if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
                backgroundPlayer.pause();
            }
        }

        // The recognizer and its listener are made once and reused by later calls.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(recognitionListener);
        }

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        recognizerIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizerIntent.putExtra("android.speech.extra.GET_AUDIO", true);

        speechRecognizer.startListening(recognizerIntent);
        isListening = true;
    }

    /**
     * Called 5 s after each setBalloon flight starts. It launches another balloon while
     * balloonCount is below size − 1 and then adds one. Example: with 8 sentences, count 6
     * launches one and becomes 7; at 7 nothing launches and it becomes 8.
     */
    private void nextBalloon() {
        prevBalloonIndex = balloonCount;
        Toast.makeText(this, "balloonCount : " + balloonCount, Toast.LENGTH_SHORT).show();

        if (balloonCount < sentencesArray.size() - 1) {
            setBalloon();
        }

        balloonCount += 1;
    }

    /**
     * Builds the balloon list for stages other than 15 from the sentences JSON ("contents" objects
     * with "text") and the words JSON ("contents" strings). A JSONException is printed, leaving
     * whatever was built so far.
     */
    private void parse_sentences(String sentences, String words) {
        try {
            JSONObject object = new JSONObject(sentences);
            Log.d(TAG, "parseSentence : " + sentences);
            JSONArray sentencesJsonArray = object.getJSONArray("contents");
            sentencesArray = new ArrayList<>();
            for (int i = 0; i < sentencesJsonArray.length(); i++) {
                JSONObject listObject = sentencesJsonArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<>();
                map.put("text", listObject.getString("text"));

                sentencesArray.add(map);
            }

            Collections.shuffle(sentencesArray);
            Log.d(TAG, "setencesArray1 : " + sentencesArray);

            // After the first shuffle, the fourth sentence becomes the bonus text and leaves the
            // list, so at least four sentences are needed. Example: 7 sentences and 3 words give 6
            // + 3 = 9 balloons, which fits the ten slots.
            HashMap<String, String> bonusArray = sentencesArray.get(3);
            bonusStr = bonusArray.get("text");
            Log.d(TAG, "setencesArray2 : " + bonusStr);
            sentencesArray.remove(3);

            Log.d(TAG, "setencesArray3 : " + sentencesArray);
            JSONArray wordsJsonArray = new JSONObject(words).getJSONArray("contents");
            for (int i = 0; i < wordsJsonArray.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                String text = wordsJsonArray.getString(i);
                map.put("text", text);

                sentencesArray.add(map);
            }

            Collections.shuffle(sentencesArray);
            Log.d(TAG, "setencesArray4 : " + sentencesArray);

            bonusText.setText(bonusStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one map per "contents" item of a row, with speaker, text, type, highlight and index;
     * onCreate creates totalArray before the first call.
     */
    private void parse_sentences_15(String sentences) {
        try {
            JSONObject object = new JSONObject(sentences);
            Log.d(TAG, "parseSentence : " + sentences);
            JSONArray jsonArray = object.getJSONArray("contents");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject listObject = jsonArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<>();
                map.put("speaker", listObject.getString("speaker"));
                map.put("text", listObject.getString("text"));
                map.put("type", listObject.getString("type"));
                map.put("highlight", listObject.getString("highlight"));
                map.put("index", listObject.getString("index"));

                totalArray.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches one balloon in a random slot with the sentence at balloonCount. It forms a chain
     * with nextBalloon: each flight start begins listening and, 5 s later, calls nextBalloon,
     * which may call this again.
     */
    private void setBalloon() {
        final Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        Random random = new Random();
        // The slot is drawn from 0 to size − 1 independently of balloonCount, so a slot already
        // used can be drawn again.
        int index = random.nextInt(sentencesArray.size());

        balloonWidth = balloonImgLayout[index].getMeasuredWidth();
        Log.d(TAG, "getImgSize : " + balloonWidth);

        balloonX = random.nextInt(width);

        int randomValue = random.nextInt(15) + 1;
        String imgStr = "balloon_" + randomValue;
        int imgId = getResources().getIdentifier(imgStr, "drawable", getPackageName());
        Log.d(TAG, "ResourceID : " + imgId);
        balloonImg[index].setBackgroundResource(imgId);

        // Same horizontal placement as in setAllBalloons: x up to 680 is used as is, and a larger
        // x is moved 472 to the left.
        if (0 <= balloonX && balloonX <= 680) {
            balloonImgLayout[index].setX(balloonX);
        } else if (balloonX > 680 && balloonX < width) {
            float calX = balloonX - 472;
            balloonImgLayout[index].setX(calX);
        }

        // The slot views come from the layout through findViewById; addView throws
        // IllegalStateException when a view already has a parent, and the catch lets the method
        // continue with the view where it is.
        try {
            balloonLayout.addView(balloonImgLayout[index]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        balloonText[index].setText(sentencesArray.get(balloonCount).get("text"));

        double durationRandom = Math.random() * 5001 + 20000;
        Log.d(TAG, "durationRandom : " + (int) durationRandom);
        final Animation animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.balloon_slide_up_test);
        animAlpha.setFillAfter(true);
        balloonImgLayout[index].startAnimation(animAlpha);
        // startAnimation only schedules the animation for the next frame, so the listener set
        // right after it still receives onAnimationStart.
        animAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!isListening) {
                    listen();
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextBalloon();
                    }
                }, 5000);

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
     * Called from the countdown's onFinish. It prepares the slots up to sentencesArray.size() and
     * queues one message per slot to balloonHandler2, which handles them after this method
     * returns, in index order, and staggers the launches.
     */
    private void setAllBalloons() {
        final Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();


        Random random = new Random();
        int index = random.nextInt(sentencesArray.size());

        // Refreshes balloonWidth with the first slot's measured width on every draw pass;
        // returning true lets each frame draw.
        balloonImgLayout[0].getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                balloonWidth = balloonImgLayout[0].getMeasuredWidth();

                return true;
            }
        });

        mRunnable = new Runnable[sentencesArray.size()];

        // The loop variable is a field, but msg.obj boxes its current value, so each message
        // carries its own index.
        for (ballonIdex = 0; ballonIdex < sentencesArray.size(); ballonIdex++) {
            Log.d(TAG, "getsentenceArr : " + sentencesArray.size() + " , " + ballonIdex);

            balloonX = random.nextInt(displayWidth);
            // nextInt(15) + 1 gives 1 to 15, naming drawables "balloon_1" to "balloon_15";
            // getIdentifier returns 0 when no drawable has that name.
            int randomValue = random.nextInt(15) + 1;
            String imgStr = "balloon_" + randomValue;
            int imgId = getResources().getIdentifier(imgStr, "drawable", getPackageName());
            balloonImg[ballonIdex].setBackgroundResource(imgId);

            // x comes from nextInt(displayWidth), so it is below the width. Up to 680 it is used
            // as is, otherwise 472 is subtracted. Example: width 1080 and x 900 place the slot at
            // 428.
            if (0 <= balloonX && balloonX <= 680) {
                balloonImgLayout[ballonIdex].setX(balloonX);
            } else if (balloonX > 680 && balloonX < displayWidth) {
                float calX = balloonX - 472;
                balloonImgLayout[ballonIdex].setX(calX);
            }

            try {
                balloonLayout.addView(balloonImgLayout[ballonIdex]);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            balloonText[ballonIdex].setText(sentencesArray.get(ballonIdex).get("text"));

            Message msg = new Message();
            msg.obj = ballonIdex;
            balloonHandler2.sendMessage(msg);
        }
    }


    /**
     * Schedules one bonus window at a random time. It shows the bonus layout with one of three
     * animations and sets isBonus, and the animation's end clears the flag again.
     */
    private void setBonus() {
        final Random random = new Random();
        // nextInt(150) gives 0 to 149 seconds. The delay starts in onCreate, which also waits 1 s
        // and runs a 3 s countdown, so a draw under about 4 s shows the bonus before the balloons
        // appear.
        int randomSecond = random.nextInt(150);
        final int animIndex = random.nextInt(3);
        Log.d(TAG, "getRandomSecond :" + randomSecond);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bonusLayout.setVisibility(View.VISIBLE);

                if (animIndex == 0) {
                    bonumsAnim = AnimationUtils.loadAnimation(BalloonGame.this, R.anim.bonus_anim1);
                } else if (animIndex == 1) {
                    bonumsAnim = AnimationUtils.loadAnimation(BalloonGame.this, R.anim.bonus_anim2);
                } else if (animIndex == 2) {
                    bonumsAnim = AnimationUtils.loadAnimation(BalloonGame.this, R.anim.bonus_anim3);
                }

                bonumsAnim.setFillAfter(true);
                bonusLayout.startAnimation(bonumsAnim);

                isBonus = true;

                // The listener is attached after startAnimation, which only schedules the start,
                // so the end event still reaches it and closes the bonus window.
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
        }, randomSecond * 1000);
    }

    /**
     * Back goes to the finish button's confirmation dialog; performClick calls the click listener
     * even while the button is hidden.
     */
    @Override
    public void onBackPressed() {
        finishBtn.performClick();
    }

    @Override
    public void onClick(View view) {
        if (view == recordBtn) {
            listen();

        } else if (view == pauseBtn) {
            // Selected means paused: the first press clears isRunning and reveals the finish
            // button with fab_open, and the next press sets it again and hides the button with
            // fab_close.
            if (pauseBtn.isSelected()) {
                isRunning = true;

                pauseBtn.setSelected(false);

                finishBtn.startAnimation(fab_close);
                finishBtn.setVisibility(View.GONE);

            } else {
                isRunning = false;

                finishBtn.setVisibility(View.VISIBLE);
                finishBtn.startAnimation(fab_open);
                pauseBtn.setSelected(true);
            }

        } else if (view == finishBtn) {
            // Messages exist for "kr", "en", "ch" and "sp"; the button labels start in Korean and
            // stay so for "kr" and any other code.
            AlertDialog.Builder builder = new AlertDialog.Builder(BalloonGame.this);

            if (langauge.equals("kr")) {
                String message = getResources().getString(R.string.finish_game_msg);
                builder.setMessage(message);
            } else if (langauge.equals("en")) {
                builder.setMessage("Do you want to end the game?");
            } else if (langauge.equals("ch")) {
                builder.setMessage("您要结束游戏吗？");
            } else if (langauge.equals("sp")) {
                builder.setMessage("¿Desea terminar el juego?");
            }

            String finStr = "확인";
            if (langauge.equals("en")) {
                finStr = "Check";
            } else if (langauge.equals("ch")) {
                finStr = "确认";
            } else if (langauge.equals("sp")) {
                finStr = "comprobación";
            }

            String canStr = "취소";
            if (langauge.equals("en")) {
                canStr = "Cancle";
            } else if (langauge.equals("ch")) {
                canStr = "取消";
            } else if (langauge.equals("sp")) {
                canStr = "cancelación";
            }

            builder.setPositiveButton(finStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The music is released here only if it is playing; otherwise onDestroy
                    // releases it after finish().
                    if (sharedPreference.getEffectSound()) {
                        if (backgroundPlayer != null && backgroundPlayer.isPlaying()) {
                            backgroundPlayer.release();
                            backgroundPlayer = null;
                        }
                    }

                    finish();
                }
            });

            builder.setNegativeButton(canStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    /**
     * Sets up the screen and stage state, loads the stage's sentences from the database and shows
     * the countdown; the balloons are created when the countdown finishes, about 4 s later.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.balloon_game);

        sharedPreference = new SharedPreference(BalloonGame.this);

        // Select level "1" reads the first language setting and "2" the second; the codes "kr",
        // "en", "ch" and "sp" then select the toast and dialog texts.
        if (sharedPreference.getSelectLevel().equals("1")) {
            langauge = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            langauge = sharedPreference.getLanguage2();
        }

        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        // With no saved state, 45 keys are seeded, 15 stages by levels 1 to 3, all "0", and saved
        // at once so later loads find them.
        game1StateMap = sharedPreference.getGame1State();
        if (game1StateMap == null || game1StateMap.isEmpty()) {
            game1StateMap = new HashMap<>();

            game1StateMap.put("1_1", "0");
            game1StateMap.put("1_2", "0");
            game1StateMap.put("1_3", "0");

            game1StateMap.put("2_1", "0");
            game1StateMap.put("2_2", "0");
            game1StateMap.put("2_3", "0");

            game1StateMap.put("3_1", "0");
            game1StateMap.put("3_2", "0");
            game1StateMap.put("3_3", "0");

            game1StateMap.put("4_1", "0");
            game1StateMap.put("4_2", "0");
            game1StateMap.put("4_3", "0");

            game1StateMap.put("5_1", "0");
            game1StateMap.put("5_2", "0");
            game1StateMap.put("5_3", "0");

            game1StateMap.put("6_1", "0");
            game1StateMap.put("6_2", "0");
            game1StateMap.put("6_3", "0");

            game1StateMap.put("7_1", "0");
            game1StateMap.put("7_2", "0");
            game1StateMap.put("7_3", "0");

            game1StateMap.put("8_1", "0");
            game1StateMap.put("8_2", "0");
            game1StateMap.put("8_3", "0");

            game1StateMap.put("9_1", "0");
            game1StateMap.put("9_2", "0");
            game1StateMap.put("9_3", "0");

            game1StateMap.put("10_1", "0");
            game1StateMap.put("10_2", "0");
            game1StateMap.put("10_3", "0");

            game1StateMap.put("11_1", "0");
            game1StateMap.put("11_2", "0");
            game1StateMap.put("11_3", "0");

            game1StateMap.put("12_1", "0");
            game1StateMap.put("12_2", "0");
            game1StateMap.put("12_3", "0");

            game1StateMap.put("13_1", "0");
            game1StateMap.put("13_2", "0");
            game1StateMap.put("13_3", "0");

            game1StateMap.put("14_1", "0");
            game1StateMap.put("14_2", "0");
            game1StateMap.put("14_3", "0");

            game1StateMap.put("15_1", "0");
            game1StateMap.put("15_2", "0");
            game1StateMap.put("15_3", "0");

            sharedPreference.setGame1State(game1StateMap);
        }

        // init() must come before the sentence parsing below, which writes to bonusText, and
        // before the stage setup, which changes the views it binds.
        init();

        Intent intent = getIntent();
        stage = intent.getStringExtra("stage");
        level = intent.getStringExtra("level");

        // Stages 1–5, 6–10 and 11–15 each use their own background, front image, sky elements and
        // music track; the track is created only when sound is on.
        if (stage.equals("1") || stage.equals("2") || stage.equals("3") || stage.equals("4") || stage.equals("5")) {
            background.setBackgroundResource(R.drawable.img_bg_2);
            frontImg.setBackgroundResource(R.drawable.img_front_1);
            sunImg.setVisibility(View.VISIBLE);
            moonImg.setVisibility(View.GONE);
            cloudImg.setVisibility(View.VISIBLE);

            if (sharedPreference.getEffectSound()) {
                backgroundPlayer = MediaPlayer.create(BalloonGame.this, R.raw.balloongame_bg1);
            }

        } else if (stage.equals("6") || stage.equals("7") || stage.equals("8") || stage.equals("9") || stage.equals("10")) {
            background.setBackgroundResource(R.drawable.img_bg_3);
            frontImg.setBackgroundResource(R.drawable.img_front_2);
            sunImg.setVisibility(View.GONE);
            moonImg.setVisibility(View.VISIBLE);
            cloudImg.setVisibility(View.VISIBLE);

            if (sharedPreference.getEffectSound()) {
                backgroundPlayer = MediaPlayer.create(BalloonGame.this, R.raw.balloongame_bg2);
            }

        } else if (stage.equals("11") || stage.equals("12") || stage.equals("13") || stage.equals("14") || stage.equals("15")) {
            background.setBackgroundResource(R.drawable.balloon_bg_3);
            frontImg.setBackgroundResource(R.drawable.img_front_3);
            planetImg.setVisibility(View.VISIBLE);
            sunImg.setVisibility(View.GONE);
            moonImg.setVisibility(View.GONE);
            cloudImg.setVisibility(View.VISIBLE);

            cloudImg.setBackgroundResource(R.drawable.glitter);

            bonusGifImg.setBackgroundResource(R.drawable.mini_bonus_3);

            if (sharedPreference.getEffectSound()) {
                backgroundPlayer = MediaPlayer.create(BalloonGame.this, R.raw.balloongame_bg3);
            }
        }

        // Loops the background track by restarting it on completion; the player it uses is the one
        // created above for the current stage group.
        if (sharedPreference.getEffectSound()) {
            backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }

        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        database = databaseHelper2.getReadableDatabase();
        database = databaseHelper2.getReadableDatabase();

        Cursor cursor;
        // Stage 15 pools the entries of every row, shuffles them and takes the first six as
        // balloons, so the table must hold at least six entries. No bonus text is parsed on this
        // path.
        if (stage.equals("15")) {
            cursor = database.rawQuery("SELECT * FROM CONTENTS", null);

            totalArray = new ArrayList<>();
            sentencesArray = new ArrayList<>();
            while (cursor.moveToNext()) {
                String sentences = cursor.getString(cursor.getColumnIndex("sentences"));
                Log.d(TAG, "balloonSentences : " + sentences);
                parse_sentences_15(sentences);
            }

            Collections.shuffle(totalArray);

            for (int i = 0; i < 6; i++) {
                sentencesArray.add(totalArray.get(i));
            }

        } else {
            // bound parameter compared as a number, like the unit number it stands for
            cursor = database.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=CAST(? AS INTEGER)", new String[]{stage});

            // If several rows match, the loop keeps the columns of the last one.
            String sentences = "", words = "";
            while (cursor.moveToNext()) {
                sentences = cursor.getString(cursor.getColumnIndex("sentences"));
                words = cursor.getString(cursor.getColumnIndex("words"));
                Log.d(TAG, "words : " + words);
            }

            parse_sentences(sentences, words);
        }
        cursor.close();
        database.close();

        // Keeps the cloud moving for the whole game by repeating its animation indefinitely.
        Animation animAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right2);
        animAlpha.setRepeatCount(Animation.INFINITE);
        animAlpha.setRepeatMode(Animation.INFINITE);
        cloudImg.startAnimation(animAlpha);

        // The countdown page covers the screen while the score bar and balloon area stay hidden
        // until onFinish.
        countDownPage.setVisibility(View.VISIBLE);
        scoreLayout.setVisibility(View.GONE);
        balloonLayout.setVisibility(View.GONE);

        // The bonus timer starts now, before the countdown.
        setBonus();

        // countDownTimer is assigned just below, long before this runnable fires a second later,
        // so the field is set when start() runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countDownTimer.start();
            }
        }, 1000);

        // Ticks every 1000 ms for 3000 ms; second starts at 3, so the ticks show 2, then 1, then
        // "START!" and the music starts.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                second -= 1;
                if (second > 0) {
                    countDownText.setText(String.valueOf(second));
                } else {
                    countDownText.setText("START!");

                    if (sharedPreference.getEffectSound() && backgroundPlayer != null) {
                        backgroundPlayer.start();
                        backgroundPlayer.setVolume(5, 5);
                    }
                }
            }

            // Fades out the countdown page over one second, shows the score and balloon areas, and
            // hands over to setAllBalloons.
            @Override
            public void onFinish() {
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1000);
                countDownPage.setVisibility(View.GONE);
                countDownPage.setAnimation(animation);
                scoreLayout.setVisibility(View.VISIBLE);
                balloonLayout.setVisibility(View.VISIBLE);

                setAllBalloons();
            }

        };
    }

    /**
     * Stops speech recognition, cancels the balloon launches still waiting on delayHandler, and
     * releases the music player.
     */
    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }

        // balloons are only scheduled once the countdown has finished
        if (delayHandler != null && mRunnable != null) {
            // Slot 0 of mRunnable is null because the first balloon starts at once;
            // removeCallbacks ignores a null runnable.
            for (int i = 0; i < sentencesArray.size(); i++) {
                delayHandler.removeCallbacks(mRunnable[i]);
            }
        }

        if (backgroundPlayer != null) {
            backgroundPlayer.release();
            backgroundPlayer = null;
        }

        super.onDestroy();
    }

    public void run() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
