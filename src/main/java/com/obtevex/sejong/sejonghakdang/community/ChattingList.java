/*
 * Shows the chat room list: onCreate and onResume each ask ChatListThread for page 0, and its JSON
 * reply comes back through chatListHandler, which rebuilds or extends chattingArr, re-sorts it
 * newest first and binds a new ChattingAdapter. Scrolling to the bottom and stopping asks for the
 * next page after a delay, but only while the last reply was not "[]". Tapping a row opens
 * ChattingDetail with that row's id and title, and the write button opens CreateChatDialog. The
 * SoundPool is built in onResume and released before leaving the screen.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 채팅 게시판의 리스트(주제들)을 보여줍니다.
 */

public class ChattingList extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    private String TAG = "ChattingList";

    /**
     * Holds one map per room with the string keys "id", "title", "enrollTime", "user_id",
     * "nickname", "memberCount", "lastChat", "level" and "waterState". List positions match
     * ListView positions because the adapter is built from this same list.
     */
    private ArrayList<HashMap<String, String>> chattingArr; // 채팅 리스트 해쉬맵
    private ListView bulletinList;
    private Button writeBtn;
    private ChattingAdapter chattingAdapter;

    private SharedPreference sharedPreference;
    private Singleton singleton;
    private SoundPool pageSound;
    private int soundId;

    //리스트뷰의 가장 하단으로 복귀했는지 여부
    private boolean lastItemVisibleFlag;
    /**
     * Index of the last page requested. Zero means the next reply replaces the list, and any
     * higher value means it is appended.
     */
    private int pageCount = 0;
    /**
     * False after an empty "[]" reply, which stops further page requests from the scroll handler
     * until a non-empty reply arrives.
     */
    private boolean isIncrease;

    private String language = "";

    /**
     * Must run after sharedPreference is assigned, because the write button's background depends
     * on the selected level. A level other than "1" or "2" keeps the layout's own background.
     */
    private void init() {
        bulletinList = ((ListView) findViewById(R.id.bulletin_listview));
        bulletinList.setOnItemClickListener(this);
        bulletinList.setOnScrollListener(this);

        writeBtn = ((Button) findViewById(R.id.bulletin_write_btn));
        writeBtn.setOnClickListener(this);
        if (sharedPreference.getSelectLevel().equals("1")) {
            writeBtn.setBackground(getResources().getDrawable(R.drawable.chatting_write_btn));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            writeBtn.setBackground(getResources().getDrawable(R.drawable.chatting_write_btn2));
        }
    }

    /**
     * When no network is active, getActiveNetworkInfo returns null, and the resulting exception is
     * caught so that the method returns false.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // The dialog creates the room itself and opens ChattingDetail on success, so this screen
        // does nothing further here.
        if (view == writeBtn) {
            Dialog dialog = new CreateChatDialog(ChattingList.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_bulletin);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        sharedPreference = new SharedPreference(ChattingList.this);
        singleton = ((Singleton)getApplicationContext());

        // The language comes from one of two stored settings, depending on the selected level. Any
        // other level leaves it as "", which gives an empty title below.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        } else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        String appBarTitle = "Chat";
        if(language.equals("kr")) {
            appBarTitle = "채팅하기";
        } else if(language.equals("en")) {
            appBarTitle = "Chat";
        } else if(language.equals("ch")) {
            appBarTitle = "聊天";
        } else if(language.equals("sp")) {
            appBarTitle = "Chatear";
        } else if(language.equals("vn")) {
            appBarTitle = "Chat";
        } else if(language.equals("ru")) {
            appBarTitle = "Диалоги";
        } else if(language.equals("id")) {
            appBarTitle = "Chatting";
        } else {
            // Any code not listed gives an empty title instead of the "Chat" default.
            appBarTitle = "";
        }

        init();
        TopBar topBar = new TopBar(this);
        topBar.init(appBarTitle);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageSound != null) {
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });
        topBar.getRightBtn().setVisibility(View.GONE);

        pageCount = 0;
        // When offline, nothing is loaded here, and onResume shows the offline message for some
        // languages.
        if (isOnline()) {
            new ChatListThread(ChattingList.this, chatListHandler, pageCount).start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sound is released before leaving, and onResume builds a new one on return.
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        Intent intent = new Intent(ChattingList.this, ChattingDetail.class);
        intent.putExtra("room_id", chattingArr.get(position).get("id"));
        intent.putExtra("title", chattingArr.get(position).get("title"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any earlier pool is released before a new one is made, so each resume holds only one
        // pool. The slip sound plays once, as soon as it has loaded.
        if(sharedPreference.getEffectSound()) {
            if (pageSound != null) {
                pageSound.release();
            }
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);

            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }
        if (isOnline()) {
            // This runs after onCreate too and on every return to this screen, each time asking
            // for page 0, which replaces the list.
            pageCount = 0;
            new ChatListThread(ChattingList.this, chatListHandler, 0).start();
        } else {
            // Only these four codes show the offline toast. Other languages get no message.
            if(language.equals("kr") || language.equals("en") ||
                    language.equals("ch") || language.equals("sp")) {
                Toast.makeText(ChattingList.this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the main thread with the raw text from ChatListThread. For example, a reply with two
     * rooms while pageCount is 0 replaces the list with those two maps, while the same reply at
     * pageCount 1 adds them to the existing rooms.
     */
    private Handler chatListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String chatListResult = (String) msg.obj;
            Log.d(TAG, "chatListResult : " + chatListResult);

            try {
                // An empty page leaves the current list as it is. Only isIncrease changes.
                if (chatListResult.equals("[]")) {
                    isIncrease = false;
                } else {
                    isIncrease = true;
                    JSONArray jsonArray = new JSONArray(chatListResult);
                    if (pageCount == 0) {
                        chattingArr = new ArrayList<HashMap<String, String>>();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();

                        String id = jsonObject.getString("id");
                        String title = jsonObject.getString("title");
                        String enrollTime = jsonObject.getString("enrollTime");
                        String user_id = jsonObject.getString("user_id");
                        String nickname = jsonObject.getString("nickname");
                        String memberCount = jsonObject.getString("memberCount");
                        String lastChat = jsonObject.getString("lastChat");

                        String level = jsonObject.getString("level");
                        String waterState = jsonObject.getString("waterState");
                        hashMap.put("level", level);
                        hashMap.put("waterState", waterState);

                        hashMap.put("id", id);
                        hashMap.put("title", title);
                        hashMap.put("enrollTime", enrollTime);
                        hashMap.put("user_id", user_id);
                        hashMap.put("nickname", nickname);
                        hashMap.put("memberCount", memberCount);
                        hashMap.put("lastChat", lastChat);

                        chattingArr.add(hashMap);
                    }
                }
            } catch (JSONException je) {
                // A malformed reply or a missing key stops parsing there, and any rooms already
                // added in this pass stay in the list.
                je.printStackTrace();
            }

            // 첫 결과가 비어 있으면 리스트가 아직 없음
            if (chattingArr == null) {
                chattingArr = new ArrayList<HashMap<String, String>>();
            }

            // The whole list is re-sorted after each page, so appended rows can move anywhere.
            // enrollTime is compared as a number with the larger one first: for example "1500"
            // sorts above "900", which plain string order would not do. A value that is not a
            // number throws NumberFormatException here.
            Collections.sort(chattingArr, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> left, HashMap<String, String> right) {
                    Long long1 = Long.parseLong(left.get("enrollTime"));
                    Long long2 = Long.parseLong(right.get("enrollTime"));
                    return long2.compareTo(long1); //내림차순 정렬
                }
            });

            // A new adapter is bound on every reply, including an empty "[]" reply.
            chattingAdapter = new ChattingAdapter(ChattingList.this, chattingArr);
            bulletinList.setAdapter(chattingAdapter);
        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //리스트의 마지막 항목이 화면에 보이는지 기록합니다.
        lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //OnScrollListener.SCROLL_STATE_IDLE은 스크롤이 이동하다가 멈추었을때 발생되는 스크롤 상태입니다.
        //즉 스크롤이 바닦에 닿아 멈춘 상태에 처리를 하겠다는 뜻입니다.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisibleFlag && pageCount >= 0) {

            Handler handler = new Handler();
            // After 2000 ms it checks isIncrease as set by the latest reply, so it uses the newest
            // state. Several stops at the bottom within that time each schedule their own request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isIncrease) {
                        pageCount++;
                        if (isOnline()) {
                            new ChatListThread(ChattingList.this, chatListHandler, pageCount).start();
                        }
                    }
                }
            }, 2000);
        }
    }
}
