/*
 * Lets the user choose one of two content levels, saves the choice through SharedPreference and
 * opens the next screen. The display language is read once in onCreate from the setting that
 * belongs to the stored level, and it localizes the top bar title and both level labels. The
 * pageType intent extra controls the top bar's left button and where a level tap leads.
 * Setting-mode taps open SettingLanguage and close this page, while other taps open
 * LanguageSelectPage and keep this page on the back stack. The stored level also restores which
 * button is highlighted on entry.
 */
package com.obtevex.sejong.sejonghakdang.select_level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.language.LanguageSelectPage;
import com.obtevex.sejong.sejonghakdang.setting.SettingLanguage;

public class SelectLevelPage extends Activity {

    private SharedPreference sharedPreference;

    private TopBar topBar;
    private String language;
    private TextView levelText1;
    private TextView levelText2;
    private String pageType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_level);

        pageType = getIntent().getStringExtra("pageType");
        //pageType이 null이거나 intro이면 이전 페이지형태가 인트로페이지 형태, setting이면 세팅페이지형태이다.

        sharedPreference = new SharedPreference(this);

        // Each level keeps its own language setting: level "1" reads getLanguage, level "2" reads
        // getLanguage2, and any other stored value, such as no level chosen yet, falls back to
        // "kr".
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }else {
            language = "kr";
        }


        topBar = new TopBar(SelectLevelPage.this);
        String topStr = "";

        // Any code not listed, "kr" included, gets the Korean title.
        if(language.equals("en")){
            topStr = "Select contents";
        }else if(language.equals("ch")){
            topStr = "内容设置";
        }else if(language.equals("vn")){
            topStr = "Cài đặt nội dung";
        }else if(language.equals("ru")){
            topStr = "Настройка содержания";
        }else if(language.equals("id")){
            topStr = "Pengaturan Konten";
        }else{
            topStr = "컨텐츠 설정";
        }

        topBar.init(topStr);
        topBar.getRightBtn().setVisibility(View.GONE);
        // A null or "intro" pageType hides the left button, "setting" turns it into a back button
        // that only finishes this page, and any other value leaves it as TopBar.init set it.
        if(pageType !=null){
            if(pageType.equals("intro")){
                topBar.getLeftBtn().setVisibility(View.GONE);
            }else if(pageType.equals("setting")){
                topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
                topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }else{
            topBar.getLeftBtn().setVisibility(View.GONE);
        }



        levelText1 = (TextView)findViewById(R.id.select_level_text1);
        levelText2 = (TextView)findViewById(R.id.select_level_text2);

        // There is no else branch: for "kr" or any other code, both labels keep the text from the
        // layout.
        if(language.equals("en")){
            levelText1.setText("Intermediate 1");
            levelText2.setText("Intermediate 2");
        }else if(language.equals("ch")){
            levelText1.setText("中级1");
            levelText2.setText("中级2");
        }else if(language.equals("vn")){
            levelText1.setText("Trung cấp 1");
            levelText2.setText("Trung cấp 2");
        }else if(language.equals("ru")){
            levelText1.setText("Средний уровень 1");
            levelText2.setText("Средний уровень 2");
        }else if(language.equals("id")){
            levelText1.setText("Menengah 1");
            levelText2.setText("Menengah 2");
        }

        final ImageView level1CheckImg = (ImageView)findViewById(R.id.select_level1_check_img);
        final ImageView  level2CheckImg = (ImageView)findViewById(R.id.select_level2_check_img);

        final RelativeLayout level1Btn = (RelativeLayout) findViewById(R.id.select_level1_btn);
        final RelativeLayout level2Btn = (RelativeLayout) findViewById(R.id.select_level2_btn);




        // The level is saved before navigating so the next screen reads the new value. For
        // example, tapping level 2 after level 1 moves the highlight and check mark, overwrites
        // "1" with "2", and switches later language lookups to getLanguage2.
        level1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.setSelectLevel("1");
                level1Btn.setSelected(true);
                level2Btn.setSelected(false);
                level1CheckImg.setVisibility(View.VISIBLE);
                level2CheckImg.setVisibility(View.INVISIBLE);

                Intent intent;
                // In setting mode, SettingLanguage replaces this page and the early return skips
                // the shared startActivity below; a null or any other pageType opens
                // LanguageSelectPage and leaves this page underneath.
                if(pageType == null){
                    intent = new Intent(SelectLevelPage.this, LanguageSelectPage.class);
                }else if(pageType.equals("setting")){
                    intent = new Intent(SelectLevelPage.this, SettingLanguage.class);
                    startActivity(intent);
                    finish();
                    return;
                }else {
                    intent = new Intent(SelectLevelPage.this, LanguageSelectPage.class);
                }
                startActivity(intent);
            }
        });

        // Mirrors the level 1 handler, with "2" stored and the highlight and check images
        // reversed.
        level2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.setSelectLevel("2");
                level1Btn.setSelected(false);
                level2Btn.setSelected(true);
                level1CheckImg.setVisibility(View.INVISIBLE);
                level2CheckImg.setVisibility(View.VISIBLE);

                Intent intent;
                if(pageType == null){
                    intent = new Intent(SelectLevelPage.this, LanguageSelectPage.class);
                }else if(pageType.equals("setting")){
                    intent = new Intent(SelectLevelPage.this, SettingLanguage.class);
                    startActivity(intent);
                    finish();
                    return;
                }else {
                    intent = new Intent(SelectLevelPage.this, LanguageSelectPage.class);
                }
                startActivity(intent);
            }
        });

        // Restores the highlight from the stored level. Only the matching check image is made
        // visible here, the other keeps its layout visibility, and a value other than "1" or "2"
        // selects neither button.
        if(sharedPreference.getSelectLevel().equals("1")){
            level1CheckImg.setVisibility(View.VISIBLE);
            level1Btn.setSelected(true);
            level2Btn.setSelected(false);
        }else if(sharedPreference.getSelectLevel().equals("2")){
            level2CheckImg.setVisibility(View.VISIBLE);
            level1Btn.setSelected(false);
            level2Btn.setSelected(true);
        }


    }
}
