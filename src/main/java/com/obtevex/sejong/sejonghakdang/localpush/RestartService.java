/*
 * Receives broadcasts and starts PersistentService when either the custom restart action arrives
 * or the device finishes booting. The two checks are separate, but an intent carries only one
 * action, so each broadcast causes at most one start.
 */
package com.obtevex.sejong.sejonghakdang.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartService extends BroadcastReceiver {
    /**
     * Senders must use exactly this string for the restart branch to match.
     */
    public static final String ACTION_RESTART_PERSISTENTSERVICE = "ACTION.Restart.PersistentService";

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("RestartService", "RestartService called : " + intent.getAction());

        if(intent.getAction().equals(ACTION_RESTART_PERSISTENTSERVICE)) {
            Log.i("RestartService", "ACTION.RESTART.RersistentService");
            Intent i = new Intent(context, PersistentService.class);
            context.startService(i);
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.i("RestartService", "ACTION_BOOT_COMPLETED");

            Intent i = new Intent(context, PersistentService.class); // Persistent서비스 재가동
            context.startService(i);

        }


    }
}
