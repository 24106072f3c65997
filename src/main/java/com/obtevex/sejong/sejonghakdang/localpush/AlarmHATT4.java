/*
 * Schedules a single RTC wake-up alarm one calendar month from now that sends the stored review
 * count to BroadCastReciver for a notification.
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

public class AlarmHATT4 {

    private int reviewCount;

    private Context context;

    public AlarmHATT4(Context context, int reviewNum) {
        this.context = context;
        this.reviewCount = reviewNum;
    }

    public void Alarm(){

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BroadCastReciver.class);
        intent.putExtra("reviewCount", reviewCount);
        // Shares request code 0 and the receiver intent with the other alarm classes, so
        // scheduling here overrides any of their alarms still pending.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,  intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar now = Calendar.getInstance();

        long ms = System.currentTimeMillis();
        Date date = new Date(ms);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        mSimpleDateFormat.format(date);

        now.setTime(date);
        // Adding a month clamps the day to the target month's length. A call on 31 January fires
        // on 28 February, or 29 in a leap year, at the same clock time.
        now.add(Calendar.MONTH, 1);
        now.setTimeInMillis(now.getTimeInMillis());
        Log.d("Calendar", "calendar1 : " +new Date(now.getTimeInMillis()));

        alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), sender);
        Log.d("Calendar", "calendar2 : " + now.getTimeInMillis());
    }

}
