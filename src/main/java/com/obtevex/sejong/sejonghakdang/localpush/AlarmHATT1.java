/*
 * Schedules one wake-up alarm one minute from now that broadcasts the review count given at
 * construction to BroadCastReciver. Alarm builds the intent, wraps it in a broadcast PendingIntent
 * and hands it to AlarmManager. Nothing is scheduled until Alarm is called.
 */
package com.obtevex.sejong.sejonghakdang.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmHATT1 {
    private String TAG = "AlarmHATT1";
    private int reviewCount;

    private Context context;

    public AlarmHATT1(Context context, int reviewNum) {
        this.context = context;
        this.reviewCount = reviewNum;
        Log.d(TAG, "reviewCount : "+reviewCount);
    }

    public void Alarm(){

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, BroadCastReciver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("reviewCount", reviewCount);
        intent.putExtras(bundle);

        // Request code 0 and the same receiver intent match the PendingIntents built by the other
        // alarm classes, since extras do not count in that match. FLAG_UPDATE_CURRENT swaps in the
        // new count, and AlarmManager.set replaces any alarm already pending for it.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar studyAlaram = Calendar.getInstance();

        long ms = System.currentTimeMillis();
        Date date = new Date(ms);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String masAlaram = mSimpleDateFormat.format(date);

        studyAlaram.setTime(date);
        // Example: called at 10:15:30, the alarm fires at 10:16:30 wall-clock time.
        studyAlaram.add(Calendar.MINUTE, 1);
        studyAlaram.setTimeInMillis(studyAlaram.getTimeInMillis());
        Log.d("Calendar", "studyAlaram1 : " +new Date(studyAlaram.getTimeInMillis()));

        alarmManager.set(AlarmManager.RTC_WAKEUP, studyAlaram.getTimeInMillis(), sender);
        Log.d("Calendar", "studyAlaram2 : " + studyAlaram.getTimeInMillis());

    }

}
