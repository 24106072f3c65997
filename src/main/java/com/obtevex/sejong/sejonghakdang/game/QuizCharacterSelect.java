/*
 * Shows a dialog for choosing a woman or man character and saves the choice in SharedPreference.
 * The gameType given to the constructor decides the key: "quizquiz" saves the quiz character and
 * "avoid" saves the avoid-game character. Choosing a character saves it and dismisses the dialog.
 * The close button dismisses without saving. Clicks on any other view are ignored.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class QuizCharacterSelect extends Dialog implements View.OnClickListener {

    private String TAG = "QuizCharacterSelect";

    /**
     * Kept because SharedPreference and the font assets are built from this context in onCreate.
     */
    private Context mContext;
    private SharedPreference sharedPreference;

    //Font
    private Typeface NanumSquareEB, NanumSquareR;

    //View
    private Button closeBtn;
    private TextView selectCharacterText, msgText;
    private ImageView character1Img, character2img;

    /**
     * The default is replaced by the constructor argument; a type other than "quizquiz" or "avoid"
     * saves nothing but still dismisses on a character tap.
     */
    private String gameType = "quizquiz";

    public QuizCharacterSelect(Context context, String gameType) {
        super(context);
        mContext = context;
        this.gameType = gameType;
    }

    @Override
    public void onClick(View view) {
        // The empty branch is deliberate: it skips saving and reaches dismiss below.
        if (view == closeBtn) {
        } else if (view == character1Img) {
            if(gameType.equals("quizquiz")) {
                sharedPreference.setQuizquizCharacter("woman");
            }else if(gameType.equals("avoid")){
                sharedPreference.setAvoidCharacter("woman");
            }
        } else if (view == character2img) {
            // The second image saves "man" and the first saves "woman"; QuizQuizFail reads these
            // values back for the quiz.
            if(gameType.equals("quizquiz")) {
                sharedPreference.setQuizquizCharacter("man");
            }else if(gameType.equals("avoid")){
                sharedPreference.setAvoidCharacter("man");
            }
        } else {
            // Returning here keeps the dialog open for any view other than the three handled
            // above.
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quizquiz_gender_select);

        // Created in onCreate, so onClick depends on it; the listeners are registered only after
        // this line, so no click can arrive before it exists.
        sharedPreference = new SharedPreference(mContext);

        //=================================< Font >=====================================
        NanumSquareEB = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareEB.ttf");
        // Both fonts are loaded from assets each time the dialog is created.
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");

        //=================================< Button >=====================================
        closeBtn = (Button) findViewById(R.id.quizquiz_character_close_btn);
        closeBtn.setOnClickListener(this);

        //=================================< TextView >=====================================
        selectCharacterText = (TextView) findViewById(R.id.quizquiz_character_select_text);
        selectCharacterText.setTypeface(NanumSquareEB);
        msgText = (TextView) findViewById(R.id.quizquiz_character_select_msg);
        msgText.setTypeface(NanumSquareR);

        //=================================< ImageView >=====================================
        character1Img = (ImageView) findViewById(R.id.quizquiz_character_woman);
        character1Img.setOnClickListener(this);
        character2img = (ImageView) findViewById(R.id.quizquiz_character_man);
        character2img.setOnClickListener(this);
    }
}
