/*
 * Posts a chat entry (user id, enroll time, comment and room id) as a form-style POST body to the
 * endpoint built from base_url plus "postChat", and hands the server's reply to a Handler. The
 * request runs in doInBackground on a worker thread. The reply text, or "Error" on failure,
 * reaches onPostExecute, which sends it to the Handler as msg.obj. Callers must pass the four
 * values to execute in this order.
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

public class PostChatAsyncTask extends AsyncTask<String, String, String> {

    private String TAG = "PostChatAsyncTask";

    private Context mContext;
    private Handler mHandler;

    /**
     * The Context is used only to look up base_url, and the Handler gets exactly one Message after
     * each run.
     */
    public PostChatAsyncTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;

    }

    /**
     * Reads strings[0] to strings[3]; passing fewer than four values throws an uncaught
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    protected String doInBackground(String... strings) {
        String sResult= "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "postChat");
            con = (HttpURLConnection) url .openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            // Values are inserted unchanged, so a user of 5, a time of 1200, a comment of hi and a
            // room of 2 give user_id=5&enrollTime=1200&comment=hi&room_id=2.
            String str = "user_id=" + strings[0] +"&enrollTime=" + strings[1] + "&comment=" + strings[2] + "&room_id=" + strings[3];
            Log.d(TAG, "url ; " + str);
            OutputStreamWriter outStream = new OutputStreamWriter(
                    con.getOutputStream());

            outStream.write(str);
            outStream.flush();
            // Closing the writer finishes the body before getInputStream sends the request and
            // reads the response.
            outStream.close();
            InputStreamReader tmp = new InputStreamReader(
                    con.getInputStream(), "UTF-8");

            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();

            // Lines are appended without separators, so the reply reaches the handler as one line.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            reader.close();

            Log.d(TAG, "url ; " + str);
            sResult = builder.toString();

        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);

            e.printStackTrace();

            sResult="Error";

        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);

            e.printStackTrace();

            // Both exception paths return "Error", so the handler sees a string on success and on
            // failure.
            sResult="Error";
        } finally {
            // Releases the connection on every path where openConnection succeeded.
            if (con != null) {
                con.disconnect();
            }
        }
        Log.d("Result", "sReusult = "+sResult);
        return sResult;
    }

    /**
     * Called on the main thread with doInBackground's result, which becomes msg.obj.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Message msg = new Message();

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
