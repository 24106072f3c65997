/*
 * Schedules a single RTC wake-up alarm one day from now that delivers the stored review count to
 * BroadCastReciver, which turns it into a notification.
 */
package com.obtevex.sejong.sejonghakdang.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmHATT2 {
    private String TAG = "AlarmHATT2";
    private int reviewCount;

    private Context context;

    public AlarmHATT2(Context context, int reviewNum) {
        this.context = context;
        this.reviewCount = reviewNum;
        Log.d(TAG, "reviewCount2 : "+ reviewCount);
    }

    public void Alarm(){

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BroadCastReciver.class);
        // Uses the same key that BroadCastReciver reads; putExtra stores it in the intent's extras
        // bundle.
        intent.putExtra("reviewCount", reviewCount);
        // Matches the PendingIntent of the other alarm classes, so scheduling here replaces
        // whichever of their alarms is still pending.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar now = Calendar.getInstance();

        long ms = System.currentTimeMillis();
        Date date = new Date(ms);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String masAlaram = mSimpleDateFormat.format(date);

        now.setTime(date);
        // Adding a calendar day keeps the local clock time. A call at 21:00 fires at 21:00 the
        // next day, even across a daylight-saving change where that span is 23 or 25 hours.
        now.add(Calendar.DATE, 1);
        now.setTimeInMillis(now.getTimeInMillis());
        Log.d("Calendar", "calendar1 : " +new Date(now.getTimeInMillis()));

        alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), sender);
        Log.d("Calendar", "calendar2 : " + now.getTimeInMillis());
    }

}
