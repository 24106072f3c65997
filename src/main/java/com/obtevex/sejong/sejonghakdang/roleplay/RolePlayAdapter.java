/*
 * Renders a role-play dialogue as a list of chat rows and forwards row taps to the hosting screen.
 * Each row is a map whose "type" value picks a left ("A") or right ("B") layout; the row shows the
 * line, a portrait chosen from "speaker", and an optional translation chosen by the stored level
 * and language. The learner's own role can be hidden behind a cover until "isShow" becomes "true".
 * Taps on a row send its position as Message.obj to one of three Handlers supplied by the caller.
 * The caller sets which row is highlighted through setSelectedItem, and while that row plays, one
 * shared Timer drives its progress bar.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.study.PlayTimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Each item in the list is expected to carry "type", "speaker", "text" and "isShow", plus
 * whichever translation key the selected language reads.
 */
public class RolePlayAdapter extends BaseAdapter{
    private String TAG= "RolePlayAdapter";

    private Activity               mActivity;
    private Context                mContext;
    /**
     * Held by reference, not copied, so getView always reads the caller's current entries,
     * including updated "isShow" flags.
     */
    private ArrayList<HashMap<String, String>> mArrayList;
    private Handler mNativeHandler;
    private Handler                modalHandler;
    /**
     * Compared with a row's "type" ("A" or "B") to decide whether that row belongs to the learner
     * and may therefore be covered.
     */
    private String  mSelectRole;
    private SharedPreference sharedPreference;

    private Handler                mTouchHandler;
    private UpdateHandler          updateHandler;
    private PlayTimerTask playTimerTask;
    /**
     * One Timer serves the whole adapter, so at most one row's progress bar is advanced at a time;
     * starting a new one cancels the previous one.
     */
    private Timer timer;
    private String         highlightSpeaker;

    /**
     * Starts at -1, which no position equals, so no row is highlighted until setSelectedItem
     * supplies a real index.
     */
    private int selectedItem = -1; // 강조 표시할 항목 위치
    /**
     * When true, the selected row gets the normal styling and its timer is stopped; when false, it
     * gets the playing styling and a timer is started.
     */
    private boolean         isFinish     = false;
    /**
     * Cast to int wherever it is used, so any fraction is dropped; for example, 3.7 becomes a
     * progress maximum and timer length of 3.
     */
    private float           exoplayerDuration;
    /**
     * Language code such as "en", "ch" or "kr"; it picks the translation key and the translation
     * font.
     */
    private String selectLanguage;

    private Typeface NotoSansSC_Light;    //Noto Sans SC Light
    private Typeface NanumSquareR;    //NanumSquareR

