package com.obtevex.sejong.sejonghakdang.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.obtevex.sejong.sejonghakdang.R;

/**
 * Sign-in screen, opened by LanguageSelectPage once a language is chosen. Its button shows
 * SignupDialog, which signs in with the academy e-mail account and then opens MainCoverPage or
 * SetNickNamePage and finishes this page. Back simply closes it.
 */
public class LoginPage extends Activity implements View.OnClickListener {
    private String TAG = "LoginPage";

    private Button emailLoginBtn; // 이메일 로그인 버튼

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);

        emailLoginBtn = (Button) findViewById(R.id.login_email_btn);
        emailLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == emailLoginBtn) {
            // The dialog finishes this page (its Activity argument) when it moves on.
            SignupDialog signupDialog = new SignupDialog(this, this);
            signupDialog.show();
        }
    }
}
