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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import androidx.annotation.NonNull;
import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.google.gson.Gson;
import java.io.File;
import java.io.InputStream;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.DisplayMetrics;
import org.json.JSONArray;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Window;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.text.Spanned;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.content.ContentValues;
import android.view.animation.AnimationUtils;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayingStateDialog;

/**
 * Study screen for level 2. It acts as its own click, checked-change and touch listener, so one
 * handler per kind receives events from every view it is registered on.
 *
 * Study screen driven by the Handler fields below. Each Handler is built during construction, so
 * its handleMessage runs on the main thread. Most of them take a list index in msg.obj.
 *
 * One activity hosts every study step: the intro screens, pronunciation, basic dialogue,
 * repeat-speak, role-play and quiz layouts. It registers itself as the click and checked-change
 * listener for nearly every control, so its handlers must tell the views apart. The level "1" or
 * "2" picks drawables and colors, and select_language picks labels. Any other value of either
 * leaves the layout's own defaults.
 *
 * Level-2 study screen. It parses each study section's JSON into lists of string maps and plays
 * the recorded line for a dialogue row with ExoPlayer. The row being played is highlighted in the
 * list.
 *
 * Quiz screen that reuses a fixed set of layouts. Each quiz entry shows exactly one of them,
 * filled with a title in the selected language plus the entry's question and choices.
 *
 * Study screen that steps through one unit's sentences, showing each sentence with highlights, its
 * translation, a GIF, bookmark state and grammar explanations.
 *
 * Study screen that listens for clicks, checked-state changes and touches; the part here builds
 * the top bar and its two buttons.
 *
 * Description: Study Page Activity
 */
