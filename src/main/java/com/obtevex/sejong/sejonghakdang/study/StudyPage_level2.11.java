package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: Study Page Activity
 */
public class StudyPage_level2 extends Activity implements Button.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    /**
     * Index of the current sentence or quiz item. Sentence and quiz lookups use it.
     */
    private int content_index;
    private String studyType;
    private ArrayList<HashMap<String, Object>> quizArray;
    private CheckBox quiz3_checkbox1;
    private CheckBox quiz3_checkbox2;
    private CheckBox quiz3_checkbox3;
    private CheckBox quiz3_Checkbox4;

    private CheckBox quiz7Checkbox1;
    private CheckBox quiz7Checkbox2;
    private CheckBox quiz7Checkbox3;
    private CheckBox quiz7Checkbox4;

    private CheckBox quiz9Answer1Checkbox;
    private CheckBox quiz9Answer2Checkbox;
    private CheckBox quiz9Answer3Checkbox;
    private CheckBox quiz9Answer4Checkbox;

    private CheckBox quiz10Answer1Checkbox;
    private CheckBox quiz10Answer2Checkbox;


    private ArrayList<HashMap<String, String>> sentencesArray;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private Button quizPrevBtn;
    private Button quizNextBtn;
    private ArrayList<HashMap<String, String>> conversationArray;
    private LinearLayout repeatSpeakRecordLayout;
    private LinearLayout repeatSpeakResultlayout;
    private TextView repeatSpeakNativeText;
    private TextView repeatSpeakMyPronounceText;
    private LinearLayout repeatSpeakToastLayout;
    private TextView repeatSpeakToastText;

    private TextView pronounceSentenceResultText;

    /**
     * Index into the dialogue or role-play list for the line being recorded in the modal.
     */
    private int modalIndex;

    private Button pronounceStudyOkBtn;


    /*
    미디어플레이어
     */
    private MediaPlayer mediaPlayer;
    private TextView modalMyText;


    String contentKey;

    TopBar topBar;

    String TAG = "StudyPage";

    /**
     * Set true on every recognition return, whether or not a result came back.
     */
    private boolean isSpeechEnd;

    private Handler dialogRerecordHandler;
    private Handler dialogNativeHandler;
    private Handler dialogPronounceListenHandler;
    /**
     * Starts as "question" and becomes "result" once a pronounce recognition returns.
     */
    private String pronounceResult = "question";


    /**
     * Resolved once at construction. The recording copy writes into this folder.
     */
    String sejongHakdangDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";


    // 고정 예문으로 틀린 글자를 빨간색으로 표시하는 시험용 코드
    private void testPaintText() {

        repeatSpeakRecordLayout.setVisibility(View.GONE);

        repeatSpeakResultlayout.setVisibility(View.VISIBLE);

        // With this fixed pair, both spaceless strings are the same, so no character turns red and
        // only the spacing is rebuilt.
        String nativeText = "생활비가 많이 절약되더라고요".replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");
        String comparisonText = "생활비가 많이 절약되더라고요";


        //공백 위치 배열
        ArrayList space_index = new ArrayList();
        for (int i = 0; i < comparisonText.length(); i++) {
            String s = String.valueOf(comparisonText.charAt(i));
            if (s.equals(" ")) {
                space_index.add(i);
            }
        }

        // 정답과 다를때
        ArrayList diff_index = new ArrayList();
        // Diffs are found on spaceless strings. Punctuation is stripped only from the native text,
        // and spaces from both, so a spacing difference alone never marks a character.
        if (nativeText.length() > comparisonText.replace(" ", "").length()) {
            //컴파어레이토리 길이가 짧을때
            for (int i = 0; i < comparisonText.replace(" ", "").length(); i++) {
                String com = String.valueOf(comparisonText.replace(" ", "").charAt(i));
                if (!com.equals(String.valueOf(nativeText.charAt(i)))) {
                    diff_index.add(i);
                }
            }
        } else if (nativeText.length() < comparisonText.replace(" ", "").length()) {
            //컴파어레이토리 길이가 길때
            for (int i = 0; i < nativeText.length(); i++) {
                String com = String.valueOf(comparisonText.replace(" ", "").charAt(i));
                if (!com.equals(String.valueOf(nativeText.charAt(i)))) {
                    diff_index.add(i);
                }
            }

            // Comparison text is longer, so every position from the last shared index to its end
            // is marked red.
            for (int i = nativeText.length() - 1; i < comparisonText.replace(" ", "").length(); i++) {

                diff_index.add(i);
            }

        } else if (nativeText.length() == comparisonText.replace(" ", "").length()) {
            for (int i = 0; i < nativeText.length(); i++) {
                String com = String.valueOf(comparisonText.replace(" ", "").charAt(i));
                if (!com.equals(String.valueOf(nativeText.charAt(i)))) {
                    diff_index.add(i);
                }
            }
        }


        //차이점 인덱스를 공백 위치만큼 보정
        for (int i = 0; i < diff_index.size(); i++) {
            for (int j = 0; j < space_index.size(); j++) {
                if ((int) diff_index.get(i) >= (int) space_index.get(j)) {
                    diff_index.set(i, (int) diff_index.get(i) + 1);
                }
            }
        }

        String myTextWithSpace = "";
        StringBuilder sb = new StringBuilder(comparisonText.replace(" ", ""));

        // Rebuild the spaced sentence by putting spaces back at their recorded positions.
        // Ascending order keeps each recorded index valid, because earlier inserts have already
        // shifted the rest of the text.
        for (int i = 0; i < space_index.size(); i++) {

            sb.insert((int) space_index.get(i), " ");
            myTextWithSpace = sb.toString();

        }


        repeatSpeakMyPronounceText.setText("");

        // The displayed text is the comparison sentence with spaces, not the native one, and red
        // spans are laid on it at the shifted diff positions.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(myTextWithSpace);

        for (int i = 0; i < diff_index.size(); i++) {

            int diffIndex = (int) diff_index.get(i);

            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.RED)
                    , diffIndex, diffIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Dialogue modes show the result in the modal text and sentence mode in the repeat-speak
        // view. Any other study type shows nothing.
        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {

            modalMyText.append(spannableStringBuilder);
        } else if (studyType.equals("sentences")) {
            repeatSpeakMyPronounceText.append(spannableStringBuilder);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay service is stopped on every return, whatever the request, so the overlay
        // never outlives the launched screen.
        stopService(new Intent(this, OverlayService.class));

        // Request 1 is the overlay permission screen. Without the permission, a toast explains
        // that the sentence cannot be shown during recognition.
        if (requestCode == 1) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.", Toast.LENGTH_LONG).show();
            }
        } else {

            if (studyType.equals("sentences")) {
                String nativeText = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(nativeText);
                repeatSpeakMyPronounceText.setText("");

            } else if (studyType.equals("pronounce")) {
                pronounceSentenceResultText.setText("");
            }


        }


        // Request 1234 is speech recognition. Only the first candidate of EXTRA_RESULTS is used.
        if (requestCode == 1234 && data != null) {  // 음성 인식 결과

            isSpeechEnd = true;

            ArrayList<String> speech_result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); // get result
            String myText = speech_result.get(0);
            Log.d(TAG, "speech_result : " + speech_result.get(0)); // 대체 텍스트 리스트
            Uri audioUri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            // The recorded audio from the result URI is copied to SejongHakdang/recording.amr,
            // replacing the last recording. A missing source is only logged, and comparison still
            // goes ahead.
            try {
                File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SejongHakdang");
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                File file = new File(sejongHakdangDir + "/recording.amr");
                InputStream filestream = contentResolver.openInputStream(audioUri);
                copyInputStreamToFile(filestream, file);
                Log.e("audio", "uri= " + audioUri);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            String nativeText = "";

            /*
            basic_dialog(기본대화) 와 rolePlaying(역할놀이) 일때
             */
            if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                // Dialogue modes pick the native line by modalIndex. Sentence mode uses
                // content_index.
                if (studyType.equals("basic_dialogue")) {
                    nativeText = conversationArray.get(modalIndex).get("text");
                } else if (studyType.equals("rolePlaying")) {
                    nativeText = rolePlayArray.get(modalIndex).get("text");
                }

                SpeechRecordDialog sDialog = new SpeechRecordDialog(this, nativeText, myText
                        , dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler);
                sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 뒷 배경 투명색 처리
                sDialog.setCanceledOnTouchOutside(false);
                sDialog.show();    // 결과 다이얼로그 보여줌

                /*
                문장 따라 읽기 일때
                 */
            } else if (studyType.equals("sentences")) {
                repeatSpeakRecordLayout.setVisibility(View.GONE);
                repeatSpeakResultlayout.setVisibility(View.VISIBLE);

                nativeText = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(nativeText);

                // The recognised text is set and then cleared here, and nativeText is read back
                // from the view unchanged. The coloured result comes from compareText.
                repeatSpeakMyPronounceText.setText(speech_result.get(0));
                nativeText = repeatSpeakNativeText.getText().toString();
                repeatSpeakMyPronounceText.setText("");

                repeatSpeakToastLayout.setVisibility(View.GONE);
                repeatSpeakToastText.setText("");

            } else if (studyType.equals("pronounce")) {

                pronounceResult = "result";
                pronounceStudyOkBtn.setVisibility(View.VISIBLE);
                pronounceSentenceResultText.setText(speech_result.get(0));

                // Pronounce mode has no native sentence, so compareText gets an empty string.
                nativeText = "";
            }


            compareText(nativeText, myText);


        } else {

            isSpeechEnd = true;

            repeatSpeakRecordLayout.setVisibility(View.GONE);
            repeatSpeakResultlayout.setVisibility(View.VISIBLE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the top bar's left button so both exits share one path.
        topBar.getLeftBtn().performClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any playing audio is stopped and released before an answer is judged, so a new choice
        // never plays over the last one.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The current quiz item's "selections" list is indexed by checkbox position: box n reads
        // entry n-1. Quiz 3, 7 and 9 need at least four entries and quiz 10 needs two.
        ArrayList selections = (ArrayList) quizArray.get(content_index).get("selections");
        String answer = "";
        switch (buttonView.getId()) {
            case R.id.study_quiz3_speaker1_checkbox:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                // The four boxes act as one radio group: checking one clears the rest. Setting the
                // chosen box true again fires no new callback, since its state does not change.
                if (isChecked) {
                    quiz3_checkbox1.setChecked(true);

                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);


                    // Prev and Next are disabled before the answer is checked, so the page cannot
                    // change mid-check.
                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox1.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker2_checkbox:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz3_checkbox1.setChecked(false);

                    quiz3_checkbox2.setChecked(true);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox2.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker3_checkbox:
                answer = (String) ((HashMap) (selections.get(2))).get("answer");
                if (isChecked) {
                    quiz3_checkbox1.setChecked(false);

                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(true);
                    quiz3_Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_checkbox3.setChecked(false);
                }
                break;
            case R.id.study_quiz3_speaker4_checkbox:
                answer = (String) ((HashMap) (selections.get(3))).get("answer");
                if (isChecked) {
                    quiz3_checkbox1.setChecked(false);

                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(true);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz3_Checkbox4.setChecked(false);
                }
                break;

            case R.id.study_quiz7_checkbox1:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(true);

                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(false);


                    quizNextBtn.setEnabled(false);
                    quizPrevBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox1.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox2:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(false);

                    quiz7Checkbox2.setChecked(true);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox2.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox3:
                answer = (String) ((HashMap) (selections.get(2))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(false);

                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(true);
                    quiz7Checkbox4.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox3.setChecked(false);
                }
                break;
            case R.id.study_quiz7_checkbox4:
                answer = (String) ((HashMap) (selections.get(3))).get("answer");
                if (isChecked) {
                    quiz7Checkbox1.setChecked(false);

                    quiz7Checkbox2.setChecked(false);
                    quiz7Checkbox3.setChecked(false);
                    quiz7Checkbox4.setChecked(true);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz7Checkbox4.setChecked(false);
                }
                break;

            case R.id.study_quiz9_answer1_checkbox:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(true);

                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);

                    checkAnswer(answer);
                } else {
                    quiz9Answer1Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer2_checkbox:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(false);

                    quiz9Answer2Checkbox.setChecked(true);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);

                    checkAnswer(answer);
                } else {
                    quiz9Answer2Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer3_checkbox:
                answer = (String) ((HashMap) (selections.get(2))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(false);

                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(true);
                    quiz9Answer4Checkbox.setChecked(false);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz9Answer3Checkbox.setChecked(false);
                }
                break;
            case R.id.study_quiz9_answer4_checkbox:
                answer = (String) ((HashMap) (selections.get(3))).get("answer");
                if (isChecked) {
                    quiz9Answer1Checkbox.setChecked(false);

                    quiz9Answer2Checkbox.setChecked(false);
                    quiz9Answer3Checkbox.setChecked(false);
                    quiz9Answer4Checkbox.setChecked(true);


                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    quiz9Answer4Checkbox.setChecked(false);
                }
                break;

            case R.id.study_quiz10_speaker1_checkbox:
                answer = (String) ((HashMap) (selections.get(0))).get("answer");
                // Quiz 10 has two choices and leaves Prev and Next enabled.
                if (isChecked) {
                    quiz10Answer1Checkbox.setChecked(true);

                    quiz10Answer2Checkbox.setChecked(false);
                    checkAnswer(answer);
                } else {
                    quiz10Answer1Checkbox.setChecked(false);
                }
                break;

            case R.id.study_quiz10_speaker2_checkbox:
                answer = (String) ((HashMap) (selections.get(1))).get("answer");
                if (isChecked) {
                    quiz10Answer1Checkbox.setChecked(false);

                    quiz10Answer2Checkbox.setChecked(true);
                    checkAnswer(answer);
                } else {
                    quiz10Answer2Checkbox.setChecked(false);
                }
                break;

        }
    }

}
