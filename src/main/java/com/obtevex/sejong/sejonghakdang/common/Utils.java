/*
 * Static helpers shared across the app: dp to pixel conversion, date formats and current-date
 * strings and numbers, local midnight in milliseconds, an activity launcher and the offline
 * message per language. Each format getter returns a new SimpleDateFormat, so no instance is
 * shared between callers or threads.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
    /**
     * Multiplies dp by the display density; for example, 10 dp at density 2.0 gives 20 px.
     */
    public static float pixelsFromDp(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, metrics);
    }

    // SimpleDateFormat
    public static SimpleDateFormat getAlarmTimeFormat() { return new SimpleDateFormat("a hh : mm"); }
    public static SimpleDateFormat getIntDateFormat() { return new SimpleDateFormat("yyyyMMdd"); }
    public static SimpleDateFormat getDateTimeFormat() { return new SimpleDateFormat("yyyyMMddHHmmss"); }
    public static SimpleDateFormat getStringDateFormat() { return new SimpleDateFormat("yyyy-MM-dd"); }
    public static SimpleDateFormat getStringDateFormat2() { return new SimpleDateFormat("yyyy.MM.dd"); }

    /**
     * Formats the current time in the default locale as an AM/PM marker followed by the 12-hour
     * time, for example "09 : 05".
     */
    public static String getAlarmTimeNameWithId(int code) {
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        return Utils.getAlarmTimeFormat().format(now);
    }
    //yyyy-MM-dd 형식 날짜 가져오기
    public static String getStringCurrentDate() {
        return Utils.getStringDateFormat().format(new Date());
    }
    //yyyy.MM.dd 형식 날짜 가져오기
    public static String getStringCurrentDate2() {
        // The yyyy.MM.dd form is the date key used for study-time entries.
        return Utils.getStringDateFormat2().format(new Date());
    }
    //yyyy.MM.dd 형식 날짜 가져오기
    public static String getStringCurrentDate3() {
        return Utils.getStringDateFormat2().format(new Date());
    }

    /**
     * Eight digits, for example 20240501, which fits in an int and sorts in date order.
     */
    public static int getIntCurrentDate() {
        return Integer.parseInt(Utils.getIntDateFormat().format(new Date()));
    }

    /**
     * Fourteen digits, yyyyMMddHHmmss, which is too large for an int and needs a long.
     */
    public static long getCurrentDateTime() {
        return Long.parseLong(Utils.getDateTimeFormat().format(new Date()));
    }

    /**
     * Returns milliseconds at 00:00:00.000 of today in the default time zone.
     */
    public static long getMidNightTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
     */
    public static void startAppActivity(Context context) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName(context.getPackageName(), "com.dhna.example.xapk.AppActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The offline toast's text: Korean, with its English, Chinese and Spanish versions.
     */
    public static String getOfflineMessage(String language) {
        // language must be non-null; any code other than "en", "ch" or "sp" gets the Korean text.
        if (language.equals("en")) {
            return "Internet connection is required.";
        } else if (language.equals("ch")) {
            return "需要网络连接。";
        } else if (language.equals("sp")) {
            return "Se requiere conexión a Internet.";
        }
        return "인터넷 연결이 필요합니다.";
    }
}
