/*
 * Shows an introduction screen with three mutually exclusive tab buttons, each of which swaps a
 * full background image chosen by the user's language code. The language is read once in onCreate
 * and drives the button labels, fonts, text sizes, the top bar title and the images. Only the
 * third tab reveals a clickable view that opens a web page through an ACTION_VIEW intent. Each
 * onResume rebuilds a SoundPool when effect sounds are enabled and plays a page sound once it has
 * loaded. Both back paths release that pool before finishing.
 */
package com.obtevex.sejong.sejonghakdang.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

public class SejongHakdangIntroduce extends Activity implements View.OnClickListener {
    private final String TAG = SejongHakdangIntroduce.class.getSimpleName();
    private SharedPreference sharedPreference;
    /**
     * Language code taken from preferences according to the selected level, and compared against
     * each branch in onCreate and onClick.
     */
    private String language;
    private Typeface NanumSquareB, NotoSansSC_Bold;
    private Button button1, button2, button3;
    private ImageView introduceImg;
    /**
     * Link view that is visible only while the third tab is selected; tapping it opens the
     * browser.
     */
    private View urlView;
    /**
     * Holds at most one live pool at a time: onResume releases the previous one before making a
     * new one.
     */
    private SoundPool pageSound;
    /**
     * Written by load() before the load-complete listener can fire, so the listener plays this
     * sample.
     */
    private int soundId;