    private float value = 0;
    private int second = 0;
    private boolean isTouch;
    /**
     * Typefaces are loaded from assets once here and reused for every row, so getView does not
     * reopen the font files on each call.
     */
    public RolePlayAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> listData,
                           Handler modalHandler, Handler nativeHandler, String mSelectRole, Handler mTouchHandler) {

        this.mActivity     = activity;
        this.mContext      = context;
        this.mArrayList    = listData;
        this.mNativeHandler = nativeHandler;
        this.modalHandler   = modalHandler;
        this.mSelectRole = mSelectRole;
        this.mTouchHandler  = mTouchHandler;

        sharedPreference = new SharedPreference(mContext);
        NotoSansSC_Light = Typeface.createFromAsset(mContext.getAssets(),"font/NotoSansSC-Light.otf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(),"font/nanumSquareR.ttf");

        // Level "1" reads the first stored language and level "2" reads the second, so the
        // translation language can differ between levels.
        if(sharedPreference.getSelectLevel().equals("1")){
            selectLanguage = sharedPreference.getLanguage();
        }
        else if(sharedPreference.getSelectLevel().equals("2")){
            selectLanguage = sharedPreference.getLanguage2();
        }
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared between getView and highlightItem: getView fills it for the row it is building, and
     * highlightItem styles that same row through it. For this reason highlightItem must run before
     * getView returns and before the next row overwrites the field.
     */
    ViewHolder viewHolder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new holder is made for each call and never stored as a view tag; it only groups the
        // views of the row being built. Only the "1" fields or only the "2" fields are filled,
        // depending on the row type.
        viewHolder = new ViewHolder();

        String roleType = mArrayList.get(position).get("type");
        Log.d(TAG, "roleType : " + roleType);

        final String speaker = mArrayList.get(position).get("speaker");
        // "A" rows use the left-aligned layout and the "1" holder fields; "B" rows below use the
        // right-aligned layout and the "2" fields.
        if(roleType.equals("A")){ //Left
            v = inflater.inflate(R.layout.conversation_item1, null);
            viewHolder.conversationImg1  = v.findViewById(R.id.conversation_item1_img);
            viewHolder.conversationText1 = v.findViewById(R.id.conversation_item1_text);
            viewHolder.conversationText1.setTypeface(NanumSquareR);
            viewHolder.nativeBtn1        = v.findViewById(R.id.conversation_item1_native_btn);
            viewHolder.recordingBtn1     = v.findViewById(R.id.conversation_item1_recording_btn);
            viewHolder.conversation1Layout = v.findViewById(R.id.conversation_item1_laytout);
            viewHolder.conversation1Bubble = v.findViewById(R.id.conversation_item1_bubble);
            viewHolder.conversation1Progress = v.findViewById(R.id.conversation_item1_progress);
            // Every new row gets the current duration as its maximum. The highlighted row sets it
            // again in highlightItem before its timer starts.
            viewHolder.conversation1Progress.setMax((int)(exoplayerDuration));
            viewHolder.translateText1       = v.findViewById(R.id.conversation_item1_translate_text);
            // Chinese translations get the Noto Sans SC face. Every other language, and the Korean
            // main line, use NanumSquareR.
            if(selectLanguage.equals("ch"))    viewHolder.translateText1.setTypeface(NotoSansSC_Light);  //Noto Sans SC Light
            else    viewHolder.translateText1.setTypeface(NanumSquareR);
            viewHolder.conversationCover1      = v.findViewById(R.id.conversation_item1_cover);
            // The position is stored as a tag on the cover; the click listeners below capture
            // position directly instead.
            viewHolder.conversationCover1.setTag(position);

            // Known speaker names each map to a portrait drawable. Any unmatched name falls back
            // to img_woman, the same image used for the 여직원 branch.
            if(speaker.equals("마크")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_mark);
            }else if(speaker.equals("윤수")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_yoonsoo);
            }else if(speaker.equals("지윤")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jiyoon);
            }else if(speaker.equals("재스민")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jas);
            }else if(speaker.equals("여직원")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_woman);
            }else if(speaker.equals("남직원")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_man);
            }else if(speaker.equals("과장님")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_manager);
            }else if(speaker.equals("마크 어머니")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_mom);
            }else if(speaker.equals("부장님")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_manager2);
            }else if(speaker.equals("제니")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jenny);
            }else{    //여직원
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_woman);
            }
            String isShow = mArrayList.get(position).get("isShow");
            // The cover applies only when this row belongs to the learner's role: it is hidden
            // once "isShow" is "true" and shown otherwise. Rows of the other role are never
            // covered.
            if(mSelectRole.equals("A")){
                int currentIndex = (int)viewHolder.conversationCover1.getTag();
                if(isShow.equals("true")) {
                    viewHolder.conversationCover1.setVisibility(View.GONE);
                }else{
                    viewHolder.conversationCover1.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.conversationCover1.setVisibility(View.GONE);
            }

            // The translation line follows the stored visibility setting and is read again each
            // time a row is built.
            if(sharedPreference.getTranslateVisible()){
                viewHolder.translateText1.setVisibility(View.VISIBLE);
            }else{
                viewHolder.translateText1.setVisibility(View.GONE);
            }

            // With "kr" the translation line repeats the main "text". Any code not listed leaves
            // the translation empty.
            String translateWord = "";
            if(selectLanguage.equals("en")){
                translateWord = mArrayList.get(position).get("text_english");
            }else if(selectLanguage.equals("ch")){
                translateWord =  mArrayList.get(position).get("text_chinese");
            }else if(selectLanguage.equals("sp")){
                translateWord = mArrayList.get(position).get("text_spanish");
            }else if(selectLanguage.equals("kr")){
                translateWord = mArrayList.get(position).get("text");
            } else if(selectLanguage.equals("vn")){
                translateWord = mArrayList.get(position).get("text_vietnamese");
            } else if(selectLanguage.equals("ru")){
                translateWord = mArrayList.get(position).get("text_russian");
            }else if(selectLanguage.equals("id")){
                translateWord = mArrayList.get(position).get("text_Indonesian");
            }

            viewHolder.translateText1.setText(translateWord);
            viewHolder.conversationText1.setText(mArrayList.get(position).get("text"));
            // The recording button sends this row's position to modalHandler. The position is
            // boxed as an Integer in msg.obj.
            viewHolder.recordingBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    modalHandler.sendMessage(msg);
                }
            });

            // The native-audio button sends this row's position to mNativeHandler.
            viewHolder.nativeBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mNativeHandler.sendMessage(msg);
                }
            });

            // On "A" rows, both the cover and the whole bubble layout send the position to
            // mTouchHandler, so tapping anywhere on the row reaches the same handler.
            viewHolder.conversationCover1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mTouchHandler.sendMessage(msg);

                }
            });

            viewHolder.conversation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mTouchHandler.sendMessage(msg);
                }
            });
        }else if(roleType.equals("B")){ //Right
            // Mirrors the "A" branch with the right-side layout and the "2" fields. Here only the
            // cover, not the bubble layout, forwards taps to mTouchHandler.
            v = inflater.inflate(R.layout.conversation_item2, null);
            viewHolder.conversationImg2  = v.findViewById(R.id.conversation_item2_img);
            viewHolder.conversationText2 = v.findViewById(R.id.conversation_item2_text);
            viewHolder.conversationText2.setTypeface(NanumSquareR);
            viewHolder.nativeBtn2        = v.findViewById(R.id.conversation_item2_native_btn);
            viewHolder.recordingBtn2     = v.findViewById(R.id.conversation_item2_recording_btn);
            viewHolder.conversation2Layout = v.findViewById(R.id.conversation_item2_layout);
            viewHolder.conversation2Bubble = v.findViewById(R.id.conversation_item2_bubble);
            viewHolder.conversation2Progres = v.findViewById(R.id.conversation_item2_progress);
            viewHolder.conversation2Progres.setMax((int)(exoplayerDuration));
            viewHolder.translateText2        = v.findViewById(R.id.conversation_item2_translate_text);
            if(selectLanguage.equals("ch"))    viewHolder.translateText2.setTypeface(NotoSansSC_Light);  //Noto Sans SC Light
            else    viewHolder.translateText2.setTypeface(NanumSquareR);
            viewHolder.conversationCover2      = v.findViewById(R.id.conversation_item2_cover);
            viewHolder.conversationCover2.setTag(position);
            if(speaker.equals("마크")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_mark);
            }else if(speaker.equals("윤수")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_yoonsoo);
            }else if(speaker.equals("지윤")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jiyoon);
            }else if(speaker.equals("재스민")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jas);
            }else if(speaker.equals("여직원")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_woman);
            }else if(speaker.equals("남직원")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_man);
            }else if(speaker.equals("과장님")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_manager);
            }else if(speaker.equals("마크 어머니")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_mom);
            }else if(speaker.equals("부장님")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_manager2);
            }else if(speaker.equals("제니")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jenny);
            }else{    //여직원
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_woman);
            }
            String isShow = mArrayList.get(position).get("isShow");
            Log.d(TAG, "selectedItem : " + selectedItem +  " , " + position);
            // Same cover rule as for "A" rows, except the learner's role must be "B".
            if(mSelectRole.equals("B") ){
                int currentIndex = (int)viewHolder.conversationCover2.getTag();
                if(isShow.equals("true")) {
                    viewHolder.conversationCover2.setVisibility(View.GONE);
                }else{
                    viewHolder.conversationCover2.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.conversationCover2.setVisibility(View.GONE);
            }

            if(sharedPreference.getTranslateVisible()){
                viewHolder.translateText2.setVisibility(View.VISIBLE);
            }else{
                viewHolder.translateText2.setVisibility(View.GONE);
            }

            String translateWord = "";
            if(selectLanguage.equals("en")){
                translateWord = mArrayList.get(position).get("text_english");
            }else if(selectLanguage.equals("ch")){
                translateWord =  mArrayList.get(position).get("text_chinese");
            }else if(selectLanguage.equals("sp")){
                translateWord = mArrayList.get(position).get("text_spanish");
            }else if(selectLanguage.equals("kr")){
                translateWord = mArrayList.get(position).get("text");
            } else if(selectLanguage.equals("vn")){
                translateWord = mArrayList.get(position).get("text_vietnamese");
            } else if(selectLanguage.equals("ru")){
                translateWord = mArrayList.get(position).get("text_russian");
            }else if(selectLanguage.equals("id")){
                translateWord = mArrayList.get(position).get("text_Indonesian");
            }

            viewHolder.translateText2.setText(translateWord);
            viewHolder.conversationText2.setText(mArrayList.get(position).get("text"));
            viewHolder.recordingBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    modalHandler.sendMessage(msg);
                }
            });

            viewHolder.nativeBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mNativeHandler.sendMessage(msg);
                }
            });

            // Tapping the cover sends this row's position to mTouchHandler.
            viewHolder.conversationCover2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mTouchHandler.sendMessage(msg);
                }
            });
        }

        // Runs after the holder is filled so that highlightItem styles this row's views; it does
        // nothing unless position equals selectedItem.
        highlightItem(position, v);

        return v;
    }

    /**
     * Only stores state; nothing is redrawn here. The new values apply the next time getView
     * builds the affected rows.
     */
    public void setSelectedItem(int selectedItem, boolean isFinish, float exoplayerDuration, boolean isTouch) {
        this.selectedItem = selectedItem;
        this.isFinish = isFinish;
        this.exoplayerDuration = exoplayerDuration;
        this.isTouch = isTouch;
    }


    /**
     * Every getView call for the selected row restyles it. While isFinish is false, it also
     * restarts the timer from zero, so a row rebuilt during playback restarts its progress.
     */
    private void highlightItem(int position, View view) {
        // 선택된 위치의 항목을 강조 표시하고 재생 진행 타이머를 시작/정지
        if (position == selectedItem) {
            // value is reset and the speaker is recorded for UpdateHandler's log; the row type is
            // read again to choose which holder fields to style.
            value = 0;
            highlightSpeaker = mArrayList.get(position).get("speaker");

            String roleType = mArrayList.get(position).get("type");

            if (roleType.equals("A")) {
                // The highlighted row is always uncovered, even when it belongs to the learner and
                // "isShow" is not yet "true".
                viewHolder.conversationCover1.setVisibility(View.GONE);
                if(isFinish){
                    // Finished styling uses the normal box, dark text and the "_n" bubble. Padding
                    // is reapplied after each background change because a background drawable can
                    // replace the view's padding.
                    viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box);
                    viewHolder.conversation1Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText1.setTextColor(Color.parseColor("#363636"));
                    viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.img_bubble_a_n);
                    viewHolder.translateText1.setTextColor(Color.parseColor("#c291f2"));
                    // If no timer was ever started there is nothing to cancel. Returning here only
                    // skips the cancel, since the styling is already applied.
                    if(timer==null) return;
                    timer.cancel();
                }else{
                    // Playing styling uses custom_box7, white text and the "_s" bubble.
                    viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box7);
                    viewHolder.conversation1Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText1.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.img_bubble_a_s);
                    viewHolder.translateText1.setTextColor(Color.parseColor("#ffeeb1"));

                    Log.d(TAG, "exoplayerDuration : " + (int) exoplayerDuration);
                    viewHolder.conversation1Progress.setMax((int) exoplayerDuration);
                    // A cancelled java.util.Timer cannot schedule new tasks, so any running timer
                    // is stopped and a new Timer is created for each playback.
                    if(timer!=null) timer.cancel();
                    playTimerTask = new PlayTimerTask(mActivity, mContext, (int) exoplayerDuration, viewHolder.conversation1Progress);
                    timer = new Timer();
                    // Runs the task immediately and then every 1000 ms; PlayTimerTask receives the
                    // truncated duration and the progress bar it updates.
                    timer.schedule(playTimerTask, 0, 1000);
                }
            } else if (roleType.equals("B")) {
                viewHolder.conversationCover2.setVisibility(View.GONE);
                // Same finished styling as the "A" branch, using the "_b_n" bubble.
                if(isFinish){
                    viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box);
                    viewHolder.conversation2Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText2.setTextColor(Color.parseColor("#363636"));
                    viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.img_bubble_b_n);
                    viewHolder.translateText2.setTextColor(Color.parseColor("#c291f2"));
                    if(timer==null) return;
                    timer.cancel();
                }else{
                    // Same playing styling as the "A" branch, using the "_b_s" bubble and the "2"
                    // progress bar.
                    viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box7);
                    viewHolder.conversation2Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText2.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.img_bubble_b_s);
                    viewHolder.translateText2.setTextColor(Color.parseColor("#ffeeb1"));
                    viewHolder.conversation2Progres.setMax((int)(exoplayerDuration));
                    // As on "A" rows, any earlier timer is stopped first, so only one progress bar
                    // advances at a time.
                    if(timer!=null) timer.cancel();
                    playTimerTask = new PlayTimerTask(mActivity, mContext, (int)exoplayerDuration, viewHolder.conversation2Progres);
                    timer = new Timer();
                    timer.schedule(playTimerTask, 0, 1000);
                }
            }
        }
    }



    /**
     * Holds the views of one side of a chat row: the "1" fields for left rows and the "2" fields
     * for right rows.
     */
    private class ViewHolder {
        private ImageView           conversationImg1;
        private TextView   conversationText1;
        private TextView            translateText1;
        private TextView            conversationCover1;
        private Button nativeBtn1;
        private Button recordingBtn1;
        private LinearLayout conversation1Layout;
        private ImageView conversation1Bubble;
        private ProgressBar conversation1Progress;
        private ImageView           conversationImg2;
        private TextView   conversationText2;
        private TextView            translateText2;
        private TextView            conversationCover2;
        private Button nativeBtn2;
        private Button recordingBtn2;
        private LinearLayout conversation2Layout;
        private ImageView conversation2Bubble;
        private ProgressBar conversation2Progres;

    }


    /**
     * Logs the speaker last recorded by highlightItem each time a message arrives.
     */
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "highlightSpeaker : " + highlightSpeaker);
        }
    }

}
