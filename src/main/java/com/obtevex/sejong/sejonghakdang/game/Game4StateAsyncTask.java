/*
 * Sends a user id and a game-4 state value to the server on a background thread and passes the
 * server's reply to the caller's Handler. The endpoint is the base_url string resource followed by
 * "game4State", and the two values go in a form-style POST body. doInBackground returns the whole
 * response body as one string, or "Error" if the URL or any I/O step fails. onPostExecute then
 * runs on the UI thread and wraps that string in a Message. Callers must pass two strings to
 * execute: the user id first, then the state.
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

public class Game4StateAsyncTask extends AsyncTask<String, String, String> {

    private String TAG = "Game1StateAsyncTask";

    private Context mContext;
    private Handler mHandler;

    public Game4StateAsyncTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Stays "Error" when either catch block runs, so the handler receives "Error" instead of a
        // body.
        String sReusult = "Error";
        HttpURLConnection httpURLConnection = null;
        try {
            String sUrl = mContext.getResources().getString(R.string.base_url);
            URL url = new URL(sUrl + "game4State");

            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Enabling output lets the body written below be sent as the POST payload.
            httpURLConnection.setDoOutput(true);

            // strings[0] is the user id and strings[1] the state; fewer than two arguments throws
            // ArrayIndexOutOfBoundsException, which neither catch block handles.
            String writeUrl = "user_id=" + strings[0] + "&game4State=" + strings[1];
            Log.d(TAG, "url ; " + writeUrl);

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
            outputStreamWriter.write(writeUrl);
            outputStreamWriter.flush();
            outputStreamWriter.close();

            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String sLine;

            // readLine drops line breaks, so a multi-line reply is joined with no separator; for
            // example "OK" and "1" become "OK1".
            while ((sLine = bufferedReader.readLine()) != null)
                stringBuilder.append(sLine);
            bufferedReader.close();
            Log.d(TAG, "url ; " + sLine);
            sReusult = stringBuilder.toString();

        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; the null check covers a failure before
            // openConnection returned.
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
        Log.d("Result", "sReusult = " + sReusult);
        return sReusult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Only obj is set and what stays 0, so the handler tells results apart by the string
        // alone.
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
