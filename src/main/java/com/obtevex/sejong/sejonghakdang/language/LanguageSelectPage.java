/*
 * Lets the user pick one learning language from a list of rows, each made of a layout, a checkbox
 * and a label, then stores that language's code and opens LoginPage. The level read from
 * SharedPreference decides which rows init shows, and whether the Korean, Chinese and English
 * codes are saved with setLanguage (level "1") or setLanguage2 (level "2"). Row taps go to onClick
 * and checkbox changes go to onCheckedChanged. Because onClick calls setChecked, it also sets off
 * onCheckedChanged, and both methods uncheck the first other box they find checked. A short sound
 * is loaded and played in onResume and released in onPause, and the row and checkbox exits pause
 * it before leaving.
 */
package com.obtevex.sejong.sejonghakdang.language;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.login.LoginPage;

public class LanguageSelectPage extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * One row per language. Rows given a click listener in init send taps to onClick. The Russian,
     * Vietnamese and Indonesian rows are hidden or shown according to the level in init.
     */
    private RelativeLayout spanishLayout, koreaLayout, chineseLayout, englishLayout,vietnamLayout,russiaLayout,indonesiaLayout;
    /**
     * All seven checkboxes report to onCheckedChanged. Their checked states are the current
     * selection that the confirm button reads.
     */
    private CheckBox spanishCheckbox, koreaCheckbox, chineseCheckbox, englishCheckbox,vietnamCheckbox,russiaCheckbox,indonesiaCheckbox;
    /**
     * Confirm button. onClick lets it open LoginPage only when at least one of the seven
     * checkboxes is checked.
     */
    private Button selecBtn;
    /**
     * Title and per-language labels. init gives each one a typeface from the fonts loaded in
     * onCreate.
     */
    private TextView languageSelectText,spanishText,koreaText,chineseText,englishText,vietnamText,russiaText,indonesiaText;
    /**
     * Divider views between rows. init hides line4 to line6 with the three extra rows on level
     * "1", and hides line3 with the Spanish row on level "2".
     */
    private View line1,line2,line3,line4,line5,line6;

    /**
     * Typefaces built from asset fonts in onCreate before init runs, because init applies them to
     * the labels and the button.
     */
    private Typeface NanumSquareEB;
    private Typeface NanumSquareR;
    private Typeface NanumSquareB;


    /**
     * Language code read from SharedPreference once in onCreate.
     */
    private String  language;

    /**
     * Application object, cast to Singleton in onCreate.
     */
    private Singleton singleton;
    /**
     * Built in onCreate around this activity. It supplies the level that shapes the list and
     * receives the chosen language code.
     */
    private SharedPreference sharedPreference;

    /**
     * Created in onResume and released and nulled in onPause, so it is null while the page is
     * paused. The exits to LoginPage pause the stream and set this field to null early.
     */
    private SoundPool pageSound;
    /**
     * Sample handle that load returns for R.raw.slip. It is passed to play once loading finishes.
     */
    private int soundId;
    /**
     * Handle of the playing stream, returned by play and used to pause it before leaving. It holds
     * 0 until the first load completes, and it keeps the last value across resumes.
     */
    private int streamId;



    /**
     * Builds the page in a fixed order: content view, preferences, fonts, then init, then the top
     * bar. init needs the first three, because it looks views up by id, reads the level and
     * applies the typefaces.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because findViewById would return null before
        // it and the first listener call in init would throw.
        setContentView(R.layout.language_select_page);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  //밝은 상태바 (어두운 아이콘)

        // Must exist before init, which reads the selected level from it.
        sharedPreference = new SharedPreference(LanguageSelectPage.this);

        language = sharedPreference.getLanguage();

        // The cast needs the app's Application class to be Singleton, otherwise ClassCastException
        // is thrown while this page is created.
        singleton = (Singleton)getApplicationContext();

        //텍스트에 폰트 적용
        NanumSquareEB = Typeface.createFromAsset(getAssets(),"font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");
        NanumSquareB = Typeface.createFromAsset(getAssets(),"font/NanumSquareB.ttf");


        //메소드 호출
        init();

        TopBar topBar = new TopBar(LanguageSelectPage.this);
        topBar.init("");

        // Only the left button is used on this page. It gets the back_btn drawable, and the right
        // button is removed from the layout with GONE.
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // The left button closes this page at once, skipping the confirm dialog that onBackPressed
        // shows for the system back key. No language is stored on this path.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        sharedPreference.getLanguage();

    }




    //메소드
    private void init() {



        // Looks up every row, checkbox, label, divider and the confirm button, attaches the
        // listeners and fonts, then sets row visibility by level. It must run after setContentView
        // and after sharedPreference and the three typefaces are assigned.
        languageSelectText = findViewById(R.id.language_select_text);
        languageSelectText.setTypeface(NanumSquareEB);      //폰트 적용


        //스페인어
        spanishLayout = findViewById(R.id.language_select_spanish_layout);
        // The Spanish, Korean, Chinese and English rows send taps to onClick. The Vietnamese,
        // Russian and Indonesian rows are not given a click listener here, so on those rows the
        // selection comes through their checkboxes and onCheckedChanged.
        spanishLayout.setOnClickListener(this);

        spanishCheckbox = findViewById(R.id.language_select_spanish_checkbox);
        // Every checkbox has this activity as its change listener. Any setChecked call that flips
        // a state, including the calls made inside the handlers, re-enters onCheckedChanged.
        spanishCheckbox.setOnCheckedChangeListener(this);

        spanishText = findViewById(R.id.language_select_spanish_text);
        spanishText.setTypeface(NanumSquareR);


        //한국어
        koreaLayout = findViewById(R.id.language_select_korea_layout);
        koreaLayout.setOnClickListener(this);

        //중국어
        chineseLayout = findViewById(R.id.language_select_china_layout);
        chineseLayout.setOnClickListener(this);

        //영어
        englishLayout = findViewById(R.id.language_select_english_layout);
        englishLayout.setOnClickListener(this);


        //한국어 - 체크박스
        koreaCheckbox =findViewById(R.id.language_select_korea_checkbox);
        koreaCheckbox.setOnCheckedChangeListener(this);

        //중국어 - 체크박스
        chineseCheckbox = findViewById(R.id.language_select_china_checkbox);
        chineseCheckbox.setOnCheckedChangeListener(this);

        //영어 - 체크박스
        englishCheckbox = findViewById(R.id.language_select_english_checkbox);
        englishCheckbox.setOnCheckedChangeListener(this);

        //한국어 - 텍스트뷰
        koreaText = findViewById(R.id.language_select_korea_textview);
        koreaText.setTypeface(NanumSquareR);

        //중국어 - 텍스트뷰
        chineseText = findViewById(R.id.language_select_china_text);
        chineseText.setTypeface(NanumSquareR);

        //영어 - 텍스트뷰
        englishText = findViewById(R.id.language_select_english_text);
        englishText.setTypeface(NanumSquareR);

        //설정 완료 버튼
        selecBtn = findViewById(R.id.language_select_btn);
        // The confirm button goes to onClick like the rows, and it uses the bold font.
        selecBtn.setOnClickListener(this);
        selecBtn.setTypeface(NanumSquareB);


        //베트남
        vietnamLayout = findViewById(R.id.language_select_vietanm_layout);

        vietnamCheckbox = findViewById(R.id.language_select_vietanm_checkbox);
        vietnamCheckbox.setOnCheckedChangeListener(this);

        vietnamText = findViewById(R.id.language_select_vietanm_text);
        vietnamText.setTypeface(NanumSquareR);

        //러시아
        russiaLayout = findViewById(R.id.language_select_russia_layout);

        russiaCheckbox = findViewById(R.id.language_select_russia_checkbox);
        russiaCheckbox.setOnCheckedChangeListener(this);

        russiaText = findViewById(R.id.language_select_russian_text);
        russiaText.setTypeface(NanumSquareB);

        //인도네시아
        indonesiaLayout = findViewById(R.id.language_select_indonesia_layout);

        indonesiaCheckbox = findViewById(R.id.language_select_indonesia_checkbox);
        indonesiaCheckbox.setOnCheckedChangeListener(this);

        indonesiaText = findViewById(R.id.language_select_indonesia_text);
        indonesiaText.setTypeface(NanumSquareB);

//line1~6 세팅
        line1 = findViewById(R.id.language_select_line1);
        line2 = findViewById(R.id.language_select_line2);
        line3 = findViewById(R.id.language_select_line3);
        line4 = findViewById(R.id.language_select_line4);
        line5 = findViewById(R.id.language_select_line5);
        line6 = findViewById(R.id.language_select_line6);

        // Level "1" hides the Russian, Vietnamese and Indonesian rows together with line4 to
        // line6, leaving Spanish, Korean, Chinese and English. Any value other than "1" or "2"
        // keeps the visibility set in the layout file. equals is called on the returned level, so
        // a null level would throw here.
        if(sharedPreference.getSelectLevel().equals("1")){
            line4.setVisibility(View.GONE);
            russiaLayout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            vietnamLayout.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            indonesiaLayout.setVisibility(View.GONE);
        }else if(sharedPreference.getSelectLevel().equals("2")){
            //2단계: 러시아어·베트남어·인도네시아어 표시, 스페인어 숨김
        line4.setVisibility(View.VISIBLE);
        russiaLayout.setVisibility(View.VISIBLE);
        line5.setVisibility(View.VISIBLE);
        vietnamLayout.setVisibility(View.VISIBLE);
        line6.setVisibility(View.VISIBLE);
        indonesiaLayout.setVisibility(View.VISIBLE);

        // line3 is hidden together with the Spanish row, so no divider is left where that row was.
        line3.setVisibility(View.GONE);
        spanishLayout.setVisibility(View.GONE);


        }





    }



//백버튼 이벤트
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour. super is not called, so the back key never closes
        // the page directly and always asks first. OK finishes this activity, and cancel only
        // dismisses the dialog so the page stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(LanguageSelectPage.this);
        builder.setMessage(getResources().getString(R.string.app_finish_msg));
        builder.setPositiveButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Finishing here writes nothing, so whatever language code was stored
                        // before stays in SharedPreference.
                        finish();
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }




    //체크박스 이벤트
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Handles every checkbox change, whether it comes from a touch on the box or from a
        // setChecked call in this class. On a check, the branch highlights the row, unchecks the
        // first other checked box in its chain, stores the language code for the level, pauses the
        // sound and opens LoginPage. On an uncheck, it only restores the row's normal background.
        // That is also how a row that another branch unchecks gets reset.
        if(compoundButton.getId() == R.id.language_select_spanish_checkbox){            //스페인어 선택시

            // CompoundButton does not notify listeners when setChecked is given the state the box
            // already has, so calls like these do not re-enter the method.
            if(!b){ //버튼 체크 해제 상태
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
            }else{ //버튼 체크 상태
                spanishCheckbox.setChecked(true);
                // The Korean, Chinese and English rows are highlighted with a colour. The Spanish,
                // Russian, Vietnamese and Indonesian rows use the select_language_bg drawable.
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg);

                // The chain stops at the first other box it finds checked. When at most one box
                // was checked, this clears the previous choice. Its setChecked(false) re-enters
                // this method with b false for that box, which resets that row's background again.
                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // Spanish is stored only on level "1", where its row is visible. On level "2" init
                // hides the row, and this branch writes no code but still opens LoginPage.
                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("sp");
                }




                // The stream is paused and the field nulled before leaving. onPause then finds
                // pageSound null and skips its release call.
                if(pageSound != null) {
                    pageSound.pause(streamId);
                    pageSound = null;
                }

                // With CLEAR_TOP and SINGLE_TOP, if a LoginPage is already in the task, the
                // activities above it are cleared and it receives this intent through onNewIntent.
                // Otherwise a new LoginPage is started.
                Intent intent = new Intent(LanguageSelectPage.this, LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // finish removes this page, so pressing back on LoginPage does not bring it back.
                finish();

            }
        } else if(compoundButton.getId() == R.id.language_select_korea_checkbox){        //한국어 선택시
            if(!b){ //버튼 체크 해제 상태
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{ //버튼 체크 상태
                koreaCheckbox.setChecked(true);
                koreaLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // Level "1" stores through setLanguage and level "2" through setLanguage2. For
                // example, checking Korean on level "2" calls setLanguage2("kr"). With any other
                // level nothing is stored, but LoginPage still opens.
                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("kr");
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    sharedPreference.setLanguage2("kr");
                }
                // Korean also calls setTranslateVisible(false) at every level. No other language
                // branch, in this method or in onClick, touches that setting.
                sharedPreference.setTranslateVisible(false);


                if(pageSound != null) {
                    pageSound.pause(streamId);
                    pageSound = null;
                }

                Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        } else if(compoundButton.getId() == R.id.language_select_china_checkbox){        //중국어 선택시
            if(!b){ //버튼 체크 해제 상태
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{ //버튼 체크 상태
                chineseCheckbox.setChecked(true);
                chineseLayout.setBackgroundColor(Color.parseColor("#fff5b2"));



                // The Chinese chain checks the other boxes in a different order from the Korean
                // chain. Because it stops at the first match, the order matters only when two
                // other boxes are checked at once.
                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }


                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("ch");
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    sharedPreference.setLanguage2("ch");
                }



                     if(pageSound != null) {
                        pageSound.pause(streamId);
                        pageSound = null;
                    }


                Intent intent = new Intent(LanguageSelectPage.this, LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();

            }
        }else if(compoundButton.getId() == R.id.language_select_english_checkbox){        //영어 선택시

            if(!b){ //버튼 체크 해제 상태
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{ //버튼 체크 상태
                englishCheckbox.setChecked(true);
                englishLayout.setBackgroundColor(Color.parseColor("#fff5b2"));



                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // English follows the Korean pattern for storage: "en" goes through setLanguage on
                // level "1" and through setLanguage2 on level "2".
                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("en");
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    sharedPreference.setLanguage2("en");
                }





              if(pageSound != null) {
                    pageSound.pause(streamId);
                    pageSound = null;
                }

                Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();

            }

        }else if(compoundButton.getId() == R.id.language_select_russia_checkbox){
            if(!b){ //버튼 체크 해제 상태
                russiaCheckbox.setChecked(false);
                russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{ //버튼 체크 상태
                russiaCheckbox.setChecked(true);
                russiaLayout.setBackgroundResource(R.drawable.select_language_bg);



                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }


                // Russian is written with setLanguage2 at any level, unlike Korean, Chinese and
                // English, which choose the setter by level. init shows this row on level "2" and
                // hides it on level "1".
                sharedPreference.setLanguage2("ru");


                if(pageSound != null) {
                    pageSound.pause(streamId);
                    pageSound = null;
                }

                Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

        }else if(compoundButton.getId() == R.id.language_select_vietanm_checkbox){
            if(!b){ //버튼 체크 해제 상태
                vietnamCheckbox.setChecked(false);
                vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{ //버튼 체크 상태
                vietnamCheckbox.setChecked(true);
                vietnamLayout.setBackgroundResource(R.drawable.select_language_bg);



                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }


                // Vietnamese follows the Russian branch: "vn" goes through setLanguage2 whatever
                // the level.
                sharedPreference.setLanguage2("vn");


                if(pageSound != null) {
                    pageSound.pause(streamId);
                    pageSound = null;
                }

                Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        } else if(compoundButton.getId() == R.id.language_select_indonesia_checkbox) {
            if (!b) { //버튼 체크 해제 상태
                indonesiaCheckbox.setChecked(false);
                // Unchecking the Indonesian box restores the select_language_bg2 drawable, while
                // unchecking the Russian or Vietnamese box sets a white colour instead.
                indonesiaLayout.setBackgroundResource(R.drawable.select_language_bg2);
            } else { //버튼 체크 상태
                indonesiaCheckbox.setChecked(true);
                indonesiaLayout.setBackgroundResource(R.drawable.select_language_bg);



                if (koreaCheckbox.isChecked()) {
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (englishCheckbox.isChecked()) {
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (chineseCheckbox.isChecked()) {
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (russiaCheckbox.isChecked()) {
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (vietnamCheckbox.isChecked()) {
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else if (spanishCheckbox.isChecked()) {
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }


                // Indonesian likewise stores "id" through setLanguage2 whatever the level.
                sharedPreference.setLanguage2("id");



                if (pageSound != null) {
                    pageSound.pause(streamId);
                    pageSound = null;
                }

                Intent intent = new Intent(LanguageSelectPage.this, LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Handles the confirm button and the row taps. The button reads the seven boxes and either
     * opens LoginPage or shows a toast. A row tap toggles that row's checkbox. When it checks a
     * box, onCheckedChanged runs inside setChecked(true) and has already cleared the other box,
     * stored the code and started LoginPage. The statements that follow then run the same storing
     * and navigation steps a second time.
     */
    @Override
    public void onClick(View view) {

        // The button stores nothing itself. It relies on the code saved when a box was checked,
        // and unlike the row paths it does not pause the sound before leaving.
        if(view == selecBtn){   //버튼
            // If no box is checked, for example right after the user unchecked the current one,
            // the select_language_msg toast is shown and the page stays open.
            if(koreaCheckbox.isChecked() || chineseCheckbox.isChecked() || englishCheckbox.isChecked()  || spanishCheckbox.isChecked() ||vietnamCheckbox.isChecked()||russiaCheckbox.isChecked()||indonesiaCheckbox.isChecked()){
                Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }else{
                Toast.makeText(LanguageSelectPage.this , getResources().getString(R.string.select_language_msg) , Toast.LENGTH_SHORT).show();

            }
        }
        else if(view == koreaLayout){   //한국어
            // Tapping an already checked Korean row unchecks it. The exit after the if-else still
            // opens LoginPage, so the tap leaves the page without storing a new code.
            if(koreaCheckbox.isChecked()){
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                // This call goes through onCheckedChanged before the next line runs, so the Korean
                // branch there has already stored the code and called finish.
                koreaCheckbox.setChecked(true);
                koreaLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                }


                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("kr");
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    sharedPreference.setLanguage2("kr");
                }
                // As in onCheckedChanged, a Korean choice from a row tap also sets the translate
                // setting to false at every level.
                sharedPreference.setTranslateVisible(false);


            }
            if(pageSound != null) {
                pageSound.pause(streamId);
                pageSound = null;
            }
            // This exit sits outside the if-else, so it runs for both a check and an uncheck of
            // the Korean row.
            Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else if(view == chineseLayout){    //중국어
            // The Chinese row tap follows the Korean pattern, and an uncheck still leaves for
            // LoginPage.
            if(chineseCheckbox.isChecked()){
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                chineseCheckbox.setChecked(true);
                chineseLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                }


                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("ch");
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    sharedPreference.setLanguage2("ch");
                }


            }
            if(pageSound != null) {
                pageSound.pause(streamId);
                pageSound = null;
            }

            Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }
        else if(view == spanishLayout){    //스페인
            // The Spanish row's chain looks only at Korean, Chinese and English. Its
            // setChecked(true) has already run the Spanish branch of onCheckedChanged, which
            // clears any of the seven boxes.
            if(spanishCheckbox.isChecked()){
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
            }else{
                spanishCheckbox.setChecked(true);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg);

                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // Here "sp" is written through setLanguage without a level check. In
                // onCheckedChanged the Spanish branch writes it only on level "1".
                sharedPreference.setLanguage("sp");

            }
            if(pageSound != null) {
                pageSound.pause(streamId);
                pageSound = null;
            }

            Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else if(view == englishLayout){    //영어

            // The English row tap follows the Korean pattern: storage chosen by level, and
            // LoginPage opened even after an uncheck.
            if(englishCheckbox.isChecked()){
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                englishCheckbox.setChecked(true);
                englishLayout.setBackgroundColor(Color.parseColor("#fff5b2"));

                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
                }

                if(sharedPreference.getSelectLevel().equals("1")){
                    sharedPreference.setLanguage("en");
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    sharedPreference.setLanguage2("en");
                }

            }
            if(pageSound != null) {
                pageSound.pause(streamId);
                pageSound = null;
            }

            Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }
        else if(view == russiaLayout){    //러시아

            // For the Russian, Vietnamese and Indonesian rows, an already checked box is unchecked
            // and the method returns, so the page stays open. The Korean, Chinese, Spanish and
            // English rows leave in that case.
            if(russiaCheckbox.isChecked()){
                russiaCheckbox.setChecked(false);
               russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
               return;
            }else{
                // Checking the box here first runs the Russian branch of onCheckedChanged, which
                // stores "ru" and opens LoginPage before the lines below run.
                russiaCheckbox.setChecked(true);
               russiaLayout.setBackgroundResource(R.drawable.select_language_bg);

                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }

                sharedPreference.setLanguage2("ru");

            }
            if(pageSound != null) {
                pageSound.pause(streamId);
                pageSound = null;
            }

            Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }
        else if(view == vietnamLayout){    //베트남

            if(vietnamCheckbox.isChecked()){
                vietnamCheckbox.setChecked(false);
                vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                return;
            }else{
                vietnamCheckbox.setChecked(true);
                vietnamLayout.setBackgroundResource(R.drawable.select_language_bg);

                if(koreaCheckbox.isChecked()){
                    koreaCheckbox.setChecked(false);
                    koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(englishCheckbox.isChecked()){
                    englishCheckbox.setChecked(false);
                    englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(chineseCheckbox.isChecked()){
                    chineseCheckbox.setChecked(false);
                    chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(indonesiaCheckbox.isChecked()){
                    indonesiaCheckbox.setChecked(false);
                    indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(spanishCheckbox.isChecked()){
                    spanishCheckbox.setChecked(false);
                    spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);

                }else if(russiaCheckbox.isChecked()){
                    russiaCheckbox.setChecked(false);
                    russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else if(vietnamCheckbox.isChecked()){
                    vietnamCheckbox.setChecked(false);
                    vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // "vn" goes through setLanguage2 at any level, matching the Vietnamese branch of
                // onCheckedChanged.
                sharedPreference.setLanguage2("vn");

            }
            if(pageSound != null) {
                pageSound.pause(streamId);
                pageSound = null;
            }

            Intent intent = new Intent(LanguageSelectPage.this,LoginPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        }else if(view == indonesiaLayout){
        if(indonesiaCheckbox.isChecked()){
            indonesiaCheckbox.setChecked(false);
            indonesiaCheckbox.setBackgroundResource(R.drawable.select_language_bg2);
            return;
        }else{
            indonesiaCheckbox.setChecked(true);
            indonesiaLayout.setBackgroundResource(R.drawable.select_language_bg);

            if (koreaCheckbox.isChecked()) {
                koreaCheckbox.setChecked(false);
                koreaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (englishCheckbox.isChecked()) {
                englishCheckbox.setChecked(false);
                englishLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (chineseCheckbox.isChecked()) {
                chineseCheckbox.setChecked(false);
                chineseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (vietnamCheckbox.isChecked()) {
                vietnamCheckbox.setChecked(false);
                vietnamLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (indonesiaCheckbox.isChecked()) {
                indonesiaCheckbox.setChecked(false);
                indonesiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (spanishCheckbox.isChecked()) {
                spanishCheckbox.setChecked(false);
                spanishLayout.setBackgroundResource(R.drawable.select_language_bg2);
            } else if (russiaCheckbox.isChecked()) {
                russiaCheckbox.setChecked(false);
                russiaLayout.setBackgroundColor(Color.parseColor("#ffffff"));
           }



            // "id" goes through setLanguage2 at any level, matching the Indonesian branch of
            // onCheckedChanged.
            sharedPreference.setLanguage2("id");

        }

            // The pause and navigation sit after the if-else, and the early return above keeps an
            // uncheck from reaching them.
            if (pageSound != null) {
                pageSound.pause(streamId);
            pageSound = null;

        }
        Intent intent = new Intent(LanguageSelectPage.this, LoginPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    }

    /**
     * Builds a new pool each time the page comes to the foreground, with up to 10 streams on the
     * music stream, and loads R.raw.slip with priority 1. Loading is asynchronous, so playback
     * starts from the load-complete listener, and its stream id is saved in streamId for the pause
     * calls made before leaving.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // load returns the sample id at once, before the data is ready. Calling play before
        // loading completes does not start the sound, which is why play waits for the listener.
        soundId = pageSound.load(LanguageSelectPage.this, R.raw.slip, 1);

        pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                // Plays on both channels at 0.99 volume with priority 1, loop 0 so the sound plays
                // once, and rate 0.99. The listener fires for the one load, so the sound plays
                // once per resume.
                streamId = soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
            }
        });
    }

    /**
     * Releases the pool whenever the page leaves the foreground, so onResume can build a fresh
     * one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pageSound != null) {
            // release frees the pool and its loaded samples, and the pool cannot be used
            // afterwards. Nulling the field stops a later pause from releasing it twice and tells
            // the exit paths there is nothing left to pause.
            pageSound.release();
            pageSound = null;
        }
    }


}
