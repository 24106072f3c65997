package com.obtevex.sejong.sejonghakdang.localpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.common.Singleton;

/**
 * Started by RestartService after boot or on its restart action. Alarms do not survive a reboot,
 * so it schedules the review reminder alarms again the way Singleton does (only when push is on),
 * then stops.
 */
public class PersistentService extends Service {
    private String TAG = "PersistentService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // 복습 알림 다시 예약
        ((Singleton) getApplication()).scheduleReviewAlarms();
        stopSelf();

        return START_NOT_STICKY;
    }
}
