/*
 * Pop-up for one role-play step. It shows a number image chosen by stateNum ("1" to "3"), the
 * given text in a font chosen by the interface language, and a close button. The close button
 * sends an empty message with what 0 to the caller's handler before dismissing, which lets the
 * caller react to the close.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class RolePlayingStateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button closeBtn;
    private ImageView stateNumImg;
    private String stateString;
    private String stateNum;
    private TextView stateText;
    private SharedPreference sharedPreference;
    private String selectLanguage;
    private Typeface NanumSquareR;
    private Handler mHandler;
    private Typeface NotoSansSC_Light;

    /**
     * The constructor only stores its arguments. The views are looked up and filled in onCreate,
     * when the dialog is first shown.
     */
    public RolePlayingStateDialog(Context context, String getStateString, String stateNum, Handler handler) {
        super(context);
        mContext = context;
        stateString = getStateString;
        this.stateNum = stateNum;
        mHandler = handler;
    }

    @Override
    public void onClick(View view) {
        if (view == closeBtn) {
            // The message is sent before dismiss, and only from the close button, so a dismissal
            // by any other route sends nothing.
            mHandler.sendEmptyMessage(0);
            dismiss();
        }
    }

    /**
     * 팝업 세팅하기
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roleplaying_dialog);


        sharedPreference = new SharedPreference(mContext);
        // Same level split as the list screen: level "1" reads the first language setting and
        // level "2" the second.
        if (sharedPreference.getSelectLevel().equals("1")) {
            selectLanguage = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            selectLanguage = sharedPreference.getLanguage2();
        }

        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");
        NotoSansSC_Light= Typeface.createFromAsset(mContext.getAssets(), "font/NotoSansSC-Light.otf");

        closeBtn = (Button) findViewById(R.id.roleplaying_dialog_close_btn);
        closeBtn.setOnClickListener(this);


        stateNumImg = (ImageView) findViewById(R.id.roleplaying_dialog_num_img);
        // Any other stateNum leaves the image without a background.
        if (stateNum.equals("1")) {
            stateNumImg.setBackgroundResource(R.drawable.bt_tap_1_n);
        } else if (stateNum.equals("2")) {
            stateNumImg.setBackgroundResource(R.drawable.bt_tap_2_n);
        } else if (stateNum.equals("3")) {
            stateNumImg.setBackgroundResource(R.drawable.bt_tap_3_n);
        }

        stateText = (TextView) findViewById(R.id.roleplaying_dialog_text);
        // Chinese text uses the Noto Sans SC face, and every other language uses NanumSquare.
        if (selectLanguage.equals("ch")) {
            stateText.setTypeface(NotoSansSC_Light);
        } else {
            stateText.setTypeface(NanumSquareR);
        }
        stateText.setText(stateString);

    }


}
