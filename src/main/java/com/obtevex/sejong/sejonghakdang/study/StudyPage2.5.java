package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Study screen that parses role-play, grammar and quiz data from JSON strings. Most texts come in
 * four variants (Korean, English, Chinese, Spanish), chosen by select_language as "kr", "en", "ch"
 * or "sp".
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        View.OnTouchListener {
    /**
     * Shared cursor for both study types. nextBasicDialgue keeps it between 0 and size - 1 of the
     * active list, wrapping to 0 after the last row.
     */
    private int conversationIndex = 0;

    private TextView content1Text;
    private TextView content2Text;
    private String grammar1Text;
    private String grammar1Title;
    private String grammar1Text_english;
    private String grammar1Text_chinese;
    private String grammar1Text_spanish;
    private String grammar2Text;
    private String grammar2Title;
    private String grammar2Text_english;
    private String grammar2Text_chinese;
    private String grammar2Text_spanish;

    private boolean isShowing;
    private Button rolePlayplayBtn;
    private Button playBtn;
    private TextView situationText;

    private String contents1_speaker1;
    private String contents1_speaker1_en;
    private String contents1_speaker1_ch;
    private String contents1_speaker1_sp;

    private String contents1_speaker2;
    private String contents1_speaker2_en;
    private String contents1_speaker2_ch;
    private String contents1_speaker2_sp;
    private String contents2_speaker1;
    private String contents2_speaker1_en;
    private String contents2_speaker1_ch;
    private String contents2_speaker1_sp;
    private String contents2_speaker2;
    private String contents2_speaker2_en;
    private String contents2_speaker2_ch;
    private String contents2_speaker2_sp;
    private String contents3_speaker1;
    private String contents3_speaker1_en;
    private String contents3_speaker1_ch;
    private String contents3_speaker1_sp;
    private String contents3_speaker2;
    private String contents3_speaker2_en;
    private String contents3_speaker2_sp;
    private String contents3_speaker2_ch;

    float exoplayerDuration;

    private ProgressBar quizProgress;

    ExoPlayer exoPlayer;

    String TAG = "StudyPage";
    String currentSpeakerText;

    private String rolePlay_description1;
    private String rolePlay_description1_english;
    private String rolePlay_description1_chinese;
    private String rolePlay_description1_spanish;

    private String rolePlay_description2;
    private String rolePlay_description2_english;
    private String rolePlay_description2_chinese;
    private String rolePlay_description2_spanish;

    private String rolePlay_description3;
    private String rolePlay_description3_english;
    private String rolePlay_description3_chinese;
    private String rolePlay_description3_spanish;

    /**
     * conversationArray drives "basic_dialogue" and rolePlayArray drives "rolePlaying" in
     * nextBasicDialgue.
     */
    private ArrayList<HashMap<String, String>>  conversationArray;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private ArrayList<HashMap<String, Object>>  quizArray;
    private String studyType;
    private boolean isPlaying;
    SpeechRecognizer speechRecognizer;

    private String select_language;

    /**
     * Advances to the next line of the current dialogue. Past the last line it wraps to 0, resets
     * the play button, pauses playback and highlights the first row instead of playing it.
     * Example: with 5 rows, index 4 becomes 5, which is >= 5, so it resets to 0.
     */
    final void nextBasicDialgue() {
        // studyType must be non-null. For any value other than "rolePlaying" or "basic_dialogue"
        // the call does nothing, and the index does not advance.
        if (studyType.equals("rolePlaying")) {
            conversationIndex++;
            // The bound is rolePlayArray, not any of the three rolePlaycontents lists, so
            // rolePlayArray must hold the rows being played.
            if (conversationIndex >= rolePlayArray.size()) {
                conversationIndex = 0;
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                // Playback is paused only when a player exists; with no player the reset still
                // happens.
                if (exoPlayer != null)
                    exoPlayer.setPlayWhenReady(false);
                highlightListItem(conversationIndex, true, exoplayerDuration);
                return;
            }

            // Both paths receive the index after it has been advanced and checked against the list
            // size.
            if (!isShowing)
                playDialogue(conversationIndex);
            else
                playBasicDialog(conversationIndex);
        } else if (studyType.equals("basic_dialogue")) {
            conversationIndex++;
            // The bound is conversationArray, so it must hold the rows of the basic dialogue being
            // played.
            if (conversationIndex >= conversationArray.size()) {
                conversationIndex = 0;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if (exoPlayer != null)
                    exoPlayer.setPlayWhenReady(false);
                highlightListItem2(conversationIndex, true, exoplayerDuration);
                return;
            }
            playBasicDialog(conversationIndex);
        }
    }

    /**
     * One list per role-play section (contents1, contents2, contents3), filled by
     * parseRolePlaying. Each row is a map of strings.
     */
    private ArrayList<HashMap<String, String>>  rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>>  rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>>  rolePlaycontents3Arr;

    /**
     * Parses three role-play sections. Each holds a description in four languages, two speaker
     * names in four languages and a list of dialogue rows. At the end the first description is
     * shown in the selected language.
     */
    private void parseRolePlaying(String jsonData) {
        // The three lists are replaced before parsing. After a failure they hold only the rows
        // read before the error, never rows from an earlier call.
        rolePlaycontents1Arr = new ArrayList<>();
        rolePlaycontents2Arr = new ArrayList<>();
        rolePlaycontents3Arr = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Each section is read as text and parsed again below. All three keys must be present,
            // or nothing of any section is read.
            String contents1 = jsonObject.getString("contents1");
            String contents2 = jsonObject.getString("contents2");
            String contents3 = jsonObject.getString("contents3");

            //************* Contents1 Setting ******************//
            JSONObject jsonObjectContents1 = new JSONObject(contents1);
            String contentsMenu1 = jsonObjectContents1.getString("description");

            contentsMenu1 = contentsMenu1.replaceAll("\n\n\n\n", " ");
            contentsMenu1 = contentsMenu1.replaceAll("\n\n\n\n\n\n\n\n", " ");
            // Every ordinary space becomes a non-breaking space (U+00A0), so a TextView does not
            // wrap the description at those spaces. This must stay after the newline replacements,
            // or the spaces they insert would remain breakable.
            contentsMenu1 = contentsMenu1.replace(" ", "\u00A0");
            contentsMenu1 = contentsMenu1.replaceAll("  ", "");

            rolePlay_description1 = contentsMenu1;

            String contentsMenu1_en = jsonObjectContents1.getString("description_english");

            contentsMenu1_en = contentsMenu1_en.replaceAll("\n\n\n\n", " ");
            contentsMenu1_en = contentsMenu1_en.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1_en = contentsMenu1_en.replace(" ", "\u00A0");
            contentsMenu1_en = contentsMenu1_en.replaceAll("  ", "");

            rolePlay_description1_english = contentsMenu1_en;

            String contentsMenu1_ch = jsonObjectContents1.getString("description_chinese");

            contentsMenu1_ch = contentsMenu1_ch.replaceAll("\n\n\n\n", " ");
            contentsMenu1_ch = contentsMenu1_ch.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1_ch = contentsMenu1_ch.replace(" ", "\u00A0");
            contentsMenu1_ch = contentsMenu1_ch.replaceAll("  ", "");

            rolePlay_description1_chinese = contentsMenu1_ch;

            String contentsMenu1_sp = jsonObjectContents1.getString("description_spanish");

            contentsMenu1_sp = contentsMenu1_sp.replaceAll("\n\n\n\n", " ");
            contentsMenu1_sp = contentsMenu1_sp.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu1_sp = contentsMenu1_sp.replace(" ", "\u00A0");
            contentsMenu1_sp = contentsMenu1_sp.replaceAll("  ", "");

            rolePlay_description1_spanish = contentsMenu1_sp;

            String contents_test1 = jsonObjectContents1.getString("contents");
            contents1_speaker1 = jsonObjectContents1.getString("speaker1Name");
            contents1_speaker1_en = jsonObjectContents1.getString("speaker1Name_english");
            contents1_speaker1_ch = jsonObjectContents1.getString("speaker1Name_chinese");
            contents1_speaker1_sp = jsonObjectContents1.getString("speaker1Name_spanish");

            contents1_speaker2 = jsonObjectContents1.getString("speaker2Name");
            contents1_speaker2_en = jsonObjectContents1.getString("speaker2Name_english");
            contents1_speaker2_ch = jsonObjectContents1.getString("speaker2Name_chinese");
            contents1_speaker2_sp = jsonObjectContents1.getString("speaker2Name_spanish");
            JSONArray jsonArrayContents1 = new JSONArray(contents_test1);
            for (int i = 0; i < jsonArrayContents1.length(); i++) {
                HashMap<String,String> dialogData = new HashMap<>();
                JSONObject jsonObjectArrayContents1 = jsonArrayContents1.getJSONObject(i);
                String speaker = jsonObjectArrayContents1.getString("speaker");
                String script = jsonObjectArrayContents1.getString("text");

                String text_en = jsonObjectArrayContents1.getString("text_english");
                String text_ch = jsonObjectArrayContents1.getString("text_chinese");
                String text_sp = jsonObjectArrayContents1.getString("text_spanish");
                String type = jsonObjectArrayContents1.getString("type");
                // "index" and "highlight" are kept as the raw strings from the JSON, and no number
                // parsing happens here.
                String index = jsonObjectArrayContents1.getString("index");
                String highlight = jsonObjectArrayContents1.getString("highlight");
                String hint = jsonObjectArrayContents1.getString("hint");

                dialogData.put("speaker", speaker);
                dialogData.put("text", script);
                dialogData.put("text_english", text_en);
                dialogData.put("text_chinese", text_ch);
                dialogData.put("text_spanish", text_sp);
                dialogData.put("type", type);
                dialogData.put("index", index);
                dialogData.put("highlight", highlight);
                // Every row starts with "isShow" as "false" and "showHint" as "true". The map
                // holds only strings, so these flags are the strings "false" and "true", not
                // booleans.
                dialogData.put("isShow", "false");
                dialogData.put("hint", hint);
                dialogData.put("showHint", "true");

                rolePlaycontents1Arr.add(dialogData);
            }

            //*============ Contents2 Setting ============*//
            JSONObject jsonObjectContents2 = new JSONObject(contents2);
            String contentsMenu2 = jsonObjectContents2.getString("description");

            contentsMenu2 = contentsMenu2.replaceAll("\n\n\n\n", " ");
            contentsMenu2 = contentsMenu2.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2 = contentsMenu2.replace(" ", "\u00A0");
            contentsMenu2 = contentsMenu2.replaceAll("  ", "");

            rolePlay_description2 = contentsMenu2;

            String contentsMenu2_en = jsonObjectContents2.getString("description_english");

            contentsMenu2_en = contentsMenu2_en.replaceAll("\n\n\n\n", " ");
            contentsMenu2_en = contentsMenu2_en.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2_en = contentsMenu2_en.replace(" ", "\u00A0");
            contentsMenu2_en = contentsMenu2_en.replaceAll("  ", "");

            rolePlay_description2_english = contentsMenu2_en;

            String contentsMenu2_ch = jsonObjectContents2.getString("description_chinese");

            contentsMenu2_ch = contentsMenu2_ch.replaceAll("\n\n\n\n", " ");
            contentsMenu2_ch = contentsMenu2_ch.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2_ch = contentsMenu2_ch.replace(" ", "\u00A0");
            contentsMenu2_ch = contentsMenu2_ch.replaceAll("  ", "");

            rolePlay_description2_chinese = contentsMenu2_ch;

            String contentsMenu2_sp = jsonObjectContents2.getString("description_spanish");

            contentsMenu2_sp = contentsMenu2_sp.replaceAll("\n\n\n\n", " ");
            contentsMenu2_sp = contentsMenu2_sp.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu2_sp = contentsMenu2_sp.replace(" ", "\u00A0");
            contentsMenu2_sp = contentsMenu2_sp.replaceAll("  ", "");

            rolePlay_description2_spanish = contentsMenu2_sp;

            contents_test1 = jsonObjectContents2.getString("contents");
            contents2_speaker1 = jsonObjectContents2.getString("speaker1Name");
            contents2_speaker1_en = jsonObjectContents2.getString("speaker1Name_english");
            contents2_speaker1_ch = jsonObjectContents2.getString("speaker1Name_chinese");
            contents2_speaker1_sp = jsonObjectContents2.getString("speaker1Name_spanish");

            contents2_speaker2 = jsonObjectContents2.getString("speaker2Name");
            contents2_speaker2_en = jsonObjectContents2.getString("speaker2Name_english");
            contents2_speaker2_ch = jsonObjectContents2.getString("speaker2Name_chinese");
            contents2_speaker2_sp = jsonObjectContents2.getString("speaker2Name_spanish");
            jsonArrayContents1 = new JSONArray(contents_test1);
            for (int i = 0; i < jsonArrayContents1.length(); i++) {
                HashMap<String,String> dialogData = new HashMap<>();
                JSONObject jsonObjectArrayContents2 = jsonArrayContents1.getJSONObject(i);
                String speaker = jsonObjectArrayContents2.getString("speaker");
                String script = jsonObjectArrayContents2.getString("text");

                String text_en = jsonObjectArrayContents2.getString("text_english");
                String text_ch = jsonObjectArrayContents2.getString("text_chinese");
                String text_sp = jsonObjectArrayContents2.getString("text_spanish");
                String type = jsonObjectArrayContents2.getString("type");
                String index = jsonObjectArrayContents2.getString("index");
                String highlight = jsonObjectArrayContents2.getString("highlight");
                String hint = jsonObjectArrayContents2.getString("hint");

                dialogData.put("speaker", speaker);
                dialogData.put("text", script);
                dialogData.put("text_english", text_en);
                dialogData.put("text_chinese", text_ch);
                dialogData.put("text_spanish", text_sp);
                dialogData.put("type", type);
                dialogData.put("index", index);
                dialogData.put("highlight", highlight);
                dialogData.put("isShow", "false");
                dialogData.put("hint", hint);
                dialogData.put("showHint", "true");

                rolePlaycontents2Arr.add(dialogData);
            }
            //*============ Contents3 Setting ============*//
            JSONObject jsonObjectContents3 = new JSONObject(contents3);
            String contentsMenu3 = jsonObjectContents3.getString("description");

            contentsMenu3 = contentsMenu3.replaceAll("\n\n\n\n", " ");
            contentsMenu3 = contentsMenu3.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3 = contentsMenu3.replace(" ", "\u00A0");
            contentsMenu3 = contentsMenu3.replaceAll("  ", "");

            rolePlay_description3 = contentsMenu3;

            String contentsMenu3_en = jsonObjectContents3.getString("description_english");

            contentsMenu3_en = contentsMenu3_en.replaceAll("\n\n\n\n", " ");
            contentsMenu3_en = contentsMenu3_en.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3_en = contentsMenu3_en.replace(" ", "\u00A0");
            contentsMenu3_en = contentsMenu3_en.replaceAll("  ", "");

            rolePlay_description3_english = contentsMenu3_en;

            String contentsMenu3_ch = jsonObjectContents3.getString("description_chinese");

            contentsMenu3_ch = contentsMenu3_ch.replaceAll("\n\n\n\n", " ");
            contentsMenu3_ch = contentsMenu3_ch.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3_ch = contentsMenu3_ch.replace(" ", "\u00A0");
            contentsMenu3_ch = contentsMenu3_ch.replaceAll("  ", "");

            rolePlay_description3_chinese = contentsMenu3_ch;

            String contentsMenu3_sp = jsonObjectContents3.getString("description_spanish");

            contentsMenu3_sp = contentsMenu3_sp.replaceAll("\n\n\n\n", " ");
            contentsMenu3_sp = contentsMenu3_sp.replaceAll("\n\n\n\n\n\n\n\n", " ");
            contentsMenu3_sp = contentsMenu3_sp.replace(" ", "\u00A0");
            contentsMenu3_sp = contentsMenu3_sp.replaceAll("  ", "");

            rolePlay_description3_spanish = contentsMenu3_sp;

            String contents_test3 = jsonObjectContents3.getString("contents");
            contents3_speaker1 = jsonObjectContents3.getString("speaker1Name");
            contents3_speaker1_en = jsonObjectContents3.getString("speaker1Name_english");
            contents3_speaker1_ch = jsonObjectContents3.getString("speaker1Name_chinese");
            contents3_speaker1_sp = jsonObjectContents3.getString("speaker1Name_spanish");

            contents3_speaker2 = jsonObjectContents3.getString("speaker2Name");
            contents3_speaker2_en = jsonObjectContents3.getString("speaker2Name_english");
            contents3_speaker2_ch = jsonObjectContents3.getString("speaker2Name_chinese");
            contents3_speaker2_sp = jsonObjectContents3.getString("speaker2Name_spanish");
            JSONArray jsonArrayContents3 = new JSONArray(contents_test3);
            for (int i = 0; i < jsonArrayContents3.length(); i++) {
                HashMap<String,String> dialogData = new HashMap<>();
                JSONObject jsonObjectArrayContents2 = jsonArrayContents3.getJSONObject(i);
                String speaker = jsonObjectArrayContents2.getString("speaker");
                String script = jsonObjectArrayContents2.getString("text");

                String text_en = jsonObjectArrayContents2.getString("text_english");
                String text_ch = jsonObjectArrayContents2.getString("text_chinese");
                String text_sp = jsonObjectArrayContents2.getString("text_spanish");
                String type = jsonObjectArrayContents2.getString("type");
                String index = jsonObjectArrayContents2.getString("index");
                String highlight = jsonObjectArrayContents2.getString("highlight");
                String hint = jsonObjectArrayContents2.getString("hint");

                dialogData.put("speaker", speaker);
                dialogData.put("text", script);
                dialogData.put("text_english", text_en);
                dialogData.put("text_chinese", text_ch);
                dialogData.put("text_spanish", text_sp);
                dialogData.put("type", type);
                dialogData.put("index", index);
                dialogData.put("highlight", highlight);
                dialogData.put("isShow", "false");
                dialogData.put("hint", hint);
                dialogData.put("showHint", "true");

                rolePlaycontents3Arr.add(dialogData);
            }
            // Only the first section's description is shown here. select_language must be "kr",
            // "en", "ch" or "sp" to change the text, and any other value leaves situationText as
            // it was. A null value throws NullPointerException, which the JSONException handler
            // below does not catch.
            if (select_language.equals("kr")) {
                situationText.setText(rolePlay_description1);
            } else if (select_language.equals("en")) {
                situationText.setText(rolePlay_description1_english);
            } else if (select_language.equals("ch")) {
                situationText.setText(rolePlay_description1_chinese);
            } else if (select_language.equals("sp")) {
                situationText.setText(rolePlay_description1_spanish);
            }

        } catch (JSONException e) {
            // A missing key or malformed nested JSON stops parsing at that point. Fields read
            // before it keep their new values, later fields keep whatever they held before, and
            // situationText is not updated.
            Log.d(TAG, "JsonException : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Parses both grammar entries and shows their titles. If the first entry fails, nothing of the
     * second is read. The title views change only after all ten keys have been read.
     */
    private void parse_Grammar(String grammarData1, String grammarData2) {
        Log.d(TAG, "getGrammar2 : " + grammarData2);
        try {
            JSONObject jsonObject1 = new JSONObject(grammarData1);
            grammar1Text = jsonObject1.getString("text");
            grammar1Title = jsonObject1.getString("title");
            grammar1Text_english = jsonObject1.getString("text_english");
            grammar1Text_chinese = jsonObject1.getString("text_chinese");
            grammar1Text_spanish = jsonObject1.getString("text_spanish");

            JSONObject jsonObject2 = new JSONObject(grammarData2);
            grammar2Text = jsonObject2.getString("text");
            grammar2Title = jsonObject2.getString("title");

            grammar2Text_english = jsonObject2.getString("text_english");
            grammar2Text_chinese = jsonObject2.getString("text_chinese");
            grammar2Text_spanish = jsonObject2.getString("text_spanish");
            content1Text.setText(grammar1Title);
            content2Text.setText(grammar2Title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds quizArray from quizData. Each entry holds qNum, qTitle, qType, a question map (text,
     * soundIndex) and a list of selection maps (text, soundIndex, answer).
     */
    private void parse_Quiz(String quizData) {
        try {
            JSONObject jsonObject = new JSONObject(quizData);
            String contents = jsonObject.getString("contents");
            JSONArray jsonArray = new JSONArray(contents);

            // The list is created only after "contents" parses, so if that step fails the earlier
            // quizArray remains.
            quizArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject quizJsonObject = jsonArray.getJSONObject(i);

                // Values are mixed: strings for qNum, qTitle and qType, a map for "q" and a list
                // for "selections". Hence the Object value type.
                HashMap<String, Object> quizMap = new HashMap<String, Object>();
                String qNum = quizJsonObject.getString("qNum");
                String qTitle = quizJsonObject.getString("qTitle");
                String qType = quizJsonObject.getString("qType");
                String selectionJson = quizJsonObject.getString("selections");

                HashMap<String, String> questionMap = new HashMap<>();
                String questionStr = "";

                if (!quizJsonObject.isNull("q"))
                    questionStr = quizJsonObject.getString("q");

                // When "q" is missing or JSON null, questionStr stays empty and this constructor
                // throws JSONException. That ends the whole loop: questions added so far stay in
                // quizArray, and setMax below is never reached.
                JSONObject questionJsonObject = new JSONObject(questionStr);
                String question = questionJsonObject.getString("text");
                String soundIndex = questionJsonObject.getString("soundIndex");

                questionMap.put("text", question);
                questionMap.put("soundIndex", soundIndex);

                ArrayList<HashMap<String, String>> selections = new ArrayList<>();
                JSONArray selectionsArray = new JSONArray(selectionJson);
                for (int j = 0; j < selectionsArray.length(); j++) {
                    JSONObject selectionsJsonObject = selectionsArray.getJSONObject(j);

                    HashMap<String, String> selectionsMap = new HashMap<String, String>();

                    String text = selectionsJsonObject.getString("text");
                    String selectionSoundIndex = selectionsJsonObject.getString("soundIndex");
                    // "answer" is stored as the string given. Which value marks the correct choice
                    // is not decided here.
                    String answer = selectionsJsonObject.getString("answer");

                    selectionsMap.put("text", text);
                    selectionsMap.put("soundIndex", selectionSoundIndex);
                    selectionsMap.put("answer", answer);
                    selections.add(selectionsMap);
                }

                quizMap.put("qNum", qNum);
                quizMap.put("qTitle", qTitle);
                quizMap.put("qType", qType);
                quizMap.put("q", questionMap);
                quizMap.put("selections", selections);

                quizArray.add(quizMap);
            }

            Log.d(TAG, "getQuizArr : " + quizArray);

            // The maximum equals the question count, so it is 0 when "contents" is an empty array.
            quizProgress.setMax(quizArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
