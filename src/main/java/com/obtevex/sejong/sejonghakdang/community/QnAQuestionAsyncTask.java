/*
 * Posts a new question to the server in the background and hands the server's reply text to a
 * Handler on the main thread. The caller passes five strings in order: user id, enroll time,
 * title, contents and category. doInBackground sends them as a key=value body joined by & to the
 * base URL plus "qNa" and reads the whole response. onPostExecute wraps the result in a Message
 * for the handler given to the constructor.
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

public class QnAQuestionAsyncTask extends AsyncTask<String, String, String> {
    private Context mContext;
    private Handler mHandler;
    private String TAG = "QnAQuestionAsyncTask";
    private String sessionId;
    private SharedPreference sharedPreference;

    /**
     * Keeps the context for resource lookup and the handler that receives the result; the session
     * id is read from stored preferences here.
     */
    public QnAQuestionAsyncTask(Context context, Handler handler){
        mContext = context;
        mHandler = handler;
        sharedPreference = new SharedPreference(mContext);
        sessionId = sharedPreference.getSessionid();
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        String sReusult = "";

        try {
            String str = mContext.getResources().getString(R.string.base_url) + "qNa";
            url = new URL(str);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");  //URL 요청에 대한 메소드 설정 : POST
            urlConnection.setDoOutput(true);
            // Send the post body

            String strurl = "user_id="+params[0]+"&enrollTime="+params[1]+"&title="+params[2]+"&contents=" +params[3]+"&category="+params[4];
            Log.d(TAG, "url ; " + strurl);
            // The body is written in the platform default charset, while the reply is read as
            // UTF-8.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(urlConnection.getOutputStream());

            outputStreamWriter.write(strurl);
            outputStreamWriter.flush();
            outputStreamWriter.close();
            final InputStreamReader streamReader = new InputStreamReader(
                    urlConnection.getInputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(streamReader);

            StringBuilder sb = new StringBuilder();
            String read;
            // Lines are joined without their line breaks.
            while ((read = in.readLine()) != null) { sb.append(read); }
            in.close();
            Log.d(TAG, "url ; " + read);
            sReusult = sb.toString();

        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sReusult = "Error";
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sReusult = "Error";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        } //try end

        Log.d("Result", "sReusult = " + sReusult);
        return sReusult;  //결과를 반환한다 여기서 반환된 값이 onPostExecute의 매개변수로 전달 된다.
    } //doInBackground end

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Message msg = new Message();

        if (result != null) {
            msg.obj = result;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }
        mHandler.sendMessage(msg);
    } //onPostExecute end

} //QnAQuestionAsyncTask end
