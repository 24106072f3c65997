/*
 * Turns a fired review alarm into a notification. onReceive reads the review count from the
 * alarm's extras and makes sure a notification channel exists on Android 8.0 and later. It then
 * builds a notification whose tap opens MainCoverPage and posts it under one fixed id.
 */
package com.obtevex.sejong.sejonghakdang.localpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;

public class BroadCastReciver extends BroadcastReceiver {
    NotificationManager notificationManager;
    String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // getInt returns 0 when the key is absent, so the message would then show a count of 0.
        int reviewCount = extras.getInt("reviewCount");
        Log.d("BoradCastReciver", "studyAlaram3 : "+reviewCount);
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent1 = new Intent(context, MainCoverPage.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainCoverPage already in the task, removing the
        // screens above it and passing it the intent instead of stacking a new copy.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 and an equal
        // intent before creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder;

        // From API 26 a notification needs a channel. Creating one whose id already exists does
        // not add a duplicate, so repeating this on every alarm keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            String id = "sejonghakdang";
            // The user-visible name of the channel.
            CharSequence name = "sejonghakdang";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder = new NotificationCompat.Builder(context, mChannel.getId());
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        // Auto-cancel removes the notification once it is tapped; the message places the received
        // count before the fixed phrase.
        mBuilder.setAutoCancel(true)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setTicker("세종한국어 회화 중급")                    //2. 상태바 알림 메시지
                .setContentTitle("세종한국어 회화 중급")              //3. 알림창 제목
                .setContentText(reviewCount+"개의 복습이 필요합니다.")  //4. 알림 창 메시지
                .setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setContentIntent(pendingIntent);
        // 기본 vibration 할동
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        //기본 사운드
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Because the id is fixed, each new review notification replaces the previous one instead
        // of adding another.
        notificationManager.notify(1234, mBuilder.build());    //9.고유숫자로 Notification 날리기
        Log.d("BoradCastReciver", "studyAlaram4 : "+reviewCount);

    }
}
