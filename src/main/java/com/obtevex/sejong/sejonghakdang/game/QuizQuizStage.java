/*
 * Shows the quiz game's stage-select screen: fifteen stage tiles, each with three stars for the
 * level reached, plus a two-page help overlay and a slide-out menu. onCreate reads the chosen
 * course level, language and help flag from SharedPreference, binds every view through init, and
 * sets the stars from the "quizquiz" entry of the saved game-info map. That entry maps stage
 * numbers "1" to "15" to a level string. If the map is missing, it is seeded with "0" for each
 * stage and saved back. Tapping a stage goes through isDownload, which checks the downloaded flag
 * for that unit in the CONTENTS or CONTENTS2 table. If the content is present it starts
 * QuizQuizGame; otherwise it offers a download, and downloadAndUnzipContent fetches the zip,
 * unpacks it, marks the row "yes" and then starts the game.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.download.Decompress;
import com.obtevex.sejong.sejonghakdang.download.DownloadFileAsync;

import java.io.File;
import java.util.HashMap;

/**
 * Registers itself as the click listener for every button and stage tile found in init, so onClick
 * tells the source apart by comparing the view reference against each field.
 */
public class QuizQuizStage extends Activity implements View.OnClickListener {

    /**
     * Log tag used by the download and unzip path. The first lookup in isDownload logs under a
     * different literal tag.
     */
    private String TAG = "QuizQuizStage";

    //폰트 사용을 위한 변수
    private Typeface NanumSquareEB, NanumSquareR, SpoqaHanSans_Regular, JalnanOTF;

    //Help1
    private RelativeLayout helpLayout, help1Layout, help2Layout;
    /**
     * Close buttons on either help page hide the whole overlay and save the help flag as off. Next
     * and Prev only swap which of the two pages is visible.
     */
    private Button help1CloseBtn, help1NextBtn, help2CloseBtn, help2PrevBtn;
    /**
     * Label and description pairs on the two help pages. init sets their typeface and onCreate
     * fills in their text for the current language.
     */
    private TextView help1_exitText1, help1_exitText2, help1_heartText1, help1_heartText2, help1_micText1, help1_micText2, help2_timerText1, help2_timerText2, help2_buttonText1, hlep2_buttonText2;

    //stage
    private LinearLayout buttonLayout, stage1Layout, stage2Layout, stag3Layout, stage4Layout, stage5Layout, stage6Layout, stage7Layout,
            stage8Layout, stage9Layout, stage10Layout, stage11Layout, stage12Layout, stage13Layout, stage14Layout, stage15Layout;
    /**
     * The character and help buttons are shown or hidden together when settingBtn is toggled, and
     * exitBtn finishes the activity.
     */
    private Button characterBtn, settingBtn, helpBtn, exitBtn;
    /**
     * Animations loaded in onCreate and played on buttonLayout when the menu opens or closes.
     */
    private Animation fab_open, fab_close;
    /**
     * Stage title views. init gives all fifteen the same display typeface, whatever the language.
     */
    private TextView stage1Text, stage2Text, stage3Text, stage4Text, stage5Text, stage6Text, stage7Text, stage8Text, stage9Text, stage10Text, stage11Text, stage12Text, stage13Text,
            stage14Text, stage15Text;
    /**
     * Three star images per stage, fifteen stages. onCreate first sets them all to img_star_n, and
     * setStage turns the first one, two or all three to img_star_s for a stage whose level is "1",
     * "2" or "3".
     */
    private ImageView stage1Leve1Img, stage1Level2Img, stage1Level3Img, stage2Level1Img, stage2Level2Img, stage2Level3Img, stage3Level1Img, stage3Level2Img, stage3Level3Img,
            stage4Level1Img, stage4Level2Img, stage4Level3Img, stage5Level1Img, stage5Level2Img, stage5Level3Img, stage6Level1Img, stage6Level2Img, stage6Level3Img,
            stage7Level1Img, stage7Level2Img, stage7Level3Img, stage8Level1Img, stage8Level2Img, stage8Level3Img, stage9Level1Img, stage9Level2Img, stage9Level3Img,
            stage10Level1Img, stage10Level2Img, stage10Level3Img, stage11Level1Img, stage11Level2Img, stage11Level3Img, stage12Level1Img, stage12Level2Img, stage12Level3Img,
            stage13Level1Img, stage13Level2Img, stage13Level3Img, stage14Level1Img, stage14Level2Img, stage14Level3Img, stage15Level1Img, stage15Level2Img, stage15Level3Img;

    //게임으로 이동을 위한 변수
    private Intent intent = null;
    /**
     * stage holds the number of the last tapped tile as a string. The download callback reads it,
     * together with quizquizMap, to build the game Intent once the zip is unpacked.
     */
    private String stage, level;

    //닷 디비 사용을 위한 변수
    private DatabaseHelper2 databaseHelper2;

    //Share에 저장된 정보를 가져오기 위한 변수
    private SharedPreference sharedPreference;
    /**
     * Keyed by game name. Only the "quizquiz" key is read or written here, and it decides whether
     * the help overlay opens on entry.
     */
    private HashMap<String, Boolean> helpVisbileMap;    // Help의 On,Off 화면 표시 정보를 담고 있는 HashMap
    /**
     * Outer key is the game name and inner map is stage number to level. The whole map is written
     * back through SharedPreference whenever the "quizquiz" entry is created.
     */
    private HashMap<String, HashMap<String, String>> gameInfoMap; //스테이지 수행 정보를 담고 있는 HashMap
    /**
     * The "quizquiz" inner map, with keys "1" to "15". A level of "0" means no stars, and its
     * values are passed both to setStage and, as the "level" extra, to the game.
     */
    private HashMap<String, String> quizquizMap; // 퀴즈 스테이지 수행 정보를 담고 있는 HashMap
    /**
     * Language code taken from the preference that matches the selected course level. Codes
     * handled below include "kr", "en", "ch" and "sp", and the download dialog also knows "vn",
     * "ru" and "id".
     */
    private String language; //언어정보를 담고 있는 변수

