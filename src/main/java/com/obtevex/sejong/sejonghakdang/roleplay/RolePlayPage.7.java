package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Role-play screen for one unit. The level preference ("1" or "2") selects the language setting,
 * the contents table, the audio file suffix and the level-2 drawable variants.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {
    private TopBar topBar;
    private String unitNum;
    private Button roleBtn1, roleBtn2;
    private String roleType;
    private RolePlayAdapter2 rolePlayAdapter;
    private Handler ModalHandler, nativeHandler;
    private Typeface SpoqaHanSans_Bold, SpoqaHanSans_Regular, NanumSuareEB, NanumSquareR, NanumSquareB, NotoSansSC_Light, NotoSansSC_Bold;
    private DatabaseHelper2 dataBaseHelper2;
    private SharedPreference sharedPreference;
    private HashMap<String, Boolean> helpVisibleMap;
    private String select_language;
    SQLiteDatabase a;
    String b;
    String d;
    private String contents1_speaker1, contents1_speaker1_en, contents1_speaker1_ch, contents1_speaker1_sp
            , contents1_speaker2, contents1_speaker2_en, contents1_speaker2_ch, contents1_speaker2_sp;


    private ImageView situation1Btn, situation2Btn, situation3Btn, selectSituation1, selectSituation2, selectSituation3;
    private ImageView markImg;
    private ImageView jiyoonImg;

    private SoundPool pageSound;
    private int soundId;

    private Button jiyoonButton;
    private Button markButton;
    private Button rolePlayplayBtn;
    private boolean isPlaying;

    private ListView rolePlayingList;
    private String fileName;
    private String filePath;
    ExoPlayer exoPlayer;

    ArrayList<HashMap<String, String>> rolePlayArray;
    String TAG = "RolePlayPage";

    /**
     * Index of the conversation line that is currently highlighted. It is kept so the highlight
     * can be restored after the adapter is rebuilt.
     */
    private int conversationIndex = 0;
    float exoplayerDuration;
    private Handler touchHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.roleplay_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
        // The display language is stored per level. Only levels "1" and "2" assign
        // select_language, and every equals() call on it below needs one of them to have run.
        if (sharedPreference.getSelectLevel().equals("1")) {
            select_language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            select_language = sharedPreference.getLanguage2();
        }


        // Title for the top bar. A language code not listed here leaves it empty.
        String rolePlayingText = "";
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

        unitNum = getIntent().getStringExtra("unitNum");
        // Audio path example: unitNum "3" at level "1" gives "<downloads dir>/file_unit3_1". Any
        // level other than "1" gets the "_2" suffix.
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
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases the player before finishing so audio does not outlive the
                // page. The play button icon and isPlaying are reset to match.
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

                // Pauses the page effect sound before leaving.
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound = null;
                }

                finish();
            }
        });
        topBar.getRightBtn().setVisibility(View.GONE);
        // The icon mirrors the persisted translation flag, with the level choosing the drawable
        // variant.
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
        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the persisted translation flag and swaps the icon to the new state.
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
                // A fresh adapter is built so every row is redrawn with the new translation
                // setting.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                Log.d(TAG, "getConversationIndex : " + conversationIndex);
                // The new adapter starts with no highlight, so the stored line index and duration
                // are applied again.
                highlightListItem(conversationIndex, false, exoplayerDuration);

            }
        });

        dataBaseHelper2 = new DatabaseHelper2(getApplicationContext());
        a = dataBaseHelper2.getReadableDatabase();
        dataBaseHelper2.getReadableDatabase();
        Cursor cursor = null;
        // Level "1" reads CONTENTS and level "2" reads CONTENTS2, both filtered by unitNum.
        if (sharedPreference.getSelectLevel().equals("1")) {
            cursor = a.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=?", new String[]{String.valueOf(unitNum)});
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            cursor = a.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=?", new String[]{String.valueOf(unitNum)});
        }
        // If several rows match, the last row's roleplay value is kept. b is only assigned when a
        // row matches.
        while (cursor.moveToNext()) {
            b = cursor.getString(cursor.getColumnIndex("roleplay"));
        }

        // Parsing must come before the speaker checks below, which read the contents1_speaker
        // fields.
        parseRolePlaying(b);
        // Initial state: the first speaker's button and roleBtn1 are selected with white text, and
        // the role is "A".
        markButton.setSelected(true);
        markButton.setTextColor(Color.parseColor("#ffffff"));
        roleBtn1.setSelected(true);
        roleBtn1.setTextColor(Color.parseColor("#ffffff"));
        roleType = "A";

        // Picks the first speaker's portrait from the Korean name. Any unlisted name falls back to
        // the female staff image. For the two staff roles in English, the button text is set to
        // size 10.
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

        // Same name-to-portrait mapping for the second speaker, using jiyoonImg and jiyoonButton.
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


        // Labels the speaker and role buttons in the selected language. Every branch except "kr"
        // and "ch" also sets roleBtn1 and roleBtn2 to text size 7.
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
            markButton.setText(contents1_speaker1_sp);
            roleBtn1.setText(contents1_speaker1_sp);
            jiyoonButton.setText(contents1_speaker2_sp);
            roleBtn2.setText(contents1_speaker2_sp);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        } else if (select_language.equals("ru")) {
            markButton.setText(contents1_speaker1_sp);
            roleBtn1.setText(contents1_speaker1_sp);
            jiyoonButton.setText(contents1_speaker2_sp);
            roleBtn2.setText(contents1_speaker2_sp);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        } else if (select_language.equals("id")) {
            markButton.setText(contents1_speaker1_sp);
            roleBtn1.setText(contents1_speaker1_sp);
            jiyoonButton.setText(contents1_speaker2_sp);
            roleBtn2.setText(contents1_speaker2_sp);
            roleBtn1.setTextSize(7);
            roleBtn2.setTextSize(7);
        }
        // Situation tab 1 gets its _n drawable, and tabs 2 and 3 get their _d drawable. Only tab 1
        // has a level-2 variant.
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

    @Override
    protected void onResume() {
        super.onResume();

        // A new SoundPool is built on every resume while effect sounds are enabled, allowing up to
        // 10 streams on the music stream.
        if (sharedPreference.getEffectSound()) {
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Playback starts in the load callback because load() is asynchronous, and
                    // playing before it completes would have no sample. Loop 0 plays the sound
                    // once, and rate 0.99 is just under normal speed.
                    soundPool.play(soundId, (float) 0.99, (float) 0.99, 1, 0, (float) 0.99);
                }
            });
        }
    }
}
