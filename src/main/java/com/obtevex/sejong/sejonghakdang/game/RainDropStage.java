/*
 * Shows the stage-select screen for the raindrop game: fifteen stage tiles, each with three star
 * images that reflect the level stored for that stage, plus a two-page help overlay whose text and
 * typefaces follow the chosen language. onCreate loads the typefaces and the language, binds views
 * through init, then reads per-game progress from SharedPreference. It either paints stars through
 * setStage or, when no raindrop progress exists yet, seeds fifteen "0" entries and saves them. A
 * tile tap in onClick records the stage and level and calls isDownload, which looks up that unit's
 * row in the content table and either starts RainDropGame or asks whether to download. Accepting
 * runs downloadAndUnzipContent, whose callback unzips the archive, marks the unit downloaded in
 * the database and then starts the game using the stage and level fields from the most recent tap.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.download.Decompress;
import com.obtevex.sejong.sejonghakdang.download.DownloadFileAsync;

import java.io.File;
import java.util.HashMap;

/**
 * Activity that also serves as the single click listener for every button and tile it binds, so
 * onClick tells them apart by comparing the clicked view against the stored field references.
 */
public class RainDropStage extends Activity implements View.OnClickListener {
    /**
     * Log tag used by downloadAndUnzipContent; isDownload logs under its own literal tag instead.
     */
    private String TAG = "RainDropStage";

    /**
     * The help overlay is helpLayout, holding two pages, help1Layout and help2Layout. The next,
     * prev and help buttons in onClick switch between them so that only one page shows after any
     * of those clicks.
     */
    private RelativeLayout help2Layout;
    private Button help2CloseBtn;
    private Button help2PrevBtn;
    private Button help1NextBtn;
    private RelativeLayout helpLayout;
    private RelativeLayout help1Layout;
    private Button help1CloseBtn;
    private Button helpBtn;
    private Button exitBtn;
    /**
     * Fifteen tappable stage tiles. onClick matches the clicked view by reference against each one
     * to pick a stage string from "1" to "15"; stag3Layout is the tile for stage 3.
     */
    private LinearLayout stage1Layout;
    private LinearLayout stage2Layout;
    private LinearLayout stag3Layout;
    private LinearLayout stage4Layout;
    private LinearLayout stage5Layout;
    private LinearLayout stage6Layout;
    private LinearLayout stage7Layout;
    private LinearLayout stage8Layout;
    private LinearLayout stage9Layout;
    private LinearLayout stage10Layout;
    private LinearLayout stage11Layout;
    private LinearLayout stage12Layout;
    private LinearLayout stage13Layout;
    private LinearLayout stage14Layout;
    private LinearLayout stage15Layout;
    /**
     * Stage title labels; the only thing this class does with them is give each the JalnanOTF
     * typeface in init.
     */
    private TextView stage1Text;
    private TextView stage2Text;
    private TextView stage3Text;
    private TextView stage4Text;
    private TextView stage5Text;
    private TextView stage6Text;
    private TextView stage7Text;
    private TextView stage8Text;
    private TextView stage9Text;
    private TextView stage10Text;
    private TextView stage11Text;
    private TextView stage12Text;
    private TextView stage13Text;
    private TextView stage14Text;
    private TextView stage15Text;
    /**
     * Three star images per stage. setStage lights star k of a stage when the stored level for it
     * is k or higher; stage1Leve1Img is the first star of stage 1.
     */
    private ImageView stage1Leve1Img;
    private ImageView stage1Level2Img;
    private ImageView stage1Level3Img;
    private ImageView stage2Level1Img;
    private ImageView stage2Level2Img;
    private ImageView stage2Level3Img;
    private ImageView stage3Level1Img;
    private ImageView stage3Level2Img;
    private ImageView stage3Level3Img;
    private ImageView stage4Level1Img;
    private ImageView stage4Level2Img;
    private ImageView stage4Level3Img;
    private ImageView stage5Level1Img;
    private ImageView stage5Level2Img;
    private ImageView stage5Level3Img;
    private ImageView stage6Level1Img;
    private ImageView stage6Level2Img;
    private ImageView stage6Level3Img;
    private ImageView stage7Level1Img;
    private ImageView stage7Level2Img;
    private ImageView stage7Level3Img;
    private ImageView stage8Level1Img;
    private ImageView stage8Level2Img;
    private ImageView stage8Level3Img;
    private ImageView stage9Level1Img;
    private ImageView stage9Level2Img;
    private ImageView stage9Level3Img;
    private ImageView stage10Level1Img;
    private ImageView stage10Level2Img;
    private ImageView stage10Level3Img;
    private ImageView stage11Level1Img;
    private ImageView stage11Level2Img;
    private ImageView stage11Level3Img;
    private ImageView stage12Level1Img;
    private ImageView stage12Level2Img;
    private ImageView stage12Level3Img;
    private ImageView stage13Level1Img;
    private ImageView stage13Level2Img;
    private ImageView stage13Level3Img;
    private ImageView stage14Level1Img;
    private ImageView stage14Level2Img;
    private ImageView stage14Level3Img;
    private ImageView stage15Level1Img;
    private ImageView stage15Level2Img;
    private ImageView stage15Level3Img;
    /**
     * Help overlay labels filled per language in onCreate: each "1" view holds a short heading and
     * each "2" view holds the sentence that explains it.
     */
    private TextView help1_exitText1;
    private TextView help1_exitText2;
    private TextView help1_heartText1;
    private TextView help1_heartText2;
    private TextView help2_balloonText1;
    private TextView help2_balloonText2;
    private TextView help2_micText1;
    private TextView help2_micText2;

