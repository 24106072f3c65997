/*
 * Posts a user's full record to the server's userInfo_SJ endpoint on a background thread and sends
 * the reply text to a Handler. doInBackground builds a form body from thirteen positional inputs,
 * with no session cookie, and reads the response into one string. A URL or I/O failure becomes
 * "Error", and onPostExecute delivers the result as msg.obj.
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

public class UserInfoAsyncTask extends AsyncTask<String , String ,String> {

    private String TAG = "UserInfoAsyncTask";
    private Context mContext;
    private Handler mHandler;

    public UserInfoAsyncTask(Context mContext, Handler mHandler){

        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    @Override
    protected String doInBackground(String ... str) {

        String sReusult ="";
        HttpURLConnection con = null;

        try{

            // Unlike the social-login task, no session cookie is set on this request.
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "userInfo_SJ");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            // The caller must pass thirteen strings in this order, from user_id through
            // waterState_2; fewer throws ArrayIndexOutOfBoundsException, which is not caught here.
            String urlParameters = "user_id=" + str[0] + "&email=" + str[1] + "&password=" + str[2] + "&nickname=" + str[3]
                    + "&latestConnectTime=" + str[4] + "&level=" + str[5] + "&fromStr=" + str[6] + "&nation=" + str[7]
                    + "&language=" + str[8] + "&waterState=" + str[9] + "&level_2=" + str[10] + "&language_2=" + str[11]
                    + "&waterState_2=" + str[12];

            // the password is left out of the log
            Log.d(TAG, "url ; user_id=" + str[0]);


            OutputStreamWriter wr= new OutputStreamWriter(con.getOutputStream());
            wr.write(urlParameters);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            // The reply is decoded as UTF-8, and its lines are concatenated without line breaks.
            InputStreamReader tmp = new InputStreamReader(con.getInputStream(), "UTF-8");
            BufferedReader br = new BufferedReader(tmp);
            String str2;
            while ((str2 = br.readLine()) != null) {
                sb.append(str2);
            }
            br.close();
            Log.d(TAG, "url ; " + str2);
            sReusult = sb.toString();

        }catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            // Either failure is reported as the literal "Error", which the handler receives like
            // any other reply.
            sReusult = "Error" ;
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sReusult = "Error" ;
        } finally {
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

        // A null result becomes an empty string, so the handler can cast msg.obj to String without
        // a null check.
        if (str != null){
            msg.obj = str;
            Log.d(TAG, "msg1 : " + msg.obj);
        }else{
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        mHandler.sendMessage(msg);
    }
}
