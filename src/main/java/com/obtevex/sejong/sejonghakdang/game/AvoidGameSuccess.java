/*
 * Shows the clear dialog for the avoid game, with a picture chosen from the theme passed in and
 * the character stored in preferences. The constructor keeps the caller's handler and theme and
 * reads the language for the selected level. onCreate builds the view, picks the image and wires
 * the exit button, which posts an empty message with what 0 to that handler.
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

public class AvoidGameSuccess extends Dialog implements View.OnClickListener {

    private String TAG = "BalloonGameSuccess";
    private Context mContext;
    /**
     * Handler owned by the caller; the exit button sends it message 0, and what follows is decided
     * there.
     */
    private Handler mHandler;
    private Activity mActivity;
    private Typeface NanumSquareEB;
    private SharedPreference sharedPreference;
    private String language;
    private Button exitBtn;
    private String themeType;
    private ImageView clearImg;

    /**
     * 생성자
     *
     * @param context     : 화면을 띄우기 위하여 사용되는 Activity
     * @param instanceGen : 호출한 Activity
     * @param handler     : 핸들러
     * @param type        : 테마 종류
     */
    public AvoidGameSuccess(Context context, Activity instanceGen, Handler handler, String type) {
        super(context);
        mContext = context;
        mHandler = handler;
        sharedPreference = new SharedPreference(mContext);
        // Level "1" reads the first language setting and "2" the second; any other level leaves
        // language null.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }
        // Kept for onCreate, which runs after construction and chooses the clear image from it.
        themeType = type;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avoid_game_success);
        /*폰트설정*/
        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");
        clearImg = findViewById(R.id.raindrop_clear_img);

        exitBtn = findViewById(R.id.avoid_game_success_exit_btn);
        // This button has its own listener, so its clicks never reach the dialog's onClick method.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(0);
            }
        });
        // Theme and character together select one of six drawables. For example, theme "amazon"
        // with character "man" gives amazon_success1, and any other character gives
        // amazon_success2. A theme other than the three names leaves the image as the layout
        // defines it.
        if (themeType.equals("northPole")){
            if (sharedPreference.getAvoidCharacter().equals("man")){
                clearImg.setBackgroundResource(R.drawable.north_pole_success1);
            } else {
                clearImg.setBackgroundResource(R.drawable.north_pole_success2);
            }
        } else if (themeType.equals("amazon")) {
            if (sharedPreference.getAvoidCharacter().equals("man")){
                clearImg.setBackgroundResource(R.drawable.amazon_success1);
            } else {
                clearImg.setBackgroundResource(R.drawable.amazon_success2);
            }

        } else if (themeType.equals("space")) {
            if (sharedPreference.getAvoidCharacter().equals("man")){
                clearImg.setBackgroundResource(R.drawable.space_success1);
            } else {
                clearImg.setBackgroundResource(R.drawable.space_success2);
            }
        }

    }
}
