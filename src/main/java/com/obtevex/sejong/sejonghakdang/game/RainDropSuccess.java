/*
 * Shows the rain drop game's clear picture as a dialog and forwards a tap on it to the caller's
 * handler. The constructor resolves the language for the selected level; onCreate inflates the
 * layout and attaches the tap listener.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class RainDropSuccess extends Dialog implements View.OnClickListener {
    private String TAG = "BalloonGameSuccess";

    private Context mContext;
    private Typeface NanumSquareEB;
    private ImageView clearImg;
    private String language;
    private SharedPreference sharedPreference;
    private Activity mActivity;
    private Handler mHandler;

    /**
     * The handler is used without a null check when the image is tapped, so callers must supply
     * one.
     */
    public RainDropSuccess(Context paramContext, Activity activity, Handler handler){
        super(paramContext);
        mContext = paramContext;
        mHandler = handler;

        sharedPreference = new SharedPreference(mContext);

        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();

        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.raindrop_success);

        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");
        clearImg = (ImageView)findViewById(R.id.raindrop_clear_img);
        // Sends message 0 and leaves dismissing to the caller's handler; the failure dialog sends
        // the same code, so the owner must know which dialog it showed.
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }
}
