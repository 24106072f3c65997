package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import java.util.HashMap;

public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    private String isReview;
    String TAG = "StudyPage";
    private String unitNum, mStage, mLevel;
    private String title, title_cover;
    private Typeface NanumSquareEB;
    private int finishedUnitNum;
    private int content_index;
    private String studyType, roleType;
    private TextView titleText;

    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular, NanumSquareR, NotoSansSC_Light, NotoSansSC_Bold;
    private Typeface ThecircleB, NanumSquareB;
    private ImageView markImg, jiyoonImg;
    private Button markButton, jiyoonButton, roleBtn1, roleBtn2;
    private TextView unitNumText;
    private FrameLayout rolePlayingSelectLayout;
    private LinearLayout studyInfoLayout, conversationLayout, repeatSpeakLayout;
    private RelativeLayout quizIntroLayout, conversationIntroLayout;
    private RelativeLayout rolePlayingIntroLayout, repeatSpeakIntroLayout;

    SQLiteDatabase db;
    String basicDialogue;
    String abDialogue;
    String answerText;
    String currentSpeakerText;
    String conversationStr;
    String grammar1;
    String grammar2;
    SpeechRecognizer speechRecognizer;

    private DatabaseHelper2 databaseHelper2;
    private String deviceName;
    private HashMap<String, Boolean> helpVisbileMap;
    private boolean isPlaying;
    private AudioTrack mAudioTrack;
    private MediaPlayer mediaPlayer;
    private SoundPool pageSound;
    private int page_soundId;
    private boolean recordAudio_isPlaying;
    private SharedPreference sharedPreference;

    private boolean isRecording = false;
    /**
     * 1 is MediaRecorder.AudioSource.MIC.
     */
    private int mAudioSource = 1;
    private int mSampleRate = 44100;
    /**
     * 12 is the value of both AudioFormat.CHANNEL_IN_STEREO and CHANNEL_OUT_STEREO, so this one
     * field serves both recording and playback.
     */
    private int mChannelCount = 12;
    /**
     * 2 is AudioFormat.ENCODING_PCM_16BIT.
     */
    private int mAudioFormat = 2;
    /**
     * Java runs field initializers in textual order, so this must stay below the three fields it
     * reads; placed above them it would read zeros. It is the AudioTrack output minimum for 44100
     * Hz stereo 16-bit audio (176400 bytes per second), and the AudioRecord below reuses the same
     * size.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);
    public AudioRecord mAudioRecord = null;

    private String contents1_speaker1;
    private String contents1_speaker1_en;
    private String contents1_speaker1_ch;
    private String contents1_speaker1_sp;
    private String contents1_speaker2;
    private String contents1_speaker2_en;
    private String contents1_speaker2_ch;
    private String contents1_speaker2_sp;
    private String select_language;
    private Thread mPlayThread;
    private Thread mRecordThread;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_page2);
        // Keeps the screen on for as long as this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A light status bar switches the status bar icons to a dark colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(StudyPage2.this);
        deviceName = sharedPreference.getDeviceName();

        // With effect sounds turned off, pageSound stays null.
        if(sharedPreference.getEffectSound()) {
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            page_soundId = pageSound.load(this, R.raw.slip, 1);
            // SoundPool.load returns before the sample is decoded, so play is issued from the
            // load-complete callback. Calling it right after load would play nothing. The status
            // argument is not checked.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at 0.99 volume on both sides, once (loop 0), at a rate of 0.99, which
                    // is slightly below normal speed.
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
        // Both the page sound and the MediaPlayer play on the music stream, so it is unmuted here
        // to make them audible.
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
        // String.valueOf turns a null unitNum into the text "null", which matches no row.
        Cursor cursor = db.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=?", new String[]{String.valueOf(unitNum)});

        // Only the last matching row is kept. If no row matches, every field stays null and the
        // parsers below receive null.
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
        content_index = 0;
        // A missing "stage" extra throws here. A stage other than stage1 to stage4 leaves
        // studyType null and leaves every layout at its XML visibility.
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

                // openFd only works for assets stored uncompressed in the APK. For unitNum "3" the
                // path is "audio/title_3.mp3". Any failure here or in prepare is only logged and
                // leaves the player unprepared.
                AssetFileDescriptor fd = getAssets().openFd("audio/title_" + unitNum + ".mp3");
                // The descriptor points into the whole APK file, so the offset and length are
                // needed to select just this asset.
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();

                mediaPlayer.prepare();
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Playback starts 600 ms later, on the main thread that created this Handler.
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
            // An unrecognised language leaves the title empty.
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

        parse_basic_dialog(basicDialogue);
        parse_sentences(answerText);
        parse_ab_dialogue(abDialogue);
        parse_Grammar(grammar1, grammar2);
        parse_Quiz(currentSpeakerText);
        parseRolePlaying(conversationStr);

        Log.d(TAG, "getRecognizer : " + speechRecognizer);

        // The first speaker starts out selected, which matches roleType "A".
        markButton.setSelected(true);
        markButton.setTextColor(Color.parseColor("#ffffff"));
        roleBtn1.setSelected(true);
        roleBtn1.setTextColor(Color.parseColor("#ffffff"));
        roleType = "A";

        // A null first speaker throws here. Names are matched in Korean whatever the display
        // language, and an unknown name falls back to the woman image. The label shrinks to 10sp
        // only for the two staff roles, and only in English.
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

        // For any language other than these four, the buttons keep their layout text.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only stage1 creates the player, so for other stages this block is skipped.
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Toggles playback. The AudioTrack is built on the first turn-on and reused after that.
     */
    public void onPlay() {
        if (recordAudio_isPlaying) {
            // Turning off only clears the flag; the track is neither stopped nor released here.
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
        if (isRecording) {
            // Turning off only clears the flag; the recorder keeps running.
            isRecording = false;
        } else {
            isRecording = true;
            if (mAudioRecord == null) {
                mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelCount, mAudioFormat, mBufferSize);
                // Recording starts only when the recorder is first built. Later toggles reuse it
                // as it is.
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
     * Returning true consumes every touch on views this listener is attached to, so their click
     * handling never receives the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


}
