/*
 * Runs a practice screen for a two-speaker dialogue in one unit. onCreate reads the unit's
 * roleplay JSON from CONTENTS or CONTENTS2, depending on the saved level, and parseRolePlaying
 * turns it into three per-situation line lists plus localized descriptions and speaker names. On
 * the selection screen the learner picks role A or B and a situation, and selectNextBtn then opens
 * the playing list, where the learner's own lines start hidden through their "isShow" flag.
 * Playback builds a fresh ExoPlayer per line from mp3 files in the unit's download folder, and row
 * taps return from RolePlayAdapter2 as Messages to handlers that share rolePlayArray,
 * conversationIndex, isPlaying and exoPlayer with onClick. Speech practice launches the system
 * recognizer in Korean, copies the returned audio to recording.amr and opens SpeechRecordDialog
 * with handlers for re-recording and replay.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Messenger;
import android.speech.RecognitionListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.ActivityStack;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import android.graphics.Color;
import android.util.DisplayMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import com.obtevex.sejong.sejonghakdang.study.SpeechRecordDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import java.io.FileNotFoundException;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.view.WindowManager;

/**
 * The activity is its own click listener, so every button wired to it arrives in one onClick and
 * has to be told apart there by view.
 *
 * Role-play screen. Handlers on the main thread receive row taps and modal button presses, toggle
 * line visibility, drive ExoPlayer and MediaPlayer playback, and start Korean speech recognition.
 *
 * Screen for role-play dialogue practice; every clickable view wired in init() reports to this
 * activity's onClick.
 *
 * Role-play screen. Its payload holds three sections, each with a description, two speaker names
 * and a list of dialogue lines in several languages. Which language fields get filled depends on
 * the selected level.
 *
 * Role-play screen. Each entry of rolePlayArray is a map read by the keys "index" (audio file name
 * without ".mp3"), "type", "isShow" and "text"; a position passed to the play methods must be a
 * valid index into that list.
 *
 * This activity runs a two-person dialogue practice with two screens: role selection
 * (roleSelectLayout) and playing (rolePlayingLayout). All taps go through one onClick. The state
 * it keeps in step is roleType "A"/"B", situationStr "1" to "3", rolePlayArray, conversationIndex
 * and isPlaying.
 *
 * Role-play screen for one unit. The level preference ("1" or "2") selects the language setting,
 * the contents table, the audio file suffix and the level-2 drawable variants.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {

    /**************************** 기본 변수 및 자원 *************************/
    // 로그르 구분하기 위한 태그 변수
    String TAG = "RolePlayPage";
    // 대화하기 뷰의 전반적인 주제를 나타내는 TextView
    private TextView situationText;
    //한 지문 안의 roletype들.
    // 대화하기 페이지의 역할정보, 음성정보를 받아오는 변수
    private String roleType, selectVoice = "";
    String rolePlayText;
    /**
     * This defaults to "1", so selectNextBtn opens situation 1 if no situation was picked first.
     */
    // 상황정보, 유닛정보, 음성정보를 받아오는 변수
    private String situationStr = "1", unitNum, speechStr;
    /**
     * Both buttons belong to the record modal. nativeBtn plays the modal line's downloaded mp3
     * through playSound with role "2", which leaves the list alone. myPronounceBtn replays
     * recording.amr through PlayRecordFile, so it plays whatever the last recognition saved, even
     * if that was for another line.
     */
    private Button nativeBtn, myPronounceBtn;
    /**
     * closeBtn slides recordModalLayout down and hides it. markButton and jiyoonButton are the
     * role-A and role-B choices on the selection screen, and onClick always flips their selected
     * state and text color as a pair so that exactly one of them looks chosen.
     */
    private Button closeBtn, markButton, jiyoonButton;
    // 녹음 듣기와 내 발음 듣기
    private TextView nativeBtnText, myPronounceBtnText, reRecordBtnText, recordText;
    // 재녹음하기 및 녹음하기 버튼
    private Button recordBtn2, reRecordBtn;
    // 토스트 처리를 위한 변수
    private LinearLayout toastLayout;
    private TextView toaskText;
    // 도움말을 위한 뷰 변수
    private Button help1Btn, help2Btn;
    /**
     * help1Layout is shown from init when the stored map asks for it. help2Layout starts hidden
     * and can appear only when selectNextBtn opens the playing screen, so the second overlay never
     * covers the selection screen.
     */
    private RelativeLayout help1Layout, help2Layout;
    /**
     * init gives each image a background for the current language code. A code outside the seven
     * it checks leaves both images with whatever background the layout itself defines.
     */
    private ImageView help1Img, help2Img;
    /**
     * These show art for speaker1 and speaker2 of the chosen situation. onCreate and onClick pick
     * the drawable by comparing the stored Korean speaker name, and any name outside their list
     * falls back to img_role_woman.
     */
    private ImageView markImg, jiyoonImg;
    /**
     * Tapping either card layout counts the same as tapping markButton or jiyoonButton, because
     * onClick tests the layout and the button in one condition.
     */
    private LinearLayout markLayout, jiyoonLayout;
    /**
     * This maps "roleplaying1" and "roleplaying2" to whether each help overlay should still show.
     * The map is saved through sharedPreference whenever one is dismissed.
     *
     * A key that was never put returns null here, and unboxing that straight into a boolean
     * throws, so each lookup needs a default for unseen keys.
     */
    private HashMap<String, Boolean> helpVisibleMap;
    /**
     * Rebuilt with the same extras before every recognizer launch, so each launch carries the
     * sentence or prompt current at that moment.
     */
    Intent launchIntent;
    /**
     * PlayRecordFile stops and releases the previous instance before creating a new one, so
     * repeated taps restart the recording from the beginning instead of stacking players.
     */
    private MediaPlayer recordPlayer;

    /*********** 터치 카운트 *****/
    private boolean isShowing;
    /**
     * touchHandler moves this by one on each row tap: down when a shown row is hidden, up when a
     * hidden row is revealed. Every role or situation change resets it to 0. It is compared with
     * aCount or bCount to set isShowing. Example: with role A and aCount 3, revealing three rows
     * from 0 brings it to 3, which sets isShowing.
     */
    private int touchCount;
    /*********** 터치 카운트 *****/

    /**
     * Set to true for every activity result that is not the overlay permission request, including
     * a cancelled or empty recognition.
     *
     * This must match the play button image: false goes with play_btn/play_btn2 and true with
     * role_stop_btn/role_stop_btn2.
     */
    // SetStar Call Over Error를 줄이고자 한 병목현상 처리용 변수
    private boolean isSpeechEnd, isPlaying, isRecorded;
    /**
     * touchHandler sets this to true on any row tap, and role or situation changes set it back to
     * false. highlightListItem hands it to the adapter with every highlight.
     */
    boolean isTouch;

    /**
     * The slide-up sheet that the handler field opens for one line. closeBtn starts slide_down and
     * sets it GONE.
     */
    private RelativeLayout recordModalLayout;
    /**
     * A new adapter is built whenever the role, the situation, the selected list or the
     * translation toggle changes. clickEffectItem and highlightListItem instead reuse the adapter
     * already set on rolePlayingList.
     */
    private RolePlayAdapter2 rolePlayAdapter;
    /**
     * Its adapter is set again after every highlight or tap effect, which makes the list redraw
     * its rows.
     */
    private ListView rolePlayingList;
    /**
     * rolePlayingLayout and roleSelectLayout are the two screens. selectNextBtn hides the
     * selection layout and shows the playing layout, and no code in this class switches back.
     */
    private LinearLayout rolePlayingLayout, recordLayout, recordResultLayout, roleSelectLayout;
    /**
     * nativeText holds the modal line's Korean sentence. roleSelectText is the heading, localized
     * in init.
     */
    private TextView nativeText, myText, roleSelectText;
    /**
     * Tabs on the selection screen. Tapping one retargets rolePlayArray and updates art, names and
     * description. Unlike situation1Btn to situation3Btn, it neither resets line visibility nor
     * stops playback.
     */
    private ImageView selectSituation1, selectSituation2, selectSituation3;
    /**
     * selectNextBtn leaves the selection screen. roleBtn1 and roleBtn2 are the role toggles on the
     * playing screen, and unlike markButton and jiyoonButton they also reset visibility and
     * restart the list.
     */
    private Button selectNextBtn, roleBtn1, roleBtn2;
    //button.focus넣기 위한 것들
    private Button rolePlayplayBtn, rolePlaySpeedBtn;
    // 녹음 버튼 및 녹음 중 애니메이션
    private GifImageView recordBtn, recordGif;

    // 대화하기 화면안에 base 아이콘이 뜨기 위한 변수
    private ImageView situation1Btn, situation2Btn, situation3Btn;
    // 상단 바
    private TopBar topBar;
    // Custom Toast
    private Toast speechToast;
    // 앱 데이터 저장용 클래스
    private SharedPreference sharedPreference;
    // 서비스 바인딩 여부
    private boolean mIsBound;
    /**
     * Used only by playSound for single native clips. dialogNativeHandler releases it before the
     * next clip, and playSound does not touch exoPlayer, so the two players are managed
     * separately.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds at most one player. Every play method stops and releases the old one before building a
     * new one, so two lines never sound at once.
     *
     * The player is released and set to null whenever playback stops or the role or situation
     * changes, so null means nothing is playing.
     */
    ExoPlayer exoPlayer;
    //페이지 사운드
    private SoundPool pageSound;
    /**
     * The id that SoundPool.load returns in onResume. The load listener plays it, and the two back
     * paths pause it before releasing the pool.
     */
    private int soundId;
    // 오버레이 권한 요청 코드
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
    /**
     * This is the line that playback starts from. It is reset to 0 on every role or situation
     * change from the playing screen, and when playback starts from selectNextBtn.
     *
     * Index of the conversation line that is currently highlighted. It is kept so the highlight
     * can be restored after the adapter is rebuilt.
     *
     * Starts at the first entry of the conversation; as a list index it must stay below the size
     * of the list it reads.
     */
    private int conversationIndex = 0;
    /**
     * The player listeners write this and each new player starts with it, so a chosen speed
     * carries over from one line to the next.
     */
    // 음성재생 속도 변수
    float playbackSpeed = (float) 1.0;
    /**
     * Length in whole seconds from the last READY event of whichever player set it last.
     */
    // ExoPlayer 재생 길이
    float exoplayerDuration;
    // 데이터베이스 처리를 위한 클래스
    private DatabaseHelper2 dataBaseHelper2;

    // 폰트를 적용시키기 위한 Typeface 클래스
    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular, NotoSansSC_Bold, NotoSansSC_Light;
    /**
     * onCreate loads these from the font assets before init applies them. The NotoSansSC faces are
     * used for Chinese text, the others for the rest.
     */
    private Typeface NanumSquareB, NanumSquareR, NanumSuareEB;
    /**
     * One list per section, holding one map per dialogue line in payload order.
     *
     * These hold one map per dialogue line. The keys read or written here are "type" ("A" or "B"),
     * "text", "index", "isShow" and "showHint". rolePlayArray always points at one of these three
     * lists, never at a copy.
     */
    // 발음하는 문장 불러오기
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr, rolePlaycontents2Arr, rolePlaycontents3Arr;

    //자료 채우기용
    ArrayList<HashMap<String, String>> rolePlayArray;

    /**
     * One description per situation, numbered 1 to 3 like selectSituation1 to selectSituation3,
     * for each language suffix, plus an unsuffixed set.
     */
    //연극 내용
    private String rolePlay_description1_chinese, rolePlay_description2_chinese, rolePlay_description3_chinese, rolePlay_description1_english, rolePlay_description2_english,
            rolePlay_description3_english, rolePlay_description1_spanish, rolePlay_description2_spanish, rolePlay_description3_spanish, rolePlay_description1_vietnamese, rolePlay_description2_vietnamese, rolePlay_description3_vietnamese,
            rolePlay_description1_Indonesian, rolePlay_description2_Indonesian, rolePlay_description3_Indonesian, rolePlay_description1_russian, rolePlay_description2_russian,
            rolePlay_description3_russian, rolePlay_description1, rolePlay_description2, rolePlay_description3;

    /**
     * These are the numbers of A and B lines in the current list. They are recomputed every time
     * rolePlayArray changes.
     *
     * 모달 화면에 있는 contents만큼 발음연습 못하게 하기 위한 변수
     */
    private int bCount, aCount, modalPosition;


    SQLiteDatabase database;

    private Messenger mServiceMessenger;

    /**************************** 기본 변수 및 자원 End *************************/


    /******************************** 비동기 작업을 위한 Handler ***************************/
    /******************************** 비동기 작업을 위한 Handler 끝 ***************************/

    // 음성인식 결과 데이터를 가져오기 위한 Code
    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    // Repeatedly shows the sentence to speak as a toast while speech input is running
    Thread backgroundThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The loop runs on its own thread, so each toast is posted to the UI thread. Toast
            // objects must be created and shown there.
            Log.d(TAG, "isSpeechEnd : " + isSpeechEnd);
            // The loop never exits. While isSpeechEnd is false it re-shows speechStr every 8
            // seconds; while it is true nothing is shown, and it checks again every 0.1 second.
            while (true) {
                if (!isSpeechEnd) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (speechToast != null) {
                                // Cancelling the last toast before making a new one keeps showings
                                // from queueing up behind each other.
                                speechToast.cancel();
                            }
                            speechToast = Toast.makeText(RolePlayPage.this, speechStr, Toast.LENGTH_LONG);
                            // Centered, then moved 400 pixels up, so it does not sit in the middle
                            // of the recognizer prompt.
                            speechToast.setGravity(Gravity.CENTER, 0, -400);
                            speechToast.show();
                        }
                    });
                }
                try {
                    Thread.sleep(isSpeechEnd ? 100L : 8000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });


    /**
     * The directory is built once, when the field is initialised, from the external storage root.
     */
    //녹음 파일을 저장하는 폴더
    String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";


    /**
     * Speaker names default to "" so the equals comparisons in onCreate and onClick still run when
     * the level did not read a name. Level 1 fills the _sp names, level 2 the _vn, _ru and _id
     * names, and every level fills the Korean, _en and _ch names.
     */
    private String contents1_speaker1 = "";
    private String contents1_speaker1_en = "";
    private String contents1_speaker1_ch = "";
    private String contents1_speaker1_sp = "";
    private String contents1_speaker1_vn = "";
    private String contents1_speaker1_ru = "";
    private String contents1_speaker1_id = "";
    private String contents1_speaker2 = "";
    private String contents1_speaker2_en = "";
    private String contents1_speaker2_ch = "";
    private String contents1_speaker2_sp = "";
    private String contents1_speaker2_vn = "";
    private String contents1_speaker2_ru = "";
    private String contents1_speaker2_id = "";

    /**
     * **************************
     */
    private String contents2_speaker1 = "";
    private String contents2_speaker1_en = "";
    private String contents2_speaker1_ch = "";
    private String contents2_speaker1_sp = "";
    private String contents2_speaker1_vn = "";
    private String contents2_speaker1_ru = "";
    private String contents2_speaker1_id = "";
    private String contents2_speaker2 = "";
    private String contents2_speaker2_en = "";
    private String contents2_speaker2_ch = "";
    private String contents2_speaker2_sp = "";
    private String contents2_speaker2_vn = "";
    private String contents2_speaker2_ru = "";
    private String contents2_speaker2_id = "";

    private String contents3_speaker1 = "";
    private String contents3_speaker1_en = "";
    private String contents3_speaker1_ch = "";
    private String contents3_speaker1_sp = "";
    private String contents3_speaker1_vn = "";
    private String contents3_speaker1_ru = "";
    private String contents3_speaker1_id = "";
    private String contents3_speaker2 = "";
    private String contents3_speaker2_en = "";
    private String contents3_speaker2_sp = "";
    private String contents3_speaker2_ch = "";
    private String contents3_speaker2_vn = "";
    private String contents3_speaker2_ru = "";
    private String contents3_speaker2_id = "";

    /**
     * Null until it is assigned, so a comparison should call equals on the literal rather than on
     * this field.
     *
     * The language codes checked in this class are "kr", "en", "ch", "sp", "vn", "ru" and "id".
     * Any other code matches none of the branches.
     */
    private String select_language = "";


    // 녹음 저장 파일 및 디렉토리
    private String filePath = "";
    /**
     * Set in onCreate to "file_unit" plus the unit number plus "_1" or "_2" by level, then
     * appended to filePath. Every downloaded clip is therefore read from
     * <downloads>/file_unit<unit>_<level>/<index>.mp3.
     */
    private String fileName = "";


    // help1 BaseDialog를 보여주기 위한 Handler
    private Handler handler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Unlike the other handlers, this one only pauses the ExoPlayer and does not release
            // it, so the player object outlives the modal opening.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            // The modal is made visible before slide_up starts, so the animation runs on a view
            // that is laid out and drawn.
            recordModalLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(
                    getApplication(),  R.anim.slide_up);

            animation.setFillAfter(true); // after at this animation stay at the end of the serermovie
            recordModalLayout.startAnimation(animation);

            // msg.obj must be an Integer row index into rolePlayArray. modalPosition is what the
            // record buttons, dialogNativeHandler and onActivityResult later use to find the
            // sentence.
            modalPosition = (Integer)msg.obj;

            // The prompt and the native-text field show the same Korean sentence of the chosen
            // row.
            recordText.setText(rolePlayArray.get(modalPosition).get("text"));
            nativeText.setText(rolePlayArray.get(modalPosition).get("text"));
        }
    };

    // modal cnt 확인용 Handler
    private Handler touchHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the tapped row index. conversationIndex moves there, so a later
            // press of the play button or a highlight restore starts from this row.
            int position = (Integer)msg.obj;

            conversationIndex = position;

            // The hint is cleared on a row's first tap and stays cleared. The playing-screen
            // situation buttons are what put "showHint" back to "true".
            if(rolePlayArray.get(position).get("showHint").equals("true")){
                rolePlayArray.get(position).put("showHint", "false");
            }

            // A shown row is hidden and playback stops; a hidden row is revealed and played at
            // once. Either way touchCount moves by exactly one.
            if(rolePlayArray.get(position).get("isShow").equals("true")){

                isTouch = true;
                rolePlayArray.get(position).put("isShow", "false");
                touchCount -= 1;

                // roleType is set to "A" or "B" by onCreate and onClick. The matching count is the
                // number of lines the learner's role has in this list.
                if(roleType.equals("A")){
                    if(touchCount == aCount){
                        isShowing = true;
                    }
                }else if(roleType.equals("B")){
                    if(touchCount == bCount){
                        isShowing = true;
                    }
                }

                // Level "1" and level "2" use separate drawable sets. Any other level leaves the
                // icon as it was while isPlaying still changes.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;

                // The current line player is released, so a later start has to build a new one
                // through playDialogue or playBasicDialog.
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }

                // The row is redrawn with play false and the last known duration. isShowing is
                // cleared right after, so a hide leaves isShowing false whatever the count
                // comparison set.
                highlightListItem(conversationIndex, false, exoplayerDuration);
                isShowing = false;


            }else {
                isTouch = true;

                rolePlayArray.get(position).put("isShow", "true");
                // touchCount rises. When it equals the learner's role count, isShowing becomes
                // true, and later starts from dismissHandler, the play button and nextBasicDialgue
                // then go through playBasicDialog instead of playDialogue.
                touchCount += 1;

                if(roleType.equals("A")){
                    if(touchCount == aCount){
                        isShowing = true;
                    }
                }else if(roleType.equals("B")){
                    if(touchCount == bCount){
                        isShowing = true;
                    }
                }

                // The stop icon is set before playback is started so it matches isPlaying, which
                // turns true on the next line.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }
                isPlaying = true;

                // playDialogue starts sound only for a row whose "isShow" is "true", and the put
                // above makes that so for this row.
                playDialogue(position);
            }

        }
    };

    /**
     * Plays back the learner's recorded file.
     */
    // 내 발음 듣기 핸들러(모달창)
    private Handler dialogPronounceListenHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PlayRecordFile();
        }
    };

    // modal창 터치시 버튼 Dismiss 처리
    private Handler dismissHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Acts as the play toggle for the description dialog. When playing it stops and
            // releases; otherwise it starts from conversationIndex, using playBasicDialog when
            // isShowing is set and playDialogue when it is not.
            if(isPlaying){

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
                // exoPlayer can be null here even with isPlaying true, for example after
                // playDialogue skipped a hidden line, so the release is guarded.
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
            }else{

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }

                isPlaying = true;

                if(isShowing){

                    playBasicDialog(conversationIndex);
                }else{
                    playDialogue(conversationIndex);
                }

            }
        }
    };

    // NativeAudio를 핸들러로 처리하기 위한 Handler (모달창)
    private Handler dialogNativeHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A native clip that is still running is released before the next one, and the play
            // icon is reset, so repeated taps restart the clip instead of layering it.
            if(mediaPlayer != null){
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;


                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            int position = modalPosition;

            // The "index" value names the clip file. With index "12" the file read is filePath +
            // "/12.mp3".
            String index = rolePlayArray.get(position).get("index");


            // Role "1" makes playSound highlight the row now and mark it finished on completion.
            // modalPosition must already have been set by ModalHandler or the handler field.
            playSound("1", index, modalPosition);
        }
    };

    /**
     * Re-record reuses modalPosition rather than msg.obj, so the modal must already have been
     * opened for a line.
     */
    // 재녹음하기 핸들러(모달창)
    private Handler dialogRerecordHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Re-record targets the same line as the open dialog, so the position is read from
            // modalPosition rather than from the message.
            int position = modalPosition;

            String text = rolePlayArray.get(position).get("text");
            speechStr = text;

            // A Thread can be started only once; a second start throws
            // IllegalThreadStateException. So the first call starts the loop, and later calls only
            // clear isSpeechEnd, which makes the running loop show the sentence again.
            if(backgroundThread.getState() == Thread.State.NEW){

                isSpeechEnd = false;
                backgroundThread.start();
            }else{
                isSpeechEnd = false;
            }


            // Asks for Korean free-form recognition with the sentence as the on-screen prompt. The
            // two audio extras ask the recognizer to return its recording as well, which
            // onActivityResult copies from data.getData().
            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, text);
            // Request code 1234 sends the result to the recognition branch of onActivityResult.
            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);
        }
    };

    /**
     * Stops and releases any ExoPlayer playback first, then plays the native audio for the line in
     * msg.obj.
     */
    // NativeAudio를 핸들러로 처리하기 위한 Handler
    private Handler nativeHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj must be an Integer row index. It is read before the player is torn down and
            // passed to playBasicDialogNative.
            int position = (Integer)msg.obj;

            // A running line is stopped and released first so the native clip does not play over
            // it. The play icon and isPlaying are reset only when a player existed.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            // playBasicDialogNative builds its own ExoPlayer, so after this call exoPlayer points
            // at the native clip and not at a dialogue line.
            playBasicDialogNative(position);
        }
    };

    /**
     * These handlers are passed to RolePlayAdapter2 and RolePlayingStateDialog. Each new adapter
     * or dialog gets the same instances.
     *
     * Opens speech practice for the line in msg.obj. Any ExoPlayer playback is released, the
     * sentence goes to the overlay service, and the recognizer is launched with the same sentence
     * as its prompt.
     */
    // FullScreenImageView를 끄기 위한 Handler
    private Handler ModalHandler = new Handler() {
        // 핸들러에 메시지큐에 저장된 메세지를 처리하는 메소드
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;
            }

            // The index is saved in modalPosition because onActivityResult reads the sentence from
            // it when the recognizer returns, after this message has been handled.
            int position = (Integer)msg.obj;

            modalPosition = position;

            String text = rolePlayArray.get(position).get("text");
            speechStr = text;

            // The sentence reaches OverlayService as the "sentence" extra.
            Intent serviceIntent = new Intent(RolePlayPage.this, OverlayService.class);
            serviceIntent.putExtra("sentence", text);

            // Below API 23 overlays need no runtime grant, so the service starts directly. From
            // API 23 on, canDrawOverlays decides between starting the service and opening the
            // settings screen with request code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(RolePlayPage.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                } else {
                    startService(serviceIntent);
                }
            }else{
                startService(serviceIntent);
            }

            // The recognizer is launched in both branches. When the settings screen was opened
            // too, both results come back to onActivityResult, and each one first stops
            // OverlayService.
            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,  "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);
            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, text);
            startActivityForResult(launchIntent, VOICE_RECOGNITION_REQUEST_CODE);

            // The foreground activity is only logged; nothing depends on it.
            Activity act = ActivityStack.getInstance().getForegroundActivity();
            Log.d(TAG, "getFocus : " + act);
        }
    };

    // 음성인식 Recognition Listener 처리
    private RecognitionListener recognitionListener = new RecognitionListener() {

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onResults(Bundle bundle) {

            // The first element is the top hypothesis, and it is written into myPronounceBtnText.
            // The bundle is expected to hold at least one result.
            ArrayList<String> mResult = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            String[] rs = new String[mResult.size()];
            mResult.toArray(rs);

            myPronounceBtnText.setText(rs[0]);
            Log.d(TAG, "getmResult : " + mResult);

        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {

        }

        @Override
        public void onPartialResults(Bundle bundle) {

        }

        @Override
        public void onError(int errorCode) {

            String errorCodeStr;

            // Maps each SpeechRecognizer error constant to a label that only goes to the log. Any
            // code outside the seven listed is logged with the default label.
            switch (errorCode){
                case SpeechRecognizer.ERROR_AUDIO:
                    // Audio recording error
                    errorCodeStr = "Audio_error";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    // Other client side errors
                    errorCodeStr = "Client_error";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    // Insufficient permissions
                    errorCodeStr = "Permissions_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    // Other network related errors
                    errorCodeStr = "Network_error";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    // Network operation timed out
                    errorCodeStr = "Networt_timeout";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    // No recognition result matched
                    errorCodeStr = "Error_no_match";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    // No speech input
                    errorCodeStr = "speech_timeout";
                    break;
                default:
                    errorCodeStr = "알수없음";
                    break;
            }

            Log.d(TAG, "Speech_Error :" + errorCodeStr);

            // The retry toast follows select_language. "kr" uses a string resource, the other six
            // codes use literal text, and an unknown code shows no toast at all.
            if(select_language.equals("kr")){
                Toast.makeText(RolePlayPage.this, getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("en")){
                Toast.makeText(RolePlayPage.this, "Please, say it again.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("ch")){
                Toast.makeText(RolePlayPage.this, "请再说一遍！", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("sp")){
                Toast.makeText(RolePlayPage.this, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("vn")){
                Toast.makeText(RolePlayPage.this, "Hãy nói lại.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("ru")){
                Toast.makeText(RolePlayPage.this, "Произнесите снова.", Toast.LENGTH_SHORT).show();
            }else if(select_language.equals("id")){
                Toast.makeText(RolePlayPage.this, "Ucapkan sekali lagi.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }

        @Override
        public void onEndOfSpeech() {
            // Once speech ends, isRecorded becomes true and the record button image switches to
            // its finished state.
            isRecorded = true;

            recordBtn.setBackgroundResource(R.drawable.bt_study_recording_finish);
        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }
    };

	/**
	 * Plays recording.amr from recordDir, the file onActivityResult writes after each recognition.
	 * prepare() runs synchronously, so start() follows only a successful load. A missing file
	 * raises IOException, which is printed, and nothing plays.
	 */
	private void PlayRecordFile() {
        try {
            if (recordPlayer != null) {
            	recordPlayer.stop();
            	
            	recordPlayer.release();
            	recordPlayer = null;
            }

            recordPlayer = new MediaPlayer();

         
            // The same path onActivityResult copies the recognizer audio to, so each new
            // recognition replaces what is played here.
            recordPlayer.setDataSource(recordDir + "/" + "recording.amr");
            recordPlayer.setVolume(100, 100);

            recordPlayer.prepare();
            recordPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks row index for the adapter's tap effect; effectPlay true turns it on. Setting the same
     * adapter again makes the ListView rebuild its rows, and the list then scrolls so that
     * conversationIndex, not index, sits at the top.
     */
    final void clickEffectItem(int index, boolean effectPlay) {
    	RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
		adapter.setClickEffectItem(index, effectPlay);
		rolePlayingList.setAdapter(adapter);
		// Scrolling by conversationIndex keeps the view on the line playback is at, even when the
		// effect is for another row.
		rolePlayingList.setSelectionFromTop(conversationIndex, 0);
	}
    
    /**
     * Hands the adapter the highlighted row, whether its clip finished (play), its length in whole
     * seconds and isTouch, then rebinds and scrolls the same way clickEffectItem does. Player
     * listeners call it on READY with the new length, and some callers pass 0 when the length is
     * not known yet.
     */
    final void highlightListItem(int index, boolean play, float duration) {
		RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
		adapter.setSelectedItem(index, play,duration, isTouch);
		rolePlayingList.setAdapter(adapter);
		rolePlayingList.setSelectionFromTop(conversationIndex, 0);
	}


	/**
	 * Advances after playBasicDialog's clip ends. Example with 5 lines: index 3 becomes 4 and
	 * plays. Index 4 becomes 5, which is not below 5, so it wraps to 0, playback stops with the
	 * play icon shown, and row 0 is highlighted without playing.
	 */
	final void nextBasicDialgue() {
		conversationIndex++;
		if (conversationIndex >= rolePlayArray.size()) {
			conversationIndex = 0;
			if (sharedPreference.getSelectLevel().equals("1"))
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
            else if (sharedPreference.getSelectLevel().equals("2"))
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
			isPlaying = false;
			if (exoPlayer != null) {
				exoPlayer.setPlayWhenReady(false);
				exoPlayer.release();
				exoPlayer = null;
			}
			highlightListItem(conversationIndex, true, exoplayerDuration);
		}else {
			// isShowing is checked again for each line because a row tap between lines can change
			// it.
			if (isShowing) playBasicDialog(conversationIndex);
			else playDialogue(conversationIndex);
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read reports the end, overwriting any existing file. Errors
	 * are printed and not rethrown, and the finally block closes both streams, so the caller's
	 * stream is closed when this returns.
	 */
	private void copyInputStreamToFile(InputStream in, File file) {
    FileOutputStream out = null;

    try {
        out = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int len;
        while((len=in.read(buf))>0){
            out.write(buf,0,len);
        }
    }  catch (Exception e) {
        e.printStackTrace();
    } finally {
        // Close both streams even if copying fails.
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
 * Looks up every view and routes its clicks to this activity's onClick. It reads helpVisibleMap,
 * select_language, sharedPreference and the typefaces, so onCreate sets all of them first; the
 * level then picks colors and drawables at the end.
 */
private void init() {
	toastLayout = (LinearLayout)findViewById(R.id.roleplay_recording_toast_layout);
	toastLayout.setVisibility(View.GONE);
	toaskText= (TextView)findViewById(R.id.roleplay_recording_toast_text);
	toaskText.setTypeface(NanumSquareB);
	
	help1Layout = (RelativeLayout)findViewById(R.id.help_roleplaying1_layout);
	help1Img = (ImageView)findViewById(R.id.help_roleplaying1_img);
	help1Btn = (Button)findViewById(R.id.help_roleplaying1_close_btn);
	help1Btn.setOnClickListener(this);
	
	help2Layout = (RelativeLayout)findViewById(R.id.help_roleplaying2_layout);
	help2Img = (ImageView)findViewById(R.id.help_roleplaying2_img);
	help2Btn = (Button)findViewById(R.id.help_roleplaying2_close_btn);
	help2Btn.setOnClickListener(this);
	
	// The stored map decides whether the first help overlay opens on entry. A key missing from the
	// map yields null here.
	if(helpVisibleMap.get("roleplaying1"))
	    help1Layout.setVisibility(View.VISIBLE);
	else
	    help1Layout.setVisibility(View.GONE);
	
	// The second help overlay stays hidden until selectNextBtn checks its own key.
	help2Layout.setVisibility(View.GONE);
	
	if(select_language.equals("kr")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_kr);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_kr);
	}
	else if(select_language.equals("ch")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_ch);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_ch);
	}
	else if(select_language.equals("en")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_en);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_en);
	}
	else if(select_language.equals("sp")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_sp);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_sp);
	}
	else if(select_language.equals("vn")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_vn);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_vn);
	}
	else if(select_language.equals("ru")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_ru);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_ru);
	}
	else if(select_language.equals("id")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_id);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_id);
	}
	roleSelectText = (TextView)findViewById(R.id.role_select_text);
	roleSelectText.setTypeface(NanumSuareEB);

	if(select_language.equals("kr"))	roleSelectText.setText("역할 선택");
	else if(select_language.equals("en"))	roleSelectText.setText("Role Selection");
	else if(select_language.equals("ch"))  {
          roleSelectText.setText("选择角色");
          roleSelectText.setTypeface(NotoSansSC_Bold);
      }
	else if(select_language.equals("sp")) roleSelectText.setText("역할 선택");
	else if(select_language.equals("vn"))	roleSelectText.setText("Chọn vai trò");
	else if(select_language.equals("ru"))	roleSelectText.setText("Выбор роли");
	else if(select_language.equals("id"))	roleSelectText.setText("Pilih Peran");
	
    // Pixel height of the default display, used only for the image size check below.
    DisplayMetrics displayMetrics = new DisplayMetrics(); 
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
        
        int height = displayMetrics.heightPixels;
	    roleSelectLayout = (LinearLayout)findViewById(R.id.role_select_layout);
    	
	    markLayout = (LinearLayout)findViewById(R.id.role_mark_layout);
        markLayout.setOnClickListener(this);
        
        jiyoonLayout = (LinearLayout)findViewById(R.id.role_jiyoon_layout);
        jiyoonLayout.setOnClickListener(this);
        
        markImg = (ImageView)findViewById(R.id.role_mark_img);
        jiyoonImg = (ImageView)findViewById(R.id.role_jiyoon_img);
        
        
        // Screens from 1000 to 1280 pixels tall get both role images fixed at 320 by 320 pixels.
        // Other heights keep the size from the layout.
        if(height >= 1000 && height <= 1280) {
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
	    
	    selectSituation1= (ImageView)findViewById(R.id.role_select_situation1);
	    selectSituation1.setOnClickListener(this);
	    
	    selectSituation2= (ImageView)findViewById(R.id.role_select_situation2);
	    selectSituation2.setOnClickListener(this);
	    
	    selectSituation3= (ImageView)findViewById(R.id.role_select_situation3);
	    selectSituation3.setOnClickListener(this);
	    
	    situationText = (TextView)findViewById(R.id.role_select_situation);
	    
	    // Chinese text uses Noto Sans SC Light and the other languages use NanumSquare Regular.
	    if(select_language.equals("ch"))
            situationText.setTypeface(NotoSansSC_Light);
        else
            situationText.setTypeface(NanumSquareR);

	    selectNextBtn = (Button)findViewById(R.id.role_select_nextbtn);
	    
	    selectNextBtn.setTypeface(SpoqaHanSans_Bold);
	    
	    selectNextBtn.setOnClickListener(this);
	    
		rolePlayingLayout = (LinearLayout)findViewById(R.id.roleplay_layout);
		rolePlayingList = (ListView)findViewById(R.id.roleplay_listview);
			
		situation1Btn= (ImageView)findViewById(R.id.roleplay_situation1);
		situation1Btn.setOnClickListener(this);
		situation2Btn = (ImageView)findViewById(R.id.roleplay_situation2);
		situation2Btn.setOnClickListener(this);
		situation3Btn= (ImageView)findViewById(R.id.roleplay_situation3);
		situation3Btn.setOnClickListener(this);
		
		recordModalLayout = (RelativeLayout)findViewById(R.id.roleplay_record_modal_view);
		recordGif = (GifImageView)findViewById(R.id.roleplay_record_gif);
		recordLayout = (LinearLayout)findViewById(R.id.roleplay_reocd_layout);
		recordText = (TextView)findViewById(R.id.roleplay_reocrd_text);
		
	    recordBtn = (GifImageView)findViewById(R.id.roleplay_record_btn);
	    recordBtn.setOnClickListener(this);
		closeBtn = (Button)findViewById(R.id.roleplay_record_modal_close_btn);
		closeBtn.setOnClickListener(this);
		
		recordResultLayout = (LinearLayout)findViewById(R.id.roleplay_modal_result_layout);
		nativeText = (TextView)findViewById(R.id.roleplay_modal_native_text);
		nativeText.setTypeface(NanumSquareB);
		myText = (TextView)findViewById(R.id.roleplay_modal_my_pronounce_text);
		reRecordBtn = (Button)findViewById(R.id.roleplay_modal_rerecord_btn);
		reRecordBtn.setOnClickListener(this);
		reRecordBtnText = (TextView)findViewById(R.id.roleplay_modal_rerecord_text);
		reRecordBtnText.setTypeface(NanumSquareR);
		nativeBtn = (Button)findViewById(R.id.roleplay_modal_native_btn);
		nativeBtn.setOnClickListener(this);
		nativeBtnText = (TextView)findViewById(R.id.roleplay_modal_nativespeaker_text);
		nativeBtnText.setTypeface(NanumSquareR);
		
		myPronounceBtn = (Button)findViewById(R.id.roleplay_modal_my_pronounce);
		myPronounceBtn.setOnClickListener(this);
		myPronounceBtnText = (TextView)findViewById(R.id.roleplay_modal_mypronounce_text);
		myPronounceBtnText.setTypeface(NanumSquareR);
		rolePlayplayBtn = (Button)findViewById(R.id.roleplay_play_btn);
		rolePlayplayBtn.setOnClickListener(this);
		
		recordBtn2 = (Button)findViewById(R.id.roleplay_record2_btn);
		recordBtn2.setOnClickListener(this);
		
		roleBtn1 = (Button)findViewById(R.id.roleplay_mark_btn);
		roleBtn1.setOnClickListener(this);
		roleBtn1.setTypeface(SpoqaHanSans_Regular);
		
		roleBtn2 = (Button)findViewById(R.id.roleplay_jiyoon_btn);
		roleBtn2.setOnClickListener(this);
		roleBtn2.setTypeface(SpoqaHanSans_Regular);
		
		rolePlaySpeedBtn = (Button)findViewById(R.id.roleplay_speed_btn);
		rolePlaySpeedBtn.setOnClickListener(this);
		
		  // Level "1" gets the first drawable set and #f6f7fb backgrounds; level "2" gets the
		  // second set and #FEF0F0. Any other value leaves the layout defaults.
		  if (sharedPreference.getSelectLevel().equals("1")) {
	            rolePlayplayBtn.setBackground(getResources().getDrawable(R.drawable.play_btn));
	            rolePlayingList.setBackgroundColor(Color.parseColor("#f6f7fb"));
	            rolePlayingLayout.setBackgroundColor(Color.parseColor("#f6f7fb"));
	            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
	            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn));
	        }
	        else if (sharedPreference.getSelectLevel().equals("2")) {
	            rolePlayplayBtn.setBackground(getResources().getDrawable(R.drawable.play_btn2));
	            rolePlayingList.setBackgroundColor(Color.parseColor("#FEF0F0"));
	            rolePlayingLayout.setBackgroundColor(Color.parseColor("#FEF0F0"));
	            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
	            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn2));
	        }
}

    Thread e;

    /**
     * Reads the sections contents1 to contents3 from the roleplay JSON. Each section gives a
     * description and two speaker names in several languages plus a "contents" list, and each list
     * entry becomes one map in rolePlaycontents1Arr to rolePlaycontents3Arr. The lists are
     * recreated first, so a failure leaves earlier entries in place and later lists empty.
     */
    private void parseRolePlaying(String str) {

        rolePlaycontents1Arr = new ArrayList<HashMap<String, String>>();
        rolePlaycontents2Arr = new ArrayList<HashMap<String, String>>();
        rolePlaycontents3Arr = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(str);

            // Each section is read as text and then parsed again as its own JSONObject, and its
            // "contents" list is handled the same way.
            String contents1 = jsonObject.getString("contents1");
            String contents2 = jsonObject.getString("contents2");
            String contents3 = jsonObject.getString("contents3");

            JSONObject contents1Json = new JSONObject(contents1);
            rolePlay_description1 = contents1Json.getString("description");
            rolePlay_description1 = rolePlay_description1.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description1 = rolePlay_description1.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            // Every ordinary space becomes a no-break space U+00A0, so TextView does not wrap
            // lines at those points.
            rolePlay_description1 = rolePlay_description1.replace(" ", "\u00A0");
            rolePlay_description1 = rolePlay_description1.replaceAll("  ", "");

            rolePlay_description1_english = contents1Json.getString("description_english");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description1_english = rolePlay_description1_english.replace(" ", "\u00A0");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("  ", "");

            rolePlay_description1_chinese = contents1Json.getString("description_chinese");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replace(" ", "\u00A0");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("  ", "");

            // Level "1" payloads carry Spanish; level "2" payloads carry Vietnamese, Russian and
            // Indonesian. getString throws JSONException for a missing key, so every field the
            // level reads must be present, or parsing stops at that point.
            if (sharedPreference.getSelectLevel().equals("1")) {
                rolePlay_description1_spanish = contents1Json.getString("description_spanish");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replace(" ", "\u00A0");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("  ", "");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                rolePlay_description1_vietnamese = contents1Json.getString("description_vietnamese");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replace(" ", "\u00A0");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("  ", "");

                rolePlay_description1_russian = contents1Json.getString("description_russian");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_russian = rolePlay_description1_russian.replace(" ", "\u00A0");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("  ", "");

                rolePlay_description1_Indonesian = contents1Json.getString("description_Indonesian");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replace(" ", "\u00A0");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("  ", "");
            }

            String contents1Str = contents1Json.getString("contents");

            // The Korean, English and Chinese speaker names are read at every level. Only the
            // names for the level's extra languages depend on the branch below.
            contents1_speaker1 = contents1Json.getString("speaker1Name");
            contents1_speaker1_en = contents1Json.getString("speaker1Name_english");
            contents1_speaker1_ch = contents1Json.getString("speaker1Name_chinese");
            contents1_speaker2 = contents1Json.getString("speaker2Name");
            contents1_speaker2_en = contents1Json.getString("speaker2Name_english");
            contents1_speaker2_ch = contents1Json.getString("speaker2Name_chinese");

            if (sharedPreference.getSelectLevel().equals("1")) {
                contents1_speaker1_sp = contents1Json.getString("speaker1Name_spanish");
                contents1_speaker2_sp = contents1Json.getString("speaker2Name_spanish");

            } else if (sharedPreference.getSelectLevel().equals("2")) {
                contents1_speaker1_vn = contents1Json.getString("speaker1Name_vietnamese");
                contents1_speaker1_ru = contents1Json.getString("speaker1Name_russian");
                contents1_speaker1_id = contents1Json.getString("speaker1Name_Indonesian");
                contents1_speaker2_vn = contents1Json.getString("speaker2Name_vietnamese");
                contents1_speaker2_ru = contents1Json.getString("speaker2Name_russian");
                contents1_speaker2_id = contents1Json.getString("speaker2Name_Indonesian");
            }

            JSONArray contents1_Array = new JSONArray(contents1Str);
            // One map per line in payload order, so a list position is also the line's place in
            // the dialogue and the position the handlers receive.
            for (int i = 0; i < contents1_Array.length(); i++) {
                HashMap<String, String> rolePlay_map = new HashMap<String, String>();

                JSONObject jcontents1 = contents1_Array.getJSONObject(i);
                String speaker = jcontents1.getString("speaker");
                String text = jcontents1.getString("text");

                String text_English = jcontents1.getString("text_english");
                String text_Chinese = jcontents1.getString("text_chinese");

                // Translations the level does not read stay "" and are not put into the map, so a
                // level-1 map has no "text_vietnamese" key.
                String text_Spanish = "";
                String text_Vietnamese = "";
                String text_Russian = "";
                String text_Indonesian = "";

                if (sharedPreference.getSelectLevel().equals("1")) {
                    text_Spanish = jcontents1.getString("text_spanish");

                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    text_Vietnamese = jcontents1.getString("text_vietnamese");
                    text_Russian = jcontents1.getString("text_russian");
                    text_Indonesian = jcontents1.getString("text_Indonesian");
                }

                String type = jcontents1.getString("type");
                // "index" is the clip name used to build the mp3 path in the play methods, and
                // "type" is compared with roleType to decide which lines the learner speaks.
                String index = jcontents1.getString("index");
                String highlight = jcontents1.getString("highlight");
                String hint = jcontents1.getString("hint");

                rolePlay_map.put("speaker", speaker);
                rolePlay_map.put("text", text);
                rolePlay_map.put("text_english", text_English);
                rolePlay_map.put("text_chinese", text_Chinese);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlay_map.put("text_spanish", text_Spanish);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlay_map.put("text_vietnamese", text_Vietnamese);
                    rolePlay_map.put("text_russian", text_Russian);
                    rolePlay_map.put("text_Indonesian", text_Indonesian);
                }

                rolePlay_map.put("type", type);
                rolePlay_map.put("index", index);
                rolePlay_map.put("highlight", highlight);
                // Every line starts hidden with its hint on. selectNextBtn and the role buttons
                // then set "isShow" from the chosen role.
                rolePlay_map.put("isShow", "false");
                rolePlay_map.put("hint", hint);
                rolePlay_map.put("showHint", "true");

                rolePlaycontents1Arr.add(rolePlay_map);
            }

            //contents2
            JSONObject contents2Json = new JSONObject(contents2);

            rolePlay_description2 = contents2Json.getString("description");
            rolePlay_description2 = rolePlay_description2.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description2 = rolePlay_description2.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description2 = rolePlay_description2.replace(" ", "\u00A0");
            rolePlay_description2 = rolePlay_description2.replaceAll("  ", "");

            rolePlay_description2_english = contents2Json.getString("description_english");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description2_english = rolePlay_description2_english.replace(" ", "\u00A0");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("  ", "");

            rolePlay_description2_chinese = contents2Json.getString("description_chinese");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replace(" ", "\u00A0");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("  ", "");

            if (sharedPreference.getSelectLevel().equals("1")) {
                rolePlay_description2_spanish = contents2Json.getString("description_spanish");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replace(" ", "\u00A0");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("  ", "");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                rolePlay_description2_vietnamese = contents2Json.getString("description_vietnamese");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replace(" ", "\u00A0");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("  ", "");

                rolePlay_description2_russian = contents2Json.getString("description_russian");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_russian = rolePlay_description2_russian.replace(" ", "\u00A0");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("  ", "");

                rolePlay_description2_Indonesian = contents2Json.getString("description_Indonesian");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replace(" ", "\u00A0");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("  ", "");
            }

            String contents2Str = contents2Json.getString("contents");

            contents2_speaker1 = contents2Json.getString("speaker1Name");
            contents2_speaker1_en = contents2Json.getString("speaker1Name_english");
            contents2_speaker1_ch = contents2Json.getString("speaker1Name_chinese");
            contents2_speaker2 = contents2Json.getString("speaker2Name");
            contents2_speaker2_en = contents2Json.getString("speaker2Name_english");
            contents2_speaker2_ch = contents2Json.getString("speaker2Name_chinese");

            if (sharedPreference.getSelectLevel().equals("1")) {
                contents2_speaker1_sp = contents2Json.getString("speaker1Name_spanish");
                contents2_speaker2_sp = contents2Json.getString("speaker2Name_spanish");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                contents2_speaker1_vn = contents2Json.getString("speaker1Name_vietnamese");
                contents2_speaker1_ru = contents2Json.getString("speaker1Name_russian");
                contents2_speaker1_id = contents2Json.getString("speaker1Name_Indonesian");
                contents2_speaker2_vn = contents2Json.getString("speaker2Name_vietnamese");
                contents2_speaker2_ru = contents2Json.getString("speaker2Name_russian");
                contents2_speaker2_id = contents2Json.getString("speaker2Name_Indonesian");
            }

            JSONArray contents2_Array = new JSONArray(contents2Str);
            for (int i = 0; i < contents2_Array.length(); i++) {
                HashMap<String, String> rolePlay_map = new HashMap<String, String>();

                JSONObject jcontents2 = contents2_Array.getJSONObject(i);

                String speaker = jcontents2.getString("speaker");
                String text = jcontents2.getString("text");
                String text_English = jcontents2.getString("text_english");
                String text_Chinese = jcontents2.getString("text_chinese");

                String text_Spanish = "";
                String text_Vietnamese = "";
                String text_Russian = "";
                String text_Indonesian = "";

                if (sharedPreference.getSelectLevel().equals("1")) {
                    text_Spanish = jcontents2.getString("text_spanish");
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    text_Vietnamese = jcontents2.getString("text_vietnamese");
                    text_Russian = jcontents2.getString("text_russian");
                    text_Indonesian = jcontents2.getString("text_Indonesian");
                }

                String type = jcontents2.getString("type");
                String index = jcontents2.getString("index");
                String highlight = jcontents2.getString("highlight");
                String hint = jcontents2.getString("hint");

                rolePlay_map.put("speaker", speaker);
                rolePlay_map.put("text", text);
                rolePlay_map.put("text_english", text_English);
                rolePlay_map.put("text_chinese", text_Chinese);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlay_map.put("text_spanish", text_Spanish);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlay_map.put("text_vietnamese", text_Vietnamese);
                    rolePlay_map.put("text_russian", text_Russian);
                    rolePlay_map.put("text_Indonesian", text_Indonesian);
                }

                rolePlay_map.put("type", type);
                rolePlay_map.put("index", index);
                rolePlay_map.put("highlight", highlight);
                rolePlay_map.put("isShow", "false");
                rolePlay_map.put("hint", hint);
                rolePlay_map.put("showHint", "true");

                rolePlaycontents2Arr.add(rolePlay_map);
            }

            //contents3
            JSONObject contents3Json = new JSONObject(contents3);

            rolePlay_description3 = contents3Json.getString("description");
            rolePlay_description3 = rolePlay_description3.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description3 = rolePlay_description3.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description3 = rolePlay_description3.replace(" ", "\u00A0");
            rolePlay_description3 = rolePlay_description3.replaceAll("  ", "");

            rolePlay_description3_english = contents3Json.getString("description_english");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description3_english = rolePlay_description3_english.replace(" ", "\u00A0");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("  ", "");

            rolePlay_description3_chinese = contents3Json.getString("description_chinese");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replace(" ", "\u00A0");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("  ", "");

            if (sharedPreference.getSelectLevel().equals("1")) {
                rolePlay_description3_spanish = contents3Json.getString("description_spanish");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replace(" ", "\u00A0");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("  ", "");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                rolePlay_description3_vietnamese = contents3Json.getString("description_vietnamese");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replace(" ", "\u00A0");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("  ", "");

                rolePlay_description3_russian = contents3Json.getString("description_russian");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_russian = rolePlay_description3_russian.replace(" ", "\u00A0");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("  ", "");

                rolePlay_description3_Indonesian = contents3Json.getString("description_Indonesian");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replace(" ", "\u00A0");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("  ", "");
            }

            String contents3Str = contents3Json.getString("contents");

            contents3_speaker1 = contents3Json.getString("speaker1Name");
            contents3_speaker1_en = contents3Json.getString("speaker1Name_english");
            contents3_speaker1_ch = contents3Json.getString("speaker1Name_chinese");
            contents3_speaker2 = contents3Json.getString("speaker2Name");
            contents3_speaker2_en = contents3Json.getString("speaker2Name_english");
            contents3_speaker2_ch = contents3Json.getString("speaker2Name_chinese");

            if (sharedPreference.getSelectLevel().equals("1")) {
                contents3_speaker1_sp = contents3Json.getString("speaker1Name_spanish");
                contents3_speaker2_sp = contents3Json.getString("speaker2Name_spanish");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                contents3_speaker1_vn = contents3Json.getString("speaker1Name_vietnamese");
                contents3_speaker1_ru = contents3Json.getString("speaker1Name_russian");
                contents3_speaker1_id = contents3Json.getString("speaker1Name_Indonesian");
                contents3_speaker2_vn = contents3Json.getString("speaker2Name_vietnamese");
                contents3_speaker2_ru = contents3Json.getString("speaker2Name_russian");
                contents3_speaker2_id = contents3Json.getString("speaker2Name_Indonesian");
            }

            JSONArray contents3_Array = new JSONArray(contents3Str);
            for (int i = 0; i < contents3_Array.length(); i++) {

                HashMap<String, String> rolePlay_map = new HashMap<String, String>();
                JSONObject jcontents3 = contents3_Array.getJSONObject(i);

                String speaker = jcontents3.getString("speaker");
                String text = jcontents3.getString("text");
                String text_English = jcontents3.getString("text_english");

                String text_Spanish = "";
                String text_Vietnamese = "";
                String text_Russian = "";
                String text_Indonesian = "";

                if (sharedPreference.getSelectLevel().equals("1")) {
                    text_Spanish = jcontents3.getString("text_spanish");
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    text_Vietnamese = jcontents3.getString("text_vietnamese");
                    text_Russian = jcontents3.getString("text_russian");
                    text_Indonesian = jcontents3.getString("text_Indonesian");
                }


                String text_Chinese = jcontents3.getString("text_chinese");
                String type = jcontents3.getString("type");
                String index = jcontents3.getString("index");
                String highlight = jcontents3.getString("highlight");
                String hint = jcontents3.getString("hint");

                rolePlay_map.put("speaker", speaker);
                rolePlay_map.put("text", text);
                rolePlay_map.put("text_english", text_English);
                rolePlay_map.put("text_chinese", text_Chinese);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlay_map.put("text_spanish", text_Spanish);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlay_map.put("text_vietnamese", text_Vietnamese);
                    rolePlay_map.put("text_russian", text_Russian);
                    rolePlay_map.put("text_Indonesian", text_Indonesian);
                }
                rolePlay_map.put("type", type);
                rolePlay_map.put("index", index);
                rolePlay_map.put("highlight", highlight);
                rolePlay_map.put("isShow", "false");
                rolePlay_map.put("hint", hint);
                rolePlay_map.put("showHint", "true");
                rolePlaycontents3Arr.add(rolePlay_map);
            }

            // The selection screen opens showing situation 1's description, matching
            // situationStr's default of "1".
            if (select_language.equals("en")) {
                situationText.setText(rolePlay_description1_english);
            } else if (select_language.equals("ch")) {
                situationText.setText(rolePlay_description1_chinese);
            } else if (select_language.equals("sp")) {
                situationText.setText(rolePlay_description1_spanish);
            } else if (select_language.equals("kr")) {
                situationText.setText(rolePlay_description1);
            } else if (select_language.equals("vn")) {
                situationText.setText(rolePlay_description1_vietnamese);
            } else if (select_language.equals("ru")) {
                situationText.setText(rolePlay_description1_russian);
            } else if (select_language.equals("id")) {
                situationText.setText(rolePlay_description1_Indonesian);
            }
        } catch (JSONException e) {
            Log.d(TAG, "JsonException : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Plays one line from the bundled assets at audio/<index>.mp3 rather than from the unit
     * folder, and goes on to the next line when the clip ends. The previous player is stopped and
     * released first, so only one line player exists at a time.
     */
    private void playBasicDialog(final int position){

        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        String fileName = rolePlayArray.get(position).get("index");

        String filePath = "file:///android_asset/audio/"+fileName+".mp3";


        //Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

        //Initialize the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                //3 : ready, 1 : idle, 2 : buffering, 4 : ended
                if (playbackState == 3){
                    // getDuration returns milliseconds as a long and is divided as a long, so 3500
                    // ms gives 3, stored as 3.0f; partial seconds are dropped.
                    exoplayerDuration = (exoPlayer.getDuration()/1000);

                    Log.d (TAG, "exoplayerDuration1 : "+exoplayerDuration);
                    // The row is highlighted again once the clip length is known.
                    highlightListItem(position, false, exoplayerDuration);
                } else if (playWhenReady && playbackState == 4) {
                    // Only an end reached while playWhenReady is true moves on, so a paused player
                    // that reaches its end does not trigger the next line.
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
                // Each case logs the message from the ExoPlaybackException getter that matches
                // that type; any other type is not logged.
                switch (error.type){
                    case 0:
                        Log.d(TAG, "exoPlayerListener(Error1)  : "+error.getSourceException().getMessage());
                        break;
                    case 1:
                        Log.d(TAG, "exoPlayerListener(Error2)  : "+error.getRendererException().getMessage());
                        break;
                    case 2:
                        Log.d(TAG, "exoPlayerListener(Error3)  : "+error.getUnexpectedException().getMessage());
                        break;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // A speed change on this player is copied to playbackSpeed, which the next player
                // starts with.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        // The asset source is opened so that getUri returns its Uri, since ExoPlayer's
        // AssetDataSource clears the Uri again on close. The factory below then hands this same
        // instance to the player.
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }

        // The factory hands back the single source created above, so the player reads through
        // that same instance.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory()
                , null, null );
        try {
            // Closed once the media source holds the Uri; the player opens the source again from
            // the factory when it prepares.
            assetDataSource.close();
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }
        exoPlayer.prepare(mediaSource);


        PlaybackParameters param;
        // The saved speed is applied with pitch 1, so only the tempo changes from line to line.
        param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param);

        exoPlayer.setPlayWhenReady(true);

        // The row is highlighted at once with the previous line's length; the READY callback
        // highlights it again with this clip's length.
        highlightListItem(position, false, exoplayerDuration);

    }


    // 외국 하습자 읽기나 **실제 교재의 음성파일**
    private void playBasicDialogNative(final int position){

        // Plays a row's downloaded clip for the native-audio request. Unlike playBasicDialog it
        // does not move to the next line when the clip ends. The old player is released first.
        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }


        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The music stream is unmuted so the clip is audible even if it was muted before.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);


        String fileName = rolePlayArray.get(position).get("index");

        // Example: with filePath <downloads>/file_unit3_1 and index "12", the path is
        // <downloads>/file_unit3_1/12.mp3.
        String filePath = this.filePath+"/"+fileName+".mp3";

        //Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

        //Initialize the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                //3 : ready, 1 : idle, 2 : buffering, 4 : ended
                if (playbackState == ExoPlayer.STATE_BUFFERING){


                }else if (playbackState == ExoPlayer.STATE_IDLE){

                }
                else if (playbackState == ExoPlayer.STATE_READY){
                    // Same whole-second division as in playBasicDialog: 2900 ms gives 2.
                    exoplayerDuration = (exoPlayer.getDuration()/1000);

                    highlightListItem(position, false, exoplayerDuration);
                }


                // The end of the clip marks the row finished, with play true and length 0.
                if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
                    highlightListItem(position, true, 0);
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
                switch (error.type){
                    case 0:
                        Log.d(TAG, "exoPlayerListener(Error1)  : "+error.getSourceException().getMessage());
                        break;
                    case 1:
                        Log.d(TAG, "exoPlayerListener(Error2)  : "+error.getRendererException().getMessage());
                        break;
                    case 2:
                        Log.d(TAG, "exoPlayerListener(Error3)  : "+error.getUnexpectedException().getMessage());
                        break;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }

        // DefaultDataSourceFactory picks a file data source for this path; the user-agent string
        // is used only for network sources.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "SejongHakdang"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(filePath), factory, extractorsFactory, null, null);

        //Prepare the player with source
        exoPlayer.prepare(mediaSource);

        PlaybackParameters param;
        param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param);

        exoPlayer.setPlayWhenReady(true);

        // The row is highlighted right away with length 0 until READY reports the real length.
        highlightListItem(position, false, 0);
    }


    /**
     * Plays one line of the conversation from the unit's download folder. A row whose "isShow" is
     * "true" is played; a hidden row is not played and instead flashes its tap effect for 1.5 s.
     * The old player is released first.
     */
    private void playDialogue(final int position){

        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        String curRoleType = rolePlayArray.get(position).get("type");


        String fileName = rolePlayArray.get(position).get("index");

        // Same path rule as playBasicDialogNative: filePath + "/" + index + ".mp3".
        String filePath = this.filePath+"/"+fileName+".mp3";

        Log.d(TAG, "playDialogue : "+position+", "+filePath);

        //Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

        //Initialize the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                //3 : ready, 1 : idle, 2 : buffering, 4 : ended
                if (playbackState == 3){
                    // Whole seconds, as in the other listeners: 4200 ms gives 4.
                    exoplayerDuration = (exoPlayer.getDuration()/1000);

                    Log.d (TAG, "exoplayerDuration1 : "+exoplayerDuration);
                    highlightListItem(position, false, exoplayerDuration);
                }


                if (playWhenReady && playbackState == 4) {
                    // When the clip ends, the row's tap effect is cleared.
                    clickEffectItem(position, false);

                    if (!roleType.equals("1")){
                        if (!curRoleType.equals("0")){
                            clickEffectItem(position, true);
                            // Handler() with no argument binds to the looper of the thread that
                            // builds it; here that is the main looper, so the clear runs on the UI
                            // thread 1500 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clickEffectItem(position, false);
                                }
                            }, 1500);
                        }

                    }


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
                switch (error.type){
                    case 0:
                        Log.d(TAG, "exoPlayerListener(Error1)  : "+error.getSourceException().getMessage());
                        break;
                    case 1:
                        Log.d(TAG, "exoPlayerListener(Error2)  : "+error.getRendererException().getMessage());
                        break;
                    case 2:
                        Log.d(TAG, "exoPlayerListener(Error3)  : "+error.getUnexpectedException().getMessage());
                        break;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // Goes on to the next line when this one ends and stops before the learner's hidden line.
        exoPlayer.addListener(new RolePlayPlayerListener(this, position));

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }

        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "SejongHakdang"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(filePath), factory, extractorsFactory, null, null);

        exoPlayer.prepare(mediaSource);

        PlaybackParameters param;
        param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param);

        Log.d(TAG, "roleType "+roleType+" , "+curRoleType);
        // "isShow" decides whether the player built above is started or dropped.
        String isShow = rolePlayArray.get(position).get("isShow");


        Log.d(TAG, "isSHow_test : "+isShow);

        // A shown line starts playing at once; its length arrives with the READY callback.
        if (isShow.equals("true")){
            exoPlayer.setPlayWhenReady(true);
            Log.d(TAG, "exoplayerDuration2 : "+exoplayerDuration);
            highlightListItem(position, false, 0);
        }else if (isShow.equals("false")){
            // The player built above is released without starting, so exoPlayer is null once this
            // branch ends.
            if (exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
            // The hidden row flashes for 1500 ms as a cue for the learner's own line.
            clickEffectItem(position, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEffectItem(position, false);
                }
            }, 1500);

        }

    }


    /**
     * Plays index.mp3 from the unit folder with MediaPlayer. The roleType parameter shadows the
     * field: "1" (dialogNativeHandler) highlights the row and marks it finished on completion,
     * while "2" (nativeBtn) plays without touching the list. position is used only for role "1".
     */
    private void playSound(final String roleType, final String index
            , final int position){
        if (mediaPlayer != null) {
            // The old player is released and the field is reassigned on the next line, so no
            // released instance stays reachable through it.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        Uri musicUri = null;
        try {
            mediaPlayer.reset();
            // filePath already ends in the unit folder, so index "12" gives
            // <downloads>/file_unit3_1/12.mp3 for unit 3 at level 1.
            musicUri = Uri.parse(filePath+"/"+index+".mp3");

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), musicUri);


            // prepare() is synchronous, so start() runs only after loading has finished; a clip
            // that fails to load is not started.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any setup or load failure is printed and the method goes on to the role check.
            e.printStackTrace();
        }


        if (roleType.equals("1")){
            highlightListItem(position, false, exoplayerDuration);

            //요거하는 부분은 애니메이션, 사라졌다 나타나는 부분을 위해
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    //애니메이션효과부분.
                    highlightListItem(position, true, exoplayerDuration);

                }
            });
        }


    }


    private void testList(){
        ArrayList<HashMap<String, String>> roleplayList = new ArrayList<>();

        HashMap<String, String> item1 = new HashMap<>();

        item1.put("type", "mark");
        item1.put("conversation", "리나 씨, 요즘 어떻게 지냈어요?");

        roleplayList.add(item1);


        HashMap<String, String> item2 = new HashMap<>();

        item2.put("type", "jiyoon");
        item2.put("conversation", "열심히 한국어 공부하면서 일도 하고 있어요.");

        roleplayList.add(item2);

        HashMap<String, String> item3 = new HashMap<>();

        item3.put("type", "mark");
        item3.put("conversation", "그래요? 정말 바쁘시겠네요. 이번 주말에는 뭐할거예요?");

        roleplayList.add(item3);

        HashMap<String, String> item4 = new HashMap<>();

        item4.put("type", "jiyoon");
        item4.put("conversation", "이번 주말에는 집에서 책을 읽을 거예요.");

        roleplayList.add(item4);

    }


    /**
     * Same value, 1, that the overlay settings screen is started with, so onActivityResult can
     * tell that result apart from the recognizer's 1234.
     */
    private static final int CAN_DRAW_OVERLAY = 1;

    /**
     * Handles the overlay settings screen (request code 1) and the recognizer (1234).
     * OverlayService is stopped for every result before anything else, so the sentence overlay
     * goes away when either screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        //sejongSpeech 부분.
        stopService(new Intent(RolePlayPage.this, OverlayService.class));

        if( requestCode == CAN_DRAW_OVERLAY ){
            // Reached only on API 23 and later, because request code 1 is used only inside the SDK
            // checks, so canDrawOverlays is available here.
            if( !android.provider.Settings.canDrawOverlays( this ) ){
                Toast.makeText( this, "동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.", Toast.LENGTH_LONG ).show();
            }
        }


        // Native에서 사용자가 녹음한 것
        else if( requestCode == 1234 && data != null){
            // Once a result arrives, the toast loop stops showing the sentence.
            isSpeechEnd = true;

            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // results must hold at least one hypothesis; the first one is the best match and is
            // passed to the dialog.
            String speechText = results.get(0);

            Log.d(TAG, "speech_result : "+results.get(0));


            // sdcard에 옮길 uri
            Uri audioUri = data.getData();

            // 가져온 오디오 파일에 대한 정보를 가져오는데 사용하는 contentResolver
            ContentResolver contentResolver = getContentResolver();

            //  contentResolver가 가져온 오디오 파일의 데이터를 열어주는 것 inputStream
            InputStream filestream = null;
            try {
                //create folder
                File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SejongHakdang");
                if (!sdcard.exists())
                {
                    sdcard.mkdirs();
                }

                // Without an audio Uri no file is written, and recording.amr keeps the previous
                // attempt.
                if (audioUri != null) {
                filestream = contentResolver.openInputStream(audioUri);
                File file;
                // The same path PlayRecordFile reads; each recognition overwrites it.
                file = new File(recordDir+"/recording.amr");

                copyInputStreamToFile(filestream, file); // 실제 파일 옮기기
                }
                Log.e("audio", "uri= " + audioUri);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // modalPosition picks the sentence, so ModalHandler or the handler field must have set
            // it before the recognizer ran.
            String sentence = rolePlayArray.get(modalPosition).get("text");
            // The dialog gets the target sentence, the recognized text and the three modal
            // handlers: re-record, native audio and replay of the recording.
            final SpeechRecordDialog dialog = new SpeechRecordDialog(this,sentence, speechText, dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // A tap outside does not close the dialog, so it closes only through its own controls.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }else {
            // Any other result, including a cancelled recognizer that returns null data, only
            // stops the toast loop.
            Log.d(TAG, "invisibleToast!!");
            isSpeechEnd = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Stops and releases the line player and the page sound before finish(), the same cleanup the
     * top bar's back button does.
     */
    @Override
    public void onBackPressed() {
        // stop랑 media release
        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;

            if(sharedPreference.getSelectLevel().equals("1")){
                this.rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
            }else if(sharedPreference.getSelectLevel().equals("2")){
                this.rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
            }

            isPlaying = false;
        }

        if (pageSound != null){
            pageSound.pause(soundId);
            pageSound.release();
            pageSound = null;

        }
        finish();
    }

    /**
     * Dispatches on view identity, checked top to bottom. recordBtn2 reaches an empty branch, so
     * it does nothing.
     */
    @Override
    public void onClick(View view) {


        if(view == reRecordBtn) {
            // modalPosition picks the sentence for the overlay; the recognizer prompt below uses
            // the generic speech_msg string instead of the sentence.
            speechStr = rolePlayArray.get(modalPosition).get("text");

            Intent intent = new Intent(this, OverlayService.class);
            intent.putExtra("sentence", speechStr);
            // Same API 23 check as in ModalHandler: before 23 the service starts directly, and
            // from 23 the missing grant opens the settings screen with request code 1.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent1, 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent);
            }


            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);

            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speech_msg));
            // 1234 equals VOICE_RECOGNITION_REQUEST_CODE, so the result goes to the recognition
            // branch.
            startActivityForResult(launchIntent, 1234);

        }
        else if(view == nativeBtn) {
            // Role "2" makes playSound skip the highlight, so the position 0 passed here is not
            // used.
            playSound("2",rolePlayArray.get(modalPosition).get("index"),0);

        }
        else if(view == myPronounceBtn) {
            PlayRecordFile();
        }
        else if(view == markLayout || view == markButton || view == roleBtn1) {
            // Any of the three views sets role A and clears the counters. markLayout and
            // markButton on the selection screen return after that, while roleBtn1 on the playing
            // screen also restarts the dialogue.
            roleType = "A";
            touchCount=0;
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


            if(view == roleBtn1) {

                // Playback starts over from the first line under the new role.
                conversationIndex = 0;
                if(exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }


                // Lines of the chosen role are hidden and the other speaker's lines are shown.
                // Example: types A, B, A with role A give isShow "false", "true", "false".
                for(int i = 0; i < rolePlayArray.size(); i++) {
                    if(rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow","false");
                    }
                    else  {
                        rolePlayArray.get(i).put("isShow","true");
                    }
                }

                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel(). equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                // isPlaying goes false with the icon, matching the player released above.
                isPlaying = false;

                // A new adapter is built so the rows pick up the new roleType and flags.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }
            else {

                return;
            }

        }
        else if(view == jiyoonLayout || view == jiyoonButton || view == roleBtn2) {
            // Mirror of the role-A branch: role B and cleared counters for all three views, and a
            // full reset only for roleBtn2 on the playing screen.
            roleType = "B";
            touchCount=0;
            isShowing =false;
            isTouch = false;
            markButton.setSelected(false);
            markButton.setTextColor(Color.parseColor("#8d8d8d"));
            jiyoonButton.setSelected(true);
            jiyoonButton.setTextColor(Color.parseColor("#ffffff"));
            roleBtn1.setSelected(false);
            roleBtn1.setTextColor(Color.parseColor("#8d8d8d"));
            roleBtn2.setSelected(true);
            roleBtn2.setTextColor(Color.parseColor("#ffffff"));


            if(view == roleBtn2) {
                conversationIndex = 0;
                if(exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }

                // Role B's lines are hidden and role A's shown; for types A, B, B that gives
                // "true", "false", "false".
                for(int i = 0; i < rolePlayArray.size(); i++) {
                    if(rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow","false");
                    }
                    else {
                        rolePlayArray.get(i).put("isShow","true");
                    }
                }

                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;

                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            } else {


                return;
            }


        }
        else if(view == selectSituation1 || view == selectSituation2 || view == selectSituation3 || view == situation1Btn || view == situation2Btn || view == situation3Btn) {


            // Each situation branch sets speaker art and names, clears the tap counters, marks its
            // tab, points rolePlayArray at its list, recounts roles and shows its description.
            // Only the playing-screen buttons also reset visibility and hints, stop playback and
            // open the description dialog.
            if (view == selectSituation1 || view == situation1Btn) {

                // Sizes go back to 14 before the art check, which then lowers them to 10 for two
                // of the names when the language is English.
                markButton.setTextSize(14);
                jiyoonButton.setTextSize(14);
                // Art is chosen by the stored Korean speaker name; a name that is not listed gets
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
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents1_speaker1.equals("부장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents1_speaker1.equals("제니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jenny);
                } else {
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
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }


                } else if (contents1_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents1_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents1_speaker2.equals("부장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents1_speaker2.equals("제니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                } else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // Situation 1 names: Korean and Chinese use size 12 on the playing-screen role
                // buttons, and the other five languages use 7.
                if(select_language.equals("kr")) {
                    markButton.setText(contents1_speaker1);
                    roleBtn1.setText(contents1_speaker1);
                    jiyoonButton.setText(contents1_speaker2);
                    roleBtn2.setText(contents1_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                else {
                    if(select_language.equals("en")) {
                        markButton.setText(contents1_speaker1_en);
                        roleBtn1.setText(contents1_speaker1_en);
                        jiyoonButton.setText(contents1_speaker2_en);
                        roleBtn2.setText(contents1_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("ch")) {
                        markButton.setText(contents1_speaker1_ch);
                        roleBtn1.setText(contents1_speaker1_ch);
                        jiyoonButton.setText(contents1_speaker2_ch);
                        roleBtn2.setText(contents1_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("sp")) {
                        markButton.setText(contents1_speaker1_sp);
                        roleBtn1.setText(contents1_speaker1_sp);
                        jiyoonButton.setText(contents1_speaker2_sp);
                        roleBtn2.setText(contents1_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("vn")) {
                        markButton.setText(contents1_speaker1_vn);
                        roleBtn1.setText(contents1_speaker1_vn);
                        jiyoonButton.setText(contents1_speaker2_vn);
                        roleBtn2.setText(contents1_speaker2_vn);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("ru")) {
                        markButton.setText(contents1_speaker1_ru);
                        roleBtn1.setText(contents1_speaker1_ru);
                        jiyoonButton.setText(contents1_speaker2_ru);
                        roleBtn2.setText(contents1_speaker2_ru);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }

                    else if(select_language.equals("id")) {
                        markButton.setText(contents1_speaker1_id);
                        roleBtn1.setText(contents1_speaker1_id);
                        jiyoonButton.setText(contents1_speaker2_id);
                        roleBtn2.setText(contents1_speaker2_id);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }

                }


                // Tap counts belong to one list, so they start again from zero.
                touchCount=0;
                isShowing = false;
                isTouch = false;
                // The selected tab gets its _n drawable (_n2 at level 2) and the other tabs their
                // _d drawable.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n2);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n2);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                }

                rolePlayArray = new ArrayList<>();
                // rolePlayArray points at the section-1 list itself, so "isShow" and "showHint"
                // changes made later stay when the learner comes back to this situation.
                rolePlayArray = rolePlaycontents1Arr;

                // aCount and bCount are recounted for this list. Example: types A, B, A, B, B give
                // aCount 2 and bCount 3; any other type counts in neither.
                aCount = 0;
                bCount = 0;

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    String roleType_1 = rolePlayArray.get(i).get("type");
                    if(roleType_1.equals("A")) {
                        aCount++;
                    }
                    else if(roleType_1.equals("B")) {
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
                else if (select_language.equals("vn")) {
                    situationText.setText(rolePlay_description1_vietnamese);
                }
                else if (select_language.equals("ru")) {
                    situationText.setText(rolePlay_description1_russian);
                }
                else if (select_language.equals("id")) {
                    situationText.setText(rolePlay_description1_Indonesian);
                }

                // Only the playing-screen tab resets the list and stops playback. The
                // selection-screen tab leaves that to selectNextBtn.
                if (view == situation1Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        // Hints come back for every line of the new situation.
                        rolePlayArray.get(i).put("showHint", "true");
                    }

                    // Playback restarts from the first line of the new situation.
                    conversationIndex = 0;
                    if(exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;

                        if (sharedPreference.getSelectLevel().equals("1")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                        }
                        isPlaying = false;
                    }

                    // The dialog text follows select_language, and dismissHandler is handed to the
                    // dialog as its callback.
                    Dialog roleAlertDialog = null;
                    if (select_language.equals("en")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_english, "1", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_chinese,"1",dismissHandler);
                    } else if (select_language.equals("sp")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_spanish,"1",dismissHandler);
                    } else if (select_language.equals("kr")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1,"1",dismissHandler);
                    }
                    else if (select_language.equals("vn")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_vietnamese,"1",dismissHandler);
                    }
                    else if (select_language.equals("ru")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_russian,"1",dismissHandler);
                    }
                    else if (select_language.equals("id")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_Indonesian,"1",dismissHandler);
                    }
                    // The title bar is turned off and the window background made transparent
                    // before show(), so only the dialog's own layout is drawn.
                    roleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    roleAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    roleAlertDialog.show();
                }
                // A new adapter binds the situation-1 list with the current roleType.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                // situationStr records the section, so selectNextBtn later opens the same list.
                situationStr = "1";
            } else if (view == selectSituation2 || view == situation2Btn) {
                // Situation 2 follows the same steps as situation 1, using the contents2 fields
                // and rolePlaycontents2Arr.
                markButton.setTextSize(14);
                jiyoonButton.setTextSize(14);
                if(contents2_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                }
                else if(contents2_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                }
                else if(contents2_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                }
                else if(contents2_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                }
                else if(contents2_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                }
                else if(contents2_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }
                else if(contents2_speaker1.equals("부장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager2);
                }

                else if(contents2_speaker1.equals("제니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if(contents2_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                }
                else if(contents2_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                }
                else if(contents2_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                }
                else if(contents2_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                }
                else if(contents2_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                }
                else if(contents2_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }
                else if(contents2_speaker2.equals("부장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                }
                else if(contents2_speaker2.equals("제니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // Situation 2 names: Korean, Spanish, Vietnamese, Russian and Indonesian use size
                // 12 on the role buttons, while English and Chinese use 7.
                if(select_language.equals("kr")) {
                    markButton.setText(contents2_speaker1);
                    roleBtn1.setText(contents2_speaker1);
                    jiyoonButton.setText(contents2_speaker2);
                    roleBtn2.setText(contents2_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                else {

                    if(select_language.equals("en")) {
                        markButton.setText(contents2_speaker1_en);
                        roleBtn1.setText(contents2_speaker1_en);
                        jiyoonButton.setText(contents2_speaker2_en);
                        roleBtn2.setText(contents2_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);

                    }
                    else if(select_language.equals("ch")) {
                        markButton.setText(contents2_speaker1_ch);
                        roleBtn1.setText(contents2_speaker1_ch);
                        jiyoonButton.setText(contents2_speaker2_ch);
                        roleBtn2.setText(contents2_speaker2_ch);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("sp")) {
                        markButton.setText(contents2_speaker1_sp);
                        roleBtn1.setText(contents2_speaker1_sp);
                        jiyoonButton.setText(contents2_speaker2_sp);
                        roleBtn2.setText(contents2_speaker2_sp);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("vn")) {
                        markButton.setText(contents2_speaker1_vn);
                        roleBtn1.setText(contents2_speaker1_vn);
                        jiyoonButton.setText(contents2_speaker2_vn);
                        roleBtn2.setText(contents2_speaker2_vn);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("ru")) {
                        markButton.setText(contents2_speaker1_ru);
                        roleBtn1.setText(contents2_speaker1_ru);
                        jiyoonButton.setText(contents2_speaker2_ru);
                        roleBtn2.setText(contents2_speaker2_ru);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("id")) {
                        markButton.setText(contents2_speaker1_id);
                        roleBtn1.setText(contents2_speaker1_id);
                        jiyoonButton.setText(contents2_speaker2_id);
                        roleBtn2.setText(contents2_speaker2_id);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }


                }


                // Counters are cleared as for situation 1.
                touchCount=0;
                isShowing=false;
                isTouch = false;
                if (sharedPreference.getSelectLevel().equals("1")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_n);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_n);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_n2);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_n2);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                }

                rolePlayArray = new ArrayList<>();
                // The section-2 list itself is used, so its flags persist between visits.
                rolePlayArray = rolePlaycontents2Arr;

                // Recounted for section 2, the same way as for section 1.
                aCount = 0;
                bCount = 0;

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    String roleType_1 = rolePlayArray.get(i).get("type");
                    if(roleType_1.equals("A")) {
                        aCount++;
                    }
                    else if(roleType_1.equals("B")) {
                        bCount++;
                    }
                }


                if(select_language.equals("en")) {
                    situationText.setText(rolePlay_description2_english);


                }
                else if(select_language.equals("ch")) {
                    situationText.setText(rolePlay_description2_chinese);
                }
                else if(select_language.equals("sp")) {

                    situationText.setText(rolePlay_description2_spanish);
                }
                else if(select_language.equals("kr")) {
                    situationText.setText(rolePlay_description2);
                }
                else if(select_language.equals("vn")) {
                    situationText.setText(rolePlay_description2_vietnamese);
                }
                else if(select_language.equals("ru")) {
                    situationText.setText(rolePlay_description2_russian);
                }
                else if(select_language.equals("id")) {
                    situationText.setText(rolePlay_description2_Indonesian);
                }


                // Only the playing-screen tab resets visibility and hints, stops playback and
                // shows the dialog.
                if(view == situation2Btn) {


                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        rolePlayArray.get(i).put("showHint", "true");
                    }


                    if(exoPlayer != null) {

                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        if(sharedPreference.getSelectLevel().equals("1")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        }
                        else if(sharedPreference.getSelectLevel().equals("2")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                        }

                        isPlaying = false;

                    }

                    // Playback restarts from the first line of situation 2.
                    conversationIndex = 0;
                    Dialog roleAlertDialog =  null;
                    if(select_language.equals("en")) {

                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_english,"2",dismissHandler);
                    }
                    else if(select_language.equals("ch")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_chinese,"2",dismissHandler);
                    }
                    else if(select_language.equals("sp")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_spanish,"2",dismissHandler);
                    }
                    else if(select_language.equals("kr")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2,"2",dismissHandler);
                    }
                    else if(select_language.equals("vn")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_vietnamese,"2",dismissHandler);
                    }
                    else if(select_language.equals("ru")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_russian,"2",dismissHandler);
                    }
                    else if(select_language.equals("id")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_Indonesian,"2",dismissHandler);
                    }

                    roleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    roleAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    roleAlertDialog.show();

                }

                // The adapter is rebuilt for the section-2 list.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                // selectNextBtn reopens section 2 from this value.
                situationStr = "2";
            } else if (view == selectSituation3 || view == situation3Btn) {
                // Situation 3 follows the same steps, using the contents3 fields and
                // rolePlaycontents3Arr.
                markButton.setTextSize(14);
                jiyoonButton.setTextSize(14);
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
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents3_speaker1.equals("부장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents3_speaker1.equals("제니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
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
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents3_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents3_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents3_speaker2.equals("부장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents3_speaker2.equals("제니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // Situation 3 names: Korean and Chinese use size 12 on the role buttons, and the
                // other five languages use 7.
                if(select_language.equals("kr")) {
                    markButton.setText(contents3_speaker1);
                    roleBtn1.setText(contents3_speaker1);
                    jiyoonButton.setText(contents3_speaker2);
                    roleBtn2.setText(contents3_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);

                }
                else {

                    if(select_language.equals("en")) {
                        markButton.setText(contents3_speaker1_en);
                        roleBtn1.setText(contents3_speaker1_en);
                        jiyoonButton.setText(contents3_speaker2_en);
                        roleBtn2.setText(contents3_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);

                    }
                    else if(select_language.equals("ch")) {
                        markButton.setText(contents3_speaker1_ch);
                        roleBtn1.setText(contents3_speaker1_ch);
                        jiyoonButton.setText(contents3_speaker2_ch);
                        roleBtn2.setText(contents3_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("sp")) {
                        markButton.setText(contents3_speaker1_sp);
                        roleBtn1.setText(contents3_speaker1_sp);
                        jiyoonButton.setText(contents3_speaker2_sp);
                        roleBtn2.setText(contents3_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("vn")) {
                        markButton.setText(contents3_speaker1_vn);
                        roleBtn1.setText(contents3_speaker1_vn);
                        jiyoonButton.setText(contents3_speaker2_vn);
                        roleBtn2.setText(contents3_speaker2_vn);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("ru")) {
                        markButton.setText(contents3_speaker1_ru);
                        roleBtn1.setText(contents3_speaker1_ru);
                        jiyoonButton.setText(contents3_speaker2_ru);
                        roleBtn2.setText(contents3_speaker2_ru);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }

                    else if(select_language.equals("id")) {
                        markButton.setText(contents3_speaker1_id);
                        roleBtn1.setText(contents3_speaker1_id);
                        jiyoonButton.setText(contents3_speaker2_id);
                        roleBtn2.setText(contents3_speaker2_id);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }


                }


                // Counters are cleared as for the other situations.
                touchCount=0;
                isShowing = false;
                isTouch = false;
                if (sharedPreference.getSelectLevel().equals("1")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_n);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_n);

                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_n2);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_n2);
                }

                rolePlayArray = new ArrayList<>();
                // The section-3 list itself is used, so its flags persist between visits.
                rolePlayArray = rolePlaycontents3Arr;

                aCount = 0;
                // Recounted for section 3.
                bCount = 0;

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    String roleType_1 = rolePlayArray.get(i).get("type");
                    if(roleType_1.equals("A")) {
                        aCount++;
                    }
                    else if(roleType_1.equals("B")) {
                        bCount++;
                    }
                }


                if(select_language.equals("en")) {
                    situationText.setText(rolePlay_description3_english);
                }
                else if(select_language.equals("ch")) {
                    situationText.setText(rolePlay_description3_chinese);
                }
                else if(select_language.equals("sp")) {
                    situationText.setText(rolePlay_description3_spanish);
                }
                else if(select_language.equals("kr")) {
                    situationText.setText(rolePlay_description3);
                }
                else if(select_language.equals("vn")) {
                    situationText.setText(rolePlay_description3_vietnamese);
                }
                else if(select_language.equals("ru")) {
                    situationText.setText(rolePlay_description3_russian);
                }
                else if(select_language.equals("id")) {
                    situationText.setText(rolePlay_description3_Indonesian);
                }


                // Only the playing-screen tab resets visibility and hints, stops playback and
                // shows the dialog.
                if(view == situation3Btn) {


                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        rolePlayArray.get(i).put("showHint", "true");
                    }


                    if(exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        if(sharedPreference.getSelectLevel().equals("1")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        }
                        else if(sharedPreference.getSelectLevel().equals("2")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                        }
                        isPlaying = false;
                    }

                    // Playback restarts from the first line of situation 3.
                    conversationIndex = 0;
                    Dialog roleAlertDialog = null;
                    if(select_language.equals("en")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_english,"3",dismissHandler);
                    }
                    else if(select_language.equals("ch")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_chinese,"3",dismissHandler);
                    }
                    else if(select_language.equals("sp")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_spanish,"3",dismissHandler);
                    }
                    else if(select_language.equals("kr")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3,"3",dismissHandler);
                    }
                    else if(select_language.equals("vn")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_vietnamese,"3",dismissHandler);
                    }
                    else if(select_language.equals("ru")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_russian,"3",dismissHandler);
                    }
                    else if(select_language.equals("id")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_Indonesian,"3",dismissHandler);
                    }
                    roleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    roleAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    roleAlertDialog.show();

                }
                // The adapter is rebuilt for the section-3 list.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                // selectNextBtn reopens section 3 from this value.
                situationStr = "3";
            }
            else {
                return;
            }

        }
        else if(view == selectNextBtn) {

            // The translation toggle stays hidden for Korean and is shown for the other languages,
            // with the on or off drawable for the saved state and level.
            if(select_language.equals("kr")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            }
            else {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
            }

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

            // The selection screen is left, and the playing list becomes the visible screen.
            roleSelectLayout.setVisibility(View.GONE);
            rolePlayingLayout.setVisibility(View.VISIBLE);


            // The second help overlay shows when its stored key is still true.
            if(helpVisibleMap.get("roleplaying2")) {
                help2Layout.setVisibility(View.VISIBLE);
            }
            else {
                help2Layout.setVisibility(View.GONE);
            }


            rolePlayArray = new ArrayList<>();
            // situationStr picks the list. A value outside "1" to "3" would leave the empty list
            // created on the line above.
            if (situationStr.equals("1")) {
                rolePlayArray = rolePlaycontents1Arr;
            }
            else if (situationStr.equals("2")) {
                rolePlayArray = rolePlaycontents2Arr;
            }
            else if (situationStr.equals("3")) {
                rolePlayArray = rolePlaycontents3Arr;
            }

            // Whichever situation was chosen, the learner's lines are hidden and the other
            // speaker's shown, keyed by the role chosen on the selection screen.
            for (int i = 0; i < rolePlayArray.size(); i++) {
                if (rolePlayArray.get(i).get("type").equals(roleType)) {
                    rolePlayArray.get(i).put("isShow", "false");
                }
                else {
                    rolePlayArray.get(i).put("isShow", "true");
                }

            }

            // The adapter is built before the counts below; the counts are used only by
            // touchHandler, not by the adapter call.
            rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
            rolePlayingList.setAdapter(rolePlayAdapter);

            // The counts are worked out from the list just bound.
            aCount = 0;
            bCount = 0;

            for(int i = 0; i < rolePlayArray.size(); i++) {
                String roleType_1 = rolePlayArray.get(i).get("type");
                if(roleType_1.equals("A")) {
                    aCount++;
                }
                else if(roleType_1.equals("B")) {
                    bCount++;
                }
            }


            // While the second help overlay is up, the method returns here and playback does not
            // start; the learner starts it with the play button after closing help.
            if(helpVisibleMap.get("roleplaying2")) {
                return;
            }

            conversationIndex = 0;

            if (isPlaying) {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;


            }
            else {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }
                isPlaying = true;

                if(isShowing) {
                    playBasicDialog(conversationIndex);
                }
                else {
                    playDialogue(conversationIndex);
                }
            }

        }
        else if(view == recordBtn) {

            // Same flow as reRecordBtn: an overlay with the modal sentence, then a recognizer
            // launch with the generic prompt and request code 1234.
            speechStr = rolePlayArray.get(modalPosition).get("text");

            Intent intent = new Intent(this,OverlayService.class);
            intent.putExtra("sentence",speechStr);
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent1, 1);
                }
                else {
                    startService(intent);
                }
            }
            else {
                startService(intent);
            }


            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);


            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speech_msg));
            startActivityForResult(launchIntent,1234);


        }

        else if(view == closeBtn) {
            // slide_down starts and the modal is set GONE in the same step.
            Animation animation = AnimationUtils.loadAnimation(getApplication(),
                    R.anim.slide_down);
            animation.setFillAfter(true);
            recordModalLayout.startAnimation(animation);
            recordModalLayout.setVisibility(View.GONE);
        }
        else if(view == rolePlayplayBtn) {
            // Stopping releases the player and returns. conversationIndex is kept, so the next
            // press resumes at the same line.
            if(isPlaying) {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                return;

            }
            else {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }

                isPlaying = true;
            }

            // isShowing, set when the learner has revealed as many rows as their role has lines,
            // sends playback through playBasicDialog, which moves on by itself; otherwise
            // playDialogue is used.
            if(isShowing) {
                playBasicDialog(conversationIndex);

            }

            else {
                playDialogue(conversationIndex);

            }


        }

        else if(view == recordBtn2) {
        }
        else if(view == rolePlaySpeedBtn) {

            // Items 0 to 3 map to 0.5, 1.0, 1.5 and 2.0. Choosing "1.5x" sets the button text to
            // "1.5x" and playbackSpeed to 1.5f.
            final CharSequence[] speeds = {"0.5x","1.0x","1.5x","2.0x"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.playback_speed));
            builder.setItems(speeds, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    rolePlaySpeedBtn.setText(speeds[which].toString());
                    float speed = 0;
                    if(which == 0) {
                        speed = 0.5f;
                    }
                    else if(which == 1) {
                        speed = 1.0f;
                    }
                    else if(which == 2) {
                        speed = 1.5f;
                    }
                    else if(which == 3) {
                        speed = 2.0f;
                    }


                    // The speed is kept for the lines that follow and also reaches a player that
                    // exists now. Pitch stays 1.0 so only the tempo changes. Playback resumes
                    // after the change, even if it was paused before.
                    playbackSpeed = speed;
                    if(exoPlayer != null) {

                        exoPlayer.setPlayWhenReady(false);
                        PlaybackParameters param = new PlaybackParameters(speed, 1.0f);
                        exoPlayer.setPlaybackParameters(param);
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if(view == help1Btn || view == help2Btn) {

            // Closing a help overlay stores false for its key, and the whole map is saved, so that
            // overlay stays hidden on later visits.
            if(view == help1Btn) {
                help1Layout.setVisibility(View.GONE);
                helpVisibleMap.put("roleplaying1", false);
            }
            else if(view == help2Btn) {
                help2Layout.setVisibility(View.GONE);
                helpVisibleMap.put("roleplaying2", false);
            }


            sharedPreference.setHelpVisible(helpVisibleMap);
        }

    }

    SQLiteDatabase a;
    String b;
    String d;


    /**
     * Sets the page up in a fixed order: fonts and preferences before init, init before
     * parseRolePlaying because parsing writes situationText, and parsing before situation 1's
     * speaker names and art are applied.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.roleplay_page);
        // Keeps the screen on while the page is open, so it does not dim during listening and
        // speaking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Light status bar flag: status bar icons are drawn dark over the light page colors.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SpoqaHanSans_Bold = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Bold.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        NanumSuareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        NanumSquareB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");
        NotoSansSC_Light = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Light.otf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");

        sharedPreference = new SharedPreference(this);
        helpVisibleMap = sharedPreference.getHelpVisible();
        // The language code comes from a level-specific preference. A level other than "1" or "2"
        // leaves select_language unchanged.
        if (sharedPreference.getSelectLevel().equals("1")) {
            select_language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            select_language = sharedPreference.getLanguage2();
        }


        String rolePlayingText = "";
        // The title follows select_language; an unknown code leaves it "".
        if (select_language.equals("kr")) {
            rolePlayingText = "롤플레잉";
        } else if (select_language.equals("en")) {
            rolePlayingText = "Role-playing";
        } else if (select_language.equals("ch")) {
            rolePlayingText = "情景练习";
        } else if (select_language.equals("sp")) {
            rolePlayingText = "Juego de rol";
        } else if (select_language.equals("vn")) {
            rolePlayingText = "Đóng vai trò";
        } else if (select_language.equals("ru")) {
            rolePlayingText = "Игра по ролям";
        } else if (select_language.equals("id")) {
            rolePlayingText = "Role Playing";
        }

        init();

        // The unit comes from the "unitNum" extra of the launching intent and selects both the
        // clip folder and the database row.
        unitNum = getIntent().getStringExtra("unitNum");
        // With unitNum "3" at level 1, filePath becomes <downloads dir>/file_unit3_1. Any level
        // other than "1" takes the _2 folder. Clips are then read as filePath + "/" + index +
        // ".mp3".
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
        if (sharedPreference.getSelectLevel().equals("1")) {
            fileName = "file_unit" + unitNum + "_1";
        } else {
            fileName = "file_unit" + unitNum + "_2";
        }
        filePath += fileName;
        Log.d(TAG, "filePath : " + filePath);


        topBar = new TopBar(this);
        topBar.init(rolePlayingText);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // The top bar's back button does the same cleanup as onBackPressed before finishing.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                    }
                    isPlaying = false;
                }

                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }

                finish();
            }
        });
        // The translation toggle stays hidden on the selection screen until selectNextBtn shows it
        // for non-Korean languages.
        topBar.getRightBtn().setVisibility(View.GONE);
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
        // Flips the stored translation flag, swaps the drawable, rebuilds the adapter so rows
        // redraw with the new setting, and highlights conversationIndex again so the list keeps
        // its place.
        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                Log.d(TAG, "getConversationIndex : " + conversationIndex);
                highlightListItem(conversationIndex, false, exoplayerDuration);

            }
        });

        dataBaseHelper2 = new DatabaseHelper2(getApplicationContext());
        a = dataBaseHelper2.getReadableDatabase();
        dataBaseHelper2.getReadableDatabase();
        Cursor cursor = null;
        // Level 1 units are read from CONTENTS and level 2 units from CONTENTS2, matched on
        // unitNum through a bound argument.
        if (sharedPreference.getSelectLevel().equals("1")) {
            cursor = a.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=?", new String[]{String.valueOf(unitNum)});
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            cursor = a.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=?", new String[]{String.valueOf(unitNum)});
        }
        // When several rows match, the roleplay column of the last row is the one that gets
        // parsed.
        while (cursor.moveToNext()) {
            b = cursor.getString(cursor.getColumnIndex("roleplay"));
        }
        cursor.close();

        parseRolePlaying(b);
        // Role A starts selected on both screens, matching roleType below.
        markButton.setSelected(true);
        markButton.setTextColor(Color.parseColor("#ffffff"));
        roleBtn1.setSelected(true);
        roleBtn1.setTextColor(Color.parseColor("#ffffff"));
        roleType = "A";

        // Art for situation 1 uses the same name-to-drawable table as the onClick situation
        // branches.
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
            if (select_language.equals("en")) {
                markButton.setTextSize(10);
            }
        } else if (contents1_speaker1.equals("남직원")) {
            markImg.setBackgroundResource(R.drawable.img_role_man);
            if (select_language.equals("en")) {
                markButton.setTextSize(10);
            }
        } else if (contents1_speaker1.equals("과장님")) {
            markImg.setBackgroundResource(R.drawable.img_role_manager);
        } else if (contents1_speaker1.equals("마크 어머니")) {
            markImg.setBackgroundResource(R.drawable.img_role_mom);
        } else if (contents1_speaker1.equals("부장님")) {
            markImg.setBackgroundResource(R.drawable.img_role_manager2);

        } else if (contents1_speaker1.equals("제니")) {
            markImg.setBackgroundResource(R.drawable.img_role_jenny);

        } else {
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
            if (select_language.equals("en")) {
                jiyoonButton.setTextSize(10);
            }
        } else if (contents1_speaker2.equals("남직원")) {
            jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
            if (select_language.equals("en")) {
                jiyoonButton.setTextSize(10);
            }
        } else if (contents1_speaker2.equals("과장님")) {
            jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
        } else if (contents1_speaker2.equals("마크 어머니")) {
            jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
        } else if (contents1_speaker2.equals("부장님")) {
            jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);

        } else if (contents1_speaker2.equals("제니")) {
            jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);

        } else {
            jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
        }


        // Button names for situation 1; English and the level-2 languages shrink the role buttons
        // to 7.
        if (select_language.equals("kr")) {
            markButton.setText(contents1_speaker1);
            roleBtn1.setText(contents1_speaker1);
            jiyoonButton.setText(contents1_speaker2);
            roleBtn2.setText(contents1_speaker2);
        } else if (select_language.equals("en")) {
            markButton.setText(contents1_speaker1_en);
            roleBtn1.setText(contents1_speaker1_en);
            jiyoonButton.setText(contents1_speaker2_en);
            roleBtn2.setText(contents1_speaker2_en);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        } else if (select_language.equals("ch")) {
            markButton.setText(contents1_speaker1_ch);
            roleBtn1.setText(contents1_speaker1_ch);
            jiyoonButton.setText(contents1_speaker2_ch);
            roleBtn2.setText(contents1_speaker2_ch);
        } else if (select_language.equals("sp")) {
            markButton.setText(contents1_speaker1_sp);
            roleBtn1.setText(contents1_speaker1_sp);
            jiyoonButton.setText(contents1_speaker2_sp);
            roleBtn2.setText(contents1_speaker2_sp);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        } else if (select_language.equals("vn")) {
            markButton.setText(contents1_speaker1_vn);
            roleBtn1.setText(contents1_speaker1_vn);
            jiyoonButton.setText(contents1_speaker2_vn);
            roleBtn2.setText(contents1_speaker2_vn);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        } else if (select_language.equals("ru")) {
            markButton.setText(contents1_speaker1_ru);
            roleBtn1.setText(contents1_speaker1_ru);
            jiyoonButton.setText(contents1_speaker2_ru);
            roleBtn2.setText(contents1_speaker2_ru);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        } else if (select_language.equals("id")) {
            markButton.setText(contents1_speaker1_id);
            roleBtn1.setText(contents1_speaker1_id);
            jiyoonButton.setText(contents1_speaker2_id);
            roleBtn2.setText(contents1_speaker2_id);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        }
        // Tab 1 starts selected, matching the default situationStr "1".
        if(sharedPreference.getSelectLevel().equals("1")) {
            selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n);
            selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
            selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
            situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n);
            situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
            situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
        } else if(sharedPreference.getSelectLevel().equals("2")) {
            selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n2);
            selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
            selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
            situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n2);
            situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
            situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
        }
    }

    /**
     * Rebuilds the page-sound pool each time the page comes to the foreground while effect sounds
     * are on, releasing the old pool first. load is asynchronous, so the clip plays in
     * onLoadComplete, once, with volume and rate 0.99.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (sharedPreference.getEffectSound()) {
            if (pageSound != null) {
                pageSound.release();
            }
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, (float) 0.99, (float) 0.99, 1, 0, (float) 0.99);
                }
            });
        }
    }
}
