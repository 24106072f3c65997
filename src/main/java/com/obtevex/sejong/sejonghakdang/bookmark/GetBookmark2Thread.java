/*
 * Fetches one user's bookmark data over HTTP on a worker thread and passes the response text to a
 * Handler. run builds the request URL from the base_url string resource and user_id, then reads
 * the whole response into one string. It then posts a Message whose obj is that string. On a
 * malformed URL or an I/O failure the message is still sent, carrying whatever was read before the
 * error, possibly an empty string.
 */
package com.obtevex.sejong.sejonghakdang.bookmark;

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

public class GetBookmark2Thread extends Thread{
    private Context mContext;
    private Handler mHandler;
    private String user_id;
    private String TAG ="LoginThread";

    public GetBookmark2Thread(Context mContext, Handler mHandler, String user_id) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.user_id = user_id;
    }


    @Override
    public void run() {
        super.run();
        String result = "";
        String st = "";
        BufferedReader br = null;
        try {
            // user_id is appended as given, so an id of 42 produces base_url followed by
            // bookMark2?user_id=42.
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "bookMark2?user_id=" +  user_id);
            Log.d(TAG,"url : "+ url);
            br = new BufferedReader(new InputStreamReader(url.openStream()));

            // 읽을수 있을때 까지 반복
            while ((st = br.readLine()) != null) {
                // readLine strips line breaks, so a two-line body "a" and "b" arrives as "ab".
                result += st;
            }
            br.close();

            Log.d("post value", result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 결과를 메세지에 담에서 핸들러한테 전달하기
        Message msg = new Message();
        if(result!=null){
            msg.obj=result;
            Log.d(TAG, "msg1 : "+msg.obj);
        }
        else { // result 가 널이면 빈 스트링을 준다
            msg.obj= new String();
            Log.d(TAG, "msg2 : "+msg.obj);
        }


        // sendMessage is called from this worker thread, and the Handler delivers msg on its own
        // Looper's thread, where the UI can be updated.
        mHandler.sendMessage(msg);

    }
}
