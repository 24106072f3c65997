/*
 * Builds the rows of a question-and-answer list. Each row shows a title, a nickname, a date made
 * from a seconds timestamp, a round profile photo fetched by user id, and a plant image picked
 * from a level and a water percentage. getView inflates a fresh row on every call and sorts the
 * water value into bad, soso or good. It then takes the image from one of two drawable sets,
 * chosen by the stored select level. In "my" mode the level and water value come from
 * SharedPreference rather than the row map. A Handler repeats the same image choice for JSON
 * arrays posted to it, writing into the ViewHolder that the latest getView call stored, so it
 * depends on at least one row having been built first.
 */
package com.obtevex.sejong.sejonghakdang.community;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Message;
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
import com.obtevex.sejong.sejonghakdang.common.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class QnAListAdapter extends BaseAdapter {
    private String TAG = "QnAListAdapter";
    /**
     * Context used to get the inflater, string resources and the Glide request, and to construct
     * the SharedPreference wrapper.
     */
    private Context mContext;
    /**
     * Row data, one map per row, read by the keys "title", "nickname", "enrollTime" and "user_id",
     * plus "level" and "waterState" outside "my" mode; the constructor keeps the caller's list
     * reference, so the count and contents follow that list on each adapter call.
     */
    private ArrayList<HashMap<String, String>> mArrayList;
    /**
     * Only the exact value "my" changes behaviour in getView; any other value, including a
     * different case of it, makes each row read its own level and water state from the map.
     */
    private String mType;
    /**
     * Supplies the select level ("1" or "2" pick a drawable set, any other value leaves the plant
     * image unset), the stored user level and the per-date water map used in "my" mode.
     */
    private SharedPreference sharedPreference;
    /**
     * Typeface loaded once from the app assets in the constructor and applied to the title, id,
     * time and state text views of every row.
     */
    private Typeface SpoqaHanSans_Regular;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the adapter, and handleMessage runs on that thread.
     */
    private Handler userInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String holding a JSON array; any other object type makes this cast
            // throw ClassCastException, which the JSONException catch below does not handle.
            String data = (String) msg.obj;

            try {
                // Each element needs "level" and "waterState" values that parse as an int and a
                // float; a parse failure throws NumberFormatException, which escapes handleMessage
                // because only JSONException is caught.
                JSONArray jsonArray = new JSONArray(data);
                // Every element writes to the same gifImg, so after the loop only the image chosen
                // for the last element stays visible.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    int userLevel = Integer.parseInt(object.getString("level")); // 유저 레벨
                    float userWaterState = Float.parseFloat(object.getString("waterState")); // 유저레벨 물 상태(백분율 데이터)
                    // Water thresholds, traced: 30 and 50 give bad, 50.5 and 80 give soso, 80.1
                    // and 120 give good; because neither earlier test holds for them, negative
                    // values and NaN also fall through to good.
                    String state = null; // good, soso, bad
                    // 아래서부터는 단원을 기준으로 나눠서 다르게 표시해야함
                    if (0.0f <= userWaterState && userWaterState <= 50.0f) {
                        state = "bad";
                    } else if (50.0f < userWaterState && userWaterState <= 80.0f) {
                        state = "soso";
                    } else {
                        if (80.0f < userWaterState) {
                            if (userWaterState < 100.0f) {

                            } else if (userWaterState == 100.0f) {

                            } else {

                            }
                        }
                        state = "good";
                    }
                    // Select level "1" uses the plain drawable names, "2" uses the names ending in
                    // 2; any other value skips the whole table and leaves the current background
                    // unchanged.
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        // Each level from 1 to 10 maps to a red, yellow or green drawable for bad,
                        // soso or good; a level outside 1 to 10 matches no branch and sets
                        // nothing.
                        if (userLevel == 1) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green);
                            }
                        } else if (userLevel == 2) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green);
                            }
                        } else if (userLevel == 3) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green);
                            }
                        } else if (userLevel == 4) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green);
                            }
                        } else if (userLevel == 5) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green);
                            }
                        } else if (userLevel == 6) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green);
                            }
                        } else if (userLevel == 7) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green);
                            }
                        } else if (userLevel == 8) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green);
                            }
                        } else if (userLevel == 9) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green);
                            }
                        } else if (userLevel == 10) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green);
                            }
                        }
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        if (userLevel == 1) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                            }
                        } else if (userLevel == 2) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                            }
                        } else if (userLevel == 3) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                            }
                        } else if (userLevel == 4) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                            }
                        } else if (userLevel == 5) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                            }
                        } else if (userLevel == 6) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                            }
                        } else if (userLevel == 7) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                            }
                        } else if (userLevel == 8) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                            }
                        } else if (userLevel == 9) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                            }
                        } else if (userLevel == 10) {
                            if (state.equals("bad")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                            } else if (state.equals("soso")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                            } else if (state.equals("good")) {
                                viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only JSON parsing errors land here; they are printed, and any images already set
                // by earlier elements stay in place.
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes the context, the row list and the mode string; the SharedPreference wrapper and
     * typeface are created here once, so getView reuses them for every row.
     */
    public QnAListAdapter(Context context, ArrayList<HashMap<String, String>> arrayList, String type) {
        mContext = context;
        mArrayList = arrayList;
        mType = type;
        sharedPreference = new SharedPreference(mContext);
        SpoqaHanSans_Regular = Typeface.createFromAsset(context.getAssets(), "font/SpoqaHanSans_Regular.ttf");
    }

    @Override
    public int getCount() {
        // Row count is the current size of the shared list, so rows added to or removed from it
        // show on the next layout pass after the caller notifies the adapter.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's HashMap itself; callers cast it back to read keys such as "title" or
        // "user_id".
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are inserted or removed ahead of a
        // given row.
        return position;
    }

    /**
     * Holder of the most recently built row; each getView call replaces it, and the Handler above
     * writes its plant image into whichever row this points to at message time.
     */
    ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new holder and a new inflated view are made on every call and convertView is ignored,
        // so no row view is reused; the state text and lock image are looked up but never written
        // here.
        viewHolder = new ViewHolder();
        // Inflating with a null parent means the root layout's parent-dependent attributes in
        // qna_item are not applied.
        view = inflater.inflate(R.layout.qna_item, null);
        viewHolder.titleText = view.findViewById(R.id.qna_title_text);
        viewHolder.titleText.setTypeface(SpoqaHanSans_Regular);
        viewHolder.idText = view.findViewById(R.id.qna_id_text);
        viewHolder.idText.setTypeface(SpoqaHanSans_Regular);
        viewHolder.timeText = view.findViewById(R.id.qna_time_text);
        viewHolder.timeText.setTypeface(SpoqaHanSans_Regular);
        viewHolder.profileImg = view.findViewById(R.id.qna_profile_img);
        viewHolder.gifImg = view.findViewById(R.id.qna_plant_gif);
        viewHolder.stateText = view.findViewById(R.id.qna_state_text);
        viewHolder.stateText.setTypeface(SpoqaHanSans_Regular);
        viewHolder.lockImg = view.findViewById(R.id.qna_lock_img);

        // A missing key gives null, which TextView shows as empty text.
        viewHolder.titleText.setText(mArrayList.get(position).get("title")); //제목
        viewHolder.idText.setText(mArrayList.get(position).get("nickname")); //id
        // enrollTime is read as whole seconds and multiplied by 1000 to get milliseconds, for
        // example "86400" becomes 86400000; a missing or non-numeric value makes parseLong throw
        // and getView fail.
        String enrollTime = mArrayList.get(position).get("enrollTime"); //시간
        long now = Long.parseLong(enrollTime) * 1000L;
        // Formatted as year.month.day in the device's default time zone, so the shown date can
        // differ between devices for times near midnight.
        String date_text = DateFormat.format("yyyy.MM.dd", new Date(now)).toString();
        viewHolder.timeText.setText(date_text);
        String user_id = mArrayList.get(position).get("user_id");
        // An oval ShapeDrawable background together with setClipToOutline gives the view an oval
        // outline, so the photo loaded below is clipped to a circle.
        viewHolder.profileImg.setBackground(new ShapeDrawable(new OvalShape()));
        viewHolder.profileImg.setClipToOutline(true);

        // The URL is the base_url string resource, then "photo/", the user id and ".jpg"; Glide
        // loads it asynchronously into profileImg, and a missing user_id puts the text "null" in
        // the path.
        Glide.with(mContext).load(mContext.getString(R.string.base_url) + "photo/" + user_id + ".jpg").into(viewHolder.profileImg);


        // Defaults matter in "my" mode: when no water entry exists for today, the value stays 0
        // and the row is classed as bad.
        float userWaterState = 0.0f;
        int userLevel = 0;
        // In "my" mode every row uses the stored user level and today's water entry, so all rows
        // show the same plant image.
        if (mType.equals("my")) {
            // The stored level must be a numeric string; otherwise parseInt throws
            // NumberFormatException.
            userLevel = Integer.parseInt(sharedPreference.getUserLevel());
            // Both the map and today's entry are checked for null before the value is assigned to
            // the float, since unboxing a null entry would throw; the map is fetched up to three
            // times here.
            if (sharedPreference.getDailyWaterState() != null && sharedPreference.getDailyWaterState().get(Utils.getStringCurrentDate()) != null) {
                userWaterState = sharedPreference.getDailyWaterState().get(Utils.getStringCurrentDate());
            }
        } else {
            // Outside "my" mode the row map must carry numeric "level" and "waterState" strings,
            // or parsing throws and the row cannot be built.
            userLevel = Integer.parseInt(mArrayList.get(position).get("level"));
            userWaterState = Float.parseFloat(mArrayList.get(position).get("waterState"));
        }

        // Same three bands as in the Handler: up to 50 is bad, above 50 up to 80 is soso,
        // everything else, including negatives and NaN, is good.
        String state = null;
        if (0.0f <= userWaterState && userWaterState <= 50.0f) {
            state = "bad";
        } else if (50.0f < userWaterState && userWaterState <= 80.0f) {
            state = "soso";
        } else {
            if (80.0f < userWaterState) {
                if (userWaterState < 100.0f) {

                } else if (userWaterState == 100.0f) {

                } else {

                }
            }
            state = "good";
        }


        // Same select-level and level-by-state table as the Handler, applied to this row's gifImg
        // through setBackgroundResource rather than as the image source.
        if (sharedPreference.getSelectLevel().equals("1")) {
            if (userLevel == 1) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green);
                }
            } else if (userLevel == 2) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green);
                }
            } else if (userLevel == 3) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green);
                }
            } else if (userLevel == 4) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green);
                }
            } else if (userLevel == 5) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green);
                }
            } else if (userLevel == 6) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green);
                }
            } else if (userLevel == 7) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green);
                }
            } else if (userLevel == 8) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green);
                }
            } else if (userLevel == 9) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green);
                }
            } else if (userLevel == 10) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green);
                }
            }
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            if (userLevel == 1) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_1_green2);
                }
            } else if (userLevel == 2) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_2_green2);
                }
            } else if (userLevel == 3) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_3_green2);
                }
            } else if (userLevel == 4) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_4_green2);
                }
            } else if (userLevel == 5) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_5_green2);
                }
            } else if (userLevel == 6) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_6_green2);
                }
            } else if (userLevel == 7) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_7_green2);
                }
            } else if (userLevel == 8) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_8_green2);
                }
            } else if (userLevel == 9) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_9_green2);
                }
            } else if (userLevel == 10) {
                if (state.equals("bad")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_red2);
                } else if (state.equals("soso")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_yellow2);
                } else if (state.equals("good")) {
                    viewHolder.gifImg.setBackgroundResource(R.drawable.img_seed_10_green2);
                }
            }
        }
        // Returns the freshly inflated row; the holder is not stored as the view's tag, so only
        // the viewHolder field keeps it.
        return view;
    }

    /**
     * Groups the views found in one inflated row so getView and the Handler can reach them without
     * repeated findViewById calls.
     */
    private class ViewHolder {
        private TextView titleText;
        private TextView idText;
        private TextView timeText;
        private ImageView profileImg;
        private GifImageView gifImg;
        private TextView stateText;
        private ImageView lockImg;
    }
}
