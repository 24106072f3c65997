package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Quiz screen that reuses a fixed set of layouts. Each quiz entry shows exactly one of them,
 * filled with a title in the selected language plus the entry's question and choices.
 */
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";

    private ScrollView quiz6Layout;
    private TextView quiz6QuestionText1;
    private TextView quiz6QuestionText2;
    private Button quiz6AnswerText1;
    private Button quiz6AnswerText2;
    private Button quiz6AnswerText3;
    private Button quiz6AnswerText4;

    private ScrollView quiz5Layout;
    private TextView quiz5QuestionText;
    private Button quiz5Answer1;
    private Button quiz5Answer2;
    private Button quiz5Answer3;
    private Button quiz5Answer4;
    private Button quiz5SpeakerBtn;

    private LinearLayout quiz3Layout;
    private TextView quiz3QuestionText;
    private TextView quiz3AnswerText;

    private LinearLayout quiz9Layout;
    private TextView quiz9QuestionText;
    private Button quiz9QuestionSpeaker;

    private LinearLayout quiz10Layout;
    private TextView quiz10QuestionText;
    private CheckBox quiz10Answer1Checkbox;
    private TextView quiz10AnswerText;
    private CheckBox quiz10Answer2Checkbox;

    private ScrollView quiz8Layout;
    private TextView quiz8QuestionText1;
    private TextView quiz8QuestionText2;
    private Button quiz8QuestionSpeaker;
    private TextView quiz8Answer1Text;
    private TextView quiz8Answer2Text;
    private TextView quiz8Answer3Text;
    private TextView quiz8Answer4Text;

    private Button quizPrevBtn;
    private Button quizNextBtn;
    private ProgressBar quizProgress;

    private SharedPreference sharedPreference;

    private MediaPlayer mediaPlayer;

    /**
     * Holds the current entry's "qType" value, such as "type1" to "type7", once setQuiz has run.
     */
    private String quizType = "1";
    /**
     * Each entry maps "qType", "qTitle", "imageIndex", "selections" (a list of maps with "text")
     * and "q" (a map with "text" and "soundIndex").
     */
    private ArrayList<HashMap<String, Object>> quizArray;
    private String select_language;

    //퀴즈 타입에 맞는 레이아웃을 보여주고 언어별 제목과 문제, 보기를 채운다.
    private void setQuiz(int content_index) {
        Log.d(TAG, "getContent_index : " + content_index);
        // Stops and frees the previous page's sound before any new one starts. Nulling the field
        // lets the next call skip this block when nothing is playing.
        if(mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Both navigation buttons are enabled on every page; content_index must lie within
        // quizArray or get() throws.
        quizPrevBtn.setEnabled(true);
        quizNextBtn.setEnabled(true);


        Log.d(TAG, "setQuizArr : " + quizArray.get(content_index));

        // Progress is one-based, so content_index 0 shows 1 and content_index 4 shows 5.
        quizProgress.setProgress(content_index + 1);

        // Each entry must hold a String "qType" and a HashMap "q", or the cast or later q.get()
        // fails. "selections" needs four entries for type1, type4 and level-1 type2, and two for
        // level-2 type2. Types 3, 5, 6 and 7 never read it.
        quizType = (String) quizArray.get(content_index).get("qType");
        String qTitle = (String) quizArray.get(content_index).get("qTitle");
        String imageIndex = (String) quizArray.get(content_index).get("imageIndex");
        ArrayList selections = (ArrayList) quizArray.get(content_index).get("selections");
        HashMap q = (HashMap) quizArray.get(content_index).get("q");

        // Read for every type, but only type2, type4 and type5 pass it to playSound.
        String soundIndex =  (String) q.get("soundIndex");
        Log.d(TAG, "qText : " + q);
        Log.d(TAG, "getQTitle : " + qTitle);

        // An unmatched quizType changes no layout, so the previous page's layout stays on screen.
        if (quizType.equals("type1")) {
            quiz6Layout.setVisibility(View.VISIBLE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            // The localized title replaces the entry's own qTitle. A language code outside kr, en,
            // ch, sp, vn, ru and id keeps the qTitle from the data.
            if (select_language.equals("kr")) {
                qTitle = "1.문장을 보고 적절한 대답을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "1.Read the sentences and select the best answer.";
            }else if(select_language.equals("ch")){
                qTitle = "1.请看文章选择适当的回答。";
            }else if(select_language.equals("sp")){
                qTitle = "1.Elija la respuesta correcta por la frase.";
            }else if(select_language.equals("vn")){
                qTitle = "1.Hãy xem câu văn rồi chọn câu trả lời thích hợp.";
            }else if(select_language.equals("ru")){
                qTitle = "1.Прочитайте предложение и выберите подходящий ответ.";
            }else if(select_language.equals("id")){
                qTitle = "1.Bacalah kalimat dan pilih jawaban yang tepat.";
            }
            quiz6QuestionText1.setText(qTitle);
            quiz6QuestionText2.setText((CharSequence)q.get("text"));

            quiz6AnswerText1.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
            quiz6AnswerText2.setText((CharSequence)((HashMap) selections.get(1)).get("text"));
            quiz6AnswerText3.setText((CharSequence)((HashMap) selections.get(2)).get("text"));
            quiz6AnswerText4.setText((CharSequence)((HashMap) selections.get(3)).get("text"));

            // The answers are enabled again on each new page, so a disabled state from an earlier
            // page does not carry over.
            quiz6AnswerText1.setEnabled(true);
            quiz6AnswerText2.setEnabled(true);
            quiz6AnswerText3.setEnabled(true);
            quiz6AnswerText4.setEnabled(true);

        } else if (quizType.equals("type2")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.VISIBLE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);

            // Sound starts as soon as the page is shown, and the speaker button is marked selected
            // to match.
            playSound(soundIndex);
            quiz5SpeakerBtn.setSelected(true);

            if (select_language.equals("kr")) {
                qTitle = "2.잘 듣고 적절한 대답을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "2.Listen closely and select the best answer.";
            }else if(select_language.equals("ch")){
                qTitle = "2.请仔细听后选择适当的回答。";
            }else if(select_language.equals("sp")){
                qTitle = "2.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "2.Hãy nghe kỹ rồi chọn câu trả lời thích hợp.";
            }else if(select_language.equals("ru")){
                qTitle = "2.Прослушайте и выберите подходящий ответ.";
            }else if(select_language.equals("id")){
                qTitle = "2.Dengarkan baik-baik dan pilih jawaban yang tepat.";
            }
            quiz5QuestionText.setText(qTitle);

            // A level other than "1" or "2" leaves the answer buttons showing whatever the
            // previous page set.
            if(sharedPreference.getSelectLevel().equals("1")){
                quiz5Answer1.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
                quiz5Answer2.setText((CharSequence)((HashMap) selections.get(1)).get("text"));
                quiz5Answer3.setText((CharSequence)((HashMap) selections.get(2)).get("text"));
                quiz5Answer4.setText((CharSequence)((HashMap) selections.get(3)).get("text"));

                quiz5Answer1.setEnabled(true);
                quiz5Answer2.setEnabled(true);
                quiz5Answer3.setEnabled(true);
                quiz5Answer4.setEnabled(true);

                // Level 2 hides buttons 3 and 4 on these same views, so level 1 must show them
                // again or they stay hidden after a level-2 page.
                quiz5Answer3.setVisibility(View.VISIBLE);
                quiz5Answer4.setVisibility(View.VISIBLE);
            }else if(sharedPreference.getSelectLevel().equals("2")){
                quiz5Answer1.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
                quiz5Answer2.setText((CharSequence)((HashMap) selections.get(1)).get("text"));

                quiz5Answer1.setEnabled(true);
                quiz5Answer2.setEnabled(true);

                quiz5Answer3.setVisibility(View.GONE);
                quiz5Answer4.setVisibility(View.GONE);
            }


        } else if (quizType.equals("type3")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.VISIBLE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            if (select_language.equals("kr")) {
                qTitle = "3.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "3.Select the correct answer to the sentence.";
            }else if(select_language.equals("ch")){
                qTitle = "3.请选择正确的选项来回答文章.";
            }else if(select_language.equals("sp")){
                qTitle = "3.Elija el ejemplo de respuesta correcta por la frase.";
            }else if(select_language.equals("vn")){
                qTitle = "3.Hãy chọn mẫu trả lời đúng của câu văn";
            }else if(select_language.equals("ru")){
                qTitle = "3.Выберите правильный пример на предложение.";
            }else if(select_language.equals("id")){
                qTitle = "3.Pilih contoh yang benar mengenai kalimat berikut.";
            }

            quiz3QuestionText.setText(qTitle);
            quiz3AnswerText.setText((CharSequence)q.get("text"));

        } else if (quizType.equals("type4")) {
            // The speaker is marked and playback started before the layouts switch. The title and
            // choices are filled afterwards.
            quiz8QuestionSpeaker.setSelected(true);
            playSound(soundIndex);
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.VISIBLE);
            quiz9Layout.setVisibility(View.GONE);
            if (select_language.equals("kr")) {
                qTitle = "4.문장에 대한 대답으로 올바른 보기를 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "4.Select the correct answer to the sentence.";
            }else if(select_language.equals("ch")){
                qTitle = "4.请选择正确的选项来回答文章.";
            }else if(select_language.equals("sp")){
                qTitle = "4.Elija el ejemplo de respuesta correcta por la frase.";
            }else if(select_language.equals("vn")){
                qTitle = "3.Hãy chọn mẫu trả lời đúng của câu văn";
            }else if(select_language.equals("ru")){
                qTitle = "3.Выберите правильный пример на предложение.";
            }else if(select_language.equals("id")){
                qTitle = "3.Pilih contoh yang benar mengenai kalimat berikut.";
            }

            quiz8QuestionText1.setText(qTitle);
            quiz8QuestionText2.setText((CharSequence)q.get("text"));

            quiz8Answer1Text.setText((CharSequence)((HashMap) selections.get(0)).get("text"));
            quiz8Answer2Text.setText((CharSequence)((HashMap) selections.get(1)).get("text"));
            quiz8Answer3Text.setText((CharSequence)((HashMap) selections.get(2)).get("text"));
            quiz8Answer4Text.setText((CharSequence)((HashMap) selections.get(3)).get("text"));

            quiz8Answer1Text.setEnabled(true);
            quiz8Answer2Text.setEnabled(true);
            quiz8Answer3Text.setEnabled(true);
            quiz8Answer4Text.setEnabled(true);

        } else if (quizType.equals("type5")) {
            // This type fills only the title. The question is carried by the sound alone.
            quiz9QuestionSpeaker.setSelected(true);
            playSound(soundIndex);
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.VISIBLE);
            if (select_language.equals("kr")) {
                qTitle = "5.잘 듣고 적절한 대답을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "5.Listen closely and select the best answer.";
            }else if(select_language.equals("ch")){
                qTitle = "5.请仔细听后选择适当的回答。";
            }else if(select_language.equals("sp")){
                qTitle = "5.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "5.Hãy nghe kỹ rồi chọn câu trả lời thích hợp.";
            }else if(select_language.equals("ru")){
                qTitle = "5.Прослушайте и выберите подходящий ответ.";
            }else if(select_language.equals("id")){
                qTitle = "5.Dengarkan baik-baik dan pilih jawaban yang tepat.";
            }
            quiz9QuestionText.setText(qTitle);

        } else if (quizType.equals("type6")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz10Layout.setVisibility(View.VISIBLE);

            // Type6 and type7 share these checkboxes, so both are cleared on every page; otherwise
            // the previous page's choice would still be ticked.
            quiz10Answer1Checkbox.setChecked(false);
            quiz10Answer2Checkbox.setChecked(false);

            if (select_language.equals("kr")) {
                qTitle = "5.잘 듣고 올바른 발음을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "5.Listen carefully and select the right pronounciation.";
            }else if(select_language.equals("ch")){
                qTitle = "5.请仔细听，选择正确的发音。";
            }else if(select_language.equals("sp")){
                qTitle = "5.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "5.Hãy nghe kỹ rồi chọn phát âm đúng.";
            }else if(select_language.equals("ru")){
                qTitle = "5.Прослушайте и выберите правильное произношение.";
            }else if(select_language.equals("id")){
                qTitle = "5.Dengarkan baik-baik dan pilih pengucapan yang benar.";
            }

            quiz10QuestionText.setText(qTitle);
            quiz10AnswerText.setText((CharSequence)q.get("text"));
        } else if (quizType.equals("type7")) {
            quiz6Layout.setVisibility(View.GONE);
            quiz5Layout.setVisibility(View.GONE);
            quiz3Layout.setVisibility(View.GONE);
            quiz8Layout.setVisibility(View.GONE);
            quiz9Layout.setVisibility(View.GONE);
            quiz10Layout.setVisibility(View.VISIBLE);

            quiz10Answer1Checkbox.setChecked(false);
            quiz10Answer2Checkbox.setChecked(false);
            if (select_language.equals("kr")) {
                qTitle = "6.잘 듣고 올바른 발음을 선택하세요.";
            }else if(select_language.equals("en")){
                qTitle = "6.Listen carefully and select the right pronounciation.";
            }else if(select_language.equals("ch")){
                qTitle = "6.请仔细听，选择正确的发音。";
            }else if(select_language.equals("sp")){
                qTitle = "6.Escucha y elija la respuesta correcta.";
            }else if(select_language.equals("vn")){
                qTitle = "6.Hãy nghe kỹ rồi chọn phát âm đúng.";
            }else if(select_language.equals("ru")){
                qTitle = "6.Прослушайте и выберите правильное произношение.";
            }else if(select_language.equals("id")){
                qTitle = "6.Dengarkan baik-baik dan pilih pengucapan yang benar.";
            }
            quiz10QuestionText.setText(qTitle);
            quiz10AnswerText.setText((CharSequence)q.get("text"));
        }
    }

}
