/*
 * Shows the balloon game's stage picker: fifteen stage tiles, each with three star images that
 * reflect saved progress, and a two-page help overlay. onCreate loads fonts, picks the language
 * code from preferences according to the selected course level, binds views through init,
 * localizes the help text, dims every star and then lights stars from the "balloon" entry of the
 * saved game-info map (creating and saving an all-"0" entry when none exists). Tapping a stage
 * stores its number in the stage field and calls isDownload. isDownload reads the "downloaded"
 * flag from the CONTENTS or CONTENTS2 table and either launches BalloonGame or asks whether to
 * download. On "yes", downloadAndUnzipContent fetches and unpacks the zip asynchronously, marks
 * the row downloaded and then launches the game using the shared stage field and balloongameMap.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
 * One listener, this activity, handles every button and stage tile; onClick tells them apart by
 * comparing the clicked view against the stored view fields, so each clickable view must be
 * assigned in init before it can be matched.
 */
public class BalloonGameStage extends Activity implements View.OnClickListener {

    /**
     * Saved progress for all games, read from and written back to SharedPreference as a whole; the
     * outer key is a game name (this screen only uses "balloon") and the inner map is that game's
     * stage-to-level table.
     */
    private HashMap<String, HashMap<String, String>> gameInfoMap;
    /**
     * Stage number string "1".."15" mapped to a level string; "1", "2" and "3" light one, two or
     * three stars in setStage, and a freshly created table holds "0" for every stage. The value
     * for a stage is also sent to BalloonGame as the "level" extra.
     */
    private HashMap<String, String> balloongameMap;

    //  스테이지 선택
    private LinearLayout stage1Layout, stage2Layout, stag3Layout, stage4Layout, stage5Layout,
            stage6Layout, stage7Layout, stage8Layout, stage9Layout, stage10Layout,
            stage11Layout, stage12Layout, stage13Layout, stage14Layout, stage15Layout;

    //  스테이지 텍스트
    private TextView stage1Text, stage2Text, stage3Text, stage4Text, stage5Text,
            stage6Text, stage7Text, stage8Text, stage9Text, stage10Text,
            stage11Text, stage12Text, stage13Text, stage14Text, stage15Text;

    //  스테이지 레벨 이미지
    private ImageView stage1Leve1Img, stage1Level2Img, stage1Level3Img,
            stage2Level1Img, stage2Level2Img, stage2Level3Img,
            stage3Level1Img, stage3Level2Img, stage3Level3Img,
            stage4Level1Img, stage4Level2Img, stage4Level3Img,
            stage5Level1Img, stage5Level2Img, stage5Level3Img,
            stage6Level1Img, stage6Level2Img, stage6Level3Img,
            stage7Level1Img, stage7Level2Img, stage7Level3Img,
            stage8Level1Img, stage8Level2Img, stage8Level3Img,
            stage9Level1Img, stage9Level2Img, stage9Level3Img,
            stage10Level1Img, stage10Level2Img, stage10Level3Img,
            stage11Level1Img, stage11Level2Img, stage11Level3Img,
            stage12Level1Img, stage12Level2Img, stage12Level3Img,
            stage13Level1Img, stage13Level2Img, stage13Level3Img,
            stage14Level1Img, stage14Level2Img, stage14Level3Img,
            stage15Level1Img, stage15Level2Img, stage15Level3Img;

    /**
     * helpBtn reopens the overlay, help1NextBtn and help2PrevBtn flip between its two pages, and
     * both close buttons hide it and record that it should not open automatically again.
     */
    private Button helpBtn, exitBtn, help1NextBtn, help2PrevBtn, help1CloseBtn, help2CloseBtn;

    /**
     * helpLayout is the whole overlay; help1Layout and help2Layout are its two pages, and only one
     * of them is made visible at a time by the next and previous buttons.
     */
    private RelativeLayout helpLayout, help1Layout, help2Layout;

    //  튜토리얼 텍스트
    private TextView help1_exitText1, help1_exitText2, help1_heartText1, help1_heartText2;

    /**
     * Second help page: labels and descriptions for the microphone and the balloon, localized in
     * onCreate.
     */
    private TextView help2_micText1, help2_micText2, help2_balloonText1, help2_balloonText2;

    //  폰트
    private Typeface JalnanOTF, NanumSquareEB, NanumSquareR, SpoqaHanSans_Regular;

    /**
     * Per-game flags for whether the help overlay opens on entry; this screen reads and writes
     * only the "balloonGame" key and saves the whole map back through SharedPreference.
     */
    private HashMap<String, Boolean> helpVisbileMap;

    //  Preference 설정
    private SharedPreference sharedPreference;

    private String TAG = "BalloonGameStage";

    /**
     * stage holds the number of the tile most recently tapped and is read later by the download
     * callback; language is a short code such as "kr", "en", "ch", "sp", "vn", "ru" or "id" that
     * selects fonts and strings.
     */
    private String stage, level, language;

