/*
 * Runs a background GET request that sends an email and password as path segments to the member
 * security endpoint, then hands the raw reply text to the caller's handler. The whole body is read
 * line by line into one string without line breaks. One Message carrying that string as obj is
 * sent when run finishes.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class SecurityThread extends Thread {

    private String TAG = "SecurityThread";

    private Context mContext;
    private Handler mHandler;

    private String email;
    private String password;

    public SecurityThread(Context context, Handler handler, String email, String password) {

        this.mContext = context;
        this.mHandler = handler;
        this.email = email;
        this.password = password;
    }

    @Override
    public void run() {
        super.run();

        String json = "";
        // The address is base_url followed by api/member/security/{email}/{password}/json, so
        // base_url has to end with a slash for the path to join correctly.
        String httpUrl = mContext.getString(com.obtevex.sejong.sejonghakdang.R.string.base_url) + "api/member/security/" + email + "/" + password + "/json";
        try {
            URL url = new URL(httpUrl);
            Log.d(TAG, "email : " + email);
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

            try {
                String strTemp = "";

                while ((strTemp = br.readLine()) != null) {

                    json += strTemp;
                }
            } finally {
                br.close();
            }
            Log.d("post value", json);


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On a URL or I/O error, json keeps whatever was read before the failure, or stays empty
        // if nothing was read, so a message is still sent. Calling sendMessage from this worker
        // thread delivers it on the handler's own thread.
        Message msg = new Message();

        if (json != null) {

            msg.obj = json;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {

            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        mHandler.sendMessage(msg);

    }
}
