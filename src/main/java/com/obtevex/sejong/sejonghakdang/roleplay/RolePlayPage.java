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

/**
 * The activity is its own click listener, so every button wired to it arrives in one onClick and
 * has to be told apart there by view.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {

    /**************************** 기본 변수 및 자원 *************************/
    // 로그르 구분하기 위한 태그 변수
    String TAG = "RolePlayPage";
    // 대화하기 뷰의 전반적인 주제를 나타내는 TextView
    private TextView situationText;
    // 대화하기 페이지의 역할정보, 음성정보를 받아오는 변수
    private String roleType, selectVoice = "";
    String rolePlayText;
    // 상황정보, 유닛정보, 음성정보를 받아오는 변수
    private String situationStr = "1", unitNum, speechStr;
    private Button nativeBtn, myPronounceBtn;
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
    private RelativeLayout help1Layout, help2Layout;
    private ImageView help1Img, help2Img;
    private ImageView markImg, jiyoonImg;
    private LinearLayout markLayout, jiyoonLayout;
    /**
     * A key that was never put returns null here, and unboxing that straight into a boolean
     * throws, so each lookup needs a default for unseen keys.
     */
    private HashMap<String, Boolean> helpVisibleMap;
    Intent launchIntent;
    Thread backgroundThread;
    String recordDir;
    private MediaPlayer recordPlayer;

    /*********** 터치 카운트 *****/
    private boolean isShowing;
    /**
     * Counts taps while isShowing is set; they start as zero and false.
     */
    private int touchCount;
    /*********** 터치 카운트 *****/

    // SetStar Call Over Error를 줄이고자 한 병목현상 처리용 변수
    private boolean isSpeechEnd, isPlaying, isRecorded;
    boolean isTouch;

    private RelativeLayout recordModalLayout;
    private RolePlayAdapter2 rolePlayAdapter;
    private ListView rolePlayingList;
    private LinearLayout rolePlayingLayout, recordLayout, recordResultLayout, roleSelectLayout;
    private TextView nativeText, myText, roleSelectText;
    private ImageView selectSituation1, selectSituation2, selectSituation3;
    private Button selectNextBtn, roleBtn1, roleBtn2;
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
     * This and exoPlayer are separate from recordPlayer; each wraps its own native player and has
     * to be released on its own.
     */
    private MediaPlayer mediaPlayer;
    ExoPlayer exoPlayer;
    private SoundPool pageSound;
    private int soundId;
    // 오버레이 권한 요청 코드
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
    // 음성인식 결과 데이터를 가져오기 위한 Code
    public final int VOICE_RECOGNITION_REQUEST_CODE;
    /**
     * Starts at the first entry of the conversation; as a list index it must stay below the size
     * of the list it reads.
     */
    private int conversationIndex = 0;
    // 음성재생 속도 변수
    float playbackSpeed = (float) 1.0;
    // ExoPlayer 재생 길이
    float exoplayerDuration;
    // 녹음 저장 파일 및 디렉토리
    private String filePath, fileName;
    // 데이터베이스 처리를 위한 클래스
    private DatabaseHelper2 dataBaseHelper2;

    // 폰트를 적용시키기 위한 Typeface 클래스
    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular, NotoSansSC_Bold, NotoSansSC_Light;
    private Typeface NanumSquareB, NanumSquareR, NanumSuareEB;
    // 발음하는 문장 불러오기
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr, rolePlaycontents2Arr, rolePlaycontents3Arr;

    ArrayList<HashMap<String, String>> rolePlayArray;

    /**
     * One description per situation, numbered 1 to 3 like selectSituation1 to selectSituation3,
     * for each language suffix, plus an unsuffixed set.
     */
    private String rolePlay_description1_chinese, rolePlay_description2_chinese, rolePlay_description3_chinese, rolePlay_description1_english, rolePlay_description2_english,
            rolePlay_description3_english, rolePlay_description1_spanish, rolePlay_description2_spanish, rolePlay_description3_spanish, rolePlay_description1_vietnamese, rolePlay_description2_vietnamese, rolePlay_description3_vietnamese,
            rolePlay_description1_Indonesian, rolePlay_description2_Indonesian, rolePlay_description3_Indonesian, rolePlay_description1_russian, rolePlay_description2_russian,
            rolePlay_description3_russian, rolePlay_description1, rolePlay_description2, rolePlay_description3;

    /** 모달 화면에 있는 contents만큼 발음연습 못하게 하기 위한 변수 */
    private int bCount, aCount, modalPosition;


    /**
     * Three contents blocks with two speakers each, and one field per language suffix; the order
     * inside a group carries no meaning.
     */
    private String contents1_speaker1, contents1_speaker1_en, contents1_speaker1_ch, contents1_speaker1_sp, contents1_speaker1_vn, contents1_speaker1_ru, contents1_speaker1_id,
            contents1_speaker2, contents1_speaker2_en, contents1_speaker2_ch, contents1_speaker2_sp, contents1_speaker2_vn, contents1_speaker2_ru, contents1_speaker2_id,
            contents2_speaker1, contents2_speaker1_en, contents2_speaker1_ch, contents2_speaker1_sp, contents2_speaker1_vn, contents2_speaker1_ru, contents2_speaker1_id,
            contents2_speaker2, contents2_speaker2_en, contents2_speaker2_ch, contents2_speaker2_sp, contents2_speaker2_vn, contents2_speaker2_ru, contents2_speaker2_id,
            contents3_speaker1, contents3_speaker1_en, contents3_speaker1_ch, contents3_speaker1_sp, contents3_speaker1_vn, contents3_speaker1_ru, contents3_speaker1_id,
            contents3_speaker2, contents3_speaker2_en, contents3_speaker2_sp, contents3_speaker2_ch, contents3_speaker2_vn, contents3_speaker2_ru, contents3_speaker2_id;

    /**
     * Null until it is assigned, so a comparison should call equals on the literal rather than on
     * this field.
     */
    private String select_language;

    SQLiteDatabase database;

    /**
     * Stays null until a service connection supplies it; mIsBound records whether that binding
     * exists, so the two should change together.
     */
    private Messenger mServiceMessenger;

    /**************************** 기본 변수 및 자원 End *************************/


    /******************************** 비동기 작업을 위한 Handler ***************************/
    // help1 BaseDialog를 보여주기 위한 Handler
    private Handler handler;
    // FullScreenImageView를 끄기 위한 Handler
    private Handler ModalHandler;
    // NativeAudio를 핸들러로 처리하기 위한 Handler
    private Handler nativeHandler;
    // NativeAudio를 핸들러로 처리하기 위한 Handler (모달창)
    private Handler dialogNativeHandler;
    // 재녹음하기 핸들러(모달창)
    private Handler dialogRerecordHandler;
    // 내 발음 듣기 핸들러(모달창)
    private Handler dialogPronounceListenHandler;
    // modal창 터치시 버튼 Dismiss 처리
    private Handler dismissHandler;
    // modal cnt 확인용 Handler
    private Handler touchHandler;
    /******************************** 비동기 작업을 위한 Handler 끝 ***************************/
    // 음성인식 Recognition Listener 처리
    private RecognitionListener recognitionListener;
}
