/*
 * Splash activity. It shows the intro layout and records the session start time and whether the
 * device is online at launch. After 2 seconds it opens the level selection page or the main cover
 * page, based on the stored user id and level, and then finishes itself. It also stores a readable
 * device name in SharedPreference and logs the app's signing key hashes. onCreate casts
 * getApplicationContext to Singleton, so the application class must be Singleton.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;
import com.obtevex.sejong.sejonghakdang.select_level.SelectLevelPage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IntroPage extends Activity {

    private String TAG = "IntroPage", userId = "";
    private SharedPreference sharedPreference;
    private Singleton singleton;
    private boolean isOnLineMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro_page);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR tells the system to draw dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(this);
        singleton = (Singleton)getApplicationContext();

        // The start time is in whole seconds since the epoch; integer division drops the
        // milliseconds, so 12345678 ms becomes 12345.
        Long startTime = (System.currentTimeMillis()/1000);

        singleton.setStartTime(startTime);

        isOnLineMode = isOnline();
        // Offline mode is the opposite of connectivity at launch only; this class does not update
        // it if the network changes later.
        sharedPreference.setOfflineMode(!isOnLineMode);

        userId = sharedPreference.getUser_id();

        Log.d(TAG, "userId : "+userId);



        Handler handler = new Handler();
        // The Runnable runs on the main thread 2000 ms later. With no user id it opens
        // SelectLevelPage with no extras; with a user id but no saved level it opens
        // SelectLevelPage with pageType "intro"; with both it opens MainCoverPage.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                if(userId.length() == 0){
                    // user id가 없을 경우 레벨 선택 화면으로 이동.
                    intent = new Intent(IntroPage.this, SelectLevelPage.class);
                }else{
                    // user id가 존제할 경우.

                    if(sharedPreference.getSelectLevel().equals("")){
                        // spf의 레벨이 저장 되어 있지 않을 경우

                        intent = new Intent(IntroPage.this, SelectLevelPage.class);
                        intent.putExtra("pageType", "intro");

                    }else{
                        // spf의 레벨이 저장 되어 있으면 바로 main 페이지로 넘어감.
                        intent = new Intent(IntroPage.this, MainCoverPage.class);
                    }
                }
                startActivity(intent);
                // Finishing takes the splash off the back stack, so pressing back from the next
                // page does not return here.
                finish();
            }
        }, 2000);

        // Both calls run right away, before the delayed navigation fires.
        printHashkey(); // To get hash key method.
        sharedPreference.setDeviceName(getDiviceName());

    }

    /**
     * The platform calls this overload only for activities declared with persistableMode
     * persistAcrossReboots; here it just passes the call to the superclass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * For each signing certificate of the package it logs the SHA-1 digest (what the "SHA"
     * algorithm name resolves to) in Base64. Both exceptions are swallowed without logging.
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
    /**
     * Only the first character is upper-cased; null or "" returns "", and "pixel" becomes "Pixel".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * The prefix check is case-sensitive: manufacturer "maker" with model "maker Z9" gives "Maker
     * Z9", and with model "Z9" it also gives "Maker Z9".
     */
    public String getDiviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns true when the active network is connected or connecting; no active network, or any
     * exception such as a missing permission, gives false.
     */
    public boolean isOnline() {
        boolean isOnline = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        }catch (Exception e){

        }
        return isOnline;
    }
}
