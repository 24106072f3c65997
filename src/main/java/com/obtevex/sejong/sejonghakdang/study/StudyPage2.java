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
import android.speech.SpeechRecognizer;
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
 * One instance handles clicks, checkbox changes and touches for all the views it is registered on.
 * Each callback therefore has to decide which view raised the event.
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    TopBar topBar;
    private Typeface NanumSquareR;
    private Typeface NanumSquareEB;
    private Typeface NanumSquareB;
    private Typeface ThecircleB;
    private Typeface SpoqaHanSans_Bold;
    private Typeface SpoqaHanSans_Regular;
    private Typeface NotoSansSC_Bold;
    private Typeface NotoSansSC_Light;

    private TextView titleText;
    private Button recordBtn2;

    private boolean isPlaying;
    private boolean isRecorded;

    private int bCount;
    private int aCount;

    private String mFilePath;
    /**
     * recorder and recordPlayer hold native media resources until release() is called on them.
     * mFilePath names the file they write and read.
     */
    private MediaRecorder recorder;
    private MediaPlayer recordPlayer;


    boolean isTouch;
    private String roleType;
    float exoplayerDuration;

    //컨텐츠 팝업
    private TipDialog tipDialog;
    private RecordTextDialog recordTextDialog;
    private ListView conversationListview;
    private ConversationAdapter conversationAdapter;
    private RolePlayAdapter2 rolePlayAdapter;
    private ArrayList<HashMap<String, String>> conversationArray;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private ArrayList<HashMap<String, String>> sentencesArray;

    /**
     * Holds one list of row maps per dialogue, so both indexes have to be in range before a row is
     * read.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> ab_dialogArr;

    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents3Arr;

    String abDialogue;
    String basicDialogue;
    String dialogueText;
    private String unitNum;
    /**
     * Starts in the "conversation" mode, and conversationIndex starts at the first entry, 0.
     */
    private String type = "conversation";
    private String studyType;
    private String title;
    String conversationStr;
    String answerText;
    private String speechStr;
    String currentSpeakerText;
    private String select_language;
    private String title_cover;

    private String contents1_speaker1;
    private String contents1_speaker1_en;
    private String contents1_speaker1_ch;
    private String contents1_speaker1_sp;
    private String contents1_speaker2;
    private String contents1_speaker2_en;
    private String contents1_speaker2_ch;
    private String contents1_speaker2_sp;

    private String contents2_speaker1;
    private String contents2_speaker1_en;
    private String contents2_speaker1_ch;
    private String contents2_speaker1_sp;
    private String contents2_speaker2;
    private String contents2_speaker2_en;
    private String contents2_speaker2_ch;
    private String contents2_speaker2_sp;

    private String contents3_speaker1;
    private String contents3_speaker1_en;
    private String contents3_speaker1_ch;
    private String contents3_speaker1_sp;
    private String contents3_speaker2;
    private String contents3_speaker2_en;
    private String contents3_speaker2_sp;
    private String contents3_speaker2_ch;


    private int conversationIndex = 0;
    private int modalIndex;
    private int content_index;

    private String isReview;
    private String mLevel;
    private String mStage;

    //txt
    private ImageView conversationText1;
    private TextView conversationText2;
    private TextView content1Text;
    private TextView content2Text;
    private TextView unitNumText;


    //실시간 음성 인식 변수
    private boolean isRecording = false;
    SpeechRecognizer speechRecognizer;
    private RecognitionListener recognitionListener;
    private Toast speechToast;


    /**
     * abPlayer and ab_afd stay null until a clip is prepared. The asset descriptor keeps its asset
     * open until it is closed, and a MediaPlayer holds native resources until release() is called.
     */
    private MediaPlayer abPlayer = null;
    private AssetFileDescriptor ab_afd = null;

    //gif
    private GifImageView gifImageView;


    private GifImageView quiz1_gif;
    private GifImageView quiz2Gif1;
    private GifImageView quiz2Gif2;
    private GifImageView quiz2Gif3;
    private GifImageView quiz2Gif4;
    private GifImageView quiz4Gif1;
    private GifImageView quiz4Gif2;
    private GifImageView quiz4Gif3;
    private GifImageView quiz4Gif4;

    //exoplayer
    ExoPlayer exoPlayer;

    private SoundPool pageSound;
    private SoundPool voiceSoundPool;
    private SoundPool resultSoundPool;
    private int page_soundId;
    private int soundId;
    /**
     * Starts at -1, unlike soundId and page_soundId, which start at the int default of 0.
     */
    private int explositonId = -1;

    // 녹음 파일 경로, 파일 이름 변수
    String recordingDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";

    // 재생 관련 변수
    private AudioTrack mAudioTrack;
    private boolean recordAudio_isPlaying;

    // 녹음 관련 변수
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Together with the next two fields this sets 44,100 samples per second, two channels and 2
     * bytes per sample. That gives 44,100 × 2 × 2 = 176,400 bytes of raw PCM per second, so a
     * 10-second take is about 1.7 MB.
     */
    private int mSampleRate = 44100;
    /**
     * This is an input channel mask, and the same value is passed to the AudioTrack buffer query
     * below.
     */
    private int mChannelCount = AudioFormat.CHANNEL_IN_STEREO;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Computed while the object is being built, from the three fields above it. Java runs field
     * initializers in the order they are written, so those fields must stay declared before this
     * line; otherwise it would read them as 0. The result is a size in bytes, and a negative value
     * means the platform rejected the rate, channel and format combination.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    /**
     * Stays null until a recording is set up. It is public, so code outside this class can reach
     * it too.
     */
    public AudioRecord mAudioRecord = null;

    private ArrayList<HashMap<String, Object>> quizArray;

    /**
     * situationStr and quizType are held as strings starting at "1", not as ints, so any
     * comparison with them must be done on text.
     */
    private String situationStr = "1";
    private String quizType = "1";
    private String deviceName;

    private ImageView situation1Btn, situation2Btn, situation3Btn;
    private TextView situationText;
    private String rolePlay_description1_english;
    private String rolePlay_description1_chinese;
    private String rolePlay_description1_spanish;
    private String rolePlay_description1;
    private String rolePlay_description2_english;
    private String rolePlay_description2_chinese;
    private String rolePlay_description2_spanish;
    private String rolePlay_description2;
    private String rolePlay_description3_english;
    private String rolePlay_description3_chinese;
    private String rolePlay_description3_spanish;
    private String rolePlay_description3;

    private Button repeatSpeakMyBtn, repeatSpeakPrevBtn, repeatSpeakNextBtn, repeatSpeakNativeBtn, repeatSpeakRecordBtn, repeatSpeakReRecordBtn;
    private TextView modalMyText, modalMyPronounceText, modalResultText;
    private LinearLayout modalLayout;
    private ProgressBar quizProgress, repeatSpeakProgress, pronounceStudyProgress;
    private ImageView quizResultImg;
    private TextView quizNumText;
    private TextView quizTitleText;
    private int finishedUnitNum;

    private boolean quiz_result;

    private TextView repeatSpeakNativeBtnText;

    private TextView repeatSpeakText, repeatSpeakText1, repeatSpeakText2, repeatSpeakTranslateText, repeatSpeakNativeText, repeatSpeakMyPronounceText, repeatSpeakMyPronounceText1;
    private TextView repeatSpeakReRecordBtnText;
    private TextView repeatSpeakUnitTitle;
    private GifImageView repeatSpeakGif;
    private TextView repeatSpeakToastText;
    private LinearLayout repeatSpeakToastLayout;
    private LinearLayout repeatSpeakRecordLayout;

    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;
    private boolean isShowing;

    private MediaPlayer mediaPlayer;
    /**
     * mRecordThread and mPlayThread are kept in fields so a running recording or playback loop can
     * be found again after it has started.
     */
    private Thread mRecordThread;

    private Thread mPlayThread;
    Thread workerThread;
    private TextView modalRecordText;
    private Button modalMyPronounceBtn;
    private LinearLayout modalRecordLayout, modalRecordResultLayout;

    private TextView roleSelectText;
    private Button quiz4NextBtn, quiz7NextBtn;

    private Handler ModalHandler;
    private Handler nativeHandler;
    private Handler touchHandler;
    private Button studyStartBtn, quiz1NextBtn, quiz2NextBtn, quiz3NextBtn, quiz5NextBtn, quiz6NextBtn, quiz8NextBtn, quiz9NextBtn;
    private Button selectPrevBtn, selectNextBtn, rolePlaySpeedBtn, modalCloseBtn, playBtn, quizNextBtn, quizPrevBtn, modalRecordBtn, roleBtn1, roleBtn2;
    private Button modalNativeBtn, modalRerecordBtn, nextTextBtn;
    private TextView tipText;
    private SharedPreference sharedPreference;

    private TextView quizTextView;
    private ImageView markImg, jiyoonImg, helpImg, stampImg, selectSituation1, selectSituation2, selectSituation3;
    private LinearLayout markLayout, jiyoonLayout, tipBtn, conversationBackground;
    private ImageView pronounceNumImg, pronounceWordTipImg, pronounceSentenceTipImg;
    private LinearLayout conversationLayout, pronounceWordLayout, pronounceWordQLayout, pronounceWordResultLayout, pronounceSentenceLayout, pronounceSentenceResultLayout, pronounceStudyLayout, quiz2Layout, quiz3Layout, quiz4Layout, quiz7Layout, quiz9Layout, repeatSpeakLayout, rolePlayingLayout, roleSelectLayout, repeatSpeakResultlayout, quizLayout;
    private ScrollView quiz1Layout, quiz5Layout, quiz8Layout;
    private FrameLayout rolePlayingSelectLayout;
    private ListView rolePlayingList;

    private Button speedText, jiyoonButton, markButton;

    private int touchCount;
    String rolePlay_role;

    private Handler dialogPronounceListenHandler;
    private Handler dialogRerecordHandler;
    private Handler dialogNativeHandler;
    private Handler explainDialogHandler;

    /**
     * Each map links a key to a list of strings. Both maps stay null until they are assigned.
     */
    private HashMap<String, ArrayList<String>> bookmark_1, bookmark_2;
    private Button bookmarBtn;
    private boolean isGrammar1_showing;
    private boolean isGrammar2_showing;

    private String grammar1Text_english, grammar1Text_chinese, grammar1Text_spanish, grammar1Title, grammar1Text;
    private String grammar2Text_english, grammar2Text_chinese, grammar2Text_spanish, grammar2Title, grammar2Text;

    private Button helpBtn;
    private RelativeLayout helpLayout;
    private LinearLayout studyInfoLayout;
    private HashMap<String, Boolean> helpVisbileMap;

    private TextView pronounceQText1;
    private TextView pronounceQText2;
    private TextView pronounceStudyText;
    private Button pronounceSentenceRecBtn, pronounceStudyOkBtn;

    private TextView quiz1_answer1, quiz1_answer2, quiz1_answer3, quiz1_answer4, quiz2AnswerText, quiz3AnswerText;
    private CheckBox quiz3_checkbox1, quiz3_checkbox2, quiz3_checkbox3, quiz3_Checkbox4, quiz7Checkbox4, quiz7Checkbox3, quiz7Checkbox2, quiz7Checkbox1, quiz9Answer1Checkbox, quiz9Answer2Checkbox, quiz9Answer3Checkbox, quiz9Answer4Checkbox;

    private Button quiz3_Speaker1, quiz3_Speaker2, quiz3_Speaker3, quiz3_Speaker4, quiz4SpeakerBtn, quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4, quiz5SpeakerBtn, quiz7SpeakerBtn4, quiz7SpeakerBtn3, quiz7SpeakerBtn2, quiz7SpeakerBtn1, quiz9QuestionSpeaker, quiz9Answer1Speaker, quiz9Answer2Speaker, quiz9Answer3Speaker, quiz9Answer4Speaker;

    private ScrollView quiz6Layout;
    private TextView quiz6QuestionText1, quiz6QuestionText2;
    private Button quiz6AnswerText1, quiz6AnswerText2, quiz6AnswerText3, quiz6AnswerText4;
    private Button quiz8QuestionSpeaker, quiz8Answer1Speaker, quiz8Answer2Speaker, quiz8Answer3Speaker, quiz8Answer4Speaker;
    private TextView quiz8QuestionText1, quiz8QuestionText2, quiz8Answer1Text, quiz8Answer2Text, quiz8Answer3Text, quiz8Answer4Text;

    private TextView quiz9QuestionText;

    private CheckBox pronounceWordCheckbox1, pronounceWordCheckbox2;

    private TextView pronounceSentenceText, pronounceSentenceResultText, pronounceWordResultText1, pronounceWordResultText2;

    private Button pronounceWordSpeaker1, pronounceWordSpeaker2, pronounceWordSpeaker3, pronounceWordResultSpeaker1, pronounceWordResultSpeaker2, pronounceWordResultSpeaker3;

    private RelativeLayout conversationIntroLayout, repeatSpeakIntroLayout, rolePlayingIntroLayout, pronounceIntro, quizIntroLayout;

    private TextView quiz1_questionText, quiz2QuestionText, quiz3QuestionText, quiz4QuestionText, quiz5QuestionText, quiz7QuestionText;

    private Button rolePlayNextBtn, rolePlayPrevBtn, rolePlayplayBtn;
    private TextView rolePlayingTextView;

    private TextView rolePlayingNumText;

    private TextView repeatSpeakSpeakMyBtnText;

    Intent intent;
    /**
     * A speed multiplier where 1 is normal speed. For example, 0.8 plays a 10-second clip in 12.5
     * seconds.
     */
    float playbackSpeed = 1;
    /**
     * Request codes are how activity results are matched to the request that started them, so this
     * value must not be shared with any other request code this activity uses.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;

    String TAG = "StudyPage";

    /**
     * Being final with no initializer, this has to be assigned exactly once in every constructor
     * and cannot change afterwards.
     */
    public final int VOICE_RECOGNITION_REQUEST_CODE;

    private Handler dismissHandler;
    private boolean isSpeechEnd;


}
