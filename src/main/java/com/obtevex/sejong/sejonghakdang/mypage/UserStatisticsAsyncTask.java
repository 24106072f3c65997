/*
 * Uploads a user's study statistics to the server as a form-encoded POST from an AsyncTask, and
 * hands the server's reply to the caller's Handler. doInBackground builds the body from 61
 * positional string arguments, writes it, reads the response, and returns either the response text
 * or "Error". onPostExecute then runs on the main thread and wraps that string in a Message for
 * the Handler given at construction. Callers must pass the execute arguments in exactly the order
 * the body-building code reads them.
 */
package com.obtevex.sejong.sejonghakdang.mypage;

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

public class UserStatisticsAsyncTask extends AsyncTask<String, String, String> {
    private String TAG = "UserStatisticsAsyncTask";

    private Context mContext;
    private Handler mHandler;

    public UserStatisticsAsyncTask(Context context, Handler handler){
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        String sURL = mContext.getResources().getString(R.string.base_url) + "statistics_SJ";

        String sUrl = sURL;

        String sReusult = "";

        HttpURLConnection con = null;
        try {
            URL url = new URL(sUrl);

            con = (HttpURLConnection) url.openConnection();
            // setDoOutput(true) must be set before getOutputStream is called; without it the
            // request body cannot be written.
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            // Within a block starting at index b, unit n's value is params[b + n - 1]; for example
            // unit10_reviewTime is params[15 + 9] = params[24]. Values are joined as given,
            // separated by &.
            String data = "user_id=" + params[0] ;

            /*level*/
            data += "&unit1_level=" + params[1];
            data += "&unit2_level=" + params[2];
            data += "&unit3_level=" + params[3];
            data += "&unit4_level=" + params[4];
            data += "&unit5_level=" + params[5];
            data += "&unit6_level=" + params[6];
            data += "&unit7_level=" + params[7];
            data += "&unit8_level=" + params[8];
            data += "&unit9_level=" + params[9];
            data += "&unit10_level=" + params[10];
            data += "&unit11_level=" + params[11];
            data += "&unit12_level=" + params[12];
            data += "&unit13_level=" + params[13];
            data += "&unit14_level=" + params[14];

            /*reviewTime*/
            data += "&unit1_reviewTime=" + params[15];
            data += "&unit2_reviewTime=" + params[16];
            data += "&unit3_reviewTime=" + params[17];
            data += "&unit4_reviewTime=" + params[18];
            data += "&unit5_reviewTime=" + params[19];
            data += "&unit6_reviewTime=" + params[20];
            data += "&unit7_reviewTime=" + params[21];
            data += "&unit8_reviewTime=" + params[22];
            data += "&unit9_reviewTime=" + params[23];
            data += "&unit10_reviewTime=" + params[24];
            data += "&unit11_reviewTime=" + params[25];
            data += "&unit12_reviewTime=" + params[26];
            data += "&unit13_reviewTime=" + params[27];
            data += "&unit14_reviewTime=" + params[28];

            /*level_2*/
            data += "&unit1_level_2=" + params[29];
            data += "&unit2_level_2=" + params[30];
            data += "&unit3_level_2=" + params[31];
            data += "&unit4_level_2=" + params[32];
            data += "&unit5_level_2=" + params[33];
            data += "&unit6_level_2=" + params[34];
            data += "&unit7_level_2=" + params[35];
            data += "&unit8_level_2=" + params[36];
            data += "&unit9_level_2=" + params[37];
            data += "&unit10_level_2=" + params[38];
            data += "&unit11_level_2=" + params[39];
            data += "&unit12_level_2=" + params[40];
            data += "&unit13_level_2=" + params[41];
            data += "&unit14_level_2=" + params[42];

            /*reviewTime_2*/
            data += "&unit1_reviewTime_2=" + params[43];
            data += "&unit2_reviewTime_2=" + params[44];
            data += "&unit3_reviewTime_2=" + params[45];
            data += "&unit4_reviewTime_2=" + params[46];
            data += "&unit5_reviewTime_2=" + params[47];
            data += "&unit6_reviewTime_2=" + params[48];
            data += "&unit7_reviewTime_2=" + params[49];
            data += "&unit8_reviewTime_2=" + params[50];
            data += "&unit9_reviewTime_2=" + params[51];
            data += "&unit10_reviewTime_2=" + params[52];
            data += "&unit11_reviewTime_2=" + params[53];
            data += "&unit12_reviewTime_2=" + params[54];
            data += "&unit13_reviewTime_2=" + params[55];
            data += "&unit14_reviewTime_2=" + params[56];

            /*sinserityDict*/
            data += "&sinserityDict=" + params[57];
            data += "&sinserityDict_2=" + params[58];

            /*studyTimeDict*/
            data += "&studyTimeDict=" + params[59];
            data += "&studyTimeDict_2=" + params[60];

            Log.d(TAG, "url ; " + data);

            // The body is written and closed before getInputStream, which sends the request and
            // waits for the reply. The writer uses the platform default charset, while the reply
            // is decoded as UTF-8.
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            StringBuilder sb = new StringBuilder();
            InputStreamReader tmp = new InputStreamReader(con.getInputStream(), "UTF-8");

            BufferedReader br = new BufferedReader(tmp);
            String str;
            // Lines are concatenated with no separator between them.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            br.close();


            Log.d(TAG, "url ; " + str);

            sReusult = sb.toString();
        }
        catch (MalformedURLException e){
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sReusult = "Error";
        }
        catch (IOException e){
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sReusult = "Error";
        }
        finally {
            // con stays null when URL parsing fails, hence the check; otherwise the connection is
            // released after both success and failure.
            if (con != null) {
                con.disconnect();
            }
        }

        Log.d("Result", "sReusult = " + sReusult);

        return sReusult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Message msg = new Message();

        if(s != null){
            msg.obj = s;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else{
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }

        mHandler.sendMessage(msg); //메시지핸들러로 메세지전달

    }
}
