/*
 * Shows one line of text in a small floating window drawn over other apps. onCreate loads the
 * NanumSquare font, inflates overlay_layout and adds it to the WindowManager. Each onStartCommand
 * replaces the text with the intent's "sentence" extra, and onDestroy removes the window. The
 * window takes neither touches nor focus, so input goes to whatever is underneath. The service is
 * started rather than bound: onBind returns null.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;

public class OverlayService extends Service {
    WindowManager windowManager;
    View overlayView;
    private String TAG = "OverlayService";
    private String sentence="";
    private TextView textView;
    private Typeface NanumSquareR;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override    public void onCreate() {
        super.onCreate();
        NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        int layout_type;
        // TYPE_APPLICATION_OVERLAY is required from API 26 (Android 8.0) on; older versions use
        // TYPE_PHONE. Either type needs the draw-over-other-apps permission, or addView fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layout_type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layout_type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layout_type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);

        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With TOP gravity, y moves the window 500 pixels down from the top edge, horizontally
        // centred.
        layoutParams.y = 500;
        overlayView = layoutInflater.inflate(R.layout.overlay_layout, null);
        textView = overlayView.findViewById(R.id.overlay_text);

        textView.setTypeface(NanumSquareR);

        windowManager.addView(overlayView, layoutParams);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 서비스가 종료될 때 실행
        if (windowManager != null) {
            if (overlayView != null) {
                // Without this removal the overlay would stay on screen after the service stops.
                // The fields are nulled so that a repeated call does nothing.
                windowManager.removeView(overlayView);
                overlayView = null;
            }
            windowManager = null;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // onCreate has already run, so textView is set. If the extra is missing,
            // getStringExtra returns null and the TextView shows empty text.
            sentence = intent.getStringExtra("sentence");
            textView.setText(sentence);
            Log.d(TAG, "getIntent : "+intent.getStringExtra("sentence"));
        }
        // The default return value lets the system restart the service with a null intent, which
        // is why the null check above skips that case.
        return super.onStartCommand(intent, flags, startId);
    }
}
