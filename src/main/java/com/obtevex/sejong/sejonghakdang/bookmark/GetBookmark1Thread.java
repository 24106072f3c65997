/*
 * Fetches a user's bookMark1 data with a GET request on its own thread and posts the reply text to
 * a Handler. run reads the whole response into one string, with lines joined without separators.
 * It sends a Message whether or not the request succeeded. The caller starts the thread and reads
 * obj as a String in the handler.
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

public class GetBookmark1Thread extends Thread {

    private String TAG = "LoginThread";

    private Context mContext;
    private Handler mHandler;

    private String user_id = "";

    public GetBookmark1Thread(Context context, Handler handler, String user_id) {
        this.mContext = context;
        this.mHandler = handler;

        this.user_id = user_id;
    }

    @Override
    public void run() {
        super.run();

        String rtnLine = "";
        BufferedReader br = null;

        try {
            // The query is "user_id=" followed by the id, so id 42 gives "bookMark1?user_id=42".
            URL mUrl = new URL(mContext.getResources().getString(R.string.base_url) + "bookMark1?" + "user_id=" + user_id);
            Log.d(TAG, "url : " + mUrl);

            // openStream issues a plain GET and returns the response body.
            br = new BufferedReader(new InputStreamReader(mUrl.openStream()));
            String strTemp = "";

            while ((strTemp = br.readLine()) != null) {
                rtnLine += strTemp;
            }

            br.close();
            Log.d("post value", rtnLine);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // After a successful read the reader is closed a second time; closing an already
            // closed BufferedReader has no effect.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // rtnLine starts as "" and only grows, so obj is always a String. A failure delivers "" or
        // the text read so far, rather than "Error" as Bookmark1AsyncTask does.
        Message msg = new Message();
        if (rtnLine != null) {
            msg.obj = rtnLine;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        // Sent from this worker thread; the handler processes the message on its own looper.
        mHandler.sendMessage(msg);
    }
}