    @Override
    public void onBackPressed() {
        // The pool is released and the reference dropped before finishing; the null check covers
        // the case where effect sounds are off and no pool was made.
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each tab branch selects its own button and clears the other two, so exactly one tab
        // looks selected.
        if (v == button1) {
            button1.setSelected(true);
            button2.setSelected(false);
            button3.setSelected(false);

            if (language.equals("kr")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_kr1);
            } else if (language.equals("en")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_en1);
            } else if (language.equals("ch")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_ch1);
            } else if (language.equals("sp")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_sp1);
            } else if (language.equals("vn") || language.equals("ru") || language.equals("id")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_kr1);
            }
        } else if (v == button2) {
            button1.setSelected(false);
            button2.setSelected(true);
            button3.setSelected(false);

            if (language.equals("kr")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_kr2);
            } else if (language.equals("en")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_en2);
            } else if (language.equals("ch")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_ch2);
            } else if (language.equals("sp")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_sp2);
            } else if (language.equals("vn") || language.equals("ru") || language.equals("id")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_kr2);
            }
        } else if (v == button3) {
            button1.setSelected(false);
            button2.setSelected(false);
            button3.setSelected(true);

            if (language.equals("kr")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_kr3);
            } else if (language.equals("en")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_en3);
            } else if (language.equals("ch")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_ch3);
            } else if (language.equals("sp")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_sp3);
            } else if (language.equals("vn") || language.equals("ru") || language.equals("id")) {
                introduceImg.setBackgroundResource(R.drawable.introduce_kr3);
            }
            // The early return keeps the link shown, so only the first two tabs fall through to
            // the hide step at the end.
            urlView.setVisibility(View.VISIBLE);
            return;
        } else {
            // Clicks on anything other than the link view do nothing here; the return also skips
            // hiding the link.
            if (v == urlView) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.sejonghakdang.org/")));
            }
            return;
        }
        // Reached only from the first two tabs. For example, language "ru" and a tap on button2
        // select button2, show introduce_kr2 and hide the link.
        urlView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sejonghakdang_introduce);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(this);
        // Level "1" reads the first stored language and level "2" the second; every later branch
        // in this method depends on the result.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }
        NanumSquareB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");

        button1 = (Button) findViewById(R.id.introduce_btn1);
        button1.setOnClickListener(this);
        button1.setTypeface(NanumSquareB);
        button2 = (Button) findViewById(R.id.introduce_btn2);
        button2.setOnClickListener(this);
        button2.setTypeface(NanumSquareB);
        button3 = (Button) findViewById(R.id.introduce_btn3);
        button3.setOnClickListener(this);
        button3.setTypeface(NanumSquareB);
        introduceImg = (ImageView) findViewById(R.id.introduce_img);
        urlView = findViewById(R.id.sejonghakdang_introduce_url_view);
        urlView.setOnClickListener(this);
        // Starts hidden because the screen opens on the first tab, matching the selection set
        // further down.
        urlView.setVisibility(View.GONE);

        if (language.equals("kr")) {
            button1.setText("세종학당재단");
            button2.setText("세종학당");
            button3.setText("누리-세종학당");
        } else if (language.equals("en")) {
            button1.setText("King Sejong Institute Foundation");
            button2.setText("King Sejong Institute");
            button3.setText("Nuri - King Sejong Institute");

            // English and Spanish labels are long, so all three buttons drop to 10 sp text.
            button1.setTextSize(10f);
            button2.setTextSize(10f);
            button3.setTextSize(10f);
        } else if (language.equals("ch")) {
            button1.setText("世宗学堂财团");
            button2.setText("世宗学堂");
            button3.setText("Nuri-世宗学堂");

            // Chinese labels replace the typeface set above with the second loaded font. All other
            // languages keep the first one.
            button1.setTypeface(NotoSansSC_Bold);
            button2.setTypeface(NotoSansSC_Bold);
            button3.setTypeface(NotoSansSC_Bold);
        } else if (language.equals("sp")) {
            button1.setText("Fundación del Instituto Rey Sejong");
            button2.setText("Instituto Rey Sejong");
            button3.setText("Nuri-Instituto Rey Sejong");

            button1.setTextSize(10f);
            button2.setTextSize(10f);
            button3.setTextSize(10f);
        } else if (language.equals("vn")) {
            button1.setText("Quỹ Sejong Hakdang");
            button2.setText("Sejong Hakdang");
            button3.setText("Nuri-Sejong Hakdang");
        } else if (language.equals("ru")) {
            button1.setText("Фонд школы Сэджон");
            button2.setText("Школа Сэджон");
            button3.setText("Нури-Школа Сэджон");
        } else if (language.equals("id")) {
            button1.setText("King Sejong Institute Foundation");
            button2.setText("King Sejong Institute");
            button3.setText("Dunia-King Sejong Institute");
        }

        button1.setSelected(true);
        button2.setSelected(false);
        button3.setSelected(false);

        // Stays empty if the language matches no branch, so the top bar gets a blank title.
        String topBarTitle = "";
        if (language.equals("kr")) {
            topBarTitle = "세종학당 소개";
        } else if (language.equals("en")) {
            topBarTitle = "Introduction to King Sejong Institute";
        } else if (language.equals("ch")) {
            topBarTitle = "世宗学堂简介";
        } else if (language.equals("sp")) {
            topBarTitle = "Acerca del Instituto Sejong";
        } else if (language.equals("vn")) {
            topBarTitle = "Giới thiệu về Sejong Hakdang";
        } else if (language.equals("ru")) {
            topBarTitle = "О школе Сэджон";
        } else if (language.equals("id")) {
            topBarTitle = "Tentang King Sejong Institute";
        }
        TopBar topBar = new TopBar(this);
        topBar.init(topBarTitle);
        // The English title is the longest, so only it gets a smaller title size.
        if (language.equals("en")) {
            topBar.getTitleText().setTextSize(14f);
        }
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setVisibility(View.VISIBLE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // Mirrors onBackPressed: it frees the pool first so the sound resources are not held after
        // the activity finishes.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSound != null) {
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });

        // Same image choice as the first tab in onClick, so the initial state equals tapping
        // button1.
        if (language.equals("kr")) {
            introduceImg.setBackgroundResource(R.drawable.introduce_kr1);
        } else if (language.equals("en")) {
            introduceImg.setBackgroundResource(R.drawable.introduce_en1);
        } else if (language.equals("ch")) {
            introduceImg.setBackgroundResource(R.drawable.introduce_ch1);
        } else if (language.equals("sp")) {
            introduceImg.setBackgroundResource(R.drawable.introduce_sp1);
        } else if (language.equals("vn") || language.equals("ru") || language.equals("id")) {
            introduceImg.setBackgroundResource(R.drawable.introduce_kr1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releasing here prevents a second resume from leaving an older pool alive alongside the
        // new one.
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        if (sharedPreference.getEffectSound()) {
            // The pool allows up to 10 streams on the music stream. It is built only when the
            // effect-sound preference is on, which is why every release site checks for null.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            // Play is deferred to the load-complete callback because the sample is not ready right
            // after load() returns. As a result, the sound plays once on each resume.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays once with no loop at slightly under full volume on both channels, with
                    // a playback rate just below normal.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }
    }
}
