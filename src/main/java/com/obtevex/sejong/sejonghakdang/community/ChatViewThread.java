/*
 * Loads one chat's view for a room through a GET request carrying the stored session cookie, then
 * hands the reply text to the Handler from onPostExecute on the main thread. The room and chat ids
 * become path segments after the base_url resource, and the session id is read once when the task
 * is built. The Handler gets either the body or "Error", and has to tell them apart by content.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ChatViewThread extends AsyncTask<String, String, String> {

    private Context mContext;
    private Handler mHandler;
    private String TAG = "ChatViewThread";
    private SharedPreference sharedPreference;
    private String sessionId;

    public ChatViewThread(Context mContext, Handler mHandler) {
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
        // Starts as "Error" so a MalformedURLException, whose branch sets nothing, still returns
        // "Error".
        String getResult = "Error";
        // execute must be given the room id then the chat id; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException. Room "3" and chat "9" request chat/view/3/9.
        String roomId = values[0];
        String chatId = values[1];

        HttpURLConnection conn = null;
        try {
            URL url = new URL(mContext.getString(R.string.base_url) + "chat/view/" + roomId + "/" + chatId);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Cookie", "ci_session="+sessionId);
            // A connect or read taking over 3000 ms throws a SocketTimeoutException, which is an
            // IOException, so the result is "Error".
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            int responseStatusCode = conn.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = null;


            // A read failure here returns "Error", as does a status of 400 or more, which fails
            // earlier at getInputStream.
            getResult = "";
            try {
                while ((line = reader.readLine()) != null) {
                    getResult += line;
                }
            } finally {
                reader.close();
            }

            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            getResult = "Error";
        } finally {
            // Also disconnects when an exception skipped the in-try disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.d(TAG, "getResult : " + getResult);
        return getResult;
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