    private Intent intent = null;

    /**
     * Created lazily in isDownload and then reused, including inside the download callback, which
     * is only reachable after isDownload has run.
     */
    private DatabaseHelper2 databaseHelper2;

    /**
     * Binds every view and sets fonts; it reads language and the Typeface fields, so it must run
     * after setContentView and after both are assigned in onCreate, otherwise findViewById returns
     * null or the language comparison fails.
     */
    private void init() {

        //  Tutorial
        helpLayout = (RelativeLayout) findViewById(R.id.balloon_game_help_layout);

        help1Layout = (RelativeLayout) findViewById(R.id.balloon_game_help1_layout);

        help1CloseBtn = (Button) findViewById(R.id.balloon_game_help1_close_btn);
        help1CloseBtn.setOnClickListener(this);

        help1NextBtn = (Button) findViewById(R.id.balloon_game_help1_next_btn);
        help1NextBtn.setOnClickListener(this);

        help1_exitText1 = (TextView) findViewById(R.id.balloon_game_help1_exit_text1);

        // For Chinese every help text uses SpoqaHanSans; for other languages the short labels
        // (text1) use NanumSquare EB and the longer descriptions (text2) use NanumSquare R, a
        // split repeated for each help text below.
        if (language.equals("ch")) {
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
        }else {
            help1_exitText1.setTypeface(NanumSquareEB);
        }

        help1_exitText2 = (TextView) findViewById(R.id.balloon_game_help1_exit_text2);

        if (language.equals("ch")) {
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_exitText2.setTypeface(NanumSquareR);
        }

        help1_heartText1 = (TextView) findViewById(R.id.balloon_game_help1_heart_text1);

        if (language.equals("ch")) {
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_heartText1.setTypeface(NanumSquareEB);
        }

        help1_heartText2 = (TextView) findViewById(R.id.balloon_game_help1_heart_text2);

        if (language.equals("ch")) {
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_heartText2.setTypeface(NanumSquareR);
        }

        help2Layout = (RelativeLayout) findViewById(R.id.balloon_game_help2_layout);

        help2CloseBtn = (Button) findViewById(R.id.balloon_game_help2_close_btn);
        help2CloseBtn.setOnClickListener(this);

        help2PrevBtn = (Button) findViewById(R.id.balloon_game_help2_prev_btn);
        help2PrevBtn.setOnClickListener(this);

        help2_balloonText1 = (TextView) findViewById(R.id.balloon_game_help2_balloon_text1);

        if (language.equals("ch")) {
            help2_balloonText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_balloonText1.setTypeface(NanumSquareEB);
        }

        help2_balloonText2 = (TextView) findViewById(R.id.balloon_game_help2_balloon_text2);

        if (language.equals("ch")) {
            help2_balloonText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_balloonText2.setTypeface(NanumSquareR);
        }

        help2_micText1 = (TextView) findViewById(R.id.balloon_game_help2_mic_text1);

        if (language.equals("ch")) {
            help2_micText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_micText1.setTypeface(NanumSquareEB);
        }

        help2_micText2 = (TextView) findViewById(R.id.balloon_game_help2_mic_text2);

        if (language.equals("ch")) {
            help2_micText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_micText2.setTypeface(NanumSquareR);
        }

        // The help button only shows the overlay again; it does not change the saved visibility
        // flag.
        helpBtn = (Button) findViewById(R.id.balloon_game_stage_helpbtn);
        helpBtn.setOnClickListener(this);

        exitBtn = (Button) findViewById(R.id.balloon_game_stage_exitbtn);
        exitBtn.setOnClickListener(this);

        // Each stage tile gets this activity as its listener; the matching branch in onClick fixes
        // the stage number sent to isDownload.
        stage1Layout = (LinearLayout) findViewById(R.id.balloon_game_stage_stage1_layout);
        stage1Layout.setOnClickListener(this);

        stage2Layout = (LinearLayout) findViewById(R.id.balloon_game_stage2_layout);
        stage2Layout.setOnClickListener(this);

        stag3Layout = (LinearLayout) findViewById(R.id.balloon_game_stage3_layout);
        stag3Layout.setOnClickListener(this);

        stage4Layout = (LinearLayout) findViewById(R.id.balloon_game_stage4_layout);
        stage4Layout.setOnClickListener(this);

        stage5Layout = (LinearLayout) findViewById(R.id.balloon_game_stage5_layout);
        stage5Layout.setOnClickListener(this);

        stage6Layout = (LinearLayout) findViewById(R.id.balloon_game_stage6_layout);
        stage6Layout.setOnClickListener(this);

        stage7Layout = (LinearLayout) findViewById(R.id.balloon_game_stage7_layout);
        stage7Layout.setOnClickListener(this);

        stage8Layout = (LinearLayout) findViewById(R.id.balloon_game_stage8_layout);
        stage8Layout.setOnClickListener(this);

        stage9Layout = (LinearLayout) findViewById(R.id.balloon_game_stage9_layout);
        stage9Layout.setOnClickListener(this);

        stage10Layout = (LinearLayout) findViewById(R.id.balloon_game_stage10_layout);
        stage10Layout.setOnClickListener(this);

        stage11Layout = (LinearLayout) findViewById(R.id.balloon_game_stage11_layout);
        stage11Layout.setOnClickListener(this);

        stage12Layout = (LinearLayout) findViewById(R.id.balloon_game_stage12_layout);
        stage12Layout.setOnClickListener(this);

        stage13Layout = (LinearLayout) findViewById(R.id.balloon_game_stage13_layout);
        stage13Layout.setOnClickListener(this);

        stage14Layout = (LinearLayout) findViewById(R.id.balloon_game_stage14_layout);
        stage14Layout.setOnClickListener(this);

        stage15Layout = (LinearLayout) findViewById(R.id.balloon_game_stage15_layout);
        stage15Layout.setOnClickListener(this);

        // Stage titles use the JalnanOTF font whatever the language.
        stage1Text = (TextView) findViewById(R.id.balloon_game_stage_stage1_text);
        stage1Text.setTypeface(JalnanOTF);

        stage2Text = (TextView) findViewById(R.id.balloon_game_stage2_text);
        stage2Text.setTypeface(JalnanOTF);

        stage3Text = (TextView) findViewById(R.id.balloon_game_stage3_text);
        stage3Text.setTypeface(JalnanOTF);

        stage4Text = (TextView) findViewById(R.id.balloon_game_stage4_text);
        stage4Text.setTypeface(JalnanOTF);

        stage5Text = (TextView) findViewById(R.id.balloon_game_stage5_text);
        stage5Text.setTypeface(JalnanOTF);

        stage6Text = (TextView) findViewById(R.id.balloon_game_stage6_text);
        stage6Text.setTypeface(JalnanOTF);

        stage7Text = (TextView) findViewById(R.id.balloon_game_stage7_text);
        stage7Text.setTypeface(JalnanOTF);

        stage8Text = (TextView) findViewById(R.id.balloon_game_stage8_text);
        stage8Text.setTypeface(JalnanOTF);

        stage9Text = (TextView) findViewById(R.id.balloon_game_stage9_text);
        stage9Text.setTypeface(JalnanOTF);

        stage10Text = (TextView) findViewById(R.id.balloon_game_stage10_text);
        stage10Text.setTypeface(JalnanOTF);

        stage11Text = (TextView) findViewById(R.id.balloon_game_stage11_text);
        stage11Text.setTypeface(JalnanOTF);

        stage12Text = (TextView) findViewById(R.id.balloon_game_stage12_text);
        stage12Text.setTypeface(JalnanOTF);

        stage13Text = (TextView) findViewById(R.id.balloon_game_stage13_text);
        stage13Text.setTypeface(JalnanOTF);

        stage14Text = (TextView) findViewById(R.id.balloon_game_stage14_text);
        stage14Text.setTypeface(JalnanOTF);

        stage15Text = (TextView) findViewById(R.id.balloon_game_stage15_text);
        stage15Text.setTypeface(JalnanOTF);

        // Star images follow a stageN_levelM id pattern, three per stage; onCreate first dims all
        // forty-five and setStage then lights them from saved progress.
        stage1Leve1Img = (ImageView) findViewById(R.id.balloon_game_stage1_level1_img);

        stage1Level2Img = (ImageView) findViewById(R.id.balloon_game_stage1_level2_img);

        stage1Level3Img = (ImageView) findViewById(R.id.balloon_game_stage1_level3_img);

        stage2Level1Img = (ImageView) findViewById(R.id.balloon_game_stage2_level1_img);

        stage2Level2Img = (ImageView) findViewById(R.id.balloon_game_stage2_level2_img);

        stage2Level3Img = (ImageView) findViewById(R.id.balloon_game_stage2_level3_img);

        stage3Level1Img = (ImageView) findViewById(R.id.balloon_game_stage3_level1_img);

        stage3Level2Img = (ImageView) findViewById(R.id.balloon_game_stage3_level2_img);

        stage3Level3Img = (ImageView) findViewById(R.id.balloon_game_stage3_level3_img);

        stage4Level1Img = (ImageView) findViewById(R.id.balloon_game_stage4_level1_img);

        stage4Level2Img = (ImageView) findViewById(R.id.balloon_game_stage4_level2_img);

        stage4Level3Img = (ImageView) findViewById(R.id.balloon_game_stage4_level3_img);

        stage5Level1Img = (ImageView) findViewById(R.id.balloon_game_stage5_level1_img);

        stage5Level2Img = (ImageView) findViewById(R.id.balloon_game_stage5_level2_img);

        stage5Level3Img = (ImageView) findViewById(R.id.balloon_game_stage5_level3_img);

        stage6Level1Img = (ImageView) findViewById(R.id.balloon_game_stage6_level1_img);

        stage6Level2Img = (ImageView) findViewById(R.id.balloon_game_stage6_level2_img);

        stage6Level3Img = (ImageView) findViewById(R.id.balloon_game_stage6_level3_img);

        stage7Level1Img = (ImageView) findViewById(R.id.balloon_game_stage7_level1_img);

        stage7Level2Img = (ImageView) findViewById(R.id.balloon_game_stage7_level2_img);

        stage7Level3Img = (ImageView) findViewById(R.id.balloon_game_stage7_level3_img);

        stage8Level1Img = (ImageView) findViewById(R.id.balloon_game_stage8_level1_img);

        stage8Level2Img = (ImageView) findViewById(R.id.balloon_game_stage8_level2_img);

        stage8Level3Img = (ImageView) findViewById(R.id.balloon_game_stage8_level3_img);

        stage9Level1Img = (ImageView) findViewById(R.id.balloon_game_stage9_level1_img);

        stage9Level2Img = (ImageView) findViewById(R.id.balloon_game_stage9_level2_img);

        stage9Level3Img = (ImageView) findViewById(R.id.balloon_game_stage9_level3_img);

        stage10Level1Img = (ImageView) findViewById(R.id.balloon_game_stage10_level1_img);

        stage10Level2Img = (ImageView) findViewById(R.id.balloon_game_stage10_level2_img);

        stage10Level3Img = (ImageView) findViewById(R.id.balloon_game_stage10_level3_img);

        stage11Level1Img = (ImageView) findViewById(R.id.balloon_game_stage11_level1_img);

        stage11Level2Img = (ImageView) findViewById(R.id.balloon_game_stage11_level2_img);

        stage11Level3Img = (ImageView) findViewById(R.id.balloon_game_stage11_level3_img);

        stage12Level1Img = (ImageView) findViewById(R.id.balloon_game_stage12_level1_img);

        stage12Level2Img = (ImageView) findViewById(R.id.balloon_game_stage12_level2_img);

        stage12Level3Img = (ImageView) findViewById(R.id.balloon_game_stage12_level3_img);

        stage13Level1Img = (ImageView) findViewById(R.id.balloon_game_stage13_level1_img);

        stage13Level2Img = (ImageView) findViewById(R.id.balloon_game_stage13_level2_img);

        stage13Level3Img = (ImageView) findViewById(R.id.balloon_game_stage13_level3_img);

        stage14Level1Img = (ImageView) findViewById(R.id.balloon_game_stage14_level1_img);

        stage14Level2Img = (ImageView) findViewById(R.id.balloon_game_stage14_level2_img);

        stage14Level3Img = (ImageView) findViewById(R.id.balloon_game_stage14_level3_img);

        stage15Level1Img = (ImageView) findViewById(R.id.balloon_game_stage15_level1_img);

        stage15Level2Img = (ImageView) findViewById(R.id.balloon_game_stage15_level2_img);

        stage15Level3Img = (ImageView) findViewById(R.id.balloon_game_stage15_level3_img);
    }

