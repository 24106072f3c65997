/*
 * Runs one lesson unit through a fixed order of stages inside a single activity: a title intro, a
 * basic dialogue, sentence shadowing, role-play and a quiz. Each stage is shown by toggling the
 * visibility of layouts from one content view. onCreate reads the unit's row from the CONTENTS
 * table, parses its JSON columns into lists of string maps, and opens the stage named by the
 * launching intent. Dialogue lines play from asset MP3 files through ExoPlayer, whose end-of-track
 * callbacks move a shared row cursor. Quiz and sentence clips go through one MediaPlayer field,
 * which every new clip releases first. Speech goes to the platform recognizer activity, and its
 * result is compared word by word with the expected sentence and graded with a stamp; confirming
 * the exit dialog or finishing the last quiz writes level, stage and a timestamp back to the
 * database.
 */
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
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
import java.io.File;
import java.io.InputStream;
import android.util.DisplayMetrics;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import pl.droidsonroids.gif.GifDrawable;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.view.Window;
import android.view.animation.AnimationUtils;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayingStateDialog;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * One instance handles clicks, checkbox changes and touches for all the views it is registered on.
 * Each callback therefore has to decide which view raised the event.
 *
 * Study screen for one lesson: dialogue playback, role-play touch toggles, speech recognition and
 * raw PCM record/playback. The no-argument Handlers below bind to the Looper of the thread that
 * builds the activity, so their handleMessage runs on that thread.
 *
 * Single screen for every study stage: intro, conversation, shadowing, role-play and quizzes. Each
 * stage's views come from one content view. This activity is the click, checked-change and touch
 * listener for all of them, so one callback of each kind serves every registered view and has to
 * tell the views apart by the one it receives.
 *
 * Study screen that parses role-play, grammar and quiz data from JSON strings. Most texts come in
 * four variants (Korean, English, Chinese, Spanish), chosen by select_language as "kr", "en", "ch"
 * or "sp".
 *
 * This Activity runs the study modes chosen by studyType, such as basic dialogue, role play and
 * quiz. It plays audio from assets/audio, using ExoPlayer for dialogue lines and MediaPlayer for
 * quiz sounds.
 *
 * One activity hosts the sentences, basic_dialogue and rolePlaying study types, chosen by
 * studyType, and shares the title bar, audio and speech result handling among them.
 *
 * Study screen that is its own click, check-change and touch listener. The quiz 3, 7 and 9
 * checkbox sets each behave as a four-way single choice.
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    /**
     * Replaced by a fresh TopBar on every setTopBar call, so the listeners on its buttons always
     * belong to the latest bar. onBackPressed clicks this bar's left button, which needs setTopBar
     * to have run at least once. onCreate calls setTopBar in each of its four stage branches.
     */
    TopBar topBar;
    /**
     * The eight typefaces are created from font assets in onCreate before init runs, because init
     * applies them to its views at once. Chinese labels switch to the NotoSansSC faces, while the
     * other languages keep the Korean faces.
     */
    private Typeface NanumSquareR;
    private Typeface NanumSquareEB;
    private Typeface NanumSquareB;
    private Typeface ThecircleB;
    private Typeface SpoqaHanSans_Bold;
    private Typeface SpoqaHanSans_Regular;
    private Typeface NotoSansSC_Bold;
    private Typeface NotoSansSC_Light;

    /**
     * Holds the unit's cover title. onCreate replaces its plain spaces with non-breaking ones
     * before setting the text.
     */
    private TextView titleText;
    private Button recordBtn2;

    /**
     * Play/stop state shared by playBtn in the dialogue stage and rolePlayplayBtn in role-play.
     * Every toggle path flips it together with the button drawable, and the next tap reads it to
     * choose between stopping and starting. A new path that starts or stops ExoPlayer has to
     * update both the flag and the drawable, or the following tap acts the wrong way round.
     */
    private boolean isPlaying;
    /**
     * Set true when the recognizer listener reports the end of speech, and again just before the
     * check in the shadowing next button. setSentences clears it for every sentence it shows.
     */
    private boolean isRecorded;

    /**
     * Numbers of role-play rows whose type is B and A in the list rolePlayArray currently points
     * at. Every place that swaps that list recounts them. touchHandler compares touchCount with
     * the count for the learner's role to decide when every own line has been revealed.
     */
    private int bCount;
    private int aCount;

    /**
     * Path of the raw PCM file. The recording thread sets it to recorded.pcm under
     * recordingDirPath, and the playback thread opens it, so playback finds a file only after a
     * recording pass has run.
     */
    private String mFilePath;
    /**
     * MediaRecorder owned by StartRecord and StopRecord. A non-null value means a recorder may
     * still be running, and StartRecord stops it before making a new one.
     */
    private MediaRecorder recorder;
    /**
     * Plays recording.amr, the audio copied from the recognizer result in onActivityResult.
     * PlayRecordFile releases the previous instance before creating another, so one playback runs
     * at a time.
     */
    private MediaPlayer recordPlayer;


    /**
     * Passed to RolePlayAdapter2.setSelectedItem with every role-play highlight. touchHandler sets
     * it after a row tap, and choosing a role or a situation clears it again.
     */
    boolean isTouch;
    /**
     * The learner's role, "A" or "B". Rows whose type equals it start hidden (isShow "false"), and
     * playDialogue keeps those rows silent. onCreate starts with "A".
     */
    private String roleType;
    /**
     * Length of the current clip in whole seconds, refreshed when a player reaches the ready
     * state. The millisecond duration is divided as a long before the cast, so 2500 ms gives 2,
     * stored as 2.0f; the fraction is dropped.
     */
    float exoplayerDuration;

    //컨텐츠 팝업
    private TipDialog tipDialog;
    private RecordTextDialog recordTextDialog;
    /**
     * Conversation list and its adapter. parse_basic_dialog creates the adapter, and the top bar's
     * translation toggle rebuilds it so the rows redraw with the new setting.
     */
    private ListView conversationListview;
    private ConversationAdapter conversationAdapter;
    /**
     * Adapter for rolePlayingList. It is rebuilt wherever rolePlayArray or roleType changes, so
     * the rows read the new isShow flags and the new role.
     */
    private RolePlayAdapter2 rolePlayAdapter;
    /**
     * conversationArray drives "basic_dialogue" and rolePlayArray drives "rolePlaying" in
     * nextBasicDialgue.
     */
    //Study Type in "basic_dialogue"
    private ArrayList<HashMap<String, String>> conversationArray;
    /**
     * Refers directly to one of rolePlaycontents1Arr, 2Arr or 3Arr rather than a copy. Edits to
     * isShow and showHint made through it therefore stay in that situation's list and are seen
     * again when the learner returns to that situation.
     */
    ArrayList<HashMap<String, String>> rolePlayArray;
    //Study Type in "sentences"
    private ArrayList<HashMap<String, String>> sentencesArray;

    /**
     * One list per dialogue group, each holding line maps with the keys speaker, text, type,
     * hilight and index, filled by parse_ab_dialogue.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> ab_dialogArr;

    /**
     * Lines of role-play situations 1 to 3, filled by parseRolePlaying. Each map carries speaker,
     * text in four languages, type (the role letter), index (the audio file name), highlight,
     * hint, and the mutable flags isShow and showHint.
     */
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents3Arr;

    /**
     * Raw JSON read from the unit row in onCreate. abDialogue holds the ab_dialogue column and
     * basicDialogue the basic_dialogue column; the parse methods turn them into lists.
     */
    String abDialogue;
    String basicDialogue;
    String dialogueText;
    /**
     * Unit number from the launching intent. It is placed unquoted into UPDATE statements, used as
     * the key in the bookmark maps, and forms the asset name title_<unitNum>.mp3 and the tip
     * directory name. The SQL use means it has to be numeric text.
     */
    private String unitNum;
    private String type = "conversation";
    /**
     * Current stage name: "start", "basic_dialogue", "sentences", "rolePlaying" or "quiz". Many
     * handlers branch on it to choose which list or view to use, and it is reassigned whenever the
     * visible stage changes. A handler running under a value its branches do not list does nothing
     * for that part.
     */
    private String studyType;
    private String title;
    /**
     * conversationStr holds the roleplay column and answerText the sentences column; onCreate
     * passes them to parseRolePlaying and parse_sentences.
     */
    String conversationStr;
    String answerText;
    /**
     * Sentence shown to the learner while recognition runs. Each recognizer launch sets it, and
     * the dialogThread toast displays it.
     */
    private String speechStr;
    /* for Listening&Speaking */
    String currentSpeakerText;
    /**
     * Cover title from the intent. onCreate wraps it in a SpannableString and shows it in
     * titleText.
     */
    private String title_cover;


    /**
     * The row scrolled to the top after every list refresh.
     *
     * Shared cursor for both study types. nextBasicDialgue keeps it between 0 and size - 1 of the
     * active list, wrapping to 0 after the last row.
     */
    private int conversationIndex = 0;
    /**
     * Row of the dialogue or role-play list whose record button was tapped, taken from
     * ModalHandler's message. The dialog handlers and onActivityResult read the same row later, so
     * it has to stay valid for the list that studyType names at that time.
     */
    private int modalIndex;
    /* 현재 문제 번호 */
    private int content_index;

    /**
     * Intent extra, "no" for normal study and "yes" for review. It picks the wording of the exit
     * dialog and which finish page opens after the last quiz.
     */
    private String isReview;
    /**
     * Level and stage from the intent. mStage advances from stage1 to stage4 as the learner moves
     * on and is written back with mLevel when the learner leaves. Finishing the quiz resets the
     * stage to stage1 and stores the next level instead.
     */
    private String mLevel;
    private String mStage;

    //txt
    private ImageView conversationText1;
    /**
     * Intro texts: content1Text and content2Text show the two grammar titles set by parse_Grammar,
     * and unitNumText shows the unit number.
     */
    private TextView conversationText2;
    private TextView content1Text;
    private TextView content2Text;
    private TextView unitNumText;


    //녹음 진행 여부
    //실시간 음성 인식 변수
    private boolean isRecording = false;
    SpeechRecognizer speechRecognizer;
    /**
     * Kept so that each new sentence toast can cancel the previous one instead of queuing behind
     * it.
     */
    private Toast speechToast;


    /**
     * Released and cleared when the learner confirms leaving the unit.
     */
    private MediaPlayer abPlayer = null;
    private AssetFileDescriptor ab_afd = null;

    /**
     * GifImageView is from the android-gif-drawable library and plays animated GIFs, which a plain
     * ImageView does not.
     */
    //gif
    private GifImageView gifImageView;


    /**
     * GIF views of the quiz layouts, looked up in init.
     */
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

    /**
     * pageSound plays the page effect once at creation when effect sounds are on. resultSoundPool
     * is rebuilt by every checkAnswer call and released in onDestroy.
     */
    private SoundPool pageSound;
    private SoundPool voiceSoundPool;
    private SoundPool resultSoundPool;
    private int page_soundId;
    /**
     * Sample id of the last loaded right or wrong sound; the load-complete listener set in
     * checkAnswer plays this id.
     */
    private int soundId;
    private int explositonId = -1;

    /**
     * Evaluated once, when the activity is created. The recording copy below writes into this
     * directory.
     */
    //녹음 파일 path
    // 녹음 파일 경로, 파일 이름 변수
    String recordingDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";

    // 재생 관련 변수
    private AudioTrack mAudioTrack;
    /**
     * Loop flag for mPlayThread. onPlay toggles it, and the thread clears it itself at the end of
     * the file, after which it stops and releases mAudioTrack.
     */
    private boolean recordAudio_isPlaying;

    /**
     * 1 is MediaRecorder.AudioSource.MIC.
     */
    // 녹음 관련 변수
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * 44100 Hz, used for both AudioRecord and AudioTrack, so the PCM file plays back at the rate
     * it was captured.
     */
    private int mSampleRate = 44100;
    /**
     * 12 is the value of both AudioFormat.CHANNEL_IN_STEREO and CHANNEL_OUT_STEREO, so this one
     * field serves both recording and playback.
     *
     * This is an input channel mask, and the same value is passed to the AudioTrack buffer query
     * below.
     */
    private int mChannelCount = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * 16-bit PCM, shared by capture and playback so the file written by one is read in the same
     * format by the other.
     */
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Chunk size in bytes for both worker threads: the record thread reads and writes this many
     * bytes per pass, and the playback thread reads this many per pass.
     *
     * Java runs field initializers in textual order, so this must stay below the three fields it
     * reads; placed above them it would read zeros. It is the AudioTrack output minimum for 44100
     * Hz stereo 16-bit audio (176400 bytes per second), and the AudioRecord below reuses the same
     * size.
     *
     * Computed while the object is being built, from the three fields above it. Java runs field
     * initializers in the order they are written, so those fields must stay declared before this
     * line; otherwise it would read them as 0. The result is a size in bytes, and a negative value
     * means the platform rejected the rate, channel and format combination.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    /**
     * Created lazily by onRecord with the shared rate, channel mask, format and buffer size, and
     * started there. The record thread stops, releases and nulls it when its loop ends, so the
     * next onRecord builds a new one.
     */
    public AudioRecord mAudioRecord = null;

    /* 문제 목록 */
    private ArrayList<HashMap<String, Object>> quizArray;

    /**
     * Chosen situation, "1" to "3", default "1". selectNextBtn, quizPrevBtn and helpBtn use it to
     * pick the rolePlaycontents list to show. Only the situation branch of onClick assigns this
     * field; the previous and next role-play branches declare local strings of the same name for
     * their titles.
     */
    private String situationStr = "1";
    /**
     * qType of the current quiz. setQuiz maps type1 to quiz6Layout, type2 to quiz5Layout, type3 to
     * quiz3Layout, type4 to quiz8Layout and type5 to quiz9Layout.
     */
    private String quizType = "1";
    /**
     * Device name from SharedPreference. init and the record button test it for two substrings; a
     * match swaps the record icon for a play icon and makes the button play the native sentence
     * instead of starting recognition.
     */
    private String deviceName;

    /**
     * Situation tabs inside the role-play list screen. The selectSituation views are their
     * counterparts on the role selection screen, and each pair shares one onClick branch.
     */
    private ImageView situation1Btn, situation2Btn, situation3Btn;
    private TextView situationText;
    /**
     * Situation descriptions in English, Chinese, Spanish and Korean (no suffix) for situations 1
     * to 3, cleaned by parseRolePlaying and shown in situationText and in the situation dialog.
     */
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

    /**
     * Shadowing controls: record, re-record, native audio, own recording, and previous/next
     * sentence.
     */
    private Button repeatSpeakMyBtn, repeatSpeakPrevBtn, repeatSpeakNextBtn, repeatSpeakNativeBtn, repeatSpeakRecordBtn, repeatSpeakReRecordBtn;
    private TextView modalMyText, modalMyPronounceText, modalResultText;
    private LinearLayout modalLayout;
    /**
     * quizProgress has the quiz count as maximum and the quiz number as value; repeatSpeakProgress
     * does the same for sentences.
     */
    private ProgressBar quizProgress, repeatSpeakProgress, pronounceStudyProgress;
    private ImageView quizResultImg;
    private TextView quizNumText;
    private TextView quizTitleText;
    /**
     * Completed-unit counter read from SharedPreference in onCreate. Finishing the last quiz adds
     * one and saves it.
     */
    private int finishedUnitNum;

    /* for Quiz */
    private boolean quiz_result;

    private TextView repeatSpeakNativeBtnText;

    /* for Reading&Writing */
    private TextView repeatSpeakText, repeatSpeakText1, repeatSpeakText2, repeatSpeakTranslateText, repeatSpeakNativeText, repeatSpeakMyPronounceText, repeatSpeakMyPronounceText1;
    private TextView repeatSpeakReRecordBtnText;
    private TextView repeatSpeakUnitTitle;
    private GifImageView repeatSpeakGif;
    private TextView repeatSpeakToastText;
    private LinearLayout repeatSpeakToastLayout;
    private LinearLayout repeatSpeakRecordLayout;

    /**
     * Database helper whose update method runs the UPDATE strings built in this class, and whose
     * readable database onCreate queries.
     */
    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;
    /**
     * True once touchCount reaches the number of lines in the learner's role, meaning every own
     * line has been revealed. Play paths then call playBasicDialog, which plays all rows in order,
     * instead of playDialogue, which falls silent at hidden rows.
     */
    private boolean isShowing;

    /* 음성 재생기 */
    private MediaPlayer mediaPlayer;

    Thread workerThread;
    private TextView modalRecordText;
    private Button modalMyPronounceBtn;
    private LinearLayout modalRecordLayout, modalRecordResultLayout;

    private TextView roleSelectText;
    private Button quiz4NextBtn, quiz7NextBtn;

    private Button studyStartBtn, quiz1NextBtn, quiz2NextBtn, quiz3NextBtn, quiz5NextBtn, quiz6NextBtn, quiz8NextBtn, quiz9NextBtn;
    /* 이전/다음 버튼 */
    private Button selectPrevBtn, selectNextBtn, rolePlaySpeedBtn, modalCloseBtn, playBtn, quizNextBtn, quizPrevBtn, modalRecordBtn, roleBtn1, roleBtn2;
    private Button modalNativeBtn, modalRerecordBtn, nextTextBtn;
    private TextView tipText;
    private SharedPreference sharedPreference;

    private TextView quizTextView;
    private ImageView markImg, jiyoonImg, helpImg, stampImg, selectSituation1, selectSituation2, selectSituation3;
    private LinearLayout markLayout, jiyoonLayout, tipBtn, conversationBackground;
    private ImageView pronounceNumImg, pronounceWordTipImg, pronounceSentenceTipImg;
    //Study Type in "rolePlaying"
    private LinearLayout conversationLayout, pronounceWordLayout, pronounceWordQLayout, pronounceWordResultLayout, pronounceSentenceLayout, pronounceSentenceResultLayout, pronounceStudyLayout, quiz2Layout, quiz3Layout, quiz4Layout, quiz7Layout, quiz9Layout, repeatSpeakLayout, rolePlayingLayout, roleSelectLayout, repeatSpeakResultlayout, quizLayout;
    private ScrollView quiz1Layout, quiz5Layout, quiz8Layout;
    private FrameLayout rolePlayingSelectLayout;
    private ListView rolePlayingList;

    private Button speedText, jiyoonButton, markButton;

    /**
     * Running count of rows revealed by taps. touchHandler adds one when a row is shown and
     * subtracts one when it is hidden; choosing a role or a situation resets it to 0.
     */
    private int touchCount;
    String rolePlay_role;


    /**
     * Bookmarked sentences for each level: SharedPreference keeps one map for level "1" and one
     * for level "2", each from unit number to a list of sentence index strings.
     */
    private HashMap<String, ArrayList<String>> bookmark_1, bookmark_2;
    private Button bookmarBtn;
    private boolean isGrammar1_showing;
    private boolean isGrammar2_showing;


    private Button helpBtn;
    private RelativeLayout helpLayout;
    private LinearLayout studyInfoLayout;
    /**
     * Which help overlays still need to show, under the keys "sentence", "basic_dialogue",
     * "roleplaying1" and "roleplaying2". Lookups unbox the stored Boolean directly, so each key
     * has to be present in the saved map. helpBtn sets the key for the current screen to false and
     * saves the whole map.
     */
    private HashMap<String, Boolean> helpVisbileMap;

    private TextView pronounceQText1;
    private TextView pronounceQText2;
    private TextView pronounceStudyText;
    private Button pronounceSentenceRecBtn, pronounceStudyOkBtn;

    /**
     * Quiz answer views. The quiz 3, 7 and 9 sets pair a speaker button with a checkbox per
     * choice; the quiz 5, 6 and 8 sets use buttons as the choices.
     */
    private TextView quiz1_answer1, quiz1_answer2, quiz1_answer3, quiz1_answer4, quiz2AnswerText, quiz3AnswerText;
    /* 문제 */
    private CheckBox quiz3_checkbox1, quiz3_checkbox2, quiz3_checkbox3, quiz3_Checkbox4, quiz7Checkbox4, quiz7Checkbox3, quiz7Checkbox2, quiz7Checkbox1, quiz9Answer1Checkbox, quiz9Answer2Checkbox, quiz9Answer3Checkbox, quiz9Answer4Checkbox;

    private Button quiz3_Speaker1, quiz3_Speaker2, quiz3_Speaker3, quiz3_Speaker4, quiz4SpeakerBtn, quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4, quiz5SpeakerBtn, quiz7SpeakerBtn4, quiz7SpeakerBtn3, quiz7SpeakerBtn2, quiz7SpeakerBtn1, quiz9QuestionSpeaker, quiz9Answer1Speaker, quiz9Answer2Speaker, quiz9Answer3Speaker, quiz9Answer4Speaker;

    //퀴즈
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
     * This speed is shared by every ExoPlayer instance this screen creates, and 1.0 means normal
     * speed.
     *
     * A speed multiplier where 1 is normal speed. For example, 0.8 plays a 10-second clip in 12.5
     * seconds.
     */
    float playbackSpeed = 1;
    /**
     * Request code for the overlay permission screen. The launching code passes the literal 1 and
     * onActivityResult compares with 1, the same value.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;

    String TAG = "StudyPage";


    /**
     * Set true in onActivityResult when recognition returns. dialogThread repeats the sentence
     * toast only while it is false.
     */
    private boolean isSpeechEnd;



    String savedText, extraText;


    /**
     * Request code for the recognizer activity. The record buttons and onActivityResult use the
     * literal 1234, which equals this value.
     */
    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /**
     * Grammar titles and texts per language, filled by parse_Grammar. They start empty, so the
     * branches that pick one by language still receive a string when parsing fails.
     */
    private String grammar1Text = "", grammar1Title = "", grammar1Text_english = "", grammar1Text_chinese = "", grammar1Text_spanish = "";
    private String grammar2Text = "", grammar2Title = "", grammar2Text_english = "", grammar2Text_chinese = "", grammar2Text_spanish = "";

    /**
     * Speaker names for each situation in four languages. They start empty, so the name
     * comparisons in onCreate and onClick fall through to the default portrait when parsing fails.
     */
    private String contents1_speaker1 = "", contents1_speaker1_en = "", contents1_speaker1_ch = "", contents1_speaker1_sp = "";
    private String contents1_speaker2 = "", contents1_speaker2_en = "", contents1_speaker2_ch = "", contents1_speaker2_sp = "";

    private String contents2_speaker1 = "", contents2_speaker1_en = "", contents2_speaker1_ch = "", contents2_speaker1_sp = "";
    private String contents2_speaker2 = "", contents2_speaker2_en = "", contents2_speaker2_ch = "", contents2_speaker2_sp = "";

    private String contents3_speaker1 = "", contents3_speaker1_en = "", contents3_speaker1_ch = "", contents3_speaker1_sp = "";
    private String contents3_speaker2 = "", contents3_speaker2_en = "", contents3_speaker2_sp = "", contents3_speaker2_ch = "";
    /**
     * Interface language, "kr", "en", "ch" or "sp". onCreate reads it before init because init
     * localizes labels with it; any other value leaves the language-dependent labels at their
     * layout defaults.
     */
    private String select_language = "";


    /**
     * Receives messages from SpeechRecordDialog's re-record action. It takes the sentence at
     * modalIndex from the list that studyType names, shows it through OverlayService or asks for
     * overlay permission, then opens the recognizer. The result arrives in onActivityResult under
     * code 1234.
     */
    private Handler dialogRerecordHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String index = "";
            if (studyType.equals("basic_dialogue")) {
                index = conversationArray.get(modalIndex).get("text");

            } else if (studyType.equals("rolePlaying")) {
                index = rolePlayArray.get(modalIndex).get("text");
            }

            speechStr = index;

            Intent serviceIntent = new Intent(StudyPage2.this, OverlayService.class);
            serviceIntent.putExtra("sentence", index);

            // Overlay permission exists only from API 23; below that the service starts without
            // asking. When permission is absent, the permission screen and the recognizer below
            // are both launched, and the permission result comes back with request code 1.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(StudyPage2.this)) {
                    Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(permissionIntent, 1);
                } else {
                    startService(serviceIntent);
                }
            } else {
                startService(serviceIntent);
            }

            // Stored in the field, so the last recognizer intent stays reachable after this
            // handler returns.
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // These extras ask the recognizer to return the captured audio as AMR.
            // onActivityResult copies the returned URI into recording.amr, which the listen
            // handler plays.
            intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            intent.putExtra("android.speech.extra.GET_AUDIO", true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, index);
            // Start the Voice recognizer activity for the result.
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    /**
     * Receives SpeechRecordDialog's native-speaker action and plays, through playSound, the asset
     * audio named by the index key of the row at modalIndex.
     */
    private Handler dialogNativeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String index = "";

            // The index is taken at modalIndex from the list of the current study type.
            if (studyType.equals("basic_dialogue")) {

                index = conversationArray.get(modalIndex).get("index");

            } else if (studyType.equals("rolePlaying")) {
                index = rolePlayArray.get(modalIndex).get("index");

            }
            playSound(index);
        }
    };

    /**
     * Receives the listen-to-my-pronunciation action and plays recording.amr.
     */
    private Handler dialogPronounceListenHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlayRecordFile();
        }
    };


    //녹음 파일 재생을 위해서 사용
    private Thread mPlayThread = new Thread(new Runnable() {
        // Streams the raw PCM file to mAudioTrack in chunks of mBufferSize bytes on its own
        // thread, until the file ends or onPlay clears the flag.
        @Override
        public void run() {
            byte data[] = new byte[mBufferSize];
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(mFilePath);
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            DataInputStream dis = new DataInputStream(fis);
            // The track runs in stream mode, so play starts it and every write below feeds it more
            // data.
            mAudioTrack.play();

            // The flag is checked once per chunk, so after onPlay clears it at most one more chunk
            // is written.
            while (recordAudio_isPlaying) {

                int read = 0;
                try {
                    // read returns -1 at the end of the file, which falls to the else branch and
                    // ends the loop. A short final read still writes only the bytes it got.
                    read = dis.read(data, 0, mBufferSize);
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an IO error the loop goes on to the next read instead of stopping.
                    continue;
                }

                if (read > 0) {
                    mAudioTrack.write(data, 0, read);
                } else {
                    recordAudio_isPlaying = false;
                }
            }
            // Stopping, releasing and nulling the track makes the next onPlay create a fresh
            // AudioTrack.
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;

            try {
                dis.close();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * mRecordThread and mPlayThread are kept in fields so a running recording or playback loop can
     * be found again after it has started.
     *
     * A Java Thread object can be started only once; a second start() on this field throws
     * IllegalThreadStateException.
     */
    private Thread mRecordThread = new Thread(new Runnable() {
        // Pulls PCM chunks from mAudioRecord and writes them to recorded.pcm until onRecord clears
        // isRecording.
        @Override
        public void run() {
            byte data[] = new byte[mBufferSize];
            // Each pass overwrites any earlier recorded.pcm. recordingDirPath has to exist already
            // for the stream to open.
            mFilePath = recordingDirPath + "/recorded.pcm";
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            while (isRecording) {
                // Blocks until a chunk is read. Negative values are error codes, so only positive
                // counts are written to the file.
                int read = mAudioRecord.read(data, 0, mBufferSize);
                Log.d(TAG, "read bytes is " + read);

                try {
                    if (read > 0) fos.write(data, 0, read);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Stop, release and null, so the next onRecord builds and starts a new AudioRecord.
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;

            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Passed to ExplainDialog; every message plays the sentence at content_index. The local
     * variable shadows the field, which is why the field is read through StudyPage2.this.
     */
    private Handler explainDialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String content_index = sentencesArray.get(StudyPage2.this.content_index).get("index");
            Log.d(TAG, "explainDialogHandler : " + content_index);
            playSound(content_index);
        }
    };

    // 음성 인식이 끝나지 않은 동안 8초마다 문장을 토스트로 다시 보여줌
    Thread dialogThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "isSpeechEnd : " + isSpeechEnd);
            while (true){
                if(!isSpeechEnd){
                    // Toasts have to be created on the UI thread, so each repeat hops there while
                    // this thread only waits.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling the previous toast keeps repeats from stacking up behind
                            // each other.
                            if(speechToast != null){
                                speechToast.cancel();
                            }

                            speechToast = Toast.makeText(getApplicationContext(),speechStr,Toast.LENGTH_LONG);
                            // Centered horizontally and shifted 400 px up from the vertical
                            // center.
                            speechToast.setGravity(Gravity.CENTER, 0, -400);
                            speechToast.show();
                        }
                    });

                    try {
                        // Eight seconds pass between repeats of the toast.
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    });


    /**
     * Given to RolePlayingStateDialog. A message toggles role-play playback: while playing it
     * stops and releases the player; otherwise it starts at conversationIndex with playBasicDialog
     * once every own line is revealed, or playDialogue before that.
     */
    private Handler dismissHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isPlaying) {
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
            } else {
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                if (isShowing) {
                    playBasicDialog(conversationIndex);
                } else {
                    playDialogue(conversationIndex);
                }
            }
        }
    };

    /**
     * Callbacks for a SpeechRecognizer session. They show the first result in the record modal,
     * and on any error they log a label and show a retry toast in the interface language.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        //음성인식 종료 플래그
        @Override
        public void onEndOfSpeech() {
            // Marks the sentence as recorded, which setSentences clears again for the next
            // sentence.
            isRecorded = true;
        }

        //음성인식 에러 처리 함수
        @Override
        public void onError(int error) {
            String message;

            // Maps each SpeechRecognizer error code to a log label. The toast shown below is the
            // same for every code.
            switch (error) {
                //네트워크 타임 아웃
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    message = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    message = "Network_error";
                    break;
                case SpeechRecognizer.ERROR_AUDIO:
                    message = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    message = "Server_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    message = "Client_error";
                    break;
                //음성입력 타임아웃
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    message = "speech_timeout";
                    break;
                //검색된 단어 없음
                case SpeechRecognizer.ERROR_NO_MATCH:
                    message = "Error_no_match";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    message = "error_recognizer_busy";
                    break;
                //퍼미션 없음
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    message = "Permissions_error";
                    break;
                default:
                    message = "알수없음";
                    break;
            }
            Log.d(TAG, "Speech_Error :" + message);

            if (select_language.equals("kr")) {
                Toast.makeText(StudyPage2.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            } else if (select_language.equals("en")) {
                Toast.makeText(StudyPage2.this, "Please, say it again.", Toast.LENGTH_SHORT).show();
            } else if (select_language.equals("ch")) {
                Toast.makeText(StudyPage2.this, "请再说一遍！", Toast.LENGTH_SHORT).show();
            } else if (select_language.equals("sp")) {
                Toast.makeText(StudyPage2.this, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
            }

            if (repeatSpeakLayout.getVisibility() == View.VISIBLE) {

            } else if (modalRecordLayout.getVisibility() == View.VISIBLE) {

            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        //사용자가 말을 시작할 준비가 되어있을 때 호출
        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        //인식 결과가 준비되면 호출
        @Override
        public void onResults(Bundle results) {
            //말을 하면 녹음 결과 받아오는 View 를 VISIBLE함
            modalRecordLayout.setVisibility(View.GONE);
            // The result layout is made visible here, so the first branch of the check below is
            // the one taken and the text goes into modalMyText.
            modalRecordResultLayout.setVisibility(View.VISIBLE);

            // Recognition hypotheses, best first; only the first one is displayed.
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] result = new String[matches.size()];
            matches.toArray(result);

            if (modalRecordResultLayout.getVisibility() == View.VISIBLE) {
                modalMyText.setText(result[0]);
            } else if (repeatSpeakResultlayout.getVisibility() == View.VISIBLE) {
                repeatSpeakMyPronounceText.setText(result[0]);
            }

            Log.d(TAG, "getmResult : " + matches);
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }
    };

    // 역할극 문장을 터치하면 보이기/숨기기를 바꾸고 재생 상태를 맞춤
    private Handler touchHandler = new Handler() {
        // Receives a tapped role-play row as an Integer in msg.obj from RolePlayAdapter2. It
        // toggles that row's isShow flag and keeps touchCount in step. Hiding a row stops
        // playback; revealing it plays from that row.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int position = (Integer) msg.obj;
            conversationIndex = position;

            // The first tap on a row turns its hint off, and nothing in this handler turns it back
            // on.
            if (rolePlayArray.get(position).get("showHint").equals("true")) {
                rolePlayArray.get(position).put("showHint", "false");
            }

            if (rolePlayArray.get(position).get("isShow").equals("true")) {
                isTouch = true;
                rolePlayArray.get(position).put("isShow", "false");
                touchCount = touchCount - 1;
                // Compares touchCount with aCount for role A and with bCount for role B; any other
                // role never matches. With three A lines, for example, revealing the third gives
                // touchCount 3, so isShowing becomes true.
                if (roleType.equals("A") ? touchCount == aCount
                        : roleType.equals("B") && touchCount == bCount) {
                    isShowing = true;
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                highlightListItem(conversationIndex, false, exoplayerDuration);
                // Hiding a row always leaves isShowing false, whatever the check above set.
                isShowing = false;
            } else {
                isTouch = true;
                rolePlayArray.get(position).put("isShow", "true");
                touchCount = touchCount + 1;
                if (roleType.equals("A") ? touchCount == aCount
                        : roleType.equals("B") && touchCount == bCount) {
                    isShowing = true;
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                // Playback starts from the tapped row, which now sounds because its isShow flag is
                // "true".
                playDialogue(position);
            }
        }
    };

    /**
     * Plays one row's native audio, with the row index in msg.obj, after stopping and releasing
     * any running dialogue player. playBasicDialogNative does not release an earlier player
     * itself, which is why it happens here first.
     */
    private Handler nativeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int nativeIndex = (Integer) msg.obj;
            Log.d(TAG, " nativeIndex : " + nativeIndex);
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            playBasicDialogNative(nativeIndex);
        }
    };

    /**
     * Opens speech recognition for a tapped list row. It stops dialogue playback, stores the row
     * index in modalIndex for the later result, then shows the overlay and launches the recognizer
     * in the same way as dialogRerecordHandler.
     */
    private Handler ModalHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            modalIndex = (Integer) msg.obj;

            String index = "";
            if (studyType.equals("basic_dialogue")) {
                index = conversationArray.get(modalIndex).get("text");

            } else if (studyType.equals("rolePlaying")) {
                index = rolePlayArray.get(modalIndex).get("text");
            }

            speechStr = index;

            Intent serviceIntent = new Intent(StudyPage2.this, OverlayService.class);
            serviceIntent.putExtra("sentence", index);

            // The && short-circuits, so canDrawOverlays is only called from API 23 on, where it
            // exists.
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(StudyPage2.this)) {
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(permissionIntent, 1);
            } else {
                startService(serviceIntent);
            }

            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            intent.putExtra("android.speech.extra.GET_AUDIO", true);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, index);
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

