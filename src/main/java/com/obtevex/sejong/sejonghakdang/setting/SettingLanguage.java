/*
 * Lets the user pick one language from a list of checkbox rows and saves the choice through
 * SharedPreference before closing the screen. onCreate builds the top bar and loads three fonts
 * and the preference helper. It then calls init, which binds every row and hides or shows rows
 * based on the stored select level ("1" or "2"). Row taps arrive in onClick and checkbox changes
 * arrive in onCheckedChanged; when a box is ticked, both highlight the row, clear another ticked
 * box, save a language code through setLanguage or setLanguage2, release the sound pool and call
 * finish. onResume recreates the SoundPool and plays a page sound once it has loaded, and the back
 * paths and row handlers release that pool before closing.
 */
package com.obtevex.sejong.sejonghakdang.setting;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

//설정 - 지원언어 선택
public class SettingLanguage extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Fonts are loaded from assets in onCreate and must exist before init runs, because init
     * applies them. EB goes on the heading, R on most row labels, and B on the confirm button and
     * the Russian and Indonesian labels.
     */
    private Typeface NanumSquareEB;
    private Typeface NanumSquareR;
    private Typeface NanumSquareB;

    /**
     * Preference helper that supplies the select level and the effect-sound setting and receives
     * the saved language code. It is created in onCreate before init, which reads it immediately.
     */
    private SharedPreference sharedPreference;

    private TextView languageSelectText;
    private RelativeLayout spanishLayout;
    private CheckBox spanishCheckbox;
    private TextView spanishText;

    private View line1;
    private RelativeLayout koreaLayout;
    private RelativeLayout chineseLayout;
    private RelativeLayout englishLayout;
    private CheckBox koreaCheckbox;
    private CheckBox chineseCheckbox;
    private CheckBox englishCheckbox;
    private TextView koreaText;
    private TextView chineseText;
    private TextView englishText;

    private View line2;
    private RelativeLayout russiaLayout;
    private CheckBox russiaCheckbox;
    private TextView russiaText;

    private RelativeLayout vietnamLayout;
    private CheckBox vietnamCheckbox;
    private TextView vietnamText;

    private RelativeLayout indonesiaLayout;
    private CheckBox indonesiaCheckbox;
    private TextView indonesiaText;

    /**
     * Dividers that init hides or shows together with their rows: line3 goes with the Spanish row,
     * and line4 to line6 go with the Russian, Vietnamese and Indonesian rows.
     */
    private View line3;
    private View line4;
    private View line5;
    private View line6;

    /**
     * Confirm button. Its click only checks that some box is ticked and then closes the screen; it
     * saves nothing itself.
     */
    private Button selecBtn;

    //효과음
    private SoundPool pageSound;
    /**
     * Holds the sample id returned by load, then the stream id returned by play once loading
     * finishes, so the later pause calls target the playing stream once playback has started.
     */
    private int soundId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_language_page);
        // The light status bar flag asks the system to draw dark status bar icons for this page.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // TopBar wraps the shared header: the title comes from a string resource, the right button
        // is hidden and the left button becomes a back button.
        TopBar topBar = new TopBar(SettingLanguage.this);
        topBar.init(getResources().getString(R.string.select_language));
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // The back button mirrors onBackPressed: it stops and releases the sound pool, then closes
        // the screen without saving any language.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //효과음
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    // The reference is nulled after release because every other release site
                    // checks for null first, so a released pool is never paused or released again.
                    pageSound = null;
                }
                finish();
            }
        });

        // Must run before init, which reads getSelectLevel to decide which rows to show.
        sharedPreference = new SharedPreference(this);

        // Fonts are read from the app's assets folder, and createFromAsset fails when an asset
        // path does not exist, so these names must match the asset file names exactly.
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        NanumSquareB = Typeface.createFromAsset(getAssets(),"font/NanumSquareB.ttf");

        // init comes last because it uses the fonts and the preference helper set above.
        init();

    }

    /**
     * Binds each row's layout, checkbox and label, registers this activity as the click and
     * checked-change listener, applies fonts, then sets row visibility by select level. The saved
     * language is never read here, so every box starts in whatever checked state the layout file
     * gives it.
     */
    private void init() {

        languageSelectText = findViewById(R.id.setting_language_select_text);
        languageSelectText.setTypeface(NanumSquareEB);

        // Each row registers twice: the layout handles taps anywhere on the row through onClick,
        // and the checkbox handles direct toggles through onCheckedChanged. Both routes run the
        // same selection steps.
        spanishLayout = findViewById(R.id.setting_language_select_spanish_layout);
        spanishLayout.setOnClickListener(this);
        spanishCheckbox = findViewById(R.id.setting_language_select_spanish_checkbox);
        spanishCheckbox.setOnCheckedChangeListener(this);
        spanishText = findViewById(R.id.setting_language_select_spanish_text);
        spanishText.setTypeface(NanumSquareR);

        koreaLayout = findViewById(R.id.setting_language_select_korea_layout);
        koreaLayout.setOnClickListener(this);
        chineseLayout = findViewById(R.id.setting_language_select_china_layout);
        chineseLayout.setOnClickListener(this);
        englishLayout = findViewById(R.id.setting_language_select_english_layout);
        englishLayout.setOnClickListener(this);
        koreaCheckbox = findViewById(R.id.setting_language_select_korea_checkbox);
        koreaCheckbox.setOnCheckedChangeListener(this);
        chineseCheckbox = findViewById(R.id.setting_language_select_china_checkbox);
        chineseCheckbox.setOnCheckedChangeListener(this);
        englishCheckbox = findViewById(R.id.setting_language_select_english_checkbox);
        englishCheckbox.setOnCheckedChangeListener(this);
        koreaText = findViewById(R.id.setting_language_select_korea_textview);
        koreaText.setTypeface(NanumSquareR);
        chineseText = findViewById(R.id.setting_language_select_china_text);
        chineseText.setTypeface(NanumSquareR);
        englishText = findViewById(R.id.setting_language_select_english_text);
        englishText.setTypeface(NanumSquareR);

        // The confirm button shares onClick with the rows; onClick tells them apart by reference
        // comparison.
        selecBtn = findViewById(R.id.setting_language_select_btn);
        selecBtn.setOnClickListener(this);
        selecBtn.setTypeface(NanumSquareB);

        vietnamLayout = findViewById(R.id.setting_language_select_vietanm_layout);
        vietnamLayout.setOnClickListener(this);
        vietnamCheckbox = findViewById(R.id.setting_language_select_vietanm_checkbox);
        vietnamCheckbox.setOnCheckedChangeListener(this);
        vietnamText = findViewById(R.id.setting_language_select_vietanm_text);
        vietnamText.setTypeface(NanumSquareR);

        russiaLayout = findViewById(R.id.setting_language_select_russia_layout);
        russiaLayout.setOnClickListener(this);
        russiaCheckbox = findViewById(R.id.setting_language_select_russia_checkbox);
        russiaCheckbox.setOnCheckedChangeListener(this);
        russiaText = findViewById(R.id.setting_language_select_russian_text);
        russiaText.setTypeface(NanumSquareB);

        indonesiaLayout = findViewById(R.id.setting_language_select_indonesia_layout);
        indonesiaLayout.setOnClickListener(this);
        indonesiaCheckbox = findViewById(R.id.setting_language_select_indonesia_checkbox);
        indonesiaCheckbox.setOnCheckedChangeListener(this);
        indonesiaText = findViewById(R.id.setting_language_select_indonesia_text);
        indonesiaText.setTypeface(NanumSquareB);

        line1 = findViewById(R.id.setting_language_select_line1);
        line2 = findViewById(R.id.setting_language_select_line2);
        line3 = findViewById(R.id.setting_language_select_line3);
        line4 = findViewById(R.id.setting_language_select_line4);
        line5 = findViewById(R.id.setting_language_select_line5);
        line6 = findViewById(R.id.setting_language_select_line6);

        // Level "1" hides the Russian, Vietnamese and Indonesian rows with their dividers, leaving
        // Korean, Chinese, English and Spanish as laid out. Level "2" shows those three and hides
        // Spanish. Any other value leaves every row as the layout declares it.
        if(sharedPreference.getSelectLevel().equals("1")) {
            line4.setVisibility(View.GONE);
            russiaLayout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            vietnamLayout.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            indonesiaLayout.setVisibility(View.GONE);

        }else if(sharedPreference.getSelectLevel().equals("2")) {
            // Under level "2" visibility is set explicitly for these rows, so this case does not
            // depend on the layout defaults.
            line4.setVisibility(View.VISIBLE);
            russiaLayout.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            vietnamLayout.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
            indonesiaLayout.setVisibility(View.VISIBLE);

            line3.setVisibility(View.GONE);
            spanishLayout.setVisibility(View.GONE);
        }

    }

    /**
     * System back does the same as the top bar's back button: it releases the sound pool and
     * closes the screen with no language saved.
     */
    @Override
    public void onBackPressed() {
        //효과음
        if (pageSound != null) {
            pageSound.pause(soundId);
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    //클릭
    @Override
    public void onClick(View v) {

        // Rows are matched by reference against the fields bound in init. Korean, Chinese, English
        // and Spanish close the screen whether the tap ticks or unticks the row. Vietnamese,
        // Russian and Indonesian return early when unticking, so the screen stays open in that
        // case.
        if(v == koreaLayout) {

            // Tapping an already ticked row unticks it. setChecked(false) also runs
            // onCheckedChanged, whose unticked branch only repaints and returns. Nothing is saved,
            // and the code below still releases the sound and closes the screen.
            if(koreaCheckbox.isChecked()) {
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            }else {
                // Changing the state here first runs onCheckedChanged for the Korean box. That
                // call clears the other box, saves "kr", releases the sound pool and calls finish.
                // The steps that follow then repeat the save, and they find the pool reference
                // already null.
                koreaCheckbox.setChecked(true);
                // #fff5b2 marks a ticked Korean, Chinese or English row; #ffffff is their cleared
                // state.
                koreaLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                // The else-if chain clears only the first other ticked box it finds, so it relies
                // on at most one other box being ticked.
                if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                }

                // The select level decides which preference slot receives the code: level "1"
                // writes through setLanguage, level "2" through setLanguage2, and any other level
                // saves nothing. Example: with level "2", a Korean tap calls setLanguage2("kr").
                if(sharedPreference.getSelectLevel().equals("1")) {
                    sharedPreference.setLanguage("kr");

                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    sharedPreference.setLanguage2("kr");
                }

                // Only a Korean choice turns the translate flag off; the other languages leave it
                // unchanged.
                sharedPreference.setTranslateVisible(false);
            }
            //효과음
            if (pageSound != null) {
                // pause takes the stream id that the load listener stored in soundId, then release
                // frees the pool. The field is nulled so onResume and the other handlers skip it.
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            // finish runs on both the tick and the untick path of this row, so a tap here always
            // closes the screen.
            finish();

        }else if(v == chineseLayout) {

            // Same flow as the Korean row with code "ch", except the translate flag is left
            // unchanged.
            if(chineseCheckbox.isChecked()) {
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            }else {
                chineseCheckbox.setChecked(true);
                chineseLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                }


                if(sharedPreference.getSelectLevel().equals("1")) {
                    sharedPreference.setLanguage("ch");

                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    sharedPreference.setLanguage2("ch");
                }

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            finish();

        }else if(v == englishLayout) {

            // Same flow as the Korean row with code "en"; the translate flag is not touched.
            if(englishCheckbox.isChecked()) {
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            }else {
                englishCheckbox.setChecked(true);
                englishLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                }


                if(sharedPreference.getSelectLevel().equals("1")) {
                    sharedPreference.setLanguage("en");

                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    sharedPreference.setLanguage2("en");
                }

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            finish();

        }else if(v == spanishLayout) {

            // Spanish uses drawables instead of colors: select_language_bg when ticked and
            // select_language_bg2 when cleared. Its chain clears only Korean, Chinese or English,
            // the rows left visible beside it under level "1".
            if(spanishCheckbox.isChecked()) {
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

            }else {
                spanishCheckbox.setChecked(true);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }
                // Spanish always writes through setLanguage, whatever the select level; init hides
                // this row under level "2".
                sharedPreference.setLanguage("sp");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            finish();

        }else if(v == vietnamLayout) {

            // Unticking Vietnamese, Russian or Indonesian returns before the sound release and
            // finish below, so the screen stays open.
            if(vietnamCheckbox.isChecked()) {
                vietnamCheckbox.setChecked(false);
                vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                // select_language_bg marks the ticked row, the same drawable the Spanish row uses,
                // rather than the color used for Korean, Chinese and English.
                vietnamCheckbox.setChecked(true);
                vietnamLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);

                }
                // Vietnamese, Russian and Indonesian always write through setLanguage2, regardless
                // of the select level; init hides their rows under level "1".
                sharedPreference.setLanguage2("vn");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            finish();

        }else if(v == russiaLayout) {

            // Same flow as the Vietnamese row, with code "ru".
            if(russiaCheckbox.isChecked()) {
                russiaCheckbox.setChecked(false);
                russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                russiaCheckbox.setChecked(true);
                russiaLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }
                sharedPreference.setLanguage2("ru");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            finish();

        }else if(v == indonesiaLayout) {

            // Same early return on untick as the Vietnamese and Russian rows.
            if(indonesiaCheckbox.isChecked()) {
                indonesiaCheckbox.setChecked(false);
                indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                return;

            }else {
                // Ticking saves "id" through setLanguage2 and then closes the screen like the
                // other rows.
                indonesiaCheckbox.setChecked(true);
                indonesiaLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }
                sharedPreference.setLanguage2("id");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }
            finish();

        }else if(v == selecBtn) {

            // The confirm button checks all seven boxes, including rows that init hid, and closes
            // the screen only when at least one is ticked. The selection itself was already saved
            // when that box was ticked.
            if(koreaCheckbox.isChecked() == false && chineseCheckbox.isChecked() == false && englishCheckbox.isChecked() == false
                && spanishCheckbox.isChecked() == false && vietnamCheckbox.isChecked() == false && russiaCheckbox.isChecked() == false
                && indonesiaCheckbox.isChecked() == false ) {
                // With nothing ticked, a short toast from the select_language_msg string appears
                // and the screen stays open.
                Toast.makeText(SettingLanguage.this, getResources().getString(R.string.select_language_msg), Toast.LENGTH_SHORT).show();

            }else {
                // Closing here writes nothing, because saving happens in the row and checkbox
                // handlers.
                finish();
            }

        }

    }


    //체크박스 선택
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checkboxes are told apart by view id rather than by reference. Each branch runs for user
        // taps and also for setChecked calls made in code, including those from onClick and from
        // clearing other boxes, because CompoundButton notifies its listener whenever the checked
        // state actually changes.
        if(buttonView.getId() == R.id.setting_language_select_korea_checkbox) {

            // An untick only repaints this row and returns before finish. This is also the path
            // taken when another branch clears this box, so clearing a box never closes the screen
            // by itself.
            if(isChecked == false ) {
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                // The box is already ticked here, so this setChecked does not change the state and
                // does not call back into this method.
                koreaCheckbox.setChecked(true);
                koreaLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                // Clearing the other box below re-enters this method through that box's unticked
                // branch, which repaints its row and returns.
                if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }


                // Example: at level "1", ticking the Korean box calls setLanguage("kr"), then
                // setTranslateVisible(false), then releases the sound and falls through to finish
                // at the end of the method.
                if(sharedPreference.getSelectLevel().equals("1")) {
                    sharedPreference.setLanguage("kr");

                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    sharedPreference.setLanguage2("kr");
                }

                sharedPreference.setTranslateVisible(false);
            }
            //효과음
            if (pageSound != null) {
                // Releasing here means the pool is already gone when onClick reaches its own
                // release step after a row tap.
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else if(buttonView.getId() == R.id.setting_language_select_china_checkbox) {

            // The Chinese, English, Spanish and remaining branches follow the Korean pattern with
            // their own code; only Korean sets the translate flag.
            if(isChecked == false ) {
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                chineseCheckbox.setChecked(true);
                chineseLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }


                if(sharedPreference.getSelectLevel().equals("1")) {
                    sharedPreference.setLanguage("ch");

                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    sharedPreference.setLanguage2("ch");
                }
            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else if(buttonView.getId() == R.id.setting_language_select_english_checkbox) {

            if(isChecked == false ) {
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                englishCheckbox.setChecked(true);
                englishLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if(koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }


                if(sharedPreference.getSelectLevel().equals("1")) {
                    sharedPreference.setLanguage("en");

                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    sharedPreference.setLanguage2("en");
                }
            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else if(buttonView.getId() == R.id.setting_language_select_spanish_checkbox) {

            // Spanish swaps drawables rather than colors, both on tick and on untick.
            if(isChecked == false ) {
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                return;

            }else {
                spanishCheckbox.setChecked(true);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg);

                if(koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // Saved through setLanguage at every select level, matching the Spanish row tap in
                // onClick.
                sharedPreference.setLanguage("sp");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else if(buttonView.getId() == R.id.setting_language_select_russia_checkbox) {

            // Russian saves "ru" through setLanguage2 at any select level, and unticking returns
            // before finish.
            if(isChecked == false ) {
                russiaCheckbox.setChecked(false);
                russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                russiaCheckbox.setChecked(true);
                russiaLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }
                sharedPreference.setLanguage2("ru");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else if(buttonView.getId() == R.id.setting_language_select_vietanm_checkbox) {

            // The Vietnamese untick repaints its row and returns before finish, like every other
            // branch's untick.
            if(isChecked == false ) {
                vietnamCheckbox.setChecked(false);
                vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;

            }else {
                russiaCheckbox.setChecked(true);
                russiaLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(indonesiaCheckbox.isChecked()) {
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }
                // Vietnamese is saved as "vn" through setLanguage2 at any select level.
                sharedPreference.setLanguage2("vn");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else if(buttonView.getId() == R.id.setting_language_select_indonesia_checkbox) {

            // The Indonesian untick puts the select_language_bg2 drawable on the row and returns
            // before finish.
            if(isChecked == false ) {
                indonesiaCheckbox.setChecked(false);
                indonesiaLayout.setBackgroundResource(R.drawable.select_language_bg2);
                return;

            }else {
                russiaCheckbox.setChecked(true);
                russiaLayout.setBackgroundResource(R.drawable.select_language_bg);

                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                } else if(chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                }else if(spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }
                // Indonesian is saved as "id" through setLanguage2 at any select level.
                sharedPreference.setLanguage2("id");

            }
            //효과음
            if (pageSound != null) {
                pageSound.pause(soundId);
                pageSound.release();
                pageSound = null;
            }

        }else {
            // Unknown ids return without finishing, so only the seven bound checkboxes can close
            // the screen from this method.
            return;
        }
        // Reached only after a tick in one of the seven branches, because every untick and the
        // unknown-id case return earlier. Ticking a box therefore always closes the screen.
        finish();
    }

    /**
     * Runs each time the screen comes back into view, so the page sound plays on every resume
     * while effect sounds are enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //효과음
        if (pageSound != null) {
            // Any pool left from an earlier resume is released first, so resumes never stack
            // pools.
            pageSound.release();
            pageSound = null;
        }
        // getEffectSound gates the sound. When it is false, pageSound stays null and every release
        // step elsewhere is skipped.
        if(sharedPreference.getEffectSound()) {
            // Allows up to 10 simultaneous streams on the music stream; a source quality of 0 is
            // the default.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // load is asynchronous. The sample id it returns is stored now and replaced by a
            // stream id once playback starts.
            soundId = pageSound.load(this, R.raw.slip, 1);
            // Playback waits for the load-complete callback because a sample cannot be played
            // before it has finished loading.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at volume 0.99 on both channels, priority 1, no loop (0) and rate
                    // 0.99. The returned stream id overwrites soundId so the later pause calls
                    // stop this playback.
                    soundId = soundPool.play(sampleId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }
    }

}//end activity
