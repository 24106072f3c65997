/*
 * Fetches the replies for one Q&A entry with a GET on base_url plus "replies", using user_id and
 * qNa_id as query parameters, on its own thread. All response lines are joined into one string,
 * which is sent to the Handler as msg.obj. Start it with start(), not run(), to keep the network
 * call off the calling thread.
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

public class QnADetailThread extends Thread{
    private Context mContext;
    private Handler mHandler;
    private String TAG = "QnADetailThread";

    private String user_id;
    private String qNa_id;

    /**
     * Both ids are stored and read later in run(), so they must be set before the thread starts.
     */
    public QnADetailThread (Context context, Handler handler, String user_id, String qNa_id) {
        mContext = context;
        mHandler = handler;

        this.user_id = user_id;
        this.qNa_id = qNa_id;
    }

    @Override
    public void run() {
        super.run();

        String result = "";

        URL url;

        try {
            // With user 4 and entry 9 the request path ends in replies?user_id=4&qNa_id=9; the
            // values are not encoded.
            url = new URL(mContext.getResources().getString(R.string.base_url) + "replies"+ "?user_id=" + user_id + "&qNa_id=" + qNa_id);

            Log.d(TAG, "url : " + url);

            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            try {
                String inputLine;

                // readLine strips line breaks, so the lines are concatenated with nothing between
                // them.
                while ((inputLine = in.readLine()) != null) {
                    result += inputLine;
                }
            } finally {
                in.close();
            }
            Log.d("post value", result);

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // A Message is sent even when the request fails; obj then holds an empty string, or
        // whatever lines were read before the error.
        Message msg = new Message();
        if (result != null) {
            msg.obj = result;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        // Sent from this worker thread; the Handler delivers the Message on its own Looper thread.
        mHandler.sendMessage(msg);
    }

}