    /**
     * Sets up the screen in a fixed order: fonts, then preferences and language, then init, then
     * help visibility, stars and stage data, and finally localized help text.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full-screen flags are set before setContentView so the layout is laid out without the
        // status bar.
        super.onCreate(savedInstanceState);
        // 전체 화면으로 표시
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 스테이지 화면 xml파일 연결
        setContentView(R.layout.quiz_quiz_stage);
        // font폴더안에 있는 폰트 사용하기
        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        // The fonts have to exist before init runs, because init applies them to the help and
        // stage text views as it finds them.
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        // Regular weight, used by init for the description half of each help pair.
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        // Used in place of both other weights when the language is "ch", both in init and again in
        // the "ch" branch further down.
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        // 설정 정보 SharredPreferences 객체화
        sharedPreference = new SharedPreference(this);
        // 레벨에 따른 언어 설정
        if (sharedPreference.getSelectLevel().equals("1")) {
            // Course level "1" reads the first language preference and level "2" reads the second.
            // language must be assigned before init, since init calls language.equals for every
            // help text view.
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            // Any selected level other than "1" or "2" leaves language unassigned, and the first
            // language.equals call in init depends on it.
            language = sharedPreference.getLanguage2();
        }
        // 도움말 표시 HashMap 값 읽어오기
        helpVisbileMap = sharedPreference.getHelpVisible();
        // 변수 초기화
        init();
        //Animation
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        // The menu animations are loaded after init because only onClick plays them, when
        // settingBtn is toggled.
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        // 도움말이 표시되는 경우
        if (helpVisbileMap.get("quizquiz")) {
            // 도움말 화면 테이아웃 추가
            helpLayout.setVisibility(View.VISIBLE);
            // 첫번째 도움말 화면 레이아웃 추가
            help1Layout.setVisibility(View.VISIBLE);
        } else {    // 도움말이 표시되지 않는 경우
            // With the flag off, the overlay stays hidden until helpBtn reopens it from the menu.
            helpLayout.setVisibility(View.GONE);
        }

        // 별 이미지 변수 초기화
        stage1Leve1Img.setBackgroundResource(R.drawable.img_star_n);
        // Every star starts unselected, so setStage only has to change stages with a recorded
        // level. Stages at "0", or with any value other than "1", "2" or "3", keep three empty
        // stars.
        stage1Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage1Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage2Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage2Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage2Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage3Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage3Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage3Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage4Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage4Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage4Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage5Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage5Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage5Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage6Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage6Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage6Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage7Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage7Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage7Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage8Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage8Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage8Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage9Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage9Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage9Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage10Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage10Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage10Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage11Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage11Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage11Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage12Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage12Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage12Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage13Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage13Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage13Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage14Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage14Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage14Level3Img.setBackgroundResource(R.drawable.img_star_n);
        stage15Level1Img.setBackgroundResource(R.drawable.img_star_n);
        stage15Level2Img.setBackgroundResource(R.drawable.img_star_n);
        stage15Level3Img.setBackgroundResource(R.drawable.img_star_n);
        // 스테이지 수행 정보 읽어오기
        gameInfoMap = sharedPreference.getGameInfo();
        // 스테이지 정보가 null이거나 비어있다면
        if(gameInfoMap == null || gameInfoMap.isEmpty()) {
            // HashMap 생성
            gameInfoMap = new HashMap<>();
            // First run with no saved game info: a new outer map and a fresh "quizquiz" map are
            // created, so no stars are drawn on this pass.
            quizquizMap = new HashMap<>();
            // 스테이지 정보 초기화
            for (int i = 0; i < 15; i++) {
                // Keys run from "1" to "15", from String.valueOf(i + 1), which matches the strings
                // onClick assigns to stage. Each starts at level "0".
                quizquizMap.put(String.valueOf(i + 1), "0");
            }
            gameInfoMap.put("quizquiz", quizquizMap);
            // Saving right away means later visits take the containsKey branch below instead of
            // seeding again.
            sharedPreference.setGameInfo(gameInfoMap);
        } else {    // 스테이지 정보가 있다면
            // quizquiz key가 설정되어 있는 경우
            if (gameInfoMap.containsKey("quizquiz")) {
                // GameInfoMap에서 이름이 quizquiz인 key의 value값을 가져옴
                quizquizMap = gameInfoMap.get("quizquiz");
                // Loops over whatever keys are saved rather than a fixed 1 to 15. setStage ignores
                // any key outside "1" to "15", so extra or missing entries are harmless to the
                // star display.
                for (String key : quizquizMap.keySet()) {
                    // For example, key "4" with value "2" lights the first two stars of stage 4
                    // and leaves the third empty.
                    setStage(key, quizquizMap.get(key));
                }

            } else {    // quizquiz key가 설정되어 있지 않은 경우
                // HashMap 생성
                quizquizMap = new HashMap<>();
                // 초기화
                for (int i = 0; i < 15; i++) {
                    quizquizMap.put(String.valueOf(i + 1), "0");
                }
                // Adds the seeded "quizquiz" entry beside any other games already in the map, then
                // saves the whole map, so the other games' progress is kept.
                gameInfoMap.put("quizquiz", quizquizMap);
                sharedPreference.setGameInfo(gameInfoMap);
            }
        }

        // Fills in the help text for the current language. Codes not listed here ("vn", "ru", "id"
        // and any others) keep the text defined in the layout.
        if (language.equals("kr")) {
            help1_exitText1.setText("나가기:");
            help1_exitText2.setText("게임을 나갈 수 있습니다.");
            help1_heartText1.setText("하트:");
            help1_heartText2.setText("하트가 모두 떨어지면 게임이 종료됩니다.");
            help1_micText1.setText("마이크:");
            help1_micText2.setText("버튼을 누른 후 정답을 말하고, 버튼을 다시 누르면 채점이 진행됩니다.");
            help2_timerText1.setText("제한시간:");
            help2_timerText2.setText("30초 제한 시간이 있습니다.");
            help2_buttonText1.setText("3색 버튼:");
            hlep2_buttonText2.setText("보기와 같은 색깔의 버튼을 눌러 정답을 선택합니다.");
        } else if (language.equals("en")) {
            help1_exitText1.setText("Leave:");
            help1_exitText2.setText("End of the game");
            help1_heartText1.setText("Hearts:");
            help1_heartText2.setText("The game ends when you run out of hearts.");
            help1_micText1.setText("Microphone:");
            help1_micText2.setText("Say your answer while pressing and holding the button. When you let go of the button, the system will score your answer.");
            help2_timerText1.setText("Time:");
            help2_timerText2.setText("Your time limit is 30 seconds.");
            help2_buttonText1.setText("Color buttons:");
            hlep2_buttonText2.setText("Click the button with the same color as the right option to select the correct answer.");
        } else if (language.equals("ch")) {
            // Chinese reapplies the font already chosen in init to the listed views before setting
            // the Chinese strings.
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
            help1_micText2.setTypeface(SpoqaHanSans_Regular);
            help1_micText2.setTypeface(SpoqaHanSans_Regular);
            help2_timerText1.setTypeface(SpoqaHanSans_Regular);
            help2_timerText1.setTypeface(SpoqaHanSans_Regular);
            help2_buttonText1.setTypeface(SpoqaHanSans_Regular);
            hlep2_buttonText2.setTypeface(SpoqaHanSans_Regular);
            help1_exitText1.setText("退出:");
            help1_exitText2.setText("游戏结束");
            help1_heartText1.setText("心形:");
            help1_heartText2.setText("心全部消耗的话游戏就结束。");
            help1_micText1.setText("麦克风:");
            help1_micText2.setText("点击按键后，即可回答；再次点击按键，即可评分。");
            help2_timerText1.setText("限制时间:");
            help2_timerText2.setText("有30秒的限制。");
            help2_buttonText1.setText("3色按键:");
            hlep2_buttonText2.setText("按下颜色与选项相同的按键，来选择正确答案。");
        } else if (language.equals("sp")) {
            // Spanish text uses the typefaces init already gave to the non-"ch" languages.
            help1_exitText1.setText("Salir del juego:");
            help1_exitText2.setText("Salir del juego");
            help1_heartText1.setText("Corazón:");
            help1_heartText2.setText("se finaliza el juego cuando se agote el corazón.");
            help1_micText1.setText("Microphone:");
            help1_micText2.setText(" Toque el botón, diga la respuesta y si vuelve a tocar el botón se procede a calificar.");
            help2_timerText1.setText("Límite:");
            help2_timerText2.setText("hay un límite de 30 segundos.");
            help2_buttonText1.setText("Botón de 3 colores:");
            hlep2_buttonText2.setText("pulse el botón con el mismo color en el ejemplo.");
        }
    }

    /**
     * One handler for all clicks. Branches are tried in order and matched by reference equality,
     * so a view that matches no branch is ignored.
     */
    @Override
    public void onClick(View view) {
        // Saving false in the help map makes the next onCreate skip the overlay. Both close
        // buttons share this behaviour.
        if (view == help1CloseBtn || view == help2CloseBtn) {
            helpLayout.setVisibility(View.GONE);
            helpVisbileMap.put("quizquiz", false);
            sharedPreference.setHelpVisible(helpVisbileMap);
        } else if (view == help1NextBtn || view == help2PrevBtn) {
            // Page 1 to page 2 and back. The overlay container stays visible while the pages swap.
            if (view == help1NextBtn) {
                help2Layout.setVisibility(View.VISIBLE);
                help1Layout.setVisibility(View.GONE);
            } else if (view == help2PrevBtn) {
                help2Layout.setVisibility(View.GONE);
                help1Layout.setVisibility(View.VISIBLE);
            }
        } else if (view == settingBtn) {
            // The selected state of settingBtn records whether the menu is open. Each tap flips it
            // and plays the matching animation on the button group.
            if (settingBtn.isSelected()) {
                // 열렸던 버튼 닫히게
                settingBtn.setSelected(false);
                buttonLayout.startAnimation(fab_close);

                characterBtn.setVisibility(View.GONE);

                helpBtn.setVisibility(View.GONE);
            } else {
                settingBtn.setSelected(true);
                buttonLayout.startAnimation(fab_open);
                characterBtn.setVisibility(View.VISIBLE);

                helpBtn.setVisibility(View.VISIBLE);
            }

        } else if (view == helpBtn) {
            // Reopening help always starts at page 1 and hides page 2, whichever page was showing
            // when help was last closed. Making the overlay clickable keeps taps from passing
            // through to the stage tiles underneath.
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setClickable(true);
            help1Layout.setVisibility(View.VISIBLE);
            help2Layout.setVisibility(View.GONE);
        } else if (view == characterBtn) {
            // Opens the character picker for the "quizquiz" game. The dialog cannot be dismissed
            // by touching outside it, and its background is made transparent so only the dialog's
            // own layout shows.
            Dialog dialog = new QuizCharacterSelect(QuizQuizStage.this, "quizquiz");
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // 나가기 버튼 클릭 시
        else if (view == exitBtn) {
            // Ends this activity and returns to whatever launched it. Each stage tile branch below
            // sets the stage field to its own number, looks up that stage's level in quizquizMap,
            // and passes both to isDownload.
            finish();

        }
        // stage 클릭시
        // 퀴즈 스테이지 클릭 시
        else if (view == stage1Layout) {
            // 퀴즈 스테이지 번호
            stage = "1";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage2Layout) {
            // 퀴즈 스테이지 번호
            stage = "2";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stag3Layout) {
            // 퀴즈 스테이지 번호
            stage = "3";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage4Layout) {
            // 퀴즈 스테이지 번호
            stage = "4";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage5Layout) {
            // 퀴즈 스테이지 번호
            stage = "5";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage6Layout) {
            // 퀴즈 스테이지 번호
            stage = "6";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage7Layout) {
            // 퀴즈 스테이지 번호
            stage = "7";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage8Layout) {
            // 퀴즈 스테이지 번호
            stage = "8";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage9Layout) {
            // 퀴즈 스테이지 번호
            stage = "9";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage10Layout) {
            // 퀴즈 스테이지 번호
            stage = "10";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage11Layout) {
            // 퀴즈 스테이지 번호
            stage = "11";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage12Layout) {
            // 퀴즈 스테이지 번호
            stage = "12";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage13Layout) {
            // 퀴즈 스테이지 번호
            stage = "13";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage14Layout) {
            // 퀴즈 스테이지 번호
            stage = "14";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        } else if (view == stage15Layout) {
            // 퀴즈 스테이지 번호
            stage = "15";
            // 해당 스테이지의 laval값 읽어오기
            String level = quizquizMap.get(stage);
            //해당 스테이지에 대한 파일이 다운로드 되어있는지 확인
            isDownload(stage, level);
        }
    }

    /**
     * Finds every view in the layout and registers this activity as the click listener. It must
     * run after language and the fonts are set, and before onCreate touches any star image or help
     * text.
     */
    private void init() {
        // Find help Layout
        helpLayout = findViewById(R.id.quizquiz_help_layout);
        // Find help1 Layout
        help1Layout = findViewById(R.id.quizquiz_help1_layout);
        // help1의 CLose 버튼 찾기
        help1CloseBtn = findViewById(R.id.quizquiz_help1_close_btn);
        // help1의 CLose 버튼에 리스너 등록
        help1CloseBtn.setOnClickListener(this);
        // help1의 Next 버튼 찾기
        help1NextBtn = findViewById(R.id.quizquiz_help1_next_btn);
        // help1의 Next 버튼에 리스너 등록
        help1NextBtn.setOnClickListener(this);
        // quizquiz의 첫번째 도움말 설명 문구 찾기
        help1_exitText1 = findViewById(R.id.quizquiz_help1_exit_text1);
        // Each label (the first view of a help pair) gets the extra-bold font, each description
        // gets the regular one, and "ch" uses a single alternative font for both.
        if (language.equals("ch"))
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
        else
            help1_exitText1.setTypeface(NanumSquareEB);
        // Description half of the exit pair, which takes the regular weight unless the language is
        // "ch".
        help1_exitText2 = findViewById(R.id.quizquiz_help1_exit_text2);
        if (language.equals("ch"))
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
        else
            help1_exitText2.setTypeface(NanumSquareR);
        // Heart label, which follows the same font rule as the exit label.
        help1_heartText1 = findViewById(R.id.quizquiz_help1_heart_text1);
        if (language.equals("ch"))
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
        else
            help1_heartText1.setTypeface(NanumSquareEB);
        // Heart description, which takes the regular weight.
        help1_heartText2 = findViewById(R.id.quizquiz_help1_heart_text2);
        if (language.equals("ch"))
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
        else
            help1_heartText2.setTypeface(NanumSquareR);
        // Microphone label.
        help1_micText1 = findViewById(R.id.quizquiz_help1_mic_text1);
        if (language.equals("ch"))
            help1_micText1.setTypeface(SpoqaHanSans_Regular);
        else
            help1_micText1.setTypeface(NanumSquareEB);
        // Microphone description.
        help1_micText2 = findViewById(R.id.quizquiz_help1_mic_text2);
        if (language.equals("ch"))
            help1_micText2.setTypeface(SpoqaHanSans_Regular);
        else
            help1_micText2.setTypeface(NanumSquareR);


        // Find help2 Layout
        help2Layout = findViewById(R.id.quizquiz_help2_layout);
        // quizquiz의 두번째 도움말의 Clost 버튼 찾기
        help2CloseBtn = findViewById(R.id.quizquiz_help2_close_btn);
        // Close 버튼에 리스너 등록
        help2CloseBtn.setOnClickListener(this);
        // Page 2's Prev button returns to page 1. Both help pages are already inflated in the
        // layout and are switched by visibility only.
        help2PrevBtn = findViewById(R.id.quizquiz_help2_prev_btn);
        // Prev 버튼에 리스너 등록
        help2PrevBtn.setOnClickListener(this);
        // quizquiz 두번 째 도움말 설명 문구 찾기
        help2_timerText1 = findViewById(R.id.quizquiz_help2_timer_text1);
        // Timer label on page 2, which uses the same font rule as page 1.
        if (language.equals("ch"))
            help2_timerText1.setTypeface(SpoqaHanSans_Regular);
        else
            help2_timerText1.setTypeface(NanumSquareEB);
        // Timer description.
        help2_timerText2 = findViewById(R.id.quizquiz_help2_timer_text2);
        if (language.equals("ch"))
            help2_timerText2.setTypeface(SpoqaHanSans_Regular);
        else
            help2_timerText2.setTypeface(NanumSquareR);
        // Colour-button label.
        help2_buttonText1 = findViewById(R.id.quizquiz_help2_button_text1);
        if (language.equals("ch"))
            help2_buttonText1.setTypeface(SpoqaHanSans_Regular);
        else
            help2_buttonText1.setTypeface(NanumSquareEB);
        // Colour-button description.
        hlep2_buttonText2 = findViewById(R.id.quizquiz_help2_button_text2);
        if (language.equals("ch"))
            hlep2_buttonText2.setTypeface(SpoqaHanSans_Regular);
        else
            hlep2_buttonText2.setTypeface(NanumSquareR);

        // 메뉴 모양
        buttonLayout = findViewById(R.id.quizquiz_setting_btn_layout);

        // 메뉴 보이게 하는 버튼
        settingBtn = findViewById(R.id.quizquiz_setting_btn);
        // 리스너 등록
        settingBtn.setOnClickListener(this);
        // 도움말 버튼
        helpBtn = findViewById(R.id.quizquiz_help_btn);
        // 리스너 등록
        helpBtn.setOnClickListener(this);
        // 캐릭터 버튼
        characterBtn = findViewById(R.id.quizquiz_character_btn);
        // 리스너 등록
        characterBtn.setOnClickListener(this);
        // 종료 버튼
        exitBtn = findViewById(R.id.quizquiz_stage_exitbtn);
        // 리스너 등록
        exitBtn.setOnClickListener(this);
        // 1스테이지 아이콘 찾기
        stage1Layout = findViewById(R.id.quizquiz_stage_stage1_layout);
        // 1스테이지 아이콘 클릭 리스너 등록
        stage1Layout.setOnClickListener(this);
        // 2스테이지 아이콘
        stage2Layout = findViewById(R.id.quizquiz_stage2_layout);
        // 2스테이지 아이콘 클릭 리스너 등록
        stage2Layout.setOnClickListener(this);
        // 3스테이지 아이콘 찾기
        stag3Layout = findViewById(R.id.quizquiz_stage3_layout);
        // 3스테이지 아이콘 클릭 리스너 등록
        stag3Layout.setOnClickListener(this);
        // 4스테이지 아이콘 찾기
        stage4Layout = findViewById(R.id.quizquiz_stage4_layout);
        // 4스테이지 아이콘 리스너 등록
        stage4Layout.setOnClickListener(this);
        // 5스테이지 아이콘 찾기
        stage5Layout = findViewById(R.id.quizquiz_stage5_layout);
        // 5스테이지 아이콘 클릭 리스너 등록
        stage5Layout.setOnClickListener(this);
        // 6스테이지 아이콘 찾기
        stage6Layout = findViewById(R.id.quizquiz_stage6_layout);
        // 6스테이지 아이콘 클릭 리스너 등록
        stage6Layout.setOnClickListener(this);
        // 7스테이지 아이콘 찾기
        stage7Layout = findViewById(R.id.quizquiz_stage7_layout);
        // 7스테이지 아이콘 클릭 리스너 등록
        stage7Layout.setOnClickListener(this);
        // 8스테이지 아이콘 찾기
        stage8Layout = findViewById(R.id.quizquiz_stage8_layout);
        // 8스테이지 아이콘 클릭 리스너 등록
        stage8Layout.setOnClickListener(this);
        // 9스테이지 아이콘 찾기
        stage9Layout = findViewById(R.id.quizquiz_stage9_layout);
        // 9스테이지 아이콘 클릭 리스너 등록
        stage9Layout.setOnClickListener(this);
        // 10스테이지 아이콘 찾기
        stage10Layout = findViewById(R.id.quizquiz_stage10_layout);
        // 10스테이지 아이콘 클릭 리스너 등록
        stage10Layout.setOnClickListener(this);
        // 11스테이지 아이콘 찾기
        stage11Layout = findViewById(R.id.quizquiz_stage11_layout);
        // 11스테이지 아이콘 클릭 리스너 등록
        stage11Layout.setOnClickListener(this);
        // 12스테이지 아이콘 찾기
        stage12Layout = findViewById(R.id.quizquiz_stage12_layout);
        // 12스테이지 아이콘 클릭 리스너 등록
        stage12Layout.setOnClickListener(this);
        // 13스테이지 아이콘 찾기
        stage13Layout = findViewById(R.id.quizquiz_stage13_layout);
        // 13스테이지 아이콘 클릭 리스너 등록
        stage13Layout.setOnClickListener(this);
        // 14스테이지 아이콘 찾기
        stage14Layout = findViewById(R.id.quizquiz_stage14_layout);
        // 14스테이지 아이콘 클릭 리스너 등록
        stage14Layout.setOnClickListener(this);
        // 15스테이지 아이콘 찾기
        stage15Layout = findViewById(R.id.quizquiz_stage15_layout);
        // 15스테이지 아이콘 클릭 리스너 등록
        stage15Layout.setOnClickListener(this);

        // 1스테이지 이름
        stage1Text = findViewById(R.id.quizquiz_stage_stage1_text);
        // Stage titles get the display font in every language, including "ch".
        stage1Text.setTypeface(JalnanOTF);
        // 2스테이지 이름 찾기
        stage2Text = findViewById(R.id.quizquiz_stage2_text);
        stage2Text.setTypeface(JalnanOTF);
        // 3스테이지 이름 찾기
        stage3Text = findViewById(R.id.quizquiz_stage3_text);
        stage3Text.setTypeface(JalnanOTF);
        // 4스테이지 이름 찾기
        stage4Text = findViewById(R.id.quizquiz_stage4_text);
        stage4Text.setTypeface(JalnanOTF);
        // 5스테이지 이름 찾기
        stage5Text = findViewById(R.id.quizquiz_stage5_text);
        stage5Text.setTypeface(JalnanOTF);
        // 6스테이지 이름 찾기
        stage6Text = findViewById(R.id.quizquiz_stage6_text);
        stage6Text.setTypeface(JalnanOTF);
        // 7스테이지 이름 찾기
        stage7Text = findViewById(R.id.quizquiz_stage7_text);
        stage7Text.setTypeface(JalnanOTF);
        // 8스테이지 이름 찾기
        stage8Text = findViewById(R.id.quizquiz_stage8_text);
        stage8Text.setTypeface(JalnanOTF);
        // 9스테이지 이름 찾기
        stage9Text = findViewById(R.id.quizquiz_stage9_text);
        stage9Text.setTypeface(JalnanOTF);
        // 10스테이지 이름 찾기
        stage10Text = findViewById(R.id.quizquiz_stage10_text);
        stage10Text.setTypeface(JalnanOTF);
        // 11스테이지 이름 찾기
        stage11Text = findViewById(R.id.quizquiz_stage11_text);
        stage11Text.setTypeface(JalnanOTF);
        // 12스테이지 이름 찾기
        stage12Text = findViewById(R.id.quizquiz_stage12_text);
        stage12Text.setTypeface(JalnanOTF);
        // 13스테이지 이름 찾기
        stage13Text = findViewById(R.id.quizquiz_stage13_text);
        stage13Text.setTypeface(JalnanOTF);
        // 14스테이지 이름 찾기
        stage14Text = findViewById(R.id.quizquiz_stage14_text);
        stage14Text.setTypeface(JalnanOTF);
        // 15스테이지 이름 찾기
        stage15Text = findViewById(R.id.quizquiz_stage15_text);
        stage15Text.setTypeface(JalnanOTF);

        // 스테이지별 별 이미지 찾기
        stage1Leve1Img = findViewById(R.id.quizquiz_stage1_level1_img);
        // The stage 1 and stage 2 tiles use differently named layout ids from the others, but
        // every star image follows the pattern quizquiz_stageN_levelM_img.
        stage1Level2Img = findViewById(R.id.quizquiz_stage1_level2_img);
        stage1Level3Img = findViewById(R.id.quizquiz_stage1_level3_img);
        stage2Level1Img = findViewById(R.id.quizquiz_stage2_level1_img);
        stage2Level2Img = findViewById(R.id.quizquiz_stage2_level2_img);
        stage2Level3Img = findViewById(R.id.quizquiz_stage2_level3_img);
        stage3Level1Img = findViewById(R.id.quizquiz_stage3_level1_img);
        stage3Level2Img = findViewById(R.id.quizquiz_stage3_level2_img);
        stage3Level3Img = findViewById(R.id.quizquiz_stage3_level3_img);
        stage4Level1Img = findViewById(R.id.quizquiz_stage4_level1_img);
        stage4Level2Img = findViewById(R.id.quizquiz_stage4_level2_img);
        stage4Level3Img = findViewById(R.id.quizquiz_stage4_level3_img);
        stage5Level1Img = findViewById(R.id.quizquiz_stage5_level1_img);
        stage5Level2Img = findViewById(R.id.quizquiz_stage5_level2_img);
        stage5Level3Img = findViewById(R.id.quizquiz_stage5_level3_img);
        stage6Level1Img = findViewById(R.id.quizquiz_stage6_level1_img);
        stage6Level2Img = findViewById(R.id.quizquiz_stage6_level2_img);
        stage6Level3Img = findViewById(R.id.quizquiz_stage6_level3_img);
        stage7Level1Img = findViewById(R.id.quizquiz_stage7_level1_img);
        stage7Level2Img = findViewById(R.id.quizquiz_stage7_level2_img);
        stage7Level3Img = findViewById(R.id.quizquiz_stage7_level3_img);
        stage8Level1Img = findViewById(R.id.quizquiz_stage8_level1_img);
        stage8Level2Img = findViewById(R.id.quizquiz_stage8_level2_img);
        stage8Level3Img = findViewById(R.id.quizquiz_stage8_level3_img);
        stage9Level1Img = findViewById(R.id.quizquiz_stage9_level1_img);
        stage9Level2Img = findViewById(R.id.quizquiz_stage9_level2_img);
        stage9Level3Img = findViewById(R.id.quizquiz_stage9_level3_img);
        stage10Level1Img = findViewById(R.id.quizquiz_stage10_level1_img);
        stage10Level2Img = findViewById(R.id.quizquiz_stage10_level2_img);
        stage10Level3Img = findViewById(R.id.quizquiz_stage10_level3_img);
        stage11Level1Img = findViewById(R.id.quizquiz_stage11_level1_img);
        stage11Level2Img = findViewById(R.id.quizquiz_stage11_level2_img);
        stage11Level3Img = findViewById(R.id.quizquiz_stage11_level3_img);
        stage12Level1Img = findViewById(R.id.quizquiz_stage12_level1_img);
        stage12Level2Img = findViewById(R.id.quizquiz_stage12_level2_img);
        stage12Level3Img = findViewById(R.id.quizquiz_stage12_level3_img);
        stage13Level1Img = findViewById(R.id.quizquiz_stage13_level1_img);
        stage13Level2Img = findViewById(R.id.quizquiz_stage13_level2_img);
        stage13Level3Img = findViewById(R.id.quizquiz_stage13_level3_img);
        stage14Level1Img = findViewById(R.id.quizquiz_stage14_level1_img);
        stage14Level2Img = findViewById(R.id.quizquiz_stage14_level2_img);
        stage14Level3Img = findViewById(R.id.quizquiz_stage14_level3_img);
        stage15Level1Img = findViewById(R.id.quizquiz_stage15_level1_img);
        stage15Level2Img = findViewById(R.id.quizquiz_stage15_level2_img);
        stage15Level3Img = findViewById(R.id.quizquiz_stage15_level3_img);
    }

    // 다운로드 여부 체크후 Intent를 보냄
    private void isDownload(final String unitNum, final String level) {
        // DB 열기
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        // A new helper is opened on every stage tap and kept in the field, because the download
        // callback later reuses it to update the row.
        SQLiteDatabase sqLiteDatabase = databaseHelper2.getReadableDatabase();
        // The table depends on the course level: "1" reads CONTENTS and "2" reads CONTENTS2.
        Cursor cursor = null;
        // Defaults to "no", so a unit with no matching row is treated as not downloaded and
        // triggers the download prompt.
        String rolePlayingDownloaded = "no";
        // 레벨에 따른 해당 유닛의 정보를 읽어옴
        if (sharedPreference.getSelectLevel().equals("1")) {
            // unitNum is appended directly into the WHERE clause. The strings "1" to "15" come
            // from onClick, so the query compares against a plain number.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + unitNum, null);
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + unitNum, null);
        }
        // DB에 저장된 정보을 가져옴(다운로드 상태)
        while (cursor.moveToNext()) {
            // If several rows match, the last one read decides the flag.
            rolePlayingDownloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
        }
        // The cursor and helper are closed before any dialog or Activity is started, so the
        // database is not held open across the download.
        cursor.close();
        databaseHelper2.close();
        // The literal tag here differs from TAG, so this line appears under a separate log filter.
        Log.d("AvoidGame", "rolePlayingDownloaded : " + rolePlayingDownloaded);

        // Only the exact strings "yes" and "no" lead anywhere. Any other stored value ends the tap
        // with nothing shown.
        if (rolePlayingDownloaded.equals("yes")) {
            //해당 스테이지를 수행하기 위한 Intent 객체
            Intent intent = new Intent(QuizQuizStage.this, QuizQuizGame.class);
            // The game receives the stage and level as string extras, for example "3" and "1" for
            // stage 3 that already has one star.
            intent.putExtra("stage", unitNum);
            intent.putExtra("level", level);
            // Starting the game leaves this screen on the back stack, so leaving the game returns
            // here. Stars only refresh when onCreate runs again.
            startActivity(intent);
        } else if (rolePlayingDownloaded.equals("no")) {
            // 설치버튼 문구 저장 변수
            String intallBtnStr = "예", cancelBtnStr = "아니오", dialogTitle = "콘텐츠 다운로드", dialogMessage = "해당 콘텐츠를 다운로드 하시겠습니까?";

            // Korean is the default from the declarations, so an unrecognized language code still
            // gets a Korean dialog. The "kr" branch sets the same values explicitly.
            if (language.equals("kr")) {
                intallBtnStr = "예";
                cancelBtnStr = "아니오";
                dialogTitle = "콘텐츠 다운로드";
                dialogMessage = "해당 콘텐츠를 다운로드 하시겠습니까?";
            } else if (language.equals("en")) {
                dialogTitle = "Download contents";
                dialogMessage = "Download these contents?";
                intallBtnStr = "Yes";
                cancelBtnStr = "No";
            } else if (language.equals("ch")) {
                dialogTitle = "下载内容";
                dialogMessage = "要下载该内容吗？";
                intallBtnStr = "是";
                cancelBtnStr = "不是";
            } else if (language.equals("sp")) {
                dialogTitle = "Descarga de contenidos";
                dialogMessage = "¿Quiere descargar el contenido?";
                intallBtnStr = "Sí";
                cancelBtnStr = "No";
            } else if (language.equals("vn")) {
                dialogTitle = "Tải xuống nội dung";
                dialogMessage = "Bạn muốn tải xuống nội dung này không?";
                intallBtnStr = "Vâng";
                cancelBtnStr = "Không";
            } else if (language.equals("ru")) {
                dialogTitle = "Скачать содержание";
                dialogMessage = "Вы хотите скачать содержание?";
                intallBtnStr = "Да";
                cancelBtnStr = "Нет";
            } else if (language.equals("id")) {
                dialogTitle = "Unduh Konten";
                dialogMessage = "Ingin mengunduh konten ini?";
                intallBtnStr = "Ya";
                cancelBtnStr = "Tidak";
            }

            // A two-button confirm dialog: the positive button starts the download and the
            // negative button only dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizQuizStage.this);
            builder.setTitle(dialogTitle);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(intallBtnStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The download uses the unitNum captured by this call, and the follow-up
                    // launch after unzipping reads the stage field set by the same click.
                    downloadAndUnzipContent(unitNum);
                }
            });

