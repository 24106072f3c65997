/*
 * Tracks when the app is in the foreground and turns each foreground period into study time. A
 * resumed activity after a background spell records the start second. A screen-off broadcast or a
 * UI-hidden memory trim ends the period: the elapsed seconds are added to today's entry in the
 * study-time list for the selected level, and review alarms are rebuilt from the CONTENTS tables.
 * The shared isBackground flag lets only the first end signal in a period count, and only the
 * first resume set the start. The class also holds level, xp and water values in memory.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.localpush.AlarmHATT1;
import com.obtevex.sejong.sejonghakdang.localpush.AlarmHATT2;
import com.obtevex.sejong.sejonghakdang.localpush.AlarmHATT3;
import com.obtevex.sejong.sejonghakdang.localpush.AlarmHATT4;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class Singleton extends MultiDexApplication {
    // Instance of Singleton
    private static volatile Singleton obj = null;
    private String TAG = Singleton.class.getSimpleName();

    // Global variables
    private boolean isBackground = true;    //앱이 백그라운드 상태인지 여부
    private static volatile Activity currentActivity = null;
    private boolean receivePush;    //알림수신 여부
    private DatabaseHelper2 databaseHelper2;
    private SharedPreference sharedPreference;

    /**
     * Plain in-memory values: this class only stores and returns them, and nothing here saves them
     * across restarts.
     */
    private int level, xp, level2, xp2;
    //물 상태
    private float waterState = 0;
    private float waterState2 = 0;
    //물 상태(string)
    private String waterStateStr;
    private String waterStateStr2;



    //복습알림 개수
    private int minutes10Review = 0, hours24Review = 0, days7Review = 0, days30Review = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Both helpers use the application context, which lives as long as the process, and every
        // later study-time and alarm step reads through them.
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        sharedPreference = new SharedPreference(getApplicationContext());

        // A startup copy only; scheduleReviewAlarms rereads the preference before it decides
        // anything.
        receivePush = sharedPreference.getReceivePush();

        //앱 포그라운드 상태 의식하기 위해 여기에 호출
        listenForForeground();

        listenForScreenTurningOff();
    }

    /**
     * Epoch seconds of the latest switch to foreground; 0 until the first resume.
     */
    private long startTime = 0;
    /**
     * Starts true and changes only through setIsOnLineMode.
     */
    private boolean isOnlineMode = true;

    // 포그라운드
    private void listenForForeground() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Between a pause and the next resume, ActivityStack holds null because
                // onActivityPaused clears it.
                ActivityStack.getInstance().setForegroundActivity(activity);
                //foreground
                if (isBackground) {
                    // The flag flips before the start time is taken, so moving between activities
                    // in one foreground period keeps the first start second.
                    isBackground = false;
                    notifyForeground();
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityStack.getInstance().setForegroundActivity(null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });


    }

    // 백그라운드
    private void listenForScreenTurningOff() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a screen-off while in the foreground ends a foreground period.
                if (!isBackground) notifyBackground();
            }
        };

        // ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, so the
        // registration is done here and lives as long as the application.
        registerReceiver(mScreenOffReceiver, intentFilter);
    }


    /**
     * Both end signals call this only while isBackground is false. The early flag set keeps a
     * screen-off followed by a UI-hidden trim from adding the same seconds twice.
     */
    private void notifyBackground() {
        isBackground = true;

        //백그라운드로 전환될 때의 시간
        Long newTime = System.currentTimeMillis() / 1000;
        //백그라운드로 전환될 때의 시간 - 백그라운드로 전환되기 전 시간 -> 얼마나 있었는지
        Long studyAlaram = newTime - startTime;

        // Example: startTime 1000 and newTime 1300 give 300 seconds studied in this period.
        Log.d(TAG, "studyAlaram0 : "+studyAlaram+" , "+startTime+" , "+newTime);

        // Stays null when the stored level is neither "1" nor "2", which sends control to the
        // empty-list branch below.
        ArrayList<HashMap<String, String>> studyTimeList = null;

        if (sharedPreference.getSelectLevel().equals("1")) {       //초급 공부시간 저장
            studyTimeList = sharedPreference.getStudyTime();

        } else if (sharedPreference.getSelectLevel().equals("2")) {    //중급 공부시간 저장
            studyTimeList = sharedPreference.getStudyTime2();

        }

        //받아온 StudyTimeList가 비어있지 않으면, 오늘 날짜에 해당하는 공부시간에 누적.
        if (studyTimeList != null && !studyTimeList.isEmpty()) {

            boolean b = false;

            for (int i=0; i<studyTimeList.size(); i++) {

                HashMap<String, String> studyTimeHashMap = studyTimeList.get(i);

                // Entries are keyed by the yyyy.MM.dd string, so a period that crosses midnight is
                // credited in full to the day it ends on.
                if (studyTimeHashMap.get("date").equals(Utils.getStringCurrentDate2())) {     //date가 오늘 날짜와 동일하면 -> 오늘 날짜에 해당하는 공부시간에 누적시킴.

                    // Example: a stored "time" of "1200" plus 300 elapsed seconds becomes "1500".
                    // The map is changed in place inside the list, so saving the list below saves
                    // it.
                    long studyTimeNew = Long.parseLong(studyTimeHashMap.get("time")) + studyAlaram;

                    studyTimeHashMap.put("time", String.valueOf(studyTimeNew));

                    b = true;
                    // Only the first entry with today's date is updated.
                    break;
                }
            }

            //해당 날짜가 없으면
            if (!b) {
                // No entry for today yet, so a new one holding just this period's seconds is
                // added.
                HashMap<String, String> studyTimeHashMap = new HashMap<>();
                studyTimeHashMap.put("date", Utils.getStringCurrentDate2());
                studyTimeHashMap.put("time", String.valueOf(studyAlaram));
                studyTimeList.add(studyTimeHashMap);
            }


            //공부시간 저장하기
            if (sharedPreference.getSelectLevel().equals("1")) {       //초급 공부시간 저장
                sharedPreference.setStudyTime(studyTimeList);      //로컬에 저장
            } else if (sharedPreference.getSelectLevel().equals("2")) {    //중급 공부시간 저장
                sharedPreference.setStudyTime2(studyTimeList);      //로컬에 저장
            }


        } else {

            //받아온 StudyTimeList가 비어있으면, 오늘 날짜 데이터 생성해서 저장

            studyTimeList = new ArrayList<>();

            // A null or empty list starts over with a single entry for today.
            HashMap<String, String> studyTimeHashMap = new HashMap<>();

            studyTimeHashMap.put("date", Utils.getStringCurrentDate2());

            studyTimeHashMap.put("time", String.valueOf(studyAlaram));

            studyTimeList.add(studyTimeHashMap);

            // Any level other than "2", including an unset one, is saved to the level-1 list.
            if (sharedPreference.getSelectLevel().equals("2")) {    //중급 공부시간 저장
                sharedPreference.setStudyTime2(studyTimeList);  //로컬에 저장
            } else {
                sharedPreference.setStudyTime(studyTimeList);  //로컬에 저장
            }
        }

        // Alarms are rebuilt at every switch to background, so their counts reflect the latest
        // review state.
        scheduleReviewAlarms();
    }

    /**
     * Also called by localpush.PersistentService after a reboot, which drops the alarms set here.
     */
    public void scheduleReviewAlarms() {
        //현재 시간 체크해서 10분, 24시간, 7일, 30일 지난 것 별로 개수 세서 푸시알림 1개씩 날리기!!
        receivePush = sharedPreference.getReceivePush(); // the review alarm switch in Settings may have changed
        if (receivePush){
            // The counters are fields, so they are zeroed here; otherwise counts from earlier
            // calls would add to this one.
            minutes10Review = hours24Review = days7Review = days30Review = 0;

            SQLiteDatabase mDB = databaseHelper2.getReadableDatabase();

            // Units 1 to 14 are checked one by one, and each unit adds at most one to a single
            // counter.
            for (int i = 1; i<=14; i++){
                String strUnitNum = String.valueOf(i);
                String timeStamp = "0";
                String stage = "";
                long nTimeStamp = 0;
                String level = "";

                Cursor mCursor = null;

                if (sharedPreference.getSelectLevel().equals("1")) {
                    mCursor = mDB.rawQuery("SELECT * FROM CONTENTS WHERE "
                            + "unitNum=" + strUnitNum, null);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    mCursor = mDB.rawQuery("SELECT * FROM CONTENTS2 WHERE "
                            + "unitNum=" + strUnitNum, null);
                }

                //일단 해당 유닛번호의 모든 문장을 불러옴. With no level stored yet mCursor stays null.
                while (mCursor != null && mCursor.moveToNext()) {

                    String sentnece = mCursor.getString(mCursor.getColumnIndex("sentences"));
                    String unitNum = mCursor.getString(mCursor.getColumnIndex("unitNum"));
                    String title = mCursor.getString(mCursor.getColumnIndex("title"));
                    // Each row overwrites these values, so only the last row read for a unit
                    // decides its review state.
                    timeStamp = mCursor.getString(mCursor.getColumnIndex("timeStamp"));
                    stage = mCursor.getString(mCursor.getColumnIndex("stage"));
                    level = mCursor.getString(mCursor.getColumnIndex("level"));

                }
                if (mCursor != null) mCursor.close();

                // With no rows, or with no cursor, timeStamp stays "0" and stage stays "", so the
                // unit is not counted.
                nTimeStamp = Long.parseLong(timeStamp);
                Calendar ncal = Calendar.getInstance(TimeZone.getDefault());
                // The current time in whole seconds, matching the second-based thresholds below.
                long currentTimeStamp = new BigInteger(""+ncal.getTimeInMillis()/1000).longValue();


                //string형태로 저장된 타임스탬프값 long형으로 바꾸고
                //현재 시간과 얼마나 차이가 나는지 알아냄.
                if (stage.equals("stage1")) {
                    // Thresholds in seconds: level2 600, level3 86400, level4 604800, level5 and
                    // level6 2592000. Example: stage1 at level2, last stamped 1000 seconds ago,
                    // gives 1000 > 600, so minutes10Review goes up by one.
                    if (level.equals("level2")) {

                        if(currentTimeStamp - nTimeStamp > 60 * 10) {
                            minutes10Review++;
                        }
                    }else if (level.equals("level3")){
                        if(currentTimeStamp - nTimeStamp > 60 * 60 * 24) {
                            hours24Review++;
                        }
                    }else if(level.equals("level4")){

                        if(currentTimeStamp - nTimeStamp > 60 * 60 * 24 * 7) {
                            days7Review++;
                        }
                    }else if(level.equals("level5")){

                        if(currentTimeStamp - nTimeStamp > 60 * 60 * 24 * 30) {
                            days30Review++;
                        }
                    }else if(level.equals("level6")){

                        // level6 uses the same 30-day threshold as level5 and adds to the same
                        // counter.
                        if(currentTimeStamp - nTimeStamp > 60 * 60 * 24 * 30) {
                            days30Review++;
                        }
                    }
                }
            }



            // Each category with a nonzero count gets one alarm carrying that count; empty
            // categories schedule nothing.
            if(minutes10Review > 0) new AlarmHATT1(getApplicationContext(), minutes10Review).Alarm();

            if(hours24Review > 0) new AlarmHATT2(getApplicationContext(), hours24Review).Alarm();

            if(days7Review > 0) new AlarmHATT3(getApplicationContext(), days7Review).Alarm();

            if(days30Review > 0) new AlarmHATT4(getApplicationContext(), days30Review).Alarm();


        }
    }

    /**
     * Called only on the first resume after a background spell.
     */
    private void notifyForeground() {

		//foreground로 전환될 때의 시간값을 startTime에 저장
        startTime = System.currentTimeMillis() / 1000;


    }


    public long getStartTime() {
        return startTime;
    }



    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean getIsOnLineMode() {
        return isOnlineMode;
    }

    public void setIsOnLineMode(boolean isOnLineMode) {
        isOnlineMode = isOnLineMode;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public int getXp2() {
        return xp2;
    }

    public void setXp2(int xp2) {
        this.xp2 = xp2;
    }

    public float getWaterState() {
        return waterState;
    }

    public void setWaterState(float waterState) {
        this.waterState = waterState;
    }

    public float getWaterState2() {
        return waterState2;
    }

    public void setWaterState2(float waterState2) {
        this.waterState2 = waterState2;
    }

    public String getWaterStateStr() {
        return waterStateStr;
    }

    public void setWaterStateStr(String waterStateStr) {
        this.waterStateStr = waterStateStr;
    }

    public String getWaterStateStr2() {
        return waterStateStr2;
    }

    public void setWaterStateStr2(String waterStateStr2) {
        this.waterStateStr2 = waterStateStr2;
    }


    /**
     * For each signing certificate of the package, logs the Base64 of its SHA-1 digest. On either
     * caught exception, nothing is logged.
     */
    public void printHashkey() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.obtevex.sejong.sejonghakdang", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI leaves the screen, for example
        // after the Home button. This ends the period when the screen stays on.
        if (level == TRIM_MEMORY_UI_HIDDEN && !isBackground) {
            notifyBackground();
        }
    }
}
