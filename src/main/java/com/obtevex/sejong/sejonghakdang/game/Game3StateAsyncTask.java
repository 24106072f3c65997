/*
 * Posts a user's game-3 state to the server in the background and passes the reply to a handler on
 * the main thread. doInBackground sends the id and state as form fields to the base URL followed
 * by "game3State", concatenates the response, and returns it, or "Error" on a malformed URL or a
 * failed connection. onPostExecute sends the handler a Message carrying the result as a non-null
 * String.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Game3StateAsyncTask extends AsyncTask<String, String, String> {

    private Context mContext;
    private Handler mHandler;

    private String TAG = "Game1StateAsyncTask";

    /* 생성자 */
    public Game3StateAsyncTask(Context con, Handler handler) {
        mContext = con;
        mHandler = handler;
    }

    @Override
    protected String doInBackground(String... strings) {
        //다운로드 시작
        String sResult = null;

        HttpURLConnection conn = null;
        BufferedReader reader = null;

        try {
            // "game3State" is appended to the base URL resource with no separator inserted.
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "game3State");
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            /* POST 데이터 전송 */
            String sParam = "user_id=" + strings[0] + "&game3State=" + strings[1];
            Log.d(TAG, "url ; " + sParam);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(sParam);
            wr.flush();
            wr.close();

            /* POST 서버 응답 */
            InputStreamReader tmp = new InputStreamReader(conn.getInputStream(), "UTF-8");
            reader = new BufferedReader(tmp);

            StringBuilder builder = new StringBuilder();
            String str;
            // Line breaks are dropped, so a reply of "x" and "y" on separate lines returns "xy".
            while((str = reader.readLine()) != null) {
                builder.append(str);
            }
            Log.d(TAG, "url ; " + str);
            sResult = builder.toString();
        }
        catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sResult = "Error";
        }
        catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sResult = "Error";
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Cleanup runs in finally, so the connection is released on success and on failure.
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
        if (s!=null) {
            msg.obj = s;
            Log.d(TAG, "msg1 : " + msg.obj);
        }
        else {
            // A null result is turned into an empty string, so the handler always receives a
            // String; what stays 0.
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