            builder.setNegativeButton(cancelBtnStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Nothing is recorded on cancel, so tapping the tile again asks again.
                    dialog.dismiss();
                }
            });

            // The dialog is built fresh on each tap that finds the content missing.
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    // 파일을 다운로드 하기 위한 함수
    private void downloadAndUnzipContent(final String unitNum) {
        // Builds the remote URL and local file path for one unit's zip, downloads it
        // asynchronously, and in the completion callback unpacks it, marks the unit downloaded and
        // opens the game.
        final String serverPath = getString(R.string.base_url);
        final String fileNameEx;
        String urlPath = "";
        String filePath = "";
        String path;


        // The zip name depends on the course level. For example, unit "3" at level "1" gives
        // base_url + "file_unit3_1.zip" remotely and "file_unit3_1.zip" locally.
        if (sharedPreference.getSelectLevel().equals("1")) {
            fileNameEx = "_1.zip";
            urlPath = serverPath + "file_unit" + unitNum + fileNameEx;
            filePath = "file_unit" + unitNum + fileNameEx;
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            fileNameEx = "_2.zip";
            urlPath = serverPath + "file_unit" + unitNum + fileNameEx;
            filePath = "file_unit" + unitNum + fileNameEx;
        }
        // The file is saved in the app's external Downloads directory. If that directory is not
        // available, the string conversion yields a path beginning with "null/".
        path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + filePath;
        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Copied into a final local so the anonymous callback below can capture it.
        final String finalPath = path;
        Log.d(TAG, "path : " + finalPath);

        // Async 객체 생성, 다운로드 완료후 실행하는 함수가 있어 인터페이스 마냥 사용하기 위해...
        DownloadFileAsync downloadFileAsync = new DownloadFileAsync(finalPath, QuizQuizStage.this, new DownloadFileAsync.PostDownload() {
            // The downloaded File is passed to this callback. Unzipping, the database update and
            // the game launch all happen here, in this order, so the game only starts once its
            // files are in place.
            @Override
            public void downloadDone(File file) {
                Log.d(TAG, "file Download Completed");
                // Unpacks the zip, with finalPath given as the path argument. The database flag is
                // set only after upzip returns.
                Decompress decompress = new Decompress(QuizQuizStage.this, file, finalPath);
                decompress.upzip();

                // Sets the flag that isDownload checks, so the next tap on this stage goes
                // straight to the game.
                ContentValues values = new ContentValues();
                values.put("downloaded", "yes");
                if (sharedPreference.getSelectLevel().equals("1")) {
                    // Relies on databaseHelper2 still holding the helper created by the isDownload
                    // call that opened this dialog. The table matches the one isDownload queried
                    // for the same course level.
                    databaseHelper2.update(unitNum, "CONTENTS", values);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                    // For level "1", reads the row back and logs its downloaded value after the
                    // update. Level "2" only logs the full table.
                    Cursor cursor = databaseHelper2.getReadableDatabase().rawQuery("SELECT * FROM " + "CONTENTS" + " WHERE unitNum=" + unitNum, null);
                    while (cursor.moveToNext()) {
                        String down = cursor.getString(cursor.getColumnIndex("downloaded"));
                        Log.d(TAG, "cursor : " + down);
                    }
                    cursor.close();
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    // Level "2" updates CONTENTS2, the table isDownload queries when the selected
                    // level is "2".
                    databaseHelper2.update(unitNum, "CONTENTS2", values);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                }

                Log.d(TAG, "file unzip completed");

                // Starts the game for the stage field, which the tile click set to the same number
                // as unitNum, and uses that stage's current entry in quizquizMap as the level
                // extra.
                Intent intent = new Intent(QuizQuizStage.this, QuizQuizGame.class);
                intent.putExtra("stage", stage);
                intent.putExtra("level", quizquizMap.get(stage));
                // Launching from the callback means the game opens right after a successful
                // download without a second tap.
                startActivity(intent);

            }
        });
        // 다운로드 실행
        downloadFileAsync.execute(urlPath);
    }

    /**
     * Maps one stage number and level to its three star images. Each level branch sets all three
     * images, so calling it again with a lower level also clears stars that were lit before.
     */
    private void setStage(String stage, String level) {
        if (stage.equals("1")) {
            // Level "1" lights only the first star and sets the other two to unselected.
            if (level.equals("1")) {
                stage1Leve1Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage1Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                // Level "2" lights the first two stars.
                stage1Leve1Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                // Level "3" lights all three stars.
                stage1Leve1Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("2")) {
            // Stage 2 uses the same pattern: level "1", "2" or "3" lights that many stars from the
            // left, and any other level changes nothing.
            if (level.equals("1")) {
                stage2Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage2Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage2Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage2Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("3")) {
            // Stage 3 follows the same pattern.
            if (level.equals("1")) {
                stage3Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage3Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage3Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage3Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("4")) {
            // Stage 4 follows the same pattern.
            if (level.equals("1")) {
                stage4Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage4Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage4Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage4Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("5")) {
            // Stage 5 follows the same pattern.
            if (level.equals("1")) {
                stage5Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage5Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage5Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage5Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("6")) {
            // Stage 6 follows the same pattern.
            if (level.equals("1")) {
                stage6Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage6Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage6Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage6Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("7")) {
            // Stage 7 follows the same pattern.
            if (level.equals("1")) {
                stage7Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage7Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage7Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage7Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("8")) {
            // Stage 8 follows the same pattern.
            if (level.equals("1")) {
                stage8Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage8Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage8Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage8Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("9")) {
            // Stage 9 follows the same pattern.
            if (level.equals("1")) {
                stage9Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage9Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage9Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage9Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("10")) {
            // Stage keys are compared as whole strings, so "10" matches only here and never the
            // stage "1" branch.
            if (level.equals("1")) {
                stage10Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage10Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage10Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage10Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("11")) {
            // Stage 11 follows the same pattern.
            if (level.equals("1")) {
                stage11Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage11Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage11Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage11Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("12")) {
            // Stage 12 follows the same pattern.
            if (level.equals("1")) {
                stage12Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage12Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage12Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage12Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("13")) {
            // Stage 13 follows the same pattern.
            if (level.equals("1")) {
                stage13Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage13Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage13Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage13Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("14")) {
            // Stage 14 follows the same pattern.
            if (level.equals("1")) {
                stage14Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage14Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage14Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage14Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        } else if (stage.equals("15")) {
            // Stage 15 is the last branch. A stage key outside "1" to "15" matches nothing, and
            // the method returns without changing any image.
            if (level.equals("1")) {
                stage15Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage15Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("2")) {
                stage15Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level3Img.setBackgroundResource(R.drawable.img_star_n);
            } else if (level.equals("3")) {
                stage15Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }
    }
}
