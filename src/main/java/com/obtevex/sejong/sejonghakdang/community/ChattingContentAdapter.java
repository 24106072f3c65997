/*
 * Shows a list of chat messages, each held as a map of string fields, and picks one of two row
 * layouts by whether the message's user_id matches the id saved in SharedPreference. For each row,
 * getView fills in the message text and nickname, a yyyy.MM.dd date built from a timestamp in
 * seconds, and a round profile photo that Glide fetches. It also sets a badge image chosen from
 * the message's level and waterState together with the locally selected level "1" or "2". A play
 * button on each row reads the message aloud through one TextToSpeech engine, which the
 * constructor creates and Speech reuses. The constructor loads the user id, typefaces and
 * SharedPreference once, and every getView call reads them.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.LinearLayout;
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

/**
 * Holds the caller's list by reference, so getCount, getItem and getView read whatever that list
 * contains when they are called. Each entry is expected to carry the keys user_id, comment,
 * nickname, enrollTime, level and waterState.
 */
public class ChattingContentAdapter extends BaseAdapter {

    /**
     * Used for the inflater, the asset fonts, resources, string lookup, the Toast and Glide, so it
     * has to stay usable as long as the adapter is in use.
     */
    private Context mContext;
    /**
     * Each map is one message. All values are strings, so enrollTime, level and waterState are
     * parsed again on every getView call, and a non-numeric value throws at that point.
     */
    private ArrayList<HashMap<String, String>> mArrayList;
    /**
     * Read once in the constructor for the logged-in id. It is read again in each getView for the
     * selected level, which decides the row colour, the play-button drawable and the badge set.
     */
    private SharedPreference sharedPreference;
    /**
     * A single engine shared by all rows: the constructor creates and configures it, and Speech
     * sends text to it.
     */
    private TextToSpeech textToSpeech;
    /**
     * Replaced with a new holder at the start of every getView, so it only refers to the row built
     * by the most recent call.
     */
    private ViewHolder viewHolder;
    /**
     * Taken once in the constructor. A message whose user_id equals it is drawn with
     * chatting_item2, and any other message with chatting_item1. Changing the stored id later does
     * not affect an adapter that already exists.
     */
    private String myId;
    /**
     * The bold face is for nicknames and the regular face is for message text and timestamps. Both
     * are loaded once from assets rather than once per row.
     */
    private Typeface NanumSquareB, NanumSquareR;

    /**
     * Stores the context and the list, then does the one-time setup that getView and Speech rely
     * on: the current user id, the two typefaces and the speech engine.
     */
    public ChattingContentAdapter(Context mContext, ArrayList<HashMap<String, String>> mArrayList) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;

        sharedPreference=new SharedPreference(mContext);
        // Read here rather than per row, so every row in this adapter is compared against the same
        // id.
        myId=sharedPreference.getUser_id();

