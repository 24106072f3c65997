/*
 * Posts login credentials to the login/sejonglogin endpoint off the main thread and passes the
 * server's reply to a handler. The session id is read from SharedPreference once, in the
 * constructor, and sent as the ci_session cookie, so a session stored after the task is created is
 * not used. doInBackground produces the reply text, or the literal "Error" on a URL or I/O
 * failure. onPostExecute, which runs on the main thread, forwards that text as a Message's obj.
 */
package com.obtevex.sejong.sejonghakdang.login;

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

public class SejongLoginAsyncTask extends AsyncTask<String, String, String> {

    private String TAG = "SejongLoginAsyncTask";
    private SharedPreference sharedPreference;
    private Context mContext;
    private Handler mHandler;

    private String sessionId;

    public SejongLoginAsyncTask(Context context, Handler handler) {

        this.mContext = context;
        this.mHandler = handler;
        this.sharedPreference = new SharedPreference(mContext);

        sessionId = sharedPreference.getSessionid();
    }

    /**
     * Expects strings[0] to be the email and strings[1] the password, written as an
     * email=...&passwd=... form body.
     */
    @Override
    protected String doInBackground(String... strings) {

        String sReult = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "login/sejonglogin");

            conn = (HttpURLConnection) url.openConnection();                               //establishing connection

            conn.setRequestMethod("POST");                                                                    //Post 메소드를 사용합니다.
            // setDoOutput(true) must be set before getOutputStream so the form body can be sent
            // with the POST.
            conn.setDoOutput(true);

            conn.setRequestProperty("Cookie", "ci_session=" + sessionId);

            String urlB = "email=" + strings[0] + "&passwd=" + strings[1];
            Log.d(TAG, "url ; email=" + strings[0]);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());       //OutputStreamWriter object used to write text

            wr.write(urlB);                                                               //writing the form parameters to the request body

            wr.flush();                                                                   //flushing all the data written
            wr.close();

            // Reading the input stream waits for the server's reply. The reply is decoded as UTF-8
            // and its lines are joined without separators, so "a\nb" becomes "ab".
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
            // The connection is released on success and on both failure paths.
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

        Message msgLogin = new Message();

        // The result is passed on unchanged; only a null becomes an empty string, so the handler
        // always receives a String.
        if (s != null) {

            msgLogin.obj = s;
        } else {

            msgLogin.obj = new String();
        }

        mHandler.sendMessage(msgLogin);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
