/*
 * Sets up the shared top navigation bar of an activity. The constructor reads the UI language for
 * the selected level and loads two bold fonts from assets. init then finds the bar's views, picks
 * the back button image for the level and a font for the language, and sets the title. The getters
 * return null until init has run.
 */
package com.obtevex.sejong.sejonghakdang.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;

public class TopBar {
    private Button leftBtn;
    private Button rightBtn;
    private TextView titleText, textBtn;

    private Context mContext;
    private SharedPreference sharedPreference;
    private String language;

    private Typeface NanumSqureB;
    private Typeface NotoSansSC_Bold;

    public TopBar(Activity activity){
        // The activity is kept so init can look up the bar's views; only the application context
        // is used for preferences, resources and assets.
        parentActivity=activity;
        mContext = parentActivity.getApplicationContext();
        sharedPreference = new SharedPreference(mContext);
        // language stays null when the level is neither "1" nor "2".
        if (sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }



        // The font files are read again for each TopBar built.
        NanumSqureB = Typeface.createFromAsset(mContext.getAssets(),"font/NanumSquareB.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(mContext.getAssets(),"font/NotoSansSC-Bold.otf");
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setLeftBtn(Button leftBtn) {
        this.leftBtn = leftBtn;
    }

    public void setRightBtn(Button rightBtn) {
        this.rightBtn = rightBtn;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public TextView getTextBtn() {
        return textBtn;
    }

    public void setTextBtn(TextView textBtn) {
        this.textBtn = textBtn;
    }

    private Activity parentActivity;

    /**
     * Call after the activity's content view contains R.id.top_title_bar_navigation, because every
     * view is looked up inside that container.
     */
    public void init(String title) {
        LinearLayout topContainer = (LinearLayout) parentActivity.findViewById(R.id.top_title_bar_navigation);
        leftBtn = (Button) topContainer.findViewById(R.id.left_button);
        // With a level other than "1" or "2", the button keeps the background from its layout.
        if (sharedPreference.getSelectLevel().equals("1")){
            leftBtn.setBackground(mContext.getResources().getDrawable(R.drawable.back_btn));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            leftBtn.setBackground(mContext.getResources().getDrawable(R.drawable.back_btn2));
        }

        rightBtn = (Button) topContainer.findViewById(R.id.right_button);
        titleText = (TextView) topContainer.findViewById(R.id.navigation_top_title);
        textBtn = (TextView) topContainer.findViewById(R.id.text_btn);

        // Only "ch" picks the Chinese font. Any other value, or a null language, uses NanumSquare
        // Bold.
        if(language!=null && language.equals("ch")) {
            titleText.setTypeface(NotoSansSC_Bold);
            textBtn.setTypeface(NotoSansSC_Bold);
        }else {
            titleText.setTypeface(NanumSqureB);
            textBtn.setTypeface(NanumSqureB);
        }

        titleText.setText(title);
    }
}
