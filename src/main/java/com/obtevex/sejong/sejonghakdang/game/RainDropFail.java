/*
 * Shows the rain drop game's failure picture as a dialog and reports a tap on it to the handler
 * the caller passes in. The constructor resolves the language from the selected level; onCreate
 * inflates the layout and wires up the tap on the image.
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

public class RainDropFail extends Dialog implements View.OnClickListener {
    private String TAG = "RainDropFail";

    private Context mContext;
    private Typeface NanumSquareEB;
    private ImageView failImg;
    private String language;
    private SharedPreference sharedPreference;
    private Activity mActivity;
    private Handler mHandler;

    /**
     * The handler must be non-null, because the image tap sends to it without a check.
     */
    public RainDropFail(Context paramContext, Activity activity, Handler handler){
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

        setContentView(R.layout.raindrop_fail);

        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");
        failImg = (ImageView)findViewById(R.id.raindrop_fail_img);
        // The dialog does not close itself here; the caller's handler receives message 0 and
        // decides what follows. The success dialog also sends 0, so the handler cannot tell the
        // two apart by message code.
        failImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }
}
