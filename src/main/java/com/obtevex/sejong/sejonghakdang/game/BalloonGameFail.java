/*
 * Fail dialog for the balloon game that offers a retry or a quit. The constructor keeps the
 * caller's activity and handler and resolves the language from the selected level. onCreate
 * inflates the layout, applies the bundled font to both texts and both buttons, and sets their
 * captions in Korean, English, Chinese or Spanish. Both buttons route through this dialog's
 * onClick: retry posts message 0 to the handler, and end finishes the caller's activity.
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
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class BalloonGameFail extends Dialog implements View.OnClickListener {

    private String TAG = "BalloonGameFail";
    private Context mContext;
    private Handler mHandler;
    private Activity mActivity;
    private Button endBtn, reStartBtn;
    private TextView failText, reStartText;
    private Typeface NanumSquareEB;
    private SharedPreference sharedPreference;
    private String language;

    /**
     * 생성자
     *
     * @param context     : 화면을 띄우기 위하여 사용되는 Activity
     * @param instanceGen : 끝내기 버튼을 누르면 종료할 Activity
     * @param handler     : 핸들러
     */
    public BalloonGameFail(Context context, Activity instanceGen, Handler handler) {
        super(context);
        mContext = context;
        // Activity that the end button closes.
        mActivity = instanceGen;
        mHandler = handler;
        sharedPreference = new SharedPreference(mContext);
        // The level setting decides which of the two stored languages supplies the captions.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, so this works only after onCreate has assigned both
        // fields. The dialog is not dismissed here.
        if (v == reStartBtn) {
            mHandler.sendEmptyMessage(0);
        } else if (v == endBtn) {
            mActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloon_game_fail);
        /*폰트설정*/
        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");

        failText = (TextView) findViewById(R.id.game_fail_text);
        failText.setTypeface(NanumSquareEB);
        reStartText = (TextView) findViewById(R.id.game_fail_restart_text);
        reStartText.setTypeface(NanumSquareEB);

        reStartBtn = (Button) findViewById(R.id.game_fail_restart_btn);
        // The dialog is registered as listener so both buttons share the onClick dispatch above.
        reStartBtn.setOnClickListener(this);
        reStartBtn.setTypeface(NanumSquareEB);
        endBtn = (Button) findViewById(R.id.game_fail_end_btn);
        endBtn.setOnClickListener(this);
        endBtn.setTypeface(NanumSquareEB);

        // Codes "kr", "en", "ch" and "sp" each set all four captions; any other code keeps the
        // layout's text.
        if (language.equals("kr")) {
            failText.setText("게임 실패");
            reStartText.setText("다시 도전하시겠습니까?");
            reStartBtn.setText("다시하기");
            endBtn.setText("끝내기");
        } else if (language.equals("en")) {
            failText.setText("Stage failed.");
            reStartText.setText("Try again?");
            reStartBtn.setText("Try Again");
            endBtn.setText("End");
        } else if (language.equals("ch")) {
            failText.setText("游戏失败");
            reStartText.setText("确定要再次挑战吗?");
            reStartBtn.setText("再次挑战");
            endBtn.setText("结束");
        } else if (language.equals("sp")) {
            failText.setText("Fallo");
            reStartText.setText("quieres intentarlo de nuevo?");
            reStartBtn.setText("Inténtalo de nuevo");
            endBtn.setText("Acabar");
        }
    }

}
