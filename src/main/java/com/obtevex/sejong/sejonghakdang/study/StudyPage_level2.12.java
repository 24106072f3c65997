package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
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

@SuppressWarnings("deprecation")
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener
{
    private LinearLayout studyInfoLayout,repeatSpeakLayout,conversationLayout;
    private RelativeLayout conversationIntroLayout, repeatSpeakIntroLayout, quizIntroLayout, rolePlayingIntroLayout,pronounceIntro;
    private ImageView markImg, jiyoonImg;
    private Button markButton,jiyoonButton;
    private Button roleBtn1, roleBtn2;
    private TextView unitNumText,titleText;
    private FrameLayout rolePlayingSelectLayout;
    private HashMap<String, Boolean> helpVisbileMap;

    private boolean isPlaying;
    private MediaPlayer mediaPlayer;
    private String title;
    private String title_cover;
    private String unitNum;
    private String mStage,mLevel;
    private int content_index;
    private SharedPreference sharedPreference;
    private String studyType, roleType;
    private String isReview,deviceName;
    private int finishedUnitNum;
    private SoundPool pageSound;
    private int page_soundId;

    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;

    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular,ThecircleB,NanumSquareR,NotoSansSC_Light,NotoSansSC_Bold,NanumSquareB,NanumSquareEB;

    String TAG = "StudyPage";
    String basicDialogue, abDialogue, sentences, quiz, roleplay, grammar1, grammar2,pronounciation;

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


    //녹음 및 재생
    public AudioRecord mAudioRecord = null;

    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Recording and playback share one format: 44100 Hz, stereo, 16-bit PCM.
     */
    private int mSampleRate = 44100;
    private int mChannelCount = AudioFormat.CHANNEL_IN_STEREO;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * This buffer size is computed once when the activity is constructed and is passed to both the
     * AudioRecord and the AudioTrack.
     */
    private int mBufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelCount, mAudioFormat);

    private Thread mRecordThread;
    private boolean isRecording = false;
    private boolean recordAudio_isPlaying;

    private Thread mPlayThread;
    private AudioTrack mAudioTrack;

    private String filePath,fileName;
    private String contents1_speaker1, contents1_speaker1_en, contents1_speaker1_ch, contents1_speaker1_sp, contents1_speaker1_vn, contents1_speaker1_ru, contents1_speaker1_id;

    private String contents1_speaker2, contents1_speaker2_en, contents1_speaker2_ch, contents1_speaker2_sp, contents1_speaker2_vn, contents1_speaker2_ru, contents1_speaker2_id;

    private String select_language;

    //=====================================================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released when the page is destroyed.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    //=====================================================================================================
    public void onPlay() {

        // recordAudio_isPlaying works as a toggle: a call while it is true only clears the flag
        // and does not touch mAudioTrack; the track is created once and reused on later calls.
        if (recordAudio_isPlaying == true) {
            recordAudio_isPlaying = false;

        } else {

            recordAudio_isPlaying = true;

            if (mAudioTrack == null) {
                //AudioTrack 설정
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelCount, mAudioFormat, mBufferSize, AudioTrack.MODE_STREAM);
            }

            //재생 Thread 시작
            mPlayThread.start();
        }
    }

    //=====================================================================================================
    public void onRecord() {

        // isRecording toggles the same way. startRecording runs only when mAudioRecord is first
        // created, so later calls reuse the existing recorder without starting it again.
        if (isRecording == true) {
            isRecording = false;
        } else {


            isRecording = true;

            if (mAudioRecord == null) {

                mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelCount, mAudioFormat, mBufferSize);

                //Start Recording
                mAudioRecord.startRecording();
            }

            //녹음 Thread 시작
            mRecordThread.start();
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
}
