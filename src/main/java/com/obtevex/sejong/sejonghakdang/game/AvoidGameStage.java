/*
 * Shows the stage picker for the avoid game: fifteen tappable stage rows, each with three star
 * images that reflect the level stored for that stage in the shared preference game-info map under
 * "avoid". onCreate loads fonts, the UI language and the help flag, binds views in init, blanks
 * every star and then lights them through setStage from the stored map, creating an all-"0" map
 * when none exists. Tapping a stage runs isDownload, which checks the CONTENTS or CONTENTS2 table
 * (chosen by the selected level "1" or "2") and either starts AvoidGame at once or offers to fetch
 * the unit zip through downloadAndUnzipContent, which unpacks it, marks the row downloaded and
 * then starts AvoidGame. A two-page help overlay, a settings toggle that reveals help and
 * character buttons, and an exit button share the same onClick dispatcher.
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
 * Acts as its own click listener: init registers this activity on every button and stage row, so
 * onClick compares the clicked view by identity against the bound fields to choose the action.
 */
public class AvoidGameStage extends Activity implements View.OnClickListener{

    /**
     * Log tag for the download path; isDownload logs its result under "AvoidGame" instead.
     */
    private String TAG = "AvoidGAmeStage";
    /**
     * Stage number last tapped, as a string "1" to "15"; onClick sets it before calling
     * isDownload, and the download callback reads it again to build the AvoidGame intent.
     */
    private String stage;
    private String level;

    private Button settingBtn;
    private Button helpBtn;
    private Button characterBtn;
    private Button exitBtn;

    /**
     * Loaded in onCreate after init and used only by the settings toggle to animate buttonLayout
     * open or closed.
     */
    private Animation fab_open, fab_close;
    private LinearLayout buttonLayout;

    /**
     * Fifteen clickable stage rows; onClick maps each one to the stage string "1" to "15", which
     * is also its key into avoidMap and the unit number used for the database row and the zip
     * name.
     */
    private LinearLayout stage1Layout;
    private LinearLayout stage2Layout;
    private LinearLayout stag3Layout;
    private LinearLayout stage4Layout;
    private LinearLayout stage5Layout;
    private LinearLayout stage6Layout;
    private LinearLayout stage7Layout;
    private LinearLayout stage8Layout;
    private LinearLayout stage9Layout;
    private LinearLayout stage10Layout;
    private LinearLayout stage11Layout;
    private LinearLayout stage12Layout;
    private LinearLayout stage13Layout;
    private LinearLayout stage14Layout;
    private LinearLayout stage15Layout;

    private TextView stage1Text;
    private TextView stage2Text;
    private TextView stage3Text;
    private TextView stage4Text;
    private TextView stage5Text;
    private TextView stage6Text;
    private TextView stage7Text;
    private TextView stage8Text;
    private TextView stage9Text;
    private TextView stage10Text;
    private TextView stage11Text;
    private TextView stage12Text;
    private TextView stage13Text;
    private TextView stage14Text;
    private TextView stage15Text;

    /**
     * Three star images per stage; setStage shows the first n with img_star_s for a stored level n
     * of 1 to 3 and the rest with img_star_n.
     */
    private ImageView stage1Leve1Img;
    private ImageView stage1Level2Img;
    private ImageView stage1Level3Img;

    private ImageView stage2Level1Img;
    private ImageView stage2Level2Img;
    private ImageView stage2Level3Img;

    private ImageView stage3Level1Img;
    private ImageView stage3Level2Img;
    private ImageView stage3Level3Img;

    private ImageView stage4Level1Img;
    private ImageView stage4Level2Img;
    private ImageView stage4Level3Img;

    private ImageView stage5Level1Img;
    private ImageView stage5Level2Img;
    private ImageView stage5Level3Img;

    private ImageView stage6Level1Img;
    private ImageView stage6Level2Img;
    private ImageView stage6Level3Img;

    private ImageView stage7Level1Img;
    private ImageView stage7Level2Img;
    private ImageView stage7Level3Img;

    private ImageView stage8Level1Img;
    private ImageView stage8Level2Img;
    private ImageView stage8Level3Img;

    private ImageView stage9Level1Img;
    private ImageView stage9Level2Img;
    private ImageView stage9Level3Img;

    private ImageView stage10Level1Img;
    private ImageView stage10Level2Img;
    private ImageView stage10Level3Img;

    private ImageView stage11Level1Img;
    private ImageView stage11Level2Img;
    private ImageView stage11Level3Img;

    private ImageView stage12Level1Img;
    private ImageView stage12Level2Img;
    private ImageView stage12Level3Img;

    private ImageView stage13Level1Img;
    private ImageView stage13Level2Img;
    private ImageView stage13Level3Img;

    private ImageView stage14Level1Img;
    private ImageView stage14Level2Img;
    private ImageView stage14Level3Img;

    private ImageView stage15Level1Img;
    private ImageView stage15Level2Img;
    private ImageView stage15Level3Img;

    private Intent intent = null;

    /**
     * Created lazily in isDownload on the first stage tap; the download callback uses the same
     * instance, which exists by then because a download is only offered from inside isDownload.
     */
    private DatabaseHelper2 databaseHelper2;

    private Typeface JalnanOTF;

    private SharedPreference sharedPreference;

