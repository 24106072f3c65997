/*
 * Turns a list of answer records, each a map of string fields, into list rows that show the
 * author's nickname, the comment, the posting date, a profile photo and a seed image, plus a
 * button that reads the comment aloud. The constructor loads the shared font once and starts a
 * text-to-speech engine. The engine is set to Korean only after its asynchronous init reports
 * success. Each row's play button passes the comment of its own position to Speech. The stored
 * level preference ("1" or "2") picks both the play button background and which of two seed image
 * sets is used.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class QnA_AnswerAdapter extends BaseAdapter{
    private String TAG = "QnA_AnswerAdapter";
    private Context mContext;
    /**
     * Kept by reference from the caller. getView reads the keys nickname, comment, enrollTime,
     * user_id, level and waterState from each row. A row missing enrollTime, level or waterState,
     * or holding non-numeric text there, makes getView throw while parsing.
     */
    private ArrayList<HashMap<String, String>> answerArr;
    private SharedPreference sharedPreference;
    /**
     * Loaded from the app assets once per adapter and applied to the name, date and comment text
     * of every row.
     */
    private Typeface NanumBarunGothicR;
    /**
     * Points only at the holder built by the latest getView call; each call replaces it.
     */
    ViewHolder viewHolder;
    // 티티에스 객체
    private TextToSpeech textToSpeech;

    public QnA_AnswerAdapter(Context mContext, ArrayList<HashMap<String, String>> answerArr) {
        this.mContext = mContext;
        this.answerArr = answerArr;
        sharedPreference = new SharedPreference(mContext);
        NanumBarunGothicR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");

        // TTS 객체가 남한말을 하도록 하기
        // 첫번째 매개변수 - 현재 context , 두번째 매개변수 - 리스너
        textToSpeech = new TextToSpeech(this.mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // status 가 성공적인지 확인
                if (status == TextToSpeech.SUCCESS) {
                    // setLanguage returns a result code rather than throwing, so the missing-data
                    // and not-supported cases are checked by value. When status is not SUCCESS
                    // nothing here is configured.
                    int result = textToSpeech.setLanguage(Locale.KOREA);
                    // 데이타가 없거나 언어가 지원되지 않으면
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // mContext is the adapter's own field, captured by the anonymous listener,
                        // so the toast appears in the screen that built the adapter.
                        Toast.makeText(mContext, "이 언어는 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        // 음성톤과 발음을 어느정도 할 것인가
                        textToSpeech.setPitch(0.7f); //음성톤
                        textToSpeech.setSpeechRate(1.2f); //읽는 속도
                    }
                }
            }
        });
    }


    // Releases the speech engine; the screen calls it when this adapter is replaced or the screen closes.
    public void shutdownTTS() {
        textToSpeech.shutdown();
    }

    //tts가 하나의 문장을 읽도록 하는 메소드
    private void Speech(String str){
        // The four-argument speak with an utterance id exists from API 21; older devices use the
        // three-argument form with a parameter map. QUEUE_FLUSH drops any speech still playing, so
        // tapping another row's button cuts off the comment being read.
        if(Build.VERSION.SDK_INT >= 21){
            textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null, null);
        }else{
            textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }


    }

    @Override
    public int getCount() {
        return answerArr.size();
    }

    @Override
    public Object getItem(int i) {
        return answerArr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids follow list order rather than any server-side
        // answer id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the view passed in for reuse is overwritten, so
        // each row redone while scrolling pays for a full inflate and a full set of findViewById
        // lookups.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();
        // With a null parent, the root layout params of qna_answer_item are not resolved against
        // the list.
        view = inflater.inflate(R.layout.qna_answer_item, null);

        viewHolder.userNameText = view.findViewById(R.id.qna_answer_user_name);
        viewHolder.userNameText.setTypeface(NanumBarunGothicR);
        viewHolder.timeText = view.findViewById(R.id.qna_answer_date_time);
        viewHolder.timeText.setTypeface(NanumBarunGothicR);
        viewHolder.profileImg = (ImageView) view.findViewById(R.id.qna_answer_profile_img);
        viewHolder.descriptionText = view.findViewById(R.id.qna_answer_description);
        viewHolder.descriptionText.setTypeface(NanumBarunGothicR);
        viewHolder.textPlayBtn = view.findViewById(R.id.qna_answer_text_play_btn);
        // onClick reads this tag back to find which record's comment to speak.
        viewHolder.textPlayBtn.setTag(i);
        viewHolder.gifImg = view.findViewById(R.id.qna_answer_profile_gif);

        // A level preference other than "1" or "2" leaves the button with the background defined
        // in the layout.
        if(sharedPreference.getSelectLevel().equals("1")){
            viewHolder.textPlayBtn.setBackground(mContext.getResources().getDrawable(R.drawable.text_play_btn));
        }else if(sharedPreference.getSelectLevel().equals("2")){
            viewHolder.textPlayBtn.setBackground(mContext.getResources().getDrawable(R.drawable.text_play2));
        }

        viewHolder.userNameText.setText(this.answerArr.get(i).get("nickname"));
        viewHolder.descriptionText.setText(this.answerArr.get(i).get("comment"));
        // timeStamp -> yyyy.MM.dd 으로 표시
        long enrollTime = Long.parseLong(this.answerArr.get(i).get("enrollTime"));
        String dateString = DateFormat.format("yyyy.MM.dd", new Date(enrollTime * 1000L)).toString();
        viewHolder.timeText.setText(dateString);

        viewHolder.textPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is looked up in the shared list at click time, so the spoken text
                // reflects the list as it is when tapped.
                int tag = (int)view.getTag();
                String speechString = answerArr.get(tag).get("comment");
                Speech(speechString);
            }
        });

        /*이미지 불러오기*/
        String user_id = this.answerArr.get(i).get("user_id");
        // The view's outline comes from its background by default, so this oval background plus
        // setClipToOutline clips the photo to a circle.
        viewHolder.profileImg.setBackground(new ShapeDrawable(new OvalShape()));

        //뷰에 Clip을 적용한다.
        viewHolder.profileImg.setClipToOutline(true);
        // The photo URL is base_url + "photo/" + user_id + ".jpg". Glide loads it asynchronously
        // into the image view. A null user_id yields the literal text "null" in the path.
        Glide
                .with(mContext)
                .load(mContext.getString(R.string.base_url) + "photo/" + user_id + ".jpg")
                .into(viewHolder.profileImg);

        // level chooses which seed image below is used; waterState is split into three bands that
        // choose the image's colour.
        int level = Integer.parseInt(this.answerArr.get(i).get("level"));
        float waterState = Float.parseFloat(this.answerArr.get(i).get("waterState"));
        String state = "";
        // Up to 50 is bad, above 50 up to 80 is soso, and anything above 80 is good, including
        // exactly 100 and values over 100. For example 80 gives soso, 80.5 gives good and 50 gives
        // bad. A NaN value fails every comparison and also ends up good.
        if(waterState <= 50){
            state = "bad";
        }else if(50< waterState && waterState<= 80) {
            state = "soso";
        }else if(80 < waterState && waterState < 100){
            state = "good";
        }else if(waterState == 100){
            state = "good";
        }else{
            state = "good";
        }

        /*씨앗 불러오기*/
       if(sharedPreference.getSelectLevel().equals("1")) {
           if (level == 1) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red);
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green);
               }
           } else if (level == 2) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green);
               }
           } else if (level == 3) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green);
               }
           } else if (level == 4) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green);
               }
           } else if (level == 5) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green);
               }
           } else if (level == 6) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green);
               }
           } else if (level == 7) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green);
               }
           } else if (level == 8) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green);
               }
           } else if (level == 9) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green);
               }
           } else if (level == 10) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green);
               }
           }
       }else if (sharedPreference.getSelectLevel().equals("2")) {
           if (level == 1) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green2);
               }
           } else if (level == 2) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green2);
               }
           } else if (level == 3) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green2);
               }
           } else if (level == 4) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green2);
               }
           } else if (level == 5) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green2);
               }
           } else if (level == 6) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green2);
               }
           } else if (level == 7) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green2);
               }
           } else if (level == 8) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green2);
               }
           } else if (level == 9) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green2);
               }
           } else if (level == 10) {
               if (state.equals("bad")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                   return view;
               } else if (state.equals("soso")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
               } else if (state.equals("good")) {
                   viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green2);
               }
           }
       }
        // Every path, including the early returns in the bad branches, hands back the same freshly
        // inflated row.
        return view;
    }

    /**
     * Holds the child views of one row while getView fills it. It is never stored as the row's
     * tag, so it is not used again when the view is reused.
     */
    private class ViewHolder{
        private Button textPlayBtn;
        private TextView userNameText;
        private TextView timeText;
        private TextView descriptionText;
        private ImageView profileImg;
        private GifImageView gifImg;
    }
}
