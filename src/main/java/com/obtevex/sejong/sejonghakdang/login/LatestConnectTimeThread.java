/*
 * Plain thread that sends a user's latest connection time to the server's latestConnectTime
 * endpoint as GET query parameters, then posts the response body to a Handler. It is started with
 * start(), and the Handler handles the message on its own looper's thread.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class LatestConnectTimeThread extends Thread{

    private Context mContext;
    private String TAG = "LatestConnectTimeThread";
    private Handler mHandler;
    private String user_id = "";
    private String latestConnectTime = "";

    public LatestConnectTimeThread(Context mContext, String user_id, String latestConnectTime, Handler mHandler){
        this.mContext=mContext;
        this.user_id=user_id;
        this.latestConnectTime=latestConnectTime;
        this.mHandler=mHandler;
    }

    @Override
    public void run() {
        super.run();

        String value ="";
        try {
            // Values are appended as given, with no encoding; user_id "7" and time "1200" give the
            // query "?user_id=7&latestConnectTime=1200".
            URL url = new URL(mContext.getResources().getString(R.string.base_url)+"latestConnectTime?user_id="+user_id+"&latestConnectTime="+latestConnectTime); // logcat 정보로 확인 가능. 해당 url 로 접속의 의미
            Log.d(TAG, "url : "+url);
            // 데이터를 가져와야 하니까 connection을 열고 stream 생성
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

            // A read failure keeps the lines read so far; if the URL or the stream cannot be
            // opened, value stays "".
            try{
                String scu;
                while((scu=br.readLine())!=null){
                    value += scu;
                }
                br.close();
                Log.d("post value", value);
            }catch(IOException e){
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The message is sent whether or not the request succeeded, so a failed request and an
        // empty reply both arrive as an empty or partial string.
        Message msg = new Message();

        if(value != null){
            msg.obj = value;
            Log.d(TAG, "msg1 : "+msg.obj);
        }else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : "+msg.obj);
        }
        mHandler.sendMessage(msg);
    }
}
