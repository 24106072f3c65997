/*
 * Declares static holders for a keyguard lock, a screen-lock flag starting as false, and a CPU
 * wake lock.
 */
package com.obtevex.sejong.sejonghakdang.localpush;

import android.app.KeyguardManager;
import android.os.PowerManager;

public class PushWakeLock {

    private static KeyguardManager.KeyguardLock mKeyguardLock = null;
    private static boolean isScreenLock = false;

    private static PowerManager.WakeLock sCpuWakeLock;
}