@SuppressWarnings("deprecation")
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Request codes handed to the system must differ from any other code this activity uses, or
     * their results cannot be told apart.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
    //디버깅 TAG
    String TAG = "StudyPage";
    /**
     * May be null. nextBasicDialgue checks it before pausing.
     */
    //ExoPlayer for dialogue audio
    ExoPlayer exoPlayer;
    /**
     * Kept across player instances, so each new line starts at the last speed used.
     */
    //재생 속도 conversation
    float playbackSpeed = 1.0f;
    /**
     * Passed to highlightListItem when a shown line is hidden again.
     *
     * Passed unchanged to the highlight call when a dialogue wraps back to the start.
     *
     * Length of the current clip in whole seconds. It is 0 until the first READY.
     */
    float exoplayerDuration;
    /**
     * All of these are read by init, so they must be loaded before it runs. Otherwise setTypeface
     * receives null and the views fall back to the default typeface.
     */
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
     * Role-play lines. Its size bounds conversationIndex in the role-play mode.
     *
     * Each row is one HashMap of string columns, so a missing key reads back as null.
     */
    /* 역할연기 */
    ArrayList<HashMap<String, String>> rolePlayArray;
    private HashMap<String, ArrayList<String>> bookmark_1, bookmark_2;
    /**
     * Index into sentencesArray read by explainDialogHandler. It must be in range before that
     * handler runs.
     *
     * Index of the current sentence or quiz item. Sentence and quiz lookups use it.
     */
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
    // Layout
    private RelativeLayout quizIntroLayout, repeatSpeakIntroLayout, rolePlayingIntroLayout, conversationIntroLayout, pronounceIntro;
    private ImageView conversationText1;

    private FrameLayout rolePlayingSelectLayout;
    private LinearLayout repeatSpeakLayout, rolePlayingLayout;
    // layout element
    // 대화 학습 view 변수
    private ListView rolePlayingList, conversationListview;
    private LinearLayout modalLayout;

    //quiz 4
    private Button quiz4SpeakerBtn;

    /* 역할 연기 */
    //role playing
    private Button rolePlaySpeedBtn, rolePlayplayBtn, rolePlayNextBtn, rolePlayPrevBtn;
    private TextView rolePlayingNumText, rolePlayingTextView;
    /**
     * View
     */
    private TextView content1Text, content2Text;
    private LinearLayout conversationBackground;
    //modal popup 관련
    private TextView modalMyText, modalResultText;
    private Button modalRecordBtn, modalRerecordBtn, modalNativeBtn, modalMyPronounceBtn;
    /**
     * Set by ModalHandler and reused by dialogRerecordHandler and dialogNativeHandler.
     *
     * Index into the dialogue or role-play list for the line being recorded in the modal.
     */
    private int modalIndex;
    // 모달 음성인식 레이아웃 visibility
    //modal 종류
    private LinearLayout modalRecordLayout, modalRecordResultLayout;
    //녹음 위한 변수

    private MediaRecorder recorder;
    /*
    미디어플레이어
    */
    private MediaPlayer mediaPlayer;
    private Button recordBtn2;

    // 단어 발음 학습
    /*
    * Role playing select Dialog
    */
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
    // Touch
    boolean isTouch;
    private Button quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4;
    //발음 학습 screen2 word
    private LinearLayout pronounceWordResultLayout;
    private Button pronounceWordResultSpeaker1, pronounceWordResultSpeaker2, pronounceWordResultSpeaker3;
    private TextView pronounceWordResultText, pronounceWordResultText1, pronounceWordResultText2;
    // 발음 학습 변수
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
    /* RecyclerView 대화문 내용 */
    private ArrayList<HashMap<String, String>> sentencesArray;
    //role playing select layout
    private ImageView selectSituation1, selectSituation2, selectSituation3;
    /* 내발음듣기 */
    //repeat speak layout
    private TextView repeatSpeakUnitTitle, repeatSpeakTranslateText, repeatSpeakNativeText, repeatSpeakMyPronounceText, repeatSpeakSpeakMyBtnText, repeatSpeakNativeBtnText, repeatSpeakReRecordBtnText, repeatSpeakMyPronounceText1;
    private TextView repeatSpeakText, repeatSpeakText1, repeatSpeakText2, repeatSpeakToastText;
    private LinearLayout repeatSpeakResultlayout, repeatSpeakRecordLayout, repeatSpeakToastLayout;
    private ProgressBar repeatSpeakProgress;
    private Button selectNextBtn, selectPrevBtn;

    /**
     * Basic dialogue lines, one map per line. Its size bounds conversationIndex in the basic
     * dialogue mode.
     */
    private ArrayList<HashMap<String, String>> conversationArray;
    /**
     * One inner list per dialogue group, parsed from a nested "contents" array.
     *
     * One inner list per dialogue, each holding that dialogue's lines as string maps.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> ab_dialogArr;
    /**
     * Must be assigned before init, which reads the selected level and the translate visibility
     * from it.
     */
    private SharedPreference sharedPreference;
    private ConversationAdapter conversationAdapter;
    private Button roleBtn1, roleBtn2;
    private LinearLayout conversationLayout;
    private TextView conversationText2;

    /**
     * One list per topic. Each row maps one conversation line, keyed by the JSON field names plus
     * the flags "isShow" and "showHint".
     *
     * One list per situation. The three lists, the rolePlay_description fields and the
     * contentsN_speakerM fields below are kept in the same 1–3 numbering.
     */
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr, rolePlaycontents2Arr, rolePlaycontents3Arr;
    private Button playBtn, nextTextBtn;
    /**
     * Flipped by dismissHandler, touchHandler, nativeHandler and ModalHandler. It must stay
     * consistent with the play or stop drawable set next to it.
     *
     * nextBasicDialgue clears it once the last line of either list is passed.
     */
    private boolean isPlaying;
    /**
     * Set from msg.obj in touchHandler. dismissHandler resumes playback from this line.
     *
     * Shared by basic dialogue and role-play. nextBasicDialgue resets it to 0 once it reaches the
     * size of the active list.
     *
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
    /**
     * Compared against "rolePlaying" and "basic_dialogue" in nextBasicDialgue, so it must be
     * non-null by then.
     *
     * Tested by substring in init, so it must be set before init runs or the contains call throws.
     */
    private String deviceName, studyType;
    TopBar topBar;
    private TextView quiz7QuestionText;
    private CheckBox quiz7Checkbox1, quiz7Checkbox2, quiz7Checkbox3, quiz7Checkbox4;
    //8번 화자1 음성
    private Button quiz8Answer1Speaker,quiz8Answer2Speaker,quiz8Answer3Speaker,quiz8Answer4Speaker;
    // quiz variable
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


    private boolean isGrammar1_showing, isGrammar2_showing;
    /**
     * When false, role-play lines go through playDialogue; when true, through playBasicDialog.
     */
    private boolean isShowing;
    private TextView modalMyPronounceText;
    private TextView modalRecordText;
    /**
     * Number of role-play lines currently shown. touchHandler raises or lowers it by one per tap.
     */
    private int touchCount;
    // result value
    private boolean quiz_result;
    String pronounceSentence;
    private String speechStr, title;
    private Toast speechToast;

    private int aCount, bCount;
    String basicDialogue, abDialogue;

    /**
     * workerThread shows the sentence only while this is false.
     *
     * Set true on every recognition return, whether or not a result came back.
     *
     * Both flags start false, isSpeechEnd by default and isRecording explicitly.
     */
    /* 녹음 */
    private boolean isSpeechEnd;
    private volatile boolean isRecording = false;
    /**
     * Null until a clip is played.
     */
    private MediaPlayer abPlayer = null;
    /**
     * Null until a clip is played.
     */
    private AssetFileDescriptor ab_afd = null;

    /**
     * Starts as "question" and becomes "result" once a pronounce recognition returns.
     *
     * Only pronounceResult gets "question" here; title_cover starts as null, because an
     * initializer binds to the last name in a declaration.
     */
    private String title_cover,pronounceResult = "question";
    private String type = "conversation";
    String rolePlay_name1, rolePlay_name2;
    /**
     * Situation descriptions per topic, with the unsuffixed fields holding the text shown for
     * "kr". Each parse fills only the translations its level reads.
     *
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
    /**
     * Recording and playback share one format: 44100 Hz, stereo, 16-bit PCM.
     */
    private int mSampleRate = 44100;
    private int mChannelCount = AudioFormat.CHANNEL_IN_STEREO;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Both the record and the playback buffers use this size, so one recorded chunk fits one
     * playback write.
     *
     * This buffer size is computed once when the activity is constructed and is passed to both the
     * AudioRecord and the AudioTrack.
     *
     * Bytes per second at these settings are 44100 × 2 channels × 2 bytes = 176400.
     * getMinBufferSize returns a negative error code if it rejects the arguments, and it runs once
     * when the activity object is built. It reads the three fields above, so it must stay declared
     * after them: Java runs field initializers in textual order and rejects forward references.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    /**
     * Null until recording is set up; callers must check before use.
     */
    // 녹음 관련
    //녹음 및 재생
    public AudioRecord mAudioRecord = null;
    private AudioTrack mAudioTrack;
    private boolean isRecorded;
    private volatile boolean recordAudio_isPlaying;
    // The play and record threads most recently started, if any.
    private Thread mPlayingThread, mRecordingThread;
    /**
     * Each entry holds string fields plus "q", a HashMap of the question's text and soundIndex,
     * and "selections", an ArrayList of HashMaps with text, soundIndex and answer.
     */
    private ArrayList<HashMap<String, Object>> pronounciationArr;
    /**
     * Each entry maps "qType", "qTitle", "imageIndex", "selections" (a list of maps with "text")
     * and "q" (a map with "text" and "soundIndex").
     */
    private ArrayList<HashMap<String, Object>> quizArray;
    /**
     * Holds the current entry's "qType" value, such as "type1" to "type7", once setQuiz has run.
     *
     * Only situationStr and quizType start as "1"; select_language and roleType start as null
     * until assigned.
     */
    private String situationStr = "1", roleType, quizType = "1";
    /**
     * -1 is outside the range of sample IDs that SoundPool hands out, so it cannot be mistaken for
     * a loaded sound.
     */
    private int explositonId = -1;
    /**
     * This path is resolved once, when the activity instance is created.
     *
     * Resolved once at construction. The recording copy writes into this folder.
     *
     * Built once from the external storage root when the instance is constructed, so it is fixed
     * before onCreate runs.
     */
    String sejongHakdangDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";
    /* 음성인식 */
    Intent launchIntent;
    private MediaPlayer recordPlayer;
    // Stream volume to put back once the own-recording playback ends; -1 when nothing is pending.
    private int recordVolume = -1;
    String feedbackText;


    private String unitNum,mStage,mLevel;
    String contentKey;

    /**
     * Recognizer request code for startActivityForResult. The overlay permission screen uses 1, so
     * result handling must tell the two apart.
     */
    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;


    String dialogTitle;


    /**
     * Each grammar text has one field per language (English, Chinese, Spanish, Vietnamese,
     * Russian, Indonesian); adding a language means adding a field for both grammar1 and grammar2.
     */
    /* 한국어 문법 설명*/
    private String grammar1Text = "", grammar1Title = "", grammar1Text_english = "", grammar1Text_chinese = "", grammar1Text_spanish = "";
    private String grammar2Text = "", grammar2Title = "", grammar2Text_english = "", grammar2Text_chinese = "", grammar2Text_spanish = "";

    private String grammar1Text_vietnamese = "", grammar1Text_russian = "", grammar1Text_Indonesian = "";
    private String grammar2Text_vietnamese = "", grammar2Text_russian = "", grammar2Text_Indonesian = "";


    /**
     * contentsN_speakerM holds speaker M of situation N; the suffixes name the language of each
     * variant.
     *
     * Speaker names per topic. The suffixes en, ch, sp, vn, ru and id follow the language codes
     * checked in parseRolePlaying.
     */
    /* 본문 대화 (화자 2명)*/
    private String contents1_speaker1 = "", contents1_speaker1_en = "",contents1_speaker1_ch = "" , contents1_speaker1_sp = "", contents1_speaker1_vn = "", contents1_speaker1_ru = "", contents1_speaker1_id = "";
    private String contents1_speaker2 = "", contents1_speaker2_en = "",contents1_speaker2_ch = "" , contents1_speaker2_sp = "", contents1_speaker2_vn = "", contents1_speaker2_ru = "", contents1_speaker2_id = "";

    private String contents2_speaker1 = "", contents2_speaker1_en = "",contents2_speaker1_ch = "" , contents2_speaker1_sp = "", contents2_speaker1_vn = "", contents2_speaker1_ru = "", contents2_speaker1_id = "";
    private String contents2_speaker2 = "", contents2_speaker2_en = "",contents2_speaker2_ch = "" , contents2_speaker2_sp = "", contents2_speaker2_vn = "", contents2_speaker2_ru = "", contents2_speaker2_id = "";

    private String contents3_speaker1 = "", contents3_speaker1_en = "",contents3_speaker1_ch = "" , contents3_speaker1_sp = "", contents3_speaker1_vn = "", contents3_speaker1_ru = "", contents3_speaker1_id = "";
    private String contents3_speaker2 = "", contents3_speaker2_en = "",contents3_speaker2_sp = "" , contents3_speaker2_ch = "", contents3_speaker2_vn = "", contents3_speaker2_ru = "", contents3_speaker2_id = "";

    // 현재 언어 선택 상태
    private String select_language ="";


    /* 음성인식 */


    private String filePath ="";
    private String fileName ="";


    /* Handler */

    // 모달 음성인식 하기위해 대화문 index 받은후 문장을 보내줌
    private Handler dialogRerecordHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            String speechStr = "";
            if(studyType.equals("basic_dialogue")) speechStr = conversationArray.get(modalIndex).get("text"); // 음성인식으로 할 문장
            else if(studyType.equals("rolePlaying")) speechStr = rolePlayArray.get(modalIndex).get("text"); // 음성인식으로 할 문장

            StudyPage_level2.this.speechStr = speechStr; // 토스트에 보여줄 문장 저장

            // 모달 음성인식에 보여줄 문장 넘겨줌
            Intent intent = new Intent(StudyPage_level2.this, OverlayService.class);
            intent.putExtra("sentence", speechStr);

            // From API 23, drawing over other apps needs a user grant. Without it the settings
            // screen opens with request code 1 and the overlay service is not started this time.
            // The recognizer below still launches either way.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(StudyPage_level2.this)) {
                    Intent overlay_intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlay_intent, 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent); /** 해당 서비스 실행시켜주기 */
            }

            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // These are plain string keys, not RecognizerIntent constants. Whether the captured
            // audio comes back as AMR depends on the recognizer app.
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            // The target sentence appears as the prompt inside the recognizer UI as well as in the
            // overlay.
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,speechStr);

            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    // 대화문 원어민 발음듣기 핸들러
    private Handler dialogNativeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            String index = ""; // 원어민 발음 듣기 하려는 대화문 인덱스

            if(studyType.equals("basic_dialogue")) index = conversationArray.get(modalIndex).get("index");
            else if(studyType.equals("rolePlaying")) index = rolePlayArray.get(modalIndex).get("index");

            playSound(index); // 음성 파일 인덱스를 보낸 뒤 재생
        }
    };

    // 따라하기 놀이 대화문 발음듣기 핸들러
    private Handler dialogPronounceListenHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            PlayRecordFile();
        }
    };

    /* Playing */

    // 녹음된 파일 재생
    private Thread mPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {

            byte[] buffer = new byte[mBufferSize];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            DataInputStream dis = new DataInputStream(fis);
            mAudioTrack.play();
            // Clearing recordAudio_isPlaying from elsewhere stops playback after the current
            // chunk.
            while (recordAudio_isPlaying){
                try{
                    int read = dis.read(buffer, 0, mBufferSize);
                    if(read > 0){
                        mAudioTrack.write(buffer, 0, read);
                    }
                    else{
                        recordAudio_isPlaying = false;
                        break;
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            // The track is released and nulled here, so a new AudioTrack is needed before the next
            // playback.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;

            try {
                dis.close();
                fis.close();
            }catch (IOException e){
                e.printStackTrace();
            }
         }
    });

    /* Recording */

    // RECORD 쓰레드
    private Thread mRecordThread = new Thread(new Runnable() {
        @Override
        public void run() {

            byte[] buffer = new byte[mBufferSize];
            // The file name is fixed and the stream truncates, so each recording replaces the
            // previous one.
            mFilePath = sejongHakdangDir + "/recorded.pcm";
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                isRecording = false;
            }

            // mRecordThread로 녹음이 되는 동안 loop를 돌면서 buffer에 쌓인 음성데이터를
            // 읽어서 파일로 write 한다
            while (isRecording) {

                int read = mAudioRecord.read(buffer, 0, mBufferSize);

                Log.d(TAG, "read bytes is " + read);

                try {
                    if (read > 0) fos.write(buffer, 0, read);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Release the AudioRecord resources
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;

            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    //음성인식
    // 음성인식 리스너
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            isRecorded=true;
        }

        @Override
        public void onError(int error) {
            // This label is only logged. "알수없음" covers codes not listed below.
            String message="알수없음";
            switch (error){

                case SpeechRecognizer.ERROR_AUDIO:
                    message="Audio_error"; //오디오 입력 중 오류
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message="Client_error"; //클라이언트에서 오류 발생
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message="Permissions_error"; //필요한 퍼미션이 없음
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message="Network_error"; //네트워크 오류
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message ="Networt_timeout"; //네트워크 타임아웃
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    message="Error_no_match"; //일치하는 항목을 찾을 수 없을 음
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    message="error_recognizer_busy"; //REC.가 다른 음성  처리 하느라 바쁨ㅋㅋ
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    message="Server_error"; //서버에서 오류가 발생할 음
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message="speech_timeout"; //입력이 없습니다
                    break;
            }
            Log.d(TAG, "Speech_Error :" + message);

            // The toast text follows select_language. For any other value, including the initial
            // "", no toast is shown.
            if(select_language.equals("kr")){
                Toast.makeText(StudyPage_level2.this,getResources().getString(R.string.voice_record_error),Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("en")){
                Toast.makeText(StudyPage_level2.this,"Please, say it again.",Toast.LENGTH_SHORT).show();
            }
            else if(select_language.equals("ch")){
                Toast.makeText(StudyPage_level2.this,"请再说一遍！",Toast.LENGTH_SHORT).show();
            }
            else if(select_language.equals("sp")){
                Toast.makeText(StudyPage_level2.this,"Repita de nuevo.",Toast.LENGTH_SHORT).show();
            }
            else if(select_language.equals("vn")){
                Toast.makeText(StudyPage_level2.this,"Hãy nói lại.",Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("ru")){
                Toast.makeText(StudyPage_level2.this,"Произнесите снова.",Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("id")){
                Toast.makeText(StudyPage_level2.this,"Ucapkan sekali lagi.",Toast.LENGTH_LONG).show();
            }

            if(repeatSpeakLayout.getVisibility() == View.VISIBLE) // 거꾸로 스피킹 내 레이아웃이 보이고 있을때
            {
            }
            else if(modalRecordLayout.getVisibility() == View.VISIBLE){ // 음성인식으로 문장 말할때
            }
        }

        @Override
        public void onResults(Bundle results) {

            // The prompt is hidden and the result panel is shown before the text is filled in.
            modalRecordLayout.setVisibility(View.GONE); // 모달_음성인식 레이아웃 닫아주기
            modalRecordResultLayout.setVisibility(View.VISIBLE);

            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // mResult[0] is the recognizer's first candidate. An empty list throws at index 0.
            String[] mResult = new String[matches.size()];
            matches.toArray(mResult);

            if(modalRecordResultLayout.getVisibility() == View.VISIBLE){ // 대화문 음성인식 결과 텍스트 보여줌
                modalMyText.setText(mResult[0]);
            }else if(repeatSpeakResultlayout.getVisibility() == View.VISIBLE){ // 거꾸로 스피킹 음성인식 결과 텍스트 보여줌
                repeatSpeakMyPronounceText.setText(mResult[0]);
            }
            Log.d(TAG, "getmResult : " + matches);

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    };

    // 역할연기 재생/정지 전환
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

          if(isPlaying)
            {
                isPlaying = false;
                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);

                if(exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
            }
            else
            {
                isPlaying = true;

                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);

                // 토글 btn 켜져있을 때
                if(isShowing) playBasicDialog(conversationIndex);
                else playDialogue(conversationIndex);
            }

        }
    };

    // 설명하려는 대화문 음성 재생
    private Handler explainDialogHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg){
            super.handleMessage(msg);

            String index = sentencesArray.get(content_index).get("index"); // 설명하려는 대화문 인덱스

            Log.d(TAG, "explainDialogHandler : " + index);

            playSound(index); // 음성 파일 인덱스를 보낸 뒤 재생
        }
    };

    /**
     * Only logs the tag string carried in msg.obj.
     */
    private Handler bookmarkHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            String checkTag = (String) msg.obj;

            Log.d(TAG, "bookmarkHandler : " + checkTag);

        }
    };

    /* 음성인식 스레드 */
    Thread workerThread = new Thread(new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "isSpeechEnd : " + String.valueOf(isSpeechEnd));

            while (true) {

                if(!isSpeechEnd) {// 음성인식이 끝났을 때까지만 문장을 보여줍니다.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Cancelling the previous toast keeps long toasts from queueing behind
                            // each other.
                            if (speechToast != null) speechToast.cancel();

                            speechToast = Toast.makeText(getApplicationContext(), speechStr, Toast.LENGTH_LONG);
                            // The y offset of -400 places the toast 400 px above the centre.
                            speechToast.setGravity(Gravity.CENTER, 0, -400);
                            speechToast.show();

                        }
                    });

                    try {
                        Thread.sleep(8000); // 8초 간격으로 문장 표시
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    });

    /* Touch Color Change */
    private Handler touchHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int nativeIndex = (int) msg.obj;

            conversationIndex = nativeIndex;

            // A visible hint is cleared on any tap, before isShow is toggled. The "showHint" and
            // "isShow" keys must exist in every row, or equals() is called on null.
            if(rolePlayArray.get(nativeIndex).get("showHint").equals("true"))
            {
                rolePlayArray.get(nativeIndex).put("showHint", "false");  // 토글에 따른 코드 선택
            }

            // 뷰를 클릭했을 경우에만 하이라이팅 변화
            // 1. 클릭 되어있을 경우
            if(rolePlayArray.get(nativeIndex).get("isShow").equals("true"))
            {
                isTouch = true;
                rolePlayArray.get(nativeIndex).put("isShow", "false");  // 토글에 따른 코드 선택

                // 2, 클릭 회색 상태 해제
                touchCount--;

                if(roleType.equals("A"))
                {
                    if(touchCount == aCount) isShowing = true;
                }
                else
                {
                    if(roleType.equals("B"))
                    {
                        if(touchCount == bCount) isShowing = true;
                    }
                }

                // 플레이 버튼 변경
                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                    isPlaying = false;
                if(exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;

                }
                highlightListItem(conversationIndex, false, exoplayerDuration);
                isShowing = false;
            }
            // 클릭 안한 상태
            else
            {
                isTouch = true;
                rolePlayArray.get(nativeIndex).put("isShow", "true");  // 토글에 따른 코드 선택

                touchCount++;

                if(roleType.equals("A"))
                {
                    if(touchCount == aCount) isShowing = true;
                }
                else
                {
                    if(roleType.equals("B"))
                    {
                        if(touchCount == bCount) isShowing = true;
                    }
                }

                // 플레이 버튼 변경
                if(sharedPreference.getSelectLevel().equals("1"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                isPlaying = true;

                playDialogue(nativeIndex);
            }

        }

    };

    /**
     * Stops any current playback and resets playBtn before playing the native audio of the line in
     * msg.obj.
     */
    //Handlers passed to the conversation adapter
    private Handler nativeHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int nativeIndex = (int) msg.obj;
            Log.d(TAG, " nativeIndex : " + nativeIndex);

            // 재생 중이면 정지 후 재생 버튼 복구
            if(exoPlayer != null)
            {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                if(sharedPreference.getSelectLevel().equals("1"))
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    playBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
            }
             playBasicDialogNative(nativeIndex);
        }
    };

    // 모달 음성인식 핸들러
    private Handler ModalHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if(exoPlayer != null)
            {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                if(sharedPreference.getSelectLevel().equals("1"))
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                else if(sharedPreference.getSelectLevel().equals("2"))
                    playBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
            }

            // msg.obj must be an Integer, or the cast throws ClassCastException.
            int index = (int) msg.obj; // 클릭된 대화문 아이템의 인덱스

            modalIndex = index; // 클릭된 인덱스
            String speechStr = "";
            if(studyType.equals("basic_dialogue")) speechStr = conversationArray.get(modalIndex).get("text"); // 음성인식으로 할 문장
            else if(studyType.equals("rolePlaying")) speechStr = rolePlayArray.get(modalIndex).get("text"); // 음성인식으로 할 문장

            StudyPage_level2.this.speechStr = speechStr; // 토스트에 보여줄 문장 저장

            // 모달 음성인식에 보여줄 문장 넘겨줌
            Intent intent = new Intent(StudyPage_level2.this, OverlayService.class);
            intent.putExtra("sentence", speechStr);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(StudyPage_level2.this)) {
                    Intent overlay_intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlay_intent, 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent); /** 해당 서비스 실행시켜주기 */
            }

            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,speechStr);

            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    String db_name, answer;


    private void PlayRecordFile(){
        try {
            if (recordPlayer != null){
                recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;
                if (recordVolume >= 0) {
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, recordVolume, 0);
                    recordVolume = -1;
                }

            }

            // Toast text depends on select_language. A code outside this list shows no toast but
            // still plays.
            if (select_language.equals("kr")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.play_recored_file), Toast.LENGTH_LONG).show();
            }else if (select_language.equals("en")){
                Toast.makeText(getApplicationContext(), "Do you want to play the recording?", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("ch")){
                Toast.makeText(getApplicationContext(), "播放录音内容", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("sp")){
                Toast.makeText(getApplicationContext(), "Reproducir las grabaciones.", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("vn")){
                Toast.makeText(getApplicationContext(), "Phát lại tập tin ghi âm.", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("ru")){
                Toast.makeText(getApplicationContext(), "Воспроизводим снова записанный файл.", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("id")){
                Toast.makeText(getApplicationContext(), "Memutar file rekaman.", Toast.LENGTH_LONG).show();
            }

            recordPlayer = new MediaPlayer();

            /** 현재의 Audio Stream 값을 저장하고 Stream값을 Max로 변환하여 */
            final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            recordVolume = currentVolume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            recordPlayer.setDataSource(sejongHakdangDir + "/recording.amr");
            /** 녹음된 재생이 완료된 후, 현재의 Audio Stream 원래 값으로 적용 */
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    recordVolume = -1;
                }
            });


            recordPlayer.prepare();
            recordPlayer.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any previous recorder is stopped and released first so only one holds the microphone.
     */
    private void StartRecord(){
        if(recorder != null){
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder, then
        // output file, and prepare last.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        File path = new File(sejongHakdangDir);
        // The directory must exist before prepare opens the output file.
        if(!path.exists()) {path.mkdirs();}

        recorder.setOutputFile(sejongHakdangDir +"/recorded.mp3");

        /** 녹음 시작 - Start Recording */
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "getException : " + e);
            e.printStackTrace();
        }
    }

    private void StopRecord() {
        // Stopping with no recorder is a no-op. A stop on a recorder that never started throws
        // IllegalStateException, which is ignored here.
        if(recorder == null) return;
        try {
            recorder.stop();
            recorder.release();
            recorder = null;

            Toast.makeText(this, "녹음이 중지되었습니다.", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * "NO" marks a wrong answer, and any other value counts as correct. Navigation stays disabled
     * until a correct answer that is not the last item re-enables it.
     */
    private void checkAnswer(String answer) {

        quizNextBtn.setEnabled(false);
        quizPrevBtn.setEnabled(false);

        quiz8Answer1Text.setEnabled(true);
        quiz8Answer2Text.setEnabled(true);
        quiz8Answer3Text.setEnabled(true);
        quiz8Answer4Text.setEnabled(true);

        quiz5Answer1.setEnabled(true);
        quiz5Answer2.setEnabled(true);
        quiz5Answer3.setEnabled(true);
        quiz5Answer4.setEnabled(true);

        quiz6AnswerText1.setEnabled(true);
        quiz6AnswerText2.setEnabled(true);
        quiz6AnswerText3.setEnabled(true);
        quiz6AnswerText4.setEnabled(true);

        // A new pool is built on each call, so the previous one is released first.
        if (resultSoundPool!=null){
            resultSoundPool.release();
            resultSoundPool = null;
        }

        resultSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);


        if (answer.equals("NO")){
            quizResultImg.setBackgroundResource(R.drawable.img_wrong);
            quiz_result = false;
            if (sharedPreference.getEffectSound()){
                soundId = resultSoundPool.load(this,R.raw.ding,1);
            }

        }else{
            quiz_result = true;
            quizResultImg.setBackgroundResource(R.drawable.img_correct);
            if (sharedPreference.getEffectSound()){
                soundId = resultSoundPool.load(this,R.raw.dingdong,1);
            }


            final Handler handler = new Handler();
            handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    // True only on the last item. With 5 quiz items, content_index 4 gives 5 > 4,
                    // so the unit finishes. Index 3 gives 4 > 4, which is false, so navigation is
                    // re-enabled instead.
                    if (content_index + 1 > quizArray.size()-1){
                        mStage = "stage1";
                        // The timestamp is stored in seconds, not milliseconds.
                        String currentTime =  String.valueOf(System.currentTimeMillis() / 1000);
                        String newLevel = "";
                        String sql = "" ;
                        // Levels step up by one. level6 stays level6, and an unrecognized level
                        // leaves newLevel empty.
                        if (mLevel.equals("level1")){
                            newLevel = "level2";
                        }else if (mLevel.equals("level2")){
                            newLevel = "level3";
                        }else if (mLevel.equals("level3")){
                            newLevel = "level4";
                        }else if (mLevel.equals("level4")){
                            newLevel = "level5";
                        }else if (mLevel.equals("level5") || mLevel.equals("level6")){
                            newLevel = "level6";
                        }

                        // Selected level "1" writes to CONTENTS and "2" writes to CONTENTS2. Any
                        // other value leaves sql as "".
                        if (sharedPreference.getSelectLevel().equals("1")){
                            sql = "UPDATE CONTENTS SET " + "timeStamp" + "='"+ currentTime + "', level='" + newLevel + "', stage='" + mStage +"' WHERE unitNum= "+unitNum;
                        }else if (sharedPreference.getSelectLevel().equals("2")){
                            sql = "UPDATE CONTENTS2 SET " + "timeStamp" + "='"+ currentTime + "', level='" + newLevel + "', stage='" + mStage  +"' WHERE unitNum= "+unitNum;
                        }


                        databaseHelper2.update(sql);

                        Intent intent = null;
                        // The finished-unit counter is bumped and saved before leaving for the
                        // finish page.
                        finishedUnitNum +=1;
                        sharedPreference.setFinishedUnitNum(finishedUnitNum);
                        // "no" opens the study finish page and "yes" opens the review finish page.
                        if(isReview.equals("no")){
                            intent = new Intent(StudyPage_level2.this, StudyFinishPage.class);
                        }else if(isReview.equals("yes")){
                            intent = new Intent(StudyPage_level2.this, ReviewFinishPage.class);
                        }
                        startActivity(intent);
                        finish();
                    }else{
                        quizPrevBtn.setEnabled(true);
                        quizNextBtn.setEnabled(true);
                    }
                    quiz_result = false;
                }

            }, 1000);
        }

        if (sharedPreference.getEffectSound()) {
            // SoundPool.load is asynchronous, so playback waits for the load-complete callback.
            // soundId was set just above.
            resultSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                }
            });
        }

        // The result image fades in over 1000 ms but is hidden again after 500 ms.
        Animation ani = new AlphaAnimation(0.0f, 1.0f);
        ani.setDuration(1000);

        quizResultImg.setVisibility(View.VISIBLE);
        quizResultImg.setAnimation(ani);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                Animation ani = new AlphaAnimation(1.0f, 0.0f);
                ani.setDuration(1000);
                quizResultImg.setVisibility(View.GONE);
                quizResultImg.setAnimation(ani);
            }

        }, 500);
    }

    /**
     * Setting the same adapter again rebuilds the rows with the new click state. The list then
     * scrolls conversationIndex back to the top.
     */
    final void clickEffectItem(int index, boolean value) {
        ((RolePlayAdapter2)rolePlayingList.getAdapter()).setClickEffectItem(index, value );
        rolePlayingList.setAdapter(rolePlayingList.getAdapter());
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }


    private void compareText(String myCompare, String sentens) {

        String resultString = "";
        int result_num = 0;
        // Only . , ? and ! are stripped from the recognized text. The answer is used as given.
        String temp_myCompare = myCompare.replace(".", "").replace(",", "").replace("?", "").replace("!", "");
        // A match that ignores all spaces leaves result_num at 0, so the A+ stamp is shown.
        if (temp_myCompare.replace(" ","").equals(sentens.replace(" ",""))){
            repeatSpeakMyPronounceText.setText(temp_myCompare);

        }else {
            ArrayList<Integer> myCompare_array_space = new ArrayList<>();
            for (int i = 0; i < temp_myCompare.length(); i++) {
                String temp_String = String.valueOf(temp_myCompare.charAt(i));
                if (temp_String.equals(" ")) {
                    myCompare_array_space.add(i);
                }
            }

            ArrayList<Integer> answer_array_space = new ArrayList<>();
            for (int i = 0; i < sentens.length(); i++) {
                String temp_String = String.valueOf(sentens.charAt(i));
                if (temp_String.equals(" ")) {
                    answer_array_space.add(i);
                }
            }


            // The answer loses all its spaces and gets them back at the positions taken from
            // whichever text has more spaces. When the counts are equal or the answer has fewer,
            // the recognized text's spacing wins. For example, answer "안녕 하세요" against recognized
            // "안녕하 세요" becomes "안녕하 세요". This lets the two be compared word by word.
            StringBuilder builder2 = new StringBuilder(sentens.replace(" ", ""));
            // If the recognized text has no spaces, the whole answer becomes a single word with no
            // spaces.
            if (myCompare_array_space.size() == 0) {
                resultString = builder2.toString();

            } else if (answer_array_space.size() > myCompare_array_space.size()) {
                for (int i = 0; i < answer_array_space.size(); i++) {
                    // Positions come from the spaced string in ascending order, so each insert
                    // lands correctly once the earlier spaces are back in place.
                    builder2.insert(answer_array_space.get(i), " ");

                    resultString = builder2.toString();
                }

            } else {
                // A recognized space position past the end of the rebuilt answer stops the
                // rebuild. resultString then keeps the last successful step, or stays "" if the
                // first insert fails.
                try{
                    for (int i = 0; i < myCompare_array_space.size(); i++) {
                        builder2.insert(myCompare_array_space.get(i), " ");

                        resultString = builder2.toString();

                    }

                }catch (StringIndexOutOfBoundsException ex){
                    ex.printStackTrace();
                }
            }

            String[] myCompare_array = temp_myCompare.split(" ");
            String[] answer_array = resultString.split(" ");

            if (!resultString.contains(" ")) {
                answer_array[0] = resultString;
            }

//            하나하나 체크
            SpannableStringBuilder ssb2 = null;


            if (myCompare_array.length == answer_array.length) {
                for (int i = 0; i < myCompare_array.length; i++) {
                    if (!myCompare_array[i].equals(answer_array[i])) {
                        result_num += 1;

                        StringBuilder builder = new StringBuilder(answer_array[i]);
                        builder.insert(0, "[");
                        // The "[" inserted at 0 shifts the word by one, so the closing bracket
                        // goes at length + 1.
                        builder.insert(answer_array[i].length() + 1, "]");

                        String resultTemp = builder.toString();
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        // The span includes the trailing space. For "word", "[word]" has length 6,
                        // so the span 0..7 covers "[word] ".
                        ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only basic_dialogue, rolePlaying and sentences produce visible output.
                        // Any other studyType still gets a stamp. Text is appended, so earlier
                        // content stays.
                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }

                    } else {
                        String resultTemp = answer_array[i];
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    }
                }

            } else if (myCompare_array.length > answer_array.length) {
                for (int i = 0; i < answer_array.length; i++) {

                    if (!myCompare_array[i].equals(answer_array[i])) {
                        result_num += 1;

                        StringBuilder builder = new StringBuilder(answer_array[i]);
                        builder.insert(0, "[");
                        builder.insert(answer_array[i].length() + 1, "]");

                        String resultTemp = builder.toString();
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    } else {

                        String resultTemp = answer_array[i];
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    }
                }
                result_num = result_num + (myCompare_array.length - answer_array.length);
            } else if (myCompare_array.length < answer_array.length) {
                for (int i = 0; i < myCompare_array.length; i++) {
                    if (!myCompare_array[i].equals(answer_array[i])) {
                        result_num += 1;

                        StringBuilder builder = new StringBuilder(answer_array[i]);
                        builder.insert(0, "[");
                        builder.insert(answer_array[i].length() + 1, "]");

                        String resultTemp = builder.toString();
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    } else {
                        String resultTemp = answer_array[i];
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        if (studyType.equals("basic_dialogue")|| studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    }
                }


                // Answer words with no recognized counterpart each cost one point and are all
                // shown in red.
                for (int i = myCompare_array.length; i < answer_array.length; i++) {
                    result_num +=1;

                    StringBuilder builder = new StringBuilder(answer_array[i]);
                    builder.insert(0, "[");
                    builder.insert(answer_array[i].length() + 1, "]");

                    String resultTemp = builder.toString();
                    ssb2 = new SpannableStringBuilder(resultTemp + " ");
                    ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                        modalMyText.append(ssb2);
                    }else if (studyType.equals("sentences")){
                        repeatSpeakMyPronounceText.append(ssb2);
                    }
                }

            }
        }


        // Stamp scale: 0 differences is A+, 1 is A, 2 is B, 3 is C, 4 or more is D. The "2"
        // drawables are used for every language except "kr".
        if (select_language.equals("kr")){
            if (result_num>=4){
                stampImg.setBackgroundResource(R.drawable.img_stamp_d);
            }else if (result_num == 3){
                stampImg.setBackgroundResource(R.drawable.img_stamp_c);
            }else if (result_num == 2){
                stampImg.setBackgroundResource(R.drawable.img_stamp_b);
            }else if (result_num == 1){
                stampImg.setBackgroundResource(R.drawable.img_stamp_a);
            }else if (result_num == 0){
                stampImg.setBackgroundResource(R.drawable.img_stamp_aplus);
            }
        }else{
            if (result_num>=4){
                stampImg.setBackgroundResource(R.drawable.img_stamp_d2);
            }else if (result_num == 3){
                stampImg.setBackgroundResource(R.drawable.img_stamp_c2);
            }else if (result_num == 2){
                stampImg.setBackgroundResource(R.drawable.img_stamp_b2);
            }else if (result_num == 1){
                stampImg.setBackgroundResource(R.drawable.img_stamp_a2);
            }else if (result_num == 0){
                stampImg.setBackgroundResource(R.drawable.img_stamp_aplus2);
            }
        }

        stampImg.setVisibility(View.VISIBLE);

    }

    /**
     * Copies in 1 KB chunks until read returns 0 or less. Both streams are closed afterward,
     * including the caller's input stream, and errors are only logged.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        FileOutputStream out = null;

        try{
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(out!=null){
                    out.close();
                }
                in.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null if Gson's output cannot be parsed as a JSON object. Each map key becomes a
     * field holding a string array.
     */
    private JSONObject createJson(HashMap<String,ArrayList<String>> hashMapDialogueAnswer){
        JSONObject jsonObject = null;

        // Serialize the map to JSON with Gson
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject(gson.toJson(hashMapDialogueAnswer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same refresh as clickEffectItem, passing the current touch flag along.
     */
    final void highlightListItem(int index, boolean value, float y) {
        ((RolePlayAdapter2)rolePlayingList.getAdapter()).setSelectedItem(index, value, y, isTouch );
        rolePlayingList.setAdapter(rolePlayingList.getAdapter());
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }

    /**
     * The conversation list counterpart of highlightListItem, without the touch flag.
     */
    private void highlightListItem2(int index, boolean value, float y) {
        ((ConversationAdapter)conversationListview.getAdapter()).setSelectedItem(index, value, y );
        conversationListview.setAdapter(conversationListview.getAdapter());
        conversationListview.setSelectionFromTop(conversationIndex, 0);

    }

    String f;
    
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
        pronounceSentenceText.setOnClickListener(this);
        pronounceSentenceResultText = (TextView) findViewById(R.id.pronounce_sentence_q_text4);
        pronounceSentenceResultText.setOnClickListener(this);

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

    /**
     * Parses a lesson whose JSON holds three topics, "contents1" to "contents3". Each topic has
     * descriptions, two speaker names and a "contents" array of lines. Topics are parsed in order
     * 1, 2, 3, and the situation text is set last, only if all three parse. sharedPreference,
     * select_language and situationText must be set before the call.
     */
    private void parseRolePlaying(String contents) {
        // The three lists are replaced before parsing starts. Rows from an earlier call are
        // dropped, and the lists are non-null even when parsing fails.
        rolePlaycontents1Arr = new ArrayList<HashMap<String, String>>();//역할학습: 제1주제
        rolePlaycontents2Arr = new ArrayList<HashMap<String, String>>();//역할학습: 제2주제
        rolePlaycontents3Arr = new ArrayList<HashMap<String, String>>();//역할학습: 제3주제

        try {
            JSONObject json = new JSONObject(contents);
            // getString coerces the nested object to its JSON text, which is parsed again further
            // down. A missing "contents1", "contents2" or "contents3" key throws here, before any
            // topic is filled.
            String contents1 = json.getString("contents1"); //" contents1:{~}"추출
            String contents2 = json.getString("contents2"); //" contents2:{~}"추출
            String contents3 = json.getString("contents3"); //" contents3:{~}"추출

            // contents1제1주제 집합 분해
            JSONObject rolePlaying1 = new JSONObject(contents1);
            // 상황설정설명 준비하기
            rolePlay_description1 = rolePlaying1.getString("description");
            // Runs of four newlines collapse to one space before the space conversion below. The
            // same four-step cleanup is repeated for every description in every language and
            // topic, so a change here has to be copied to all of them.
            rolePlay_description1 = rolePlay_description1.replaceAll("\n\n\n\n", " " );
            rolePlay_description1 = rolePlay_description1.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description1 = rolePlay_description1.replace(" ", "\u00A0");
            rolePlay_description1 = rolePlay_description1.replaceAll("  ", "" );

            rolePlay_description1_english = rolePlaying1.getString("description_english");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\n\n\n\n", " " );
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description1_english = rolePlay_description1_english.replace(" ", "\u00A0");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("  ", "" );

            rolePlay_description1_chinese = rolePlaying1.getString("description_chinese");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\n\n\n\n", " " );
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description1_chinese = rolePlay_description1_chinese.replace(" ", "\u00A0");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("  ", "" );

            // Level "1" reads only the Spanish text, and level "2" reads only Vietnamese, Russian
            // and Indonesian. For any other level none of these are read. Skipped fields keep
            // whatever an earlier call stored, or null on the first call.
            if(sharedPreference.getSelectLevel().equals("1"))
            {
                rolePlay_description1_spanish = rolePlaying1.getString("description_spanish");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_spanish = rolePlay_description1_spanish.replace(" ", "\u00A0");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("  ", "" );
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                rolePlay_description1_vietnamese = rolePlaying1.getString("description_vietnamese");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replace(" ", "\u00A0");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("  ", "" );

                rolePlay_description1_russian = rolePlaying1.getString("description_russian");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_russian = rolePlay_description1_russian.replace(" ", "\u00A0");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("  ", "" );

                rolePlay_description1_Indonesian = rolePlaying1.getString("description_Indonesian");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replace(" ", "\u00A0");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("  ", "" );
            }


            // The conversation array is read as text here but parsed only after the speaker names.
            // A missing speaker name key therefore throws before any line of this topic is added.
            String contents1_conversation = rolePlaying1.getString("contents");//" contents:[{~}]"추출
            // Speaker names follow the same language split as the descriptions: Korean, English
            // and Chinese always, the rest by level.
            contents1_speaker1 = rolePlaying1.getString("speaker1Name");
            contents1_speaker1_en = rolePlaying1.getString("speaker1Name_english");
            contents1_speaker1_ch = rolePlaying1.getString("speaker1Name_chinese");
            contents1_speaker2 = rolePlaying1.getString("speaker2Name");
            contents1_speaker2_en = rolePlaying1.getString("speaker2Name_english");
            contents1_speaker2_ch = rolePlaying1.getString("speaker2Name_chinese");

            if(sharedPreference.getSelectLevel().equals("1"))
            {
                contents1_speaker1_sp = rolePlaying1.getString("speaker1Name_spanish");
                contents1_speaker2_sp = rolePlaying1.getString("speaker2Name_spanish");
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                contents1_speaker1_vn = rolePlaying1.getString("speaker1Name_vietnamese");
                contents1_speaker1_ru = rolePlaying1.getString("speaker1Name_russian");
                contents1_speaker1_id = rolePlaying1.getString("speaker1Name_Indonesian");

                contents1_speaker2_vn = rolePlaying1.getString("speaker2Name_vietnamese");
                contents1_speaker2_ru = rolePlaying1.getString("speaker2Name_russian");
                contents1_speaker2_id = rolePlaying1.getString("speaker2Name_Indonesian");
            }


            // "contents" must hold a JSON array of line objects; an empty array leaves this
            // topic's list empty. A line missing any required key throws and stops the whole parse
            // with this list partly filled.
            JSONArray conversations = new JSONArray(contents1_conversation);

            //context 내용에 대한 대화 HashMap 준비하기
            for(int i=0; i<conversations.length(); i++)
            {
                HashMap<String, String> tmp = new HashMap<String, String>();

                JSONObject contentObj = conversations.getJSONObject(i);

                String speaker = contentObj.getString("speaker");
                String text = contentObj.getString("text");
                String text_en = contentObj.getString("text_english");
                String text_ch = contentObj.getString("text_chinese");
                // Empty defaults keep these defined on the paths where the level skips them. A
                // value is stored in the row only when the level matches.
                String text_sp = "";
                String text_vn = "";
                String text_ru = "";
                String text_id = "";

                // This level check must match the one before the puts below, so that exactly the
                // keys read here are stored in the row. For a level other than "1" or "2", the row
                // holds no extra-language keys at all.
                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    text_sp = contentObj.getString("text_spanish");
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    text_vn = contentObj.getString("text_vietnamese");
                    text_ru = contentObj.getString("text_russian");
                    text_id = contentObj.getString("text_Indonesian");
                }

                String type = contentObj.getString("type");
                String index = contentObj.getString("index");
                String highlight = contentObj.getString("highlight");
                String hint = contentObj.getString("hint");

                tmp.put("speaker", speaker);
                tmp.put("text", text);
                tmp.put("text_english", text_en);
                tmp.put("text_chinese", text_ch);

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    tmp.put("text_spanish", text_sp);
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    tmp.put("text_vietnamese", text_vn);
                    tmp.put("text_russian", text_ru);
                    tmp.put("text_Indonesian", text_id);
                }

                tmp.put("type", type);
                tmp.put("index", index);
                tmp.put("highlight", highlight);
                // Each row starts hidden with its hint shown. Both flags are the strings "false"
                // and "true", like every value in the map, because every field is read with
                // getString. As a result, "index" stays text even when the JSON holds a number.
                tmp.put("isShow", "false");
                tmp.put("hint", hint);
                tmp.put("showHint", "true");

                rolePlaycontents1Arr.add(tmp);
            }


            // contents2 제2주제 집합 분해
            JSONObject rolePlaying2 = new JSONObject(contents2);
            // 상황설정설명 준비하기
            rolePlay_description2 = rolePlaying2.getString("description");
            rolePlay_description2 = rolePlay_description2.replaceAll("\n\n\n\n", " " );
            rolePlay_description2 = rolePlay_description2.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description2 = rolePlay_description2.replace(" ", "\u00A0");
            rolePlay_description2 = rolePlay_description2.replaceAll("  ", "" );

            rolePlay_description2_english = rolePlaying2.getString("description_english");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\n\n\n\n", " " );
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description2_english = rolePlay_description2_english.replace(" ", "\u00A0");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("  ", "" );

            rolePlay_description2_chinese = rolePlaying2.getString("description_chinese");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\n\n\n\n", " " );
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description2_chinese = rolePlay_description2_chinese.replace(" ", "\u00A0");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("  ", "" );


            if(sharedPreference.getSelectLevel().equals("1"))
            {
                rolePlay_description2_spanish = rolePlaying2.getString("description_spanish");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_spanish = rolePlay_description2_spanish.replace(" ", "\u00A0");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("  ", "" );
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                rolePlay_description2_vietnamese = rolePlaying2.getString("description_vietnamese");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replace(" ", "\u00A0");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("  ", "" );

                rolePlay_description2_russian = rolePlaying2.getString("description_russian");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_russian = rolePlay_description2_russian.replace(" ", "\u00A0");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("  ", "" );

                rolePlay_description2_Indonesian = rolePlaying2.getString("description_Indonesian");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replace(" ", "\u00A0");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("  ", "" );
            }


            // The second topic follows the same layout, cleanup and level rules as the first.
            String contents2_conversation = rolePlaying2.getString("contents");//" contents:[{~}]"추출
            contents2_speaker1 = rolePlaying2.getString("speaker1Name");
            contents2_speaker1_en = rolePlaying2.getString("speaker1Name_english");
            contents2_speaker1_ch = rolePlaying2.getString("speaker1Name_chinese");
            contents2_speaker2 = rolePlaying2.getString("speaker2Name");
            contents2_speaker2_en = rolePlaying2.getString("speaker2Name_english");
            contents2_speaker2_ch = rolePlaying2.getString("speaker2Name_chinese");
            if(sharedPreference.getSelectLevel().equals("1"))
            {
                contents2_speaker1_sp = rolePlaying2.getString("speaker1Name_spanish");
                contents2_speaker2_sp = rolePlaying2.getString("speaker2Name_spanish");
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                contents2_speaker1_vn = rolePlaying2.getString("speaker1Name_vietnamese");
                contents2_speaker1_ru = rolePlaying2.getString("speaker1Name_russian");
                contents2_speaker1_id = rolePlaying2.getString("speaker1Name_Indonesian");

                contents2_speaker2_vn = rolePlaying2.getString("speaker2Name_vietnamese");
                contents2_speaker2_ru = rolePlaying2.getString("speaker2Name_russian");
                contents2_speaker2_id = rolePlaying2.getString("speaker2Name_Indonesian");
            }

            JSONArray conversations2 = new JSONArray(contents2_conversation);

            for(int j=0; j<conversations2.length(); j++)
            {
                HashMap<String, String> tmp = new HashMap<String, String>();

                JSONObject contentObj = conversations2.getJSONObject(j);

                String speaker = contentObj.getString("speaker");
                String text = contentObj.getString("text");
                String text_en = contentObj.getString("text_english");
                String text_ch = contentObj.getString("text_chinese");
                String text_sp = "";
                String text_vn = "";
                String text_ru = "";
                String text_id = "";

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    text_sp = contentObj.getString("text_spanish");
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    text_vn = contentObj.getString("text_vietnamese");
                    text_ru = contentObj.getString("text_russian");
                    text_id = contentObj.getString("text_Indonesian");
                }

                String type = contentObj.getString("type");
                String index = contentObj.getString("index");
                String highlight = contentObj.getString("highlight");
                String hint = contentObj.getString("hint");

                tmp.put("speaker", speaker);
                tmp.put("text", text);
                tmp.put("text_english", text_en);
                tmp.put("text_chinese", text_ch);

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    tmp.put("text_spanish", text_sp);
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    tmp.put("text_vietnamese", text_vn);
                    tmp.put("text_russian", text_ru);
                    tmp.put("text_Indonesian", text_id);
                }
                tmp.put("type", type);
                tmp.put("index", index);
                tmp.put("highlight", highlight);
                tmp.put("isShow", "false");
                tmp.put("hint", hint);
                tmp.put("showHint", "true");

                rolePlaycontents2Arr.add(tmp);
            }


            // contents3 제3주제 분해
            JSONObject rolePlaying3 = new JSONObject(contents3);
            // 상황설정설명 준비하기
            rolePlay_description3 = rolePlaying3.getString("description");
            rolePlay_description3 = rolePlay_description3.replaceAll("\n\n\n\n", " " );
            rolePlay_description3 = rolePlay_description3.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description3 = rolePlay_description3.replace(" ", "\u00A0");
            rolePlay_description3 = rolePlay_description3.replaceAll("  ", "" );

            rolePlay_description3_english = rolePlaying3.getString("description_english");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\n\n\n\n", " " );
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description3_english = rolePlay_description3_english.replace(" ", "\u00A0");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("  ", "" );

            rolePlay_description3_chinese = rolePlaying3.getString("description_chinese");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\n\n\n\n", " " );
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description3_chinese = rolePlay_description3_chinese.replace(" ", "\u00A0");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("  ", "" );

            if(sharedPreference.getSelectLevel().equals("1"))
            {
                rolePlay_description3_spanish = rolePlaying3.getString("description_spanish");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_spanish = rolePlay_description3_spanish.replace(" ", "\u00A0");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("  ", "" );
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                rolePlay_description3_vietnamese = rolePlaying3.getString("description_vietnamese");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replace(" ", "\u00A0");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("  ", "" );

                rolePlay_description3_russian = rolePlaying3.getString("description_russian");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_russian = rolePlay_description3_russian.replace(" ", "\u00A0");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("  ", "" );

                rolePlay_description3_Indonesian = rolePlaying3.getString("description_Indonesian");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replace(" ", "\u00A0");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("  ", "" );
            }


            // The third topic follows the same layout, cleanup and level rules as the first.
            String contents3_conversation = rolePlaying3.getString("contents");//" contents:[{~}]"추출
            contents3_speaker1 = rolePlaying3.getString("speaker1Name");
            contents3_speaker1_en = rolePlaying3.getString("speaker1Name_english");
            contents3_speaker1_ch = rolePlaying3.getString("speaker1Name_chinese");
            contents3_speaker2 = rolePlaying3.getString("speaker2Name");
            contents3_speaker2_en = rolePlaying3.getString("speaker2Name_english");
            contents3_speaker2_ch = rolePlaying3.getString("speaker2Name_chinese");


            if(sharedPreference.getSelectLevel().equals("1"))
            {
                contents3_speaker1_sp = rolePlaying3.getString("speaker1Name_spanish");
                contents3_speaker2_sp = rolePlaying3.getString("speaker2Name_spanish");
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                contents3_speaker1_vn = rolePlaying3.getString("speaker1Name_vietnamese");
                contents3_speaker1_ru = rolePlaying3.getString("speaker1Name_russian");
                contents3_speaker1_id = rolePlaying3.getString("speaker1Name_Indonesian");

                contents3_speaker2_vn = rolePlaying3.getString("speaker2Name_vietnamese");
                contents3_speaker2_ru = rolePlaying3.getString("speaker2Name_russian");
                contents3_speaker2_id = rolePlaying3.getString("speaker2Name_Indonesian");
            }

            JSONArray conversations3 = new JSONArray(contents3_conversation);

            for(int k=0; k<conversations3.length(); k++)
            {
                HashMap<String, String> tmp = new HashMap<String, String>();

                JSONObject contentObj = conversations3.getJSONObject(k);

                String speaker = contentObj.getString("speaker");
                String text = contentObj.getString("text");
                String text_en = contentObj.getString("text_english");
                String text_ch = contentObj.getString("text_chinese");
                String text_vn = "";
                String text_ru = "";
                String text_id = "";
                String text_sp = "";

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    text_sp = contentObj.getString("text_spanish");
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    text_vn = contentObj.getString("text_vietnamese");
                    text_ru = contentObj.getString("text_russian");
                    text_id = contentObj.getString("text_Indonesian");
                }

                String type = contentObj.getString("type");
                String index = contentObj.getString("index");
                String highlight = contentObj.getString("highlight");
                String hint = contentObj.getString("hint");

                tmp.put("speaker", speaker);
                tmp.put("text", text);
                tmp.put("text_english", text_en);
                tmp.put("text_chinese", text_ch);

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    tmp.put("text_spanish", text_sp);
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    tmp.put("text_vietnamese", text_vn);
                    tmp.put("text_russian", text_ru);
                    tmp.put("text_Indonesian", text_id);
                }

                tmp.put("type", type);
                tmp.put("index", index);
                tmp.put("highlight", highlight);
                tmp.put("isShow", "false");
                tmp.put("hint", hint);
                tmp.put("showHint", "true");

                rolePlaycontents3Arr.add(tmp);
            }


            // Only the first topic's description is shown. "kr" maps to the unsuffixed field, and
            // a code outside the seven listed leaves the text unchanged. The "sp" field is set
            // only by a level "1" parse, and "vn", "ru" and "id" only by a level "2" parse.
            if(select_language.equals("en")) {
                situationText.setText(rolePlay_description1_english);
            } else if(select_language.equals("ch")) {
                situationText.setText(rolePlay_description1_chinese);
            } else if(select_language.equals("sp")) {
                situationText.setText(rolePlay_description1_spanish);
            } else if(select_language.equals("kr")){
                situationText.setText(rolePlay_description1);
            } else if(select_language.equals("vn")) {
                situationText.setText(rolePlay_description1_vietnamese);
            } else if(select_language.equals("ru")) {
                situationText.setText(rolePlay_description1_russian);
            } else if(select_language.equals("id")) {
                situationText.setText(rolePlay_description1_Indonesian);
            }

        } catch ( JSONException jsonException ) {
            // Only JSONException is caught here; it is logged and swallowed. Lists filled before
            // the failing key keep their rows, later lists stay empty, and situationText keeps its
            // previous text. Any other exception propagates to the caller.
            Log.d(TAG,  "JsonException : "+jsonException);
            jsonException.printStackTrace();
        }

    }

    String message;
    String extraText;


    private void parse_Grammar(String getGrammar1, String getGrammar2) {
        Log.d(TAG, "getGrammar2 : "+getGrammar2);

        try {
            JSONObject g1json = new JSONObject(getGrammar1);
            grammar1Text = g1json.getString("text");
            grammar1Title = g1json.getString("title");
            grammar1Text_english = g1json.getString("text_english");
            grammar1Text_chinese = g1json.getString("text_chinese");
            // Level "1" reads the Spanish text and level "2" reads the Vietnamese, Russian and
            // Indonesian texts. Any other level reads neither, and those fields keep their earlier
            // values. A key that is absent for the selected level throws and skips everything
            // after it, including the title update.
            if(sharedPreference.getSelectLevel().equals("1")) {
                grammar1Text_spanish = g1json.getString("text_spanish");
            }else if(sharedPreference.getSelectLevel().equals("2")){
                grammar1Text_vietnamese = g1json.getString("text_vietnamese");
                grammar1Text_russian= g1json.getString("text_russian");
                grammar1Text_Indonesian= g1json.getString("text_Indonesian");
            }

            JSONObject g2json = new JSONObject(getGrammar2);
            grammar2Text = g2json.getString("text");
            grammar2Title = g2json.getString("title");
            grammar2Text_english = g2json.getString("text_english");
            grammar2Text_chinese = g2json.getString("text_chinese");
            if(sharedPreference.getSelectLevel().equals("1")) {
                grammar2Text_spanish = g2json.getString("text_spanish");
            }else if(sharedPreference.getSelectLevel().equals("2")){
                grammar2Text_vietnamese = g2json.getString("text_vietnamese");
                grammar2Text_russian= g2json.getString("text_russian");
                grammar2Text_Indonesian= g2json.getString("text_Indonesian");
            }

            // The titles are set only after both objects parse. A failure in either one leaves
            // both TextViews unchanged.
            content1Text.setText(grammar1Title);
            content2Text.setText(grammar2Title);

        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Builds one map per question from "contents". The question "q" and the "selections" array are
     * both required to be JSON.
     */
    private void parse_Pronounciation(String getPronounciation) {
        try{
            JSONObject json = new JSONObject(getPronounciation);
            // getString turns any value into text, so "contents" may arrive as a real JSON array
            // or as a string that holds one. Both re-parse the same way.
            String contentsArr = json.getString("contents");
            JSONArray contents = new JSONArray(contentsArr);
            pronounciationArr = new ArrayList<HashMap<String, Object>>();
            for(int i=0; i<contents.length(); i++){
                JSONObject getContents = contents.getJSONObject(i);
                HashMap<String, Object> pronounContents = new HashMap<String, Object>();
                String qTitle = getContents.getString("qTitle");
                String qType = getContents.getString("qType");
                String selections = getContents.getString("selections");
                String imageIndex = getContents.getString("imageIndex");
                Log.d(TAG, "imageIndex : "+imageIndex);

                String qstID = "";
                // A null or missing "q" leaves qstID empty, and the next line then fails to parse.
                // Any JSONException ends the whole loop in the catch block. Entries added before
                // it stay in pronounciationArr, and setMax is skipped.
                if(!getContents.isNull("q")) {
                    qstID = getContents.getString("q");
                }
                JSONObject getQuestion = new JSONObject(qstID);
                HashMap<String, String> getQst = new HashMap<String, String>();

                getQst.put("text", getQuestion.getString("text"));
                getQst.put("soundIndex", getQuestion.getString("soundIndex"));

                ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();

                JSONArray selections_item = new JSONArray(selections);
                for(int j=0; j<selections_item.length(); j++){
                    JSONObject array_obj = selections_item.getJSONObject(j);
                    HashMap<String, String> selections_array= new HashMap<String, String>();
                    selections_array.put("text", array_obj.getString("text"));
                    selections_array.put("soundIndex", array_obj.getString("soundIndex"));
                    selections_array.put("answer", array_obj.getString("answer"));
                    array.add(selections_array);
                }
                pronounContents.put("imageIndex", imageIndex);
                pronounContents.put("qTitle", qTitle);
                pronounContents.put("qType", qType);
                pronounContents.put("q", getQst);
                pronounContents.put("selections", array);

                pronounciationArr.add(pronounContents);
            }
            Log.d(TAG, "getPronounciationArr : "+pronounciationArr);

            // Progress is scaled to one step per parsed question. For example, 10 entries give a
            // maximum of 10.
            pronounceStudyProgress.setMax(pronounciationArr.size());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Same layout as parse_Pronounciation, but keyed by "qNum" instead of "imageIndex".
     */
    private void parse_Quiz(String getQuiz) {
        try{
            JSONObject json = new JSONObject(getQuiz);
            String contentsArr = json.getString("contents");
            JSONArray contents = new JSONArray(contentsArr);
            quizArray = new ArrayList<HashMap<String, Object>>();
            for(int i=0; i<contents.length(); i++){
                JSONObject getContents = contents.getJSONObject(i);
                HashMap<String, Object> quizContents = new HashMap<String, Object>();
                String qNum = getContents.getString("qNum");
                String qTitle = getContents.getString("qTitle");
                String qType = getContents.getString("qType");
                String selections = getContents.getString("selections");


                String qstID = "";
                // As in parse_Pronounciation, any parse failure ends the loop. Earlier entries
                // remain in quizArray, and quizProgress keeps its old maximum.
                if(!getContents.isNull("q")) {
                    qstID = getContents.getString("q");
                }
                JSONObject getQuestion = new JSONObject(qstID);
                HashMap<String, String> getQst = new HashMap<String, String>();

                getQst.put("text", getQuestion.getString("text"));
                getQst.put("soundIndex", getQuestion.getString("soundIndex"));

                ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();

                JSONArray selections_item = new JSONArray(selections);
                for(int j=0; j<selections_item.length(); j++){
                    JSONObject array_obj = selections_item.getJSONObject(j);
                    HashMap<String, String> selections_array= new HashMap<String, String>();
                    selections_array.put("text", array_obj.getString("text"));
                    selections_array.put("soundIndex", array_obj.getString("soundIndex"));
                    selections_array.put("answer", array_obj.getString("answer"));
                    array.add(selections_array);
                }
                quizContents.put("qNum", qNum);
                quizContents.put("qTitle", qTitle);
                quizContents.put("qType", qType);
                quizContents.put("q", getQst);
                quizContents.put("selections", array);

                quizArray.add(quizContents);
            }
            Log.d(TAG, "getQuizArr : "+quizArray);
            // One progress step per quiz question.
            quizProgress.setMax(quizArray.size());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //JSON Parsing for AB_DIALOGUE
    private void parse_ab_dialogue(String getAbConversation){
        try{
            ab_dialogArr = new ArrayList<ArrayList<HashMap<String, String>>>();
            JSONObject json = new JSONObject(getAbConversation);
            // "contents" is an array of arrays. Each inner array becomes one group of lines in
            // ab_dialogArr, in the same order.
            JSONArray contentsArr = json.getJSONArray("contents");

            for(int i=0; i<contentsArr.length(); i++){
                ArrayList<HashMap<String, String>> conArray = new ArrayList<HashMap<String, String>>();
                JSONArray jsonObj = contentsArr.getJSONArray(i);
                Log.d(TAG, "getjsonObj :" + jsonObj);
                for(int j=0; j<jsonObj.length(); j++){
                    JSONObject objArr = jsonObj.getJSONObject(j);
                    HashMap<String, String> contents = new HashMap<String, String>();

                    String speaker = objArr.getString("speaker");
                    String text = objArr.getString("text");
                    // The key is read exactly as spelled, "text_enlish". Neither this value nor
                    // the Spanish or Chinese text is stored in the map.
                    String text_enlish = objArr.getString("text_enlish");
                    if(sharedPreference.getSelectLevel().equals("1")) {
                        String text_spanish = objArr.getString("text_spanish");
                    }else if(sharedPreference.getSelectLevel().equals("2")){
                    }

                    String text_Chinese = objArr.getString("text_chinese");
                    String type = objArr.getString("type");

                    String hilight = objArr.getString("highlight");
                    String index = objArr.getString("index");

                    contents.put("speaker", speaker);
                    contents.put("text", text);
                    contents.put("type", type);
                    // These entries store the flag under "hilight", while the other parsers use
                    // "highlight". Readers of ab_dialogArr must use this key.
                    contents.put("hilight", hilight);
                    contents.put("index", index);
                    conArray.add(contents);
                }
                ab_dialogArr.add(conArray);
                Log.d(TAG, "ab_dialogArr : " + ab_dialogArr);
            }
            Log.d(TAG, "ab_dialogueArr : "+ab_dialogArr.size());
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    //JSON Parsing for basic_dialogue
    private void parse_basic_dialog(String getBasicDialogue) {

        // The list is created before the try block, so the adapter is built even when parsing
        // fails. In that case it shows whatever lines were parsed before the exception.
        conversationArray = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(getBasicDialogue);
            JSONArray contentsArr = jsonObject.getJSONArray("contents");
            for (int i = 0; i < contentsArr.length(); i++) {
                JSONObject objArr = contentsArr.getJSONObject(i);
                HashMap<String, String> contents = new HashMap<String, String>();

                String type = objArr.getString("type");
                String speaker = objArr.getString("speaker");
                String text = objArr.getString("text");

                String text_english = objArr.getString("text_english");
                String text_Chinese = objArr.getString("text_chinese");

                contents.put("type", type);
                contents.put("speaker", speaker);
                contents.put("text", text);
                contents.put("text_english", text_english);
                contents.put("text_chinese", text_Chinese);
              // The language fields depend on the selected level, just as in parse_Grammar. A key
              // missing for that level ends the loop.
              if(sharedPreference.getSelectLevel().equals("1")) {
                contents.put("text_spanish", objArr.getString("text_spanish"));
              }else if(sharedPreference.getSelectLevel().equals("2")){
                contents.put("text_vietnamese", objArr.getString("text_vietnamese"));
                contents.put("text_russian", objArr.getString("text_russian"));
                contents.put("text_Indonesian", objArr.getString("text_Indonesian"));
              }

                String index = objArr.getString("index");
                String hilight = objArr.getString("highlight");

                contents.put("index", index);
                contents.put("highlight", hilight);
                conversationArray.add(contents);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both handlers are passed as they are at this moment. They need to be assigned before
        // this method runs.
        conversationAdapter = new ConversationAdapter(this, this, conversationArray, ModalHandler, nativeHandler);
        conversationListview.setAdapter(conversationAdapter);
    }

    /**
     * Builds one map per sentence, including "tip". It then resets the repeat-speak progress bar.
     */
    private void parse_sentences(String getSentence){
        try{
            JSONObject json = new JSONObject(getSentence);
            Log.d(TAG, "parseSentence : "+getSentence);
            JSONArray contentsArr = json.getJSONArray("contents");
            sentencesArray = new ArrayList<HashMap<String, String>>();
            for(int i=0; i<contentsArr.length(); i++){
                JSONObject json_contentsArr = contentsArr.getJSONObject(i);
                HashMap<String, String> contents = new HashMap<String, String>();
                String speaker = json_contentsArr.getString("speaker");
                String text  = json_contentsArr.getString("text");
                String text_english= json_contentsArr.getString("text_english");

                contents.put("speaker", speaker);
                contents.put("text", text);
                contents.put("text_english", text_english);
                if(sharedPreference.getSelectLevel().equals("1")) {
                    contents.put("text_spanish", json_contentsArr.getString("text_spanish"));
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    contents.put("text_vietnamese", json_contentsArr.getString("text_vietnamese"));
                    contents.put("text_russian", json_contentsArr.getString("text_russian"));
                    contents.put("text_Indonesian", json_contentsArr.getString("text_Indonesian"));
                }

                String text_Chinese= json_contentsArr.getString("text_chinese");
                String type = json_contentsArr.getString("type");
                String hilight = json_contentsArr.getString("highlight");
                String index = json_contentsArr.getString("index");
                String tip = json_contentsArr.getString("tip");

                contents.put("text_chinese", text_Chinese);
                contents.put("type", type);
                contents.put("highlight", hilight);
                contents.put("index", index);
                contents.put("tip", tip);
                // Each sentence carries the current unitNum, so rows can be handled without access
                // to the activity field.
                contents.put("unitNum", unitNum);
                sentencesArray.add(contents);
            }
            //프로그레스 0으로 초기화
            repeatSpeakProgress.setProgress(0);
            // Progress is reset first and then scaled to one step per sentence. For example, 8
            // sentences give a maximum of 8. An empty "contents" array gives a maximum of 0.
            repeatSpeakProgress.setMax(sentencesArray.size());

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    //Play 기본 대화문 ExoPlayer
    private void playBasicDialog(final int index) {
        String path = "";
        String fileName;

        // Only one player may exist at a time. The previous instance is stopped and released
        // before a new one is built, so two lines never sound together.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        // The index value from the row becomes the file name. With index "3", the path is filePath
        // + "/3.mp3". Any other studyType leaves path empty.
        if (studyType.equals("rolePlaying")) {
            fileName = rolePlayArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";

        } else if (studyType.equals("basic_dialogue")) {
            fileName = conversationArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";
        }
        Log.d(TAG, "getContentsIndex : " + path);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        exoPlayer.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // getDuration() returns a long in milliseconds, so this integer division drops
                    // the fraction before the float is stored. For example, 2750 ms becomes 2.0,
                    // not 2.75. The value also changes on every READY, and READY can fire again
                    // after a rebuffer or seek, so the highlight call repeats.
                    exoplayerDuration =  exoPlayer.getDuration()/1000;
                    highlightListItem2(index, false, exoplayerDuration);
                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    highlightListItem2(index, true, exoplayerDuration);
                    nextBasicDialgue();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {}

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

            //Error Listener
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onSeekProcessed() {}

            @Override
            public void onPositionDiscontinuity(int reason) { }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // The stored speed follows any change made on the player, so the next clip reuses
                // it.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            // This opens the asset only to surface a missing file in the log. A failure here is
            // printed and ignored, and the player is still prepared with the same path.
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        // The user-agent string is only used if the factory falls back to HTTP.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,"SejongHakdang"),null);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(Uri.parse(path), defaultDataSourceFactory, defaultExtractorsFactory, null, null);
        exoPlayer.prepare(extractorMediaSource);

        //Set Player speed
        PlaybackParameters param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param); //set Player Speed
        if (studyType.equals("rolePlaying")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(index, false, exoplayerDuration);
        } else if (studyType.equals("basic_dialogue")) {
            exoPlayer.setPlayWhenReady(true);
            // prepare() loads asynchronously, so READY has not fired yet. exoplayerDuration here
            // still holds the previous clip's value, or 0 on the first play. The READY callback
            // sends the new duration afterwards.
            highlightListItem2(index, false, exoplayerDuration);
        }
    }
    /**
     * Plays one line without advancing. The highlight helper is chosen by studyType both at READY
     * and at the end.
     */
    private void playBasicDialogNative(final int index){
        String path = "";
        String fileName;

        // The index value from the row becomes the file name, as "<filePath>/<index>.mp3". Any
        // other studyType leaves path empty.
        if(studyType.equals("basic_dialogue")){
            fileName = conversationArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";
        }else if(studyType.equals("rolePlaying")){
            fileName = rolePlayArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";
        }
        Log.d(TAG, "native_path : "+path);

        // Unlike playBasicDialog, this method does not stop or release an existing exoPlayer
        // before assigning a new one.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        exoPlayer.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        // The same whole-second truncation applies here: 2750 ms gives 2.0.
                        exoplayerDuration = exoPlayer.getDuration() / 1000;
                        Log.d(TAG, "exoplayerDuration1 : "+ exoplayerDuration);

                        if(studyType.equals("basic_dialogue")){
                            highlightListItem2(index, false, exoplayerDuration);
                        }else if(studyType.equals("rolePlaying")){
                            highlightListItem(index, false, exoplayerDuration);
                        }
                        break;
                }
                // This version plays a single line. At the end it reports completion with a
                // duration of 0 and does not move on to another line.
                if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    if(studyType.equals("basic_dialogue")) {
                        highlightListItem2(index, true, 0);
                    }else if(studyType.equals("rolePlaying")){
                        highlightListItem(index, true, 0);
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {}

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

            //Error Listener
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onSeekProcessed() {}

            @Override
            public void onPositionDiscontinuity(int reason) { }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,"SejongHakdang"),null);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(Uri.parse(path), defaultDataSourceFactory, defaultExtractorsFactory, null, null);
        exoPlayer.prepare(extractorMediaSource);

        //Set Player speed
        PlaybackParameters param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param); //set Player Speed
        exoPlayer.setPlayWhenReady(true);
        highlightListItem2(index, false, exoplayerDuration);
    }

    /**
     * Releases any earlier player first, so only one MediaPlayer is ever held and a new sound cuts
     * off the one still playing.
     */
    private void playSound(String targetStr) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);
            Uri pronounce_qMap = Uri.parse(filePath + "/" + targetStr + ".mp3");
            Log.d(TAG, "pronounce_qMap : " + pronounce_qMap);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), pronounce_qMap);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // studyType must be set before playback ends, or equals throws; only in quiz
                    // mode are the three speaker buttons cleared when the sound finishes.
                    if (studyType.equals("quiz")) {
                        quiz5SpeakerBtn.setSelected(false);
                        quiz8QuestionSpeaker.setSelected(false);
                        quiz9QuestionSpeaker.setSelected(false);
                    }
                }
            });
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * Works like playSound but leaves the volume alone and sets no completion listener, so speaker
     * buttons stay selected after this voice ends.
     */
    private void playQuizVoice(String targetDialog) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            Uri quizVoice = Uri.parse(filePath + "/" + targetDialog + ".mp3");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), quizVoice);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    private void setPronounceStudy(int index) {
        studyType = "pronounce";
        // Progress counts from one, so index 0 of five entries shows 1 of 5.
        pronounceStudyProgress.setMax(pronounciationArr.size());
        pronounceStudyProgress.setProgress(index + 1);

        String qTitle = (String) pronounciationArr.get(index).get("qTitle");
        String qType = (String) pronounciationArr.get(index).get("qType");
        String imageIndex = (String) pronounciationArr.get(index).get("imageIndex");

        pronounceSentenceResultText.setText("");
        pronounceQText2.setText(qTitle);
        // Tip images for languages other than Korean carry a language prefix
        String indexStr = "";
        // Any other language code leaves indexStr empty, so the image name is not built from
        // imageIndex. With "en" and imageIndex "3" the path is filePath + "/en_3.png".
        if (select_language.equals("kr")) {
            indexStr = imageIndex;
        } else if (select_language.equals("en")) {
            indexStr = "en_" + imageIndex;
        } else if (select_language.equals("ch")) {
            indexStr = "ch_" + imageIndex;
        } else if (select_language.equals("sp")) {
            indexStr = "sp_" + imageIndex;
        } else if (select_language.equals("vn")) {
            indexStr = "vn_" + imageIndex;
        } else if (select_language.equals("ru")) {
            indexStr = "ru_" + imageIndex;
        } else if (select_language.equals("id")) {
            // The "id" code maps to the "in_" file prefix.
            indexStr = "in_" + imageIndex;
        }
        Log.d(TAG, "filePath : " + filePath + " , " + imageIndex +" , " + indexStr);
        Uri pictureUri = Uri.parse(filePath + "/" + indexStr + ".png");
        pronounceWordTipImg.setImageURI(pictureUri);


        // The question and its choices come from the entry at content_index, while the title, type
        // and image above come from index.
        HashMap<String, Object> questionHash = pronounciationArr.get(content_index);
        HashMap<String, String> q = (HashMap<String, String>) questionHash.get("q");
        // selections needs at least two entries, each holding text, soundIndex and answer. Neither
        // answer may be null, or the equals checks below throw.
        ArrayList<HashMap<String, String>> selectionsArr = (ArrayList<HashMap<String, String>>) questionHash.get("selections");

        String qText = q.get("text");
        String qSoundIndex = q.get("soundIndex");
        String answerText1 = selectionsArr.get(0).get("text");
        String answerSoundIndex1 = selectionsArr.get(0).get("soundIndex");
        String answerIsCorrect1 = selectionsArr.get(0).get("answer");
        String answerText2 = selectionsArr.get(1).get("text");
        String answerSoundIndex2 = selectionsArr.get(1).get("soundIndex");
        String answerIsCorrect2 = selectionsArr.get(1).get("answer");

        // Switches the page into the result layout: texts, tip image and OK button shown,
        // checkboxes hidden.
        pronounceWordResultText.setVisibility(View.VISIBLE);
        pronounceWordResultText1.setVisibility(View.VISIBLE);
        pronounceWordResultText2.setVisibility(View.VISIBLE);
        pronounceWordTipImg.setVisibility(View.VISIBLE);
        pronounceWordCheckbox1.setVisibility(View.GONE);
        pronounceWordCheckbox2.setVisibility(View.GONE);
        pronounceStudyOkBtn.setVisibility(View.VISIBLE);

        pronounceWordResultText.setText(qText);
        pronounceWordResultText1.setText(answerText1);
        pronounceWordResultText2.setText(answerText2);
        // "NO" adds (X) in red and "YES" adds (O) in blue. Any other value shows plain text and
        // keeps whatever color the view already had.
        if (answerIsCorrect1.equals("NO")) {
            pronounceWordResultText1.setText(answerText1 + "(X)");
            pronounceWordResultText1.setTextColor(Color.parseColor("#dc4c4c"));
        } else if (answerIsCorrect1.equals("YES")) {
            pronounceWordResultText1.setText(answerText1 + "(O)");
            pronounceWordResultText1.setTextColor(Color.parseColor("#5d6dee"));
        }

        if (answerIsCorrect2.equals("NO")) {
            pronounceWordResultText2.setText(answerText2 + "(X)");
            pronounceWordResultText2.setTextColor(Color.parseColor("#dc4c4c"));
        } else if (answerIsCorrect2.equals("YES")) {
            pronounceWordResultText2.setText(answerText2 + "(O)");
            pronounceWordResultText2.setTextColor(Color.parseColor("#5d6dee"));
        }

    }

    /**
     * Releases the previous ExoPlayer first, so dialogue lines never overlap.
     */
    private void playDialogue(final int index) {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        String roleName = rolePlayArray.get(index).get("type");
        String contentIndex = rolePlayArray.get(index).get("index");
        String soundFilePath = filePath + "/" + contentIndex + ".mp3";

        Log.d(TAG, "playDialogue : " + index + ", " + soundFilePath);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only source errors, such as an unreadable audio file, raise the popup. Other
                // playback errors are ignored here.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    final String[] TITLE_LIST = {
                            getString(R.string.play_audio_error1),
                            getString(R.string.play_audio_error2)};
                    PopCommon sampleDlg = new PopCommon(StudyPage_level2.this, TITLE_LIST);

                    sampleDlg.show();
                }
            }
        });
        exoPlayer.addListener(new RowPlayerListener(this, index));
        DataSpec dataSpec = new DataSpec(Uri.parse(soundFilePath));
        AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SejongHakdang"), null);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(soundFilePath), defaultDataSourceFactory, defaultExtractorsFactory, null, null);

        exoPlayer.prepare(videoSource);

        // Speed follows playbackSpeed while pitch stays at 1.0, so slowed lines keep their normal
        // voice pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        Log.d(TAG, "roleType " + roleType + " , " + roleName);

        // isShow must not be null. "true" plays at once and highlights the row. "false" keeps the
        // player paused and flashes the row for 1500 ms. Any other value does neither.
        String isShow = rolePlayArray.get(index).get("isShow");
        if (isShow.equals("true")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(index, false, 0);
        } else if (isShow.equals("false")) {
            exoPlayer.setPlayWhenReady(false);
            clickEffectItem(index, true);
            // The Handler binds to the calling thread's looper, so the click effect is cleared on
            // that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEffectItem(index, false);
                }
            }, 1500);
        }
    }

    //퀴즈 타입에 맞는 레이아웃을 보여주고 언어별 제목과 문제, 보기를 채운다.
    private void setQuiz(int content_index) {
        Log.d(TAG, "getContent_index : " + content_index);
        // Stops and frees the previous page's sound before any new one starts. Nulling the field
        // lets the next call skip this block when nothing is playing.
        if(mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Both navigation buttons are enabled on every page; content_index must lie within
        // quizArray or get() throws.
        quizPrevBtn.setEnabled(true);
        quizNextBtn.setEnabled(true);


        Log.d(TAG, "setQuizArr : " + quizArray.get(content_index));

        // Progress is one-based, so content_index 0 shows 1 and content_index 4 shows 5.
        quizProgress.setProgress(content_index + 1);

        // Each entry must hold a String "qType" and a HashMap "q", or the cast or later q.get()
        // fails. "selections" needs four entries for type1, type4 and level-1 type2, and two for
        // level-2 type2. Types 3, 5, 6 and 7 never read it.
        quizType = (String) quizArray.get(content_index).get("qType");
        String qTitle = (String) quizArray.get(content_index).get("qTitle");
        String imageIndex = (String) quizArray.get(content_index).get("imageIndex");
        ArrayList selections = (ArrayList) quizArray.get(content_index).get("selections");
        HashMap q = (HashMap) quizArray.get(content_index).get("q");

        // Read for every type, but only type2, type4 and type5 pass it to playSound.
        String soundIndex =  (String) q.get("soundIndex");
        Log.d(TAG, "qText : " + q);
        Log.d(TAG, "getQTitle : " + qTitle);

        quiz10Layout.setVisibility(View.GONE);   // only types 6 and 7 show it again
        // An unmatched quizType changes no other layout, so the previous page's layout stays on screen.
        if (quizType.equals("type1")) {
            quiz6Layout.setVisibility(View.VISIBLE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            // The localized title replaces the entry's own qTitle. A language code outside kr, en,
            // ch, sp, vn, ru and id keeps the qTitle from the data.
            if (select_language.equals("kr")) {
                qTitle = "1.문장을 보고 적절한 대답을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "1.Read the sentences and select the best answer.";
            }else if(select_language.equals("ch")){
                qTitle = "1.请看文章选择适当的回答。";
            }else if(select_language.equals("sp")){
                qTitle = "1.Elija la respuesta correcta por la frase.";
            }else if(select_language.equals("vn")){
                qTitle = "1.Hãy xem câu văn rồi chọn câu trả lời thích hợp.";
            }else if(select_language.equals("ru")){
                qTitle = "1.Прочитайте предложение и выберите подходящий ответ.";
            }else if(select_language.equals("id")){
                qTitle = "1.Bacalah kalimat dan pilih jawaban yang tepat.";
            }
            quiz6QuestionText1.setText(qTitle);
            quiz6QuestionText2.setText((CharSequence)q.get("text"));

            quiz6AnswerText1.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
            quiz6AnswerText2.setText((CharSequence)((HashMap) selections.get(1)).get("text"));
            quiz6AnswerText3.setText((CharSequence)((HashMap) selections.get(2)).get("text"));
            quiz6AnswerText4.setText((CharSequence)((HashMap) selections.get(3)).get("text"));

            // The answers are enabled again on each new page, so a disabled state from an earlier
            // page does not carry over.
            quiz6AnswerText1.setEnabled(true);
            quiz6AnswerText2.setEnabled(true);
            quiz6AnswerText3.setEnabled(true);
            quiz6AnswerText4.setEnabled(true);

        } else if (quizType.equals("type2")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.VISIBLE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            // Sound starts as soon as the page is shown, and the speaker button is marked selected
            // to match.
            playSound(soundIndex);
            quiz5SpeakerBtn.setSelected(true);

            if (select_language.equals("kr")) {
                qTitle = "2.잘 듣고 적절한 대답을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "2.Listen closely and select the best answer.";
            }else if(select_language.equals("ch")){
                qTitle = "2.请仔细听后选择适当的回答。";
            }else if(select_language.equals("sp")){
                qTitle = "2.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "2.Hãy nghe kỹ rồi chọn câu trả lời thích hợp.";
            }else if(select_language.equals("ru")){
                qTitle = "2.Прослушайте и выберите подходящий ответ.";
            }else if(select_language.equals("id")){
                qTitle = "2.Dengarkan baik-baik dan pilih jawaban yang tepat.";
            }
            quiz5QuestionText.setText(qTitle);

            // A level other than "1" or "2" leaves the answer buttons showing whatever the
            // previous page set.
            if(sharedPreference.getSelectLevel().equals("1")){
                quiz5Answer1.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
                quiz5Answer2.setText((CharSequence)((HashMap) selections.get(1)).get("text"));
                quiz5Answer3.setText((CharSequence)((HashMap) selections.get(2)).get("text"));
                quiz5Answer4.setText((CharSequence)((HashMap) selections.get(3)).get("text"));

                quiz5Answer1.setEnabled(true);
                quiz5Answer2.setEnabled(true);
                quiz5Answer3.setEnabled(true);
                quiz5Answer4.setEnabled(true);

                // Level 2 hides buttons 3 and 4 on these same views, so level 1 must show them
                // again or they stay hidden after a level-2 page.
                quiz5Answer3.setVisibility(View.VISIBLE);
                quiz5Answer4.setVisibility(View.VISIBLE);
            }else if(sharedPreference.getSelectLevel().equals("2")){
                quiz5Answer1.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
                quiz5Answer2.setText((CharSequence)((HashMap) selections.get(1)).get("text"));

                quiz5Answer1.setEnabled(true);
                quiz5Answer2.setEnabled(true);

                quiz5Answer3.setVisibility(View.GONE);
                quiz5Answer4.setVisibility(View.GONE);
            }


        } else if (quizType.equals("type3")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.VISIBLE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz3_checkbox1.setChecked(false);
            quiz3_checkbox2.setChecked(false);
            quiz3_checkbox3.setChecked(false);
            quiz3_Checkbox4.setChecked(false);
            if (select_language.equals("kr")) {
                qTitle = "3.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "3.Select the correct answer to the sentence.";
            }else if(select_language.equals("ch")){
                qTitle = "3.请选择正确的选项来回答文章.";
            }else if(select_language.equals("sp")){
                qTitle = "3.Elija el ejemplo de respuesta correcta por la frase.";
            }else if(select_language.equals("vn")){
                qTitle = "3.Hãy chọn mẫu trả lời đúng của câu văn";
            }else if(select_language.equals("ru")){
                qTitle = "3.Выберите правильный пример на предложение.";
            }else if(select_language.equals("id")){
                qTitle = "3.Pilih contoh yang benar mengenai kalimat berikut.";
            }

            quiz3QuestionText.setText(qTitle);
            quiz3AnswerText.setText((CharSequence)q.get("text"));

        } else if (quizType.equals("type4")) {
            // The speaker is marked and playback started before the layouts switch. The title and
            // choices are filled afterwards.
            quiz8QuestionSpeaker.setSelected(true);
            playSound(soundIndex);
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.VISIBLE);
            quiz9Layout.setVisibility(View.GONE);
            if (select_language.equals("kr")) {
                qTitle = "4.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "4.Select the correct answer to the sentence.";
            }else if(select_language.equals("ch")){
                qTitle = "4.请选择正确的选项来回答文章.";
            }else if(select_language.equals("sp")){
                qTitle = "4.Elija el ejemplo de respuesta correcta por la frase.";
            }else if(select_language.equals("vn")){
                qTitle = "4.Hãy chọn mẫu trả lời đúng của câu văn";
            }else if(select_language.equals("ru")){
                qTitle = "4.Выберите правильный пример на предложение.";
            }else if(select_language.equals("id")){
                qTitle = "4.Pilih contoh yang benar mengenai kalimat berikut.";
            }

            quiz8QuestionText1.setText(qTitle);
            quiz8QuestionText2.setText((CharSequence)q.get("text"));

            quiz8Answer1Text.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
            quiz8Answer2Text.setText((CharSequence)((HashMap) selections.get(1)).get("text"));
            quiz8Answer3Text.setText((CharSequence)((HashMap) selections.get(2)).get("text"));
            quiz8Answer4Text.setText((CharSequence)((HashMap) selections.get(3)).get("text"));

            quiz8Answer1Text.setEnabled(true);
            quiz8Answer2Text.setEnabled(true);
            quiz8Answer3Text.setEnabled(true);
            quiz8Answer4Text.setEnabled(true);

        } else if (quizType.equals("type5")) {
            quiz9Answer1Checkbox.setChecked(false);
            quiz9Answer2Checkbox.setChecked(false);
            quiz9Answer3Checkbox.setChecked(false);
            quiz9Answer4Checkbox.setChecked(false);
            // This type fills only the title. The question is carried by the sound alone.
            quiz9QuestionSpeaker.setSelected(true);
            playSound(soundIndex);
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.VISIBLE);
            if (select_language.equals("kr")) {
                qTitle = "5.잘 듣고 적절한 대답을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "5.Listen closely and select the best answer.";
            }else if(select_language.equals("ch")){
                qTitle = "5.请仔细听后选择适当的回答。";
            }else if(select_language.equals("sp")){
                qTitle = "5.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "5.Hãy nghe kỹ rồi chọn câu trả lời thích hợp.";
            }else if(select_language.equals("ru")){
                qTitle = "5.Прослушайте и выберите подходящий ответ.";
            }else if(select_language.equals("id")){
                qTitle = "5.Dengarkan baik-baik dan pilih jawaban yang tepat.";
            }
            quiz9QuestionText.setText(qTitle);

        } else if (quizType.equals("type6")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz10Layout.setVisibility(View.VISIBLE);

            // Type6 and type7 share these checkboxes, so both are cleared on every page; otherwise
            // the previous page's choice would still be ticked.
            quiz10Answer1Checkbox.setChecked(false);
            quiz10Answer2Checkbox.setChecked(false);

            if (select_language.equals("kr")) {
                qTitle = "5.잘 듣고 올바른 발음을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "5.Listen carefully and select the right pronounciation.";
            }else if(select_language.equals("ch")){
                qTitle = "5.请仔细听，选择正确的发音。";
            }else if(select_language.equals("sp")){
                qTitle = "5.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "5.Hãy nghe kỹ rồi chọn phát âm đúng.";
            }else if(select_language.equals("ru")){
                qTitle = "5.Прослушайте и выберите правильное произношение.";
            }else if(select_language.equals("id")){
                qTitle = "5.Dengarkan baik-baik dan pilih pengucapan yang benar.";
            }

            quiz10QuestionText.setText(qTitle);
            quiz10AnswerText.setText((CharSequence)q.get("text"));
        } else if (quizType.equals("type7")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz10Layout.setVisibility(View.VISIBLE);

            quiz10Answer1Checkbox.setChecked(false);
            quiz10Answer2Checkbox.setChecked(false);
            if (select_language.equals("kr")) {
                qTitle = "6.잘 듣고 올바른 발음을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "6.Listen carefully and select the right pronounciation.";
            }else if(select_language.equals("ch")){
                qTitle = "6.请仔细听，选择正确的发音。";
            }else if(select_language.equals("sp")){
                qTitle = "6.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "6.Hãy nghe kỹ rồi chọn phát âm đúng.";
            }else if(select_language.equals("ru")){
                qTitle = "6.Прослушайте и выберите правильное произношение.";
            }else if(select_language.equals("id")){
                qTitle = "6.Dengarkan baik-baik dan pilih pengucapan yang benar.";
            }
            quiz10QuestionText.setText(qTitle);
            quiz10AnswerText.setText((CharSequence)q.get("text"));
        }
    }

    String e;


    /**
     * Loads sentence number sequence (zero-based into sentencesArray) into every view and resets
     * the per-sentence state, so it must run again on each page change.
     */
    private void setSentences(int sequence) {
        // When the help overlay is on, its image follows the chosen language; for any other
        // language code the overlay is shown with whatever image it already has.
        if (helpVisbileMap.get("sentence")) {
            if(select_language.equals("kr")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_kr);
            } else if(select_language.equals("en")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_en);
            }else if(select_language.equals("ch")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_ch);
            }else if(select_language.equals("sp")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_sp);
            }else if(select_language.equals("vn")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_vn);
            }else if(select_language.equals("ru")) {
            helpImg.setBackgroundResource(R.drawable.help_sentence_ru);
        }else if(select_language.equals("id")) {
            helpImg.setBackgroundResource(R.drawable.help_sentences_id);
        }

            helpLayout.setVisibility(View.VISIBLE);
        } else {
            helpLayout.setVisibility(View.GONE);
        }

        // Only levels "1" and "2" have bookmarks; any other level leaves this list empty, so the
        // button stays unselected.
        ArrayList<String> bookmarkArr = new ArrayList<>();
        if (sharedPreference.getSelectLevel().equals("1")) {
            bookmark_1 = sharedPreference.getBookmark_1();
            if (bookmark_1 == null) {
                bookmarkArr = new ArrayList();
            } else {
                bookmarkArr = bookmark_1.get(unitNum);
            }
        }
        else if (sharedPreference.getSelectLevel().equals("2")){
            bookmark_2 = sharedPreference.getBookmark_2();
            Log.d(TAG, "bookmark_2 : "+bookmark_2);
            if (bookmark_2 == null) {
                bookmarkArr = new ArrayList();
            } else {
                // A unit with no saved bookmarks yields null here, which the check below treats as
                // no bookmarks.
                bookmarkArr = bookmark_2.get(unitNum);
            }
        }


        // Cleared first so a bookmark from the previous sentence never carries over; entries are
        // matched against the sentence's "index" value.
        bookmarBtn.setSelected(false);
        if (bookmarkArr != null) {
            for (int i = 0; i < bookmarkArr.size(); i++) {
                Log.d(TAG, "bookmarkARr : " + bookmarkArr.get(i) + " , " + sentencesArray.get(sequence).get("index"));
                if (bookmarkArr.get(i).equals(sentencesArray.get(sequence).get("index"))) {
                    bookmarBtn.setSelected(true);
                    break;
                }
            }
        }

        // Sentences 0 and 3 open the first and second grammar explanation while help is off;
        // sentence 0 plays no sound in either case, and sentence 3 plays it only when the help
        // overlay is shown instead.
        if (sequence == 0) {
            String grammarStr = "";
            if(select_language.equals("kr")){
                grammarStr = grammar1Text;
            }else if(select_language.equals("en")){
                grammarStr = grammar1Text_english;
            }else if(select_language.equals("ch")){
                grammarStr = grammar1Text_chinese;
            }else if(select_language.equals("sp")){
                grammarStr = grammar1Text_spanish;
            } else if(select_language.equals("vn")){
                grammarStr = grammar1Text_vietnamese;
            } else if(select_language.equals("ru")){
                grammarStr = grammar1Text_russian;
            } else if(select_language.equals("id")){
                grammarStr = grammar1Text_Indonesian;
            }


            if (!helpVisbileMap.get("sentence")) {
                helpLayout.setVisibility(View.GONE);
                ExplainDialog explainDialog = new ExplainDialog(StudyPage_level2.this, grammar1Title, grammarStr, sequence, explainDialogHandler, "basic",3);
                Window window = explainDialog.getWindow();
                // A transparent window background leaves only the dialog's own layout visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // 바깥 영역 터치시 Dialog가 사라지지 않도록 한다.
                explainDialog.setCanceledOnTouchOutside(false);
                explainDialog.show();
            }
        } else if (sequence == 3) {
            String grammarStr = "";
            if(select_language.equals("kr")){
                grammarStr = grammar2Text;
            }else if(select_language.equals("en")){
                grammarStr = grammar2Text_english;
            }else if(select_language.equals("ch")){
                grammarStr = grammar2Text_chinese;
            }else if(select_language.equals("sp")){
                grammarStr = grammar2Text_spanish;
            }else if(select_language.equals("vn")){
                grammarStr = grammar2Text_vietnamese;
            }else if(select_language.equals("ru")){
                grammarStr = grammar2Text_russian;
            }else if(select_language.equals("id")){
                grammarStr = grammar2Text_Indonesian;
            }


            if (!helpVisbileMap.get("sentence")) {
                helpLayout.setVisibility(View.GONE);
                ExplainDialog explainDialog = new ExplainDialog(StudyPage_level2.this, grammar2Title, grammarStr, sequence, explainDialogHandler, "basic",4);
                Window window = explainDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // 바깥 영역 터치시 Dialog가 사라지지 않도록 한다.
                explainDialog.setCanceledOnTouchOutside(false);
                explainDialog.show();
            } else {
                final HashMap<String, String> hashMap = sentencesArray.get(sequence);
                playSound(hashMap.get("index"));
            }
        } else {
            final HashMap<String, String> hashMap = sentencesArray.get(sequence);
            playSound(hashMap.get("index"));
        }

        stampImg.setVisibility(View.GONE);
        // Progress counts from one, so sentence 0 shows as step 1.
        repeatSpeakProgress.setProgress(sequence + 1);

        // A new sentence always starts unrecorded, with the record panel showing and the result
        // panel hidden.
        isRecorded = false;

        // An unknown language code leaves the translation empty.
        String languageStr = "";
        if(select_language.equals("en")) {
            languageStr = sentencesArray.get(sequence).get("text_english");
        }else if(select_language.equals("ch")) {
            languageStr = sentencesArray.get(sequence).get("text_chinese");
        }else if(select_language.equals("sp")) {
            languageStr = sentencesArray.get(sequence).get("text_spanish");
        }else if(select_language.equals("kr")) {
            languageStr = sentencesArray.get(sequence).get("text");
        } else if(select_language.equals("vn")) {
            languageStr = sentencesArray.get(sequence).get("text_vietnamese");
        } else if(select_language.equals("ru")) {
            languageStr = sentencesArray.get(sequence).get("text_russian");
        } else if(select_language.equals("id")) {
            languageStr = sentencesArray.get(sequence).get("text_Indonesian");
        }

        repeatSpeakTranslateText.setText(languageStr);
        if(sharedPreference.getTranslateVisible()){
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }else{
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }

        repeatSpeakRecordLayout.setVisibility(View.VISIBLE);
        repeatSpeakResultlayout.setVisibility(View.GONE);
        String str = sentencesArray.get(sequence).get("text");
        SpannableString span = new SpannableString(str);
        String highlight_list_str = sentencesArray.get(sequence).get("highlight");
        // "highlight" holds comma-separated fragments of the sentence text; only the first
        // occurrence of each fragment is marked.
        String[] highlight_list = highlight_list_str.split(",");

        for (int i = 0; i < highlight_list.length; i++) {
            String highlight_str = highlight_list[i];
            try {
                // A fragment absent from the text gives indexOf -1, so setSpan throws
                // IndexOutOfBoundsException and that fragment is skipped while the rest are still
                // applied.
                span.setSpan(new BackgroundColorSpan(Color.parseColor("#ffd11a")), str.indexOf(highlight_str), str.indexOf(highlight_str) + highlight_str.length(), 0);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            repeatSpeakText.setText(span);
        }


        final String index = sentencesArray.get(sequence).get("index");
            Uri uri = null;
            try {
                // The GIF is looked up by sentence index, e.g. index "12" becomes filePath +
                // "/12.gif".
                uri = Uri.parse(filePath + "/" + index + ".gif");
                repeatSpeakGif.setImageURI(uri);

            } catch (Exception e) {
                e.printStackTrace();
            }


        String tip = sentencesArray.get(sequence).get("tip");
        // Only the exact strings "true" and "false" change the tip button; any other value leaves
        // its previous visibility.
        if(tip.equals("false")){
            tipBtn.setVisibility(View.GONE);
        }else if(tip.equals("true")){
            tipBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the top bar for the given title and stage. studyType, select_language,
     * sharedPreference, repeatSpeakIntroLayout and roleSelectLayout must already be set, since
     * equals and getVisibility are called on them directly.
     */
    private void setTopBar(String title, String stage) {
        topBar = new TopBar(this);
        topBar.init(title);

        // The info button shows only for the repeat-and-speak title once its intro layout is gone;
        // otherwise the right button serves as the translation toggle.
        if (title.equals(getResources().getString(R.string.repeat_and_speak)) && repeatSpeakIntroLayout.getVisibility() == View.GONE) {
            topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            topBar.getRightBtn().setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "studyType : " + studyType);
            if (studyType.equals("quiz") || studyType.equals("pronounce") || select_language.equals("kr")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            } else {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
                // The icon matches the saved translation state. Only levels "1" and "2" have
                // icons, so any other level keeps the current background.
                if (sharedPreference.getTranslateVisible()) {
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn2);
                    }
                } else {
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn2);

                    }

                }


            }

        }

        // This block runs after the one above and overrides its visibility choice, so the intro
        // stage always hides both buttons.
        if (stage.equals("intro")) {
            topBar.getLeftBtn().setVisibility(View.GONE);
            topBar.getRightBtn().setVisibility(View.GONE);
        } else {
            topBar.getLeftBtn().setVisibility(View.VISIBLE);

            // The visibility is decided again here by study type; sentences also swap the
            // background to the info icon whatever the translation state.
            if (studyType.equals("rolePlaying")) {
                if (roleSelectLayout.getVisibility() == View.VISIBLE) {
                    // The layout visibility is only logged and does not affect the button.
                    int v = rolePlayingLayout.getVisibility();
                    Log.d(TAG, "getRolePlayVisible : " + String.valueOf(v));
                    topBar.getRightBtn().setVisibility(View.GONE);

                } else if (!select_language.equals("kr")) {
                    topBar.getRightBtn().setVisibility(View.VISIBLE);

                } else {
                    topBar.getRightBtn().setVisibility(View.GONE);
                }
            } else if (studyType.equals("quiz") || studyType.equals("pronounce")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            } else if (studyType.equals("sentences")) {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
                topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            } else {
                if (!select_language.equals("kr")) {
                    topBar.getRightBtn().setVisibility(View.VISIBLE);
                } else {
                    topBar.getRightBtn().setVisibility(View.GONE);
                }
            }

            topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        }

        // For sentences the right button opens a grammar explanation; for every other type it
        // flips the translation setting.
        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (studyType.equals("sentences")) {
                    String text = "";

                    // content_index 0 to 2 uses the first grammar point and 3 to 5 the second; any
                    // other index opens no dialog.
                    if (content_index >= 0 && content_index <= 2) {
                        if (select_language.equals("kr")) {
                            text = grammar1Text;
                        } else if (select_language.equals("en")) {
                            text = grammar1Text_english;
                        } else if (select_language.equals("ch")) {
                            text = grammar1Text_chinese;
                        } else if (select_language.equals("sp")) {
                            text = grammar1Text_spanish;
                        }else if (select_language.equals("vn")) {
                            text = grammar1Text_vietnamese;
                        }
                        else if (select_language.equals("ru")) {
                            text = grammar1Text_russian;
                        }
                        else if (select_language.equals("id")) {
                            text = grammar1Text_Indonesian;
                        }
                        Dialog dialog = new ExplainDialog(StudyPage_level2.this, grammar1Title, text, content_index, explainDialogHandler, "help",0);
                        // ColorDrawable(0) is fully transparent, so only the dialog's own layout
                        // is drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // A tap outside does not close the dialog; it has to be closed from
                        // inside.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    else if (content_index >= 3 && content_index <= 5) {
                        if (select_language.equals("kr")) {
                            text = grammar2Text;
                        } else if (select_language.equals("en")) {
                            text = grammar2Text_english;
                        } else if (select_language.equals("ch")) {
                            text = grammar2Text_chinese;
                        } else if (select_language.equals("sp")) {
                            text = grammar2Text_spanish;
                        } else if (select_language.equals("vn")) {
                            text = grammar2Text_vietnamese;
                        }
                        else if (select_language.equals("ru")) {
                            text = grammar2Text_russian;
                        }
                        else if (select_language.equals("id")) {
                            text = grammar2Text_Indonesian;
                        }
                        // The last argument tells the dialog which grammar point it shows: 0 for
                        // the first, 1 for the second.
                        Dialog dialog = new ExplainDialog(StudyPage_level2.this, grammar2Title, text, content_index, explainDialogHandler, "help",1);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }


                } else {
                    // The icon is set to the new state before the preference is flipped, so icon
                    // and stored value stay in step.
                    if (sharedPreference.getTranslateVisible()) {
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn2);
                        }
                        sharedPreference.setTranslateVisible(false);

                    } else {
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn2);
                        }
                        sharedPreference.setTranslateVisible(true);
                    }
                    // Rebuild the adapter so the list picks up the new translation setting
                    if (studyType.equals("basic_dialogue")) {
                        conversationAdapter = new ConversationAdapter(StudyPage_level2.this, StudyPage_level2.this, conversationArray, ModalHandler, nativeHandler);
                        conversationListview.setAdapter(conversationAdapter);
                        // Reapplies the highlight for conversationIndex on the fresh adapter.
                        highlightListItem2(conversationIndex, false, 0);

                    } else {
                        // With no role-play lines the existing adapter is left as it is.
                        if(rolePlayArray.size()>0) {
                            rolePlayAdapter = new RolePlayAdapter2(StudyPage_level2.this, StudyPage_level2.this, rolePlayArray, ModalHandler, nativeHandler, roleType,touchHandler);
                            rolePlayingList.setAdapter(rolePlayAdapter);
                        }
                    }
                }
            }
        });

        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback stops as soon as the back button is tapped, before the dialog appears,
                // so it stays stopped even if the learner cancels. Nulling the player keeps the
                // later check from releasing it twice.
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        playBtn.setBackgroundResource(R.drawable.play_btn);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        playBtn.setBackgroundResource(R.drawable.play_btn2);
                    }
                    isPlaying = false;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(StudyPage_level2.this);

                // Only "no" and "yes" set a message; any other isReview value shows the dialog
                // without one.
                if (isReview.equals("no")) {
                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            builder.setMessage("Do you want to end the study session?");
                        } else if (select_language.equals("ch")) {
                            builder.setMessage("您要结束学习吗？");
                        } else if (select_language.equals("sp")) {
                            builder.setMessage("¿Desea terminar el estudio?");
                        }else if (select_language.equals("vn")) {
                            builder.setMessage("Bạn muốn kết thúc học tập không?");
                        }
                        else if (select_language.equals("ru")) {
                            builder.setMessage("Вы хотите окончить обучение?");
                        }
                        else if (select_language.equals("id")) {
                            builder.setMessage("Anda ingin berhenti belajar?");
                        }
                    } else {
                        builder.setMessage(R.string.back_press_study);
                    }

                } else if (isReview.equals("yes")) {
                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            builder.setMessage("Do you want to end the review session?");
                        } else if (select_language.equals("ch")) {
                            builder.setMessage("您要结束复习吗？");
                        } else if (select_language.equals("sp")) {
                            builder.setMessage("¿Desea terminar el repaso?");
                        }else if (select_language.equals("vn")) {
                            builder.setMessage("Bạn muốn kết thúc ôn tập không?");
                        }
                        else if (select_language.equals("ru")) {
                            builder.setMessage("Вы хотите окончить повторение?");
                        }
                        else if (select_language.equals("id")) {
                            builder.setMessage("Anda ingin berhenti mengulang?\n");
                        }
                    } else {
                        builder.setMessage(R.string.back_press_review);
                    }
                }

                String sel_btn;
                // Korean is the fallback for "kr" and for any language code not listed.
                if(select_language.equals("en")){
                    sel_btn = "Check";
                }else if(select_language.equals("ch")){
                    sel_btn = "确认";
                }else if(select_language.equals("sp")){
                    sel_btn = "comprobación";
                }else if(select_language.equals("vn")){
                    sel_btn = "xác nhận";
                }else if(select_language.equals("ru")){
                    sel_btn = "Ок";
                }else if(select_language.equals("id")){
                    sel_btn = "Periksa";
                }else{
                    sel_btn = "확인";
                }

                String cancle_btn;
                if(select_language.equals("en")){
                    cancle_btn = "Cancle";
                }else if(select_language.equals("ch")){
                    cancle_btn = "取消";
                }else if(select_language.equals("sp")){
                    cancle_btn = "cancelación";
                }else if(select_language.equals("vn")){
                    cancle_btn = "Hủy";
                }else if(select_language.equals("ru")){
                    cancle_btn = "Отмена";
                }else if(select_language.equals("id")){
                    cancle_btn = "Batalkan";
                }else{
                    cancle_btn = "취소";
                }
                // Cancel only closes the dialog; audio stopped above is not restarted.
                builder.setNegativeButton(cancle_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(sel_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds since the Unix epoch, e.g. 1700000000123 ms becomes
                        // "1700000000".
                        long time = System.currentTimeMillis();
                        long timeStamp = time / 1000;
                        String str_timeStamp = String.valueOf(timeStamp);
                        Log.d(TAG, "getResult : " + mLevel + " , " + mStage);
                        // The null check makes this harmless when the player was already released
                        // on the back tap.
                        if (exoPlayer != null) {
                            exoPlayer.setPlayWhenReady(false);
                            exoPlayer.release();
                            exoPlayer = null;
                            if (sharedPreference.getSelectLevel().equals("1")) {
                                playBtn.setBackgroundResource(R.drawable.play_btn);
                            } else if (sharedPreference.getSelectLevel().equals("2")) {
                                playBtn.setBackgroundResource(R.drawable.play_btn2);
                            }
                            isPlaying = false;
                        }
                        // The second player is released only when the learner confirms leaving.
                        if (abPlayer != null) {
                            abPlayer.release();
                            abPlayer = null;
                        }
                        // Remember where the learner stopped in this unit, in the table of the selected level
                        String sql = "UPDATE " + (sharedPreference.getSelectLevel().equals("2") ? "CONTENTS2 " : "CONTENTS ") +
                                "SET timeStamp='" + str_timeStamp + "', level='" + mLevel + "', stage='" + mStage + "' " +
                                "WHERE unitNum= " + unitNum;
                        databaseHelper2.update(sql);

                        // The activity closes only after the progress row has been written.
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    // 고정 예문으로 틀린 글자를 빨간색으로 표시하는 시험용 코드
    private void testPaintText() {

        repeatSpeakRecordLayout.setVisibility(View.GONE);

        repeatSpeakResultlayout.setVisibility(View.VISIBLE);

        // With this fixed pair, both spaceless strings are the same, so no character turns red and
        // only the spacing is rebuilt.
        String nativeText = "생활비가 많이 절약되더라고요".replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");
        String comparisonText = "생활비가 많이 절약되더라고요";


        //공백 위치 배열
        ArrayList space_index = new ArrayList();
        for (int i = 0; i < comparisonText.length(); i++) {
            String s = String.valueOf(comparisonText.charAt(i));
            if (s.equals(" ")) {
                space_index.add(i);
            }
        }

        // 정답과 다를때
        ArrayList diff_index = new ArrayList();
        // Diffs are found on spaceless strings. Punctuation is stripped only from the native text,
        // and spaces from both, so a spacing difference alone never marks a character.
        if (nativeText.length() > comparisonText.replace(" ", "").length()) {
            //컴파어레이토리 길이가 짧을때
            for (int i = 0; i < comparisonText.replace(" ", "").length(); i++) {
                String com = String.valueOf(comparisonText.replace(" ", "").charAt(i));
                if (!com.equals(String.valueOf(nativeText.charAt(i)))) {
                    diff_index.add(i);
                }
            }
        } else if (nativeText.length() < comparisonText.replace(" ", "").length()) {
            //컴파어레이토리 길이가 길때
            for (int i = 0; i < nativeText.length(); i++) {
                String com = String.valueOf(comparisonText.replace(" ", "").charAt(i));
                if (!com.equals(String.valueOf(nativeText.charAt(i)))) {
                    diff_index.add(i);
                }
            }

            // Comparison text is longer, so every position from the last shared index to its end
            // is marked red.
            for (int i = nativeText.length() - 1; i < comparisonText.replace(" ", "").length(); i++) {

                diff_index.add(i);
            }

        } else if (nativeText.length() == comparisonText.replace(" ", "").length()) {
            for (int i = 0; i < nativeText.length(); i++) {
                String com = String.valueOf(comparisonText.replace(" ", "").charAt(i));
                if (!com.equals(String.valueOf(nativeText.charAt(i)))) {
                    diff_index.add(i);
                }
            }
        }


        //차이점 인덱스를 공백 위치만큼 보정
        for (int i = 0; i < diff_index.size(); i++) {
            for (int j = 0; j < space_index.size(); j++) {
                if ((int) diff_index.get(i) >= (int) space_index.get(j)) {
                    diff_index.set(i, (int) diff_index.get(i) + 1);
                }
            }
        }

        String myTextWithSpace = "";
        StringBuilder sb = new StringBuilder(comparisonText.replace(" ", ""));

        // Rebuild the spaced sentence by putting spaces back at their recorded positions.
        // Ascending order keeps each recorded index valid, because earlier inserts have already
        // shifted the rest of the text.
        for (int i = 0; i < space_index.size(); i++) {

            sb.insert((int) space_index.get(i), " ");
            myTextWithSpace = sb.toString();

        }


        repeatSpeakMyPronounceText.setText("");

        // The displayed text is the comparison sentence with spaces, not the native one, and red
        // spans are laid on it at the shifted diff positions.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(myTextWithSpace);

        for (int i = 0; i < diff_index.size(); i++) {

            int diffIndex = (int) diff_index.get(i);

            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.RED)
                    , diffIndex, diffIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Dialogue modes show the result in the modal text and sentence mode in the repeat-speak
        // view. Any other study type shows nothing.
        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {

            modalMyText.append(spannableStringBuilder);
        } else if (studyType.equals("sentences")) {
            repeatSpeakMyPronounceText.append(spannableStringBuilder);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay service is stopped on every return, whatever the request, so the overlay
        // never outlives the launched screen.
        stopService(new Intent(this, OverlayService.class));

        // Request 1 is the overlay permission screen. Without the permission, a toast explains
        // that the sentence cannot be shown during recognition.
        if (requestCode == 1) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.", Toast.LENGTH_LONG).show();
            }
        } else {

            if (studyType.equals("sentences")) {
                String nativeText = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(nativeText);
                repeatSpeakMyPronounceText.setText("");

            } else if (studyType.equals("pronounce")) {
                pronounceSentenceResultText.setText("");
            }


        }


        // Request 1234 is speech recognition. Only the first candidate of EXTRA_RESULTS is used.
        if (requestCode == 1234 && data != null) {  // 음성 인식 결과

            isSpeechEnd = true;

            ArrayList<String> speech_result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); // get result
            String myText = speech_result.get(0);
            Log.d(TAG, "speech_result : " + speech_result.get(0)); // 대체 텍스트 리스트
            Uri audioUri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            // The recorded audio from the result URI is copied to SejongHakdang/recording.amr,
            // replacing the last recording. A missing source is only logged, and comparison still
            // goes ahead.
            try {
                File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SejongHakdang");
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                File file = new File(sejongHakdangDir + "/recording.amr");
                if (audioUri != null) {
                    InputStream filestream = contentResolver.openInputStream(audioUri);
                    copyInputStreamToFile(filestream, file);
                }
                Log.e("audio", "uri= " + audioUri);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            String nativeText = "";

            /*
            basic_dialog(기본대화) 와 rolePlaying(역할놀이) 일때
             */
            if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                // Dialogue modes pick the native line by modalIndex. Sentence mode uses
                // content_index.
                if (studyType.equals("basic_dialogue")) {
                    nativeText = conversationArray.get(modalIndex).get("text");
                } else if (studyType.equals("rolePlaying")) {
                    nativeText = rolePlayArray.get(modalIndex).get("text");
                }

                SpeechRecordDialog sDialog = new SpeechRecordDialog(this, nativeText, myText
                        , dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler);
                sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 뒷 배경 투명색 처리
                sDialog.setCanceledOnTouchOutside(false);
                sDialog.show();    // 결과 다이얼로그 보여줌

                /*
                문장 따라 읽기 일때
                 */
            } else if (studyType.equals("sentences")) {
                repeatSpeakRecordLayout.setVisibility(View.GONE);
                repeatSpeakResultlayout.setVisibility(View.VISIBLE);

                nativeText = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(nativeText);

                // The recognised text is set and then cleared here, and nativeText is read back
                // from the view unchanged. The coloured result comes from compareText.
                repeatSpeakMyPronounceText.setText(speech_result.get(0));
                nativeText = repeatSpeakNativeText.getText().toString();
                repeatSpeakMyPronounceText.setText("");

                repeatSpeakToastLayout.setVisibility(View.GONE);
                repeatSpeakToastText.setText("");

            } else if (studyType.equals("pronounce")) {

                pronounceResult = "result";
                pronounceStudyOkBtn.setVisibility(View.VISIBLE);
                pronounceSentenceResultText.setText(speech_result.get(0));

                // Pronounce mode has no native sentence, so compareText gets an empty string.
                nativeText = "";
            }


            compareText(nativeText, myText);


        } else {

            isSpeechEnd = true;

            repeatSpeakRecordLayout.setVisibility(View.GONE);
            repeatSpeakResultlayout.setVisibility(View.VISIBLE);
            // The recognizer screen ended without a result: its error goes to the listener, whose
            // toast asks the user to say it again (the code itself is only logged).
            if (requestCode == VOICE_RECOGNITION_REQUEST_CODE) recognitionListener.onError(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the top bar's left button so both exits share one path.
        topBar.getLeftBtn().performClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any playing audio is stopped and released before an answer is judged, so a new choice
        // never plays over the last one.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The current quiz item's "selections" list is indexed by checkbox position: box n reads
        // entry n-1. Quiz 3, 7 and 9 need at least four entries and quiz 10 needs two.
        ArrayList selections = (ArrayList) quizArray.get(content_index).get("selections");
        String answer = "";
        switch (buttonView.getId()) {
            case R.id.study_quiz3_speaker1_checkbox:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                // The four boxes act as one radio group: checking one clears the rest. Setting the
                // chosen box true again fires no new callback, since its state does not change.
                if (isChecked) {
                    quiz3_checkbox1.setChecked(true);

                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);


                    // Prev and Next are disabled before the answer is checked, so the page cannot
                    // change mid-check.
                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox1.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker2_checkbox:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz3_checkbox1.setChecked(false);

                    quiz3_checkbox2.setChecked(true);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox2.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker3_checkbox:
                answer = (String) ((HashMap) (selections.get(2))).get("answer");
                if (isChecked) {
                    quiz3_checkbox1.setChecked(false);

                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(true);
                    quiz3_Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox3.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker4_checkbox:
                answer = (String) ((HashMap) (selections.get(3))).get("answer");
                if (isChecked) {
                    quiz3_checkbox1.setChecked(false);

                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(true);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_Checkbox4.setChecked(false);
                }
                break;

            case R.id.study_quiz7_checkbox1:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(true);

                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(false);


                    quizNextBtn.setEnabled(false);
                    quizPrevBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox1.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox2:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(false);

                    quiz7Checkbox2.setChecked(true);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox2.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox3:
                answer = (String) ((HashMap) (selections.get(2))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(false);

                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(true);
                    quiz7Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox3.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox4:
                answer = (String) ((HashMap) (selections.get(3))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(false);

                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(true);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox4.setChecked(false);
                }
                break;

            case R.id.study_quiz9_answer1_checkbox:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(true);

                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);

                    checkAnswer(answer);
                } else {
                    quiz9Answer1Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer2_checkbox:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(false);

                    quiz9Answer2Checkbox.setChecked(true);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);

                    checkAnswer(answer);
                } else {
                    quiz9Answer2Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer3_checkbox:
                answer = (String) ((HashMap) (selections.get(2))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(false);

                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(true);
                    quiz9Answer4Checkbox.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz9Answer3Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer4_checkbox:
                answer = (String) ((HashMap) (selections.get(3))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(false);

                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(true);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz9Answer4Checkbox.setChecked(false);
                }
                break;

            case R.id.study_quiz10_speaker1_checkbox:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                // Quiz 10 has two choices and leaves Prev and Next enabled.
                if (isChecked) {
                    quiz10Answer1Checkbox.setChecked(true);

                    quiz10Answer2Checkbox.setChecked(false);
                    checkAnswer(answer);
                } else {
                    quiz10Answer1Checkbox.setChecked(false);
                }
                break;

            case R.id.study_quiz10_speaker2_checkbox:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz10Answer1Checkbox.setChecked(false);

                    quiz10Answer2Checkbox.setChecked(true);
                    checkAnswer(answer);
                } else {
                    quiz10Answer2Checkbox.setChecked(false);
                }
                break;

        }
    }

    /**
     * init() registers this activity as click listener on every button of every step, so each
     * view is told apart here by identity. The steps run: unit intro, basic dialogue,
     * repeat-and-speak, pronunciation (level 2 only), role-play, quiz. The label that init() puts
     * on each step's intro screen in the selected language also serves as that step's top-bar
     * title.
     */
    @Override
    public void onClick(View v) {

        if (v == bookmarBtn) {
            // The sentence's "index" is kept under its unit in bookmark1 (level 1) or bookmark2
            // (level 2). setSentences marks the button for a kept sentence, so a second tap
            // removes it again.
            String bookmarkIndex = sentencesArray.get(content_index).get("index");
            HashMap<String, ArrayList<String>> bookmark = sharedPreference.getSelectLevel().equals("1") ? sharedPreference.getBookmark_1() : sharedPreference.getBookmark_2();
            if (bookmark == null) bookmark = new HashMap<>();
            ArrayList<String> bookmarkList = bookmark.get(unitNum);
            if (bookmarkList == null) bookmarkList = new ArrayList<>();
            if (bookmarBtn.isSelected()) {
                bookmarkList.remove(bookmarkIndex);
                bookmarBtn.setSelected(false);
            } else {
                bookmarkList.add(bookmarkIndex);
                bookmarBtn.setSelected(true);
            }
            bookmark.put(unitNum, bookmarkList);
            if (sharedPreference.getSelectLevel().equals("1")) {
                bookmark_1 = bookmark;
                sharedPreference.setBookMark_1(bookmark_1);
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                bookmark_2 = bookmark;
                sharedPreference.setBookMark_2(bookmark_2);
            }
        } else if (v == repeatSpeakText) {
            // Tapping the sentence replays its native recording.
            playSound(sentencesArray.get(content_index).get("index"));
        } else if (v == tipBtn) {
            // The tip image of the current sentence comes from the unit folder.
            tipDialog = new TipDialog(this, unitNum, sentencesArray.get(content_index).get("index"), filePath);
            tipDialog.show();
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipDialog.setCanceledOnTouchOutside(false);
        } else if (v == studyStartBtn) {
            // From the unit intro to the basic dialogue: its intro stays up 1500 ms, then the
            // dialogue fades in and plays, unless its help overlay is still due.
            if (studyInfoLayout.getVisibility() != View.VISIBLE) return;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            studyInfoLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.VISIBLE);
            studyStartBtn.setVisibility(View.GONE);
            studyType = "basic_dialogue";
            mStage = "stage1";
            setTopBar(conversationText2.getText().toString(), "intro");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    conversationIntroLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1000);
                    conversationLayout.setAnimation(alphaAnimation);
                    conversationLayout.setVisibility(View.VISIBLE);
                    setTopBar(conversationText2.getText().toString(), "study");
                    if (helpVisbileMap.get("basic_dialogue")) {
                        if (select_language.equals("kr")) helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_kr);
                        else if (select_language.equals("en")) helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_en);
                        else if (select_language.equals("ch")) helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_ch);
                        else if (select_language.equals("sp")) helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_sp);
                        else if (select_language.equals("vn")) helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_vn);
                        else if (select_language.equals("ru")) helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_ru);
                        else if (select_language.equals("id")) helpImg.setBackgroundResource(R.drawable.help_baisc_dialogue_id);
                        helpLayout.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.performClick();
                    }
                }
            }, 1500);
        } else if (v == playBtn) {
            // Play/stop of the basic dialogue; stopping releases the player, and the next start
            // plays again from conversationIndex.
            if (isPlaying) {
                if (sharedPreference.getSelectLevel().equals("1")) playBtn.setBackgroundResource(R.drawable.play_btn);
                else if (sharedPreference.getSelectLevel().equals("2")) playBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
                if (exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            } else {
                if (sharedPreference.getSelectLevel().equals("1")) playBtn.setBackgroundResource(R.drawable.role_stop_btn);
                else if (sharedPreference.getSelectLevel().equals("2")) playBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                isPlaying = true;
                playBasicDialog(conversationIndex);
            }
        } else if (v == speedText || v == rolePlaySpeedBtn) {
            // Item position maps to speed: 0 is 0.5, 1 is 1.0, 2 is 1.5 and 3 is 2.0. The speed is
            // kept for the next players and applied at once to a live one.
            final Button speedBtn = (Button) v;
            final CharSequence[] items = { "0.5x", "1.0x", "1.5x", "2.0x" };
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getResources().getString(R.string.playback_speed));
            ab.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    float speed = 0;
                    speedBtn.setText(items[whichButton]);
                    if (whichButton == 0) speed = 0.5f;
                    else if (whichButton == 1) speed = 1.0f;
                    else if (whichButton == 2) speed = 1.5f;
                    else if (whichButton == 3) speed = 2.0f;
                    playbackSpeed = speed;
                    if (exoPlayer != null) {
                        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1f));
                    }
                }
            });
            ab.create().show();
        } else if (v == nextTextBtn) {
            // From the basic dialogue to repeat-and-speak: its intro stays up 1500 ms, then the
            // first sentence fades in.
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                if (sharedPreference.getSelectLevel().equals("1")) playBtn.setBackgroundResource(R.drawable.play_btn);
                else if (sharedPreference.getSelectLevel().equals("2")) playBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
            }
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
            studyType = "sentences";
            mStage = "stage2";
            setTopBar(repeatSpeakText2.getText().toString(), "intro");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    content_index = 0;
                    setSentences(content_index);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    repeatSpeakLayout.setAnimation(alphaAnimation);
                    repeatSpeakLayout.setVisibility(View.VISIBLE);
                    setTopBar(repeatSpeakText2.getText().toString(), "study");
                }
            }, 1500);
        } else if (v == repeatSpeakPrevBtn) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            content_index -= 1;
            // Back from the first sentence to the basic dialogue at its first line; playback does
            // not start by itself.
            if (content_index < 0) {
                content_index = 0;
                conversationIndex = 0;
                repeatSpeakLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.VISIBLE);
                studyType = "basic_dialogue";
                setTopBar(conversationText2.getText().toString(), "study");
                return;
            }
            setSentences(content_index);
        } else if (v == repeatSpeakNextBtn || v == pronounceStudyOkBtn) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            content_index = content_index + 1;
            if (v == repeatSpeakNextBtn && content_index < sentencesArray.size()) {
                setSentences(content_index);
                return;
            } else if (v == pronounceStudyOkBtn && content_index < pronounciationArr.size()) {
                pronounceResult = "question";
                setPronounceStudy(content_index);
                return;
            }
            repeatSpeakLayout.setVisibility(View.GONE);
            // Past the last sentence, level 2 goes on to pronunciation: its intro stays up
            // 1500 ms, then the first item fades in.
            if (v == repeatSpeakNextBtn && sharedPreference.getSelectLevel().equals("2") && pronounciationArr != null && pronounciationArr.size() > 0) {
                pronounceIntro.setVisibility(View.VISIBLE);
                studyType = "pronounce";
                setTopBar(pronounceStudyText.getText().toString(), "intro");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content_index = 0;
                        pronounceResult = "question";
                        setPronounceStudy(content_index);
                        pronounceIntro.setVisibility(View.GONE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(2000);
                        pronounceStudyLayout.setAnimation(alphaAnimation);
                        pronounceStudyLayout.setVisibility(View.VISIBLE);
                        setTopBar(pronounceStudyText.getText().toString(), "study");
                    }
                }, 1500);
                return;
            }
            // Otherwise, and past the last pronunciation item, role-play follows: its intro stays
            // up 1500 ms, then the situation selection fades in.
            pronounceStudyLayout.setVisibility(View.GONE);
            rolePlayingIntroLayout.setVisibility(View.VISIBLE);
            mStage = "stage3";
            studyType = "rolePlaying";
            setTopBar(rolePlayingTextView.getText().toString(), "intro");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rolePlayingIntroLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    rolePlayingSelectLayout.setAnimation(alphaAnimation);
                    rolePlayingSelectLayout.setVisibility(View.VISIBLE);
                    setTopBar(rolePlayingTextView.getText().toString(), "study");
                    if (helpVisbileMap.get("roleplaying1")) {
                        if (select_language.equals("kr")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_kr);
                        else if (select_language.equals("en")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_en);
                        else if (select_language.equals("ch")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_ch);
                        else if (select_language.equals("sp")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_sp);
                        else if (select_language.equals("vn")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_vn);
                        else if (select_language.equals("ru")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_ru);
                        else if (select_language.equals("id")) helpImg.setBackgroundResource(R.drawable.help_roleplaying1_id);
                        helpLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 1500);
        } else if (v == pronounceWordSpeaker1 || v == pronounceWordSpeaker2 || v == pronounceWordSpeaker3
                || v == pronounceWordResultSpeaker1 || v == pronounceWordResultSpeaker2 || v == pronounceWordResultSpeaker3) {
            // The first speaker of each row plays the item's question "q", the second and third
            // play selections 0 and 1.
            HashMap<String, Object> pronounceItem = pronounciationArr.get(content_index);
            ArrayList<HashMap<String, String>> selections = (ArrayList<HashMap<String, String>>) pronounceItem.get("selections");
            String soundIndex;
            if (v == pronounceWordSpeaker1 || v == pronounceWordResultSpeaker1) {
                soundIndex = ((HashMap<String, String>) pronounceItem.get("q")).get("soundIndex");
            } else if (v == pronounceWordSpeaker2 || v == pronounceWordResultSpeaker2) {
                soundIndex = selections.get(0).get("soundIndex");
            } else {
                soundIndex = selections.get(1).get("soundIndex");
            }
            playQuizVoice(soundIndex);
        } else if (v == repeatSpeakRecordBtn || v == modalRecordBtn || v == repeatSpeakReRecordBtn || v == modalRerecordBtn || v == pronounceSentenceRecBtn) {
            // Speech recognition of the current sentence, or of the pronunciation item's question
            // text. onActivityResult takes the result under VOICE_RECOGNITION_REQUEST_CODE.
            String prompt;
            if (studyType.equals("pronounce")) {
                prompt = ((HashMap<String, String>) pronounciationArr.get(content_index).get("q")).get("text");
            } else {
                prompt = sentencesArray.get(content_index).get("text");
            }
            // Xiaomi devices play the native sentence instead of recording (init shows a play
            // image on the record button there).
            if ((v == repeatSpeakRecordBtn || v == modalRecordBtn) && (deviceName.contains("Mi") || deviceName.contains("Xiaomi"))) {
                playSound(sentencesArray.get(content_index).get("index"));
                return;
            }
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            speechStr = prompt;
            Intent intent = new Intent(this, OverlayService.class);
            intent.putExtra("sentence", prompt);
            // Without the overlay permission its settings screen opens (request code 1) and the
            // overlay is skipped; recognition still starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent);
            }
            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        } else if (v == pronounceSentenceText) {
            // The drill's own recorder: a tap on its line (녹음) records the user saying the
            // sentence to recorded.pcm, the next tap stops.
            new File(sejongHakdangDir).mkdirs();
            onRecord();
        } else if (v == pronounceSentenceResultText && mFilePath != null) {
            // A tap on the result line plays that recording back, the next tap stops it.
            onPlay();
        } else if (v == modalCloseBtn) {
            // The modal slides down and is reset to its record view for the next time.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            modalLayout.startAnimation(animation);
            modalLayout.setVisibility(View.GONE);
            modalRecordLayout.setVisibility(View.VISIBLE);
            modalRecordResultLayout.setVisibility(View.GONE);
        } else if (v == modalNativeBtn || v == repeatSpeakNativeBtn) {
            // Native audio: the modal's line in the dialogue steps, the current sentence in
            // repeat-and-speak.
            String soundIndex = "";
            if (studyType.equals("basic_dialogue")) {
                soundIndex = conversationArray.get(modalIndex).get("index");
            } else if (studyType.equals("rolePlaying")) {
                soundIndex = rolePlayArray.get(modalIndex).get("index");
            } else if (studyType.equals("sentences")) {
                soundIndex = sentencesArray.get(content_index).get("index");
            }
            playSound(soundIndex);
        } else if (v == modalMyPronounceBtn || v == repeatSpeakMyBtn) {
            // Plays back the learner's own recording.
            PlayRecordFile();
        } else if (v == helpBtn) {
            // Closing a help overlay clears its flag for good, and what it held back starts now.
            helpLayout.setVisibility(View.GONE);
            if (studyType.equals("sentences")) {
                helpVisbileMap.put("sentence", false);
                String explainText = "";
                if (select_language.equals("kr")) explainText = grammar1Text;
                else if (select_language.equals("en")) explainText = grammar1Text_english;
                else if (select_language.equals("ch")) explainText = grammar1Text_chinese;
                else if (select_language.equals("sp")) explainText = grammar1Text_spanish;
                else if (select_language.equals("vn")) explainText = grammar1Text_vietnamese;
                else if (select_language.equals("ru")) explainText = grammar1Text_russian;
                else if (select_language.equals("id")) explainText = grammar1Text_Indonesian;
                ExplainDialog explainDialog = new ExplainDialog(this, grammar1Title, explainText, 0, explainDialogHandler, "basic", 5);
                explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                explainDialog.setCanceledOnTouchOutside(false);
                explainDialog.show();
            } else if (studyType.equals("basic_dialogue")) {
                helpVisbileMap.put("basic_dialogue", false);
                isPlaying = false;
                playBtn.performClick();
            } else if (studyType.equals("rolePlaying")) {
                if (roleSelectLayout.getVisibility() == View.VISIBLE) {
                    helpVisbileMap.put("roleplaying1", false);
                } else if (rolePlayingLayout.getVisibility() == View.VISIBLE) {
                    helpVisbileMap.put("roleplaying2", false);
                    isPlaying = false;
                    dismissHandler.sendEmptyMessage(0);
                }
            }
            sharedPreference.setHelpVisible(helpVisbileMap);
        } else if (v == markLayout || v == markButton || v == roleBtn1 || v == jiyoonLayout || v == jiyoonButton || v == roleBtn2) {
            // Picks role A (first speaker) or B. The selection screen and the play screen buttons
            // are kept in step; only the play-screen buttons also stop playback and rebuild the
            // list with the chosen role's lines hidden.
            boolean roleA = v == markLayout || v == markButton || v == roleBtn1;
            roleType = roleA ? "A" : "B";
            touchCount = 0;
            isShowing = false;
            isTouch = false;
            markButton.setSelected(roleA);
            markButton.setTextColor(Color.parseColor(roleA ? "#ffffff" : "#8d8d8d"));
            roleBtn1.setSelected(roleA);
            roleBtn1.setTextColor(Color.parseColor(roleA ? "#ffffff" : "#8d8d8d"));
            jiyoonButton.setSelected(!roleA);
            jiyoonButton.setTextColor(Color.parseColor(roleA ? "#8d8d8d" : "#ffffff"));
            roleBtn2.setSelected(!roleA);
            roleBtn2.setTextColor(Color.parseColor(roleA ? "#8d8d8d" : "#ffffff"));
            if (v == roleBtn1 || v == roleBtn2) {
                conversationIndex = 0;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    rolePlayArray.get(i).put("isShow", rolePlayArray.get(i).get("type").equals(roleType) ? "false" : "true");
                }
                if (sharedPreference.getSelectLevel().equals("1")) rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                else if (sharedPreference.getSelectLevel().equals("2")) rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                isPlaying = false;
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }
        } else if (v == selectSituation1 || v == selectSituation2 || v == selectSituation3
                || v == situation1Btn || v == situation2Btn || v == situation3Btn) {
            // Situation tabs: selectSituationN on the selection screen, situationNBtn on the play
            // screen, kept in step. Both set the portraits, the role labels in the selected
            // language and the description; the play-screen tabs also re-hide the chosen role's
            // lines, stop playback and show the situation dialog, whose close starts playback
            // (dismissHandler).
            String speaker1, speaker2, label1, label2, description;
            if (v == selectSituation1 || v == situation1Btn) {
                situationStr = "1";
                rolePlayArray = rolePlaycontents1Arr;
                speaker1 = label1 = contents1_speaker1;
                speaker2 = label2 = contents1_speaker2;
                description = rolePlay_description1;
                if (select_language.equals("en")) { label1 = contents1_speaker1_en; label2 = contents1_speaker2_en; description = rolePlay_description1_english; }
                else if (select_language.equals("ch")) { label1 = contents1_speaker1_ch; label2 = contents1_speaker2_ch; description = rolePlay_description1_chinese; }
                else if (select_language.equals("sp")) { label1 = contents1_speaker1_sp; label2 = contents1_speaker2_sp; description = rolePlay_description1_spanish; }
                else if (select_language.equals("vn")) { label1 = contents1_speaker1_vn; label2 = contents1_speaker2_vn; description = rolePlay_description1_vietnamese; }
                else if (select_language.equals("ru")) { label1 = contents1_speaker1_ru; label2 = contents1_speaker2_ru; description = rolePlay_description1_russian; }
                else if (select_language.equals("id")) { label1 = contents1_speaker1_id; label2 = contents1_speaker2_id; description = rolePlay_description1_Indonesian; }
            } else if (v == selectSituation2 || v == situation2Btn) {
                situationStr = "2";
                rolePlayArray = rolePlaycontents2Arr;
                speaker1 = label1 = contents2_speaker1;
                speaker2 = label2 = contents2_speaker2;
                description = rolePlay_description2;
                if (select_language.equals("en")) { label1 = contents2_speaker1_en; label2 = contents2_speaker2_en; description = rolePlay_description2_english; }
                else if (select_language.equals("ch")) { label1 = contents2_speaker1_ch; label2 = contents2_speaker2_ch; description = rolePlay_description2_chinese; }
                else if (select_language.equals("sp")) { label1 = contents2_speaker1_sp; label2 = contents2_speaker2_sp; description = rolePlay_description2_spanish; }
                else if (select_language.equals("vn")) { label1 = contents2_speaker1_vn; label2 = contents2_speaker2_vn; description = rolePlay_description2_vietnamese; }
                else if (select_language.equals("ru")) { label1 = contents2_speaker1_ru; label2 = contents2_speaker2_ru; description = rolePlay_description2_russian; }
                else if (select_language.equals("id")) { label1 = contents2_speaker1_id; label2 = contents2_speaker2_id; description = rolePlay_description2_Indonesian; }
            } else {
                situationStr = "3";
                rolePlayArray = rolePlaycontents3Arr;
                speaker1 = label1 = contents3_speaker1;
                speaker2 = label2 = contents3_speaker2;
                description = rolePlay_description3;
                if (select_language.equals("en")) { label1 = contents3_speaker1_en; label2 = contents3_speaker2_en; description = rolePlay_description3_english; }
                else if (select_language.equals("ch")) { label1 = contents3_speaker1_ch; label2 = contents3_speaker2_ch; description = rolePlay_description3_chinese; }
                else if (select_language.equals("sp")) { label1 = contents3_speaker1_sp; label2 = contents3_speaker2_sp; description = rolePlay_description3_spanish; }
                else if (select_language.equals("vn")) { label1 = contents3_speaker1_vn; label2 = contents3_speaker2_vn; description = rolePlay_description3_vietnamese; }
                else if (select_language.equals("ru")) { label1 = contents3_speaker1_ru; label2 = contents3_speaker2_ru; description = rolePlay_description3_russian; }
                else if (select_language.equals("id")) { label1 = contents3_speaker1_id; label2 = contents3_speaker2_id; description = rolePlay_description3_Indonesian; }
            }
            markButton.setText(label1);
            roleBtn1.setText(label1);
            jiyoonButton.setText(label2);
            roleBtn2.setText(label2);
            roleBtn1.setTextSize(select_language.equals("kr") || select_language.equals("ch") ? 12f : 7f);
            roleBtn2.setTextSize(select_language.equals("kr") || select_language.equals("ch") ? 12f : 7f);
            // The portrait follows the Korean speaker name, as in onCreate; the two staff roles
            // get a smaller English label.
            String[] speakers = { speaker1, speaker2 };
            ImageView[] roleImgs = { markImg, jiyoonImg };
            Button[] roleButtons = { markButton, jiyoonButton };
            for (int k = 0; k < 2; k++) {
                roleButtons[k].setTextSize(14f);
                if (speakers[k].equals("재스민")) roleImgs[k].setBackgroundResource(R.drawable.img_role_jas);
                else if (speakers[k].equals("윤수")) roleImgs[k].setBackgroundResource(R.drawable.img_role_yoon);
                else if (speakers[k].equals("마크")) roleImgs[k].setBackgroundResource(R.drawable.img_role_mark);
                else if (speakers[k].equals("지윤")) roleImgs[k].setBackgroundResource(R.drawable.img_role_jiyoon);
                else if (speakers[k].equals("남직원")) roleImgs[k].setBackgroundResource(R.drawable.img_role_man);
                else if (speakers[k].equals("과장님")) roleImgs[k].setBackgroundResource(R.drawable.img_role_manager);
                else if (speakers[k].equals("마크 어머니")) roleImgs[k].setBackgroundResource(R.drawable.img_role_mom);
                else if (speakers[k].equals("부장님")) roleImgs[k].setBackgroundResource(R.drawable.img_role_manager2);
                else if (speakers[k].equals("제니")) roleImgs[k].setBackgroundResource(R.drawable.img_role_jenny);
                else roleImgs[k].setBackgroundResource(R.drawable.img_role_woman);
                if ((speakers[k].equals("여직원") || speakers[k].equals("남직원")) && select_language.equals("en")) roleButtons[k].setTextSize(10f);
            }
            // The chosen tab gets its _n image (_n2 on level 2), the others _d.
            boolean level2 = sharedPreference.getSelectLevel().equals("2");
            int tab1 = situationStr.equals("1") ? (level2 ? R.drawable.bt_tap_1_n2 : R.drawable.bt_tap_1_n) : R.drawable.bt_tap_1_d;
            int tab2 = situationStr.equals("2") ? (level2 ? R.drawable.bt_tap_2_n2 : R.drawable.bt_tap_2_n) : R.drawable.bt_tap_2_d;
            int tab3 = situationStr.equals("3") ? (level2 ? R.drawable.bt_tap_3_n2 : R.drawable.bt_tap_3_n) : R.drawable.bt_tap_3_d;
            selectSituation1.setBackgroundResource(tab1);
            situation1Btn.setBackgroundResource(tab1);
            selectSituation2.setBackgroundResource(tab2);
            situation2Btn.setBackgroundResource(tab2);
            selectSituation3.setBackgroundResource(tab3);
            situation3Btn.setBackgroundResource(tab3);
            touchCount = 0;
            isShowing = false;
            isTouch = false;
            aCount = 0;
            bCount = 0;
            for (int i = 0; i < rolePlayArray.size(); i++) {
                if (rolePlayArray.get(i).get("type").equals("A")) aCount++;
                else if (rolePlayArray.get(i).get("type").equals("B")) bCount++;
            }
            situationText.setText(description);
            if (v == situation1Btn || v == situation2Btn || v == situation3Btn) {
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    rolePlayArray.get(i).put("isShow", rolePlayArray.get(i).get("type").equals(roleType) ? "false" : "true");
                    rolePlayArray.get(i).put("showHint", "true");
                }
                conversationIndex = 0;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                if (level2) rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                else rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                RolePlayingStateDialog rolePlayingStateDialog = new RolePlayingStateDialog(this, description, situationStr, dismissHandler);
                rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                rolePlayingStateDialog.show();
            }
            rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
            rolePlayingList.setAdapter(rolePlayAdapter);
        } else if (v == selectNextBtn) {
            // From role selection to the play screen, which starts at the first line of the chosen
            // situation with the chosen role's lines hidden. The second role-play help, while due,
            // holds playback back until helpBtn closes it.
            conversationIndex = 0;
            roleSelectLayout.setVisibility(View.GONE);
            rolePlayingLayout.setVisibility(View.VISIBLE);
            setTopBar(rolePlayingTextView.getText().toString(), "study");
            if (situationStr.equals("1")) rolePlayArray = rolePlaycontents1Arr;
            else if (situationStr.equals("2")) rolePlayArray = rolePlaycontents2Arr;
            else if (situationStr.equals("3")) rolePlayArray = rolePlaycontents3Arr;
            aCount = 0;
            bCount = 0;
            for (int i = 0; i < rolePlayArray.size(); i++) {
                rolePlayArray.get(i).put("isShow", rolePlayArray.get(i).get("type").equals(roleType) ? "false" : "true");
                if (rolePlayArray.get(i).get("type").equals("A")) aCount++;
                else if (rolePlayArray.get(i).get("type").equals("B")) bCount++;
            }
            rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
            rolePlayingList.setAdapter(rolePlayAdapter);
            if (helpVisbileMap.get("roleplaying2")) {
                if (select_language.equals("kr")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_kr);
                else if (select_language.equals("en")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_en);
                else if (select_language.equals("ch")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_ch);
                else if (select_language.equals("sp")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_sp);
                else if (select_language.equals("vn")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_vn);
                else if (select_language.equals("ru")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_ru);
                else if (select_language.equals("id")) helpImg.setBackgroundResource(R.drawable.help_roleplaying2_id);
                helpLayout.setVisibility(View.VISIBLE);
                return;
            }
            helpLayout.setVisibility(View.GONE);
            isPlaying = false;
            dismissHandler.sendEmptyMessage(0);
        } else if (v == rolePlayplayBtn) {
            // Play/stop of the role-play lines is dismissHandler's toggle.
            dismissHandler.sendEmptyMessage(0);
        } else if (v == selectPrevBtn) {
            // Back from role-play to the step before it: the last pronunciation item on level 2,
            // else the last sentence.
            rolePlayingSelectLayout.setVisibility(View.GONE);
            if (sharedPreference.getSelectLevel().equals("2") && pronounciationArr != null && pronounciationArr.size() > 0) {
                pronounceStudyLayout.setVisibility(View.VISIBLE);
                content_index = pronounciationArr.size() - 1;
                setPronounceStudy(content_index);
                setTopBar(pronounceStudyText.getText().toString(), "study");
            } else {
                repeatSpeakLayout.setVisibility(View.VISIBLE);
                studyType = "sentences";
                mStage = "stage2";
                content_index = sentencesArray.size() - 1;
                setSentences(content_index);
                setTopBar(repeatSpeakText2.getText().toString(), "study");
            }
        } else if (v == rolePlayPrevBtn) {
            // From the play screen back to role selection.
            roleSelectLayout.setVisibility(View.VISIBLE);
            rolePlayingLayout.setVisibility(View.GONE);
            setTopBar(rolePlayingTextView.getText().toString(), "study");
        } else if (v == rolePlayNextBtn) {
            // From role-play to the quiz: role-play audio stops, the quiz intro stays up 1500 ms,
            // then the first quiz item fades in.
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
            if (sharedPreference.getSelectLevel().equals("1")) rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
            else if (sharedPreference.getSelectLevel().equals("2")) rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
            isPlaying = false;
            studyType = "quiz";
            mStage = "stage4";
            rolePlayingSelectLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.VISIBLE);
            setTopBar(quizTextView.getText().toString(), "intro");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    content_index = 0;
                    setQuiz(content_index);
                    quizIntroLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    quizLayout.setAnimation(alphaAnimation);
                    quizLayout.setVisibility(View.VISIBLE);
                    setTopBar(quizTextView.getText().toString(), "study");
                }
            }, 1500);
        } else if (v == quizPrevBtn) {
            content_index -= 1;
            if (content_index >= 0) {
                setQuiz(content_index);
            } else {
                // Back from the first quiz item to the role-play play screen, which starts again
                // from its first line.
                content_index = 0;
                conversationIndex = 0;
                quizLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.VISIBLE);
                studyType = "rolePlaying";
                mStage = "stage3";
                setTopBar(rolePlayingTextView.getText().toString(), "study");
                dismissHandler.sendEmptyMessage(0);
            }
        } else if (v == quizNextBtn) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            content_index++;
            if (content_index <= quizArray.size() - 1) {
                setQuiz(content_index);
            } else {
                // Past the last item the unit is finished as checkAnswer finishes it: the row of
                // the level's table (CONTENTS or CONTENTS2) gets the time, the next level and
                // stage1, and the finish page opens.
                mStage = "stage1";
                String newLevel = "";
                if (mLevel.equals("level1")) newLevel = "level2";
                else if (mLevel.equals("level2")) newLevel = "level3";
                else if (mLevel.equals("level3")) newLevel = "level4";
                else if (mLevel.equals("level4")) newLevel = "level5";
                else if (mLevel.equals("level5") || mLevel.equals("level6")) newLevel = "level6";
                ContentValues values = new ContentValues();
                values.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                values.put("level", newLevel);
                values.put("stage", mStage);
                databaseHelper2.update(unitNum, sharedPreference.getSelectLevel().equals("2") ? "CONTENTS2" : "CONTENTS", values);
                finishedUnitNum = finishedUnitNum + 1;
                sharedPreference.setFinishedUnitNum(finishedUnitNum);
                startActivity(new Intent(this, isReview.equals("yes") ? ReviewFinishPage.class : StudyFinishPage.class));
                finish();
            }
            quiz_result = false;
        } else if (v == quiz4SpeakerBtn || v == quiz5SpeakerBtn || v == quiz8QuestionSpeaker || v == quiz9QuestionSpeaker) {
            // Question speakers play the item's "q" sound.
            HashMap<String, String> q = (HashMap<String, String>) quizArray.get(content_index).get("q");
            playQuizVoice(q.get("soundIndex"));
        } else if (v == quiz3_Speaker1 || v == quiz3_Speaker2 || v == quiz3_Speaker3 || v == quiz3_Speaker4
                || v == quiz7SpeakerBtn1 || v == quiz7SpeakerBtn2 || v == quiz7SpeakerBtn3 || v == quiz7SpeakerBtn4
                || v == quiz8Answer1Speaker || v == quiz8Answer2Speaker || v == quiz8Answer3Speaker || v == quiz8Answer4Speaker
                || v == quiz9Answer1Speaker || v == quiz9Answer2Speaker || v == quiz9Answer3Speaker || v == quiz9Answer4Speaker
                || v == quiz10AnswerSpeaker1 || v == quiz10AnswerSpeaker2) {
            // Answer speakers play selection 0 to 3 by their number; an answer speaker also
            // clears the question speaker's selected look.
            quiz8QuestionSpeaker.setSelected(false);
            quiz9QuestionSpeaker.setSelected(false);
            int selection = 3;
            if (v == quiz3_Speaker1 || v == quiz7SpeakerBtn1 || v == quiz8Answer1Speaker || v == quiz9Answer1Speaker || v == quiz10AnswerSpeaker1) selection = 0;
            else if (v == quiz3_Speaker2 || v == quiz7SpeakerBtn2 || v == quiz8Answer2Speaker || v == quiz9Answer2Speaker || v == quiz10AnswerSpeaker2) selection = 1;
            else if (v == quiz3_Speaker3 || v == quiz7SpeakerBtn3 || v == quiz8Answer3Speaker || v == quiz9Answer3Speaker) selection = 2;
            ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) quizArray.get(content_index).get("selections");
            playQuizVoice(buttons.get(selection).get("soundIndex"));
        } else if (v == quiz5Answer1 || v == quiz5Answer2 || v == quiz5Answer3 || v == quiz5Answer4
                || v == quiz6AnswerText1 || v == quiz6AnswerText2 || v == quiz6AnswerText3 || v == quiz6AnswerText4
                || v == quiz8Answer1Text || v == quiz8Answer2Text || v == quiz8Answer3Text || v == quiz8Answer4Text) {
            // Answer buttons: the tapped one is marked, its row is locked with the quiz navigation,
            // and its selection's "answer" goes to checkAnswer.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            View[] row;
            if (v == quiz5Answer1 || v == quiz5Answer2 || v == quiz5Answer3 || v == quiz5Answer4) row = new View[]{ quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4 };
            else if (v == quiz6AnswerText1 || v == quiz6AnswerText2 || v == quiz6AnswerText3 || v == quiz6AnswerText4) row = new View[]{ quiz6AnswerText1, quiz6AnswerText2, quiz6AnswerText3, quiz6AnswerText4 };
            else row = new View[]{ quiz8Answer1Text, quiz8Answer2Text, quiz8Answer3Text, quiz8Answer4Text };
            int selection = 0;
            for (int k = 0; k < row.length; k++) {
                row[k].setEnabled(false);
                row[k].setSelected(row[k] == v);
                if (row[k] == v) selection = k;
            }
            ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) quizArray.get(content_index).get("selections");
            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(buttons.get(selection).get("answer"));
        }
    }

    String sentences, quiz, roleplay, grammar1, grammar2,pronounciation;

    //=====================================================================================================

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_page_level2);

        // The screen stays on for as long as this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A light status bar draws dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(StudyPage_level2.this);
        deviceName = sharedPreference.getDeviceName();

        if (sharedPreference.getEffectSound()) {
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            page_soundId = pageSound.load(this, R.raw.slip, 1);
            // SoundPool.load is asynchronous, so the page sound plays from the load-complete
            // callback; pageSound stays null when the effect-sound preference is off.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(page_soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
                });
                    }

                    SpoqaHanSans_Bold = Typeface.createFromAsset(getAssets(),"font/SpoqaHanSans_Bold.ttf");
                    SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(),"font/SpoqaHanSans_Regular.ttf");
                    ThecircleB = Typeface.createFromAsset(getAssets(),"font/ThecircleB.ttf");
                    NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");
                    NotoSansSC_Light = Typeface.createFromAsset(getAssets(),"font/NotoSansSC-Light.otf");
                    NotoSansSC_Bold = Typeface.createFromAsset(getAssets(),"font/NotoSansSC-Bold.otf");
                    NanumSquareB = Typeface.createFromAsset(getAssets(),"font/NanumSquareB.ttf");
                    NanumSquareEB = Typeface.createFromAsset(getAssets(),"font/nanumSquareEB.ttf");

                    //음소거 해제
                AudioManager amanager=(AudioManager)getSystemService(AUDIO_SERVICE);
                // The page sound, the title audio and the recorder playback all use STREAM_MUSIC,
                // so that stream is unmuted before any of them plays.
                amanager.setStreamMute(AudioManager.STREAM_MUSIC,false);

                // The language preference is chosen by level: level "1" reads getLanguage, level
                // "2" reads getLanguage2.
                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    String contents1_language = sharedPreference.getLanguage();
                    select_language = contents1_language;
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    String contents2_language = sharedPreference.getLanguage2();
                    select_language = contents2_language;
                }

                helpVisbileMap = sharedPreference.getHelpVisible();

                // init must run before any view field is used; unitNumText is set a few lines
                // below and the layouts further down.
                init();
                finishedUnitNum = sharedPreference.getFinishedUnitNum();

                Intent intent = getIntent();
                title = intent.getStringExtra("title");
                title_cover = intent.getStringExtra("title_cover");
                isReview = intent.getStringExtra("isReview");
                mStage = intent.getStringExtra("stage");
                mLevel = intent.getStringExtra("level");
                unitNum = intent.getStringExtra("unitNum");
                unitNumText.setText(unitNum);


                String filePath_1 = getExternalFilesDir (Environment.DIRECTORY_DOWNLOADS) + "/";

                // Level "1" gives suffix "_1" and every other level "_2". Example: unitNum "3" at
                // level 2 gives "<Downloads dir>/file_unit3_2".
                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    fileName = "file_unit" + unitNum + "_1";
                }else{
                    fileName = "file_unit" + unitNum + "_2";
                }

                filePath_1 = filePath_1 + fileName;
                filePath = filePath_1;
                Log.d(TAG,"filePath : " + filePath);


                String str_tmp = title_cover;
                SpannableString content = new SpannableString(str_tmp);
                content.setSpan(new UnderlineSpan(),0,content.length(),0);
                // Spaces become non-breaking spaces, so the title only wraps where no space joins
                // words.
                String str = content.toString().replace(" ", "\u00A0");
                titleText.setText(str);

                databaseHelper2 = new DatabaseHelper2(getApplicationContext());
                database = databaseHelper2.getReadableDatabase();
                databaseHelper2.getReadableDatabase();


    Cursor cursor = null;
                // Level "1" reads table CONTENTS and level "2" reads CONTENTS2; unitNum is taken
                // from the intent extra.
                if(sharedPreference.getSelectLevel().equals("1"))
                {
                cursor = database.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + unitNum,null );
                }else if(sharedPreference.getSelectLevel().equals("2")){
                cursor = database.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + unitNum,null );
                }

                // Each row overwrites the fields, so with several rows for one unit the last one
                // wins; with no rows every field stays null.
                while (cursor.moveToNext()){
                basicDialogue = cursor.getString(cursor.getColumnIndex("basic_dialogue"));
                abDialogue = cursor.getString(cursor.getColumnIndex("ab_dialogue"));
                sentences = cursor.getString(cursor.getColumnIndex("sentences"));
                quiz = cursor.getString(cursor.getColumnIndex("quiz"));
                roleplay = cursor.getString(cursor.getColumnIndex("roleplay"));
                grammar1 = cursor.getString(cursor.getColumnIndex("grammar1"));
                grammar2 = cursor.getString(cursor.getColumnIndex("grammar2"));

                // The pronounciation column is read only for level 2, and it is parsed below only
                // for level 2 as well.
                if(sharedPreference.getSelectLevel().equals("2"))
                {
                pronounciation = cursor.getString(cursor.getColumnIndex("pronounciation"));
                }
                Log.d(TAG,"cursor : " + basicDialogue);
                }
                cursor.close();

                content_index = 0;
                studyType =  "start";

                // This local title shadows the field of the same name, so the field keeps the
                // "title" intent extra while this one holds only the localized top-bar heading.
                String title = "";
                String tab_routine = "intro";

                // Language codes other than the seven listed give an empty heading.
                if( select_language.equals("kr")){ title = "학습하기"; }
                else if(select_language.equals("en")){ title = "Start your studies"; }
                else if(select_language.equals("ch")){ title = "学习"; }
                else if(select_language.equals("sp")){ title = "Estudiar"; }
                else if(select_language.equals("vn")){ title = "Học tập"; }
                else if(select_language.equals("ru")){ title = "Обучение"; }
                else if(select_language.equals("id")){ title = "Belajar";}
                else title="";

                setTopBar(title,tab_routine);

                // On entry only the study-info layout is shown; every other step layout starts
                // hidden.
                studyInfoLayout.setVisibility(View.VISIBLE);

                conversationLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                quizIntroLayout.setVisibility(View.GONE);
                rolePlayingIntroLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                pronounceIntro.setVisibility(View.GONE);


                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.reset();
                    float vol = 50;
                    mediaPlayer.setVolume(vol, vol);

                    // The title audio lives inside the unit folder, e.g. "<Downloads
                    // dir>/file_unit3_2/title_3.mp3". Any failure to load it is only logged.
                    String maybeFileName = "title_" + unitNum + ".mp3";
                    String FilePath = filePath_1 + "/" + maybeFileName;
                    Uri uri = Uri.parse(FilePath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(getApplicationContext(), uri);
                    mediaPlayer.prepare();

                }catch (Exception e){
                    Log.d(TAG,"exception : " + e);
                    e.printStackTrace();
                }

                    //media 재생
                Handler handler = new Handler();
                // Playback of the title audio starts 600 ms after onCreate, not at once.
                handler.postDelayed(new Runnable() {
                @Override
                    public void run() {
                    if(mediaPlayer != null){
                    mediaPlayer.start();
                    }
                    }
                }, 600);

                // contents1_speaker1 and contents1_speaker2 are compared with equals right below
                // and are not assigned anywhere earlier in onCreate, so these parse calls must
                // stay ahead of the speaker checks.
                parse_basic_dialog(basicDialogue);
                parse_sentences(sentences);
                parse_ab_dialogue(abDialogue);
                parse_Grammar(grammar1, grammar2);
                parse_Quiz(quiz);
                parseRolePlaying(roleplay);
                if(sharedPreference.getSelectLevel().equals("2"))
                {
                parse_Pronounciation(pronounciation);
                }

                // Role A and the first speaker start selected, shown by white text on the selected
                // buttons.
                markButton.setSelected(true);
                markButton.setTextColor(Color.parseColor("#ffffff"));
                roleBtn1.setSelected(true);
                roleBtn1.setTextColor(Color.parseColor("#ffffff"));
                roleType = "A";

                // Each known speaker name maps to its portrait; any unmatched name falls back to
                // the female staff image.
                if(contents1_speaker1.equals("재스민"))
                {
                markImg.setBackgroundResource(R.drawable.img_role_jas);
                }else if(contents1_speaker1.equals("윤수")){
                markImg.setBackgroundResource(R.drawable.img_role_yoon);
                }else if(contents1_speaker1.equals("마크")){
                markImg.setBackgroundResource(R.drawable.img_role_mark);
                }else if(contents1_speaker1.equals("지윤")){
                markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                }else if(contents1_speaker1.equals("여직원")) {
                markImg.setBackgroundResource(R.drawable.img_role_woman);
                    // With English labels the 여직원 and 남직원 buttons use text size 10.
                    if(select_language.equals("en"))
                    {
                    markButton.setTextSize(10);
                    }
                }else if(contents1_speaker1.equals("남직원")) {
                markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en"))
                    {
                    markButton.setTextSize(10);
                    }
                }else if(contents1_speaker1.equals("과장님")) {
                markImg.setBackgroundResource(R.drawable.img_role_manager);
                }else if(contents1_speaker1.equals("마크 어머니")) {
                markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else if(contents1_speaker1.equals("부장님")) {
                markImg.setBackgroundResource(R.drawable.img_role_manager2);
                }else if(contents1_speaker1.equals("제니")) {
                markImg.setBackgroundResource(R.drawable.img_role_jenny);
                }else {
                markImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if(contents1_speaker2.equals("재스민"))
                {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                }else if(contents1_speaker2.equals("윤수")){
                jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                }else if(contents1_speaker2.equals("마크")){
                jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                }else if(contents1_speaker2.equals("지윤")){
                jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                }else if(contents1_speaker2.equals("여직원")) {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en"))
                    {
                    jiyoonButton.setTextSize(10);
                    }
                }else if(contents1_speaker2.equals("남직원")) {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en"))
                    {
                    jiyoonButton.setTextSize(10);
                    }
                }else if(contents1_speaker2.equals("과장님")) {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                }else if(contents1_speaker2.equals("마크 어머니")) {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }else if(contents1_speaker2.equals("부장님")) {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                }else if(contents1_speaker2.equals("제니")) {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                }else {
                jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // A language code outside the seven listed leaves all four speaker buttons with
                // their layout text.
                if(select_language.equals("kr")){
                markButton.setText(contents1_speaker1);
                roleBtn1.setText(contents1_speaker1);
                jiyoonButton.setText(contents1_speaker2);
                roleBtn2.setText(contents1_speaker2);
                }else if(select_language.equals("en")){
                markButton.setText(contents1_speaker1_en);
                roleBtn1.setText(contents1_speaker1_en);
                jiyoonButton.setText(contents1_speaker2_en);
                roleBtn2.setText(contents1_speaker2_en);
                }else if(select_language.equals("ch")){
                markButton.setText(contents1_speaker1_ch);
                roleBtn1.setText(contents1_speaker1_ch);
                jiyoonButton.setText(contents1_speaker2_ch);
                roleBtn2.setText(contents1_speaker2_ch);
                }else if(select_language.equals("sp")){
                markButton.setText(contents1_speaker1_sp);
                roleBtn1.setText(contents1_speaker1_sp);
                jiyoonButton.setText(contents1_speaker2_sp);
                roleBtn2.setText(contents1_speaker2_sp);
                }else if(select_language.equals("vn")){
                markButton.setText(contents1_speaker1_vn);
                roleBtn1.setText(contents1_speaker1_vn);
                jiyoonButton.setText(contents1_speaker2_vn);
                roleBtn2.setText(contents1_speaker2_vn);
                }else if(select_language.equals("ru")){
                markButton.setText(contents1_speaker1_ru);
                roleBtn1.setText(contents1_speaker1_ru);
                jiyoonButton.setText(contents1_speaker2_ru);
                roleBtn2.setText(contents1_speaker2_ru);
                }else if(select_language.equals("id")){
                markButton.setText(contents1_speaker1_id);
                roleBtn1.setText(contents1_speaker1_id);
                jiyoonButton.setText(contents1_speaker2_id);
                roleBtn2.setText(contents1_speaker2_id);
                }
    }


    //=====================================================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released when the page is destroyed.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        if (resultSoundPool != null) {
            resultSoundPool.release();
            resultSoundPool = null;
        }
        if (voiceSoundPool != null) {
            voiceSoundPool.release();
            voiceSoundPool = null;
        }
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // The PCM play and record threads release their own track and recorder once these clear.
        recordAudio_isPlaying = false;
        isRecording = false;
    }

    //=====================================================================================================
    public void onPlay() {

        // recordAudio_isPlaying works as a toggle: a call while it is true only clears the flag
        // and does not touch mAudioTrack; the play thread releases the track when it ends, so
        // each start creates a new one.
        if (recordAudio_isPlaying == true) {
            recordAudio_isPlaying = false;

        } else {

            // A previous play thread still finishing its last chunk is waited for, so only one
            // thread ever writes to or releases the track.
            if (mPlayingThread != null) {
                try {
                    mPlayingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            recordAudio_isPlaying = true;

            if (mAudioTrack == null) {
                //AudioTrack 설정
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelCount, mAudioFormat, mBufferSize, AudioTrack.MODE_STREAM);
            }

            //재생 Thread 시작
            mPlayingThread = new Thread(mPlayThread);
            mPlayingThread.start();
        }
    }

    //=====================================================================================================
    public void onRecord() {

        // isRecording toggles the same way. The record thread releases mAudioRecord when it
        // ends, so each start creates and starts a new recorder.
        if (isRecording == true) {
            isRecording = false;
        } else {


            // As in onPlay: a previous record thread still finishing is waited for, so only one
            // thread ever reads from or releases the recorder.
            if (mRecordingThread != null) {
                try {
                    mRecordingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isRecording = true;

            if (mAudioRecord == null) {

                mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelCount, mAudioFormat, mBufferSize);

                //Start Recording
                mAudioRecord.startRecording();
            }

            //녹음 Thread 시작
            mRecordingThread = new Thread(mRecordThread);
            mRecordingThread.start();
        }
    }

    //=====================================================================================================
    @Override
    protected void onResume() {
        super.onResume();
    }

    //=====================================================================================================
    @Override
    protected void onStart() {
        super.onStart();
    }
    //=====================================================================================================
    @Override
    protected void onStop() {
        super.onStop();
    }

    //=====================================================================================================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Listener for one row's audio. itemIndex indexes rolePlayArray, and itemIndex + 1 is the row that
     * may follow.
     */
    static final class RowPlayerListener implements ExoPlayer.EventListener {
        final StudyPage_level2 page;
        final int itemIndex;

        RowPlayerListener(StudyPage_level2 page, int i) {
            this.page = page;
            this.itemIndex = i;
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d(page.TAG, "isLoading : " + isLoading);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
           page.playbackSpeed = playbackParameters.speed;
            Log.d(page.TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d(page.TAG, "exoPlayerListener(Error)  : " + error);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(page.TAG,"getPlaybackState : " + playbackState);
            switch (playbackState){
                case ExoPlayer.STATE_BUFFERING:
                    break;
                case ExoPlayer.STATE_ENDED:
                    // Only an end reached with playWhenReady set moves on. A paused end is ignored.
                    if(playWhenReady){

                         page.highlightListItem(this.itemIndex,true,page.exoplayerDuration);

                        // True only when a row follows. With size 4, positions 0 to 2 have a next row
                        // and position 3 is the last.
                        if(page.rolePlayArray.size()-1>this.itemIndex){
                            // Compared as text. Values other than "true" or "false" return without
                            // advancing.
                            String isShow = (String) ((HashMap)page.rolePlayArray.get(this.itemIndex+1)).get("isShow");
                            Log.d(page.TAG,"isSHow : " + isShow);
                             // A hidden next row gets its effect with true at once and with false
                             // after 1500 ms. The return keeps nextBasicDialgue from running on this
                             // path.
                             if(isShow.equals("false")){
                                page.highlightListItem(this.itemIndex,true,page.exoplayerDuration);
                                page.clickEffectItem(this.itemIndex+1, true);
                                 new Handler().postDelayed(new RowAdvanceTask(this), 1500);
                                 return;
                            }
                            else if(isShow.equals("true")){
                                page.highlightListItem(this.itemIndex,true,page.exoplayerDuration);
                                // Touch flag cleared before moving to a shown next row.
                                page.isTouch=false;

                            }
                            else{
                                return;
                            }
                        }
                        else{
                            page.highlightListItem(this.itemIndex,true,page.exoplayerDuration);

                        }
                        // Runs for a shown next row and after the last row.
                        page.nextBasicDialgue();

                    }

                    break;
                case ExoPlayer.STATE_IDLE:
                    break;
                case ExoPlayer.STATE_READY:
                    // Milliseconds to whole seconds by truncating division. For example, 61900 ms
                    // gives 61.
                    page.exoplayerDuration = page.exoPlayer.getDuration()/1000;
                    // The highlight while playing uses false. The end of playback uses true.
                    page.highlightListItem(this.itemIndex,false,page.exoplayerDuration);
                    Log.d(page.TAG,"getPlaybackState : " + playbackState);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onSeekProcessed() {

        }


    }

    /**
     * Delayed second step: clickEffectItem on the next row with false, 1500 ms after the end.
     */
    static final class RowAdvanceTask implements Runnable {
        final RowPlayerListener listener;

        RowAdvanceTask(RowPlayerListener listener) {
            this.listener = listener;
        }

        public void run() {
            this.listener.page.clickEffectItem(this.listener.itemIndex+1,false);
        }
    }
}
