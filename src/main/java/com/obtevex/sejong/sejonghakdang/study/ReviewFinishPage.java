/*
 * Shows a plant's growth after a review session: first in its stored state, then in a state
 * rebuilt from the study database. onCreate picks the language and the stored XP, level and water
 * state for the selected level, "1" or "2". It builds the views through init and draws the stored
 * state with setPlantState. A Handler task posted 1.5 seconds later counts the units due for
 * review in calValue and turns that count into a water state with getState. It then maps the
 * finished unit count to a level and XP with getLevel and draws the result with setPlantState,
 * fading the level text and image where they changed. Results pass through the fields
 * haveToReview, curLevel and curXp, so calValue must run before getState, and getLevel before the
 * second setPlantState.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.ProgressBarAnimation;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Screen shown after a review session. It first shows the plant's level, progress bar and image as
 * they were before the review. After a 1.5 second delay it animates to the values recomputed from
 * the table of the selected level. The Ok button closes it.
 */
public class ReviewFinishPage extends Activity implements View.OnClickListener {

    private String TAG = "ReviewFinishPage";
    private SharedPreference sharedPreference;
    /**
     * Asset fonts created in onCreate; NotoSansSC_Light is applied only to the Ok button, and only
     * for the ch language.
     */
    private Typeface ThecircleB;
    private Typeface NanumSqureEB;
    private Typeface NotoSansSC_Bold;
    private Typeface NanumSqureR;
    private Typeface NotoSansSC_Light;
    private TextView reviewFinishText;
    /**
     * The plant image, drawn through its background resource; progressBar shows XP as a percentage
     * of the current level.
     */
    private ImageView reviewFinishGif;
    private ProgressBar progressBar;
    /**
     * Its clicks reach onClick through this Activity, which init registers as the listener.
     */
    private Button okBtn;
    /**
     * Language code kr, en, ch, sp, vn, ru or id; it decides every localized string on the page,
     * and a code matching none of them leaves those strings unset by this class.
     */
    private String language;
    /**
     * levelText shows "Level" followed by the number; msgText shows the message picked at random
     * in onCreate.
     */
    private TextView levelText, msgText;
    private ImageView sunImg;
    /**
     * visibleAnim is shared: the level text and the image both use it to fade back in after their
     * own fade-out ends, while invisibleAnim is used only on the image.
     */
    private Animation visibleAnim, invisibleAnim;

    /**
     * Read from Singleton in onCreate for the selected level; they are what the page shows first
     * and the starting point of the second progress animation.
     */
    private int prevXp = 0, prevLevel = 0;
    private float prevWaterState = 0;
    private String prevWaterStateStr = "";

    /**
     * Filled by getLevel inside the delayed task; curXp is the percentage of the way through
     * curLevel, from 0 up to but never reaching 100.
     */
    private int curLevel = 0;
    private float curXp = 0.0f, curWaterState = 0.0f;
    /**
     * Read by the image fade-out listener, together with curLevel, to pick the new drawable.
     */
    private String curWateStateStr = "";

    private Singleton singleton;
    /**
     * haveToReview counts stage1 units whose review interval has passed, and finishedReview counts
     * those still within it; calValue resets and refills both each time it runs.
     */
    private int haveToReview;
    private int finishedReview;

    private DatabaseHelper2 databaseHelper2;

