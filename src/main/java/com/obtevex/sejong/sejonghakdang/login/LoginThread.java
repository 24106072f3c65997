/*
 * Thread that logs in with a GET request to login_SJ, sending the URL-encoded email and password
 * as query parameters, and posts the response body to a Handler when done. The message is sent
 * whether or not the request succeeded; on failure it holds an empty string or whatever was read
 * before the error.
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
import java.net.URLEncoder;

public class LoginThread extends Thread{

    private Context mContext;
    private String TAG = "LoginThread";
    private Handler mHandler;
    private String email = "";
    private String password = "";

    public LoginThread(Context mContext, Handler mHandler, String email, String password){
        this.mContext=mContext;
        this.mHandler=mHandler;
        this.email=email;
        this.password=password;
    }

    @Override
    public void run() {
        super.run();

        String value ="";
        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url)+"login_SJ?email="+URLEncoder.encode(email, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8")); // logcat 정보로 확인 가능. 해당 url 로 접속의 의미
            // getPath leaves out the query string, so the email and password are not written to
            // the log.
            Log.d(TAG, "url : "+url.getPath());
            // 데이터를 가져와야 하니까 connection을 열고 stream 생성
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

            // The finally block closes the reader even when a read fails.
            try{
                String scu;
                while((scu=br.readLine())!=null){
                    value += scu;
                }
                Log.d("post value", value);
            }catch(IOException e){
                e.printStackTrace();
            }finally{
                br.close();
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // value starts as "" and only grows, so msg.obj gets the body read so far, or "" when
        // nothing was read.
        Message msg = new Message();

        if(value != null){
            msg.obj = value;
            Log.d(TAG, "msg1 : "+msg.obj);
        }else { // 서버에서 응답을 받은 이후. 회원 인증결과를 나타내는 메시지.
            msg.obj = new String();
            Log.d(TAG, "msg2 : "+msg.obj);
        }
        mHandler.sendMessage(msg);
    }
}
