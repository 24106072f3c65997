/*
 * Fills a list of chat rooms, one row per map of string fields. For each row it inflates a
 * bulletin row layout and writes the title, last message, creation day, member count, a round
 * profile photo loaded through Glide, and a plant picture into it. The list widget calls getCount
 * and getItem to size and read the data, then getView for each visible position. getView reads the
 * stored select-level setting twice: once to pick the count badge background, and once to pick
 * between two sets of plant drawables. The plant drawable depends on the row's level and on a
 * three-band reading of its water value.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Backs an AdapterView with the caller's list; every getView call builds its row from scratch, so
 * no row state carries from one position to another.
 */
public class ChattingAdapter extends BaseAdapter {
    private String TAG = "ChattingAdapter";

    /**
     * Used for the inflater, resources, string lookup, Glide and the preference store.
     */
    private Context mContext;
    /**
     * The caller's list itself, not a copy, so changes the caller makes show up the next time the
     * list widget asks for rows; each map needs the keys title, lastChat, enrollTime, memberCount,
     * user_id, level and waterState.
     */
    private ArrayList<HashMap<String,String>> mArrayList;
    /**
     * Replaced with a new holder at the start of each getView call, so it only ever holds the
     * views of the row currently being built.
     */
    private ViewHolder viewHolder;

    /**
     * Source of the select-level value that switches both the badge drawable and the plant
     * drawable set.
     */
    private SharedPreference sharedPreference;

    public ChattingAdapter(Context mContext, ArrayList<HashMap<String,String>> mArrayList){
        this.mContext = mContext;
        this.mArrayList = mArrayList;

        // Built once here so getView can read the setting without creating a store for every row.
        sharedPreference = new SharedPreference(mContext);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never called.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole field map for the row; callers must cast it back to a HashMap of
        // strings.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewHolder = new ViewHolder();

        // With a null root the row's top-level layout attributes are not resolved against the
        // list, and convertView is not used, so each call returns a brand new view.
        View view = mInflater.inflate(R.layout.bulletin_item, null);

        // These ids come from the bulletin row layout; an id missing there gives null and the
        // setter calls below throw.
        viewHolder.titleText = view.findViewById(R.id.bulletin_title_text);
        viewHolder.idText = view.findViewById(R.id.bulletin_id_text);
        viewHolder.timeText = view.findViewById(R.id.bulletin_time_text);
        viewHolder.countText = view.findViewById(R.id.bulletin_count_text);
        viewHolder.profileImg = view.findViewById(R.id.bulletin_profile_img);
        viewHolder.gifImg = view.findViewById(R.id.bulletin_plant_gif);

        // Only "1" and "2" change the badge; any other value leaves the background from the
        // layout, and getSelectLevel must not return null because equals is called on it.
        if (sharedPreference.getSelectLevel().equals("1")) {
            viewHolder.countText.setBackground(mContext.getResources().getDrawable(R.drawable.circle6));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            viewHolder.countText.setBackground(mContext.getResources().getDrawable(R.drawable.circle9));
        }

        String title = mArrayList.get(position).get("title");
        viewHolder.titleText.setText(title);

        String name = "";
        // The literal four-letter text "null" is treated as no message yet and shown as an empty
        // line; a map with no lastChat key makes equals throw.
        if(!mArrayList.get(position).get("lastChat").equals("null")) {
            name = mArrayList.get(position).get("lastChat");
        }
        String lastName = name;
        viewHolder.idText.setText(lastName);

        // enrollTime is a unix time in seconds
        long millisec=Long.parseLong(mArrayList.get(position).get("enrollTime")) * 1000L;
        // Trace: enrollTime "1600000000" seconds becomes 1600000000000 milliseconds, which is
        // formatted as year.month.day in the device's default time zone; non-numeric text throws
        // NumberFormatException before this line.
        String postday = DateFormat.format("yyyy.MM.dd", new Date(millisec)).toString();
        viewHolder.timeText.setText(postday);

        // The member count is shown exactly as given, with no number parsing.
        String count = mArrayList.get(position).get("memberCount");
        viewHolder.countText.setText(count);

        // Used only to build the photo address below.
        String user_id = mArrayList.get(position).get("user_id");

        // An oval background plus clipping to the outline crops the photo to a circle.
        viewHolder.profileImg.setBackground(new ShapeDrawable(new OvalShape()));
        viewHolder.profileImg.setClipToOutline(true);
        // The photo address is the base_url string resource, then "photo/", the user id and
        // ".jpg", so user id "abc" gives base_url + "photo/abc.jpg"; Glide loads it asynchronously
        // into the row.
        Glide.with(mContext).load(mContext.getString(R.string.base_url) + "photo/" + user_id + ".jpg").into(viewHolder.profileImg);

        // Both fields must parse as numbers; non-numeric text throws NumberFormatException and the
        // row is never returned.
        int level = Integer.parseInt(mArrayList.get(position).get("level"));
        float myPlantWater = Float.parseFloat(mArrayList.get(position).get("waterState"));

        String state;
        // Bands: 50 or less is bad, above 50 up to 80 is soso, above 80 is good; for example 50
        // gives bad, 50.5 and 80 give soso, 80.1 gives good, and a NaN value fails both tests and
        // lands on good.
        if (myPlantWater <= 50) {
            state = "bad";
        } else if (50 < myPlantWater && myPlantWater <= 80) {
            state = "soso";
        } else {
            state = "good";
        }

        // "1" uses the plain drawable set and "2" the set whose names end in 2; state is always
        // one of the three names, so each matched level sets exactly one drawable.
        if (sharedPreference.getSelectLevel().equals("1")) {
            // Levels run 1 to 10; any other level leaves the plant view's background as inflated.
            // For example, level 3 with water 70 sets img_seed_3_yellow.
            if(level == 1){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green);
                }
            }
            else if(level == 2){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green);
                }
            }
            else if(level == 3){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green);
                }
            }
            else if(level == 4){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green);
                }
            }
            else if(level == 5){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green);
                }
            }
            else if(level == 6){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green);
                }
            }
            else if(level == 7){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green);
                }
            }
            else if(level == 8){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green);
                }
            }
            else if(level == 9){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green);
                }
            }
            else if(level == 10){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green);
                }
            }
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            // Same ten-by-three table as above but with the drawables whose names end in 2,
            // matching the circle9 badge chosen earlier for this setting.
            if(level == 1){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                }
            }
            else if(level == 2){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                }
            }
            else if(level == 3){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                }
            }
            else if(level == 4){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                }
            }
            else if(level == 5){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                }
            }
            else if(level == 6){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                }
            }
            else if(level == 7){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                }
            }
            else if(level == 8){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                }
            }
            else if(level == 9){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                }
            }
            else if(level == 10){
                if(state.equals("bad")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                }
                else if(state.equals("soso")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                }
                else if(state.equals("good")){
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                }
            }
        }

        // Returned fully bound except for the profile photo, which Glide may fill in later.
        return view;

    }

    /**
     * Holds the child views found in the row being built; only getView reads or writes it.
     */
    private class ViewHolder{
        private TextView titleText, idText, timeText, countText;
        private ImageView profileImg;
        /**
         * The plant drawable is set as this view's background, not as its image source.
         */
        private GifImageView gifImg;
    }
}
