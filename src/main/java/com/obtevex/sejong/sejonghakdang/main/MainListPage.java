/*
 * Builds the main screen of the selected course (sharedPreference.getSelectLevel() is "1" or "2").
 * It lists 14 study units, shows a plant whose growth stage and colour follow the learner's
 * progress, and shows three progress bars. On the first run, onCreate seeds table CONTENTS or
 * CONTENTS2 from bundled JSON assets; later it reads each unit's level and timestamp back. The
 * same scan, repeated in onResume, counts units due for review and sums unit levels, and
 * setMainItems turns those counts into the level, moisture state, bars and message text. Tapping a
 * unit reaches downloadHandler, which either opens the study page or downloads and unzips the
 * unit's files first.
 */
package com.obtevex.sejong.sejonghakdang.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.community.ChattingList;
import com.obtevex.sejong.sejonghakdang.community.QnAPage;
import com.obtevex.sejong.sejonghakdang.database.DataBaseHelper;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.download.Decompress;
import com.obtevex.sejong.sejonghakdang.download.DownloadFileAsync;
import com.obtevex.sejong.sejonghakdang.game.GameSelectPage;
import com.obtevex.sejong.sejonghakdang.login.UserInfoAsyncTask;
import com.obtevex.sejong.sejonghakdang.mypage.Mypage;
import com.obtevex.sejong.sejonghakdang.mypage.UserStatisticsAsyncTask;
import com.obtevex.sejong.sejonghakdang.setting.SettingPage;
import com.obtevex.sejong.sejonghakdang.study.StudyPage_level2;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the slide-out menu entries and the help overlay's
 * close button. The top bar's back and profile buttons use separate anonymous listeners in
 * onCreate. Course-specific state is mirrored into two places: the shared preferences object,
 * which persists it, and the application-wide Singleton, which holds values for other screens.
 * Most branches test the selected course "1" or "2" and pick the matching table, preference
 * getter, setter and drawable. Any other value takes neither branch, so nothing course-specific
 * happens.
 */
public class MainListPage extends Activity implements View.OnClickListener{
    private String TAG = "MainListPage";

    private TopBar topBar;
    private ProgressBar circleProgress, waterstateProgress,wordCountProgress, totalProgress; // 수분상태 프로그래스바
    private ImageView stateGifImg, startStudyimg, settingImg, communityImg, faqImg, gameImg;
    private TextView waterstateText, waterStateValue, wordCountText, wordCountStateValue, levelText, studyListText, remainXpText;
    private TextView startStudyText, myPlantText, settingText, communityText, faqText, gameText;
    private TextView totalText, totalValue;
    private ExpandableListView expandableListView;

    private LinearLayout settingLayout, menuLayout, communityLayout, faqLayout, gameLayout;
    private RelativeLayout menuListlayout;
    private LinearLayout menuOutSideLayout;
    private Button menuCloseBtn;

    /**
     * Holds one map per unit with the keys unit, title, title_cover, timeStamp, level, stage and
     * downloaded. The list index is the group position that the adapter sends back through
     * downloadHandler, so the order of entries must match the order of rows shown. onResume
     * replaces this list with a new one and hands it to a fresh adapter.
     */
    private ArrayList<HashMap<String, String>> mGroupList = null;
    /**
     * Holds the sentences text of each unit, in the same order as mGroupList, as the child content
     * of the expandable list. Only onCreate fills it. onResume passes the same list again to the
     * new adapter without rebuilding it.
     */
    private ArrayList<String> mChildList = null;
    private String mChildListContent = null;

    private ExpandableAdapter expandableAdapter;

    private SharedPreference sharedPreference;
    private Singleton singleton;

    /**
     * Holds the plant level from 1 to 10 that getLevel derives from the finished-unit count.
     * setMainItems reads it to pick the plant image and to store the level in the Singleton and
     * the preferences.
     */
    private int level;
    /**
     * Holds the sum of the unit levels over all stage1 rows: level1 adds 1 and levelN adds N. With
     * 14 units at level1 the sum is 14. onResume resets it to 0 before rescanning. setMainItems
     * turns it into the total-progress percentage.
     */
    private int levelSum = 0;

    private int finishedUnitNum; // 완료된 콘텐츠의 개수

    /**
     * Both counts cover only units at level2 or higher. haveToReview drives the moisture state in
     * getState, and notHaveToReview decides whether setMainItems computes a nonzero water-state
     * value at all. They start at 0 for each new activity and are reset at the top of onResume's
     * rescan.
     */
    private int haveToReview, notHaveToReview; // 복습해야 할 콘텐츠의 개수 , 복습하지 않아도 될 콘텐츠의 개수

    /**
     * Holds the progress through the current plant level, from 0 to below 100. setMainItems reads
     * it to compute the XP still needed for the next level, shown as 100 - percent.
     */
    private float percent; // 레벨 달성률

    private Typeface SpoqaHanSans_Regular;
    private Typeface NotoSansSC_Bold;
    private Typeface NanumSquareR;

    //--------------------------------------
    // 데이터베이스
    //--------------------------------------

    private DataBaseHelper dataBaseHelper;
    /**
     * Owns the local tables CONTENTS (course 1) and CONTENTS2 (course 2). onCreate seeds them,
     * onResume and statistics read them, and the download callback updates the downloaded column.
     */
    private DatabaseHelper2 databaseHelper2;

    //--------------------------------------
    // 효과음
    //--------------------------------------
    private SoundPool pageSound;
    /**
     * Stores the id returned by SoundPool.load. The load-complete listener plays that id, and the
     * back handlers pass it to pause before releasing the pool.
     */
    private int soundId;

    /**
     * Holds a language code ("kr", "en", "ch", "sp", "vn", "ru" or "id") read from the preference
     * of the selected course. It chooses the help image and the label texts. Any other code leaves
     * the Korean defaults or the layout's own text in place.
     */
    private String language = "";

    //각 단원별 단계
    private String unit1Level, unit2Level, unit3Level, unit4Level, unit5Level, unit6Level, unit7Level, unit8Level, unit9Level, unit10Level
            , unit11Level, unit12Level, unit13Level, unit14Level;

    //각 단원별 복습 시간(TimeStamp)
    private String unit1ReviewTime, unit2ReviewTime, unit3ReviewTime, unit4ReviewTime, unit5ReviewTime, unit6ReviewTime, unit7ReviewTime, unit8ReviewTime,unit9ReviewTime, unit10ReviewTime, unit11RieviewTime
            , unit12ReviewTime, unit13ReviewTime, unit14ReviewTime;

    /**
     * Holds a per-screen flag map loaded from preferences. init reads the "main" entry to decide
     * whether the help overlay starts visible, and the help close button writes false back and
     * persists the map.
     */
    private HashMap<String, Boolean> helpVisbileMap;
    private RelativeLayout helpLayout;
    private ImageView helpImg;
    private Button helpCloseBtn;

