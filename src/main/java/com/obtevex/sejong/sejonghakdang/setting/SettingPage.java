/*
 * Runs the settings screen: it shows labels in the stored language, saves toggle and language
 * choices through SharedPreference, and sends row taps to other screens or to dialogs. onCreate
 * loads typefaces and preferences, sets the field language from the selected level, then calls
 * init(), which binds the views and listeners and writes the labels. onResume calls init() again,
 * then rebuilds the title, the labels and the page sound. Leaving by the back key or the top bar's
 * back button sends the user state through UserInfoAsyncTask, whose reply reaches userInfoHandler.
 * The field language must hold a code before init() runs, because every label branch reads it.
 */
package com.obtevex.sejong.sejonghakdang.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.login.IntroPage;
import com.obtevex.sejong.sejonghakdang.login.UserInfoAsyncTask;
import com.obtevex.sejong.sejonghakdang.select_level.SelectLevelPage;

public class SettingPage extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Built in onCreate with a back listener and a hidden right button, and built again with only
     * a title in onResume.
     */
    private TopBar topBar;
    /**
     * Menu-row labels. Most get a per-language text in init() and again in onResume; the speed and
     * voice labels get only a typeface here.
     */
    private TextView languageText1, languageText2, effectSoundText, reviewAlarmText, selectVoiceText1, selectVoiceText2,
            speedText1, speedText2, selectContentsText1, selectContentsText2, resetText, storeReviewText, appManualText,
            translateText, introduceSejongHakdangText;
    /**
     * Rows of the language picker, one per option (Korean, Spanish, Chinese, English). A selected
     * row is highlighted and an unselected row is reset.
     */
    private RelativeLayout englishLayout, spanishLayout, chineseLayout, koreaLayout;
    /**
     * Used as a single-choice group: the handlers below keep at most one of them checked and store
     * the matching code.
     */
    private CheckBox englishCheckbox, spanishCheckbox, chineseCheckbox, koreaCheckbox;
    private TextView languageSelectText, spanishText, koreaText, chineseText, englishText;
    /**
     * NanumSquareR and NanumSqureR both load the same asset file. Labels use NanumSqureR and the
     * picker texts use NanumSquareR.
     */
    private Typeface NanumSquareB, NanumSquareEB, NanumSquareR, NotoSansSC_Bold, NanumSqureR;
    private RelativeLayout languageLayout, speedLayout, selectVoiceLayout, selectContentsLayout, introduceSejongHakdangLayout, appManualLayout, resetLayout, storeReviewLayout;
    /**
     * The selected state of the three toggles matches a stored preference; onClick flips both
     * together.
     */
    private Button effectSoundBtn, reviewAlarmBtn, selecBtn, translateBtn;
    private LinearLayout languageSelectLayout, introduceSejongHakdangModalLayout, appInfoLayout;
    private ImageView selectVoicimg;
    /**
     * Exists only while the effect-sound preference was on at the last onResume. Every path that
     * leaves the page releases it and sets it to null, which is why each use first checks for
     * null.
     */
    private SoundPool pageSound;
    private InfoViewpagerAdapter infoViewpagerAdapter;
    private Singleton singleton;
    private WebView sejongHakdangWebview;
    private ViewPager appInfoViewpager;
    /**
     * Two-letter code ("kr", "en", "ch", "sp", "vn", "ru", "id"). It is read from getLanguage()
     * for select level "1" and from getLanguage2() for level "2"; a code outside this set leaves
     * labels with their layout text.
     */
    private String language;
    /**
     * Id returned by SoundPool.load in onResume and played once loading completes.
     */
    private int soundId;
    private String TAG = "SettingPage";
    private SharedPreference sharedPreference;

    /**
     * Receives the UserInfoAsyncTask result on the thread that built the activity. It is a field
     * initializer, so that is the thread constructing the activity.
     */
    private Handler userInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is cast straight to String. Only "success" frees the sound and finishes the
            // page; any other string leaves the settings screen open.
            String resultStr = (String) msg.obj;
            if (resultStr.equals("success")) {
                if (pageSound != null) {
                    pageSound.release();
                    pageSound = null;
                }

                finish();
            }
        }
    };

    /**
     * Finds each view, sets its typeface and listener, and picks its text with if/else chains on
     * language. The "ch" branches also switch the view to NotoSansSC_Bold. For example, with
     * language "sp" the sound row reads "Efecto de sonido" in NanumSqureR. No branch matches an
     * unknown code, so the layout's own text stays. It ends by choosing the toggle drawables from
     * the select level.
     */
    private void init() {
        effectSoundText = (TextView) findViewById(R.id.setting_effectsound_text);
        effectSoundText.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            effectSoundText.setText("효과음");
        } else if (language.equals("en")) {
            effectSoundText.setText("Sound Effect");
        } else if (language.equals("ch")) {
            effectSoundText.setTypeface(NotoSansSC_Bold);
            effectSoundText.setText("效果音");
        } else if (language.equals("sp")) {
            effectSoundText.setText("Efecto de sonido");
        } else if (language.equals("vn")) {
            effectSoundText.setText("Hiệu ứng âm thanh");
        } else if (language.equals("ru")) {
            effectSoundText.setText("Звуковой эффект");
        } else if (language.equals("id")) {
            effectSoundText.setText("Efek Suara");
        }
        effectSoundBtn = (Button) findViewById(R.id.setting_effectsound_btn);
        effectSoundBtn.setOnClickListener(this);
        reviewAlarmText = (TextView) findViewById(R.id.setting_review_alarm_text);
        reviewAlarmText.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            reviewAlarmText.setText("복습 알림");
        } else if (language.equals("en")) {
            reviewAlarmText.setText("Review Exercise Notifications");
        } else if (language.equals("ch")) {
            reviewAlarmText.setTypeface(NotoSansSC_Bold);
            reviewAlarmText.setText("复习通知");
        } else if (language.equals("sp")) {
            reviewAlarmText.setText("Aviso de repaso");
        } else if (language.equals("vn")) {
            reviewAlarmText.setText("Thông báo ôn tập");
        } else if (language.equals("ru")) {
            reviewAlarmText.setText("Напоминание о повторении");
        } else if (language.equals("id")) {
            reviewAlarmText.setText("Notifikasi Latihan");
        }
        reviewAlarmBtn = (Button) findViewById(R.id.setting_review_alarm_btn);
        reviewAlarmBtn.setOnClickListener(this);

        // Tapping this row opens SettingLanguage; onResume then picks up whatever code was stored
        // there.
        languageLayout = (RelativeLayout) findViewById(R.id.setting_language_layout);
        languageLayout.setOnClickListener(this);
        languageText1 = (TextView) findViewById(R.id.setting_language_text1);
        languageText1.setTypeface(NanumSqureR);
        languageText2 = (TextView) findViewById(R.id.setting_language_text2);
        languageText2.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            languageText1.setText("언어");
        } else if (language.equals("en")) {
            languageText1.setText("Language");
        } else if (language.equals("ch")) {
            languageText1.setTypeface(NotoSansSC_Bold);
            languageText1.setText("语言");
        } else if (language.equals("sp")) {
            languageText1.setText("Idioma");
        } else if (language.equals("vn")) {
            languageText1.setText("Ngôn ngữ");
        } else if (language.equals("ru")) {
            languageText1.setText("Язык");
        } else if (language.equals("id")) {
            languageText1.setText("Bahasa");
        }
        speedLayout = (RelativeLayout) findViewById(R.id.setting_speed_layout);
        speedLayout.setOnClickListener(this);
        speedText1 = (TextView) findViewById(R.id.setting_speed_text1);
        speedText1.setTypeface(NanumSqureR);
        speedText2 = (TextView) findViewById(R.id.setting_speed_text2);
        speedText2.setTypeface(NanumSqureR);
        selectVoiceLayout = (RelativeLayout) findViewById(R.id.setting_select_voice_layout);
        selectVoiceLayout.setOnClickListener(this);
        selectVoiceText1 = (TextView) findViewById(R.id.setting_select_voice_text1);
        selectVoiceText1.setTypeface(NanumSqureR);
        selectVoiceText2 = (TextView) findViewById(R.id.setting_select_voice_text2);
        selectVoiceText2.setTypeface(NanumSqureR);
        selectVoicimg = (ImageView) findViewById(R.id.setting_select_voice_img);
        introduceSejongHakdangLayout = (RelativeLayout) findViewById(R.id.setting_introduce_sejonghakdang_layout);
        introduceSejongHakdangLayout.setOnClickListener(this);
        introduceSejongHakdangText = (TextView) findViewById(R.id.setting_introduce_sejonghakdang);
        introduceSejongHakdangText.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            introduceSejongHakdangText.setText("세종학당 소개");
        } else if (language.equals("en")) {
            introduceSejongHakdangText.setText("Introduction to King Sejong Institute");
        } else if (language.equals("ch")) {
            introduceSejongHakdangText.setTypeface(NotoSansSC_Bold);
            introduceSejongHakdangText.setText("世宗学堂简介");
        } else if (language.equals("sp")) {
            introduceSejongHakdangText.setText("Acerca del Instituto Sejong");
        } else if (language.equals("vn")) {
            introduceSejongHakdangText.setText("Giới thiệu về Sejong Hakdang");
        } else if (language.equals("ru")) {
            introduceSejongHakdangText.setText("О школе Сэджон");
        } else if (language.equals("id")) {
            introduceSejongHakdangText.setText("Tentang King Sejong Institute");
        }
        appManualLayout = (RelativeLayout) findViewById(R.id.setting_app_manual_layout);
        appManualLayout.setOnClickListener(this);
        appManualText = (TextView) findViewById(R.id.setting_app_manual_text);
        appManualText.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            appManualText.setText("앱 사용법");
        } else if (language.equals("en")) {
            appManualText.setText("How to Use App");
        } else if (language.equals("ch")) {
            appManualText.setTypeface(NotoSansSC_Bold);
            appManualText.setText("APP使用方法");
        } else if (language.equals("sp")) {
            appManualText.setText("Guía de uso de aplicación");
        } else if (language.equals("vn")) {
            appManualText.setText("Cách sử dụng ứng dụng");
        } else if (language.equals("ru")) {
            appManualText.setText("О программе");
        } else if (language.equals("id")) {
            appManualText.setText("Cara Penggunaan Aplikasi");
        }
        storeReviewLayout = (RelativeLayout) findViewById(R.id.setting_store_review_layout);
        storeReviewLayout.setOnClickListener(this);
        storeReviewText = (TextView) findViewById(R.id.setting_store_review_text);
        storeReviewText.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            storeReviewText.setText("앱스토어 별점 주기");
        } else if (language.equals("en")) {
            storeReviewText.setText("Rate App");
        } else if (language.equals("ch")) {
            storeReviewText.setTypeface(NotoSansSC_Bold);
            storeReviewText.setText("应用商店星级评分");
        } else if (language.equals("sp")) {
            storeReviewText.setText("Evaluar en la tienda de aplicaciones");
        } else if (language.equals("vn")) {
            storeReviewText.setText("Đánh giá ứng dụng trên Google Play");
        } else if (language.equals("ru")) {
            storeReviewText.setText("Оценить приложение в Google Play");
        } else if (language.equals("id")) {
            storeReviewText.setText("Beri Rate di Play Store");
        }

        resetLayout = (RelativeLayout) findViewById(R.id.setting_reset_layout);
        resetLayout.setOnClickListener(this);
        resetText = (TextView) findViewById(R.id.setting_reset_text);
        resetText.setTypeface(NanumSqureR);
        if (language.equals("kr")) {
            resetText.setText("앱 리셋하기");
        } else if (language.equals("en")) {
            resetText.setText("Reset App");
        } else if (language.equals("ch")) {
            resetText.setTypeface(NotoSansSC_Bold);
            resetText.setText("重置APP");
        } else if (language.equals("sp")) {
            resetText.setText("Reiniciar la aplicación");
        } else if (language.equals("vn")) {
            resetText.setText("Reset ứng dụng");
        } else if (language.equals("ru")) {
            resetText.setText("Перезагрузить приложение");
        } else if (language.equals("id")) {
            resetText.setText("Reset Aplikasi");
        }

        // Its selected state controls the translate-visibility preference. onResume sets
        // translateText; init() only sets its typeface.
        translateBtn = (Button) findViewById(R.id.setting_translate_btn);
        translateBtn.setOnClickListener(this);
        translateText = (TextView) findViewById(R.id.setting_translate_text);
        translateText.setTypeface(NanumSqureR);

        // languageSelectLayout is the picker panel that selecBtn slides down and hides.
        languageSelectLayout = (LinearLayout) findViewById(R.id.setting_language_modal);
        introduceSejongHakdangModalLayout = (LinearLayout) findViewById(R.id.setting_modal_introduce_sejonghakdang);
        sejongHakdangWebview = (WebView) findViewById(R.id.setting_modal_webview);
        appInfoLayout = (LinearLayout) findViewById(R.id.setting_app_info_modal);
        appInfoViewpager = (ViewPager) findViewById(R.id.setting_app_info_viewpager);

        languageSelectText = (TextView) findViewById(R.id.setting_language_select_text);
        languageSelectText.setTypeface(NanumSquareEB);
        // Each language row listens for clicks (onClick) and its checkbox for checked changes
        // (onCheckedChanged). Both paths update the highlight and the stored language.
        spanishLayout = (RelativeLayout) findViewById(R.id.setting_language_select_spanish_layout);
        spanishLayout.setOnClickListener(this);
        spanishCheckbox = (CheckBox) findViewById(R.id.setting_language_select_spanish_checkbox);
        spanishCheckbox.setOnCheckedChangeListener(this);
        spanishText = (TextView) findViewById(R.id.setting_language_select_spanish_text);
        spanishText.setTypeface(NanumSquareR);
        koreaLayout = (RelativeLayout) findViewById(R.id.setting_language_select_korea_layout);
        koreaLayout.setOnClickListener(this);
        chineseLayout = (RelativeLayout) findViewById(R.id.setting_language_select_china_layout);
        chineseLayout.setOnClickListener(this);
        englishLayout = (RelativeLayout) findViewById(R.id.setting_language_select_english_layout);
        englishLayout.setOnClickListener(this);
        koreaCheckbox = (CheckBox) findViewById(R.id.setting_language_select_korea_checkbox);
        koreaCheckbox.setOnCheckedChangeListener(this);
        chineseCheckbox = (CheckBox) findViewById(R.id.setting_language_select_china_checkbox);
        chineseCheckbox.setOnCheckedChangeListener(this);
        englishCheckbox = (CheckBox) findViewById(R.id.setting_language_select_english_checkbox);
        englishCheckbox.setOnCheckedChangeListener(this);
        koreaText = (TextView) findViewById(R.id.setting_language_select_korea_textview);
        koreaText.setTypeface(NanumSquareR);
        chineseText = (TextView) findViewById(R.id.setting_language_select_china_text);
        chineseText.setTypeface(NanumSquareR);
        englishText = (TextView) findViewById(R.id.setting_language_select_english_text);
        englishText.setTypeface(NanumSquareR);

        // Confirm button of the picker: it refuses when no box is checked, otherwise it updates
        // languageText2 and hides the panel.
        selecBtn = (Button) findViewById(R.id.setting_language_select_btn);
        selecBtn.setOnClickListener(this);
        selecBtn.setTypeface(NanumSquareB);

        selectContentsText1 = (TextView) findViewById(R.id.setting_level_text1);
        selectContentsText1.setTypeface(NanumSquareR);
        if (language.equals("kr")) {
            selectContentsText1.setText("컨텐츠 설정");
        } else if (language.equals("en")) {
            selectContentsText1.setText("Select contents");
        } else if (language.equals("ch")) {
            selectContentsText1.setTypeface(NotoSansSC_Bold);
            selectContentsText1.setText("内容设置");
        } else if (language.equals("sp")) {
            selectContentsText1.setText("selección del contenido");
        } else if (language.equals("vn")) {
            selectContentsText1.setText("Cài đặt nội dung");
        } else if (language.equals("ru")) {
            selectContentsText1.setText("Настройка содержания");
        } else if (language.equals("id")) {
            selectContentsText1.setText("Pengaturan Konten");
        }
        selectContentsText2 = (TextView) findViewById(R.id.setting_level_text2);
        selectContentsText2.setTypeface(NanumSquareR);
        selectContentsLayout = (RelativeLayout) findViewById(R.id.setting_level_layout);
        selectContentsLayout.setOnClickListener(this);

        // Level "1" uses toggle_btn and level "2" uses toggle_btn2 for all three toggles; any
        // other level keeps the layout's backgrounds.
        if (sharedPreference.getSelectLevel().equals("1")) {
            reviewAlarmBtn.setBackground(getResources().getDrawable(R.drawable.toggle_btn));
            translateBtn.setBackground(getResources().getDrawable(R.drawable.toggle_btn));
            effectSoundBtn.setBackground(getResources().getDrawable(R.drawable.toggle_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            reviewAlarmBtn.setBackground(getResources().getDrawable(R.drawable.toggle_btn2));
            translateBtn.setBackground(getResources().getDrawable(R.drawable.toggle_btn2));
            effectSoundBtn.setBackground(getResources().getDrawable(R.drawable.toggle_btn2));
        }
    }

    // Sends the user state to the server; the handler finishes the page on success.
    @Override
    public void onBackPressed() {
        // The local language shadows the field and always comes from getLanguage(), whatever the
        // select level; language2 is sent alongside.
        String user_id, user_email, user_password, timestamp, user_level, isFirstLogin, email,
                language, water_status, user_level2, language2, water_status2;

        user_id = sharedPreference.getUser_id();
        user_email = sharedPreference.getUserEmail();
        user_password = sharedPreference.getUserPassword();
        // Seconds since the epoch, by integer division, so a clock of 1234567 ms gives "1234".
        timestamp = String.valueOf((System.currentTimeMillis() / 1000L));
        user_level = sharedPreference.getUserLevel();
        isFirstLogin = sharedPreference.getLoginAccount();
        email = sharedPreference.getSelectNation();
        language = sharedPreference.getLanguage();
        water_status = String.valueOf(singleton.getWaterState());
        user_level2 = sharedPreference.getUserLevel2();
        language2 = sharedPreference.getLanguage2();
        water_status2 = String.valueOf(singleton.getWaterState2());

        // super.onBackPressed() is not called, so the page stays open until userInfoHandler sees
        // "success".
        UserInfoAsyncTask userInfoAsyncTask = new UserInfoAsyncTask(this, userInfoHandler);
        // Thirteen strings are passed by position in the same order as the top bar's back handler
        // in onCreate; change both calls together.
        userInfoAsyncTask.execute(user_id, user_email, user_password, sharedPreference.getNickname(), timestamp, user_level, isFirstLogin, email,
                language, water_status, user_level2, language2, water_status2);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // Makes the four checkboxes act like radio buttons. Checking one gives its row the #fff5b2
        // highlight (Spanish uses the select_language_bg drawable), unchecks the first other
        // checked box found, and stores its code. Unchecking another box fires this method again
        // with b false, which only resets that row's background. setChecked with an unchanged
        // value does not notify CompoundButton listeners, so the setChecked calls on the box
        // itself do not loop.
        if (buttonView.getId() == R.id.setting_language_select_korea_checkbox) {
            // Unchecking only resets the background and leaves the stored language code unchanged.
            if (!b) {
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                koreaCheckbox.setChecked(true);
                koreaLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                // The else-if chain clears only one other box, which is enough while at most one
                // box is checked at a time.
                if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                sharedPreference.setLanguage("kr");
            }
        } else if (buttonView.getId() == R.id.setting_language_select_english_checkbox) {
            // Same steps as the Korean branch, storing "en".
            if (!b) {
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                englishCheckbox.setChecked(true);
                englishLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }


                sharedPreference.setLanguage("en");
            }
        } else if (buttonView.getId() == R.id.setting_language_select_china_checkbox) {
            // Same steps as the Korean branch, storing "ch".
            if (!b) {
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                chineseCheckbox.setChecked(true);
                chineseLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                sharedPreference.setLanguage("ch");
            }
        } else if (buttonView.getId() == R.id.setting_language_select_spanish_checkbox) {
            // Spanish swaps drawable resources where the other rows set colors: select_language_bg
            // when selected, select_language_bg2 when not.
            if (!b) {
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
            } else {
                spanishCheckbox.setChecked(true);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                sharedPreference.setLanguage("sp");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the navigating branches assign i. Every other branch returns early, so the
        // startActivity(i) at the end runs only with an assigned Intent.
        Intent i;
        if (v == selectContentsLayout) {
            i = new Intent(this, SelectLevelPage.class);
            // The "setting" extra is passed to SelectLevelPage as pageType.
            i.putExtra("pageType", "setting");
        } else if (v == effectSoundBtn) {
            // Flipping the selected state changes the toggle drawable, and the preference is
            // written in the same step so they stay in step. The early return skips the shared
            // startActivity.
            if (effectSoundBtn.isSelected()) {
                effectSoundBtn.setSelected(false);
                sharedPreference.setEffectSound(false);
            } else {
                effectSoundBtn.setSelected(true);
                sharedPreference.setEffectSound(true);
            }

            return;
        } else if (v == translateBtn) {
            if (translateBtn.isSelected()) {
                translateBtn.setSelected(false);
                sharedPreference.setTranslateVisible(false);
            } else {
                translateBtn.setSelected(true);
                sharedPreference.setTranslateVisible(true);
            }

            return;
        } else if (v == reviewAlarmBtn) {
            if (reviewAlarmBtn.isSelected()) {
                reviewAlarmBtn.setSelected(false);
                sharedPreference.setReceivePush(false);
            } else {
                reviewAlarmBtn.setSelected(true);
                sharedPreference.setReceivePush(true);
            }

            return;
        } else if (v == languageLayout) {
            // The sound is released before the language page opens; onResume builds a new pool
            // when this page comes back.
            if (pageSound != null) {
                pageSound.release();
                pageSound = null;
            }

            i = new Intent(this, SettingLanguage.class);
        } else if (v == speedLayout) {
            // The dialog's item index picks from speeds; tapping the third item (index 2) shows
            // "1.5x" in speedText2. Inside the listener the parameter i hides the outer Intent i.
            final CharSequence[] speeds = {"0.5x", "1.0x", "1.5x", "2.0x"};
            AlertDialog.Builder speedDialog = new AlertDialog.Builder(this);
            speedDialog.setTitle(getResources().getString(R.string.playback_speed));
            speedDialog.setItems(speeds, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    speedText2.setText(speeds[i]);
                }
            });
            final AlertDialog dialog = speedDialog.create();
            dialog.show();
            return;
        } else if (v == selectVoiceLayout) {
            return;
        } else if (v == introduceSejongHakdangLayout) {
            i = new Intent(this, SejongHakdangIntroduce.class);
        } else if (v == appManualLayout) {
            i = new Intent(this, AppInfoLayout.class);
        } else if (v == storeReviewLayout) {
            // Tries the market: URI first. If no app handles it, ActivityNotFoundException is
            // caught and the web address of the same package id opens instead.
            final String appName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                return;
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                return;
            }
        } else if (v == resetLayout) {
            // Confirming clears the preferences, then starts IntroPage with CLEAR_TOP and
            // SINGLE_TOP. These flags reuse an IntroPage already on the back stack and close the
            // activities above it. This page then finishes. Cancelling only dismisses the dialog.
            AlertDialog.Builder reset = new AlertDialog.Builder(this);
            reset.setTitle("알림");
            reset.setMessage("앱이 리셋됩니다. 리셋하시겠습니까?");
            reset.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sharedPreference.reset();
                    Intent intent = new Intent(SettingPage.this, IntroPage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    finish();
                }
            });
            reset.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog2 = reset.create();
            dialog2.show();
            return;
        } else if (v == selecBtn) {
            // At least one language box must be checked; with none checked a toast is shown and
            // the panel stays open.
            if (!koreaCheckbox.isChecked() && !chineseCheckbox.isChecked() && !englishCheckbox.isChecked() && !spanishCheckbox.isChecked()) {
                Toast.makeText(this, getResources().getString(R.string.select_language_msg), Toast.LENGTH_SHORT).show();
                return;
            }

            // The label comes from the field language as set in onCreate or onResume, not from the
            // box just checked. "kr" uses the string resource korean and the others use fixed
            // names.
            String selectedLanguage = "";
            if (language.equals("kr")) {
                selectedLanguage = getResources().getString(R.string.korean);
            } else if (language.equals("ch")) {
                selectedLanguage = "汉语";
            } else if (language.equals("en")) {
                selectedLanguage = "English";
            } else if (language.equals("sp")) {
                selectedLanguage = "Español";
            } else if (language.equals("vn")) {
                selectedLanguage = "tiếng Việt";
            } else if (language.equals("ru")) {
                selectedLanguage = "Русский";
            } else if (language.equals("id")) {
                selectedLanguage = "Bahasa Indonesia";
            }
            languageText2.setText(selectedLanguage);
            // The slide_down animation starts on the panel and the panel is set to GONE in the
            // same step.
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            languageSelectLayout.startAnimation(anim);
            languageSelectLayout.setVisibility(View.GONE);
            return;
        } else if (v == koreaLayout) {
            // setChecked(true) here also fires onCheckedChanged. That pass highlights the row,
            // clears the other box and stores "kr", so the checks below find nothing left to clear
            // and the code is stored a second time. A tap on an already checked row unchecks it
            // and leaves the stored code as it was.
            if (!koreaCheckbox.isChecked()) {
                koreaCheckbox.setChecked(true);
                koreaLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                sharedPreference.setLanguage("kr");
            } else {
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return;
        } else if (v == chineseLayout) {
            // Same handling as the Korean row, storing "ch".
            if (!chineseCheckbox.isChecked()) {
                chineseCheckbox.setChecked(true);
                chineseLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                sharedPreference.setLanguage("ch");
            } else {
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            return;
        } else if (v == spanishLayout) {
            // Opposite test order to the other rows, with the same result: a checked Spanish row
            // is cleared, otherwise it is selected and "sp" is stored.
            if (spanishCheckbox.isChecked()) {
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
            } else {
                spanishCheckbox.setChecked(true);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                sharedPreference.setLanguage("sp");
            }
            return;
        } else if (v == englishLayout) {
            // Same handling as the Korean row, storing "en".
            if (!englishCheckbox.isChecked()) {
                englishCheckbox.setChecked(true);
                englishLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }

                sharedPreference.setLanguage("en");
            } else {
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return;
        } else {
            return;
        }

        startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // Asks for dark status-bar icons over a light bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Typefaces are loaded from asset font files once per creation and shared by init() and
        // onResume.
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        NanumSquareB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");
        NanumSqureR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");

        sharedPreference = new SharedPreference(SettingPage.this);
        // The application context is cast to Singleton, which supplies the water states sent when
        // leaving.
        singleton = (Singleton) getApplicationContext();

        // language is set before init() because every label branch in init() dereferences it.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }

        init();

        String title = "";
        if (language.equals("kr")) {
            title = "설정";
        } else if (language.equals("en")) {
            title = "Settings";
        } else if (language.equals("ch")) {
            title = "设置";
        } else if (language.equals("sp")) {
            title = "Configuración";
        } else if (language.equals("vn")) {
            title = "Cài đặt";
        } else if (language.equals("ru")) {
            title = "Настройки";
        } else if (language.equals("id")) {
            title = "Pengaturan";
        }

        // The title follows the same language codes as the labels; an unknown code gives an empty
        // title.
        topBar = new TopBar(this);
        topBar.init(title);
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Frees the sound, sends the same thirteen values as onBackPressed, then finishes
                // at once, unlike the back key, which waits for userInfoHandler.
                if (pageSound != null) {
                    pageSound.release();
                    pageSound = null;
                }

                String user_id, user_email, user_password, timestamp, user_level, isFirstLogin, email,
                        language, water_status, user_level2, language2, water_status2;

                user_id = sharedPreference.getUser_id();
                user_email = sharedPreference.getUserEmail();
                user_password = sharedPreference.getUserPassword();
                timestamp = String.valueOf((System.currentTimeMillis() / 1000L));
                user_level = sharedPreference.getUserLevel();
                isFirstLogin = sharedPreference.getLoginAccount();
                email = sharedPreference.getSelectNation();
                language = sharedPreference.getLanguage();
                water_status = String.valueOf(singleton.getWaterState());
                user_level2 = sharedPreference.getUserLevel2();
                language2 = sharedPreference.getLanguage2();
                water_status2 = String.valueOf(singleton.getWaterState2());

                UserInfoAsyncTask userInfoAsyncTask = new UserInfoAsyncTask(SettingPage.this, userInfoHandler);
                userInfoAsyncTask.execute(user_id, user_email, user_password, sharedPreference.getNickname(), timestamp, user_level, isFirstLogin, email,
                        language, water_status, user_level2, language2, water_status2);

                finish();
            }
        });

        // Restores each toggle's selected state from its preference so the drawable shows the
        // stored value when the page opens.
        if (sharedPreference.getTranslateVisible())
            translateBtn.setSelected(true);
        else translateBtn.setSelected(false);

        if (sharedPreference.getEffectSound()) {
            effectSoundBtn.setSelected(true);
        } else {
            effectSoundBtn.setSelected(false);
        }

        Log.d(TAG, "effectSound : " + sharedPreference.getReceivePush());

        if (sharedPreference.getReceivePush()) {
            reviewAlarmBtn.setSelected(true);
        } else {
            reviewAlarmBtn.setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init() rebinds views and listeners, reading language as it was before the refresh below.
        // The label blocks that follow reapply text with the refreshed code, so a language changed
        // on SettingLanguage takes effect.
        init();

        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }

        String title = "";
        if (language.equals("kr")) {
            title = "설정";
        } else if (language.equals("en")) {
            title = "Settings";
        } else if (language.equals("ch")) {
            title = "设置";
        } else if (language.equals("sp")) {
            title = "Configuración";
        } else if (language.equals("vn")) {
            title = "Cài đặt";
        } else if (language.equals("ru")) {
            title = "Настройки";
        } else if (language.equals("id")) {
            title = "Pengaturan";
        }

        // A new TopBar is built here with only the refreshed title.
        topBar = new TopBar(this);
        topBar.init(title);

        // With effect sound on, any earlier pool is released and a new one is made: up to 10
        // streams on the music stream. Loading is asynchronous, so the slip sound plays from the
        // load-complete callback. It plays once at volume 0.99 on both channels, priority 1, no
        // loop and rate 0.99, each time the page resumes.
        if (sharedPreference.getEffectSound()) {
            if (pageSound != null) {
                pageSound.release();
            }
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }

        if (language.equals("kr")) {
            effectSoundText.setText("효과음");
        } else if (language.equals("en")) {
            effectSoundText.setText("Sound Effect");
        } else if (language.equals("ch")) {
            effectSoundText.setTypeface(NotoSansSC_Bold);
            effectSoundText.setText("效果音");
        } else if (language.equals("sp")) {
            effectSoundText.setText("Efecto de sonido");
        } else if (language.equals("vn")) {
            effectSoundText.setText("Hiệu ứng âm thanh");
        } else if (language.equals("ru")) {
            effectSoundText.setText("Звуковой эффект");
        } else if (language.equals("id")) {
            effectSoundText.setText("Efek Suara");
        }

        if (language.equals("kr")) {
            selectContentsText1.setText("컨텐츠 설정");
        } else if (language.equals("en")) {
            selectContentsText1.setText("Select contents");
        } else if (language.equals("ch")) {
            selectContentsText1.setTypeface(NotoSansSC_Bold);
            selectContentsText1.setText("内容设置");
        } else if (language.equals("sp")) {
            selectContentsText1.setText("selección del contenido");
        } else if (language.equals("vn")) {
            selectContentsText1.setText("Cài đặt nội dung");
        } else if (language.equals("ru")) {
            selectContentsText1.setText("Настройка содержания");
        } else if (language.equals("id")) {
            selectContentsText1.setText("Pengaturan Konten");
        }

        // A single branch per language resets every row label together and records the display
        // name for languageText2. For "kr" the store label here differs from the one set in
        // init(). "ch" also switches several views to NotoSansSC_Bold.
        String selectLanguage = "";
        if (language.equals("kr")) {
            reviewAlarmText.setText("복습 알림");
            languageText1.setText("언어");
            selectLanguage = getResources().getString(R.string.korean);
            introduceSejongHakdangText.setText("세종학당 소개");
            appManualText.setText("앱 사용법");
            storeReviewText.setText("구글 플레이 별점 주기");
            resetText.setText("앱 리셋하기");
            translateText.setText("학습 번역 끄기");
        } else if (language.equals("ch")) {
            reviewAlarmText.setTypeface(NotoSansSC_Bold);
            reviewAlarmText.setText("复习通知");
            selectLanguage = "汉语";

            languageText1.setTypeface(NotoSansSC_Bold);
            languageText1.setText("语言");
            introduceSejongHakdangText.setText("世宗学堂简介");
            appManualText.setText("APP使用方法");
            appManualText.setTypeface(NotoSansSC_Bold);
            storeReviewText.setTypeface(NotoSansSC_Bold);
            storeReviewText.setText("应用商店星级评分");
            resetText.setTypeface(NotoSansSC_Bold);
            resetText.setText("重置APP");
            translateText.setText("关闭翻译");
        } else if (language.equals("en")) {
            languageText1.setText("Language");
            selectLanguage = "English";
            reviewAlarmText.setText("Review Exercise Notifications");
            introduceSejongHakdangText.setText("Introduction to King Sejong Institute");
            appManualText.setText("How to Use App");
            storeReviewText.setText("Rate App");
            resetText.setText("Reset App");
            translateText.setText("Turn off translation");
        } else if (language.equals("sp")) {
            reviewAlarmText.setText("Aviso de repaso");
            selectLanguage = "Español";
            languageText1.setText("Idioma");
            introduceSejongHakdangText.setText("Acerca del Instituto Sejong");
            appManualText.setText("Guía de uso de aplicación");
            storeReviewText.setText("Evaluar en la tienda de aplicaciones");
            resetText.setText("Reiniciar la aplicación");
            translateText.setText("Estudio Traducción Cerrar");
        } else if (language.equals("vn")) {
            reviewAlarmText.setText("Thông báo ôn tập");
            selectLanguage = "tiếng Việt";
            languageText1.setText("Ngôn ngữ");
            introduceSejongHakdangText.setText("Giới thiệu về Sejong Hakdang");
            appManualText.setText("Cách sử dụng ứng dụng");
            storeReviewText.setText("Đánh giá ứng dụng trên Google Play");
            resetText.setText("Reset ứng dụng");
            translateText.setText("Tắt phiên dịch học tập");
        } else if (language.equals("ru")) {
            reviewAlarmText.setText("Напоминание о повторении");
            selectLanguage = "Русский";
            languageText1.setText("Язык");
            introduceSejongHakdangText.setText("О школе Сэджон");
            appManualText.setText("О программе");
            storeReviewText.setText("Оценить приложение в Google Play");
            resetText.setText("Перезагрузить приложение");
            translateText.setText("Выключить перевод при обучении");
            // Russian also shrinks the translate label to 12, in scaled pixels as
            // setTextSize(float) uses.
            translateText.setTextSize(12);
        } else if (language.equals("id")) {
            reviewAlarmText.setText("Notifikasi Latihan");
            languageText1.setText("Bahasa");
            introduceSejongHakdangText.setText("Tentang King Sejong Institut");
            appManualText.setText("Cara Penggunaan Aplikasi");
            storeReviewText.setText("Beri Rate di Play Store");
            resetText.setText("Reset Aplikasi");
            translateText.setText("Nonaktifkan terjemahan");
            selectLanguage = "Bahasa Indonesia";
        }

        // An unknown code leaves selectLanguage empty, which clears languageText2.
        languageText2.setText(selectLanguage);

        // The level label pairs the select level with the language; level "1" with "en" gives
        // "Intermediate 1". Russian also reduces the text size to 10.
        if (sharedPreference.getSelectLevel().equals("1")) {
            if (language.equals("kr")) {
                selectContentsText2.setText("중급1");
            } else if (language.equals("ch")) {
                selectContentsText2.setText("中级1");
            } else if (language.equals("en")) {
                selectContentsText2.setText("Intermediate 1");
            } else if (language.equals("sp")) {
                selectContentsText2.setText("Intermedio 1");
            } else if (language.equals("vn")) {
                selectContentsText2.setText("Trung cấp 1");
            } else if (language.equals("ru")) {
                selectContentsText2.setText("Средний уровень 1");
                selectContentsText2.setTextSize(10);
            } else if (language.equals("id")) {
                selectContentsText2.setText("Menengah 1");
            }
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            if (language.equals("kr")) {
                selectContentsText2.setText("중급2");
            } else if (language.equals("ch")) {
                selectContentsText2.setText("中级2");
            } else if (language.equals("en")) {
                selectContentsText2.setText("Intermediate 2");
            } else if (language.equals("sp")) {
                selectContentsText2.setText("Intermedio 2");
            } else if (language.equals("vn")) {
                selectContentsText2.setText("Trung cấp 2");
            } else if (language.equals("ru")) {
                selectContentsText2.setText("Средний уровень 2");
                selectContentsText2.setTextSize(10);
            } else if (language.equals("id")) {
                selectContentsText2.setText("Menengah 2");
            }
        }
    }
}
