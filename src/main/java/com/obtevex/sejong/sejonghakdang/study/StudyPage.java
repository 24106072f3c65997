/*
 * Runs one study unit as a chain of screens inside a single Activity: a start page, a basic
 * dialogue that plays line by line, repeat-and-speak sentences, an A/B question-and-answer drill,
 * and a multiple-choice quiz. onCreate reads the unit's JSON columns from the CONTENTS table,
 * parses each into lists of string maps, and shows the intro screen for the stage named in the
 * launching intent. onClick then moves between screens by switching layout visibility.
 * content_index is the position cursor in whichever list the current stage uses, so each stage
 * change either resets it or carries it forward. Audio comes from asset files played through
 * ExoPlayer, MediaPlayer or SoundPool, and spoken attempts go to the platform speech recognizer,
 * whose reply onActivityResult marks against the target text. Finishing through the home menu or
 * finishing the quiz writes the level and stage back to the unit's database row.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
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

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the single listener for every button click, every quiz checkbox change and touches on
 * the two Q&A cover views. init registers this activity on each of them, and each handler tells
 * the sources apart by object reference or by view id.
 */
public class StudyPage extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    private String TAG = "StudyPage";
    /**
     * Loaded from assets in onCreate before init runs, because init applies them to the views it
     * looks up.
     */
    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular, ThecircleB, NanumSquareEB, NanumSquareR, NanumSquareB;

    private ListView conversationListview;
    private ConversationAdapter conversationAdapter;
    /**
     * Each row maps the JSON keys type, speaker, text, index and highlight to strings. index names
     * the asset clip audio/<index>K.mp3 for that line, and highlight is the substring that
     * setSentences marks.
     */
    private ArrayList<HashMap<String,String>> conversationArray,sentencesArray;
    /**
     * One map per quiz question. qNum, qTitle, qType and imageIndex hold strings. "q" holds a
     * String-to-String map with text and soundIndex, and "selections" holds a list of maps with
     * text, soundIndex and answer, so every read needs the casts used in setQuiz and onClick.
     */
    private ArrayList<HashMap<String,Object>> quizArray;
    /**
     * Q&A pairs from the ab_dialogue column. Each inner list is read as element 0 for speaker A's
     * line and element 1 for speaker B's line, and each line map stores its highlight under the
     * key "hilight", not "highlight".
     */
    private ArrayList<ArrayList<HashMap<String,String>>> ab_dialogArr;

    /**
     * The parsers set the maximums: the sentence count, twice the Q&A pair count (each pair is
     * shown once in the B pass and once in the A pass), and the quiz question count. Progress is
     * then set to the 1-based position of the current item.
     */
    private ProgressBar repeatSpeakProgress,qnaProgress,quizProgress;
    private LinearLayout conversationLayout;
    private LinearLayout repeatSpeakLayout,qnaLayout,quizLayout;
    private LinearLayout quiz2Layout,quiz3Layout,quiz4Layout,quiz6Layout,quiz7Layout,quiz8Layout,quiz9Layout;
    private LinearLayout studyInfoLayout;
    private LinearLayout repeatSpeakRecordLayout ,repeatSpeakResultlayout;
    private LinearLayout modalRecordLayout,modalRecordResultLayout;
    /**
     * Intro screens shown before each stage's content. studyStartBtn checks them in a fixed order
     * and moves past whichever one is visible.
     */
    private RelativeLayout conversationIntroLayout,repeatSpeakIntroLayout,quizIntroLayout,qnaIntroLayout;
    private ScrollView quiz1Layout,quiz5Layout;

    private TextView qnaNumText,quizNumText; //quiz_n/o 문제
    private TextView quizTitleText,qnaUnitTitle,repeatSpeakUnitTitle; //quiz 문제번호 , qna 유닛 타이틀 텍스트
    private TextView quizTextView,qnaTextView,repeatSpeakText1,repeatSpeakText2; // 인트로 텍스트
    private TextView repeatSpeakText; //Repeat and speak
    private TextView qnaAquestion,qnaBquestion; //QNA질문
    private TextView qnaATranslate,qnaBTranslate; //qnaA,B 번역

    //Quiz 문제항목
    private TextView quiz1_questionText,quiz1_answer1,quiz1_answer2,quiz1_answer3,quiz1_answer4,
            quiz2QuestionText,quiz2AnswerText,quiz3QuestionText,quiz3AnswerText,
            quiz4QuestionText,quiz5QuestionText,quiz6QuestionText1,quiz6QuestionText2,
            quiz7QuestionText,quiz8QuestionText1,quiz8QuestionText2,quiz8Answer1Text,quiz8Answer2Text,
            quiz8Answer3Text,quiz8Answer4Text,quiz9QuestionText;

    /**
     * Covers laid over the A or B text during the drill. setABDialogue shows one of them per pass,
     * and onTouch removes it when a finger lifts from it, then plays that line.
     */
    private TextView qnaACover,qnaBCover;

    private Button modalNativeBtn, modalMyPronounceBtn,modalCloseBtn, playBtn, quizNextBtn, quizPrevBtn;
    private Button qnaPrevBtn,qnaNextBtn;
    private Button quiz3_Speaker1,quiz3_Speaker2,quiz3_Speaker3,quiz3_Speaker4;
    private Button quiz5Answer1,quiz5Answer2,quiz5Answer3,quiz5Answer4;
    private Button repeatSpeakNativeBtn, repeatSpeakMyBtn,qnaAnativeBtn,qnaBantiveBtn;

    private Button quiz6AnswerText1,quiz6AnswerText2,quiz6AnswerText3,quiz6AnswerText4;
    private TextView repeatSpeakNativeText,repeatSpeakMyPronounceText,repeatSpeakTranslateText;
    private Button repeatSpeakRecordBtn,repeatSpeakReRecordBtn,modalRecordBtn,modalRerecordBtn;
    private Button repeatSpeakNextBtn,repeatSpeakPrevBtn;
    private Button quiz1NextBtn,quiz2NextBtn,quiz3NextBtn,quiz4NextBtn,quiz5NextBtn,quiz6NextBtn,
            quiz7NextBtn,quiz8NextBtn,quiz9NextBtn;
    private Button speedText,nextTextBtn,tipBtn,qnaARecordBtn,qnaBRecordBtn;
    private CheckBox quiz3_checkbox1,quiz3_checkbox2,quiz3_checkbox3;
    private Button quiz4SpeakerBtn;
    private Button quiz7SpeakerBtn1,quiz7SpeakerBtn2,quiz7SpeakerBtn3,quiz7SpeakerBtn4;
    private Button quiz8QuestionSpeaker,quiz8Answer1Speaker,quiz8Answer2Speaker,quiz8Answer3Speaker,quiz8Answer4Speaker;
    private Button quiz9QuestionSpeaker,quiz9Answer1Speaker,quiz9Answer2Speaker,quiz9Answer3Speaker,quiz9Answer4Speaker;
    private Button quiz5SpeakerBtn;
    private TextView modalRecordText,modalResultText,modalMyText; //녹음,들어보기,내발음
    private LinearLayout modalLayout; //modalLayout
    private LinearLayout aBubbleLayout, bBubbleLayout; //qnaA,B 말풍선 레이아웃
    private ImageView a_bubble_img,b_bubble_img; //qnaA,B 말풍선 image
    private ImageView qnaAImg,qnaBImg; //qnaA,B 역할 image
    private GifImageView qnaGif;

    /**
     * True while the basic dialogue plays lines back to back. It follows the play button's icon
     * and is cleared whenever the dialogue is paused, reaches its last line, or a single row is
     * played from the list.
     */
    private boolean isPlaying;
    private boolean quiz_result;
    private boolean isRecorded; //녹음된 내용 있는지 , 없는지.

    private MediaPlayer abPlayer = null; //qna A,B dialogue 재생
    private MediaPlayer mediaPlayer;
    private AssetFileDescriptor ab_afd = null; // qna - A,B dialogue audioUrl
    SpeechRecognizer speechRecognizer;
    Intent recognizeIntent;

    private String studyType;
    /**
     * qType string of the current question, "type1" to "type5", stored by setQuiz. The quiz next
     * button uses it to decide which answer controls must hold a pick.
     */
    private String quizType="1";
    private String title;
    private String type= "conversation";
    /**
     * ab_dialogue_type is "B" during the first pass through the Q&A pairs and "A" during the
     * second. unitNum comes from the intent and selects the CONTENTS row in the query and in every
     * update.
     */
    private String ab_dialogue_type,unitNum;
    /**
     * Basic-dialogue speed, set by the speed dialog and applied to each new ExoPlayer. Both player
     * listeners copy speed changes back here, so the choice survives the player being rebuilt for
     * every line.
     */
    private float playbackSpeed = 1.0f;

    //stage1
    TopBar topBar;
    /**
     * Start page views. onCreate puts the intent's title, underlined, into titleText.
     */
    private TextView unitNumText,titleText,content1Text,content2Text;
    private Button studyStartBtn;

    //conversation
    private int conversationIndex = 0;
    private GifImageView gifImageView;
    private ImageView conversationText1;
    private TextView conversationText2;

    //repeatSpeak
    private GifImageView repeatSpeakGif;

    //qna
    private int content_index;
    /**
     * Counts steps taken in the Q&A drill across both passes and is used only for progress.
     * content_index holds the current pair, and the prev and next buttons change both values
     * together. With three pairs, ab_count runs from 0 to 5 and the bar shows 1 to 6 of 6.
     */
    private int ab_count;

    //quiz
    private GifImageView quiz1_gif;
    /**
     * checkAnswer shows and fades this image, then hides it 500 ms later.
     */
    private ImageView quizResultImg;

    private CheckBox quiz3_Checkbox4;
    private CheckBox quiz7Checkbox1,quiz7Checkbox2,quiz7Checkbox3,quiz7Checkbox4;
    private CheckBox quiz9Answer1Checkbox,quiz9Answer2Checkbox,quiz9Answer3Checkbox,quiz9Answer4Checkbox;
    private GifImageView quiz2Gif1,quiz2Gif2,quiz2Gif3,quiz2Gif4,quiz4Gif1,quiz4Gif2,quiz4Gif3,quiz4Gif4;

    //record
    private MediaRecorder recorder;
    private int explositonId = -1;

    //DBHelper
    String basicDialogue,abDialogue,sentences,quiz,roleplay,grammar1,grammar2;
    /**
     * Readable database opened in onCreate. The unit row's JSON columns are copied into the
     * strings above, and the parsers work only on those strings.
     */
    SQLiteDatabase database;

    /**
     * Read for whether translation lines are shown and for the count of finished units, which the
     * end of the quiz increments and stores back.
     */
    private SharedPreference sharedPreference;
    private DatabaseHelper2 databaseHelper2; //DB
    /**
     * Stage to open at, from the intent's "stage" extra ("stage1" to "stage4"). Stage changes
     * update it, and the home menu's finish option writes it to the database.
     */
    private String mStage;
    /**
     * Level string from the intent, such as "level1". Finishing the quiz stores the next level,
     * which stops at "level6".
     */
    private String mLevel;
    /**
     * Compared with "no" and "yes" at the end of the quiz to choose which finish page opens.
     */
    private String isReview; //복습인지 아닌지 .
    /**
     * Read from preferences in onCreate, then incremented and saved once when the quiz is
     * finished.
     */
    private int finishedUnitNum; //학습한 유닛 번호
    /**
     * Posts the delayed start of Q&A clips. Each step creates a new handler, and its runnables
     * start whatever abPlayer holds when they fire 800 ms later.
     */
    private Handler playDealyHandler;

    //Play Exo
    private ExoPlayer exoPlayer;

    //Dialog
    private TipDialog tipDialog;

    //repeatSpeak
    private int soundId = 0;
    /**
     * effectSoundPool is replaced on every graded answer. checkAnswer releases the old pool before
     * it creates a new one, so at most one effect pool is alive.
     */
    private SoundPool effectSoundPool,voiceSoundPool;

    //record(a,b Dialog)
    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";
    /**
     * In basic dialogue, the conversationArray row whose record modal is open, set by
     * ModalHandler. In Q&A, the pair element (0 for A, 1 for B), set by the record buttons.
     */
    private int modalIndex;

    //grammar
    private String grammar1Text="",grammar1Title="",grammar2Text="",grammar2Title="";
    /**
     * These flags make each grammar explanation pop up by itself only the first time sentence 0 or
     * sentence 4 is shown. The top bar's info button can still open either explanation later.
     */
    private boolean isGrammar1_showing = false ,isGrammar2_showing = false;

    //녹음기 테스트
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    private int mSampleRate = 44100;
    private int mChannelCount = AudioFormat.CHANNEL_IN_STEREO;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Computed once at construction from AudioTrack's minimum size for this rate, channel mask and
     * 16-bit PCM. It is the chunk size in both threads and the buffer size given to both the
     * AudioRecord and the AudioTrack.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    /**
     * Created by onRecord when null. mRecordThread releases it and sets it to null when recording
     * stops, so the next onRecord builds a fresh one.
     */
    public AudioRecord mAudioRecord = null;
    private AudioTrack mAudioTrack;
    /**
     * Path of the raw PCM file. mRecordThread sets it to recorded.pcm under storagePath, and
     * mPlayThread reads from it.
     */
    private String mFilePath;
    /**
     * Loop flag for mRecordThread. onRecord sets it to start recording and clears it to stop.
     */
    private boolean isRecording = false;
    /**
     * Loop flag for mPlayThread. onPlay sets it to start playback, and either onPlay or the end of
     * the file clears it.
     */
    private boolean recordAudio_isPlaying;
    /**
     * Plays the saved recognizer audio. PlayRecordFile stops and releases it before each new
     * playback, so only one recording plays at a time.
     */
    private MediaPlayer recordPlayer;

    /**
     * Request code for every recognizer launch from the record and re-record buttons.
     * onActivityResult handles only replies that carry it.
     */
    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /**
     * Plays the raw PCM file at mFilePath through mAudioTrack, which onPlay creates before
     * starting this thread. It writes file chunks to the track until the file ends or
     * recordAudio_isPlaying is cleared. It then stops and releases the track and sets the field to
     * null, so onPlay builds a new track next time.
     */
    private Thread mPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The buffer is sized to mBufferSize so that each read matches the track's minimum
            // buffer.
            byte[] byteBuffer = new byte[mBufferSize];
            FileInputStream fis = null;
            /*  Open a filestream that points to the filepath of the recorded PCM audio  */
            try {
                fis = new FileInputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            DataInputStream dis = new DataInputStream(fis);
            /*  Start playing  */
            mAudioTrack.play();
            while(recordAudio_isPlaying) {
                int i = 0;
                /*  Read the recorded PCM data in buffer-sized chunks and feed it to the AudioTrack  */
                try {
                    // read returns the number of bytes read, or -1 at the end of the file. Any
                    // result that is not positive ends the loop through the else branch.
                    i = dis.read(byteBuffer, 0, mBufferSize);
                    if(i > 0) {
                        mAudioTrack.write(byteBuffer, 0, i); // playing while writting
                    }else {
                        recordAudio_isPlaying = false;
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // release audiotrack
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;

            //Close the filestreams
            try {
                dis.close();
                fis.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    });


    /**
     * Records microphone PCM into storagePath/recorded.pcm while isRecording is true. onRecord
     * creates and starts mAudioRecord before starting this thread. When the flag is cleared, the
     * thread stops and releases the recorder, sets the field to null and closes the file.
     */
    private Thread mRecordThread = new Thread(new Runnable() {
        @Override
        public void run() {
            byte[] byteBuffer = new byte[mBufferSize];
            // Setting mFilePath here is what points mPlayThread at the file this thread writes.
            mFilePath = storagePath+"/recorded.pcm" ;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            /*  While recording is true  */
            while(isRecording){
                /*  Read audio data in buffer-sized chunks  */
                int bufferReadResult = mAudioRecord.read(byteBuffer, 0, mBufferSize);
                Log.d(TAG, "read bytes is " + bufferReadResult);
                /*  Write audio data to file as a raw PCM byte stream.  */
                try {
                    fos.write(byteBuffer,0, mBufferSize);
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            /*  Stop audio recording device and release it  */
            mAudioRecord.stop();
            // Setting the field to null lets onRecord create a new AudioRecord the next time
            // recording starts.
            mAudioRecord.release();
            mAudioRecord = null;
            /*  Close the filestream  */
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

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
            isRecorded = true;
        }

        @Override
        public void onError(int error) {
            String message;
            switch (error) {
                case 1:
                    message = "Networt_timeout";
                    break;
                case 2:
                    message = "Network_error";
                    break;
                case 3:
                    message = "Audio_error";
                    break;
                case 4:
                    message = "Server_error";
                    break;
                case 5:
                    message = "Client_error";
                    break;
                case 6:
                    message = "speech_timeout";
                    break;
                case 7:
                    message = "Error_no_match";
                    break;
                case 8:
                    message = "error_recognizer_busy";
                    break;
                case 9:
                    message = "Permissions_error";
                    break;
                default:
                    message = "알수없음";
                    break;
            }
            Log.d(TAG, "Speech_Error :" + message);
            Toast.makeText(StudyPage.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            if (repeatSpeakLayout.getVisibility() != View.VISIBLE) {
                modalRecordLayout.getVisibility();
            }
        }

        @Override
        public void onResults(Bundle results) {
            modalRecordLayout.setVisibility(View.GONE);
            modalRecordResultLayout.setVisibility(View.VISIBLE);
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            String[] resultArray = new String[matches.size()];
            matches.toArray(resultArray);
            if (modalRecordResultLayout.getVisibility() == View.VISIBLE) {
                modalMyText.setText(resultArray[0]);
            } else if (repeatSpeakResultlayout.getVisibility() == View.VISIBLE) {
                repeatSpeakMyPronounceText.setText(resultArray[0]);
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

    /**
     * Plays storagePath/recording.amr, the file onActivityResult copies from the recognizer's
     * audio URI, for both "my pronunciation" buttons. Any earlier playback is stopped and released
     * first. prepare runs synchronously, and a missing file or a bad player state only prints a
     * stack trace, so nothing is heard.
     */
    private void PlayRecordFile()
    {
        try {
            /*  Stop the player if it's already running  */
            if (recordPlayer != null) {recordPlayer.stop(); recordPlayer.release(); recordPlayer = null;}
            /*  Notify the user that the recording is played  */
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.play_recored_file), Toast.LENGTH_LONG).show();
            /*  Instantiate the MediaPlayer object, set it's datasource,  and prepare it to play  */
            recordPlayer = new MediaPlayer();
            // This name has to match the file that onActivityResult writes.
            recordPlayer.setDataSource(storagePath+"/recording.amr");
            recordPlayer.prepare();
            /*  Start playing!  */
            recordPlayer.start();
        } catch (IllegalStateException e) {e.printStackTrace();} catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void StartRecord()
    {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //마이크설정
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        File file = new File(storagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        recorder.setOutputFile(storagePath+ "/recorded.mp3");
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG,"getException : "+e);
            e.printStackTrace();
        }
    }

    //음성녹음 중지
    private void StopRecord()
    {
        if(recorder == null) return;
        try {
            recorder.stop();
            recorder.release();
            recorder=null;
            Toast.makeText(this, "녹음이 중지되었습니다.", Toast.LENGTH_LONG).show();
        } catch(IllegalStateException e) {
        }
    }

    //quiz action - correct
    private void checkAnswer(String checkAnswer){
        // Grades one pick. The selection's "answer" value "NO" counts as wrong, and any other
        // value counts as right. It stores the outcome in quiz_result, shows the matching image,
        // plays a short effect and fades the image. The previous SoundPool is released first so
        // repeated taps do not pile up pools.
        if(effectSoundPool != null){
            effectSoundPool.release();
        }
        // Allows two simultaneous streams on the music stream. Loading a sample is asynchronous,
        // so playback waits for the load listener below.
        effectSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC,0);
        final SoundPool soundPool = effectSoundPool;
        if(checkAnswer.equals("NO")){
            quizResultImg.setBackgroundResource(R.drawable.img_wrong);
            quiz_result = false;
            soundId = soundPool.load(this,R.raw.ding,1);
        } else {
            quiz_result = true;
            quizResultImg.setBackgroundResource(R.drawable.img_correct);
            soundId = soundPool.load(this,R.raw.dingdong,1);
        }
        // Plays the sample once it has loaded, using the soundId field set above. The rate of 0.5f
        // is the lowest SoundPool accepts, so the effect plays at half speed.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
            @Override
            public void onLoadComplete(SoundPool soundPool,int sampleId, int status){
                soundPool.play(soundId,1,1,0,0,0.5f);
            }
        });
        // Fades the result image in over one second.
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000);
        quizResultImg.setVisibility(View.VISIBLE);
        quizResultImg.setAnimation(alpha);
        Handler handler = new Handler();
        // 500 ms later the image is hidden and given a one-second fade-out animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                alpha.setDuration(1000);
                quizResultImg.setVisibility(View.GONE);
                quizResultImg.setAnimation(alpha);
            }
        }, 500);
    }

    //InputStream to file
    private void copyInputStreamToFile( InputStream in, File file ) {
        // Copies in 1 KB chunks until read returns 0 or -1. Errors are only printed, so a failed
        // copy can leave a partial or empty file. Both streams are closed in finally, whatever
        // happens.
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that the streams are closed even if there's an exception.
            try {
                if ( out != null ) {
                    out.close();
                }
                in.close();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the speech recognizer's reply for VOICE_RECOGNITION_REQUEST_CODE. It saves the
     * captured audio for the "my pronunciation" button and shows the recognized speech with the
     * syllables that differ from the target sentence in red. Other request codes, and replies
     * with no data, go straight to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && data != null) {
            // Element 0 is taken as the recognizer's best guess. The code expects the list to be
            // present and non-empty.
            ArrayList<String> speech_result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Log.d(TAG,"speech_result : "+ speech_result.get(0));
            // The audio URI is present only when the recognizer honored the audio extras set in
            // onClick. Without it nothing is saved, and the previous recording.amr stays in place.
            final Uri uri = data.getData();
            ContentResolver resolver = getContentResolver();
            String result = "";
            try {
                if(uri != null){
                    InputStream is = resolver.openInputStream(uri);
                    File file = new File(storagePath+"/recording"+".amr");
                    copyInputStreamToFile(is,file);
                }
                Log.e("audio", "uri= " + uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Chooses the target text: the modal's sentence for basic dialogue and Q&A, and the
            // current sentence for repeat-and-speak. The plain recognized text is set and then
            // cleared, because the marked-up copy is appended at the end. The target and the
            // recognized text both get the same "내 발음 : " prefix, so those leading characters
            // always compare equal.
            if(studyType.equals("basic_dialogue") || studyType.equals("ab_dialogue")){
                modalRecordLayout.setVisibility(View.GONE);
                modalRecordResultLayout.setVisibility(View.VISIBLE);
                modalMyText.setText(speech_result.get(0));
                result = "내 발음 : "+modalRecordText.getText().toString();
                modalMyText.setText("");
            } else if(studyType.equals("sentences")){
                repeatSpeakRecordLayout.setVisibility(View.GONE);
                repeatSpeakResultlayout.setVisibility(View.VISIBLE);
                String my_text = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(my_text);
                repeatSpeakMyPronounceText.setText(speech_result.get(0));
                result = "내 발음 : "+repeatSpeakNativeText.getText().toString();
                repeatSpeakMyPronounceText.setText("");
            }
            // The comparison target: the prefix plus the text with periods, commas, question
            // marks, exclamation marks and spaces removed.
            String trueString = result.replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");

            // Records where the spaces sit in the prefixed recognized text so they can be put back
            // after comparing. Because of the prefix, the string is never empty, which the
            // do-while needs.
            int count = 0;
            String c;
            ArrayList<Integer> blank_index_list = new ArrayList<>();
            String comparativeString = "내 발음 : "+speech_result.get(0);
            do {
                c = String.valueOf(comparativeString.charAt(count));
                if(c.equals(" ")){
                    blank_index_list.add(count);
                }
                count++;
            } while(count<comparativeString.length());

            // The recognized text with only spaces removed. Punctuation stays, so a recognized
            // period differs from the target at its position.
            String correctText = comparativeString.replace(" ","");
            int index_count = 0;
            ArrayList<Integer> index_list = new ArrayList<>();
            // Compares character by character up to the shorter length. If the target is longer,
            // its extra tail is not marked. If the recognized text is longer, every position from
            // trueString.length() - 1 to its end is marked as extra.
            if(trueString.length() > correctText.length()){
                String check_index;
                do {
                    check_index = String.valueOf(correctText.charAt(index_count));
                    if (!String.valueOf(trueString.charAt(index_count)).equals(check_index)) {
                        index_list.add(index_count);
                    }
                    index_count++;
                } while(index_count<correctText.length());
            }else if(trueString.length() < correctText.length()){
                String check_index1;
                while(index_count<trueString.length()){
                    check_index1 = String.valueOf(correctText.charAt(index_count));
                    if(!String.valueOf(trueString.charAt(index_count)).equals(check_index1)){
                        index_list.add(index_count);
                    }
                    index_count++;
                }
                for(int i = trueString.length()-1; i<correctText.length(); i++){
                    index_list.add(i);
                }
            }else if(trueString.length() == correctText.length()){
                String check_index2;
                do{
                    check_index2 = String.valueOf(correctText.charAt(index_count));
                    if(!String.valueOf(trueString.charAt(index_count)).equals(check_index2)){
                        index_list.add(index_count);
                    }
                    index_count++;
                }while(index_count<trueString.length());
            }

            // Maps each mismatch position from the space-free string back to the spaced string by
            // adding one for each recorded space at or before it. Example: target "안녕하세요", heard
            // "안넝 하세요". The spaces sit at 1, 4, 6 and 9 of "내 발음 : 안넝 하세요", and the mismatch is at
            // 5 in the stripped text. It moves to 6, 7 and then 8, stops before 9, so 넝 at 8 turns
            // red.
            for (int index_size = 0; index_size < index_list.size(); index_size++) {
                for (int i = 0; i < blank_index_list.size(); i++) {
                    if (index_list.get(index_size) >= blank_index_list.get(i)) {
                        index_list.set(index_size, index_list.get(index_size) + 1);
                    }
                }
            }

            // Rebuilds the spaced text by inserting spaces back in ascending order. This
            // reproduces the prefixed recognized text, so the shifted positions line up with it.
            StringBuilder sb = new StringBuilder(correctText);
            String test_text = "";
            for (int k = 0; k < blank_index_list.size(); k++) {
                sb.insert(blank_index_list.get(k), " ");
                test_text = sb.toString();
            }
            repeatSpeakMyPronounceText.setText("");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(test_text);
            // Colors one character red for each marked position.
            for (int t = 0; t < index_list.size(); t++) {
                int index = index_list.get(t);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), index, index+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Appends to the view cleared earlier, so the visible result is the marked-up
            // recognized text with its prefix.
            if(studyType.equals("basic_dialogue") || studyType.equals("ab_dialogue")){
                modalMyText.append(spannableStringBuilder);
            } else if(studyType.equals("sentences")){
                repeatSpeakMyPronounceText.append(spannableStringBuilder);
            }
        }
        // Runs for every reply, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //basic dialog - listview item highlight
    private void highlightListItem(int index){
        // Passes the row to the adapter and sets the same adapter again, so the list rebinds every
        // row with the new highlight. It then scrolls conversationIndex to the top; every caller
        // passes conversationIndex, so both name the same row.
        ConversationAdapter adapter = (ConversationAdapter)conversationListview.getAdapter();
        adapter.setSelectedItem(index,false);
        conversationListview.setAdapter(adapter);
        conversationListview.setSelectionFromTop(conversationIndex,0);
    }

    //quiz - set Listener & view
    private void init(){

        //modal -record
        modalLayout = findViewById(R.id.study_record_modal_layout); //전체 모달 화면
        // Every view is looked up and wired here. init must therefore run after setContentView,
        // after the typefaces are loaded and after sharedPreference is created in onCreate,
        // because it reads all of them.
        modalCloseBtn = findViewById(R.id.study_record_modal_close_btn); //모달 닫기버튼
        modalCloseBtn.setOnClickListener(this);
        modalRecordLayout = findViewById(R.id.study_record_modal_layout1); // 녹음 화면
        modalRecordText = findViewById(R.id.study_record_modal_record_text);
        // The modal's record and re-record buttons share the recognizer flow in onClick with the
        // repeat-and-speak buttons. studyType decides where the reply is shown.
        modalRecordBtn = findViewById(R.id.study_record_modal_record_btn);
        modalRecordBtn.setOnClickListener(this);

        //modal -result
        modalRecordResultLayout = findViewById(R.id.study_record_modal_result_layout); //결과 화면
        // modalResultText repeats the target sentence on the result side, and modalMyText receives
        // the marked-up recognized text.
        modalResultText = findViewById(R.id.study_record_modal_native_text);
        modalMyText = findViewById(R.id.study_record_modal_my_pronounce_text);
        modalRerecordBtn = findViewById(R.id.study_record_modal_rerecord_btn);
        modalRerecordBtn.setOnClickListener(this);
        modalNativeBtn = findViewById(R.id.study_record_modal_native_btn);
        modalNativeBtn.setOnClickListener(this);
        modalMyPronounceBtn = findViewById(R.id.study_record_modal_my_pronounce);
        modalMyPronounceBtn.setOnClickListener(this);

        //stage1-title
        unitNumText = findViewById(R.id.start_study1_unit);
        unitNumText.setTypeface(ThecircleB);
        titleText = findViewById(R.id.start_study1_title);
        titleText.setTypeface(SpoqaHanSans_Bold);
        content1Text = findViewById(R.id.start_study1_content1);
        content1Text.setTypeface(NanumSquareR);
        content2Text = findViewById(R.id.start_study1_content2);
        content2Text.setTypeface(NanumSquareR);
        studyStartBtn = findViewById(R.id.start_study1_next_btn);
        studyStartBtn.setTypeface(SpoqaHanSans_Bold);
        studyStartBtn.setOnClickListener(this);
        // The start page; its visibility is the first thing studyStartBtn checks.
        studyInfoLayout = findViewById(R.id.study_start_info_layout);

    //Conversation
        conversationIntroLayout = findViewById(R.id.study_conversation_intro_layout); //conversation 첫 Page
        conversationText1 = findViewById(R.id.study_conversation_text1);
        conversationText2 = findViewById(R.id.study_conversation_text2);
        conversationText2.setTypeface(SpoqaHanSans_Regular);
        conversationLayout = findViewById(R.id.conversation_layout);
        gifImageView = findViewById(R.id.conversation_gif);
        // parse_basic_dialog attaches the adapter later, after init has found this view.
        conversationListview = (ListView) findViewById(R.id.conversation_listview);
        // Opens the speed dialog, and its label then shows the chosen speed.
        speedText = findViewById(R.id.conversation_speed_text); //1.0x
        speedText.setOnClickListener(this);
        nextTextBtn = findViewById(R.id.conversation_next_btn); //다음 버튼
        nextTextBtn.setOnClickListener(this);
        playBtn = findViewById(R.id.conversation_play_btn); //play 버튼
        playBtn.setOnClickListener(this);

    //Repeat and Speak
        repeatSpeakIntroLayout = findViewById(R.id.study_repeat_speak_intro_layout); //Repeat and Speak 첫 Page
        repeatSpeakText2 = findViewById(R.id.study_repeat_speak_text2);
        repeatSpeakText2.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakLayout = findViewById(R.id.study_repeat_speak_layout);
        repeatSpeakUnitTitle = findViewById(R.id.study_repeat_speak_unit_title_text);
        repeatSpeakUnitTitle.setTypeface(SpoqaHanSans_Bold);
        repeatSpeakProgress = findViewById(R.id.study_repeat_speak_progress);
        repeatSpeakGif = findViewById(R.id.study_repeat_speak_gif);
        repeatSpeakText = findViewById(R.id.study_repeat_speak_record_text);
        repeatSpeakText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakRecordBtn = findViewById(R.id.study_repeat_speak_record_btn); //repeat and speak record Btn
        repeatSpeakRecordBtn.setOnClickListener(this);
        repeatSpeakRecordLayout = findViewById(R.id.study_repeat_speak_record_layout); //repeat and speak record Layout
        repeatSpeakResultlayout = findViewById(R.id.study_repeat_speak_result_layout); //repeat and result Layout
        repeatSpeakNativeText = findViewById(R.id.study_repeat_speak_native_text); //repeat and native_pronounce
        repeatSpeakNativeText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakMyPronounceText = findViewById(R.id.study_repeat_speak_my_pronounce_text); //repeat and my_pronounce
        repeatSpeakMyPronounceText.setTypeface(SpoqaHanSans_Regular);
        repeatSpeakReRecordBtn = findViewById(R.id.study_repeat_speak_rerecord_btn); //repeat and speaking rerecord Btn
        repeatSpeakReRecordBtn.setOnClickListener(this);
        repeatSpeakNativeBtn = findViewById(R.id.study_repeat_speak_native_btn); //repeat and native Btn
        repeatSpeakNativeBtn.setOnClickListener(this);
        repeatSpeakMyBtn = findViewById(R.id.study_repeat_speak_my_pronounce); //repeat and my_pronunce Btn
        repeatSpeakMyBtn.setOnClickListener(this);
        repeatSpeakPrevBtn = findViewById(R.id.study_repeat_prev_btn); //repeat and speaking prev Btn
        repeatSpeakPrevBtn.setOnClickListener(this);
        repeatSpeakNextBtn = findViewById(R.id.study_repeat_next_btn); //repeat and speaking next Btn
        repeatSpeakNextBtn.setOnClickListener(this);
        tipBtn = findViewById(R.id.study_repeat_speak_tip_btn); // 퀘스쳔 팁 버튼
        tipBtn.setOnClickListener(this);
        repeatSpeakTranslateText = findViewById(R.id.study_repeat_speak_translate_text);
        repeatSpeakTranslateText.setTypeface(NanumSquareR);
        // Translation visibility is read from preferences once, when the screen is built.
        if(sharedPreference.getTranslateVisible()){
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }else{
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }

    //QnA
        qnaIntroLayout = findViewById(R.id.study_qna_intro_layout); //qna 첫 Page
        qnaTextView = findViewById(R.id.study_qna_text2);
        qnaTextView.setTypeface(SpoqaHanSans_Regular);
        qnaLayout = findViewById(R.id.study_qna_layout);
        qnaUnitTitle = findViewById(R.id.study_qna_title_text); //qna 유닛 타이틀
        qnaUnitTitle.setTypeface(SpoqaHanSans_Bold);
        qnaProgress = findViewById(R.id.study_qna_progress);
        qnaGif = findViewById(R.id.study_qna_gif); //gifview
        qnaAImg = findViewById(R.id.study_qna_a_img);
        qnaBImg = findViewById(R.id.study_qna_b_img);
        qnaACover = findViewById(R.id.study_qna_a_cover_text); // qna_A 화면 cover
        // The cover views use touch listeners rather than click listeners, and onTouch acts only
        // when the finger is released.
        qnaACover.setOnTouchListener(this);
        qnaBCover = findViewById(R.id.study_qna_b_cover_text); // qna_B 화면 cover
        qnaBCover.setOnTouchListener(this);
        qnaAquestion = findViewById(R.id.study_qna_a_question_text); //qna_A 질문
        qnaAquestion.setTypeface(SpoqaHanSans_Regular);
        qnaBquestion = findViewById(R.id.study_qna_b_question_text); //qna_B 질문
        qnaBquestion.setTypeface(SpoqaHanSans_Regular);
        qnaAnativeBtn = findViewById(R.id.study_qna_a_native_btn); //qna_A 원어민 발음
        qnaAnativeBtn.setOnClickListener(this);
        qnaBantiveBtn = findViewById(R.id.study_qna_b_native_btn); //qna_B 원어민 발음
        qnaBantiveBtn.setOnClickListener(this);
        qnaARecordBtn = findViewById(R.id.study_qna_a_record_btn); //qna_A 녹음
        qnaARecordBtn.setOnClickListener(this);
        qnaBRecordBtn = findViewById(R.id.study_qna_b_record_btn); //qna_B 녹음
        qnaBRecordBtn.setOnClickListener(this);
        qnaNextBtn = findViewById(R.id.study_qna_next_btn); //qna 다음 버튼
        qnaNextBtn.setOnClickListener(this);
        qnaNextBtn.setTypeface(SpoqaHanSans_Bold);
        a_bubble_img = findViewById(R.id.study_qna_a_bubble_img); // a 말풍선 이미지
        b_bubble_img = findViewById(R.id.study_qna_b_bubble_img); // b 말풍선 이미지
        qnaPrevBtn = findViewById(R.id.study_qna_prev_btn); //qna 이전버튼
        qnaPrevBtn.setOnClickListener(this);
        aBubbleLayout = findViewById(R.id.study_qna_a_bubble_layout);
        bBubbleLayout = findViewById(R.id.study_qna_b_bubble_layout);
        qnaATranslate = findViewById(R.id.study_qna_a_translate_text);
        qnaATranslate.setTypeface(NanumSquareR);
        qnaBTranslate = findViewById(R.id.study_qna_b_translate_text);
        qnaBTranslate.setTypeface(NanumSquareR);
        if(sharedPreference.getTranslateVisible()){
            qnaATranslate.setVisibility(View.VISIBLE);
            qnaBTranslate.setVisibility(View.VISIBLE);
        }else{
            qnaATranslate.setVisibility(View.GONE);
            qnaBTranslate.setVisibility(View.GONE);
        }
    //Quiz
        quizIntroLayout = findViewById(R.id.study_quiz_intro_layout); //quiz 첫 Page
        quizTextView = findViewById(R.id.study_quiz_text2);
        quizTextView.setTypeface(SpoqaHanSans_Regular);

        quizPrevBtn = findViewById(R.id.study_quiz_prevbtn); //quiz 이전버튼
        quizPrevBtn.setOnClickListener(this);

        quizNextBtn = findViewById(R.id.study_quiz_nextbtn); //quiz 다음버튼
        quizNextBtn.setOnClickListener(this);

        quizResultImg = findViewById(R.id.study_quiz_result_img); //정,오답 이미지
        // setQuiz shows one sub-layout per qType: type1 uses quiz6Layout, type2 quiz5Layout, type3
        // quiz3Layout, type4 quiz8Layout and type5 quiz9Layout.
        quizLayout = findViewById(R.id.study_quiz_layout);
        quizTitleText = findViewById(R.id.study_quiz_title_text);
        quizTitleText.setTypeface(SpoqaHanSans_Bold);
        quizProgress = findViewById(R.id.study_quiz_progress);

        //quiz1
        quiz1Layout = findViewById(R.id.study_quiz1_layout);
        quiz1_questionText = findViewById(R.id.study_quiz1_question_text);
        quiz1_questionText.setTypeface(SpoqaHanSans_Regular);
        quiz1_gif = findViewById(R.id.study_quiz1_gif);
        quiz1_answer1 = findViewById(R.id.study_quiz1_answer1);
        quiz1_answer1.setTypeface(SpoqaHanSans_Regular);
        quiz1_answer2 = findViewById(R.id.study_quiz1_answer2);
        quiz1_answer2.setTypeface(SpoqaHanSans_Regular);
        quiz1_answer3 = findViewById(R.id.study_quiz1_answer3);
        quiz1_answer3.setTypeface(SpoqaHanSans_Regular);
        quiz1_answer4 = findViewById(R.id.study_quiz1_answer4);
        quiz1_answer4.setTypeface(SpoqaHanSans_Regular);

        //quiz2
        quiz2Layout = findViewById(R.id.study_quiz2_layout);
        quiz2QuestionText = findViewById(R.id.study_quiz2_question_text);
        quiz2QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz2AnswerText = findViewById(R.id.study_quiz2_answer_text);
        quiz2AnswerText.setTypeface(SpoqaHanSans_Regular);
        quiz2Gif1 = findViewById(R.id.study_quiz2_gif1);
        quiz2Gif2 = findViewById(R.id.study_quiz2_gif2);
        quiz2Gif3 = findViewById(R.id.study_quiz2_gif3);
        quiz2Gif4 = findViewById(R.id.study_quiz2_gif4);

        //quiz3
        quiz3Layout = findViewById(R.id.study_quiz3_layout);
        quiz3QuestionText = findViewById(R.id.study_quiz3_question_text);
        quiz3QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz3AnswerText = findViewById(R.id.study_quiz3_answer_text);
        quiz3AnswerText.setTypeface(SpoqaHanSans_Regular);
        // Each speaker plays the sound of the selection at the same position in the current
        // question.
        quiz3_Speaker1 = findViewById(R.id.study_quiz3_speaker1); // quiz 3 speaker1
        quiz3_Speaker1.setOnClickListener(this);
        quiz3_Speaker2 = findViewById(R.id.study_quiz3_speaker2); // quiz 3 speaker2
        quiz3_Speaker2.setOnClickListener(this);
        quiz3_Speaker3 = findViewById(R.id.study_quiz3_speaker3); // quiz 3 speaker3
        quiz3_Speaker3.setOnClickListener(this);
        quiz3_Speaker4 = findViewById(R.id.study_quiz3_speaker4); // quiz 3 speaker4
        quiz3_Speaker4.setOnClickListener(this);
        quiz3_checkbox1 = findViewById(R.id.study_quiz3_speaker1_checkbox); // quiz 3 checkbox1
        // The four checkboxes act as one choice. onCheckedChanged unchecks the others and grades
        // the pick.
        quiz3_checkbox1.setOnCheckedChangeListener(this);
        quiz3_checkbox2=findViewById(R.id.study_quiz3_speaker2_checkbox); // quiz 3 checkbox2
        quiz3_checkbox2.setOnCheckedChangeListener(this);
        quiz3_checkbox3 = findViewById(R.id.study_quiz3_speaker3_checkbox);// quiz 3 checkbox3
        quiz3_checkbox3.setOnCheckedChangeListener(this);
        quiz3_Checkbox4 = findViewById(R.id.study_quiz3_speaker4_checkbox);// quiz 3 checkbox4
        quiz3_Checkbox4.setOnCheckedChangeListener(this);

        //quiz4
        quiz4Layout = findViewById(R.id.study_quiz4_layout);
        quiz4QuestionText = findViewById(R.id.study_quiz4_question_text);
        quiz4QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz4SpeakerBtn = findViewById(R.id.study_quiz4_speaker_btn);
        quiz4SpeakerBtn.setOnClickListener(this);
        quiz4Gif1 = findViewById(R.id.study_quiz4_gifview1);
        quiz4Gif2 = findViewById(R.id.study_quiz4_gifview2);
        quiz4Gif3 = findViewById(R.id.study_quiz4_gifview3);
        quiz4Gif4 = findViewById(R.id.study_quiz4_gifview4);

        //quiz5
        quiz5Layout = findViewById(R.id.study_quiz5_layout);
        quiz5QuestionText = findViewById(R.id.study_quiz5_question_textview);
        quiz5QuestionText.setTypeface(SpoqaHanSans_Regular);
        // Plays the sound of the question's "q" entry.
        quiz5SpeakerBtn = findViewById(R.id.study_quiz5_speaker_btn);
        quiz5SpeakerBtn.setOnClickListener(this);
        quiz5Answer1 = findViewById(R.id.study_quiz5_answer1); // quiz5 answer1
        // Tapping an answer makes it the only selected one and grades it at once.
        quiz5Answer1.setOnClickListener(this);
        quiz5Answer1.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer2 = findViewById(R.id.study_quiz5_answer2); // quiz5 answer2
        quiz5Answer2.setOnClickListener(this);
        quiz5Answer2.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer3 = findViewById(R.id.study_quiz5_answer3); // quiz5 answer3
        quiz5Answer3.setOnClickListener(this);
        quiz5Answer3.setTypeface(SpoqaHanSans_Regular);
        quiz5Answer4 = findViewById(R.id.study_quiz5_answer4); // quiz5 answer4
        quiz5Answer4.setOnClickListener(this);
        quiz5Answer4.setTypeface(SpoqaHanSans_Regular);

        //quiz6
        quiz6Layout = findViewById(R.id.study_quiz6_layout);
        quiz6QuestionText1 = findViewById(R.id.study_quiz6_question_text1);
        quiz6QuestionText1.setTypeface(SpoqaHanSans_Regular);
        quiz6QuestionText2 = findViewById(R.id.study_quiz6_question_text2);
        quiz6QuestionText2.setTypeface(SpoqaHanSans_Regular);

        // Answers for type1 questions. onClick selects the tapped one alone and grades it.
        quiz6AnswerText1 = findViewById(R.id.study_quiz6_answer1);
        quiz6AnswerText1.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText1.setOnClickListener(this);
        quiz6AnswerText2 = findViewById(R.id.study_quiz6_answer2);
        quiz6AnswerText2.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText2.setOnClickListener(this);
        quiz6AnswerText3 = findViewById(R.id.study_quiz6_answer3);
        quiz6AnswerText3.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText3.setOnClickListener(this);
        quiz6AnswerText4 = findViewById(R.id.study_quiz6_answer4);
        quiz6AnswerText4.setTypeface(SpoqaHanSans_Regular);
        quiz6AnswerText4.setOnClickListener(this);


        //quiz7
        quiz7Layout = findViewById(R.id.study_quiz7_layout);
        quiz7QuestionText = findViewById(R.id.study_quiz7_question_text);
        quiz7QuestionText.setTypeface(SpoqaHanSans_Regular);
        quiz7SpeakerBtn1 = findViewById(R.id.study_quiz7_speaker_btn1);
        quiz7SpeakerBtn1.setOnClickListener(this);
        quiz7SpeakerBtn2 = findViewById(R.id.study_quiz7_speaker_btn2);
        quiz7SpeakerBtn2.setOnClickListener(this);
        quiz7SpeakerBtn3 = findViewById(R.id.study_quiz7_speaker_btn3);
        quiz7SpeakerBtn3.setOnClickListener(this);
        quiz7SpeakerBtn4 = findViewById(R.id.study_quiz7_speaker_btn4);
        quiz7SpeakerBtn4.setOnClickListener(this);

        quiz7Checkbox1 = findViewById(R.id.study_quiz7_checkbox1);
        quiz7Checkbox1.setOnCheckedChangeListener(this);
        quiz7Checkbox2=findViewById(R.id.study_quiz7_checkbox2);
        quiz7Checkbox2.setOnCheckedChangeListener(this);
        quiz7Checkbox3 = findViewById(R.id.study_quiz7_checkbox3);
        quiz7Checkbox3.setOnCheckedChangeListener(this);
        quiz7Checkbox4 = findViewById(R.id.study_quiz7_checkbox4);
        quiz7Checkbox4.setOnCheckedChangeListener(this);

        //quiz8
        quiz8Layout = findViewById(R.id.study_quiz8_layout);
        quiz8QuestionText1 = findViewById(R.id.study_quiz8_question_text1);
        quiz8QuestionText1.setTypeface(SpoqaHanSans_Regular);
        quiz8QuestionText2 = findViewById(R.id.study_quiz8_question_text2);
        quiz8QuestionText2.setTypeface(SpoqaHanSans_Regular);

        // Speakers and answer texts for type4 questions. Speakers play sounds, and tapping a text
        // selects and grades it.
        quiz8QuestionSpeaker = findViewById(R.id.study_quiz8_question_speaker);
        quiz8QuestionSpeaker.setOnClickListener(this);
        quiz8Answer1Speaker = findViewById(R.id.study_quiz8_answer1_speaker);
        quiz8Answer1Speaker.setOnClickListener(this);
        quiz8Answer2Speaker = findViewById(R.id.study_quiz8_answer2_speaker);
        quiz8Answer2Speaker.setOnClickListener(this);
        quiz8Answer3Speaker = findViewById(R.id.study_quiz8_answer3_speaker);
        quiz8Answer3Speaker.setOnClickListener(this);
        quiz8Answer4Speaker = findViewById(R.id.study_quiz8_answer4_speaker);
        quiz8Answer4Speaker.setOnClickListener(this);

        quiz8Answer1Text = findViewById(R.id.study_quiz8_answer1_text);
        quiz8Answer1Text.setTypeface(SpoqaHanSans_Regular);
        quiz8Answer1Text.setOnClickListener(this);
        quiz8Answer2Text = findViewById(R.id.study_quiz8_answer2_text);
        quiz8Answer2Text.setTypeface(SpoqaHanSans_Regular);
        quiz8Answer2Text.setOnClickListener(this);
        quiz8Answer3Text = findViewById(R.id.study_quiz8_answer3_text);
        quiz8Answer3Text.setOnClickListener(this);
        quiz8Answer4Text = findViewById(R.id.study_quiz8_answer4_text);
        quiz8Answer4Text.setOnClickListener(this);

        //quiz9
        quiz9Layout = findViewById(R.id.study_quiz9_layout);
        quiz9QuestionText = findViewById(R.id.study_quiz9_question_text);
        quiz9QuestionText.setTypeface(SpoqaHanSans_Regular);
        // Type5 questions: the speakers play the question and each selection, and the checkboxes
        // form one choice graded in onCheckedChanged.
        quiz9QuestionSpeaker = findViewById(R.id.study_quiz9_question_speaker);
        quiz9QuestionSpeaker.setOnClickListener(this);
        quiz9Answer1Speaker = findViewById(R.id.study_quiz9_answer1_speaker);
        quiz9Answer1Speaker.setOnClickListener(this);
        quiz9Answer2Speaker = findViewById(R.id.study_quiz9_answer2_speaker);
        quiz9Answer2Speaker.setOnClickListener(this);
        quiz9Answer1Checkbox=findViewById(R.id.study_quiz9_answer1_checkbox);
        quiz9Answer1Checkbox.setOnCheckedChangeListener(this);
        quiz9Answer2Checkbox = findViewById(R.id.study_quiz9_answer2_checkbox);
        quiz9Answer2Checkbox.setOnCheckedChangeListener(this);
        quiz9Answer3Speaker = findViewById(R.id.study_quiz9_answer3_speaker);
        quiz9Answer3Speaker.setOnClickListener(this);
        quiz9Answer4Speaker = findViewById(R.id.study_quiz9_answer4_speaker);
        quiz9Answer4Speaker.setOnClickListener(this);
        quiz9Answer3Checkbox=findViewById(R.id.study_quiz9_answer3_checkbox);
        quiz9Answer3Checkbox.setOnCheckedChangeListener(this);
        quiz9Answer4Checkbox = findViewById(R.id.study_quiz9_answer4_checkbox);
        quiz9Answer4Checkbox.setOnCheckedChangeListener(this);
    }


    //basic_dialog - play "다음" 재생
    private void nextBasicDialgue(){
        // Called from the player listener when a line ends during continuous play. Past the last
        // row, it wraps the index to 0, resets the play icon and pauses, so the next play starts
        // from the first line; otherwise it plays the next row. With three rows, the end of row 2
        // gives index 3, which wraps to 0.
        conversationIndex++;
        if(conversationIndex>=conversationArray.size()){
            conversationIndex=0;
            playBtn.setBackgroundResource(R.drawable.play_btn);
            isPlaying = false;
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
            }
        } else {
            playBasicDialog(conversationIndex);
        }
    }



    //Grammar - parsing json
    private void parse_Grammar(String grammar1, String grammar2){

        // Each grammar column is a JSON object with "title" and "text". Both are parsed in one try
        // block, so if the first fails the second is skipped, and the fields keep their empty
        // defaults.
        try {
            JSONObject jsonObject = new JSONObject(grammar1);
            grammar1Text = jsonObject.getString("text");
            grammar1Title = jsonObject.getString("title");

            JSONObject jsonObject2 = new JSONObject(grammar2);
            grammar2Text = jsonObject2.getString("text");
            grammar2Title = jsonObject2.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//Quiz - parsing Json
    private void parse_Quiz(String quiz_content){
        try {
            // Any JSONException stops the whole loop. quizArray keeps the questions added so far,
            // and the progress maximum is left unset.
            JSONObject jsonObject = new JSONObject(quiz_content);
            // "contents" is read as a string and parsed again, which accepts either a JSON array
            // or a string holding one. "selections" and "q" are read the same way.
            String text = jsonObject.getString("contents");
            JSONArray jsonArray = new JSONArray(text);
            quizArray = new ArrayList<>();
            for(int i =0; i<jsonArray.length(); i++){
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                HashMap<String,Object> map = new HashMap<>();
                String qNumTxt = jsonObject2.getString("qNum");
                String qTitleTxt = jsonObject2.getString("qTitle");
                String qTypeTxt = jsonObject2.getString("qType");
                String imgIndexTxt = jsonObject2.getString("imageIndex");
                String selectionsTxt = jsonObject2.getString("selections");
                // A type1 question without "q" keeps this map empty; setQuiz shows its "q" text.
                HashMap<String,String> map2 = new HashMap<>();
                if(!qTypeTxt.equals("type1") || !jsonObject2.isNull("q")){
                    String qTxt = "";
                    // For types other than type1, a missing "q" leaves qTxt empty, and parsing ""
                    // throws, which ends the whole parse.
                    if(!jsonObject2.isNull("q")) {
                        qTxt = jsonObject2.getString("q");
                    }
                    JSONObject jsonObject3 = new JSONObject(qTxt);
                    map2.put("text",jsonObject3.getString("text"));
                    map2.put("soundIndex",jsonObject3.getString("soundIndex"));
                }

                ArrayList<HashMap<String,String>> selectionsArr = new ArrayList<>();
                JSONArray jsonArray2 = new JSONArray(selectionsTxt);
                for(int q =0; q<jsonArray2.length(); q++){
                    JSONObject jsonObject4 = jsonArray2.getJSONObject(q);
                    HashMap<String,String> map3 = new HashMap<>();
                    map3.put("text",jsonObject4.getString("text"));
                    map3.put("soundIndex",jsonObject4.getString("soundIndex"));
                    map3.put("answer",jsonObject4.getString("answer"));
                    selectionsArr.add(map3);
                }
                map.put("qNum",qNumTxt);
                map.put("qTitle",qTitleTxt);
                map.put("qType",qTypeTxt);
                map.put("imageIndex",imgIndexTxt);
                map.put("q",map2);
                map.put("selections",selectionsArr);
                quizArray.add(map);
            }
            Log.d(TAG,"getQuizArr : "+quizArray);
            // Reached only when every question parsed.
            quizProgress.setMax(quizArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //qna- parse AB Dialogue JSON
    private void parse_ab_dialogue(String ab_dialogue){
        // "contents" is an array of arrays, and each inner array becomes one pair list. A parse
        // error stops the loop and leaves the progress bar untouched, with ab_dialogArr holding
        // the pairs read so far.
        try{
            ab_dialogArr = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(ab_dialogue);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            for(int i = 0 ;i<jsonArray.length(); i++){
                ArrayList<HashMap<String,String>> tempArray = new ArrayList<>();
                // Each element of "contents" must itself be an array; a plain object here throws.
                JSONArray jsonObject2 = jsonArray.getJSONArray(i);
                Log.d(TAG,"getjsonObj :"+jsonObject2);
                for(int q = 0; q<jsonObject2.length(); q++){
                    JSONObject jsonObject3 = jsonObject2.getJSONObject(q);

                    HashMap<String,String> map = new HashMap<>();
                    String speakerText = jsonObject3.getString("speaker");
                    String textTxt = jsonObject3.getString("text");
                    String typeTxt = jsonObject3.getString("type");
                    String hilightTxt = jsonObject3.getString("highlight");
                    String indexTxt = jsonObject3.getString("index");

                    map.put("speaker",speakerText);
                    map.put("text",textTxt);
                    map.put("type",typeTxt);
                    map.put("hilight",hilightTxt);
                    map.put("index",indexTxt);
                    tempArray.add(map);

                }
                ab_dialogArr.add(tempArray);
                Log.d(TAG,"ab_dialogArr : "+ab_dialogArr);
            }
            Log.d(TAG,"ab_dialogueArr : "+ab_dialogArr.size());
            qnaProgress.setProgress(0);
            // Each pair is shown twice, once in the B pass and once in the A pass, so four pairs
            // give a maximum of 8.
            qnaProgress.setMax(ab_dialogArr.size()*2);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    //basic_dialog- Json parsing
    private void parse_basic_dialog(String basic_dialog) {
        // Rows read before a JSON error are kept, and the adapter is built in either case.
        conversationArray = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(basic_dialog);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String speaker = jsonObject1.getString("speaker");
                String text = jsonObject1.getString("text");
                String index = jsonObject1.getString("index");
                String highlight = jsonObject1.getString("highlight");

                HashMap<String, String> map = new HashMap<>();
                map.put("type",jsonObject1.getString("type")); // ConversationAdapter picks the A or B row by it
                map.put("speaker",speaker);
                map.put("text",text);
                map.put("index",index);
                map.put("highlight",highlight);
                conversationArray.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list rows send messages to both handlers, which read msg.obj as the Integer row
        // position.
        conversationAdapter = new ConversationAdapter(this,this,conversationArray,ModalHandler,nativeHandler);
        conversationListview.setAdapter(conversationAdapter);
    }

    //반복듣기 - 문장 json parsing
    private void parse_sentences(String sentences){
        // Sentences use the same row keys as the basic dialogue. A parse error keeps the rows read
        // so far and leaves the progress bar untouched.
        try {
            JSONObject jsonObject = new JSONObject(sentences);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            sentencesArray = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String speaker = jsonObject1.getString("speaker");
                String text = jsonObject1.getString("text");
                String type = jsonObject1.getString("type");
                String highlight = jsonObject1.getString("highlight");
                String index = jsonObject1.getString("index");

                HashMap<String,String> map = new HashMap<>();
                map.put("speaker",speaker);
                map.put("text",text);
                map.put("type",type);
                map.put("highlight",highlight);
                map.put("index",index);
                sentencesArray.add(map);
            }
            repeatSpeakProgress.setProgress(0);
            // setSentences shows index + 1 against this maximum, so the last of eight sentences
            // shows 8 of 8.
            repeatSpeakProgress.setMax(sentencesArray.size());
        } catch(JSONException e){
            e.printStackTrace();
        }
    }


    private void playABDialogue(final int index, final String speaker) {
        abPlayer = new MediaPlayer();
        ab_afd = null;
        try {

            abPlayer.reset();
            if(speaker.equals("A")) {
                aBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                aBubbleLayout.setPadding(35,40,35,40);
                qnaAquestion.setTextColor(Color.parseColor("#363636"));

                bBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                bBubbleLayout.setPadding(35,40,35,40);
                qnaBquestion.setTextColor(Color.parseColor("#ffffff"));

                qnaBImg.setBackgroundResource(R.drawable.img_role_b_n);
                qnaAImg.setBackgroundResource(R.drawable.img_role_a_s);
                a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_s);
                b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);

                ab_afd = getAssets().openFd("audio/finishdingdong.wav");
            } else if(speaker.equals("B")) {
                aBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                aBubbleLayout.setPadding(35,40,35,40);
                qnaAquestion.setTextColor(Color.parseColor("#ffffff"));

                bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                bBubbleLayout.setPadding(35,40,35,40);
                qnaBquestion.setTextColor(Color.parseColor("#363636"));

                qnaBImg.setBackgroundResource(R.drawable.img_role_b_s);
                qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);
                a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_s);
                b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);

                ab_afd = getAssets().openFd("audio/"+ab_dialogArr.get(index).get(0).get("index")+"K.mp3");
            }
            abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
            ab_afd.close();
            abPlayer.prepare();
        }catch(Exception e) {
            e.printStackTrace();
        }
        abPlayer.start();

        abPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                    if(speaker.equals("A")) {
                        try {
                            aBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                            aBubbleLayout.setPadding(35,40,35,40);
                            qnaAquestion.setTextColor(Color.parseColor("#ffffff"));

                            bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                            bBubbleLayout.setPadding(35, 40, 35, 40);
                            qnaBquestion.setTextColor(Color.parseColor("#363636"));

                            qnaBImg.setBackgroundResource(R.drawable.img_role_b_s);
                            qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);

                            a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                            b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_s);

                            abPlayer = new MediaPlayer();
                            try{
                                abPlayer.reset();
                                ab_afd = getAssets().openFd("audio/" + ab_dialogArr.get(index).get(1).get("index") + "K.mp3");
                                abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                                ab_afd.close();
                                abPlayer.prepare();
                            }catch(Exception e) {
                            }
                            abPlayer.start();

                        } catch(Exception e){
                        }

                    } else if(speaker.equals("B")) {
                        aBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                        aBubbleLayout.setPadding(35,40,35,40);
                        qnaAquestion.setTextColor(Color.parseColor("#363636"));

                        bBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                        bBubbleLayout.setPadding(35,40,35,40);
                        qnaBquestion.setTextColor(Color.parseColor("#ffffff"));

                        qnaBImg.setBackgroundResource(R.drawable.img_role_b_s);
                        qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);

                        a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                        b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);

                        abPlayer = new MediaPlayer();
                        try{
                            abPlayer.reset();
                            ab_afd = getAssets().openFd("audio/finishdingdong.wav");
                            abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                            ab_afd.close();
                            abPlayer.prepare();
                        }catch(Exception e) {

                        }
                        abPlayer.start();
                    }
            }
        });
    }

    /**
     * Plays one basic-dialogue line and chains to the next. Each call releases the old player and
     * builds a new one. Its listener calls nextBasicDialgue when the line ends while play is still
     * requested, so pausing through setPlayWhenReady(false) breaks the chain. Finally it
     * highlights the row.
     */
    private void playBasicDialog(int index){
        String path = "file:///android_asset/audio/"+conversationArray.get(index).get("index")+"K.mp3";

        if(exoPlayer != null){
            exoPlayer.release();
        }
        // Because every line gets a fresh player, the speed has to be applied again below from
        // playbackSpeed.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        Player.EventListener exoPlayerListener = new Player.EventListener() {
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
                // Requiring playWhenReady keeps a paused player from advancing if it reaches the
                // end state.
                if(playWhenReady == true && playbackState == Player.STATE_ENDED) {
                    nextBasicDialgue();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : "+ error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // Keeps the field in step with the player, so the next line's player starts at the
                // same speed.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+ playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        };

        exoPlayer.addListener(exoPlayerListener);

        // The asset URI form lets AssetDataSource read audio/<index>K.mp3 from the app's assets.
        DataSpec dataSpec = new DataSpec(Uri.parse(path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);

        try {
            // The data source is opened here once, and the factory below hands out this same
            // instance rather than creating a new one.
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

        // Uses the opened source's URI. The two null arguments mean no event handler or listener
        // is registered for load events.
        ExtractorMediaSource audioSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(),null, null);
        exoPlayer.prepare(audioSource);

        // Pitch stays at 1.0 while the speed follows playbackSpeed, for example 1.5 after the
        // speed dialog.
        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed,1.0f);
        exoPlayer.setPlaybackParameters(playbackParameters);

        exoPlayer.setPlayWhenReady(true);
        // Only lines played in sequence are highlighted; playBasicDialogNative skips this step.
        highlightListItem(index);
    }

    /**
     * Plays one basic-dialogue line for a row's native-pronunciation action. It is built like
     * playBasicDialog, but its listener ignores the end state and it does not highlight, so
     * playback stops after the line. It still replaces the shared exoPlayer, which ends any
     * continuous play.
     */
    private void playBasicDialogNative(int index){
        String path = "file:///android_asset/audio/"+conversationArray.get(index).get("index")+"K.mp3";

        if(exoPlayer != null){
            exoPlayer.release();
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        Player.EventListener exoPlayerListener = new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            // Reaching the end of the line does nothing here, so no next line follows.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : "+ error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+ playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        };

        exoPlayer.addListener(exoPlayerListener);

        DataSpec dataSpec = new DataSpec(Uri.parse(path));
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

        ExtractorMediaSource audioSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(),null, null);
        exoPlayer.prepare(audioSource);

        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed,1.0f);
        exoPlayer.setPlaybackParameters(playbackParameters);

        exoPlayer.setPlayWhenReady(true);
    }


    //퀴즈 음성 재생
    private void playQuizVoice(String fileName){
        // Plays audio/<fileName>K.mp3 for the quiz speakers. It shares mediaPlayer with playSound,
        // so starting either one stops the other's clip.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            // The descriptor can be closed as soon as setDataSource has taken it, before prepare
            // runs.
            AssetFileDescriptor afd = getAssets().openFd("audio/" + fileName + "K.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    //Sound Play
    private void playSound(String fileName){
        // Same steps as playQuizVoice. It serves the native-pronunciation buttons and the grammar
        // dialog callback.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            AssetFileDescriptor afd = getAssets().openFd("audio/" + fileName + "K.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    //AB dialog Set
    private void setABDialogue(final int index, final String temp){
        // Shows pair index for one pass of the Q&A drill and schedules its audio. Both lines'
        // texts are shown. With temp "A", A's line is covered, the finishdingdong clip plays and
        // then B's line. With "B", B's line is covered, A's line plays and then the same clip.
        // Each clip starts 800 ms after it is prepared, and only the first clip's completion is
        // chained, so playback ends after two clips.
        qnaProgress.setProgress(ab_count + 1);
        Log.d(TAG,"getIndex : "+index);
        // Releasing first stops any clip still playing from the previous step.
        if(abPlayer != null){
            abPlayer.release();
            abPlayer = null;
        }
        abPlayer = new MediaPlayer();
        qnaAquestion.setText(ab_dialogArr.get(index).get(0).get("text"));
        qnaBquestion.setText(ab_dialogArr.get(index).get(1).get("text"));

        if(temp.equals("A")) {
            qnaACover.setVisibility(View.VISIBLE);
            qnaBCover.setVisibility(View.GONE);
            aBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
            // Setting a background resource replaces the view's padding with the drawable's own
            // padding. That is why the padding is set again after every background change here and
            // below.
            aBubbleLayout.setPadding(35,40,35,40);
            qnaAquestion.setTextColor(Color.parseColor("#ffffff"));

            bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
            bBubbleLayout.setPadding(35,40,35,40);
            qnaBquestion.setTextColor(Color.parseColor("#363636"));

            qnaBImg.setBackgroundResource(R.drawable.img_role_b_n);
            qnaAImg.setBackgroundResource(R.drawable.img_role_a_s);
            a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
            b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);
            abPlayer.reset();
            try{
                ab_afd = getAssets().openFd("audio/finishdingdong.wav");
                abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                ab_afd.close();
                abPlayer.prepare();
            }catch(IOException e) {

            }

            // The runnable reads abPlayer when it fires, so it starts whichever player the field
            // holds at that moment.
            playDealyHandler = new Handler();
            playDealyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    abPlayer.start();
                }
            }, 800);

            // After the first clip, the bubble styles swap to B's side, and B's own line is loaded
            // into a new player.
            abPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //ab 번갈아가며 읽기
                    aBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                    aBubbleLayout.setPadding(35,40,35,40);
                    qnaAquestion.setTextColor(Color.parseColor("#363636"));

                    bBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                    bBubbleLayout.setPadding(35,40,35,40);
                    qnaBquestion.setTextColor(Color.parseColor("#ffffff"));

                    qnaBImg.setBackgroundResource(R.drawable.img_role_b_s);
                    qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);
                    a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                    b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_s);
                    // The finished player is released before a new one takes its place.
                    if(abPlayer != null){
                        abPlayer.release();
                        abPlayer = null;
                    }
                    abPlayer = new MediaPlayer();
                    abPlayer.reset();
                    try{
                        ab_afd = getAssets().openFd("audio/"+ab_dialogArr.get(index).get(1).get("index")+"K.mp3");
                        abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                        ab_afd.close();
                        abPlayer.prepare();
                    }catch(IOException e){

                    }
                    playDealyHandler = new Handler();
                    playDealyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            abPlayer.start();
                        }
                    }, 800);
                }
            });
        } else if(temp.equals("B")) {
            // In the B pass, B's line is covered while A's line plays first.
            qnaBCover.setVisibility(View.VISIBLE);
            qnaACover.setVisibility(View.GONE);
            aBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
            aBubbleLayout.setPadding(35,40,35,40);
            qnaAquestion.setTextColor(Color.parseColor("#ffffff"));

            bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
            bBubbleLayout.setPadding(35,40,35,40);
            qnaBquestion.setTextColor(Color.parseColor("#363636"));

            qnaBImg.setBackgroundResource(R.drawable.img_role_b_n);
            qnaAImg.setBackgroundResource(R.drawable.img_role_a_s);
            a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_s);
            b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);
            try{
                ab_afd = getAssets().openFd("audio/" + ab_dialogArr.get(index).get(0).get("index") + "K.mp3");
                abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                ab_afd.close();
                abPlayer.prepare();
            }catch(IOException e) {
                e.printStackTrace();
            }

            playDealyHandler = new Handler();
            playDealyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    abPlayer.start();
                }
            }, 800);

            // When A's line ends, the styles swap and the cue clip plays on a new player.
            abPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    aBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                    aBubbleLayout.setPadding(35,40,35,40);
                    qnaAquestion.setTextColor(Color.parseColor("#363636"));

                    bBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                    bBubbleLayout.setPadding(35,40,35,40);
                    qnaBquestion.setTextColor(Color.parseColor("#ffffff"));

                    qnaBImg.setBackgroundResource(R.drawable.img_role_b_s);
                    qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);

                    a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                    b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);
                    if(abPlayer != null){
                        abPlayer.release();
                        abPlayer = null;
                    }
                    abPlayer = new MediaPlayer();
                    abPlayer.reset();
                    try{
                        ab_afd = getAssets().openFd("audio/finishdingdong.wav");
                        abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                        ab_afd.close();
                        abPlayer.prepare();
                    }catch(IOException e){

                    }
                    playDealyHandler = new Handler();
                    playDealyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            abPlayer.start();
                        }
                    }, 800);
                }
            });
        }
    }

    //quiz - clear picks
    private void clearQuizAnswers(){
        // Clears the picks left from the previous question so that the next button's check sees
        // only new picks.
        for(View answer : new View[]{quiz6AnswerText1,quiz6AnswerText2,quiz6AnswerText3,quiz6AnswerText4,
                quiz5Answer1,quiz5Answer2,quiz5Answer3,quiz5Answer4,quiz8Answer1Text,quiz8Answer2Text}){
            answer.setSelected(false);
        }
        for(CheckBox box : new CheckBox[]{quiz3_checkbox1,quiz3_checkbox2,quiz3_checkbox3,quiz3_Checkbox4,
                quiz7Checkbox1,quiz7Checkbox2,quiz7Checkbox3,quiz7Checkbox4,
                quiz9Answer1Checkbox,quiz9Answer2Checkbox,quiz9Answer3Checkbox,quiz9Answer4Checkbox}){
            // The listener is detached while unchecking because onCheckedChanged reads the current
            // question's selections by position, which a question with fewer selections cannot
            // supply.
            box.setOnCheckedChangeListener(null);
            box.setChecked(false);
            box.setOnCheckedChangeListener(this);
        }
    }

    //image & text Set -quiz
    private void setQuiz(int index){
        // Shows question index. It updates progress, clears old picks, then fills the sub-layout
        // for the question's qType. type1 and type2 need four selections and type4 needs two;
        // type3 and type5 read none here, because their speakers read them on tap. An unknown
        // qType changes no layout, so the previous question's view stays.
        quizProgress.setProgress(index + 1);
        clearQuizAnswers();

        // Stored in the field because the next button checks picks according to this type.
        quizType = (String)quizArray.get(index).get("qType");
        String title = (String)quizArray.get(index).get("qTitle");
        String imgIndex = (String)quizArray.get(index).get("imageIndex");
        ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>)quizArray.get(index).get("selections");
        HashMap<String,String> q = (HashMap<String,String>)quizArray.get(index).get("q");
        if(quizType.equals("type1")){
            quiz6Layout.setVisibility(View.VISIBLE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz6QuestionText1.setText(q.get("text"));
            quiz6QuestionText2.setText(title);
            quiz6AnswerText1.setText(selections.get(0).get("text"));
            quiz6AnswerText2.setText(selections.get(1).get("text"));
            quiz6AnswerText3.setText(selections.get(2).get("text"));
            quiz6AnswerText4.setText(selections.get(3).get("text"));

        } else if(quizType.equals("type2")){
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.VISIBLE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            quiz5QuestionText.setText(title);
            quiz5Answer1.setText(selections.get(0).get("text"));
            quiz5Answer2.setText(selections.get(1).get("text"));
            quiz5Answer3.setText(selections.get(2).get("text"));
            quiz5Answer4.setText(selections.get(3).get("text"));
        } else if(quizType.equals("type3")){
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.VISIBLE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz3QuestionText.setText(title);
            quiz3AnswerText.setText(q.get("text"));
        } else if(quizType.equals("type4")){
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.VISIBLE);
            quiz9Layout.setVisibility(View.GONE);

            quiz8QuestionText1.setText(title);
            quiz8QuestionText2.setText(q.get("text"));
            quiz8Answer1Text.setText(selections.get(0).get("text"));
            quiz8Answer2Text.setText(selections.get(1).get("text"));
        } else if(quizType.equals("type5")){
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.VISIBLE);

            // Type5 fills only the title; its audio comes from the speaker buttons.
            quiz9QuestionText.setText(title);
        }
    }


    //repeat and speak - get sentence
    private void setSentences(int index){
        // Shows sentence index for repeat-and-speak. Sentence 0 and sentence 4 first open a
        // grammar explanation dialog, each only once per screen. The dialog gets
        // explainDialogHandler, which plays the current sentence. Then the recording view is reset
        // and the highlight substring is marked.
        if(index==0){
            if(isGrammar1_showing == false){
                // The dialog is drawn on a transparent window and stays open when the area outside
                // it is touched.
                Dialog dialog = new ExplainDialog(StudyPage.this,grammar1Title ,grammar1Text , index, explainDialogHandler, "",1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                isGrammar1_showing = true;
            }
        }else if(index==4){
            if(isGrammar2_showing == false){
                Dialog dialog = new ExplainDialog(StudyPage.this,grammar2Title ,grammar2Text , index, explainDialogHandler, "",1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                isGrammar2_showing = true;
            }
        }
        repeatSpeakProgress.setProgress(index+1);
        isRecorded = false;
        // Shows the record view again and hides the previous result.
        repeatSpeakRecordLayout.setVisibility(View.VISIBLE);
        repeatSpeakResultlayout.setVisibility(View.GONE);
        String text = sentencesArray.get(index).get("text");
        SpannableString spannableString = new SpannableString(text);
        String highlight = sentencesArray.get(index).get("highlight");
        // Marks the first occurrence of highlight. If it is absent, indexOf returns -1 and setSpan
        // throws; the exception is caught, so the sentence shows without a mark. Example: for text
        // "저는 학생이에요" and highlight "학생", indexOf gives 3 and the span covers 3 to 5.
        try{
            spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ffd11a")),text.indexOf(highlight),
                    text.indexOf(highlight)+highlight.length(),0);
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        repeatSpeakText.setText(spannableString);

    }

    //set top bar
    private void setTopBar(final String type){
        // Builds a new TopBar on each call, titled with type. The right info button appears only
        // for repeat-and-speak once its intro is hidden. The left button pauses the basic dialogue
        // and opens the home menu.
        topBar = new TopBar(this);
        topBar.init(type);
        // Which intro is visible at call time decides this, so a caller that wants the button must
        // hide the intro before calling.
        if(type.equals(getResources().getString(R.string.repeat_and_speak)) && repeatSpeakIntroLayout.getVisibility()==View.GONE){
            topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            topBar.getRightBtn().setVisibility(View.VISIBLE);

            topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog;
                    // Sentences 0 to 3 use the first grammar topic and sentences 4 to 7 the
                    // second; any other index opens nothing.
                    if(content_index>=0 && content_index<=3){
                        dialog = new ExplainDialog(StudyPage.this,grammar1Title ,grammar1Text , content_index, explainDialogHandler, "",1);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }else if(4 <= content_index && content_index <= 7){
                        dialog = new ExplainDialog(StudyPage.this,grammar2Title ,grammar2Text , content_index, explainDialogHandler, "",1);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }else{
            topBar.getRightBtn().setVisibility(View.GONE);
        }
        topBar.getLeftBtn().setBackgroundResource(R.drawable.home_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //stop
                if(exoPlayer != null){
                    // Pauses continuous play before the menu opens.
                    exoPlayer.setPlayWhenReady(false);
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                }

                final CharSequence[] items = { getResources().getString(R.string.dialog_finish_study),
                        getResources().getString(R.string.dialog_back_selection) };
                AlertDialog.Builder builder = new AlertDialog.Builder(StudyPage.this);
                builder.setItems(items, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // The first item asks for confirmation before finishing. The second item
                        // returns to the previous stage's intro.
                        if(which == 0) { //학습종료
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(StudyPage.this);

                            builder2.setMessage(getResources().getString(R.string.study_finish_msg));
                            builder2.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Seconds since the epoch, stored as text.
                                    long currentDateTime = System.currentTimeMillis();
                                    String timeStamp = String.valueOf((currentDateTime/1000));
                                    Log.d(TAG,"getResult : "+mLevel+" , "+mStage);

                                    //Exoplayer stop & realse
                                    if(exoPlayer != null){
                                        exoPlayer.setPlayWhenReady(false);
                                        playBtn.setBackgroundResource(R.drawable.play_btn);
                                        isPlaying = false;
                                        exoPlayer.release();
                                        exoPlayer = null;
                                    }

                                    //QnA stop & release
                                    if(abPlayer != null){
                                        abPlayer.release(); // A,B 학습진행
                                        abPlayer = null;
                                    }
                                    // Saves the current level and stage for this unit, then closes
                                    // the activity.
                                    String sql="UPDATE CONTENTS SET timeStamp='"+timeStamp+"', level='"+mLevel+"', stage='"+mStage+"' WHERE unitNum= "+unitNum;
                                    databaseHelper2.update(sql);
                                    StudyPage.this.finish();
                                }
                            });
                            builder2.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder2.create().show();
                        }
                        else if(which == 1) { //선택화면으로

                            // Shows the intro screen of the stage before the current one, leaving
                            // studyType and mStage unchanged. From the start page it closes the
                            // activity instead.
                            if(studyType.equals("start")){
                                StudyPage.this.finish();
                            }else if(studyType.equals("basic_dialogue") || studyType.equals("study_explain")){
                                studyInfoLayout.setVisibility(View.VISIBLE);
                                conversationLayout.setVisibility(View.GONE);
                                conversationIntroLayout.setVisibility(View.GONE);
                                repeatSpeakIntroLayout.setVisibility(View.GONE);
                                quizIntroLayout.setVisibility(View.GONE);
                                qnaIntroLayout.setVisibility(View.GONE);
                                qnaLayout.setVisibility(View.GONE);
                                repeatSpeakLayout.setVisibility(View.GONE);
                            }else if(studyType.equals("sentences")){
                                studyInfoLayout.setVisibility(View.GONE);
                                conversationLayout.setVisibility(View.GONE);
                                conversationIntroLayout.setVisibility(View.VISIBLE);
                                repeatSpeakIntroLayout.setVisibility(View.GONE);
                                repeatSpeakLayout.setVisibility(View.GONE);
                                quizIntroLayout.setVisibility(View.GONE);
                                qnaIntroLayout.setVisibility(View.GONE);
                                qnaLayout.setVisibility(View.GONE);
                            }else if(studyType.equals("ab_dialogue")){
                                // Resets the sentence cursor so that repeat-and-speak starts again
                                // from sentence 0.
                                content_index = 0;
                                studyInfoLayout.setVisibility(View.GONE);
                                conversationLayout.setVisibility(View.GONE);
                                conversationIntroLayout.setVisibility(View.GONE);
                                repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
                                quizIntroLayout.setVisibility(View.GONE);
                                qnaIntroLayout.setVisibility(View.GONE);
                                repeatSpeakLayout.setVisibility(View.GONE);
                                qnaLayout.setVisibility(View.GONE);
                            }else if(studyType.equals("quiz")){
                                quizLayout.setVisibility(View.GONE);
                                studyInfoLayout.setVisibility(View.GONE);
                                conversationLayout.setVisibility(View.GONE);
                                conversationIntroLayout.setVisibility(View.GONE);
                                repeatSpeakIntroLayout.setVisibility(View.GONE);
                                quizIntroLayout.setVisibility(View.GONE);
                                qnaIntroLayout.setVisibility(View.VISIBLE);
                                repeatSpeakLayout.setVisibility(View.GONE);
                                qnaLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                builder.create().show();
            }
        });
    }


    //Button Remove Click Event
    @Override
    public void onBackPressed() { }


    //테스트
    private void testPaintText(){
        repeatSpeakRecordLayout.setVisibility(View.GONE);
        repeatSpeakResultlayout.setVisibility(View.VISIBLE);
        String result = "생활비가 많이 절약되더라고요";
        String trueString = result.replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");

        int count = 0;
        String c;
        ArrayList<Integer> blank_index_list = new ArrayList<>();
        String comparativeString = "생활비가 많이 절약되더라고요";
        do {
            c = String.valueOf(comparativeString.charAt(count));
            if(c.equals(" ")){
                blank_index_list.add(count);
            }
            count++;
        } while(count<comparativeString.length());

        String correctText = "생활비가 많이 절약되더라고요".replace(" ","");
        int index_count = 0;
        ArrayList<Integer> index_list = new ArrayList<>();
        if(trueString.length() > correctText.length()){
            String check_index;
            do {
                check_index = String.valueOf(correctText.charAt(index_count));
                if (!String.valueOf(trueString.charAt(index_count)).equals(check_index)) {
                    index_list.add(index_count);
                }
                index_count++;
            } while(index_count<correctText.length());
        }else if(trueString.length() < correctText.length()){
            String check_index1;
            while(index_count<trueString.length()){
                check_index1 = String.valueOf(correctText.charAt(index_count));
                if(!String.valueOf(trueString.charAt(index_count)).equals(check_index1)){
                    index_list.add(index_count);
                }
                index_count++;
            }
            for(int i = trueString.length()-1; i<correctText.length(); i++){
                index_list.add(i);
            }
        }else if(trueString.length() == correctText.length()){
            String check_index2;
            do{
                check_index2 = String.valueOf(correctText.charAt(index_count));
                if(!String.valueOf(trueString.charAt(index_count)).equals(check_index2)){
                    index_list.add(index_count);
                }
                index_count++;
            }while(index_count<trueString.length());
        }

        for (int index_size = 0; index_size < index_list.size(); index_size++) {
            for (int i = 0; i < blank_index_list.size(); i++) {
                if (index_list.get(index_size) >= blank_index_list.get(i)) {
                    index_list.set(index_size, index_list.get(index_size) + 1);
                }
            }
        }

        StringBuilder sb = new StringBuilder(correctText);
        String test_text = "";
        for (int k = 0; k < blank_index_list.size(); k++) {
            sb.insert(blank_index_list.get(k), " ");
            test_text = sb.toString();
        }
        repeatSpeakMyPronounceText.setText("");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(test_text);
        for (int t = 0; t < index_list.size(); t++) {
            int index = index_list.get(t);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), index, index+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(studyType.equals("basic_dialogue") || studyType.equals("ab_dialogue")){
            modalMyText.append(spannableStringBuilder);
        }else if(studyType.equals("sentences")){
            repeatSpeakMyPronounceText.append(spannableStringBuilder);
        }
    }

    //ClickListener
    @Override
    public void onClick(View v) {
        // The Q&A record buttons open the modal for line A (modalIndex 0) or line B (modalIndex 1)
        // of the current pair. The recognizer's reply is later compared against modalRecordText.
        if(v == qnaARecordBtn || v == qnaBRecordBtn) { //녹음

            // Making the modal clickable keeps taps from reaching the screen beneath it.
            modalLayout.setClickable(true);
            modalRecordLayout.setVisibility(View.VISIBLE);
            modalRecordResultLayout.setVisibility(View.GONE);
            modalLayout.setVisibility(View.VISIBLE);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
            modalLayout.startAnimation(slideUpAnimation);
            String text = "";
            if(v == qnaARecordBtn){
                modalIndex = 0;
                text = ab_dialogArr.get(content_index).get(0).get("text");
            }else if(v == qnaBRecordBtn){
                modalIndex = 1;
                text = ab_dialogArr.get(content_index).get(1).get("text");
            }
            modalRecordText.setText(text);
            modalResultText.setText(text);

        } else if(v == qnaAnativeBtn || v == qnaBantiveBtn) { // 원어민 발음
            // The native buttons play A's or B's line of the current pair at once, replacing any
            // clip in progress.
            if(abPlayer != null){
                abPlayer.release();
            }
            abPlayer = new MediaPlayer();

            abPlayer.reset();
            try{
                if(v==qnaAnativeBtn){
                    ab_afd = getAssets().openFd("audio/"+ab_dialogArr.get(content_index).get(0).get("index")+"K.mp3");
                }else if(v==qnaBantiveBtn){
                    ab_afd = getAssets().openFd("audio/"+ab_dialogArr.get(content_index).get(1).get("index")+"K.mp3");
                }
                abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                ab_afd.close();
                abPlayer.prepare();
            }catch(IOException e){

            }
            abPlayer.start();

        }
        else if(v == quiz9QuestionSpeaker){
            // During the quiz, content_index is the current question, so the speakers read it from
            // quizArray.
            HashMap<String,String> question = (HashMap<String,String>)quizArray.get(content_index).get("q");
            String questioSpeakerIndex = question.get("soundIndex");
            playQuizVoice(questioSpeakerIndex);
        }
        else if(v == quiz9Answer1Speaker || v == quiz9Answer2Speaker || v == quiz9Answer3Speaker || v == quiz9Answer4Speaker){
            // Answer speakers 1 to 4 map to selections 0 to 3.
            String speakerIndex="";
            ArrayList<HashMap<String,String>> selctions = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
            if(v == quiz9Answer1Speaker){
                speakerIndex = selctions.get(0).get("soundIndex");
            }else if(v == quiz9Answer2Speaker){
                speakerIndex = selctions.get(1).get("soundIndex");
            }else if(v == quiz9Answer3Speaker){
                speakerIndex = selctions.get(2).get("soundIndex");
            }else if(v == quiz9Answer4Speaker){
                speakerIndex = selctions.get(3).get("soundIndex");
            }
            playQuizVoice(speakerIndex);
        }
        else if(v == quiz8QuestionSpeaker){
            HashMap<String,String> question = (HashMap<String,String>)quizArray.get(content_index).get("q");
            String questioSpeakerIndex = question.get("soundIndex");
            playQuizVoice(questioSpeakerIndex);
        }
        else if(v == quiz8Answer1Speaker ||v == quiz8Answer2Speaker){
            String speakerIndex = "";
            ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>) quizArray.get(content_index).get("selections");
             if(v == quiz8Answer1Speaker){
                speakerIndex = selections.get(0).get("soundIndex");
            }else if(v == quiz8Answer2Speaker){
                speakerIndex = selections.get(1).get("soundIndex");
            }
            playQuizVoice(speakerIndex);
        }
        else if(v == quiz8Answer1Text || v == quiz8Answer2Text){
            // Type4 answers: picking one deselects the other and grades the pick at once.
            String checkAnswer = "";
            ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
            if(v == quiz8Answer1Text){
                    checkAnswer = selections.get(0).get("answer");
                    quiz8Answer1Text.setSelected(true);
                    quiz8Answer2Text.setSelected(false);
                } else if(v == quiz8Answer2Text){
                    checkAnswer = selections.get(1).get("answer");
                    quiz8Answer1Text.setSelected(false);
                    quiz8Answer2Text.setSelected(true);
                }
            checkAnswer(checkAnswer);
        }
        else if(v == quiz7SpeakerBtn1 || v == quiz7SpeakerBtn2 || v == quiz7SpeakerBtn3 || v == quiz7SpeakerBtn4){
            String speakerIndex="";
            ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
            if(v == quiz7SpeakerBtn1 ){
                speakerIndex = selections.get(0).get("soundIndex");
            }else if(v == quiz7SpeakerBtn2){
                speakerIndex = selections.get(1).get("soundIndex");
            }else if(v == quiz7SpeakerBtn3){
                    speakerIndex = selections.get(2).get("soundIndex");
                } else if(v == quiz7SpeakerBtn4){
                    speakerIndex = selections.get(3).get("soundIndex");
                }
            playQuizVoice(speakerIndex);
        }
        else if(v == quiz6AnswerText1 || v == quiz6AnswerText2 || v == quiz6AnswerText3 || v == quiz6AnswerText4){
            // Type1 answers: the tapped view becomes the only selected one, which is what the next
            // button checks, and its answer is graded.
            String checkAnswer = "";
            ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
            if(v == quiz6AnswerText1){
                quiz6AnswerText1.setSelected(true);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(false);
                checkAnswer = selections.get(0).get("answer");
            } else if(v== quiz6AnswerText2){
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(true);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(false);
                checkAnswer = selections.get(1).get("answer");
            } else if(v==quiz6AnswerText3){
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(true);
                quiz6AnswerText4.setSelected(false);
                checkAnswer = selections.get(2).get("answer");
            } else if(v == quiz6AnswerText4){
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(true);
                checkAnswer = selections.get(3).get("answer");
            }
            checkAnswer(checkAnswer);

        }
        //quiz3 speaker
        else if(v == quiz3_Speaker1 || v == quiz3_Speaker2 || v == quiz3_Speaker3 || v == quiz3_Speaker4){
            String speakerIndex="";
            ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
            if(v == quiz3_Speaker1 ){
                speakerIndex = selections.get(0).get("soundIndex");
            }else if(v == quiz3_Speaker2){
                speakerIndex = selections.get(1).get("soundIndex");
            }else if(v == quiz3_Speaker3){
                speakerIndex = selections.get(2).get("soundIndex");
            } else if(v == quiz3_Speaker4){
                speakerIndex = selections.get(3).get("soundIndex");
            }
            playQuizVoice(speakerIndex);
        }
        else if(v == quiz5SpeakerBtn){
            // Plays the question sound for a type2 question.
            HashMap<String,String> question = (HashMap<String,String>)quizArray.get(content_index).get("q");
            String speakerIndex = question.get("soundIndex");
            String text = question.get("text");
            playQuizVoice(speakerIndex);
        }
        else if(v == quiz5Answer1 || v == quiz5Answer2 || v == quiz5Answer3 || v == quiz5Answer4){
            // Type2 answers work the same way as type1.
            ArrayList<HashMap<String,String>> selections = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
            String checkAnswer="";
            if(v == quiz5Answer1){
                quiz5Answer1.setSelected(true);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(false);
                checkAnswer = selections.get(0).get("answer");
            } else if(v== quiz5Answer2){
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(true);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(false);
                checkAnswer = selections.get(1).get("answer");
            } else if(v==quiz5Answer3){
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(true);
                quiz5Answer4.setSelected(false);
                checkAnswer = selections.get(2).get("answer");
            } else if(v == quiz5Answer4){
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(true);
                checkAnswer = selections.get(3).get("answer");
            }
            checkAnswer(checkAnswer);
        }

        else if(v == quizNextBtn) {
            // The next button first requires a pick that matches the current qType. With none, it
            // shows a toast and stays on the question.
            if(quizType.equals("type1")){
                if(quiz6AnswerText1.isSelected() == false && quiz6AnswerText2.isSelected() == false && quiz6AnswerText3.isSelected() == false && quiz6AnswerText4.isSelected() == false){
                    Toast.makeText(this, getResources().getString(R.string.choice_answer_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(quizType.equals("type2")){
                if(quiz5Answer1.isSelected() == false && quiz5Answer2.isSelected() == false && quiz5Answer3.isSelected() == false && quiz5Answer4.isSelected() == false){
                    Toast.makeText(this,getResources().getString(R.string.choice_answer_msg),Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(quizType.equals("type3")){
                if(quiz3_checkbox1.isChecked()==false && quiz3_checkbox2.isChecked()==false && quiz3_checkbox3.isChecked()==false && quiz3_Checkbox4.isChecked()==false){
                    Toast.makeText(this,getResources().getString(R.string.choice_answer_msg),Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(quizType.equals("type4")){
                if(quiz8Answer1Text.isSelected() == false && quiz8Answer2Text.isSelected() == false){
                    Toast.makeText(this,getResources().getString(R.string.choice_answer_msg),Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(quizType.equals("type5")){
                if(quiz9Answer1Checkbox.isChecked() == false && quiz9Answer2Checkbox.isChecked() == false && quiz9Answer3Checkbox.isChecked() == false && quiz9Answer4Checkbox.isChecked() == false){
                    Toast.makeText(this,getResources().getString(R.string.choice_answer_msg),Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // quiz_result is set to true just before it is tested, so the learner moves on whether
            // the last pick was right or wrong. checkAnswer's grading only drives the image and
            // the sound.
            quiz_result = true;
            if(quiz_result) {
                content_index++;
                // Shows the next question until the last one; after the last, the unit is recorded
                // as finished.
                if (content_index <= quizArray.size() - 1) {
                    setQuiz(content_index);
                } else {
                    // The unit's row gets stage1 and the next level. level1 becomes level2 and so
                    // on up to level5, which becomes level6, and level6 stays level6; any other
                    // level stores an empty string. Finishing at level3 stores level4.
                    mStage = "stage1";

                    long currentDateTime = System.currentTimeMillis();
                    String timeStamp = String.valueOf((currentDateTime/1000));

                    String nextLevel = "";
                    if(mLevel.equals("level1")) {
                        nextLevel = "level2";
                    } else if(mLevel.equals("level2")) {
                        nextLevel = "level3";
                    } else if(mLevel.equals("level3")){
                        nextLevel = "level4";
                    } else if(mLevel.equals("level4")){
                        nextLevel = "level5";
                    } else if(mLevel.equals("level5") || mLevel.equals("level6")){
                        nextLevel = "level6";
                    }
                    String sql="UPDATE CONTENTS SET timeStamp='"+timeStamp+"', level='"+nextLevel+"', stage='"+mStage+"' WHERE unitNum= "+unitNum;
                    databaseHelper2.update(sql);
                    Intent intent = null;
                    // Counts the finished unit in preferences before leaving.
                    finishedUnitNum++;
                    sharedPreference.setFinishedUnitNum(finishedUnitNum);
                    // The finish page depends on whether this run is a review.
                    if(isReview.equals("no")){
                        intent = new Intent(this, StudyFinishPage.class);
                    }else if(isReview.equals("yes")){
                        intent = new Intent(this, ReviewFinishPage.class);
                    }
                    startActivity(intent);
                    this.finish();
                }
                quiz_result = false;
            }

        } else if(v==quizPrevBtn){
            // Going back from the first question shows a toast and keeps question 0 without
            // redrawing it.
            content_index--;
            if(content_index>=0){
                setQuiz(content_index);
            }else{
                content_index = 0;
                Toast.makeText(this,"이전 문제가 없습니다.",Toast.LENGTH_SHORT).show();
            }

        } else if(v==speedText) { //배속 다이얼로그
            // Dialog positions 0 to 3 map to 0.5x, 1.0x, 1.5x and 2.0x.
            final CharSequence[] items = {"0.5x","1.0x","1.5x","2.0x"};
            AlertDialog.Builder builder = new AlertDialog.Builder(StudyPage.this);
            builder.setTitle(getResources().getString(R.string.playback_speed));
            builder.setItems(items, new DialogInterface.OnClickListener(){
                @Override
                //which: 선택한 items의 위치 (0,1,2...)
                public void onClick(DialogInterface dialog, int which){

                    speedText.setText(items[which]);
                    float speed = 0;
                    if(which == 0){
                        speed = 0.5f;
                    }else if(which == 1){
                        speed = 1.0f;
                    }else if(which == 2){
                        speed = 1.5f;
                    }else if(which == 3){
                        speed = 2.0f;
                    }
                    // Stored for the players built later, and applied to the current player right
                    // away.
                    playbackSpeed = speed;
                    if(exoPlayer != null){
                        PlaybackParameters playbackParameters = new PlaybackParameters(speed,1.0f);
                        exoPlayer.setPlaybackParameters(playbackParameters);
                    }
                }
            });
            builder.create().show();

        } else if(v==tipBtn){ //팁 다이얼로그
            // The tip dialog gets the unit number, the current sentence's audio index and a path
            // in the app's external Downloads folder. For unit "3" the path ends in
            // "/file_unit3_1".
            String text = sentencesArray.get(content_index).get("index");
            tipDialog = new TipDialog(StudyPage.this, unitNum,text,getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/file_unit" + unitNum + "_1");
            tipDialog.show();
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            tipDialog.setCanceledOnTouchOutside(false);

        } else if(v== studyStartBtn) {
            // One button walks through the intro screens. Each branch handles the first visible
            // intro in this order, hides it and starts that stage.
            if (studyInfoLayout.getVisibility() == View.VISIBLE) {
                studyInfoLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.VISIBLE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                qnaLayout.setVisibility(View.GONE);
                studyStartBtn.setText(getResources().getString(R.string.next));

                studyType = "basic_dialogue";
                // Moving from the start page to the basic dialogue also sets stage1 and the top
                // bar title.
                setTopBar(getResources().getString(R.string.basic_dialogue));
                mStage = "stage1";
            } else if (conversationIntroLayout.getVisibility() == View.VISIBLE) {
                // Leaving the basic-dialogue intro starts the list from its first row.
                conversationIndex = 0;
                studyInfoLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.VISIBLE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                qnaLayout.setVisibility(View.GONE);
                studyStartBtn.setText(getResources().getString(R.string.next));

            } else if (repeatSpeakIntroLayout.getVisibility() == View.VISIBLE) {
                    // Sentences start at content_index, which onCreate and the home menu set to 0.
                    studyInfoLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.VISIBLE);
                    qnaLayout.setVisibility(View.GONE);
                    studyStartBtn.setText(getResources().getString(R.string.next));

                    studyType = "sentences";
                    setTopBar(getResources().getString(R.string.repeat_and_speak));
                    mStage = "stage2";
                    setSentences(content_index);
            } else if(qnaIntroLayout.getVisibility() == View.VISIBLE){
                    studyInfoLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    qnaLayout.setVisibility(View.VISIBLE);

                    // The drill starts with pair 0 in the B pass and a step count of zero.
                    content_index = 0;
                    ab_count = 0;
                    ab_dialogue_type = "B";

                    setABDialogue(content_index, ab_dialogue_type); //dialog
                    studyStartBtn.setText(getResources().getString(R.string.next));
            } else if(quizIntroLayout.getVisibility() == View.VISIBLE){
                    studyInfoLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    qnaLayout.setVisibility(View.GONE);
                    quizIntroLayout.setVisibility(View.GONE);
                    quizLayout.setVisibility(View.VISIBLE);

                    // Resets the sub-layouts before setQuiz shows the one for question 0's type.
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
        }
        else if(v == playBtn){
            // Pausing keeps conversationIndex, so play resumes from the start of that same line,
            // because playBasicDialog builds a new player.
            if(isPlaying){
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                }
            }else{
                playBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                playBasicDialog(conversationIndex);
            }
        }
        // 대화듣기 - next
        else if (v == nextTextBtn) {
            // Leaves the basic dialogue for the repeat-and-speak intro.
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
            repeatSpeakLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            qnaIntroLayout.setVisibility(View.GONE);
            qnaLayout.setVisibility(View.GONE);
            studyStartBtn.setText(getResources().getString(R.string.next));

            studyType = "sentences";
            setTopBar(getResources().getString(R.string.repeat_and_speak));
            mStage = "stage2";
        }

        // 반복듣기 - prev / next
        else if (v == repeatSpeakPrevBtn) {
            // Going back from sentence 0 shows a toast and redraws sentence 0.
            content_index--;
            if (content_index < 0) {
                content_index = 0;
                Toast.makeText(this, "이전 문제가 없습니다.", Toast.LENGTH_SHORT).show();
            }
            setSentences(content_index);
        } else if (v == repeatSpeakNextBtn) {

            // isRecorded is set to true just before it is tested, so moving on does not wait for a
            // recording.
            isRecorded = true;
            if (isRecorded) {
                content_index++;
                Log.d(TAG, "content_index : " + content_index + " , " + sentencesArray.size());
                // After the last sentence, content_index equals the count and the Q&A intro opens;
                // its start button resets the index.
                if (content_index == sentencesArray.size()) {
                    qnaIntroLayout.setVisibility(View.VISIBLE);
                    studyInfoLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    quizIntroLayout.setVisibility(View.GONE);
                    qnaLayout.setVisibility(View.GONE);

                    setTopBar(getResources().getString(R.string.study_qna));
                    mStage = "stage3";
                    studyType = "ab_dialogue";
                } else {
                    setSentences(content_index);
                }
            } else {
                Toast.makeText(this, "녹음이 완료되지 않았습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        // qna - prev
        else if (v == qnaPrevBtn) {
            // Steps back through both passes. In the A pass, going back from pair 0 returns to the
            // last pair of the B pass, so with three pairs A 0 becomes B 2. In the B pass, going
            // back from pair 0 shows a toast and stays.
            ab_count--;
            content_index--;
            if (content_index < 0 && ab_dialogue_type.equals("A")) {
                // A 순서의 처음에서 뒤로 가면 B 순서의 마지막으로 이동
                ab_dialogue_type = "B";
                content_index = ab_dialogArr.size() - 1;
            } else if (content_index >= 0 && ab_dialogue_type.equals("A")) {
                ab_dialogue_type = "A";
            } else if (!(content_index >= 0 && ab_dialogue_type.equals("B"))) {
                // In the B pass this branch runs only when the index has fallen below 0, and the
                // return skips the redraw.
                if (content_index < 0 && ab_dialogue_type.equals("B")) {
                    Toast.makeText(this, "이전 문제가 없습니다.", Toast.LENGTH_SHORT).show();
                    content_index = 0;
                }
                return;
            }
            setABDialogue(content_index, ab_dialogue_type);
        }

        // qna - next
        else if (v == qnaNextBtn) {
            // Steps forward. The B pass covers every pair, then the A pass starts again at pair 0,
            // and after the last pair of the A pass the quiz intro opens. With three pairs, B 2
            // leads to A 0 and A 2 leads to the quiz.
            ab_count++;
            content_index++;
            Log.d(TAG, "content_index_test : " + content_index);
            if (content_index == ab_dialogArr.size() && ab_dialogue_type.equals("A")) {
                qnaIntroLayout.setVisibility(View.GONE);
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                qnaLayout.setVisibility(View.GONE);
                quizIntroLayout.setVisibility(View.VISIBLE);
                studyType = "quiz";
                setTopBar(getResources().getString(R.string.play_quiz));
                mStage = "stage4";
            } else {
                // B 순서가 끝나면 처음부터 A 순서로 진행
                if (content_index == ab_dialogArr.size() && ab_dialogue_type.equals("B")) {
                    content_index = 0;
                    ab_dialogue_type = "A";
                }
                setABDialogue(content_index, ab_dialogue_type);
            }
        }

        else if(v == repeatSpeakRecordBtn || v == modalRecordBtn){
            // Opens the system recognizer with a free-form language model. The two string extras
            // ask it to return the captured audio as AMR, which onActivityResult saves from the
            // reply's data URI. The reply arrives in onActivityResult under
            // VOICE_RECOGNITION_REQUEST_CODE.
            recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizeIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT","audio/AMR");
            recognizeIntent.putExtra("android.speech.extra.GET_AUDIO",true);
            recognizeIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,getResources().getString(R.string.speech_msg));
            startActivityForResult(recognizeIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
        //repeat rerecord
        else if (v == repeatSpeakReRecordBtn || v == modalRerecordBtn) {
            // Re-recording runs the same flow with a different prompt, and the new reply replaces
            // the shown result.
            recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizeIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT","audio/AMR");
            recognizeIntent.putExtra("android.speech.extra.GET_AUDIO",true);
            recognizeIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,"말을 하세요!");
            startActivityForResult(recognizeIntent,VOICE_RECOGNITION_REQUEST_CODE);
        }

        //모달_녹음화면
        else if (v == modalNativeBtn || v == repeatSpeakNativeBtn) { //원어민발음
            // Basic dialogue plays the conversation row stored in modalIndex by ModalHandler, and
            // Q&A plays the line of the current pair chosen by the record button.
            // Sentences play the current sentence.
            String index = "";
            if (studyType.equals("basic_dialogue")) {
                index = conversationArray.get(modalIndex).get("index");
            } else if (studyType.equals("ab_dialogue")) {
                index = ab_dialogArr.get(content_index).get(modalIndex).get("index");
            } else if (studyType.equals("sentences")) {
                index = sentencesArray.get(content_index).get("index");
            }
            playSound(index);

        } else if (v == modalMyPronounceBtn || v == repeatSpeakMyBtn) { //내발음듣기
            // Both "my pronunciation" buttons play the last saved recognizer recording.
            PlayRecordFile();
        } else if (v == modalCloseBtn) { //모달화면 닫기
            // The modal is hidden right after the slide-down starts. It is reset to its record
            // view so the next open starts there.
            Animation slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            modalLayout.startAnimation(slideDownAnimation);
            modalLayout.setVisibility(View.GONE);
            modalRecordLayout.setVisibility(View.VISIBLE);
            modalRecordResultLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the screen, loads the unit and picks the entry stage. The order matters: typefaces
     * and preferences come before init, which reads them, and init comes before the parsers, which
     * fill the views it found.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_page);

        View decorView = getWindow().getDecorView();
        // Requests dark status bar icons for a light status bar.
        int uiOption = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOption);

        sharedPreference = new SharedPreference(this);

        SpoqaHanSans_Bold = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Bold.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        ThecircleB = Typeface.createFromAsset(getAssets(), "font/ThecircleB.ttf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");

        // Unmutes the music stream that the effect SoundPool plays on.
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);

        init();

        finishedUnitNum = sharedPreference.getFinishedUnitNum();
        Intent intent = getIntent();

        // Reads the extras title, isReview ("yes" or "no"), stage, level and unitNum. stage must
        // be present, because it is compared right away.
        title = intent.getStringExtra("title");
        isReview = intent.getStringExtra("isReview");
        mStage = intent.getStringExtra("stage");
        mLevel = intent.getStringExtra("level");
        unitNum = intent.getStringExtra("unitNum");

        // Underlines the whole title on the start page.
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new UnderlineSpan(),0,spannableString.length(),0);
        titleText.setText(spannableString);

        //DBHelper
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        database = databaseHelper2.getReadableDatabase();
        databaseHelper2.getReadableDatabase();
        // If several rows match, the loop keeps the last one; if none match, the content strings
        // stay null.
        Cursor cursor = database.rawQuery("SELECT * FROM CONTENTS WHERE unitNum="+unitNum,null);

        while (cursor.moveToNext()) {
            basicDialogue = cursor.getString(cursor.getColumnIndex("basic_dialogue"));
            abDialogue = cursor.getString(cursor.getColumnIndex("ab_dialogue"));
            sentences = cursor.getString(cursor.getColumnIndex("sentences"));
            quiz = cursor.getString(cursor.getColumnIndex("quiz"));
            roleplay = cursor.getString(cursor.getColumnIndex("roleplay"));
            grammar1 = cursor.getString(cursor.getColumnIndex("grammar1"));
            grammar2 = cursor.getString(cursor.getColumnIndex("grammar2"));

            Log.d(TAG,"cursor : "+basicDialogue);
        }
        cursor.close();
        // Every stage begins at its first item.
        content_index = 0;
        // Maps the stage to its studyType and intro screen: stage1 opens the start page, stage2
        // the repeat-and-speak intro, stage3 the Q&A intro and stage4 the quiz intro. Any other
        // value leaves the layout as inflated.
        if(mStage.equals("stage1")){
            studyType = "start";

            setTopBar(getResources().getString(R.string.study));
            studyInfoLayout.setVisibility(View.VISIBLE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            qnaIntroLayout.setVisibility(View.GONE);

            qnaLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
        }else if(mStage.equals("stage2")){
            studyType = "sentences";

            setTopBar(getResources().getString(R.string.repeat_and_speak));
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
            repeatSpeakLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            qnaIntroLayout.setVisibility(View.GONE);

            qnaLayout.setVisibility(View.GONE);
        }else if(mStage.equals("stage3")){
            studyType = "ab_dialogue";

            setTopBar(getResources().getString(R.string.study_qna));
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            qnaIntroLayout.setVisibility(View.VISIBLE);

            repeatSpeakLayout.setVisibility(View.GONE);
            qnaLayout.setVisibility(View.GONE);
        }else if(mStage.equals("stage4")){
            studyType = "quiz";
            setTopBar(getResources().getString(R.string.play_quiz));
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.VISIBLE);
            qnaIntroLayout.setVisibility(View.GONE);

            repeatSpeakLayout.setVisibility(View.GONE);
            qnaLayout.setVisibility(View.GONE);
        }
        Log.d(TAG,"getStage : "+mStage+" , level : "+mLevel);

        // All content is parsed whatever the entry stage, so every later stage has its data ready.
        parse_basic_dialog(basicDialogue);
        parse_sentences(sentences);
        parse_ab_dialogue(abDialogue);

        parse_Grammar(grammar1,grammar2);

        parse_Quiz(quiz);


        Log.d(TAG,"getRecognizer : "+speechRecognizer);

    }

    /**
     * Toggles playback of the raw PCM recording. The first call sets the flag, creates the track
     * if needed and starts mPlayThread. The next call clears the flag, so the thread finishes and
     * releases the track.
     */
    public void onPlay() {
        if(recordAudio_isPlaying) {
            recordAudio_isPlaying = false;
        }else{
            recordAudio_isPlaying = true;
            if(mAudioTrack == null) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelCount,
                        mAudioFormat, mBufferSize, AudioTrack.MODE_STREAM);
            }
            mPlayThread.start();
        }
    }

    /**
     * Toggles raw PCM recording the same way. The first call creates and starts an AudioRecord if
     * none exists, then starts mRecordThread. The next call clears the flag, so the thread stops,
     * releases the recorder and closes the file.
     */
    public void onRecord() {
        if(isRecording) {
            isRecording = false;
        }else{
            isRecording = true;
            if(mAudioRecord == null) {
                mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelCount, mAudioFormat,mBufferSize);
                mAudioRecord.startRecording();
            }
            mRecordThread.start();
        }
    }

    //onResume
    @Override
    protected void onResume() {
        super.onResume();
    }

    //onStart
    @Override
    protected void onStart() {
        super.onStart();
    }

    //onStop
    @Override
    protected void onStop() {
        super.onStop();
    }


    //반복듣기 handler
    private Handler explainDialogHandler = new Handler(){
        // Any message from ExplainDialog plays the current sentence's audio; the message contents
        // are not read.
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            String index = sentencesArray.get(content_index).get("index");
            playSound(index);// 반복듣기 음성 재생
        }
    };

    //conversationListview에서 원어민발음 handler
    private Handler nativeHandler = new Handler(){
        // Handles a row's native-pronunciation message, where msg.obj is the Integer row position.
        // It pauses continuous play and resets its icon first, then plays that row once.
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            int index = (int)msg.obj;
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            playBasicDialogNative(index);
        }
    };

    //conversationListview에서 녹음 모달 handler
    private Handler ModalHandler = new Handler(){
        // Handles a row's record message. It pauses continuous play, stores the row in modalIndex
        // for the modal's native button, and opens the modal with the row's text on both its
        // record side and its result side.
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            int index = (int)msg.obj;
            modalIndex = index;
            modalRecordLayout.setVisibility(View.VISIBLE);
            modalRecordResultLayout.setVisibility(View.GONE);
            modalLayout.setVisibility(View.VISIBLE);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
            modalLayout.startAnimation(slideUpAnimation);
            String text = conversationArray.get(index).get("text");
            modalRecordText.setText(text);
            modalResultText.setText(text);
        }
    };

    /**
     * Lifting a finger on a cover removes it and plays the hidden line: A's line under qnaACover,
     * B's under qnaBCover, each on a new abPlayer that replaces any clip in progress. When the
     * clip ends, both sides return to the same neutral style. The method returns true, so the
     * covers consume every touch event, and only ACTION_UP acts.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(view == qnaACover){
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                qnaACover.setVisibility(View.GONE);
                // Styles A's side for its turn; the padding is set again because a new background
                // resets it.
                aBubbleLayout.setBackgroundResource(R.drawable.custom_box7);
                aBubbleLayout.setPadding(35,40,35,40);
                qnaAquestion.setTextColor(Color.parseColor("#ffffff"));

                bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                bBubbleLayout.setPadding(35,40,35,40);
                qnaBquestion.setTextColor(Color.parseColor("#363636"));

                a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_s);
                b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);
                qnaBImg.setBackgroundResource(R.drawable.img_role_b_n);
                qnaAImg.setBackgroundResource(R.drawable.img_role_a_s);
                if(abPlayer != null){
                    abPlayer.release();
                    abPlayer = null;
                }
                abPlayer = new MediaPlayer();
                abPlayer.reset();
                try{
                    ab_afd = getAssets().openFd("audio/"+ab_dialogArr.get(content_index).get(0).get("index")+"K.mp3");
                    abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                    ab_afd.close();
                    abPlayer.prepare();
                }catch(IOException e){

                }
                abPlayer.start();
                // Once the line ends, both bubbles get custom_box, and both role images and both
                // bubble images get their _n drawables.
                abPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                        b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);
                        qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);
                        qnaBImg.setBackgroundResource(R.drawable.img_role_b_n);

                        aBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                        aBubbleLayout.setPadding(35,40,35,40);
                        qnaAquestion.setTextColor(Color.parseColor("#363636"));

                        bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                        bBubbleLayout.setPadding(35,40,35,40);
                        qnaBquestion.setTextColor(Color.parseColor("#363636"));
                    }
                });

            }
        } else if(view == qnaBCover){
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                // The B branch changes only the images before playing and leaves the bubble
                // backgrounds as they were.
                qnaBCover.setVisibility(View.GONE);
                a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_s);
                qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);
                qnaBImg.setBackgroundResource(R.drawable.img_role_b_s);
                if(abPlayer != null){
                    abPlayer.release();
                    abPlayer = null;
                }
                abPlayer = new MediaPlayer();
                abPlayer.reset();
                try {
                    ab_afd = getAssets().openFd("audio/" + ab_dialogArr.get(content_index).get(1).get("index") + "K.mp3");
                    abPlayer.setDataSource(ab_afd.getFileDescriptor(), ab_afd.getStartOffset(), ab_afd.getLength());
                    ab_afd.close();
                    abPlayer.prepare();
                } catch (IOException e) {

                }
                abPlayer.start();
                abPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        a_bubble_img.setBackgroundResource(R.drawable.img_bubble_a_n);
                        b_bubble_img.setBackgroundResource(R.drawable.img_bubble_b_n);
                        qnaAImg.setBackgroundResource(R.drawable.img_role_a_n);
                        qnaBImg.setBackgroundResource(R.drawable.img_role_b_n);

                        aBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                        aBubbleLayout.setPadding(35,40,35,40);
                        qnaAquestion.setTextColor(Color.parseColor("#363636"));

                        bBubbleLayout.setBackgroundResource(R.drawable.custom_box);
                        bBubbleLayout.setPadding(35,40,35,40);
                        qnaBquestion.setTextColor(Color.parseColor("#363636"));
                    }
                });

            }
        }
        return true;
    }

    /**
     * Grades checkbox picks by position, so boxes 1 to 4 map to selections 0 to 3 of the current
     * question. Checking one box unchecks the other three, and each box that changes calls this
     * method again with isChecked false. Those calls only set false again, so the pick is graded
     * once.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read before the switch, so the current question must exist in quizArray for any checkbox
        // change.
        ArrayList<HashMap<String,String>>  selections = (ArrayList<HashMap<String,String>>)quizArray.get(content_index).get("selections");
        String checkAnswer;
        switch(buttonView.getId()){
            case R.id.study_quiz3_speaker1_checkbox :
                checkAnswer = selections.get(0).get("answer");
                if(isChecked){
                    quiz3_checkbox1.setChecked(true);
                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);
                    checkAnswer(checkAnswer);
                }else {
                    quiz3_checkbox1.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker2_checkbox:
                checkAnswer = selections.get(1).get("answer");
                if(isChecked){
                    quiz3_checkbox1.setChecked(false);
                    quiz3_checkbox2.setChecked(true);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);
                    checkAnswer(checkAnswer);
                } else{
                    quiz3_checkbox2.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker3_checkbox:
                checkAnswer = selections.get(2).get("answer");
                if(isChecked){
                    quiz3_checkbox1.setChecked(false);
                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(true);
                    quiz3_Checkbox4.setChecked(false);
                    checkAnswer(checkAnswer);
                }else{
                    quiz3_checkbox3.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker4_checkbox:
                checkAnswer = selections.get(3).get("answer");
                if(isChecked){
                    quiz3_checkbox1.setChecked(false);
                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(true);
                    checkAnswer(checkAnswer);
                }else{
                    quiz3_Checkbox4.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox1 :
                checkAnswer = selections.get(0).get("answer");
                if(isChecked){
                    quiz7Checkbox1.setChecked(true);
                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(false);
                    checkAnswer(checkAnswer);
                }else {
                    quiz7Checkbox1.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox2:
                checkAnswer = selections.get(1).get("answer");
                if(isChecked){
                    quiz7Checkbox1.setChecked(false);
                    quiz7Checkbox2.setChecked(true);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(false);
                    checkAnswer(checkAnswer);
                } else{
                    quiz7Checkbox2.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox3:
                checkAnswer = selections.get(2).get("answer");
                if(isChecked){
                    quiz7Checkbox1.setChecked(false);
                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(true);
                    quiz7Checkbox4.setChecked(false);
                    checkAnswer(checkAnswer);
                }else{
                    quiz7Checkbox3.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox4:
                checkAnswer = selections.get(3).get("answer");
                if(isChecked){
                    quiz7Checkbox1.setChecked(false);
                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(true);
                    checkAnswer(checkAnswer);
                }else{
                    quiz7Checkbox4.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer1_checkbox :
                checkAnswer = selections.get(0).get("answer");
                if(isChecked){
                    quiz9Answer1Checkbox.setChecked(true);
                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(false);
                    checkAnswer(checkAnswer);
                }else {
                    quiz9Answer1Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer2_checkbox:
                checkAnswer = selections.get(1).get("answer");
                if(isChecked){
                    quiz9Answer1Checkbox.setChecked(false);
                    quiz9Answer2Checkbox.setChecked(true);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(false);
                    checkAnswer(checkAnswer);
                } else{
                    quiz9Answer2Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer3_checkbox:
                checkAnswer = selections.get(2).get("answer");
                if(isChecked){
                    quiz9Answer1Checkbox.setChecked(false);
                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(true);
                    quiz9Answer4Checkbox.setChecked(false);
                    checkAnswer(checkAnswer);
                }else{
                    quiz9Answer3Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer4_checkbox:
                checkAnswer = selections.get(3).get("answer");
                if(isChecked){
                    quiz9Answer1Checkbox.setChecked(false);
                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(true);
                    checkAnswer(checkAnswer);
                }else{
                    quiz9Answer4Checkbox.setChecked(false);
                }
                break;
        }
    }
}