    /**
     * Game progress read from the shared preference: the outer key is the game name, here "avoid",
     * and the inner map goes from stage string to level string.
     */
    private HashMap<String, HashMap<String,String>> gameInfoMap;
    /**
     * The "avoid" inner map with keys "1" to "15"; "0" means no stars, "1" to "3" light that many
     * stars, and the value is passed on unchanged as the level extra to AvoidGame.
     */
    private HashMap<String, String> avoidMap;

    /**
     * Help auto-show flags from the shared preference; onCreate unboxes the "avoidGame" entry
     * directly, so that key must be present, and closing the overlay stores false there so the
     * help stays hidden on later visits.
     */
    private HashMap<String, Boolean> helpVisbileMap;
    private RelativeLayout helpLayout; //도움말 전체 레이아웃
    private RelativeLayout help1Layout; // 도움말 1페이지 레이아웃
    private Button help1CloseBtn;
    private Button help1NextBtn;
    private TextView help1_exitText1;
    private TextView help1_exitText2;
    private TextView help1_heartText1;
    private TextView help1_heartText2;
    private TextView help1_micText1;
    private TextView help1_micText2;

    private RelativeLayout help2Layout; //도움말 2페이지 레이아웃
    private Button help2CloseBtn;
    private Button help2PrevBtn;
    private TextView help2_timerText1;
    private TextView help2_timerText2;
    private TextView help2_buttonText1;
    private TextView hlep2_buttonText2;

    /**
     * Language code such as "kr", "en", "ch", "sp", "vn", "ru" or "id", read in onCreate from one
     * of two preference getters chosen by the selected level; init, the download prompt and the
     * help texts all branch on it, so it must be set before init runs.
     */
    private String language;
    /**
     * Loaded from assets in onCreate before init, which applies them to the help texts.
     */
    private Typeface NanumSquareEB;
    private Typeface NanumSquareR;
    private Typeface SpoqaHanSans_Regular;

    @Override
    public void onClick(View v) {
        // Either close button hides the whole overlay and writes the "avoidGame" flag false back
        // to the preference, so only closing, not paging, turns off the automatic help on the next
        // onCreate.
        if (v == help1CloseBtn) {
            helpLayout.setVisibility(View.GONE);

            helpVisbileMap.put("avoidGame", false);
            sharedPreference.setHelpVisible(helpVisbileMap);
        } else if (v == help1NextBtn) {
            // Next and previous only swap which page is visible inside the overlay; the stored
            // flag is untouched. Page 1 offers close and next, page 2 close and previous, so
            // paging runs between just these two pages.
            help2Layout.setVisibility(View.VISIBLE);
            help1Layout.setVisibility(View.GONE);
        } else if (v == help2CloseBtn) {
            helpLayout.setVisibility(View.GONE);

            helpVisbileMap.put("avoidGame", false);
            sharedPreference.setHelpVisible(helpVisbileMap);
        } else if (v == help2PrevBtn) {
            help2Layout.setVisibility(View.GONE);
            help1Layout.setVisibility(View.VISIBLE);
        }
        else if(v == settingBtn)
        {
            // The button's selected state doubles as the open/closed flag of the settings menu:
            // selected means open, so a tap on an open menu clears it, plays fab_close and hides
            // the help and character buttons, while a tap on a closed menu does the reverse.
            if(settingBtn.isSelected())
            {
                settingBtn.setSelected(false);
                buttonLayout.startAnimation(fab_close);
                characterBtn.setVisibility(View.GONE);
                helpBtn.setVisibility(View.GONE);
            }else {
                settingBtn.setSelected(true);
                buttonLayout.startAnimation(fab_open);
                characterBtn.setVisibility(View.VISIBLE);
                helpBtn.setVisibility(View.VISIBLE);
            }
        }else if(v == helpBtn)
        {

            // Opening help from the button always starts on page 1 and hides page 2, whatever page
            // was left showing before; it does not change the stored auto-show flag, so it never
            // turns automatic help back on.
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setClickable(true);
            help1Layout.setVisibility(View.VISIBLE);
            help2Layout.setVisibility(View.GONE);
        }
        else if(v == characterBtn)
        {
            // The character picker dialog is given the game tag "avoid"; its window background is
            // made transparent so only the dialog layout is drawn, and touches outside it do not
            // dismiss it.
            Dialog customDialog = new QuizCharacterSelect(AvoidGameStage.this, "avoid");

            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.setCanceledOnTouchOutside(false);

            customDialog.show();
        }
        else if( v== exitBtn) {
            // Closes this screen; progress already lives in the shared preference, so nothing
            // needs saving first.
            AvoidGameStage.this.finish();
        }
        else if(v == stage1Layout) {
            // Each stage branch stores the stage string first, because the download callback later
            // reads the stage field, then hands isDownload the stage and its stored level; for
            // example stage "1" stored as "2" starts AvoidGame with level "2" if unit 1 is already
            // downloaded.
            stage = "1";

            isDownload(stage, avoidMap.get("1"));

        }
        else if(v  == stage2Layout) {
            stage = "2";

            isDownload(stage, avoidMap.get("2"));
        }
        else if(v == stag3Layout) {
            stage = "3";

            isDownload(stage, avoidMap.get("3"));
        }
        else if(v  == stage4Layout) {
            stage = "4";

            isDownload(stage, avoidMap.get("4"));
        }
        else if(v == stage5Layout) {
            stage = "5";

            isDownload(stage, avoidMap.get("5"));
        }
        else if(v == stage6Layout) {
            stage = "6";

            isDownload(stage, avoidMap.get("6"));
        }
        else if(v  == stage7Layout) {
            stage = "7";

            isDownload(stage, avoidMap.get("7"));
        }
        else if(v == stage8Layout) {
            stage = "8";

            isDownload(stage, avoidMap.get("8"));
        }
        else if(v == stage9Layout) {
            stage = "9";

            isDownload(stage, avoidMap.get("9"));
        }
        else if(v  == stage10Layout) {
            stage = "10";

            isDownload(stage, avoidMap.get("10"));
        }
        else if(v  == stage11Layout) {
            stage = "11";

            isDownload(stage, avoidMap.get("11"));
        }
        else if(v  == stage12Layout) {
            stage = "12";

            isDownload(stage, avoidMap.get("12"));
        }
        else if(v  == stage13Layout) {
            stage = "13";

            isDownload(stage, avoidMap.get("13"));
        }
        else if(v  == stage14Layout) {
            stage = "14";

            isDownload(stage, avoidMap.get("14"));
        }
        else if(v == stage15Layout) {
            stage = "15";

            isDownload(stage, avoidMap.get("15"));
        }

    }

