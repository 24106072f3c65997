/*
 * Shows the end-of-study screen: a plant picture, a level label and a progress bar that animate
 * from the learner's stored progress to progress recomputed from saved data. onCreate reads the
 * active study set ("1" or "2") and language from SharedPreference. It loads that set's previous
 * level, progress and water state from the Singleton application object and draws them. After 1500
 * ms a task counts overdue review rows in the database (calValue), turns that count into bad, soso
 * or good (getState), maps the finished unit count to a level and percentage (getLevel) and
 * animates the change (setPlantState). The OK button closes the activity.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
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
import java.util.Random;
import java.util.TimeZone;

/**
 * Activity that is also its own click listener; init registers it only on okBtn, so onClick has
 * just that one view to check.
 */
public class StudyFinishPage extends Activity implements View.OnClickListener{

    /**
     * Log tag used by setPlantState when it prints the start and end values of each bar animation.
     */
    private String TAG = "StudyFinishPage";

    /**
     * Views below are looked up in init, so they are null until init runs; setPlantState and the
     * delayed task both need init to have run first.
     */
    private TextView studyFinishText;
    private TextView levelText;
    /**
     * Its background holds the plant drawable, which both setPlantState and the picture-swap
     * listener in the delayed task replace.
     */
    private ImageView studyFinishImg;
    private ImageView sunImg;
    /**
     * Animated by setPlantState from one progress percentage to another, and set back to 0 after a
     * full-bar animation.
     */
    private ProgressBar progressBar;
    private Button okBtn;

    /**
     * Source of the active set, the language codes and the finished unit count; getSelectLevel is
     * called again at each branch rather than kept in a field.
     */
    private SharedPreference sharedPreference;
    /**
     * Application object, cast from getApplicationContext in onCreate, that holds each set's
     * level, progress and water state as they were before this screen's update.
     */
    private Singleton singleton;
    /**
     * Both are built in onCreate with a 1500 ms duration; visibleAnim is reused for the level
     * label and for the plant picture once their fade-outs end.
     */
    private Animation invisibleAnim;
    private Animation visibleAnim;

    /**
     * Fonts are loaded from assets at the top of onCreate, before init, because init applies them
     * to views; the NotoSansSC faces are used for Chinese text and for the level label.
     */
    private Typeface NanumSqureEB;

    /**
     * Snapshot of the active set's values taken once in onCreate, before the delayed task
     * recomputes them; prevXp is the start point of the second bar animation and prevLevel decides
     * whether the level label fades.
     */
    private int prevXp = 0;     // 진행도
    private int prevLevel = 0;  // 레벨
    private float prevWaterState = 0;   // 물 상태
    private String prevWaterStateStr = "";   // 물 상태 스트링

    /**
     * Results of getLevel, filled only inside the delayed task; until it runs they stay at 0 and
     * the empty string.
     */
    private int curLevel = 0;   // 현재 레벨
    private float curXp = 0;    // 현재 진행도
    private float curWaterState = 0;    // 현재 물 상태
    private String curWateStateStr = "";    // 현재 물 상태 스트링

    /**
     * Read from SharedPreference inside the delayed task and then mapped by getLevel to curLevel
     * and curXp.
     */
    private int finishedUnitNum = 0;    // 완료한 unit number 개수
    /**
     * Number of stage1 rows whose review interval has passed; reset to 0 at the start of each
     * calValue run and passed to getState.
     */
    private int haveToReview;
    /**
     * Number of stage1 rows still inside their interval, filled by calValue next to haveToReview.
     */
    private int finishedReview;

    //언어에 따른 변수들
    private String language;
    /**
     * Shows the randomly chosen closing message; its font is set in init and its text at the end
     * of onCreate.
     */
    private TextView finishMsgText;

    private Typeface NotoSansSC_Bold;    //중국어 글씨체
    private Typeface NanumSqureR;
    private Typeface NotoSansSC_Light;    //중국어 글씨체
    /**
     * Opens the SQLite database that calValue queries; created in onCreate before the delayed task
     * can run.
     */
    private DatabaseHelper2 databaseHelper2;