    /**
     * Typefaces loaded from the app assets in onCreate; they must exist before init runs, because
     * init assigns them to the help labels and stage titles.
     */
    private Typeface JalnanOTF;
    private Typeface NanumSquareEB;
    private Typeface NanumSquareR;
    private Typeface SpoqaHanSans_Regular;

    /**
     * Language code read from SharedPreference. onCreate uses getLanguage when the selected level
     * is "1" and getLanguage2 when it is "2". The help texts react to "kr", "en", "ch", "vn", "id"
     * and "ru", and the download dialog also reacts to "sp".
     */
    private String language;

    /**
     * Set by the latest tile tap in onClick. The download-complete callback reads these fields
     * rather than its own argument, so the game it opens gets the stage and level of whichever
     * tile was tapped last.
     */
    private String level;
    private String stage;

    private Intent intent = null;
    /**
     * Created in isDownload and reused later by the download callback to update the content table.
     * The download is started only from the dialog shown in isDownload, so the helper has always
     * been assigned before the callback reads it.
     */
    private DatabaseHelper2 databaseHelper2;
    private SharedPreference sharedPreference;

    /**
     * Progress for all games, keyed by game name; this screen reads and writes only the "rainDrop"
     * entry, and when it saves, the other games' entries go back unchanged.
     */
    private HashMap<String, HashMap<String, String>> gameInfoMap;
    /**
     * Raindrop progress: stage number string "1" to "15" mapped to a level string. Seeding uses
     * "0". setStage draws stars only for "1", "2" and "3", and onClick passes the value on as the
     * level extra.
     */
    private HashMap<String, String> rainDropGameMap;

    /**
     * Per-game flags for showing help on entry. Closing the help sets "rainDrop" to false and
     * saves the map, so the overlay stops opening automatically on later visits.
     */
    private HashMap<String, Boolean> helpVisbileMap;

