/*
 * Shows one bookmarked sentence as a pager page: the sentence with highlighted phrases, a
 * translation in the user's chosen language, and a GIF loaded from downloaded unit files.
 * onCreateView takes all of its content from the fragment arguments and from the stored level and
 * language settings. The level picks both the file-folder suffix and which language setting
 * applies. compareText writes into pronounceText and stampImg, which onCreateView assigns, so it
 * can only be called after the view exists. Button clicks are reported to the host activity
 * through FragmentListener.
 */
package com.obtevex.sejong.sejonghakdang.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public class BookmarkFragment extends Fragment {

    private String TAG = "BookmarkFragment";

    /**
     * Built in onCreateView as the external downloads directory plus the unit folder name.
     */
    private String filePath = "";
    private String fileName = "";

    private SharedPreference sharedPreference;

    private ImageView stampImg;
    private TextView pronounceText;

    /**
     * Stays "" when the level is neither "1" nor "2". In that case no translation is set, and
     * compareText uses the second stamp set.
     */
    private String language = "";

    /**
     * Null when the host activity does not implement FragmentListener; all three buttons then do
     * nothing.
     */
    private FragmentListener fragmentListener;

    public BookmarkFragment() {

    }

    /**
     * Compares the sentence (first argument) with the recognized text (second) word by word, as
     * SpeechRecordDialog does. It shows the recognized words in pronounceText, with mismatches shown
     * as red "[word]", and shows a stamp. answerPoint counts mismatches: 0 gives A+, 1 A, 2 B, 3 C,
     * 4 or more D.
     */
    public void compareText(String userText, String orginalText) {
        // Clears the previous result, because the word loops below append to this view.
        pronounceText.setText("");

        String punc = userText;
        String etcText = orginalText;
        String[] ptcWord;
        String[] etcWord;
        String processText = "";

        int answerPoint = 0;

        // Only . , ? ! are removed, and only from the sentence; the recognized text keeps its
        // punctuation.
        punc = punc.replace(".", "");
        punc = punc.replace(",", "");
        punc = punc.replace("?", "");
        punc = punc.replace("!", "");

        String tempPunc = "";
        tempPunc = punc;
        tempPunc = tempPunc.replace(" ", "");
        etcText = etcText.replace(" ", "");
        // Spaces are ignored here, so "나는 학생" matches "나는학생"; the sentence is then shown
        // unmarked with 0 points.
        if (tempPunc.equals(etcText)) {
            pronounceText.setText(punc);
            answerPoint = 0;
        } else {

            // Record the index of every space in both texts so the recognized text can be re-spaced
            // to line up word by word.
            ArrayList<Integer> testSpace = new ArrayList<>();
            // Indices are positions in the spaced sentence; for example, "ab cd" records [2].
            for (int i = 0; i < punc.length(); i++) {
                String tempString = String.valueOf(punc.charAt(i));
                if (tempString.equals(" ")) {
                    testSpace.add(i);
                }
            }

            ArrayList<Integer> testSpace2 = new ArrayList<>();
            for (int i = 0; i < orginalText.length(); i++) {
                String tempString = String.valueOf(orginalText.charAt(i));
                if (tempString.equals(" ")) {
                    testSpace2.add(i);
                }
            }

            // Spaces are stripped from the recognized text and then reinserted at recorded indices
            // in ascending order. Each index is a position in the spaced text, so each one lands
            // correctly. For example, "abcd" with [2] becomes "ab cd".
            orginalText = orginalText.replace(" ", "");
            StringBuilder imsi1 = new StringBuilder(orginalText);

            // A sentence with no spaces is compared against the recognized text as a single word.
            if (testSpace.size() == 0) {//스페이스가 없다면
                processText = imsi1.toString();
            } else if (testSpace2.size() > testSpace.size()) {
                for (int j = 0; j < testSpace2.size(); j++) {
                    imsi1.insert(testSpace2.get(j), " ");
                    processText = imsi1.toString();
                }
            } else {
                // The sentence's space positions can lie past the end of the shorter recognized text.
                // The exception stops insertion; processText keeps the spaces inserted so far.
                try {
                    for (int j = 0; j < testSpace.size(); j++) {
                        imsi1.insert(testSpace.get(j), " ");
                        processText = imsi1.toString();
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    processText = imsi1.toString();
                    e.printStackTrace();
                }
            }

            // ptcWord holds the sentence's words and etcWord the re-spaced recognized words. Words
            // are paired by index below.
            ptcWord = punc.split(" ");
            etcWord = processText.split(" ");

            if (!processText.contains(" ")) {
                etcWord[0] = processText;
            }

            // For example, sentence "ab cd" against recognized "ab ce": "ab" matches, and "ce" is
            // shown red as "[ce]", giving 1 point and an A stamp.
            if (ptcWord.length == etcWord.length) {

                for (int i = 0; i < ptcWord.length; i++) {

                    String ptcString = ptcWord[i];
                    String etcString = etcWord[i];
                    Spannable sp = null;

                    if (!ptcString.equals(etcString)) {
                        answerPoint++;

                        StringBuilder imsi = new StringBuilder(etcString);
                        imsi.insert(0, "[");
                        // The offset is length+1 because "[" already shifted the word by one; "ce"
                        // becomes "[ce]".
                        imsi.insert(etcString.length() + 1, "]");

                        String str = imsi.toString() + " ";

                        sp = new SpannableStringBuilder(str);

                        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        String str = etcString + " ";
                        sp = new SpannableStringBuilder(str);
                    }

                    pronounceText.append(sp);
                }

            } else if (ptcWord.length > etcWord.length) {

                // Only the first etcWord.length pairs are compared; the sentence's leftover words
                // are not displayed.
                for (int i = 0; i < etcWord.length; i++) {

                    String ptcString = ptcWord[i];
                    String etcString = etcWord[i];
                    Spannable sp = null;

                    if (!ptcString.equals(etcString)) {
                        answerPoint++;

                        StringBuilder imsi = new StringBuilder(etcString);
                        imsi.insert(0, "[");
                        imsi.insert(etcString.length() + 1, "]");

                        String str = imsi.toString() + " ";

                        sp = new SpannableStringBuilder(str);

                        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        String str = etcString + " ";
                        sp = new SpannableStringBuilder(str);
                    }

                    pronounceText.append(sp);
                }
                // Each sentence word left unrecognized counts once.
                answerPoint += (ptcWord.length - etcWord.length);

            } else if (ptcWord.length < etcWord.length) {

                Spannable sp = null;

                // Each sentence word is compared with the recognized word at the same index. The
                // remaining recognized words are handled by the loop after this one.
                for (int i = 0; i < ptcWord.length; i++) {

                    String ptcString = ptcWord[i];
                    String etcString = etcWord[i];

                    if (!ptcString.equals(etcString)) {
                        answerPoint++;

                        StringBuilder imsi = new StringBuilder(etcString);
                        imsi.insert(0, "[");
                        imsi.insert(etcString.length() + 1, "]");

                        String str = imsi.toString() + " ";

                        sp = new SpannableStringBuilder(str);

                        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        String str = etcString + " ";
                        sp = new SpannableStringBuilder(str);
                    }

                    pronounceText.append(sp);
                }
                // Each extra recognized word adds a point and is appended in red.
                for (int i = ptcWord.length; i < etcWord.length; i++) {

                    answerPoint++;
                    String etcString = etcWord[i];

                    StringBuilder imsi = new StringBuilder(etcString);
                    imsi.insert(0, "[");
                    imsi.insert(etcString.length() + 1, "]");

                    String str = imsi.toString() + " ";

                    sp = new SpannableStringBuilder(str);

                    sp.setSpan(new ForegroundColorSpan(Color.RED), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pronounceText.append(sp);
                }
            } else {
                answerPoint = 0;
            }
        }

        // "kr" uses one stamp set, and every other language uses the set whose names end in 2.
        if (language.equals("kr")) {
            if (answerPoint >= 4) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_d);
            } else if (answerPoint == 3) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_c);
            } else if (answerPoint == 2) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_b);
            } else if (answerPoint == 1) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_a);
            } else if (answerPoint == 0) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_aplus);
            }
        } else {
            if (answerPoint >= 4) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_d2);
            } else if (answerPoint == 3) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_c2);
            } else if (answerPoint == 2) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_b2);
            } else if (answerPoint == 1) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_a2);
            } else if (answerPoint == 0) {
                stampImg.setBackgroundResource(R.drawable.img_stamp_aplus2);
            }
        }

        stampImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        // The listener is taken from getActivity rather than from the context parameter.
        super.onAttach(context);

        if (getActivity() != null && getActivity() instanceof FragmentListener) {
            fragmentListener = (FragmentListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        sharedPreference = new SharedPreference(getContext());

        // Arguments come from BookmarkPagerAdapter.getItem. tip, highlight and text must be
        // non-null, because they are dereferenced below.
        Bundle bundle = getArguments();
        String refreshFlag = bundle.getString("refresh");

        Log.d(TAG, "refresh : " + refreshFlag);

        String index = bundle.getString("index");
        String unitNum = bundle.getString("unitNum");
        String color = bundle.getString("highlight");
        String tip = bundle.getString("tip");
        String text = bundle.getString("text");
        String text_spanish = bundle.getString("text_spanish");
        String text_russian = bundle.getString("text_russian");
        String text_vietnamese = bundle.getString("text_vietnamese");
        String text_Indonesian = bundle.getString("text_Indonesian");
        String text_type = bundle.getString("type");
        String text_english = bundle.getString("text_english");
        String text_chinese = bundle.getString("text_chinese");

        filePath = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";

        // Level "1" picks the _1 folder and any other value picks _2. For example, unit 3 at level
        // 1 gives ".../file_unit3_1".
        if (sharedPreference.getSelectLevel().equals("1")) {
            fileName = "file_unit" + unitNum + "_1";
        } else {
            fileName = "file_unit" + unitNum + "_2";
        }

        filePath = filePath + fileName;

        View v = inflater.inflate(R.layout.bookmark_fragment, container, false);

        GifImageView recordGif = v.findViewById(R.id.bookmark_gif);
        Button bookmarkBtn = v.findViewById(R.id.bookmark_bookmark_btn);
        LinearLayout tipBtn = v.findViewById(R.id.bookmark_tip_btn);
        TextView recordText = v.findViewById(R.id.bookmark_record_text);
        TextView translateText = v.findViewById(R.id.bookmark_translate_text);
        Button recordBtn = v.findViewById(R.id.bookmark_record_btn);
        stampImg = v.findViewById(R.id.bookmark_stamp);
        pronounceText = v.findViewById(R.id.bookmark_my_pronounce_text);

        // Only levels "1" and "2" set the language and color, whereas the folder choice above
        // treats every non-"1" value as level 2.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();

            translateText.setTextColor(Color.parseColor("#c291f2"));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();

            translateText.setTextColor(Color.parseColor("#F76B68"));
        }

        bookmarkBtn.setSelected(true);
        recordText.setText(text);

        // For "kr" the Korean sentence itself is shown. An unrecognized code leaves translateText
        // with its layout text.
        if (language.equals("kr")) {
            translateText.setText(text);
        } else if (language.equals("en")) {
            translateText.setText(text_english);
        } else if (language.equals("ch")) {
            translateText.setText(text_chinese);
        } else if (language.equals("sp")) {
            translateText.setText(text_spanish);
        } else if (language.equals("ru")) {
            translateText.setText(text_russian);
        } else if (language.equals("vn")) {
            translateText.setText(text_vietnamese);
        } else if (language.equals("id")) {
            translateText.setText(text_Indonesian);
        }

        // A value other than "true" or "false" keeps the layout's visibility.
        if (tip.equals("true")) {
            tipBtn.setVisibility(View.VISIBLE);
        } else if (tip.equals("false")) {
            tipBtn.setVisibility(View.GONE);
        }

        SpannableString spannableString = new SpannableString(text);
        // highlight is a comma-separated list of phrases, and only the first occurrence of each
        // gets the yellow background. A phrase not found gives indexOf -1, so setSpan throws, and
        // that phrase is skipped.
        String[] sentence = color.split(",");
        for (int i = 0; i < sentence.length; i++) {
            String temp = sentence[i];

            try {
                spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ffd11a")), text.indexOf(temp), text.indexOf(temp) + temp.length(), 0);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // Setting the text inside the loop leaves the same final result as setting it once
            // afterwards.
            recordText.setText(spannableString);
        }

        try {
            // For example, index "5" in unit 3 at level 1 loads ".../file_unit3_1/5.gif".
            recordGif.setImageURI(Uri.parse(filePath + "/" + index + ".gif"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One map is shared by all three buttons, so keys from an earlier click, such as text, are
        // still present when a later type is sent.
        final HashMap<String, Object> data = new HashMap<>();

        // The listener receives the same map instance on every click, so it sees later changes
        // made by any of the buttons.
        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentListener != null) {

                    data.put("type", "bookmark");
                    data.put("index", index);
                    data.put("unitNum", unitNum);

                    fragmentListener.onReceivedData(data);
                }
            }
        });
        tipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentListener != null) {

                    data.put("type", "tip");
                    data.put("index", index);
                    data.put("unitNum", unitNum);

                    fragmentListener.onReceivedData(data);
                }
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentListener != null) {

                    data.put("type", "record");
                    data.put("index", index);
                    data.put("unitNum", unitNum);
                    data.put("text", text);

                    fragmentListener.onReceivedData(data);
                }
            }
        });

        return v;
    }

    /**
     * Detaching and reattaching in one transaction rebuilds the view, so onCreateView runs again.
     * That re-reads arguments and settings, and pronounceText and the stamp return to their layout
     * defaults.
     */
    public void refresh() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this).attach(this).commit();
    }

    /**
     * The data passed is the buttons' shared HashMap with type, index and unitNum; a record click
     * also adds text.
     */
    public interface FragmentListener {
        void onReceivedData(Object data);
    }
}
