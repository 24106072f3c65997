/*
 * Shows a question-writing screen with title and content fields. The hints and top-bar labels come
 * from a stored language code, and tapping the top-bar text button posts the entered question.
 * onCreate reads the language and loads both typefaces before calling init, which uses all three,
 * and only then builds the top bar. Submission hands the fields and qnaQuestionHandler to
 * QnAQuestionAsyncTask, and the handler closes the page once it receives "success". onResume, the
 * back key and the top-bar back button share the pageSound field, which is built only when effect
 * sound is enabled and is released before finishing.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

public class WritePage extends Activity implements  CompoundButton.OnCheckedChangeListener {

    private TextView secretText;
    private Typeface SpoqaHanSans_Regular, NanumSquareR;
    private InputMethodManager imm;
    private CheckBox checkBox;
    private EditText titleEditText, contentText;
    private String language;
    /**
     * Null until onResume builds it with effect sound on, and reset to null whenever it is
     * released before the page finishes.
     */
    private SoundPool pageSound;
    /**
     * Sample id returned by load, read later inside the load-complete callback to start playback.
     */
    private int soundId;
    private String writeType;
    private LinearLayout secretLayout;
    private SharedPreference sharedPreference;

    String logTag = "WritePage";

    /**
     * onCreate calls this only after setting language and loading both typefaces, which this
     * method reads, so moving the call earlier would apply unset fonts and test an unset language.
     */
    private void init() {
        titleEditText = (EditText) findViewById(R.id.write_page_title);
        titleEditText.setTypeface(SpoqaHanSans_Regular);
        contentText = (EditText) findViewById(R.id.write_page_content);
        contentText.setTypeface(SpoqaHanSans_Regular);
        secretLayout = (LinearLayout) findViewById(R.id.write_page_secret_layout);

        // A code outside these seven leaves both hints as the layout defines them.
        if(language.equals("kr")){
            titleEditText.setHint("제목");
            contentText.setHint("내용");
        }
        else if (language.equals("en")) {
            titleEditText.setHint("Title");
            contentText.setHint("Show all");
        }
        else if(language.equals("ch") ){
            titleEditText.setHint("题目");
            contentText.setHint("内容");
        }
        else if(language.equals("sp") ){
            titleEditText.setHint("Título");
            contentText.setHint("Contenido");
        }
        else if(language.equals("vn") ){
            titleEditText.setHint("Tiêu đề");
            contentText.setHint("Nội dung");
        }
        else if(language.equals("ru") ){
            titleEditText.setHint("Название");
            contentText.setHint("Содержание");
        }
        else if(language.equals("id") ){
            titleEditText.setHint("Judul");
            contentText.setHint("Isi");
        }

        secretText = (TextView) findViewById(R.id.write_page_secret_textview);
        secretText.setTypeface(NanumSquareR);
        checkBox = (CheckBox) findViewById(R.id.write_page_secret_checkbox);
        checkBox.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Created on the main thread, so handleMessage runs there and may call finish directly.
     * msg.obj must be the task's result String; any value other than "success" leaves the page
     * open with the typed text kept.
     */
    private Handler qnaQuestionHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            String resultReceived = (String)msg.obj;
            Log.d(logTag,"questionHandler : "+resultReceived);
            if(resultReceived.equals("success")){
                WritePage.this.finish();
            }
        }
    };

    /**
     * When no network is active, getActiveNetworkInfo returns null and the resulting exception is
     * caught, so this reports offline instead of crashing. A network that is still connecting
     * already counts as online.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnectedOrConnecting();
        }
        catch (Exception e){
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers effect sound being off, when onResume never built a pool. Releasing
        // the pool and dropping the reference stops the page sound before the activity finishes.
        if(pageSound != null){
            pageSound.release();
            pageSound = null;
        }
        WritePage.this.finish();
        return;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_page);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(this);
        // Select level "1" picks the first stored language and "2" the second; any other value
        // leaves language unassigned.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }
        else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        Intent intent = getIntent();
        writeType = intent.getStringExtra("writeType");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        NanumSquareR = Typeface.createFromAsset(getAssets(),"font/nanumSquareR.ttf");
        init();

        // Both start empty, so an unmatched language code gives a blank top-bar title and button
        // label.
        String topbarName  = "",btnText = "";

        if(language.equals("kr")){
            topbarName = "질문하기";
            btnText = "등록";
        }
        else if (language.equals("en")) {
            topbarName = "Ask questions";
            btnText = "Register";
        }
        else if(language.equals("ch") ){
            topbarName = "提问";
            btnText = "登記";
        }
        else if(language.equals("sp") ){
            topbarName = "Preguntar";
            btnText = "Registrar";
        }
        else if(language.equals("vn") ){
            topbarName = "Hỏi";
            btnText = "Đăng ký";
        }
        else if(language.equals("ru") ){
            topbarName = "Задать вопрос";
            btnText = "Ввести";
        }
        else if(language.equals("id") ){
            topbarName = "Bertanya";
            btnText = "Daftar";
        }

        TopBar topBar = new TopBar(this);
        topBar.init(topbarName);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same release as onBackPressed, so the top-bar back button and the back
                // key leave the page the same way.
                if(pageSound != null){
                    pageSound.release();
                    pageSound = null;
                }
                WritePage.this.finish();
            }
        });

        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getTextBtn().setVisibility(View.VISIBLE);
        topBar.getTextBtn().setText(btnText);
        topBar.getTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, so the question holds whatever is typed at that
                // moment; empty title or content is sent as is.
                String contents = contentText.getText().toString();
                String user_id = sharedPreference.getUser_id();
                // Seconds since the epoch by integer division, e.g. a currentTimeMillis of 12345
                // becomes "12".
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
                String title = titleEditText.getText().toString();

                if(isOnline()){
                    QnAQuestionAsyncTask qnaQuestionAsyncTask = new QnAQuestionAsyncTask(WritePage.this,qnaQuestionHandler);
                    // The task receives its arguments in this order: user id, timestamp, title,
                    // contents and the "qNa" type string. It is also given qnaQuestionHandler,
                    // which closes the page on "success".
                    String msg[]={user_id,timeStamp,title,contents,"qNa"};
                    qnaQuestionAsyncTask.execute(msg);
                }
                else{
                    // The offline toast appears only for these four codes; with vn, ru or id an
                    // offline tap shows nothing.
                    if(language.equals("kr") || language.equals("en") || language.equals("ch") || language.equals("sp") ) {
                        Toast.makeText(WritePage.this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides any soft keyboard for the content field's window as the page opens.
        imm.hideSoftInputFromWindow(contentText.getWindowToken(), 0);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pool is rebuilt on every resume while effect sound is on. Releasing the previous one
        // first keeps repeated resumes from holding several pools.
        if(sharedPreference.getEffectSound()){
            if(pageSound != null){
                pageSound.release();
            }
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            // Playback waits for the load-complete callback because the sample is not ready when
            // load returns. It then plays once (loop 0) at 0.99 volume on both channels and 0.99
            // rate.
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId,0.99f,0.99f,1,0,0.99f);
                }
            });
        }

    }
}
