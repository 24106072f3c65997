package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Study screen that steps through one unit's sentences, showing each sentence with highlights, its
 * translation, a GIF, bookmark state and grammar explanations.
 */
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
     String TAG = "StudyPage";

    private TextView repeatSpeakText, repeatSpeakTranslateText;
    private String unitNum;
    private ProgressBar repeatSpeakProgress;
    private GifImageView repeatSpeakGif;
    private LinearLayout repeatSpeakRecordLayout;
    private LinearLayout repeatSpeakResultlayout;
    private ArrayList<HashMap<String, String>> sentencesArray;
    private ImageView helpImg;
    private Button bookmarBtn;
    private RelativeLayout helpLayout;
    private HashMap<String, ArrayList<String>> bookmark_1, bookmark_2;
    private HashMap<String, Boolean> helpVisbileMap;
    private SharedPreference sharedPreference;
    private LinearLayout tipBtn;
    private boolean isRecorded;

    private ImageView stampImg;
    String e;
    private String grammar1Text, grammar1Title, grammar1Text_english, grammar1Text_chinese, grammar1Text_spanish;
    private String grammar2Text, grammar2Title, grammar2Text_english, grammar2Text_chinese, grammar2Text_spanish;


    private String grammar1Text_vietnamese,grammar1Text_russian,grammar1Text_Indonesian;
    private String grammar2Text_vietnamese,grammar2Text_russian,grammar2Text_Indonesian;

    private String select_language;
    private String filePath;
    private Handler explainDialogHandler;
    /**
     * Loads sentence number sequence (zero-based into sentencesArray) into every view and resets
     * the per-sentence state, so it must run again on each page change.
     */
    private void setSentences(int sequence) {
        // When the help overlay is on, its image follows the chosen language; for any other
        // language code the overlay is shown with whatever image it already has.
        if (helpVisbileMap.get("sentence")) {
            if(select_language.equals("kr")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_kr);
            } else if(select_language.equals("en")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_en);
            }else if(select_language.equals("ch")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_ch);
            }else if(select_language.equals("sp")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_sp);
            }else if(select_language.equals("vn")) {
                helpImg.setBackgroundResource(R.drawable.help_sentences_vn);
            }else if(select_language.equals("ru")) {
            helpImg.setBackgroundResource(R.drawable.help_sentence_ru);
        }else if(select_language.equals("id")) {
            helpImg.setBackgroundResource(R.drawable.help_sentences_id);
        }

            helpLayout.setVisibility(View.VISIBLE);
        } else {
            helpLayout.setVisibility(View.GONE);
        }

        // Only levels "1" and "2" have bookmarks; any other level leaves this list empty, so the
        // button stays unselected.
        ArrayList<String> bookmarkArr = new ArrayList<>();
        if (sharedPreference.getSelectLevel().equals("1")) {
            bookmark_1 = sharedPreference.getBookmark_1();
            if (bookmark_1 == null) {
                bookmarkArr = new ArrayList();
            } else {
                bookmarkArr = bookmark_1.get(unitNum);
            }
        }
        else if (sharedPreference.getSelectLevel().equals("2")){
            bookmark_2 = sharedPreference.getBookmark_2();
            Log.d(TAG, "bookmark_2 : "+bookmark_2);
            if (bookmark_2 == null) {
                bookmarkArr = new ArrayList();
            } else {
                // A unit with no saved bookmarks yields null here, which the check below treats as
                // no bookmarks.
                bookmarkArr = bookmark_2.get(unitNum);
            }
        }


        // Cleared first so a bookmark from the previous sentence never carries over; entries are
        // matched against the sentence's "index" value.
        bookmarBtn.setSelected(false);
        if (bookmarkArr != null) {
            for (int i = 0; i < bookmarkArr.size(); i++) {
                Log.d(TAG, "bookmarkARr : " + bookmarkArr.get(i) + " , " + sentencesArray.get(sequence).get("index"));
                if (bookmarkArr.get(i).equals(sentencesArray.get(sequence).get("index"))) {
                    bookmarBtn.setSelected(true);
                    break;
                }
            }
        }

        // Sentences 0 and 3 open the first and second grammar explanation while help is off;
        // sentence 0 plays no sound in either case, and sentence 3 plays it only when the help
        // overlay is shown instead.
        if (sequence == 0) {
            String grammarStr = "";
            if(select_language.equals("kr")){
                grammarStr = grammar1Text;
            }else if(select_language.equals("en")){
                grammarStr = grammar1Text_english;
            }else if(select_language.equals("ch")){
                grammarStr = grammar1Text_chinese;
            }else if(select_language.equals("sp")){
                grammarStr = grammar1Text_spanish;
            } else if(select_language.equals("vn")){
                grammarStr = grammar1Text_vietnamese;
            } else if(select_language.equals("ru")){
                grammarStr = grammar1Text_russian;
            } else if(select_language.equals("id")){
                grammarStr = grammar1Text_Indonesian;
            }


            if (!helpVisbileMap.get("sentence")) {
                helpLayout.setVisibility(View.GONE);
                ExplainDialog explainDialog = new ExplainDialog(StudyPage_level2.this, grammar1Title, grammarStr, sequence, explainDialogHandler, "basic",3);
                Window window = explainDialog.getWindow();
                // A transparent window background leaves only the dialog's own layout visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // 바깥 영역 터치시 Dialog가 사라지지 않도록 한다.
                explainDialog.setCanceledOnTouchOutside(false);
                explainDialog.show();
            }
        } else if (sequence == 3) {
            String grammarStr = "";
            if(select_language.equals("kr")){
                grammarStr = grammar2Text;
            }else if(select_language.equals("en")){
                grammarStr = grammar2Text_english;
            }else if(select_language.equals("ch")){
                grammarStr = grammar2Text_chinese;
            }else if(select_language.equals("sp")){
                grammarStr = grammar2Text_spanish;
            }else if(select_language.equals("vn")){
                grammarStr = grammar2Text_vietnamese;
            }else if(select_language.equals("ru")){
                grammarStr = grammar2Text_russian;
            }else if(select_language.equals("id")){
                grammarStr = grammar2Text_Indonesian;
            }


            if (!helpVisbileMap.get("sentence")) {
                helpLayout.setVisibility(View.GONE);
                ExplainDialog explainDialog = new ExplainDialog(StudyPage_level2.this, grammar2Title, grammarStr, sequence, explainDialogHandler, "basic",4);
                Window window = explainDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // 바깥 영역 터치시 Dialog가 사라지지 않도록 한다.
                explainDialog.setCanceledOnTouchOutside(false);
                explainDialog.show();
            } else {
                final HashMap<String, String> hashMap = sentencesArray.get(sequence);
                playSound(hashMap.get("index"));
            }
        } else {
            final HashMap<String, String> hashMap = sentencesArray.get(sequence);
            playSound(hashMap.get("index"));
        }

        stampImg.setVisibility(View.GONE);
        // Progress counts from one, so sentence 0 shows as step 1.
        repeatSpeakProgress.setProgress(sequence + 1);

        // A new sentence always starts unrecorded, with the record panel showing and the result
        // panel hidden.
        isRecorded = false;

        // An unknown language code leaves the translation empty.
        String languageStr = "";
        if(select_language.equals("en")) {
            languageStr = sentencesArray.get(sequence).get("text_english");
        }else if(select_language.equals("ch")) {
            languageStr = sentencesArray.get(sequence).get("text_chinese");
        }else if(select_language.equals("sp")) {
            languageStr = sentencesArray.get(sequence).get("text_spanish");
        }else if(select_language.equals("kr")) {
            languageStr = sentencesArray.get(sequence).get("text");
        } else if(select_language.equals("vn")) {
            languageStr = sentencesArray.get(sequence).get("text_vietnamese");
        } else if(select_language.equals("ru")) {
            languageStr = sentencesArray.get(sequence).get("text_russian");
        } else if(select_language.equals("id")) {
            languageStr = sentencesArray.get(sequence).get("text_Indonesian");
        }

        repeatSpeakTranslateText.setText(languageStr);
        if(sharedPreference.getTranslateVisible()){
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }else{
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }

        repeatSpeakRecordLayout.setVisibility(View.VISIBLE);
        repeatSpeakResultlayout.setVisibility(View.GONE);
        String str = sentencesArray.get(sequence).get("text");
        SpannableString span = new SpannableString(str);
        String highlight_list_str = sentencesArray.get(sequence).get("highlight");
        // "highlight" holds comma-separated fragments of the sentence text; only the first
        // occurrence of each fragment is marked.
        String[] highlight_list = highlight_list_str.split(",");

        for (int i = 0; i < highlight_list.length; i++) {
            String highlight_str = highlight_list[i];
            try {
                // A fragment absent from the text gives indexOf -1, so setSpan throws
                // IndexOutOfBoundsException and that fragment is skipped while the rest are still
                // applied.
                span.setSpan(new BackgroundColorSpan(Color.parseColor("#ffd11a")), str.indexOf(highlight_str), str.indexOf(highlight_str) + highlight_str.length(), 0);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            repeatSpeakText.setText(span);
        }



        final String index = sentencesArray.get(sequence).get("index");
            Uri uri = null;
            try {
                // The GIF is looked up by sentence index, e.g. index "12" becomes filePath +
                // "/12.gif".
                uri = Uri.parse(filePath + "/" + index + ".gif");
                repeatSpeakGif.setImageURI(uri);

            } catch (Exception e) {
                e.printStackTrace();
            }


        String tip = sentencesArray.get(sequence).get("tip");
        // Only the exact strings "true" and "false" change the tip button; any other value leaves
        // its previous visibility.
        if(tip.equals("false")){
            tipBtn.setVisibility(View.GONE);
        }else if(tip.equals("true")){
            tipBtn.setVisibility(View.VISIBLE);
        }
    }

}
