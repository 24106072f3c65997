/*
 * Downloads one room's chat data over HTTP off the main thread and passes the raw reply text to
 * the given Handler, which receives it on the Handler's own thread after run ends. The URL joins
 * the base_url resource with the room id as a query parameter, and a message is sent even when the
 * request fails.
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

public class ChatEnterThread extends Thread {

    private String room_id;
    private String TAG = "ChatEnterThread";

    private Context mContext;
    private Handler mHandler;

    public ChatEnterThread(Context _context, Handler _handler, String _room_id) {
        this.mContext = _context;
        this.mHandler = _handler;
        this.room_id = _room_id;
    }

    @Override
    public void run() {
        super.run();

        BufferedReader in = null;
        String getStr = "";

        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "chattings?room_id=" + room_id);
            Log.d(TAG, "url : " + url);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String line = null;
            // readLine strips line terminators, so a reply of "ab" and "cd" on two lines is joined
            // as "abcd".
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

        // After a failure getStr keeps whatever was read before it, which is the empty string if
        // nothing was read, so the Handler gets no separate error signal; only obj is set and what
        // stays 0.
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
