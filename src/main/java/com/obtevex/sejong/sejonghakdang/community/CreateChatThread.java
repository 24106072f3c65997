/*
 * Background task that sends a POST request to create a chat room, using the base_url string
 * resource followed by "createChattingRoom". The three execute arguments are form-encoded as
 * user_id, title and enrollTime. The whole response text, or "Error" if the request failed, is
 * passed to the caller's Handler as a Message object on the main thread.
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
import java.net.URLEncoder;

public class CreateChatThread extends AsyncTask<String, String, String> {

    private String TAG = "CreateChatThread";

    private Context mContext;
    private Handler mHandler;
    private String sessionId;
    private SharedPreference sharedPreference;

    /**
     * Reads the session id from the stored preferences when the task is built, before it runs.
     */
    public CreateChatThread(Context mContext, Handler mHandler){
        this.mContext = mContext;
        this.mHandler = mHandler;
        sharedPreference = new SharedPreference(mContext);
        sessionId = sharedPreference.getSessionid();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String sResult = "Error"; //받아오는 결과 값.
        HttpURLConnection conn = null;

        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url)+ "createChattingRoom");

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            // Each value is URL-encoded as UTF-8. For example, the title "a b&c" is sent as
            // "a+b%26c", so spaces or '&' cannot break the form fields.
            String param = "user_id=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&title=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&enrollTime=" + URLEncoder.encode(params[2], "UTF-8");

            Log.d(TAG, "url ; " + param);

            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
            osw.write(param);
            osw.flush();
            osw.close();

            InputStreamReader tmp = new InputStreamReader(conn.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);
            // Lines are joined with no separator, so a reply spread over several lines arrives as
            // a single string.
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
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        Log.d("Result", "sReusult = " + sResult);

        // Stays "Error" if the URL or any I/O step failed, and the caller has to treat that like
        // any other reply.
        return sResult;
    }


    @Override
    protected void onPostExecute(String sResult){

        super.onPostExecute(sResult);

        // A null result is turned into an empty string so that the handler always receives a
        // String in msg.obj.
        Message msg = new Message();
        if (sResult != null) {
            msg.obj = sResult;
        } else {
            msg.obj = new String();
        }
        mHandler.sendMessage(msg);
    }
}