    /**
     * Order matters: fonts and language must be set before init, init must find the views before
     * the first setPlantState call, and both fade animations must exist before the delayed task
     * uses them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_finish_page);

        NanumSqureEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");
        NanumSqureR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");   //한국글씨체
        NotoSansSC_Light = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Light.otf");

        sharedPreference = new SharedPreference(this);

        // Set "1" takes its language from getLanguage and set "2" from getLanguage2; for any other
        // value language keeps its null default, and init then calls language.equals, so one of
        // the two values is required.
        if (sharedPreference.getSelectLevel().equals("1")) {        //어학 언어
            language = sharedPreference.getLanguage();
        }
        else if (sharedPreference.getSelectLevel().equals("2")) {   // 양 언어
            language = sharedPreference.getLanguage2();
        }

        //db
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());

        // The application object must be a Singleton for this cast to succeed; it keeps the stored
        // progress for both sets.
        singleton = (Singleton) getApplicationContext();

        // 이전 레벨, 진행도, 물 상태 저장 //
        if (sharedPreference.getSelectLevel().equals("1")) {        //어학 언어
            // Set "1" reads the plain getters and set "2" the getters ending in 2, so the starting
            // picture matches the set being studied.
            prevXp = singleton.getXp();
            prevLevel = singleton.getLevel();
            prevWaterState = singleton.getWaterState();
            prevWaterStateStr = singleton.getWaterStateStr();
        }
        else if (sharedPreference.getSelectLevel().equals("2")) {   // 양 언어
            prevXp = singleton.getXp2();
            prevLevel = singleton.getLevel2();
            prevWaterState = singleton.getWaterState2();
            prevWaterStateStr = singleton.getWaterStateStr2();
        }

        // Runs here because it reads language, the fonts and sharedPreference, which are all set
        // above.
        init();

        // Fade-in from transparent to opaque, applied after a fade-out ends so the new level text
        // or picture appears.
        visibleAnim = new AlphaAnimation(0.0f, 1.0f);
        visibleAnim.setDuration(1500);

        // Fade-out for the plant picture; the delayed task attaches the listener that swaps the
        // picture when it ends.
        invisibleAnim = new AlphaAnimation(1.0f, 0.0f);
        invisibleAnim.setDuration(1500);

        // 이전 레벨, 진행도, 물 상태 설정
        setPlantState(prevLevel, prevWaterStateStr, 0, prevXp);

        // Stays empty if the language code matches no branch below, which leaves the message text
        // blank.
        String msg = "";

        // nextInt(3) returns 0, 1 or 2, so each of the three message groups is equally likely;
        // inside a group the language code picks the translation.
        Random r = new Random();
        int key = r.nextInt(3);
        if(key  == 0){
            // Codes handled are kr, en, ch, sp, vn, ru and id, the same ones init checks for the
            // title and button.
            if(language.equals("kr")) {
                msg = "작물이\u00a0쑥쑥\u00a0크고\u00a0있어요.";
            } else if(language.equals("en")) {
                msg = "Your crops are growing fast!";
            } else if(language.equals("ch")) {
                msg = "农作物正在茁壮成长！";
            } else if(language.equals("sp")) {
                msg = "¡La planta está creciendo mucho!";
            } else if(language.equals("vn")) {
                msg = "Thực vật đang lớn lên rất nhanh!";
            } else if(language.equals("ru")) {
                msg = "Растение очень хорошо растет! ";
            } else if(language.equals("id")) {
                msg ="Tanaman Anda sedang membesar dengan cepat!";
            }
        }
        else if(key  == 1){
            if(language.equals("kr")) {
                msg = "오늘도 부지런하군요!";
            } else if(language.equals("en")) {
                msg = "You did well today, as always!";
            } else if(language.equals("ch")) {
                msg = "你今天也很勤奋哦！";
            } else if(language.equals("sp")) {
                msg = "¡Qué estudioso!";
            } else if(language.equals("vn")) {
                msg = "Hôm nay bạn cũng chăm chỉ nhỉ! ";
            } else if(language.equals("ru")) {
                msg = "Вы сегодня хорошо молодец! ";
            } else if(language.equals("id")) {
                msg = "Hari ini juga rajin ya! ";
            }
        }
          else if(key == 2){
              if(language.equals("kr")) {
                  msg = "햇살이 채워졌어요!";
              } else if(language.equals("en")) {
                  msg = "They had enough sunlight!";
              } else if(language.equals("ch")) {
                  msg = "阳光吸收好了！";
              }else if(language.equals("sp")) {
                  msg = "¡Tomó sufientemente el sol!";
              }else if(language.equals("vn")) {
                  msg = "Tia nắng đã đủ rồi!";
              }else if(language.equals("ru")) {
                  msg = "Лучи восполнились!";
              }else if(language.equals("id")) {
                  msg = "Sinar matahari sudah dipenuhi!";
              }

        }

        // Set once after init has found finishMsgText; nothing later changes it.
        finishMsgText.setText(msg);

        // 차오르는 애니메이션 구현
        Handler handler = new Handler();
        // Runs after 1500 ms, the same length as the first bar animation started above, so the
        // update starts once the previous values have been shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Read here rather than in onCreate; it is the only input getLevel uses to compute
                // the level and percentage.
                finishedUnitNum = sharedPreference.getFinishedUnitNum();

                // 식물 성장 관련
                calValue();
                // calValue must run first because getState reads the haveToReview count it fills.
                // Example: 3 overdue rows give (14 - 3) / 14 * 100 = 78.6, which is soso.
                String waterState = getState(haveToReview);
                // Sets curLevel and curXp from the unit count. Example: 4 finished units fall in 3
                // to 5, so curLevel is 3 and curXp is (4 - 3) / 3 * 100 = 33.3.
                getLevel(finishedUnitNum, waterState);

                // 식물 성장 애니메이션 (그래프 차오르는 효과)
                setPlantState(curLevel, waterState, prevXp, curXp);

                // 레벨이 바뀌면 레벨 텍스트 교체 애니메이션
                if (prevLevel != curLevel) {
                    // Only when the level changed: the label fades out over 1500 ms and, when that
                    // ends, gets its text set again and fades in with visibleAnim.
                    Animation levelInvisibleAnim = new AlphaAnimation(1.0f, 0.0f);
                    levelInvisibleAnim.setDuration(1500);
                    levelText.setAnimation(levelInvisibleAnim);
                    levelInvisibleAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Same format as setPlantState, "Level" directly followed by the
                            // number with no space, for example Level3.
                            levelText.setText("Level" + String.valueOf(curLevel));
                            levelText.setAnimation(visibleAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                // The float curXp is compared with the int prevXp after widening, so a new 33.33
                // against a stored 33 counts as a change and triggers the picture swap.
                if(curXp != prevXp) {
                    // The picture fades out first; the listener below sets the new drawable when
                    // the fade ends and then fades it back in.
                    studyFinishImg.setAnimation(invisibleAnim);
                    invisibleAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The drawable is chosen by set, then curLevel 1 to 10, then
                            // curWateStateStr. A level outside 1 to 10 or a state other than bad,
                            // soso or good leaves the old background in place, and the fade-in
                            // still runs.
                            if (sharedPreference.getSelectLevel().equals("1")) {
                                if(curLevel == 1){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_green);
                                    }
                                }
                                else if(curLevel == 2){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_green);
                                    }
                                }
                                else if(curLevel == 3){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_green);
                                    }
                                }
                                else if(curLevel == 4){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_green);
                                    }
                                }
                                else if(curLevel == 5){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_green);
                                    }
                                }
                                else if(curLevel == 6){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_green);
                                    }
                                }
                                else if(curLevel == 7){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_green);
                                    }
                                }
                                else if(curLevel == 8){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_green);
                                    }
                                }
                                else if(curLevel == 9){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_green);
                                    }
                                }
                                else if(curLevel == 10){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_red);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_green);
                                    }
                                }
                            }
                            else if (sharedPreference.getSelectLevel().equals("2")) {
                                // Same table as for set 1, but with the drawables whose names end
                                // in 2.
                                if(curLevel == 1){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                                    }
                                }
                                else if(curLevel == 2){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                                    }
                                }
                                else if(curLevel == 3){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                                    }
                                }
                                else if(curLevel == 4){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                                    }
                                }
                                else if(curLevel == 5){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                                    }
                                }
                                else if(curLevel == 6){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                                    }
                                }
                                else if(curLevel == 7){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                                    }
                                }
                                else if(curLevel == 8){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                                    }
                                }
                                else if(curLevel == 9){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                                    }
                                }
                                else if(curLevel == 10){
                                    if(curWateStateStr.equals("bad")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                                    }
                                    else if(curWateStateStr.equals("soso")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                                    }
                                    else if(curWateStateStr.equals("good")){
                                        studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                                    }
                                }
                            }
                            // The fade-in runs whether or not a drawable was set above, so the
                            // picture always reappears.
                            studyFinishImg.setAnimation(visibleAnim);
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
     * Looks up every view and applies language-dependent text and fonts; it must run after
     * onCreate has set language and loaded the fonts, since both are read here.
     */
    private void init() {
        studyFinishText = (TextView) findViewById(R.id.study_finish_state);
        // Default title font is set before the language check so the ch branch can replace it with
        // NotoSansSC_Bold.
        studyFinishText.setTypeface(NanumSqureEB);
        if (language.equals("kr")){
            studyFinishText.setText("학습 완료!");
        }
        else if(language.equals("en")){
            studyFinishText.setText("Study Completed!");
        }
        else if(language.equals("ch")){
            studyFinishText.setText("学习完毕！");
            studyFinishText.setTypeface(NotoSansSC_Bold);
        }
        else if(language.equals("sp")){
            studyFinishText.setText("¡Estudio finalizado!");
        }
        else if(language.equals("vn")){
            studyFinishText.setText("Học tập đã hoàn thành!");
        }
        else if(language.equals("ru")){
            studyFinishText.setText("Обучение пройдено!");
        }
        else if(language.equals("id")){
            studyFinishText.setText("Belajar selesai!");
        }
        studyFinishImg = (ImageView) findViewById(R.id.study_finish_gif);
        levelText = (TextView) findViewById(R.id.study_finish_level);
        // The level label always uses NotoSansSC_Bold, whatever the language.
        levelText.setTypeface(NotoSansSC_Bold);
        sunImg = (ImageView) findViewById(R.id.study_finish_page_sun);

        progressBar = (ProgressBar) findViewById(R.id.study_finish_progress);

        okBtn = (Button) findViewById(R.id.study_finish_ok_btn);
        // Button background depends on the set: custom_button2 for set 1, custom_button10 for set
        // 2; any other value keeps the layout's background.
        if(sharedPreference.getSelectLevel().equals("1")){
            okBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }
        else if(sharedPreference.getSelectLevel().equals("2")){
            okBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }
        finishMsgText = (TextView) findViewById(R.id.study_finish_msg_text);
        finishMsgText.setTypeface(NanumSqureR);

        // The activity handles the click itself; onClick finishes when this button is pressed.
        okBtn.setOnClickListener(this);

        // Same language codes as the title; okBtn only gets a font of its own for ch, and an
        // unmatched code keeps the layout's text.
        if (language.equals("kr")){
            okBtn.setText("확인");
        }
        else if(language.equals("en")){
            okBtn.setText("Confirm");
        }
        else if(language.equals("ch")){
            okBtn.setText("确认");
            okBtn.setTypeface(NotoSansSC_Light);
        }
        else if(language.equals("sp")){
            okBtn.setText("Confirmar");
        }
        else if(language.equals("vn")){
            okBtn.setText("xác nhận");
        }
        else if(language.equals("ru")){
            okBtn.setText("Ок");
        }
        else if(language.equals("id")){
            okBtn.setText("Periksa");
        }
    }

