/*
 * Shows one chat room and keeps it updated. On create it reads the room id and title from the
 * launching intent. It loads the room's full message list through ChatEnterThread and registers
 * entry with EnterToRoomAsyncTask. Each full load in enterHandler rebuilds chattingArr in
 * ascending enrollTime order, binds a new ChattingContentAdapter and restarts a 10-second
 * TimerTask that asks ChatPollingThread for entries after the newest id; chatPollingHandler
 * appends what comes back. Sending goes through PostChatAsyncTask and triggers another full load
 * on success, while leaving cancels polling and runs LeaverRoomAsyncTask, whose handler finishes
 * the activity.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handlers below are created with no Looper argument, so they deliver on the thread that
 * builds the activity; chattingArr, pollingTask and chatAdapter are shared between them and the
 * Timer thread that runs pollingTask.
 */
public class ChattingDetail extends Activity implements View.OnClickListener {
    private LinearLayout detailLayout;
    private String TAG = "ChattingDetail";
    private SharedPreference sharedPreference;

    private TextView titleText;
    private EditText chatEditText;
    private Button sendBtn;
 
    private ListView chatlist;

    private Typeface NanumSquareB, SpoqaHanSans_Bold, SpoqaHanSans_Regular;

    private InputMethodManager imm;

    /**
     * lanauge is set in onCreate from the selected level and picks every localized label; roomid
     * comes from the intent's "room_id" extra.
     */
    private String roomid="", lanauge, chattingTitle;

    private SoundPool pageSound;
    private int soundId;


