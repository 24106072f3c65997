package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";

    private String select_language;

    private String unitNum;
    private String quizType = "1";

    private String grammar1Title;
    private String grammar1Text;
    private String grammar1Text_english;
    private String grammar1Text_chinese;
    private String grammar1Text_spanish;
    private String grammar2Title;
    private String grammar2Text;
    private String grammar2Text_english;
    private String grammar2Text_chinese;
    private String grammar2Text_spanish;

    private ArrayList<HashMap<String, String>> sentencesArray;
    private ArrayList<HashMap<String, Object>> quizArray;
    String currentSpeakerText;
    private HashMap<String,Boolean> helpVisbileMap;

    private SharedPreference sharedPreference;

    private LinearLayout tipBtn;
    private ImageView stampImg;
    private ImageView helpImg;
    private Button bookmarBtn;

    private LinearLayout repeatSpeakRecordLayout;
    private LinearLayout repeatSpeakResultlayout;
    private RelativeLayout helpLayout;
    private TextView repeatSpeakText;
    private TextView repeatSpeakTranslateText;
    private GifImageView repeatSpeakGif;
    private ProgressBar repeatSpeakProgress;

    //퀴즈
    private ScrollView quiz6Layout;
    private ScrollView quiz5Layout;
    private LinearLayout quiz3Layout;
    private ScrollView quiz8Layout;
    private LinearLayout quiz9Layout;

    private ProgressBar quizProgress;
    private Button quizPrevBtn;
    private Button quizNextBtn;


    private TextView quiz6QuestionText1;
    private TextView quiz6QuestionText2;
    private Button quiz6AnswerText1;
    private Button quiz6AnswerText2;
    private Button quiz6AnswerText3;
    private Button quiz6AnswerText4;

    private Button quiz5SpeakerBtn;
    private TextView quiz5QuestionText;
    private Button quiz5Answer1;
    private Button quiz5Answer2;
    private Button quiz5Answer3;
    private Button quiz5Answer4;

    private TextView quiz3QuestionText;
    private TextView quiz3AnswerText;

    private TextView quiz8QuestionText1;
    private TextView quiz8QuestionText2;
    private Button quiz8QuestionSpeaker;
    private TextView quiz8Answer1Text;
    private TextView quiz8Answer2Text;
    private TextView quiz8Answer3Text;
    private TextView quiz8Answer4Text;

    private Button quiz9QuestionSpeaker;
    private TextView quiz9QuestionText;
    private boolean isRecorded;
    private Handler explainDialogHandler;

    private HashMap<String, ArrayList<String>>bookmark_1;
    private HashMap<String, ArrayList<String>>bookmark_2;

    private MediaPlayer mediaPlayer;

    /**
     * Shows quiz i, which must be a valid index into quizArray. It switches to that question's
     * layout, sets a localized title and fills its choices.
     */
    private void setQuiz(int i){


        String getSound_index;
        String getTitle;
        String getImage_index;
        ArrayList<HashMap<String, Object>> getChoices;
        HashMap<String,Object> getQText;

        Log.d(TAG, "getContent_index : " + i);

        // The previous question's player is stopped and released before the next question loads,
        // so its audio does not overlap the new sound started for type2, type4 and type5.
        if(mediaPlayer != null){
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        quizPrevBtn.setEnabled(true);
        quizNextBtn.setEnabled(true);

        Log.d(TAG, "setQuizArr : " + String.valueOf(quizArray.get(i)));
        // Progress is 1-based: question 0 shows as 1.
        quizProgress.setProgress(i + 1);


        // qType must be present; a null here fails at the first equals below. A value matching
        // none of type1 to type5 leaves every quiz layout as it was.
        quizType = (String) quizArray.get(i).get("qType");
        getTitle = (String) quizArray.get(i).get("qTitle");
        getImage_index = (String) quizArray.get(i).get("imageIndex");
        getChoices = (ArrayList<HashMap<String, Object>>) quizArray.get(i).get("selections");
        getQText = (HashMap<String, Object>) quizArray.get(i).get("q");
        // The q map must be present for every question, because soundIndex is read even for types
        // that play no sound.
        getSound_index = (String) getQText.get("soundIndex");
        Log.d(TAG, "qText : " + getQText);
        Log.d(TAG, "getQTitle : " + getTitle);


        if(quizType.equals("type1")){

            quiz6Layout.setVisibility(View.VISIBLE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);


            // A language outside kr, en, ch and sp keeps the qTitle from the data.
            if (select_language.equals("kr")) {
                getTitle = "1.문장을 보고 적절한 대답을 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "1.Read the sentences and select the best answer.";
            } else if (select_language.equals("ch")) {
                getTitle = "1.请看文章选择适当的回答。";

            } else if (select_language.equals("sp")) {
                getTitle = "1.Elija la respuesta correcta por la frase.";
            }


            quiz6QuestionText1.setText(getTitle);
            quiz6QuestionText2.setText((CharSequence) getQText.get("text"));

            // Types type1, type2 and type4 read selections 0 to 3, so each needs at least four
            // choices.
            quiz6AnswerText1.setText((CharSequence)getChoices.get(0).get("text"));


            quiz6AnswerText2.setText((CharSequence)getChoices.get(1).get("text"));

            quiz6AnswerText3.setText((CharSequence)getChoices.get(2).get("text"));

            quiz6AnswerText4.setText((CharSequence)getChoices.get(3).get("text"));

            // Every load enables all four choices, so each question starts fully selectable.
            quiz6AnswerText1.setEnabled(true);
            quiz6AnswerText2.setEnabled(true);
            quiz6AnswerText3.setEnabled(true);
            quiz6AnswerText4.setEnabled(true);

        }else if(quizType.equals("type2")){

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.VISIBLE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            playSound(getSound_index);

            quiz5SpeakerBtn.setSelected(true);

            if (select_language.equals("kr")) {
                getTitle = "2.잘 듣고 적절한 대답을 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "2.Listen closely and select the best answer.";
            } else if (select_language.equals("ch")) {
                getTitle = "2.请仔细听后选择适当的回答。";

            } else if (select_language.equals("sp")) {
                getTitle = "2.Escucha y elija la respuesta correcta.";
            }

            quiz5QuestionText.setText(getTitle);
            quiz5Answer1.setText((CharSequence)getChoices.get(0).get("text"));

            quiz5Answer2.setText((CharSequence)getChoices.get(1).get("text"));

            quiz5Answer3.setText((CharSequence)getChoices.get(2).get("text"));

            quiz5Answer4.setText((CharSequence)getChoices.get(3).get("text"));

            quiz5Answer1.setEnabled(true);
            quiz5Answer2.setEnabled(true);
            quiz5Answer3.setEnabled(true);
            quiz5Answer4.setEnabled(true);


        }else if(quizType.equals("type3")){

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.VISIBLE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            if (select_language.equals("kr")) {
                getTitle = "3.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "3.Select the correct answer to the sentence.";
            } else if (select_language.equals("ch")) {
                getTitle = "3.请选择正确的选项来回答文章.";

            } else if (select_language.equals("sp")) {
                getTitle = "3.Elija el ejemplo de respuesta correcta por la frase.";
            }

            quiz3QuestionText.setText(getTitle);
            quiz3AnswerText.setText((CharSequence) getQText.get("text"));

        }else if(quizType.equals("type4")){

            quiz8QuestionSpeaker.setSelected(true);
            playSound(getSound_index);

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.VISIBLE);
            quiz9Layout.setVisibility(View.GONE);

            if (select_language.equals("kr")) {
                getTitle = "4.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "4.Select the correct answer to the sentence.";
            } else if (select_language.equals("ch")) {
                getTitle = "4.请选择正确的选项来回答文章.";

            } else if (select_language.equals("sp")) {
                getTitle = "4.Elija el ejemplo de respuesta correcta por la frase.";
            }

            quiz8QuestionText1.setText(getTitle);
            quiz8QuestionText2.setText((CharSequence)getQText.get("text"));

            quiz8Answer1Text.setText((CharSequence)getChoices.get(0).get("text"));

            quiz8Answer2Text.setText((CharSequence)getChoices.get(1).get("text"));

            quiz8Answer3Text.setText((CharSequence)getChoices.get(2).get("text"));

            quiz8Answer4Text.setText((CharSequence)getChoices.get(3).get("text"));

            quiz8Answer1Text.setEnabled(true);
            quiz8Answer2Text.setEnabled(true);
            quiz8Answer3Text.setEnabled(true);
            quiz8Answer4Text.setEnabled(true);


        }else if(quizType.equals("type5")){

            quiz9QuestionSpeaker.setSelected(true);
            playSound(getSound_index);

            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.VISIBLE);

            if (select_language.equals("kr")) {
                getTitle = "5.잘 듣고 적절한 대답을 선택하세요.";
            } else if (select_language.equals("en")) {
                getTitle = "5.Listen closely and select the best answer.";
            } else if (select_language.equals("ch")) {
                getTitle = "5.请仔细听后选择适当的回答。";

            } else if (select_language.equals("sp")) {
                getTitle = "5.Escucha y elija la respuesta correcta.";
            }

            quiz9QuestionText.setText(getTitle);


        }


    }

    /**
     * Shows the sentence at sentenceSelectNumber, with its help overlay, bookmark state, grammar
     * dialog or sound, translation, highlights, animation and tip button.
     */
    private void setSentences(int sentenceSelectNumber){

        // Unboxing the stored Boolean requires the "sentence" key to be present.
        if(helpVisbileMap.get("sentence")){
            if(select_language.equals("kr")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_kr);
            }else if(select_language.equals("en")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_en);
            }else if(select_language.equals("ch")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_ch);
            }else if(select_language.equals("sp")){
                helpImg.setBackgroundResource(R.drawable.help_sentences_sp);
            }

            helpLayout.setVisibility(View.VISIBLE);
        }else{
            helpLayout.setVisibility(View.GONE);
        }


        String getGifName;
        String tip_visibility;
        String highLight;
        String temp;
        String translateText = "";

        ArrayList<String> arr = new ArrayList<>();

        // Bookmarks are kept per level and keyed by unit. A level other than "1" or "2" leaves the
        // list empty, and a unit with no entry yields null, which the check below tolerates.
        if(sharedPreference.getSelectLevel().equals("1")){
            bookmark_1 = sharedPreference.getBookmark_1();

            if( bookmark_1 == null)
                arr = new ArrayList<>();
            else
                arr = bookmark_1.get(unitNum);

        }else if(sharedPreference.getSelectLevel().equals("2")){
            bookmark_2 = sharedPreference.getBookmark_2();
            Log.d(TAG, "bookmark_2 : " + bookmark_2);

            if( bookmark_2 == null)
                arr = new ArrayList<>();
            else
                arr = bookmark_2.get(unitNum);
        }


        if(arr!=null){
            for(int i=0; i<arr.size(); i++){
                if(arr.get(i).equals(sentencesArray.get(sentenceSelectNumber).get("index"))){
                    // This only sets the bookmark state when the sentence index is found; this
                    // method never clears it.
                    bookmarBtn.setSelected(true);
                    break;
                }
            }
        }


        // The first and fourth sentences open a grammar explanation unless the help overlay is shown
        if(sentenceSelectNumber == 0) {
            String grammar1textNaviTitle = "";
            if (select_language.equals("kr")) {
                grammar1textNaviTitle = grammar1Text;
            } else if (select_language.equals("en")) {
                grammar1textNaviTitle =  grammar1Text_english;
            } else if (select_language.equals("ch")) {
                grammar1textNaviTitle = grammar1Text_chinese;
            } else if (select_language.equals("sp")) {
                grammar1textNaviTitle = grammar1Text_spanish;
            }
            // With the help overlay up, sentence 0 plays no sound here, while sentence 3 does.
            if(helpVisbileMap.get("sentence")){


            }else{
                helpLayout.setVisibility(View.GONE);
                ExplainDialog ed = new ExplainDialog(StudyPage2.this, grammar1Title, grammar1textNaviTitle, sentenceSelectNumber, explainDialogHandler, "basic", 3);
                // A transparent window background keeps the default dialog frame from being drawn
                // behind the dialog's own layout.
                ed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Touches outside the dialog do not dismiss it.
                ed.setCanceledOnTouchOutside(false);
                ed.show();
            }

        }else if(sentenceSelectNumber == 3){
            String getStudyPageGrammar2Title = "";

            if (select_language.equals("kr")) {
                getStudyPageGrammar2Title = grammar2Text;
            } else if (select_language.equals("en")) {
                getStudyPageGrammar2Title =  grammar2Text_english;
            } else if (select_language.equals("ch")) {
                getStudyPageGrammar2Title = grammar2Text_chinese;
            } else if (select_language.equals("sp")) {
                getStudyPageGrammar2Title = grammar2Text_spanish;
            }
            if(helpVisbileMap.get("sentence")){


                playSound(sentencesArray.get(sentenceSelectNumber).get("index"));


            }else{
                helpLayout.setVisibility(View.GONE);
                ExplainDialog ed = new ExplainDialog(StudyPage2.this, grammar2Title, getStudyPageGrammar2Title, sentenceSelectNumber, explainDialogHandler, "basic", 4);
                ed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ed.setCanceledOnTouchOutside(false);
                ed.show();
            }




        }else{
            playSound(sentencesArray.get(sentenceSelectNumber).get("index"));

        }

        stampImg.setVisibility(View.GONE);
        // Progress is 1-based, like the quiz progress.
        repeatSpeakProgress.setProgress(sentenceSelectNumber+1);

        // Each newly shown sentence starts as not yet recorded.
        isRecorded = false;

        // translateText stays empty for an unmatched language. For kr the shown "translation" is
        // the Korean text itself.
        if (select_language.equals("en")) {
           translateText = sentencesArray.get(sentenceSelectNumber).get("text_english");

        } else if (select_language.equals("ch")) {
            translateText = sentencesArray.get(sentenceSelectNumber).get("text_chinese");
        } else if (select_language.equals("sp")) {
            translateText = sentencesArray.get(sentenceSelectNumber).get("text_spanish");
        } else if(select_language.equals("kr")){

            translateText = sentencesArray.get(sentenceSelectNumber).get("text");
        }
        repeatSpeakTranslateText.setText(translateText);

        if(sharedPreference.getTranslateVisible()){
            repeatSpeakTranslateText.setVisibility(View.VISIBLE);
        }else{
            repeatSpeakTranslateText.setVisibility(View.GONE);
        }


        // The record view is shown and the result view hidden, so the new sentence starts at the
        // recording step.
        repeatSpeakRecordLayout.setVisibility(View.VISIBLE);
        repeatSpeakResultlayout.setVisibility(View.GONE);

        temp = sentencesArray.get(sentenceSelectNumber).get("text");
        SpannableString spannableString = new SpannableString(temp);
        String highlight[];

        highLight = sentencesArray.get(sentenceSelectNumber).get("highlight");
        // The highlight field is a comma-separated list of substrings of the sentence text; this
        // key must be present or split fails on null.
        highlight = highLight.split(",");

        for(int j=0; j<highlight.length; j++)  {
            try {
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ffd11a")),  temp.indexOf(highlight[j]), temp.indexOf(highlight[j]) + highlight[j].length(), 0);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Runs on every pass, so the last call holds every span that was applied.
            repeatSpeakText.setText(spannableString);

        }

        getGifName = (String) sentencesArray.get(sentenceSelectNumber).get("index");

        try{

            // The animation is loaded from assets at gif/<index>.gif. If the file is missing, the
            // error is logged and the previous image stays on screen.
            GifDrawable gifDrawable = new GifDrawable(getAssets(), "gif/"+getGifName+".gif");
            repeatSpeakGif.setImageDrawable(gifDrawable);

        } catch (IOException e){
            Log.d(TAG, "gifdrawable : " + e);
        }

        tip_visibility = sentencesArray.get(sentenceSelectNumber).get("tip");

        // The tip field holds the strings "true" or "false"; any other value leaves the tip
        // button's visibility unchanged.
        if(tip_visibility.equals("false")){
            tipBtn.setVisibility(View.GONE);
        }else if(tip_visibility.equals("true")){
            tipBtn.setVisibility(View.VISIBLE);
        }



    }

}