    // 식물 상태에 따라 식물 다른 그림, 색깔로 설정
    private void setPlantState(int level, String state, float prev, float current) {
        // 진행도 로그
        Log.d(TAG, "prevXp : " + prev + " , " + current);

        // Zero progress is drawn as a full bar: the bar animates from prev to 100 and the listener
        // below then drops it to 0. Example: finishing unit 3 gives level 3 with curXp 0, so the
        // bar fills from prevXp to 100 and then resets.
        if(current==0)
            current = 100;

        // Built with the bar and the start and end values and run for 1500 ms; the listener below
        // is attached in this same call, before any frame is drawn.
        ProgressBarAnimation anim2 = new ProgressBarAnimation(progressBar, prev, current);
        anim2.setDuration(1500);
        progressBar.startAnimation(anim2);

        // Only the full-bar case is reset to 0; any other end value stays on the bar.
        if(current==100) {
            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    progressBar.setProgress(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The label is set at once without fading; the delayed task adds a fade only when the
        // level changed.
        levelText.setText("Level" + level);

        // Same drawable table as the picture swap in onCreate: set, then level 1 to 10, then
        // state. An unmatched level or state leaves the background as it was.
        if (sharedPreference.getSelectLevel().equals("1")) {
            if (level == 1) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_green);
                }
            } else if (level == 2) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_green);
                }
            } else if (level == 3) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_green);
                }
            } else if (level == 4) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_green);
                }
            } else if (level == 5) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_green);
                }
            } else if (level == 6) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_green);
                }
            } else if (level == 7) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_green);
                }
            } else if (level == 8) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_green);
                }
            } else if (level == 9) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_green);
                }
            } else if (level == 10) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_red);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_green);
                }
            }
        }
        else if (sharedPreference.getSelectLevel().equals("2")) {
            // Set 2 uses the drawables whose names end in 2.
            if (level == 1) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                }
            } else if (level == 2) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                }
            } else if (level == 3) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                }
            } else if (level == 4) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                }
            } else if (level == 5) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                }
            } else if (level == 6) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                }
            } else if (level == 7) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                }
            } else if (level == 8) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                }
            } else if (level == 9) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                }
            } else if (level == 10) {
                if (state.equals("bad")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                } else if (state.equals("soso")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                } else if (state.equals("good")) {
                    studyFinishImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                }
            }
        }
    }


    // 물 상태 계산 : 50%미만이면 bad, 50%이상 80%미만은 soso, 80%이상은 good
    private String getState(float review) {
        // 14 matches the number of units calValue loops over, and the result is the share not
        // overdue as a percentage. Examples: 0 overdue gives 100 (good), 7 gives 50 (soso), 8
        // gives 42.9 (bad). A count above 14 gives a negative rate, which still falls to bad.
        float finishRate = (14 - review) / 14 * 100;
        String string = "";

        if (finishRate < 50) {
            string = "bad";
        } else if (50 <= finishRate && finishRate < 80) {
            string = "soso";
        } else {
            string = "good";
        }

        return string;
    }

    // 레벨 계산 : finishedUnitNum에 따라 level과 진행도를 변경
    private void getLevel(int finishedUnitNum, String waterState) {
        // Level n starts at n(n-1)/2 finished units (0, 1, 3, 6, 10, 15, 21, 28, 36, 45) and spans
        // n units. curXp is the percentage of those units done. Example: 12 units is level 5, with
        // (12 - 10) / 5 * 100 = 40.
        if (0 <= finishedUnitNum && finishedUnitNum < 1) {
            // Level 1 covers only 0 units and its progress is 0, which setPlantState draws as a
            // full bar that then resets.
            curLevel = 1;
            curXp = 0;
        } else if (1 <= finishedUnitNum && finishedUnitNum < 3) {
            curLevel = 2;
            curXp = (finishedUnitNum - 1) / 2.0f * 100;
        } else if (3 <= finishedUnitNum && finishedUnitNum < 6) {
            curLevel = 3;
            curXp = (finishedUnitNum - 3) / 3.0f * 100;
        } else if (6 <= finishedUnitNum && finishedUnitNum < 10) {
            curLevel = 4;
            curXp = (finishedUnitNum - 6) / 4.0f * 100;
        } else if (10 <= finishedUnitNum && finishedUnitNum < 15) {
            curLevel = 5;
            curXp = (finishedUnitNum - 10) / 5.0f * 100;
        } else if (15 <= finishedUnitNum && finishedUnitNum < 21) {
            curLevel = 6;
            curXp = (finishedUnitNum - 15) / 6.0f * 100;
        } else if (21 <= finishedUnitNum && finishedUnitNum < 28) {
            curLevel = 7;
            curXp = (finishedUnitNum - 21) / 7.0f * 100;
        } else if (28 <= finishedUnitNum && finishedUnitNum < 36) {
            curLevel = 8;
            curXp = (finishedUnitNum - 28) / 8.0f * 100;
        } else if (36 <= finishedUnitNum && finishedUnitNum < 45) {
            curLevel = 9;
            curXp = (finishedUnitNum - 36) / 9.0f * 100;
        } else if (45 <= finishedUnitNum && finishedUnitNum < 55) {
            // Level 10 covers 45 to 54. A count of 55 or more, or a negative count, matches no
            // branch, so curLevel and curXp keep their previous values.
            curLevel = 10;
            curXp = (finishedUnitNum - 45) / 10.0f * 100;
        }
    }

    //DB 읽어서 언제쯤 다시 풀어야 하는지 시간 계산하기
    private void calValue() {
        SQLiteDatabase database = databaseHelper2.getReadableDatabase();
        // Counters are reset first so each run starts from zero instead of adding to an earlier
        // run.
        haveToReview = 0;
        finishedReview = 0;

        // Queries units 1 to 14 one at a time; set "2" reads table CONTENTS2, and any other value
        // reads CONTENTS.
        for (int i = 1; i <= 14; i++) {
            String SQL = "SELECT * FROM " + (sharedPreference.getSelectLevel().equals("2") ? "CONTENTS2" : "CONTENTS") + " WHERE unitNum=" + String.valueOf(i);
            // A unit can return several rows, and each row below is counted on its own.
            Cursor cursor = database.rawQuery(SQL, null);

            while (cursor.moveToNext()) {
                // Columns are looked up by name on every row; all values come back as strings, so
                // timeStamp is parsed below.
                String unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                String stage = cursor.getString(cursor.getColumnIndex("stage"));
                String level = cursor.getString(cursor.getColumnIndex("level"));

                HashMap<String, String> map = new HashMap<>();
                map.put("unit", unitNum);
                map.put("title", title);
                map.put("timeStamp", timeStamp);
                map.put("level", level);
                map.put("stage", stage);

                // timeStamp is compared with the current time in seconds, so it is expected in
                // seconds; a non-numeric value makes parseLong throw NumberFormatException.
                long timeLong = Long.parseLong(timeStamp);

                // The time zone does not change getTimeInMillis, which counts milliseconds since
                // the epoch; dividing by 1000 gives seconds to match timeStamp.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());

                String sysTime = String.valueOf(cal.getTimeInMillis() / 1000);
                // The String and BigInteger round trip yields the same long as the division above.
                long sysTimeLong = new BigInteger("" + sysTime).longValue();

                // Only stage1 rows at level2 to level6 are counted; other stages or levels add to
                // neither counter. A row is overdue once more seconds have passed than its level's
                // interval. Example: a level3 row stamped 90000 seconds ago exceeds 86400 and
                // counts as overdue.
                if (stage.equals("stage1")) {
                    if (level.equals("level2")) {
                        // The test is strictly greater, so a row exactly 600 seconds old still
                        // counts as not yet due.
                        if (sysTimeLong - timeLong > 600) {     // 10분이 지남 (10분 = 600초)
                            haveToReview++;
                        } else {
                            finishedReview++;
                        }
                    } else if (level.equals("level3")) {
                        if (sysTimeLong - timeLong > 86400) {    // 1일이 지남 (1일 = 86400초)
                            haveToReview++;
                        } else {
                            finishedReview++;
                        }
                    } else if (level.equals("level4")) {
                        if (sysTimeLong - timeLong > 604800) {    // 1주일이 지남 (1주일 =604800초 )
                            haveToReview++;
                        } else {
                            finishedReview++;
                        }
                    } else if (level.equals("level5")) {
                        if (sysTimeLong - timeLong > 2592000) {    // 1달이 지남 (30일 = 2592000초)
                            haveToReview++;
                        } else {
                            finishedReview++;
                        }
                    } else if (level.equals("level6")) {
                        if (sysTimeLong - timeLong > 2592000) {    // 1달이 지남 (30일 = 2592000초)
                            haveToReview++;
                        } else {
                            finishedReview++;
                        }
                    }
                }
            }
            // Each cursor is closed after its unit's rows are read, before the next unit is
            // queried.
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Only okBtn has this listener, so this check always matches here; finish closes this
        // activity.
        if (v == okBtn) {
            finish();
        }
    }

}
