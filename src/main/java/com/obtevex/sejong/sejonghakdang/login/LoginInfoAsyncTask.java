/*
 * Logs in with an email and password through a form POST to login/login, then gives the response
 * body, or "Error" on failure, to a Handler. Unlike the language and code tasks, it sends no
 * session cookie. params[0] is the email and params[1] the password.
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
import java.net.URLEncoder;

public class LoginInfoAsyncTask extends AsyncTask<String, String, String> {


    private Context mContext;
    private String TAG = "LoginInfoAsyncTask";
    private Handler mHandler;


    public LoginInfoAsyncTask(Context mContext, Handler mHandler) {
        this.mContext=mContext;
        this.mHandler=mHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        String sReusult = "";

        String sendUrl;
        HttpURLConnection connection = null;
        String webPage;


        try {
            sendUrl = mContext.getResources().getString(R.string.base_url)+"login/login"; //보낼 url

            URL url = new URL(sendUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            //데이터를 넣어준다.
            webPage = "email="+URLEncoder.encode(params[0], "UTF-8")+"&passwd="+URLEncoder.encode(params[1], "UTF-8");
            // Only the email is logged. Both values were URL-encoded as UTF-8 above, so a password
            // such as "p&ss w" is sent as "p%26ss+w".
            Log.d(TAG, "url ; email="+params[0]);

            // The body must be written and closed before getInputStream sends the request.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
            outputStreamWriter.write(webPage);    //POST방식으로 데이터를 넘겨주겠다는 의미
            outputStreamWriter.flush();
            outputStreamWriter.close();

            // getInputStream throws for statuses of 400 and above, and that becomes "Error" below.
            InputStreamReader tmp = new InputStreamReader(connection.getInputStream(), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();

            String str;
            // The lines are joined without separators.
            while ((str = bufferedReader.readLine()) != null) {
                builder.append(str);
            }

            bufferedReader.close();
            Log.d(TAG, "url ; "+str);
            sReusult = builder.toString();
        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : "+e);
            e.printStackTrace();
            sReusult = "Error";
        } catch (IOException e) {
            Log.d(TAG, "getException2 : "+e);
            e.printStackTrace();
            sReusult = "Error";
        } finally {
            // The finally block disconnects on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log.d("Result", "sReusult = "+sReusult);
        return sReusult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The Handler receives the body, "Error", or an empty string when s is null.
        Message msg = new Message();

        if(s != null){
            msg.obj = s;
            Log.d(TAG, "msg1 : "+msg.obj);
        }else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : "+msg.obj);
        }

        mHandler.sendMessage(msg);
    }
}