        NanumSquareB = Typeface.createFromAsset(mContext.getAssets(), "font/NanumSquareB.ttf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");
        // The engine starts asynchronously. onInit reports the outcome, and the language and voice
        // settings can only be applied from there.
        textToSpeech=new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only SUCCESS is handled. For any other status nothing is configured and no
                // notice is shown.
                switch (i) {
                    case TextToSpeech.SUCCESS:
                        // setLanguage reports a missing voice or an unsupported locale through its
                        // return code instead of throwing, so the code has to be checked
                        // explicitly.
                        int result = textToSpeech.setLanguage(Locale.KOREA);
                        if(result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED){
                            // Shows a short notice that the language is not supported. Pitch and
                            // rate then stay at their defaults.
                            Toast.makeText(mContext, "이 언어는 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
                        }else {
                            // A pitch of 0.7 is below the normal 1.0, giving a lower voice. The
                            // rate of 1.2 on the next line is 20 percent faster than normal
                            // speech.
                            textToSpeech.setPitch((float)0.7);
                            textToSpeech.setSpeechRate((float) 1.2);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Groups the views of both row layouts. Fields ending in 1 belong to chatting_item1 (messages
     * from others) and fields ending in 2 belong to chatting_item2 (the user's own messages). A
     * single getView fills only one of the two sets and leaves the other null.
     */
    private class ViewHolder {
        ImageView profileImage1, profileImage2;
        TextView messageText1, messageText2;
        TextView nicknameText1, nicknameText2;
        TextView timestampText1, timestampText2;
        Button playButton1, playButton2;

        GifImageView profileGif1,profileGif2;

        /**
         * The row's content area, which gets its background colour from the selected level.
         */
        private LinearLayout layout1,layout2;
    }

    /**
     * Speaks s with QUEUE_FLUSH, which drops anything still queued or playing. Tapping a second
     * play button therefore cuts off the message currently being read.
     */
    private void Speech(String s){
        // From API 21 the four-argument speak is used, with no params bundle and no utterance id.
        // Older versions only offer the three-argument form that takes a params map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getCount() {
        // One row per map in the list, so an empty list shows no rows.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the message map itself, typed as Object as BaseAdapter requires.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed in
        // front of a row.
        return position;
    }

    /**
     * Builds a complete row on each call. It picks the layout by sender, then fills in the fonts,
     * text, play action, theme colours, date, photo and badge. The incoming convertView is
     * overwritten, so every call inflates a new view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation below passes a null parent, so the row root's layout params are not resolved
        // against the list.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();

        // The sender test is an exact string comparison. For example, myId "u1" and user_id "u1"
        // select chatting_item2. A map without user_id makes get return null, and the equals call
        // then throws.
        if (mArrayList.get(position).get("user_id").equals(myId)) {
            // Own messages use chatting_item2, whose view ids all carry the chatting_item2 prefix.
            convertView = inflater.inflate(R.layout.chatting_item2, null);

            viewHolder.layout2=(LinearLayout)convertView.findViewById(R.id.chatting_item2_layout);

            viewHolder.profileImage2 = (ImageView) convertView.findViewById(R.id.chatting_item2_profile);
            viewHolder.messageText2 = (TextView) convertView.findViewById(R.id.chatting_item2_text);
            // Fonts are applied on every call because each call creates a fresh view that starts
            // with the layout's own typeface.
            viewHolder.messageText2.setTypeface(NanumSquareR);
            viewHolder.timestampText2 = (TextView) convertView.findViewById(R.id.chatting_item2_timestamp);
            viewHolder.timestampText2.setTypeface(NanumSquareR);
            viewHolder.nicknameText2=(TextView)convertView.findViewById(R.id.chatting_item2_nickname);
            viewHolder.nicknameText2.setTypeface(NanumSquareB);
            viewHolder.playButton2=(Button)convertView.findViewById(R.id.chatting_item2_play_btn);

            // This badge view receives a background resource further down rather than an image
            // source.
            viewHolder.profileGif2=(GifImageView)convertView.findViewById(R.id.chatting_item2_profile_gif);

            //음성재생 관려
            final String comment=mArrayList.get(position).get("comment");
            // comment was copied into a final local, so the listener, which runs later on a tap,
            // speaks this row's text without reading position or the list again.
            viewHolder.playButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Speech(comment);
                }
            });
            //내용 설정
            viewHolder.messageText2.setText(mArrayList.get(position).get("comment"));
            //닉네임 설정
            viewHolder.nicknameText2.setText(mArrayList.get(position).get("nickname"));

            //1단계
            if (sharedPreference.getSelectLevel().equals("1")){
                // Level "1" theme: the first play-button drawable and one fixed background colour
                // for the row.
                viewHolder.playButton2.setBackground(mContext.getResources().getDrawable(R.drawable.text_play_btn));
                viewHolder.layout2.setBackgroundColor(Color.parseColor("#E6E5FA"));
            }

            //2단계
            else if (sharedPreference.getSelectLevel().equals("2")){
                viewHolder.playButton2.setBackground(mContext.getResources().getDrawable(R.drawable.text_play2));
                viewHolder.layout2.setBackgroundColor(Color.parseColor("#FEF0F0"));
            }

            //시간 설정
            long unixTime=Long.parseLong(mArrayList.get(position).get("enrollTime")) * 1000;
            // Formats as year.month.day in the device's default time zone, so the same timestamp
            // can show a different day on a device set to another zone.
            String enrollTime= DateFormat.format("yyyy.MM.dd", new Date(unixTime)).toString();
            viewHolder.timestampText2.setText(enrollTime);

            //프로필 원형 설정
            String user_id_detail=mArrayList.get(position).get("user_id");
            // An oval background combined with setClipToOutline clips the view's content to that
            // oval, which makes the profile photo round.
            viewHolder.profileImage2.setBackground(new ShapeDrawable(new OvalShape()));
            viewHolder.profileImage2.setClipToOutline(true);
            // The photo URL is the base_url string resource followed by photo/<user_id>.jpg. Glide
            // loads it off the main thread and puts it into the view once it arrives.
            Glide.with(mContext).load(mContext.getString(R.string.base_url) + "photo/"+user_id_detail+".jpg").into(viewHolder.profileImage2);

            //보내는 글 gif 설정
            int levelState=Integer.parseInt(mArrayList.get(position).get("level"));
            float waterState=Float.parseFloat(mArrayList.get(position).get("waterState"));
            // This starting value is always replaced, because the chain below covers every float,
            // NaN included.
            String gifLevel="";
            // waterState buckets: 0 to 50 inclusive is bad, and above 50 up to 80 inclusive is
            // soso. Traced examples: 50 gives bad, while 50.5 and 80 give soso. 80.1 gives good,
            // and a negative value fails both tests and also lands in good.
            if(0<=waterState && waterState<=50){
                gifLevel="bad";
            }else if(50<waterState && waterState<=80){
                gifLevel="soso";
            }else{
                // Also reached for NaN, since every comparison with NaN is false.
                gifLevel="good";
            }
            //입장별 설정
            if(sharedPreference.getSelectLevel().equals("1")){
                // Within a matched level, one of the three inner tests always succeeds, because
                // gifLevel can only hold one of the three strings assigned above.
                if(levelState==1){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_1_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_1_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_1_green);
                    }
                }else if(levelState==2){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_2_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_2_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_2_green);
                    }
                }else if(levelState==3){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_3_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_3_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_3_green);
                    }
                }else if(levelState==4){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_4_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_4_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_4_green);
                    }
                }else if(levelState==5){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_5_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_5_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_5_green);
                    }
                }else if(levelState==6){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_6_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_6_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_6_green);
                    }
                }else if(levelState==7){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_7_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_7_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_7_green);
                    }
                }else if(levelState==8){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_8_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_8_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_8_green);
                    }
                }else if(levelState==9){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_9_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_9_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_9_green);
                    }
                }else if(levelState==10){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_10_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_10_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_10_green);
                    }
                }
            }else if(sharedPreference.getSelectLevel().equals("2")){
                if(levelState==1){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_1_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_1_green2);
                    }
                }else if(levelState==2){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_2_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_2_green2);
                    }
                }else if(levelState==3){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_3_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_3_green2);
                    }
                }else if(levelState==4){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_4_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_4_green2);
                    }
                }else if(levelState==5){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_5_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_5_green2);
                    }
                }else if(levelState==6){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_6_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_6_green2);
                    }
                }else if(levelState==7){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_7_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_7_green2);
                    }
                }else if(levelState==8){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_8_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_8_green2);
                    }
                }else if(levelState==9){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_9_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_9_green2);
                    }
                }else if(levelState==10){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_10_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif2.setBackgroundResource(R.drawable.img_seed_10_green2);
                    }
                }
            }
        } else {
            // Messages from anyone else go through the same steps as the own-message branch,
            // applied to the chatting_item1 views. Their ids do not all share one prefix; for
            // example, chatting_layout1 and chatting_item1_playbtn.
            convertView = inflater.inflate(R.layout.chatting_item1, null);

            viewHolder.layout1=(LinearLayout)convertView.findViewById(R.id.chatting_layout1);

            viewHolder.profileImage1 = (ImageView)convertView.findViewById(R.id.chatting_item1_profile);
            viewHolder.messageText1 = (TextView) convertView.findViewById(R.id.chatting_item1_text);
            viewHolder.messageText1.setTypeface(NanumSquareR);
            viewHolder.timestampText1 = (TextView) convertView.findViewById(R.id.chatting_item1_timestamp);
            viewHolder.timestampText1.setTypeface(NanumSquareR);
            viewHolder.nicknameText1=(TextView)convertView.findViewById(R.id.chatting_item1_nickname);
            viewHolder.nicknameText1.setTypeface(NanumSquareB);
            viewHolder.playButton1=(Button)convertView.findViewById(R.id.chatting_item1_playbtn);

            viewHolder.profileGif1=(GifImageView)convertView.findViewById(R.id.chatting_item1_profile_gif);

            //음성재생 관려
            final String comment=mArrayList.get(position).get("comment");
            // Each row's listener speaks its own captured text through the shared engine, so rows
            // built earlier keep playing their own message.
            viewHolder.playButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Speech(comment);
                }
            });
            //내용 설정
            viewHolder.messageText1.setText(mArrayList.get(position).get("comment"));
            //닉네임 설정
            viewHolder.nicknameText1.setText(mArrayList.get(position).get("nickname"));

            //1단계
            if (sharedPreference.getSelectLevel().equals("1")){
                // Same two themes as for own messages, so both sides of the conversation follow
                // the selected level's look.
                viewHolder.playButton1.setBackground(mContext.getResources().getDrawable(R.drawable.text_play_btn));
                viewHolder.layout1.setBackgroundColor(Color.parseColor("#E6E5FA"));
            }
            //2단계
            else if (sharedPreference.getSelectLevel().equals("2")){
                viewHolder.playButton1.setBackground(mContext.getResources().getDrawable(R.drawable.text_play2));
                viewHolder.layout1.setBackgroundColor(Color.parseColor("#FEF0F0"));
            }

            //시간 설정
            long unixTime = Long.parseLong(mArrayList.get(position).get("enrollTime")) * 1000;
            String enrollTime= DateFormat.format("yyyy.MM.dd", new Date(unixTime)).toString();
            viewHolder.timestampText1.setText(enrollTime);

            //프로필 원형 설정
            String user_id_detail=mArrayList.get(position).get("user_id");
            viewHolder.profileImage1.setBackground(new ShapeDrawable(new OvalShape()));
            viewHolder.profileImage1.setClipToOutline(true);
            // Same URL pattern as for own messages, so any sender's photo is looked up by user_id
            // alone.
            Glide.with(mContext).load(mContext.getString(R.string.base_url) + "photo/"+user_id_detail+".jpg").into(viewHolder.profileImage1);

            //받는 글 gif 설정
            int levelState=Integer.parseInt(mArrayList.get(position).get("level"));
            // waterState may carry a fraction; parseFloat accepts values such as "72.5", which
            // falls in the soso bucket below.
            float waterState=Float.parseFloat(mArrayList.get(position).get("waterState"));
            String gifLevel="";
            if(0<=waterState && waterState<=50){
                gifLevel="bad";
            }else if(50<waterState && waterState<=80){
                gifLevel="soso";
            }else{
                gifLevel="good";
            }
            //입장별 설정
            if(sharedPreference.getSelectLevel().equals("1")){
                if(levelState==1){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_1_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_1_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_1_green);
                    }
                }else if(levelState==2){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_2_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_2_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_2_green);
                    }
                }else if(levelState==3){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_3_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_3_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_3_green);
                    }
                }else if(levelState==4){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_4_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_4_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_4_green);
                    }
                }else if(levelState==5){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_5_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_5_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_5_green);
                    }
                }else if(levelState==6){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_6_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_6_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_6_green);
                    }
                }else if(levelState==7){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_7_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_7_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_7_green);
                    }
                }else if(levelState==8){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_8_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_8_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_8_green);
                    }
                }else if(levelState==9){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_9_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_9_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_9_green);
                    }
                }else if(levelState==10){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_10_red);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_10_yellow);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_10_green);
                    }
                }
            }else if(sharedPreference.getSelectLevel().equals("2")){
                if(levelState==1){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_1_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_1_green2);
                    }
                }else if(levelState==2){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_2_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_2_green2);
                    }
                }else if(levelState==3){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_3_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_3_green2);
                    }
                }else if(levelState==4){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_4_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_4_green2);
                    }
                }else if(levelState==5){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_5_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_5_green2);
                    }
                }else if(levelState==6){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_6_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_6_green2);
                    }
                }else if(levelState==7){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_7_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_7_green2);
                    }
                }else if(levelState==8){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_8_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_8_green2);
                    }
                }else if(levelState==9){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_9_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_9_green2);
                    }
                }else if(levelState==10){
                    if(gifLevel.equals("bad")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_10_red2);
                    }else if(gifLevel.equals("soso")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                    }else if(gifLevel.equals("good")){
                        viewHolder.profileGif1.setBackgroundResource(R.drawable.img_seed_10_green2);
                    }
                }
            }
        }

        // Returns the newly inflated row. The holder is not attached to the view with setTag, so
        // nothing carries over to later calls.
        return convertView;
    }
}
