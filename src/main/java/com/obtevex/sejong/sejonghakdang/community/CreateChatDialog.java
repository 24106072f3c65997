/*
 * Dialog that asks for a room title, sends it with the stored user id and the current time in
 * seconds through CreateChatThread, and opens ChattingDetail for the new room when createHandler
 * gets a success reply. The language and level stored in SharedPreference pick the fonts, texts
 * and button background in onCreate. The title field is shared between the click and the handler,
 * so the handler names the room with the text that was sent.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.common.Singleton;

public class CreateChatDialog extends Dialog implements View.OnClickListener {

    private String TAG = "CreateChatDialog";

    private TextView titleText;
    private Button closeBtn;
    private Button createBtn;
    private EditText editText;
    private Typeface NanumSquareB;
    private Typeface SpoqaHanSans_R;
    private Typeface NotoSansSC_Bold;
    private Typeface SpoqaHanSans_B;
    private Context mContext;
    private String title;
    private SharedPreference sharedPreference;
    private Singleton singleton;
    private String language;


    /**
     * The given context is kept because it is used for preferences, assets and resources, and for
     * starting ChattingDetail.
     */
    public CreateChatDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Same check as in ChattingList, using the stored context because a Dialog is not a Context.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeBtn) {
            dismiss();
        } else if (view == createBtn) {
            title = editText.getText().toString();
            // An empty title does nothing, and the dialog stays open without a message.
            if (title.length() > 0) {
                // Milliseconds are cut down to whole seconds: for example, 12345678 ms becomes
                // "12345". ChattingList later parses this value as a long to sort rooms.
                String enrollTime = String.valueOf(System.currentTimeMillis() / 1000);
                if (isOnline()) {
                    // The argument order user_id, title, enrollTime must match the order in which
                    // CreateChatThread reads params.
                    new CreateChatThread(mContext, createHandler)
                            .execute(sharedPreference.getUser_id(), title, enrollTime);
                } else {
                    Toast.makeText(mContext, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_chat_dialog);
        sharedPreference = new SharedPreference(mContext);
        singleton = ((Singleton) mContext.getApplicationContext());

        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }

        NanumSquareB = Typeface.createFromAsset(mContext.getAssets(), "font/NanumSquareB.ttf");
        SpoqaHanSans_R = Typeface.createFromAsset(mContext.getAssets(), "font/SpoqaHanSans_Regular.ttf");
        NotoSansSC_Bold = Typeface.createFromAsset(mContext.getAssets(), "font/NotoSansSC-Bold.otf");
        SpoqaHanSans_B = Typeface.createFromAsset(mContext.getAssets(), "font/SpoqaHanSans_Bold.ttf");

        titleText = ((TextView) findViewById(R.id.chat_dialog_text));
        titleText.setTypeface(NanumSquareB);
        editText = ((EditText) findViewById(R.id.chat_dialog_edittext));
        editText.setTypeface(SpoqaHanSans_R);
        closeBtn = ((Button) findViewById(R.id.chat_dialog_close_btn));
        closeBtn.setOnClickListener(this);
        createBtn = ((Button) findViewById(R.id.chat_dialog_create_btn));
        // Chinese uses the Spoqa bold face on the button, and its title switches to Noto Sans SC
        // further down. Every other language uses NanumSquare.
        if (language.equals("ch")) {
            createBtn.setTypeface(SpoqaHanSans_B);
        } else {
            createBtn.setTypeface(NanumSquareB);
        }
        createBtn.setOnClickListener(this);
        if (sharedPreference.getSelectLevel().equals("1")) {
            createBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button2));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            createBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button10));
        }
        // For any language not listed, the texts from the layout are kept.
        if (language.equals("kr")) {
            titleText.setText("채팅방 만들기");
            editText.setHint("제목");
            createBtn.setText("만들기");
        } else if (language.equals("en")) {
            titleText.setText("Start a chat");
            editText.setHint("Title");
            createBtn.setText("Create");
        } else if (language.equals("ch")) {
            titleText.setTypeface(NotoSansSC_Bold);
            titleText.setText("创建聊天室");
            editText.setHint("题目");
            createBtn.setText("创建");
        } else if (language.equals("sp")) {
            titleText.setText("Crear un chat");
            editText.setHint("Título");
            createBtn.setText("Crear");
        } else if (language.equals("vn")) {
            titleText.setText("Tạo phòng chat");
            editText.setHint("Tiêu đề");
            createBtn.setText("Tạo");
        } else if (language.equals("ru")) {
            titleText.setText("Создать диалоговое окно");
            editText.setHint("Название");
            createBtn.setText("Создать");
        } else if (language.equals("id")) {
            titleText.setText("Membuat Ruang Chat");
            editText.setHint("Judul");
            createBtn.setText("Membuat");
        }
    }

    /**
     * Created on the thread that builds the dialog, so replies are handled on that thread. A reply
     * such as "success__42" splits into "success" and "42" and opens room 42. Anything else,
     * including "Error" or an empty string, leaves the dialog open and does nothing.
     */
    private Handler createHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String crerateResult = (String) msg.obj;
            String[] crerateResultArr = crerateResult.split("__");
            Log.d(TAG, "crerateResult : " + crerateResult);

            if (crerateResultArr[0].equals("success")) {
                String roomId = crerateResultArr[1];
                Intent intent = new Intent(mContext, ChattingDetail.class);
                intent.putExtra("room_id", roomId);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
                dismiss();
            }
        }
    };
}
