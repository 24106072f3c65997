/*
 * Sends a social-login request to the server's login/snslogin endpoint on a background thread and
 * passes the server's reply text to a Handler. doInBackground posts four form fields with the
 * stored session cookie and reads the whole response. Any URL or I/O failure turns into the string
 * "Error". onPostExecute then wraps the result in a Message for the caller's Handler.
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

public class SnSLoginAsyncTask extends AsyncTask<String , String ,String> {

    public String TAG = "SnSLoginAsyncTask";

    private Context mContext;
    private Handler mHandler;
    private SharedPreference sharedPreference;

    /**
     * The session id is read once in the constructor, so a session saved after the task is created
     * is not sent.
     */
    private String sessionId;

    public SnSLoginAsyncTask(Context mContext, Handler mHandler){

        this.mContext = mContext;
        this.mHandler = mHandler;

        sharedPreference = new SharedPreference(this.mContext);

        sessionId = sharedPreference.getSessionid();
    }


    @Override
    protected String doInBackground(String ... str) {

        // Starts as "" and stays so only if no exception happens and the server sends no body.
        String sReusult ="";
        HttpURLConnection con = null;

        try{

            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "login/snslogin");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            // The stored id goes into the ci_session cookie, which ties this request to the
            // existing server session.
            con.setRequestProperty("Cookie", "ci_session=" + sessionId);

            // The caller must pass at least four strings: snstype, accessToken, email and snsid,
            // in that order; they are joined into the body as given.
            String urlParameters = "snstype=" + str[0] + "&accessToken=" + str[1] + "&email=" + str[2] + "&snsid=" + str[3];
            // the access token is left out of the log
            Log.d(TAG, "url ; snstype=" + str[0]);

            OutputStreamWriter wr= new OutputStreamWriter(con.getOutputStream());
            wr.write(urlParameters);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            InputStreamReader tmp = new InputStreamReader(con.getInputStream(), "UTF-8");
            BufferedReader br = new BufferedReader(tmp);
            String str2;
            // Lines are joined with no separator, so a multi-line reply arrives as one line.
            while ((str2 = br.readLine()) != null) {
                sb.append(str2);
            }
            br.close();
            Log.d(TAG, "url ; " + str2);
            sReusult = sb.toString();

        }catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            // Both failure kinds yield the same "Error" text, so the receiver cannot tell a bad
            // URL from a network failure.
            sReusult = "Error" ;
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sReusult = "Error" ;
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            if (con != null) {
                con.disconnect();
            }
        }
        Log.d("Result", "sReusult = " + sReusult);
        return sReusult ;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        Message msg = new Message();

        // A null result is swapped for an empty string so the handler always gets a String in
        // msg.obj.
        if (str == null){
            msg.obj = new String();
        }else {
            msg.obj = str;
        }

        mHandler.sendMessage(msg);
    }
}
