/*
 * Fetches one user's record from the server with an HTTP GET on a background thread and passes the
 * reply text to the caller's Handler. run builds the URL from the base_url string resource, the
 * userInfo_SJ path and a user_id query parameter. It reads the whole body, then posts a single
 * Message whose obj is that text.
 */
package com.obtevex.sejong.sejonghakdang.mypage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class GetUserInfoThread extends Thread {
    private String TAG = "GetUserInfoThread";

    private Context mContext;
    private Handler mHandler;
    private String userId;
    private SharedPreference sharedPreference;

    public GetUserInfoThread(Context context, Handler handler, String userId){
        this.mContext = context;
        this.mHandler = handler;
        this.userId = userId;
    }

    public void run(){
        super.run();

        // userId is appended as given, so an id of a1 produces base_url +
        // "userInfo_SJ?user_id=a1".
        String sUrl = mContext.getResources().getString(R.string.base_url) + "userInfo_SJ" + "?user_id=" + userId;

        String sReturn = "";

        try{
            URL url = new URL(sUrl); //접속하고자하는 url 설정
            Log.d(TAG, "url : " + sUrl);

            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));//웹서버로부터 받아온 데이터를 한라인씩 읽음
            try {
                String strTemp = "";
                // readLine strips line terminators, so a reply of lines "ab" and "cd" is collected
                // as "abcd".
                while((strTemp = br.readLine()) != null) {
                    sReturn += strTemp;
                }
            } finally {
                br.close();
            }

            Log.d("post value",sReturn);
        }
        catch (MalformedURLException e) // for URL.
        {e.printStackTrace();}
        catch (IOException e) // for openStream().
        {e.printStackTrace();}

        // The message is sent even after an exception, carrying whatever was read before the
        // failure, often the empty string.
        Message msg = new Message();

        if(sReturn != null){
            msg.obj = sReturn;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else{
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        // The Handler runs the message on its own looper thread; only obj is set, so what stays 0.
        mHandler.sendMessage(msg); //메시지핸들러로 메세지전달
    }
}
