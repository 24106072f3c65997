/*
 * Shows a question board with two tabs, all questions and the user's own, filled by background
 * loaders whose JSON replies come back to two Handlers on the main thread. Tab clicks, onCreate,
 * onResume and the end-of-list scroll start a QnAThread with pageCount or a QnAListForUserThread
 * with the user id. qnaHandler and userListHandler parse the reply into maps, sort them newest
 * first and install a fresh QnAListAdapter. listType and pageCount are shared by the click, scroll
 * and handler code: listType chooses which list a row tap reads and whether qnaHandler shows its
 * rows, and pageCount chooses whether qnaHandler replaces or extends the all-tab list. A short
 * sound plays on resume when the effect setting is on.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.common.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QnAPage extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

    private Button writeBtn;
    private ListView qnaListview;
    private QnAListAdapter qnAListAdapter;
    private LinearLayout allLayout, myQuestionLayout;
    private TextView allText, myQuestionText;
    private String TAG = "QnaPage";
    /**
     * Zero-based page index of the all tab; reset to 0 by the tab clicks and by onResume for the
     * all tab, and raised by one each time the scroll code asks for more.
     */
    private int pageCount = 0;
    /**
     * Either "all" or "my"; written by onCreate and the tab clicks, read by the row click, the
     * delayed scroll load and both handlers.
     */
    private String listType = "all";
    /**
     * isIncrease turns false once an all-tab reply is "[]", which stops further paging;
     * lastItemVisibleFlag is kept by onScroll and is true while the last row is on screen.
     */
    private boolean isIncrease, lastItemVisibleFlag;
    /**
     * All-tab rows, one map of JSON fields each; created anew when a page-0 reply arrives and
     * appended to for later pages.
     */
    private ArrayList<HashMap<String, String>> qnaArr;
    /**
     * My-tab rows, rebuilt whole on each reply.
     */
    ArrayList<HashMap<String, String>> userQuestions;
    private SharedPreference sharedPreference;
    /**
     * Created in onResume and released, then nulled, on both back paths and before opening an
     * all-tab row.
     */
    private SoundPool pageSound;
    private int soundId;
    private String mTitle;
    /**
     * Code chosen in onCreate from the selected level's language setting; it picks the UI strings
     * and whether offline toasts are shown.
     */
    private String language;

    /**
     * Binds the views, registers this activity as scroll and click listener, and sets the tab
     * labels and write button image; it reads language and sharedPreference, so onCreate must set
     * both first.
     */
    private void init() {
        qnaListview = (ListView) findViewById(R.id.qna_listview);
        qnaListview.setOnScrollListener(this);

        writeBtn = (Button) findViewById(R.id.qna_write_btn);
        writeBtn.setOnClickListener(this);
        writeBtn.setFocusable(false);

        allLayout = (LinearLayout) findViewById(R.id.qna_all_layout);
        allLayout.setOnClickListener(this);

        myQuestionLayout = (LinearLayout) findViewById(R.id.qna_my_question_layout);
        myQuestionLayout.setOnClickListener(this);

        allText = (TextView) findViewById(R.id.qna_all_text);
        myQuestionText = (TextView) findViewById(R.id.qna_my_question_text);
        // Any other language code leaves the labels as the layout defines them.
        if(language.equals("kr")){
            allText.setText("전체 질문");
            myQuestionText.setText("나의 질문");
        }else if(language.equals("en")){
            allText.setText("All questions");
            myQuestionText.setText("My questions");
        }else if(language.equals("ch")){
            allText.setText("所有问题");//所有问题
            myQuestionText.setText("我的问题");
        } else if(language.equals("sp")){
            allText.setText("Todas las preguntas");
            myQuestionText.setText("Mis preguntas");
        } else if(language.equals("vn")){
            allText.setText("Tất cả câu hỏi");
            myQuestionText.setText("Câu hỏi của tôi");
        } else if (language.equals("ru")) {
            allText.setText("Все вопросы");
            myQuestionText.setText("Мои вопросы");
        } else if (language.equals("id")) {
            allText.setText("Semua Pertanyaan");
            myQuestionText.setText("Pertanyaan Saya");
        }
        // Levels "1" and "2" each have their own button image; any other value keeps the layout's
        // background.
        if(sharedPreference.getSelectLevel().equals("1")) {
            writeBtn.setBackground(getResources().getDrawable(R.drawable.write_btn));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            writeBtn.setBackground(getResources().getDrawable(R.drawable.write_btn2));
        }
    }

    /**
     * Fills the list with four fixed sample rows without any server call.
     */
    private void testList(){
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> obj1 = new HashMap<>();
        obj1.put("title", "알림 설정은 어떻게 끄나요?");
        obj1.put("lock", "yes");
        obj1.put("id", "1");
        obj1.put("state", "waiting");
        obj1.put("timeStamp", "2018.08.02");
        list.add(obj1);

        HashMap<String, String> obj2 = new HashMap<>();
        obj2.put("title", "발음 횟수를 조절할 수 있나요?");
        obj2.put("lock", "no");
        obj2.put("id", "2");
        obj2.put("state", "waiting");
        obj2.put("timeStamp", "2018.08.03");
        list.add(obj2);

        HashMap<String, String> obj3 = new HashMap<>();
        obj3.put("title", "언어 변경은 어디서 하나요?");
        obj3.put("lock", "no");
        obj3.put("id", "2");
        obj3.put("state", "success");
        obj3.put("timeStamp", "2018.08.04");
        list.add(obj3);

        HashMap<String, String> obj4 = new HashMap<>();
        obj4.put("title", "학습은 어떻게 하나요?");
        obj4.put("lock", "no");
        obj4.put("id", "2");
        obj4.put("state", "success");
        obj4.put("timeStamp", "2018.08.05");
        list.add(obj4);
        qnAListAdapter = new QnAListAdapter(QnAPage.this, list, listType);
        qnaListview.setAdapter(qnAListAdapter);
    }

    /**
     * Reports whether the active network is connected or connecting; if the lookup throws, as when
     * getActiveNetworkInfo returns null with no active network, the result is false.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isOnline = cm.getActiveNetworkInfo().isConnectedOrConnecting();
            return isOnline;
        } catch (Exception e){
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if(pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // All tab: reloads from page 0 so qnaHandler starts a new list; this request starts
        // without an online check.
        if(v == allLayout){
            pageCount = 0;
            listType = "all";
            QnAThread qnaThread = new QnAThread(QnAPage.this, qnaHandler, pageCount);
            qnaThread.start();
            if(sharedPreference.getSelectLevel().equals("1")) {
                myQuestionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                allLayout.setBackgroundColor(Color.parseColor("#7F77E7"));
            }else if(sharedPreference.getSelectLevel().equals("2")){
                myQuestionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                allLayout.setBackgroundColor(Color.parseColor("#F76B68"));
            }else
                return;
            // Text colours change only for level "1" or "2"; any other level returned above,
            // leaving the colours as they were.
            allText.setTextColor(Color.parseColor("#ffffff"));
            myQuestionText.setTextColor(Color.parseColor("#363636"));
        }else if(v == myQuestionLayout){
            pageCount = 0;
            listType = "my";
            if(isOnline()){
                new QnAListForUserThread(this, userListHandler, sharedPreference.getUser_id()).start();
            }else{
                qnaListview.setAdapter(null);
                // Only kr, en, ch and sp get an offline toast; the other languages get no message.
                if(language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp"))
                    Toast.makeText(QnAPage.this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
            }
            if(sharedPreference.getSelectLevel().equals("1")) {
                myQuestionLayout.setBackgroundColor(Color.parseColor("#7F77E7"));
                allLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else if(sharedPreference.getSelectLevel().equals("2")){
                myQuestionLayout.setBackgroundColor(Color.parseColor("#F76B68"));
                allLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else
                return;
            allText.setTextColor(Color.parseColor("#363636"));
            myQuestionText.setTextColor(Color.parseColor("#ffffff"));
        } else if(v == writeBtn){
            Intent intent = new Intent(QnAPage.this, WritePage.class);
            intent.putExtra("writeType", "qna");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qna_page);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        sharedPreference = new SharedPreference(this);
        String topbarTitle = "";
        // Level "1" uses the first language setting and "2" the second; language must be set here
        // because init, the title and every later toast check call equals on it.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }
        if (language.equals("kr"))
            topbarTitle = "질문하기";
        else if(language.equals("en"))
            topbarTitle = "Ask questions";
        else if(language.equals("ch"))
            topbarTitle = "提问";
        else if(language.equals("sp"))
            topbarTitle = "Preguntar";
        else if(language.equals("vn"))
            topbarTitle = "Hỏi";
        else if (language.equals("ru")) {
            topbarTitle = "Задать вопрос";
        }
        else if (language.equals("id")) {
            topbarTitle = "Bertanya";
        }

        // init runs after language and sharedPreference are set, since it reads both.
        init();
        TopBar topBar = new TopBar(QnAPage.this);
        topBar.init(topbarTitle);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageSound != null) {
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });
        topBar.getRightBtn().setVisibility(View.GONE);

        qnaListview.setFocusable(true);
        // A row tap opens QnADetailPage with the tapped row's fields, taken by position from
        // qnaArr or userQuestions as listType says, so the list on screen has to match listType.
        qnaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent;
                String state;
                // On the all tab, level and state come from the row itself (its waterState), and
                // the sound pool is released before leaving.
                if(listType.equals("all")){
                    if(pageSound != null) {
                        pageSound.release();
                        pageSound = null;
                    }
                    intent = new Intent(QnAPage.this, QnADetailPage.class);
                    intent.putExtra("id", qnaArr.get(i).get("id"));
                    intent.putExtra("title", qnaArr.get(i).get("title"));
                    intent.putExtra("nickname", qnaArr.get(i).get("nickname"));
                    intent.putExtra("contents", qnaArr.get(i).get("contents"));
                    intent.putExtra("enrollTime", qnaArr.get(i).get("enrollTime"));
                    intent.putExtra("user_id", qnaArr.get(i).get("user_id"));
                    intent.putExtra("level", qnaArr.get(i).get("level"));
                    state = qnaArr.get(i).get("waterState");
                } else {
                    intent = new Intent(QnAPage.this, QnADetailPage.class);
                    intent.putExtra("id", userQuestions.get(i).get("id"));
                    intent.putExtra("title", userQuestions.get(i).get("title"));
                    intent.putExtra("nickname", userQuestions.get(i).get("nickname"));
                    intent.putExtra("contents", userQuestions.get(i).get("contents"));
                    intent.putExtra("enrollTime", userQuestions.get(i).get("enrollTime"));
                    intent.putExtra("user_id", userQuestions.get(i).get("user_id"));
                    // My-tab rows hold no level field, so the user's own stored level is sent
                    // instead.
                    intent.putExtra("level", sharedPreference.getUserLevel());
                    // For the my tab, the state is today's entry from the stored daily water map.
                    // When there is no map or no entry for today it is "0.0".
                    if(sharedPreference.getDailyWaterState() != null && sharedPreference.getDailyWaterState().get(Utils.getStringCurrentDate()) != null){
                        state = String.valueOf(sharedPreference.getDailyWaterState().get(Utils.getStringCurrentDate()));
                    }else{
                        state = String.valueOf(0f);
                    }
                }
                intent.putExtra("state", state);
                startActivity(intent);
            }
        });
        // The page always opens on the all tab, highlighted in the level's colour.
        listType = "all";
        if(sharedPreference.getSelectLevel().equals("1")) {
            myQuestionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            allLayout.setBackgroundColor(Color.parseColor("#7F77E7"));
            allText.setTextColor(Color.parseColor("#ffffff"));
            myQuestionText.setTextColor(Color.parseColor("#363636"));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            myQuestionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            allLayout.setBackgroundColor(Color.parseColor("#F76B68"));
            allText.setTextColor(Color.parseColor("#ffffff"));
            myQuestionText.setTextColor(Color.parseColor("#363636"));
        }
        // With no network there is no load here; onResume, which runs right after onCreate, shows
        // the offline toast for the supported languages.
        if(isOnline()){
            QnAThread qnaThread = new QnAThread(QnAPage.this, qnaHandler, pageCount);
            qnaThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(sharedPreference.getEffectSound()){
            // A pool left from an earlier resume is released before the new one replaces it.
            if(pageSound != null) {
                pageSound.release();
            }
            // Up to 10 streams on the music stream; the sound is played once loaded at 0.99 volume
            // on both sides, with no loop and rate 0.99.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            // play the page sound once loading has completed
            pageSound.setOnLoadCompleteListener((new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            }));
        }

        // Reloads the current tab from page 0, so qnaHandler rebuilds the list.
        if(isOnline()){
            if(listType.equals("all")){
                pageCount = 0;
                QnAThread qnaThread = new QnAThread(QnAPage.this, qnaHandler, pageCount);
                qnaThread.start();
            }else{
                new QnAListForUserThread(QnAPage.this, userListHandler, sharedPreference.getUser_id()).start();
            }
        }else{
            if(language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp"))
                Toast.makeText(QnAPage.this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastItemVisibleFlag == true && pageCount >= 0) {
            // isIncrease and listType are checked when the delayed run fires, so switching to the
            // my tab within the 2 s stops that load.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if (isIncrease && listType.equals("all")) {
                                // Raised before the request so qnaHandler, seeing a non-zero
                                // pageCount, appends the reply instead of starting a new list.
                                pageCount ++;
                                if (listType.equals("all")) {
                                } else if (listType.equals("my")) {
                                }
                                // Only the all tab pages; the my tab gets its whole list at once.
                                if(isOnline()){
                                    QnAThread qnaThread = new QnAThread(QnAPage.this, qnaHandler, pageCount);
                                    qnaThread.start();
                                }else{
                                    if(language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp"))
                                    Toast.makeText(QnAPage.this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, 2000);
        }
    }

    /**
     * Handles the all-tab reply on the main thread; a "[]" reply only clears isIncrease, ending
     * paging and leaving the shown list unchanged.
     */
    private Handler qnaHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String qnaResult = (String)msg.obj;
            Log.d(TAG, "qnaResult : " + qnaResult);
            if(qnaResult.equals("[]")){
                isIncrease = false;
            }else{
                isIncrease = true;
                try {
                    JSONArray jsonArray = new JSONArray(qnaResult);
                    // pageCount is read when the reply arrives, and it decides whether these rows
                    // start a new list or are added to the current one.
                    if(pageCount == 0){
                        qnaArr = new ArrayList<>();
                    }
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // getString throws on any missing field, which stops parsing at that row;
                        // rows already added stay in qnaArr.
                        String id = jsonObject.getString("id");
                        String title = jsonObject.getString("title");
                        String contents = jsonObject.getString("contents");
                        String enrollTime = jsonObject.getString("enrollTime");
                        String category = jsonObject.getString("category");
                        String nickname = jsonObject.getString("nickname");
                        String user_id = jsonObject.getString("user_id");
                        String level = jsonObject.getString("level");
                        String waterState = jsonObject.getString("waterState");
                        map.put("id", id);
                        map.put("title", title);
                        map.put("contents", contents);
                        map.put("enrollTime", enrollTime);
                        map.put("category", category);
                        map.put("nickname", nickname);
                        map.put("user_id", user_id);
                        map.put("level", level);
                        map.put("waterState", waterState);
                        qnaArr.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // qnaArr is null only while no list has ever been created, for example when the
                // first reply is not a JSON array.
                if(qnaArr == null) {
                    return;
                }

                // Sorts the whole merged list newest first by enrollTime read as a long: 1800
                // comes before 1700, so rows from later pages fall into place by time.
                Collections.sort(qnaArr, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                        long timestamp1 =  Long.parseLong(o1.get("enrollTime"));
                        long timestamp2 = Long.parseLong(o2.get("enrollTime"));
                        return Long.valueOf(timestamp2).compareTo(timestamp1);
                    }
                });
                // Rows are still stored while the my tab is showing, but only the all tab installs
                // them.
                if(!listType.equals("all")) {
                    return;
                }
                // Each reply installs a new adapter over the whole merged list.
                qnAListAdapter = new QnAListAdapter(QnAPage.this, qnaArr, listType);
                qnaListview.setAdapter(qnAListAdapter);
            }

        }
    };

    /**
     * Handles the my-tab reply on the main thread and replaces userQuestions whole.
     */
    private Handler userListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String qnaResult = (String)msg.obj;
            Log.d(TAG, "qnaResult : " + qnaResult);
            // The thread hands on "" when the request failed (an empty list arrives as "[]"): told as when offline.
            if (qnaResult.isEmpty()) {
                qnaListview.setAdapter(null);
                if(language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp"))
                    Toast.makeText(QnAPage.this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                return;
            }
            // Recreated on each reply; a "[]" reply leaves it empty and shows an empty list.
            userQuestions = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(qnaResult);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    String id = jsonObject.getString("id");
                    String title = jsonObject.getString("title");
                    String contents = jsonObject.getString("contents");
                    String enrollTime = jsonObject.getString("enrollTime");
                    String category = jsonObject.getString("category");
                    String user_id = jsonObject.getString("user_id");
                    map.put("id", id);
                    map.put("title", title);
                    map.put("contents", contents);
                    map.put("enrollTime", enrollTime);
                    map.put("category", category);
                    map.put("user_id", user_id);
                    // The nickname is not read from the reply; every row gets the stored nickname
                    // of this user.
                    map.put("nickname", sharedPreference.getNickname());
                    userQuestions.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Same newest-first order by enrollTime as the all tab.
            Collections.sort(userQuestions, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                    long timestamp1 =  Long.parseLong(o1.get("enrollTime"));
                    long timestamp2 = Long.parseLong(o2.get("enrollTime"));
                    return Long.valueOf(timestamp2).compareTo(timestamp1);
                }
            });
            qnAListAdapter = new QnAListAdapter(QnAPage.this, userQuestions, listType);
            qnaListview.setAdapter(qnAListAdapter);
        }
    };
}
