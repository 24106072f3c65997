/*
 * Posts a room id to the chat endpoint with the stored session cookie, using AsyncTask so the
 * network call runs in doInBackground and the result reaches the Handler from onPostExecute on the
 * main thread. The session id is read from SharedPreference once, in the constructor, so a session
 * changed later is not seen by this instance. The reply body, or the string "Error" when the
 * request throws an IOException, becomes the Handler message's obj.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ChatSendThread extends AsyncTask<String, String, String> {

    private Context mContext;
    private Handler mHandler;
    private String TAG = "ChatSendThread";
    private SharedPreference sharedPreference;
    private String sessionId;

    public ChatSendThread(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.sharedPreference = new SharedPreference(mContext);
        this.sessionId = sharedPreference.getSessionid();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... values) {
        String sResult = null;
        HttpURLConnection conn = null;

        try{
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "chat/chat");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Cookie", "ci_session="+sessionId);
            // Callers must pass the room id as the first execute argument; with no arguments
            // values[0] throws ArrayIndexOutOfBoundsException. The value is sent as plain form
            // text, so "12" posts roomid=12.
            String postParameters = "roomid="+values[0];

            Log.d(TAG, "url ; " +postParameters );
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(postParameters);
            wr.flush();
            wr.close();

            BufferedReader reader = null;
            // For a status of 400 or more getInputStream throws, which the IOException branch
            // turns into "Error".
            InputStreamReader streamReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            reader = new BufferedReader(streamReader);

            StringBuilder builder = new StringBuilder();
            String str;

            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            reader.close();
            Log.d(TAG, "url ; " + str);
            sResult = builder.toString();
        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sResult = "Error";
        }catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sResult = "Error";
        } finally {
            // Runs on both success and failure, releasing the connection once the reply has been
            // read or the request abandoned.
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.d("Result", "sReusult = " + sResult);

        return sResult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Message msg = new Message();

        if (s != null) {
            msg.obj = s;
        } else {

            msg.obj = new String();
        }

        mHandler.sendMessage(msg);
    }
}
