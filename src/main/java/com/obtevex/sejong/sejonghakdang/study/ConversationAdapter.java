/*
 * Builds the rows of a dialogue list, one row per map in conversationArr, choosing between two row
 * layouts by the map's "type" value ("A" or "B"). Each row gets the speaker image, the sentence, a
 * translation picked by the stored language, level-dependent styling, and two buttons that post
 * the row position to the handlers given in the constructor. The caller marks a playing row with
 * setSelectedItem, and the change shows only when getView runs again for that row. highlightItem
 * then either highlights the row and starts an UpdateProgress on its progress bar, or restores its
 * normal look once isFinish is true. The shared viewHolder field carries the views of the row just
 * built from getView into highlightItem, so the two must run back to back for the same row.
 */
package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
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
import com.obtevex.sejong.sejonghakdang.roleplay.UpdateProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class ConversationAdapter extends BaseAdapter {
    private String TAG = "ConversationAdapter";

    private Context mContext;
    private Activity mActivity;
    private ArrayList<HashMap<String, String>> conversationArr;
    private SharedPreference sharedPreference;
    private Typeface NanumSquareR;
    private Typeface NotoSansSC_Light;
    private String select_language;
    /**
     * Cancelled and cleared by highlightItem when the selected row finishes; while it is null,
     * that step is skipped.
     */
    private Timer timer;
    private PlayTimerTask playTimerTask;
    private UpdateProgress updateProgress;
    /**
     * Chooses the branch in highlightItem: true restores the selected row's normal styling, false
     * highlights it and starts progress.
     */
    private boolean isFinish;
    /**
     * Duration from the three-argument setSelectedItem, cast to int for progress-bar maxima; it
     * stays 0 until that call, so bars built earlier get a maximum of 0.
     */
    private float exoplayerDuration;
    private String deviceName;
    /**
     * Row positions start at 0, so the initial -1 matches no row and nothing is highlighted before
     * setSelectedItem.
     */
    private int selectedItem = -1;

    /**
     * Receives the row position when a recording button is tapped.
     */
    private Handler modalAdapter;
    /**
     * Receives the row position when a listen (native) button is tapped.
     */
    private Handler nativeHandler;

    /**
     * Replaced on every getView call and read by highlightItem, so it always refers to the views
     * of the most recently built row.
     */
    ViewHolder viewHolder;

    /**
     * Holds fields for both layouts; an "A" row fills only the fields ending in 1, a "B" row only
     * those ending in 2, and the rest stay null.
     */
    private class ViewHolder {
        private ImageView conversationImg1;
        private TextView conversationText1;
        private Button nativeBtn1;
        private Button recordingBtn1;
        private LinearLayout conversation1Layout;
        private ImageView conversation1Bubble;
        private TextView translateText1;
        private ProgressBar conversation1Progress;
        private LinearLayout item1Layout;

        private ImageView conversationImg2;
        private TextView conversationText2;
        private Button nativeBtn2;
        private Button recordingBtn2;
        private LinearLayout conversation2Layout;
        private ImageView conversation2Bubble;
        private TextView translateText2;
        private ProgressBar conversation2Progress;
        private LinearLayout item2Layout;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public ConversationAdapter(Activity activity, Context context, ArrayList<HashMap<String, String>> conversationArr, Handler modalAdapter, Handler nativeHandler) {
        mActivity = activity;
        mContext = context;
        this.conversationArr = conversationArr;

        this.modalAdapter = modalAdapter;
        this.nativeHandler = nativeHandler;

        // Preferences are read once here for language and device name, but getView and
        // highlightItem read the level again on each call.
        sharedPreference = new SharedPreference(mContext);
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");
        NotoSansSC_Light = Typeface.createFromAsset(mContext.getAssets(), "font/NotoSansSC-Light.otf");

        // Only levels "1" and "2" set select_language; getView calls equals on it, so the stored
        // level must be one of these two.
        if (sharedPreference.getSelectLevel().equals("1")) {
            select_language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            select_language = sharedPreference.getLanguage2();
        }

        // Kept for getView, which hides the recording button when this name contains either
        // checked substring.
        deviceName = sharedPreference.getDeviceName();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // BaseAdapter에 상속받으면 반드시 구현해야하는 메서드
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        return conversationArr.size();
    }

    @Override
    public Object getItem(int position) {
        return conversationArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list rather than its
        // content.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The inflater is fetched again on each call; there is no caching between rows.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conversationView = view; // A, B 외의 type이면 전달받은 view 그대로 사용
        // A fresh holder is made on every call and the recycled view is not reused for "A" or "B"
        // rows, so each such row is inflated anew.
        viewHolder = new ViewHolder();

        // Every row map needs a non-null "type", because type.equals below would throw otherwise.
        String type = conversationArr.get(position).get("type"); // type 가져오기
        String speaker = conversationArr.get(position).get("speaker"); // 스피커 이름 가져오기

        if (type.equals("A")) { // type이 A일 경우
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied against the list.
            conversationView = inflater.inflate(R.layout.conversation_item1, null); // A 레이아웃 가져오기

            viewHolder.conversationImg1 = (ImageView) conversationView.findViewById(R.id.conversation_item1_img);
            viewHolder.conversationText1 = (TextView) conversationView.findViewById(R.id.conversation_item1_text);
            viewHolder.conversationText1.setTypeface(NanumSquareR);
            viewHolder.nativeBtn1 = (Button) conversationView.findViewById(R.id.conversation_item1_native_btn);
            viewHolder.recordingBtn1 = (Button) conversationView.findViewById(R.id.conversation_item1_recording_btn);
            viewHolder.conversation1Layout = (LinearLayout) conversationView.findViewById(R.id.conversation_item1_laytout);
            viewHolder.conversation1Bubble = (ImageView) conversationView.findViewById(R.id.conversation_item1_bubble);
            viewHolder.conversation1Progress = (ProgressBar) conversationView.findViewById(R.id.conversation_item1_progress);
            // The bar maximum uses whatever duration is stored at build time; highlightItem sets
            // it again for the selected row.
            viewHolder.conversation1Progress.setMax((int) exoplayerDuration);
            viewHolder.translateText1 = (TextView) conversationView.findViewById(R.id.conversation_item1_translate_text);
            viewHolder.item1Layout = (LinearLayout) conversationView.findViewById(R.id.conversation_a_layout);

            // Level "1" and level "2" use different button, progress and background resources; any
            // other level keeps the layout's defaults.
            if (sharedPreference.getSelectLevel().equals("1")) {
                viewHolder.nativeBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn));
                viewHolder.recordingBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn));
                viewHolder.translateText1.setTextColor(Color.parseColor("#c291f2"));
                viewHolder.conversation1Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar3));
                viewHolder.item1Layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                viewHolder.nativeBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn3));
                viewHolder.recordingBtn1.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn3));
                viewHolder.translateText1.setTextColor(Color.parseColor("#F76B68"));
                viewHolder.conversation1Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar5));
                viewHolder.item1Layout.setBackgroundColor(Color.parseColor("#FEF0F0"));
            }

            // Case-sensitive substring test, so any name containing either text hides recording;
            // for example a name containing "Mi" anywhere matches.
            if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")) {
                viewHolder.recordingBtn1.setVisibility(View.GONE);
            }

            // Chinese translations get the Noto Sans SC face; every other language uses
            // NanumSquareR.
            viewHolder.translateText1.setTypeface(select_language.equals("ch") ? NotoSansSC_Light : NanumSquareR);

            // A stored preference decides whether the translation line is shown; GONE also removes
            // its space from the row.
            if (sharedPreference.getTranslateVisible()) { // 번역보기 선택 여부
                viewHolder.translateText1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.translateText1.setVisibility(View.GONE);
            }

            String conversationStr = conversationArr.get(position).get("text"); // text 가져오기

            // Maps known speaker names to portraits; any name not listed falls back to img_woman.
            // The speaker must be non-null, because equals is called on it.
            if (speaker.equals("마크")) { // 마크이면 이미지 마크
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_mark);
            } else if (speaker.equals("윤수")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_yoonsoo);
            } else if (speaker.equals("지윤")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jiyoon);
            } else if (speaker.equals("재스민")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jas);
            } else if (speaker.equals("여직원")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_woman);
            } else if (speaker.equals("남직원")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_man);
            } else if (speaker.equals("과장님")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_manager);
            } else if (speaker.equals("마크 어머니")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_mom);
            } else if (speaker.equals("부장님")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_manager2);
            } else if (speaker.equals("제니")) {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_jenny);
            } else {
                viewHolder.conversationImg1.setBackgroundResource(R.drawable.img_woman);
            }

            viewHolder.conversationText1.setText(conversationArr.get(position).get("text")); // text1에 text 출력

            // Starts empty, so an unrecognised language code shows no translation. For "kr", the
            // original sentence is shown again in the translation line. A missing map key gives
            // null, which TextView shows as empty.
            String conversationStr2 = ""; // 번역할 text를 담을 변수
            if (select_language.equals("en")) {
                conversationStr2 = conversationArr.get(position).get("text_english"); // 영어
            } else if (select_language.equals("sp")) {
                conversationStr2 = conversationArr.get(position).get("text_spanish"); // 스페인어
            } else if (select_language.equals("kr")) {
                conversationStr2 = conversationArr.get(position).get("text"); // 한국어
            } else if (select_language.equals("ch")) {
                conversationStr2 = conversationArr.get(position).get("text_chinese"); // 중국어
            } else if (select_language.equals("vn")) {
                conversationStr2 = conversationArr.get(position).get("text_vietnamese");
            } else if (select_language.equals("ru")) {
                conversationStr2 = conversationArr.get(position).get("text_russian");
            } else if (select_language.equals("id")) {
                conversationStr2 = conversationArr.get(position).get("text_Indonesian");
            }
            viewHolder.translateText1.setText(conversationStr2);

            // 녹음하기 버튼 눌렀을때
            viewHolder.recordingBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.obj = position;
                    modalAdapter.sendMessage(msg);
                }
            });

            // 원어민 듣기 버튼 눌렀을때
            viewHolder.nativeBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.obj = position;
                    nativeHandler.sendMessage(msg);
                }
            });
        }
        else if (type.equals("B")) { // type이 B일 경우
            conversationView = inflater.inflate(R.layout.conversation_item2, null); // B 레이아웃 가져오기

            viewHolder.conversationImg2 = (ImageView) conversationView.findViewById(R.id.conversation_item2_img);
            viewHolder.conversationText2 = (TextView) conversationView.findViewById(R.id.conversation_item2_text);
            viewHolder.conversationText2.setTypeface(NanumSquareR);
            viewHolder.nativeBtn2 = (Button) conversationView.findViewById(R.id.conversation_item2_native_btn);
            viewHolder.recordingBtn2 = (Button) conversationView.findViewById(R.id.conversation_item2_recording_btn);
            viewHolder.conversation2Layout = (LinearLayout) conversationView.findViewById(R.id.conversation_item2_layout);
            viewHolder.conversation2Bubble = (ImageView) conversationView.findViewById(R.id.conversation_item2_bubble);
            viewHolder.conversation2Progress = (ProgressBar) conversationView.findViewById(R.id.conversation_item2_progress);
            viewHolder.conversation2Progress.setMax((int) exoplayerDuration);
            viewHolder.translateText2 = (TextView) conversationView.findViewById(R.id.conversation_item2_translate_text);
            viewHolder.item2Layout = (LinearLayout) conversationView.findViewById(R.id.conversation_b_layout);

            if (sharedPreference.getSelectLevel().equals("1")) {
                viewHolder.nativeBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn));
                viewHolder.recordingBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn));
                viewHolder.translateText2.setTextColor(Color.parseColor("#c291f2"));
                viewHolder.conversation2Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar3));
                viewHolder.item2Layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                viewHolder.nativeBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.native_btn3));
                viewHolder.recordingBtn2.setBackground(mContext.getResources().getDrawable(R.drawable.recording_btn3));
                viewHolder.translateText2.setTextColor(Color.parseColor("#F76B68"));
                viewHolder.conversation2Progress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_bar5));
                viewHolder.item2Layout.setBackgroundColor(Color.parseColor("#FEF0F0"));
            }

            // Same device-name test as in the "A" branch.
            if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")) {
                viewHolder.recordingBtn2.setVisibility(View.GONE);
            }

            viewHolder.translateText2.setTypeface(select_language.equals("ch") ? NotoSansSC_Light : NanumSquareR);

            String conversationStr = conversationArr.get(position).get("text"); // text 가져오기

            if (speaker.equals("마크")) { // 마크이면 이미지 마크
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_mark);
            } else if (speaker.equals("윤수")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_yoonsoo);
            } else if (speaker.equals("지윤")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jiyoon);
            } else if (speaker.equals("재스민")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jas);
            } else if (speaker.equals("여직원")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_woman);
            } else if (speaker.equals("남직원")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_man);
            } else if (speaker.equals("과장님")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_manager);
            } else if (speaker.equals("마크 어머니")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_mom);
            } else if (speaker.equals("부장님")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_manager2);
            } else if (speaker.equals("제니")) {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_jenny);
            } else {
                viewHolder.conversationImg2.setBackgroundResource(R.drawable.img_woman);
            }

            if (sharedPreference.getTranslateVisible()) { // 번역보기 선택 여부
                viewHolder.translateText2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.translateText2.setVisibility(View.GONE);
            }

            viewHolder.conversationText2.setText(conversationArr.get(position).get("text")); // text2에 text 출력

            // Same language lookup as in the "A" branch: an unknown code leaves the translation
            // empty.
            String conversationStr2 = "";
            if (select_language.equals("en")) {
                conversationStr2 = conversationArr.get(position).get("text_english");
            } else if (select_language.equals("sp")) {
                conversationStr2 = conversationArr.get(position).get("text_spanish");
            } else if (select_language.equals("kr")) {
                conversationStr2 = conversationArr.get(position).get("text");
            } else if (select_language.equals("ch")) {
                conversationStr2 = conversationArr.get(position).get("text_chinese");
            } else if (select_language.equals("vn")) {
                conversationStr2 = conversationArr.get(position).get("text_vietnamese");
            } else if (select_language.equals("ru")) {
                conversationStr2 = conversationArr.get(position).get("text_russian");
            } else if (select_language.equals("id")) {
                conversationStr2 = conversationArr.get(position).get("text_Indonesian");
            }
            viewHolder.translateText2.setText(conversationStr2);

            // 녹음하기 버튼 눌렀을때
            viewHolder.recordingBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.obj = position;
                    modalAdapter.sendMessage(msg);
                }
            });

            // 원어민 듣기 버튼 눌렀을때
            viewHolder.nativeBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Message msg = new Message();
                    msg.obj = position;
                    nativeHandler.sendMessage(msg);
                }
            });

        }

        // Called for every row but acts only on selectedItem; it must follow the branch above
        // because it reads the viewHolder fields just filled.
        highlightItem(position, conversationView);

        // For a type other than "A" or "B", this returns the view passed in unchanged.
        return conversationView;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  <선택된 layoutItem 배경색 주기>
    //  1) setSelectedItem(int position, boolean isFinish) 함수로 파라미터를 전달해주면
    //  2) 어뎁터가 데이터를 리로딩할 때마다 getView가 동작하며 highlightItem 함수를 실행
    //  3) selectedItem의 값(position)과 리스트아이템의 값(position)을 비교하여 같으면 해당 리스트아이템의 배경색을 변경
    //  3) isFinish의 값이 true일 때 ( 오디오가 끝날때 ) 배경색 원상 복귀
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void highlightItem(int position, View view) {
        if (position == selectedItem) {
            // Any type other than "A" takes the else branch and uses the fields ending in 2, which
            // only a "B" row fills, so the selected row must be "A" or "B".
            if (conversationArr.get(position).get("type").equals("A")) { // A일 경우
                // Finished: restores the normal box, dark text and the level's translation color,
                // the same colors getView sets.
                if(isFinish) {
                    viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box);
                    // Padding is set again after the background change because a new background
                    // can replace the view's padding.
                    viewHolder.conversation1Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText1.setTextColor(Color.parseColor("#363636"));
                    viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.img_bubble_a_n);
                    viewHolder.translateText1.setTextColor(Color.parseColor(sharedPreference.getSelectLevel().equals("2") ? "#F76B68" : "#c291f2"));
                    // Nothing follows in this branch, so the early return only skips cancelling a
                    // timer that is not there.
                    if(timer == null) return;
                    timer.cancel();
                    timer = null;
                }
                else {
                    // Playing: level "1" uses custom_box7 with the a_s bubble, level "2" uses
                    // custom_box14 with the pink tail; any other level keeps the current
                    // background.
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box7);
                        viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.img_bubble_a_s);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        viewHolder.conversation1Layout.setBackgroundResource(R.drawable.custom_box14);
                        viewHolder.conversation1Bubble.setBackgroundResource(R.drawable.bubble_tail_1_pink);
                    }
                    viewHolder.conversation1Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText1.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.translateText1.setTextColor(Color.parseColor("#ffeeb1"));

                    // Each rebuild of the selected, unfinished row creates and starts a new
                    // UpdateProgress bound to this row's bar, using the current duration as its
                    // length.
                    viewHolder.conversation1Progress.setMax((int) exoplayerDuration);
                    updateProgress = new UpdateProgress(mContext, mActivity, (int) exoplayerDuration, viewHolder.conversation1Progress);
                    updateProgress.start();

                }
            } else { // B일 경우
                // Same restore steps as for "A", using the B-side bubble and the fields ending in
                // 2.
                if(isFinish) {
                    viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box);
                    viewHolder.conversation2Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText2.setTextColor(Color.parseColor("#363636"));
                    viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.img_bubble_b_n);
                    viewHolder.translateText2.setTextColor(Color.parseColor(sharedPreference.getSelectLevel().equals("2") ? "#F76B68" : "#c291f2"));
                    if(timer == null) return;
                    timer.cancel();
                    timer = null;
                }
                else {
                    // Same level-based highlight as for "A", using the B-side bubble resources.
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box7);
                        viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.img_bubble_b_s);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        viewHolder.conversation2Layout.setBackgroundResource(R.drawable.custom_box14);
                        viewHolder.conversation2Bubble.setBackgroundResource(R.drawable.bubble_tail_2_pink);
                    }
                    viewHolder.conversation2Layout.setPadding(35, 40, 35, 40);
                    viewHolder.conversationText2.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.translateText2.setTextColor(Color.parseColor("#ffeeb1"));

                    // Same progress start as for "A", on the second layout's bar.
                    viewHolder.conversation2Progress.setMax((int) exoplayerDuration);
                    updateProgress = new UpdateProgress(mContext, mActivity, (int) exoplayerDuration, viewHolder.conversation2Progress);
                    updateProgress.start();

                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 선택 아이템의 position값과 선택 아이템이 끝났는지에 대한 여부를 넘겨받는다.
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void setSelectedItem(int position, boolean isFinish) {
        selectedItem = position;
        this.isFinish = isFinish;
    }

    /**
     * The only way to set the duration, so it should be used when a row starts playing; otherwise
     * the bars keep the previous duration, or 0.
     */
    public void setSelectedItem(int position, boolean isFinish, float exoplayerDuration) {
        selectedItem = position;
        this.isFinish = isFinish;
        this.exoplayerDuration = exoplayerDuration;
    }
}
