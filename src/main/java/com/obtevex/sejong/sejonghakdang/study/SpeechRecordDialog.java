/*
 * Shows the result of a pronunciation attempt. It compares a reference sentence with the
 * recognised sentence word by word, prints the recognised words with mismatches bracketed in red,
 * and shows a grade stamp based on the number of errors. The six-argument constructor stores both
 * strings, three caller handlers and the language chosen from the saved level. onCreate then
 * builds the views, labels the three action buttons in that language, and runs compareText. The
 * action buttons only send empty message 0 to their handler, leaving playback and recording to the
 * caller; only re-record also closes the dialog.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;

public class SpeechRecordDialog extends Dialog implements View.OnClickListener{
    private String TAG = "SpeechRecordDialog";
    private Context context;

    private Button closeBtn;
    private Button rerecordBtn;
    private Button nativeBtn;
    private Button myPronounceBtn;
    private TextView nativeText;
    private TextView rerecordBtnText;
    private TextView nativeBtnText;
    private TextView myPronounceBtnText;
    private TextView myPronounceText1;
    private TextView myPronounceText2;
    private ImageView stampBtn;

    private LinearLayout myPronounceLayout;
    private LinearLayout nativeLayout;
    private LinearLayout rerecordLayout;

    private Typeface NanumSquareB;
    private Typeface NanumSquareR;

    private String nativeStr;
    private String resultStr;

    private SharedPreference sharedPreference;
    private String language;

    /**
     * This constructor sets only the context; the strings, handlers and language that onCreate and
     * onClick read come from the six-argument constructor.
     */
    public SpeechRecordDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * nativeTxt becomes the reference sentence and result the sentence compared against it;
     * handler1 to handler3 answer the re-record, native-speaker and my-pronunciation actions, in
     * that order.
     */
    public SpeechRecordDialog(Context context, String nativeTxt, String result, Handler handler1, Handler handler2, Handler handler3) {
        super(context);
        this.context = context;

        nativeStr = nativeTxt;
        resultStr = result;
        Log.d(TAG, "getNativeStr : " + nativeStr + " , " + resultStr);

        rerecordHandler = handler1;
        nativeHandler = handler2;
        pronounceHandler = handler3;

        //설정할 언어 값을 받아옴.
        sharedPreference = new SharedPreference(context);
        if (sharedPreference.getSelectLevel().equals("1")) language = sharedPreference.getLanguage();
        else if (sharedPreference.getSelectLevel().equals("2")) language = sharedPreference.getLanguage2();
        else return;
    }

    /**
     * speechText is the reference and getText the recognised sentence. If the two match once
     * spaces are ignored, the reference is shown as it is with zero errors. Otherwise the
     * recognised text loses its spaces and is re-spaced at the blank positions of whichever
     * sentence has more blanks, with ties using the reference's. Both are split into words and
     * compared by position, and each mismatch or extra word adds one error.
     */
    private void compareText(String speechText, String getText) {
        String returnText = "";
        // Only the reference loses its punctuation; getText keeps any it has, so a trailing "?" in
        // the recognised text makes that word differ.
        speechText = speechText.replace(".", "");
        speechText = speechText.replace(",", "");
        speechText = speechText.replace("?", "");
        speechText = speechText.replace("!", "");

        int falseCount = 0;
        // Spaces are ignored here, so "나는 학생" and "나는학생" count as a perfect match.
        if (speechText.replace(" ", "").equals(getText.replace(" ", ""))) {
            myPronounceText2.setText(speechText);
        } else {
            // rForBlankList and jForBlankList hold the index of each space in the reference and in
            // the recognised text.
            ArrayList<Integer> rForBlankList = new ArrayList<>();

            for (int i = 0; i < speechText.length(); i++) {
                if (String.valueOf(speechText.charAt(i)).equals(" ")) {
                    rForBlankList.add(i);
                }
            }
            ArrayList<Integer> jForBlankList = new ArrayList<>();

            for (int i = 0; i < getText.length(); i++) {
                if (String.valueOf(getText.charAt(i)).equals(" ")) {
                    jForBlankList.add(i);
                }
            }
            // Inserting a space at each stored index, in increasing order, restores the original
            // spacing because each insert shifts the later characters by one: blanks [1, 3] turn
            // "abc" into "a bc" and then "a b c".
            String replaceStr = getText.replace(" ", "");
            StringBuilder builder = new StringBuilder(replaceStr);

            // With no spaces in the reference, the recognised text stays as one unspaced word and
            // is compared against the reference as a whole.
            if (rForBlankList.size() == 0) { //원어민 음성에 따라 replace 해야함.
                returnText = builder.toString();
            } else if (jForBlankList.size() > rForBlankList.size()) {
                //getText의 띄어쓰기 갯수가 더 많은 경우
                for (int i = 0; i < jForBlankList.size(); i++) {
                    builder.insert(jForBlankList.get(i), " ");
                    returnText = builder.toString();
                }
            } else {
                //speechText의 띄어쓰기 갯수가 더 많은 경우
                try {
                    // Reference blank indices can lie past the end of a shorter recognised text;
                    // insert then throws StringIndexOutOfBoundsException, and the catch keeps the
                    // spacing made so far.
                    for (int i = 0; i < rForBlankList.size(); i++) {
                        builder.insert(rForBlankList.get(i), " ");
                        returnText = builder.toString();
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    returnText = builder.toString();
                    e.printStackTrace();
                }
            }

            // r holds the reference words and j the re-spaced recognised words; for example,
            // reference "나는 학생" and recognised "나는 학셍" give r = [나는, 학생] and j = [나는, 학셍].
            String[] r = speechText.split(" ");
            String[] j = returnText.split(" ");


            // When returnText has no space, j holds it whole as its single word.
            if (!returnText.contains(" ")) {
                j[0] = returnText;
            }

            SpannableStringBuilder sb = null;

            // Equal word counts compare every pair. In the example, 나는 matches and is appended
            // plainly, while 학셍 differs and is appended as "[학셍] " in red, giving one error.
            if (r.length == j.length) {
                falseCount = 0;
                for (int i = 0; i < r.length; i++) {
                    String rStr = r[i];
                    String jStr = j[i];
                    if (!rStr.equals(jStr)) { //단어가 틀린 경우
                        //텍스트 입력 후 빨간색처리 해야함.

                        falseCount++;

                        StringBuilder builder2 = new StringBuilder(jStr);
                        builder2.insert(0, "[");
                        // After "[" is prepended the word is one character longer, so inserting at
                        // jStr.length() + 1 puts "]" at the end: "학셍" becomes "[학셍]".
                        builder2.insert((jStr.length() + 1), "]");
                        jStr = builder2.toString();
                        jStr = jStr + " ";

                        sb = new SpannableStringBuilder(jStr);
                        // Each word gets its own SpannableStringBuilder, so the red span covers
                        // only that word and its trailing space when appended.
                        sb.setSpan(new ForegroundColorSpan(Color.RED), 0, jStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    else { //단어가 맞는 경우
                        jStr = jStr + " ";
                        sb = new SpannableStringBuilder(jStr);
                    }
                    // Words are appended one by one, which is why onCreate clears myPronounceText2
                    // before this runs.
                    myPronounceText2.append(sb);
                }
            } else if (r.length > j.length) {

                falseCount = 0;
                for (int i = 0; i < j.length; i++) {
                    String rStr = r[i];
                    String jStr = j[i];
                    if (!rStr.equals(jStr)) { //단어가 틀린 경우
                        //텍스트 입력 후 빨간색처리 해야함.

                        falseCount++;

                        StringBuilder builder2 = new StringBuilder(jStr);
                        builder2.insert(0, "[");
                        builder2.insert((jStr.length() + 1), "]");

                        jStr = builder2.toString();
                        jStr = jStr + " ";

                        sb = new SpannableStringBuilder(jStr);
                        sb.setSpan(new ForegroundColorSpan(Color.RED), 0, jStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    else { //단어가 맞는 경우
                        jStr = jStr + " ";
                        sb = new SpannableStringBuilder(jStr);
                    }
                    myPronounceText2.append(sb);
                }
                // For example, 4 reference words against 2 recognised words with no mismatch still
                // give 2 errors.
                falseCount = falseCount + (r.length - j.length);
            } else if (r.length < j.length) {
                falseCount = 0;
                for (int i = 0; i < r.length; i++) {
                    String rStr = r[i];
                    String jStr = j[i];
                    if (!rStr.equals(jStr)) { //단어가 틀린 경우
                        //텍스트 입력 후 빨간색처리 해야함.
                        falseCount++;
                        StringBuilder builder2 = new StringBuilder(jStr);
                        builder2.insert(0, "[");
                        builder2.insert((jStr.length() + 1), "]");

                        jStr = builder2.toString();
                        jStr = jStr + " ";
                        sb = new SpannableStringBuilder(jStr);
                        sb.setSpan(new ForegroundColorSpan(Color.RED), 0, jStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    else { //단어가 맞는 경우
                        jStr = jStr + " ";
                        sb = new SpannableStringBuilder(jStr);
                    }

                    myPronounceText2.append(sb);

                }
                // Every recognised word past the reference's last word is an error: with 2
                // reference words and 3 recognised, the third is shown in red as "[word] " and
                // adds one.
                for (int i = r.length; i < j.length; i++) {
                    falseCount++;
                    String jStr = j[i];
                    StringBuilder builder3 = new StringBuilder(jStr);
                    builder3.insert(0, "[");
                    builder3.insert((jStr.length() + 1), "]");
                    jStr = builder3.toString();
                    jStr = jStr + " ";

                    sb = new SpannableStringBuilder(jStr);
                    sb.setSpan(new ForegroundColorSpan(Color.RED), 0, jStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myPronounceText2.append(sb);
                }
            }
        }

        // 0 errors picks img_stamp_aplus, 1 picks img_stamp_a, 2 picks img_stamp_b, 3 picks
        // img_stamp_c, and 4 or more pick img_stamp_d. Korean uses these images and every other
        // language uses the ones ending in 2. The example's one error shows img_stamp_a for "kr".
        if (language.equals("kr")) { //한국어 일 경우
            if (falseCount >= 4) { //4개 이상 틀림.
                stampBtn.setBackgroundResource(R.drawable.img_stamp_d);
            } else if (falseCount == 3) { //3개
                stampBtn.setBackgroundResource(R.drawable.img_stamp_c);
            } else if (falseCount == 2) { //2개
                stampBtn.setBackgroundResource(R.drawable.img_stamp_b);
            } else if (falseCount == 1) { //1개.
                stampBtn.setBackgroundResource(R.drawable.img_stamp_a);
            } else if (falseCount == 0) { //다 맞았음!!!
                stampBtn.setBackgroundResource(R.drawable.img_stamp_aplus);
            }
        } else { //그 외 번역 언어 일 경우. (스템프 사진이 다름)
            if (falseCount >= 4) { //4개 이상 틀림.
                stampBtn.setBackgroundResource(R.drawable.img_stamp_d2);
            } else if (falseCount == 3) { //3개
                stampBtn.setBackgroundResource(R.drawable.img_stamp_c2);
            } else if (falseCount == 2) { //2개
                stampBtn.setBackgroundResource(R.drawable.img_stamp_b2);
            } else if (falseCount == 1) { //1개.
                stampBtn.setBackgroundResource(R.drawable.img_stamp_a2);
            } else if (falseCount == 0) { //다 맞았음!!!
                stampBtn.setBackgroundResource(R.drawable.img_stamp_aplus2);
            }
        }
        // falseCount only starts at 0 and increments, so one of the branches above always chooses
        // the image before the stamp is shown.
        stampBtn.setVisibility(View.VISIBLE);
    }


    /**
     * These handlers are set by the six-argument constructor; each receives empty message 0 when
     * its action is tapped.
     */
    private Handler rerecordHandler;
    private Handler nativeHandler;
    private Handler pronounceHandler;

    @Override
    public void onClick(View view) {
        if(view == closeBtn){
            dismiss();
        }else if(view == rerecordLayout || view == rerecordBtn){
            rerecordHandler.sendEmptyMessage(0);
            dismiss();
        }else if(view == myPronounceLayout || view == myPronounceBtn){
            pronounceHandler.sendEmptyMessage(0);
        }else if(view == nativeLayout || view == nativeBtn){
            nativeHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.speech_dialog);

        NanumSquareR = Typeface.createFromAsset(context.getAssets(), "font/nanumSquareR.ttf");
        NanumSquareB = Typeface.createFromAsset(context.getAssets(), "font/NanumSquareB.ttf");

        closeBtn = (Button)findViewById(R.id.speech_dialog_close_btn);
        closeBtn.setOnClickListener(this);

        nativeText = (TextView)findViewById(R.id.speech_dialog_native_text);
        nativeText.setTypeface(NanumSquareB);
        nativeText.setText("");

        myPronounceText1 = (TextView)findViewById(R.id.speech_dialog_mypronounce_text1);
        myPronounceText1.setTypeface(NanumSquareB);

        myPronounceText2 = (TextView)findViewById(R.id.speech_dialog_mypronounce_text2);
        myPronounceText2.setTypeface(NanumSquareB);
        myPronounceText2.setText("");

        rerecordLayout = (LinearLayout)findViewById(R.id.speech_dialog_rerecord_layout);
        rerecordLayout.setOnClickListener(this);

        rerecordBtnText = (TextView)findViewById(R.id.speech_dialog_rerecord_text);
        rerecordBtnText.setTypeface(NanumSquareR);

        rerecordBtn = (Button)findViewById(R.id.speech_dialog_rerecord_Btn);
        rerecordBtn.setOnClickListener(this);

        nativeLayout = (LinearLayout)findViewById(R.id.speech_dialog_native_speaker_layout);
        nativeLayout.setOnClickListener(this);

        nativeBtn = (Button)findViewById(R.id.speech_dialog_native_Btn);
        nativeBtn.setOnClickListener(this);
        nativeBtnText = (TextView)findViewById(R.id.speech_dialog_native_btn_text);
        nativeBtnText.setTypeface(NanumSquareR);

        myPronounceLayout = (LinearLayout)findViewById(R.id.speech_dialog_listen_pronounce_layout);
        myPronounceLayout.setOnClickListener(this);

        myPronounceBtnText = (TextView)findViewById(R.id.speech_dialog_listen_pronounce_text);
        myPronounceBtnText.setTypeface(NanumSquareR);

        myPronounceBtn = (Button)findViewById(R.id.speech_dialog_listen_pronounce_btn);
        myPronounceBtn.setOnClickListener(this);

        //언어별로 글씨 다르게 설정하기.
        if (language.equals("kr")) {
            // Labels follow the language code read in the constructor; any code not listed keeps
            // the layout's own text.
            rerecordBtnText.setText("다시 녹음");
            nativeBtnText.setText("원어민");
            myPronounceBtnText.setText("내 발음");
        } else if (language.equals("en")) {
            rerecordBtnText.setText("Record again");
            // English and Spanish also set explicit text sizes; the other languages keep the
            // layout's size.
            rerecordBtnText.setTextSize(9f);
            nativeBtnText.setText("English native speaker pronunciation");
            nativeBtnText.setTextSize(8f);
            myPronounceBtnText.setText("My pronunciation");
            myPronounceBtnText.setTextSize(9f);
        } else if (language.equals("sp")) {
            rerecordBtnText.setText("Volver a grabar");
            rerecordBtnText.setTextSize(10f);
            nativeBtnText.setText("Nativo");
            nativeBtnText.setTextSize(10f);
            myPronounceBtnText.setText("Mi pronunciación");
            myPronounceBtnText.setTextSize(10f);
        } else if (language.equals("ch")) {
            rerecordBtnText.setText("重新录音");
            nativeBtnText.setText("母语话者");
            myPronounceBtnText.setText("我的发音");
        } else if (language.equals("vn")) {
            rerecordBtnText.setText("ghi âm lại");
            nativeBtnText.setText("người bản xứ");
            myPronounceBtnText.setText("Phát âm của tôi");
        } else if (language.equals("ru")) {
            rerecordBtnText.setText("Записать снова");
            nativeBtnText.setText("Носитель языка");
            myPronounceBtnText.setText("Моё произношение");
        } else if (language.equals("id")) {
            rerecordBtnText.setText("Rekam Lagi");
            nativeBtnText.setText("Native Speaker");
            myPronounceBtnText.setText("Pelafalan Saya");
        }

        // stampBtn must be looked up before compareText, which sets its image and makes it
        // visible.
        stampBtn = (ImageView) findViewById(R.id.speech_dialog_stamp_img);

        // The reference is passed first and the recognised result second; nativeText then shows
        // the reference as given, punctuation included, while the compared words appear in
        // myPronounceText2.
        compareText(nativeStr, resultStr);
        nativeText.setText(nativeStr);
    }

}
