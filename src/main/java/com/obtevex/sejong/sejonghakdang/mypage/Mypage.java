package com.obtevex.sejong.sejonghakdang.mypage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own page, opened from the top-right button of MainCoverPage and MainListPage. It
 * shows the stored nickname and nation, then the ones userInfo_SJ returns for the stored user id,
 * with the plant level and water state that MainListPage posted there for the selected course.
 */
public class Mypage extends Activity {
    private String TAG = "Mypage";

    private SharedPreference sharedPreference;

    private TextView nicknameText, nationText, levelText, waterStateText; // 닉네임, 국가, 레벨, 수분상태

    private Handler getUserInfoHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String getResponse = (String) msg.obj;

            // An empty reply (no connection) fails to parse and keeps the stored values on screen.
            try {
                JSONArray userInfoArray = new JSONArray(getResponse);

                for(int i = 0 ; i < userInfoArray.length() ; i++) {
                    JSONObject obj = userInfoArray.getJSONObject(i);

                    nicknameText.setText(obj.getString("nickname"));
                    nationText.setText(obj.getString("nation"));
                    String course = sharedPreference.getSelectLevel().equals("2") ? "_2" : "";
                    levelText.setText("Level" + obj.getString("level" + course));
                    waterStateText.setText(String.format("%.1f", obj.getDouble("waterState" + course)) + "%");
                }
            } catch (JSONException e) {
                Log.d(TAG, "getUserInfo : " + e);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypage);

        sharedPreference = new SharedPreference(this);

        TopBar topBar = new TopBar(this);
        topBar.init("");
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nicknameText = (TextView) findViewById(R.id.mypage_nickname_text);
        nationText = (TextView) findViewById(R.id.mypage_nation_text);
        levelText = (TextView) findViewById(R.id.mypage_level_text);
        waterStateText = (TextView) findViewById(R.id.mypage_water_state_text);

        nicknameText.setText(sharedPreference.getNickname());
        nationText.setText(sharedPreference.getSelectNation());

        if(!sharedPreference.getOfflineMode()) {
            GetUserInfoThread getUserInfoThread = new GetUserInfoThread(this, getUserInfoHandler, sharedPreference.getUser_id());
            getUserInfoThread.start();
        }
    }
}
