/*
 * Fetches a code string from the server's login/getcode endpoint with a GET request that sends the
 * stored session id as the ci_session cookie, and gives the response text to a Handler. The
 * session id is read from SharedPreference only once, in the constructor, so a session stored
 * later is not seen by an existing instance.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetCodeAsyncTask extends AsyncTask<String, String, String> {

    private Context mContext;
    private String sessionId;
    String logTag = "GetCodAsyncTask";
    private SharedPreference sharedPreference;
    private Handler mHandler;

    public GetCodeAsyncTask(Context mContext, Handler mHandler) {
        this.mContext=mContext;
        this.mHandler=mHandler;

        sharedPreference = new SharedPreference(this.mContext);
        sessionId = sharedPreference.getSessionid();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        String sResult = "Error";

        try {
            URL getPostUrl = new URL(mContext.getString(R.string.base_url)+"login/getcode");
            HttpURLConnection conn = (HttpURLConnection)getPostUrl.openConnection();

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Cookie", "ci_session="+sessionId);
            // Both timeouts are 3000 ms; a slow server causes a SocketTimeoutException, which is
            // an IOException, so it is caught below and the result keeps its current value.
            conn.setConnectTimeout(3000); // timeout 3 second
            conn.setReadTimeout(3000);
            // getResponseCode sends the request; after that, getInputStream throws for error
            // statuses of 400 and above, so sResult stays "Error".
            conn.getResponseCode();

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                // The result changes from "Error" to "" only once the stream has opened, so a
                // failure partway through the read returns the lines read so far, joined without
                // line breaks.
                sResult = "";
                String line;

                while((line = bufferedReader.readLine()) != null) {
                    sResult += line;
                }
            } finally {
                // The nested finally makes disconnect run even when close throws.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } finally {
                    conn.disconnect(); // disconnection
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(logTag, "getResult : "+sResult);
        return sResult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null s becomes an empty string; otherwise the Handler receives the body or "Error".
        Message msg = new Message();
        if(s != null){
            msg.obj = s;
        }else{
            msg.obj = new String();
        }
        mHandler.sendMessage(msg);
    }

}