    /**
     * Each entry maps the keys id, user_id, enrollTime, comment, room_id, nickname, level and
     * waterState to strings, kept in ascending enrollTime order so the last entry is the newest.
     */
    private ArrayList<HashMap<String, String>> chattingArr;
    /**
     * Runs when LeaverRoomAsyncTask reports back; only here does the activity finish, so leaving
     * waits for that reply rather than closing at once.
     */
    private Handler leaverHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String charListArr = (String)msg.obj;
            Log.d(TAG, "leaverHandler : " + charListArr);
            // The back button and top-bar back button do not finish the activity themselves, so
            // this call is what closes the screen.
            finish();
        }
    };
    private Handler enterRoomHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String charListArr = (String)msg.obj;
            Log.d(TAG, "enterRoomHandler : " + charListArr );
        }
    };
    /**
     * Receives the full message list as a JSON array string, replaces chattingArr, shows it, and
     * (re)starts polling from its newest entry.
     */
    private Handler enterHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String charListArr = (String)msg.obj;
            Log.d(TAG, "charListArr : " + charListArr );

            try {
                // A fresh list is built on every full load, so rows from earlier loads and polls
                // are dropped rather than merged.
                chattingArr = new ArrayList<>();
                JSONArray jarray = new JSONArray(charListArr);
                for(int i=0; i < jarray.length(); i++){
                    JSONObject jobject = jarray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();

                    String id = jobject.getString("id");  	//채팅 comment id
                    String user_id= jobject.getString("user_id");	//유저 고유 아이디
                    String enrollTime = jobject.getString("enrollTime");//등록시간
                    String comment = jobject.getString("comment");		//채팅글
                    String room_id= jobject.getString("room_id");		//room id
                    String nickname= jobject.getString("nickname");	//닉네임

                    // Each object must carry all eight keys; getString throws JSONException on a
                    // missing one, which ends the loop and skips the display and polling steps
                    // below.
                    String level = jobject.getString("level");
                    String waterState = jobject.getString("waterState");

                    map.put("level", level);
                    map.put("waterState", waterState);

                    map.put("id", id);
                    map.put("user_id", user_id);
                    map.put("enrollTime", enrollTime);
                    map.put("comment", comment);
                    map.put("room_id", room_id);
                    map.put("nickname", nickname);

                    chattingArr.add(map);
                }

                //시간순으로 정렬
                Collections.sort(chattingArr, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
                        // enrollTime must parse as a long; values written by onClick are whole
                        // epoch seconds, e.g. 12,345 ms becomes "12".
                        long firstValue = Long.parseLong(first.get("enrollTime"));
                        long secondValue = Long.parseLong(second.get("enrollTime"));
                        // Comparing second to first sorts newest first; the reverse below then
                        // yields oldest first, e.g. 30, 10, 20 sorts to 30, 20, 10 and reverses to
                        // 10, 20, 30, with entries of equal time also flipped in order.
                        return Long.valueOf(secondValue).compareTo(firstValue);
                    }
                });
                //내림차순을 오름차순으로 바꾸기..
                Collections.reverse(chattingArr);


                // A new adapter is bound on each load, and the selection is moved to the last row
                // so the newest message is visible.
                chatAdapter = new ChattingContentAdapter(ChattingDetail.this, chattingArr);
                chatlist.setAdapter(chatAdapter);
                chatlist.setSelection(chattingArr.size() - 1);

                Log.d(TAG, "adTast1 : " + pollingTask);
                // Cancelling the previous task stops its further runs before the new one is
                // scheduled, so a reload after posting does not leave two tasks polling.
                if(pollingTask != null){
                    pollingTask.cancel();
                    pollingTask = null;
                }
                // Polls every 10000 ms, with the first run immediately. The cursor is room_id and
                // id of the last, newest entry. It reads the chattingArr field at run time, so it
                // sees the list built by the latest reload. An empty room polls from its start
                // (its own room id, last chat id "0").
                pollingTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "adTast2 : " + chattingArr.size());
                        int chatLength = chattingArr.size() -1;
                        String room_idx = chatLength < 0 ? roomid : chattingArr.get(chatLength).get("room_id");		//room id
                        String lastid = chatLength < 0 ? "0" : chattingArr.get(chatLength).get("id"); //채팅 comment id
                        new ChatPollingThread(ChattingDetail.this, chatPollingHandler, room_idx, lastid).start();
                        Log.d(TAG, "adTast3 : " + room_idx);
                    }
                };
                Timer timer = new Timer();
                // Delay 0 and period 10000 ms mean the first poll fires immediately after the list
                // is shown.
                timer.schedule(pollingTask, 0, 10000);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Package-private and shared: enterHandler replaces it, and both back paths cancel it.
     */
    TimerTask pollingTask;
    /**
     * Receives the entries newer than the polling cursor as a JSON array string and appends them
     * to the existing chattingArr; chattingArr is non-null here because polling starts only after
     * enterHandler has built it.
     */
    private Handler chatPollingHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String)msg.obj;
            Log.d(TAG, "getResult : " + result );

            try {
                JSONArray jarray = new JSONArray(result);
                for(int i=0; i < jarray.length(); i++){
                    JSONObject jobject = jarray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();

                    String id = jobject.getString("id");  	//채팅 comment id
                    String user_id= jobject.getString("user_id");	//유저 고유 아이디
                    String enrollTime = jobject.getString("enrollTime");//등록시간
                    String comment = jobject.getString("comment");		//채팅글
                    String room_id= jobject.getString("room_id");		//room id
                    String nickname= jobject.getString("nickname");	//닉네임

                    String level = jobject.getString("level");
                    String waterState = jobject.getString("waterState");

                    map.put("id", id);
                    map.put("user_id", user_id);
                    map.put("enrollTime", enrollTime);
                    map.put("comment", comment);
                    map.put("room_id", room_id);
                    map.put("nickname", nickname);

                    map.put("level", level);
                    map.put("waterState", waterState);

                    // Rows parsed before a JSONException stay appended, and the sort and redisplay
                    // below still run.
                    chattingArr.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //시간순으로 정렬
            Collections.sort(chattingArr, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> first, HashMap<String, String> second) {
                    long firstValue = Long.parseLong(first.get("enrollTime"));
                    long secondValue = Long.parseLong(second.get("enrollTime"));
                    return Long.valueOf(secondValue).compareTo(firstValue);
                }
            });
            //내림차순을 오름차순으로 바꾸기..
            Collections.reverse(chattingArr);


            chatAdapter = new ChattingContentAdapter(ChattingDetail.this, chattingArr);
            chatlist.setAdapter(chatAdapter);
            chatlist.setSelection(chattingArr.size()- 1);

        }
    };
    ChattingContentAdapter chatAdapter;
    /**
     * Receives the post result string; only "success" hides the keyboard, clears the input and
     * reloads the full list, so on any other reply the typed text stays in the field.
     */
    private Handler postHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String chatPostResult = (String)msg.obj;
            Log.d(TAG, "chatPostResult : " + chatPostResult );
            if(chatPostResult.equals("success")){
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chatEditText.getWindowToken(), 0);
                chatEditText.setText("");
                // The full reload goes through enterHandler, which also restarts polling from the
                // new newest id.
                new ChatEnterThread(ChattingDetail.this, enterHandler, roomid).start();
            }
        }
    };
    /**
     * Binds views, fonts and localized labels; it needs the typefaces and lanauge already set,
     * which onCreate does before calling it.
     */
    private void init() {
        detailLayout = (LinearLayout) findViewById(R.id.community_bulletin_detail_layout);
        titleText = (TextView) findViewById(R.id.chat_list_title);
        titleText.setTypeface(NanumSquareB);
        chatEditText = (EditText) findViewById(R.id.chat_list_eidttext);
        chatEditText.setTypeface(SpoqaHanSans_Regular);
        sendBtn = (Button) findViewById(R.id.chat_list_send_btn);
        sendBtn.setTypeface(SpoqaHanSans_Bold);
        sendBtn.setOnClickListener(this);
        // English and Spanish labels get a smaller text size on the send button.
        if(lanauge.equals("en") || lanauge.equals("sp")){
            sendBtn.setTextSize(10);
        }

        chatlist = (ListView) findViewById(R.id.chat_listview);
        if(lanauge.equals("kr")){
            sendBtn.setText("보내기");
            chatEditText.setHint("채팅을 입력하세요.");
        }else if(lanauge.equals("en")){
            sendBtn.setText("Send");
            chatEditText.setHint("Enter chat.");
        }  else if(lanauge.equals("ch")){
            sendBtn.setText("上传");
            chatEditText.setHint("请输入聊天。");
        }else if(lanauge.equals("sp")){
            sendBtn.setText("Enviar");
            chatEditText.setHint("Escriba un mensaje.");
        }else if(lanauge.equals("vn")){
            sendBtn.setText("Gửi");
            chatEditText.setHint("Escriba un mensaje.");
        }else if(lanauge.equals("ru")){
            sendBtn.setText("Отправить");
            chatEditText.setHint("Escriba un mensaje.");
        } else if(lanauge.equals("id")){
            sendBtn.setText("Kirim");
            chatEditText.setHint("Escriba un mensaje.");
        }

        // Level "1" and "2" each get their own background colours and button drawable; any other
        // level keeps the layout defaults.
        if(sharedPreference.getSelectLevel().equals("1")){
            detailLayout.setBackgroundColor(Color.parseColor("#E6E5FA"));
            titleText.setBackgroundColor(Color.parseColor("#7e76e7"));
            sendBtn.setBackground(getResources().getDrawable(R.drawable.custom_round_btn));

        }else if(sharedPreference.getSelectLevel().equals("2")){
            detailLayout.setBackgroundColor(Color.parseColor("#FEF0F0"));
            titleText.setBackgroundColor(Color.parseColor("#F76B68"));
            sendBtn.setBackground(getResources().getDrawable(R.drawable.custom_round_btn2));

        }
    }

    /**
     * getActiveNetworkInfo returns null with no active network, and the resulting exception is
     * caught, so that case reports false.
     */
    public boolean isOnline() {
        boolean networkAvailable;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            networkAvailable = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }catch (Exception e){
            networkAvailable = false;
        }
        return networkAvailable;
    }

    @Override
    public void onBackPressed() {
        if (pollingTask != null) pollingTask.cancel();
        if(pageSound != null){
            pageSound.release();
            pageSound = null;
        }

        new LeaverRoomAsyncTask(ChattingDetail.this, leaverHandler).execute(sharedPreference.getUser_id(), roomid);
    }

    @Override
    public void onClick(View view) {
        // Empty input shows a fixed hint text; non-empty input is posted with the current epoch
        // seconds as its enrollTime.
        if(view == sendBtn){
            String msg = chatEditText.getText().toString();
            if(msg.length() > 0) {
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                if (isOnline()) {
                    new PostChatAsyncTask(ChattingDetail.this, postHandler).execute(sharedPreference.getUser_id(), time, msg, roomid);
                } else if (lanauge.equals("kr") || lanauge.equals("en") || lanauge.equals("ch") ||  lanauge.equals("sp")) {
                    Toast.makeText(this, Utils.getOfflineMessage(lanauge), Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "Escriba un mensaje.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_bulletin_detail);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        sharedPreference = new SharedPreference(this);
        // lanauge stays null unless the selected level is "1" or "2", and the title lookup and
        // init both call equals on it.
        if(sharedPreference.getSelectLevel().equals("1")){
            lanauge = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            lanauge = sharedPreference.getLanguage2();

        }
        String title="";
        if(lanauge.equals("kr")){
            title = "채팅하기";

        }else if(lanauge.equals("en")){
            title = "Chat";

        }else if(lanauge.equals("ch")){
            title = "聊天";

        }else if(lanauge.equals("sp")){
            title = "Chatear";

        }else if(lanauge.equals("vn")){
            title = "Chat";
        }else if(lanauge.equals("ru")){
            title = "Диалоги";
        }else if(lanauge.equals("id")){
            title = "Chatting";
        }
        TopBar topBar = new TopBar(this);
        topBar.init(title);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        // Same leave sequence as onBackPressed.
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pollingTask != null) pollingTask.cancel();
                if(pageSound != null){
                    pageSound.release();
                    pageSound = null;
                }
                new LeaverRoomAsyncTask(ChattingDetail.this, leaverHandler).execute(sharedPreference.getUser_id(), roomid);
            }
        });
        topBar.getRightBtn().setVisibility(View.GONE);

        SpoqaHanSans_Bold = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Bold.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");

        NanumSquareB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");

        // Typefaces must be created before init, which applies them to the title, input and
        // button.
        init();

        Intent intent = getIntent();
        // roomid is read after init, which does not use it, and before the enter calls below,
        // which need it.
        roomid = intent.getStringExtra("room_id");
        chattingTitle = intent.getStringExtra("title");

        titleText.setText(chattingTitle);
        // Both the full load and room entry are skipped offline, so no polling starts until a
        // later full load.
        if (isOnline()) {
            new ChatEnterThread(ChattingDetail.this, enterHandler, roomid).start();
            new EnterToRoomAsyncTask(this, enterRoomHandler).execute(sharedPreference.getUser_id(), roomid);

        } else if (lanauge.equals("kr") || lanauge.equals("en")  || lanauge.equals("ch")||  lanauge.equals("sp")) {
            Toast.makeText(this, Utils.getOfflineMessage(lanauge), Toast.LENGTH_SHORT).show();
        }

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatEditText.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when effect sound is on: any earlier pool is released and a new one loads the slip
        // sound, playing it once loading completes.
        if(sharedPreference.getEffectSound()) {
            if (pageSound != null) {
                pageSound.release();
            }
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sid, int status) {
                    float volume = 0.99f;
                    // soundId is the field set by load above; the last argument is the playback
                    // rate, here 0.99.
                    soundPool.play(soundId, volume, volume, 1, 0, volume);
                }
            });
        }
    }
}