//    ************************************** constants and variables *****************************************************//


    //녹음 파일 재생
    private void PlayRecordFile(){

        // Plays recording.amr at full music volume. The earlier player is released first, so only
        // one copy plays at a time.
        try{
            if(recordPlayer != null){
                recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;
            }

            if(select_language.equals("kr")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.play_recored_file), Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("en")){
                Toast.makeText(getApplicationContext(), "Do you want to play the recording?", Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("ch")){
                Toast.makeText(getApplicationContext(), "播放录音内容", Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("sp")){
                Toast.makeText(getApplicationContext(),"Reproducir las grabaciones.", Toast.LENGTH_LONG).show();
            }

            recordPlayer = new MediaPlayer();

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The current music volume is saved so the completion listener can restore it after
            // playback raised it to the maximum.
            final int temp = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 음악 음류 크기
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);


            // The file written by copyInputStreamToFile from the recognizer's audio URI.
            recordPlayer.setDataSource(recordingDirPath + "/recording.amr");
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, temp, 0);
                }
            });


            // prepare is synchronous here, so start follows straight away. An absent file throws
            // IOException, which is only printed.
            recordPlayer.prepare();
            recordPlayer.start();

        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }

    //음성 녹음 시작
    private void StartRecord(){
        // stop throws IllegalStateException if the earlier recorder never started; catching it
        // lets a new recorder still be made.
        if(recorder != null){
            try{
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Output is an MPEG_4 container with the default encoder, written to recorded.mp3.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // The directory is created first, because the recorder only creates the file, not its
        // parent folders.
        File dir = new File(recordingDirPath);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        recorder.setOutputFile(recordingDirPath + "/recorded.mp3");

        try{
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "getException : " + e);
            e.printStackTrace();
        }
    }

    //음성 녹음 종료
    private  void StopRecord(){
        // Nothing to stop when no recorder was started.
        if(recorder == null){
            return;
        }

        try{
            recorder.stop();
            recorder.release();
            recorder = null;

            Toast.makeText(this, "녹음이 중지되었습니다.", Toast.LENGTH_LONG).show();
        }catch (IllegalStateException e) {

        }
    }

    /**
     * Shows and scores one quiz answer; "NO" counts as wrong and every other value as right. The
     * result image fades in and is hidden half a second later. A right answer also, one second
     * later, either ends the unit after the last quiz or re-enables navigation. Nothing in this
     * method re-enables the previous and next buttons after a wrong answer.
     */
    private void checkAnswer(String answer){
        quizNextBtn.setEnabled(false);
        quizPrevBtn.setEnabled(false);

        // The choice buttons of quiz types 4, 2 and 1 (layouts 8, 5 and 6) are enabled again;
        // their click handlers disable them just before calling here.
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

        // A new SoundPool for every answer, so only the latest result sound is loaded. It allows
        // up to 10 streams on the music stream, and the third argument is the source quality.
        if(resultSoundPool != null) {
            resultSoundPool.release();
            resultSoundPool  = null;
        }
        resultSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        if (answer.equals("NO")) {
            quizResultImg.setBackgroundResource(R.drawable.img_wrong);
            quiz_result = false;
            // load is asynchronous; the sound plays from the load-complete listener registered
            // below.
            if(sharedPreference.getEffectSound()) soundId = resultSoundPool.load(this, R.raw.ding, 1);
        }
        else {
            quiz_result = true;
            quizResultImg.setBackgroundResource(R.drawable.img_correct);
            if(sharedPreference.getEffectSound()) soundId = resultSoundPool.load(this, R.raw.dingdong, 1);


            // Runs one second after a right answer, so the result image shows first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //퀴즈 모두 푼 경우
                    if(content_index + 1 > quizArray.size() - 1){
                        // Reached on the last quiz: with five quizzes and content_index 4, 4 + 1 >
                        // 4 holds. The stage returns to stage1 and the level moves one step up the
                        // same ladder as in the quiz next button.
                        mStage = "stage1";
                        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

                        String changedLevel = "";
                        if (mLevel.equals("level1")) {
                            changedLevel = "level2";
                        } else if (mLevel.equals("level2")) {
                            changedLevel = "level3";
                        } else if (mLevel.equals("level3")) {
                            changedLevel = "level4";
                        } else if (mLevel.equals("level4")) {
                            changedLevel = "level5";
                        } else if (mLevel.equals("level5") || mLevel.equals("level6")) {
                            changedLevel = "level6";
                        }

                        // unitNum is placed unquoted in the statement, so matching the row relies
                        // on it being numeric text.
                        String updateSql = "UPDATE CONTENTS SET " + "timeStamp='" + timeStamp + "', level='" +
                                changedLevel + "', stage='" + mStage + "'" + " WHERE unitNum= " + unitNum;
                        databaseHelper2.update(updateSql);
                        Intent intent = null;
                        // The finished-unit count grows by one and is saved before the finish page
                        // opens.
                        finishedUnitNum += 1;
                        sharedPreference.setFinishedUnitNum(finishedUnitNum);
                        if(isReview.equals("no")) intent = new Intent(StudyPage2.this, StudyFinishPage.class);
                        else if(isReview.equals("yes")) intent = new Intent(StudyPage2.this, ReviewFinishPage.class);
                        startActivity(intent);
                        finish();

                    }
                    else{
                        // Not the last quiz, so the learner may move on now.
                        quizPrevBtn.setEnabled(true);
                        quizNextBtn.setEnabled(true);
                    }
                    // Reset for the next quiz in both cases.
                    quiz_result = false;

                }
            }, 1000);


        }

        if(sharedPreference.getEffectSound()) resultSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at full volume on both channels, priority 1, with no loop and at normal
                // rate.
                soundPool.play(soundId,1, 1, 1, 0, 1);
            }
        });


        // The result image fades in over one second; after 500 ms it is hidden with a fade-out
        // animation attached.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        quizResultImg.setVisibility(View.VISIBLE);
        quizResultImg.setAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                quizResultImg.setVisibility(View.GONE);
                quizResultImg.setAnimation(anim);
            }
        }, 500);
    }

    /**
     * Flashes one role-play row. The adapter marks the row, and setting the same adapter again
     * makes the list rebind every row before it scrolls back to conversationIndex.
     */
    final void clickEffectItem(int position, boolean isSelected) {
        RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
        adapter.setClickEffectItem(position, isSelected);
        rolePlayingList.setAdapter(adapter);//adapter 적용
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }

    //녹음 음성과 옳서 비교
    private void compareText(String myString, String correctString) {
        // Compares two sentences and appends the second one word by word to the output view,
        // wrapping each differing word in red brackets, then picks a stamp by the number of
        // differences. The first argument loses . , ? and !; the second keeps its punctuation and
        // only loses spaces for the first comparison.
        String comparedStr = "";
        String myStr = myString;
        myStr = myStr.replace(".", "");
        myStr = myStr.replace(",", "");
        myStr = myStr.replace("?", "");
        myStr = myStr.replace("!", "");

        myString = myStr;
        myString = myString.replace(" ", "");
        int compareCheckCount = 0;

        // Equal once all spaces are removed: the stripped first argument is shown and the count
        // stays 0.
        if (myString.equals(correctString.replace(" ", ""))) { //발음한 문장과 정답 문장이 같을 경우
            repeatSpeakMyPronounceText.setText(myStr);
        } else {
            // Space positions are collected from both strings so the second string, with its
            // spaces removed, can be re-spaced at word boundaries before the word-by-word split.
            ArrayList<Integer> myBlankCharArray = new ArrayList<>();
            for (int i = 0; i < myStr.length(); i++) {
                char c = myStr.charAt(i);
                String chars = String.valueOf(c);
                if (chars.equals(" ")) {
                    myBlankCharArray.add(i);
                }
            }
            ArrayList<Integer> correctBlankCharArray = new ArrayList<>();
            for (int i = 0; i < correctString.length(); i++) {
                char c = correctString.charAt(i);
                String chars = String.valueOf(c);
                if (chars.equals(" ")) {
                    correctBlankCharArray.add(i);
                }
            }


            // Inserting at ascending positions taken from a spaced string rebuilds that spacing.
            // For "ab cd ef" the spaces sit at 2 and 5, and inserting into "abcdef" at 2 and then
            // at 5 gives "ab cd ef" again.
            String originalStr = correctString.replace(" ", "");
            StringBuilder insertStr = new StringBuilder(originalStr);
            // With no spaces in the first string, the second string stays unspaced and is compared
            // as a single word.
            if (myBlankCharArray.size() == 0) {
                comparedStr = insertStr.toString();
            } else if (correctBlankCharArray.size() > myBlankCharArray.size()) {//원 문장이 포함되어있는 문장일 경우
                // The string with more spaces supplies the positions. When they come from the
                // first string and run past the end of the second, insert throws
                // StringIndexOutOfBoundsException, caught below, and comparedStr keeps what was
                // built up to then.
                for (int i = 0; i < correctBlankCharArray.size(); i++) {
                    insertStr.insert(correctBlankCharArray.get(i), " ");
                    comparedStr = insertStr.toString();

                }
            } else {
                try {
                    for (int i = 0; i < myBlankCharArray.size(); i++) {
                        insertStr.insert(myBlankCharArray.get(i), " ");
                        comparedStr = insertStr.toString();

                    }
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            String[] myArr = myStr.split(" ");
            String[] correctArr = comparedStr.split(" ");
            if(!comparedStr.contains(" ")) correctArr[0] = comparedStr;

            // Same word count, so the words are compared pairwise. For "ab cd" against "ab ce",
            // both have a space at 2, the second is re-spaced to "ab ce", and the second pair
            // differs: "ab " is appended plain, "[ce] " in red, and the count is 1.
            if (myArr.length == correctArr.length) { //문장에 공백 길이가 같을 경우
                for (int i = 0; i < myArr.length; i++) {
                    String originStr = myArr[i];
                    String comStr = correctArr[i];
                    SpannableStringBuilder spannableStringBuilder;
                    if (!originStr.equals(comStr)) { //두 문장이 이 공백을 기준으로 부분적으로 다를경우
                        compareCheckCount += 1;
                        comStr = "[" + comStr + "]" + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        comStr = comStr + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                    }

                    // The target view follows studyType; under any other type the word is not
                    // shown anywhere.
                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }

                }
           }
            else if(myArr.length > correctArr.length) { //문장이 포함되어있는 문장일 경우

                // More words in the first string: only the shared positions are compared, and
                // every extra word adds one to the count below.
                for (int i = 0; i < correctArr.length; i++) { //내가 말한 문장이 더 길 경우
                    String originStr = myArr[i];
                    String comStr = correctArr[i];
                    SpannableStringBuilder spannableStringBuilder;
                    if (!originStr.equals(comStr)) { //두 문장이 이 공백을 기준으로 부분적으로 다를경우
                        compareCheckCount += 1;
                        comStr = "[" + comStr + "]" + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        comStr = comStr + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                    }
                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }
                }
                compareCheckCount += myArr.length - correctArr.length;
            }
            else if (myArr.length < correctArr.length) { //정답 문장이 더 길 경우
                // More words in the second string: the shared positions are compared, then every
                // remaining word of the second string is appended in red brackets and counted.
                SpannableStringBuilder spannableStringBuilder = null;
                for (int i = 0; i < myArr.length; i++) {
                    String originStr = myArr[i];
                    String comStr = correctArr[i];

                    if (!originStr.equals(comStr)) { //두 문장이 이 공백을 기준으로 부분적으로 다를경우
                        compareCheckCount += 1;
                        comStr = "[" + comStr + "]" + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        comStr = comStr + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                    }

                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }

                }

                for(int i = myArr.length; i < correctArr.length; i++){
                    compareCheckCount += 1;
                    String comStr = correctArr[i];
                    comStr = "[" + comStr + "]" + " ";
                    spannableStringBuilder = new SpannableStringBuilder(comStr);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }
                }
            }
        }

        // Difference count to stamp: 0 gives A+, 1 A, 2 B, 3 C, and 4 or more D. Korean uses one
        // set of stamp drawables and the other languages the set whose names end in 2.
        if (select_language.equals("kr")) {
            if(compareCheckCount >= 4) stampImg.setBackgroundResource(R.drawable.img_stamp_d);
            else if(compareCheckCount == 3) stampImg.setBackgroundResource(R.drawable.img_stamp_c);
            else if(compareCheckCount == 2) stampImg.setBackgroundResource(R.drawable.img_stamp_b);
            else if(compareCheckCount == 1) stampImg.setBackgroundResource(R.drawable.img_stamp_a);
            else if(compareCheckCount == 0) stampImg.setBackgroundResource(R.drawable.img_stamp_aplus);
        } else {
            if(compareCheckCount >= 4) stampImg.setBackgroundResource(R.drawable.img_stamp_d2);
            else if(compareCheckCount == 3) stampImg.setBackgroundResource(R.drawable.img_stamp_c2);
            else if(compareCheckCount == 2) stampImg.setBackgroundResource(R.drawable.img_stamp_b2);
            else if(compareCheckCount == 1) stampImg.setBackgroundResource(R.drawable.img_stamp_a2);
            else if(compareCheckCount == 0) stampImg.setBackgroundResource(R.drawable.img_stamp_aplus2);
        }
        stampImg.setVisibility(View.VISIBLE);
    }

    //입력 스트림 내용을 파일로 복사
    private void copyInputStreamToFile(InputStream in, File file) {
        // Copies in 1 KB chunks until read returns 0 or -1; a 2500-byte stream takes 1024, 1024
        // and 452 bytes. Both streams are closed in finally, the input one included, so the caller
        // cannot read it afterwards.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks a role-play row as playing or finished, with a progress value, then rebinds the list
     * by setting the same adapter and scrolls to conversationIndex.
     */
    final void highlightListItem(int position, boolean isSelected, float progress) {
        RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
        adapter.setSelectedItem(position, isSelected, progress, isTouch);
        rolePlayingList.setAdapter(adapter);
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }

    /**
     * The same for the basic dialogue list, whose adapter takes no touch flag.
     */
    private void highlightListItem2(int position, boolean isSelected, float progress) {
        ConversationAdapter adapter = (ConversationAdapter) conversationListview.getAdapter();
        adapter.setSelectedItem(position, isSelected, progress);
        conversationListview.setAdapter(adapter);
        conversationListview.setSelectionFromTop(conversationIndex, 0);
    }

    String f;


    /**
     * Looks up the views of every stage, registers this activity as their listener, and sets text,
     * fonts and backgrounds by language and level. It reads the typefaces, select_language,
     * sharedPreference and deviceName, so onCreate has to set them first.
     */
    private void init(){

        pronounceIntro = (RelativeLayout)findViewById(R.id.pronounce_study_intro_layout);
        pronounceNumImg = (ImageView)findViewById(R.id.pronounce_study_text1);
        pronounceStudyText = (TextView)findViewById(R.id.pronounce_study_text2);
        pronounceStudyLayout = (LinearLayout)findViewById(R.id.pronounce_study_layout);
        pronounceStudyProgress = (ProgressBar)findViewById(R.id.pronounce_study_progress);
        pronounceStudyOkBtn = (Button)findViewById(R.id.pronounce_study_ok_btn);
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
        repeatSpeakToastLayout.setVisibility(View.GONE);
        repeatSpeakToastText = (TextView)findViewById(R.id.repeat_speak_recording_toast_text);
        repeatSpeakToastText.setTypeface(NanumSquareB);

        helpLayout = (RelativeLayout)findViewById(R.id.study_help_layout);
        helpImg = (ImageView)findViewById(R.id.study_help_img);
        helpBtn = (Button)findViewById(R.id.study_help_close_btn);
        helpBtn.setOnClickListener(this);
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

        // Levels "1" and "2" get different button drawables; any other level keeps the background
        // from the layout.
        if(sharedPreference.getSelectLevel().equals("1")){
            studyStartBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            studyStartBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
        }

        studyStartBtn.setTypeface(NanumSquareB);
        studyStartBtn.setOnClickListener(this);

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
        // For the matching device names the record button shows a play icon, in line with the
        // onClick branch that plays audio instead of recording.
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

        if(!select_language.equals("kr")) {

            if (select_language.equals("en")) {
                repeatSpeakReRecordBtnText.setText("Record again");
                // setTextSize with one argument uses scaled pixels, so the long English labels
                // shrink to 8 or 9 sp.
                repeatSpeakReRecordBtnText.setTextSize(9);
                repeatSpeakNativeBtnText.setText("English native speaker pronunciation");
                repeatSpeakNativeBtnText.setTextSize(8);
                repeatSpeakSpeakMyBtnText.setText("My pronunciation");
                repeatSpeakSpeakMyBtnText.setTextSize(9);
            } else if (select_language.equals("ch")) {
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
            repeatSpeakNextBtn.setTextSize(14);
            repeatSpeakPrevBtn.setTextSize(14);
        }else if(select_language.equals("ch")) {
            repeatSpeakPrevBtn.setText("上一页");
            repeatSpeakNextBtn.setText("下一页");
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

        if(select_language.equals("ch")){
            repeatSpeakTranslateText.setTypeface(NotoSansSC_Light);
        }else{
            repeatSpeakTranslateText.setTypeface(NanumSquareR);
        }

        // The translation line follows the saved preference, which the top bar's right button
        // toggles.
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

        // Screen size in raw pixels, used only to size the two role portraits.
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

        Log.d(TAG, "getDeviceHeight : "+ deviceHeight);

        // Screens from 1000 to 1280 px tall get fixed 320 px portraits; other heights keep the
        // layout's size.
        if(deviceHeight >= 1000 && deviceHeight <= 1280){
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

        if(sharedPreference.getSelectLevel().equals("1")){
            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
        }else if(sharedPreference.getSelectLevel().equals("2")){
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

    /**
     * Called when a dialogue clip ends. It moves conversationIndex to the next row of the list
     * studyType names. Past the last row it pauses the player, resets the play button and marks
     * row 0 without playing it, which ends the chain of clips.
     */
    final void nextBasicDialgue() {
        if (studyType.equals("rolePlaying")) {
            conversationIndex++;
            if (conversationIndex >= rolePlayArray.size()) {
                conversationIndex = 0;
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                // Only paused here, not released; the next play path releases it.
                if (exoPlayer != null)
                    exoPlayer.setPlayWhenReady(false);
                highlightListItem(conversationIndex, true, exoplayerDuration);
                return;
            }

            // Before every own line is revealed, playDialogue keeps a hidden next row silent;
            // afterwards playBasicDialog plays it regardless.
            if (!isShowing)
                playDialogue(conversationIndex);
            else
                playBasicDialog(conversationIndex);
        } else if (studyType.equals("basic_dialogue")) {
            conversationIndex++;
            if (conversationIndex >= conversationArray.size()) {
                conversationIndex = 0;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if (exoPlayer != null)
                    exoPlayer.setPlayWhenReady(false);
                highlightListItem2(conversationIndex, true, exoplayerDuration);
                return;
            }
            playBasicDialog(conversationIndex);
        }
    }


    /**
     * Reads the three role-play situations. The roleplay column holds an object whose contents1 to
     * contents3 entries are JSON strings, each parsed again; each one has descriptions in four
     * languages, two speaker names in four languages, and a contents array of lines.
     */
    private void parseRolePlaying(String jsonData) {
        rolePlaycontents1Arr = new ArrayList<>();
        rolePlaycontents2Arr = new ArrayList<>();
        rolePlaycontents3Arr = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String contents1 = jsonObject.getString("contents1");
            String contents2 = jsonObject.getString("contents2");
            String contents3 = jsonObject.getString("contents3");

            //************* Contents1 Setting ******************//
            JSONObject jsonObjectContents1 = new JSONObject(contents1);
            String contentsMenu1 = jsonObjectContents1.getString("description");

            // A run of four newlines becomes one space, and every plain space is then replaced
            // with a non-breaking space, so the description breaks only at newlines that remain
            // and not between words.
            contentsMenu1 = contentsMenu1.replaceAll("\n\n\n\n", " ");
            contentsMenu1 = contentsMenu1.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1 = contentsMenu1.replace(" ", "\u00A0");
            contentsMenu1 = contentsMenu1.replaceAll("  ", "");

            rolePlay_description1 = contentsMenu1;

            String contentsMenu1_en = jsonObjectContents1.getString("description_english");

            contentsMenu1_en = contentsMenu1_en.replaceAll("\n\n\n\n", " ");
            contentsMenu1_en = contentsMenu1_en.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1_en = contentsMenu1_en.replace(" ", "\u00A0");
            contentsMenu1_en = contentsMenu1_en.replaceAll("  ", "");

            rolePlay_description1_english = contentsMenu1_en;

            String contentsMenu1_ch = jsonObjectContents1.getString("description_chinese");

            contentsMenu1_ch = contentsMenu1_ch.replaceAll("\n\n\n\n", " ");
            contentsMenu1_ch = contentsMenu1_ch.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1_ch = contentsMenu1_ch.replace(" ", "\u00A0");
            contentsMenu1_ch = contentsMenu1_ch.replaceAll("  ", "");

            rolePlay_description1_chinese = contentsMenu1_ch;

            String contentsMenu1_sp = jsonObjectContents1.getString("description_spanish");

            contentsMenu1_sp = contentsMenu1_sp.replaceAll("\n\n\n\n", " ");
            contentsMenu1_sp = contentsMenu1_sp.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1_sp = contentsMenu1_sp.replace(" ", "\u00A0");
            contentsMenu1_sp = contentsMenu1_sp.replaceAll("  ", "");

            rolePlay_description1_spanish = contentsMenu1_sp;

            // contents is itself a JSON string holding the line array, parsed again further down.
            String contents_test1 = jsonObjectContents1.getString("contents");
            contents1_speaker1 = jsonObjectContents1.getString("speaker1Name");
            contents1_speaker1_en = jsonObjectContents1.getString("speaker1Name_english");
            contents1_speaker1_ch = jsonObjectContents1.getString("speaker1Name_chinese");
            contents1_speaker1_sp = jsonObjectContents1.getString("speaker1Name_spanish");

            contents1_speaker2 = jsonObjectContents1.getString("speaker2Name");
            contents1_speaker2_en = jsonObjectContents1.getString("speaker2Name_english");
            contents1_speaker2_ch = jsonObjectContents1.getString("speaker2Name_chinese");
            contents1_speaker2_sp = jsonObjectContents1.getString("speaker2Name_spanish");
            JSONArray jsonArrayContents1 = new JSONArray(contents_test1);
            for (int i = 0; i < jsonArrayContents1.length(); i++) {
                HashMap<String,String> dialogData = new HashMap<>();
                JSONObject jsonObjectArrayContents1 = jsonArrayContents1.getJSONObject(i);
                String speaker = jsonObjectArrayContents1.getString("speaker");
                String script = jsonObjectArrayContents1.getString("text");

                String text_en = jsonObjectArrayContents1.getString("text_english");
                String text_ch = jsonObjectArrayContents1.getString("text_chinese");
                String text_sp = jsonObjectArrayContents1.getString("text_spanish");
                String type = jsonObjectArrayContents1.getString("type");
                String index = jsonObjectArrayContents1.getString("index");
                String highlight = jsonObjectArrayContents1.getString("highlight");
                String hint = jsonObjectArrayContents1.getString("hint");

                dialogData.put("speaker", speaker);
                dialogData.put("text", script);
                dialogData.put("text_english", text_en);
                dialogData.put("text_chinese", text_ch);
                dialogData.put("text_spanish", text_sp);
                dialogData.put("type", type);
                dialogData.put("index", index);
                dialogData.put("highlight", highlight);
                // Lines start hidden with the hint on; role selection later sets isShow from the
                // learner's role.
                dialogData.put("isShow", "false");
                dialogData.put("hint", hint);
                dialogData.put("showHint", "true");

                rolePlaycontents1Arr.add(dialogData);
            }

            //*============ Contents2 Setting ============*//
            JSONObject jsonObjectContents2 = new JSONObject(contents2);
            String contentsMenu2 = jsonObjectContents2.getString("description");

            contentsMenu2 = contentsMenu2.replaceAll("\n\n\n\n", " ");
            contentsMenu2 = contentsMenu2.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2 = contentsMenu2.replace(" ", "\u00A0");
            contentsMenu2 = contentsMenu2.replaceAll("  ", "");

            rolePlay_description2 = contentsMenu2;

            String contentsMenu2_en = jsonObjectContents2.getString("description_english");

            contentsMenu2_en = contentsMenu2_en.replaceAll("\n\n\n\n", " ");
            contentsMenu2_en = contentsMenu2_en.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2_en = contentsMenu2_en.replace(" ", "\u00A0");
            contentsMenu2_en = contentsMenu2_en.replaceAll("  ", "");

            rolePlay_description2_english = contentsMenu2_en;

            String contentsMenu2_ch = jsonObjectContents2.getString("description_chinese");

            contentsMenu2_ch = contentsMenu2_ch.replaceAll("\n\n\n\n", " ");
            contentsMenu2_ch = contentsMenu2_ch.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2_ch = contentsMenu2_ch.replace(" ", "\u00A0");
            contentsMenu2_ch = contentsMenu2_ch.replaceAll("  ", "");

            rolePlay_description2_chinese = contentsMenu2_ch;

            String contentsMenu2_sp = jsonObjectContents2.getString("description_spanish");

            contentsMenu2_sp = contentsMenu2_sp.replaceAll("\n\n\n\n", " ");
            contentsMenu2_sp = contentsMenu2_sp.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2_sp = contentsMenu2_sp.replace(" ", "\u00A0");
            contentsMenu2_sp = contentsMenu2_sp.replaceAll("  ", "");

            rolePlay_description2_spanish = contentsMenu2_sp;

            contents_test1 = jsonObjectContents2.getString("contents");
            contents2_speaker1 = jsonObjectContents2.getString("speaker1Name");
            contents2_speaker1_en = jsonObjectContents2.getString("speaker1Name_english");
            contents2_speaker1_ch = jsonObjectContents2.getString("speaker1Name_chinese");
            contents2_speaker1_sp = jsonObjectContents2.getString("speaker1Name_spanish");

            contents2_speaker2 = jsonObjectContents2.getString("speaker2Name");
            contents2_speaker2_en = jsonObjectContents2.getString("speaker2Name_english");
            contents2_speaker2_ch = jsonObjectContents2.getString("speaker2Name_chinese");
            contents2_speaker2_sp = jsonObjectContents2.getString("speaker2Name_spanish");
            jsonArrayContents1 = new JSONArray(contents_test1);
            for (int i = 0; i < jsonArrayContents1.length(); i++) {
                HashMap<String,String> dialogData = new HashMap<>();
                JSONObject jsonObjectArrayContents2 = jsonArrayContents1.getJSONObject(i);
                String speaker = jsonObjectArrayContents2.getString("speaker");
                String script = jsonObjectArrayContents2.getString("text");

                String text_en = jsonObjectArrayContents2.getString("text_english");
                String text_ch = jsonObjectArrayContents2.getString("text_chinese");
                String text_sp = jsonObjectArrayContents2.getString("text_spanish");
                String type = jsonObjectArrayContents2.getString("type");
                String index = jsonObjectArrayContents2.getString("index");
                String highlight = jsonObjectArrayContents2.getString("highlight");
                String hint = jsonObjectArrayContents2.getString("hint");

                dialogData.put("speaker", speaker);
                dialogData.put("text", script);
                dialogData.put("text_english", text_en);
                dialogData.put("text_chinese", text_ch);
                dialogData.put("text_spanish", text_sp);
                dialogData.put("type", type);
                dialogData.put("index", index);
                dialogData.put("highlight", highlight);
                dialogData.put("isShow", "false");
                dialogData.put("hint", hint);
                dialogData.put("showHint", "true");

                rolePlaycontents2Arr.add(dialogData);
            }
            //*============ Contents3 Setting ============*//
            JSONObject jsonObjectContents3 = new JSONObject(contents3);
            String contentsMenu3 = jsonObjectContents3.getString("description");

            contentsMenu3 = contentsMenu3.replaceAll("\n\n\n\n", " ");
            contentsMenu3 = contentsMenu3.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3 = contentsMenu3.replace(" ", "\u00A0");
            contentsMenu3 = contentsMenu3.replaceAll("  ", "");

            rolePlay_description3 = contentsMenu3;

            String contentsMenu3_en = jsonObjectContents3.getString("description_english");

            contentsMenu3_en = contentsMenu3_en.replaceAll("\n\n\n\n", " ");
            contentsMenu3_en = contentsMenu3_en.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3_en = contentsMenu3_en.replace(" ", "\u00A0");
            contentsMenu3_en = contentsMenu3_en.replaceAll("  ", "");

            rolePlay_description3_english = contentsMenu3_en;

            String contentsMenu3_ch = jsonObjectContents3.getString("description_chinese");

            contentsMenu3_ch = contentsMenu3_ch.replaceAll("\n\n\n\n", " ");
            contentsMenu3_ch = contentsMenu3_ch.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3_ch = contentsMenu3_ch.replace(" ", "\u00A0");
            contentsMenu3_ch = contentsMenu3_ch.replaceAll("  ", "");

            rolePlay_description3_chinese = contentsMenu3_ch;

            String contentsMenu3_sp = jsonObjectContents3.getString("description_spanish");

            contentsMenu3_sp = contentsMenu3_sp.replaceAll("\n\n\n\n", " ");
            contentsMenu3_sp = contentsMenu3_sp.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3_sp = contentsMenu3_sp.replace(" ", "\u00A0");
            contentsMenu3_sp = contentsMenu3_sp.replaceAll("  ", "");

            rolePlay_description3_spanish = contentsMenu3_sp;

            String contents_test3 = jsonObjectContents3.getString("contents");
            contents3_speaker1 = jsonObjectContents3.getString("speaker1Name");
            contents3_speaker1_en = jsonObjectContents3.getString("speaker1Name_english");
            contents3_speaker1_ch = jsonObjectContents3.getString("speaker1Name_chinese");
            contents3_speaker1_sp = jsonObjectContents3.getString("speaker1Name_spanish");

            contents3_speaker2 = jsonObjectContents3.getString("speaker2Name");
            contents3_speaker2_en = jsonObjectContents3.getString("speaker2Name_english");
            contents3_speaker2_ch = jsonObjectContents3.getString("speaker2Name_chinese");
            contents3_speaker2_sp = jsonObjectContents3.getString("speaker2Name_spanish");
            JSONArray jsonArrayContents3 = new JSONArray(contents_test3);
            for (int i = 0; i < jsonArrayContents3.length(); i++) {
                HashMap<String,String> dialogData = new HashMap<>();
                JSONObject jsonObjectArrayContents2 = jsonArrayContents3.getJSONObject(i);
                String speaker = jsonObjectArrayContents2.getString("speaker");
                String script = jsonObjectArrayContents2.getString("text");

                String text_en = jsonObjectArrayContents2.getString("text_english");
                String text_ch = jsonObjectArrayContents2.getString("text_chinese");
                String text_sp = jsonObjectArrayContents2.getString("text_spanish");
                String type = jsonObjectArrayContents2.getString("type");
                String index = jsonObjectArrayContents2.getString("index");
                String highlight = jsonObjectArrayContents2.getString("highlight");
                String hint = jsonObjectArrayContents2.getString("hint");

                dialogData.put("speaker", speaker);
                dialogData.put("text", script);
                dialogData.put("text_english", text_en);
                dialogData.put("text_chinese", text_ch);
                dialogData.put("text_spanish", text_sp);
                dialogData.put("type", type);
                dialogData.put("index", index);
                dialogData.put("highlight", highlight);
                dialogData.put("isShow", "false");
                dialogData.put("hint", hint);
                dialogData.put("showHint", "true");

                rolePlaycontents3Arr.add(dialogData);
            }
            // situationText starts with situation 1, in line with the default situationStr.
            if (select_language.equals("kr")) {
                situationText.setText(rolePlay_description1);
            } else if (select_language.equals("en")) {
                situationText.setText(rolePlay_description1_english);
            } else if (select_language.equals("ch")) {
                situationText.setText(rolePlay_description1_chinese);
            } else if (select_language.equals("sp")) {
                situationText.setText(rolePlay_description1_spanish);
            }

        } catch (JSONException e) {
            Log.d(TAG, "JsonException : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the two grammar points and shows their titles on the intro screen; ExplainDialog later
     * receives the text in the interface language.
     */
    private void parse_Grammar(String grammarData1, String grammarData2) {
        Log.d(TAG, "getGrammar2 : " + grammarData2);
        try {
            JSONObject jsonObject1 = new JSONObject(grammarData1);
            grammar1Text = jsonObject1.getString("text");
            grammar1Title = jsonObject1.getString("title");
            grammar1Text_english = jsonObject1.getString("text_english");
            grammar1Text_chinese = jsonObject1.getString("text_chinese");
            grammar1Text_spanish = jsonObject1.getString("text_spanish");

            JSONObject jsonObject2 = new JSONObject(grammarData2);
            grammar2Text = jsonObject2.getString("text");
            grammar2Title = jsonObject2.getString("title");

            grammar2Text_english = jsonObject2.getString("text_english");
            grammar2Text_chinese = jsonObject2.getString("text_chinese");
            grammar2Text_spanish = jsonObject2.getString("text_spanish");
            content1Text.setText(grammar1Title);
            content2Text.setText(grammar2Title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds quizArray with one map per quiz: qNum, qTitle, qType, q (a map of text and
     * soundIndex) and selections (a list of maps with text, soundIndex and answer). The contents
     * and selections fields are JSON strings parsed a second time.
     */
    private void parse_Quiz(String quizData) {
        try {
            JSONObject jsonObject = new JSONObject(quizData);
            String contents = jsonObject.getString("contents");
            JSONArray jsonArray = new JSONArray(contents);

            quizArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject quizJsonObject = jsonArray.getJSONObject(i);

                HashMap<String, Object> quizMap = new HashMap<String, Object>();
                String qNum = quizJsonObject.getString("qNum");
                String qTitle = quizJsonObject.getString("qTitle");
                String qType = quizJsonObject.getString("qType");
                String selectionJson = quizJsonObject.getString("selections");

                HashMap<String, String> questionMap = new HashMap<>();
                String questionStr = "";

                // A null q leaves questionStr empty, which JSONObject rejects, so the exception
                // ends parsing with this quiz and all later ones left out.
                if (!quizJsonObject.isNull("q"))
                    questionStr = quizJsonObject.getString("q");

                JSONObject questionJsonObject = new JSONObject(questionStr);
                String question = questionJsonObject.getString("text");
                String soundIndex = questionJsonObject.getString("soundIndex");

                questionMap.put("text", question);
                questionMap.put("soundIndex", soundIndex);

                ArrayList<HashMap<String, String>> selections = new ArrayList<>();
                JSONArray selectionsArray = new JSONArray(selectionJson);
                for (int j = 0; j < selectionsArray.length(); j++) {
                    JSONObject selectionsJsonObject = selectionsArray.getJSONObject(j);

                    HashMap<String, String> selectionsMap = new HashMap<String, String>();

                    String text = selectionsJsonObject.getString("text");
                    String selectionSoundIndex = selectionsJsonObject.getString("soundIndex");
                    String answer = selectionsJsonObject.getString("answer");

                    selectionsMap.put("text", text);
                    selectionsMap.put("soundIndex", selectionSoundIndex);
                    selectionsMap.put("answer", answer);
                    selections.add(selectionsMap);
                }

                quizMap.put("qNum", qNum);
                quizMap.put("qTitle", qTitle);
                quizMap.put("qType", qType);
                quizMap.put("q", questionMap);
                quizMap.put("selections", selections);

                quizArray.add(quizMap);
            }

            Log.d(TAG, "getQuizArr : " + quizArray);

            // The progress maximum equals the number of quizzes; setQuiz sets the value to the
            // quiz number plus one.
            quizProgress.setMax(quizArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 대화단위별 문장 목록 파싱
     */
    private void parse_ab_dialogue(String getStudyContents) {

        // contents is an array of arrays; each inner array becomes one group of line maps.
        try {
            ab_dialogArr = new ArrayList<>();

            JSONArray object = new JSONObject(getStudyContents).getJSONArray("contents");
            for (int h = 0; h < object.length(); h++) {
                ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray(h);
                Log.d(TAG, "getjsonObj :" + jsonArray);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    String getSpeaker = jsonObject.getString("speaker");
                    String getSentences = jsonObject.getString("text");
                    // 번역 키는 읽기만 하고 저장하지 않음 (키가 없으면 예외)
                    jsonObject.getString("text_enlish");
                    jsonObject.getString("text_spanish");
                    jsonObject.getString("text_chinese");
                    String getType = jsonObject.getString("type");
                    String getHighlight = jsonObject.getString("highlight");
                    String getIndex = jsonObject.getString("index");

                    map.put("speaker", getSpeaker);
                    map.put("text", getSentences);
                    map.put("type", getType);
                    // Stored under the key "hilight", so readers of these maps have to ask for
                    // that spelling.
                    map.put("hilight", getHighlight);
                    map.put("index", getIndex);
                    arrayList.add(map);
                }
                ab_dialogArr.add(arrayList);
                Log.d(TAG, "ab_dialogArr : " + ab_dialogArr);
            }
            Log.d(TAG, "ab_dialogueArr : " + ab_dialogArr.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  대화 목록 파싱 후 리스트뷰 어댑터 연결
     */
    private void parse_basic_dialog(String study_contents) {

        // The list is created before parsing so the adapter below always gets a list, empty or
        // partly filled if parsing fails.
        conversationArray = new ArrayList<>();
        try {
            JSONArray basicDialoguesArray = new JSONObject(study_contents).getJSONArray("contents");
            for (int i = 0; i < basicDialoguesArray.length(); i++) {
                JSONObject basic_dialObj = basicDialoguesArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();

                String getBasic_type = basic_dialObj.getString("type");
                String getBasic_speaker = basic_dialObj.getString("speaker");
                String getBasic_sentences = basic_dialObj.getString("text");
                String getBasic_english = basic_dialObj.getString("text_english");
                String getBasic_chinese = basic_dialObj.getString("text_chinese");
                String getBasic_spanish = basic_dialObj.getString("text_spanish");
                String getBasic_index = basic_dialObj.getString("index");
                String getBasic_highlight = basic_dialObj.getString("highlight");

                hashMap.put("type", getBasic_type);
                hashMap.put("speaker", getBasic_speaker);
                hashMap.put("text", getBasic_sentences);
                hashMap.put("text_english", getBasic_english);
                hashMap.put("text_chinese", getBasic_chinese);
                hashMap.put("text_spanish", getBasic_spanish);
                hashMap.put("index", getBasic_index);
                hashMap.put("highlight", getBasic_highlight);

                conversationArray.add(hashMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter gets ModalHandler for a row's record tap and nativeHandler for a row's
        // native-audio tap.
        conversationAdapter = new ConversationAdapter(StudyPage2.this, StudyPage2.this, conversationArray, ModalHandler, nativeHandler);
        conversationListview.setAdapter(conversationAdapter);
    }

    /**
     *  문장 목록 파싱 후 진행바 초기화
     */
    private void parse_sentences(String study_contents) {
        // Builds sentencesArray for shadowing: one map per sentence with text in four languages,
        // highlight phrases, audio index, tip flag and unit number, and sizes the progress bar to
        // it. The list is created only after the outer object has parsed.
        try {
            JSONObject jsonObject = new JSONObject(study_contents);
            Log.d(TAG, "parseSentence : " + study_contents);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            sentencesArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject json1 = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();

                String getSpeaker = json1.getString("speaker");
                String getSentences = json1.getString("text");
                String getText_english = json1.getString("text_english");
                String getText_spanish = json1.getString("text_spanish");
                String getText_chinese = json1.getString("text_chinese");
                String getType = json1.getString("type");
                String getHilight = json1.getString("highlight");
                String getIndex = json1.getString("index");
                String getTip = json1.getString("tip");

                hashMap.put("speaker", getSpeaker);
                hashMap.put("text", getSentences);
                hashMap.put("text_english", getText_english);
                hashMap.put("text_spanish", getText_spanish);
                hashMap.put("text_chinese", getText_chinese);
                hashMap.put("type", getType);
                hashMap.put("highlight", getHilight);
                hashMap.put("index", getIndex);
                hashMap.put("tip", getTip);
                // Each sentence carries the unit number as well.
                hashMap.put("unitNum", unitNum);

                sentencesArray.add(hashMap);
            }
            repeatSpeakProgress.setProgress(0);
            repeatSpeakProgress.setMax(sentencesArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 기본회화-롤플레잉 내 음성 재생
     * @param i 대화 목록의 인덱스 번호
     */
    private void playBasicDialog(final int i) {

        // Plays row i of the list studyType names and, through the end-of-track callback and
        // nextBasicDialgue, moves on to the next row, so one call plays the rest of the list. Any
        // running player is released first.
        String native_path = "";

        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        if (studyType.equals("rolePlaying")) {
            native_path = "file:///android_asset/audio/" + rolePlayArray.get(i).get("index") + ".mp3";
        } else if (studyType.equals("basic_dialogue")) {
            native_path = "file:///android_asset/audio/" + conversationArray.get(i).get("index") + ".mp3";
        }

        Log.d(TAG, "getContentsIndex : " + native_path);

        // A new player for every clip. The cast selects the DefaultTrackSelector constructor that
        // takes a TrackSelection.Factory, and null passes none.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(StudyPage2.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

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
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                // The speed is copied into the shared field, so the next clip's player starts at
                // the same speed.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // On ready the duration is read and the row marked as playing; on end with play
                // requested the row is marked finished and the next row starts.
                if (playbackState == Player.STATE_READY) {
                    exoplayerDuration = (float) (exoPlayer.getDuration() / 1000); // ms 이므로 1000을 나눠준다
                    if (studyType.equals("rolePlaying")) highlightListItem(i, false, exoplayerDuration);
                    else highlightListItem2(i, false, exoplayerDuration);

                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    if (studyType.equals("rolePlaying")) highlightListItem(i, true, exoplayerDuration);
                    else highlightListItem2(i, true, exoplayerDuration);
                    nextBasicDialgue();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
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
        });

        // The asset source is opened here, and the factory below hands back this same instance, so
        // the media source reads from the already opened asset.
        DataSpec dataSpec = new DataSpec(Uri.parse(native_path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        // getUri returns the URI of the source opened above.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        exoPlayer.prepare(mediaSource);

        // Playback speed comes from playbackSpeed; pitch stays at 1.
        final PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);

        if (studyType.equals("rolePlaying")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(i, false, exoplayerDuration);
        } else if (studyType.equals("basic_dialogue")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem2(i, false, exoplayerDuration);
        }
    }

    /**
     * 음성 재생을 위한 플레이어 생성
     *
     * @param i 대화단위 번호
     */
    private void playBasicDialogNative(final int i) {

        // Plays row i once without moving on at the end; the row is only marked finished with
        // progress 0. It does not release an earlier player, so callers do that first.
        String native_path = "";

        if (studyType.equals("basic_dialogue")) {
            native_path = "file:///android_asset/audio/" + conversationArray.get(i).get("index") + ".mp3";
        } else if (studyType.equals("rolePlaying")) {
            native_path = "file:///android_asset/audio/" + rolePlayArray.get(i).get("index") + ".mp3";
        }

        Log.d(TAG, "native_path : " + native_path);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(StudyPage2.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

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
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_READY) {

                    exoplayerDuration = (float) (exoPlayer.getDuration() / 1000); // ms 이므로 1000을 나눠준다
                    Log.d(TAG, "exoplayerDuration1 : " + exoplayerDuration);
                    if (studyType.equals("basic_dialogue")) {
                        highlightListItem2(i, false, exoplayerDuration);
                    } else if (studyType.equals("rolePlaying")) {
                        highlightListItem(i, false, exoplayerDuration);
                    }
                }
                if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    if (studyType.equals("basic_dialogue")) {
                        highlightListItem2(i, true, 0);
                    } else if (studyType.equals("rolePlaying")) {
                        highlightListItem(i, true, 0);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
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
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(native_path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        exoPlayer.prepare(mediaSource);

        final PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        exoPlayer.setPlayWhenReady(true);
        highlightListItem2(i, false, exoplayerDuration);
    }

    /**
     * 롤플레잉 대화 음성 재생
     *
     * @param i 대화단위 번호
     */
    private void playDialogue(final int i) {

        // Role-play playback that respects hidden lines. A visible row plays and, when it ends,
        // calls this method for the next row; a hidden row stays silent and flashes for 1.5
        // seconds, and the chain stops there so the learner can say that line. With rows A, B, A
        // and role A, starting at row 1 plays it, then row 2 only flashes.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        // The row's role letter, used here only in the log line below.
        String getSpeaker = rolePlayArray.get(i).get("type");
        String native_path = "file:///android_asset/audio/" + rolePlayArray.get(i).get("index") + ".mp3";
        Log.d(TAG, "playDialogue : " + i + ", " + native_path);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(StudyPage2.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

        exoPlayer.addListener((new ExoPlayer.EventListener() {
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
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady && playbackState == Player.STATE_ENDED) {

                    // The chain stops after the last row; there is no wrap-around here.
                    if (i < rolePlayArray.size() - 1) {
                        playDialogue(i + 1);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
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
        }));

        DataSpec dataSpec = new DataSpec(Uri.parse(native_path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        exoPlayer.prepare(mediaSource);

        final PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        Log.d(TAG, "roleType " + roleType + " , " + getSpeaker);

        final String isShow = rolePlayArray.get(i).get("isShow");
        // isShow has to be "true" or "false"; any other value leaves the new player idle.
        if (isShow.equals("true")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(i, false, 0);
        } else if (isShow.equals("false")) {
            // Prepared but not started; the player stays in the field until another path releases
            // it.
            exoPlayer.setPlayWhenReady(false);
            clickEffectItem(i, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEffectItem(i, false);
                }
            }, 1500);
        }
    }

    /**
     * 에셋의 음성 파일 재생
     * @param contentsIndex audio 폴더 내 파일 이름 (확장자 제외)
     */
    private void playQuizVoice(String contentsIndex) {

        // Plays audio/<contentsIndex>.mp3 from the assets with no completion callback. The asset
        // is read through its file descriptor with offset and length because it is stored inside
        // the APK.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();

            AssetFileDescriptor descriptor = getAssets().openFd("audio/" + contentsIndex + ".mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();

        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * 에셋의 음성 파일 재생, 재생이 끝나면 퀴즈 스피커 버튼 선택 해제
     * @param soundPath audio 폴더 내 파일 이름 (확장자 제외)
     */
    private void playSound(String soundPath) {

        // Like playQuizVoice, but with a completion listener: during the quiz the question
        // speakers are deselected when the clip ends, undoing the selection setQuiz made when it
        // played the question on its own.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);

            AssetFileDescriptor descriptor = getAssets().openFd("audio/" + soundPath + ".mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (studyType.equals("quiz")) {
                        quiz5SpeakerBtn.setSelected(false);
                        quiz8QuestionSpeaker.setSelected(false);
                        quiz9QuestionSpeaker.setSelected(false);
                    }

                }
            });

            descriptor.close();
            mediaPlayer.prepare();

        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }

        mediaPlayer.start();
    }

    private void setPronounceStudy(int i) {
    }

    /**
     * Shows quiz i: stops any clip, enables navigation, sets progress to i + 1, and shows the
     * layout for the quiz's qType with a fixed localized title. Types 1, 2 and 4 read the first
     * four selections, so such quizzes need at least four; types 3 and 5 only set question texts,
     * since their choices are checkboxes handled in onCheckedChanged.
     */
    private void setQuiz(int i){


        String getSound_index;
        String getTitle;
        String getImage_index;
        ArrayList<HashMap<String, Object>> getChoices;
        HashMap<String,Object> getQText;

        Log.d(TAG, "getContent_index : " + i);

        if(mediaPlayer != null){
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        quizPrevBtn.setEnabled(true);
        quizNextBtn.setEnabled(true);

        Log.d(TAG, "setQuizArr : " + String.valueOf(quizArray.get(i)));
        quizProgress.setProgress(i + 1);


        quizType = (String) quizArray.get(i).get("qType");
        getTitle = (String) quizArray.get(i).get("qTitle");
        getImage_index = (String) quizArray.get(i).get("imageIndex");
        getChoices = (ArrayList<HashMap<String, Object>>) quizArray.get(i).get("selections");
        getQText = (HashMap<String, Object>) quizArray.get(i).get("q");
        getSound_index = (String) getQText.get("soundIndex");
        Log.d(TAG, "qText : " + getQText);
        Log.d(TAG, "getQTitle : " + getTitle);


        // setQuiz leaves quiz7Layout as the quiz intro branch set it, hidden.
        if(quizType.equals("type1")){

            quiz6Layout.setVisibility(View.VISIBLE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);


            if (select_language.equals("kr")) {
                getTitle = "1.문장을 보고 적절한 대답을 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "1.Read the sentences and select the best answer.";
            } else if (select_language.equals("ch")) {
                getTitle = "1.请看文章选择适当的回答。";

            } else if (select_language.equals("sp")) {
                getTitle = "1.Elija la respuesta correcta por la frase.";
            }


            quiz6QuestionText1.setText(getTitle);
            quiz6QuestionText2.setText((CharSequence) getQText.get("text"));

            quiz6AnswerText1.setText((CharSequence)getChoices.get(0).get("text"));


            quiz6AnswerText2.setText((CharSequence)getChoices.get(1).get("text"));

            quiz6AnswerText3.setText((CharSequence)getChoices.get(2).get("text"));

            quiz6AnswerText4.setText((CharSequence)getChoices.get(3).get("text"));

            quiz6AnswerText1.setEnabled(true);
            quiz6AnswerText2.setEnabled(true);
            quiz6AnswerText3.setEnabled(true);
            quiz6AnswerText4.setEnabled(true);

        }else if(quizType.equals("type2")){

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.VISIBLE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            // Type 2 plays the question at once and marks its speaker selected until playSound's
            // completion listener clears it.
            playSound(getSound_index);

            quiz5SpeakerBtn.setSelected(true);

            if (select_language.equals("kr")) {
                getTitle = "2.잘 듣고 적절한 대답을 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "2.Listen closely and select the best answer.";
            } else if (select_language.equals("ch")) {
                getTitle = "2.请仔细听后选择适当的回答。";

            } else if (select_language.equals("sp")) {
                getTitle = "2.Escucha y elija la respuesta correcta.";
            }

            quiz5QuestionText.setText(getTitle);
            quiz5Answer1.setText((CharSequence)getChoices.get(0).get("text"));

            quiz5Answer2.setText((CharSequence)getChoices.get(1).get("text"));

            quiz5Answer3.setText((CharSequence)getChoices.get(2).get("text"));

            quiz5Answer4.setText((CharSequence)getChoices.get(3).get("text"));

            quiz5Answer1.setEnabled(true);
            quiz5Answer2.setEnabled(true);
            quiz5Answer3.setEnabled(true);
            quiz5Answer4.setEnabled(true);


        }else if(quizType.equals("type3")){

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.VISIBLE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            if (select_language.equals("kr")) {
                getTitle = "3.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "3.Select the correct answer to the sentence.";
            } else if (select_language.equals("ch")) {
                getTitle = "3.请选择正确的选项来回答文章.";

            } else if (select_language.equals("sp")) {
                getTitle = "3.Elija el ejemplo de respuesta correcta por la frase.";
            }

            quiz3QuestionText.setText(getTitle);
            quiz3AnswerText.setText((CharSequence) getQText.get("text"));

        }else if(quizType.equals("type4")){

            // Type 4 also plays its question straight away, with its speaker marked selected.
            quiz8QuestionSpeaker.setSelected(true);
            playSound(getSound_index);

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.VISIBLE);
            quiz9Layout.setVisibility(View.GONE);

            if (select_language.equals("kr")) {
                getTitle = "4.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "4.Select the correct answer to the sentence.";
            } else if (select_language.equals("ch")) {
                getTitle = "4.请选择正确的选项来回答文章.";

            } else if (select_language.equals("sp")) {
                getTitle = "4.Elija el ejemplo de respuesta correcta por la frase.";
            }

            quiz8QuestionText1.setText(getTitle);
            quiz8QuestionText2.setText((CharSequence)getQText.get("text"));

            quiz8Answer1Text.setText((CharSequence)getChoices.get(0).get("text"));

            quiz8Answer2Text.setText((CharSequence)getChoices.get(1).get("text"));

            quiz8Answer3Text.setText((CharSequence)getChoices.get(2).get("text"));

            quiz8Answer4Text.setText((CharSequence)getChoices.get(3).get("text"));

            quiz8Answer1Text.setEnabled(true);
            quiz8Answer2Text.setEnabled(true);
            quiz8Answer3Text.setEnabled(true);
            quiz8Answer4Text.setEnabled(true);


        }else if(quizType.equals("type5")){

            // Type 5 plays the question as well; its choices are checkboxes.
            quiz9QuestionSpeaker.setSelected(true);
            playSound(getSound_index);

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.VISIBLE);

            if (select_language.equals("kr")) {
                getTitle = "5.잘 듣고 적절한 대답을 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "5.Listen closely and select the best answer.";
            } else if (select_language.equals("ch")) {
                getTitle = "5.请仔细听后选择适当的回答。";

            } else if (select_language.equals("sp")) {
                getTitle = "5.Escucha y elija la respuesta correcta.";
            }

            quiz9QuestionText.setText(getTitle);


        }


    }

    /**
     * Shows shadowing sentence sentenceSelectNumber: help overlay, bookmark state, grammar dialog
     * or audio, progress, translation, highlighted text, GIF and tip button. Callers set
     * content_index to the same number first, because the other handlers read content_index.
     */
    private void setSentences(int sentenceSelectNumber){

        if(helpVisbileMap.get("sentence")){
            if(select_language.equals("kr")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_kr);
            }else if(select_language.equals("en")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_en);
            }else if(select_language.equals("ch")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_ch);
            }else if(select_language.equals("sp")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_sp);
            }

            helpLayout.setVisibility(View.VISIBLE);
        }else{
            helpLayout.setVisibility(View.GONE);
        }


        String getGifName;
        String tip_visibility;
        String highLight;
        String temp;
        String translateText = "";

        ArrayList<String> arr = new ArrayList<>();

        if(sharedPreference.getSelectLevel().equals("1")){
            bookmark_1 = sharedPreference.getBookmark_1();

            // No saved map gives an empty list; a map without this unit gives null, which the
            // check below handles.
            if( bookmark_1 == null)
                arr = new ArrayList<>();
            else
                arr = bookmark_1.get(unitNum);

        }else if(sharedPreference.getSelectLevel().equals("2")){
            bookmark_2 = sharedPreference.getBookmark_2();
            Log.d(TAG, "bookmark_2 : " + bookmark_2);

            if( bookmark_2 == null)
                arr = new ArrayList<>();
            else
                arr = bookmark_2.get(unitNum);
        }


        bookmarBtn.setSelected(false);
        if(arr!=null){
            for(int i=0; i<arr.size(); i++){
                if(arr.get(i).equals(sentencesArray.get(sentenceSelectNumber).get("index"))){
                    // The bookmark state is set when the sentence index is found; it is cleared
                    // before the search.
                    bookmarBtn.setSelected(true);
                    break;
                }
            }
        }


        // The first and fourth sentences open a grammar explanation unless the help overlay is shown
        if(sentenceSelectNumber == 0) {
            // With the help overlay up on sentence 0 nothing plays; with it up on sentence 3 the
            // sentence audio plays directly. Without the overlay both open ExplainDialog, whose
            // handler plays the sentence.
            String grammar1textNaviTitle = "";
            if (select_language.equals("kr")) {
                grammar1textNaviTitle = grammar1Text;
            } else if (select_language.equals("en")) {
                grammar1textNaviTitle =  grammar1Text_english;
            } else if (select_language.equals("ch")) {
                grammar1textNaviTitle = grammar1Text_chinese;
            } else if (select_language.equals("sp")) {
                grammar1textNaviTitle = grammar1Text_spanish;
            }
            if(helpVisbileMap.get("sentence")){


            }else{
                helpLayout.setVisibility(View.GONE);
                // The last argument differs per call site: 3 here, 4 for the second grammar point,
                // and 0, 1 and 5 elsewhere.
                ExplainDialog ed = new ExplainDialog(StudyPage2.this, grammar1Title, grammar1textNaviTitle, sentenceSelectNumber, explainDialogHandler, "basic", 3);
                ed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ed.setCanceledOnTouchOutside(false);
                ed.show();
            }

        }else if(sentenceSelectNumber == 3){
            String getStudyPageGrammar2Title = "";

            if (select_language.equals("kr")) {
                getStudyPageGrammar2Title = grammar2Text;
            } else if (select_language.equals("en")) {
                getStudyPageGrammar2Title =  grammar2Text_english;
            } else if (select_language.equals("ch")) {
                getStudyPageGrammar2Title = grammar2Text_chinese;
            } else if (select_language.equals("sp")) {
                getStudyPageGrammar2Title = grammar2Text_spanish;
            }
            if(helpVisbileMap.get("sentence")){


                playSound(sentencesArray.get(sentenceSelectNumber).get("index"));


            }else{
                helpLayout.setVisibility(View.GONE);
                ExplainDialog ed = new ExplainDialog(StudyPage2.this, grammar2Title, getStudyPageGrammar2Title, sentenceSelectNumber, explainDialogHandler, "basic", 4);
                ed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ed.setCanceledOnTouchOutside(false);
                ed.show();
            }


        }else{
            playSound(sentencesArray.get(sentenceSelectNumber).get("index"));

        }

        stampImg.setVisibility(View.GONE);
        // Progress is one-based: sentence index 2 of six shows 3 of 6.
        repeatSpeakProgress.setProgress(sentenceSelectNumber+1);

        // Each new sentence starts unrecorded.
        isRecorded = false;

        // Korean shows the sentence itself in the translation line.
        if (select_language.equals("en")) {
           translateText = sentencesArray.get(sentenceSelectNumber).get("text_english");

        } else if (select_language.equals("ch")) {
            translateText = sentencesArray.get(sentenceSelectNumber).get("text_chinese");
        } else if (select_language.equals("sp")) {
            translateText = sentencesArray.get(sentenceSelectNumber).get("text_spanish");
        } else if(select_language.equals("kr")){

            translateText = sentencesArray.get(sentenceSelectNumber).get("text");
        }
        repeatSpeakTranslateText.setText(translateText);

        if(sharedPreference.getTranslateVisible()){
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }else{
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }


        // Back to the record view; the result view appears after recognition.
        repeatSpeakRecordLayout.setVisibility(View.VISIBLE);
        repeatSpeakResultlayout.setVisibility(View.GONE);

        temp = sentencesArray.get(sentenceSelectNumber).get("text");
        SpannableString spannableString = new SpannableString(temp);
        String highlight[];

        highLight = sentencesArray.get(sentenceSelectNumber).get("highlight");
        highlight = highLight.split(",");

        for(int j=0; j<highlight.length; j++)  {
            try {
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ffd11a")),  temp.indexOf(highlight[j]), temp.indexOf(highlight[j]) + highlight[j].length(), 0);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            repeatSpeakText.setText(spannableString);

        }

        getGifName = sentencesArray.get(sentenceSelectNumber).get("index");

        try{

            // The GIF is named by the sentence's audio index; when the asset is absent the
            // exception is logged and the previous GIF stays.
            GifDrawable gifDrawable = new GifDrawable(getAssets(), "gif/"+getGifName+".gif");
            repeatSpeakGif.setImageDrawable(gifDrawable);

        } catch (IOException e){
            Log.d(TAG, "gifdrawable : " + e);
        }

        tip_visibility = sentencesArray.get(sentenceSelectNumber).get("tip");

        // tip is "true" or "false"; any other value leaves the button as it was.
        if(tip_visibility.equals("false")){
            tipBtn.setVisibility(View.GONE);
        }else if(tip_visibility.equals("true")){
            tipBtn.setVisibility(View.VISIBLE);
        }


    }

    String auxText;
    String auxValue;


    /**
     * Builds a new top bar with the title and sets its buttons. The "intro" type hides both
     * buttons. Otherwise the left one is a back button, and the right one shows an info button in
     * shadowing, is hidden in the quiz, on role selection and in Korean, and elsewhere acts as a
     * translation toggle.
     */
    private void setTopBar(String title, String type) {
        topBar = new TopBar(this);
        topBar.init(title);
        //TopBar 버튼세팅

        if (title.equals(getResources().getString(R.string.repeat_and_speak)) && repeatSpeakIntroLayout.getVisibility() == View.GONE) {
            // Reached only when the title equals the repeat-and-speak string resource and the
            // shadowing intro is gone.
            topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            topBar.getRightBtn().setVisibility(View.VISIBLE);
        } else if (studyType.equals("quiz") || select_language.equals("kr")) {
            topBar.getRightBtn().setVisibility(View.GONE);
        } else {
            topBar.getRightBtn().setVisibility(View.VISIBLE);
            if (sharedPreference.getTranslateVisible()) {
                topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
            } else {
                topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
            }
        }

        // The intro rule overrides the visibility chosen above.
        if (type.equals("intro")) {
            topBar.getLeftBtn().setVisibility(View.GONE);
            topBar.getRightBtn().setVisibility(View.GONE);
        } else {
            topBar.getLeftBtn().setVisibility(View.VISIBLE);
            if (studyType.equals("rolePlaying")) {
                if (roleSelectLayout.getVisibility() == View.VISIBLE) {
                    int getRolePlayVisible = rolePlayingLayout.getVisibility();
                    Log.d(TAG, "getRolePlayVisible : " + String.valueOf(getRolePlayVisible));
                    topBar.getRightBtn().setVisibility(View.GONE);
                } else if (!select_language.equals("kr")) {
                    topBar.getRightBtn().setVisibility(View.VISIBLE);
                } else {
                    topBar.getRightBtn().setVisibility(View.GONE);
                }
            } else if (studyType.equals("quiz")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            } else if (studyType.equals("sentences")) {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
                topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            } else if (!select_language.equals("kr")) {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
            } else {
                topBar.getRightBtn().setVisibility(View.GONE);
            }

            topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);

        }

        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In shadowing the right button reopens the grammar point of the current sentence:
                // sentences 0 to 2 use grammar 1, sentences 3 to 5 use grammar 2, and later
                // sentences open nothing.
                if (studyType.equals("sentences")) {
                    if (0 <= content_index && content_index <= 2) {
                        String grammarText = "";
                        if (select_language.equals("kr")) {
                            grammarText = grammar1Text;
                        } else if (select_language.equals("en")) {
                            grammarText = grammar1Text_english;
                        } else if (select_language.equals("ch")) {
                            grammarText = grammar1Text_chinese;
                        } else if (select_language.equals("sp")) {
                            grammarText = grammar1Text_spanish;
                        }
                        Dialog explainDialog = new ExplainDialog(StudyPage2.this, grammar1Title, grammarText, content_index, explainDialogHandler, "help", 0);
                        explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        explainDialog.setCanceledOnTouchOutside(false);
                        explainDialog.show();

                    } else if (3 <= content_index && content_index <= 5){
                        String grammarText = "";
                        if (select_language.equals("kr")) {
                            grammarText = grammar2Text;
                        } else if (select_language.equals("en")) {
                            grammarText = grammar2Text_english;
                        } else if (select_language.equals("ch")) {
                            grammarText = grammar2Text_chinese;
                        } else if (select_language.equals("sp")) {
                            grammarText = grammar2Text_spanish;
                        }
                        Dialog explainDialog = new ExplainDialog(StudyPage2.this, grammar2Title, grammarText, content_index, explainDialogHandler, "help", 1);
                        explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        explainDialog.setCanceledOnTouchOutside(false);
                        explainDialog.show();
                    }

                } else {

                    // Elsewhere it toggles the saved translation flag and rebuilds the list
                    // adapter, so the rows redraw with or without translations.
                    if (sharedPreference.getTranslateVisible()) {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
                        sharedPreference.setTranslateVisible(false);

                    } else {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
                        sharedPreference.setTranslateVisible(true);

                    }

                    if (studyType.equals("basic_dialogue")) {
                        conversationAdapter = new ConversationAdapter(StudyPage2.this, StudyPage2.this, conversationArray, ModalHandler, nativeHandler);
                        conversationListview.setAdapter(conversationAdapter);
                        highlightListItem2(conversationIndex, false, 0);
                    } else {
                        if (rolePlayArray.size() > 0) {

                            rolePlayAdapter = new RolePlayAdapter2(StudyPage2.this, StudyPage2.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                            rolePlayingList.setAdapter(rolePlayAdapter);

                        }
                    }
                }

            }
        });

        // Back button: stops dialogue audio, then asks whether to end the session. Confirming
        // stores the current level and stage with a timestamp in seconds, so the unit can resume
        // at this stage, releases the players and finishes the activity.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(StudyPage2.this);

                if (isReview.equals("no")) {

                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            alert.setMessage("Do you want to end the study session?");
                        } else if (select_language.equals("ch")) {
                            alert.setMessage("您要结束学习吗？");
                        } else if (select_language.equals("sp")) {
                            alert.setMessage("¿Desea terminar el estudio?");
                        }
                    } else {
                        alert.setMessage(R.string.back_press_study);
                    }
                } else if (isReview.equals("yes")) {

                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            alert.setMessage("Do you want to end the review session?");
                        } else if (select_language.equals("ch")) {
                            alert.setMessage("您要结束复习吗？");
                        } else if (select_language.equals("sp")) {
                            alert.setMessage("¿Desea terminar el repaso?");
                        }
                    } else {
                        alert.setMessage(R.string.back_press_review);
                    }
                }

                // Button labels default to Korean and are replaced for en, ch and sp.
                String success = "확인";
                if (select_language.equals("en")) {
                    success = "Check";
                } else if (select_language.equals("ch")) {
                    success = "确认";
                } else if (select_language.equals("sp")) {
                    success = "comprobación";
                }
                String cancel = "취소";
                if (select_language.equals("en")) {
                    cancel = "Cancle";
                } else if (select_language.equals("ch")) {
                    cancel = "取消";
                } else if (select_language.equals("sp")) {
                    cancel = "cancelación";
                }
                alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.setPositiveButton(success, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long time = System.currentTimeMillis();
                        long tempTimeStamp = time / 1000;
                        String timeStamp = String.valueOf(tempTimeStamp);
                        Log.d(TAG, "getResult : " + mLevel + " , " + mStage);
                        if(exoPlayer != null)
                        {
                            exoPlayer.setPlayWhenReady(false);
                            exoPlayer.release();
                            exoPlayer = null;
                            playBtn.setBackgroundResource(R.drawable.play_btn);
                            isPlaying = false;
                        }
                        if (abPlayer != null) {
                            abPlayer.release();
                            abPlayer = null;
                        }
                        // Unlike the update after the last quiz, this one keeps mLevel as it is.
                        String sql = "UPDATE CONTENTS SET timeStamp='" + timeStamp + "', " + "level='" + mLevel + "', " + "stage='" + mStage + "' " + "WHERE unitNum= " + unitNum;
                        databaseHelper2.update(sql);

                        finish();
                    }
                });

                AlertDialog setYesOrNo = alert.create();
                setYesOrNo.show();
            }
        });

    }

    /**
     * Character-level variant of the comparison: spaces are removed from both strings, differing
     * character positions are collected, shifted past each original space, and painted red in the
     * re-spaced sentence. Both strings come from the same literal here, so every position matches
     * and nothing turns red.
     */
    private void testPaintText(){
        repeatSpeakRecordLayout.setVisibility(View.GONE);
        repeatSpeakResultlayout.setVisibility(View.VISIBLE);

        String myStr = "생활비가 많이 절약되더라고요".replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");
        ArrayList<Integer> spaceIndexArray = new  ArrayList<Integer>();
        for (int i = 0; i < "생활비가 많이 절약되더라고요".length(); i++){
            if(String.valueOf("생활비가 많이 절약되더라고요".charAt(i)).equals(" ")){
                spaceIndexArray.add(i);
            }
        }
        String nativeStr = "생활비가 많이 절약되더라고요".replace(" ","");

        ArrayList<Integer> changeIndexArray = new ArrayList<Integer>();
        if(myStr.length() > nativeStr.length()){
            for (int i = 0 ; i < nativeStr.length() ; i++){
                String strNative = String.valueOf(nativeStr.charAt(i));

                if(!String.valueOf(myStr.charAt(i)).equals(strNative)){
                    changeIndexArray.add(i);
                }
            }

        }else if(myStr.length() < nativeStr.length()){
            for (int i = 0 ; i < myStr.length() ; i++){
                String strNative = String.valueOf(nativeStr.charAt(i));
                if(!String.valueOf(myStr.charAt(i)).equals(strNative)){
                    changeIndexArray.add(i);
                }
            }
            // When the first string is shorter, every position from the index of its last
            // character to the end of the second string is marked.
            for(int i = myStr.length() -1 ; i < nativeStr.length() ; i++){

                changeIndexArray.add(i);
            }
        }else if(myStr.length() == nativeStr.length()){
            for(int i = 0 ; i < myStr.length() ; i++){
                String strNative = String.valueOf(nativeStr.charAt(i));
                if(!String.valueOf(myStr.charAt(i)).equals(strNative)){
                    changeIndexArray.add(i);

                }
            }
        }
        // 본래 어절단위 phonemes 에 공백을추가시키기 위해서
        // changeIndexArray 와 spaceIndexArray 두개의 숫자배열을 비교를 해야한다.
        // changeIndexArray 에 원본스트링의 어절단위 phonemes index 를 저장했기 때문에
        // 그 사잇값을 비교하여 값을 변경한다.

        for (int i = 0 ; i < changeIndexArray.size();i++){
            for(int j = 0 ; j < spaceIndexArray.size();j++){
                // 본래 자리에서 +1 해야하므로  j 는 계속적으로 증가된다.
                if(changeIndexArray.get(i) >= spaceIndexArray.get(j)){
                    changeIndexArray.set(i,changeIndexArray.get(i) + 1);
                }
            }
        }
        StringBuilder builder = new StringBuilder(nativeStr);
        String pronunciaionText = "";
        for(int i = 0 ; i < spaceIndexArray.size() ; i ++){
            builder.insert(spaceIndexArray.get(i), " ");
            pronunciaionText = builder.toString();
        }
        repeatSpeakMyPronounceText.setText("");
        SpannableStringBuilder sb = new SpannableStringBuilder(pronunciaionText);
        for (int i = 0; i < changeIndexArray.size(); i++){
            int index = changeIndexArray.get(i);
            sb.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(studyType.equals("basic_dialogue")||studyType.equals("rolePlaying")){
            modalMyText.append(sb);
        }else if(studyType.equals("sentences")){
            repeatSpeakMyPronounceText.append(sb);
        }

    }
    /**
     * Handles both the overlay permission screen (code 1) and the recognizer (code 1234). The
     * overlay service is stopped first for any result. A recognizer result with data copies the
     * audio to recording.amr, shows the result and compares it with the expected sentence; any
     * other result, code 1 and a cancelled recognition included, only switches shadowing to the
     * result view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stopService(new Intent(StudyPage2.this, OverlayService.class));

        if (requestCode == 1) {

            if(!Settings.canDrawOverlays(this)) {
                Toast.makeText(this,"동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.",Toast.LENGTH_LONG).show();
            }

        } else {
            // For any result other than the permission one during shadowing, the expected sentence
            // is shown and the old pronunciation text cleared before the result is handled below.
            if(studyType.equals("sentences")){
                String nativeText = sentencesArray.get(content_index).get("text");

                repeatSpeakNativeText.setText(nativeText);

                repeatSpeakMyPronounceText.setText("");
            }
        }

        if(requestCode == 1234 && data != null){

            isSpeechEnd = true;
            ArrayList<String> result =data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);//음성인식 결과받아오기.
            // The top hypothesis is taken as what the learner said.
            String speech_result = result.get(0);
            Log.d(TAG, "speech_result : " + result.get(0));
            Uri uri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            try {
                // Same directory as recordingDirPath, created before the copy.
                File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SejongHakdang");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }

                File tempFile = new File(recordingDirPath + "/recording.amr");

                InputStream inputStream;
                // Without a URI in the result nothing is copied, and recording.amr keeps its
                // earlier content.
                if (uri != null) {
                    inputStream = contentResolver.openInputStream(uri);
                    copyInputStreamToFile(inputStream, tempFile);
                }
                Log.e("audio", "uri= " + uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            String nativeText = "";


            if(studyType.equals("basic_dialogue")||studyType.equals("rolePlaying")){
                String text = "";
                if(studyType.equals("basic_dialogue")){
                    text = conversationArray.get(modalIndex).get("text");
                    nativeText = text;
                }else if(studyType.equals("rolePlaying")){
                    text = rolePlayArray.get(modalIndex).get("text");
                    nativeText = text;

                }
                // The dialog gets the expected text, the recognized text and the three handlers
                // for re-recording, native audio and replaying the recording.
                Dialog speechRecordDialog = new SpeechRecordDialog(StudyPage2.this, text, speech_result,
                        dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler);
                speechRecordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                speechRecordDialog.setCanceledOnTouchOutside(false);
                speechRecordDialog.show();

            }else if (studyType.equals("sentences")) {
                repeatSpeakRecordLayout.setVisibility(View.GONE);
                repeatSpeakResultlayout.setVisibility(View.VISIBLE);

                String text = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(text);

                // The recognized text is set and then cleared; compareText refills this view by
                // appending words.
                repeatSpeakMyPronounceText.setText(result.get(0));
                nativeText = repeatSpeakNativeText.getText().toString();
                repeatSpeakMyPronounceText.setText("");
                repeatSpeakToastLayout.setVisibility(View.GONE);
                repeatSpeakToastText.setText("");

            }

            // The expected sentence goes in as the first argument and the recognized text as the
            // second.
            compareText(nativeText,speech_result);

        } else {
            isSpeechEnd = true;
            repeatSpeakRecordLayout.setVisibility(View.GONE);
            repeatSpeakResultlayout.setVisibility(View.VISIBLE);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back goes through the same confirm dialog as the top bar's back button.
     */
    @Override
    public void onBackPressed() {
        topBar.getLeftBtn().performClick();
    }

    /**
     * Scores a quiz 3, 7 or 9 checkbox with the answer of the matching selection. Clearing the
     * sibling boxes calls back into this method with isChecked false, whose branch sets that box
     * false again; setChecked fires the listener only on a real change, so the recursion ends
     * there.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        /* 음성 중지 및 메모리 해제 */
        if (mediaPlayer != null) {
            // Any clip stops on every change, including the changes caused by the sibling resets
            // below.
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        /* 보기 */
        ArrayList<HashMap<String, Object>> selections = (ArrayList<HashMap<String, Object>>) quizArray.get(content_index).get("selections");
        String answer;                                 /* 정답 */

        // The box's layout id picks the selection index, 0 to 3.
        switch (compoundButton.getId()) {
            /* 3번 문제 */
            case R.id.study_quiz3_speaker1_checkbox:
                answer = (String) (selections.get(0)).get("answer");                                               /* 1번 보기 정답 */

                if(isChecked) {
                    // Checking the box that is already checked changes nothing; the other three
                    // calls clear an earlier choice.
                    quiz3_checkbox1.setChecked(true);
                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);
                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    // Navigation is disabled before scoring; checkAnswer re-enables it only after
                    // a right answer that is not the last quiz.
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox1.setChecked(false);
                }
                break;

            case R.id.study_quiz3_speaker2_checkbox:
                answer = (String) (selections.get(1)).get("answer");                                               /* 2번 보기 정답 */
                if(isChecked) {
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
                answer = (String) (selections.get(2)).get("answer");                                               /* 3번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(3)).get("answer");                                               /* 4번 보기 정답 */

                if(isChecked) {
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

            /* 7번 문제 */
            case R.id.study_quiz7_checkbox1:
                answer = (String) (selections.get(0)).get("answer");                                               /* 1번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(1)).get("answer");                                               /* 2번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(2)).get("answer");                                               /* 3번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(3)).get("answer");                                               /* 4번 보기 정답 */

                if(isChecked) {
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

            /* 9번 문제 */
            case R.id.study_quiz9_answer1_checkbox:
                answer = (String) (selections.get(0)).get("answer");                                               /* 1번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(1)).get("answer");                                               /* 2번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(2)).get("answer");                                               /* 3번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(3)).get("answer");                                               /* 4번 보기 정답 */

                if(isChecked) {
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
        }
    }

    SQLiteDatabase sqLiteDatabase;
    String filePath;

    /**
     * One click handler for every view init registered. It compares the view with each field in
     * turn, so the first matching branch wins and each view field has to be distinct.
     */
    @Override
    public void onClick(View v) {

        if (v == bookmarBtn) {
            // Toggles the current sentence in the current unit's bookmark list for the selected
            // level, then saves the whole map.
            String bookmarkIndex = sentencesArray.get(content_index).get("index");
            Log.d(TAG, "getSelectLevel : " + bookmarkIndex);
            if (sharedPreference.getSelectLevel().equals("1")) {
                bookmark_1 = sharedPreference.getBookmark_1();

                ArrayList<String> bookmarkList = new ArrayList<>();
                // No saved map yet: a new one is made, and the empty local list sends the code to
                // the add branch.
                if (bookmark_1 == null || bookmark_1.isEmpty()) {
                    this.bookmark_1 = new HashMap<>();
                } else {
                    bookmarkList = bookmark_1.get(unitNum);
                    if (bookmarkList == null) {
                        bookmarkList = new ArrayList<>();
                    }
                }

                // With existing bookmarks, the button's selected state decides between remove and
                // add, and the state is flipped. On an empty list the index is always added and
                // the button is marked selected. add does not check for an existing entry.
                if (bookmarkList.size() > 0) {
                    if (bookmarBtn.isSelected()) {
                        bookmarkList.remove(bookmarkIndex);
                        bookmarBtn.setSelected(false);
                    } else {
                        bookmarkList.add(bookmarkIndex);
                        bookmarBtn.setSelected(true);
                    }
                } else {
                    bookmarkList.add(bookmarkIndex);
                    bookmarBtn.setSelected(true);
                }
                // The list is stored back under the unit and the whole map saved.
                bookmark_1.put(unitNum, bookmarkList);
                sharedPreference.setBookMark_1(this.bookmark_1);
                Log.d(TAG, "bookmark_1 :  " + sharedPreference.getBookmark_1());
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                bookmark_2 = sharedPreference.getBookmark_2();
                ArrayList<String> bookmarkList = new ArrayList<>();
                if (bookmark_2 == null || bookmark_2.isEmpty()) {
                    this.bookmark_2 = new HashMap<>();
                } else {
                    bookmarkList = bookmark_2.get(unitNum);
                    if (bookmarkList == null) {
                        bookmarkList = new ArrayList<>();
                    }
                }
                if (bookmarkList.size() > 0) {

                    if (bookmarBtn.isSelected()) {
                        bookmarkList.remove(bookmarkIndex);
                        bookmarBtn.setSelected(false);
                    } else {
                        bookmarkList.add(bookmarkIndex);
                        bookmarBtn.setSelected(true);
                    }
                } else {
                    bookmarkList.add(bookmarkIndex);
                    bookmarBtn.setSelected(true);
                }
                bookmark_2.put(unitNum, bookmarkList);
                sharedPreference.setBookMark_2(this.bookmark_2);
                Log.d(TAG, "bookmark_2 :  " + sharedPreference.getBookmark_2());
            }
        } else if (v == repeatSpeakText) {
            // Tapping the sentence replays its audio.
            playSound(sentencesArray.get(content_index).get("index"));
        } else if (v == selectPrevBtn) {
            // back to the last sentence of the shadowing exercises
            studyInfoLayout.setVisibility(View.GONE);
            // Previous on role selection returns to the last shadowing sentence.
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.VISIBLE);
            quizLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);

            studyStartBtn.setText(getResources().getString(R.string.next));
            studyType = "sentences";
            String topbarTitle = "";
            if(select_language.equals("kr")){
                topbarTitle = "따라 말하기";
            }else if(select_language.equals("en")){
                topbarTitle = "Shadowing Exercises";
            }else if(select_language.equals("ch")) {
                topbarTitle = "跟着说";
            }else if(select_language.equals("sp")) {
                topbarTitle = "Repetir la pronunciación";
            }

            setTopBar(topbarTitle, "study");

            mStage = "stage2";
            // content_index is set before setSentences, because the other handlers read it.
            content_index = sentencesArray.size() - 1;
            setSentences(content_index);

        } else if (v == rolePlayPrevBtn) {
            // Previous in the role-play list returns to role selection; playback is left as it is.
            roleSelectLayout.setVisibility(View.VISIBLE);
            rolePlayingLayout.setVisibility(View.GONE);
            String situationStr = "";
            if(select_language.equals("kr")){
                situationStr = "롤플레잉";
            }else if(select_language.equals("en")){
                situationStr = "Role-playing";
            }else if(select_language.equals("ch")) {
                situationStr = "情景练习";
            }else if(select_language.equals("sp")) {
                situationStr = "Juego de rol";
            }
            setTopBar(situationStr , "study");

        } else if (v == rolePlayNextBtn) {

            // Next in the role-play list stops audio, shows the quiz intro, and after 1.5 seconds
            // opens quiz 0.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }

            studyType = "quiz";

            String situationStr = "";
            if(select_language.equals("kr")){
                situationStr = "퀴즈 풀기";
            }else if(select_language.equals("en") || select_language.equals("ch")){
                situationStr = "Quiz";
            }else if(select_language.equals("sp")) {
                situationStr = "Concurso";
            }

            setTopBar(situationStr , "intro");
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.VISIBLE);
            rolePlayingIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            mStage = "stage4";
            studyStartBtn.setVisibility(View.GONE);


            Handler handler = new Handler();
            Runnable runnable =new Runnable() {
                @Override
                public void run() {
                    content_index = 0;
                    setQuiz(content_index);
                    studyInfoLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    rolePlayingSelectLayout.setVisibility(View.GONE);
                    conversationIntroLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    quizIntroLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    quizLayout.setAnimation(alphaAnimation);
                    quizLayout.setVisibility(View.VISIBLE);

                    String title = "";
                    if(select_language.equals("kr")) title = "퀴즈 풀기";
                    else if(select_language.equals("en") || select_language.equals("ch")) title = "Quiz";
                    else if(select_language.equals("sp")) title = "Concurso";

                    setTopBar(title, "study");

                }
            };
            handler.postDelayed(runnable,1500);


        } else if (v == rolePlayplayBtn) {
            // Play/stop in role-play; starting uses playBasicDialog once every own line is
            // revealed and playDialogue before that.
            if (isPlaying) {
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;

            } else {
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                if(!isShowing){
                    playDialogue(conversationIndex);

                }else{
                    playBasicDialog(conversationIndex);

                }
            }
        }else if (v == rolePlaySpeedBtn) {
            // Speed choice 0 to 3 maps to 0.5, 1.0, 1.5 and 2.0; the value goes into playbackSpeed
            // for later clips and into the running player.
            final CharSequence[] items = { "0.5x", "1.0x", "1.5x", "2.0x" };
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getResources().getString(R.string.playback_speed));
            ab.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    float speed = 0;
                    rolePlaySpeedBtn.setText(items[whichButton]);
                    if (whichButton == 0) speed = 0.5f;
                    else if (whichButton == 1) speed = 1.0f;
                    else if (whichButton == 2) speed = 1.5f;
                    else if (whichButton == 3) speed = 2.0f;
                    playbackSpeed = speed;

                    if(exoPlayer != null){
                        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
                        exoPlayer.setPlaybackParameters(playbackParameters);
                    }
                }
            });
            AlertDialog alertDialog = ab.create();
            alertDialog.show();

        }  else if (v == jiyoonLayout || v == jiyoonButton || v == roleBtn2) {
            // Chooses role B. All three B controls update the button states, but only roleBtn2
            // inside the list resets the list: back to row 0, audio stopped, and the learner's
            // lines hidden again.
            roleType = "B";
            touchCount = 0;
            isShowing = false;
            isTouch = false;

            markButton.setSelected(false);
            markButton.setTextColor(Color.parseColor("#8d8d8d"));
            jiyoonButton.setSelected(true);
            jiyoonButton.setTextColor(Color.parseColor("#ffffff"));
            roleBtn1.setSelected(false);
            roleBtn1.setTextColor(Color.parseColor("#8d8d8d"));
            roleBtn2.setSelected(true);
            roleBtn2.setTextColor(Color.parseColor("#ffffff"));

            if (v == roleBtn2) {
                conversationIndex = 0;
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }

        } else if (v == markLayout || v == markButton || v == roleBtn1) {
            // Chooses role A; as with role B, only roleBtn1 inside the list resets it.
            roleType = "A";
            touchCount = 0;
            isShowing = false;
            isTouch = false;
            jiyoonButton.setSelected(false);
            jiyoonButton.setTextColor(Color.parseColor("#8d8d8d"));
            markButton.setSelected(true);
            markButton.setTextColor(Color.parseColor("#ffffff"));
            roleBtn1.setSelected(true);
            roleBtn1.setTextColor(Color.parseColor("#ffffff"));
            roleBtn2.setSelected(false);
            roleBtn2.setTextColor(Color.parseColor("#8d8d8d"));

            if (v == roleBtn1) {
                conversationIndex = 0;
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }

        }
        else if (v == selectSituation1 || v == selectSituation2 || v == selectSituation3
                || v == situation1Btn || v == situation2Btn || v == situation3Btn) {

            // Situation tabs: each sets portraits, name labels and text sizes for both speakers
            // from that situation, resets the reveal counters, marks its tab, points rolePlayArray
            // at its list and recounts roles. The in-list tabs also reset visibility and hints,
            // stop audio and show the situation dialog, whose handler toggles playback.
            String situationNum = "";
            if (v == selectSituation1 || v == situation1Btn) {
                situationNum = "1";
                markButton.setTextSize(14f);
                jiyoonButton.setTextSize(14f);
                // Known speaker names pick a portrait drawable; any other name gets
                // img_role_woman.
                if (contents1_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents1_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents1_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents1_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents1_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if (contents1_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents1_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents1_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents1_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents1_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents1_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents1_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                } else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // Labels use the interface language; the in-list role buttons shrink to fit, with
                // different sizes per language.
                if(!select_language.equals("kr")){
                    if (select_language.equals("en")) {
                        markButton.setText(contents1_speaker1_en);
                        roleBtn1.setText(contents1_speaker1_en);
                        jiyoonButton.setText(contents1_speaker2_en);
                        roleBtn2.setText(contents1_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    } else if (select_language.equals("ch")) {
                        markButton.setText(contents1_speaker1_ch);
                        roleBtn1.setText(contents1_speaker1_ch);
                        jiyoonButton.setText(contents1_speaker2_ch);
                        roleBtn2.setText(contents1_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    } else if (select_language.equals("sp")) {
                        markButton.setText(contents1_speaker1_sp);
                        roleBtn1.setText(contents1_speaker1_sp);
                        jiyoonButton.setText(contents1_speaker2_sp);
                        roleBtn2.setText(contents1_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                }else{
                    markButton.setText(contents1_speaker1);
                    roleBtn1.setText(contents1_speaker1);
                    jiyoonButton.setText(contents1_speaker2);
                    roleBtn2.setText(contents1_speaker2);

                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                touchCount = 0;
                isShowing = false;
                isTouch = false;
                selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n);
                selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n);
                situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);


                // The new list is replaced at once by the situation's own list, so rolePlayArray
                // refers to it.
                rolePlayArray = new ArrayList<>();
                rolePlayArray = rolePlaycontents1Arr;

                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }
                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description1_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description1_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description1_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description1);
                }
                // Only the in-list tab resets visibility and opens the description dialog; the
                // selection-screen tab updates names, portraits and the list without resetting it.
                if (v == situation1Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        String showHint = rolePlayArray.get(i).get("showHint");
                        rolePlayArray.get(i).put("showHint", "true");
                    }
                    conversationIndex = 0;

                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        isPlaying = false;
                    }

                    // situation description dialog
                    RolePlayingStateDialog rolePlayingStateDialog = null;
                    if (select_language.equals("en")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1_english, "1", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1_chinese, "1", dismissHandler);
                    } else if (select_language.equals("sp")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1_spanish, "1", dismissHandler);
                    } else if (select_language.equals("kr")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1, "1", dismissHandler);
                    }

                    rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rolePlayingStateDialog.show();
                }
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            } else if (v == selectSituation2 || v == situation2Btn) {
                situationNum = "2";

                markButton.setTextSize(14f);
                jiyoonButton.setTextSize(14f);
                if (contents2_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents2_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents2_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents2_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents2_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents2_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents2_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents2_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if (contents2_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents2_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents2_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents2_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents2_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents2_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents2_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents2_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if(!select_language.equals("kr")){
                    if (select_language.equals("en")) {
                        markButton.setText(contents2_speaker1_en);
                        roleBtn1.setText(contents2_speaker1_en);
                        jiyoonButton.setText(contents2_speaker2_en);
                        roleBtn2.setText(contents2_speaker2_en);
                        roleBtn1.setTextSize(10f);
                        roleBtn2.setTextSize(10f);
                    } else if (select_language.equals("ch")) {
                        markButton.setText(contents2_speaker1_ch);
                        roleBtn1.setText(contents2_speaker1_ch);
                        jiyoonButton.setText(contents2_speaker2_ch);
                        roleBtn2.setText(contents2_speaker2_ch);

                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    } else if (select_language.equals("sp")) {
                        markButton.setText(contents2_speaker1_sp);
                        roleBtn1.setText(contents2_speaker1_sp);
                        jiyoonButton.setText(contents2_speaker2_sp);
                        roleBtn2.setText(contents2_speaker2_sp);
                        roleBtn1.setTextSize(10f);
                        roleBtn2.setTextSize(10f);
                    }
                }else{
                    markButton.setText(contents2_speaker1);
                    roleBtn1.setText(contents2_speaker1);
                    jiyoonButton.setText(contents2_speaker2);
                    roleBtn2.setText(contents2_speaker2);

                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                touchCount = 0;
                isShowing = false;
                isTouch = false;
                selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_n);
                selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_n);
                situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);

                rolePlayArray = new ArrayList<>();
                rolePlayArray = rolePlaycontents2Arr;
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description2_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description2_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description2_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description2);
                }

                if (v == situation2Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        String showHint = rolePlayArray.get(i).get("showHint");
                        rolePlayArray.get(i).put("showHint", "true");
                    }

                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        isPlaying = false;
                    }
                    conversationIndex = 0;

                    // situation description dialog
                    RolePlayingStateDialog rolePlayingStateDialog = null;
                    if (select_language.equals("en")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2_english, "2", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2_chinese, "2", dismissHandler);
                    } else if (select_language.equals("sp")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2_spanish, "2", dismissHandler);
                    } else if (select_language.equals("kr")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2, "2", dismissHandler);
                    }
                    rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rolePlayingStateDialog.show();
                }
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            } else if (v == selectSituation3 || v == situation3Btn) {
                situationNum = "3";
                markButton.setTextSize(14f);
                jiyoonButton.setTextSize(14f);
                if (contents3_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents3_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents3_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents3_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents3_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if (contents3_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents3_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents3_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents3_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents3_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents3_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents3_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if(!select_language.equals("kr")){
                    if (select_language.equals("en")) {
                        markButton.setText(contents3_speaker1_en);
                        roleBtn1.setText(contents3_speaker1_en);
                        jiyoonButton.setText(contents3_speaker2_en);
                        roleBtn2.setText(contents3_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    } else if (select_language.equals("ch")) {
                        markButton.setText(contents3_speaker1_ch);
                        roleBtn1.setText(contents3_speaker1_ch);
                        jiyoonButton.setText(contents3_speaker2_ch);
                        roleBtn2.setText(contents3_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    } else if (select_language.equals("sp")) {
                        markButton.setText(contents3_speaker1_sp);
                        roleBtn1.setText(contents3_speaker1_sp);
                        jiyoonButton.setText(contents3_speaker2_sp);
                        roleBtn2.setText(contents3_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                }else{
                    markButton.setText(contents3_speaker1);
                    roleBtn1.setText(contents3_speaker1);
                    jiyoonButton.setText(contents3_speaker2);
                    roleBtn2.setText(contents3_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }

                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description3_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description3_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description3_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description3);
                }

                touchCount = 0;
                isShowing = false;
                isTouch = false;
                selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_n);
                situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_n);

                rolePlayArray = new ArrayList<>();
                rolePlayArray = rolePlaycontents3Arr;
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (v == situation3Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        String showHint = rolePlayArray.get(i).get("showHint");
                        rolePlayArray.get(i).put("showHint", "true");
                    }
                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        isPlaying = false;

                    }

                    conversationIndex = 0;
                    // situation description dialog
                    RolePlayingStateDialog rolePlayingStateDialog = null;
                    if (select_language.equals("en")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3_english, "3", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3_chinese, "3", dismissHandler);
                    } else if (select_language.equals("sp")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3_spanish, "3", dismissHandler);
                    } else if (select_language.equals("kr")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3, "3", dismissHandler);
                    }
                    rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rolePlayingStateDialog.show();
                }

                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }
            // Stores the chosen situation for the next, previous and help paths.
            situationStr = situationNum;
        } else if (v == selectNextBtn) {
            // Next on role selection opens the list at row 0, shows the second role-play help if
            // still pending, rebuilds the list for the chosen situation and role, recounts roles
            // and toggles playback.
            conversationIndex = 0;
            roleSelectLayout.setVisibility(View.GONE);
            rolePlayingLayout.setVisibility(View.VISIBLE);

            String title = "";
            if(select_language.equals("kr")){
                title = "롤플레잉";
            }else if(select_language.equals("en")){
                title = "Role-playing";
            }else if(select_language.equals("ch")) {
                title = "情景练习";
            }else if(select_language.equals("sp")) {
                title = "Juego de rol";
            }

            setTopBar(title , "study");


            if(helpVisbileMap.get("roleplaying2")){
                helpLayout.setVisibility(View.VISIBLE);
                if (select_language.equals("kr")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_kr);
                } else if (select_language.equals("en")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_en);
                } else if (select_language.equals("ch")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_ch);
                } else if (select_language.equals("sp")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_sp);
                }
            }else{
                helpLayout.setVisibility(View.GONE);
            }


            rolePlayArray = new ArrayList<>();
            if (situationStr.equals("1")) {
                rolePlayArray = rolePlaycontents1Arr;
            } else if (situationStr.equals("2")) {
                rolePlayArray = rolePlaycontents2Arr;
            } else if (situationStr.equals("3")) {
                rolePlayArray = rolePlaycontents3Arr;
            }
            for (int i = 0; i < rolePlayArray.size(); i++) {
                if (rolePlayArray.get(i).get("type").equals(roleType)) {
                    rolePlayArray.get(i).put("isShow", "false");
                } else {
                    rolePlayArray.get(i).put("isShow", "true");
                }
            }

            rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
            rolePlayingList.setAdapter(rolePlayAdapter);
            aCount = 0;
            bCount = 0;
            for (int i = 0; i < rolePlayArray.size(); i++) {
                String name = rolePlayArray.get(i).get("type");
                if (name.equals("A")) {
                    aCount++;
                } else if (name.equals("B")) {
                    bCount++;
                }
            }

            // Playback toggles here even when the help overlay was just shown.
            if (isPlaying) {
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            } else {
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                if(!isShowing){
                    playDialogue(conversationIndex);

                }else{
                    playBasicDialog(conversationIndex);
                }
            }
        }
        else if (v == quiz9QuestionSpeaker) {
            // The question speakers of quizzes 9 and 8 play the question through playQuizVoice,
            // which sets no completion listener.
            HashMap<String, Object> first = quizArray.get(content_index);
            HashMap<String, String> firstQ = (HashMap<String, String>) first.get("q");
            String soundIndex = firstQ.get("soundIndex");

            playQuizVoice(soundIndex);
        } else if (v == quiz9Answer1Speaker || v == quiz9Answer2Speaker || v == quiz9Answer3Speaker || v == quiz9Answer4Speaker) {
            // An answer speaker deselects the question speaker first, since its clip replaces the
            // question clip.
            quiz9QuestionSpeaker.setSelected(false);

            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            if (v == quiz9Answer1Speaker) {
                soundIndex = buttons.get(0).get("soundIndex");

            } else if (v == quiz9Answer2Speaker) {
                soundIndex = buttons.get(1).get("soundIndex");

            } else if (v == quiz9Answer3Speaker) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz9Answer4Speaker) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);
        } else if (v == quiz8QuestionSpeaker) {
            HashMap<String, Object> first = quizArray.get(content_index);
            HashMap<String, String> firstQ = (HashMap<String, String>) first.get("q");
            String soundIndex = firstQ.get("soundIndex");

            playQuizVoice(soundIndex);
        } else if (v == quiz8Answer1Speaker || v == quiz8Answer2Speaker || v == quiz8Answer3Speaker || v == quiz8Answer4Speaker) {
            quiz8QuestionSpeaker.setSelected(false);

            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            if (v == quiz8Answer1Speaker) {
                soundIndex = buttons.get(0).get("soundIndex");

            } else if (v == quiz8Answer2Speaker) {
                soundIndex = buttons.get(1).get("soundIndex");

            } else if (v == quiz8Answer3Speaker) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz8Answer4Speaker) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);
        } else if (v == quiz8Answer1Text || v == quiz8Answer2Text || v == quiz8Answer3Text || v == quiz8Answer4Text) {
            // Quiz 8 choice buttons carry the answer: the chosen button is selected, all four are
            // disabled, and the chosen selection's answer value, held in soundIndex here, is
            // scored.
            HashMap<String, Object> first = quizArray.get(content_index);
            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            quiz8Answer1Text.setEnabled(false);
            quiz8Answer2Text.setEnabled(false);
            quiz8Answer3Text.setEnabled(false);
            quiz8Answer4Text.setEnabled(false);
            String soundIndex = "";
            if (v == quiz8Answer1Text) {
                soundIndex = buttons.get(0).get("answer");

                quiz8Answer1Text.setSelected(true);
                quiz8Answer2Text.setSelected(false);
                quiz8Answer3Text.setSelected(false);
                quiz8Answer4Text.setSelected(false);

            } else if (v == quiz8Answer2Text) {
                soundIndex = buttons.get(1).get("answer");
                quiz8Answer1Text.setSelected(false);
                quiz8Answer2Text.setSelected(true);
                quiz8Answer3Text.setSelected(false);
                quiz8Answer4Text.setSelected(false);

            } else if (v == quiz8Answer3Text) {
                soundIndex = buttons.get(2).get("answer");
                quiz8Answer1Text.setSelected(false);
                quiz8Answer2Text.setSelected(false);
                quiz8Answer3Text.setSelected(true);
                quiz8Answer4Text.setSelected(false);
            } else if (v == quiz8Answer4Text) {
                soundIndex = buttons.get(3).get("answer");
                quiz8Answer1Text.setSelected(false);
                quiz8Answer2Text.setSelected(false);
                quiz8Answer3Text.setSelected(false);
                quiz8Answer4Text.setSelected(true);
            }
            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(soundIndex);

        } else if (v == quiz7SpeakerBtn1 || v == quiz7SpeakerBtn2 || v == quiz7SpeakerBtn3 || v == quiz7SpeakerBtn4) {
            // Quiz 7 speakers play the sound of their selection; the answers come from checkboxes.
            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            if (v == quiz7SpeakerBtn1) {
                soundIndex = buttons.get(0).get("soundIndex");
            } else if (v == quiz7SpeakerBtn2) {
                soundIndex = buttons.get(1).get("soundIndex");
            } else if (v == quiz7SpeakerBtn3) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz7SpeakerBtn4) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);
        } else if (v == quiz6AnswerText1 || v == quiz6AnswerText2 || v == quiz6AnswerText3 || v == quiz6AnswerText4) {

            // Quiz 6 choices: any clip stops, the buttons lock, the chosen one is selected and its
            // answer scored.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            quiz6AnswerText1.setEnabled(false);
            quiz6AnswerText2.setEnabled(false);
            quiz6AnswerText3.setEnabled(false);
            quiz6AnswerText4.setEnabled(false);
            String answer = "";
            HashMap<String, Object> first = quizArray.get(content_index);
            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");

            if (v == quiz6AnswerText1) {
                quiz6AnswerText1.setSelected(true);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(false);
                answer = buttons.get(0).get("answer");

            } else if (v == quiz6AnswerText2) {
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(true);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(false);
                answer = buttons.get(1).get("answer");

            } else if (v == quiz6AnswerText3) {
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(true);
                quiz6AnswerText4.setSelected(false);
                answer = buttons.get(2).get("answer");

            } else if (v == quiz6AnswerText4) {
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(true);
                answer = buttons.get(3).get("answer");

            }
            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(answer);

        } else if (v == quiz3_Speaker1 || v == quiz3_Speaker2 || v == quiz3_Speaker3 || v == quiz3_Speaker4) {
            // Quiz 3 speakers play their selection's sound; the answers come from checkboxes.
            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");

            if (v == quiz3_Speaker1) {
                soundIndex = buttons.get(0).get("soundIndex");

            } else if (v == quiz3_Speaker2) {
                soundIndex = buttons.get(1).get("soundIndex");

            } else if (v == quiz3_Speaker3) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz3_Speaker4) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);

        } else if (v == quiz5SpeakerBtn) {
            // Replays the quiz 5 question.
            HashMap<String, Object> q5First = quizArray.get(content_index);
            HashMap<String, String> question3 = (HashMap<String, String>) q5First.get("q");
            String questionText = question3.get("text");
            String soundIndex = question3.get("soundIndex");
            playQuizVoice(soundIndex);
        } else if (v == quiz5Answer1 || v == quiz5Answer2 || v == quiz5Answer3 || v == quiz5Answer4) {
            // Quiz 5 choices work like the quiz 6 ones.
            quiz5Answer1.setEnabled(false);
            quiz5Answer2.setEnabled(false);
            quiz5Answer3.setEnabled(false);
            quiz5Answer4.setEnabled(false);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            String soundIndex = "";

            HashMap<String, Object> first = quizArray.get(content_index);
            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");

            if (v == quiz5Answer1) {
                quiz5Answer1.setSelected(true);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(false);
                soundIndex = buttons.get(0).get("answer");
            } else if (v == quiz5Answer2) {
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(true);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(false);
                soundIndex = buttons.get(1).get("answer");

            } else if (v == quiz5Answer3) {
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(true);
                quiz5Answer4.setSelected(false);
                soundIndex = buttons.get(2).get("answer");
            } else if (v == quiz5Answer4) {
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(true);
                soundIndex = buttons.get(3).get("answer");
            } else {
                return;
            }

            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(soundIndex);
        } else if (v == quizNextBtn) {
            // Next quiz: moves content_index forward and shows that quiz; after the last one it
            // promotes the level, counts the unit as finished and opens the finish page for study
            // or review.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            content_index++;

            if (content_index <= quizArray.size() - 1) {
                setQuiz(content_index);
            } else {

                // last quiz done: store the next level and leave the unit
                mStage = "stage1";
                Long timeStamp = System.currentTimeMillis() / 1000;
                String timeStampStr = String.valueOf(timeStamp);
                // This maps the current level to the level stored on completion: level1 becomes
                // level2, level2 becomes level3, level3 becomes level4, level4 becomes level5, and
                // level5 and level6 become level6. Any other mLevel leaves level empty in the update.
                String level = "";
                if (mLevel.equals("level1")) {
                    level = "level2";
                } else if (mLevel.equals("level2")) {
                    level = "level3";
                } else if (mLevel.equals("level3")) {
                    level = "level4";
                } else if (mLevel.equals("level4")) {
                    level = "level5";
                } else if (mLevel.equals("level5") || mLevel.equals("level6")) {
                    level = "level6";
                }
                String updateSql = "UPDATE CONTENTS SET timeStamp='" + timeStampStr + "', level='" + level + "', stage='" + mStage + "' WHERE unitNum= " + unitNum;
                databaseHelper2.update(updateSql);
                finishedUnitNum = finishedUnitNum + 1;
                sharedPreference.setFinishedUnitNum(finishedUnitNum);
                Intent intent = null;
                if (isReview.equals("no")) {
                    intent = new Intent(this, StudyFinishPage.class);
                } else if (isReview.equals("yes")) {
                    intent = new Intent(this, ReviewFinishPage.class);
                }
                startActivity(intent);
                finish();
            }
            quiz_result = false;
        } else if (v == quizPrevBtn) {

            // Previous quiz; before quiz 0 it returns to role selection, and if the first
            // role-play help is still pending it shows only that overlay and returns.
            content_index -= 1;
            if (content_index >= 0) {
                setQuiz(content_index);
            } else {
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.VISIBLE);

                content_index = 0;
                conversationIndex = 0;
                studyStartBtn.setText(getResources().getString(R.string.next));

                String title = "";
                if(select_language.equals("kr")){
                    title = "롤플레잉";
                }else if(select_language.equals("en")){
                    title = "Role-playing";
                }else if(select_language.equals("ch")) {
                    title = "情景练习";
                }else if(select_language.equals("sp")) {
                    title = "Juego de rol";
                }

                setTopBar(title , "study");

                if(helpVisbileMap.get("roleplaying1")){

                    helpLayout.setVisibility(View.VISIBLE);
                    if (select_language.equals("kr")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_kr);
                    } else if (select_language.equals("en")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_en);
                    } else if (select_language.equals("ch")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_ch);
                    } else if (select_language.equals("sp")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_sp);
                    }
                    return;

                }else{
                    helpLayout.setVisibility(View.GONE);
                }

                // Otherwise the list for the saved situation and role is rebuilt and playback
                // toggled, as on the role selection next button.
                rolePlayArray = new ArrayList<>();
                if (situationStr.equals("1")) {
                    rolePlayArray = rolePlaycontents1Arr;
                } else if (situationStr.equals("2")) {
                    rolePlayArray = rolePlaycontents2Arr;
                } else if (situationStr.equals("3")) {
                    rolePlayArray = rolePlaycontents3Arr;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (isPlaying) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                    if(exoPlayer == null) return;
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                } else {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                    isPlaying = true;
                    if(!isShowing){
                        playDialogue(conversationIndex);
                    }else{
                        playBasicDialog(conversationIndex);
                    }
                }
            }
        } else if (v == speedText) {

            // The same speed menu as in role-play, here for the basic dialogue.
            final CharSequence[] items = { "0.5x", "1.0x", "1.5x", "2.0x" };
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getResources().getString(R.string.playback_speed));
            ab.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    float speed = 0;
                    speedText.setText(items[whichButton]);
                    if (whichButton == 0) speed = 0.5f;
                    else if (whichButton == 1) speed = 1.0f;
                    else if (whichButton == 2) speed = 1.5f;
                    else if (whichButton == 3) speed = 2.0f;

                    playbackSpeed = speed;

                    if(exoPlayer != null){
                        PlaybackParameters playbackParameters = new PlaybackParameters(speed , 1f);
                        exoPlayer.setPlaybackParameters(playbackParameters);
                    }

                }
            });
            AlertDialog alertDialog = ab.create();
            alertDialog.show();

        } else if (v == tipBtn) {

            // Opens the tip for the current sentence from the unit files in the app's external
            // Downloads directory; show runs before the window background and the outside-touch
            // flag are set.
            String sentenceIndex = sentencesArray.get(content_index).get("index");
            // the tip pictures come with the downloaded unit, as in StudyPage_level2
            tipDialog = new TipDialog(this, unitNum, sentenceIndex , getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/file_unit" + unitNum + "_1");
            tipDialog.show();
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipDialog.setCanceledOnTouchOutside(false);
        } else if (v == studyStartBtn) {
            // The start button advances from whichever intro is visible, checked in stage order.
            if(studyInfoLayout.getVisibility() == View.VISIBLE){
                // Stops whatever clip mediaPlayer holds, which is the unit title audio when coming
                // from the stage1 intro.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                studyInfoLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.VISIBLE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);

                studyStartBtn.setText(getResources().getString(R.string.next));
                studyStartBtn.setVisibility(View.VISIBLE);
                studyType = "basic_dialogue";
                String topbarTitle = "";
                if(select_language.equals("kr")){
                    topbarTitle = "기본 대화";
                }else if(select_language.equals("en")){
                    topbarTitle = "Basic Conversation";
                }else if(select_language.equals("ch")) {
                    topbarTitle = "基本对话";
                }else if(select_language.equals("sp")) {
                    topbarTitle = "Diálogo básico";
                }
                setTopBar(topbarTitle , "intro");
                mStage = "stage1";

                studyStartBtn.setVisibility(View.GONE);
                // After a 1.5-second intro the dialogue fades in; playback starts at
                // conversationIndex unless the basic-dialogue help overlay is still pending, in
                // which case helpBtn starts it.
                Handler handler = new Handler();
                Runnable runnable =new Runnable() {
                    @Override
                    public void run() {
                        studyInfoLayout.setVisibility(View.GONE);
                        repeatSpeakIntroLayout.setVisibility(View.GONE);
                        repeatSpeakLayout.setVisibility(View.GONE);
                        rolePlayingSelectLayout.setVisibility(View.GONE);
                        conversationIntroLayout.setVisibility(View.GONE);

                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(1000);
                        conversationLayout.setAnimation(alphaAnimation);
                        conversationLayout.setVisibility(View.VISIBLE);

                        String topbarTitle = "";
                        if(select_language.equals("kr")){
                            topbarTitle = "기본 대화";
                        }else if(select_language.equals("en")){
                            topbarTitle = "Basic Conversation";
                        }else if(select_language.equals("ch")) {
                            topbarTitle = "基本对话";
                        }else if(select_language.equals("sp")) {
                            topbarTitle = "Diálogo básico";
                        }

                        setTopBar(topbarTitle , "study");

                        if(helpVisbileMap.get("basic_dialogue")){
                            if (select_language.equals("kr")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_kr);
                            } else if (select_language.equals("en")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_en);
                            } else if (select_language.equals("ch")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_ch);
                            } else if (select_language.equals("sp")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_sp);
                            }
                            helpLayout.setVisibility(View.VISIBLE);
                        }else{
                            playBtn.setBackgroundResource(R.drawable.role_stop_btn);
                            isPlaying = true;
                            playBasicDialog(conversationIndex);
                            helpLayout.setVisibility(View.GONE);
                        }
                    }
                };
                handler.postDelayed(runnable,1500);

            }
            else if(conversationIntroLayout.getVisibility() == View.VISIBLE){
                // Opens the dialogue list at row 0 without starting playback.
                conversationIndex = 0;
                studyInfoLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.VISIBLE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);

                if (select_language.equals("kr")) {
                    studyStartBtn.setText("다음");
                } else if (select_language.equals("en")) {
                    studyStartBtn.setText("Next");
                } else if (select_language.equals("ch")) {
                    studyStartBtn.setText("下一页");
                } else if (select_language.equals("sp")) {
                    studyStartBtn.setText("Siguiente");
                }

            }
            else if(repeatSpeakIntroLayout.getVisibility() == View.VISIBLE) {
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.VISIBLE);
                rolePlayingSelectLayout.setVisibility(View.GONE);

                if (select_language.equals("kr")) {
                    studyStartBtn.setText("다음");
                } else if (select_language.equals("en")) {
                    studyStartBtn.setText("Next");
                } else if (select_language.equals("ch")) {
                    studyStartBtn.setText("下一页");
                } else if (select_language.equals("sp")) {
                    studyStartBtn.setText("Siguiente");
                }

                // Enters shadowing at the current content_index, which onCreate set to 0.
                studyType = "sentences";
                String topbarTitle = "";
                if(select_language.equals("kr")){
                    topbarTitle = "따라 말하기";
                }else if(select_language.equals("en")){
                    topbarTitle = "Shadowing Exercises";
                }else if(select_language.equals("ch")) {
                    topbarTitle = "跟着说";
                }else if(select_language.equals("sp")) {
                    topbarTitle = "Repetir la pronunciación";
                }

                setTopBar(topbarTitle, "study");

                mStage = "stage2";
                setSentences(content_index);


            }
            else if(rolePlayingIntroLayout.getVisibility() == View.VISIBLE){
                // Opens role selection at content 0 and row 0, and shows the first role-play help
                // if still pending.
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.VISIBLE);

                content_index = 0;
                conversationIndex = 0;
                if (select_language.equals("kr")) {
                    studyStartBtn.setText("다음");
                } else if (select_language.equals("en")) {
                    studyStartBtn.setText("Next");
                } else if (select_language.equals("ch")) {
                    studyStartBtn.setText("下一页");
                } else if (select_language.equals("sp")) {
                    studyStartBtn.setText("Siguiente");
                }

                if(!helpVisbileMap.get("roleplaying1")){
                    helpLayout.setVisibility(View.GONE);
                }else{
                    helpLayout.setVisibility(View.VISIBLE);
                    if (select_language.equals("kr")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_kr);
                    } else if (select_language.equals("en")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_en);
                    } else if (select_language.equals("ch")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_ch);
                    } else if (select_language.equals("sp")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_sp);
                    }

                }

            }
            else if(quizIntroLayout.getVisibility() == View.VISIBLE) {

                // Opens the quiz at quiz 0, with the quiz 3 layout showing until setQuiz picks the
                // layout for the first quiz's type.
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);
                quizIntroLayout.setVisibility(View.GONE);
                quizLayout.setVisibility(View.VISIBLE);
                quiz3Layout.setVisibility(View.VISIBLE);
                quiz5Layout.setVisibility(View.GONE);
                quiz6Layout.setVisibility(View.GONE);
                quiz7Layout.setVisibility(View.GONE);
                quiz8Layout.setVisibility(View.GONE);
                quiz9Layout.setVisibility(View.GONE);

                content_index = 0;
                setQuiz(content_index);
                studyStartBtn.setText(getResources().getString(R.string.next));
            }

        } else if (v == playBtn) {
            // Play/stop for the basic dialogue; starting replays from conversationIndex.
            if (isPlaying) {
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            } else {
                playBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                playBasicDialog(conversationIndex);
            }
        } else if (v == nextTextBtn) {
            // Next in the dialogue stops audio, shows the shadowing intro and after 1.5 seconds
            // opens sentence 0.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);


            studyStartBtn.setText(getResources().getString(R.string.next));
            studyStartBtn.setVisibility(View.GONE);
            studyType = "sentences";
            String topbarTitle = "";
            if(select_language.equals("kr")){
                topbarTitle = "따라 말하기";
            }else if(select_language.equals("en")){
                topbarTitle = "Shadowing Exercises";
            }else if(select_language.equals("ch")) {
                topbarTitle = "跟着说";
            }else if(select_language.equals("sp")) {
                topbarTitle = "Repetir la pronunciación";
            }
            setTopBar(topbarTitle, "intro");

            mStage = "stage2";
            Handler handler = new Handler();
            Runnable runnable =new Runnable() {
                @Override
                public void run() {
                    content_index = 0;
                    setSentences(content_index);

                    studyInfoLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    rolePlayingSelectLayout.setVisibility(View.GONE);
                    conversationIntroLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    repeatSpeakLayout.setAnimation(alphaAnimation);
                    repeatSpeakLayout.setVisibility(View.VISIBLE);

                    String topbarTitle = "";
                    if(select_language.equals("kr")){
                        topbarTitle = "따라 말하기";
                    }else if(select_language.equals("en")){
                        topbarTitle = "Shadowing Exercises";
                    }else if(select_language.equals("ch")) {
                        topbarTitle = "跟着说";
                    }else if(select_language.equals("sp")) {
                        topbarTitle = "Repetir la pronunciación";
                    }

                    setTopBar(topbarTitle, "study");

                }
            };
            handler.postDelayed(runnable,1500);

        }
    else if (v == repeatSpeakPrevBtn) {

        // Previous sentence; before sentence 0 it returns to the dialogue list at row 0 instead.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        content_index -= 1;
        if(content_index < 0){
            content_index = 0;
            conversationIndex = 0;
            studyInfoLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.VISIBLE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            studyStartBtn.setVisibility(View.GONE);
            if (select_language.equals("kr")) {
                studyStartBtn.setText("다음");
            } else if (select_language.equals("en")) {
                studyStartBtn.setText("Next");
            } else if (select_language.equals("ch")) {
                studyStartBtn.setText("下一页");
            } else if (select_language.equals("sp")) {
                studyStartBtn.setText("Siguiente");
            }
            studyType = "basic_dialogue";
            String topbarTitle = "";
            if(select_language.equals("kr")){
                topbarTitle = "기본 대화";
            }else if(select_language.equals("en")){
                topbarTitle = "Basic Conversation";
            }else if(select_language.equals("ch")) {
                topbarTitle = "基本对话";
            }else if(select_language.equals("sp")) {
                topbarTitle = "Diálogo básico";
            }
            setTopBar(topbarTitle, "study");

            return;
        }

        setSentences(content_index);
    } else if (v == repeatSpeakNextBtn) {
        // Next sentence; after the last one it shows the role-play intro and, 1.5 seconds later,
        // role selection.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Set just before the check, so moving on does not depend on a finished recording.
        isRecorded = true;

        if (isRecorded) {
            content_index = content_index + 1;
        } else {
            Toast.makeText(StudyPage2.this, "녹음이 완료되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "content_index : "+content_index + " , "+ sentencesArray.size());


        // content_index equals the list size only after the last sentence: with six sentences,
        // index 6.
        if (content_index == sentencesArray.size()) {
            rolePlayingIntroLayout.setVisibility(View.VISIBLE);
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            String topBarStr = "";
            if(select_language.equals("kr")){
                topBarStr = "롤플레잉";
            }else if(select_language.equals("en")){
                topBarStr = "Role-playing";
            }else if(select_language.equals("ch")) {
                topBarStr = "情景练习";
            }else if(select_language.equals("sp")) {
                topBarStr = "Juego de rol";
            }

            setTopBar(topBarStr, "intro");

            mStage = "stage3";
            studyType = "rolePlaying";

            studyStartBtn.setVisibility(View.GONE);
            Handler handler = new Handler();
            Runnable runnable =new Runnable() {
                @Override
                public void run() {
                    studyInfoLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    conversationIntroLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    rolePlayingSelectLayout.setAnimation(alphaAnimation);
                    rolePlayingSelectLayout.setVisibility(View.VISIBLE);
                    String topBarStr = "";
                    if(select_language.equals("kr")){
                        topBarStr = "롤플레잉";
                    }else if(select_language.equals("en")){
                        topBarStr = "Role-playing";
                    }else if(select_language.equals("ch")) {
                        topBarStr = "情景练习";
                    }else if(select_language.equals("sp")) {
                        topBarStr = "Juego de rol";
                    }
                    setTopBar(topBarStr, "study");
                }
            };
            handler.postDelayed(runnable,1500);

            return;

        } else {
            setSentences(content_index);
        }
    }
    else if (v == repeatSpeakRecordBtn || v == modalRecordBtn) {
        // Xiaomi devices play the native sentence instead of recording
        if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")) {
            playSound(sentencesArray.get(content_index).get("index"));
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // The current sentence is shown through the overlay, or permission is requested, and
            // the recognizer opens under code 1234. The string extras equal the RecognizerIntent
            // constants used by the handlers above.
            String prompt = sentencesArray.get(content_index).get("text");

            speechStr = prompt;
            Intent intent = new Intent(this, OverlayService.class);
            intent.putExtra("sentence", prompt);

            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {

                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName())), 1);

                } else {
                    this.startService(intent);
                }
            } else {
                this.startService(intent);
            }

            String str = prompt;
            Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            this.intent = intent2;

            this.intent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
            this.intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            this.intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            this.intent.putExtra("android.speech.extra.GET_AUDIO", true);

            this.intent.putExtra("android.speech.extra.PROMPT", str);
            startActivityForResult(this.intent, 1234);
        }

    } else if (v == repeatSpeakReRecordBtn || v == modalRerecordBtn) {
        // Re-recording uses the same launch without stopping audio first.
        String prompt = sentencesArray.get(content_index).get("text");

        Intent intent = new Intent(this, OverlayService.class);
        intent.putExtra("sentence", prompt);

        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {

                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName())), 1);

            } else {
                this.startService(intent);
            }
        } else {
            this.startService(intent);
        }

        String str = prompt;
        Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        this.intent = intent2;

        this.intent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
        this.intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        this.intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
        this.intent.putExtra("android.speech.extra.GET_AUDIO", true);

        this.intent.putExtra("android.speech.extra.PROMPT", str);
        startActivityForResult(this.intent, 1234);
    } else if (v == modalCloseBtn) {
        // Closing the modal slides it down and resets it to the record view.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        modalLayout.startAnimation(animation);
        modalLayout.setVisibility(View.GONE);
        modalRecordLayout.setVisibility(View.VISIBLE);
        modalRecordResultLayout.setVisibility(View.GONE);
    } else if (v == modalNativeBtn || v == repeatSpeakNativeBtn) {
        String soundIndex = "";
        // The native audio source depends on studyType: dialogue uses modalIndex into
        // conversationArray, role-play uses modalIndex into rolePlayArray, and shadowing uses
        // content_index into sentencesArray.
        if (studyType.equals("basic_dialogue")) {
            soundIndex = conversationArray.get(modalIndex).get("index");

        } else if (studyType.equals("rolePlaying")) {
            soundIndex = rolePlayArray.get(modalIndex).get("index");

        } else if (studyType.equals("sentences")) {
            soundIndex = sentencesArray.get(content_index).get("index");

        }
        playSound(soundIndex);

    } else if (v == modalMyPronounceBtn || v == repeatSpeakMyBtn) {
        // Replays recording.amr.
        PlayRecordFile();
    }
    else if (v == helpBtn) {
        // Closes the help overlay, marks it seen for the current screen, saves the map, and starts
        // what the overlay held back: the first grammar dialog in shadowing, playback in the
        // dialogue, or in the role-play list a rebuilt list with playback toggled.
        helpLayout.setVisibility(View.GONE);
        if (studyType.equals("sentences")) {

            helpVisbileMap.put("sentence", false);

            String explainText = "";
            if(select_language.equals("kr")){
                explainText = grammar1Text;
            }else if(select_language.equals("en")){
                explainText = grammar1Text_english;
            }else if(select_language.equals("ch")){
                explainText = grammar1Text_chinese;
            }else if(select_language.equals("sp")) {
                explainText = grammar1Text_spanish;
            }

            ExplainDialog explainDialog = new ExplainDialog(this, grammar1Title, explainText, 0 , explainDialogHandler, "basic",5);
            explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            explainDialog.setCanceledOnTouchOutside(false);
            explainDialog.show();


        } else if (studyType.equals("basic_dialogue")) {
            helpVisbileMap.put("basic_dialogue", false);
            playBtn.setBackgroundResource(R.drawable.role_stop_btn);
            isPlaying = true;
            playBasicDialog(conversationIndex);
        } else if (studyType.equals("rolePlaying")) {
            // isPlaying is cleared first, so the toggle below always starts playback.
            isPlaying = false;
            if(roleSelectLayout.getVisibility() == View.VISIBLE){
                helpVisbileMap.put("roleplaying1",false);
            }else if(rolePlayingLayout.getVisibility() == View.VISIBLE){
                helpVisbileMap.put("roleplaying2",false);
                rolePlayArray = new ArrayList<>();
                if (situationStr.equals("1")) {
                    rolePlayArray = rolePlaycontents1Arr;
                } else if (situationStr.equals("2")) {
                    rolePlayArray = rolePlaycontents2Arr;
                } else if (situationStr.equals("3")) {
                    rolePlayArray = rolePlaycontents3Arr;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }

                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (isPlaying) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;

                    }
                } else {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                    isPlaying = true;
                    if(!isShowing){
                        playDialogue(conversationIndex);
                    }else {
                        playBasicDialog(conversationIndex);
                    }
                }

            }


        }

        sharedPreference.setHelpVisible(helpVisbileMap);

    }
}

    /**
     * db is the readable database queried in onCreate and closed in onDestroy; grammar1 and
     * grammar2 hold the raw JSON of the unit's grammar columns.
     */
    SQLiteDatabase db;
    String grammar1;
    String grammar2;


    /**
     * Sets up the screen, loads the unit data and opens the stage named in the intent. Order
     * matters: fonts, language and help flags come before init, init comes before intent values
     * are written into views, and the parse calls come after init because they fill views and
     * adapters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_page2);
        // Keeps the screen on during study and asks for a light status bar, which draws dark
        // icons.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(StudyPage2.this);
        deviceName = sharedPreference.getDeviceName();

        // With effect sounds on, a page sound plays as soon as it has loaded.
        if(sharedPreference.getEffectSound()) {
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            page_soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(page_soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }

        SpoqaHanSans_Bold = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Bold.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        ThecircleB = Typeface.createFromAsset(getAssets(), "font/ThecircleB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        NotoSansSC_Light = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Light.otf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");
        NanumSquareB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");

        AudioManager am = (AudioManager)getSystemService(this.AUDIO_SERVICE);
        // Unmutes the music stream, which all audio here uses.
        am.setStreamMute(am.STREAM_MUSIC,false);

        select_language = sharedPreference.getLanguage();
        helpVisbileMap = sharedPreference.getHelpVisible();

        init();

        finishedUnitNum = sharedPreference.getFinishedUnitNum();

        Intent intent  = getIntent();
        title = intent.getStringExtra("title");
        title_cover = intent.getStringExtra("title_cover");
        isReview = intent.getStringExtra("isReview");
        mStage = intent.getStringExtra("stage");
        mLevel = intent.getStringExtra("level");
        unitNum = intent.getStringExtra("unitNum");
        unitNumText.setText(unitNum);

        SpannableString content = new SpannableString(title_cover);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // non-breaking spaces keep the title from wrapping between words
        String contentStr = content.toString().replace(" ","\u00a0");
        titleText.setText(contentStr);

        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        db = databaseHelper2.getReadableDatabase();

        databaseHelper2.getReadableDatabase();
        // Parameterized query for the unit's row; if several rows match, the values of the last
        // one remain.
        Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=?", new String[]{String.valueOf(unitNum)});

        while (cursor.moveToNext()) {
            basicDialogue = cursor.getString(cursor.getColumnIndex("basic_dialogue"));
            abDialogue = cursor.getString(cursor.getColumnIndex("ab_dialogue"));
            answerText = cursor.getString(cursor.getColumnIndex("sentences"));
            currentSpeakerText = cursor.getString(cursor.getColumnIndex("quiz"));
            conversationStr = cursor.getString(cursor.getColumnIndex("roleplay"));
            grammar1 = cursor.getString(cursor.getColumnIndex("grammar1"));
            grammar2 = cursor.getString(cursor.getColumnIndex("grammar2"));
            Log.d(TAG, "cursor : " + basicDialogue);
        }
        cursor.close();
        content_index = 0;
        // The intent's stage picks the first screen: stage1 the unit intro with title audio,
        // stage2 the shadowing intro, stage3 the role-play intro, stage4 the quiz intro.
        if(mStage.equals("stage1")) {
            studyType = "start";

            setTopBar(getResources().getString(R.string.study), "intro");
            studyInfoLayout.setVisibility(View.VISIBLE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            rolePlayingIntroLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.reset();
                mediaPlayer.setVolume(50,50);

                // Title audio asset named title_<unitNum>.mp3, started after a 600 ms delay.
                AssetFileDescriptor fd = getAssets().openFd("audio/title_" + unitNum + ".mp3");
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();

                mediaPlayer.prepare();
            } catch(Exception e) {
                e.printStackTrace();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }, 600);

        } else if(mStage.equals("stage2")) {
            studyType = "sentences";

            String text_title = "";
            if(select_language.equals("kr")) text_title = "따라 말하기";
            else if(select_language.equals("en")) text_title = "Shadowing Exercises";
            else if(select_language.equals("ch")) text_title = "跟着说";
            else if(select_language.equals("sp")) text_title = "Repetir la pronunciación";

            setTopBar(text_title, "intro");
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
            repeatSpeakLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            rolePlayingIntroLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);

        } else if(mStage.equals("stage3")) {
            studyType = "rolePlaying";

            String text_title = "";
            if(select_language.equals("kr")) text_title = "롤플레잉";
            else if(select_language.equals("en")) text_title = "Role-playing";
            else if(select_language.equals("ch")) text_title = "情景练习";
            else if(select_language.equals("sp")) text_title = "Juego de rol";

            setTopBar(text_title, "intro");
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            rolePlayingIntroLayout.setVisibility(View.VISIBLE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);

        } else if(mStage.equals("stage4")) {
            studyType = "quiz";

            String text_title = "";
            if(select_language.equals("kr")) text_title = "퀴즈 풀기";
            else if(select_language.equals("en")) text_title = "Quiz";
            else if(select_language.equals("ch")) text_title = "Quiz";
            else if(select_language.equals("sp")) text_title = "Concurso";

            setTopBar(text_title, "intro");
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.VISIBLE);
            rolePlayingIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
        }

        Log.d(TAG, "getStage : " + mStage + " , level : " +  mLevel);

        // Parsing runs after the stage views are chosen: parse_basic_dialog sets the list adapter,
        // parseRolePlaying fills situationText and parse_Quiz sizes the quiz progress bar.
        parse_basic_dialog(basicDialogue);
        parse_sentences(answerText);
        parse_ab_dialogue(abDialogue);
        parse_Grammar(grammar1, grammar2);
        parse_Quiz(currentSpeakerText);
        parseRolePlaying(conversationStr);

        Log.d(TAG, "getRecognizer : " + speechRecognizer);

        // Role A and situation 1 are the role-play defaults, in line with situationStr "1".
        markButton.setSelected(true);
        markButton.setTextColor(Color.parseColor("#ffffff"));
        roleBtn1.setSelected(true);
        roleBtn1.setTextColor(Color.parseColor("#ffffff"));
        roleType = "A";

        if(contents1_speaker1.equals("재스민")) this.markImg.setBackgroundResource(R.drawable.img_role_jas);
        else if(contents1_speaker1.equals("윤수")) this.markImg.setBackgroundResource(R.drawable.img_role_yoon);
        else if(contents1_speaker1.equals("마크")) this.markImg.setBackgroundResource(R.drawable.img_role_mark);
        else if(contents1_speaker1.equals("지윤")) this.markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
        else if(contents1_speaker1.equals("여직원")) {
            this.markImg.setBackgroundResource(R.drawable.img_role_woman);
            if(select_language.equals("en")) markButton.setTextSize(10);
        }
        else if(contents1_speaker1.equals("남직원")) {
            this.markImg.setBackgroundResource(R.drawable.img_role_man);
            if(select_language.equals("en")) markButton.setTextSize(10);
        }
        else if(contents1_speaker1.equals("과장님")) this.markImg.setBackgroundResource(R.drawable.img_role_manager);
        else if(contents1_speaker1.equals("마크 어머니")) this.markImg.setBackgroundResource(R.drawable.img_role_mom);
        else this.markImg.setBackgroundResource(R.drawable.img_role_woman);

        if(contents1_speaker2.equals("재스민")) this.jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
        else if(contents1_speaker2.equals("윤수")) this.jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
        else if(contents1_speaker2.equals("마크")) this.jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
        else if(contents1_speaker2.equals("지윤")) this.jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
        else if(contents1_speaker2.equals("여직원")) {
            this.jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
            if(select_language.equals("en")) jiyoonButton.setTextSize(10);
        }
        else if(contents1_speaker2.equals("남직원")) {
            this.jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
            if(select_language.equals("en")) jiyoonButton.setTextSize(10);
        }
        else if(contents1_speaker2.equals("과장님")) this.jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
        else if(contents1_speaker2.equals("마크 어머니")) this.jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
        else this.jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);

        if(select_language.equals("kr")) {
            markButton.setText(contents1_speaker1);
            roleBtn1.setText(contents1_speaker1);
            jiyoonButton.setText(contents1_speaker2);
            roleBtn2.setText(contents1_speaker2);
        } else if(select_language.equals("en")) {
            markButton.setText(contents1_speaker1_en);
            roleBtn1.setText(contents1_speaker1_en);
            jiyoonButton.setText(contents1_speaker2_en);
            roleBtn2.setText(contents1_speaker2_en);
        } else if(select_language.equals("ch")) {
            markButton.setText(contents1_speaker1_ch);
            roleBtn1.setText(contents1_speaker1_ch);
            jiyoonButton.setText(contents1_speaker2_ch);
            roleBtn2.setText(contents1_speaker2_ch);
        } else if(select_language.equals("sp")) {
            markButton.setText(contents1_speaker1_sp);
            roleBtn1.setText(contents1_speaker1_sp);
            jiyoonButton.setText(contents1_speaker2_sp);
            roleBtn2.setText(contents1_speaker2_sp);
        }
    }

    /**
     * Releases the players, sound pools and database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mediaPlayer != null) {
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
        if (db != null) {
            db.close();
        }
    }

    /**
     * Toggles raw PCM playback. The first call creates the track if needed and starts mPlayThread;
     * the second clears the flag so the thread finishes its chunk and releases the track. The
     * field holds one Thread object, and Java allows start only once per Thread.
     */
    public void onPlay() {
        if (recordAudio_isPlaying) {
            recordAudio_isPlaying = false;
        } else {
            recordAudio_isPlaying = true;
            if (mAudioTrack == null) {
                int mStreamType = AudioManager.STREAM_MUSIC;
                mAudioTrack = new AudioTrack(mStreamType, mSampleRate, mChannelCount, mAudioFormat, mBufferSize, AudioTrack.MODE_STREAM);
            }
            mPlayThread.start();
        }
    }

    /**
     * 녹음 시작/중지
     */
    public void onRecord() {
        // Toggles raw PCM capture. Starting creates and starts the AudioRecord if needed and
        // starts mRecordThread; stopping clears the flag so the thread closes the file and
        // releases the recorder.
        if (isRecording) {
            isRecording = false;
        } else {
            isRecording = true;
            if (mAudioRecord == null) {
                mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelCount, mAudioFormat, mBufferSize);
                mAudioRecord.startRecording();
            }
            mRecordThread.start();
        }
    }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Returning true marks every touch as handled for any view this listener is set on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
