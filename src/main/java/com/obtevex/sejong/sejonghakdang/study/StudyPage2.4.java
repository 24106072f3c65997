package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import pl.droidsonroids.gif.GifImageView;

/**
 * Single screen for every study stage: intro, conversation, shadowing, role-play and quizzes. Each
 * stage's views come from one content view. This activity is the click, checked-change and touch
 * listener for all of them, so one callback of each kind serves every registered view and has to
 * tell the views apart by the one it receives.
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String f;
    /**
     * init() calls contains() on this, so it must be non-null before init() runs or a
     * NullPointerException is thrown.
     */
    private String deviceName;

    private Button nextTextBtn, playBtn;
    private Button bookmarBtn;

    private Button modalRecordBtn, modalNativeBtn, modalMyPronounceBtn, modalCloseBtn, modalRerecordBtn;
    private ImageView conversationText1, pronounceNumImg, pronounceSentenceTipImg, pronounceWordTipImg;
    /**
     * GifImageView is from the android-gif-drawable library and plays animated GIFs, which a plain
     * ImageView does not.
     */
    private GifImageView gifImageView, quiz1_gif, quiz2Gif1, quiz2Gif2, quiz2Gif3, quiz2Gif4, quiz4Gif1, quiz4Gif2, quiz4Gif3, quiz4Gif4;
    private LinearLayout pronounceSentenceLayout, pronounceSentenceResultLayout, pronounceWordLayout, pronounceWordQLayout, pronounceWordResultLayout, modalRecordLayout, modalRecordResultLayout, conversationLayout, conversationBackground, modalLayout, pronounceStudyLayout, markLayout, jiyoonLayout, quiz7Layout, quiz4Layout, quiz3Layout, quiz2Layout;
    private RelativeLayout pronounceIntro, conversationIntroLayout, helpLayout;
    private CheckBox pronounceWordCheckbox1, pronounceWordCheckbox2, quiz7Checkbox1, quiz7Checkbox2, quiz7Checkbox3, quiz7Checkbox4, quiz3_Checkbox4, quiz3_checkbox1, quiz3_checkbox2, quiz3_checkbox3;
    private ProgressBar pronounceStudyProgress;
    private ImageView helpImg;
    private Button helpBtn;
    private ListView conversationListview;

    private ScrollView quiz1Layout, quiz5Layout, quiz6Layout;
    private TextView pronounceStudyText, pronounceQText1, pronounceQText2, pronounceSentenceText, pronounceSentenceResultText, pronounceWordResultText1, pronounceWordResultText2;
    private TextView quiz1_questionText, quiz1_answer1, quiz1_answer2, quiz1_answer3, quiz1_answer4, quiz2QuestionText, quiz2AnswerText, quiz3QuestionText, quiz3AnswerText, quiz4QuestionText, quiz5QuestionText, quiz6QuestionText1, quiz6QuestionText2;

    private Button pronounceStudyOkBtn, pronounceSentenceRecBtn, quiz3_Speaker1, quiz3_Speaker2, quiz3_Speaker3, quiz3_Speaker4, quiz4SpeakerBtn, quiz5SpeakerBtn, quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4, quiz6AnswerText1, quiz6AnswerText2, quiz6AnswerText3, quiz6AnswerText4;
    private Button pronounceWordSpeaker1, pronounceWordSpeaker2, pronounceWordSpeaker3, pronounceWordResultSpeaker1, pronounceWordResultSpeaker2, pronounceWordResultSpeaker3;

    private ImageView jiyoonImg, markImg;

    private TextView modalRecordText, modalResultText, modalMyText, modalMyPronounceText;

    private TextView content1Text, content2Text, conversationText2, quizTextView;

    private Button markButton, jiyoonButton;

    /**
     * Each typeface is read at the moment init() calls setTypeface, so all of them must be
     * assigned before init(). Assigning one later does not restyle views that were already set up.
     */
    private Typeface ThecircleB, SpoqaHanSans_Bold, NanumSquareEB, NanumSquareR, NanumSquareB, SpoqaHanSans_Regular, NotoSansSC_Light, NotoSansSC_Bold;




    /**
     * Looks up, wires and styles every view of the study screen in one pass. The content view that
     * holds all these ids must already be set, because findViewById returns null otherwise and the
     * first call on a missing view throws. select_language, sharedPreference, deviceName and the
     * typefaces must already be assigned. Language and level are read only here, so changing
     * either while the activity lives keeps the old labels and colours until init() runs again.
     */
    private void init(){

        pronounceIntro = (RelativeLayout)findViewById(R.id.pronounce_study_intro_layout);
        pronounceNumImg = (ImageView)findViewById(R.id.pronounce_study_text1);
        pronounceStudyText = (TextView)findViewById(R.id.pronounce_study_text2);
        pronounceStudyLayout = (LinearLayout)findViewById(R.id.pronounce_study_layout);
        pronounceStudyProgress = (ProgressBar)findViewById(R.id.pronounce_study_progress);
        pronounceStudyOkBtn = (Button)findViewById(R.id.pronounce_study_ok_btn);
        // Taps on this button are delivered to this activity's onClick. Every view registered with
        // setOnClickListener(this) in this method needs its own branch there.
        pronounceStudyOkBtn.setOnClickListener(this);
        pronounceQText1 = (TextView)findViewById(R.id.pronounce_study_q_text1);
        pronounceQText2 = (TextView)findViewById(R.id.pronounce_study_q_text2);
        pronounceSentenceText = (TextView)findViewById(R.id.pronounce_sentence_q_text3);
        pronounceSentenceResultText = (TextView)findViewById(R.id.pronounce_sentence_q_text4);

        pronounceSentenceRecBtn = (Button)findViewById(R.id.pronounce_sentence_record_btn);
        pronounceSentenceRecBtn.setOnClickListener(this);

        pronounceSentenceLayout = (LinearLayout)findViewById(R.id.pronounce_sentence_question_layout);
        pronounceSentenceResultLayout = (LinearLayout)findViewById(R.id.pronounce_study_result_layout);
        pronounceSentenceTipImg = (ImageView)findViewById(R.id.pronounce_study_result_tip_img);
        pronounceWordLayout = (LinearLayout)findViewById(R.id.pronounce_word_layout);
        pronounceWordQLayout = (LinearLayout)findViewById(R.id.pronounce_word_question_layout);
        pronounceWordResultLayout = (LinearLayout)findViewById(R.id.pronounce_word_result_layout);
        pronounceWordSpeaker1 = (Button)findViewById(R.id.pronounce_word_speaker_btn);
        pronounceWordSpeaker1.setOnClickListener(this);
        pronounceWordSpeaker2 = (Button)findViewById(R.id.pronounce_word_speaker1);
        pronounceWordSpeaker2.setOnClickListener(this);
        pronounceWordSpeaker3 = (Button)findViewById(R.id.pronounce_word_speaker2);
        pronounceWordSpeaker3.setOnClickListener(this);
        // These two checkboxes get no listener here, so toggling them does not call this
        // activity's onCheckedChanged.
        pronounceWordCheckbox1 = (CheckBox)findViewById(R.id.pronounce_word_checkbox1);
        pronounceWordCheckbox2 = (CheckBox)findViewById(R.id.pronounce_word_checkbox2);
        pronounceWordResultSpeaker1 = (Button)findViewById(R.id.pronounce_word_result_speaker_btn);
        pronounceWordResultSpeaker1.setOnClickListener(this);
        pronounceWordResultSpeaker2 = (Button)findViewById(R.id.pronounce_word_result_speaker1);
        pronounceWordResultSpeaker2.setOnClickListener(this);
        pronounceWordResultSpeaker3 = (Button)findViewById(R.id.pronounce_word_result_speaker2);
        pronounceWordResultSpeaker3.setOnClickListener(this);
        pronounceWordResultText1 = (TextView)findViewById(R.id.pronounce_word_result_text1);
        pronounceWordResultText2 = (TextView)findViewById(R.id.pronounce_word_result_text2);
        pronounceWordTipImg = (ImageView)findViewById(R.id.pronounce_word_result_tip_img);
        repeatSpeakToastLayout = (LinearLayout)findViewById(R.id.repeat_speak_recording_toast_layout);
        // The recording toast starts hidden. GONE, unlike INVISIBLE, also removes its space from
        // the layout until it is shown.
        repeatSpeakToastLayout.setVisibility(View.GONE);
        repeatSpeakToastText = (TextView)findViewById(R.id.repeat_speak_recording_toast_text);
        repeatSpeakToastText.setTypeface(NanumSquareB);

        helpLayout = (RelativeLayout)findViewById(R.id.study_help_layout);
        helpImg = (ImageView)findViewById(R.id.study_help_img);
        helpBtn = (Button)findViewById(R.id.study_help_close_btn);
        helpBtn.setOnClickListener(this);
        // The help overlay starts hidden and is closed through helpBtn.
        helpLayout.setVisibility(View.GONE);


        modalLayout = (LinearLayout)findViewById(R.id.study_record_modal_layout);
        modalCloseBtn = (Button)findViewById(R.id.study_record_modal_close_btn);
        modalCloseBtn.setOnClickListener(this);
        modalRecordLayout = (LinearLayout)findViewById(R.id.study_record_modal_layout1);
        modalRecordText = (TextView)findViewById(R.id.study_record_modal_record_text);
        modalRecordBtn = (Button)findViewById(R.id.study_record_modal_record_btn);
        modalRecordBtn.setOnClickListener(this);


        modalRecordResultLayout = (LinearLayout)findViewById(R.id.study_record_modal_result_layout);
        modalResultText = (TextView)findViewById(R.id.study_record_modal_native_text);
        modalMyText = (TextView)findViewById(R.id.study_record_modal_my_pronounce_text);
        modalMyText.setTypeface(SpoqaHanSans_Regular);
        modalMyPronounceText = (TextView)findViewById(R.id.study_record_modal_my_pronounce1_text);
        modalMyPronounceText.setTypeface(SpoqaHanSans_Regular);
        modalRerecordBtn = (Button)findViewById(R.id.study_record_modal_rerecord_btn);
        modalRerecordBtn.setOnClickListener(this);
        modalNativeBtn = (Button)findViewById(R.id.study_record_modal_native_btn);
        modalNativeBtn.setOnClickListener(this);
        modalMyPronounceBtn = (Button)findViewById(R.id.study_record_modal_my_pronounce);
        modalMyPronounceBtn.setOnClickListener(this);

        // 학습하기 시작 인트로
        unitNumText = (TextView)findViewById(R.id.start_study1_unit);
        unitNumText.setTypeface(ThecircleB);
        titleText = (TextView)findViewById(R.id.start_study1_title);
        titleText.setTypeface(SpoqaHanSans_Bold);
        content1Text = (TextView)findViewById(R.id.start_study1_content1);
        content1Text.setTypeface(NanumSquareR);
        content2Text = (TextView)findViewById(R.id.start_study1_content2);
        content2Text.setTypeface(NanumSquareR);



        studyStartBtn = (Button)findViewById(R.id.start_study1_next_btn);

        // Only levels "1" and "2" restyle the button; any other value keeps the background from
        // the XML. getSelectLevel() must not return null, since equals is called on its result.
        // The same rule holds for every level check below.
        if(sharedPreference.getSelectLevel().equals("1")){
            studyStartBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            studyStartBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }

        studyStartBtn.setTypeface(NanumSquareB);
        studyStartBtn.setOnClickListener(this);

        // Labels are set only for "kr", "en", "ch" and "sp"; any other code keeps the layout's
        // text. select_language must be non-null because equals is called on it.
        if(select_language.equals("kr")){
            studyStartBtn.setText("시작하기");
        }else if(select_language.equals("en")) {
            studyStartBtn.setText("Start");
        }else if(select_language.equals("ch")) {
            studyStartBtn.setText("开始");
        }else if(select_language.equals("sp")) {
            studyStartBtn.setText("Iniciar");
        }

        //학습단위 정보 레이아웃
        studyInfoLayout = (LinearLayout)findViewById(R.id.study_start_info_layout);

        // 대화문 레이아웃
        conversationIntroLayout = (RelativeLayout)findViewById(R.id.study_conversation_intro_layout);
        conversationText1 = (ImageView)findViewById(R.id.study_conversation_text1);
        conversationText2 = (TextView)findViewById(R.id.study_conversation_text2);

        // Chinese switches to NotoSansSC while the other languages use SpoqaHanSans, so every
        // branch sets the typeface along with the text.
        if(select_language.equals("kr")){
            conversationText2.setTypeface(SpoqaHanSans_Regular);
            conversationText2.setText("기본 대화");
        }else if(select_language.equals("en")) {
            conversationText2.setTypeface(SpoqaHanSans_Regular);
            conversationText2.setText("Basic Conversation");
        }else if(select_language.equals("ch")) {
            conversationText2.setTypeface(NotoSansSC_Bold);
            conversationText2.setText("基本对话");
        }else if(select_language.equals("sp")) {
            conversationText2.setTypeface(SpoqaHanSans_Regular);
            conversationText2.setText("Diálogo básico");
        }

        //대화문 레이아웃
        conversationLayout = (LinearLayout)findViewById(R.id.conversation_layout);
        gifImageView = (GifImageView)findViewById(R.id.conversation_gif);

        conversationListview = (ListView)findViewById(R.id.conversation_listview);

        speedText = (Button)findViewById(R.id.conversation_speed_text);
        speedText.setOnClickListener(this);
        nextTextBtn = (Button)findViewById(R.id.conversation_next_btn);

        if(select_language.equals("kr")){
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("다음");
        }else if(select_language.equals("en")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Next");
        }else if(select_language.equals("ch")) {
            nextTextBtn.setTypeface(NotoSansSC_Bold);
            nextTextBtn.setText("下一页");
        }else if(select_language.equals("sp")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Siguiente");
        }

        nextTextBtn.setOnClickListener(this);
        playBtn = (Button)findViewById(R.id.conversation_play_btn);
        playBtn.setOnClickListener(this);

        conversationBackground = (LinearLayout)findViewById(R.id.conversation_background);

        // Level 1 pairs custom_speed_btn, custom_button2 and a #f6f7fb background; level 2 pairs
        // custom_speed_btn2, custom_button10 and #FEF0F0. The role-play screen repeats the same
        // colours, so a palette change has to be made in both places. Color.parseColor throws
        // IllegalArgumentException on a malformed string, so new values must keep the #rrggbb
        // form.
        if(sharedPreference.getSelectLevel().equals("1")){
            speedText.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn));
            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
            conversationBackground.setBackgroundColor(Color.parseColor("#f6f7fb"));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            speedText.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn2));
            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
            conversationBackground.setBackgroundColor(Color.parseColor("#FEF0F0"));
        }


        // 따라말하기
        repeatSpeakIntroLayout = (RelativeLayout)findViewById(R.id.study_repeat_speak_intro_layout);
        repeatSpeakText2 = (TextView)findViewById(R.id.study_repeat_speak_text2);
        // This typeface is set before the language switch as the default, and the "ch" branch
        // overrides it afterwards. Reversing the order would leave Chinese text in SpoqaHanSans.
        repeatSpeakText2.setTypeface(SpoqaHanSans_Regular);
        if(select_language.equals("kr")){
            repeatSpeakText2.setText("따라 말하기");
        }else if(select_language.equals("en")) {
            repeatSpeakText2.setText("Shadowing Exercises");
        }else if(select_language.equals("ch")) {
            repeatSpeakText2.setText("跟着说");
            repeatSpeakText2.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            repeatSpeakText2.setText("Repetir la pronunciación ");
        }

        stampImg = (ImageView)findViewById(R.id.study_repeat_speak_stamp);

        repeatSpeakLayout = (LinearLayout)findViewById(R.id.study_repeat_speak_layout);
        repeatSpeakUnitTitle = (TextView)findViewById(R.id.study_repeat_speak_unit_title_text);
        repeatSpeakUnitTitle.setTypeface(SpoqaHanSans_Bold);
        repeatSpeakProgress = (ProgressBar) findViewById(R.id.study_repeat_speak_progress);

        // The progress drawable follows the level: custom_progressbar2 for "1",
        // custom_progressbar13 for "2". The quiz progress bar below uses the same pair.
        if(sharedPreference.getSelectLevel().equals("1")){
            repeatSpeakProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            repeatSpeakProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar13));
        }

        repeatSpeakGif = (GifImageView)findViewById(R.id.study_repeat_speak_gif);
        repeatSpeakText = (TextView)findViewById(R.id.study_repeat_speak_record_text);
        repeatSpeakText.setOnClickListener(this);
        repeatSpeakText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakRecordBtn = (Button)findViewById(R.id.study_repeat_speak_record_btn);
        repeatSpeakRecordBtn.setOnClickListener(this);
        // String.contains is case-sensitive, so "Mi" does not match "Xiaomi" and that name needs
        // its own test. Any device name containing a capital "Mi" anywhere also matches. On a
        // match, the record button's background becomes study_play_btn.
        if (deviceName.contains("Mi") || deviceName.contains("Xiaomi") ) {
            repeatSpeakRecordBtn.setBackgroundResource(R.drawable.study_play_btn);
        }
        repeatSpeakRecordLayout = (LinearLayout)findViewById(R.id.study_repeat_speak_record_layout);
        repeatSpeakResultlayout = (LinearLayout)findViewById(R.id.study_repeat_speak_result_layout);
        repeatSpeakNativeText = (TextView)findViewById(R.id.study_repeat_speak_native_text);
        repeatSpeakNativeText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakMyPronounceText = (TextView)findViewById(R.id.study_repeat_speak_my_pronounce_text);
        repeatSpeakMyPronounceText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakMyPronounceText1 = (TextView)findViewById(R.id.study_repeat_speak_my_pronounce1_text);
        repeatSpeakMyPronounceText1.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakReRecordBtn = (Button)findViewById(R.id.study_repeat_speak_rerecord_btn);
        repeatSpeakReRecordBtn.setOnClickListener(this);
        repeatSpeakReRecordBtnText = (TextView)findViewById(R.id.study_repeat_speak_rerecord_text);
        repeatSpeakReRecordBtnText.setTypeface(NanumSquareR);
        repeatSpeakNativeBtnText = (TextView)findViewById(R.id.study_repeat_speak_nativespeaker);
        repeatSpeakNativeBtnText.setTypeface(NanumSquareR);
        repeatSpeakSpeakMyBtnText = (TextView)findViewById(R.id.study_repeat_speak_mypronounce_text);
        repeatSpeakSpeakMyBtnText.setTypeface(NanumSquareR);

        // Non-Korean languages are handled in this block and Korean in the else. A code other than
        // these four enters this block, matches no branch and keeps the layout's text.
        if(!select_language.equals("kr")) {

            if (select_language.equals("en")) {
                repeatSpeakReRecordBtnText.setText("Record again");
                // setTextSize(float) uses scaled pixels (sp). English shrinks these labels to 9
                // sp, with 8 sp for the native-speaker label, which is the longest.
                repeatSpeakReRecordBtnText.setTextSize(9);
                repeatSpeakNativeBtnText.setText("English native speaker pronunciation");
                repeatSpeakNativeBtnText.setTextSize(8);
                repeatSpeakSpeakMyBtnText.setText("My pronunciation");
                repeatSpeakSpeakMyBtnText.setTextSize(9);
            } else if (select_language.equals("ch")) {
                // For Chinese, only the text changes; size and typeface stay as in the XML.
                repeatSpeakReRecordBtnText.setText("重新录音");
                repeatSpeakNativeBtnText.setText("母语话者");
                repeatSpeakSpeakMyBtnText.setText("我的发音");
            } else if (select_language.equals("sp")) {
                repeatSpeakReRecordBtnText.setText("Volver a grabar");
                // All three Spanish labels use 10 sp.
                repeatSpeakReRecordBtnText.setTextSize(10);
                repeatSpeakNativeBtnText.setText("Nativo");
                repeatSpeakNativeBtnText.setTextSize(10);
                repeatSpeakSpeakMyBtnText.setText("Mi pronunciación");
                repeatSpeakSpeakMyBtnText.setTextSize(10);
            }
        }else{
            repeatSpeakReRecordBtnText.setText("다시 녹음");
            repeatSpeakNativeBtnText.setText("원어민");
            repeatSpeakSpeakMyBtnText.setText("내 발음");

        }
        repeatSpeakNativeBtn = (Button)findViewById(R.id.study_repeat_speak_native_btn);
        repeatSpeakNativeBtn.setOnClickListener(this);
        repeatSpeakMyBtn = (Button)findViewById(R.id.study_repeat_speak_my_pronounce);
        repeatSpeakMyBtn.setOnClickListener(this);
        repeatSpeakPrevBtn = (Button) findViewById(R.id.study_repeat_prev_btn);
        repeatSpeakPrevBtn.setOnClickListener(this);
        repeatSpeakNextBtn = (Button) findViewById(R.id.study_repeat_next_btn);
        repeatSpeakNextBtn.setOnClickListener(this);

        repeatSpeakPrevBtn.setTypeface(NanumSquareB);
        repeatSpeakNextBtn.setTypeface(NanumSquareB);

        // Level 1 uses custom_button for "previous" and custom_button2 for "next"; level 2 uses
        // custom_button11 and custom_button10. The role-select, role-play and quiz navigation
        // buttons repeat these pairs.
        if(sharedPreference.getSelectLevel().equals("1")){
            repeatSpeakPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            repeatSpeakNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            repeatSpeakPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            repeatSpeakNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }
        if(select_language.equals("kr")){
            repeatSpeakPrevBtn.setText("이전");
            repeatSpeakNextBtn.setText("다음");
        }else if(select_language.equals("en")) {
            repeatSpeakPrevBtn.setText("Previous");
            repeatSpeakNextBtn.setText("Next");
            // English and Spanish navigation labels are set to 14 sp; Korean and Chinese keep the
            // layout's size.
            repeatSpeakNextBtn.setTextSize(14);
            repeatSpeakPrevBtn.setTextSize(14);
        }else if(select_language.equals("ch")) {
            repeatSpeakPrevBtn.setText("上一页");
            repeatSpeakNextBtn.setText("下一页");
            // This overrides the NanumSquareB set just above, so it has to stay after those calls.
            repeatSpeakPrevBtn.setTypeface(NotoSansSC_Bold);
            repeatSpeakNextBtn.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            repeatSpeakPrevBtn.setText("Anterior");
            repeatSpeakNextBtn.setText("Siguiente");
            repeatSpeakNextBtn.setTextSize(14);
            repeatSpeakPrevBtn.setTextSize(14);
        }

        bookmarBtn = (Button)findViewById(R.id.study_repeat_speak_bookmark_btn);
        bookmarBtn.setOnClickListener(this);
        tipText = (TextView)findViewById(R.id.study_repeat_speak_tip_text);
        tipText.setTypeface(ThecircleB);
        tipBtn = (LinearLayout)findViewById(R.id.study_repeat_speak_tip_btn);
        tipBtn.setOnClickListener(this);
        repeatSpeakTranslateText = (TextView)findViewById(R.id.study_repeat_speak_translate_text);

        // Chinese gets the light NotoSansSC; every other code, including unrecognised ones, gets
        // NanumSquareR.
        if(select_language.equals("ch")){
            repeatSpeakTranslateText.setTypeface(NotoSansSC_Light);
        }else{
            repeatSpeakTranslateText.setTypeface(NanumSquareR);
        }

        // The translation line follows the stored preference as read at this point. GONE takes it
        // out of the layout entirely, so no empty gap is left where it was.
        if(sharedPreference.getTranslateVisible()) {
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }else{
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }

        // 역할놀이 레이아웃
        rolePlayingIntroLayout = (RelativeLayout)findViewById(R.id.study_roleplaying_intro_layout);
        rolePlayingTextView = (TextView)findViewById(R.id.study_roleplaying_text2);
        rolePlayingTextView.setTypeface(SpoqaHanSans_Regular);

        if(select_language.equals("kr")){
            rolePlayingTextView.setText("롤플레잉");
        }else if(select_language.equals("en")) {
            rolePlayingTextView.setText("Role-playing");
        }else if(select_language.equals("ch")) {
            rolePlayingTextView.setText("情景练习");
            rolePlayingTextView.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            rolePlayingTextView.setText("Juego de rol");
        }

        // The metrics are in raw pixels and follow the current orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;  // 디바이스 화면 너비
        int deviceHeight = dm.heightPixels; // 디바이스 화면 높이

        rolePlayingSelectLayout = (FrameLayout)findViewById(R.id.study_roleplay_layout);

        roleSelectText = (TextView)findViewById(R.id.role_select_text);
        roleSelectText.setTypeface(NanumSquareEB);
        if(select_language.equals("kr")){
            roleSelectText.setText("역할 선택");
        }else if(select_language.equals("en")) {
            roleSelectText.setText("Role Selection");
        }else if(select_language.equals("ch")) {
            roleSelectText.setText("选择角色");
            roleSelectText.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            roleSelectText.setText("Selección de papel");
        }

        roleSelectLayout = (LinearLayout)findViewById(R.id.role_select_layout);
        markLayout = (LinearLayout)findViewById(R.id.role_mark_layout);
        markLayout.setOnClickListener(this);
        jiyoonLayout = (LinearLayout)findViewById(R.id.role_jiyoon_layout);
        jiyoonLayout.setOnClickListener(this);

        markImg = (ImageView)findViewById(R.id.role_mark_img);
        jiyoonImg = (ImageView)findViewById(R.id.role_jiyoon_img);

        // Logs the height used by the image-size check below.
        Log.d(TAG, "getDeviceHeight : "+ deviceHeight);

        // The range is inclusive and in raw pixels. Example: a 720×1280 screen in portrait reports
        // a height of up to 1280, so both images become 320×320 px. The same screen in landscape
        // reports 720 and keeps the XML sizes, as does a screen reporting 1920.
        if(deviceHeight >= 1000 && deviceHeight <= 1280){
            // The existing LayoutParams are changed in place without setLayoutParams or
            // requestLayout. The new size therefore appears only if this runs before the views are
            // first laid out.
            markImg.getLayoutParams().width = 320;
            markImg.getLayoutParams().height = 320;
            jiyoonImg.getLayoutParams().width = 320;
            jiyoonImg.getLayoutParams().height = 320;
        }

        markButton = (Button)findViewById(R.id.role_mark_button);
        markButton.setTypeface(SpoqaHanSans_Regular);
        // markLayout and this button are registered separately. Because a Button is clickable, a
        // tap on it reaches onClick as the button, not as the surrounding layout.
        markButton.setOnClickListener(this);
        jiyoonButton = (Button)findViewById(R.id.role_jiyyon_btn);
        jiyoonButton.setTypeface(SpoqaHanSans_Regular);
        jiyoonButton.setOnClickListener(this);

        if(sharedPreference.getSelectLevel().equals("1")){
            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
        }

        // The three situation images on the role-select screen and the three in the role-play
        // screen below are separate views, each with its own click registration.
        selectSituation1 = (ImageView)findViewById(R.id.role_select_situation1);
        selectSituation1.setOnClickListener(this);
        selectSituation2 = (ImageView)findViewById(R.id.role_select_situation2);
        selectSituation2.setOnClickListener(this);
        selectSituation3 = (ImageView)findViewById(R.id.role_select_situation3);
        selectSituation3.setOnClickListener(this);
        situationText = (TextView)findViewById(R.id.role_select_situation);

        if(select_language.equals("ch")) {
            situationText.setTypeface(NotoSansSC_Light);
        }else {
            situationText.setTypeface(NanumSquareR);
        }

        selectNextBtn = (Button)findViewById(R.id.role_select_nextbtn);
        selectNextBtn.setTypeface(NanumSquareB);
        selectNextBtn.setOnClickListener(this);
        selectPrevBtn = (Button)findViewById(R.id.role_select_prev_btn);
        selectPrevBtn.setTypeface(NanumSquareB);
        selectPrevBtn.setOnClickListener(this);

        if(select_language.equals("kr")){
            selectNextBtn.setText("다음");
            selectPrevBtn.setText("이전");
        }else if(select_language.equals("en")) {
            selectNextBtn.setText("Next");
            selectPrevBtn.setText("Previous");
            selectNextBtn.setTextSize(14);
            selectPrevBtn.setTextSize(14);
        }else if(select_language.equals("ch")) {
            selectNextBtn.setText("下一页");
            selectPrevBtn.setText("上一页");
            selectNextBtn.setTypeface(NotoSansSC_Bold);
            selectPrevBtn.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            selectNextBtn.setText("Siguiente");
            selectPrevBtn.setText("Anterior");
            selectNextBtn.setTextSize(14);
            selectPrevBtn.setTextSize(14);
        }

        if(sharedPreference.getSelectLevel().equals("1")){
            selectPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            selectPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }


        rolePlayingLayout = (LinearLayout)findViewById(R.id.roleplay_layout);
        rolePlayingList = (ListView)findViewById(R.id.roleplay_listview);
        situation1Btn = (ImageView)findViewById(R.id.roleplay_situation1);
        situation1Btn.setOnClickListener(this);
        situation2Btn = (ImageView)findViewById(R.id.roleplay_situation2);
        situation2Btn.setOnClickListener(this);
        situation3Btn = (ImageView)findViewById(R.id.roleplay_situation3);
        situation3Btn.setOnClickListener(this);
        roleBtn1 = (Button)findViewById(R.id.roleplay_mark_btn);
        roleBtn1.setOnClickListener(this);
        roleBtn1.setTypeface(SpoqaHanSans_Regular);
        roleBtn2 = (Button)findViewById(R.id.roleplay_jiyoon_btn);
        roleBtn2.setOnClickListener(this);
        roleBtn2.setTypeface(SpoqaHanSans_Regular);
        rolePlaySpeedBtn = (Button)findViewById(R.id.roleplay_speed_btn);
        rolePlaySpeedBtn.setOnClickListener(this);

        // Level colours match the conversation screen: #f6f7fb for level 1, #FEF0F0 for level 2.
        // Both the list and its container are coloured.
        if(sharedPreference.getSelectLevel().equals("1")){
            rolePlayingList.setBackgroundColor(Color.parseColor("#f6f7fb"));
            rolePlayingLayout.setBackgroundColor(Color.parseColor("#f6f7fb"));
            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button3));
            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button3));
            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            rolePlayingList.setBackgroundColor(Color.parseColor("#FEF0F0"));
            rolePlayingLayout.setBackgroundColor(Color.parseColor("#FEF0F0"));
            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button12));
            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button12));
            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn2));
        }

        rolePlayplayBtn = (Button)findViewById(R.id.roleplay_play_btn);
        rolePlayplayBtn.setOnClickListener(this);
        rolePlayNextBtn = (Button)findViewById(R.id.roleplay_next_btn);
        rolePlayNextBtn.setOnClickListener(this);
        rolePlayNextBtn.setTypeface(NanumSquareB);
        rolePlayPrevBtn = (Button)findViewById(R.id.roleplay_prev_btn);
        rolePlayPrevBtn.setOnClickListener(this);
        rolePlayPrevBtn.setTypeface(NanumSquareB);

        if(sharedPreference.getSelectLevel().equals("1")){
            rolePlayPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            rolePlayNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            rolePlayPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            rolePlayNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }


        if(select_language.equals("kr")){
            rolePlayNextBtn.setText("다음");
            rolePlayPrevBtn.setText("이전");
        }else if(select_language.equals("en")) {
            rolePlayNextBtn.setText("Next");
            rolePlayPrevBtn.setText("Previous");
            rolePlayNextBtn.setTextSize(14);
            rolePlayPrevBtn.setTextSize(14);
        }else if(select_language.equals("ch")) {
            rolePlayNextBtn.setText("下一页");
            rolePlayPrevBtn.setText("上一页");
            rolePlayNextBtn.setTypeface(NotoSansSC_Bold);
            rolePlayPrevBtn.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            rolePlayNextBtn.setText("Siguiente");
            rolePlayPrevBtn.setText("Anterior");
            rolePlayNextBtn.setTextSize(14);
            rolePlayPrevBtn.setTextSize(14);
        }

        // 퀴즈
        quizIntroLayout = (RelativeLayout)findViewById(R.id.study_quiz_intro_layout);
        // The quiz intro title takes its label from the same language switch pattern as the other
        // intro screens.
        quizTextView = (TextView)findViewById(R.id.study_quiz_text2);
        quizTextView.setTypeface(SpoqaHanSans_Regular);

        if(select_language.equals("kr")){
            quizTextView.setText("퀴즈 풀기");
        }else if(select_language.equals("en")) {
            quizTextView.setText("Quiz");
        }else if(select_language.equals("ch")) {
            quizTextView.setText("Quiz");
            quizTextView.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            quizTextView.setText("Concurso");
        }

        quizPrevBtn = (Button)findViewById(R.id.study_quiz_prevbtn);
        quizPrevBtn.setOnClickListener(this);
        quizPrevBtn.setTypeface(NanumSquareB);
        quizNextBtn = (Button)findViewById(R.id.study_quiz_nextbtn);
        quizNextBtn.setOnClickListener(this);
        quizNextBtn.setTypeface(NanumSquareB);

        if(sharedPreference.getSelectLevel().equals("1")){
            quizPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            quizNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            quizPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            quizNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }


        if(select_language.equals("kr")){
            quizNextBtn.setText("다음");
            quizPrevBtn.setText("이전");
        }else if(select_language.equals("en")) {
            quizNextBtn.setText("Next");
            quizPrevBtn.setText("Previous");
            quizNextBtn.setTextSize(14);
            quizPrevBtn.setTextSize(14);
        }else if(select_language.equals("ch")) {
            quizNextBtn.setText("下一页");
            quizPrevBtn.setText("上一页");
            quizNextBtn.setTypeface(NotoSansSC_Bold);
            quizPrevBtn.setTypeface(NotoSansSC_Bold);
        }else if(select_language.equals("sp")) {
            quizNextBtn.setText("Siguiente");
            quizPrevBtn.setText("Anterior");
            quizNextBtn.setTextSize(14);
            quizPrevBtn.setTextSize(14);
        }

        quizResultImg = (ImageView)findViewById(R.id.study_quiz_result_img);
        quizLayout = (LinearLayout)findViewById(R.id.study_quiz_layout);
        quizTitleText = (TextView)findViewById(R.id.study_quiz_title_text);
        quizTitleText.setTypeface(SpoqaHanSans_Bold);
        quizProgress = (ProgressBar)findViewById(R.id.study_quiz_progress);
        // Same level-to-drawable pair as the shadowing progress bar.
        if(sharedPreference.getSelectLevel().equals("1")){
            quizProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            quizProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar13));
        }


        quiz1Layout = (ScrollView)findViewById(R.id.study_quiz1_layout);
        quiz1_questionText = (TextView)findViewById(R.id.study_quiz1_question_text);
        quiz1_questionText.setTypeface(SpoqaHanSans_Regular);

        quiz1_gif = (GifImageView)findViewById(R.id.study_quiz1_gif);
        quiz1_answer1 = (TextView)findViewById(R.id.study_quiz1_answer1);
        quiz1_answer1.setTypeface(SpoqaHanSans_Regular);

        quiz1_answer2 = (TextView)findViewById(R.id.study_quiz1_answer2);
        quiz1_answer2.setTypeface(SpoqaHanSans_Regular);

        quiz1_answer3 = (TextView)findViewById(R.id.study_quiz1_answer3);
        quiz1_answer3.setTypeface(SpoqaHanSans_Regular);

        quiz1_answer4 = (TextView)findViewById(R.id.study_quiz1_answer4);
        quiz1_answer4.setTypeface(SpoqaHanSans_Regular);

        quiz2Layout = (LinearLayout)findViewById(R.id.study_quiz2_layout);
        quiz2QuestionText = (TextView)findViewById(R.id.study_quiz2_question_text);
        quiz2QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz2AnswerText = (TextView)findViewById(R.id.study_quiz2_answer_text);
        quiz2AnswerText.setTypeface(SpoqaHanSans_Regular);

        quiz2Gif1 = (GifImageView)findViewById(R.id.study_quiz2_gif1);
        quiz2Gif2 = (GifImageView)findViewById(R.id.study_quiz2_gif2);
        quiz2Gif3 = (GifImageView)findViewById(R.id.study_quiz2_gif3);
        quiz2Gif4 = (GifImageView)findViewById(R.id.study_quiz2_gif4);

        quiz3Layout = (LinearLayout)findViewById(R.id.study_quiz3_layout);
        quiz3QuestionText = (TextView)findViewById(R.id.study_quiz3_question_text);
        quiz3QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz3AnswerText = (TextView)findViewById(R.id.study_quiz3_answer_text);
        quiz3AnswerText.setTypeface(SpoqaHanSans_Regular);
        quiz3_Speaker1 = (Button)findViewById(R.id.study_quiz3_speaker1);
        quiz3_Speaker1.setOnClickListener(this);
        quiz3_Speaker2 = (Button)findViewById(R.id.study_quiz3_speaker2);
        quiz3_Speaker2.setOnClickListener(this);
        quiz3_Speaker3 = (Button)findViewById(R.id.study_quiz3_speaker3);
        quiz3_Speaker3.setOnClickListener(this);
        quiz3_Speaker4 = (Button)findViewById(R.id.study_quiz3_speaker4);
        quiz3_Speaker4.setOnClickListener(this);
        quiz3_checkbox1 = (CheckBox)findViewById(R.id.study_quiz3_speaker1_checkbox);
        // onCheckedChanged fires for programmatic setChecked calls as well as for taps. Code that
        // resets these quiz checkboxes therefore also runs this activity's handler.
        quiz3_checkbox1.setOnCheckedChangeListener(this);
        quiz3_checkbox2 = (CheckBox)findViewById(R.id.study_quiz3_speaker2_checkbox);
        quiz3_checkbox2.setOnCheckedChangeListener(this);
        quiz3_checkbox3= (CheckBox)findViewById(R.id.study_quiz3_speaker3_checkbox);
        quiz3_checkbox3.setOnCheckedChangeListener(this);
        quiz3_Checkbox4 = (CheckBox)findViewById(R.id.study_quiz3_speaker4_checkbox);
        quiz3_Checkbox4.setOnCheckedChangeListener(this);

        quiz4Layout = (LinearLayout)findViewById(R.id.study_quiz4_layout);
        quiz4QuestionText = (TextView)findViewById(R.id.study_quiz4_question_text);
        quiz4QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz4SpeakerBtn = (Button)findViewById(R.id.study_quiz4_speaker_btn);
        quiz4SpeakerBtn.setOnClickListener(this);

        quiz4Gif1 = (GifImageView)findViewById(R.id.study_quiz4_gifview1);
        quiz4Gif2 = (GifImageView)findViewById(R.id.study_quiz4_gifview2);
        quiz4Gif3 = (GifImageView)findViewById(R.id.study_quiz4_gifview3);
        quiz4Gif4 = (GifImageView)findViewById(R.id.study_quiz4_gifview4);


        quiz5Layout = (ScrollView)findViewById(R.id.study_quiz5_layout);
        quiz5QuestionText = (TextView)findViewById(R.id.study_quiz5_question_textview);
        quiz5QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz5SpeakerBtn = (Button)findViewById(R.id.study_quiz5_speaker_btn);
        quiz5SpeakerBtn.setOnClickListener(this);
        quiz5Answer1 = (Button)findViewById(R.id.study_quiz5_answer1);
        quiz5Answer1.setOnClickListener(this);
        quiz5Answer1.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer2 = (Button)findViewById(R.id.study_quiz5_answer2);
        quiz5Answer2.setOnClickListener(this);
        quiz5Answer2.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer3 = (Button)findViewById(R.id.study_quiz5_answer3);
        quiz5Answer3.setOnClickListener(this);
        quiz5Answer3.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer4 = (Button)findViewById(R.id.study_quiz5_answer4);
        quiz5Answer4.setOnClickListener(this);
        quiz5Answer4.setTypeface(SpoqaHanSans_Regular);

        quiz6Layout = (ScrollView)findViewById(R.id.study_quiz6_layout);
        quiz6QuestionText1 = (TextView)findViewById(R.id.study_quiz6_question_text1);
        quiz6QuestionText1.setTypeface(SpoqaHanSans_Regular);
        quiz6QuestionText2 = (TextView)findViewById(R.id.study_quiz6_question_text2);
        quiz6QuestionText2.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText1 = (Button)findViewById(R.id.study_quiz6_answer1);
        quiz6AnswerText1.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText1.setOnClickListener(this);
        quiz6AnswerText2 = (Button)findViewById(R.id.study_quiz6_answer2);
        quiz6AnswerText2.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText2.setOnClickListener(this);
        quiz6AnswerText3 = (Button)findViewById(R.id.study_quiz6_answer3);
        quiz6AnswerText3.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText3.setOnClickListener(this);
        quiz6AnswerText4 = (Button)findViewById(R.id.study_quiz6_answer4);
        quiz6AnswerText4.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText4.setOnClickListener(this);


        quiz7Layout = (LinearLayout)findViewById(R.id.study_quiz7_layout);
        quiz7QuestionText = (TextView)findViewById(R.id.study_quiz7_question_text);
        quiz7QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz7SpeakerBtn1 = (Button)findViewById(R.id.study_quiz7_speaker_btn1);
        quiz7SpeakerBtn1.setOnClickListener(this);
        quiz7SpeakerBtn2 = (Button)findViewById(R.id.study_quiz7_speaker_btn2);
        quiz7SpeakerBtn2.setOnClickListener(this);
        quiz7SpeakerBtn3 = (Button)findViewById(R.id.study_quiz7_speaker_btn3);
        quiz7SpeakerBtn3.setOnClickListener(this);
        quiz7SpeakerBtn4 = (Button)findViewById(R.id.study_quiz7_speaker_btn4);
        quiz7SpeakerBtn4.setOnClickListener(this);
        // The quiz 7 checkboxes share the same checked-change listener, and the
        // programmatic-change rule above applies.
        quiz7Checkbox1 = (CheckBox)findViewById(R.id.study_quiz7_checkbox1);
        quiz7Checkbox1.setOnCheckedChangeListener(this);
        quiz7Checkbox2 = (CheckBox)findViewById(R.id.study_quiz7_checkbox2);
        quiz7Checkbox2.setOnCheckedChangeListener(this);
        quiz7Checkbox3 = (CheckBox)findViewById(R.id.study_quiz7_checkbox3);
        quiz7Checkbox3.setOnCheckedChangeListener(this);
        quiz7Checkbox4 = (CheckBox)findViewById(R.id.study_quiz7_checkbox4);
        quiz7Checkbox4.setOnCheckedChangeListener(this);

        quiz8Layout = (ScrollView)findViewById(R.id.study_quiz8_layout);
        quiz8QuestionText1 = (TextView)findViewById(R.id.study_quiz8_question_text1);
        quiz8QuestionText1.setTypeface(SpoqaHanSans_Regular);
        quiz8QuestionText2 = (TextView)findViewById(R.id.study_quiz8_question_text2);
        quiz8QuestionText2.setTypeface(SpoqaHanSans_Regular);
        // Quiz 8 has a speaker for the question and for each of the four answers, plus four
        // tappable answer buttons. All of them report to this activity's onClick.
        quiz8QuestionSpeaker = (Button)findViewById(R.id.study_quiz8_question_speaker);
        quiz8QuestionSpeaker.setOnClickListener(this);
        quiz8Answer1Speaker = (Button)findViewById(R.id.study_quiz8_answer1_speaker);
        quiz8Answer1Speaker.setOnClickListener(this);
        quiz8Answer2Speaker = (Button)findViewById(R.id.study_quiz8_answer2_speaker);
        quiz8Answer2Speaker.setOnClickListener(this);
        quiz8Answer3Speaker = (Button)findViewById(R.id.study_quiz8_answer3_speaker);
        quiz8Answer3Speaker.setOnClickListener(this);
        quiz8Answer4Speaker = (Button)findViewById(R.id.study_quiz8_answer4_speaker);
        quiz8Answer4Speaker.setOnClickListener(this);
        quiz8Answer1Text = (Button)findViewById(R.id.study_quiz8_answer1_text);
        quiz8Answer1Text.setTypeface(SpoqaHanSans_Regular);
        quiz8Answer1Text.setOnClickListener(this);
        quiz8Answer2Text = (Button)findViewById(R.id.study_quiz8_answer2_text);
        quiz8Answer2Text.setTypeface(SpoqaHanSans_Regular);
        quiz8Answer2Text.setOnClickListener(this);
        quiz8Answer3Text = (Button)findViewById(R.id.study_quiz8_answer3_text);
        quiz8Answer3Text.setOnClickListener(this);
        quiz8Answer4Text = (Button)findViewById(R.id.study_quiz8_answer4_text);
        quiz8Answer4Text.setOnClickListener(this);

        quiz9Layout = (LinearLayout)findViewById(R.id.study_quiz9_layout);
        quiz9QuestionText = (TextView)findViewById(R.id.study_quiz9_question_text);
        quiz9QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz9QuestionSpeaker = (Button)findViewById(R.id.study_quiz9_question_speaker);
        quiz9QuestionSpeaker.setOnClickListener(this);
        quiz9Answer1Speaker = (Button)findViewById(R.id.study_quiz9_answer1_speaker);
        quiz9Answer1Speaker.setOnClickListener(this);
        quiz9Answer2Speaker = (Button)findViewById(R.id.study_quiz9_answer2_speaker);
        quiz9Answer2Speaker.setOnClickListener(this);
        // In quiz 9, each of the four answers has its own speaker button and checkbox. The
        // checkboxes report to onCheckedChanged, the speakers to onClick.
        quiz9Answer1Checkbox = (CheckBox)findViewById(R.id.study_quiz9_answer1_checkbox);
        quiz9Answer1Checkbox.setOnCheckedChangeListener(this);
        quiz9Answer2Checkbox = (CheckBox)findViewById(R.id.study_quiz9_answer2_checkbox);
        quiz9Answer2Checkbox.setOnCheckedChangeListener(this);
        quiz9Answer3Speaker = (Button)findViewById(R.id.study_quiz9_answer3_speaker);
        quiz9Answer3Speaker.setOnClickListener(this);
        quiz9Answer4Speaker = (Button)findViewById(R.id.study_quiz9_answer4_speaker);
        quiz9Answer4Speaker.setOnClickListener(this);
        quiz9Answer3Checkbox = (CheckBox)findViewById(R.id.study_quiz9_answer3_checkbox);
        quiz9Answer3Checkbox.setOnCheckedChangeListener(this);
        quiz9Answer4Checkbox = (CheckBox)findViewById(R.id.study_quiz9_answer4_checkbox);
        quiz9Answer4Checkbox.setOnCheckedChangeListener(this);



    }



}
