/*
 * Sends a user id and a room id as a form-style POST to the server endpoint built from the
 * base_url string resource plus "enterToRoom", and passes the reply text to a Handler.
 * doInBackground does the network call off the main thread and returns either the joined response
 * lines or "Error". onPostExecute then wraps that string in a single Message for the Handler given
 * to the constructor. Callers run it with execute(userId, roomId).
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

public class LeaverRoomAsyncTask extends AsyncTask<String, String, String> {

    private String TAG = "LeaverRoomAsyncTask";

    private Context mContext;
    private Handler mHandler;

    /**
     * The Context is used only to read the base_url resource, and the Handler receives one Message
     * per execution.
     */
    public LeaverRoomAsyncTask(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;

    }

    /**
     * Needs at least two arguments: strings[0] is the user id and strings[1] the room id. Fewer
     * arguments throw an ArrayIndexOutOfBoundsException, which is not caught here.
     */
    @Override
    protected String doInBackground(String... strings) {
        String sResult= "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(mContext.getResources().getString(R.string.base_url) + "enterToRoom");
            con = (HttpURLConnection) url .openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            // Values are joined as given, so user 7 and room 3 give the body user_id=7&room_id=3.
            String str = "user_id=" + strings[0] + "&room_id=" + strings[1];
            Log.d(TAG, "url ; " + str);
            OutputStreamWriter outStream = new OutputStreamWriter(
                    con.getOutputStream());

            outStream.write(str);
            outStream.flush();
            // The body has to be written and closed before getInputStream, which sends the request
            // and waits for the response.
            outStream.close();
            InputStreamReader tmp = new InputStreamReader(
                    con.getInputStream(), "UTF-8");

            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder builder = new StringBuilder();

            // readLine drops line breaks, so a multi-line reply becomes one string.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            reader.close();
            Log.d(TAG, "url ; " + str);
            sResult = builder.toString();

        } catch (MalformedURLException e) {
            Log.d(TAG, "getException1 : " + e);
            e.printStackTrace();
            // A URL or I/O failure, including an HTTP error status raised by getInputStream, gives
            // the handler the literal "Error".
            sResult="Error";
        } catch (IOException e) {
            Log.d(TAG, "getException2 : " + e);
            e.printStackTrace();
            sResult="Error";
        } finally {
            // Disconnects on both success and failure; con is still null only if the URL could not
            // be built or opened.
            if (con != null) {
                con.disconnect();
            }
        }
        Log.d("Result", "sReusult = "+sResult);
        return sResult;
    }

    /**
     * Runs on the main thread after doInBackground, and msg.obj carries the result string.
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
