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
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * One activity hosts every study step: the intro screens, pronunciation, basic dialogue,
 * repeat-speak, role-play and quiz layouts. It registers itself as the click and checked-change
 * listener for nearly every control, so its handlers must tell the views apart. The level "1" or
 * "2" picks drawables and colors, and select_language picks labels. Any other value of either
 * leaves the layout's own defaults.
 */
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener{

    /**
     * Compared against "rolePlaying" and "basic_dialogue" in nextBasicDialgue, so it must be
     * non-null by then.
     */
    private String studyType;

    /**
     * Tested by substring in init, so it must be set before init runs or the contains call throws.
     */
    private String deviceName;

    /**
     * Must be assigned before init, which reads the selected level and the translate visibility
     * from it.
     */
    private SharedPreference sharedPreference;

    // Layout
    private RelativeLayout pronounceIntro;
    private ImageView      pronounceNumImg;
    private TextView       pronounceStudyText;

    /**
     * View
     */
    private TextView content1Text;
    private TextView content2Text;

    // 발음 학습 변수
    private LinearLayout pronounceStudyLayout;
    private Button       pronounceStudyOkBtn;
    private TextView pronounceQText1;
    private TextView pronounceQText2;
    private TextView pronounceSentenceText;
    private TextView pronounceSentenceResultText;
    private Button   pronounceSentenceRecBtn;
    private ProgressBar pronounceStudyProgress;
    private LinearLayout pronounceSentenceLayout;
    private ImageView pronounceSentenceTipImg;

    // 단어 발음 학습
    private LinearLayout pronounceWordLayout;
    private LinearLayout pronounceWordQLayout;
    private LinearLayout pronounceWordResultLayout;
    private Button pronounceWordSpeaker1;
    private Button pronounceWordSpeaker2;
    private Button pronounceWordSpeaker3;

    private CheckBox pronounceWordCheckbox1;
    private CheckBox pronounceWordCheckbox2;

    private Button pronounceWordResultSpeaker1;
    private Button pronounceWordResultSpeaker2;
    private Button pronounceWordResultSpeaker3;

    private TextView pronounceWordResultText;
    private TextView pronounceWordResultText1;
    private TextView pronounceWordResultText2;
    private ImageView pronounceWordTipImg;

    // 대화 학습 view 변수
    private ListView conversationListview;
    private GifImageView gifImageView;
    private Button playBtn;
    private Button nextTextBtn;
    private LinearLayout conversationLayout;
    private RelativeLayout conversationIntroLayout;
    private ImageView conversationText1;
    private TextView conversationText2;

    /**
     * Basic dialogue lines, one map per line. Its size bounds conversationIndex in the basic
     * dialogue mode.
     */
    private ArrayList<HashMap<String, String>> conversationArray;

    /**
     * Shared by basic dialogue and role-play. nextBasicDialgue resets it to 0 once it reaches the
     * size of the active list.
     */
    private int conversationIndex = 0;
    private Button bookmarBtn;

    private Button helpBtn;
    private ImageView helpImg;
    private RelativeLayout helpLayout;

    /*
     * Role playing select Dialog
     */
    private LinearLayout markLayout;
    private LinearLayout jiyoonLayout;
    private ImageView markImg;
    private ImageView jiyoonImg;
    private Button markButton;

    private Button jiyoonButton;

    private LinearLayout modalLayout;
    private Button modalCloseBtn;
    private LinearLayout modalRecordLayout;
    private LinearLayout modalRecordResultLayout;
    private Button modalRecordBtn;
    private TextView modalRecordText;
    private TextView modalResultText;
    private TextView modalMyText;
    private TextView modalMyPronounceText;
    private Button modalRerecordBtn;
    private Button modalNativeBtn;
    private Button modalMyPronounceBtn;

    private TextView quizTextView;

    private LinearLayout conversationBackground;

    private ScrollView quiz1Layout;
    private GifImageView quiz1_gif;

    private TextView quiz1_answer1;
    private TextView quiz1_answer2;
    private TextView quiz1_answer3;
    private TextView quiz1_answer4;

    private TextView quiz1_questionText;

    private LinearLayout quiz2Layout;
    private TextView quiz2QuestionText;
    private TextView quiz2AnswerText;

    private GifImageView quiz2Gif1;
    private GifImageView quiz2Gif2;
    private GifImageView quiz2Gif3;
    private GifImageView quiz2Gif4;

    private LinearLayout quiz3Layout;
    private TextView     quiz3QuestionText;

    private TextView quiz3AnswerText;
    private Button quiz3_Speaker1;

    private Button quiz3_Speaker2;
    private Button quiz3_Speaker3;
    private Button quiz3_Speaker4;

    private LinearLayout quiz4Layout;
    private TextView quiz4QuestionText;
    private Button quiz4SpeakerBtn;

    private GifImageView quiz4Gif1;
    private GifImageView quiz4Gif2;
    private GifImageView quiz4Gif3;
    private GifImageView quiz4Gif4;

    private ScrollView quiz5Layout;

    private TextView quiz5QuestionText;
    private Button quiz5SpeakerBtn;
    private Button quiz5Answer1;

    private Button quiz5Answer2;
    private Button quiz5Answer3;
    private Button quiz5Answer4;

    private CheckBox quiz3_Checkbox4;

    private CheckBox quiz3_checkbox1;
    private CheckBox quiz3_checkbox2;
    private CheckBox quiz3_checkbox3;

    /**
     * All of these are read by init, so they must be loaded before it runs. Otherwise setTypeface
     * receives null and the views fall back to the default typeface.
     */
    private Typeface ThecircleB,SpoqaHanSans_Bold,SpoqaHanSans_Regular,NanumSquareEB,NanumSquareB,NanumSquareR,NotoSansSC_Light,NotoSansSC_Bold;

    private ScrollView quiz6Layout;

    private Button quiz6AnswerText1;
    private Button quiz6AnswerText2;
    private Button quiz6AnswerText3;
    private Button quiz6AnswerText4;

    private Button rolePlayplayBtn;

    /**
     * Passed unchanged to the highlight call when a dialogue wraps back to the start.
     */
    float exoplayerDuration;
    /**
     * Role-play lines. Its size bounds conversationIndex in the role-play mode.
     */
    ArrayList<HashMap<String, String>> rolePlayArray;

    /**
     * nextBasicDialgue clears it once the last line of either list is passed.
     */
    private boolean isPlaying;

    private CheckBox quiz10Answer1Checkbox;
    private CheckBox quiz10Answer2Checkbox;

    private Button quiz10AnswerSpeaker1;
    private Button quiz10AnswerSpeaker2;

    private LinearLayout quiz10Layout;
    private TextView     quiz10QuestionText;
    private TextView     quiz10AnswerText;

    /**
     * May be null. nextBasicDialgue checks it before pausing.
     */
    ExoPlayer exoPlayer;
    String f;
    /**
     * When false, role-play lines go through playDialogue; when true, through playBasicDialog.
     */
    private boolean isShowing;
    
    /**
     * Binds every view from the current content layout, so it must run after setContentView. A
     * missing id yields null and the next call on that view throws; a view of another type fails
     * the cast. sharedPreference, deviceName, select_language and all typefaces must also be set
     * first. Theming follows two independent switches: the level picks drawables, progress bars
     * and background colors, and select_language picks text, some fonts and some text sizes.
     */
    private void init() {
        pronounceIntro = (RelativeLayout) findViewById(R.id.pronounce_study_intro_layout);
        pronounceNumImg = (ImageView) findViewById(R.id.pronounce_study_text1);
        pronounceStudyText = (TextView) findViewById(R.id.pronounce_study_text2);
        if (sharedPreference.getSelectLevel().equals("1")) {
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            // Step images per level: level "1" uses img_step_1 to img_step_4 for conversation,
            // repeat-speak, role-play and quiz. Level "2" puts pronunciation at img_step_2_2,
            // which shifts the rest to 3_2, 4_2 and 5_2. Level "1" leaves this pronunciation image
            // as the layout defines it.
            pronounceNumImg.setBackground(getResources().getDrawable(R.drawable.img_step_2_2));
        }

        quiz10Layout = (LinearLayout)findViewById(R.id.study_quiz10_layout);

        quiz10QuestionText = (TextView) findViewById(R.id.study_quiz10_question_text); //질문 텍스트 뷰
        quiz10AnswerText = (TextView) findViewById(R.id.study_quiz10_answer_text);     //대답텍스트
        quiz10AnswerSpeaker1 = (Button) findViewById(R.id.study_quiz10_speaker1);    //스피커 버튼

        quiz10AnswerSpeaker1.setOnClickListener(this);
        quiz10AnswerSpeaker2 = (Button) findViewById(R.id.study_quiz10_speaker2);
        quiz10AnswerSpeaker2.setOnClickListener(this);

        // The quiz 10 checkboxes report the same way as the quiz 3 ones. Any setChecked from code
        // also reaches the handler.
        quiz10Answer1Checkbox = (CheckBox) findViewById(R.id.study_quiz10_speaker1_checkbox);
        quiz10Answer1Checkbox.setOnCheckedChangeListener(this);
        quiz10Answer2Checkbox = (CheckBox) findViewById(R.id.study_quiz10_speaker2_checkbox);
        quiz10Answer2Checkbox.setOnCheckedChangeListener(this);


        //발음 텂구하기
        pronounceStudyLayout = (LinearLayout) findViewById(R.id.pronounce_study_layout);
        pronounceStudyProgress = (ProgressBar) findViewById(R.id.pronounce_study_progress);
        pronounceStudyOkBtn = (Button) findViewById(R.id.pronounce_study_ok_btn);
        pronounceStudyOkBtn.setOnClickListener(this);
        pronounceQText1 = (TextView) findViewById(R.id.pronounce_study_q_text1);
        pronounceQText1.setTypeface(NanumSquareB);
        pronounceQText2 = (TextView) findViewById(R.id.pronounce_study_q_text2);
        pronounceQText2.setTypeface(NanumSquareR);

        pronounceSentenceText = (TextView) findViewById(R.id.pronounce_sentence_q_text3);
        pronounceSentenceText.setTypeface(NanumSquareB);
        pronounceSentenceResultText = (TextView) findViewById(R.id.pronounce_sentence_q_text4);

            pronounceSentenceRecBtn = (Button) findViewById(R.id.pronounce_sentence_record_btn);
            pronounceSentenceRecBtn.setTypeface(NanumSquareB);
            pronounceSentenceRecBtn.setOnClickListener(this);

        pronounceSentenceLayout = (LinearLayout) findViewById(R.id.pronounce_sentence_layout);
        pronounceSentenceTipImg = (ImageView) findViewById(R.id.pronounce_study_result_tip_img);

        pronounceWordLayout = (LinearLayout) findViewById(R.id.pronounce_word_layout);
        pronounceWordQLayout = (LinearLayout) findViewById(R.id.pronounce_word_question_layout);
        pronounceWordResultLayout = (LinearLayout) findViewById(R.id.pronounce_word_result_layout);

        // All pronunciation speaker buttons share this activity as click listener, so the handler
        // must tell them apart by view.
        pronounceWordSpeaker1 = (Button) findViewById(R.id.pronounce_word_speaker_btn);
        pronounceWordSpeaker1.setOnClickListener(this);
        pronounceWordSpeaker2 = (Button) findViewById(R.id.pronounce_word_speaker1);
        pronounceWordSpeaker2.setOnClickListener(this);
        pronounceWordSpeaker3 = (Button) findViewById(R.id.pronounce_word_speaker2);
        pronounceWordSpeaker3.setOnClickListener(this);
        // These two word checkboxes get no listener here, so toggling them reaches no handler
        // registered by init.
        pronounceWordCheckbox1 = (CheckBox) findViewById(R.id.pronounce_word_checkbox1);
        pronounceWordCheckbox2 = (CheckBox) findViewById(R.id.pronounce_word_checkbox2);

        pronounceWordResultSpeaker1 = (Button) findViewById(R.id.pronounce_word_result_speaker_btn);
        pronounceWordResultSpeaker1.setOnClickListener(this);
        pronounceWordResultSpeaker2 = (Button) findViewById(R.id.pronounce_word_result_speaker1);
        pronounceWordResultSpeaker2.setOnClickListener(this);
        pronounceWordResultSpeaker3 = (Button) findViewById(R.id.pronounce_word_result_speaker2);
        pronounceWordResultSpeaker3.setOnClickListener(this);

        pronounceWordResultText = (TextView) findViewById(R.id.pronounce_word_result_text);
        pronounceWordResultText1 = (TextView) findViewById(R.id.pronounce_word_result_text1);
        pronounceWordResultText2 = (TextView) findViewById(R.id.pronounce_word_result_text2);

        pronounceWordTipImg = (ImageView) findViewById(R.id.pronounce_word_result_tip_img);


        // 따라 말하기 토스트 팝업 초기회 하면서 끄고 시작
        repeatSpeakToastLayout = (LinearLayout) findViewById(R.id.repeat_speak_recording_toast_layout);
        // Starts hidden; init never shows it.
        repeatSpeakToastLayout.setVisibility(View.GONE);
        repeatSpeakToastText = (TextView) findViewById(R.id.repeat_speak_recording_toast_text);
        repeatSpeakToastText.setTypeface(NanumSquareB);

        helpLayout = (RelativeLayout)findViewById(R.id.study_help_layout);
        helpImg = (ImageView)findViewById(R.id.study_help_img);
        helpBtn = (Button) findViewById(R.id.study_help_close_btn);
        helpBtn.setOnClickListener(this);
        // The help overlay also starts hidden, behind its close button's listener.
        helpLayout.setVisibility(View.GONE);

        // 따라 말하기 녹음 모달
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
        modalMyText.setTypeface(SpoqaHanSans_Regular);
        modalRerecordBtn = (Button)findViewById(R.id.study_record_modal_rerecord_btn);
        modalRerecordBtn.setOnClickListener(this);
        modalNativeBtn = (Button)findViewById(R.id.study_record_modal_native_btn);
        modalNativeBtn.setOnClickListener(this);
        modalMyPronounceBtn = (Button)findViewById(R.id.study_record_modal_my_pronounce);
        modalMyPronounceBtn.setOnClickListener(this);

        unitNumText = (TextView) findViewById(R.id.start_study1_unit);
        unitNumText.setTypeface(ThecircleB);
        titleText = (TextView) findViewById(R.id.start_study1_title);
        titleText.setTypeface(SpoqaHanSans_Bold);
        content1Text = (TextView) findViewById(R.id.start_study1_content1);
        content1Text.setTypeface(NanumSquareR);

        content2Text = (TextView) findViewById(R.id.start_study1_content2);
        content2Text.setTypeface(NanumSquareR);

        studyStartBtn = (Button) findViewById(R.id.start_study1_next_btn);
        // Both record buttons and the start button follow one level switch, so the pronunciation
        // record button and the modal record button always look alike.
        if (sharedPreference.getSelectLevel().equals("1")) {
            pronounceSentenceRecBtn.setBackground(getResources().getDrawable(R.drawable.study_recording_btn));
            modalRecordBtn.setBackground(getResources().getDrawable(R.drawable.study_recording_btn));
            studyStartBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            pronounceSentenceRecBtn.setBackground(getResources().getDrawable(R.drawable.study_recording_btn2));
            modalRecordBtn.setBackground(getResources().getDrawable(R.drawable.study_recording_btn2));
            studyStartBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }
        studyStartBtn.setTypeface(NanumSquareB);
        studyStartBtn.setOnClickListener(this);

        // Language codes are compared exactly and case-sensitively. A code outside kr, en, ch, sp,
        // vn, ru and id keeps the text from the layout. The same rule holds for every language
        // switch in this method.
        if (select_language.equals("kr")) {
            studyStartBtn.setText("시작하기");
        } else if (select_language.equals("en")) {
            studyStartBtn.setText("Start");
        } else if (select_language.equals("ch")) {
            studyStartBtn.setText("开始");
        } else if (select_language.equals("sp")) {
            studyStartBtn.setText("Iniciar");
        } else if (select_language.equals("vn")) {
            studyStartBtn.setText("Bắt đầu");
        }else if (select_language.equals("ru")) {
            studyStartBtn.setText("Начать");
        } else if (select_language.equals("id")) {
            studyStartBtn.setText("Memulai");
        }

        studyInfoLayout = (LinearLayout)findViewById(R.id.study_start_info_layout);

        conversationIntroLayout = (RelativeLayout) findViewById(R.id.study_conversation_intro_layout);
        conversationText1 = (ImageView) findViewById(R.id.study_conversation_text1);
        conversationText2 = (TextView) findViewById(R.id.study_conversation_text2);

        // Only kr, en, ch and sp set a typeface here. vn, ru and id change the text but keep the
        // layout's typeface.
        if (select_language.equals("kr")) {
            conversationText2.setTypeface(SpoqaHanSans_Regular);
            conversationText2.setText("기본 대화");
        } else if (select_language.equals("en")) {
            conversationText2.setTypeface(SpoqaHanSans_Regular);
            conversationText2.setText("Basic Conversation");
        } else if (select_language.equals("ch")) {
            conversationText2.setTypeface(NotoSansSC_Bold);
            conversationText2.setText("基本对话");
        } else if (select_language.equals("sp")) {
            conversationText2.setTypeface(SpoqaHanSans_Regular);
            conversationText2.setText("Diálogo básico");
        } else if (select_language.equals("vn")) {
            conversationText2.setText("Đối thoại cơ bản");
        } else if (select_language.equals("ru")) {
            conversationText2.setText("Диалог");
        } else if (select_language.equals("id")) {
            conversationText2.setText("Percakapan Dasar");
        }

        if (sharedPreference.getSelectLevel().equals("1")) {
            conversationText1.setBackground(getResources().getDrawable(R.drawable.img_step_1));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            conversationText1.setBackground(getResources().getDrawable(R.drawable.img_step_1_2));
        }

        conversationLayout = (LinearLayout) findViewById(R.id.conversation_layout);
        gifImageView = (GifImageView) findViewById(R.id.conversation_gif);
        conversationListview = (ListView) findViewById(R.id.conversation_listview);
        speedText = (Button) findViewById(R.id.conversation_speed_text);
        speedText.setOnClickListener(this);
        nextTextBtn = (Button)findViewById(R.id.conversation_next_btn);

        // ch switches to NotoSansSC_Bold, and every other listed language uses NanumSquareB. For
        // an unlisted code neither font nor text is set.
        if (select_language.equals("kr")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("다음");
        } else if (select_language.equals("en")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Next");
        } else if (select_language.equals("ch")) {
            nextTextBtn.setTypeface(NotoSansSC_Bold);
            nextTextBtn.setText("下一页");
        } else if (select_language.equals("sp")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Siguiente");
        } else if (select_language.equals("vn")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Tiếp theo");
        } else if (select_language.equals("ru")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Вперед");
        } else if (select_language.equals("id")) {
            nextTextBtn.setTypeface(NanumSquareB);
            nextTextBtn.setText("Selanjutnya");
        }

        nextTextBtn.setOnClickListener(this);

        playBtn      = (Button) findViewById(R.id.conversation_play_btn);
        playBtn.setOnClickListener(this);
        conversationBackground = (LinearLayout) findViewById(R.id.conversation_background);
        if (sharedPreference.getSelectLevel().equals("1")) {
            playBtn.setBackground(getResources().getDrawable(R.drawable.play_btn));
            speedText.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn));
            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
            // Color.parseColor throws IllegalArgumentException on a malformed string, so these
            // literals must stay in "#RRGGBB" form.
            conversationBackground.setBackgroundColor(Color.parseColor("#f6f7fb"));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            playBtn.setBackground(getResources().getDrawable(R.drawable.play_btn2));
            speedText.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn2));
            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
            conversationBackground.setBackgroundColor(Color.parseColor("#FEF0F0"));
        }

        repeatSpeakIntroLayout = (RelativeLayout)findViewById(R.id.study_repeat_speak_intro_layout);
        repeatSpeakText2 = (TextView)findViewById(R.id.study_repeat_speak_text2);
        repeatSpeakText2.setTypeface(SpoqaHanSans_Regular);

        if (select_language.equals("kr")) {
            repeatSpeakText2.setText("따라 말하기");
        } else if (select_language.equals("en")) {
            repeatSpeakText2.setText("Shadowing Exercises");
        } else if (select_language.equals("ch")) {
            repeatSpeakText2.setText("跟着说");
            repeatSpeakText2.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            repeatSpeakText2.setText("Repetir la pronunciación ");
        } else if (select_language.equals("vn")) {
            repeatSpeakText2.setText("Nghe xong nói lại");
        } else if (select_language.equals("ru")) {
            repeatSpeakText2.setText("Повтор за говорящим");
        } else if (select_language.equals("id")) {
            repeatSpeakText2.setText("Ikuti Ucapan");
        }

        stampImg = (ImageView) findViewById(R.id.study_repeat_speak_stamp);

        repeatSpeakLayout = (LinearLayout)findViewById(R.id.study_repeat_speak_layout);
        repeatSpeakUnitTitle = (TextView)findViewById(R.id.study_repeat_speak_unit_title_text);
        repeatSpeakUnitTitle.setTypeface(SpoqaHanSans_Bold);

        repeatSpeakProgress = (ProgressBar) findViewById(R.id.study_repeat_speak_progress);
        // The repeat-speak and pronunciation progress bars share one drawable per level.
        if (sharedPreference.getSelectLevel().equals("1")) {
            repeatSpeakProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar2));
            pronounceStudyProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            repeatSpeakProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar13));
            pronounceStudyProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar13));
        }

        ImageView repeatSpeakTextImg = (ImageView)findViewById(R.id.study_repeat_speak_text1);

        if (sharedPreference.getSelectLevel().equals("1")) {
            repeatSpeakTextImg.setBackground(getResources().getDrawable(R.drawable.img_step_2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            repeatSpeakTextImg.setBackground(getResources().getDrawable(R.drawable.img_step_3_2));
        }

        repeatSpeakGif = (GifImageView)findViewById(R.id.study_repeat_speak_gif);
        repeatSpeakText = (TextView)findViewById(R.id.study_repeat_speak_record_text);
        repeatSpeakText.setOnClickListener(this);
        repeatSpeakText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakRecordBtn = (Button)findViewById(R.id.study_repeat_speak_record_btn);
        repeatSpeakRecordBtn.setOnClickListener(this);

        // contains is case-sensitive. The first test matches any device name with a capital "Mi"
        // anywhere in it; the second catches a name whose "mi" is lowercase. A match replaces the
        // repeat-speak record button image with study_play_btn.
        if(deviceName.contains("Mi")||deviceName.contains("Xiaomi")){
            repeatSpeakRecordBtn.setBackgroundResource(R.drawable.study_play_btn);
        }

        repeatSpeakRecordLayout = (LinearLayout) findViewById(R.id.study_repeat_speak_record_layout);
        repeatSpeakResultlayout = (LinearLayout) findViewById(R.id.study_repeat_speak_result_layout);

        repeatSpeakNativeText = (TextView) findViewById(R.id.study_repeat_speak_native_text);
        repeatSpeakNativeText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakMyPronounceText = (TextView) findViewById(R.id.study_repeat_speak_my_pronounce_text);
        repeatSpeakMyPronounceText.setTypeface(SpoqaHanSans_Regular);

        repeatSpeakMyPronounceText1 = (TextView) findViewById(R.id.study_repeat_speak_my_pronounce1_text);
        repeatSpeakMyPronounceText1.setTypeface(SpoqaHanSans_Regular);

        repeatSpeakReRecordBtn = (Button) findViewById(R.id.study_repeat_speak_rerecord_btn);
        repeatSpeakReRecordBtn.setOnClickListener(this);

        repeatSpeakReRecordBtnText = (TextView)findViewById(R.id.study_repeat_speak_rerecord_text);
        repeatSpeakReRecordBtnText.setTypeface(NanumSquareR);

        repeatSpeakNativeBtnText = (TextView)findViewById(R.id.study_repeat_speak_nativespeaker);
        repeatSpeakNativeBtnText.setTypeface(NanumSquareR);

        repeatSpeakSpeakMyBtnText = (TextView)findViewById(R.id.study_repeat_speak_mypronounce_text);
        repeatSpeakSpeakMyBtnText.setTypeface(NanumSquareR);

        // en and sp also get explicit sizes, 8 to 10 sp, to go with their longer labels. The other
        // languages keep the layout's text size.
        if (select_language.equals("kr")) {
            repeatSpeakReRecordBtnText.setText("다시 녹음");
            repeatSpeakNativeBtnText.setText("원어민");
            repeatSpeakSpeakMyBtnText.setText("내 발음");
        } else  if (select_language.equals("en")) {
            repeatSpeakReRecordBtnText.setText("Record again");
            repeatSpeakReRecordBtnText.setTextSize(9);
            repeatSpeakNativeBtnText.setText("English native speaker pronunciation");
            repeatSpeakNativeBtnText.setTextSize(8);
            repeatSpeakSpeakMyBtnText.setText("My pronunciation");
            repeatSpeakSpeakMyBtnText.setTextSize(9);
        } else  if (select_language.equals("ch")) {
            repeatSpeakReRecordBtnText.setText("重新录音");
            repeatSpeakNativeBtnText.setText("母语话者");
            repeatSpeakSpeakMyBtnText.setText("我的发音");
        } else if (select_language.equals("sp")) {
            repeatSpeakReRecordBtnText.setText("Volver a grabar");
            repeatSpeakReRecordBtnText.setTextSize(10);
            repeatSpeakNativeBtnText.setText("Nativo");
            repeatSpeakNativeBtnText.setTextSize(10);
            repeatSpeakSpeakMyBtnText.setText("Mi pronunciación");
            repeatSpeakSpeakMyBtnText.setTextSize(10);
        } else if (select_language.equals("vn")) {
            repeatSpeakReRecordBtnText.setText("ghi âm lại");
            repeatSpeakNativeBtnText.setText("người bản xứ");
            repeatSpeakSpeakMyBtnText.setText("Phát âm của tôi");
        } else  if (select_language.equals("ru")) {
            repeatSpeakReRecordBtnText.setText("Записать снова");
            repeatSpeakNativeBtnText.setText("Носитель языка");
            repeatSpeakSpeakMyBtnText.setText("Моё произношение");
        } else if (select_language.equals("id")) {
            repeatSpeakReRecordBtnText.setText("Rekam Lagi");
            repeatSpeakNativeBtnText.setText("Native Speaker");
            repeatSpeakSpeakMyBtnText.setText("Pelafalan Saya");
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

        if (sharedPreference.getSelectLevel().equals("1")) {
            repeatSpeakPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            repeatSpeakNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));

        } else if (sharedPreference.getSelectLevel().equals("2")) {
            repeatSpeakPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            repeatSpeakNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }

        // en and sp shrink the previous/next labels to 14 sp, and ch swaps both to
        // NotoSansSC_Bold. The rest keep the NanumSquareB set just above. The role selection,
        // role-play and quiz buttons repeat this same pattern.
        if (select_language.equals("kr")) {
            repeatSpeakPrevBtn.setText("이전");
            repeatSpeakNextBtn.setText("다음");
        } else if (select_language.equals("en")) {
            repeatSpeakPrevBtn.setText("Previous");
            repeatSpeakNextBtn.setText("Next");

            repeatSpeakNextBtn.setTextSize(14);
            repeatSpeakPrevBtn.setTextSize(14);
        } else if (select_language.equals("ch")) {
            repeatSpeakPrevBtn.setText("上一页");
            repeatSpeakNextBtn.setText("下一页");
            repeatSpeakPrevBtn.setTypeface(NotoSansSC_Bold);
            repeatSpeakNextBtn.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            repeatSpeakPrevBtn.setText("Anterior");
            repeatSpeakNextBtn.setText("Siguiente");

            repeatSpeakNextBtn.setTextSize(14);
            repeatSpeakPrevBtn.setTextSize(14);
        } else if (select_language.equals("vn")) {
            repeatSpeakPrevBtn.setText("Quay lại");
            repeatSpeakNextBtn.setText("Tiếp theo");
        } else  if (select_language.equals("ru")) {
            repeatSpeakPrevBtn.setText("Назад");
            repeatSpeakNextBtn.setText("Вперед");
        } else if (select_language.equals("id")) {
            repeatSpeakPrevBtn.setText("Sebelumnya");
            repeatSpeakNextBtn.setText("Selanjutnya");
        }

        bookmarBtn = (Button) findViewById(R.id.study_repeat_speak_bookmark_btn);
        bookmarBtn.setOnClickListener(this);

        tipText = (TextView)findViewById(R.id.study_repeat_speak_tip_text);
        tipText.setTypeface(ThecircleB);
        tipBtn = (LinearLayout)findViewById(R.id.study_repeat_speak_tip_btn);
        tipBtn.setOnClickListener(this);

        repeatSpeakTranslateText = (TextView)findViewById(R.id.study_repeat_speak_translate_text);
        // Chinese translation text uses NotoSansSC_Light. Every other code, listed or not, gets
        // NanumSquareR.
        if (select_language.equals("ch")) {
            repeatSpeakTranslateText.setTypeface(NotoSansSC_Light);
        } else {
            repeatSpeakTranslateText.setTypeface(NanumSquareR);
        }


        // Read once here. A later change to the preference does not alter this view unless
        // something else sets its visibility again.
        if (sharedPreference.getTranslateVisible())
        {
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE removes the text from layout, unlike INVISIBLE, so the views below it move up.
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }

        rolePlayingIntroLayout = (RelativeLayout)findViewById(R.id.study_roleplaying_intro_layout);
        ImageView roleplayTextView = (ImageView)findViewById(R.id.study_roleplaying_text1);
        rolePlayingTextView = (TextView)findViewById(R.id.study_roleplaying_text2);
        rolePlayingTextView.setTypeface(SpoqaHanSans_Regular);
        if (sharedPreference.getSelectLevel().equals("1")) {
            roleplayTextView.setBackground(getResources().getDrawable(R.drawable.img_step_3));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            roleplayTextView.setBackground(getResources().getDrawable(R.drawable.img_step_4_2));
        }

        if (select_language.equals("kr")) {
            rolePlayingTextView.setText("롤플레잉");
        } else if (select_language.equals("en")) {
            rolePlayingTextView.setText("Role-playing");
        } else if (select_language.equals("ch")) {
            rolePlayingTextView.setText("情景练习");
            rolePlayingTextView.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            rolePlayingTextView.setText("Juego de rol");
        } else if (select_language.equals("vn")) {
            rolePlayingTextView.setText("Đóng vai trò");
        } else if (select_language.equals("ru")) {
            rolePlayingTextView.setText("Игра по ролям");
        } else if (select_language.equals("id")) {
            rolePlayingTextView.setText("Role Playing");
        }

        // These are the pixel dimensions of the default display. The height drives the role image
        // sizing below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        // role selection
        rolePlayingSelectLayout = (FrameLayout)findViewById(R.id.study_roleplay_layout);
        roleSelectText = (TextView)findViewById(R.id.role_select_text);
        roleSelectText.setTypeface(NanumSquareEB);

        if (select_language.equals("kr")) {
            roleSelectText.setText("역할 선택");
        } else if (select_language.equals("en")) {
            roleSelectText.setText("Role Selection");
        } else if (select_language.equals("ch")) {
            roleSelectText.setText("选择角色");
            roleSelectText.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            roleSelectText.setText("Selección de papel");
        } else if (select_language.equals("vn")) {
            roleSelectText.setText("Chọn vai trò");
        } else if (select_language.equals("ru")) {
            roleSelectText.setText("Выбор роли");
        } else if (select_language.equals("id")) {
            roleSelectText.setText("Pilih Peran");
        }


        roleSelectLayout = (LinearLayout)findViewById(R.id.role_select_layout);
        markLayout = (LinearLayout)findViewById(R.id.role_mark_layout);
        markLayout.setOnClickListener(this);

        jiyoonLayout = (LinearLayout)findViewById(R.id.role_jiyoon_layout);
        jiyoonLayout.setOnClickListener(this);
        markImg = (ImageView)findViewById(R.id.role_mark_img);
        jiyoonImg = (ImageView)findViewById(R.id.role_jiyoon_img);

        // Logs the height that the role image sizing is tested against.
        Log.d(TAG, "getDeviceHeight : " + deviceHeight);

        // The range is inclusive: a height of 1000 or 1280 qualifies, 1281 does not. The 320
        // values are raw pixels, not dp, and go straight into the existing LayoutParams.
        // getLayoutParams is therefore expected to be non-null, which holds for views inflated
        // inside a parent.
        if (deviceHeight >= 1000 && deviceHeight <= 1280) {
            markImg.getLayoutParams().width = 320;
            markImg.getLayoutParams().height = 320;

            jiyoonImg.getLayoutParams().width = 320;
            jiyoonImg.getLayoutParams().height = 320;
        }

        markButton = (Button)findViewById(R.id.role_mark_button);
        markButton.setTypeface(SpoqaHanSans_Regular);
        markButton.setOnClickListener(this);
        jiyoonButton = (Button)findViewById(R.id.role_jiyyon_btn);
        jiyoonButton.setTypeface(SpoqaHanSans_Regular);
        jiyoonButton.setOnClickListener(this);

        // Both role selection buttons always share one background, so neither role looks
        // preselected.
        if (sharedPreference.getSelectLevel().equals("1")) {
            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
        }

        selectSituation1 = (ImageView)findViewById(R.id.role_select_situation1);
        selectSituation1.setOnClickListener(this);
        selectSituation2 = (ImageView)findViewById(R.id.role_select_situation2);
        selectSituation2.setOnClickListener(this);
        selectSituation3 = (ImageView)findViewById(R.id.role_select_situation3);
        selectSituation3.setOnClickListener(this);

        situationText = (TextView)findViewById(R.id.role_select_situation);
        if (select_language.equals("ch")) {
            situationText.setTypeface(NotoSansSC_Light);
        } else {
            situationText.setTypeface(NanumSquareR);
        }

        selectNextBtn = (Button)findViewById(R.id.role_select_nextbtn);
        selectNextBtn.setTypeface(NanumSquareB);
        selectNextBtn.setOnClickListener(this);

        selectPrevBtn = (Button)findViewById(R.id.role_select_prev_btn);
        selectPrevBtn.setTypeface(NanumSquareB);
        selectPrevBtn.setOnClickListener(this);

        if (select_language.equals("kr")) {
            selectNextBtn.setText("다음");
            selectPrevBtn.setText("이전");
        } else if (select_language.equals("en")) {
            selectNextBtn.setText("Next");
            selectPrevBtn.setText("Previous");

            selectNextBtn.setTextSize(14);
            selectPrevBtn.setTextSize(14);
        } else if (select_language.equals("ch")) {
            selectNextBtn.setText("下一页");
            selectPrevBtn.setText("上一页");
            selectNextBtn.setTypeface(NotoSansSC_Bold);
            selectPrevBtn.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            selectNextBtn.setText("Siguiente");
            selectPrevBtn.setText("Anterior");

            selectNextBtn.setTextSize(14);
            selectPrevBtn.setTextSize(14);
        } else if (select_language.equals("vn")) {
            selectNextBtn.setText("Tiếp theo");
            selectPrevBtn.setText("Quay lại");
        } else if (select_language.equals("ru")) {
            selectNextBtn.setText("Вперед");
            selectPrevBtn.setText("Назад");
        } else if (select_language.equals("id")) {
            selectNextBtn.setText("Selanjutnya");
            selectPrevBtn.setText("Sebelumnya");
        }

        if (sharedPreference.getSelectLevel().equals("1")) {
            selectPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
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

        // Tab 1 starts in its selected drawable and tabs 2 and 3 in their other state. Only tab
        // 1's drawable differs by level. The role-play tabs and the role selection tabs are set
        // identically, so both screens open on situation 1.
        if (sharedPreference.getSelectLevel().equals("1")) {
            situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n);
            situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
            situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);

            selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n);
            selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
            selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);

            rolePlayingList.setBackgroundColor(Color.parseColor("#f6f7fb"));
            rolePlayingLayout.setBackgroundColor(Color.parseColor("#f6f7fb"));

            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button3));
            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button3));


            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")){
            situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n2);
            situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
            situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);

            selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n2);
            selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
            selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);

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

        if (sharedPreference.getSelectLevel().equals("1")) {
            rolePlayplayBtn.setBackground(getResources().getDrawable(R.drawable.play_btn));
             rolePlayPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            rolePlayNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            rolePlayplayBtn.setBackground(getResources().getDrawable(R.drawable.play_btn2));
             rolePlayPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            rolePlayNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }

        if (select_language.equals("kr")) {
            rolePlayNextBtn.setText("다음");
             rolePlayPrevBtn.setText("이전");
        } else if (select_language.equals("en")) {
            rolePlayNextBtn.setText("Next");
             rolePlayPrevBtn.setText("Previous");

            rolePlayNextBtn.setTextSize(14);
            rolePlayPrevBtn.setTextSize(14);
        } else if (select_language.equals("ch")) {
            rolePlayNextBtn.setText("下一页");
             rolePlayPrevBtn.setText("上一页");
            rolePlayNextBtn.setTypeface(NotoSansSC_Bold);
            rolePlayPrevBtn.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            rolePlayNextBtn.setText("Siguiente");
             rolePlayPrevBtn.setText("Anterior");

            rolePlayNextBtn.setTextSize(14);
            rolePlayPrevBtn.setTextSize(14);
        } else if (select_language.equals("vn")) {
            rolePlayNextBtn.setText("Tiếp theo");
             rolePlayPrevBtn.setText("Quay lại");
        } else if (select_language.equals("ru")) {
            rolePlayNextBtn.setText("Вперед");
             rolePlayPrevBtn.setText("Назад");
        } else if (select_language.equals("id")) {
            rolePlayNextBtn.setText("Selanjutnya");
             rolePlayPrevBtn.setText("Sebelumnya");
        }

        ImageView quizTextImg = (ImageView)findViewById(R.id.study_quiz_text1);
        quizIntroLayout = (RelativeLayout) findViewById(R.id.study_quiz_intro_layout);
        quizTextView = (TextView) findViewById(R.id.study_quiz_text2);
        quizTextView.setTypeface(SpoqaHanSans_Regular);

        // ch keeps the Latin label "Quiz" but still switches to NotoSansSC_Bold, as the other
        // Chinese labels do.
        if (select_language.equals("kr")) {
            quizTextView.setText("퀴즈 풀기");
        } else if (select_language.equals("en")) {
            quizTextView.setText("Quiz");
        } else if (select_language.equals("ch")) {
            quizTextView.setText("Quiz");
            quizTextView.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            quizTextView.setText("Concurso");
        } else if (select_language.equals("vn")) {
            quizTextView.setText("Giải câu đố");
        } else if (select_language.equals("ru")) {
            quizTextView.setText("Пройти тест");
        } else if (select_language.equals("id")) {
            quizTextView.setText("Selesaikan Kuis");
        }
        quizPrevBtn = (Button)findViewById(R.id.study_quiz_prevbtn);
        quizPrevBtn.setOnClickListener(this);
        quizPrevBtn.setTypeface(NanumSquareB);
        quizNextBtn = (Button)findViewById(R.id.study_quiz_nextbtn);
        quizNextBtn.setOnClickListener(this);
        quizNextBtn.setTypeface(NanumSquareB);

        if (sharedPreference.getSelectLevel().equals("1")) {
            // The quiz step image follows the per-level numbering described at the pronunciation
            // image.
            quizTextImg.setBackground(getResources().getDrawable(R.drawable.img_step_4));
            quizPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            quizNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quizTextImg.setBackground(getResources().getDrawable(R.drawable.img_step_5_2));
            quizPrevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            quizNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }

        if (select_language.equals("kr")) {
            quizNextBtn.setText("다음");
            quizPrevBtn.setText("이전");
        } else if (select_language.equals("en")) {
            quizNextBtn.setText("Next");
            quizPrevBtn.setText("Previous");

            quizNextBtn.setTextSize(14);
            quizPrevBtn.setTextSize(14);
        } else if (select_language.equals("ch")) {
            quizNextBtn.setText("下一页");
            quizPrevBtn.setText("上一页");
            quizNextBtn.setTypeface(NotoSansSC_Bold);
            quizPrevBtn.setTypeface(NotoSansSC_Bold);
        } else if (select_language.equals("sp")) {
            quizNextBtn.setText("Siguiente");
            quizPrevBtn.setText("Anterior");

            quizNextBtn.setTextSize(14);
            quizPrevBtn.setTextSize(14);
        } else if (select_language.equals("vn")) {
            quizNextBtn.setText("Tiếp theo");
            quizPrevBtn.setText("Quay lại");
        } else if (select_language.equals("ru")) {
            quizNextBtn.setText("Вперед");
            quizPrevBtn.setText("Назад");
        } else if (select_language.equals("id")) {
            quizNextBtn.setText("Selanjutnya");
            quizPrevBtn.setText("Sebelumnya");
        }


        quizResultImg = (ImageView) findViewById(R.id.study_quiz_result_img);
        quizLayout = (LinearLayout) findViewById(R.id.study_quiz_layout);

        quizTitleText = (TextView) findViewById(R.id.study_quiz_title_text);
        quizTitleText.setTypeface(SpoqaHanSans_Bold);

        quizProgress = (ProgressBar) findViewById(R.id.study_quiz_progress);
        // The quiz progress bar uses the same per-level drawable as the repeat-speak progress bar.
        if (sharedPreference.getSelectLevel().equals("1")) {
            quizProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quizProgress.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar13));
        }

        quiz1Layout = (ScrollView) findViewById(R.id.study_quiz1_layout);

        quiz1_questionText = (TextView) findViewById(R.id.study_quiz1_question_text); //질문 텍스트 뷰

        quiz1_questionText.setTypeface(SpoqaHanSans_Regular);
        quiz1_gif = (GifImageView) findViewById(R.id.study_quiz1_gif);

        quiz1_answer1 = (TextView) findViewById(R.id.study_quiz1_answer1); //대답 텍스트 뷰
        quiz1_answer1.setTypeface(SpoqaHanSans_Regular);
        quiz1_answer2 = (TextView) findViewById(R.id.study_quiz1_answer2); //대답 텍스트 뷰
        quiz1_answer2.setTypeface(SpoqaHanSans_Regular);
        quiz1_answer3 = (TextView) findViewById(R.id.study_quiz1_answer3); //대답 텍스트 뷰
        quiz1_answer3.setTypeface(SpoqaHanSans_Regular);
        quiz1_answer4 = (TextView) findViewById(R.id.study_quiz1_answer4); //대답 텍스트 뷰
        quiz1_answer4.setTypeface(SpoqaHanSans_Regular);


        quiz2Layout = (LinearLayout) findViewById(R.id.study_quiz2_layout);

        quiz2QuestionText = (TextView) findViewById(R.id.study_quiz2_question_text); //질문 텍스트 뷰
        quiz2QuestionText.setTypeface(SpoqaHanSans_Regular);

        quiz2AnswerText = (TextView) findViewById(R.id.study_quiz2_answer_text);

        quiz2AnswerText.setTypeface(SpoqaHanSans_Regular);

        quiz2Gif1 = findViewById(R.id.study_quiz2_gif1);
        quiz2Gif2 = findViewById(R.id.study_quiz2_gif2);
        quiz2Gif3 = findViewById(R.id.study_quiz2_gif3);
        quiz2Gif4 = findViewById(R.id.study_quiz2_gif4);

        quiz3Layout = (LinearLayout) findViewById(R.id.study_quiz3_layout);

        quiz3QuestionText = (TextView) findViewById(R.id.study_quiz3_question_text); //질문 텍스트 뷰
        quiz3QuestionText.setTypeface(SpoqaHanSans_Regular);

        quiz3AnswerText = (TextView) findViewById(R.id.study_quiz3_answer_text);
        quiz3AnswerText.setTypeface(SpoqaHanSans_Regular);

        quiz3_Speaker1 = (Button) findViewById(R.id.study_quiz3_speaker1);
        quiz3_Speaker1 .setOnClickListener(this);
        quiz3_Speaker2 = (Button) findViewById(R.id.study_quiz3_speaker2);
        quiz3_Speaker2.setOnClickListener(this);
        quiz3_Speaker3 = (Button) findViewById(R.id.study_quiz3_speaker3);
        quiz3_Speaker3.setOnClickListener(this);
        quiz3_Speaker4 = (Button) findViewById(R.id.study_quiz3_speaker4);
        quiz3_Speaker4.setOnClickListener(this);

        // Each quiz 3 checkbox reports to this activity's onCheckedChanged. Checking and
        // unchecking both fire it, and so does a setChecked call from code.
        quiz3_checkbox1 = (CheckBox) findViewById(R.id.study_quiz3_speaker1_checkbox);
        quiz3_checkbox1.setOnCheckedChangeListener(this);
        quiz3_checkbox2 = (CheckBox) findViewById(R.id.study_quiz3_speaker2_checkbox);
        quiz3_checkbox2.setOnCheckedChangeListener(this);
        quiz3_checkbox3 = (CheckBox) findViewById(R.id.study_quiz3_speaker3_checkbox);
        quiz3_checkbox3.setOnCheckedChangeListener(this);
        quiz3_Checkbox4 = (CheckBox) findViewById(R.id.study_quiz3_speaker4_checkbox);
        quiz3_Checkbox4.setOnCheckedChangeListener(this);

        quiz4Layout = (LinearLayout) findViewById(R.id.study_quiz4_layout);
        quiz4QuestionText = (TextView) findViewById(R.id.study_quiz4_question_text);
        quiz4QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz4SpeakerBtn = (Button) findViewById(R.id.study_quiz4_speaker_btn);
        quiz4SpeakerBtn.setOnClickListener(this);
        quiz4Gif1 = (GifImageView) findViewById(R.id.study_quiz4_gifview1);
        quiz4Gif2 = (GifImageView) findViewById(R.id.study_quiz4_gifview2);
        quiz4Gif3 = (GifImageView) findViewById(R.id.study_quiz4_gifview3);
        quiz4Gif4 = (GifImageView) findViewById(R.id.study_quiz4_gifview4);
        // Quiz 4 uses speaker_btn2 and speaker_btn3, while quizzes 5, 7, 8 and 9 use speaker_btn
        // and speaker_btn4. Changing one set does not restyle the other.
        if (sharedPreference.getSelectLevel().equals("1")) {
            quiz4SpeakerBtn.setBackground(getResources().getDrawable(R.drawable.speaker_btn2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quiz4SpeakerBtn.setBackground(getResources().getDrawable(R.drawable.speaker_btn3));
        }

        quiz5Layout = (ScrollView) findViewById(R.id.study_quiz5_layout);
        quiz5QuestionText = (TextView) findViewById(R.id.study_quiz5_question_textview);
        quiz5QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz5SpeakerBtn = (Button) findViewById(R.id.study_quiz5_speaker_btn);
        quiz5SpeakerBtn.setOnClickListener(this);
        quiz5Answer1 = (Button) findViewById(R.id.study_quiz5_answer1);
        quiz5Answer1.setOnClickListener(this);
        quiz5Answer1.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer2 = (Button) findViewById(R.id.study_quiz5_answer2);
        quiz5Answer2.setOnClickListener(this);
        quiz5Answer2.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer3 = (Button) findViewById(R.id.study_quiz5_answer3);
        quiz5Answer3.setOnClickListener(this);
        quiz5Answer3.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer4 = (Button) findViewById(R.id.study_quiz5_answer4);
        quiz5Answer4.setOnClickListener(this);
        quiz5Answer4.setTypeface(SpoqaHanSans_Regular);

        // Quiz 5's speaker follows the same per-level pair as quizzes 7, 8 and 9.
        if (sharedPreference.getSelectLevel().equals("1")) {
            quiz5SpeakerBtn.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quiz5SpeakerBtn.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
        }

        quiz6Layout = (ScrollView) findViewById(R.id.study_quiz6_layout);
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
        quiz7QuestionText = (TextView) findViewById(R.id.study_quiz7_question_text);
        quiz7QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz7SpeakerBtn1 = (Button)findViewById(R.id.study_quiz7_speaker_btn1);
        quiz7SpeakerBtn1.setOnClickListener(this);
        quiz7SpeakerBtn2 = (Button)findViewById(R.id.study_quiz7_speaker_btn2);
        quiz7SpeakerBtn2.setOnClickListener(this);
        quiz7SpeakerBtn3 = (Button)findViewById(R.id.study_quiz7_speaker_btn3);
        quiz7SpeakerBtn3.setOnClickListener(this);
        quiz7SpeakerBtn4 = (Button)findViewById(R.id.study_quiz7_speaker_btn4);
        quiz7SpeakerBtn4.setOnClickListener(this);

        quiz7Checkbox1 = (CheckBox)findViewById(R.id.study_quiz7_checkbox1);
        quiz7Checkbox1.setOnCheckedChangeListener(this);
        quiz7Checkbox2 = (CheckBox)findViewById(R.id.study_quiz7_checkbox2);
        quiz7Checkbox2.setOnCheckedChangeListener(this);
        quiz7Checkbox3 = (CheckBox)findViewById(R.id.study_quiz7_checkbox3);
        quiz7Checkbox3.setOnCheckedChangeListener(this);
        quiz7Checkbox4 = (CheckBox)findViewById(R.id.study_quiz7_checkbox4);
        quiz7Checkbox4.setOnCheckedChangeListener(this);

        if (sharedPreference.getSelectLevel().equals("1")) {
            quiz7SpeakerBtn1.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz7SpeakerBtn2.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz7SpeakerBtn3.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz7SpeakerBtn4.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quiz7SpeakerBtn1.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz7SpeakerBtn2.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz7SpeakerBtn3.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz7SpeakerBtn4.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
        }

        quiz8Layout = (ScrollView)findViewById(R.id.study_quiz8_layout);
        quiz8QuestionText1 = (TextView) findViewById(R.id.study_quiz8_question_text1);
        quiz8QuestionText1.setTypeface(SpoqaHanSans_Regular);

        quiz8QuestionText2 = (TextView) findViewById(R.id.study_quiz8_question_text2);
        quiz8QuestionText2.setTypeface(SpoqaHanSans_Regular);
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
        quiz8Answer3Text= (Button)findViewById(R.id.study_quiz8_answer3_text);
        quiz8Answer3Text.setOnClickListener(this);
        quiz8Answer4Text = (Button)findViewById(R.id.study_quiz8_answer4_text);
        quiz8Answer4Text.setOnClickListener(this);

        // Every quiz 8 speaker, question and answers alike, follows the level switch.
        if (sharedPreference.getSelectLevel().equals("1")) {
            quiz8QuestionSpeaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz8Answer1Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz8Answer2Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz8Answer3Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz8Answer4Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quiz8QuestionSpeaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz8Answer1Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz8Answer2Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz8Answer3Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz8Answer4Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
        }

        quiz9Layout = (LinearLayout) findViewById(R.id.study_quiz9_layout);
        quiz9QuestionText = (TextView)findViewById(R.id.study_quiz9_question_text);
        quiz9QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz9QuestionSpeaker = (Button)findViewById(R.id.study_quiz9_question_speaker);
        quiz9QuestionSpeaker.setOnClickListener(this);
        quiz9Answer1Speaker = (Button)findViewById(R.id.study_quiz9_answer1_speaker);
        quiz9Answer1Speaker.setOnClickListener(this);
        quiz9Answer2Speaker = (Button)findViewById(R.id.study_quiz9_answer2_speaker);
        quiz9Answer2Speaker.setOnClickListener(this);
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


        // 발음 듣고 대답 고르기
        if (sharedPreference.getSelectLevel().equals("1")) {
            // Only the question speaker and the first two answer speakers of quiz 9 are themed per
            // level. Answers 3 and 4 keep the layout's drawable.
            quiz9QuestionSpeaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz9Answer1Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
            quiz9Answer2Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            quiz9QuestionSpeaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz9Answer1Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
            quiz9Answer2Speaker.setBackground(getResources().getDrawable(R.drawable.speaker_btn4));
        }

    }

    /**
     * Advances the shared conversationIndex by one line. It then either plays that line or, once
     * past the last line, rewinds to the start and stops. Only the studyType values "rolePlaying"
     * and "basic_dialogue" do anything. Any other value returns with the index unchanged, and a
     * null studyType throws before either test.
     */
    final void nextBasicDialgue() {

        if (studyType.equals("rolePlaying")) {
            // The index is raised before the bounds test, so this is meant to run once the current
            // line has finished. Two calls in a row skip a line.
            conversationIndex = conversationIndex + 1;

            // Wrap rule: with five lines, index 4 becomes 5, 5 >= 5, and it resets to 0. With an
            // empty list, 0 becomes 1 and 1 >= 0, so an empty list always takes the reset path and
            // never reaches playback.
            if (conversationIndex >= rolePlayArray.size()) {
                conversationIndex = 0;
                // Only levels "1" and "2" restore the play drawable. For any other level the
                // button keeps whatever drawable it had during playback.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                // The flag, the player and the play button are all reset in this branch, so they
                // agree that playback has ended.
                isPlaying = false;
                if (exoPlayer != null) {
                    // setPlayWhenReady(false) pauses the player without releasing it. The null
                    // check covers reaching the end before any player was created.
                    exoPlayer.setPlayWhenReady(false);
                }

                // Row 0 is highlighted with the last stored duration, so the list shows the first
                // line again, ready for the next play.
                highlightListItem(conversationIndex, true, exoplayerDuration);
            } else {
                // isShowing picks which routine plays the next role-play line. The basic dialogue
                // branch below always uses playBasicDialog.
                if (!isShowing) {
                    playDialogue(conversationIndex);
                } else {
                    playBasicDialog(conversationIndex);
                }
            }
            // This ends the role-play case. studyType cannot equal both values, so the branch
            // below never runs in the same call.
            return;
        }

        // Same wrap rule, but measured against conversationArray instead of rolePlayArray. The
        // index is shared, so switching studyType without resetting it can start past the end of
        // the other list. For example, a role-play index of 7 with a five-line basic list becomes
        // 8 >= 5 and resets to 0 on the first call.
        if (studyType.equals("basic_dialogue")) {
            conversationIndex = conversationIndex + 1;

            if (conversationIndex >= conversationArray.size()) {
                conversationIndex = 0;
                if (sharedPreference.getSelectLevel().equals("1")) {
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    playBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                }
                // The reset highlight goes through highlightListItem2 rather than
                // highlightListItem, so the two dialogue modes are highlighted by separate
                // routines.
                highlightListItem2(conversationIndex, true, exoplayerDuration);
            } else {
                // Every basic dialogue line goes through playBasicDialog, whatever isShowing
                // holds.
                playBasicDialog(conversationIndex);
            }
        }
    }

}
