/*
 * Runs the signup dialog. onClick first checks the entered email and password on the device, then
 * a SecurityThread asks the server about them, and securityHandler acts on the result code it
 * returns. Code 0 logs in through LoginThread. Its reply goes to loginHandler, then to
 * GetUserInfoThread and getUserInfoHandler, and ends on MainCoverPage. Code 5000 registers through
 * SignUpAsyncTask, and signupHandler then either logs in an existing account or opens
 * SetNickNamePage. The handlers share the email and password captured at click time and the
 * SharedPreference created in onCreate, so onCreate must run before any click.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;
import com.obtevex.sejong.sejonghakdang.mypage.GetUserInfoThread;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupDialog extends Dialog implements View.OnClickListener{

    private String TAG = "SignupDialog";

    /**
     * mContext supplies resources, toasts and activity starts; mActivity is finished whenever the
     * flow moves on to the next page.
     */
    private Context mContext;
    private Activity mActivity;

    private Button signupBtn, homepageBtn, closeBtn;
    private EditText emailText, passwordText;
    private TextView loginText;

    private SharedPreference sharedPreference;

    /**
     * email and password are overwritten on each signup click and read later by the handlers;
     * language is set once in onCreate and picks the toast texts.
     */
    private String email, password, language;

    private Typeface NanumSquareEB, NanumSquareR, NanumSquareB;

    public SignupDialog(Context context, Activity activity){
        super(context);

        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * When there is no active network, getActiveNetworkInfo returns null, the resulting
     * NullPointerException is caught, and the method reports false.
     */
    public boolean isOnline() {

        try {
            ConnectivityManager manager =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            return networkInfo.isConnectedOrConnecting();
        } catch (Exception ex) {
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_dialog);

        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");
        NanumSquareB = Typeface.createFromAsset(mContext.getAssets(), "font/NanumSquareB.ttf");

        emailText = (EditText) findViewById(R.id.signup_email_eidttext);
        emailText.setTypeface(NanumSquareR);
        passwordText = (EditText) findViewById(R.id.signup_password_edittext);
        closeBtn = (Button) findViewById(R.id.signup_close_btn);
        closeBtn.setOnClickListener(this);
        signupBtn = (Button) findViewById(R.id.signup_login_btn);
        signupBtn.setOnClickListener(this);
        signupBtn.setTypeface(NanumSquareB);
        homepageBtn = (Button) findViewById(R.id.signup_hompage_btn);
        homepageBtn.setOnClickListener(this);
        homepageBtn.setTypeface(NanumSquareB);
        loginText = (TextView) findViewById(R.id.signup_dialog_text);
        loginText.setTypeface(NanumSquareEB);

        sharedPreference = new SharedPreference(mContext);

        // Select level "1" reads the first stored language and uses one pair of button
        // backgrounds; level "2" reads the second language and uses another pair.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
            homepageBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button));
            signupBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button2));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
            homepageBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button11));
            signupBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button10));
        }

        if(language.equals("kr") || language.equals("en")
                || language.equals("ch") || language.equals("sp") || language.equals("vn") || language.equals("ru")){

        }else if(language.equals("id")){

        }

    }

    public void onClick(View v){

        if(v == closeBtn){
            dismiss();
        }else if(v == signupBtn){

            //회원가입
            //비밀번호 특수문자 유무 확인
            boolean hasSuccess_1;
            //이메일 형식 확인
            boolean hasSuccess_2;

            // Surrounding whitespace is trimmed, so input made only of spaces counts as empty in
            // the check below.
            email = emailText.getText().toString().trim();
            password = passwordText.getText().toString().trim();

            if(email.length() != 0 && password.length() != 0){

                // find() needs a letter or digit and one listed symbol, in either order, anywhere
                // in the text; "abc1!" passes through the first alternative, "!x" through the
                // second, and "abcdef" fails.
                Pattern special = Pattern.compile("([a-zA-Z0-9].*[!,@,#,$,%,^,&,*,?,_,~])|([!,@,#,$,%,^,&,*,?,_,~].*[a-zA-Z0-9])");
                Matcher hasSpecial = special.matcher(password);

                if(hasSpecial.find()) {
                    hasSuccess_1 = true;
                }else{
                    hasSuccess_1 = false;
                    if(language.equals("kr")){
                        Toast.makeText(mContext, "비밀번호를 확인해주세요.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("en")){
                        Toast.makeText(mContext, "Check your password.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("sp")){
                        Toast.makeText(mContext, "Verifique su contraseña.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ch")){
                        Toast.makeText(mContext, "请确认密码。", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("vn")){
                        Toast.makeText(mContext, "Hãy xác nhận mật khẩu.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ru")){
                        Toast.makeText(mContext, "Проверьте пароль.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("id")){
                        Toast.makeText(mContext, "Verifikasi Kata Sandi.", Toast.LENGTH_SHORT).show();
                    }

                }


                String emailRegex = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
                Pattern emailPattern = Pattern.compile(emailRegex);
                Matcher matcher = emailPattern.matcher(email);

                if(matcher.matches()){
                    hasSuccess_2 = true;
                }else{
                    hasSuccess_2 = false;
                    if(language.equals("kr")){
                        Toast.makeText(mContext, "이메일을 확인해주세요.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("en")){
                        Toast.makeText(mContext, "Check your ID.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("sp")){
                        Toast.makeText(mContext, "Verifique su ID.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ch")){
                        Toast.makeText(mContext, "请确认ID。", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("vn")){
                        Toast.makeText(mContext, "Hãy xác nhận email.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ru")){
                        Toast.makeText(mContext, "Проверьте почту.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("id")){
                        Toast.makeText(mContext, "Verifikasi E-mail.", Toast.LENGTH_SHORT).show();
                    }

                }

                //서버에서 비밀번호 보안 및 이메일 형식 검사
                if(hasSuccess_1 && hasSuccess_2){
                    // Both failure toasts can appear on one click; the server check starts only
                    // when both local checks pass, and it gets the trimmed values.
                    SecurityThread securityThread = new SecurityThread(mContext, securityHandler, email, password);
                    securityThread.start();
                }


            }else{


                // This branch runs when either field is empty; email is tested first, so with both
                // empty only the email prompt is shown.
                if(email.length() == 0){
                    if(language.equals("kr")){
                        Toast.makeText(mContext, "이메일을 입력해주세요.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("en")){
                        Toast.makeText(mContext, "Enter your ID.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ch")){
                        Toast.makeText(mContext, "请输入ID。", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("sp")){
                        Toast.makeText(mContext, "Introduzca su ID.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("vn")){
                        Toast.makeText(mContext, "Hãy nhập email.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ru")){
                        Toast.makeText(mContext, "Введите адрес почты.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("id")){
                        Toast.makeText(mContext, "IMasukkan E-mail.", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    if(language.equals("kr")){
                        Toast.makeText(mContext, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("en")){
                        Toast.makeText(mContext, "Enter your password.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ch")){
                        Toast.makeText(mContext, "请输入密码。", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("sp")){
                        Toast.makeText(mContext, "Introduzca su contraseña.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("vn")){
                        Toast.makeText(mContext, "Hãy nhập mật khẩu.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("ru")){
                        Toast.makeText(mContext, "Введите пароль.", Toast.LENGTH_SHORT).show();
                    }else if(language.equals("id")){
                        Toast.makeText(mContext, "Masukkan Kata Sandi.", Toast.LENGTH_SHORT).show();
                    }
                }

            }


        }

    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so replies
     * posted by worker threads are handled there and can touch views and start activities.
     */
    private Handler securityHandler = new Handler(){

        public void handleMessage(Message msg){
            super.handleMessage(msg);

            String securityResult = (String) msg.obj;

            try{

                JSONObject obj = new JSONObject(securityResult);

                String resultCode = obj.getString("resultCode");

                // Code 0 leads to a login with the same credentials, passing mActivity rather than
                // the context.
                if(resultCode.equals("0")){
                    Log.d(TAG, "getSecurityHandler1 : " + securityResult);

                    LoginThread loginThread = new LoginThread(mActivity, loginHandler, email, password);
                    loginThread.start();

                }else if(resultCode.equals("5000")){
                    Log.d(TAG, "getSecurityHandler2 : " + securityResult);

                    //회원가입
                    Long tsLong = System.currentTimeMillis()/1000;
                    // The timestamp is in whole seconds, e.g. 12345678 ms gives "12345", and the
                    // same string is reused as the nonce.
                    String timestamp = tsLong.toString();

                    String nonce = tsLong.toString();

                    // Both stored language values are sent: the first as the ninth input and the
                    // second as the last.
                    String level = sharedPreference.getLanguage();
                    String level_2 = sharedPreference.getLanguage2();

                    // The account type, email, level "1" and password are saved before the request
                    // is sent, so they stay stored even if signup fails.
                    sharedPreference.setLoginAccount("google");
                    sharedPreference.setUserEmail(email);
                    sharedPreference.setUserLevel("1");
                    sharedPreference.setUserPassword(password);

                    SignUpAsyncTask signUpAsyncTask = new SignUpAsyncTask(mContext, signupHandler);
                    // SignUpAsyncTask receives eleven values by position, so their order must
                    // match what it reads.
                    String []inputs = {email, password, "none", timestamp, nonce, "1", "sejonghakdang", "none", level, "1", level_2};
                    signUpAsyncTask.execute(inputs);

                }else if(resultCode.equals("1102")){
                    // Code 1102, like any other code, is only logged; the dialog stays open with
                    // no message.
                    Log.d(TAG, "getSecurityHandler3 : " + securityResult);
                }


            }catch (JSONException e){
                // A reply that is not JSON or has no resultCode ends here, and nothing further
                // starts.
                e.printStackTrace();
            }

        }

    };

    /**
     * Public, unlike the other handlers; replies that say "no exist" or have no "__" separator
     * leave the dialog as it is.
     */
    public Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = (String) msg.obj;

            // "" comes from a failed request: no account id to read.
            if(result.equals("no exist") || !result.contains("__")){
                //회원가입된 이메일이 아닙니다.

            }else {
                // The id is the second "__" piece: "ok__42" gives "42"; any pieces after it are
                // ignored.
                String[] infos = result.split("__");
                String userId = infos[1];
                sharedPreference.setUser_id(userId);

                GetUserInfoThread getUserInfoThread = new GetUserInfoThread(mContext, getUserInfoHandler, userId);
                getUserInfoThread.start();
            }
        }
    };

    /**
     * Expects a JSON array of user objects; a reply that fails to parse stops the flow before
     * navigation.
     */
    private Handler getUserInfoHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String getResponse = (String) msg.obj;

            try {
                JSONArray userInfoArray = new JSONArray(getResponse);

                // Each element overwrites the same preferences, so with several elements the last
                // one wins; the local language shadows the field, so toast language is not
                // changed.
                for(int i = 0 ; i < userInfoArray.length() ; i++) {
                    JSONObject obj = userInfoArray.getJSONObject(i);

                    String nickName = obj.getString("nickname");
                    String nation = obj.getString("nation");
                    String language = obj.getString("language");


                    sharedPreference.setNickname(nickName);
                    sharedPreference.setSelectNation(nation);
                    sharedPreference.setLanguage(language);


                }


                // Navigation runs only after the whole array parses, and it also runs for an empty
                // array, with no preferences written.
                Intent intent = new Intent(mContext, MainCoverPage.class);
                mContext.startActivity(intent);
                mActivity.finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Handles the SignUpAsyncTask reply: "already exist" means the email is registered, and a "__"
     * separated reply carries the new id.
     */
    private Handler signupHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String getResponse = (String) msg.obj;

            Log.d(TAG, "SignupResult : " + getResponse);

            if(getResponse.equals("already exist")){
                //로그인
                //서버에 있는 유저 아이디와 비밀번호가 일치하는지 확인
                if(isOnline()) {
                    LoginThread loginThread = new LoginThread(mContext, loginHandler, email, password);
                    loginThread.start();
                }else{
                    Toast.makeText(mContext, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                }

            }else if(getResponse.contains("__")){ // "Error" from a failed request carries no id
                // As in loginHandler, "new__17" stores "17" as the user id.
                String[] infos = getResponse.split("__");
                String userId = infos[1];
                sharedPreference.setUser_id(userId);

                // New users go to nickname setup instead of the main page, and the hosting
                // activity is finished.
                Intent intent = new Intent(mContext, SetNickNamePage.class);
                mContext.startActivity(intent);
                mActivity.finish();
            }

        }

    };

}
