/*
 * Posts an answer to a Q&A entry to the server's postReply endpoint in the background and forwards
 * the response text to the caller's Handler on the main thread. execute must receive four strings
 * in this order: user id, Q&A id, comment and enroll time. Each value is URL-encoded as UTF-8 into
 * a form body. The response body is read as UTF-8 with its lines joined. If the URL is malformed
 * or any I/O step fails, the string "Error" is sent in its place.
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
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class QnA_AnswerAsyncTask extends AsyncTask <String, String, String> {
    private String TAG = "QnA_AnswerAsyncTask";
    private Context mContext;
    private Handler mHandler;
    private SharedPreference sharedPreference;
    private String sessionId;

    public QnA_AnswerAsyncTask(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        sharedPreference = new SharedPreference(mContext);
        sessionId = sharedPreference.getSessionid();
    }

    @Override
    protected String doInBackground(String... strings) {

        String sRusult = "";
        URL url = null;
        HttpURLConnection httpURLConnection = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedReader bufferedReader = null;
        try {
            url = new URL(mContext.getResources().getString(R.string.base_url)+"postReply");
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);

            String param;

            // Fewer than four arguments throw ArrayIndexOutOfBoundsException, which neither catch
            // block handles.
            param = "user_id=" + encodeParam(strings[0]) +
                    "&qNa_id=" + encodeParam(strings[1]) +
                    "&comment=" + encodeParam(strings[2]) +
                    "&enrollTime=" + encodeParam(strings[3]);

            Log.d(TAG, "url ; " + param);
            // The body is written and flushed before getInputStream, because asking for the
            // response completes the request; parameters written after that would never be sent.
            outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream());
            outputStreamWriter.write(param);
            outputStreamWriter.flush();

            InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(),"UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder_sResut = new StringBuilder();
            String sTemp_sResult;

            while ((sTemp_sResult = bufferedReader.readLine()) != null){
                stringBuilder_sResut.append(sTemp_sResult);
            }

            Log.d(TAG, "url ; " + sTemp_sResult);
            sRusult = stringBuilder_sResut.toString();

        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            sRusult = "Error";
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sRusult = "Error";
        } finally {
            // Both streams are closed and the connection is disconnected on success and failure
            // alike; closeQuietly skips a stream that was never opened.
            closeQuietly(outputStreamWriter);
            closeQuietly(bufferedReader);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        Log.d("Result", "sReusult = " + sRusult);
        return sRusult;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String encodeParam(String value) throws IOException {
        // String.valueOf turns a null argument into the text "null" instead of throwing, so a
        // missing value is posted as that word.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Message msg = new Message();
        if(s != null) {
            msg.obj = s;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else{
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
