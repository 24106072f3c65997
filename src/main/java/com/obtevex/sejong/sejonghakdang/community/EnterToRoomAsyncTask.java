/*
 * Background task that sends a POST request with a user id and a room id to the base_url string
 * resource followed by "enterToRoom". The whole response body is returned, or "Error" if the
 * request failed, and is passed to the caller's Handler as a Message object on the main thread. It
 * follows the same request, read and hand-off steps as CreateChatThread.
 */
package com.obtevex.sejong.sejonghakdang.community;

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

public class EnterToRoomAsyncTask extends AsyncTask<String, String, String> {

    private String TAG = "EnterToRoomAsyncTask";

    private Handler mHandler;
    private Context mContext;

    /**
     * Keeps only the context, for the base URL resource, and the handler that gets the reply.
     * Nothing is read from preferences.
     */
    public EnterToRoomAsyncTask(Context mContext, Handler mHandler) {

        this.mContext = mContext;
        this.mHandler = mHandler;
    }


    //작업을 시작하기에 앞서 진행해야하는 메소드
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    //백그라운드에서 편입되는 메소드. 가장 중요한 메소드. 네트워크, 파일 다운로드등 부하가 발생할 만한 작업을 진행해야함.
    @Override
    protected String doInBackground(String... strings) {


        String sResult = "Error"; //받아오는 결과 값.
        HttpURLConnection conn = null;

        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url)+ "enterToRoom");

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            // The execute arguments must be passed in the order user id then room id. Both are
            // URL-encoded as UTF-8 form values.
            String param = "user_id=" + URLEncoder.encode(strings[0], "UTF-8")
                    + "&room_id=" + URLEncoder.encode(strings[1], "UTF-8");
            Log.d(TAG, "url ; " + param);
            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
            osw.write(param);
            osw.flush();
            osw.close();

            InputStreamReader tmp = new InputStreamReader(conn.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();
            String str;
            // The response lines are joined with no separator between them.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            reader.close();
            Log.d(TAG, "url ; " + str);
            sResult = builder.toString();
        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
        } finally {
            // The connection is closed whether the request worked or not.
            if (conn != null) {
                conn.disconnect();
            }
        }

        Log.d("Result", "sReusult = " + sResult);

        // "Error" means the request failed with a MalformedURLException or an IOException.
        return sResult;
    }


    //doInBackground 메소드가 끝나면 뒤 이어서 진행되는 메소드.
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A fresh Message is sent to the handler, and a null result is turned into an empty string
        // so that the handler never receives null.
        Message msg = new Message();
        if (result != null) {
            msg.obj = result;
            Log.d(TAG, "msg1 : " + msg.obj);
        } else {
            msg.obj = new String();
            Log.d(TAG, "msg2 : " + msg.obj);
        }
        mHandler.sendMessage(msg);
    }
}