    //  이미 콘텐츠를 다운받았으면 풍선 게임 화면으로, 그렇지 않으면 콘텐츠를 다운받겠냐는 알림창을 띄움
    private void isDownload(final String unitNum, final String levelNo) {
        // The helper is kept in the field so that downloadAndUnzipContent's callback can reuse it
        // to update the same database.
        if (databaseHelper2 == null) {
            databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        }
        SQLiteDatabase db = databaseHelper2.getReadableDatabase();

        Cursor cursor = null;
        // Defaults to "no" so that a unit with no matching row leads to the download dialog rather
        // than the game.
        String rolePlayingDownloaded = "no";

        // Course level "1" reads the CONTENTS table and "2" reads CONTENTS2; unitNum is one of the
        // literal stage strings set in onClick and is placed directly into the query text.
        if (sharedPreference.getSelectLevel().equals("1")) {
            cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + unitNum, null);
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            cursor = db.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + unitNum, null);
        }

        // If several rows match, the flag from the last row read wins.
        while(cursor.moveToNext()) {
            rolePlayingDownloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
        }
        cursor.close();

        Log.d("AvoidGame", "rolePlayingDownloaded : " + rolePlayingDownloaded);

        // Only the exact values "yes" and "no" lead anywhere; any other stored value makes the tap
        // do nothing.
        if (rolePlayingDownloaded.equals("yes")) {
            Intent intent = new Intent(this, BalloonGame.class);
            intent.putExtra("stage", unitNum);
            intent.putExtra("level", levelNo);
            // levelNo comes from balloongameMap and is "0" for a stage never played, since that is
            // the value written when the table is created.
            startActivity(intent);
        } else if (rolePlayingDownloaded.equals("no")) {

            String title = "콘텐츠 다운로드";
            String message = "해당 콘텐츠를 다운로드 하시겠습니까?";
            String ok = "예";
            String cancel = "아니오";

            // Korean keeps the defaults above, and a language code not listed here also falls back
            // to the Korean strings.
            if (language.equals("kr")) {
                //  한국어 기본값 사용
            } else if (language.equals("en")) {
                title = "Download contents";
                message = "Download these contents?";
                ok = "Yes";
                cancel = "No";
            } else if (language.equals("ch")) {
                title = "下载内容";
                message = "要下载该内容吗？";
                ok = "是";
                cancel = "不是";
            } else if (language.equals("sp")) {
                title = "Descarga de contenidos";
                message = "¿Quiere descargar el contenido?";
                ok = "Sí";
                cancel = "No";
            } else if (language.equals("vn")) {
                title = "Tải xuống nội dung";
                message = "Bạn muốn tải xuống nội dung này không?";
                ok = "Vâng";
                cancel = "Không";
            } else if (language.equals("ru")) {
                title = "Скачать содержание";
                message = "Вы хотите скачать содержание?";
                ok = "Да";
                cancel = "Нет";
            } else if (language.equals("id")) {
                title = "Unduh Konten";
                message = "Ingin mengunduh konten ini?";
                ok = "Ya";
                cancel = "Tidak";
            }

            // The dialog is built on this activity so it appears over the stage picker; the
            // positive button starts the download and the negative button only closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(BalloonGameStage.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Starts the download for the unit whose tile was tapped; the game opens only
                    // when the download callback finishes.
                    downloadAndUnzipContent(unitNum);
                }
            });

            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Nothing is recorded on cancel, so tapping the same stage again shows the
                    // dialog again.
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Builds the archive name from unit and course level, e.g. unit 7 at course level 2 gives
     * "file_unit7_2.zip", appended to the base_url string resource for the download address and to
     * the app's external Downloads directory for the local path.
     */
    private void downloadAndUnzipContent(final String unitNum) {
        String downloadUrl = "", fileName = "";
        if (sharedPreference.getSelectLevel().equals("1")) {
            downloadUrl = getString(R.string.base_url) + "file_unit" + unitNum + "_1.zip";
            fileName = "file_unit" + unitNum + "_1.zip";
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            downloadUrl = getString(R.string.base_url) + "file_unit" + unitNum + "_2.zip";
            fileName = "file_unit" + unitNum + "_2.zip";
        }

        // The archive is saved under the app-specific external Downloads directory, which needs no
        // runtime storage permission on most supported Android versions.
        final String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
        final String unzipPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        Log.d(TAG, "path : " + filePath);

        // The callback runs once DownloadFileAsync has written the file to filePath; the steps
        // inside are ordered so that the database is marked "yes" only after upzip has been
        // called, and the game is launched last.
        DownloadFileAsync downloadFileAsync = new DownloadFileAsync(filePath, this, new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {
                Log.d(TAG, "file Download Completed");
                // Unpacks the downloaded archive in this activity's context before the flag is
                // set, so a later isDownload that sees "yes" can go straight to the game.
                Decompress decompress = new Decompress(BalloonGameStage.this, file, filePath);
                decompress.upzip();

                ContentValues contentValues = new ContentValues();
                // Setting downloaded to "yes" is what makes isDownload skip the dialog on the next
                // tap of this stage.
                contentValues.put("downloaded", "yes");

                if (sharedPreference.getSelectLevel().equals("1")) {
                    // Updates the row for this unit in the table matching the course level, the
                    // same table isDownload reads for that level.
                    databaseHelper2.update(unitNum, "CONTENTS", contentValues);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());

                    // Re-reads the updated row only to log the stored flag; the result does not
                    // affect what happens next.
                    SQLiteDatabase db = databaseHelper2.getReadableDatabase();
                    Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + unitNum, null);

                    while(cursor.moveToNext()) {
                        String yesDownloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
                        Log.d(TAG, "cursor : " + yesDownloaded);
                    }
                    cursor.close();
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    databaseHelper2.update(unitNum, "CONTENTS2", contentValues);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                }

                Log.d(TAG, "file unzip completed");

                // The launch reads the stage field and balloongameMap, not the unitNum parameter;
                // the two match when no other tile was tapped while the download ran, because
                // onClick sets the field just before calling isDownload.
                Intent intent = new Intent(BalloonGameStage.this, BalloonGame.class);
                intent.putExtra("stage", stage);
                intent.putExtra("level", balloongameMap.get(stage));
                startActivity(intent);
            }
        });

        // Starts the download off the main thread and returns immediately; everything after the
        // download happens in downloadDone.
        downloadFileAsync.execute(downloadUrl);
    }

    //  만약 게임을 진행한 적이 있다면 별 이미지 등록
    private void setStage(String stage, String level) {
        switch (stage) {
            case "1" :
                // The three branches fully set all three images rather than only the ones that
                // change, so calling this twice for the same stage with different levels leaves
                // the last call's pattern shown.
                if (level.equals("1")) {
                    stage1Leve1Img.setBackgroundResource(R.drawable.star_n);
                    stage1Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage1Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage1Leve1Img.setBackgroundResource(R.drawable.star_n);
                    stage1Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage1Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage1Leve1Img.setBackgroundResource(R.drawable.star_n);
                    stage1Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage1Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "2" :
                if (level.equals("1")) {
                    stage2Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage2Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage2Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage2Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage2Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage2Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage2Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage2Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage2Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "3" :
                if (level.equals("1")) {
                    stage3Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage3Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage3Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage3Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage3Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage3Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage3Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage3Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage3Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "4" :
                if (level.equals("1")) {
                    stage4Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage4Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage4Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage4Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage4Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage4Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage4Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage4Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage4Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "5" :
                if (level.equals("1")) {
                    stage5Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage5Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage5Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage5Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage5Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage5Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage5Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage5Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage5Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "6" :
                if (level.equals("1")) {
                    stage6Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage6Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage6Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage6Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage6Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage6Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage6Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage6Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage6Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "7" :
                if (level.equals("1")) {
                    stage7Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage7Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage7Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage7Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage7Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage7Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage7Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage7Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage7Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "8" :
                if (level.equals("1")) {
                    stage8Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage8Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage8Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage8Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage8Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage8Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage8Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage8Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage8Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "9" :
                if (level.equals("1")) {
                    stage9Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage9Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage9Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage9Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage9Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage9Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage9Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage9Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage9Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "10" :
                if (level.equals("1")) {
                    stage10Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage10Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage10Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage10Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage10Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage10Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage10Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage10Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage10Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "11" :
                if (level.equals("1")) {
                    stage11Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage11Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage11Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage11Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage11Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage11Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage11Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage11Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage11Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "12" :
                if (level.equals("1")) {
                    stage12Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage12Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage12Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage12Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage12Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage12Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage12Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage12Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage12Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "13" :
                if (level.equals("1")) {
                    stage13Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage13Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage13Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage13Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage13Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage13Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage13Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage13Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage13Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "14" :
                if (level.equals("1")) {
                    stage14Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage14Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage14Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage14Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage14Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage14Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage14Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage14Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage14Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
            case "15" :
                if (level.equals("1")) {
                    stage15Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage15Level2Img.setBackgroundResource(R.drawable.star_d);
                    stage15Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("2")) {
                    stage15Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage15Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage15Level3Img.setBackgroundResource(R.drawable.star_d);
                } else if (level.equals("3")) {
                    stage15Level1Img.setBackgroundResource(R.drawable.star_n);
                    stage15Level2Img.setBackgroundResource(R.drawable.star_n);
                    stage15Level3Img.setBackgroundResource(R.drawable.star_n);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Views are matched by reference in this fixed order; a view not assigned to one of these
        // fields falls through every branch and the click is ignored.
        if (view == help1NextBtn) {
            //  help1Layout 화면이 사라지고, help2Layout이 나타남
            help1Layout.setVisibility(View.GONE);
            // Switching pages keeps helpLayout visible; only the inner page changes.
            help2Layout.setVisibility(View.VISIBLE);
        } else if (view == help1CloseBtn || view == help2CloseBtn) {
            //  도움말 화면이 모두 사라짐
            helpLayout.setVisibility(View.GONE);

            //  다음부터는 도움말 창을 보지 않기 위해 false 저장
            helpVisbileMap.put("balloonGame", false);
            // Saves the whole map, so other games' flags in it are written back as they were read.
            sharedPreference.setHelpVisible(helpVisbileMap);
        } else if (view == help2PrevBtn) {
            //  help2Layout 화면이 사라지고, help1Layout이 나타남
            help2Layout.setVisibility(View.GONE);
            help1Layout.setVisibility(View.VISIBLE);
        } else if (view == helpBtn) {
            //  스크린 중앙에 도움말 화면이 나타남
            helpLayout.setVisibility(View.VISIBLE);
        } else if (view == exitBtn) {
            //  현재 게임 액티비티 종료
            finish();
        } else if (view == stage1Layout) {
            // The stage field is set before isDownload because the download callback reads it
            // later to choose which stage to launch.
            stage = "1";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage2Layout) {
            stage = "2";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stag3Layout) {
            stage = "3";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage4Layout) {
            stage = "4";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage5Layout) {
            stage = "5";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage6Layout) {
            stage = "6";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage7Layout) {
            stage = "7";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage8Layout) {
            stage = "8";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage9Layout) {
            stage = "9";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage10Layout) {
            stage = "10";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage11Layout) {
            stage = "11";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage12Layout) {
            //  다운로드 여부를 확인하지 않고 바로 게임 화면으로 이동
            stage = "12";
            // This branch opens the game directly with the level from the "12" entry of
            // balloongameMap, skipping the database check and the download dialog that the other
            // tiles go through.
            Intent intent = new Intent(this, BalloonGame.class);
            intent.putExtra("stage", stage);
            intent.putExtra("level", balloongameMap.get("12"));
            startActivity(intent);
        } else if (view == stage13Layout) {
            stage = "13";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage14Layout) {
            stage = "14";
            isDownload(stage, balloongameMap.get(stage));
        } else if (view == stage15Layout) {
            stage = "15";
            isDownload(stage, balloongameMap.get(stage));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: fonts and language must exist before init, and init must run
        // before the help texts, star images and saved progress are touched.
        super.onCreate(savedInstanceState);
        // Full-screen mode is requested before setContentView so the layout is inflated without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.balloon_game_stage);

        // Fonts come from the app's assets folder and are created once here, then shared by init
        // and the Chinese branch below.
        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");

        //  Preference 생성
        sharedPreference = new SharedPreference(this);

        //  사용자가 선택한 언어 get
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }

        // init reads language and the fonts just set, and assigns the view fields used by every
        // step that follows.
        init();

        //  HashMap get
        helpVisbileMap = sharedPreference.getHelpVisible();

        //  도움말 창 표시 여부 확인
        boolean isVisibleHelp = helpVisbileMap.get("balloonGame");

        // On first use the overlay opens by itself; once either close button has saved false, it
        // opens only through the help button.
        if (isVisibleHelp) {
            //  Screen에 뜨는 도움말 화면(helpLayout)
            helpLayout.setVisibility(View.VISIBLE);
        } else {
            helpLayout.setVisibility(View.GONE);
        }

        // Only "kr", "en", "ch" and "sp" replace the help texts; for other codes the TextViews
        // keep whatever text the layout gives them.
        if (language.equals("kr")) {
            help1_exitText1.setText("나가기:");
            help1_exitText2.setText("게임을 나갈 수 있습니다.");
            help1_heartText1.setText("하트:");
            help1_heartText2.setText("못 터트린 풍선 만큼 하트가 사라집니다. 하트가 모두 떨어지면 게임이 종료됩니다.");
            help2_micText1.setText("마이크:");
            help2_micText2.setText("버튼을 누른 상태에서 발음하신 후, 손을 떼면 음성이 인식됩니다.");
            help2_balloonText1.setText("풍선:");
            help2_balloonText2.setText("인식된 음성이 풍선에 적힌 문장과 같으면 풍선을 터트릴 수 있습니다.");
        } else if (language.equals("en")) {
            help1_exitText1.setText("Leave:");
            help1_exitText2.setText("End of the game");
            help1_heartText1.setText("Heart:");
            help1_heartText2.setText("You will lose a heart for each remaining balloon.");
            help2_micText1.setText("Microphone:");
            help2_micText2.setText("Speak while pressing and holding the button. " +
                    "When you let go of the button, your answer will be recorded.");
            help2_balloonText1.setText("Balloon:");
            help2_balloonText2.setText("If your answer matches the sentence written on the balloon, " +
                    "the balloon will pop.");
        } else if (language.equals("ch")) {
            // Chinese text is given SpoqaHanSans again before the strings are set, matching the
            // font choice init already made for this language.
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
            help2_micText1.setTypeface(SpoqaHanSans_Regular);
            help2_micText2.setTypeface(SpoqaHanSans_Regular);
            help2_balloonText1.setTypeface(SpoqaHanSans_Regular);
            help2_balloonText2.setTypeface(SpoqaHanSans_Regular);

            help1_exitText1.setText("退出:");
            help1_exitText2.setText("游戏结束");
            help1_heartText1.setText("心形:");
            help1_heartText2.setText("爱心会根据未被扎破气球的数量自动消失。");
            help2_micText1.setText("麦克风:");
            help2_micText2.setText("按下按键，即可发声；放开按键，即可进行语音识别。");
            help2_balloonText1.setText("气球:");
            help2_balloonText2.setText("如果被识别的语音和气球上写的句子相同，气球就会被扎破。");
        } else if (language.equals("sp")) {
            help1_exitText1.setText("Salir del juego:");
            help1_exitText2.setText("Salir del juego");
            help1_heartText1.setText("Corazón:");
            help1_heartText2.setText("Desaparecerán corazones según los globos que no hayan estallado");
            help2_micText1.setText("Microphone:");
            help2_micText2.setText("Toque el botón, pronuncie y si vuelve a tocar el botón se realiza el reconocimiento de voz.");
            help2_balloonText1.setText("globo:");
            help2_balloonText2.setText("Se puede pinchar los globos si el reconocimeinto de voz coincide con la oración escrita en los globos.");
        }

        // All stars start dim so that setStage only has to light stars; stages with no saved
        // level, or a level of "0", stay fully dim.
        stage1Leve1Img.setBackgroundResource(R.drawable.star_d);
        stage1Level2Img.setBackgroundResource(R.drawable.star_d);
        stage1Level3Img.setBackgroundResource(R.drawable.star_d);
        stage2Level1Img.setBackgroundResource(R.drawable.star_d);
        stage2Level2Img.setBackgroundResource(R.drawable.star_d);
        stage2Level3Img.setBackgroundResource(R.drawable.star_d);
        stage3Level1Img.setBackgroundResource(R.drawable.star_d);
        stage3Level2Img.setBackgroundResource(R.drawable.star_d);
        stage3Level3Img.setBackgroundResource(R.drawable.star_d);
        stage4Level1Img.setBackgroundResource(R.drawable.star_d);
        stage4Level2Img.setBackgroundResource(R.drawable.star_d);
        stage4Level3Img.setBackgroundResource(R.drawable.star_d);
        stage5Level1Img.setBackgroundResource(R.drawable.star_d);
        stage5Level2Img.setBackgroundResource(R.drawable.star_d);
        stage5Level3Img.setBackgroundResource(R.drawable.star_d);
        stage6Level1Img.setBackgroundResource(R.drawable.star_d);
        stage6Level2Img.setBackgroundResource(R.drawable.star_d);
        stage6Level3Img.setBackgroundResource(R.drawable.star_d);
        stage7Level1Img.setBackgroundResource(R.drawable.star_d);
        stage7Level2Img.setBackgroundResource(R.drawable.star_d);
        stage7Level3Img.setBackgroundResource(R.drawable.star_d);
        stage8Level1Img.setBackgroundResource(R.drawable.star_d);
        stage8Level2Img.setBackgroundResource(R.drawable.star_d);
        stage8Level3Img.setBackgroundResource(R.drawable.star_d);
        stage9Level1Img.setBackgroundResource(R.drawable.star_d);
        stage9Level2Img.setBackgroundResource(R.drawable.star_d);
        stage9Level3Img.setBackgroundResource(R.drawable.star_d);
        stage10Level1Img.setBackgroundResource(R.drawable.star_d);
        stage10Level2Img.setBackgroundResource(R.drawable.star_d);
        stage10Level3Img.setBackgroundResource(R.drawable.star_d);
        stage11Level1Img.setBackgroundResource(R.drawable.star_d);
        stage11Level2Img.setBackgroundResource(R.drawable.star_d);
        stage11Level3Img.setBackgroundResource(R.drawable.star_d);
        stage12Level1Img.setBackgroundResource(R.drawable.star_d);
        stage12Level2Img.setBackgroundResource(R.drawable.star_d);
        stage12Level3Img.setBackgroundResource(R.drawable.star_d);
        stage13Level1Img.setBackgroundResource(R.drawable.star_d);
        stage13Level2Img.setBackgroundResource(R.drawable.star_d);
        stage13Level3Img.setBackgroundResource(R.drawable.star_d);
        stage14Level1Img.setBackgroundResource(R.drawable.star_d);
        stage14Level2Img.setBackgroundResource(R.drawable.star_d);
        stage14Level3Img.setBackgroundResource(R.drawable.star_d);
        stage15Level1Img.setBackgroundResource(R.drawable.star_d);
        stage15Level2Img.setBackgroundResource(R.drawable.star_d);
        stage15Level3Img.setBackgroundResource(R.drawable.star_d);

        // Three cases follow: no saved info at all, saved info without a "balloon" entry, and
        // saved balloon progress; only the first two write back to preferences.
        gameInfoMap = sharedPreference.getGameInfo();

        // With nothing saved, both maps are created and every stage from "1" to "15" is set to
        // "0", e.g. {"1":"0", ..., "15":"0"}, so all stars remain dim.
        if (gameInfoMap == null || gameInfoMap.isEmpty()) {
            gameInfoMap = new HashMap<>();
            balloongameMap = new HashMap<>();

            for (int i = 0; i < 15; i++) {
                balloongameMap.put(String.valueOf(i+1), "0");
            }
        } else if (!gameInfoMap.containsKey("balloon")) {
            balloongameMap = new HashMap<>();

            for (int i = 0; i < 15; i++) {
                balloongameMap.put(String.valueOf(i+1), "0");
            }
        } else {
            // The saved table is used as is, and each entry lights its stage's stars; the early
            // return skips the write below because nothing was changed.
            balloongameMap = gameInfoMap.get("balloon");

            for (String i : balloongameMap.keySet()) {
                String level = balloongameMap.get(i);

                setStage(i, level);
            }
            return;
        }

        // Stores the new table under "balloon" and saves the whole map, so the next launch takes
        // the saved-progress branch and stage taps find a level for every stage.
        gameInfoMap.put("balloon", balloongameMap);
        sharedPreference.setGameInfo(gameInfoMap);
    }
}
