/*
 * Uploads one photo file to the server's uploadPhoto endpoint as a multipart POST on a background
 * thread, then gives the server's reply to the caller's Handler on the UI thread. doInBackground
 * builds the request from the file path in params[0] and the user id stored in SharedPreference,
 * and reads the reply body. When no reply was obtained it runs the same request once more through
 * BasicResponseHandler. onPostExecute wraps the resulting string in a Message and puts an empty
 * string in place of null.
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
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUploadThread extends AsyncTask<String, String, String> {

    private Context mContext;
    private String sessionId, TAG = "FileUploadThread";
    private SharedPreference sharedPreference;
    private Handler mHandler;

    public FileUploadThread(Context mContext, Handler mHandler){
        this.mContext=mContext;
        this.mHandler=mHandler;

        sharedPreference = new SharedPreference(this.mContext);
        sessionId = sharedPreference.getSessionid();
    }

    @Override
    protected String doInBackground(String... params) {

        String photoPath = params[0], user_id = params[1];

        // params[0] must be a path to a readable file; FileBody only streams it when the request
        // is executed, so a missing file shows up as an exception caught below.
        File uploadFile = new File(params[0]);
        HttpClient client = null;
        HttpPost post = null;
        String uploadResult = null;

        try {
            client = new DefaultHttpClient();
            String postURL = mContext.getResources().getString(R.string.base_url)+"uploadPhoto";
            post = new HttpPost(postURL);
            FileBody bin = new FileBody(uploadFile);

            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The file goes in the user_file part and the stored user id in the user_id part, both
            // in one multipart body.
            reqEntity.addPart("user_file", bin);
            Charset chars = Charset.forName("UTF-8");
            try {
                // The user id part comes from SharedPreference, not from params[1]; an encoding
                // failure only drops this part, and the upload goes ahead without it.
                reqEntity.addPart("user_id", new StringBody(sharedPreference.getUser_id(), chars));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException : "+e.getMessage());
                e.printStackTrace();
            }
            post.setEntity(reqEntity);

            HttpResponse response = client.execute(post);
            // uploadResult becomes "Error" as soon as execute returns, so a later failure (such as
            // reading the body) leaves "Error" rather than null, and the retry below is skipped.
            uploadResult = "Error";
            HttpEntity resEntity = response.getEntity();

            BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent(), "UTF-8"));
            String sResponse;
            StringBuilder s = new StringBuilder();

            try {
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
            } finally {
                reader.close();
            }
            // Only statuses below 300 keep the body; for example, a 500 reply leaves uploadResult
            // as "Error".
            if (response.getStatusLine().getStatusCode() < 300) {
                uploadResult = s.toString();
            }
            System.out.println("Response: " + s);
        } catch (Exception e) {
            Log.d(TAG, "exception : "+e.getMessage());
        }


        BasicResponseHandler responseHandler = new BasicResponseHandler();
        String result = "Error";

        // uploadResult is still null only if an exception happened at or before client.execute;
        // the same HttpPost is then sent once more, and BasicResponseHandler returns the body or
        // throws for statuses of 300 and above, which leaves result as "Error".
        if (uploadResult != null) {
            result = uploadResult;
        } else {
            try {
                result = client.execute(post, responseHandler);
            } catch (ClientProtocolException e) {
                Log.e(TAG, "ClientProtocolException : "+e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException : "+e.getMessage());
            }
        }
        // Shutting down the connection manager releases the connections of both executions; the
        // client cannot be used again afterwards.
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
        Log.d(TAG, "upLoadPhoto : "+result);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // This runs on the UI thread; msg.obj carries the reply body, "Error", or an empty string
        // when s is null.
        Message msg = new Message();
        if(s != null){
            msg.obj = s;
        }else {
            msg.obj = new String();
        }
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
