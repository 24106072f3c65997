/*
 * Shows a popup with one tip image loaded from a directory path. The image file is chosen from the
 * tip index plus a language prefix taken from SharedPreference. The four-argument constructor
 * stores unit, index and path, resolves the language for the selected level, and loads two asset
 * fonts. onCreate then inflates the layout, styles the close button for the level, builds the file
 * name and sets the image URI. The close button dismisses the dialog.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class TipDialog extends Dialog implements View.OnClickListener{
    private LinearLayout tipLayout;

    private Context context;

    private Button closeBtn;
    private TextView titleText;
    private ImageView tipImg;
    private TextView tipText;

    private String title;
    /**
     * Starts empty, so a dialog built without a path resolves the image against "/" plus the file
     * name.
     */
    private String filePath="";
    private String index;
    private String unitNum;

    private String language = "";

    private String TAG="TipDialog";
    private Typeface ThecircleB;
    private Typeface SpoqaHanSans_R;

    private SharedPreference sharedPreference;

    /**
     * onCreate reads sharedPreference and language, and only the four-argument constructor sets
     * language from the selected level.
     */
    public TipDialog(Context context) {
        super(context);
        this.context = context;
        sharedPreference = new SharedPreference(context);
    }

    public TipDialog(Context context, String unitNum, String index, String filePath) {
        super(context);
        this.context = context;
        this.unitNum = unitNum;
        this.index = index;
        this.filePath = filePath;
        sharedPreference = new SharedPreference(context);
        // Levels "1" and "2" keep separate language settings. Any other level leaves language
        // empty.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }
        else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }
        // Fonts are loaded once per dialog from the app's assets. The one-argument constructor
        // skips this, so both typefaces stay null there.
        ThecircleB = Typeface.createFromAsset(context.getAssets(),"font/ThecircleB.ttf");
        SpoqaHanSans_R =Typeface.createFromAsset(context.getAssets(),"font/SpoqaHanSans_Regular.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);

        closeBtn = (Button) findViewById(R.id.tip_dialog_close_btn);
        closeBtn.setOnClickListener(this);


        // Only levels "1" and "2" swap the close button drawable. Other levels keep the layout's
        // own background.
        if(sharedPreference.getSelectLevel().equals("1")){
            closeBtn.setBackground(context.getResources().getDrawable(R.drawable.popup_close_btn));
        }
        else if(sharedPreference.getSelectLevel().equals("2")){
            closeBtn.setBackground(context.getResources().getDrawable(R.drawable.popup_close_btn2));
        }


        titleText = (TextView) findViewById(R.id.tip_dialog_title_text);
        tipImg = (ImageView) findViewById(R.id.tip_dialog_img);
        tipText = (TextView) findViewById(R.id.tip_dialog_tip_text);
        // Chinese text uses the Spoqa font. Every other value, including an empty language, uses
        // ThecircleB.
        tipText.setTypeface(language.equals("ch")?SpoqaHanSans_R:ThecircleB);

        // Image file name: language prefix + tip index ("kr" uses no prefix)
        String tipIndex ="";

            if(language.equals("kr")) {
                tipIndex = this.index;
            } else if(language.equals("en")) {
                tipIndex="en_"+this.index;
            }else if(language.equals("ch")){
                tipIndex = "ch_"+this.index;
            }else if(language.equals("sp")){
                tipIndex = "sp_"+this.index;
            }else if(language.equals("vn")){
                tipIndex = "vn_"+this.index;
            }else if(language.equals("ru")){
                tipIndex = "ru_"+this.index;
            }else if(language.equals("id")){
                // The "id" setting maps to the "in_" file prefix, not "id_".
                tipIndex = "in_"+this.index;
            }


        Log.d(TAG,"filePath : "+filePath);
        try {
            // Worked example: language "en", index "3" and filePath "/tips" give "/tips/en_3.png".
            // An unmatched language leaves tipIndex empty, giving "/tips/.png".
            Uri uri = Uri.parse(filePath + "/" +  tipIndex + ".png");
            tipImg.setImageURI(uri);
        }catch (Exception e){e.printStackTrace();}



    }

    @Override
    public void onClick(View v) {
        // Only closeBtn registers this listener, and it is matched by reference.
        if(v == closeBtn){
            dismiss();
        }
    }
}
