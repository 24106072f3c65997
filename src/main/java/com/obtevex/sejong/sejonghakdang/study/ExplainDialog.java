/*
 * Shows a dialog with a title, body text and a number image chosen from an index, all styled with
 * asset fonts. The constructor only stores the values. onCreate builds the views, picks the body
 * font from the language saved for the current level, and wires the close button. Closing sends
 * empty message 0 to the caller's handler unless the type is "help", and then dismisses the
 * dialog.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class ExplainDialog extends Dialog implements View.OnClickListener{
    private String TAG = "ExplainDialog";

    private Context mContext;
    private String mTitle;
    private String mContents;
    private int mIndex;
    private Handler mHandler;
    private String mType;

    private TextView explainText;
    private TextView titleText;
    private TextView contentsText;
    private Button closeBtn;
    private ImageView numImg;

    private Typeface NanumSquareEB;
    private Typeface NanumSquareB;
    private Typeface NanumSquareR;
    private Typeface SpoqaHanSans_R;

    private SharedPreference sharedPreference;
    private String language;
    /**
     * The position argument is only written to the log; it is not stored.
     */
    public ExplainDialog(Context context, String title, String contents, int index, Handler handler, String type, int position) {
        super(context);
        mContext = context;
        mTitle = title;
        mContents = contents;
        mIndex = index;
        mHandler = handler;
        mType = type;
        Log.d(TAG, "dialogTitle : " + mTitle + ", " + mContents + " , " + mType + " , " + position);
    }

    @Override
    public void onClick(View view) {
        if(view == closeBtn){
            // A "help" dialog never touches mHandler, so only the other types tell the caller the
            // dialog was closed.
            if(!mType.equals("help")){
                mHandler.sendEmptyMessage(0);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_dialog);

        // Fonts are loaded from the app assets each time the dialog is created, before any view is
        // styled.
        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(),"font/nanumSquareEB.ttf" );
        NanumSquareB = Typeface.createFromAsset(mContext.getAssets(), "font/NanumSquareB.ttf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");
        SpoqaHanSans_R = Typeface.createFromAsset(mContext.getAssets(), "font/SpoqaHanSans_Regular.ttf");

        //설정할 언어 값을 받아옴.
        sharedPreference = new SharedPreference(mContext);
        // Level "1" reads getLanguage and level "2" reads getLanguage2; the result decides the
        // body font below.
        if (sharedPreference.getSelectLevel().equals("1")) language = sharedPreference.getLanguage();
        else if (sharedPreference.getSelectLevel().equals("2")) language = sharedPreference.getLanguage2();

        explainText = (TextView)findViewById(R.id.explain_dialog_title_text);
        explainText.setTypeface(NanumSquareEB);
        titleText = (TextView)findViewById(R.id.explain_dialog_content_title);
        titleText.setTypeface(NanumSquareB);
        contentsText = (TextView)findViewById(R.id.explain_dialog_content_text);

        // Chinese ("ch") gets the SpoqaHanSans font for the body; every other language uses
        // NanumSquareR.
        if(language.equals("ch"))
            contentsText.setTypeface(SpoqaHanSans_R);
        else
            contentsText.setTypeface(NanumSquareR);

        closeBtn = (Button)findViewById(R.id.explain_dialog_close_btn);
        closeBtn.setOnClickListener(this);
        numImg = (ImageView)findViewById(R.id.explain_dialog_num_img);

        titleText.setText(mTitle);
        contentsText.setText(mContents);

        // Indices 0 to 2 show img_explain_1 and 3 to 5 show img_explain_2, so index 4 picks the
        // second image; any other index keeps whatever background the layout gives.
        if(mIndex >= 0 && mIndex <= 2){
            numImg.setBackgroundResource(R.drawable.img_explain_1);
        }else if(3 <= mIndex && mIndex <= 5){
            numImg.setBackgroundResource(R.drawable.img_explain_2);
        }
    }
}
