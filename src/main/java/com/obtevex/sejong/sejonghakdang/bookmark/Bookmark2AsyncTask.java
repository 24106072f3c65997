/*
 * Posts a user id and one value to the server's bookMark2 endpoint on a background thread and
 * delivers the reply to a Handler. The request address is the base_url resource plus "bookMark2".
 * The response lines are concatenated into a single string, and a malformed URL or I/O error
 * yields "Error" instead. The result reaches the UI side only as the obj of a Message sent in
 * onPostExecute.
 */
package com.obtevex.sejong.sejonghakdang.bookmark;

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

public class Bookmark2AsyncTask extends AsyncTask<String, String, String> {

    private String TAG = "Game1StateAsyncTask";

    private Context mContext;
    private Handler mHandler;

    public Bookmark2AsyncTask(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        String sUrl = mContext.getResources().getString(R.string.base_url) + "bookMark2";
        HttpURLConnection urlConnection = null;

        // The first argument is the user id and the second is the value posted as bookMark2.
        // Passing fewer than two throws on the worker thread.
        String sUserid = strings[0];
        String showMark = strings[1];

        String sReusult = null;

        String sGet = null;
        try {
            URL url = new URL(sUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // For example, id "u1" and value "N" give the body "user_id=u1&bookMark2=N".
            String strParams = "user_id=" + sUserid + "&bookMark2=" + showMark;

            Log.d(TAG, "url ; " + strParams);

            // The parameters must be fully written and the writer closed before the response
            // stream is requested.
            OutputStreamWriter osm = new OutputStreamWriter(urlConnection.getOutputStream());
            osm.write(strParams);
            osm.flush();
            osm.close();

            InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String res = null;

            // Line breaks in the reply are dropped while the lines are appended.
            while ((sGet = bufferedReader.readLine()) != null) {
                stringBuilder.append(sGet);
            }
            bufferedReader.close();

            Log.d(TAG, "url ; " + res);

            sReusult = stringBuilder.toString();
        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sReusult = "Error";
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sReusult = "Error";
        } finally {
            // The connection is closed whether the request succeeded or threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Log.d("Result", "sReusult = " + sReusult);

        return sReusult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The handler always receives a String in obj, the empty string when the result is null.
        Message msg = new Message();
        if (s != null) {
            msg.obj = s;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        mHandler.sendMessage(msg);
    }
}
