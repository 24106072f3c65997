package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role-play screen. Its payload holds three sections, each with a description, two speaker names
 * and a list of dialogue lines in several languages. Which language fields get filled depends on
 * the selected level.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {

    String TAG = "RolePlayPage";

    private String contents1_speaker1;
    private String contents1_speaker1_en;
    private String contents1_speaker1_ch;
    private String contents1_speaker1_sp;
    private String contents1_speaker1_vn;
    private String contents1_speaker1_ru;
    private String contents1_speaker1_id;

    private String contents1_speaker2;
    private String contents1_speaker2_en;
    private String contents1_speaker2_ch;
    private String contents1_speaker2_sp;
    private String contents1_speaker2_vn;
    private String contents1_speaker2_ru;
    private String contents1_speaker2_id;

    private String contents2_speaker1;
    private String contents2_speaker1_en;
    private String contents2_speaker1_ch;
    private String contents2_speaker1_sp;
    private String contents2_speaker1_vn;
    private String contents2_speaker1_ru;
    private String contents2_speaker1_id;

    private String contents2_speaker2;
    private String contents2_speaker2_en;
    private String contents2_speaker2_ch;
    private String contents2_speaker2_sp;
    private String contents2_speaker2_vn;
    private String contents2_speaker2_ru;
    private String contents2_speaker2_id;

    private String contents3_speaker1;
    private String contents3_speaker1_en;
    private String contents3_speaker1_ch;
    private String contents3_speaker1_sp;
    private String contents3_speaker1_vn;
    private String contents3_speaker1_ru;
    private String contents3_speaker1_id;

    private String contents3_speaker2;
    private String contents3_speaker2_en;
    private String contents3_speaker2_sp;
    private String contents3_speaker2_ch;
    private String contents3_speaker2_vn;
    private String contents3_speaker2_ru;
    private String contents3_speaker2_id;

    private String rolePlay_description1;
    private String rolePlay_description2;
    private String rolePlay_description3;

    private String rolePlay_description1_english;
    private String rolePlay_description2_english;
    private String rolePlay_description3_english;
    private String rolePlay_description1_chinese;
    private String rolePlay_description2_chinese;
    private String rolePlay_description3_chinese;
    private String rolePlay_description1_spanish;
    private String rolePlay_description2_spanish;
    private String rolePlay_description3_spanish;
    private String rolePlay_description1_vietnamese;
    private String rolePlay_description2_vietnamese;
    private String rolePlay_description3_vietnamese;
    private String rolePlay_description1_russian;
    private String rolePlay_description2_russian;
    private String rolePlay_description3_russian;
    private String rolePlay_description1_Indonesian;
    private String rolePlay_description2_Indonesian;
    private String rolePlay_description3_Indonesian;

    private String select_language;

    /**
     * One list per section, holding one map per dialogue line in payload order.
     */
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents3Arr;

    private SharedPreference sharedPreference;

    private TextView situationText;

    Thread e;

    /**
     * Parses the payload into three sections ("contents1" to "contents3") and then shows section
     * one's description in situationText. sharedPreference, select_language and situationText must
     * be set first, because a null there throws outside the JSONException catch.
     */
    private void parseRolePlaying(String str) {

        // The lists are replaced before parsing starts. A failed parse leaves them holding only
        // the lines added before the failure, never the data of an earlier parse.
        rolePlaycontents1Arr = new ArrayList<HashMap<String, String>>();
        rolePlaycontents2Arr = new ArrayList<HashMap<String, String>>();
        rolePlaycontents3Arr = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString throws JSONException for any absent key, so every key read in this method
            // is required. One missing key stops the whole parse at that point.
            String contents1 = jsonObject.getString("contents1");
            String contents2 = jsonObject.getString("contents2");
            String contents3 = jsonObject.getString("contents3");

            // Each section value is parsed again as its own JSON object, and its "contents" value
            // is parsed as a JSON array below.
            JSONObject contents1Json = new JSONObject(contents1);
            rolePlay_description1 = contents1Json.getString("description");
            // In the pattern each \\n matches one newline. A run of exactly four newlines becomes
            // one space, and a run of eight becomes two spaces. A run of five to seven leaves the
            // extra newlines after the space. Example: "A\n\n\n\nB" becomes "A B".
            rolePlay_description1 = rolePlay_description1.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description1 = rolePlay_description1.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description1 = rolePlay_description1.replace(" ", "\u00A0");
            rolePlay_description1 = rolePlay_description1.replaceAll("  ", "");

            rolePlay_description1_english = contents1Json.getString("description_english");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description1_english = rolePlay_description1_english.replace(" ", "\u00A0");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("  ", "");

            rolePlay_description1_chinese = contents1Json.getString("description_chinese");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replace(" ", "\u00A0");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("  ", "");

            // Only level "1" reads Spanish, and only level "2" reads Vietnamese, Russian and
            // Indonesian. At any other level these fields are not assigned here and keep null or
            // whatever an earlier parse left. Keys for the other level's languages need not exist
            // in the payload.
            if (sharedPreference.getSelectLevel().equals("1")) {
                rolePlay_description1_spanish = contents1Json.getString("description_spanish");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replace(" ", "\u00A0");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("  ", "");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                rolePlay_description1_vietnamese = contents1Json.getString("description_vietnamese");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replace(" ", "\u00A0");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("  ", "");

                rolePlay_description1_russian = contents1Json.getString("description_russian");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_russian = rolePlay_description1_russian.replace(" ", "\u00A0");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("  ", "");

                rolePlay_description1_Indonesian = contents1Json.getString("description_Indonesian");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replace(" ", "\u00A0");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("  ", "");
            }

            String contents1Str = contents1Json.getString("contents");

            // The unsuffixed, English and Chinese speaker names are required at every level. The
            // other names follow the same level split as the descriptions.
            contents1_speaker1 = contents1Json.getString("speaker1Name");
            contents1_speaker1_en = contents1Json.getString("speaker1Name_english");
            contents1_speaker1_ch = contents1Json.getString("speaker1Name_chinese");
            contents1_speaker2 = contents1Json.getString("speaker2Name");
            contents1_speaker2_en = contents1Json.getString("speaker2Name_english");
            contents1_speaker2_ch = contents1Json.getString("speaker2Name_chinese");

            if (sharedPreference.getSelectLevel().equals("1")) {
                contents1_speaker1_sp = contents1Json.getString("speaker1Name_spanish");
                contents1_speaker2_sp = contents1Json.getString("speaker2Name_spanish");

            } else if (sharedPreference.getSelectLevel().equals("2")) {
                contents1_speaker1_vn = contents1Json.getString("speaker1Name_vietnamese");
                contents1_speaker1_ru = contents1Json.getString("speaker1Name_russian");
                contents1_speaker1_id = contents1Json.getString("speaker1Name_Indonesian");
                contents1_speaker2_vn = contents1Json.getString("speaker2Name_vietnamese");
                contents1_speaker2_ru = contents1Json.getString("speaker2Name_russian");
                contents1_speaker2_id = contents1Json.getString("speaker2Name_Indonesian");
            }

            JSONArray contents1_Array = new JSONArray(contents1Str);
            // Lines keep the array order, and each becomes its own map of string values. An empty
            // array gives an empty list for the section.
            for (int i = 0; i < contents1_Array.length(); i++) {
                HashMap<String, String> rolePlay_map = new HashMap<String, String>();

                JSONObject jcontents1 = contents1_Array.getJSONObject(i);
                String speaker = jcontents1.getString("speaker");
                String text = jcontents1.getString("text");

                String text_English = jcontents1.getString("text_english");
                String text_Chinese = jcontents1.getString("text_chinese");

                String text_Spanish = "";
                String text_Vietnamese = "";
                String text_Russian = "";
                String text_Indonesian = "";

                // Texts for languages outside the level stay "" in these locals but are not put
                // into the map below. For those keys map.get returns null, not an empty string.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    text_Spanish = jcontents1.getString("text_spanish");

                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    text_Vietnamese = jcontents1.getString("text_vietnamese");
                    text_Russian = jcontents1.getString("text_russian");
                    text_Indonesian = jcontents1.getString("text_Indonesian");
                }

                String type = jcontents1.getString("type");
                String index = jcontents1.getString("index");
                String highlight = jcontents1.getString("highlight");
                String hint = jcontents1.getString("hint");

                rolePlay_map.put("speaker", speaker);
                rolePlay_map.put("text", text);
                rolePlay_map.put("text_english", text_English);
                rolePlay_map.put("text_chinese", text_Chinese);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlay_map.put("text_spanish", text_Spanish);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlay_map.put("text_vietnamese", text_Vietnamese);
                    rolePlay_map.put("text_russian", text_Russian);
                    rolePlay_map.put("text_Indonesian", text_Indonesian);
                }

                rolePlay_map.put("type", type);
                rolePlay_map.put("index", index);
                rolePlay_map.put("highlight", highlight);
                // Every line starts with isShow "false" and showHint "true". The flags are stored
                // as strings, not booleans, so readers must compare them as text.
                rolePlay_map.put("isShow", "false");
                rolePlay_map.put("hint", hint);
                rolePlay_map.put("showHint", "true");

                rolePlaycontents1Arr.add(rolePlay_map);
            }

            //contents2
            JSONObject contents2Json = new JSONObject(contents2);

            // Sections two and three repeat section one's cleanup, level rules and key names field
            // for field. A change to one section needs the same change in the others to keep the
            // three in step.
            rolePlay_description2 = contents2Json.getString("description");
            rolePlay_description2 = rolePlay_description2.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description2 = rolePlay_description2.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description2 = rolePlay_description2.replace(" ", "\u00A0");
            rolePlay_description2 = rolePlay_description2.replaceAll("  ", "");

            rolePlay_description2_english = contents2Json.getString("description_english");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description2_english = rolePlay_description2_english.replace(" ", "\u00A0");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("  ", "");

            rolePlay_description2_chinese = contents2Json.getString("description_chinese");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replace(" ", "\u00A0");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("  ", "");

            if (sharedPreference.getSelectLevel().equals("1")) {
                rolePlay_description2_spanish = contents2Json.getString("description_spanish");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replace(" ", "\u00A0");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("  ", "");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                rolePlay_description2_vietnamese = contents2Json.getString("description_vietnamese");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replace(" ", "\u00A0");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("  ", "");

                rolePlay_description2_russian = contents2Json.getString("description_russian");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_russian = rolePlay_description2_russian.replace(" ", "\u00A0");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("  ", "");

                rolePlay_description2_Indonesian = contents2Json.getString("description_Indonesian");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replace(" ", "\u00A0");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("  ", "");
            }

            String contents2Str = contents2Json.getString("contents");

            contents2_speaker1 = contents2Json.getString("speaker1Name");
            contents2_speaker1_en = contents2Json.getString("speaker1Name_english");
            contents2_speaker1_ch = contents2Json.getString("speaker1Name_chinese");
            contents2_speaker2 = contents2Json.getString("speaker2Name");
            contents2_speaker2_en = contents2Json.getString("speaker2Name_english");
            contents2_speaker2_ch = contents2Json.getString("speaker2Name_chinese");

            if (sharedPreference.getSelectLevel().equals("1")) {
                contents2_speaker1_sp = contents2Json.getString("speaker1Name_spanish");
                contents2_speaker2_sp = contents2Json.getString("speaker2Name_spanish");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                contents2_speaker1_vn = contents2Json.getString("speaker1Name_vietnamese");
                contents2_speaker1_ru = contents2Json.getString("speaker1Name_russian");
                contents2_speaker1_id = contents2Json.getString("speaker1Name_Indonesian");
                contents2_speaker2_vn = contents2Json.getString("speaker2Name_vietnamese");
                contents2_speaker2_ru = contents2Json.getString("speaker2Name_russian");
                contents2_speaker2_id = contents2Json.getString("speaker2Name_Indonesian");
            }

            JSONArray contents2_Array = new JSONArray(contents2Str);
            for (int i = 0; i < contents2_Array.length(); i++) {
                HashMap<String, String> rolePlay_map = new HashMap<String, String>();

                JSONObject jcontents2 = contents2_Array.getJSONObject(i);

                String speaker = jcontents2.getString("speaker");
                String text = jcontents2.getString("text");
                String text_English = jcontents2.getString("text_english");
                String text_Chinese = jcontents2.getString("text_chinese");

                String text_Spanish = "";
                String text_Vietnamese = "";
                String text_Russian = "";
                String text_Indonesian = "";

                if (sharedPreference.getSelectLevel().equals("1")) {
                    text_Spanish = jcontents2.getString("text_spanish");
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    text_Vietnamese = jcontents2.getString("text_vietnamese");
                    text_Russian = jcontents2.getString("text_russian");
                    text_Indonesian = jcontents2.getString("text_Indonesian");
                }

                String type = jcontents2.getString("type");
                String index = jcontents2.getString("index");
                String highlight = jcontents2.getString("highlight");
                String hint = jcontents2.getString("hint");

                rolePlay_map.put("speaker", speaker);
                rolePlay_map.put("text", text);
                rolePlay_map.put("text_english", text_English);
                rolePlay_map.put("text_chinese", text_Chinese);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlay_map.put("text_spanish", text_Spanish);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlay_map.put("text_vietnamese", text_Vietnamese);
                    rolePlay_map.put("text_russian", text_Russian);
                    rolePlay_map.put("text_Indonesian", text_Indonesian);
                }

                rolePlay_map.put("type", type);
                rolePlay_map.put("index", index);
                rolePlay_map.put("highlight", highlight);
                rolePlay_map.put("isShow", "false");
                rolePlay_map.put("hint", hint);
                rolePlay_map.put("showHint", "true");

                rolePlaycontents2Arr.add(rolePlay_map);
            }

            //contents3
            JSONObject contents3Json = new JSONObject(contents3);

            rolePlay_description3 = contents3Json.getString("description");
            rolePlay_description3 = rolePlay_description3.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description3 = rolePlay_description3.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description3 = rolePlay_description3.replace(" ", "\u00A0");
            rolePlay_description3 = rolePlay_description3.replaceAll("  ", "");

            rolePlay_description3_english = contents3Json.getString("description_english");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description3_english = rolePlay_description3_english.replace(" ", "\u00A0");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("  ", "");

            rolePlay_description3_chinese = contents3Json.getString("description_chinese");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\\n\\n\\n\\n", " ");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replace(" ", "\u00A0");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("  ", "");

            if (sharedPreference.getSelectLevel().equals("1")) {
                rolePlay_description3_spanish = contents3Json.getString("description_spanish");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replace(" ", "\u00A0");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("  ", "");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                rolePlay_description3_vietnamese = contents3Json.getString("description_vietnamese");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replace(" ", "\u00A0");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("  ", "");

                rolePlay_description3_russian = contents3Json.getString("description_russian");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_russian = rolePlay_description3_russian.replace(" ", "\u00A0");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("  ", "");

                rolePlay_description3_Indonesian = contents3Json.getString("description_Indonesian");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\\n\\n\\n\\n", " ");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\\n\\n\\n\\n\\n\\n\\n\\n", " ");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replace(" ", "\u00A0");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("  ", "");
            }

            String contents3Str = contents3Json.getString("contents");

            contents3_speaker1 = contents3Json.getString("speaker1Name");
            contents3_speaker1_en = contents3Json.getString("speaker1Name_english");
            contents3_speaker1_ch = contents3Json.getString("speaker1Name_chinese");
            contents3_speaker2 = contents3Json.getString("speaker2Name");
            contents3_speaker2_en = contents3Json.getString("speaker2Name_english");
            contents3_speaker2_ch = contents3Json.getString("speaker2Name_chinese");

            if (sharedPreference.getSelectLevel().equals("1")) {
                contents3_speaker1_sp = contents3Json.getString("speaker1Name_spanish");
                contents3_speaker2_sp = contents3Json.getString("speaker2Name_spanish");
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                contents3_speaker1_vn = contents3Json.getString("speaker1Name_vietnamese");
                contents3_speaker1_ru = contents3Json.getString("speaker1Name_russian");
                contents3_speaker1_id = contents3Json.getString("speaker1Name_Indonesian");
                contents3_speaker2_vn = contents3Json.getString("speaker2Name_vietnamese");
                contents3_speaker2_ru = contents3Json.getString("speaker2Name_russian");
                contents3_speaker2_id = contents3Json.getString("speaker2Name_Indonesian");
            }

            JSONArray contents3_Array = new JSONArray(contents3Str);
            for (int i = 0; i < contents3_Array.length(); i++) {

                HashMap<String, String> rolePlay_map = new HashMap<String, String>();
                JSONObject jcontents3 = contents3_Array.getJSONObject(i);

                String speaker = jcontents3.getString("speaker");
                String text = jcontents3.getString("text");
                String text_English = jcontents3.getString("text_english");

                String text_Spanish = "";
                String text_Vietnamese = "";
                String text_Russian = "";
                String text_Indonesian = "";

                if (sharedPreference.getSelectLevel().equals("1")) {
                    text_Spanish = jcontents3.getString("text_spanish");
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    text_Vietnamese = jcontents3.getString("text_vietnamese");
                    text_Russian = jcontents3.getString("text_russian");
                    text_Indonesian = jcontents3.getString("text_Indonesian");
                }


                // Here text_chinese is read after the level-specific texts. This changes only
                // which missing key is hit first, not the resulting map.
                String text_Chinese = jcontents3.getString("text_chinese");
                String type = jcontents3.getString("type");
                String index = jcontents3.getString("index");
                String highlight = jcontents3.getString("highlight");
                String hint = jcontents3.getString("hint");

                rolePlay_map.put("speaker", speaker);
                rolePlay_map.put("text", text);
                rolePlay_map.put("text_english", text_English);
                rolePlay_map.put("text_chinese", text_Chinese);

                if (sharedPreference.getSelectLevel().equals("1")) {
                    rolePlay_map.put("text_spanish", text_Spanish);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    rolePlay_map.put("text_vietnamese", text_Vietnamese);
                    rolePlay_map.put("text_russian", text_Russian);
                    rolePlay_map.put("text_Indonesian", text_Indonesian);
                }
                rolePlay_map.put("type", type);
                rolePlay_map.put("index", index);
                rolePlay_map.put("highlight", highlight);
                rolePlay_map.put("isShow", "false");
                rolePlay_map.put("hint", hint);
                rolePlay_map.put("showHint", "true");
                rolePlaycontents3Arr.add(rolePlay_map);
            }

            // Only section one's description is shown here. The codes are "en", "ch", "sp", "kr",
            // "vn", "ru" and "id", and "kr" shows the unsuffixed description. Any other code
            // leaves situationText unchanged. A code whose language the current level did not read
            // shows a field this parse did not set.
            if (select_language.equals("en")) {
                situationText.setText(rolePlay_description1_english);
            } else if (select_language.equals("ch")) {
                situationText.setText(rolePlay_description1_chinese);
            } else if (select_language.equals("sp")) {
                situationText.setText(rolePlay_description1_spanish);
            } else if (select_language.equals("kr")) {
                situationText.setText(rolePlay_description1);
            } else if (select_language.equals("vn")) {
                situationText.setText(rolePlay_description1_vietnamese);
            } else if (select_language.equals("ru")) {
                situationText.setText(rolePlay_description1_russian);
            } else if (select_language.equals("id")) {
                situationText.setText(rolePlay_description1_Indonesian);
            }
        } catch (JSONException e) {
            // Parse errors are only logged and the caller gets no signal. situationText keeps its
            // previous text, since it is set only after all three sections parse.
            Log.d(TAG, "JsonException : " + e);
            e.printStackTrace();
        }
    }

}
