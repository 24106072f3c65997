/*
 * Serves as the home menu for the selected level: onCreate reads the level ("1" or "2") from
 * SharedPreference, seeds or refreshes the matching unit table from fourteen bundled JSON assets
 * through DatabaseHelper2, sends the connect time on a background thread, asks for runtime and
 * overlay permissions, and makes sure the help-visibility map has its expected keys. init finds
 * the menu views, sets level-specific icons, applies the bundled font and writes labels for the
 * stored language code. onResume calls init again and rebuilds the page-turn SoundPool. The
 * pageSound field is shared by onResume, the click handlers and onDestroy, and each of them that
 * drops it releases it and sets it to null first, so the others can test for null.
 */
package com.obtevex.sejong.sejonghakdang.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.bookmark.BookmarkPage;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.community.ChattingList;
import com.obtevex.sejong.sejonghakdang.community.QnAPage;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.game.GameSelectPage;
import com.obtevex.sejong.sejonghakdang.game.Level2GameSelectPage;
import com.obtevex.sejong.sejonghakdang.login.LatestConnectTimeThread;
import com.obtevex.sejong.sejonghakdang.mypage.Mypage;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayingList;
import com.obtevex.sejong.sejonghakdang.setting.SejongHakdangIntroduce;
import com.obtevex.sejong.sejonghakdang.setting.SettingPage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainCoverPage extends Activity implements View.OnClickListener{
    /**
     * Log tag used by every Log.d call in this class.
     */
    private String TAG = "MainCoverPage";
    private LinearLayout studyLayout;
    private LinearLayout gameLayout;
    private LinearLayout chattingLayout;
    private LinearLayout qnaLayout;
    private LinearLayout settingLayout;
    private LinearLayout rolePlayingLayout;
    private LinearLayout introduceLayout;
    private LinearLayout bookmarkLayout;
    /**
     * Loaded once in onCreate before the first init() call, and applied by init to every menu
     * label, so it must be assigned before init runs.
     */
    private Typeface    SpoqaHansSans_R;
    private TextView gameText;
    private TextView studyText;
    private TextView chattingText;
    private TextView qnaText;
    private TextView rolePlayingTExt;
    private TextView settingText;
    private TextView introduceText;
    private TextView bookmarkText;
    private ImageView studyImg;
    private ImageView gameImg;
    private ImageView chattingImg;
    private ImageView qnaImg;
    private ImageView rolePlayingImg;
    private ImageView settingImg;
    private ImageView introduceImg;
    private ImageView bookmarkImg;
    private SharedPreference sharedPreference;
    private DatabaseHelper2 databaseHelper2;
    /**
     * Language code read from getLanguage for level "1" or getLanguage2 for level "2"; init and
     * onResume compare it against en, kr, ch, sp, vn, ru and id to pick label text.
     */
    private String language;
    /**
     * Created in onResume only when effect sounds are enabled, so it may be null at any time;
     * soundId holds the id returned by load, and both play and pause target it.
     */
    private SoundPool pageSound;
    private Singleton singleton;
    private int soundId;
    private boolean isOnLineMode;
    /**
     * Ties the overlay settings screen opened in checkPermission to the check in onActivityResult.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;

    //-----------------------------------------------------------------

    private boolean checkDataBase() {
        // SQLiteDatabase.openDatabase either returns an open database or throws, so checkDB stays
        // null exactly when opening failed; the boolean result only feeds a log line in onCreate.
        SQLiteDatabase checkDB = null;
        try {
            //여기서 데이터 베이스 경로 설정
            String myPath = "/data/data/com.obtevex.sejong.sejonghakdang/databases/SejongHakdangContents.db";
            // The file is opened read-only and closed at once; only whether the open succeeded
            // matters.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_cover_page);
        // Asks for dark status-bar icons over the light status bar of this layout.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );

        // Created first because every later step reads the level, language, user id or stored
        // flags from it.
        sharedPreference = new SharedPreference(this);

        // The level string decides which of the two language getters is used, matching the two
        // content sets handled further down.
        if (sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        // The typeface must exist before init() below, which applies it to each label.
        SpoqaHansSans_R = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");

        // init depends on sharedPreference, language and the typeface, so it runs only after all
        // three are set.
        init();

        //최근 접속 시간(초 단위)을 서버로 전송
        String login_time = String.valueOf((Long)(System.currentTimeMillis() / 1000L));
        new LatestConnectTimeThread(this, sharedPreference.getUser_id(), login_time, latestConnectHandler).start();

        // Opens the overlay-permission settings screen when drawing over other apps is not
        // allowed; the runtime permission request below is issued straight after, without waiting
        // for that screen.
        checkPermission();

        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.SYSTEM_ALERT_WINDOW
        };

        // 버전 체크, 권한 통과한 이력이 있으면 패스
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The request is made only when at least one listed permission is missing;
            // hasPermissions stops at the first one that is not granted.
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
        
        // Top-bar title for the level; a level other than "1" or "2" leaves the title empty.
        String levelText = "";
         if(sharedPreference.getSelectLevel().equals("1")){
            levelText = "세종 한국어 중급1";
        }else if(sharedPreference.getSelectLevel().equals("2")){
            levelText = "세종 한국어 중급2";
        }

        TopBar topBar = new TopBar(this);
        topBar.init(levelText);
        // The home page has no back button; the right button is repurposed to open Mypage.
        topBar.getLeftBtn().setVisibility(View.GONE);
        topBar.getRightBtn().setVisibility(View.VISIBLE);
        topBar.getRightBtn().setBackgroundResource(R.drawable.top_my_btn);
        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops and frees the page sound before leaving, the same way the menu taps in
                // onClick do, so onResume starts from a null pool.
                if(pageSound != null){
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }
                Intent intent = new Intent(MainCoverPage.this, Mypage.class);
                startActivity(intent);
            }
        });

        //DB가 존재하는지 boolean으로 출력
        boolean DB = checkDataBase();
        // The database check only reaches the log; no branch below depends on it.
        Log.d(TAG, "CHECK_DB : " + DB);

        // Built with the application context, so the helper is not tied to this activity instance.
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());

        //중급1 DB관련 부분
        Log.d(TAG, "MainCover_1 : " + sharedPreference.getSelectLevel() + " , " + sharedPreference.getDataExist1() + " , " + sharedPreference.getDataExist2());
        // Level 1 content: the first run inserts fourteen rows into CONTENTS, and later runs
        // update them when the stored version differs.
        if (sharedPreference.getSelectLevel().equals("1")){
            // getDataExist1 is false only before the first successful pass through this branch.
            if (!sharedPreference.getDataExist1()){

                String title = "";
                String unitNum = "";
                String basic_dialogue = "";
                String ab_dialogue = "";
                String sentences = "";
                String quiz = "";
                String roleplay = "";
                String grammar1 = "";
                String grammar2 = "";
                String words = "";
                String title_cover = "";

                JSONObject json;
                int k;
                // k runs from 1 to 14, so the assets read are unitDict1.json through
                // unitDict14.json.
                for(k=1; k<=14; k++){
                    try {
                        // getString throws JSONException when a key is missing; the catch below
                        // swallows it, so that unit gets no row and the loop moves on to the next
                        // k.
                        json = new JSONObject(loadJSONFromAsset(String.valueOf(k)));
                        title_cover = json.getString("title_cover");
                        title = json.getString("title");
                        unitNum = json.getString("unitNum");
                        basic_dialogue = json.getString("basic_dialogue");
                        ab_dialogue = json.getString("ab_dialogue");
                        sentences = json.getString("sentences");
                        quiz = json.getString("quiz");
                        // The asset key is "rollPlay" but the column it is stored under is
                        // "roleplay".
                        roleplay = json.getString("rollPlay");
                        grammar1 = json.getString("grammar1");
                        grammar2 = json.getString("grammar2");
                        words = json.getString("words");

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("title",title);
                        contentValues.put("unitNum",unitNum);
                        contentValues.put("basic_dialogue",basic_dialogue);
                        contentValues.put("ab_dialogue",ab_dialogue);
                        contentValues.put("sentences",sentences);
                        contentValues.put("quiz",quiz);
                        contentValues.put("roleplay",roleplay);
                        contentValues.put("grammar1",grammar1);
                        contentValues.put("grammar2",grammar2);
                        // A fresh row starts with timeStamp "0", level "level1", stage "stage1"
                        // and downloaded "no".
                        contentValues.put("timeStamp","0");
                        contentValues.put("level","level1");
                        contentValues.put("stage","stage1");
                        contentValues.put("words",words);
                        contentValues.put("title_cover",title_cover);
                        contentValues.put("downloaded", "no");

                        // Rows go to the CONTENTS table; the " " argument is passed through to
                        // DatabaseHelper2.insert unchanged.
                        databaseHelper2.insert("CONTENTS", " " , contentValues);

                    } catch (JSONException e) {
                        //여기서 JSON파일 읽지 못할 때 예외처리
                    }
                }

                // Set after the loop no matter how many units failed, so the next onCreate takes
                // the update branch instead of inserting again.
                sharedPreference.setDataExist1(true);
            }else {
                String title = "";
                String unitNum = "";
                String basic_dialogue = "";
                String ab_dialogue = "";
                String sentences = "";
                String quiz = "";
                String roleplay = "";
                String grammar1 = "";
                String grammar2 = "";
                String words = "";
                String title_cover = "";

                JSONObject json;

                Log.d(TAG, "getVersion : " + sharedPreference.getVersion());
                //저장된 버전이 3.0이 아니면 DB 내용을 갱신
                if (sharedPreference.getVersion().length() == 0 || !sharedPreference.getVersion().equals("3.0")){
                    int k;
                    for(k=1; k<=14; k++){
                        try {
                            json = new JSONObject(loadJSONFromAsset(String.valueOf(k)));
                            title_cover = json.getString("title_cover");
                            title = json.getString("title");
                            unitNum = json.getString("unitNum");
                            basic_dialogue = json.getString("basic_dialogue");
                            ab_dialogue = json.getString("ab_dialogue");
                            sentences = json.getString("sentences");
                            quiz = json.getString("quiz");
                            roleplay = json.getString("rollPlay");
                            grammar1 = json.getString("grammar1");
                            grammar2 = json.getString("grammar2");
                            words = json.getString("words");

                            // Unlike the insert, these values carry no timeStamp, level, stage or
                            // downloaded entries, so only the lesson text columns are sent to the
                            // update.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("title",title);
                            contentValues.put("unitNum",unitNum);
                            contentValues.put("basic_dialogue",basic_dialogue);
                            contentValues.put("ab_dialogue",ab_dialogue);
                            contentValues.put("sentences",sentences);
                            contentValues.put("quiz",quiz);
                            contentValues.put("roleplay",roleplay);
                            contentValues.put("grammar1",grammar1);
                            contentValues.put("grammar2",grammar2);
                            contentValues.put("words",words);
                            contentValues.put("title_cover",title_cover);

                            // The row to update is picked by the unitNum read from the JSON
                            // itself, not by the loop counter k.
                            databaseHelper2.update(unitNum, "CONTENTS", contentValues);

                        } catch (JSONException e) {
                            //여기서 JSON파일 읽지 못할 때 예외처리
                        }
                    }

                    sharedPreference.setDataExist1(true);
                    // Recording "3.0" is what makes the check above skip the refresh on later
                    // launches.
                    sharedPreference.setVersion("3.0");
                }
            }
        }else if(sharedPreference.getSelectLevel().equals("2")){
            // Level 2 content follows the same pattern as level 1 but reads unitDict{k}_2.json,
            // writes the CONTENTS2 table and also stores pronunciation.
            if (!sharedPreference.getDataExist2()){

                String title = "";
                String unitNum = "";
                String basic_dialogue = "";
                String ab_dialogue = "";
                String sentences = "";
                String quiz = "";
                String roleplay = "";
                String grammar1 = "";
                String grammar2 = "";
                String words = "";
                String pronunciation = "";

                JSONObject json;
                int k;

                for(k=1; k<=14; k++){
                    try {
                        // loadJSONFromAsset2 adds the "_2" suffix, so k = 5 reads
                        // unitDict5_2.json.
                        json = new JSONObject(loadJSONFromAsset2(String.valueOf(k)));
                        title = json.getString("title");
                        unitNum = json.getString("unitNum");
                        basic_dialogue = json.getString("basic_dialogue");
                        ab_dialogue = json.getString("ab_dialogue");
                        sentences = json.getString("sentences");
                        quiz = json.getString("quiz");
                        roleplay = json.getString("rollPlay");
                        grammar1 = json.getString("grammar1");
                        grammar2 = json.getString("grammar2");
                        words = json.getString("words");
                        // Level 2 assets are not read for a title_cover key; the title value is
                        // reused for that column below.
                        pronunciation = json.getString("pronunciation");

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("title",title);
                        contentValues.put("unitNum",unitNum);
                        contentValues.put("basic_dialogue",basic_dialogue);
                        contentValues.put("ab_dialogue",ab_dialogue);
                        contentValues.put("sentences",sentences);
                        contentValues.put("quiz",quiz);
                        contentValues.put("roleplay",roleplay);
                        contentValues.put("grammar1",grammar1);
                        contentValues.put("grammar2",grammar2);
                        contentValues.put("timeStamp","0");
                        contentValues.put("level","level1");
                        contentValues.put("stage","stage1");
                        contentValues.put("words",words);
                        // title_cover is filled from the title read from the JSON.
                        contentValues.put("title_cover",title);
                        contentValues.put("downloaded", "no");
                        // The JSON key is "pronunciation" while the column name is spelled
                        // "pronounciation"; both spellings must stay as they are to match the
                        // asset and the table.
                        contentValues.put("pronounciation", pronunciation);

                        databaseHelper2.insert("CONTENTS2", " " , contentValues);

                    } catch (JSONException e) {
                        //여기서 JSON파일 읽지 못할 때 예외처리
                        Log.d(TAG, "JsonException : " + e);
                    }
                    // This sits inside the loop, so getAllDATA is logged once per unit, fourteen
                    // times in all.
                    String alldata = String.valueOf(databaseHelper2.getAllDATA());
                    Log.d(TAG, "alldata : " + alldata);
                }

                // Marks level 2 as seeded so later launches go to the update branch.
                sharedPreference.setDataExist2(true);
            }else {

                String title = "";
                String unitNum = "";
                String basic_dialogue = "";
                String ab_dialogue = "";
                String sentences = "";
                String quiz = "";
                String roleplay = "";
                String grammar1 = "";
                String grammar2 = "";
                String words = "";
                String pronunciation = "";

                JSONObject json;

                Log.d(TAG, "getVersion : " + sharedPreference.getVersion());
                //저장된 버전이 8.0이 아니면 DB 내용을 갱신
                if (sharedPreference.getVersion().length() == 0 || !sharedPreference.getVersion().equals("8.0")) {
                    int k;
                    for (k = 1; k <= 14; k++) {
                        try {
                            json = new JSONObject(loadJSONFromAsset2(String.valueOf(k)));
                            title = json.getString("title");
                            unitNum = json.getString("unitNum");
                            basic_dialogue = json.getString("basic_dialogue");
                            ab_dialogue = json.getString("ab_dialogue");
                            sentences = json.getString("sentences");
                            quiz = json.getString("quiz");
                            roleplay = json.getString("rollPlay");
                            grammar1 = json.getString("grammar1");
                            grammar2 = json.getString("grammar2");
                            words = json.getString("words");
                            pronunciation = json.getString("pronunciation");

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("title", title);
                            contentValues.put("unitNum", unitNum);
                            contentValues.put("basic_dialogue", basic_dialogue);
                            contentValues.put("ab_dialogue", ab_dialogue);
                            contentValues.put("sentences", sentences);
                            contentValues.put("quiz", quiz);
                            contentValues.put("roleplay", roleplay);
                            contentValues.put("grammar1", grammar1);
                            contentValues.put("grammar2", grammar2);
                            contentValues.put("words", words);
                            contentValues.put("title_cover", title);
                            contentValues.put("pronounciation", pronunciation);

                            // As in level 1, rows are matched by the unitNum taken from the asset.
                            databaseHelper2.update(unitNum, "CONTENTS2", contentValues);

                        } catch (JSONException e) {
                            //여기서 JSON파일 읽지 못할 때 예외처리
                            Log.d(TAG, "exception : " + e);
                        }
                    }

                }
            }
        }


        Log.d(TAG, "MainCover_3 : " + sharedPreference.getSelectLevel() + " , " + sharedPreference.getDataExist1() + " , " + sharedPreference.getDataExist2());

        // Per-screen flags that other pages read to decide whether to show their help overlay.
        HashMap<String, Boolean> helpVisibleMap = sharedPreference.getHelpVisible();
        Log.d(TAG, "helpVisibleMap : " + helpVisibleMap);
        // With no stored map, nine keys are created and all set to true, so every help screen
        // shows once.
        if (helpVisibleMap == null || helpVisibleMap.isEmpty()){
            helpVisibleMap = new HashMap<>();

            helpVisibleMap.put("main", true);
            helpVisibleMap.put("sentence", true);
            helpVisibleMap.put("basic_dialogue", true);
            helpVisibleMap.put("roleplaying1", true);
            helpVisibleMap.put("roleplaying2", true);
            helpVisibleMap.put("quizquiz", true);
            helpVisibleMap.put("balloonGame", true);
            helpVisibleMap.put("rainDrop", true);
            helpVisibleMap.put("avoidGame", true);

        }else {
            // With a stored map, only rainDrop and avoidGame are added when absent; existing
            // entries, including ones already set to false, are kept as they are.
            if (!helpVisibleMap.containsKey("rainDrop")){
                helpVisibleMap.put("rainDrop", true);
            }
            if (!helpVisibleMap.containsKey("avoidGame")){
                helpVisibleMap.put("avoidGame", true);
            }
        }
        // Written back on every onCreate, so a map that was missing keys is completed in storage.
        sharedPreference.setHelpVisible(helpVisibleMap);

    }


    //JSON파일 읽어오기
    public String loadJSONFromAsset(String number) {
        // Reads the whole asset "unitDict" + number + ".json" into a buffer sized by
        // is.available() and decodes it as UTF-8; for number "7" it opens unitDict7.json.
        String json = null;
        try {
            InputStream is = getAssets().open("unitDict" + number + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The assets are decoded as UTF-8, which the Korean and other non-Latin text in them
            // needs.
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null when the asset cannot be opened or read; the caller passes the result
            // straight into new JSONObject.
            return null;
        }
        return json;
    }

    public String loadJSONFromAsset2(String number) {
        // Same as loadJSONFromAsset but for level 2 files: number "3" opens unitDict3_2.json.
        String json = null;
        try {
            InputStream is = getAssets().open("unitDict" + number + "_2.json");
            Log.d(TAG, "fileName : " + "unitDict" + number + "_2.json");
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
     * 오버레이뷰 권한 얻기
     */
    public void checkPermission() {
        // Settings.canDrawOverlays exists only from API 23, so on older versions nothing is
        // checked or opened.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // The "package:" URI opens the overlay settings page for this app instead of the
                // general list.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * 오버레이뷰 권한이 있는지 체크
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the overlay request code; the grant state is read from canDrawOverlays
        // and not from resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (!Settings.canDrawOverlays(this)) { // SYSTEM_ALERT_WINDOW 권한을 체크한다.
                // When the overlay permission is still missing, a long toast explains that it is
                // needed to see example sentences during speech recognition; no new request is
                // made.
                Toast.makeText(this, "동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 주어진 권한이 모두 허용되었는지 확인
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or null array returns true without checking anything, and an empty array
        // also returns true because the loop never runs. Example: RECORD_AUDIO granted and CAMERA
        // denied returns false when CAMERA is reached.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs on the main
     * looper after LatestConnectTimeThread posts its result.
     */
    private Handler latestConnectHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // msg.obj is cast to String, so the thread must send a String result; only "success"
            // is logged and any other result is ignored.
            String result = (String)msg.obj;

            if(result.equals("success")) {
                Log.d(TAG, "latestConnectResult : " + result);
            }
        }
    };

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();

        // init rebinds views, icons and listeners and picks up a level change made on another
        // page; it still uses the language read earlier, and the re-read and label block below
        // apply any language change.
        init();
        // Frees the pool left from the previous resume, so at most one SoundPool is alive at a
        // time.
        if (pageSound != null){
            pageSound.release();
            pageSound = null;
        }
        if (sharedPreference.getEffectSound()){
            // Up to 10 streams on the music stream; the last argument is the sample-rate quality,
            // which SoundPool does not use.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // load is asynchronous, so the sound cannot be played here; it plays in the
            // load-complete callback instead.
            soundId = pageSound.load(MainCoverPage.this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    // Plays the stored soundId once (loop 0) at 0.99 volume on both channels,
                    // priority 1 and rate 0.99, so the page sound is heard on each resume.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);

                }
            });
        }


        // Re-read here because the language may have been changed on the settings page while this
        // activity was paused.
        if (sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        // For en, kr, ch and sp this block leaves the bookmark label as init set it; only vn, ru
        // and id rewrite it here. An unknown code leaves every label as init set it.
        if (language.equals("en")){
            qnaText.setText("Ask questions");
            chattingText.setText("Chat");
            gameText.setText("Play a game");
            studyText.setText("Start your studies");
            rolePlayingTExt.setText("Role-playing");
            introduceText.setText("Introduction to King Sejong Institute");
            settingText.setText("Settings");
        }else if(language.equals("kr")){
            qnaText.setText("질문하기");
            chattingText.setText("채팅하기");
            gameText.setText("게임하기");
            studyText.setText("학습하기");
            rolePlayingTExt.setText("롤플레잉");
            introduceText.setText("세종학당 소개");
            settingText.setText("설정");
        }else if(language.equals("ch")){
            qnaText.setText("提问");
            chattingText.setText("聊天");
            gameText.setText("游戏");
            studyText.setText("学习");
            rolePlayingTExt.setText("情景练习");
            introduceText.setText("世宗学堂简介");
            settingText.setText("设置");
        }else if(language.equals("sp")){
            qnaText.setText("Preguntar");
            chattingText.setText("Chatear");
            gameText.setText("Jugar");
            studyText.setText("Estudiar");
            rolePlayingTExt.setText("Juego de rol");
            introduceText.setText("Acerca del Instituto Sejong");
            settingText.setText("Configuración");
        }else if(language.equals("vn")) {
            qnaText.setText("Hỏi");
            chattingText.setText("Chat");
            gameText.setText("Chơi game");
            studyText.setText("Học tập");
            rolePlayingTExt.setText("Đóng vai trò");
            introduceText.setText("Giới thiệu về Sejong Hakdang");
            settingText.setText("Cài đặt");
            bookmarkText.setText("Đánh dấu");
        }else if(language.equals("ru")) {
            qnaText.setText("Задать вопрос");
            chattingText.setText("Диалоги");
            gameText.setText("Играть");
            studyText.setText("Обучение");
            rolePlayingTExt.setText("Игра по ролям");
            introduceText.setText("О школе Сэджон");
            settingText.setText("Настройки");
            bookmarkText.setText("Закладки");
        }else if(language.equals("id")) {
            qnaText.setText("Bertanya");
            chattingText.setText("Chatting");
            gameText.setText("Bermain Game");
            studyText.setText("Belajar");
            rolePlayingTExt.setText("Role Playing");
            introduceText.setText("Tentang King Sejong Institute");
            settingText.setText("Pengaturan");
            bookmarkText.setText("Bookmark");
        }



    }
    //---------------------------------------------------------------------------------------------
    private void init() {
        // Safe to repeat from onResume: findViewById returns the same view objects, and re-setting
        // backgrounds, listeners and text just overwrites them.
        studyImg = findViewById(R.id.main_cover_study_img);
        rolePlayingImg = findViewById(R.id.main_cover_roleplaying_img);
        gameImg = findViewById(R.id.main_cover_game_img);
        chattingImg = findViewById(R.id.main_cover_chatting_img);
        qnaImg = findViewById(R.id.main_cover_qna_img);
        settingImg = findViewById(R.id.main_cover_setting_img);
        introduceImg = findViewById(R.id.main_cover_introduce_img);
        bookmarkImg = findViewById(R.id.main_cover_bookmark_img);


        // Level "1" uses the menu_N drawables and level "2" the menu_N_2 set; any other value
        // leaves the backgrounds from the layout.
        if (sharedPreference.getSelectLevel().equals("1")){
            studyImg.setBackground(getResources().getDrawable(R.drawable.menu_1));
            rolePlayingImg.setBackground(getResources().getDrawable(R.drawable.menu_2));
            gameImg.setBackground(getResources().getDrawable(R.drawable.menu_3));
            chattingImg.setBackground(getResources().getDrawable(R.drawable.menu_4));
            bookmarkImg.setBackground(getResources().getDrawable(R.drawable.menu_5_bookmark));
            qnaImg.setBackground(getResources().getDrawable(R.drawable.menu_5));
            settingImg.setBackground(getResources().getDrawable(R.drawable.menu_6));
            introduceImg.setBackground(getResources().getDrawable(R.drawable.menu_7));
        }else if (sharedPreference.getSelectLevel().equals("2")){

            studyImg.setBackground(getResources().getDrawable(R.drawable.menu_1_2));
            rolePlayingImg.setBackground(getResources().getDrawable(R.drawable.menu_2_2));
            gameImg.setBackground(getResources().getDrawable(R.drawable.menu_3_2));
            chattingImg.setBackground(getResources().getDrawable(R.drawable.menu_4_2));
            bookmarkImg.setBackground(getResources().getDrawable(R.drawable.menu_5_2));
            qnaImg.setBackground(getResources().getDrawable(R.drawable.menu_6_2));
            settingImg.setBackground(getResources().getDrawable(R.drawable.menu_7_2));
            introduceImg.setBackground(getResources().getDrawable(R.drawable.menu_8_2));
        }


        // Each layout forwards taps to onClick, which tells them apart by comparing the view
        // against these fields.
        studyLayout = findViewById(R.id.main_cover_study_layout);
        studyLayout.setOnClickListener(this);
        gameLayout = findViewById(R.id.main_cover_game_layout);
        gameLayout.setOnClickListener(this);
        chattingLayout = findViewById(R.id.main_cover_chatting_layout);
        chattingLayout.setOnClickListener(this);
        qnaLayout = findViewById(R.id.main_cover_qna_layout);
        qnaLayout.setOnClickListener(this);
        settingLayout = findViewById(R.id.main_cover_setting_layout);
        settingLayout.setOnClickListener(this);
        introduceLayout = findViewById(R.id.main_cover_introduce_layout);
        introduceLayout.setOnClickListener(this);
        rolePlayingLayout = findViewById(R.id.main_cover_roleplaying_layout);
        rolePlayingLayout.setOnClickListener(this);



        // Every label gets the font loaded in onCreate, which must be set before this point.
        studyText = findViewById(R.id.main_cover_study_text);
        studyText.setTypeface(SpoqaHansSans_R);
        gameText = findViewById(R.id.main_cover_game_text);
        gameText.setTypeface(SpoqaHansSans_R);
        chattingText = findViewById(R.id.main_cover_chatting_text);
        chattingText.setTypeface(SpoqaHansSans_R);
        qnaText = findViewById(R.id.main_cover_qna_text);
        qnaText.setTypeface(SpoqaHansSans_R);
        settingText = findViewById(R.id.main_cover_setting_text);
        settingText.setTypeface(SpoqaHansSans_R);
        introduceText = findViewById(R.id.main_cover_introduce_text);
        introduceText.setTypeface(SpoqaHansSans_R);
        rolePlayingTExt = findViewById(R.id.main_cover_roleplaying_text);
        rolePlayingTExt.setTypeface(SpoqaHansSans_R);

        bookmarkLayout = findViewById(R.id.main_cover_bookmark_layout);
        bookmarkLayout.setOnClickListener(this);
        bookmarkText = findViewById(R.id.main_cover_bookmark_text);
        bookmarkText.setTypeface(SpoqaHansSans_R);

        // Label text for each supported language code; a code not listed here keeps the text from
        // the layout file.
        if (language.equals("en")){
            qnaText.setText("Ask questions");
            chattingText.setText("Chat");
            gameText.setText("Play a game");
            studyText.setText("Start your studies");
            rolePlayingTExt.setText("Role-playing");
            introduceText.setText("Introduction to King Sejong Institute");
            settingText.setText("Settings");
            bookmarkText.setText("Bookmark");
        }else if(language.equals("kr")){
            qnaText.setText("질문하기");
            chattingText.setText("채팅하기");
            gameText.setText("게임하기");
            studyText.setText("학습하기");
            rolePlayingTExt.setText("롤플레잉");
            introduceText.setText("세종학당 소개");
            settingText.setText("설정");
            bookmarkText.setText("북마크");
        }else if(language.equals("ch")){
            qnaText.setText("提问");
            chattingText.setText("聊天");
            gameText.setText("游戏");
            studyText.setText("学习");
            rolePlayingTExt.setText("情景练习");
            introduceText.setText("世宗学堂简介");
            settingText.setText("设置");
            bookmarkText.setText("书签");
        }else if(language.equals("sp")){
            qnaText.setText("Preguntar");
            chattingText.setText("Chatear");
            gameText.setText("Jugar");
            studyText.setText("Estudiar");
            rolePlayingTExt.setText("Juego de rol");
            introduceText.setText("Acerca del Instituto Sejong");
            settingText.setText("Configuración");
            bookmarkText.setText("tambor");
    }else if(language.equals("vn")) {
            qnaText.setText("Hỏi");
            chattingText.setText("Chat");
            gameText.setText("Chơi game");
            studyText.setText("Học tập");
            rolePlayingTExt.setText("Đóng vai trò");
            introduceText.setText("Giới thiệu về Sejong Hakdang");
            settingText.setText("Cài đặt");
            bookmarkText.setText("Đánh dấu");
        }else if(language.equals("ru")) {
            qnaText.setText("Задать вопрос");
            chattingText.setText("Диалоги");
            gameText.setText("Играть");
            studyText.setText("Обучение");
            rolePlayingTExt.setText("Игра по ролям");
            introduceText.setText("О школе Сэджон");
            settingText.setText("Настройки");
            bookmarkText.setText("Закладки");
        }else if(language.equals("id")) {
            qnaText.setText("Bertanya");
            chattingText.setText("Chatting");
            gameText.setText("Bermain Game");
            studyText.setText("Belajar");
            rolePlayingTExt.setText("Role Playing");
            introduceText.setText("Tentang King Sejong Institute");
            settingText.setText("Pengaturan");
            bookmarkText.setText("Bookmark");
        }

    }

    @Override
    public void onClick(View view) {
        // Compares references with the fields assigned in init, so each menu layout must be
        // assigned there before a tap arrives.
        if(view == bookmarkLayout){
            // This is the only menu entry that keeps the page sound; onResume releases it when
            // this page comes back.
            Intent intent = new Intent(MainCoverPage.this, BookmarkPage.class);
            startActivity(intent);
        }else if (view == studyLayout) {
            // Pauses and releases the pool and clears the field, so onResume and onDestroy do not
            // release it twice.
            if (pageSound != null){
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

            Intent intent = new Intent(MainCoverPage.this, MainListPage.class);
            startActivity(intent);
        } else if (view == gameLayout) {
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            Intent intent = null;
            // The game menu differs by level: GameSelectPage for "1", Level2GameSelectPage for
            // "2".
            if (sharedPreference.getSelectLevel().equals("1")) {
                intent = new Intent(MainCoverPage.this, GameSelectPage.class);
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                intent = new Intent(MainCoverPage.this, Level2GameSelectPage.class);
            }
            startActivity(intent);
        } else if (view == chattingLayout) {
            // In offline mode chat is refused with a toast before the sound is touched, so the
            // page and its sound stay as they are.
            if (sharedPreference.getOfflineMode()) {
                Toast.makeText(this, "오프라인 모드에서는 이용할 수 없습니다.", Toast.LENGTH_SHORT).show();
            } else {
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }
                Intent intent = new Intent(MainCoverPage.this, ChattingList.class);
                startActivity(intent);
            }
        } else if (view == qnaLayout) {
            // Q&A has the same offline rule as chat.
            if (sharedPreference.getOfflineMode()) {

                Toast.makeText(this, "오프라인 모드에서는 이용할 수 없습니다.", Toast.LENGTH_SHORT).show();
            } else {
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }
                Intent intent = new Intent(MainCoverPage.this, QnAPage.class);
                startActivity(intent);
            }
        } else if (view == settingLayout) {
            if (pageSound != null){
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            Intent intent = new Intent(MainCoverPage.this, SettingPage.class);
            startActivity(intent);
        } else if (view == rolePlayingLayout) {
            if (pageSound != null){
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            Intent intent = new Intent(MainCoverPage.this, RolePlayingList.class);
            startActivity(intent);
        } else if(view == introduceLayout){
            if (pageSound != null){
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

            Intent intent = new Intent(MainCoverPage.this, SejongHakdangIntroduce.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the pool before super.onDestroy; nulling it keeps a late call from using a
        // released SoundPool.
        if (pageSound != null){
            pageSound.release();
            pageSound = null;
        }
        super.onDestroy();
    }

}