    /**
     * Total of finished units read from SharedPreference when the delayed task runs; getLevel maps
     * it to curLevel and curXp.
     */
    private int finishedUnitNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.review_finish_page);

        // The fonts must exist before init runs, because init applies them to the views it looks
        // up.
        ThecircleB = Typeface.createFromAsset(getAssets(), "font/ThecircleB.ttf");
        NanumSqureEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");

        NanumSqureR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        NotoSansSC_Light = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Light.otf");

        sharedPreference = new SharedPreference(this);

        // Used only by calValue, which opens a readable database from it on each call.
        databaseHelper2 = new DatabaseHelper2(this.getApplicationContext());

        // The selected level decides the language setting: getLanguage for 1, getLanguage2 for 2;
        // any other value leaves language unassigned.
        if(sharedPreference.getSelectLevel().equals("1"))
            language = sharedPreference.getLanguage();
        else if(sharedPreference.getSelectLevel().equals("2"))
            language = sharedPreference.getLanguage2();

        // init needs language and the typefaces already set, and it must run before setPlantState,
        // which writes to the views that init looks up.
        init();

        // The application object is cast to Singleton; it holds the stored plant state for both
        // levels, with the 2-suffixed getters serving level 2.
        singleton = (Singleton) getApplicationContext();

        // If the selected level is neither 1 nor 2, the prev fields keep their 0 and empty-string
        // defaults.
        if(sharedPreference.getSelectLevel().equals("1")) {
            prevXp = singleton.getXp();
            prevLevel = singleton.getLevel();
            prevWaterState = singleton.getWaterState();
            prevWaterStateStr = singleton.getWaterStateStr();
        } else if(sharedPreference.getSelectLevel().equals("2")) {
            prevXp = singleton.getXp2();
            prevLevel = singleton.getLevel2();
            prevWaterState = singleton.getWaterState2();
            prevWaterStateStr = singleton.getWaterStateStr2();
        }

        // Fade-in and fade-out each last 1500 ms: the same as the progress animation and the delay
        // before the rebuilt state is shown.
        visibleAnim = new AlphaAnimation(0, 1);
        visibleAnim.setDuration(1500);

        invisibleAnim = new AlphaAnimation(1, 0);
        invisibleAnim.setDuration(1500);

        // The first pass shows the stored state. The bar animates from 0 to prevXp; if prevXp is
        // 0, setPlantState raises the target to 100 and empties the bar when the animation ends.
        setPlantState(prevLevel, prevWaterStateStr, 0, prevXp);

        Random random = new Random();
        // nextInt(2) returns 0 or 1, choosing one of the two messages below with equal chance.
        int rand = random.nextInt(2);

        // Stays empty when the language code matches none of the branches below, so msgText is
        // then cleared.
        String msg = "";

        if(rand == 0) {
            if(this.language.equals("kr"))
                msg = "수분이 채워졌어요!";
            else if(this.language.equals("en"))
                msg = "They are fully hydrated!";
            else if(this.language.equals("ch"))
                msg = "水分吸收好了！";
            else if(this.language.equals("sp"))
                msg = "¡Aumentó la humedad!";
            else if(this.language.equals("vn"))
                msg = "Độ ẩm đã đủ rồi! ";
            else if(this.language.equals("ru"))
                msg = "Влага восполнилась! ";
            else if(this.language.equals("id"))
                msg = "Kadar air sudah dipenuhi! ";
        } else if(rand == 1) {
            if(this.language.equals("kr"))
                msg = "꾸준히 복습하는게 중요해요!";
            else if(this.language.equals("en"))
                msg = "It is important to review what you've studied consistently!";
            else if(this.language.equals("ch"))
                msg = "坚持复习非常重要！";
            else if(this.language.equals("sp"))
                msg = "¡Es importante seguir repasando!";
            else if(this.language.equals("vn"))
                msg = "Điều quan trọng là ôn tập chăm chỉ!";
            else if(this.language.equals("ru"))
                msg = "Важно продолжать обучение!";
            else if(this.language.equals("id"))
                msg = "Mengulang pelajaran terus-menerus penting loh!";
        }

        msgText.setText(msg);

        // The Handler is created on the main thread in onCreate, so the Runnable runs on the UI
        // thread and may touch views. The 1500 ms delay lets the first progress animation finish
        // before the second one starts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Read here rather than in onCreate; getLevel maps this count, not the review
                // counts, to the level and XP.
                finishedUnitNum = sharedPreference.getFinishedUnitNum();

                // calValue must run first, because it refills haveToReview, which getState reads
                // next.
                calValue();

                // Example: 3 units due leaves 11 of 14 done, about 78.6 percent, so state is soso.
                String state = getState(haveToReview);

                // getLevel writes its results into curLevel and curXp instead of returning them;
                // the lines below read those fields.
                getLevel(finishedUnitNum, state);

                // The second pass animates the bar from the stored prevXp to the new XP. The cast
                // drops the fraction, so 33.33 becomes 33. A new XP of 0, which marks the first
                // unit of a level, becomes a full bar that then resets to 0.
                setPlantState(curLevel, state, prevXp, (int)curXp);

                // setPlantState has already written the new level. When the level changed, the
                // text is faded out, rewritten and faded back in with the shared visibleAnim.
                if(prevLevel != curLevel) {
                    Animation levelInvisibleAnim = new AlphaAnimation(1, 0);
                    levelInvisibleAnim.setDuration(1500);
                    // The fade-out is attached to levelText, and its end callback does the swap.
                    levelText.setAnimation(levelInvisibleAnim);
                    levelInvisibleAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Same format as setPlantState: "Level" with no space before the
                            // number.
                            levelText.setText("Level" + String.valueOf(curLevel));
                            levelText.setAnimation(visibleAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                // curXp is a float compared with the int prevXp, so a fractional XP such as 33.33
                // differs from a stored 33 even though the bar shows 33 for both.
                if(curXp != prevXp) {
                    // The image is swapped only after its 1500 ms fade-out ends. The listener is
                    // set just after attaching, which works because the animation begins on a
                    // later frame.
                    reviewFinishGif.setAnimation(invisibleAnim);
                    invisibleAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Drawables without a suffix serve selected level 1, and those ending
                            // in 2 serve level 2. curLevel from 1 to 10 picks the row, and
                            // curWateStateStr picks the colour: bad, soso and good map to red,
                            // yellow and green. Any other value leaves the background as it was.
                            if(sharedPreference.getSelectLevel().equals("1")) {
                                if (curLevel == 1) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_green);
                                    }
                                } else if (curLevel == 2) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_green);
                                    }
                                } else if (curLevel == 3) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_green);
                                    }
                                } else if (curLevel == 4) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_green);
                                    }
                                } else if (curLevel == 5) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_green);
                                    }
                                } else if (curLevel == 6) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_green);
                                    }
                                } else if (curLevel == 7) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_green);
                                    }
                                } else if (curLevel == 8) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_green);
                                    }
                                } else if (curLevel == 9) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_green);
                                    }
                                } else if (curLevel == 10) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_red);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_yellow);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_green);
                                    }
                                }
                            } else if(sharedPreference.getSelectLevel().equals("2")) {
                                if (curLevel == 1) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_green2);
                                    }
                                } else if (curLevel == 2) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_green2);
                                    }
                                } else if (curLevel == 3) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_green2);
                                    }
                                } else if (curLevel == 4) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_green2);
                                    }
                                } else if (curLevel == 5) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_green2);
                                    }
                                } else if (curLevel == 6) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_green2);
                                    }
                                } else if (curLevel == 7) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_green2);
                                    }
                                } else if (curLevel == 8) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_green2);
                                    }
                                } else if (curLevel == 9) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_green2);
                                    }
                                } else if (curLevel == 10) {
                                    if (curWateStateStr.equals("bad")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_red2);
                                    } else if (curWateStateStr.equals("soso")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                                    } else if (curWateStateStr.equals("good")) {
                                        reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_green2);
                                    }
                                }
                            }
                            // Fades the image back in with visibleAnim, the same object the level
                            // text uses for its fade-in.
                            reviewFinishGif.setAnimation(visibleAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }, 1500);
    }

    /**
     * Looks up every view this page uses, applies fonts, and sets the localized title and button
     * text; language must already be assigned.
     */
    private void init() {
        reviewFinishText = findViewById(R.id.review_finish_state);
        reviewFinishText.setTypeface(NanumSqureEB);

        // A language code matching none of these sets no title text.
        if(language.equals("kr"))
            reviewFinishText.setText("복습 완료!");
        else if(language.equals("en"))
            reviewFinishText.setText("Review Completed!");
        else if(language.equals("ch"))
            reviewFinishText.setText("复习完毕！");
        else if(language.equals("sp"))
            reviewFinishText.setText("¡Repaso finalizado!");
        else if(language.equals("vn"))
            reviewFinishText.setText("Ôn tập đã hoàn thành!");
        else if(language.equals("ru"))
            reviewFinishText.setText("Повторено!");
        else if(language.equals("id"))
            reviewFinishText.setText("Latihan selesai!");

        reviewFinishGif = findViewById(R.id.review_finish_gif);

        // The level text uses NotoSansSC_Bold in every language.
        levelText = findViewById(R.id.review_finish_level);
        levelText.setTypeface(NotoSansSC_Bold);

        // sunImg is only looked up here; nothing else in this class changes it.
        sunImg = findViewById(R.id.review_finish_page_sun);

        progressBar = findViewById(R.id.review_finish_progress);

        okBtn = findViewById(R.id.review_finish_ok_btn);
        // This Activity handles the click, so onClick compares the clicked view with okBtn.
        okBtn.setOnClickListener(this);

        if(language.equals("kr"))
            okBtn.setText("확인");
        else if(language.equals("en"))
            okBtn.setText("Confirm");
        else if(language.equals("ch")) {
            // Only the ch button also changes its font, to NotoSansSC_Light.
            okBtn.setText("确认");
            okBtn.setTypeface(NotoSansSC_Light);
        }
        else if(language.equals("sp"))
            okBtn.setText("Confirmar");
        else if(language.equals("vn"))
            okBtn.setText("xác nhận");
        else if(language.equals("ru"))
            okBtn.setText("Ок");
        else if(language.equals("id"))
            okBtn.setText("Periksa");

        msgText = findViewById(R.id.review_finish_msg_text);
        // The message uses NanumSqureR in every language, including ch.
        msgText.setTypeface(NanumSqureR);
    }

    /**
     * Turns the number of units still due, out of 14, into a water state. With n due: good needs n
     * of at most 2 (12 of 14 is 85.7 percent); soso covers 3 to 7 (7 of 14 is exactly 50, which is
     * not below 50); bad starts at 8 (6 of 14 is 42.9). A count above 14 gives a negative percent
     * and falls into bad.
     */
    private String getState(float unfinishedReviewUnitNum) {
        float finished = 14 - unfinishedReviewUnitNum;
        // Float division keeps the fraction; int division here would give 0 for any n above 0 and
        // make every such state bad.
        float finishedRatio = finished / 14;

        String waterState = "";

        float percent = finishedRatio * 100;

        if(percent < 50)
            waterState = "bad";
        else if(percent < 80)
            waterState = "soso";
        else
            waterState = "good";

        return waterState;
    }

    /**
     * Maps the finished unit count to a level from 1 to 10 and an XP percentage within it. Level L
     * starts at 0, 1, 3, 6, 10, 15, 21, 28, 36 or 45 units and spans L units. XP is how far the
     * count has moved into that span, times 100. Example: 7 units is level 4, which spans 6 to 9,
     * so XP is (7 - 6) / 4 * 100 = 25.
     */
    private void getLevel(int curProgress, String state) {

        // This local shadows the field; each branch copies it into this.curXp, which is the value
        // the caller reads.
        float curXp = 0;

        // A count below 0 or above 54 matches no branch and leaves curLevel and curXp at their
        // earlier values.
        if(0 <= curProgress && curProgress < 1) {
            this.curLevel = 1;
            this.curXp = 0;
            curXp = this.curXp;
        } else if(1 <= curProgress && curProgress < 3) {
            this.curLevel = 2;
            // The cast applies to the difference before dividing, so the division is in float.
            // Example: 2 units gives (2 - 1) / 2 * 100 = 50.
            curXp = (float)(curProgress - 1) / 2 * 100;
            this.curXp = curXp;
        } else if(3 <= curProgress && curProgress < 6) {
            this.curLevel = 3;
            curXp = (float)(curProgress - 3) / 3 * 100;
            this.curXp = curXp;
        } else if(6 <= curProgress && curProgress < 10) {
            this.curLevel = 4;
            curXp = (float)(curProgress - 6) / 4 * 100;
            this.curXp = curXp;
        } else if(10 <= curProgress && curProgress < 15) {
            this.curLevel = 5;
            curXp = (float)(curProgress - 10) / 5 * 100;
            this.curXp = curXp;
        } else if(15 <= curProgress && curProgress < 21) {
            this.curLevel = 6;
            curXp = (float)(curProgress - 15) / 6 * 100;
            this.curXp = curXp;
        } else if(21 <= curProgress && curProgress < 28) {
            this.curLevel = 7;
            curXp = (float)(curProgress - 21) / 7 * 100;
            this.curXp = curXp;
        } else if(28 <= curProgress && curProgress < 36) {
            this.curLevel = 8;
            curXp = (float)(curProgress - 28) / 8 * 100;
            this.curXp = curXp;
        } else if(36 <= curProgress && curProgress < 45) {
            this.curLevel = 9;
            curXp = (float)(curProgress - 36) / 9 * 100;
            this.curXp = curXp;
        } else if(45 <= curProgress && curProgress < 55) {
            // Level 10 covers 45 to 54 units.
            this.curLevel = 10;
            curXp = (float)(curProgress - 45) / 10 * 100;
            this.curXp = curXp;
        }
    }

    /**
     * Draws one state: animates the bar from prevXp to curXp, writes the level text, and picks the
     * plant drawable from level and waterState for the selected level. onCreate calls it with the
     * stored values and a start of 0; the delayed task calls it with the rebuilt values.
     */
    private void setPlantState(int level, String waterState, int prevXp, int curXp) {

        // For getLevel, an XP of 0 means the count sits at the start of a level. The bar is
        // animated to full instead, and the listener below drops it back to 0, so the moment reads
        // as a completed level rather than an empty bar.
        if(curXp == 0)
            curXp = 100;

        // ProgressBarAnimation gets the bar, with prevXp and curXp as its start and end values.
        // The listener below is added after startAnimation, which works because the animation
        // begins on a later frame.
        Animation anim = new ProgressBarAnimation(progressBar, prevXp, curXp);
        anim.setDuration(1500);
        progressBar.startAnimation(anim);

        // Also true when a caller passes 100 directly. getLevel never yields 100, because its XP
        // stays below the end of the span.
        if(curXp == 100) {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs once the bar has reached 100, leaving it empty so the level starts
                    // afresh.
                    progressBar.setProgress(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // No space between "Level" and the number; the level-change listener in onCreate writes
        // the same format.
        levelText.setText("Level" + String.valueOf(level));

        // Unsuffixed drawables serve selected level 1 and 2-suffixed ones serve level 2; bad, soso
        // and good pick red, yellow and green. A level outside 1 to 10, an unknown state or a
        // selected level other than 1 or 2 leaves the background as it was.
        if(sharedPreference.getSelectLevel().equals("1")) {
            if (level == 1) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_green);
                }
            } else if (level == 2) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_green);
                }
            } else if (level == 3) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_green);
                }
            } else if (level == 4) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_green);
                }
            } else if (level == 5) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_green);
                }
            } else if (level == 6) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_green);
                }
            } else if (level == 7) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_green);
                }
            } else if (level == 8) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_green);
                }
            } else if (level == 9) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_green);
                }
            } else if (level == 10) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_red);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_yellow);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_green);
                }
            }
        } else if(sharedPreference.getSelectLevel().equals("2")) {
            if (level == 1) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_1_green2);
                }
            } else if (level == 2) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_2_green2);
                }
            } else if (level == 3) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_3_green2);
                }
            } else if (level == 4) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_4_green2);
                }
            } else if (level == 5) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_5_green2);
                }
            } else if (level == 6) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_6_green2);
                }
            } else if (level == 7) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_7_green2);
                }
            } else if (level == 8) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_8_green2);
                }
            } else if (level == 9) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_9_green2);
                }
            } else if (level == 10) {
                if (waterState.equals("bad")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_red2);
                } else if (waterState.equals("soso")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                } else if (waterState.equals("good")) {
                    reviewFinishGif.setBackgroundResource(R.drawable.img_seed_10_green2);
                }
            }
        }
    }

    /**
     * Counts, over units 1 to 14 in the selected level's table, the stage1 rows whose review
     * interval has passed and the stage1 rows still within it. Each unit is read with its own
     * query. Rows with a stage other than stage1, or a level other than level2 to level6, add to
     * neither counter.
     */
    private void calValue() {
        SQLiteDatabase sqLiteDatabase = databaseHelper2.getReadableDatabase();

        // Reset first, because the counters are fields and would otherwise carry over from an
        // earlier call.
        haveToReview = 0;
        finishedReview = 0;

        // Units are numbered 1 to 14, the same 14 that getState divides by.
        for(int i = 1; i <= 14; i++) {
            // Selected level 2 reads CONTENTS2 and any other value reads CONTENTS. The unit number
            // comes from the loop counter, so that part of the query holds only digits.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + (sharedPreference.getSelectLevel().equals("2") ? "CONTENTS2" : "CONTENTS") + " WHERE unitNum=" + String.valueOf(i), null);

            while (cursor.moveToNext()) {
                String unitNumStr = cursor.getString(cursor.getColumnIndex("unitNum"));
                String unitTitle = cursor.getString(cursor.getColumnIndex("title"));
                String unitTimeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                String unitStage = cursor.getString(cursor.getColumnIndex("stage"));
                String unitLevel = cursor.getString(cursor.getColumnIndex("level"));

                Map<String, String> map = new HashMap<>();
                map.put("unit", unitNumStr);
                map.put("title", unitTitle);
                map.put("timeStamp", unitTimeStamp);
                map.put("level", unitLevel);
                map.put("stage", unitStage);

                // The stored timeStamp is compared with the current time in seconds below.
                // Long.parseLong throws NumberFormatException on a non-numeric value, and nothing
                // here catches it.
                long firstStudyTimeStamp = Long.parseLong(unitTimeStamp);
                // Current time in whole seconds: millis / 1000 is truncated, then passed through
                // BigInteger and back to a long without change.
                BigInteger curTime = new BigInteger(Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis() / 1000 + "");
                long curTimeStamp = curTime.longValue();

                // a unit needs review once the interval for its level has passed
                if(unitStage.equals("stage1")) {
                    // Intervals in seconds: 600 is 10 minutes, 86400 one day, 604800 seven days
                    // and 2592000 thirty days, shared by level5 and level6. The test is strict, so
                    // a unit exactly at its interval is not yet due. Example: a level3 unit
                    // studied 90000 s ago is due, since 90000 > 86400.
                    if (unitLevel.equals("level2")) {
                        if(curTimeStamp - firstStudyTimeStamp > 600) {
                            haveToReview++;
                            // continue skips finishedReview++, so a due row is counted only in
                            // haveToReview.
                            continue;
                        }
                    } else if (unitLevel.equals("level3")) {
                        if(curTimeStamp - firstStudyTimeStamp > 86400) {
                            haveToReview++;
                            continue;
                        }
                    } else if (unitLevel.equals("level4")) {
                        if(curTimeStamp - firstStudyTimeStamp > 604800) {
                            haveToReview++;
                            continue;
                        }
                    } else if (unitLevel.equals("level5")) {
                        if(curTimeStamp - firstStudyTimeStamp > 2592000) {
                            haveToReview++;
                            continue;
                        }
                    } else if (unitLevel.equals("level6")) {
                        if(curTimeStamp - firstStudyTimeStamp > 2592000) {
                            haveToReview++;
                            continue;
                        }
                    } else
                        continue;

                    // Reached only by a stage1 row at level2 to level6 whose interval has not yet
                    // passed.
                    finishedReview++;
                }
            }
            // Each per-unit cursor is closed before the next unit's query.
            cursor.close();
        }

    }

    @Override
    public void onClick(View view) {
        if(view == okBtn) {
            finish();
        }
    }
}
