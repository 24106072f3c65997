/*
 * Dialog shown when the avoid game is lost. It picks a failure picture from the theme passed in
 * and the stored character choice. Its exit button hands control back to the caller by sending
 * message 0 to the caller's Handler. The language read at construction comes from the preference
 * slot that matches the selected level.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class AvoidGameFail extends Dialog implements View.OnClickListener{

    private String TAG = "RainDropFail";

    private Context mContext;
    private Activity mActivity;


    private Handler mHandler;

    private Typeface NanumSquareEB;
    private ImageView failImg;

    private String themeType;
    private String language;

    private Button exitBtn;
    private SharedPreference sharedPreference;
    public AvoidGameFail(Context context, Activity activity, Handler handler, String themeType) {
        super(context);
        this.mContext = context;
        this.mHandler = handler;
        this.themeType = themeType;

        this.sharedPreference = new SharedPreference(context);

        // Level "1" reads the first language setting and "2" the second; any other level leaves
        // language null.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avoid_game_faile);

        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");
        failImg = (ImageView) findViewById(R.id.raindrop_clear_img);
        exitBtn = (Button) findViewById(R.id.avoid_game_fail_exit_btn);

        // The dialog does not dismiss itself here; the handler's owner decides what message 0
        // does.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.sendEmptyMessage(0);
            }
        });




        // Theme names must match exactly; an unrecognised theme leaves the image without a
        // background from this code.
        if(themeType.equals("northPole")){
            // The value "man" selects the first picture of each theme; any other stored character
            // selects the second.
            if(sharedPreference.getAvoidCharacter().equals("man")){
                failImg.setBackgroundResource(R.drawable.north_pole_fail1);
            }else{
                failImg.setBackgroundResource(R.drawable.north_pole_fail2);
            }
        }else if(themeType.equals("amazon")){
            if(sharedPreference.getAvoidCharacter().equals("man")){
                failImg.setBackgroundResource(R.drawable.amazon_fail1);
            }else{
                failImg.setBackgroundResource(R.drawable.amazon_fail2);
            }
        }else if(themeType.equals("space")){
            if(sharedPreference.getAvoidCharacter().equals("man")) {
                failImg.setBackgroundResource(R.drawable.space_fail1);
            }else{
                failImg.setBackgroundResource(R.drawable.space_fail2);
            }
        }



    }


    /**
     * Does nothing; only the exit button's own listener reacts to clicks.
     */
    @Override
    public void onClick(View view) {
    }
}
