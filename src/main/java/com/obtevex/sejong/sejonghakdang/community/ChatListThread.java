/*
 * Requests the list of chat rooms for a page count over HTTP on its own thread and posts the
 * concatenated reply text to the given Handler. The count is appended as a query parameter to the
 * base_url resource, and the Handler receives a message whether or not the request succeeds.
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

public class ChatListThread extends Thread {
    private int pageCount;
    private String TAG = "ChatListThread";

    private Context mContext;
    private Handler mHandler;

    public ChatListThread(Context _context, Handler _handler, int _pageCount) {
        this.mContext = _context;
        this.mHandler = _handler;
        this.pageCount = _pageCount;
    }

    @Override
    public void run() {
        super.run();

        BufferedReader in = null;
        String getStr = "";

        try {
            // pageCount goes into the query as a decimal int, so a count of 2 gives a URL ending
            // in chattingRooms?count=2.
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "chattingRooms?count=" + pageCount);
            Log.d(TAG, "url : " + url);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String line = null;
            while ((line = in.readLine()) != null) {
                getStr += line;
            }
            in.close();
            Log.d("post value", getStr);

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed request leaves getStr as the text read so far, empty if the connection never
        // opened, so the Handler sees an empty or partial string rather than an error marker.
        Message msg = new Message();

        if (getStr != null) {
            msg.obj = getStr;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        mHandler.sendMessage(msg);
    }
}