    /**
     * Receives a tap on a unit row; msg.obj carries the row's index in mGroupList. If that unit's
     * files are marked downloaded, it starts StudyPage_level2 at once. Otherwise it asks, in the
     * course language, whether to download, and the positive button hands the same index to
     * downloadAndUnzipContent.
     */
    private Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = (int)msg.obj;
            String unit = mGroupList.get(position).get("unit");
            String downloaded = mGroupList.get(position).get("downloaded");
            Log.d(TAG, "rolePlayingDownloaded : " + downloaded);
            if(downloaded.equals("yes")){
                // The unit's stored level decides review mode. "level1" means the unit has never
                // been studied, so isReview is "no". Any other level, including an empty string
                // from a unit with no row, yields "yes".
                String rollPlayingIsReview = mGroupList.get(position).get("level");
                if(rollPlayingIsReview.equals("level1")){
                    rollPlayingIsReview = "no";
                }else{
                    rollPlayingIsReview = "yes";
                }

                Intent intent;
                if(rollPlayingIsReview.equals("no")){
                    intent = new Intent(MainListPage.this, StudyPage_level2.class);
                    intent.putExtra("title", mGroupList.get(position).get("title"));
                    intent.putExtra("title_cover", mGroupList.get(position).get("title_cover"));
                    intent.putExtra("isReview", "no");
                }else{
                    intent = new Intent(MainListPage.this, StudyPage_level2.class);
                    intent.putExtra("title", mGroupList.get(position).get("title"));
                    intent.putExtra("title_cover", mGroupList.get(position).get("title_cover"));
                    intent.putExtra("isReview", rollPlayingIsReview);
                }
                // The level, stage and unit number travel with the intent whatever the review
                // mode, so the study page can tell which unit it is working on.
                intent.putExtra("level", mGroupList.get(position).get("level"));
                intent.putExtra("stage", mGroupList.get(position).get("stage"));
                intent.putExtra("unitNum", unit);
                startActivity(intent);

            }else if(downloaded.equals("no")){
                String title = "콘텐츠 다운로드";
                String message = "해당 콘텐츠를 다운로드 하시겠습니까?";
                String no = "아니오";
                String yes = "예";

                // The strings above are already the Korean texts, so an unrecognised language code
                // still produces a complete Korean dialog.
                if(language.equals("kr")){
                    title = "콘텐츠 다운로드";
                    message = "해당 콘텐츠를 다운로드 하시겠습니까?";
                    no = "아니오";
                    yes = "예";
                }else if(language.equals("en")){
                    title = "Download contents";
                    message = "Download these contents?";
                    yes = "Yes";
                    no = "No";
                }else if(language.equals("ch")){
                    title = "下载内容";
                    message = "要下载该内容吗？";
                    yes = "是";
                    no = "不是";
                }else if(language.equals("sp")){
                    title = "Descarga de contenidos";
                    message = "¿Quiere descargar el contenido?";
                    yes = "Sí";
                    no = "No";
                }else if(language.equals("vn")){
                    title = "Tải xuống nội dung";
                    message = "Bạn muốn tải xuống nội dung này không?";
                    yes = "Vâng";
                    no = "Không";
                }else if(language.equals("ru")){
                    title = "Скачать содержание";
                    message = "Вы хотите скачать содержание?";
                    yes = "Да";
                    no = "Нет";
                }else if(language.equals("id")){
                    title = "Unduh Konten";
                    message = "Ingin mengunduh konten ini?";
                    yes = "Ya";
                    no = "Tidak";
                }
                // 다운로드 여부를 묻는 다이얼로그
                AlertDialog.Builder alert = new AlertDialog.Builder(MainListPage.this);
                alert.setTitle(title);
                alert.setMessage(message);

                // Only the positive button starts a download. The callback captures the same
                // position, so the list must not be rebuilt in a different order between the tap
                // and the answer.
                alert.setPositiveButton(yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        downloadAndUnzipContent(position);

                    }
                });
                alert.setNegativeButton(no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                alert.create().show();
            }
        }
    };

    /**
     * Receives the result string from UserStatisticsAsyncTask after statistics() uploads progress;
     * the result is only written to the log.
     */
    private Handler statisticsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultMsg = (String)msg.obj;
            Log.d(TAG, "statisticsHandler : " + resultMsg);
        }
    };

    /**
     * Receives the result string from UserInfoAsyncTask, which setMainItems starts. Both the
     * "success" outcome and any other outcome leave the screen as it is.
     */
    private Handler userInfoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String)msg.obj;
            if(result.equals("success")){

            }else{

            }
        }
    };

    /**
     * Reports whether the database file at a fixed app-data path can be opened read-only. Opening
     * throws SQLiteException when the file is absent, which leaves checkDB null and returns false.
     * On success the handle is closed at once, so only the result of the test remains.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = "/data/data/com.obtevex.sejong.sejonghakdang/databases/SejongHakdang.db";
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
        }
        if (checkDB == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks sqlite_master for a table entry whose name equals TableName and reports whether any row
     * matched. The name is placed directly into the SQL text between quotes.
     */
    private boolean checkForTableExists(SQLiteDatabase db, String TableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='" + TableName + "'", null);
        if (cursor.getCount() > 0) {
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Reads the whole asset "unitDict" + fileName + ".json" into a UTF-8 string; for "3" that is
     * unitDict3.json. The buffer is sized from available() and filled with a single read. Any
     * IOException is printed and turned into a null return, which the onCreate seeding loop then
     * passes to JSONObject.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open("unitDict" + fileName + ".json");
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
     * Works like loadJSONFromAsset but reads the course-2 file, whose name carries "_2" before the
     * extension; for "3" that is unitDict3_2.json.
     */
    public String loadJSONFromAsset2(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open("unitDict" + fileName + "_2" + ".json");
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
     * Returns false for every input; neither parameter is read.
     */
    public boolean isTableExists(String tableName, boolean openDb) {
        return false;
    }

    /**
     * Maps the number of finished units, passed in as level, to a plant level and to the
     * percentage reached inside that level. Each band is one unit wider than the one before: 0,
     * 1-2, 3-5, 6-9, up to 45-54. For example, 4 finished units fall in the band 3-5, so the plant
     * level is 3 and percent is (4-3)/3*100 = 33.3. A count of 55 or more, or below 0, matches no
     * band, and this.level and percent keep their previous values. The result also sets the
     * circular progress bar, the course's XP in the Singleton and the "Level" label.
     */
    private void getLevel(int level, String moistureState){

        if(level>=0 && level<1){
            this.level = 1;
            percent = 0;
        }else if(1<=level && level<3){
            this.level = 2;
            percent = ((float)(level-1)/(float)2)*100;
        }else if(3<=level && level<6){
            this.level = 3;
            percent = ((float)(level-3)/(float)3)*100;
        }else if(6<=level && level<10){
            this.level = 4;
            percent = ((float)(level-6)/(float)4)*100;
        }else if(10<=level && level<15){
            this.level = 5;
            percent = ((float)(level-10)/(float)5)*100;
        }else if(15<=level && level<21){
            this.level = 6;
            percent = ((float)(level-15)/(float)6)*100;
        }else if(21<=level && level<28){
            this.level = 7;
            percent = ((float)(level-21)/(float)7)*100;
        }else if(28<=level && level<36){
            this.level = 8;
            percent = ((float)(level-28)/(float)8)*100;
        }else if(36<=level && level<45){
            this.level = 9;
            percent = ((float)(level-36)/(float)9)*100;
        }else if(45<=level && level<55){
            this.level = 10;
            percent = ((float)(level-45)/(float)10)*100;
        }
        Log.d(TAG, "percentState " + percent);

        //수분상태에 따른 원형 그래프 이미지
        int re = R.drawable.circular_progress_bar;
        Resources res = getResources();
        Drawable drawable = null;

        // A "bad" moisture state shows the ring in its own drawable whatever the course. Otherwise
        // the ring drawable follows the course.
        if(moistureState.equals("bad")){
            re = R.drawable.circular_progress_bar2;
            drawable = res.getDrawable(re);
        }else{
            if(sharedPreference.getSelectLevel().equals("1")){
                re = R.drawable.circular_progress_bar;
                drawable = res.getDrawable(re);
            }else if(sharedPreference.getSelectLevel().equals("2")){
                re = R.drawable.circular_progress_bar4;
                drawable = res.getDrawable(re);
            }
        }

        // Only the secondary progress carries the value, so the ring shows percent as its
        // secondary layer with the primary layer at 0. Example: percent 33.3 becomes secondary
        // progress 33 on a scale of 100.
        circleProgress.setProgress(0);
        circleProgress.setSecondaryProgress(((int)percent));
        circleProgress.setMax(100);
        circleProgress.setProgressDrawable(drawable);

        // The Singleton stores the XP as an integer, so the fraction is cut off: 33.3 is stored as
        // 33.
        if(sharedPreference.getSelectLevel().equals("1")){
            singleton.setXp((int)percent);
        }else if(sharedPreference.getSelectLevel().equals("2")){
            singleton.setXp2((int)percent);
        }

        levelText.setText("Level"+this.level);
    }

    /**
     * Turns the number of units due for review into a moisture class against a fixed total of 14
     * units. The score is (14 - due)/14*100: 0 due gives 100 ("good"), 3 due gives 78.6 ("soso"),
     * 7 due gives exactly 50 ("soso"), and 8 due gives 42.9 ("bad"). The raw score is also stored
     * in the Singleton for the current course before the class name is returned.
     */
    private String getState(float ractionNumber) {
        int State, Shiftstate;

        Shiftstate = 14;

        float getPrecnt = ((Shiftstate - ractionNumber) / Shiftstate) * 100;

        // The else branch below is reached only when the score is NaN, since every real value
        // meets one of the three tests; it then counts as good.
        if (getPrecnt < 50) {
            State = 0; //bad
        } else if (getPrecnt >= 50 && getPrecnt < 80) {
            State = 1; //soso
        } else if (getPrecnt >= 80) {
            State = 2; //good
        } else {
            State = 2; //good
        }

        String moistureState = "";
        if (State == 0) {
            moistureState = "bad";
        } else if (State == 1) {
            moistureState = "soso";
        } else if (State == 2) {
            moistureState = "good";
        }

        if(sharedPreference.getSelectLevel().equals("1")){
            singleton.setWaterState(getPrecnt);
        }else if(sharedPreference.getSelectLevel().equals("2")){
            singleton.setWaterState2(getPrecnt);
        }

        Log.d(TAG, "getState : " + (int)getPrecnt);
        return moistureState;
    }

    /**
     * Binds all views, fonts, course-specific bar drawables and translated labels, and sets the
     * help overlay's first visibility. It reads language, helpVisbileMap and the three typefaces,
     * so onCreate must set those before calling it. Every later step that touches the bars or
     * labels depends on the references bound here.
     */
    private void init(){

        helpLayout = (RelativeLayout)findViewById(R.id.main_help_layout);
        helpImg = (ImageView)findViewById(R.id.main_help_img);
        if(language.equals("kr")){
            helpImg.setBackgroundResource(R.drawable.help_main_kr);
        }else if(language.equals("ch")){
            helpImg.setBackgroundResource(R.drawable.help_main_ch);
        }else if(language.equals("en")){
            helpImg.setBackgroundResource(R.drawable.help_main_en);
        }else if(language.equals("sp")){
            helpImg.setBackgroundResource(R.drawable.help_main_sp);
        }else if(language.equals("vn")){
            helpImg.setBackgroundResource(R.drawable.help_main_vt);
        }else if(language.equals("ru")){
            helpImg.setBackgroundResource(R.drawable.help_main_ru);
        }else if(language.equals("id")){
            helpImg.setBackgroundResource(R.drawable.help_main_id);
        }

        helpCloseBtn = (Button)findViewById(R.id.main_help_close);
        helpCloseBtn.setOnClickListener(this);
        // The "main" entry must exist in the map. The value is unboxed from a Boolean, so a
        // missing key would throw here rather than simply hide the overlay.
        if(helpVisbileMap.get("main")){
            helpLayout.setVisibility(View.VISIBLE);
        }else{
            helpLayout.setVisibility(View.GONE);
        }
        //--------------------- 수분상태 progressbar ------------------------------

        circleProgress = (ProgressBar) findViewById(R.id.main_circle_progress);
        waterstateProgress = (ProgressBar) findViewById(R.id.main_water_state_progress);
        waterStateValue = (TextView) findViewById(R.id.main_water_state_value_text);
        waterStateValue.setTypeface(NanumSquareR);

        waterstateText = (TextView) findViewById(R.id.main_water_state_text);
        waterstateText.setTypeface(SpoqaHanSans_Regular);
        wordCountProgress = (ProgressBar) findViewById(R.id.main_word_count_progress);
        wordCountText = (TextView) findViewById(R.id.main_word_count_text);
        wordCountText.setTypeface(SpoqaHanSans_Regular);
        wordCountStateValue = (TextView) findViewById(R.id.main_word_count_value_text);
        wordCountStateValue.setTypeface(NanumSquareR);

        totalProgress = (ProgressBar)findViewById(R.id.main_total_study_progress);
        totalText = (TextView)findViewById(R.id.main_total_study_text);
        totalText.setTypeface(SpoqaHanSans_Regular);
        totalValue = (TextView)findViewById(R.id.main_total_study_value_text);
        totalValue.setTypeface(NanumSquareR);

        // The three bars get their drawables from the course here. setMainItems later replaces the
        // water-state bar's drawable again, according to the moisture state.
        if(sharedPreference.getSelectLevel().equals("1")){
            waterstateProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar));
            wordCountProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar6));
            totalProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar7));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            waterstateProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar10));
            wordCountProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar11));
            totalProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar12));
        }

        if(language.equals("kr")){
            waterstateText.setText("수분 상태");
            wordCountText.setText("총 진행률");
            totalText.setText("성실도");
        }else if(language.equals("en")){
            waterstateText.setText("Hydration level");
            wordCountText.setText("Total progress");
            totalText.setText("Dedication");
        }else if(language.equals("ch")){
            waterstateText.setText("水分状态");
            wordCountText.setText("总进度");
            totalText.setText("诚实度");
        }else if(language.equals("sp")){
            waterstateText.setText("Humedad");
            wordCountText.setText("Tasa de avnace");
            totalText.setText("Constancia");
        }else if(language.equals("vn")){
            waterstateText.setText("Tình trạng độ ẩm ");
            wordCountText.setText("Tổng tỷ lệ tiến ");
            totalText.setText("Độ chăm chỉ");
        }else if(language.equals("ru")){
            waterstateText.setText("Состояние влаги");
            wordCountText.setText("Процент прохождения");
            totalText.setText("Добросовестность");
        }else if(language.equals("id")){
            waterstateText.setText("Kondisi Kadar Air");
            wordCountText.setText("Total Persentase Kemajuan");
            totalText.setText("Tingkat Ketekunan");
        }


        stateGifImg = (ImageView) findViewById(R.id.main_state_gif_img);
        expandableListView = (ExpandableListView) findViewById(R.id.main_study_list);
        levelText = (TextView) findViewById(R.id.main_level_text);
        if(sharedPreference.getSelectLevel().equals("1")){
            levelText.setTextColor(Color.parseColor("#c191f1"));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            levelText.setTextColor(Color.parseColor("#EBB16F"));
        }
        levelText.setTypeface(NotoSansSC_Bold);
        myPlantText = (TextView)findViewById(R.id.main_my_plant_text);
        myPlantText.setTypeface(NotoSansSC_Bold);

        if(language.equals("kr")){
            myPlantText.setText("내 식물");
        }else if(language.equals("en")){
            myPlantText.setText("My plant");
        }else if(language.equals("ch")){
            myPlantText.setText("我的植物");
        }else if(language.equals("sp")){
            myPlantText.setText("Mi planta");
        }else if(language.equals("vn")){
            myPlantText.setText("Thực vật của tôi");
        }else if(language.equals("ru")){
            myPlantText.setText("Моё растение");
        }else if(language.equals("id")){
            myPlantText.setText("Tanaman Saya");
        }

        remainXpText = (TextView)findViewById(R.id.main_my_levelup_point);
        // The Chinese message is drawn with SpoqaHanSans_Regular and every other language with
        // NanumSquareR.
        if(language.equals("ch")){
            remainXpText.setTypeface(SpoqaHanSans_Regular);
        }else{
            remainXpText.setTypeface(NanumSquareR);
        }

        studyListText = (TextView) findViewById(R.id.main_study_list_text);
        studyListText.setTypeface(NotoSansSC_Bold);
        //----------------------- 게임,커뮤니티,FAQ,세팅 메뉴 --------------------------------
        menuLayout = (LinearLayout)findViewById(R.id.main_menu_layout);
        menuCloseBtn = (Button)findViewById(R.id.main_menu_close_btn);
        menuCloseBtn.setOnClickListener(this);
        gameLayout = (LinearLayout)findViewById(R.id.main_menu_game_layout);
        gameLayout.setOnClickListener(this);
        gameImg = (ImageView)findViewById(R.id.main_menu_game_btn);
        gameText = (TextView)findViewById(R.id.main_menu_game_text);
        gameText.setTypeface(SpoqaHanSans_Regular);
        communityLayout = (LinearLayout)findViewById(R.id.main_menu_community_layout);
        communityLayout.setOnClickListener(this);
        communityImg = (ImageView)findViewById(R.id.main_menu_community_btn);
        communityText =(TextView)findViewById(R.id.main_menu_community_text);
        communityText.setTypeface(SpoqaHanSans_Regular);
        faqLayout = (LinearLayout)findViewById(R.id.main_menu_faq_layout);
        faqLayout.setOnClickListener(this);
        faqImg = (ImageView)findViewById(R.id.main_menu_faq_btn);
        faqText = (TextView)findViewById(R.id.main_menu_faq_text);
        faqText.setTypeface(SpoqaHanSans_Regular);
        settingLayout = (LinearLayout)findViewById(R.id.main_menu_setting_layout);
        settingLayout.setOnClickListener(this);
        settingImg = (ImageView)findViewById(R.id.main_menu_setting_btn);
        settingText = (TextView)findViewById(R.id.main_menu_setting_text);
        settingText.setTypeface(SpoqaHanSans_Regular);
        // menuListlayout is the panel that slides out when the menu closes. menuOutSideLayout is
        // bound here, but none of the code here attaches a listener to it.
        menuListlayout = (RelativeLayout)findViewById(R.id.main_menu_list_layout);
        menuOutSideLayout = (LinearLayout)findViewById(R.id.main_menu_outside);
    }

    /**
     * Recomputes everything shown at the top of the screen from haveToReview, notHaveToReview,
     * levelSum and the stored finished-unit count. Callers must have finished the unit scan first,
     * because this method only reads those counters. It also stores the level and moisture class
     * for the course, sends the user's profile to the server unless offline, adds today's water
     * state to the daily history, and picks the message for the current state.
     */
    private void setMainItems(){
        //secondary -> 원형 그래프
        finishedUnitNum = sharedPreference.getFinishedUnitNum();
        // getState must run before getLevel because the ring drawable that getLevel sets depends
        // on whether the moisture class is "bad".
        String moistureState = getState((float)haveToReview);
        getLevel(finishedUnitNum, moistureState);
        // The level is written both to the Singleton, for other screens in this run, and to
        // preferences as text, so that the profile upload below reads the new value through
        // getUserLevel.
        if(sharedPreference.getSelectLevel().equals("1")) {
            singleton.setLevel(this.level);
            sharedPreference.setUserLevel((String.valueOf(level)));
            singleton.setWaterStateStr(moistureState);
        }else if(sharedPreference.getSelectLevel().equals("2")){
            singleton.setLevel2((this.level));
            sharedPreference.setUserLevel2((String.valueOf(level)));
            singleton.setWaterStateStr2(moistureState);
        }

        Resources res = getResources();

        // Chooses one of 30 plant drawables per course from the plant level (1 to 10) and the
        // moisture class. Course 2 uses the same names with a "2" suffix. A level outside 1-10, or
        // a course other than "1" or "2", leaves the current image unchanged.
        if(sharedPreference.getSelectLevel().equals("1")) {
            //레벨과 수분 상태에 따른 식물 이미지
            if(level==1){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_1_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_1_green);
                }
            }else if(level==2){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_2_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_2_green);
                }
            }else if(level==3){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_3_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_3_green);
                }
            }else if(level==4){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_4_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_4_green);
                }
            }else if(level==5){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_5_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_5_green);
                }
            }else if(level==6){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_6_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_6_green);
                }
            }else if(level==7){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_7_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_7_green);
                }
            }else if(level==8){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_8_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_8_green);
                }
            }else if(level==9){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_9_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_9_green);
                }
            }else if(level==10){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_10_red);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_10_green);
                }
            }
        }else if(sharedPreference.getSelectLevel().equals("2")){
            if(level==1){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                }
            }else if(level==2){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                }
            }else if(level==3){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                }
            }else if(level==4){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                }
            }else if(level==5){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                }
            }else if(level==6){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                }
            }else if(level==7){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                }
            }else if(level==8){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                }
            }else if(level==9){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                }
            }else if(level==10){
                if(moistureState.equals("bad")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                }else if(moistureState.equals("soso")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                }else if(moistureState.equals("good")){
                    stateGifImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                }
            }
        }

        // Gathers the profile fields for the upload. The timestamp is the current Unix time in
        // seconds. The water-state values come from the Singleton that getState has just updated,
        // and both courses' level and language travel together whichever course is selected.
        String user_id = sharedPreference.getUser_id();
        String email = sharedPreference.getUserEmail();
        String password = sharedPreference.getUserPassword();
        Long tsLong = System.currentTimeMillis()/1000;
        String timestamp = String.valueOf(tsLong);
        String userLevel = sharedPreference.getUserLevel();
        String loginAccount = sharedPreference.getLoginAccount();
        String nativeLanguage = sharedPreference.getSelectNation();
        String learnLanguage = "";
        if(sharedPreference.getSelectLevel().equals("1")){
            learnLanguage = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            learnLanguage = sharedPreference.getLanguage2();
        }

        String waterStateString = String.valueOf(singleton.getWaterState());
        String userLevel2 = sharedPreference.getUserLevel2();
        String learnLanguage2 = sharedPreference.getLanguage2();
        String waterState2 = String.valueOf(singleton.getWaterState2());

        // In offline mode nothing is sent. Otherwise UserInfoAsyncTask receives its 13 values in
        // positional order, and its result comes back through userInfoHandler.
        if(sharedPreference.getOfflineMode()){

        }else{
            String nickname = sharedPreference.getNickname();
            UserInfoAsyncTask userInfoAsyncTask = new UserInfoAsyncTask(this, userInfoHandler);
            userInfoAsyncTask.execute(user_id, email, password, nickname, timestamp, userLevel, loginAccount, nativeLanguage,  learnLanguage, waterStateString, userLevel2, learnLanguage2, waterState2);
        }
        // Computes the water-state bar value. It uses the same formula as getState but only when
        // at least one reviewed unit is not yet due. Example: 2 due and 3 not due gives
        // (14-2)/14*100 = 85.7. If every reviewed unit is due, or no unit has passed level1, the
        // value stays 0, even though getState then reports 100 and "good" when nothing is due.
        float waterState = 0;

        if(notHaveToReview>0){
            waterState = ((float)(14-haveToReview)/(float)14)*100;
            Log.d(TAG, "waterState : " + waterState);
        }
        Log.d(TAG, "levelSum : " + levelSum);

        // Turns levelSum into the total-progress figure, with 14 (all units at level1) as zero.
        // Example: levelSum 14 gives 0.0%, and levelSum 56 gives (56-14)/84*100 = 50.0%.
        float moisturePercent = (float)(levelSum-14)/(float)84*100 ;

        Resources res2 = getResources();
        Drawable drawable2 = null;
        // The water-state bar switches to a different drawable when the moisture class is "bad";
        // the drawable is applied after the messages below are chosen.
        if(sharedPreference.getSelectLevel().equals("1")) {
            int re2;

            if (moistureState.equals("bad")) {
                re2 = R.drawable.custom_progressbar3;
                drawable2 = res2.getDrawable(re2);
            } else {
                re2 = R.drawable.custom_progressbar;
                drawable2 = res2.getDrawable(re2);
            }
        }else if(sharedPreference.getSelectLevel().equals("2")){
            int re2;

            if (moistureState.equals("bad")) {
                re2 = R.drawable.custom_progressbar10;
                drawable2 = res2.getDrawable(re2);
            } else {
                re2 = R.drawable.custom_progressbar14;
                drawable2 = res2.getDrawable(re2);
            }
        }


        // The daily history is keyed by the local date as yyyy-MM-dd. Each call overwrites today's
        // entry, so the history holds one value per day, the last one computed that day. Course 1
        // and course 2 keep separate maps in preferences.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = mFormat.format(calendar.getTime());

        HashMap<String, Float> waterStateMap = null;

        if(sharedPreference.getSelectLevel().equals("1")){
            waterStateMap= sharedPreference.getDailyWaterState();
            if (waterStateMap == null){
                waterStateMap= new HashMap<String, Float>();
            }
            waterStateMap.put(date, waterState);
            sharedPreference.setDailyWaterState(waterStateMap);
        }else if(sharedPreference.getSelectLevel().equals("2")){
            waterStateMap= sharedPreference.getDailyWaterState2();
            if (waterStateMap == null){
                waterStateMap = new HashMap<String, Float>();
            }
            waterStateMap.put(date, waterState);
            sharedPreference.setDailyWaterState2(waterStateMap);
        }


        float average=0;
        float total=0;

        // The dedication figure is the plain mean of all stored daily values. For example, {day A:
        // 100, day B: 50} gives 75.0%. For course 1 or 2 the put above leaves at least one entry,
        // so the divisor is never zero there.
        for(String key : waterStateMap.keySet()){
            total += waterStateMap.get(key);

        }
        average = total/waterStateMap.size();

        totalProgress.setProgress((int)average);

        String value = String.format("%.1f" , average);
        totalValue.setText(value + "%");

        Log.d(TAG, "waterStateMap : " + waterStateMap);
        waterstateProgress.setProgress((int) waterState);

        value = String.format("%.1f" , waterState);
        waterStateValue.setText(value + "%");

        // Picks the message for the water state and the course's learning language. Exactly 100
        // praises the learner, (40,60] warns of low water, and (0,40] warns that the plant is
        // dying. Every other value, including 0 and values above 60 but below 100, shows the XP
        // still needed. Example: percent 33.3 gives "66.7xp".
        if(waterState==100){
            if(learnLanguage.equals("kr")){
                remainXpText.setText("현재 상태는 무척 완벽하네요 :D 최고에요!");
            }else if(learnLanguage.equals("en")){
                remainXpText.setText(" So far, everything seems perfect. \uF04A Excellent!");
            }else if(learnLanguage.equals("ch")){
                remainXpText.setText("你现在的状态非常完美。:D 你是最棒的哦!");
            }else if(learnLanguage.equals("sp")){
                remainXpText.setText("El estado actual está perfecto. :D ¡Maravilloso!");
            }else if(learnLanguage.equals("vn")){
                remainXpText.setText("Tình hình hiện tại rất hoàn hảo :D Rất tuyệt!");
            }else if(learnLanguage.equals("ru")){
                remainXpText.setText("Вы восхитительны :D Так держать! ");
            }else if(learnLanguage.equals("id")){
                remainXpText.setText("Kondisi Anda saat ini sangat sempurna :D Anda yang terhebat! ");
            }
        }else {
            if (waterState > 40 && waterState <= 60) {
                if(learnLanguage.equals("kr")){
                    remainXpText.setText("수분이 부족해요! 수분을 채워주세요ㅠㅠ");
                }else if(learnLanguage.equals("en")){
                    remainXpText.setText("Hydration levels are low. Hydrate your crops. \uF04C");
                }else if(learnLanguage.equals("ch")){
                    remainXpText.setText("水分不足！快浇水！呜呜");
                }else if(learnLanguage.equals("sp")){
                    remainXpText.setText(" ¡Falta la humedad! Aumenta la humedad.");
                }else if(learnLanguage.equals("vn")){
                    remainXpText.setText("Thiếu độ ẩm đó! hãy bổ sung độ ẩm nhe. Huhu ");
                }else if(learnLanguage.equals("ru")){
                    remainXpText.setText("Растению не хватает воды! Восполните влагу Т_Т");
                }else if(learnLanguage.equals("id")){
                    remainXpText.setText("Kadar air tidak cukup! Tolong dipenuhi :(.");
                }
            } else if (waterState > 0 && waterState <= 40) {
                if(learnLanguage.equals("kr")){
                    remainXpText.setText("식물이 죽어가고있어요ㅠㅠ... 빨리 복습을 해주세요!");
                }else if(learnLanguage.equals("en")){
                    remainXpText.setText("Your crops are dying. \uF04C Hurry. Do your review exercises!");
                }else if(learnLanguage.equals("ch")){
                    remainXpText.setText("农作物快死了！呜呜……赶紧复习！");
                }else if(learnLanguage.equals("sp")){
                    remainXpText.setText("Está muriendo la planta. ¡Date prisa para repasar!");
                }else if(learnLanguage.equals("vn")){
                    remainXpText.setText("Thực vật dần dần bị héo. Huhu... Hãy ôn tập mau nhe!");
                }else if(learnLanguage.equals("ru")){
                    remainXpText.setText("Растение умирает Т_Т…Быстрее к обучению!");
                }else if(learnLanguage.equals("id")){
                    remainXpText.setText("Tanamannya hampir mati :( Ayo segera mengulang pelajaran!");
                }
            } else {
                String valueXp = String.format("%.1f" , 100 - percent);
                if(learnLanguage.equals("kr")){
                    remainXpText.setText("레벨업까지 " + valueXp + "xp남았어요! 힘내세요:)");
                }else if(learnLanguage.equals("ch")){
                    remainXpText.setText("距离升级还剩" + valueXp + "xp！加油哦:)");
                }else if(learnLanguage.equals("en")){
                    remainXpText.setText(valueXp + "more to move up a level! Let\u2019s do this! :)");
                }else if(learnLanguage.equals("sp")){
                    remainXpText.setText(" Quedan solo " + valueXp + "xp hasta el avance de nivel. ¡Ánimo! :)");
                }else if(learnLanguage.equals("vn")){
                    remainXpText.setText("Còn " + valueXp + "xp nữa là lên level rồi! Cố lên :)");
                }else if(learnLanguage.equals("ru")){
                    remainXpText.setText("Вам осталось всего " + valueXp + "xp до следующего уровня! Удачи :)");
                }else if(learnLanguage.equals("id")){
                    remainXpText.setText("Masih perlu " + valueXp + "xp untuk naik level! Ayo semangat :)\n");
                }

            }
        }

        // The drawable chosen earlier from the moisture class replaces the water-state bar's
        // drawable only now, after its progress has been set.
        waterstateProgress.setMax(100);
        waterstateProgress.setProgressDrawable(drawable2);
        wordCountProgress.setProgress((int)moisturePercent);

        value = String.format("%.1f" , moisturePercent);
        wordCountStateValue.setText(value + "%");

        Log.d(TAG, "getmoistureState : " + waterState + " , " + moisturePercent);
    }

    /**
     * Downloads the selected unit's zip and, once it arrives, unpacks it, marks the unit as
     * downloaded, and opens the study page. The server file name is built from the unit number and
     * the course. Unit "3" in course 2 gives base_url + "file_unit3_2.zip", saved under the app's
     * external Downloads directory with the same name. The callback runs when DownloadFileAsync
     * reports completion with the file.
     */
    private void downloadAndUnzipContent(final int position){
        String position_ = mGroupList.get(position).get("unit");
        String zipPath = "";
        String unzipPath = "";

        if(sharedPreference.getSelectLevel().equals("1")){
            zipPath = getString(R.string.base_url) + "file_unit" + position_ + "_1" + ".zip";
            unzipPath = "file_unit" + position_ + "_1" + ".zip";
        }else if(sharedPreference.getSelectLevel().equals("2")){
            zipPath = getString(R.string.base_url) + "file_unit" + position_ + "_2" + ".zip";
            unzipPath = "file_unit" + position_ + "_2" + ".zip";
        }

        // getExternalFilesDir is app-specific external storage. Decompress receives this same path
        // along with the downloaded file.
        final String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + unzipPath;
        String mExternalDirectoryPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
        Log.d(TAG, "path : " + path);
        DownloadFileAsync downloadFileAsync = new DownloadFileAsync(path, this, new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {
                Log.d(TAG, "file Download Completed");

                //여기서 unzip
                Decompress dec = new Decompress(MainListPage.this, file, path);
                // Unpacking happens before the row is marked downloaded, so the flag is set only
                // after upzip has returned.
                dec.upzip();
                int unitNum = Integer.parseInt(position_);
                // Updates both the in-memory row and the table for the course, so the next tap,
                // and the rebuild in onResume, both see "yes" and skip the download prompt.
                mGroupList.get(position).put("downloaded", "yes");
                expandableAdapter.notifyDataSetChanged();

                ContentValues values = new ContentValues();
                values.put("downloaded", "yes");
                if(sharedPreference.getSelectLevel().equals("1")){
                    databaseHelper2.update(position_, "CONTENTS", values);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());

                    // For course 1 the updated row is read back and its downloaded value is
                    // logged; course 2 only logs the table contents.
                    SQLiteDatabase db = databaseHelper2.getReadableDatabase();
                    Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum="+position_, null);

                    while (cursor.moveToNext()) {
                        String ddownloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
                        Log.d(TAG, "cursor : " + ddownloaded);
                    }
                    cursor.close();
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    databaseHelper2.update(position_, "CONTENTS2", values);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                }
                Toast.makeText(MainListPage.this, "Complete!!", Toast.LENGTH_SHORT).show();

                // Opens the study page with the same extras and the same review rule as
                // downloadHandler: "level1" means not a review, and any other level means a
                // review.
                String isReview = mGroupList.get(position).get("level");
                if(isReview.equals("level1")){
                    isReview = "no";
                }else{
                    isReview = "yes";

                }

                Intent intent;
                if(isReview.equals("no")){
                    intent = new Intent(MainListPage.this, StudyPage_level2.class);
                    intent.putExtra("title", mGroupList.get(position).get("title"));
                    intent.putExtra("title_cover", mGroupList.get(position).get("title_cover"));
                    intent.putExtra("isReview", "no");
                }else{
                    intent = new Intent(MainListPage.this, StudyPage_level2.class);
                    intent.putExtra("title", mGroupList.get(position).get("title"));
                    intent.putExtra("title_cover", mGroupList.get(position).get("title_cover"));
                    intent.putExtra("isReview", isReview);
                }
                intent.putExtra("level", mGroupList.get(position).get("level"));
                intent.putExtra("stage", mGroupList.get(position).get("stage"));
                intent.putExtra("unitNum", position_);
                startActivity(intent);

                Log.d(TAG, "file unzip completed");
            }
        });
        downloadFileAsync.execute(zipPath);
    }

    /**
     * Collects each unit's level and last timestamp from both course tables and uploads them with
     * the stored daily water states and study times. The method queries each unit 1-14 separately.
     * When a unit has several rows, the last one read wins, and a unit with no row sends empty
     * strings. Values are assigned by the unitNum text, so only "1" to "14" are kept.
     */
    private void statistics(){
        SQLiteDatabase db = databaseHelper2.getReadableDatabase();
        String level1Level1=""; // 단원 1의 단계
        String level1Level2="";
        String level1Level3="";
        String level1Level4="";
        String level1Level5="";
        String level1Level6="";
        String level1Level7="";
        String level1Level8="";
        String level1Level9="";
        String level1Level10="";
        String level1Level11="";
        String level1Level12="";
        String level1Level13="";
        String level1Level14="";

        String level1Time1="";
        String level1Time2="";
        String level1Time3="";
        String level1Time4="";
        String level1Time5="";
        String level1Time6="";
        String level1Time7="";
        String level1Time8="";
        String level1Time9="";
        String level1Time10="";
        String level1Time11="";
        String level1Time12="";
        String level1Time13="";
        String level1Time14="";

        for(int i=1;i<=14;i++){
            Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum="+String.valueOf(i), null);
            while (cursor.moveToNext()) {
                String unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String timestamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                String stage = cursor.getString(cursor.getColumnIndex("stage"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                String title_cover = cursor.getString(cursor.getColumnIndex("title_cover"));
                String downloaded = cursor.getString(cursor.getColumnIndex("downloaded"));

                // Each row is also copied into a map with the same keys as mGroupList, but the map
                // is not added to any list here.
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("unit", unitNum);
                item.put("title", title);
                item.put("timeStamp", timestamp);
                item.put("level", level);
                item.put("stage", stage);
                item.put("title_cover", title_cover);
                item.put("downloaded", downloaded);

                if(unitNum.equals("1")){
                    level1Level1= level;
                    level1Time1=timestamp;
                }else if(unitNum.equals("2")){
                    level1Level2= level;
                    level1Time2=timestamp;
                }else if(unitNum.equals("3")){
                    level1Level3= level;
                    level1Time3=timestamp;
                }else if(unitNum.equals("4")){
                    level1Level4= level;
                    level1Time4=timestamp;
                }else if(unitNum.equals("5")){
                    level1Level5= level;
                    level1Time5=timestamp;
                }else if(unitNum.equals("6")){
                    level1Level6= level;
                    level1Time6=timestamp;
                }else if(unitNum.equals("7")){
                    level1Level7= level;
                    level1Time7=timestamp;
                }else if(unitNum.equals("8")){
                    level1Level8= level;
                    level1Time8=timestamp;
                }else if(unitNum.equals("9")){
                    level1Level9= level;
                    level1Time9=timestamp;
                }else if(unitNum.equals("10")){
                    level1Level10= level;
                    level1Time10=timestamp;
                }else if(unitNum.equals("11")){
                    level1Level11= level;
                    level1Time11=timestamp;
                }else if(unitNum.equals("12")){
                    level1Level12= level;
                    level1Time12=timestamp;
                }else if(unitNum.equals("13")){
                    level1Level13= level;
                    level1Time13=timestamp;
                }else if(unitNum.equals("14")){
                    level1Level14= level;
                    level1Time14=timestamp;
                }
            }
            cursor.close();
        }

        String level2Level1=""; // 단원 1의 단계
        String level2Level2="";
        String level2Level3="";
        String level2Level4="";
        String level2Level5="";
        String level2Level6="";
        String level2Level7="";
        String level2Level8="";
        String level2Level9="";
        String level2Level10="";
        String level2Level11="";
        String level2Level12="";
        String level2Level13="";
        String level2Level14="";

        String level2Time1="";
        String level2Time2="";
        String level2Time3="";
        String level2Time4="";
        String level2Time5="";
        String level2Time6="";
        String level2Time7="";
        String level2Time8="";
        String level2Time9="";
        String level2Time10="";
        String level2Time11="";
        String level2Time12="";
        String level2Time13="";
        String level2Time14="";

        // Runs the same per-unit pass over CONTENTS2, so the upload always carries both courses
        // whichever course is selected.
        for(int i=1;i<=14;i++){
            Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum="+String.valueOf(i), null);
            while (cursor.moveToNext()) {
                String unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String timestamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                String stage = cursor.getString(cursor.getColumnIndex("stage"));
                String level = cursor.getString(cursor.getColumnIndex("level"));
                String title_cover = cursor.getString(cursor.getColumnIndex("title_cover"));
                String downloaded = cursor.getString(cursor.getColumnIndex("downloaded"));

                HashMap<String, String> item = new HashMap<String, String>();
                item.put("unit", unitNum);
                item.put("title", title);
                item.put("timeStamp", timestamp);
                item.put("level", level);
                item.put("stage", stage);
                item.put("title_cover", title_cover);
                item.put("downloaded", downloaded);

                if(unitNum.equals("1")){
                    level2Level1= level;
                    level2Time1=timestamp;
                }else if(unitNum.equals("2")){
                    level2Level2= level;
                    level2Time2=timestamp;
                }else if(unitNum.equals("3")){
                    level2Level3= level;
                    level2Time3=timestamp;
                }else if(unitNum.equals("4")){
                    level2Level4= level;
                    level2Time4=timestamp;
                }else if(unitNum.equals("5")){
                    level2Level5= level;
                    level2Time5=timestamp;
                }else if(unitNum.equals("6")){
                    level2Level6= level;
                    level2Time6=timestamp;
                }else if(unitNum.equals("7")){
                    level2Level7= level;
                    level2Time7=timestamp;
                }else if(unitNum.equals("8")){
                    level2Level8= level;
                    level2Time8=timestamp;
                }else if(unitNum.equals("9")){
                    level2Level9= level;
                    level2Time9=timestamp;
                }else if(unitNum.equals("10")){
                    level2Level10= level;
                    level2Time10=timestamp;
                }else if(unitNum.equals("11")){
                    level2Level11= level;
                    level2Time11=timestamp;
                }else if(unitNum.equals("12")){
                    level2Level12= level;
                    level2Time12=timestamp;
                }else if(unitNum.equals("13")){
                    level2Level13= level;
                    level2Time13=timestamp;
                }else if(unitNum.equals("14")){
                    level2Level14= level;
                    level2Time14=timestamp;
                }
            }
            cursor.close();
        }

        // Before serialising, the four stored collections are created empty if absent. A null map
        // would serialise to "null", which JSONObject rejects, leaving createJsonMap returning
        // null.
        if(!sharedPreference.getOfflineMode()){
            if(sharedPreference.getStudyTime() == null){
                ArrayList<HashMap<String, String>> studyTime = new ArrayList<HashMap<String, String>>();
                sharedPreference.setStudyTime(studyTime);
            }

            if(sharedPreference.getStudyTime2() == null){
                ArrayList<HashMap<String, String>> studyTime2 = new ArrayList<HashMap<String, String>>();
                sharedPreference.setStudyTime2(studyTime2);
            }
            if(sharedPreference.getDailyWaterState() == null){
                HashMap<String, Float> dailyWaterStateMap = new HashMap<String, Float>();
                sharedPreference.setDailyWaterState(dailyWaterStateMap);
            }

            if(sharedPreference.getDailyWaterState2() == null){
                HashMap<String, Float> dailyWaterStateMap2 = new HashMap<String, Float>();
                sharedPreference.setDailyWaterState2(dailyWaterStateMap2);
            }
            UserStatisticsAsyncTask statisticsAsyncTask = new UserStatisticsAsyncTask(MainListPage.this, statisticsHandler);
            // The task takes 61 positional values: the user id, then course 1's 14 levels and 14
            // times, then course 2's 14 levels and 14 times, then the two daily water-state maps
            // as JSON objects and the two study-time lists as JSON arrays. The receiving task
            // reads them by position, so the order must not change. The result arrives in
            // statisticsHandler.
            statisticsAsyncTask.execute(sharedPreference.getUser_id(), level1Level1, level1Level2, level1Level3, level1Level4, level1Level5, level1Level6, level1Level7, level1Level8, level1Level9, level1Level10,
                    level1Level11, level1Level12, level1Level13, level1Level14, level1Time1, level1Time2, level1Time3, level1Time4, level1Time5, level1Time6, level1Time7, level1Time8, level1Time9, level1Time10,
                    level1Time11, level1Time12, level1Time13, level1Time14, level2Level1, level2Level2, level2Level3, level2Level4, level2Level5, level2Level6, level2Level7, level2Level8, level2Level9, level2Level10,
                    level2Level11, level2Level12, level2Level13, level2Level14, level2Time1, level2Time2, level2Time3, level2Time4, level2Time5, level2Time6, level2Time7, level2Time8, level2Time9, level2Time10,
                    level2Time11, level2Time12, level2Time13, level2Time14, createJsonMap(sharedPreference.getDailyWaterState()).toString(), createJsonMap(sharedPreference.getDailyWaterState2()).toString(), createJsonMap2(sharedPreference.getStudyTime()), createJsonMap2(sharedPreference.getStudyTime2()));
        }


    }

    /**
     * Serialises the date-to-percent map with Gson, then parses the text into a JSONObject. An
     * empty map gives {}. If parsing fails, the exception is printed and null is returned.
     */
    private JSONObject createJsonMap(HashMap<String, Float> map){
        Gson gson = new Gson();
        JSONObject object = null;;
        try {
            object = new JSONObject(gson.toJson(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns the list of string maps as JSON array text, for example [] for an empty list.
     */
    private String createJsonMap2(ArrayList<HashMap<String, String>> map){
        Gson gson = new Gson();
        return gson.toJson(map);
    }


    /**
     * Sets up the screen in a fixed order. Preferences, fonts, help flags and language come first
     * because init reads them. init runs before anything touches a view. Then the top bar, runtime
     * permissions and the unit list are built. On the first run for a course, the table is seeded
     * from assets; otherwise each unit's row is read back and scanned for review timing before
     * setMainItems fills the top section. The adapter is attached last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status-bar icons, to suit a light
        // background.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);

        sharedPreference = new SharedPreference(MainListPage.this);
        // The application object is cast to Singleton, so that class must be the app's
        // Application. It is the shared holder for the level, XP and water-state values.
        singleton = (Singleton)getApplicationContext();

        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(),"font/NotoSansSC-Bold.otf");
        NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");

        Log.d(TAG, "getUserId : " + sharedPreference.getUser_id());

        helpVisbileMap = sharedPreference.getHelpVisible();

        // language follows the selected course's language preference, so switching course can also
        // switch the texts.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int devicedpi=displayMetrics.densityDpi;
        Log.d(TAG, "device dpi=> " + devicedpi);
        init();


        //topBar
        String topBarTite="";

        String selectLevel = sharedPreference.getSelectLevel();
        if(selectLevel.equals("1")){
            topBarTite="세종 한국어 중급1";
        }else if(selectLevel.equals("2")){
            topBarTite="세종 한국어 중급2";
        }

        topBar = new TopBar(this);
        topBar.init(topBarTite);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // The back button stops and releases the sound pool before finishing, so no effect keeps
        // playing after the screen closes.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });
        if(sharedPreference.getSelectLevel().equals("1")){
            topBar.getRightBtn().setBackground(getResources().getDrawable(R.drawable.top_my_btn));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            topBar.getRightBtn().setBackground(getResources().getDrawable(R.drawable.top_my_btn2));
        }

        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainListPage.this, Mypage.class);
                startActivity(intent);
            }
        });
        // Permissions are requested at runtime only on API 23 and later. RECORD_AUDIO,
        // WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are each added when not yet granted.
        // Both branches of each rationale test add the permission. Only RECORD_AUDIO also shows a
        // short toast when a rationale is due. The request uses code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    Toast.makeText(this, "RECORD_AUDIO", Toast.LENGTH_SHORT).show();
                }
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            int permissionCheck = ContextCompat.checkSelfPermission(MainListPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainListPage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            int readPermissionCheck = ContextCompat.checkSelfPermission(MainListPage.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainListPage.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            if (!permissionList.isEmpty()) {
                requestPermissions(permissionList.toArray(new String[0]), 1);
            }
        }

        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();

        // The helper is built on the application context, so it lives apart from this activity's
        // own context.
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        SQLiteDatabase db = databaseHelper2.getReadableDatabase();

        Log.d(TAG, "MainCover_2 : " + sharedPreference.getSelectLevel() + " , " + sharedPreference.getDataExist1() + " , " + sharedPreference.getDataExist2());
        if(sharedPreference.getSelectLevel().equals("1")) {
            // The first visit to course 1 is marked only by the preference flag. The bars and
            // Singleton values start from their zero state, and setMainItems is not called here;
            // onResume calls it right after, once the adapter exists.
            if (!sharedPreference.getDataExist1()) {
                totalProgress.setProgress(0);
                circleProgress.setProgress(0);
                wordCountProgress.setProgress(0);
                waterstateProgress.setProgress(0);

                singleton.setLevel(1);
                singleton.setWaterStateStr("good");
                singleton.setXp(0);
                singleton.setWaterState(0);

                finishedUnitNum = 0;

                for (int i = 1; i <= 14; i++) {
                    // Seeds one row per unit from unitDict1.json to unitDict14.json. Each row
                    // starts at level1, stage1, timestamp "0" and downloaded "no", so the first
                    // tap on any unit asks to download. A unit whose JSON lacks a key throws
                    // JSONException and is skipped without a row or list entry.
                    String json = loadJSONFromAsset(String.valueOf(i));
                    try {

                        JSONObject obj = new JSONObject(json);
                        String title_cover = obj.getString("title_cover");
                        String title = obj.getString("title");
                        String unitNum = obj.getString("unitNum");
                        String basic_dialogue = obj.getString("basic_dialogue");
                        String ab_dialogue = obj.getString("ab_dialogue");
                        String sentences = obj.getString("sentences");
                        String quiz = obj.getString("quiz");
                        String roleplay = obj.getString("rollPlay");
                        String grammar1 = obj.getString("grammar1");
                        String grammar2 = obj.getString("grammar2");
                        String words = obj.getString("words");

                        // Each seeded unit counts as level1, adding 1, so 14 successful units give
                        // levelSum 14, which is the zero point of the total-progress formula.
                        levelSum++;

                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("unitNum", unitNum);
                        values.put("basic_dialogue", basic_dialogue);
                        values.put("ab_dialogue", ab_dialogue);
                        values.put("sentences", sentences);
                        values.put("quiz", quiz);
                        values.put("roleplay", roleplay);
                        values.put("grammar1", grammar1);
                        values.put("grammar2", grammar2);
                        values.put("timeStamp", "0");
                        values.put("level", "level1");
                        values.put("stage", "stage1");
                        values.put("words", words);
                        values.put("title_cover", title_cover);
                        values.put("downloaded", "no");

                        databaseHelper2.insert("CONTENTS", " ", values);

                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("unit", unitNum);
                        item.put("title", title);
                        item.put("title_cover", title_cover);
                        item.put("timeStamp", "0");
                        item.put("level", "level1");
                        item.put("stage", "stage1");
                        item.put("downloaded", "no");

                        mGroupList.add(item);
                        mChildList.add(sentences);

                    } catch (JSONException e) {
                    }
                }

                // The flag is set after the loop, even if some units were skipped, so the seeding
                // never runs again for this course.
                sharedPreference.setDataExist1(true);
            } else {
                // On later visits, each unit's row is read back. A unit with no row keeps the
                // defaults above: timestamp "0", empty level and stage, downloaded "no". That unit
                // adds nothing to levelSum or to the review counts.
                finishedUnitNum = sharedPreference.getFinishedUnitNum();

                for (int i = 1; i <= 14; i++) {
                    String position = String.valueOf(i);
                    Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + position, null);

                    //아이템에 담기
                    String unitNum = position;
                    String title = "";
                    String title_cover = "";
                    String timestamp = "0";
                    String stage = "";
                    String level = "";
                    String downloaded = "no";
                    String sentence = "";
                    while (cursor.moveToNext()) {
                        sentence = cursor.getString(cursor.getColumnIndex("sentences"));
                        unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                        title = cursor.getString(cursor.getColumnIndex("title"));
                        title_cover = cursor.getString(cursor.getColumnIndex("title_cover"));
                        timestamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                        stage = cursor.getString(cursor.getColumnIndex("stage"));
                        level = cursor.getString(cursor.getColumnIndex("level"));
                        downloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
                    }


                    // Review timing compares whole seconds: the stored timeStamp against the
                    // current time divided by 1000. The text must parse as a long, which the
                    // default "0" does.
                    long longTime = Long.parseLong(timestamp);

                    Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                    BigInteger b1 = new BigInteger(instance.getTimeInMillis() / 1000 + "");
                    long timeStamp = b1.longValue();


                    // Only stage1 rows count. level1 adds 1 to levelSum and counts neither as due
                    // nor as not due. Higher levels add their number and are due once the elapsed
                    // time exceeds their interval: 600 s for level2, 86400 s for level3, 604800 s
                    // for level4, and 2592000 s for level5 and level6. Example: a level3 unit
                    // stamped at 1000 and checked at 100000 has waited 99000 s > 86400, so
                    // haveToReview grows by 1.
                    if (stage.equals("stage1")) {
                        if (level.equals("level1")) {
                            levelSum++;
                        } else if (level.equals("level2")) {
                            //10분
                            levelSum += 2;
                            if ((timeStamp - longTime) > 600) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level3")) {
                            //하루 ? 말고 24 시간
                            levelSum += 3;
                            if ((timeStamp - longTime) > 86400) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level4")) {
                            //일주일
                            levelSum += 4;
                            if ((timeStamp - longTime) > 604800) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level5")) {
                            //한달
                            levelSum += 5;
                            if ((timeStamp - longTime) > 2592000) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level6")) {
                            //한달
                            levelSum += 6;
                            if ((timeStamp - longTime) > 2592000) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        }
                    }

                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("unit", unitNum);
                    item.put("title", title);
                    item.put("timeStamp", timestamp);
                    item.put("level", level);
                    item.put("stage", stage);


                    //터치 했을 시 이미 다운로드 했는지 확인하기 위한
                    item.put("title_cover", title_cover);
                    item.put("downloaded", downloaded);

                    mGroupList.add(item);
                    mChildList.add(sentence);
                    cursor.close();
                }
                // setMainItems runs only after all 14 units are scanned, because getState and the
                // progress bars read the finished counters.
                setMainItems();
            }
        }else if(sharedPreference.getSelectLevel().equals("2")){
            if (!sharedPreference.getDataExist2()) {
                totalProgress.setProgress(0);
                circleProgress.setProgress(0);
                wordCountProgress.setProgress(0);
                waterstateProgress.setProgress(0);

                singleton.setLevel2(1);
                singleton.setWaterStateStr2("good");
                singleton.setXp2(0);
                singleton.setWaterState2(0);

                finishedUnitNum = 0;

                for (int i = 1; i <= 14; i++) {
                    String json = loadJSONFromAsset2(String.valueOf(i));
                    try {

                        JSONObject obj = new JSONObject(json);
                        // Course 2 assets give no separate cover field, so the title is used as
                        // title_cover both in the row and in the list entry. The extra
                        // pronunciation field is stored in the column "pronounciation".
                        String title_cover = obj.getString("title");
                        String title = obj.getString("title");
                        String unitNum = obj.getString("unitNum");
                        String basic_dialogue = obj.getString("basic_dialogue");
                        String ab_dialogue = obj.getString("ab_dialogue");
                        String sentences = obj.getString("sentences");
                        String quiz = obj.getString("quiz");
                        String roleplay = obj.getString("rollPlay");
                        String grammar1 = obj.getString("grammar1");
                        String grammar2 = obj.getString("grammar2");
                        String words = obj.getString("words");
                        String pronunciation = obj.getString("pronunciation");

                        levelSum++;

                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("unitNum", unitNum);
                        values.put("basic_dialogue", basic_dialogue);
                        values.put("ab_dialogue", ab_dialogue);
                        values.put("sentences", sentences);
                        values.put("quiz", quiz);
                        values.put("roleplay", roleplay);
                        values.put("grammar1", grammar1);
                        values.put("grammar2", grammar2);
                        values.put("timeStamp", "0");
                        values.put("level", "level1");
                        values.put("stage", "stage1");
                        values.put("words", words);
                        values.put("title_cover", title);
                        values.put("downloaded", "no");
                        values.put("pronounciation", pronunciation);

                        databaseHelper2.insert("CONTENTS2", " ", values);

                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("unit", unitNum);
                        item.put("title", title);
                        item.put("title_cover", title_cover);
                        item.put("timeStamp", "0");
                        item.put("level", "level1");
                        item.put("stage", "stage1");
                        item.put("downloaded", "no");

                        mGroupList.add(item);
                        mChildList.add(sentences);

                    } catch (JSONException e) {
                    }
                }

                sharedPreference.setDataExist2(true);
            } else {
                finishedUnitNum = sharedPreference.getFinishedUnitNum();

                // Reads course 2 back from CONTENTS2 with the same defaults and the same review
                // intervals as the course-1 branch above.
                for (int i = 1; i <= 14; i++) {
                    String position = String.valueOf(i);
                    Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + position, null);

                    //아이템에 담기
                    String unitNum = position;
                    String title = "";
                    String title_cover = "";
                    String timestamp = "0";
                    String stage = "";
                    String level = "";
                    String downloaded = "no";
                    String sentence = "";
                    while (cursor.moveToNext()) {
                        sentence = cursor.getString(cursor.getColumnIndex("sentences"));
                        unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                        title = cursor.getString(cursor.getColumnIndex("title"));
                        title_cover = cursor.getString(cursor.getColumnIndex("title_cover"));
                        timestamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                        stage = cursor.getString(cursor.getColumnIndex("stage"));
                        level = cursor.getString(cursor.getColumnIndex("level"));
                        downloaded = cursor.getString(cursor.getColumnIndex("downloaded"));
                    }


                    long longTime = Long.parseLong(timestamp);

                    Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                    BigInteger b1 = new BigInteger(instance.getTimeInMillis() / 1000 + "");
                    long timeStamp = b1.longValue();


                    if (stage.equals("stage1")) {
                        if (level.equals("level1")) {
                            levelSum++;
                        } else if (level.equals("level2")) {
                            //10분
                            levelSum += 2;
                            if ((timeStamp - longTime) > 600) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level3")) {
                            //하루 ? 말고 24 시간
                            levelSum += 3;
                            if ((timeStamp - longTime) > 86400) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level4")) {
                            //일주일
                            levelSum += 4;
                            if ((timeStamp - longTime) > 604800) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level5")) {
                            //한달
                            levelSum += 5;
                            if ((timeStamp - longTime) > 2592000) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        } else if (level.equals("level6")) {
                            //한달
                            levelSum += 6;
                            if ((timeStamp - longTime) > 2592000) {
                                // 1
                                haveToReview++;
                            } else {
                                // 0
                                notHaveToReview++;
                            }
                        }
                    }

                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("unit", unitNum);
                    item.put("title", title);
                    item.put("timeStamp", timestamp);
                    item.put("level", level);
                    item.put("stage", stage);


                    //터치 했을 시 이미 다운로드 했는지 확인하기 위한
                    item.put("title_cover", title_cover);
                    item.put("downloaded", downloaded);

                    mGroupList.add(item);
                    mChildList.add(sentence);
                    cursor.close();
                }
                setMainItems();
            }
        }


        Log.d(TAG, "mGroupList : " + mGroupList + " , " + mChildList);
        // The adapter gets downloadHandler, so a tap on a unit returns to this activity as a
        // Message whose obj is the group position.
        expandableAdapter = new ExpandableAdapter(this, mGroupList, mChildList, downloadHandler);
        expandableListView.setAdapter(expandableAdapter);
    }

    /**
     * Plays the page sound when effects are enabled, then refreshes the whole screen from the
     * database. The refresh runs only once an adapter exists, which onCreate always sets up, so it
     * also runs right after the first onCreate. It resets levelSum and both review counters,
     * rebuilds mGroupList, uploads statistics unless offline, reruns setMainItems and attaches a
     * new adapter. This keeps levels and download flags current after returning from a study page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The pool is created here and released in onPause, so each visible period gets a fresh
        // pool. The sound plays from the load-complete callback, because calling play before
        // loading finishes would have nothing to play.
        if(sharedPreference.getEffectSound()){
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);

            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }

        if(expandableAdapter != null){
            levelSum = 0;
            SQLiteDatabase db = databaseHelper2.getReadableDatabase();
            mGroupList = new ArrayList<>();

            // The counters must be cleared before the rescan, or units would be counted again on
            // every resume.
            haveToReview=0;
            notHaveToReview=0;

            if(sharedPreference.getSelectLevel().equals("1")) {
                for (int i = 1; i <= 14; i++) {
                    // In course 1 every row read becomes its own list entry. Its level and
                    // timestamp are also copied into the unitNLevel and unitNReviewTime fields,
                    // matched by the unitNum text.
                    Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + String.valueOf(i), null);

                    while (cursor.moveToNext()) {
                        String unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String timestamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                        String stage = cursor.getString(cursor.getColumnIndex("stage"));
                        String level = cursor.getString(cursor.getColumnIndex("level"));
                        String title_cover = cursor.getString(cursor.getColumnIndex("title_cover"));
                        String downloaded = cursor.getString(cursor.getColumnIndex("downloaded"));

                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("unit", unitNum);
                        item.put("title", title);
                        item.put("timeStamp", timestamp);
                        item.put("level", level);
                        item.put("stage", stage);
                        item.put("title_cover", title_cover);
                        item.put("downloaded", downloaded);

                        if(unitNum.equals("1")){
                            unit1Level= level;
                            unit1ReviewTime=timestamp;
                        }else if(unitNum.equals("2")){
                            unit2Level= level;
                            unit2ReviewTime=timestamp;
                        }else if(unitNum.equals("3")){
                            unit3Level= level;
                            unit3ReviewTime=timestamp;
                        }else if(unitNum.equals("4")){
                            unit4Level= level;
                            unit4ReviewTime=timestamp;
                        }else if(unitNum.equals("5")){
                            unit5Level= level;
                            unit5ReviewTime=timestamp;
                        }else if(unitNum.equals("6")){
                            unit6Level= level;
                            unit6ReviewTime=timestamp;
                        }else if(unitNum.equals("7")){
                            unit7Level= level;
                            unit7ReviewTime=timestamp;
                        }else if(unitNum.equals("8")){
                            unit8Level= level;
                            unit8ReviewTime=timestamp;
                        }else if(unitNum.equals("9")){
                            unit9Level= level;
                            unit9ReviewTime=timestamp;
                        }else if(unitNum.equals("10")){
                            unit10Level= level;
                            unit10ReviewTime=timestamp;
                        }else if(unitNum.equals("11")){
                            unit11Level= level;
                            unit11RieviewTime=timestamp;
                        }else if(unitNum.equals("12")){
                            unit12Level= level;
                            unit12ReviewTime=timestamp;
                        }else if(unitNum.equals("13")){
                            unit13Level= level;
                            unit13ReviewTime=timestamp;
                        }else if(unitNum.equals("14")){
                            unit14Level= level;
                            unit14ReviewTime=timestamp;
                        }

                        long longTime = Long.parseLong(timestamp);

                        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                        BigInteger b1 = new BigInteger(instance.getTimeInMillis() / 1000 + "");
                        long timeStamp = b1.longValue();

                        // Applies the same stage1 rule and review intervals as onCreate. Example:
                        // a level2 unit stamped 700 seconds ago is due, since 700 > 600.
                        if (stage.equals("stage1")) {
                            if (level.equals("level1")) {
                                levelSum++;
                            } else if (level.equals("level2")) {
                                //10분
                                levelSum += 2;
                                if ((timeStamp - longTime) > 600) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level3")) {
                                //하루 ? 말고 24 시간
                                levelSum += 3;
                                if ((timeStamp - longTime) > 86400) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level4")) {
                                //일주일
                                levelSum += 4;
                                if ((timeStamp - longTime) > 604800) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level5")) {
                                //한달
                                levelSum += 5;
                                if ((timeStamp - longTime) > 2592000) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level6")) {
                                //한달
                                levelSum += 6;
                                if ((timeStamp - longTime) > 2592000) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            }
                        }

                        mGroupList.add(item);
                    }
                    cursor.close();
                }
            }else if(sharedPreference.getSelectLevel().equals("2")){
                for (int i = 1; i <= 14; i++) {
                    Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + String.valueOf(i), null);

                    // In course 2 a single map is created per unit before its rows are read. Later
                    // rows overwrite earlier keys, and the map is added after the cursor closes,
                    // so the list gets exactly one entry per unit, empty when the unit has no row.
                    HashMap<String, String> item = new HashMap<String, String>();

                    while (cursor.moveToNext()) {
                        String unitNum = cursor.getString(cursor.getColumnIndex("unitNum"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String timestamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
                        String stage = cursor.getString(cursor.getColumnIndex("stage"));
                        String level = cursor.getString(cursor.getColumnIndex("level"));
                        String title_cover = cursor.getString(cursor.getColumnIndex("title_cover"));
                        String downloaded = cursor.getString(cursor.getColumnIndex("downloaded"));

                        item.put("unit", unitNum);
                        item.put("title", title);
                        item.put("timeStamp", timestamp);
                        item.put("level", level);
                        item.put("stage", stage);
                        item.put("title_cover", title_cover);
                        item.put("downloaded", downloaded);

                        if(unitNum.equals("1")){
                            unit1Level= level;
                            unit1ReviewTime=timestamp;
                        }else if(unitNum.equals("2")){
                            unit2Level= level;
                            unit2ReviewTime=timestamp;
                        }else if(unitNum.equals("3")){
                            unit3Level= level;
                            unit3ReviewTime=timestamp;
                        }else if(unitNum.equals("4")){
                            unit4Level= level;
                            unit4ReviewTime=timestamp;
                        }else if(unitNum.equals("5")){
                            unit5Level= level;
                            unit5ReviewTime=timestamp;
                        }else if(unitNum.equals("6")){
                            unit6Level= level;
                            unit6ReviewTime=timestamp;
                        }else if(unitNum.equals("7")){
                            unit7Level= level;
                            unit7ReviewTime=timestamp;
                        }else if(unitNum.equals("8")){
                            unit8Level= level;
                            unit8ReviewTime=timestamp;
                        }else if(unitNum.equals("9")){
                            unit9Level= level;
                            unit9ReviewTime=timestamp;
                        }else if(unitNum.equals("10")){
                            unit10Level= level;
                            unit10ReviewTime=timestamp;
                        }else if(unitNum.equals("11")){
                            unit11Level= level;
                            unit11RieviewTime=timestamp;
                        }else if(unitNum.equals("12")){
                            unit12Level= level;
                            unit12ReviewTime=timestamp;
                        }else if(unitNum.equals("13")){
                            unit13Level= level;
                            unit13ReviewTime=timestamp;
                        }else if(unitNum.equals("14")){
                            unit14Level= level;
                            unit14ReviewTime=timestamp;
                        }

                        long longTime = Long.parseLong(timestamp);

                        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                        BigInteger b1 = new BigInteger(instance.getTimeInMillis() / 1000 + "");
                        long timeStamp = b1.longValue();

                        if (stage.equals("stage1")) {
                            if (level.equals("level1")) {
                                levelSum++;
                            } else if (level.equals("level2")) {
                                //10분
                                levelSum += 2;
                                if ((timeStamp - longTime) > 600) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level3")) {
                                //하루 ? 말고 24 시간
                                levelSum += 3;
                                if ((timeStamp - longTime) > 86400) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level4")) {
                                //일주일
                                levelSum += 4;
                                if ((timeStamp - longTime) > 604800) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level5")) {
                                //한달
                                levelSum += 5;
                                if ((timeStamp - longTime) > 2592000) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            } else if (level.equals("level6")) {
                                //한달
                                levelSum += 6;
                                if ((timeStamp - longTime) > 2592000) {
                                    // 1
                                    haveToReview++;
                                } else {
                                    // 0
                                    notHaveToReview++;
                                }
                            }
                        }
                    }
                    cursor.close();
                    mGroupList.add(item);
                }
            }

            // The statistics upload is skipped in offline mode; statistics() repeats the same
            // check inside.
            if(!sharedPreference.getOfflineMode()){
                statistics();
            }

            // setMainItems must follow the scan above, because it reads the counters that the scan
            // just rebuilt.
            setMainItems();

            // A new adapter takes the rebuilt mGroupList together with the mChildList from
            // onCreate, and it is set on the list view so the rows show the current levels and
            // download flags.
            expandableAdapter = new ExpandableAdapter(this, mGroupList, mChildList, downloadHandler);
            expandableListView.setAdapter(expandableAdapter);
            expandableAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Releases the sound pool whenever the screen leaves the foreground. onResume creates a new
     * pool, so the null check there and in the back handlers stays valid.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
    }

    /**
     * Pauses and releases the sound before finishing, mirroring the top bar's back button, so a
     * system back press behaves the same way.
     */
    @Override
    public void onBackPressed() {
        if (pageSound != null){
            pageSound.pause(soundId);
            pageSound.release();
            pageSound = null;
        }
        MainListPage.this.finish();
    }

    /**
     * Routes clicks by comparing the view with the stored references. The menu close button slides
     * the panel out and hides the menu after 300 ms. The four menu entries open the game, chat,
     * Q&A and settings screens. The help close button hides the overlay and saves that choice.
     */
    @Override
    public void onClick(View view) {
        if(view == menuCloseBtn){
            Animation animation = AnimationUtils.loadAnimation(getApplication(),
                R.anim.right_to_left);
            menuListlayout.startAnimation(animation);
            Handler handler = new Handler();
            // The menu layout is hidden only after 300 ms, so the slide animation can play before
            // the view disappears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLayout.setVisibility(View.GONE);
                }
            }, 300);
        }else if(view == gameLayout){
            // The image and text copy the layout's selected state before the game screen opens.
            if(gameLayout.isSelected()){
                gameImg.setSelected(true);
                gameText.setSelected(true);
            }else{
                gameImg.setSelected(false);
                gameText.setSelected(false);
            }
            Intent intent = new Intent(MainListPage.this, GameSelectPage.class);
            startActivity(intent);
        }else if(view == communityLayout){
            Intent intent = new Intent(MainListPage.this, ChattingList.class);
            startActivity(intent);
        }else if(view == faqLayout){
            Intent intent = new Intent(MainListPage.this, QnAPage.class);
            startActivity(intent);
        }else if(view == settingLayout){
            Intent intent = new Intent(MainListPage.this, SettingPage.class);
            startActivity(intent);
        }else if(view == helpCloseBtn){
            helpLayout.setVisibility(View.GONE);
            // Saving false under "main" keeps the help overlay hidden the next time init reads the
            // map.
            helpVisbileMap.put("main",false);
            sharedPreference.setHelpVisible(helpVisbileMap);
        }
    }
}
