/*
 * Shows one question post (title, text, author nickname, date, profile photo and a plant image)
 * with its comments below, and lets the user post a comment. onCreate picks the language from the
 * preference set for the selected level "1" or "2", calls init to bind and label the views, fills
 * them from the launching Intent's extras, then starts QnADetailThread, whose JSON reply reaches
 * resultHandler and rebuilds the comment list. Posting goes through QnA_AnswerAsyncTask to
 * answerHandler, which on "success" starts the same thread again so the new comment appears.
 * Speech, the page sound and the adapter's speech are released in onBackPressed, the top bar's
 * back button, onStop and onDestroy.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class QnADetailPage extends Activity implements View.OnClickListener {

    private String TAG = "QnADetailPage";
    /**
     * Created anew in onResume only when effect sounds are on; null otherwise or after being
     * released on leaving the page, so every use checks for null first.
     */
    private SoundPool pageSound;
    private int soundId;

    private Button textPlayBtn_title;
    private Button textPlayBtn_description;
    private TextToSpeech textToSpeech;
    private LinearLayout qnsReplayLayout;
    /**
     * Starts empty rather than null so the many language.equals checks cannot throw before
     * onCreate assigns it; if the selected level is neither "1" nor "2" it stays empty and no
     * translated text is applied.
     */
    private String language = "";
    private SharedPreference sharedPreference;
    private TextView titleText;
    private TextView stateText;
    private TextView idText;
    private TextView timeText;
    private ImageView profileImg;
    private GifImageView gifImg;
    private ImageView lockImg;
    private TextView descriptionText;
    private TextView replyText;
    private ListView replyListView;
    private EditText replyEditText;
    private Button registBtn;

    private String id;
    private String title;
    private String contents;
    private String enrollTime;
    private String nickname;
    private String user_id;
    private String level;
    private String state;

    private InputMethodManager imm;
    private ArrayList<HashMap<String, String>> answerArr;
    /**
     * Holds the last parsed comment list; resultHandler reuses it when a later reply fails to
     * parse as a JSON array.
     */
    ArrayList<HashMap<String, String>> replies;

    /**
     * QUEUE_FLUSH drops anything still queued or playing, so pressing a play button again restarts
     * speech instead of stacking it; API 21 and later use the overload that takes a Bundle and an
     * utterance id, older versions the deprecated three-argument form.
     */
    private void Speech(String text) {


        if (Build.VERSION.SDK_INT >= 21) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }

    }


    /**
     * Must run after language and sharedPreference are set in onCreate, because both the labels
     * and the play-button backgrounds are chosen from them.
     */
    private void init() {
        qnsReplayLayout = (LinearLayout) findViewById(R.id.qna_detail_reply_layout);
        titleText = (TextView) findViewById(R.id.qna_detail_title);
        stateText = (TextView) findViewById(R.id.qna_detail_state_text);
        idText = (TextView) findViewById(R.id.qna_detail_id_text);
        timeText = (TextView) findViewById(R.id.qna_detail_time_text);
        profileImg = (ImageView) findViewById(R.id.qna_detail_profile);
        gifImg = (GifImageView) findViewById(R.id.qna_detail_gif);
        lockImg = (ImageView) findViewById(R.id.qna_detail_lock_img);
        descriptionText = (TextView) findViewById(R.id.qna_detail_description_Text);
        replyText = (TextView) findViewById(R.id.qna_detail_reply_text);
        replyListView = (ListView) findViewById(R.id.qna_detail_list);
        replyEditText = (EditText) findViewById(R.id.qna_detail_reply_edittext);


        // A language code outside these seven leaves whatever label and hint the layout defines.
        if (language.equals("kr")) {
            replyText.setText("댓글");
            replyEditText.setHint("댓글을 입력하세요.");
        } else if (language.equals("en")) {
            replyText.setText("Comment");
            replyEditText.setHint("Leave a comment.");
        } else if (language.equals("ch")) {
            replyEditText.setHint("请留下评论");
            replyText.setText("留言");
        } else if (language.equals("sp")) {
            replyEditText.setHint("Deja un comentario");
            replyText.setText("Comentarios");
        } else if (language.equals("vn")) {
            replyEditText.setHint("Hãy nhập nội dung bình luận.");
            replyText.setText("Bình luận");
        } else if (language.equals("ru")) {
            replyEditText.setHint("Введите комментарий.");
            replyText.setText("Комментарии");
        } else if (language.equals("id")) {
            replyEditText.setHint("Masukkan komentar.");
            replyText.setText("Komentar");
        }


        registBtn = (Button) findViewById(R.id.qna_detail_reply_regist_btn);
        registBtn.setOnClickListener(this);

        // Longer labels in English, Spanish, Vietnamese, Russian and Indonesian get a smaller 9.5
        // text size so they fit the button.
        if (language.equals("kr")) {
            registBtn.setText("등록");
        } else if (language.equals("en")) {
            registBtn.setText("Register");
            registBtn.setTextSize(9.5f);
        } else if (language.equals("ch")) {
            registBtn.setText("登記");
        } else if (language.equals("sp")) {
            registBtn.setText("Registrar");
            registBtn.setTextSize(9.5f);
        } else if (language.equals("vn")) {
            registBtn.setText("Đăng ký");
            registBtn.setTextSize(9.5f);
        } else if (language.equals("ru")) {
            registBtn.setText("Ввести");
            registBtn.setTextSize(9.5f);
        } else if (language.equals("id")) {
            registBtn.setText("Daftar");
            registBtn.setTextSize(9.5f);
        }


        textPlayBtn_title = (Button) findViewById(R.id.qna_detail_text_play_btn);
        textPlayBtn_title.setOnClickListener(this);
        textPlayBtn_description = (Button) findViewById(R.id.qna_detail_text_play_btn2);
        textPlayBtn_description.setOnClickListener(this);

        // Level "1" and level "2" use different play-button artwork; any other level keeps the
        // layout's background.
        if (sharedPreference.getSelectLevel().equals("1")) {
            textPlayBtn_title.setBackground(getResources().getDrawable(R.drawable.text_play_btn));
            textPlayBtn_description.setBackground(getResources().getDrawable(R.drawable.text_play_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            textPlayBtn_title.setBackground(getResources().getDrawable(R.drawable.text_play2));
            textPlayBtn_description.setBackground(getResources().getDrawable(R.drawable.text_play2));
        }
    }

    /**
     * Maps a numeric state to one of three bands and then to a per-level, per-band drawable for
     * the GIF view. Values up to 50 are "bad", above 50 up to 80 "soso", and everything above 80,
     * including values past 100, "good"; for example 80 gives soso and 80.5 gives good. A NaN
     * fails every comparison and also lands on "good".
     */
    private void setPlant(int levelint, float stateint) {
        String stateStr = null;

        if (stateint <= 50) {
            stateStr = "bad";
        } else if (stateint > 50 && stateint <= 80) {
            stateStr = "soso";
        } else if (stateint > 80 && stateint < 100) {
            stateStr = "good";
        } else if (stateint == 100) {
            stateStr = "good";
        } else {
            stateStr = "good";

        }

        // The two selected levels use separate drawable sets (the second ends in "2"); a levelint
        // outside 1 to 10, or a selected level other than "1" or "2", leaves the GIF view's
        // background unchanged.
        if (sharedPreference.getSelectLevel().equals("1")) {

            if (levelint == 1) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_1_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_1_green);
                }
            } else if (levelint == 2) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_2_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_2_green);
                }
            } else if (levelint == 3) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_3_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_3_green);
                }
            } else if (levelint == 4) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_4_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_4_green);
                }
            } else if (levelint == 5) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_5_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_5_green);
                }
            } else if (levelint == 6) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_6_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_6_green);
                }
            } else if (levelint == 7) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_7_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_7_green);
                }
            } else if (levelint == 8) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_8_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_8_green);
                }
            } else if (levelint == 9) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_9_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_9_green);
                }
            } else if (levelint == 10) {

                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_10_red);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_10_green);
                }
            }
        }    else if(sharedPreference.getSelectLevel().equals("2")) {

            if (levelint == 1) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                }
            } else if (levelint == 2) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                }
            } else if (levelint == 3) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                }
            } else if (levelint == 4) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                }
            } else if (levelint == 5) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                }
            } else if (levelint == 6) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                }
            } else if (levelint == 7) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                }
            } else if (levelint == 8) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                }
            } else if (levelint == 9) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                }
            } else if (levelint == 10) {
                if (stateStr.equals("bad")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                } else if (stateStr.equals("soso")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                } else if (stateStr.equals("good")) {
                    gifImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                }
            }
        }
    }



    /**
     * getActiveNetworkInfo returns null when there is no active network; the resulting
     * NullPointerException is caught here and reported as offline, as is any other failure.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Pauses and frees the page sound before leaving; nulling it keeps later checks from
        // touching a released SoundPool.
        if (pageSound != null) {
            pageSound.pause(soundId);
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    /**
     * Handles the register button and both speech buttons, all registered in init.
     */
    @Override
    public void onClick(View v) {
        if (v == registBtn) {
            String reply = replyEditText.getText().toString();
            if (reply.length() > 0) {
                // The enroll time is sent in whole seconds, matching the seconds-based enrollTime
                // values this page parses and multiplies by 1000 for display.
                String enroll_time = String.valueOf(System.currentTimeMillis() / 1000);
                if (isOnline()) {
                    // Arguments go in the order current user id, question id, comment text, time;
                    // the task's result arrives in answerHandler.
                    new QnA_AnswerAsyncTask(this, answerHandler).execute(sharedPreference.getUser_id(), id, reply, enroll_time);
                } else {
                    // When offline, only these four languages get a message, in that language.
                    // Other languages get no feedback.
                    if (language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp")) {
                        Toast.makeText(this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                {
                    // Empty input shows a prompt in the user's language; with no known language
                    // there is no message, so the method returns before toast.show() would be
                    // called on null.
                    Toast toast = null;
                    {
                        if (language.equals("kr")) {
                            toast = Toast.makeText(this, "댓글을 입력하세요.", Toast.LENGTH_SHORT);
                        } else if (language.equals("en")) {
                            toast = Toast.makeText(this, "Reply", Toast.LENGTH_SHORT);
                        } else if (language.equals("ch")) {
                            toast = Toast.makeText(this, "留言", Toast.LENGTH_SHORT);
                        } else if (language.equals("sp")) {
                            toast = Toast.makeText(this, "Ingresar el comentario.", Toast.LENGTH_SHORT);
                        } else if (language.equals("vn")) {
                            toast = Toast.makeText(this, "Hãy nhập nội dung bình luận.", Toast.LENGTH_SHORT);
                        } else if (language.equals("ru")) {
                            toast = Toast.makeText(this, "Введите комментарий.", Toast.LENGTH_SHORT);
                        } else if (language.equals("id")) {
                            toast = Toast.makeText(this, "Masukkan komentar.", Toast.LENGTH_SHORT);
                        } else {
                            return;
                        }
                    }
                    toast.show();
                }
            }

        } else if (v == textPlayBtn_title) {
            // Speaks the title from the Intent extra, while the description button reads the
            // displayed TextView text.
            String votDetailTitle = title;
            Speech(votDetailTitle);

        } else if (v == textPlayBtn_description) {
            String votDetailDescription = descriptionText.getText().toString();
            Speech(votDetailDescription);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout xml 빼오기
        setContentView(R.layout.qna_detail);
        // Asks for dark status-bar icons; the flag only takes effect on Android 6.0 and later.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Level "1" reads the first language preference and level "2" the second, so the whole
        // page follows whichever level is currently selected.
        sharedPreference = new SharedPreference(this);
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }

        String topBartitle = "";
        if (language.equals("kr")) {
            // 한국어
            topBartitle = "질문하기";
        } else if (language.equals("en")) {
            // 영어
            topBartitle = "Ask questions";
        } else if (language.equals("ch")) {
            // 중국어
            topBartitle = "提问";
        } else if (language.equals("sp")) {
            // 스페인어
            topBartitle = "Preguntar";

        } else if (language.equals("vn")) {
            // 베트남어
            topBartitle = "Hỏi";
        } else if (language.equals("ru")) {
            // 러시아어
            topBartitle = "Задать вопрос";
        } else if (language.equals("id")) {
            // 인도네시아어
            topBartitle = "Bertanya";
        }

        // Called after language is set and before the registBtn styling and Intent handling below,
        // which both use views bound here.
        init(); // 초기화

        // 커스텀 상단바
        TopBar topBar = new TopBar(this);
        topBar.init(topBartitle);

        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);

        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cleanup as onBackPressed, so leaving by the top bar also frees the page
                // sound.
                if (pageSound != null) {
                    pageSound.pause(soundId);
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });

        topBar.getRightBtn().setVisibility(View.GONE);


        // Level colors the reply area and button differently; other levels keep the layout
        // defaults.
        if (sharedPreference.getSelectLevel().equals("1")) {
            qnsReplayLayout.setBackgroundColor(Color.parseColor("#b2adf1"));
            registBtn.setBackground(getResources().getDrawable(R.drawable.custom_round_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            qnsReplayLayout.setBackgroundColor(Color.parseColor("#f76a67"));
            registBtn.setBackground(getResources().getDrawable(R.drawable.custom_round_btn2));
        }

        // 인텐트에서 받아오기
        Intent intent = getIntent();
        // All eight extras are read as strings; enrollTime, level and state are parsed as numbers
        // further down, so a missing or non-numeric value makes parseLong, parseInt or parseFloat
        // throw during onCreate.
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        contents = intent.getStringExtra("contents");
        enrollTime = intent.getStringExtra("enrollTime");
        nickname = intent.getStringExtra("nickname");
        user_id = intent.getStringExtra("user_id");
        level = intent.getStringExtra("level");
        state = intent.getStringExtra("state");


        // An oval background plus clip-to-outline crops the loaded photo to a circle.
        profileImg.setBackground(new ShapeDrawable(new OvalShape()));
        profileImg.setClipToOutline(true);
        // The photo URL is the base_url string resource followed by "photo/", the author's user_id
        // and ".jpg".
        Glide.with(this).load(getString(R.string.base_url) + "photo/" + user_id + ".jpg").into(profileImg);

        // view 보이기
        titleText.setText(title);
        descriptionText.setText(contents);
        idText.setText(nickname);
        // enrollTime holds seconds since the epoch; multiplying by 1000 gives the milliseconds
        // Date expects, formatted as year.month.day.
        long unixTime = Long.parseLong(enrollTime);
        long milisecond = unixTime * 1000;
        String curDate = DateFormat.format("yyyy.MM.dd", new Date(milisecond)).toString();
        timeText.setText(curDate);


        if (isOnline()) {
            // Loads the comments for question id as seen by the current user; the JSON reply is
            // handled by resultHandler. Offline, only four languages get a notice.
            new QnADetailThread(this, resultHandler, sharedPreference.getUser_id(), id).start();
        } else if (language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp")) {
            Toast.makeText(this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
        }


        // Initialization is asynchronous; the speech buttons are only explicitly enabled once the
        // engine starts and accepts the Korean locale, which is always used whatever the page
        // language.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.KOREA);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(QnADetailPage.this, "이 언어는 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        textPlayBtn_title.setEnabled(true);
                        textPlayBtn_description.setEnabled(true);

                        // Lower pitch (0.7) and faster rate (1.2) than the engine defaults of 1.0.
                        textToSpeech.setPitch(0.7f);
                        textToSpeech.setSpeechRate(1.2f);

                    }
                }
            }
        });

        // 화면에 뜨자마자 키보드 내리기
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so the comment field does not pop it up as soon as the page
        // opens.
        imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);

        // 나무심는 함수 불러오기
        int levelint = Integer.parseInt(level);
        float stateint = Float.parseFloat(state);
        // Draws the author's plant from the level and state extras.
        setPlant(levelint, stateint);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh SoundPool is built on every resume; any earlier one is released first so
        // repeated resumes do not leak pools.
        if (sharedPreference.getEffectSound()) {
            if (pageSound != null) {
                pageSound.release();
            }
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int l) {
                    // Plays the loaded effect once (loop 0) at near-full volume on both channels
                    // and rate 0.99 as soon as loading finishes.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any speech in progress whenever the page is no longer visible.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // The comment adapter owns its own speech engine, so it is shut down together with the
        // page's.
        if (replyListView.getAdapter() != null) ((QnA_AnswerAdapter) replyListView.getAdapter()).shutdownTTS();
    }

    /**
     * Created on the main thread with the default constructor, so it runs there and may touch
     * views; msg.obj must be the response String.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Log.d(TAG, "repliesHandler : " + result);

            try {
                // If the reply is not a JSON array, replies is left as it was: null makes the
                // handler return, while an earlier list is kept and redisplayed.
                JSONArray jsonArray = new JSONArray(result);
                replies = new ArrayList<HashMap<String, String>>();
                // Each comment object must carry all eight keys; a missing one throws and leaves
                // the list holding only the entries parsed before it.
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> anwser = new HashMap<String, String>();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String user_id = jsonObject.getString("user_id");
                    String enrollTime = jsonObject.getString("enrollTime");
                    String comment = jsonObject.getString("comment");
                    String qNa_id = jsonObject.getString("qNa_id");
                    String nickname = jsonObject.getString("nickname");
                    String level = jsonObject.getString("level");
                    String waterState = jsonObject.getString("waterState");

                    anwser.put("id", id);
                    anwser.put("user_id", user_id);
                    anwser.put("enrollTime", enrollTime);
                    anwser.put("comment", comment);
                    anwser.put("qNa_id", qNa_id);
                    anwser.put("nickname", nickname);
                    anwser.put("level", level);
                    anwser.put("waterState", waterState);
                    replies.add(anwser);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (replies == null) {
                    return;
                }
            }

            // 정렬
            Collections.sort(replies, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> u, HashMap<String, String> u2) {
                    long key1 = Long.parseLong(u.get("enrollTime"));
                    long key2 = Long.parseLong(u2.get("enrollTime"));
                    return Long.valueOf(key2).compareTo(key1);
                }
            });
            Collections.reverse(replies);
            // Releases the old adapter's speech engine before replacing the adapter, since its
            // reference would otherwise be lost.
            if (replyListView.getAdapter() != null) ((QnA_AnswerAdapter) replyListView.getAdapter()).shutdownTTS();
            QnA_AnswerAdapter replyAdapter = new QnA_AnswerAdapter(QnADetailPage.this, replies);
            replyListView.setAdapter(replyAdapter);
            Log.d(TAG, "qnaDetailResult : " + result);

        }
    };

    // 등록
    private Handler answerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            Log.d(TAG, "answerHandler : " + result);

            if (result.equals("success")) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
                replyEditText.setText("");

                // Reloading through the same thread and resultHandler rebuilds the whole list, so
                // the new comment shows in its time order.
                new QnADetailThread(QnADetailPage.this, resultHandler, sharedPreference.getUser_id(), id).start();
            }

        }
    };


}
