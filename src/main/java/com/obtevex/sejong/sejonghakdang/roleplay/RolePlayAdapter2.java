/*
 * Builds the rows of a two-speaker role-play conversation list. Type "A" lines and type "B" lines
 * each inflate their own layout, which is filled with the line's text, its translation in the
 * chosen language, a speaker picture and colours chosen by the stored level. The hosting screen
 * sets per-row state through setSelectedItem and setClickEffectItem. On the next redraw, getView
 * reads that state through highlightItem and clickGifItem to restyle the selected line and toggle
 * its tap animation. Taps are not handled here: each one sends a Message whose obj is the row
 * position to one of three handlers supplied by the caller.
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

import pl.droidsonroids.gif.GifImageView;

/**
 * List adapter over conversation rows, each a string map with keys such as "type", "speaker",
 * "text", "isShow", "showHint", "hint" and the per-language translation keys. getView calls equals
 * on the values of type, speaker, showHint and isShow, so every row must carry them.
 */
public class RolePlayAdapter2 extends BaseAdapter {

    private String TAG = "RolePlayAdapter";

    private Context mContext;
    private Activity mActivity;
    /**
     * Backing rows. The adapter only reads them and never adds or removes entries, so the caller
     * owns every change and must redraw the list for it to appear.
     */
    private ArrayList<HashMap<String, String>> mArrayList;

    /**
     * modalHandler receives recording-button taps, mNativeHandler receives native-button taps, and
     * mTouchHandler receives cover and bubble taps. Every message carries only the row position,
     * boxed as an Integer in obj.
     */
    private Handler modalHandler, mNativeHandler, mTouchHandler;
    /**
     * Role the learner plays, compared against "A" or "B". Rows of that type get a cover and a
     * tappable bubble; rows of the other type always have their cover hidden.
     */
    private String mSelectRole;

    private UpdateProgress updateProgress;
    private UpdateHandler updateHandler;

    /**
     * Position to highlight and position showing the tap animation. The starting value -1 matches
     * no row because positions start at 0, so nothing is styled until a setter has been called.
     */
    private int selectedItem = -1, clickItem = -1;
    /**
     * Length passed in with the selection. It is cast to int for every progress maximum, so 3.7
     * becomes a max of 3.
     */
    private float exoplayerDuration;
    /**
     * isVisible decides whether the tap animation shows on clickItem. isFinish switches the
     * selected row between its playing style and its finished style.
     */
    private boolean isVisible = false, isFinish = false, isTouch;

    private String highlightSpeaker;
    private float value = (float)0.0;
    private Timer timer;

    private PlayTimerTask playTimerTask;
    private int second = 0;

    private SharedPreference sharedPreference;
    private Typeface SpoqaHanSans_Bold, NanumSquareR, NotoSansSC_Light;

    /**
     * selectLanguage is picked once in the constructor from the level stored at that moment, so a
     * later level change only affects translations in a newly built adapter.
     */
    private String selectLanguage, deviceName;

    /**
     * Holder for the row most recently built by getView. highlightItem and clickGifItem run right
     * after it in the same getView call and reach that row's views through this field.
     */
    ViewHolder viewHolder;

