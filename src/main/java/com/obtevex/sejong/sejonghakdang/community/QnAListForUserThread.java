/*
 * Requests the Q&A list for one user with a GET on base_url plus "qNaListForUser?user_id="
 * followed by the id, on a separate thread. It then sends the whole reply body, joined into one
 * line, to the Handler as msg.obj. Call start() so the request does not block the caller.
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

public class QnAListForUserThread extends Thread {

    private Context mContext;
    private Handler mHandler;
    private String TAG = "QnAListForUserThread";
    private String user_id;

    /**
     * user_id is stored for run(); the Context serves only to look up the base_url resource.
     */
    public QnAListForUserThread(Context context, Handler handler, String user_id){
        mContext = context;
        mHandler = handler;

        this.user_id = user_id;
    }

    @Override
    public void run() {
        super.run();

        String result = "";

        URL url;

        try {
            // For user 12 the query part is ?user_id=12, appended without encoding.
            url = new URL(mContext.getResources().getString(R.string.base_url) + "qNaListForUser"+ "?user_id=" + user_id);
            Log.d(TAG, "url : " + url);

            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            try {
                String inputLine;
                // Each line is appended with no separator, so a multi-line reply becomes one
                // string.
                while ((inputLine = in.readLine()) != null) {
                    result += inputLine;
                }
            } finally {
                in.close();
            }
            Log.d("post value", result);

        } catch (MalformedURLException e1) {
            // Exceptions are only printed, and execution falls through so the handler is still
            // notified.
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // result starts as an empty string, so a failed request before any reading delivers an
        // empty string.
        Message msg = new Message();
        if (result != null) {
            msg.obj = result;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        // Posting through the Handler moves the result onto the Handler's thread for use there.
        mHandler.sendMessage(msg);
    }
}
