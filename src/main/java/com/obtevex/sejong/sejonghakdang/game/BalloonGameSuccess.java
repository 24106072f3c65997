/*
 * Success dialog for a balloon-game stage that asks whether to go on to the next stage. The
 * constructor keeps the caller's activity and handler and picks the language from the selected
 * level. onCreate inflates the layout, applies the bundled font to the two texts, and sets
 * captions in Korean, English, Chinese or Spanish. Continue posts message 0 to the handler, and
 * end finishes the caller's activity.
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

public class BalloonGameSuccess extends Dialog implements View.OnClickListener {

    private String TAG = "BalloonGameSuccess";
    private Context mContext;
    private Handler mHandler;
    private Activity mActivity;
    private Button endBtn, continueBtn;
    private TextView successText, nextStageText;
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
    public BalloonGameSuccess(Context context, Activity instanceGen, Handler handler) {
        super(context);
        mContext = context;
        mActivity = instanceGen;
        mHandler = handler;
        sharedPreference = new SharedPreference(mContext);
        // Level "1" uses the first language setting and "2" the second; for any other level the
        // constructor returns with language still null.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        } else
            return;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against fields set in onCreate. Message 0 carries no
        // arguments or object.
        if (v == continueBtn) {
            mHandler.sendEmptyMessage(0);
        } else if (v == endBtn) {
            mActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloon_game_success);
        /*폰트설정*/
        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");

        successText = (TextView) findViewById(R.id.game_success_text);
        successText.setTypeface(NanumSquareEB);
        nextStageText = (TextView) findViewById(R.id.game_success_next_stage);
        // Only the two texts get the font; the buttons keep the layout's typeface.
        nextStageText.setTypeface(NanumSquareEB);

        // Both buttons use this dialog as listener, so their clicks reach the onClick above.
        continueBtn = (Button) findViewById(R.id.game_success_continue_btn);
        continueBtn.setOnClickListener(this);
        endBtn = (Button) findViewById(R.id.game_success_end_btn);
        endBtn.setOnClickListener(this);

        // The literal is compared from its own side, so a null language matches nothing and the
        // layout's text stays instead of throwing.
        if ("kr".equals(language)) {
            successText.setText("게임 성공");
            nextStageText.setText("다음 스테이지를 이어하시겠습니까?");
            continueBtn.setText("이어하기");
            endBtn.setText("끝내기");
        } else if ("en".equals(language)) {
            successText.setText("Stage complete.");
            nextStageText.setText("Continue to the next stage?");
            continueBtn.setText("Continue");
            endBtn.setText("End");
        } else if ("ch".equals(language)) {
            successText.setText("游戏成功之后");
            nextStageText.setText("确定要连接下一个级别吗?");
            continueBtn.setText("连接");
            endBtn.setText("结束");
        } else if ("sp".equals(language)) {
            successText.setText("éxito juego");
            nextStageText.setText("Proseguir al próximo escenario después de conseguir el juego.");
            continueBtn.setText("Proseguir");
            endBtn.setText("Acabar");
        }

    }
}
