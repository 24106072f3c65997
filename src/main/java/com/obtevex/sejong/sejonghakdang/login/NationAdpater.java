/*
 * List adapter that shows one row per nation name, each with a checkbox, and passes checkbox
 * clicks to a Handler rather than acting on them itself. A click sends a one-entry map from row
 * position to checked state. A row only changes its look after setSelectedItem has recorded a
 * position and state and getView draws that row again. Only that one recorded row gets styled;
 * every other row keeps the layout's default look.
 */
package com.obtevex.sejong.sejonghakdang.login;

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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NationAdpater extends BaseAdapter{

    private Context mContext;
    private ArrayList<String> arrayList;
    private ViewHolder viewHolder; // nation_item.xml 과 매칭되는 변수.
    private Typeface NanumSquareR;
    private String TAG = "MationAdapter";
    private Handler mHandler;
    /**
     * -1 matches no position, so highlightItem styles nothing until setSelectedItem is called.
     */
    private int selectedItem = -1;
    private boolean isChecked;

    /**
     * The map holds one entry per position, from 0 to size-1, and each is false at construction.
     */
    public HashMap<Integer, Boolean> hashMap = new HashMap<>();

    public NationAdpater(Context mContext, ArrayList<String> arrayList, Handler mHandler) {
        this.mContext=mContext;
        this.arrayList=arrayList;
        // The font is loaded once per adapter; if the asset is missing, construction fails with an
        // exception.
        NanumSquareR = Typeface.createFromAsset(this.mContext.getAssets(), "font/nanumSquareR.ttf");
        this.mHandler=mHandler;
        for (int i = 0 ; i<arrayList.size() ; i++){
            hashMap.put(i,false);
        }
    }


    @Override
    public int getCount() {
        return arrayList.size(); // arraylist 의 size 를 리턴해줌
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position); // position 위치의 아이템을 가져옴.
    }

    @Override
    public long getItemId(int position) {
        return position; // position 자체가 ID
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row rather than reusing convertView, and overwrites the shared
        // viewHolder field, so highlightItem must run after the holder is filled and before the
        // next getView call.
        viewHolder = new ViewHolder();

        final LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        final View nationItem = mLayoutInflater.inflate(R.layout.nation_item, null);

        viewHolder.nationLayout = (RelativeLayout) nationItem.findViewById(R.id.nation_item_layout);
        // The position is stored as the tag so that code handling the view can find out which row
        // it belongs to.
        viewHolder.nationLayout.setTag(position);

        viewHolder.nationText = (TextView) nationItem.findViewById(R.id.nation_item_text);
        viewHolder.checkBox = (CheckBox) nationItem.findViewById(R.id.nation_item_checkbox);
        viewHolder.checkBox.setTag(position);

        viewHolder.nationText.setTypeface(NanumSquareR);
        viewHolder.nationText.setText(arrayList.get(position));

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state; clicking the unchecked row 3 sends {3=true}.
                int index = (Integer)v.getTag();
                boolean isChecked = ((CheckBox)v).isChecked();

                HashMap<Integer, Boolean> hashMap = new HashMap<>();
                hashMap.put(index,isChecked);

                Message msg = new Message();
                msg.obj = hashMap;
                mHandler.sendMessage(msg);
            }
        });

        highlightItem(position);

        return nationItem;
    }
    private void highlightItem(int position){
        Log.d(TAG, "selectedItme : "+selectedItem+" , " +position);

        // Rows other than selectedItem are left as inflated.
        if (position == selectedItem){
            if(isChecked){
                viewHolder.checkBox.setChecked(true);
                // A checked row gets the highlight background; an unchecked one gets white
                // (#ffffff).
                viewHolder.nationLayout.setBackgroundColor(Color.parseColor("#fff5b2"));
            }else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.nationLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        }
    }
    /**
     * Only stores the values without redrawing; they take effect the next time getView draws that
     * position.
     */
    public void setSelectedItem(final int selectedItem, boolean isChecked){
        this.selectedItem = selectedItem;
        this.isChecked = isChecked;
    }

    /**
     * Holds the views of the row that getView is building right now.
     */
    private class ViewHolder{
        private RelativeLayout nationLayout;
        private TextView nationText;
        private CheckBox checkBox;
    }

}
