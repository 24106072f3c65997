/*
 * Fetches one page of the Q&A list on a background thread and hands the raw response text to the
 * caller's Handler. The request URL joins the base_url string resource with the page count and a
 * fixed qNa category, and the body lines are joined with no separators. On a malformed URL or a
 * read failure the error is only printed, and the message still carries whatever text was read
 * before the failure.
 */
package com.obtevex.sejong.sejonghakdang.community;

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

public class QnAThread extends Thread {
    private String TAG = "QnAThread";

    private Context mContext;
    private Handler mHandler;
    private int pageCount;

    public QnAThread(Context mContext, Handler mHandler, int pageCount) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.pageCount = pageCount;

    }

    @Override
    public void run() {
        super.run();
        String inLine = "";

        try{
            URL url = new URL(mContext.getResources().getString(R.string.base_url)+"qNaList?count="+pageCount+"&category=qNa");
            Log.d(TAG, "url : " + url);
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            try {
                String tmp;
                while ((tmp = br.readLine()) != null){
                    inLine += tmp;
                }
            } finally {
                br.close();
            }
            Log.d("post value", inLine);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A message is sent on success and failure alike, so the Handler has to treat an empty
        // string as a page with no data.
        Message msg = new Message();
        if (inLine != null) {
            msg.obj = inLine;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }
        mHandler.sendMessage(msg);
    }
}
