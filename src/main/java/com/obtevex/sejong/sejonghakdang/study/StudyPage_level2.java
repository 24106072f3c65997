package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognitionListener;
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
import android.widget.Toast;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayAdapter2;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Study screen for level 2. It acts as its own click, checked-change and touch listener, so one
 * handler per kind receives events from every view it is registered on.
 */
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Request codes handed to the system must differ from any other code this activity uses, or
     * their results cannot be told apart.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
    //디버깅 TAG
    String TAG = "StudyPage";
    ExoPlayer exoPlayer;
    //재생 속도 conversation
    float playbackSpeed = 1.0f;
    float exoplayerDuration;
    //폰트 정의
    private Typeface NotoSansSC_Light, NotoSansSC_Bold, ThecircleB, NanumSquareR, NanumSquareB, NanumSquareEB, SpoqaHanSans_Regular, SpoqaHanSans_Bold;
    //배경음악 관련 정의
    private SoundPool pageSound, resultSoundPool;
    private int soundId, page_soundId;
    //자음모음 소리 관련 정의
    private SoundPool voiceSoundPool;


    //로컬 디비 관련
    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;
    String currentStudyKey;
    /**
     * Counts from 0 each time the activity is created; it is not restored by itself.
     */
    private int finishedUnitNum = 0;
    /**
     * Each row is one HashMap of string columns, so a missing key reads back as null.
     */
    ArrayList<HashMap<String, String>> rolePlayArray;
    private HashMap<String, ArrayList<String>> bookmark_1, bookmark_2;
    private int content_index;
    private String isReview;
    private HashMap<String, Boolean> helpVisbileMap;

    private LinearLayout studyInfoLayout;
    private Button studyStartBtn;

    //studyInfo Layout
    private TextView unitNumText, titleText, situationText;
    private ImageView situation1Btn, situation2Btn, situation3Btn;
    private LinearLayout quizLayout, roleSelectLayout;
    private TextView roleSelectText;
    private Button quiz1NextBtn, quiz2NextBtn, quiz3NextBtn, quiz4NextBtn, quiz5NextBtn, quiz6NextBtn, quiz7NextBtn, quiz8NextBtn, quiz9NextBtn;
    private Button quiz5SpeakerBtn, quiz7SpeakerBtn1, quiz7SpeakerBtn2, quiz7SpeakerBtn3, quiz7SpeakerBtn4, quiz8QuestionSpeaker, quiz9QuestionSpeaker;
    private Button quiz3_Speaker1,quiz3_Speaker2,quiz3_Speaker3,quiz3_Speaker4;
    private CheckBox quiz3_checkbox1,quiz3_checkbox2,quiz3_checkbox3,quiz3_Checkbox4;
    private TextView quiz3QuestionText,quiz3AnswerText;
    private Button repeatSpeakMyBtn, repeatSpeakNativeBtn, repeatSpeakRecordBtn, repeatSpeakReRecordBtn, repeatSpeakPrevBtn, repeatSpeakNextBtn;
    private Button modalCloseBtn;
    private RelativeLayout quizIntroLayout, repeatSpeakIntroLayout, rolePlayingIntroLayout, conversationIntroLayout, pronounceIntro;
    private ImageView conversationText1;

    private FrameLayout rolePlayingSelectLayout;
    private LinearLayout repeatSpeakLayout, rolePlayingLayout;
    private ListView rolePlayingList, conversationListview;
    private LinearLayout modalLayout;

    //quiz 4
    private Button quiz4SpeakerBtn;

    //role playing
    private Button rolePlaySpeedBtn, rolePlayplayBtn, rolePlayNextBtn, rolePlayPrevBtn;
    private TextView rolePlayingNumText, rolePlayingTextView;
    private TextView content1Text, content2Text;
    private LinearLayout conversationBackground;
    //modal popup 관련
    private TextView modalMyText, modalResultText;
    private Button modalRecordBtn, modalRerecordBtn, modalNativeBtn, modalMyPronounceBtn;
    private int modalIndex;
    //modal 종류
    private LinearLayout modalRecordLayout, modalRecordResultLayout;
    //녹음 위한 변수

    private MediaRecorder recorder;
    private MediaPlayer mediaPlayer;
    private Button recordBtn2;

    private LinearLayout pronounceWordLayout, pronounceSentenceLayout, pronounceWordQLayout, jiyoonLayout, markLayout, quiz10Layout, quiz9Layout, quiz7Layout, quiz4Layout, quiz3Layout, quiz2Layout;
    private ScrollView quiz8Layout, quiz6Layout, quiz5Layout, quiz1Layout;
    private LinearLayout tipBtn;
    private ImageView pronounceWordTipImg, pronounceSentenceTipImg, pronounceNumImg, jiyoonImg, markImg, stampImg;
    private Button jiyoonButton, markButton;
    private TextView pronounceQText1, pronounceQText2;

    //발음 학습 단어1, 단어2, 단어3 (checkbox)
    private CheckBox pronounceWordCheckbox1, pronounceWordCheckbox2;
    private Button pronounceWordSpeaker1, pronounceWordSpeaker2, pronounceWordSpeaker3;
    private Button quiz6AnswerText1, quiz6AnswerText2, quiz6AnswerText3, quiz6AnswerText4;
    private GifImageView quiz1_gif, quiz2Gif1, quiz2Gif2, quiz2Gif3, quiz2Gif4;
    boolean isTouch;
    private Button quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4;
    //발음 학습 screen2 word
    private LinearLayout pronounceWordResultLayout;
    private Button pronounceWordResultSpeaker1, pronounceWordResultSpeaker2, pronounceWordResultSpeaker3;
    private TextView pronounceWordResultText, pronounceWordResultText1, pronounceWordResultText2;
    private LinearLayout pronounceStudyLayout;
    private TextView pronounceStudyText;
    private Button pronounceStudyOkBtn;
    private ProgressBar pronounceStudyProgress;
    //발음 문장 screen1
    private TextView pronounceSentenceText;
    private Button pronounceSentenceRecBtn;
    //발음 문장 screen2
    private TextView pronounceSentenceResultText;
    private TextView quizTitleText;
    private Button speedText;

    //quiz layout
    private TextView quizTextView;
    private TextView quizNumText, quiz1_questionText, quiz1_answer1, quiz1_answer2, quiz1_answer3, quiz1_answer4,
            quiz2QuestionText, quiz2AnswerText, quiz4QuestionText,
            quiz5QuestionText,
            quiz6QuestionText1, quiz6QuestionText2,quiz8QuestionText1,quiz8QuestionText2,
            quiz9QuestionText;
    private ImageView quizResultImg;
    private ProgressBar quizProgress;
    private Button quizPrevBtn, quizNextBtn;
    private GifImageView quiz4Gif1, quiz4Gif2, quiz4Gif3, quiz4Gif4;
    //role playing layout
    private RolePlayAdapter2 rolePlayAdapter;
    private ArrayList<HashMap<String, String>> sentencesArray;
    //role playing select layout
    private ImageView selectSituation1, selectSituation2, selectSituation3;
    //repeat speak layout
    private TextView repeatSpeakUnitTitle, repeatSpeakTranslateText, repeatSpeakNativeText, repeatSpeakMyPronounceText, repeatSpeakSpeakMyBtnText, repeatSpeakNativeBtnText, repeatSpeakReRecordBtnText, repeatSpeakMyPronounceText1;
    private TextView repeatSpeakText, repeatSpeakText1, repeatSpeakText2, repeatSpeakToastText;
    private LinearLayout repeatSpeakResultlayout, repeatSpeakRecordLayout, repeatSpeakToastLayout;
    private ProgressBar repeatSpeakProgress;
    private Button selectNextBtn, selectPrevBtn;

    private ArrayList<HashMap<String, String>> conversationArray;
    /**
     * One inner list per dialogue, each holding that dialogue's lines as string maps.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> ab_dialogArr;
    private SharedPreference sharedPreference;
    private ConversationAdapter conversationAdapter;
    private Button roleBtn1, roleBtn2;
    private LinearLayout conversationLayout;
    private TextView conversationText2;

    /**
     * One list per situation. The three lists, the rolePlay_description fields and the
     * contentsN_speakerM fields below are kept in the same 1–3 numbering.
     */
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr, rolePlaycontents2Arr, rolePlaycontents3Arr;
    private Button playBtn, nextTextBtn;
    private boolean isPlaying;
    /**
     * Starts at 0, the first entry of the conversation.
     */
    private int conversationIndex = 0;
    private GifImageView gifImageView, repeatSpeakGif;
    private RecordTextDialog recordTextDialog;
    private Button helpBtn, bookmarBtn;
    private ImageView helpImg;
    private RelativeLayout helpLayout;
    private TextView tipText;
    private TipDialog tipDialog;
    private String deviceName, studyType;
    TopBar topBar;
    private TextView quiz7QuestionText;
    private CheckBox quiz7Checkbox1, quiz7Checkbox2, quiz7Checkbox3, quiz7Checkbox4;
    //8번 화자1 음성
    private Button quiz8Answer1Speaker,quiz8Answer2Speaker,quiz8Answer3Speaker,quiz8Answer4Speaker;
    //answer text
    private TextView quiz8Answer1Text,quiz8Answer2Text,quiz8Answer3Text,quiz8Answer4Text;
    //9번 answer checkBox & speaker
    private CheckBox quiz9Answer1Checkbox,quiz9Answer2Checkbox,quiz9Answer3Checkbox,quiz9Answer4Checkbox;
    private Button quiz9Answer1Speaker,quiz9Answer2Speaker,quiz9Answer3Speaker,quiz9Answer4Speaker;
    //10번 answer checkBox & speaker & text2개
    private CheckBox quiz10Answer1Checkbox,quiz10Answer2Checkbox;
    private Button quiz10AnswerSpeaker1, quiz10AnswerSpeaker2;
    //10번 question & answer text & result text
    private TextView quiz10QuestionText,quiz10AnswerText;

    /**
     * Each grammar text has one field per language (English, Chinese, Spanish, Vietnamese,
     * Russian, Indonesian); adding a language means adding a field for both grammar1 and grammar2.
     */
    private String grammar1Title,grammar1Text,grammar2Title,grammar2Text,grammar1Text_english,grammar1Text_chinese,grammar1Text_spanish,grammar2Text_english,grammar2Text_chinese,grammar2Text_spanish,grammar1Text_vietnamese,grammar1Text_russian,grammar1Text_Indonesian;
    private String grammar2Text_vietnamese, grammar2Text_russian, grammar2Text_Indonesian;

    private boolean isGrammar1_showing, isGrammar2_showing;
    private boolean isShowing;
    private TextView modalMyPronounceText;
    private TextView modalRecordText;
    private int touchCount;
    private boolean quiz_result;
    String pronounceSentence;
    private String speechStr, title;
    private Toast speechToast;

    private int aCount, bCount;
    String basicDialogue, abDialogue;

    //음성인식
    private RecognitionListener recognitionListener;
    public final int VOICE_RECOGNITION_REQUEST_CODE;
    /**
     * Both flags start false, isSpeechEnd by default and isRecording explicitly.
     */
    private boolean isSpeechEnd, isRecording = false;
    /**
     * Null until a clip is played.
     */
    private MediaPlayer abPlayer = null;
    /**
     * Null until a clip is played.
     */
    private AssetFileDescriptor ab_afd = null;

    private Thread mRecordThread, mPlayThread;
    /**
     * Only pronounceResult gets "question" here; title_cover starts as null, because an
     * initializer binds to the last name in a declaration.
     */
    private String title_cover,pronounceResult = "question";
    private String type = "conversation";
    String rolePlay_name1, rolePlay_name2;
    /**
     * Three descriptions, one per situation, repeated for each supported language.
     */
    private String rolePlay_description1, rolePlay_description2, rolePlay_description3, rolePlay_description1_english, rolePlay_description2_english, rolePlay_description3_english,
            rolePlay_description1_chinese, rolePlay_description2_chinese, rolePlay_description3_chinese,
            rolePlay_description1_spanish, rolePlay_description2_spanish, rolePlay_description3_spanish,
            rolePlay_description1_vietnamese, rolePlay_description2_vietnamese, rolePlay_description3_vietnamese,
            rolePlay_description1_russian, rolePlay_description2_russian, rolePlay_description3_russian,
            rolePlay_description1_Indonesian, rolePlay_description2_Indonesian, rolePlay_description3_Indonesian;
    //media recorder
    private String mFilePath;
    /**
     * Recording parameters. mBufferSize is derived from these, so changing the rate, channel mask
     * or encoding changes the buffer size too.
     */
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private int mSampleRate = 44100;
    private int mChannelCount = AudioFormat.CHANNEL_IN_STEREO;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Bytes per second at these settings are 44100 × 2 channels × 2 bytes = 176400.
     * getMinBufferSize returns a negative error code if it rejects the arguments, and it runs once
     * when the activity object is built. It reads the three fields above, so it must stay declared
     * after them: Java runs field initializers in textual order and rejects forward references.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    /**
     * Null until recording is set up; callers must check before use.
     */
    public AudioRecord mAudioRecord = null;
    private AudioTrack mAudioTrack;
    private boolean isRecorded, recordAudio_isPlaying;
    private ArrayList<HashMap<String, Object>> pronounciationArr;
    private ArrayList<HashMap<String, Object>> quizArray;
    private Handler ModalHandler,dismissHandler,explainDialogHandler;
    /**
     * Only situationStr and quizType start as "1"; select_language and roleType start as null
     * until assigned.
     */
    private String select_language,situationStr = "1", roleType, quizType = "1";
    /**
     * contentsN_speakerM holds speaker M of situation N; the suffixes name the language of each
     * variant.
     */
    private String filePath, fileName, contents1_speaker1_en, contents1_speaker1_ch, contents1_speaker1_sp, contents1_speaker1_vn, contents1_speaker1_ru, contents1_speaker1_id, contents1_speaker2_en, contents1_speaker2_ch,
            contents1_speaker2_sp, contents1_speaker2_vn, contents1_speaker2_ru, contents1_speaker2_id, contents2_speaker1_en, contents2_speaker1_ch, contents2_speaker1_sp, contents2_speaker1_vn, contents2_speaker1_ru, contents2_speaker1_id,
            contents2_speaker2_en, contents2_speaker2_ch, contents2_speaker2_sp, contents2_speaker2_vn, contents2_speaker2_ru, contents2_speaker2_id, contents3_speaker1_en, contents3_speaker1_ch, contents3_speaker1_sp, contents3_speaker1_vn, contents3_speaker1_ru, contents3_speaker1_id,
            contents3_speaker2_en, contents3_speaker2_sp, contents3_speaker2_ch, contents3_speaker2_vn, contents3_speaker2_ru, contents3_speaker2_id,
            contents1_speaker1, contents1_speaker2, contents2_speaker1, contents2_speaker2, contents3_speaker1, contents3_speaker2;
    /**
     * -1 is outside the range of sample IDs that SoundPool hands out, so it cannot be mistaken for
     * a loaded sound.
     */
    private int explositonId = -1;
    /**
     * Built once from the external storage root when the instance is constructed, so it is fixed
     * before onCreate runs.
     */
    String sejongHakdangDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";
    Intent launchIntent;
    private MediaPlayer recordPlayer;
    private Handler bookmarkHandler,touchHandler;
    private Handler nativeHandler;
    String feedbackText;

    private Handler dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler;

    private String unitNum,mStage,mLevel;
    Thread workerThread;
    String contentKey;
}