    // 컨텐츠 다운로드 및 압축 해제, 데이터베이스 업데이트 후 intent로 단원과 레벨 데이터 전달
    private void downloadAndUnzipContent(final String unitNum) {
        // url and fileName stay empty unless the selected level is "1" or "2". For unitNum "3" and
        // selected level "2" the name is file_unit3_2.zip and the url is the base_url string
        // resource followed by that name.
        String url = "";
        String fileName = "";
        if (sharedPreference.getSelectLevel().equals("1")) {
            url = getString(R.string.base_url) + "file_unit" + unitNum + "_1.zip";
            fileName = "file_unit" + unitNum + "_1.zip";

        } else if(sharedPreference.getSelectLevel().equals("2")){
            url = getString(R.string.base_url) + "file_unit" + unitNum + "_2.zip";
            fileName = "file_unit" + unitNum + "_2.zip";
        }
        // The zip is saved under its own name in the app's external Downloads folder; path is
        // final so the callback can hand it to Decompress along with the downloaded file.
        final String path = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
        this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        Log.d(TAG, "path : " + path);
        // DownloadFileAsync runs with the url and calls downloadDone with the saved file; unzip,
        // the database update and launching the game all happen only in that callback, so this
        // method returns before the content is ready and the activity keeps responding meanwhile.
        new DownloadFileAsync(path, this, new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {
                Log.d(TAG, "file Download Completed");

                /** 다운로드 완료 후 실행될 부분 */
                // 압축 풀기
                new Decompress(AvoidGameStage.this, file, path).upzip();

                // 단원별 다운로드 여부 업데이트
                ContentValues updateRowValue = new ContentValues();
                // Once upzip has been called, the downloaded column becomes "yes" for this unit in
                // the table that matches the selected level, CONTENTS for "1" and CONTENTS2 for
                // "2", the same table isDownload reads, so the next tap on this stage skips the
                // prompt and starts the game directly.
                updateRowValue.put("downloaded", "yes");
                if (sharedPreference.getSelectLevel().equals("1")) {
                    databaseHelper2.update(unitNum, "CONTENTS", updateRowValue);

                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());

                    // 다운로드 여부 확인용
                    SQLiteDatabase sqLiteDatabase = databaseHelper2.getReadableDatabase();
                    // Re-reads the unit's row only to log the stored downloaded value; the cursor
                    // is closed right after the loop.
                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + unitNum, null);
                    while (cursor.moveToNext()) {
                        String downType = cursor.getString(cursor.getColumnIndex("downloaded"));
                        Log.d(TAG, "cursor : " + downType);
                    }
                    cursor.close();
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    databaseHelper2.update(unitNum, "CONTENTS2", updateRowValue);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                }
                Log.d(TAG, "file unzip completed");

                // The intent takes the stage field rather than unitNum, with the level looked up
                // from avoidMap; both match the tapped stage as long as no other stage is tapped
                // while the download is still running.
                Intent intent = new Intent(AvoidGameStage.this, AvoidGame.class);
                intent.putExtra("stage", stage);
                intent.putExtra("level", avoidMap.get(stage));
                startActivity(intent);
            }
        }).execute(url);
    }

    /**
     * Binds every view from avoid_game_stage, registers this activity as the click listener and
     * applies fonts; it reads language and the typeface fields, which is why onCreate prepares
     * those before calling it.
     */
    private void init()
    {
        // 도움말 1 레이아웃
        helpLayout = (RelativeLayout) findViewById(R.id.avoid_help_layout);

        help1Layout = (RelativeLayout) findViewById(R.id.avoid_help1_layout);
        help1CloseBtn = (Button) findViewById(R.id.avoid_help1_close_btn);
        help1CloseBtn.setOnClickListener(this);

        help1NextBtn = (Button) findViewById(R.id.avoid_help1_next_btn);
        help1NextBtn.setOnClickListener(this);

        help1_exitText1=(TextView)findViewById(R.id.avoid_help1_exit_text1);
        // A Chinese UI gets SpoqaHanSans_Regular on every help text; for other languages each
        // label ending in 1 uses the bold NanumSquareEB and its description ending in 2 uses
        // NanumSquareR.
        help1_exitText1.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareEB);

        help1_exitText2=(TextView)findViewById(R.id.avoid_help1_exit_text2);
        help1_exitText2.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareR);

        help1_heartText1=(TextView)findViewById(R.id.avoid_help1_heart_text1);
        help1_heartText1.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareEB);

        help1_heartText2=(TextView)findViewById(R.id.avoid_help1_heart_text2);
        help1_heartText2.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareR);

        help1_micText1=(TextView)findViewById(R.id.avoid_help1_mic_text1);
        help1_micText1.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareEB);

        help1_micText2=(TextView)findViewById(R.id.avoid_help1_mic_text2);
        help1_micText2.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareR);


        // 도움말 페이지 2 레이아웃
        help2Layout = (RelativeLayout) findViewById(R.id.avoid_help2_layout);

        help2CloseBtn = (Button) findViewById(R.id.avoid_help2_close_btn);
        help2CloseBtn.setOnClickListener(this);

        help2PrevBtn = (Button) findViewById(R.id.avoid_help2_prev_btn);
        help2PrevBtn.setOnClickListener(this);

        help2_timerText1 = (TextView) findViewById(R.id.avoid_help2_timer_text1);
        help2_timerText1.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareEB);

        help2_timerText2 = (TextView) findViewById(R.id.avoid_help2_timer_text2);
        help2_timerText2.setTypeface(language.equals("ch")?SpoqaHanSans_Regular:NanumSquareR);





        // Container of the settings submenu; the fab animations run on it while the help and
        // character buttons inside are shown or hidden.
        buttonLayout = (LinearLayout)findViewById(R.id.avoid_setting_btn_layout);

        settingBtn = (Button)findViewById(R.id.avoid_setting_btn);
        settingBtn.setOnClickListener(this);

        helpBtn = (Button)findViewById(R.id.avoid_help_btn);
        helpBtn.setOnClickListener(this);

        characterBtn = (Button)findViewById(R.id.avoid_character_btn);
        characterBtn.setOnClickListener(this);

        exitBtn = (Button)findViewById(R.id.avoid_stage_exitbtn);
        exitBtn.setOnClickListener(this);

        // Each stage row is clickable as a whole, so a tap anywhere on its title or stars reaches
        // onClick and the stage it maps to.
        stage1Layout = (LinearLayout)findViewById(R.id.avoid_stage_stage1_layout);
        stage1Layout.setOnClickListener(this);

        stage2Layout = (LinearLayout)findViewById(R.id.avoid_stage2_layout);
        stage2Layout.setOnClickListener(this);

        stag3Layout = (LinearLayout)findViewById(R.id.avoid_stage3_layout);
        stag3Layout.setOnClickListener(this);

        stage4Layout = (LinearLayout)findViewById(R.id.avoid_stage4_layout);
        stage4Layout.setOnClickListener(this);

        stage5Layout = (LinearLayout)findViewById(R.id.avoid_stage5_layout);
        stage5Layout.setOnClickListener(this);

        stage6Layout = (LinearLayout)findViewById(R.id.avoid_stage6_layout);
        stage6Layout.setOnClickListener(this);

        stage7Layout = (LinearLayout)findViewById(R.id.avoid_stage7_layout);
        stage7Layout.setOnClickListener(this);

        stage8Layout = (LinearLayout)findViewById(R.id.avoid_stage8_layout);
        stage8Layout.setOnClickListener(this);

        stage9Layout = (LinearLayout)findViewById(R.id.avoid_stage9_layout);
        stage9Layout.setOnClickListener(this);

        stage10Layout = (LinearLayout)findViewById(R.id.avoid_stage10_layout);
        stage10Layout.setOnClickListener(this);

        stage11Layout = (LinearLayout)findViewById(R.id.avoid_stage11_layout);
        stage11Layout.setOnClickListener(this);

        stage12Layout = (LinearLayout)findViewById(R.id.avoid_stage12_layout);
        stage12Layout.setOnClickListener(this);

        stage13Layout = (LinearLayout)findViewById(R.id.avoid_stage13_layout);
        stage13Layout.setOnClickListener(this);

        stage14Layout = (LinearLayout)findViewById(R.id.avoid_stage14_layout);
        stage14Layout.setOnClickListener(this);

        stage15Layout = (LinearLayout)findViewById(R.id.avoid_stage15_layout);
        stage15Layout.setOnClickListener(this);


        // Every stage title uses the JalnanOTF font loaded in onCreate before init.
        stage1Text = (TextView)findViewById(R.id.avoid_stage_stage1_text);
        stage1Text.setTypeface(JalnanOTF);
        stage2Text = (TextView)findViewById(R.id.avoid_stage2_text);
        stage2Text.setTypeface(JalnanOTF);
        stage3Text = (TextView)findViewById(R.id.avoid_stage3_text);
        stage3Text.setTypeface(JalnanOTF);
        stage4Text = (TextView)findViewById(R.id.avoid_stage4_text);
        stage4Text.setTypeface(JalnanOTF);
        stage5Text = (TextView)findViewById(R.id.avoid_stage5_text);
        stage5Text.setTypeface(JalnanOTF);
        stage6Text = (TextView)findViewById(R.id.avoid_stage6_text);
        stage6Text.setTypeface(JalnanOTF);
        stage7Text = (TextView)findViewById(R.id.avoid_stage7_text);
        stage7Text.setTypeface(JalnanOTF);
        stage8Text = (TextView)findViewById(R.id.avoid_stage8_text);
        stage8Text.setTypeface(JalnanOTF);
        stage9Text = (TextView)findViewById(R.id.avoid_stage9_text);
        stage9Text.setTypeface(JalnanOTF);
        stage10Text = (TextView)findViewById(R.id.avoid_stage10_text);
        stage10Text.setTypeface(JalnanOTF);
        stage11Text = (TextView)findViewById(R.id.avoid_stage11_text);
        stage11Text.setTypeface(JalnanOTF);
        stage12Text = (TextView)findViewById(R.id.avoid_stage12_text);
        stage12Text.setTypeface(JalnanOTF);
        stage13Text = (TextView)findViewById(R.id.avoid_stage13_text);
        stage13Text.setTypeface(JalnanOTF);
        stage14Text = (TextView)findViewById(R.id.avoid_stage14_text);
        stage14Text.setTypeface(JalnanOTF);
        stage15Text = (TextView)findViewById(R.id.avoid_stage15_text);
        stage15Text.setTypeface(JalnanOTF);

        // The star images are only bound here; onCreate blanks all forty-five of them and then
        // setStage fills in the stored levels.
        stage1Leve1Img = (ImageView)findViewById(R.id.avoid_stage1_level1_img);
        stage1Level2Img = (ImageView) findViewById(R.id.avoid_stage1_level2_img);
        stage1Level3Img = (ImageView) findViewById(R.id.avoid_stage1_level3_img);

        stage2Level1Img = (ImageView) findViewById(R.id.avoid_stage2_level1_img);
        stage2Level2Img = (ImageView) findViewById(R.id.avoid_stage2_level2_img);
        stage2Level3Img = (ImageView) findViewById(R.id.avoid_stage2_level3_img);

        stage3Level1Img = (ImageView) findViewById(R.id.avoid_stage3_level1_img);
        stage3Level2Img = (ImageView) findViewById(R.id.avoid_stage3_level2_img);
        stage3Level3Img = (ImageView) findViewById(R.id.avoid_stage3_level3_img);

        stage4Level1Img = (ImageView) findViewById(R.id.avoid_stage4_level1_img);
        stage4Level2Img = (ImageView) findViewById(R.id.avoid_stage4_level2_img);
        stage4Level3Img = (ImageView) findViewById(R.id.avoid_stage4_level3_img);

        stage5Level1Img = (ImageView) findViewById(R.id.avoid_stage5_level1_img);
        stage5Level2Img = (ImageView) findViewById(R.id.avoid_stage5_level2_img);
        stage5Level3Img = (ImageView) findViewById(R.id.avoid_stage5_level3_img);

        stage6Level1Img = (ImageView) findViewById(R.id.avoid_stage6_level1_img);
        stage6Level2Img = (ImageView) findViewById(R.id.avoid_stage6_level2_img);
        stage6Level3Img = (ImageView) findViewById(R.id.avoid_stage6_level3_img);

        stage7Level1Img = (ImageView) findViewById(R.id.avoid_stage7_level1_img);
        stage7Level2Img = (ImageView) findViewById(R.id.avoid_stage7_level2_img);
        stage7Level3Img = (ImageView) findViewById(R.id.avoid_stage7_level3_img);

        stage8Level1Img = (ImageView) findViewById(R.id.avoid_stage8_level1_img);
        stage8Level2Img = (ImageView) findViewById(R.id.avoid_stage8_level2_img);
        stage8Level3Img = (ImageView) findViewById(R.id.avoid_stage8_level3_img);

        stage9Level1Img = (ImageView) findViewById(R.id.avoid_stage9_level1_img);
        stage9Level2Img = (ImageView) findViewById(R.id.avoid_stage9_level2_img);
        stage9Level3Img = (ImageView) findViewById(R.id.avoid_stage9_level3_img);

        stage10Level1Img = (ImageView) findViewById(R.id.avoid_stage10_level1_img);
        stage10Level2Img = (ImageView) findViewById(R.id.avoid_stage10_level2_img);
        stage10Level3Img = (ImageView) findViewById(R.id.avoid_stage10_level3_img);

        stage11Level1Img = (ImageView) findViewById(R.id.avoid_stage11_level1_img);
        stage11Level2Img = (ImageView) findViewById(R.id.avoid_stage11_level2_img);
        stage11Level3Img = (ImageView) findViewById(R.id.avoid_stage11_level3_img);

        stage12Level1Img = (ImageView) findViewById(R.id.avoid_stage12_level1_img);
        stage12Level2Img = (ImageView) findViewById(R.id.avoid_stage12_level2_img);
        stage12Level3Img = (ImageView) findViewById(R.id.avoid_stage12_level3_img);

        stage13Level1Img = (ImageView) findViewById(R.id.avoid_stage13_level1_img);
        stage13Level2Img = (ImageView) findViewById(R.id.avoid_stage13_level2_img);
        stage13Level3Img = (ImageView) findViewById(R.id.avoid_stage13_level3_img);

        stage14Level1Img = (ImageView) findViewById(R.id.avoid_stage14_level1_img);
        stage14Level2Img = (ImageView) findViewById(R.id.avoid_stage14_level2_img);
        stage14Level3Img = (ImageView) findViewById(R.id.avoid_stage14_level3_img);

        stage15Level1Img = (ImageView) findViewById(R.id.avoid_stage15_level1_img);
        stage15Level2Img = (ImageView) findViewById(R.id.avoid_stage15_level2_img);
        stage15Level3Img = (ImageView) findViewById(R.id.avoid_stage15_level3_img);
    }


    // 컨텐츠 다운로드 여부 확인
    private void isDownload(final String unitNum, String level){
        // 단원별 다운로드 여부 확인
        if (databaseHelper2 == null) {
            // The helper is built on the first stage tap and then reused for later taps and by the
            // download callback.
            databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        }
        SQLiteDatabase sqLiteDatabase = databaseHelper2.getReadableDatabase();
        Cursor cursor = null;
        // The table follows the selected level: CONTENTS for "1", CONTENTS2 for "2"; only those
        // two values assign a cursor, so the selected level is expected to be one of them. unitNum
        // goes straight into the SQL text and comes from onClick as "1" to "15".
        if (sharedPreference.getSelectLevel().equals("1")){
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS WHERE unitNum="+ unitNum, null);
        } else if(sharedPreference.getSelectLevel().equals("2")) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum="+ unitNum, null);
        }
        // Starts as "no" and takes the downloaded value of each matching row in turn, ending with
        // the last one; a unit with no row at all therefore counts as not downloaded and leads to
        // the prompt, while a row for unit 4 holding "yes" launches the game at once.
        String rolePlayingDownloaded = "no";
        while(cursor.moveToNext()){
            rolePlayingDownloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
        }
        cursor.close();
        Log.d("AvoidGame", "rolePlayingDownloaded : " + rolePlayingDownloaded);

        // Only "yes" and "no" lead anywhere; any other stored value makes the tap do nothing
        // visible.
        if (rolePlayingDownloaded.equals("yes")) {
            // Already downloaded: the game starts right away with the tapped stage and its stored
            // level as string extras named "stage" and "level".
            Intent intent = new Intent(AvoidGameStage.this, AvoidGame.class);
            intent.putExtra("stage", unitNum);
            intent.putExtra("level", level);
            startActivity(intent);
        }else if(rolePlayingDownloaded.equals("no")){
            // The Korean texts are set as defaults, so a language code not listed below still gets
            // a Korean prompt; the kr branch just assigns the same values again.
            String title = "콘텐츠 다운로드";
            String text = "해당 콘텐츠를 다운로드 하시겠습니까?";
            String ok = "예";
            String no = "아니오";
            if(language.equals("kr"))
            {
                title = "콘텐츠 다운로드";
                text = "해당 콘텐츠를 다운로드 하시겠습니까?";
                ok = "예";
                no = "아니오";
            }
            else if(language.equals("en"))
            {
                title = "Download contents";
                text = "Download these contents?";
                ok = "Yes";
                no = "No";
            }
            else if(language.equals("ch"))
            {
                title = "下载内容";
                text = "要下载该内容吗？";
                ok = "是";
                no = "不是";
            }
            else if(language.equals("sp"))
            {
                title = "Descarga de contenidos";
                text = "¿Quiere descargar el contenido?";
                ok = "Sí";
                no = "No";
            }
            else if(language.equals("vn"))
            {
                title = "Tải xuống nội dung";
                text = "Bạn muốn tải xuống nội dung này không?";
                ok = "Vâng";
                no = "Không";
            }
            else if(language.equals("ru"))
            {
                title = "Скачать содержание";
                text = "Вы хотите скачать содержание?";
                ok = "Да";
                no = "Нет";
            }
            else if(language.equals("id"))
            {
                title = "Unduh Konten";
                text = "Ingin mengunduh konten ini?";
                ok = "Ya";
                no = "Tidak";
            }
            // 다운로드를 하지 않은 경우 콘텐츠를 다운로드 함
            AlertDialog.Builder alert = new AlertDialog.Builder(AvoidGameStage.this);
            alert.setTitle(title);
            alert.setMessage(text);
            // Yes starts the download for this unit; No only dismisses the dialog, so nothing is
            // stored and the prompt appears again on the next tap of the same stage.
            alert.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 다운로드 및 압축 풀기
                    downloadAndUnzipContent(unitNum);
                }
            });
            alert.setNegativeButton(no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown without blocking; isDownload returns at once and the user's
            // choice is handled later by the two listeners.
            alert.create().show();
        }

    }

    /**
     * Lights the stars for one stage: level "1" to "3" shows that many img_star_s images from the
     * left and img_star_n for the rest, so stage "5" with level "2" fills stage5Level1Img and
     * stage5Level2Img and leaves stage5Level3Img empty. Level "0", or any stage or level string
     * not listed, changes nothing and keeps the empty stars set in onCreate.
     */
    private void setStage(String stage, String level) {
        if(stage.equals("1")) {
            if(level.equals("1"))
            {
                stage1Leve1Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage1Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage1Leve1Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage1Leve1Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage1Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("2"))
        {
            if(level.equals("1"))
            {
                stage2Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage2Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage2Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage2Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage2Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("3"))
        {
            if(level.equals("1"))
            {
                stage3Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage3Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage3Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage3Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage3Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("4"))
        {
            if(level.equals("1"))
            {
                stage4Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage4Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage4Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage4Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage4Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("5"))
        {
            if(level.equals("1"))
            {
                stage5Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage5Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage5Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage5Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage5Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("6"))
        {
            if(level.equals("1"))
            {
                stage6Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage6Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage6Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage6Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage6Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("7"))
        {
            if(level.equals("1"))
            {
                stage7Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage7Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage7Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage7Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage7Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("8"))
        {
            if(level.equals("1"))
            {
                stage8Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage8Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage8Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage8Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage8Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("9"))
        {
            if(level.equals("1"))
            {
                stage9Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage9Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage9Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage9Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage9Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("10"))
        {
            if(level.equals("1"))
            {
                stage10Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage10Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage10Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage10Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage10Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("11"))
        {
            if(level.equals("1"))
            {
                stage11Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage11Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage11Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage11Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage11Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("12"))
        {
            if(level.equals("1"))
            {
                stage12Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage12Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage12Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage12Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage12Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("13"))
        {
            if(level.equals("1"))
            {
                stage13Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage13Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage13Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage13Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage13Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("14"))
        {
            if(level.equals("1"))
            {
                stage14Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage14Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage14Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage14Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage14Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }else if(stage.equals("15"))
        {
            if(level.equals("1"))
            {
                stage15Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level2Img.setBackgroundResource(R.drawable.img_star_n);
                stage15Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("2"))
            {
                stage15Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level3Img.setBackgroundResource(R.drawable.img_star_n);
            }
            else if(level.equals("3"))
            {
                stage15Level1Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level2Img.setBackgroundResource(R.drawable.img_star_s);
                stage15Level3Img.setBackgroundResource(R.drawable.img_star_s);
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 전체 화면으로 표시
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.avoid_game_stage);

        // All four fonts are loaded before init, which applies them to the stage titles and help
        // texts.
        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");

        NanumSquareEB = Typeface.createFromAsset(getAssets(),"font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");
        SpoqaHanSans_Regular= Typeface.createFromAsset(getAssets(),"font/SpoqaHanSans_Regular.ttf");


        sharedPreference = new SharedPreference(this);

        // The selected level also picks which stored language applies: getLanguage for "1" and
        // getLanguage2 for "2"; language has to be assigned here because init and the help texts
        // below call language.equals.
        if(sharedPreference.getSelectLevel().equals("1"))
        {
            this.language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2"))
        {
            this.language = sharedPreference.getLanguage2();
        }

        helpVisbileMap = sharedPreference.getHelpVisible();

        // init runs only after the fonts, the preference and the language are ready, since it uses
        // all of them.
        init();

        // The menu animations are needed only on later settings clicks, so loading them after init
        // is enough.
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);

        // A true "avoidGame" flag shows help page 1 on entry; it stays true until one of the
        // overlay's close buttons stores false.
        if(helpVisbileMap.get("avoidGame"))
        {
            helpLayout.setVisibility(View.VISIBLE);
            help1Layout.setVisibility(View.VISIBLE);
        }
        else
        {
            helpLayout.setVisibility(View.GONE);
        }

        // Every star starts empty so that stages stored with "0" or missing from the stored map
        // show no stars; setStage below only overwrites stages stored with levels 1 to 3.
        stage1Leve1Img.setBackgroundResource(R.drawable.img_star_n);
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



        // Three cases follow: no stored game info, info without an "avoid" entry, or an existing
        // "avoid" map. The first two build a map of stages "1" to "15" all at "0" and save it so
        // later reads and stage taps find every key; only the third draws stars, since a fresh map
        // has none to light.
        gameInfoMap = sharedPreference.getGameInfo();

        if(gameInfoMap == null || gameInfoMap.isEmpty())
        {
            // The stored info may be null, so a fresh outer map is made before the "avoid" entry
            // is added to it.
            gameInfoMap = new HashMap<>();
            avoidMap = new HashMap<>();

            // i from 0 to 14 gives keys "1" to "15", the same stage strings onClick looks up in
            // avoidMap.
            for( int i = 0; i < 15; i++)
            {
                avoidMap.put(String.valueOf(i+1), "0");
            }

            gameInfoMap.put("avoid", avoidMap);

            // Saving right away keeps the new map in the preference even if the player leaves
            // without starting a game.
            sharedPreference.setGameInfo(gameInfoMap);
        }
        else
        {
            if(gameInfoMap.containsKey("avoid"))
            {
                avoidMap = gameInfoMap.get("avoid");

                // Each stage is drawn from its own key and value, so the HashMap's iteration order
                // does not affect the result.
                for(String key : avoidMap.keySet())
                {
                    setStage(key, avoidMap.get(key));
                }

            }
            else
            {
                avoidMap = new HashMap<>();

                for( int i = 0; i < 15; i++)
                {
                    avoidMap.put(String.valueOf(i+1), "0");
                }

                // The new "avoid" map is added to the existing gameInfoMap instead of replacing
                // it, so the other entries already there are saved back unchanged.
                gameInfoMap.put("avoid", avoidMap);

                sharedPreference.setGameInfo(gameInfoMap);
            }
        }

        // Help texts are filled per language; a code without a branch here, such as "sp", keeps
        // whatever text the layout gives these views, although the download prompt does have a
        // Spanish version.
        if(language.equals("kr"))
        {
            help1_exitText1.setText("나가기:");
            help1_exitText2.setText("게임을 나갈 수 있습니다.");
            help1_heartText1.setText("하트:");
            help1_heartText2.setText("하트가 떨어지면 게임이 종료됩니다..");
            help1_micText1.setText("객관식:");
            help1_micText2.setText("문장에 대한 대답으로 올바른 보기를 선택하세요.");
            help2_timerText1.setText("녹음 버튼:");
            help2_timerText2.setText("녹음 버튼을 선택하신 후, 음성을 녹음하고 다시 정지 버튼을 눌러주시면 음성인식 기능을 사용하실 수 있습니다.");
        }
        else if(language.equals("en"))
        {
            // Each language sets the same eight views: a label and its description for exit,
            // hearts and the answer input on page 1, and for the recording button on page 2.
            help1_exitText1.setText("Exit :");
            help1_exitText2.setText("You can exit the game.");
            help1_heartText1.setText("Hearts:");
            help1_heartText2.setText("You lose hearts when raindrops reach the ground. When you lose all hearts, game overs.");
            help1_micText1.setText("Acid Rain:");
            help1_micText2.setText("If voice input matches the raindrop sentence, You can clear the raindrop.");
            help2_timerText1.setText("Voice Rec. button:");
            help2_timerText2.setText("Push the button and input your voice. Push again, then it is done.");
        }
        else if(language.equals("ch"))
        {
            // The Chinese branch applies SpoqaHanSans_Regular on top of what init already chose
            // for this language, then sets the Chinese texts.
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
            help1_micText2.setTypeface(SpoqaHanSans_Regular);
            help1_micText2.setTypeface(SpoqaHanSans_Regular);
            help2_timerText1.setTypeface(SpoqaHanSans_Regular);
            help2_timerText1.setTypeface(SpoqaHanSans_Regular);
            // 버튼 설명 텍스트는 init()에서 연결되지 않으므로 있을 때만 적용
            if (help2_buttonText1 != null) {
                help2_buttonText1.setTypeface(SpoqaHanSans_Regular);
            }
            if (hlep2_buttonText2 != null) {
                hlep2_buttonText2.setTypeface(SpoqaHanSans_Regular);
            }

            help1_exitText1.setText("退出:");
            help1_exitText2.setText("可以退出游戏。");
            help1_heartText1.setText("心形:");
            help1_heartText2.setText("没有消除多少酸性雨，心就会消失多少。心全部消失，则游戏结束。");
            help1_micText1.setText("酸性雨:");
            help1_micText2.setText("如果识别的声音与写在酸性雨中的文章相同，则可消除酸性雨。");
            help2_timerText1.setText("语音识别按钮:");
            help2_timerText2.setText("按下按钮后发音，再按下按钮即可识别语音。");
        }
        else if(language.equals("vn"))
        {
            help1_exitText1.setText("Thoát:");
            help1_exitText2.setText("Có thể thoát game.");
            help1_heartText1.setText("Heart:");
            help1_heartText2.setText("Trái tim sẽ mất bằng số lượng mưa a xít không xóa bỏ được. Nếu mất hết trái tim thì game sẽ kết thúc.");
            help1_micText1.setText("Mưa a xít:");
            help1_micText2.setText(" Giọng nói được nhận diện giống với câu văn trong mưa a xít thì có thể xóa mưa a xít được.");
            help2_timerText1.setText("Nút nhận diện giọng nói :");
            help2_timerText2.setText("Bấm nút rồi nói, bấm nút lần nữa thì giọng nói sẽ được nhận diện.");
        }
        else if(language.equals("id"))
        {
            help1_exitText1.setText("Keluar :");
            help1_exitText2.setText("Keluar dari permainan.");
            help1_heartText1.setText("Hati:");
            help1_heartText2.setText("Nyawa yang tidak bisa hilang seperti hujan asam akan terpakai. Permainan berakhir jika semua nyawa hilang.");
            help1_micText1.setText("Hujan Asam:");
            help1_micText2.setText(" Jika suara rekaman sama dengan kalimat yang tertulis di hujan asam, kamu bisa menghilangkan hujan asam.");
            help2_timerText1.setText("Tombol  Rekaman :");
            help2_timerText2.setText("Tekan tombol untuk merekam, tekan lagi untuk simpan rekaman.");
        }
        else if(language.equals("ru"))
        {
            // The Russian texts fill the same eight views; the longer descriptions rely on the
            // layout to wrap them inside the help pages.
            help1_exitText1.setText("Выйти :");
            help1_exitText2.setText("Вы можете выйти из игры.");
            help1_heartText1.setText("Черви:");
            help1_heartText2.setText("У Вас исчезнет количество жизней равное тому, сколько Вы не смогли уничтожить кислотного дождя. Если у Вас закончатся жизни, то игра завершится.");

            help1_micText1.setText("Кислотный дождь:");
            help1_micText2.setText(" Если Ваша голосовая запись будет верна той, что написано на кислотном дожде, она исчезнет. ");
            help2_timerText1.setText("Кнопка голосовой записи :");
            help2_timerText2.setText("Нажмите на кнопку, произнесите, снова нажмите на кнопку и Ваша голосовая запись будет распознана.");
        }
    }
}
