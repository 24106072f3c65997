/*
 * Asks the server for chat messages in a room relative to the last known chat id, on a background
 * thread, and posts the joined reply text to the given Handler. Both ids are fixed at
 * construction, and since a Thread can be started only once, each poll with a newer lastChatId
 * needs a new instance.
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

public class ChatPollingThread extends Thread {

    private String room_id;
    private String TAG = "ChatPollingThread";
    private String lastChatId;

    private Context mContext;
    private Handler mHandler;

    public ChatPollingThread(Context _context, Handler _handler, String _room_id, String _lastChatId) {
        this.mContext = _context;
        this.mHandler = _handler;
        this.room_id = _room_id;
        this.lastChatId = _lastChatId;
    }

    @Override
    public void run() {
        super.run();

        BufferedReader in = null;
        String getStr = "";

        try {
            // Both ids are inserted as given, so room "7" and lastChatId "42" give a query of
            // room_id=7&lastChatId=42.
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "chatPolling?room_id=" + room_id + "&lastChatId=" + lastChatId);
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

        // The message is sent on every path, including after an exception, carrying the text read
        // so far, which is empty when the connection failed.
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
