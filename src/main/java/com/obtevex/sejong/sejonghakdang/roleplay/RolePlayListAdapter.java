/*
 * Binds a list of role-play units, each a map of strings, to rows built from
 * roleplaying_list_item. The constructor loads three fonts from assets once, and every row reuses
 * them. At bind time the level saved in SharedPreference picks the color of the unit label. The
 * two speaker names in each row choose its portrait drawables, and any name that is not recognized
 * falls back to img_woman. The adapter keeps a reference to the caller's list, so its count and
 * rows follow that list's current contents.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;

public class RolePlayListAdapter extends BaseAdapter {

    private String TAG = "RolePlayListAdpater";

    private Context mContext;
    /**
     * Each map is one unit row, and getView reads the keys unitNum, title, grammar1, grammar2,
     * speaker1Name and speaker2Name from it.
     */
    private ArrayList<HashMap<String, String>> mArrayList;
    /**
     * These are loaded once in the constructor and shared by every row, so getView never reads
     * font assets.
     */
    private Typeface ThecircleB, NanumSquareL, NanumSquareR;
    private SharedPreference sharedPreference;

    /**
     * Holds a row's views only for one getView call; it is never attached to the row as a tag.
     */
    private class ViewHolder {
        private ImageView manImg1, manImg2;
        private TextView titleText, grammarText1, grammarText2, unitText, unitNumText;
    }

    public RolePlayListAdapter(Context c, ArrayList<HashMap<String, String>> mArrayList) {
        mContext = c;
        this.mArrayList = mArrayList;

        sharedPreference = new SharedPreference(mContext);
        ThecircleB = Typeface.createFromAsset(mContext.getAssets(), "font/ThecircleB.ttf");
        NanumSquareL = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareL.ttf");
        NanumSquareR = Typeface.createFromAsset(mContext.getAssets(), "font/nanumSquareR.ttf");

    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to a unit only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        View v;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder = new ViewHolder();
        // Each call inflates a fresh row and ignores the passed-in view, so every step below
        // starts from the layout's defaults.
        v = inflater.inflate(R.layout.roleplaying_list_item, null);

        //단원
        holder.unitText = v.findViewById(R.id.main_roleplaying_unit);
        holder.unitText.setTypeface(ThecircleB);

        //단원 숫자
        holder.unitNumText = v.findViewById(R.id.main_roleplaying_unit_num);
        holder.unitNumText.setTypeface(ThecircleB);

        //~하기
        holder.titleText = v.findViewById(R.id.main_roleplaying_unit_state);
        holder.titleText.setTypeface(NanumSquareL);

        //문법1
        holder.grammarText1 = v.findViewById(R.id.main_roleplaying_grammar1);
        holder.grammarText1.setTypeface(NanumSquareR);

        //문법2
        holder.grammarText2 = v.findViewById(R.id.main_roleplaying_grammar2);
        holder.grammarText2.setTypeface(NanumSquareR);

        //이미지
        holder.manImg1 = v.findViewById(R.id.main_roleplaying_man_img1);
        holder.manImg2 = v.findViewById(R.id.main_roleplaying_man_img2);

        // Only levels "1" and "2" recolor the unit label and number, and any other value keeps the
        // colors from the layout. getSelectLevel is called again for the second check.
        if (sharedPreference.getSelectLevel().equals("1")) {
            holder.unitText.setTextColor(Color.parseColor("#7e76e7"));
            holder.unitNumText.setTextColor(Color.parseColor("#7e76e7"));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            holder.unitText.setTextColor(Color.parseColor("#F76B68"));
            holder.unitNumText.setTextColor(Color.parseColor("#F76B68"));
        }

        // Each text field is copied from the row map by its key with no formatting.
        holder.unitNumText.setText(mArrayList.get(i).get("unitNum"));
        holder.titleText.setText(mArrayList.get(i).get("title"));
        holder.grammarText1.setText(mArrayList.get(i).get("grammar1"));
        holder.grammarText2.setText(mArrayList.get(i).get("grammar2"));

        // Both speaker names must be present in the row map, because equals is called on them
        // directly.
        String speaker1 = mArrayList.get(i).get("speaker1Name");
        String speaker2 = mArrayList.get(i).get("speaker2Name");

        // Matches the exact name to a portrait. A name outside the eight listed ones, including
        // one with extra spaces, falls back to img_woman, which is the same drawable used for 여직원.
        if(speaker1.equals("마크"))
            holder.manImg1.setBackgroundResource(R.drawable.img_mark);
        else if(speaker1.equals("윤수"))
            holder.manImg1.setBackgroundResource(R.drawable.img_yoonsoo);
        else if(speaker1.equals("지윤"))
            holder.manImg1.setBackgroundResource(R.drawable.img_jiyoon);
        else if(speaker1.equals("재스민"))
            holder.manImg1.setBackgroundResource(R.drawable.img_jas);
        else if(speaker1.equals("여직원"))
            holder.manImg1.setBackgroundResource(R.drawable.img_woman);
        else if(speaker1.equals("남직원"))
            holder.manImg1.setBackgroundResource(R.drawable.img_man);
        else if(speaker1.equals("과장님"))
            holder.manImg1.setBackgroundResource(R.drawable.img_manager);
        else if(speaker1.equals("마크 어머니"))
            holder.manImg1.setBackgroundResource(R.drawable.img_mom);
        else holder.manImg1.setBackgroundResource(R.drawable.img_woman);

        // This repeats the mapping above for the second speaker, so a new character has to be
        // added to both chains.
        if(speaker2.equals("마크"))
            holder.manImg2.setBackgroundResource(R.drawable.img_mark);
        else if(speaker2.equals("윤수"))
            holder.manImg2.setBackgroundResource(R.drawable.img_yoonsoo);
        else if(speaker2.equals("지윤"))
            holder.manImg2.setBackgroundResource(R.drawable.img_jiyoon);
        else if(speaker2.equals("재스민"))
            holder.manImg2.setBackgroundResource(R.drawable.img_jas);
        else if(speaker2.equals("여직원"))
            holder.manImg2.setBackgroundResource(R.drawable.img_woman);
        else if(speaker2.equals("남직원"))
            holder.manImg2.setBackgroundResource(R.drawable.img_man);
        else if(speaker2.equals("과장님"))
            holder.manImg2.setBackgroundResource(R.drawable.img_manager);
        else if(speaker2.equals("마크 어머니"))
            holder.manImg2.setBackgroundResource(R.drawable.img_mom);
        else holder.manImg2.setBackgroundResource(R.drawable.img_woman);





        return v;
    }

}
