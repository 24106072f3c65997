package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Role-play parsing: reads lesson JSON into the description and speaker fields and shows the
// situation text for the selected language.
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";

    private SharedPreference sharedPreference;

    String currentStudyKey;
    String contentKey;

    private TextView situationText;

    private String select_language;

    /**
     * One list per topic. Each row maps one conversation line, keyed by the JSON field names plus
     * the flags "isShow" and "showHint".
     */
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents3Arr;

    /**
     * Situation descriptions per topic, with the unsuffixed fields holding the text shown for
     * "kr". Each parse fills only the translations its level reads.
     */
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

    /**
     * Speaker names per topic. The suffixes en, ch, sp, vn, ru and id follow the language codes
     * checked in parseRolePlaying.
     */
    private String contents1_speaker1;
    private String contents2_speaker1;
    private String contents3_speaker1;
    private String contents1_speaker2;
    private String contents2_speaker2;
    private String contents3_speaker2;
    private String contents1_speaker1_en;
    private String contents1_speaker2_en;
    private String contents1_speaker1_ch;
    private String contents1_speaker2_ch;
    private String contents2_speaker1_en;
    private String contents2_speaker2_en;
    private String contents2_speaker1_ch;
    private String contents2_speaker2_ch;
    private String contents3_speaker1_en;
    private String contents3_speaker2_en;
    private String contents3_speaker1_ch;
    private String contents3_speaker2_ch;

    private String contents1_speaker1_sp;
    private String contents1_speaker2_sp;
    private String contents1_speaker1_vn;
    private String contents1_speaker2_vn;
    private String contents1_speaker1_ru;
    private String contents1_speaker2_ru;
    private String contents1_speaker1_id;
    private String contents1_speaker2_id;

    private String contents2_speaker1_sp;
    private String contents2_speaker2_sp;
    private String contents2_speaker1_vn;
    private String contents2_speaker2_vn;
    private String contents2_speaker1_ru;
    private String contents2_speaker2_ru;
    private String contents2_speaker1_id;
    private String contents2_speaker2_id;

    private String contents3_speaker1_sp;
    private String contents3_speaker2_sp;
    private String contents3_speaker1_vn;
    private String contents3_speaker2_vn;
    private String contents3_speaker1_ru;
    private String contents3_speaker2_ru;
    private String contents3_speaker1_id;
    private String contents3_speaker2_id;

    /**
     * Parses a lesson whose JSON holds three topics, "contents1" to "contents3". Each topic has
     * descriptions, two speaker names and a "contents" array of lines. Topics are parsed in order
     * 1, 2, 3, and the situation text is set last, only if all three parse. sharedPreference,
     * select_language and situationText must be set before the call.
     */
    private void parseRolePlaying(String contents) {
        // The three lists are replaced before parsing starts. Rows from an earlier call are
        // dropped, and the lists are non-null even when parsing fails.
        rolePlaycontents1Arr = new ArrayList<HashMap<String, String>>();//역할학습: 제1주제
        rolePlaycontents2Arr = new ArrayList<HashMap<String, String>>();//역할학습: 제2주제
        rolePlaycontents3Arr = new ArrayList<HashMap<String, String>>();//역할학습: 제3주제

        try {
            JSONObject json = new JSONObject(contents);
            // getString coerces the nested object to its JSON text, which is parsed again further
            // down. A missing "contents1", "contents2" or "contents3" key throws here, before any
            // topic is filled.
            String contents1 = json.getString("contents1"); //" contents1:{~}"추출
            String contents2 = json.getString("contents2"); //" contents2:{~}"추출
            String contents3 = json.getString("contents3"); //" contents3:{~}"추출

            // contents1제1주제 집합 분해
            JSONObject rolePlaying1 = new JSONObject(contents1);
            // 상황설정설명 준비하기
            rolePlay_description1 = rolePlaying1.getString("description");
            // Runs of four newlines collapse to one space before the space conversion below. The
            // same four-step cleanup is repeated for every description in every language and
            // topic, so a change here has to be copied to all of them.
            rolePlay_description1 = rolePlay_description1.replaceAll("\n\n\n\n", " " );
            rolePlay_description1 = rolePlay_description1.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description1 = rolePlay_description1.replace(" ", "\u00A0");
            rolePlay_description1 = rolePlay_description1.replaceAll("  ", "" );

            rolePlay_description1_english = rolePlaying1.getString("description_english");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\n\n\n\n", " " );
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description1_english = rolePlay_description1_english.replace(" ", "\u00A0");
            rolePlay_description1_english = rolePlay_description1_english.replaceAll("  ", "" );

            rolePlay_description1_chinese = rolePlaying1.getString("description_chinese");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\n\n\n\n", " " );
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description1_chinese = rolePlay_description1_chinese.replace(" ", "\u00A0");
            rolePlay_description1_chinese = rolePlay_description1_chinese.replaceAll("  ", "" );

            // Level "1" reads only the Spanish text, and level "2" reads only Vietnamese, Russian
            // and Indonesian. For any other level none of these are read. Skipped fields keep
            // whatever an earlier call stored, or null on the first call.
            if(sharedPreference.getSelectLevel().equals("1"))
            {
                rolePlay_description1_spanish = rolePlaying1.getString("description_spanish");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_spanish = rolePlay_description1_spanish.replace(" ", "\u00A0");
                rolePlay_description1_spanish = rolePlay_description1_spanish.replaceAll("  ", "" );
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                rolePlay_description1_vietnamese = rolePlaying1.getString("description_vietnamese");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replace(" ", "\u00A0");
                rolePlay_description1_vietnamese = rolePlay_description1_vietnamese.replaceAll("  ", "" );

                rolePlay_description1_russian = rolePlaying1.getString("description_russian");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_russian = rolePlay_description1_russian.replace(" ", "\u00A0");
                rolePlay_description1_russian = rolePlay_description1_russian.replaceAll("  ", "" );

                rolePlay_description1_Indonesian = rolePlaying1.getString("description_Indonesian");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\n\n\n\n", " " );
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replace(" ", "\u00A0");
                rolePlay_description1_Indonesian = rolePlay_description1_Indonesian.replaceAll("  ", "" );
            }



            // The conversation array is read as text here but parsed only after the speaker names.
            // A missing speaker name key therefore throws before any line of this topic is added.
            String contents1_conversation = rolePlaying1.getString("contents");//" contents:[{~}]"추출
            // Speaker names follow the same language split as the descriptions: Korean, English
            // and Chinese always, the rest by level.
            contents1_speaker1 = rolePlaying1.getString("speaker1Name");
            contents1_speaker1_en = rolePlaying1.getString("speaker1Name_english");
            contents1_speaker1_ch = rolePlaying1.getString("speaker1Name_chinese");
            contents1_speaker2 = rolePlaying1.getString("speaker2Name");
            contents1_speaker2_en = rolePlaying1.getString("speaker2Name_english");
            contents1_speaker2_ch = rolePlaying1.getString("speaker2Name_chinese");

            if(sharedPreference.getSelectLevel().equals("1"))
            {
                contents1_speaker1_sp = rolePlaying1.getString("speaker1Name_spanish");
                contents1_speaker2_sp = rolePlaying1.getString("speaker2Name_spanish");
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                contents1_speaker1_vn = rolePlaying1.getString("speaker1Name_vietnamese");
                contents1_speaker1_ru = rolePlaying1.getString("speaker1Name_russian");
                contents1_speaker1_id = rolePlaying1.getString("speaker1Name_Indonesian");

                contents1_speaker2_vn = rolePlaying1.getString("speaker2Name_vietnamese");
                contents1_speaker2_ru = rolePlaying1.getString("speaker2Name_russian");
                contents1_speaker2_id = rolePlaying1.getString("speaker2Name_Indonesian");
            }



            // "contents" must hold a JSON array of line objects; an empty array leaves this
            // topic's list empty. A line missing any required key throws and stops the whole parse
            // with this list partly filled.
            JSONArray conversations = new JSONArray(contents1_conversation);

            //context 내용에 대한 대화 HashMap 준비하기
            for(int i=0; i<conversations.length(); i++)
            {
                HashMap<String, String> tmp = new HashMap<String, String>();

                JSONObject contentObj = conversations.getJSONObject(i);

                String speaker = contentObj.getString("speaker");
                String text = contentObj.getString("text");
                String text_en = contentObj.getString("text_english");
                String text_ch = contentObj.getString("text_chinese");
                // Empty defaults keep these defined on the paths where the level skips them. A
                // value is stored in the row only when the level matches.
                String text_sp = "";
                String text_vn = "";
                String text_ru = "";
                String text_id = "";

                // This level check must match the one before the puts below, so that exactly the
                // keys read here are stored in the row. For a level other than "1" or "2", the row
                // holds no extra-language keys at all.
                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    text_sp = contentObj.getString("text_spanish");
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    text_vn = contentObj.getString("text_vietnamese");
                    text_ru = contentObj.getString("text_russian");
                    text_id = contentObj.getString("text_Indonesian");
                }

                String type = contentObj.getString("type");
                String index = contentObj.getString("index");
                String highlight = contentObj.getString("highlight");
                String hint = contentObj.getString("hint");

                tmp.put("speaker", speaker);
                tmp.put("text", text);
                tmp.put("text_english", text_en);
                tmp.put("text_chinese", text_ch);

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    tmp.put("text_spanish", text_sp);
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    tmp.put("text_vietnamese", text_vn);
                    tmp.put("text_russian", text_ru);
                    tmp.put("text_Indonesian", text_id);
                }

                tmp.put("type", type);
                tmp.put("index", index);
                tmp.put("highlight", highlight);
                // Each row starts hidden with its hint shown. Both flags are the strings "false"
                // and "true", like every value in the map, because every field is read with
                // getString. As a result, "index" stays text even when the JSON holds a number.
                tmp.put("isShow", "false");
                tmp.put("hint", hint);
                tmp.put("showHint", "true");

                rolePlaycontents1Arr.add(tmp);
            }



            // contents2 제2주제 집합 분해
            JSONObject rolePlaying2 = new JSONObject(contents2);
            // 상황설정설명 준비하기
            rolePlay_description2 = rolePlaying2.getString("description");
            rolePlay_description2 = rolePlay_description2.replaceAll("\n\n\n\n", " " );
            rolePlay_description2 = rolePlay_description2.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description2 = rolePlay_description2.replace(" ", "\u00A0");
            rolePlay_description2 = rolePlay_description2.replaceAll("  ", "" );

            rolePlay_description2_english = rolePlaying2.getString("description_english");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\n\n\n\n", " " );
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description2_english = rolePlay_description2_english.replace(" ", "\u00A0");
            rolePlay_description2_english = rolePlay_description2_english.replaceAll("  ", "" );

            rolePlay_description2_chinese = rolePlaying2.getString("description_chinese");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\n\n\n\n", " " );
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description2_chinese = rolePlay_description2_chinese.replace(" ", "\u00A0");
            rolePlay_description2_chinese = rolePlay_description2_chinese.replaceAll("  ", "" );


            if(sharedPreference.getSelectLevel().equals("1"))
            {
                rolePlay_description2_spanish = rolePlaying2.getString("description_spanish");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_spanish = rolePlay_description2_spanish.replace(" ", "\u00A0");
                rolePlay_description2_spanish = rolePlay_description2_spanish.replaceAll("  ", "" );
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                rolePlay_description2_vietnamese = rolePlaying2.getString("description_vietnamese");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replace(" ", "\u00A0");
                rolePlay_description2_vietnamese = rolePlay_description2_vietnamese.replaceAll("  ", "" );

                rolePlay_description2_russian = rolePlaying2.getString("description_russian");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_russian = rolePlay_description2_russian.replace(" ", "\u00A0");
                rolePlay_description2_russian = rolePlay_description2_russian.replaceAll("  ", "" );

                rolePlay_description2_Indonesian = rolePlaying2.getString("description_Indonesian");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\n\n\n\n", " " );
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replace(" ", "\u00A0");
                rolePlay_description2_Indonesian = rolePlay_description2_Indonesian.replaceAll("  ", "" );
            }


            // The second topic follows the same layout, cleanup and level rules as the first.
            String contents2_conversation = rolePlaying2.getString("contents");//" contents:[{~}]"추출
            contents2_speaker1 = rolePlaying2.getString("speaker1Name");
            contents2_speaker1_en = rolePlaying2.getString("speaker1Name_english");
            contents2_speaker1_ch = rolePlaying2.getString("speaker1Name_chinese");
            contents2_speaker2 = rolePlaying2.getString("speaker2Name");
            contents2_speaker2_en = rolePlaying2.getString("speaker2Name_english");
            contents2_speaker2_ch = rolePlaying2.getString("speaker2Name_chinese");
            if(sharedPreference.getSelectLevel().equals("1"))
            {
                contents2_speaker1_sp = rolePlaying2.getString("speaker1Name_spanish");
                contents2_speaker2_sp = rolePlaying2.getString("speaker2Name_spanish");
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                contents2_speaker1_vn = rolePlaying2.getString("speaker1Name_vietnamese");
                contents2_speaker1_ru = rolePlaying2.getString("speaker1Name_russian");
                contents2_speaker1_id = rolePlaying2.getString("speaker1Name_Indonesian");

                contents2_speaker2_vn = rolePlaying2.getString("speaker2Name_vietnamese");
                contents2_speaker2_ru = rolePlaying2.getString("speaker2Name_russian");
                contents2_speaker2_id = rolePlaying2.getString("speaker2Name_Indonesian");
            }

            JSONArray conversations2 = new JSONArray(contents2_conversation);

            for(int j=0; j<conversations2.length(); j++)
            {
                HashMap<String, String> tmp = new HashMap<String, String>();

                JSONObject contentObj = conversations2.getJSONObject(j);

                String speaker = contentObj.getString("speaker");
                String text = contentObj.getString("text");
                String text_en = contentObj.getString("text_english");
                String text_ch = contentObj.getString("text_chinese");
                String text_sp = "";
                String text_vn = "";
                String text_ru = "";
                String text_id = "";

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    text_sp = contentObj.getString("text_spanish");
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    text_vn = contentObj.getString("text_vietnamese");
                    text_ru = contentObj.getString("text_russian");
                    text_id = contentObj.getString("text_Indonesian");
                }

                String type = contentObj.getString("type");
                String index = contentObj.getString("index");
                String highlight = contentObj.getString("highlight");
                String hint = contentObj.getString("hint");

                tmp.put("speaker", speaker);
                tmp.put("text", text);
                tmp.put("text_english", text_en);
                tmp.put("text_chinese", text_ch);

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    tmp.put("text_spanish", text_sp);
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    tmp.put("text_vietnamese", text_vn);
                    tmp.put("text_russian", text_ru);
                    tmp.put("text_Indonesian", text_id);
                }
                tmp.put("type", type);
                tmp.put("index", index);
                tmp.put("highlight", highlight);
                tmp.put("isShow", "false");
                tmp.put("hint", hint);
                tmp.put("showHint", "true");

                rolePlaycontents2Arr.add(tmp);
            }


            // contents3 제3주제 분해
            JSONObject rolePlaying3 = new JSONObject(contents3);
            // 상황설정설명 준비하기
            rolePlay_description3 = rolePlaying3.getString("description");
            rolePlay_description3 = rolePlay_description3.replaceAll("\n\n\n\n", " " );
            rolePlay_description3 = rolePlay_description3.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description3 = rolePlay_description3.replace(" ", "\u00A0");
            rolePlay_description3 = rolePlay_description3.replaceAll("  ", "" );

            rolePlay_description3_english = rolePlaying3.getString("description_english");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\n\n\n\n", " " );
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description3_english = rolePlay_description3_english.replace(" ", "\u00A0");
            rolePlay_description3_english = rolePlay_description3_english.replaceAll("  ", "" );

            rolePlay_description3_chinese = rolePlaying3.getString("description_chinese");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\n\n\n\n", " " );
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("\n\n\n\n\n\n\n\n", " " );
            rolePlay_description3_chinese = rolePlay_description3_chinese.replace(" ", "\u00A0");
            rolePlay_description3_chinese = rolePlay_description3_chinese.replaceAll("  ", "" );

            if(sharedPreference.getSelectLevel().equals("1"))
            {
                rolePlay_description3_spanish = rolePlaying3.getString("description_spanish");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_spanish = rolePlay_description3_spanish.replace(" ", "\u00A0");
                rolePlay_description3_spanish = rolePlay_description3_spanish.replaceAll("  ", "" );
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                rolePlay_description3_vietnamese = rolePlaying3.getString("description_vietnamese");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replace(" ", "\u00A0");
                rolePlay_description3_vietnamese = rolePlay_description3_vietnamese.replaceAll("  ", "" );

                rolePlay_description3_russian = rolePlaying3.getString("description_russian");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_russian = rolePlay_description3_russian.replace(" ", "\u00A0");
                rolePlay_description3_russian = rolePlay_description3_russian.replaceAll("  ", "" );

                rolePlay_description3_Indonesian = rolePlaying3.getString("description_Indonesian");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\n\n\n\n", " " );
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("\n\n\n\n\n\n\n\n", " " );
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replace(" ", "\u00A0");
                rolePlay_description3_Indonesian = rolePlay_description3_Indonesian.replaceAll("  ", "" );
            }



            // The third topic follows the same layout, cleanup and level rules as the first.
            String contents3_conversation = rolePlaying3.getString("contents");//" contents:[{~}]"추출
            contents3_speaker1 = rolePlaying3.getString("speaker1Name");
            contents3_speaker1_en = rolePlaying3.getString("speaker1Name_english");
            contents3_speaker1_ch = rolePlaying3.getString("speaker1Name_chinese");
            contents3_speaker2 = rolePlaying3.getString("speaker2Name");
            contents3_speaker2_en = rolePlaying3.getString("speaker2Name_english");
            contents3_speaker2_ch = rolePlaying3.getString("speaker2Name_chinese");


            if(sharedPreference.getSelectLevel().equals("1"))
            {
                contents3_speaker1_sp = rolePlaying3.getString("speaker1Name_spanish");
                contents3_speaker2_sp = rolePlaying3.getString("speaker2Name_spanish");
            }
            else if(sharedPreference.getSelectLevel().equals("2"))
            {
                contents3_speaker1_vn = rolePlaying3.getString("speaker1Name_vietnamese");
                contents3_speaker1_ru = rolePlaying3.getString("speaker1Name_russian");
                contents3_speaker1_id = rolePlaying3.getString("speaker1Name_Indonesian");

                contents3_speaker2_vn = rolePlaying3.getString("speaker2Name_vietnamese");
                contents3_speaker2_ru = rolePlaying3.getString("speaker2Name_russian");
                contents3_speaker2_id = rolePlaying3.getString("speaker2Name_Indonesian");
            }

            JSONArray conversations3 = new JSONArray(contents3_conversation);

            for(int k=0; k<conversations3.length(); k++)
            {
                HashMap<String, String> tmp = new HashMap<String, String>();

                JSONObject contentObj = conversations3.getJSONObject(k);

                String speaker = contentObj.getString("speaker");
                String text = contentObj.getString("text");
                String text_en = contentObj.getString("text_english");
                String text_ch = contentObj.getString("text_chinese");
                String text_vn = "";
                String text_ru = "";
                String text_id = "";
                String text_sp = "";

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    text_sp = contentObj.getString("text_spanish");
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    text_vn = contentObj.getString("text_vietnamese");
                    text_ru = contentObj.getString("text_russian");
                    text_id = contentObj.getString("text_Indonesian");
                }

                String type = contentObj.getString("type");
                String index = contentObj.getString("index");
                String highlight = contentObj.getString("highlight");
                String hint = contentObj.getString("hint");

                tmp.put("speaker", speaker);
                tmp.put("text", text);
                tmp.put("text_english", text_en);
                tmp.put("text_chinese", text_ch);

                if(sharedPreference.getSelectLevel().equals("1"))
                {
                    tmp.put("text_spanish", text_sp);
                }
                else if(sharedPreference.getSelectLevel().equals("2"))
                {
                    tmp.put("text_vietnamese", text_vn);
                    tmp.put("text_russian", text_ru);
                    tmp.put("text_Indonesian", text_id);
                }

                tmp.put("type", type);
                tmp.put("index", index);
                tmp.put("highlight", highlight);
                tmp.put("isShow", "false");
                tmp.put("hint", hint);
                tmp.put("showHint", "true");

                rolePlaycontents3Arr.add(tmp);
            }



            // Only the first topic's description is shown. "kr" maps to the unsuffixed field, and
            // a code outside the seven listed leaves the text unchanged. The "sp" field is set
            // only by a level "1" parse, and "vn", "ru" and "id" only by a level "2" parse.
            if(select_language.equals("en")) {
                situationText.setText(rolePlay_description1_english);
            } else if(select_language.equals("ch")) {
                situationText.setText(rolePlay_description1_chinese);
            } else if(select_language.equals("sp")) {
                situationText.setText(rolePlay_description1_spanish);
            } else if(select_language.equals("kr")){
                situationText.setText(rolePlay_description1);
            } else if(select_language.equals("vn")) {
                situationText.setText(rolePlay_description1_vietnamese);
            } else if(select_language.equals("ru")) {
                situationText.setText(rolePlay_description1_russian);
            } else if(select_language.equals("id")) {
                situationText.setText(rolePlay_description1_Indonesian);
            }

        } catch ( JSONException jsonException ) {
            // Only JSONException is caught here; it is logged and swallowed. Lists filled before
            // the failing key keep their rows, later lists stay empty, and situationText keeps its
            // previous text. Any other exception propagates to the caller.
            Log.d(TAG,  "JsonException : "+jsonException);
            jsonException.printStackTrace();
        }

    }
}