    /**
     * The three typefaces are loaded from assets once here and then shared by every row that
     * getView builds.
     */
    public RolePlayAdapter2(Activity activity, Context context, ArrayList<HashMap<String, String>> arrayList,
                            Handler modalHandler, Handler nativeHandler, String role, Handler touchHandler) {
        mActivity = activity;
        mContext = context;
        mArrayList = arrayList;
        mNativeHandler = nativeHandler;
        this.modalHandler = modalHandler;
        mSelectRole = role;
        mTouchHandler = touchHandler;
        sharedPreference = new SharedPreference(mContext);
        NotoSansSC_Light = Typeface.createFromAsset(mContext.getAssets(), "font/NotoSansSC-Light.otf");
        SpoqaHanSans_Bold = Typeface.createFromAsset(mContext.getAssets(), "font/SpoqaHanSans_Bold.ttf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");

        // Level "1" reads the first stored language and level "2" reads the second. For example, a
        // stored level "2" with a second language of "ch" gives Chinese translations, set in the
        // extra typeface loaded above.
        if (sharedPreference.getSelectLevel().equals("1")){
            selectLanguage = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")){
            selectLanguage = sharedPreference.getLanguage2();
        }
        // Stored device name. getView checks it to decide whether the recording buttons are shown.
        deviceName = sharedPreference.getDeviceName();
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
        // The row id is simply the position, so ids change whenever rows are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;

        // A new holder is made for each call and replaces the shared field, so the helper calls at
        // the end of this method see this row's views.
        viewHolder = new ViewHolder();

        // Type "A" and type "B" choose between the two layouts; each branch fills only the
        // matching half of the holder.
        String roleType = mArrayList.get(position).get("type");
        Log.d(TAG, "roleType : " + roleType);
        String speaker = mArrayList.get(position).get("speaker");
        if (roleType.equals("A")) {
            v = inflater.inflate(R.layout.conversation_item1, null);
            viewHolder.conversationImg1 = (ImageView)v.findViewById(R.id.conversation_item1_img);
            viewHolder.conversationText1 = (TextView)v.findViewById(R.id.conversation_item1_text);
            viewHolder.conversationText1.setTypeface(NanumSquareR);
            viewHolder.nativeBtn1 = (Button)v.findViewById(R.id.conversation_item1_native_btn);
            viewHolder.recordingBtn1 = (Button)v.findViewById(R.id.conversation_item1_recording_btn);
            viewHolder.conversation1Layout = (LinearLayout)v.findViewById(R.id.conversation_item1_laytout);
            viewHolder.conversation1Bubble = (ImageView)v.findViewById(R.id.conversation_item1_bubble);
            viewHolder.conversation1Progress = (ProgressBar)v.findViewById(R.id.conversation_item1_progress);
            // The maximum comes from the last duration given to setSelectedItem, so every row
            // built afterwards uses the selected line's length.
            viewHolder.conversation1Progress.setMax((int)exoplayerDuration);
            viewHolder.translateText1 = (TextView)v.findViewById(R.id.conversation_item1_translate_text);
            viewHolder.clickGif1 = (GifImageView)v.findViewById(R.id.conversation_item1_click_gif);
            viewHolder.clickGif1.setVisibility(View.GONE);
            viewHolder.item1Layout = (LinearLayout)v.findViewById(R.id.conversation_a_layout);

            // Level "1" and level "2" each get their own button drawables, translation colour,
            // progress ring and row background. Any other level keeps the layout defaults.
            if (sharedPreference.getSelectLevel().equals("1")){
                viewHolder.translateText1.setTextColor(Color.parseColor("#c291f2"));
                viewHolder.nativeBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn));
                viewHolder.recordingBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn));
                viewHolder.conversation1Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar3));
                viewHolder.item1Layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                viewHolder.translateText1.setTextColor(Color.parseColor("#F76B68"));
                viewHolder.nativeBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn3));
                viewHolder.recordingBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn3));
                viewHolder.conversation1Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar5));
                viewHolder.item1Layout.setBackgroundColor(Color.parseColor("#FEF0F0"));
            }

            // The recording button is hidden when the device name contains either checked
            // substring. The native button stays visible either way.
            if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")){
                viewHolder.recordingBtn1.setVisibility(View.GONE);
            }

            // Chinese translations use the extra typeface; every other language shares the body
            // typeface.
            if (selectLanguage.equals("ch")) {
                viewHolder.translateText1.setTypeface(NotoSansSC_Light);
            } else {
                viewHolder.translateText1.setTypeface(NanumSquareR);
            }

            Log.d(TAG, "isTouch : " + isTouch);

            // The cover is a tappable text view laid over the line, tagged with its position.
            viewHolder.conversationCover1 = v.findViewById(R.id.conversation_item1_cover);
            viewHolder.conversationCover1.setTag(position);
            // When showHint is "true", the cover shows the row's hint text at 16sp. Any other
            // value shows a "?" at 30sp.
            if (mArrayList.get(position).get("showHint").equals("true")){
                String hintText = mArrayList.get(position).get("hint");
                viewHolder.conversationCover1.setTypeface(SpoqaHanSans_Bold);
                viewHolder.conversationCover1.setTextSize(16);
                viewHolder.conversationCover1.setText(hintText);
            } else {
                viewHolder.conversationCover1.setTypeface(SpoqaHanSans_Bold);
                viewHolder.conversationCover1.setTextSize(30);
                viewHolder.conversationCover1.setText("?");
            }

            // The speaker name picks the avatar drawable. Any name not listed falls back to
            // img_woman.
            if (speaker.equals("마크")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_mark);
            } else if (speaker.equals("윤수")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_yoonsoo);
            } else if (speaker.equals("지윤")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jiyoon);
            } else if (speaker.equals("재스민")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jas);
            } else if (speaker.equals("여직원")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_woman);
            } else if (speaker.equals("남직원")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_man);
            } else if (speaker.equals("과장님")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_manager);
            } else if (speaker.equals("마크 어머니")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_mom);
            } else if (speaker.equals("부장님")){
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_manager2);
            } else if (speaker.equals("제니")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jenny);
            } else {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_woman);
            }

            String isShow = mArrayList.get(position).get("isShow");

            // On the learner's side, the cover hides once isShow is "true" and stays visible
            // otherwise, so the line is hidden until it has been revealed. On the other side, the
            // cover is always hidden.
            if (mSelectRole.equals("A")){
                if (((Integer) viewHolder.conversationCover1.getTag()) == position){
                    if (isShow.equals("true")){
                        viewHolder.conversationCover1.setVisibility(View.GONE);
                    }  else {
                        viewHolder.conversationCover1.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (((Integer) viewHolder.conversationCover1.getTag()) == position){
                    viewHolder.conversationCover1.setVisibility(View.GONE);
                }
            }

            // Translation visibility follows a stored toggle that is read fresh on each redraw.
            if (sharedPreference.getTranslateVisible()){
                viewHolder.translateText1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.translateText1.setVisibility(View.GONE);
            }

            // If the language code matches none of the seven listed, the empty string stays and
            // the translation line is blank. The "kr" case reuses the main text field as its
            // translation.
            String translateText = "";

            if (selectLanguage.equals("en")) {
                translateText = mArrayList.get(position).get("text_english");
            } else if (selectLanguage.equals("ch")){
                translateText = mArrayList.get(position).get("text_chinese");
            } else if (selectLanguage.equals("sp")) {
                translateText = mArrayList.get(position).get("text_spanish");
            } else if (selectLanguage.equals("kr")) {
                translateText = mArrayList.get(position).get("text");
            }  else if (selectLanguage.equals("vn")) {
                translateText = mArrayList.get(position).get("text_vietnamese");
            }  else if (selectLanguage.equals("ru")) {
                translateText = mArrayList.get(position).get("text_russian");
            }  else if (selectLanguage.equals("id")) {
                translateText = mArrayList.get(position).get("text_Indonesian");
            }

            viewHolder.translateText1.setText(translateText);

            viewHolder.conversationText1.setText(mArrayList.get(position).get("text"));

            // The position is captured at bind time, so each button reports the row it was built
            // for. The receiver of modalHandler decides what recording does.
            viewHolder.recordingBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    modalHandler.sendMessage(msg);
                }
            });

            // The native-audio tap sends the same position-only message, but to mNativeHandler.
            viewHolder.nativeBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mNativeHandler.sendMessage(msg);
                }
            });

            // A cover tap sends the position to mTouchHandler.
            viewHolder.conversationCover1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mTouchHandler.sendMessage(msg);
                }
            });

            Log.d(TAG, "getmSelectRole : " + mSelectRole);

            // Only rows of the learner's role make the whole bubble tappable, and it sends the
            // same message as a cover tap. On other rows the bubble has no listener.
            if (mSelectRole.equals("A")) {
                viewHolder.conversation1Layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.obj = position;
                        mTouchHandler.sendMessage(msg);
                    }
                });
            }
        } else if (roleType.equals("B")) {
            // Mirrors the type "A" branch with the item2 views. Here the level styling is applied
            // after the typeface and device checks, which does not change the result.
            v = inflater.inflate(R.layout.conversation_item2, null);
            viewHolder.conversationImg2 = (ImageView)v.findViewById(R.id.conversation_item2_img);
            viewHolder.conversationText2 = (TextView)v.findViewById(R.id.conversation_item2_text);
            viewHolder.conversationText2.setTypeface(NanumSquareR);
            viewHolder.nativeBtn2 = (Button)v.findViewById(R.id.conversation_item2_native_btn);
            viewHolder.recordingBtn2 = (Button)v.findViewById(R.id.conversation_item2_recording_btn);
            viewHolder.conversation2Layout = (LinearLayout)v.findViewById(R.id.conversation_item2_layout);
            viewHolder.conversation2Bubble = (ImageView)v.findViewById(R.id.conversation_item2_bubble);
            viewHolder.conversation2Progres = (ProgressBar)v.findViewById(R.id.conversation_item2_progress);
            // As for type "A", the maximum is the last duration passed to setSelectedItem.
            viewHolder.conversation2Progres.setMax((int)exoplayerDuration);
            viewHolder.translateText2 = (TextView)v.findViewById(R.id.conversation_item2_translate_text);
            viewHolder.clickGif2 = (GifImageView)v.findViewById(R.id.conversation_item2_click_gif);
            viewHolder.clickGif2.setVisibility(View.GONE);
            viewHolder.item2Layout = (LinearLayout)v.findViewById(R.id.conversation_b_layout);

            if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")){
                viewHolder.recordingBtn2.setVisibility(View.GONE);
            }

            if (selectLanguage.equals("ch")) {
                viewHolder.translateText2.setTypeface(NotoSansSC_Light);
            } else {
                viewHolder.translateText2.setTypeface(NanumSquareR);
            }

            if (sharedPreference.getSelectLevel().equals("1")){
                viewHolder.nativeBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn));
                viewHolder.recordingBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn));
                viewHolder.translateText2.setTextColor(Color.parseColor("#c291f2"));
                viewHolder.conversation2Progres.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar3));
                viewHolder.item2Layout.setBackgroundColor(Color.parseColor("#F5F5F5"));

            } else if (sharedPreference.getSelectLevel().equals("2")){
                viewHolder.nativeBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn3));
                viewHolder.recordingBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn3));
                viewHolder.translateText2.setTextColor(Color.parseColor("#F76B68"));
                viewHolder.conversation2Progres.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar5));
                viewHolder.item2Layout.setBackgroundColor(Color.parseColor("#FEF0F0"));
            }

            viewHolder.conversationCover2 = (TextView)v.findViewById(R.id.conversation_item2_cover);
            viewHolder.conversationCover2.setTag(position);
            // Same hint rule as type "A": 16sp hint text, or a 30sp "?".
            if (mArrayList.get(position).get("showHint").equals("true")){
                String hintText = mArrayList.get(position).get("hint");
                viewHolder.conversationCover2.setTypeface(SpoqaHanSans_Bold);
                viewHolder.conversationCover2.setTextSize(16);
                viewHolder.conversationCover2.setText(hintText);
            } else {
                viewHolder.conversationCover2.setTypeface(SpoqaHanSans_Bold);
                viewHolder.conversationCover2.setTextSize(30);
                viewHolder.conversationCover2.setText("?");
            }

            if (speaker.equals("마크")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_mark);
            } else if (speaker.equals("윤수")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_yoonsoo);
            } else if (speaker.equals("지윤")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jiyoon);
            } else if (speaker.equals("재스민")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jas);
            } else if (speaker.equals("여직원")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_woman);
            } else if (speaker.equals("남직원")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_man);
            } else if (speaker.equals("과장님")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_manager);
            } else if (speaker.equals("마크 어머니")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_mom);
            } else if (speaker.equals("부장님")){
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_manager2);
            } else if (speaker.equals("제니")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jenny);
            }else {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_woman);
            }

            String isShow = mArrayList.get(position).get("isShow");

            Log.d(TAG, "selectedItem : " + selectedItem + " , " + position);

            // Same reveal rule as type "A", applied when the learner plays role "B".
            if (mSelectRole.equals("B")){
                if (((Integer) viewHolder.conversationCover2.getTag()) == position){
                    if (isShow.equals("true")){
                        viewHolder.conversationCover2.setVisibility(View.GONE);
                    }  else {
                        viewHolder.conversationCover2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (((Integer) viewHolder.conversationCover2.getTag()) == position){
                    viewHolder.conversationCover2.setVisibility(View.GONE);
                }
            }

            if (sharedPreference.getTranslateVisible()){
                viewHolder.translateText2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.translateText2.setVisibility(View.GONE);
            }

            String translateText = "";

            if (selectLanguage.equals("en")) {
                translateText = mArrayList.get(position).get("text_english");
            } else if (selectLanguage.equals("ch")){
                translateText = mArrayList.get(position).get("text_chinese");
            } else if (selectLanguage.equals("sp")) {
                translateText = mArrayList.get(position).get("text_spanish");
            } else if (selectLanguage.equals("kr")) {
                translateText = mArrayList.get(position).get("text");
            } else if (selectLanguage.equals("vn")) {
                translateText = mArrayList.get(position).get("text_vietnamese");
            } else if (selectLanguage.equals("ru")) {
                translateText = mArrayList.get(position).get("text_russian");
            } else if (selectLanguage.equals("id")) {
                translateText = mArrayList.get(position).get("text_Indonesian");
            }

            viewHolder.translateText2.setText(translateText);

            viewHolder.conversationText2.setText(mArrayList.get(position).get("text"));

            viewHolder.recordingBtn2.setOnClickListener(new View.OnClickListener() {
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

            viewHolder.conversationCover2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.obj = position;
                    mTouchHandler.sendMessage(msg);
                }
            });

            // The bubble is tappable only when the learner plays "B".
            if (mSelectRole.equals("B")){
                viewHolder.conversation2Layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.obj = position;
                        mTouchHandler.sendMessage(msg);
                    }
                });
            }
        }

        // These two helpers read the shared viewHolder, so they must run after this row's views
        // have been assigned above. Both return at once unless the position matches their stored
        // target.
        highlightItem(position, v);
        clickGifItem(position);

        return v;
    }

    /**
     * Restyles the row only when position equals selectedItem. It first hides the cover, then
     * branches on isFinish and isShow. Finished and shown gives the plain box, dark text and
     * normal bubble tail, and cancels any timer. Playing and shown gives the level highlight and
     * white text, and starts a progress run. When the line is not shown, the cover comes back. For
     * example, setSelectedItem(3, false, 4f, …) followed by a redraw highlights row 3 and starts a
     * progress run with a max of 4.
     */
    private void highlightItem(int position, View v){
        if (position == selectedItem) {
            value = 0;
            highlightSpeaker = mArrayList.get(position).get("speaker");
            String roleType = mArrayList.get(position).get("type");
            String isShow = mArrayList.get(position).get("isShow");

            if (roleType.equals("A")) {
                viewHolder.conversationCover1.setVisibility(View.GONE);
                // Finished state: the row returns to the normal box and colours, and the
                // translation colour goes back to the level-1 purple regardless of level.
                if (isFinish) {
                    if (isShow.equals("true")) {
                        viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box);
                        viewHolder.conversation1Layout.setPadding(35, 40, 35, 40);
                        viewHolder.conversationText1.setTextColor(Color.parseColor("#363636"));
                        viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.img_bubble_a_n);
                        viewHolder.translateText1.setTextColor(Color.parseColor("#c291f2"));
                        // The timer is cancelled and cleared only when one exists, so this block
                        // can run on every redraw without failing.
                        if (timer != null){
                            timer.cancel();
                            timer = null;
                        }
                    } else {
                        viewHolder.conversationCover1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Playing state: the level picks the highlight box and bubble tail. A level
                    // other than "1" or "2" keeps the layout's background but still applies the
                    // white text.
                    if (isShow.equals("true")) {
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.img_bubble_a_s);
                            viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box7);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.bubble_tail_1_pink);
                            viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box14);
                        }
                        viewHolder.conversation1Layout.setPadding(35, 40, 35, 40);
                        viewHolder.conversationText1.setTextColor(Color.parseColor("#ffffff"));
                        viewHolder.translateText1.setTextColor(Color.parseColor("#ffeeb1"));

                        Log.d(TAG, "exoplayerDuration : " + (int) exoplayerDuration + " , " + ((int) exoplayerDuration * 1000));

                        // The maximum is reset before UpdateProgress starts, so the bar matches
                        // the current duration. Each redraw of a playing row builds and starts a
                        // new UpdateProgress, and updateProgress keeps only the newest one.
                        viewHolder.conversation1Progress.setMax((int) exoplayerDuration);
                        updateProgress = new UpdateProgress(mContext, mActivity, (int) exoplayerDuration, viewHolder.conversation1Progress);
                        updateProgress.start();
                    } else if (isShow.equals("false")) {
                        viewHolder.conversationCover1.setVisibility(View.VISIBLE);
                    }
                }
            } else if (roleType.equals("B")) {
                // Type "B" works the same way with one difference. In the finished state only the
                // exact string "false" brings the cover back, while the playing state brings it
                // back for any value other than "true".
                viewHolder.conversationCover2.setVisibility(View.GONE);
                if (isFinish) {
                    if (isShow.equals("true")) {
                        viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box);
                        viewHolder.conversation2Layout.setPadding(35, 40, 35, 40);
                        viewHolder.conversationText2.setTextColor(Color.parseColor("#363636"));
                        viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.img_bubble_b_n);
                        viewHolder.translateText2.setTextColor(Color.parseColor("#c291f2"));
                        if (timer != null){
                            timer.cancel();
                            timer = null;
                        }
                    } else if (isShow.equals("false")) {
                        viewHolder.conversationCover2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isShow.equals("true")) {
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.img_bubble_b_s);
                            viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box7);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.bubble_tail_2_pink);
                            viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box14);
                        }
                        viewHolder.conversation2Layout.setPadding(35, 40, 35, 40);
                        viewHolder.conversationText2.setTextColor(Color.parseColor("#ffffff"));
                        viewHolder.translateText2.setTextColor(Color.parseColor("#ffeeb1"));

                        // Same progress setup as type "A", but on the type "B" bar.
                        viewHolder.conversation2Progres.setMax((int) exoplayerDuration);
                        updateProgress = new UpdateProgress(mContext, mActivity, (int) exoplayerDuration, viewHolder.conversation2Progres);
                        updateProgress.start();
                    } else {
                        viewHolder.conversationCover2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the tap animation on row clickItem according to isVisible. Every other row
     * keeps the GONE state that getView set when it inflated the row.
     */
    private void clickGifItem(int position){
        if (position == clickItem) {
            String roleType = mArrayList.get(position).get("type");
            if (roleType.equals("A")) {
                if (isVisible) {
                    viewHolder.clickGif1.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.clickGif1.setVisibility(View.GONE);
                }
            } else if (roleType.equals("B")) {
                if (isVisible) {
                    viewHolder.clickGif2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.clickGif2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only stores the target; nothing is redrawn here. For example, setClickEffectItem(2, true)
     * followed by a redraw shows the animation on row 2, and setClickEffectItem(2, false) followed
     * by a redraw hides it again.
     */
    public void setClickEffectItem(int pos, boolean show) {
        clickItem = pos;
        isVisible = show;
    }

    /**
     * Only stores the selection; the caller must redraw the list for it to show. For example,
     * setSelectedItem(4, false, 5.0f, true) followed by a redraw highlights row 4 in its playing
     * style with a bar max of 5. Calling it again with result true and redrawing restores row 4's
     * normal style.
     */
    public void setSelectedItem(int pos, boolean result, float duration, boolean touch) {
        selectedItem = pos;
        isFinish = result;
        exoplayerDuration = duration;
        isTouch = touch;
    }

    /**
     * Logs the speaker of the last highlighted row for each message it receives and does nothing
     * else with the message.
     */
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            Log.d(TAG, "highlightSpeaker : " + highlightSpeaker);
        }
    }

    /**
     * Fields ending in 1 belong to the type "A" layout and fields ending in 2 to the type "B"
     * layout. Each instance fills only the set matching its row's type, and the other set stays
     * null.
     */
    private class ViewHolder {
        private TextView conversationText1, conversationText2, conversationCover1, conversationCover2, translateText1, translateText2;
        private ImageView conversationImg1, conversationImg2, conversation1Bubble, conversation2Bubble;
        private Button recordingBtn1, nativeBtn1, recordingBtn2, nativeBtn2;
        private ProgressBar conversation1Progress, conversation2Progres;
        private LinearLayout conversation1Layout, conversation2Layout;
        private GifImageView clickGif1, clickGif2;
        private LinearLayout item1Layout, item2Layout;
    }
}
