package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obtevex.sejong.sejonghakdang.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Study screen that is its own click, check-change and touch listener. The quiz 3, 7 and 9
 * checkbox sets each behave as a four-way single choice.
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    /* 현재 문제 번호 */
    private int content_index;

    /* 음성 재생기 */
    private MediaPlayer mediaPlayer;

    /* 문제 */
    private CheckBox quiz3_checkbox1, quiz3_checkbox2, quiz3_checkbox3, quiz3_Checkbox4;
    private CheckBox quiz7Checkbox1, quiz7Checkbox2, quiz7Checkbox3, quiz7Checkbox4;
    private CheckBox quiz9Answer1Checkbox, quiz9Answer2Checkbox, quiz9Answer3Checkbox, quiz9Answer4Checkbox;

    /* 문제 목록 */
    private ArrayList<HashMap<String, Object>> quizArray;

    /* 이전/다음 버튼 */
    private Button quizNextBtn;
    private Button quizPrevBtn;

    /**
     * Every check change first silences audio and then looks up the current question's selections.
     * So content_index must point inside quizArray, and its "selections" entry must be a list of
     * maps, even for ids the switch ignores.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        /* 음성 중지 및 메모리 해제 */
        if (mediaPlayer != null) {
            // Release frees the player and the null marks it gone, so a second change in the same
            // burst skips this block instead of touching a released player.
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        /* 보기 */
        ArrayList<HashMap<String, Object>> selections = (ArrayList<HashMap<String, Object>>) quizArray.get(content_index).get("selections");
        String answer;                                 /* 정답 */

        // Box n of each quiz group reads selections index n-1, so every question using these
        // groups needs at least four selections. Box 4 on a shorter list throws
        // IndexOutOfBoundsException.
        switch (compoundButton.getId()) {
            /* 3번 문제 */
            case R.id.study_quiz3_speaker1_checkbox:
                // The "answer" value is cast to String, so any other stored type fails here,
                // before any box state is touched.
                answer = (String) (selections.get(0)).get("answer");                                               /* 1번 보기 정답 */

                // If this activity also listens on the sibling boxes, unchecking one below calls
                // this method again with isChecked false. That call lands in the else branch and
                // never reaches checkAnswer.
                if(isChecked) {
                    // Re-checking the tapped box and clearing the other three keeps at most one
                    // box of the group checked. setChecked on a box already in that state raises
                    // no callback.
                    quiz3_checkbox1.setChecked(true);
                    quiz3_checkbox2.setChecked(false);
                    quiz3_checkbox3.setChecked(false);
                    quiz3_Checkbox4.setChecked(false);
                    // Both navigation buttons are locked before the answer is checked, and nothing
                    // in this method enables them again.
                    quizPrevBtn.setEnabled(false);
                    quizNextBtn.setEnabled(false);
                    checkAnswer(answer);
                } else {
                    // The box is already unchecked at this point, so the call raises no further
                    // callback and a deselection only stops audio.
                    quiz3_checkbox1.setChecked(false);
                }
                break;

            case R.id.study_quiz3_speaker2_checkbox:
                answer = (String) (selections.get(1)).get("answer");                                               /* 2번 보기 정답 */
                if(isChecked) {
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
                answer = (String) (selections.get(2)).get("answer");                                               /* 3번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(3)).get("answer");                                               /* 4번 보기 정답 */

                if(isChecked) {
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

            /* 7번 문제 */
            case R.id.study_quiz7_checkbox1:
                // Same pattern as quiz 3 with the quiz 7 boxes. Here Next is disabled before Prev,
                // which makes no difference.
                answer = (String) (selections.get(0)).get("answer");                                               /* 1번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(1)).get("answer");                                               /* 2번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(2)).get("answer");                                               /* 3번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(3)).get("answer");                                               /* 4번 보기 정답 */

                if(isChecked) {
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

            /* 9번 문제 */
            case R.id.study_quiz9_answer1_checkbox:
                // Quiz 9 follows the same pattern. All three groups read the one selections list
                // of the current question, so their boxes must line up with its first four
                // entries.
                answer = (String) (selections.get(0)).get("answer");                                               /* 1번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(1)).get("answer");                                               /* 2번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(2)).get("answer");                                               /* 3번 보기 정답 */

                if(isChecked) {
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
                answer = (String) (selections.get(3)).get("answer");                                               /* 4번 보기 정답 */

                if(isChecked) {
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
        }
    }
}
