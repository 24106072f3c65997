package com.obtevex.sejong.sejonghakdang.common;

import android.app.Activity;

/**
 * Knows the activity in the foreground. Singleton's lifecycle callbacks set it when an activity
 * resumes and clear it when it pauses.
 */
public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();

    private Activity foregroundActivity;

    public static ActivityStack getInstance() {
        return instance;
    }

    public Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public void setForegroundActivity(Activity activity) {
        foregroundActivity = activity;
    }
}
