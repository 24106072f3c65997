/*
 * Sends a new member's sign-up data as a POST form to the enroll_SJ endpoint in the background and
 * forwards the server's reply to the caller's handler. doInBackground returns the reply text
 * joined into one line, or "Error" on a URL or I/O failure. onPostExecute, which runs on the main
 * thread, wraps that text in a Message. Unlike the login task, this task sends no session cookie.
 */
package com.obtevex.sejong.sejonghakdang.login;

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

public class SignUpAsyncTask extends AsyncTask<String, String, String> {


    private String TAG = "SignUpAsyncTask";
    private Context mContext;
    private Handler mHandler;


    public SignUpAsyncTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;

    }

    /**
     * Takes eleven positional values in this order: email, password, nickname, enrollTime,
     * latestConnectTime, level, fromStr, nation, language, level_2, language_2. Passing fewer
     * throws ArrayIndexOutOfBoundsException, which the catch blocks below do not handle.
     */
    @Override
    protected String doInBackground(String... strings) {
        String sReult = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "enroll_SJ");

            conn = (HttpURLConnection) url.openConnection();                                                    //establishing connection

            conn.setRequestMethod("POST");                                                                  //Using post method
            // setDoOutput(true) must come before getOutputStream so the form body below can be
            // written.
            conn.setDoOutput(true);

            String urlB = "email=" + strings[0] +
                    "&password=" + strings[1] +
                    "&nickname=" + strings[2] +
                    "&enrollTime=" + strings[3] +
                    "&latestConnectTime=" + strings[4] +
                    "&level=" + strings[5] +
                    "&fromStr=" + strings[6] +
                    "&nation=" + strings[7] +
                    "&language=" + strings[8] +
                    "&level_2=" + strings[9] +
                    "&language_2=" + strings[10];

            Log.d(TAG, "url ; email=" + strings[0]);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());       //OutputStreamWriter object used to write text

            wr.write(urlB);                                                               //writing the form parameters to the request body

            wr.flush();                                                                   //flushing all the data written
            wr.close();

            // Reading the input stream waits for the server's reply, which is decoded as UTF-8;
            // its lines are appended without separators.
            InputStreamReader tmp = new InputStreamReader(conn.getInputStream(), "UTF-8");

            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();
            String str;

            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            reader.close();

            Log.d(TAG, "url ; " + str);

            sReult = builder.toString();

        } catch (MalformedURLException e) {

            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sReult = "Error";
        } catch (IOException e) {

            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sReult = "Error";
        } finally {
            // The connection is closed whether the request succeeded or hit one of the caught
            // errors.
            if (conn != null) {
                conn.disconnect();
            }
        }

        Log.d("Result", "sReusult = " + sReult);
        return sReult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Message msg = new Message();

        // A non-null result is sent as is and a null becomes an empty string, so the handler's
        // msg.obj is always a String.
        if (s != null) {

            msg.obj = s;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {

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
