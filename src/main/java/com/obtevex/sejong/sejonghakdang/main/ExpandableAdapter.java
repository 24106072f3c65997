/*
 * Binds a two-level expandable list of lesson units. Each group row shows a unit's number, title
 * and a progress label worked out from its stage, level and the seconds since its stored
 * timestamp. Each group has exactly one child row listing two grammar titles and six dialogue
 * lines with coloured phrases. Group data comes from the list of string maps passed in, while
 * child content combines the per-group JSON string with grammar JSON read from the CONTENTS or
 * CONTENTS2 table. The selected level in SharedPreference picks that table, the colours, the
 * button background and which stored language the hard-coded labels follow. The group download
 * icon and both child buttons each post a Message whose obj is the group position to the Handler
 * given to the constructor.
 */
package com.obtevex.sejong.sejonghakdang.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    private String TAG = "ExpandableAdapter";

    /**
     * One map per unit, indexed by group position; getGroupView reads its keys level, stage,
     * timeStamp, downloaded, unit and title, and getChildView reads level to choose the button
     * label.
     */
    private ArrayList<HashMap<String,String>> mGroupList = null;
    /**
     * One JSON string per group, indexed by group position; getChildView parses its contents
     * array, which needs at least six entries for every dialogue row to be built.
     */
    private ArrayList<String> mChildList = null;
    private LayoutInflater inflater;
    /**
     * Shared by both view methods and replaced on every bind; only group rows keep their holder as
     * a view tag for reuse.
     */
    private ViewHolder viewHolder;
    private Context mContext;
    private String isReview = "";

    private Typeface SpoqaHanSans_Bold;
    private Typeface ThecircleB;
    private Typeface NanumSquareL;
    private Typeface NanumSquareR;
    private Typeface NanumSuareB;
    private Typeface NotoSansSC_Light;

    private DatabaseHelper2 databaseHelper2;
    /**
     * Language code such as kr, en, ch, sp, vn, ru or id that picks the label text; it is set only
     * in the constructor, so a later change of preference takes effect only in a new adapter.
     */
    private String language;

    /**
     * Receives every click message sent by this adapter; msg.obj is the group position boxed as an
     * Integer.
     */
    private Handler downloadHandler;
    private SharedPreference sharedPreference;

    public ExpandableAdapter(Context c, ArrayList<HashMap<String,String>> g, ArrayList<String> ch, Handler downloadHandler){
        super();

        inflater = LayoutInflater.from(c);
        mContext = c;
        mGroupList = g;
        mChildList = ch;

        // Fonts are loaded from assets once here and reused by every row bind instead of being
        // created per row.
        SpoqaHanSans_Bold = Typeface.createFromAsset(mContext.getAssets(),"font/SpoqaHanSans_Bold.ttf");
        ThecircleB = Typeface.createFromAsset(mContext.getAssets(),"font/ThecircleB.ttf");
        NanumSquareL = Typeface.createFromAsset(mContext.getAssets(),"font/nanumSquareL.ttf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(),"font/nanumSquareR.ttf");
        NanumSuareB = Typeface.createFromAsset(mContext.getAssets(),"font/NanumSquareB.ttf");
        NotoSansSC_Light = Typeface.createFromAsset(mContext.getAssets(), "font/NotoSansSC-Light.otf");

        // The helper is built with the application context rather than the context passed in.
        databaseHelper2 = new DatabaseHelper2(mContext.getApplicationContext());
        sharedPreference = new SharedPreference(mContext);

        // Level 1 reads the first stored language and level 2 the second; with any other level
        // value language stays null.
        if(sharedPreference.getSelectLevel().equals("1")){ language = sharedPreference.getLanguage(); }
        else if(sharedPreference.getSelectLevel().equals("2")){ language = sharedPreference.getLanguage2();}

        this.downloadHandler = downloadHandler;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole JSON string whatever childPosition is, since each group has a
        // single child.
        return mChildList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh child row is inflated on every call, ignoring convertView, and its holder is
        // never stored as a tag, so the content layout is rebuilt from scratch each time.
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();
        convertView = inflater.inflate(R.layout.main_child_listview, null);

        //content내용을 담고있는 layout
        viewHolder.contentLayout = (LinearLayout)convertView.findViewById(R.id.main_child_content_layout);

        //대화문 대본 버튼
        viewHolder.nextBtn = (Button)convertView.findViewById(R.id.main_child_start_btn);
        viewHolder.nextBtn.setTypeface(NanumSuareB);
        // The tag carries the group position to the click listener below, which unboxes it and
        // puts it in the message.
        viewHolder.nextBtn.setTag(groupPosition);

        //롤플레잉 버튼
        viewHolder.rolePlayingBtn = (Button) convertView.findViewById(R.id.main_child_roleplaying_btn);
        viewHolder.rolePlayingBtn.setTypeface(NanumSuareB);
        viewHolder.rolePlayingBtn.setTag(groupPosition);

        // The role-playing button background follows the level; with any other level the layout's
        // own background stays.
        if(sharedPreference.getSelectLevel().equals("1")){
            viewHolder.rolePlayingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button));
        }

        else if(sharedPreference.getSelectLevel().equals("2")){
            viewHolder.rolePlayingBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button9));
        }

        // Level 2 reads CONTENTS2 and any other level CONTENTS; unitNum is one-based, so group 0
        // queries unitNum=1.
        String query = "SELECT * FROM " + (sharedPreference.getSelectLevel().equals("2") ? "CONTENTS2" : "CONTENTS") + " WHERE unitNum="+String.valueOf(groupPosition+1);
        SQLiteDatabase sqLiteDatabase = databaseHelper2.getReadableDatabase();

        // The query is built by string concatenation from an int, so no selection arguments are
        // needed.
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);

        String gram1 = "";
        String gram2 = "";

        //데이터베이스에서 각 유닛의 문법 1, 2 적용
        while (cursor.moveToNext()){
            // If several rows match, the loop keeps the last row's grammar values; if none match
            // both stay empty, and parsing an empty string below throws JSONException so that
            // grammar row is left out.
            gram1 = cursor.getString(cursor.getColumnIndex("grammar1"));
            gram2 = cursor.getString(cursor.getColumnIndex("grammar2"));
        }
        cursor.close();

        LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try{
            String jsonString = mChildList.get(groupPosition);
            JSONObject s = new JSONObject(jsonString);
            JSONArray json = s.getJSONArray("contents"); //Json파일에서 각 대화문 배열값 가져옴

            // Builds eight rows in a fixed order: i=0 is the first grammar title, i=1..3 show
            // dialogue entries 0..2, i=4 is the second grammar title and i=5..7 show dialogue
            // entries 3..5.
            for(int i=0;i<8;i++){
                View view = inflater2.inflate(R.layout.main_child_content_item,null);
                TextView textV = (TextView)view.findViewById(R.id.main_child_content_text);

                if(i == 0 || i == 4){ //unit에 대한 설명과 문법을 담고있는 레이아웃
                    textV.setTypeface(SpoqaHanSans_Bold);

                    try {
                        JSONObject obj;
                        String small = "";

                        if(i == 0){
                            //unit의 첫번째 문법부분 일때,
                            obj = new JSONObject(gram1);
                            small = "1. ";

                        }
                        else{
                            //unit의 두번째 문법부분 일때,
                            obj = new JSONObject(gram2);
                            small = "2. ";


                        }
                        // Each grammar column holds a JSON object whose title is shown after a 1.
                        // or 2. prefix; the row is added only after the title is read, so a failed
                        // parse leaves that row out while the loop goes on.
                        String title = obj.getString("title");

                        small += title;

                        textV.setText(small);

                        viewHolder.contentLayout.addView(view);
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                else{
                    //각 대화문에 대한 부분 들어가야할 레이아웃
                    JSONObject j;

                    if(i<4){
                        // Dialogue rows skip the grammar slots: i=1 reads entry 0 and i=5 reads
                        // entry 3 because i-2 steps over both grammar rows. A missing entry or key
                        // throws JSONException, which leaves this loop through the outer catch, so
                        // later rows are never built.
                        j = json.getJSONObject(i-1);
                    }
                    else{
                        j = json.getJSONObject(i-2);
                    }

                    String speaker = j.getString("speaker");
                    String str = j.getString("text");
                    String scriptIdx = j.getString("index");

                    // Phrases to colour come as one comma-separated string; split does not trim,
                    // so spaces around a comma become part of the phrase that must match.
                    String[] highlight  = j.getString("highlight").split(",");  //형광펜 처리할 부분,

                    // The row is added before its text is set; the TextView is filled in after the
                    // spans are applied below.
                    viewHolder.contentLayout.addView(view);

                    // Numbering restarts for each dialogue block: i=2 gives 2. and i=6 also gives
                    // 2. after subtracting 4.
                    if(i<4){
                        str = String.valueOf(i) + ". " + str;
                    }
                    else{
                        str = String.valueOf(i-4) + ". " + str;
                    }

                    SpannableString span = new SpannableString(str);

                    // Only the first occurrence of each phrase is coloured, since indexOf returns
                    // the earliest match; a phrase not present gives -1, setSpan then throws
                    // IndexOutOfBoundsException and the catch moves on to the next phrase.
                    for(int j1=0; j1<highlight.length;j1++){
                        //각 string별 highlight에 해당하는 부분 형광펜 처리
                        try {
                            // The colour follows the level; with any other level no span is set
                            // and the text stays plain.
                            if(sharedPreference.getSelectLevel().equals("1")){
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#7e76e7")),
                                        str.indexOf(highlight[j1]),str.indexOf(highlight[j1]) + highlight[j1].length(), 0);
                            }

                            else if(sharedPreference.getSelectLevel().equals("2")){
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#F76B68")),
                                        str.indexOf(highlight[j1]),str.indexOf(highlight[j1]) + highlight[j1].length(), 0);
                            }

                        }
                        catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }
                    textV.setText(span); //형광펜 처리
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        // level1 units get the study label and every other level the review label, each in the
        // selected language.
        if(mGroupList.get(groupPosition).get("level").equals("level1")){
            if(language.equals("kr")){ viewHolder.rolePlayingBtn.setText("학습하기"); }
            else if(language.equals("en")){ viewHolder.rolePlayingBtn.setText("Start your studies"); }
            else if(language.equals("ch")){ viewHolder.rolePlayingBtn.setText("学习"); }
            else if(language.equals("sp")){ viewHolder.rolePlayingBtn.setText("Estudiar"); }
            else if(language.equals("vn")){ viewHolder.rolePlayingBtn.setText("Học tập"); }
            else if(language.equals("ru")){ viewHolder.rolePlayingBtn.setText("Обучение"); }
            else if(language.equals("id")){ viewHolder.rolePlayingBtn.setText("Belajar"); }
        }
        else{
            if(language.equals("kr")){ viewHolder.rolePlayingBtn.setText("복습하기"); }
            else if(language.equals("en")){ viewHolder.rolePlayingBtn.setText("Start your reviews"); }
            else if(language.equals("ch")){ viewHolder.rolePlayingBtn.setText("复习"); }
            else if(language.equals("sp")){ viewHolder.rolePlayingBtn.setText("Repaso"); }
            else if(language.equals("vn")){ viewHolder.rolePlayingBtn.setText("Ôn tập"); }
            else if(language.equals("ru")){ viewHolder.rolePlayingBtn.setText("Повторить"); }
            else if(language.equals("id")){ viewHolder.rolePlayingBtn.setText("Latihan"); }
        }

        // Both buttons send the same kind of message carrying only the group position, so the
        // handler receives no sign of which button was pressed.
        viewHolder.nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = (Integer) v.getTag();
                Message msg = new Message();
                msg.obj = a;
                downloadHandler.sendMessage(msg);
            }
        });

        viewHolder.rolePlayingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = (Integer) v.getTag();
                Message msg = new Message();
                msg.obj = a;
                downloadHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each unit has exactly one child, the card built by getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row stores its holder as a tag and a recycled row gets it back, but the child
        // views are still looked up on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.main_parent_listview, parent, false);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.unitText = (TextView) convertView.findViewById(R.id.main_parent_unit);
        viewHolder.unitText.setTypeface(ThecircleB);

        viewHolder.unitNumText = (TextView) convertView.findViewById(R.id.main_parent_unit_num);
        viewHolder.unitNumText.setTypeface(ThecircleB);

        viewHolder.stateText = (TextView) convertView.findViewById(R.id.main_parent_unit_state);

        viewHolder.downloadImg = (ImageView) convertView.findViewById(R.id.main_parent_unit_download);
        // The download icon is hidden on every bind and shown again only for units whose
        // downloaded value is no.
        viewHolder.downloadImg.setVisibility(View.GONE);

        // Chinese labels use a font with Chinese glyphs; every other language uses the light Nanum
        // font.
        if(language.equals("ch")){viewHolder.stateText.setTypeface(NotoSansSC_Light);}
        else{viewHolder.stateText.setTypeface(NanumSquareL);}

        // Unit label and number colours follow the level; any other level keeps the layout's
        // colour.
        if(sharedPreference.getSelectLevel().equals("1")){
            viewHolder.unitText.setTextColor(Color.parseColor("#7e76e7"));
            viewHolder.unitNumText.setTextColor(Color.parseColor("#7e76e7"));
        }

        else if(sharedPreference.getSelectLevel().equals("2")){
            viewHolder.unitText.setTextColor(Color.parseColor("#F76B68"));
            viewHolder.unitNumText.setTextColor(Color.parseColor("#F76B68"));
        }

        viewHolder.stateImg = (ImageView) convertView.findViewById(R.id.main_parent_unit_state_img);
        viewHolder.titleText = (TextView) convertView.findViewById(R.id.main_parent_unit_title);
        viewHolder.titleText.setTypeface(NanumSquareR);

        //오늘 timeStamp
        long now = System.currentTimeMillis();
        // Whole seconds since the epoch; the stored timeStamp is subtracted from it below, so it
        // must be in seconds too.
        long curr = now/1000;

        //유저가 공부한 단계에서의 timeStamp값
        String timeStamp = mGroupList.get(groupPosition).get("timeStamp");
        // Long.parseLong throws NumberFormatException on a missing or non-numeric timeStamp, and
        // nothing in this method catches it.
        long time = Long.parseLong(timeStamp);

        String stage = mGroupList.get(groupPosition).get("stage");
        String level = mGroupList.get(groupPosition).get("level");


        // Elapsed seconds since the unit's stored time; for example timeStamp 1000 and curr 1700
        // give v = 700.
        long v = curr - time;

        // The image is reset to hidden on every bind so a recycled row does not keep it; only the
        // branches where the time window has passed show it.
        viewHolder.stateImg.setVisibility(View.GONE);
        viewHolder.stateImg.setBackground(mContext.getResources().getDrawable(R.drawable.img_rain));

        // A unit not downloaded shows only the download icon and an empty state label, whatever
        // its level or stage.
        if(mGroupList.get(groupPosition).get("downloaded").equals("no")){
            //다운로드 하지 않았을때
            viewHolder.stateImg.setVisibility(View.GONE);
            viewHolder.stateText.setText("");
            viewHolder.downloadImg.setVisibility(View.VISIBLE);
        }
        else{
            //유닛별 단계 불러오는곳
            if(level.equals("level1")){
                // For level1, stage1 shows the study-incomplete label and any other stage the
                // studying label; elapsed time is not used.
                if(stage.equals("stage1")){
                    if(language.equals("kr")){
                        viewHolder.stateText.setText(mContext.getResources().getString(R.string.unsuccess_study));
                    }
                    else if(language.equals("en")){ viewHolder.stateText.setText("Study Incomplete"); }
                    else if(language.equals("ch")){ viewHolder.stateText.setText("未完成学习"); }
                    else if(language.equals("sp")){ viewHolder.stateText.setText("Estudio no completado"); }
                    else if(language.equals("vn")){ viewHolder.stateText.setText("Học tập chưa hoàn thành"); }
                    else if(language.equals("ru")){ viewHolder.stateText.setText("Обучение не пройдено"); }
                    else if(language.equals("id")){ viewHolder.stateText.setText("Belajar belum selesai"); }
                }
                else{
                    //studying...
                    if(language.equals("kr")){
                        viewHolder.stateText.setText(mContext.getResources().getString(R.string.studying));
                    }
                    else if(language.equals("en")){ viewHolder.stateText.setText("Learning"); }
                    else if(language.equals("ch")){ viewHolder.stateText.setText("正在学习"); }
                    else if(language.equals("sp")){ viewHolder.stateText.setText("Estudiando"); }
                    else if(language.equals("vn")){ viewHolder.stateText.setText("Đang học tập"); }
                    else if(language.equals("ru")){ viewHolder.stateText.setText("Идет обучение"); }
                    else if(language.equals("id")){ viewHolder.stateText.setText("Sedang belajar"); }
                }
            }
            else
            {
                // For levels above level1, stage1 rows are judged by elapsed time against a window
                // that grows with the level; any other stage shows the reviewing label.
                if (stage.equals("stage1")) {
                    //단계가 stage1일때
                    //단계별로 유닛 확인한부분
                    if(level.equals("level2")){
                        // The level2 window is 600 s: with v = 700 from the example above the time
                        // has passed, so the row shows the review-incomplete label and the image.
                        if(v<=600){
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.success_study));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Study Completed"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setTypeface(NotoSansSC_Light); viewHolder.stateText.setText("学习完毕");}
                            else if(language.equals("sp")){ viewHolder.stateText.setText("¡Estudio finalizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Học tập đã hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Обучение пройдено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Belajar selesai"); }
                        }
                        else{
                            viewHolder.stateImg.setVisibility(View.VISIBLE);
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.unsuccess_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Exercise Incomplete"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setTypeface(NotoSansSC_Light); viewHolder.stateText.setText("未完成复习");}
                            else if(language.equals("sp")){ viewHolder.stateText.setText("Repaso no relizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập chưa hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Не повторено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan belum selesai"); }
                        }
                    }
                    else if(level.equals("level3")){
                        // The level3 window is 86400 s, one day; inside it the review-complete
                        // label shows.
                        if(v<= 86400){
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.success_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Completed"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setTypeface(NotoSansSC_Light); viewHolder.stateText.setText("复习完毕");}
                            else if(language.equals("sp")){ viewHolder.stateText.setText("¡Repaso finalizado");  }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập đã hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Повторено");}
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan selesai"); }
                        }
                        else{
                            viewHolder.stateImg.setVisibility(View.VISIBLE);
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.unsuccess_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Exercise Incomplete"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setTypeface(NotoSansSC_Light); viewHolder.stateText.setText("未完成复习");}
                            else if(language.equals("sp")){ viewHolder.stateText.setText("Repaso no relizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập chưa hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Не повторено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan belum selesai"); }
                        }
                    }
                    else if(level.equals("level4")){
                        // The level4 window is 604800 s, seven days.
                        if(v<= 604800){
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.success_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Completed"); }
                            else if(language.equals("ch")){viewHolder.stateText.setTypeface(NotoSansSC_Light);  viewHolder.stateText.setText("复习完毕"); }
                            else if(language.equals("sp")){ viewHolder.stateText.setText("¡Repaso finalizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập đã hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Повторено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan selesai"); }
                        }
                        else{
                            viewHolder.stateImg.setVisibility(View.VISIBLE);
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.unsuccess_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Exercise Incomplete"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setTypeface(NotoSansSC_Light); viewHolder.stateText.setText("未完成复习");}
                            else if(language.equals("sp")){ viewHolder.stateText.setText("Repaso no relizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập chưa hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Не повторено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan belum selesai"); }
                        }
                    }
                    else if(level.equals("level5") || level.equals("level6")){
                        // For level5 and level6 the window is 2592000 s (30 days).
                        if(v<= 2592000){
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.success_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Completed"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setText("复习完毕"); }
                            else if(language.equals("sp")){ viewHolder.stateText.setText("¡Repaso finalizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập đã hoàn thành");}
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Повторено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan selesai");}
                        }
                        else{
                            viewHolder.stateImg.setVisibility(View.VISIBLE);
                            // Sets the Korean resource text first; the language branches below
                            // replace it for the listed codes, so any other code keeps this text.
                            viewHolder.stateText.setText(mContext.getResources().getString(R.string.unsuccess_review));
                            if(language.equals("kr")){
                                viewHolder.stateText.setText(mContext.getResources().getString(R.string.unsuccess_review));
                            }
                            else if(language.equals("en")){ viewHolder.stateText.setText("Review Exercise Incomplete"); }
                            else if(language.equals("ch")){ viewHolder.stateText.setTypeface(NotoSansSC_Light); viewHolder.stateText.setText("未完成复习");}
                            else if(language.equals("sp")){ viewHolder.stateText.setText("Repaso no relizado"); }
                            else if(language.equals("vn")){ viewHolder.stateText.setText("Ôn tập chưa hoàn thành"); }
                            else if(language.equals("ru")){ viewHolder.stateText.setText("Не повторено"); }
                            else if(language.equals("id")){ viewHolder.stateText.setText("Latihan belum selesai"); }
                        }
                    }
                } else {
                    //단계별로 유닛 확인한부분
                    if(language.equals("kr")){
                        // Every stage other than stage1 on these levels shows the reviewing label
                        // regardless of elapsed time.
                        viewHolder.stateText.setText(mContext.getResources().getString(R.string.reviewing));
                    }
                    else if(language.equals("en")){ viewHolder.stateText.setText("Reviewing"); }
                    else if(language.equals("ch")){ viewHolder.stateText.setText("正在复习"); }
                    else if(language.equals("sp")){ viewHolder.stateText.setText("Repasando"); }
                    else if(language.equals("vn")){ viewHolder.stateText.setText("đang ôn tập"); }
                    else if(language.equals("ru")){ viewHolder.stateText.setText("идет повторения"); }
                    else if(language.equals("id")){ viewHolder.stateText.setText("Sedang mengulang"); }
                }
            }
        }

        // The tag gives the download click listener the group position.
        viewHolder.downloadImg.setTag(groupPosition);
        int i = Integer.parseInt(mGroupList.get(groupPosition).get("unit"));
        // Pads the unit number to two digits, so unit 7 shows as 07 and 12 stays 12; a non-numeric
        // unit value throws NumberFormatException.
        String number = String.format("%02d",i);

        viewHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same position message as the child buttons, so the handler cannot tell
                // a download tap from a button tap.
                int pos = (int)v.getTag();
                Message msg = new Message();
                msg.obj = pos;
                downloadHandler.sendMessage(msg);
            }
        });

        Log.d(TAG, "getunitNum  : "+ i);

        viewHolder.unitNumText.setText(number);
        viewHolder.titleText.setText(mGroupList.get(groupPosition).get("title"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids returned by getGroupId and getChildId are positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the row views for both group and child rows; each bind uses only the fields that
     * belong to its row type.
     */
    public class ViewHolder {
        public TextView unitText;
        public TextView unitNumText; //숫자
        private TextView stateText; //상태
        private ImageView stateImg; //소나기
        private TextView titleText; //제목

        private ImageView downloadImg;
        private LinearLayout contentLayout;

        private Button nextBtn;
        private Button rolePlayingBtn;
    }
}