    /**
     * Setup order matters: typefaces and language come before init, because init branches on both.
     * init comes before the help and star code, because those touch the bound views. Progress
     * loading comes last, because it paints the bound star images.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag is set before setContentView so the layout is drawn without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.raindrop_game_stage);

        JalnanOTF = Typeface.createFromAsset(getAssets(), "font/JalnanOTF.otf");
        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(), "font/nanumSquareR.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");

        // The selected level decides which stored language applies. If it is neither "1" nor "2",
        // language keeps its previous value.
        sharedPreference = new SharedPreference(this);
        if(sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        init();

        // The stored "rainDrop" flag decides whether the help overlay is already open when the
        // screen appears, or stays hidden until the help button is pressed.
        helpVisbileMap = sharedPreference.getHelpVisible();
        if(helpVisbileMap.get("rainDrop")) {
            helpLayout.setVisibility(View.VISIBLE);
        } else {
            helpLayout.setVisibility(View.GONE);
        }

        // Fills the eight help labels for the current language. A code outside these six branches
        // leaves whatever text the layout itself defines.
        if(language.equals("kr")) {
            help1_exitText1.setText("나가기:");
            help1_exitText2.setText("게임을 나갈 수 있습니다.");
            help1_heartText1.setText("하트:");
            help1_heartText2.setText("없애지 못한 산성비만큼 하트가 사라집니다. 하트가 모두 사라지면 게임이 종료됩니다.");
            help2_micText1.setText("산성비:");
            help2_micText2.setText("인식된 음성이 산성비에 적힌 문장과 같으면 산성비를 없앨 수 있습니다.");
            help2_balloonText1.setText("음성인식 버튼:");
            help2_balloonText2.setText("버튼을 누른 후 발음하고, 다시 버튼을 누르면 음성이 인식됩니다.");
        } else if(language.equals("en")) {
            help1_exitText1.setText("Exit :");
            help1_exitText2.setText("You can exit the game.");
            help1_heartText1.setText("Hearts:");
            help1_heartText2.setText("You lose hearts when raindrops reach the ground. When you lose all hearts, game overs.");
            help2_micText1.setText("Acid Rain:");
            help2_micText2.setText("If voice input matches the raindrop sentence, You can clear the raindrop.");
            help2_balloonText1.setText("Voice Rec. button:");
            help2_balloonText2.setText("Push the button and input your voice. Push again, then it is done.");
        } else if(language.equals("ch")) {
            // Repeats the typeface init already applied for "ch", so the Chinese glyphs render in
            // the SpoqaHanSans_Regular face for both headings and bodies.
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
            help2_micText1.setTypeface(SpoqaHanSans_Regular);
            help2_micText2.setTypeface(SpoqaHanSans_Regular);
            help2_balloonText1.setTypeface(SpoqaHanSans_Regular);
            help2_balloonText2.setTypeface(SpoqaHanSans_Regular);

            help1_exitText1.setText("退出:");
            help1_exitText2.setText("可以退出游戏。");
            help1_heartText1.setText("心形:");
            help1_heartText2.setText("没有消除多少酸性雨，心就会消失多少。心全部消失，则游戏结束。");
            help2_micText1.setText("酸性雨:");
            help2_micText2.setText("如果识别的声音与写在酸性雨中的文章相同，则可消除酸性雨。");
            help2_balloonText1.setText("语音识别按钮:");
            help2_balloonText2.setText("按下按钮后发音，再按下按钮即可识别语音。");
        } else if(language.equals("vn")) {
            help1_exitText1.setText("Thoát:");
            help1_exitText2.setText("Có thể thoát game.");
            help1_heartText1.setText("Heart:");
            help1_heartText2.setText("Trái tim sẽ mất bằng số lượng mưa a xít không xóa bỏ được. Nếu mất hết trái tim thì game sẽ kết thúc.");
            help2_micText1.setText("Mưa a xít:");
            help2_micText2.setText(" Giọng nói được nhận diện giống với câu văn trong mưa a xít thì có thể xóa mưa a xít được.");
            help2_balloonText1.setText("Nút nhận diện giọng nói :");
            help2_balloonText2.setText("Bấm nút rồi nói, bấm nút lần nữa thì giọng nói sẽ được nhận diện.");
        } else if(language.equals("id")) {
            help1_exitText1.setText("Keluar :");
            help1_exitText2.setText("Keluar dari permainan.");
            help1_heartText1.setText("Hati:");
            help1_heartText2.setText("Nyawa yang tidak bisa hilang seperti hujan asam akan terpakai. Permainan berakhir jika semua nyawa hilang.");
            help2_micText1.setText("Hujan Asam:");
            help2_micText2.setText(" Jika suara rekaman sama dengan kalimat yang tertulis di hujan asam, kamu bisa menghilangkan hujan asam.");
            help2_balloonText1.setText("Tombol  Rekaman :");
            help2_balloonText2.setText("Tekan tombol untuk merekam, tekan lagi untuk simpan rekaman.");
        } else if(language.equals("ru")) {
            help1_exitText1.setText("Выйти :");
            help1_exitText2.setText("Вы можете выйти из игры.");
            help1_heartText1.setText("Черви:");
            help1_heartText2.setText("У Вас исчезнет количество жизней равное тому, сколько Вы не смогли уничтожить кислотного дождя. Если у Вас закончатся жизни, то игра завершится.");
            help2_micText1.setText("Кислотный дождь:");
            help2_micText2.setText(" Если Ваша голосовая запись будет верна той, что написано на кислотном дожде, она исчезнет. ");
            help2_balloonText1.setText("Кнопка голосовой записи :");
            help2_balloonText2.setText("Нажмите на кнопку, произнесите, снова нажмите на кнопку и Ваша голосовая запись будет распознана.");
        }

        // Resets all 45 star images to the unlit game3_star drawable so setStage only has to light
        // stars. A stage with no stored entry, or with level "0", keeps all three stars unlit.
        stage1Leve1Img.setBackgroundResource(R.drawable.game3_star);
        stage1Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage1Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage2Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage2Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage2Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage3Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage3Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage3Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage4Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage4Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage4Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage5Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage5Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage5Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage6Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage6Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage6Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage7Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage7Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage7Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage8Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage8Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage8Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage9Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage9Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage9Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage10Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage10Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage10Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage11Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage11Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage11Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage12Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage12Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage12Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage13Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage13Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage13Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage14Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage14Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage14Level3Img.setBackgroundResource(R.drawable.game3_star);

        stage15Level1Img.setBackgroundResource(R.drawable.game3_star);
        stage15Level2Img.setBackgroundResource(R.drawable.game3_star);
        stage15Level3Img.setBackgroundResource(R.drawable.game3_star);

        // Three cases. Stored progress containing "rainDrop" is drawn and left as is. Stored
        // progress without it gets a fresh raindrop map added beside the other games. No stored
        // progress at all gets a new outer map holding only the raindrop one.
        gameInfoMap = sharedPreference.getGameInfo();
        if (gameInfoMap != null && !gameInfoMap.isEmpty()) {
            if (gameInfoMap.containsKey("rainDrop")) {
                rainDropGameMap = gameInfoMap.get("rainDrop");

                // Each stored pair goes to setStage, for example key "4" with value "2" lights the
                // first two stars of stage 4; setStage ignores keys outside "1" to "15".
                for (String key : rainDropGameMap.keySet()) {
                    setStage(key, rainDropGameMap.get(key));
                }
                // Early return: progress that already exists is only drawn here, never written
                // back.
                return;
            } else {
                // Seeds entries "1" through "15" with "0": i runs from 0 to 14 and i + 1 gives the
                // key, so stage 1 gets key "1" and stage 15 gets key "15".
                rainDropGameMap = new HashMap<>();
                for (int i = 0; i < 15; i++) {
                    rainDropGameMap.put(String.valueOf(i + 1), "0");
                }
            }
        } else {
            // First run with no game info at all: the outer map is created as well, so the put and
            // save below have something to write into.
            gameInfoMap = new HashMap<>();
            rainDropGameMap = new HashMap<>();
            for (int i = 0; i < 15; i++) {
                rainDropGameMap.put(String.valueOf(i + 1), "0");
            }
        }

        // Saves the seeded raindrop map so the next visit takes the early-return path above; no
        // setStage call is needed because every seeded level is "0".
        gameInfoMap.put("rainDrop", rainDropGameMap);
        sharedPreference.setGameInfo(gameInfoMap);
    }

    /**
     * Looks up every view in raindrop_game_stage, registers this activity as the click listener
     * for buttons and tiles, and picks typefaces. The help labels get SpoqaHanSans_Regular for
     * "ch", and otherwise NanumSquareEB for headings (the text1 views) and NanumSquareR for bodies
     * (the text2 views).
     */
    private void init() {
        help2Layout = (RelativeLayout)findViewById(R.id.raindrop_game_help2_layout);

        // The close, prev and next buttons of both help pages all route to onClick, which tells
        // them apart by reference.
        help2CloseBtn = (Button)findViewById(R.id.raindrop_game_help2_close_btn);
        help2CloseBtn.setOnClickListener(this);

        help2PrevBtn = (Button)findViewById(R.id.raindrop_game_help2_prev_btn);
        help2PrevBtn.setOnClickListener(this);

        help1NextBtn = (Button)findViewById(R.id.raindrop_game_help1_next_btn);
        help1NextBtn.setOnClickListener(this);

        helpLayout = (RelativeLayout)findViewById(R.id.raindrop_game_help_layout);

        help1Layout = (RelativeLayout)findViewById(R.id.raindrop_game_help1_layout);

        help1CloseBtn = (Button)findViewById(R.id.raindrop_game_help1_close_btn);
        help1CloseBtn.setOnClickListener(this);

        // Help label typefaces depend on language, which onCreate must have set before calling
        // init.
        help1_exitText1 = (TextView)findViewById(R.id.raindrop_game_help1_exit_text1);
        if(language.equals("ch")) {
            help1_exitText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_exitText1.setTypeface(NanumSquareEB);
        }

        help1_exitText2 = (TextView)findViewById(R.id.raindrop_game_help1_exit_text2);
        if(language.equals("ch")) {
            help1_exitText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_exitText2.setTypeface(NanumSquareR);
        }

        help1_heartText1 = (TextView)findViewById(R.id.raindrop_game_help1_heart_text1);
        if(language.equals("ch")) {
            help1_heartText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_heartText1.setTypeface(NanumSquareEB);
        }

        help1_heartText2 = (TextView)findViewById(R.id.raindrop_game_help1_heart_text2);
        if(language.equals("ch")) {
            help1_heartText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help1_heartText2.setTypeface(NanumSquareR);
        }

        // The help2_balloonText fields are bound to the help1 mic views and the help2_micText
        // fields to the help2 timer views. The texts onCreate assigns therefore land on those
        // views, whatever the field names suggest.
        help2_balloonText1 = (TextView)findViewById(R.id.raindrop_game_help1_mic_text1);
        if(language.equals("ch")) {
            help2_balloonText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_balloonText1.setTypeface(NanumSquareEB);
        }

        help2_balloonText2 = (TextView)findViewById(R.id.raindrop_game_help1_mic_text2);
        if(language.equals("ch")) {
            help2_balloonText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_balloonText2.setTypeface(NanumSquareR);
        }

        help2_micText1 = (TextView)findViewById(R.id.raindrop_game_help2_timer_text1);
        if(language.equals("ch")) {
            help2_micText1.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_micText1.setTypeface(NanumSquareEB);
        }

        help2_micText2 = (TextView)findViewById(R.id.raindrop_game_help2_timer_text2);
        if(language.equals("ch")) {
            help2_micText2.setTypeface(SpoqaHanSans_Regular);
        } else {
            help2_micText2.setTypeface(NanumSquareR);
        }

        // Help reopens the overlay on page one, and exit closes this activity; both are handled in
        // onClick.
        helpBtn = (Button)findViewById(R.id.raindrop_game_stage_helpbtn);
        helpBtn.setOnClickListener(this);
        exitBtn = (Button)findViewById(R.id.raindrop_game_stage_exitbtn);
        exitBtn.setOnClickListener(this);

        // Each tile's click goes to onClick, which turns the clicked tile into a stage number and
        // its stored level.
        stage1Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage_stage1_layout);
        stage1Layout.setOnClickListener(this);
        stage2Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage2_layout);
        stage2Layout.setOnClickListener(this);
        stag3Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage3_layout);
        stag3Layout.setOnClickListener(this);
        stage4Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage4_layout);
        stage4Layout.setOnClickListener(this);
        stage5Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage5_layout);
        stage5Layout.setOnClickListener(this);
        stage6Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage6_layout);
        stage6Layout.setOnClickListener(this);
        stage7Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage7_layout);
        stage7Layout.setOnClickListener(this);
        stage8Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage8_layout);
        stage8Layout.setOnClickListener(this);
        stage9Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage9_layout);
        stage9Layout.setOnClickListener(this);
        stage10Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage10_layout);
        stage10Layout.setOnClickListener(this);
        stage11Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage11_layout);
        stage11Layout.setOnClickListener(this);
        stage12Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage12_layout);
        stage12Layout.setOnClickListener(this);
        stage13Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage13_layout);
        stage13Layout.setOnClickListener(this);
        stage14Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage14_layout);
        stage14Layout.setOnClickListener(this);
        stage15Layout = (LinearLayout)findViewById(R.id.raindrop_game_stage15_layout);
        stage15Layout.setOnClickListener(this);

        // Stage titles all share the JalnanOTF typeface whatever the language.
        stage1Text = (TextView)findViewById(R.id.raindrop_game_stage_stage1_text);
        stage1Text.setTypeface(JalnanOTF);
        stage2Text = (TextView)findViewById(R.id.raindrop_game_stage2_text);
        stage2Text.setTypeface(JalnanOTF);
        stage3Text = (TextView)findViewById(R.id.raindrop_game_stage3_text);
        stage3Text.setTypeface(JalnanOTF);
        stage4Text = (TextView)findViewById(R.id.raindrop_game_stage4_text);
        stage4Text.setTypeface(JalnanOTF);
        stage5Text = (TextView)findViewById(R.id.raindrop_game_stage5_text);
        stage5Text.setTypeface(JalnanOTF);
        stage6Text = (TextView)findViewById(R.id.raindrop_game_stage6_text);
        stage6Text.setTypeface(JalnanOTF);
        stage7Text = (TextView)findViewById(R.id.raindrop_game_stage7_text);
        stage7Text.setTypeface(JalnanOTF);
        stage8Text = (TextView)findViewById(R.id.raindrop_game_stage8_text);
        stage8Text.setTypeface(JalnanOTF);
        stage9Text = (TextView)findViewById(R.id.raindrop_game_stage9_text);
        stage9Text.setTypeface(JalnanOTF);
        stage10Text = (TextView)findViewById(R.id.raindrop_game_stage10_text);
        stage10Text.setTypeface(JalnanOTF);
        stage11Text = (TextView)findViewById(R.id.raindrop_game_stage11_text);
        stage11Text.setTypeface(JalnanOTF);
        stage12Text = (TextView)findViewById(R.id.raindrop_game_stage12_text);
        stage12Text.setTypeface(JalnanOTF);
        stage13Text = (TextView)findViewById(R.id.raindrop_game_stage13_text);
        stage13Text.setTypeface(JalnanOTF);
        stage14Text = (TextView)findViewById(R.id.raindrop_game_stage14_text);
        stage14Text.setTypeface(JalnanOTF);
        stage15Text = (TextView)findViewById(R.id.raindrop_game_stage15_text);
        stage15Text.setTypeface(JalnanOTF);

        // Star images are only bound here; onCreate and setStage choose their drawables.
        stage1Leve1Img = (ImageView)findViewById(R.id.raindrop_game_stage1_level1_img);
        stage1Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage1_level2_img);
        stage1Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage1_level3_img);
        stage2Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage2_level1_img);
        stage2Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage2_level2_img);
        stage2Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage2_level3_img);
        stage3Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage3_level1_img);
        stage3Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage3_level2_img);
        stage3Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage3_level3_img);
        stage4Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage4_level1_img);
        stage4Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage4_level2_img);
        stage4Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage4_level3_img);
        stage5Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage5_level1_img);
        stage5Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage5_level2_img);
        stage5Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage5_level3_img);
        stage6Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage6_level1_img);
        stage6Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage6_level2_img);
        stage6Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage6_level3_img);
        stage7Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage7_level1_img);
        stage7Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage7_level2_img);
        stage7Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage7_level3_img);
        stage8Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage8_level1_img);
        stage8Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage8_level2_img);
        stage8Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage8_level3_img);
        stage9Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage9_level1_img);
        stage9Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage9_level2_img);
        stage9Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage9_level3_img);
        stage10Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage10_level1_img);
        stage10Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage10_level2_img);
        stage10Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage10_level3_img);
        stage11Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage11_level1_img);
        stage11Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage11_level2_img);
        stage11Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage11_level3_img);
        stage12Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage12_level1_img);
        stage12Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage12_level2_img);
        stage12Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage12_level3_img);
        stage13Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage13_level1_img);
        stage13Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage13_level2_img);
        stage13Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage13_level3_img);
        stage14Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage14_level1_img);
        stage14Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage14_level2_img);
        stage14Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage14_level3_img);
        stage15Level1Img = (ImageView)findViewById(R.id.raindrop_game_stage15_level1_img);
        stage15Level2Img = (ImageView)findViewById(R.id.raindrop_game_stage15_level2_img);
        stage15Level3Img = (ImageView)findViewById(R.id.raindrop_game_stage15_level3_img);
    }

    /**
     * Decides how to open a stage. It reads the "downloaded" column of the unit's row from
     * CONTENTS when the selected level is "1" or CONTENTS2 when it is "2". With "yes" it starts
     * RainDropGame directly; with "no" it shows a localized dialog whose positive button calls
     * downloadAndUnzipContent for the same stage.
     */
    private void isDownload(final String stage, final String level) {
        // The helper is stored in a field because the download callback later uses it to mark the
        // unit as downloaded.
        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper2.getReadableDatabase();
        Cursor cursor = null;
        if(sharedPreference.getSelectLevel().equals("1")) {
            // The stage string is appended directly to the query as the unitNum value, so a stage
            // of "7" selects the row with unitNum 7.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + stage, null);
        } else if(sharedPreference.getSelectLevel().equals("2")) {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + stage, null);
        }
        // Starts as "no" so that a unit with no row leads to the download dialog. When several
        // rows match, the loop keeps the value of the last one.
        String isDownload = "no";
        while (cursor.moveToNext()) {
            isDownload = cursor.getString(cursor.getColumnIndex("downloaded"));
        }
        // The cursor and database are closed before any activity start or dialog, since neither
        // needs them afterwards.
        cursor.close();
        sqLiteDatabase.close();

        Log.d("AvoidGame", "rolePlayingDownloaded : " + isDownload);
        // Only the exact strings "yes" and "no" are handled; any other stored value neither starts
        // the game nor shows the dialog.
        if (isDownload.equals("yes")) {
            // Passes the tapped stage and its stored level to RainDropGame as string extras named
            // "stage" and "level".
            Intent intent = new Intent(RainDropStage.this, RainDropGame.class);
            intent.putExtra("stage", stage);
            intent.putExtra("level", level);
            startActivity(intent);
        } else if (isDownload.equals("no")) {

            // Defaults are the Korean title, message and OK label with an English "No". Each
            // language branch below overrides what it needs, and a language that leaves cancel
            // alone keeps "No".
            String title = "콘텐츠 다운로드";
            String message = "해당 콘텐츠를 다운로드 하시겠습니까?";
            String ok = "예";
            String cancel = "No";

            // The "kr" branch and the final else change only the cancel label, so any unlisted
            // language code gets the Korean dialog with a Korean cancel label.
            if (language.equals("kr")) {
                cancel = "아니오";
            } else if (language.equals("en")) {
                title = "Download contents";
                message = "Download these contents?";
                ok = "Yes";
            } else if (language.equals("ch")) {
                title = "下载内容";
                message = "要下载该内容吗？";
                ok = "是";
                cancel = "不是";
            } else if (language.equals("sp")) {
                title = "Descarga de contenidos";
                message = "¿Quiere descargar el contenido?";
                ok = "Sí";
            } else if (language.equals("vn")) {
                title = "Tải xuống nội dung";
                message = "Bạn muốn tải xuống nội dung này không?";
                ok = "Vâng";
                cancel = "Không";
            } else if (language.equals("ru")) {
                title = "Скачать содержание";
                message = "Вы хотите скачать содержание?";
                ok = "Да";
                cancel = "Нет";
            } else if(language.equals("id")){
                title = "Unduh Konten";
                message = "Ingin mengunduh konten ini?";
                ok = "Ya";
                cancel = "Tidak";
            } else {
                cancel = "아니오";
            }

            // The positive button starts the download for this stage. The negative button only
            // dismisses the dialog, leaving the row marked "no", so the next tap asks again.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadAndUnzipContent(stage);
                }
            });
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Lights the first N stars of one stage for level N, using star_n for lit and game3_star for
     * unlit. For example, stage "9" with level "2" sets stage9Level1Img and stage9Level2Img to
     * star_n and stage9Level3Img to game3_star. A stage outside "1" to "15", or a level other than
     * "1" to "3", changes nothing.
     */
    private void setStage(String stage, String level) {
        // Each branch sets all three images of its stage, so calling this again with a lower level
        // clears the stars above it instead of leaving them lit.
        if(stage.equals("1")) {
            if(level.equals("1")) {
                stage1Leve1Img.setBackgroundResource(R.drawable.star_n);
                stage1Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage1Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage1Leve1Img.setBackgroundResource(R.drawable.star_n);
                stage1Level2Img.setBackgroundResource(R.drawable.star_n);
                stage1Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage1Leve1Img.setBackgroundResource(R.drawable.star_n);
                stage1Level2Img.setBackgroundResource(R.drawable.star_n);
                stage1Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("2")) {
            if(level.equals("1")) {
                stage2Level1Img.setBackgroundResource(R.drawable.star_n);
                stage2Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage2Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage2Level1Img.setBackgroundResource(R.drawable.star_n);
                stage2Level2Img.setBackgroundResource(R.drawable.star_n);
                stage2Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage2Level1Img.setBackgroundResource(R.drawable.star_n);
                stage2Level2Img.setBackgroundResource(R.drawable.star_n);
                stage2Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("3")) {
            if(level.equals("1")) {
                stage3Level1Img.setBackgroundResource(R.drawable.star_n);
                stage3Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage3Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage3Level1Img.setBackgroundResource(R.drawable.star_n);
                stage3Level2Img.setBackgroundResource(R.drawable.star_n);
                stage3Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage3Level1Img.setBackgroundResource(R.drawable.star_n);
                stage3Level2Img.setBackgroundResource(R.drawable.star_n);
                stage3Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("4")) {
            if(level.equals("1")) {
                stage4Level1Img.setBackgroundResource(R.drawable.star_n);
                stage4Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage4Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage4Level1Img.setBackgroundResource(R.drawable.star_n);
                stage4Level2Img.setBackgroundResource(R.drawable.star_n);
                stage4Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage4Level1Img.setBackgroundResource(R.drawable.star_n);
                stage4Level2Img.setBackgroundResource(R.drawable.star_n);
                stage4Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("5")) {
            if(level.equals("1")) {
                stage5Level1Img.setBackgroundResource(R.drawable.star_n);
                stage5Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage5Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage5Level1Img.setBackgroundResource(R.drawable.star_n);
                stage5Level2Img.setBackgroundResource(R.drawable.star_n);
                stage5Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage5Level1Img.setBackgroundResource(R.drawable.star_n);
                stage5Level2Img.setBackgroundResource(R.drawable.star_n);
                stage5Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("6")) {
            if(level.equals("1")) {
                stage6Level1Img.setBackgroundResource(R.drawable.star_n);
                stage6Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage6Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage6Level1Img.setBackgroundResource(R.drawable.star_n);
                stage6Level2Img.setBackgroundResource(R.drawable.star_n);
                stage6Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage6Level1Img.setBackgroundResource(R.drawable.star_n);
                stage6Level2Img.setBackgroundResource(R.drawable.star_n);
                stage6Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("7")) {
            if(level.equals("1")) {
                stage7Level1Img.setBackgroundResource(R.drawable.star_n);
                stage7Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage7Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage7Level1Img.setBackgroundResource(R.drawable.star_n);
                stage7Level2Img.setBackgroundResource(R.drawable.star_n);
                stage7Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage7Level1Img.setBackgroundResource(R.drawable.star_n);
                stage7Level2Img.setBackgroundResource(R.drawable.star_n);
                stage7Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("8")) {
            if(level.equals("1")) {
                stage8Level1Img.setBackgroundResource(R.drawable.star_n);
                stage8Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage8Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage8Level1Img.setBackgroundResource(R.drawable.star_n);
                stage8Level2Img.setBackgroundResource(R.drawable.star_n);
                stage8Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage8Level1Img.setBackgroundResource(R.drawable.star_n);
                stage8Level2Img.setBackgroundResource(R.drawable.star_n);
                stage8Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("9")) {
            if(level.equals("1")) {
                stage9Level1Img.setBackgroundResource(R.drawable.star_n);
                stage9Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage9Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage9Level1Img.setBackgroundResource(R.drawable.star_n);
                stage9Level2Img.setBackgroundResource(R.drawable.star_n);
                stage9Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage9Level1Img.setBackgroundResource(R.drawable.star_n);
                stage9Level2Img.setBackgroundResource(R.drawable.star_n);
                stage9Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("10")) {
            if(level.equals("1")) {
                stage10Level1Img.setBackgroundResource(R.drawable.star_n);
                stage10Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage10Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage10Level1Img.setBackgroundResource(R.drawable.star_n);
                stage10Level2Img.setBackgroundResource(R.drawable.star_n);
                stage10Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage10Level1Img.setBackgroundResource(R.drawable.star_n);
                stage10Level2Img.setBackgroundResource(R.drawable.star_n);
                stage10Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("11")) {
            if(level.equals("1")) {
                stage11Level1Img.setBackgroundResource(R.drawable.star_n);
                stage11Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage11Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage11Level1Img.setBackgroundResource(R.drawable.star_n);
                stage11Level2Img.setBackgroundResource(R.drawable.star_n);
                stage11Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage11Level1Img.setBackgroundResource(R.drawable.star_n);
                stage11Level2Img.setBackgroundResource(R.drawable.star_n);
                stage11Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("12")) {
            if(level.equals("1")) {
                stage12Level1Img.setBackgroundResource(R.drawable.star_n);
                stage12Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage12Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage12Level1Img.setBackgroundResource(R.drawable.star_n);
                stage12Level2Img.setBackgroundResource(R.drawable.star_n);
                stage12Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage12Level1Img.setBackgroundResource(R.drawable.star_n);
                stage12Level2Img.setBackgroundResource(R.drawable.star_n);
                stage12Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("13")) {
            if(level.equals("1")) {
                stage13Level1Img.setBackgroundResource(R.drawable.star_n);
                stage13Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage13Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage13Level1Img.setBackgroundResource(R.drawable.star_n);
                stage13Level2Img.setBackgroundResource(R.drawable.star_n);
                stage13Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage13Level1Img.setBackgroundResource(R.drawable.star_n);
                stage13Level2Img.setBackgroundResource(R.drawable.star_n);
                stage13Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("14")) {
            if(level.equals("1")) {
                stage14Level1Img.setBackgroundResource(R.drawable.star_n);
                stage14Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage14Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage14Level1Img.setBackgroundResource(R.drawable.star_n);
                stage14Level2Img.setBackgroundResource(R.drawable.star_n);
                stage14Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage14Level1Img.setBackgroundResource(R.drawable.star_n);
                stage14Level2Img.setBackgroundResource(R.drawable.star_n);
                stage14Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        } else if(stage.equals("15")) {
            if(level.equals("1")) {
                stage15Level1Img.setBackgroundResource(R.drawable.star_n);
                stage15Level2Img.setBackgroundResource(R.drawable.game3_star);
                stage15Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("2")) {
                stage15Level1Img.setBackgroundResource(R.drawable.star_n);
                stage15Level2Img.setBackgroundResource(R.drawable.star_n);
                stage15Level3Img.setBackgroundResource(R.drawable.game3_star);
            } else if(level.equals("3")) {
                stage15Level1Img.setBackgroundResource(R.drawable.star_n);
                stage15Level2Img.setBackgroundResource(R.drawable.star_n);
                stage15Level3Img.setBackgroundResource(R.drawable.star_n);
            }
        }
    }

    /**
     * Click dispatch by view identity. Help navigation and close come first, then the help and
     * exit buttons, then the fifteen tiles, each of which stores the stage and level fields and
     * hands them to isDownload.
     */
    @Override
    public void onClick(View v) {
        // Next and prev swap the two help pages without touching helpLayout, so the overlay stays
        // open while paging.
        if(v == help1NextBtn || v == help2PrevBtn) {
            if(v == help1NextBtn) {
                help1Layout.setVisibility(View.GONE);
                help2Layout.setVisibility(View.VISIBLE);
            } else if(v == help2PrevBtn) {
                help1Layout.setVisibility(View.VISIBLE);
                help2Layout.setVisibility(View.GONE);
            }
        } else if(v == help1CloseBtn || v == help2CloseBtn) {
            // Either close button hides the whole overlay and saves the "rainDrop" help flag as
            // false, so later visits open without help; the help button can still reopen it.
            helpLayout.setVisibility(View.GONE);
            helpVisbileMap.put("rainDrop", false);
            sharedPreference.setHelpVisible(helpVisbileMap);
        } else if (v == helpBtn) {
            // Reopening always starts on page one: page two is hidden even if it was the last one
            // shown.
            helpLayout.setVisibility(View.VISIBLE);
            help1Layout.setVisibility(View.VISIBLE);
            help2Layout.setVisibility(View.GONE);
        } else if (v == exitBtn) {
            // Exit finishes this activity and returns to whatever screen launched it.
            finish();
        } else if (v == stage1Layout) {
            // Stage tiles store both fields before calling isDownload because the download
            // callback reads the fields. For example, tapping stage 1 on a fresh install gives
            // stage "1" and level "0".
            stage = "1";
            level = rainDropGameMap.get("1");
            isDownload(stage, level);
        } else if (v == stage2Layout) {
            stage = "2";
            level = rainDropGameMap.get("2");
            isDownload(stage, level);
        } else if (v == stag3Layout) {
            stage = "3";
            level = rainDropGameMap.get("3");
            isDownload(stage, level);
        } else if (v == stage4Layout) {
            stage = "4";
            level = rainDropGameMap.get("4");
            isDownload(stage, level);
        } else if (v == stage5Layout) {
            stage = "5";
            level = rainDropGameMap.get("5");
            isDownload(stage, level);
        } else if (v == stage6Layout) {
            stage = "6";
            level = rainDropGameMap.get("6");
            isDownload(stage, level);
        } else if (v == stage7Layout) {
            stage = "7";
            level = rainDropGameMap.get("7");
            isDownload(stage, level);
        } else if (v == stage8Layout) {
            stage = "8";
            level = rainDropGameMap.get("8");
            isDownload(stage, level);
        } else if (v == stage9Layout) {
            stage = "9";
            level = rainDropGameMap.get("9");
            isDownload(stage, level);
        } else if (v == stage10Layout) {
            stage = "10";
            level = rainDropGameMap.get("10");
            isDownload(stage, level);
        } else if (v == stage11Layout) {
            stage = "11";
            level = rainDropGameMap.get("11");
            isDownload(stage, level);
        } else if (v == stage12Layout) {
            stage = "12";
            level = rainDropGameMap.get("12");
            isDownload(stage, level);
        } else if (v == stage13Layout) {
            stage = "13";
            level = rainDropGameMap.get("13");
            isDownload(stage, level);
        } else if (v == stage14Layout) {
            stage = "14";
            level = rainDropGameMap.get("14");
            isDownload(stage, level);
        } else if (v == stage15Layout) {
            stage = "15";
            level = rainDropGameMap.get("15");
            isDownload(stage, level);
        }
    }

    /**
     * Builds the archive name and local path for one unit, downloads it with DownloadFileAsync,
     * and on completion unzips it with Decompress. It then sets "downloaded" to "yes" for the unit
     * in the matching content table and starts RainDropGame. It is reached only from the dialog in
     * isDownload.
     */
    private void downloadAndUnzipContent(String stage) {
        String downloadUrl = "", downloadFileName = "";

        // The archive name depends on stage and selected level: stage "7" with level "2" gives
        // "file_unit7_2.zip", appended to the base_url string resource. With a selected level
        // other than "1" or "2", both strings stay empty.
        if (sharedPreference.getSelectLevel().equals("1")) {
            downloadUrl = getString(R.string.base_url) + "file_unit" + stage + "_1.zip";
            downloadFileName = "file_unit" + stage + "_1.zip";
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            downloadUrl = getString(R.string.base_url) + "file_unit" + stage + "_2.zip";
            downloadFileName = "file_unit" + stage + "_2.zip";
        }

        // The archive is saved in the app's external Downloads directory under the same file name,
        // and Decompress later receives this path along with the file.
        final String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + downloadFileName;
        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        Log.d(TAG, "path : " + filePath);

        // downloadDone receives the saved file once the download finishes; everything after
        // unzipping depends on that callback.
        DownloadFileAsync download = new DownloadFileAsync(filePath, this, new DownloadFileAsync.PostDownload() {
            @Override
            public void downloadDone(File file) {
                Log.d(TAG, "file Download Completed");
                // Unzips the downloaded archive before the database is marked, so a unit only
                // becomes "yes" after upzip has returned.
                Decompress unzip = new Decompress(RainDropStage.this, file, filePath);
                unzip.upzip();

                // Marks the unit downloaded in CONTENTS or CONTENTS2, matching the table
                // isDownload reads, so the next tap on this stage goes straight to the game.
                ContentValues values = new ContentValues();
                values.put("downloaded", "yes");
                if(sharedPreference.getSelectLevel().equals("1")) {
                    databaseHelper2.update(stage, "CONTENTS", values);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                    // Reads the row back only to log the stored value; nothing depends on
                    // checkDown.
                    Cursor cursor = databaseHelper2.getReadableDatabase().rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + stage, null);
                    String checkDown = "";
                    while (cursor.moveToNext()) {
                        checkDown = cursor.getString(cursor.getColumnIndex("downloaded"));
                        Log.d(TAG, "cursor : " + checkDown);
                    }
                    cursor.close();
                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    databaseHelper2.update(stage, "CONTENTS2", values);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                }

                Log.d(TAG, "file unzip completed");
                // Opens the game with the activity's stage and level fields, which hold the values
                // of the most recent tile tap rather than the stage this download was started for.
                Intent intent = new Intent(RainDropStage.this, RainDropGame.class);
                intent.putExtra("stage", RainDropStage.this.stage);
                intent.putExtra("level", RainDropStage.this.level);
                startActivity(intent);
            }
        });
        // Starts the download from the URL built above; the rest of the work happens in
        // downloadDone.
        download.execute(downloadUrl);
    }
}
