package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * This activity runs a two-person dialogue practice with two screens: role selection
 * (roleSelectLayout) and playing (rolePlayingLayout). All taps go through one onClick. The state
 * it keeps in step is roleType "A"/"B", situationStr "1" to "3", rolePlayArray, conversationIndex
 * and isPlaying.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {

    private String roleType;
    private TopBar topBar;

    private LinearLayout roleSelectLayout;
    private LinearLayout rolePlayingLayout;

    private Button selectNextBtn;

    private LinearLayout markLayout;
    private LinearLayout jiyoonLayout;

    private TextView situationText;

    private ImageView selectSituation1;
    private ImageView selectSituation2;
    private ImageView selectSituation3;


    private ImageView markImg;
    private ImageView jiyoonImg;


    private Button roleBtn1;
    private Button roleBtn2;

    private Button markButton;
    private Button jiyoonButton;
    private ImageView situation1Btn;
    private ImageView situation2Btn;
    private ImageView situation3Btn;

    /**
     * These hold one map per dialogue line. The keys read or written here are "type" ("A" or "B"),
     * "text", "index", "isShow" and "showHint". rolePlayArray always points at one of these three
     * lists, never at a copy.
     */
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents3Arr;

    //연극 내용
    private String rolePlay_description1;
    private String rolePlay_description1_english;
    private String rolePlay_description1_chinese;
    private String rolePlay_description1_spanish;
    private String rolePlay_description1_vietnamese;
    private String rolePlay_description1_russian;
    private String rolePlay_description1_Indonesian;

    private String rolePlay_description2;
    private String rolePlay_description2_english;
    private String rolePlay_description2_chinese;
    private String rolePlay_description2_spanish;
    private String rolePlay_description2_vietnamese;
    private String rolePlay_description2_russian;
    private String rolePlay_description2_Indonesian;

    private String rolePlay_description3;
    private String rolePlay_description3_english;
    private String rolePlay_description3_chinese;
    private String rolePlay_description3_spanish;
    private String rolePlay_description3_vietnamese;
    private String rolePlay_description3_russian;
    private String rolePlay_description3_Indonesian;

    /**
     * The player is released and set to null whenever playback stops or the role or situation
     * changes, so null means nothing is playing.
     */
    ExoPlayer exoPlayer;

    /**
     * The language codes checked in this class are "kr", "en", "ch", "sp", "vn", "ru" and "id".
     * Any other code matches none of the branches.
     */
    private String select_language;

    SQLiteDatabase database;

    private SharedPreference sharedPreference;

    private ListView rolePlayingList;

    private RolePlayAdapter2 rolePlayAdapter;

    ArrayList<HashMap<String, String>> rolePlayArray;

    private GifImageView recordBtn;

    /**
     * This defaults to "1", so selectNextBtn opens situation 1 if no situation was picked first.
     */
    private String situationStr = "1";

    private RelativeLayout recordModalLayout;

    private Button rolePlaySpeedBtn;

    private Button recordBtn2;
    private Button reRecordBtn;
    private Button closeBtn;
    private Button myPronounceBtn;
    private Button nativeBtn;

    private int modalPosition;

    private RelativeLayout help1Layout;

    private RelativeLayout help2Layout;

    private Button help1Btn;
    private Button help2Btn;

    /**
     * This maps "roleplaying1" and "roleplaying2" to whether each help overlay should still show.
     * The map is saved through sharedPreference whenever one is dismissed.
     */
    private HashMap<String, Boolean> helpVisibleMap;

    private Button rolePlayplayBtn;

    /**
     * This is the line that playback starts from. It is reset to 0 on every role or situation
     * change from the playing screen, and when playback starts from selectNextBtn.
     */
    private int conversationIndex = 0;
    /**
     * This must match the play button image: false goes with play_btn/play_btn2 and true with
     * role_stop_btn/role_stop_btn2.
     */
    private boolean isPlaying;
    Intent launchIntent;
    private boolean isShowing;
    /**
     * These are the numbers of A and B lines in the current list. They are recomputed every time
     * rolePlayArray changes.
     */
    private int aCount, bCount;


    boolean isTouch;
    private int touchCount;

    //연극 내용
    private String contents1_speaker1;
    private String contents1_speaker1_en;
    private String contents1_speaker1_ch;
    private String contents1_speaker1_sp;
    private String contents1_speaker1_vn;
    private String contents1_speaker1_ru;
    private String contents1_speaker1_id;

    private String contents1_speaker2;
    private String contents1_speaker2_en;
    private String contents1_speaker2_ch;
    private String contents1_speaker2_sp;
    private String contents1_speaker2_vn;
    private String contents1_speaker2_ru;
    private String contents1_speaker2_id;
    /******************************/
    private String contents2_speaker1;
    private String contents2_speaker1_en;
    private String contents2_speaker1_ch;
    private String contents2_speaker1_sp;

    private String contents2_speaker2;
    private String contents2_speaker2_en;
    private String contents2_speaker2_ch;
    private String contents2_speaker2_sp;

    /******************************/
    private String contents3_speaker1;
    private String contents3_speaker1_en;
    private String contents3_speaker1_ch;
    private String contents3_speaker1_sp;
    private String contents3_speaker1_vn;
    private String contents3_speaker1_ru;
    private String contents3_speaker1_id;

    private String contents3_speaker2;
    private String contents3_speaker2_en;
    private String contents3_speaker2_sp;
    private String contents3_speaker2_ch;
    private String contents3_speaker2_vn;
    private String contents3_speaker2_ru;
    private String contents3_speaker2_id;


    /**
     * These handlers are passed to RolePlayAdapter2 and RolePlayingStateDialog. Each new adapter
     * or dialog gets the same instances.
     */
    private Handler ModalHandler, nativeHandler, dismissHandler;

    private Handler touchHandler;
    private String speechStr;
    String rolePlayText;

    @Override
    public void onClick(View view) {



        // Recording shows the sentence in an overlay service above the recognizer. On API 23 and
        // up this needs the overlay permission. Without it, the settings screen opens with request
        // code 1, and the recognizer is still launched below without the overlay.
        if(view == reRecordBtn) {
            // modalPosition must be a valid index into the current rolePlayArray. It is read here,
            // in the native and record branches, and by nothing else shown.
            speechStr = rolePlayArray.get(modalPosition).get("text");

            Intent intent = new Intent(this, OverlayService.class);
            intent.putExtra("sentence", speechStr);
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent1, 1);
                } else {
                    startService(intent);
                }
            } else {
                startService(intent);
            }


            // Korean free-form recognition is used. The two GET_AUDIO extras ask the recognizer to
            // return its recording as AMR. The result comes back with request code 1234.
            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);

            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speech_msg));
            startActivityForResult(launchIntent, 1234);

        }
        else if(view == nativeBtn) {
            playSound("2",rolePlayArray.get(modalPosition).get("index"),0);

        }
        else if(view == myPronounceBtn) {
            PlayRecordFile();
        }
        else if(view == markLayout || view == markButton || view == roleBtn1) {
            // All three views select role A and update both button sets, so the selection screen
            // and the playing screen stay in step. Only roleBtn1, on the playing screen, also
            // stops playback and rebuilds the list. From the selection screen the list is built
            // later, by selectNextBtn.
            roleType = "A";
            touchCount=0;
            isShowing = false;
            isTouch = false;
            jiyoonButton.setSelected(false);
            jiyoonButton.setTextColor(Color.parseColor("#8d8d8d"));
            markButton.setSelected(true);
            markButton.setTextColor(Color.parseColor("#ffffff"));
            roleBtn1.setSelected(true);
            roleBtn1.setTextColor(Color.parseColor("#ffffff"));
            roleBtn2.setSelected(false);
            roleBtn2.setTextColor(Color.parseColor("#8d8d8d"));


            if(view == roleBtn1) {

                conversationIndex = 0;
                // The null check covers the case where nothing has played yet. After release, the
                // field is cleared so no later call reaches a released player.
                if(exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }


                // Lines spoken by the chosen role are marked hidden ("isShow" = "false") and all
                // others are marked shown. Every entry must have a "type" value; a missing one
                // throws a NullPointerException at equals.
                for(int i = 0; i < rolePlayArray.size(); i++) {
                    if(rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow","false");
                    }
                    else  {
                        rolePlayArray.get(i).put("isShow","true");
                    }
                }

                // The play button image depends on the level. Levels other than "1" and "2" keep
                // the current image.
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel(). equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;

                // A new adapter is created instead of refreshing the old one, because roleType is
                // passed only through the constructor.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }
            else {

                return;
            }

        }
        else if(view == jiyoonLayout || view == jiyoonButton || view == roleBtn2) {
            // This mirrors the role A branch with role B. The two branches must stay symmetric, or
            // the button highlight and the hidden lines will disagree.
            roleType = "B";
            touchCount=0;
            isShowing =false;
            isTouch = false;
            markButton.setSelected(false);
            markButton.setTextColor(Color.parseColor("#8d8d8d"));
            jiyoonButton.setSelected(true);
            jiyoonButton.setTextColor(Color.parseColor("#ffffff"));
            roleBtn1.setSelected(false);
            roleBtn1.setTextColor(Color.parseColor("#8d8d8d"));
            roleBtn2.setSelected(true);
            roleBtn2.setTextColor(Color.parseColor("#ffffff"));


            if(view == roleBtn2) {
                conversationIndex = 0;
                if(exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    if(rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow","false");
                    }
                    else {
                        rolePlayArray.get(i).put("isShow","true");
                    }
                }

                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }

                isPlaying = false;

                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            } else {


                return;
            }




        }
        else if(view == selectSituation1 || view == selectSituation2 || view == selectSituation3 || view == situation1Btn || view == situation2Btn || view == situation3Btn) {



            // The selectSituation views are on the selection screen and only update portraits,
            // labels, tabs and the description. The situationNBtn views are on the playing screen
            // and additionally reset hints, stop playback and show the situation dialog.
            if (view == selectSituation1 || view == situation1Btn) {

                // The size is reset to 14 before a speaker may shrink it to 10. Without this, a
                // smaller size from a previously chosen situation would carry over.
                markButton.setTextSize(14);
                jiyoonButton.setTextSize(14);
                // The Korean speaker name selects the portrait. A name not listed falls back to
                // img_role_woman. contents1_speaker1 must be non-null, or equals throws.
                if (contents1_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents1_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents1_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents1_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents1_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    // For "en" only, these two speakers' labels are shrunk to 10 so the translated
                    // name fits on the button.
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents1_speaker1.equals("부장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents1_speaker1.equals("제니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jenny);
                } else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if (contents1_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents1_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents1_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents1_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents1_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }


                } else if (contents1_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents1_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents1_speaker2.equals("부장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents1_speaker2.equals("제니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                } else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // The role buttons on the playing screen use 12 for "kr" and "ch" and 7 for the
                // other codes in this situation. A code not listed leaves the previous labels and
                // sizes unchanged.
                if(select_language.equals("kr")) {
                    markButton.setText(contents1_speaker1);
                    roleBtn1.setText(contents1_speaker1);
                    jiyoonButton.setText(contents1_speaker2);
                    roleBtn2.setText(contents1_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                else {
                    if(select_language.equals("en")) {
                        markButton.setText(contents1_speaker1_en);
                        roleBtn1.setText(contents1_speaker1_en);
                        jiyoonButton.setText(contents1_speaker2_en);
                        roleBtn2.setText(contents1_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("ch")) {
                        markButton.setText(contents1_speaker1_ch);
                        roleBtn1.setText(contents1_speaker1_ch);
                        jiyoonButton.setText(contents1_speaker2_ch);
                        roleBtn2.setText(contents1_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("sp")) {
                        markButton.setText(contents1_speaker1_sp);
                        roleBtn1.setText(contents1_speaker1_sp);
                        jiyoonButton.setText(contents1_speaker2_sp);
                        roleBtn2.setText(contents1_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("vn")) {
                        markButton.setText(contents1_speaker1_vn);
                        roleBtn1.setText(contents1_speaker1_vn);
                        jiyoonButton.setText(contents1_speaker2_vn);
                        roleBtn2.setText(contents1_speaker2_vn);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("ru")) {
                        markButton.setText(contents1_speaker1_ru);
                        roleBtn1.setText(contents1_speaker1_ru);
                        jiyoonButton.setText(contents1_speaker2_ru);
                        roleBtn2.setText(contents1_speaker2_ru);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }

                    else if(select_language.equals("id")) {
                        markButton.setText(contents1_speaker1_id);
                        roleBtn1.setText(contents1_speaker1_id);
                        jiyoonButton.setText(contents1_speaker2_id);
                        roleBtn2.setText(contents1_speaker2_id);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }

                }







                // Touch state is cleared so that touches counted in the previous situation do not
                // carry into this one.
                touchCount=0;
                isShowing = false;
                isTouch = false;
                // The chosen tab gets its _n image (_n2 on level "2") and the others get _d.
                // Levels other than "1" and "2" leave the tab images as they were.
                if (sharedPreference.getSelectLevel().equals("1")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n2);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n2);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                }

                rolePlayArray = new ArrayList<>();
                // rolePlayArray now refers to rolePlaycontents1Arr itself, not a copy. Every later
                // put of "isShow" or "showHint" changes the stored situation list, and those
                // values are still there when the user returns to this situation.
                rolePlayArray = rolePlaycontents1Arr;

                // A and B lines are counted again for the new list. Entries of any other type are
                // counted in neither.
                aCount = 0;
                bCount = 0;

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    String roleType_1 = rolePlayArray.get(i).get("type");
                    if(roleType_1.equals("A")) {
                        aCount++;
                    }
                    else if(roleType_1.equals("B")) {
                        bCount++;
                    }
                }




                // The description follows the language code. A code not listed leaves the previous
                // situation's text on screen.
                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description1_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description1_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description1_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description1);
                }
                else if (select_language.equals("vn")) {
                    situationText.setText(rolePlay_description1_vietnamese);
                }
                else if (select_language.equals("ru")) {
                    situationText.setText(rolePlay_description1_russian);
                }
                else if (select_language.equals("id")) {
                    situationText.setText(rolePlay_description1_Indonesian);
                }

                if (view == situation1Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        // Every line's hint is switched back on whenever a situation is picked
                        // from the playing screen.
                        rolePlayArray.get(i).put("showHint", "true");
                    }

                    // The index is reset before the player check. Even when nothing was playing,
                    // the next start in this situation begins at the first line.
                    conversationIndex = 0;
                    if(exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;

                        // The play button image and isPlaying are reset only when a player
                        // existed. When exoPlayer is already null, both keep their current values.
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                        }
                        isPlaying = false;
                    }

                    // One dialog is built per language code, and the situation number "1" and
                    // dismissHandler are passed in. A code not listed leaves roleAlertDialog null
                    // before the next call.
                    Dialog roleAlertDialog = null;
                    if (select_language.equals("en")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_english, "1", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_chinese,"1",dismissHandler);
                    } else if (select_language.equals("sp")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_spanish,"1",dismissHandler);
                    } else if (select_language.equals("kr")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1,"1",dismissHandler);
                    }
                    else if (select_language.equals("vn")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_vietnamese,"1",dismissHandler);
                    }
                    else if (select_language.equals("ru")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_russian,"1",dismissHandler);
                    }
                    else if (select_language.equals("id")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description1_Indonesian,"1",dismissHandler);
                    }
                    // requestWindowFeature has to come before show(), because the dialog's content
                    // is attached when it is first shown. A transparent window background lets the
                    // dialog's own layout appear without the default frame.
                    roleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    roleAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    roleAlertDialog.show();
                }
                // The adapter is rebuilt from both screens so the list always shows the situation
                // just picked. situationStr is stored last, and selectNextBtn reads it.
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                situationStr = "1";
            } else if (view == selectSituation2 || view == situation2Btn) {
                // Situation 2 has only four translated names per speaker. The "sp", "vn", "ru" and
                // "id" codes all show the _sp names.
                markButton.setTextSize(14);
                jiyoonButton.setTextSize(14);
                if(contents2_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                }
                else if(contents2_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                }
                else if(contents2_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                }
                else if(contents2_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                }
                else if(contents2_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                }
                else if(contents2_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }
                else if(contents2_speaker1.equals("부장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager2);
                }

                else if(contents2_speaker1.equals("제니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if(contents2_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                }
                else if(contents2_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                }
                else if(contents2_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                }
                else if(contents2_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                }
                else if(contents2_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        jiyoonButton.setTextSize(10f);
                    }
                }
                else if(contents2_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                }
                else if(contents2_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }
                else if(contents2_speaker2.equals("부장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                }
                else if(contents2_speaker2.equals("제니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if(select_language.equals("kr")) {
                    markButton.setText(contents2_speaker1);
                    roleBtn1.setText(contents2_speaker1);
                    jiyoonButton.setText(contents2_speaker2);
                    roleBtn2.setText(contents2_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                else {

                    // In this situation the role buttons are 7 for "en" and "ch" and 12 for the
                    // other codes, which differs from situations 1 and 3.
                    if(select_language.equals("en")) {
                        markButton.setText(contents2_speaker1_en);
                        roleBtn1.setText(contents2_speaker1_en);
                        jiyoonButton.setText(contents2_speaker2_en);
                        roleBtn2.setText(contents2_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);

                    }
                    else if(select_language.equals("ch")) {
                        markButton.setText(contents2_speaker1_ch);
                        roleBtn1.setText(contents2_speaker1_ch);
                        jiyoonButton.setText(contents2_speaker2_ch);
                        roleBtn2.setText(contents2_speaker2_ch);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("sp") || select_language.equals("vn") || select_language.equals("ru") || select_language.equals("id")) {
                        markButton.setText(contents2_speaker1_sp);
                        roleBtn1.setText(contents2_speaker1_sp);
                        jiyoonButton.setText(contents2_speaker2_sp);
                        roleBtn2.setText(contents2_speaker2_sp);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }


                }




                touchCount=0;
                isShowing=false;
                isTouch = false;
                if (sharedPreference.getSelectLevel().equals("1")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_n);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_n);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_n2);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_n2);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);
                }

                rolePlayArray = new ArrayList<>();
                // As in situation 1, this aliases the stored list, so the "isShow" and "showHint"
                // writes below persist in rolePlaycontents2Arr.
                rolePlayArray = rolePlaycontents2Arr;

                aCount = 0;
                bCount = 0;

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    String roleType_1 = rolePlayArray.get(i).get("type");
                    if(roleType_1.equals("A")) {
                        aCount++;
                    }
                    else if(roleType_1.equals("B")) {
                        bCount++;
                    }
                }



                if(select_language.equals("en")) {
                    situationText.setText(rolePlay_description2_english);


                }
                else if(select_language.equals("ch")) {
                    situationText.setText(rolePlay_description2_chinese);
                }
                else if(select_language.equals("sp")) {

                    situationText.setText(rolePlay_description2_spanish);
                }
                else if(select_language.equals("kr")) {
                    situationText.setText(rolePlay_description2);
                }
                else if(select_language.equals("vn")) {
                    situationText.setText(rolePlay_description2_vietnamese);
                }
                else if(select_language.equals("ru")) {
                    situationText.setText(rolePlay_description2_russian);
                }
                else if(select_language.equals("id")) {
                    situationText.setText(rolePlay_description2_Indonesian);
                }


                if(view == situation2Btn) {


                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        rolePlayArray.get(i).put("showHint", "true");
                    }



                    // Any running playback is stopped and released before the list changes, so no
                    // audio from the previous situation keeps playing over the new one.
                    if(exoPlayer != null) {

                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        if(sharedPreference.getSelectLevel().equals("1")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        }
                        else if(sharedPreference.getSelectLevel().equals("2")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                        }

                        isPlaying = false;

                    }

                    conversationIndex = 0;
                    Dialog roleAlertDialog =  null;
                    if(select_language.equals("en")) {

                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_english,"2",dismissHandler);
                    }
                    else if(select_language.equals("ch")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_chinese,"2",dismissHandler);
                    }
                    else if(select_language.equals("sp")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_spanish,"2",dismissHandler);
                    }
                    else if(select_language.equals("kr")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2,"2",dismissHandler);
                    }
                    else if(select_language.equals("vn")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_vietnamese,"2",dismissHandler);
                    }
                    else if(select_language.equals("ru")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_russian,"2",dismissHandler);
                    }
                    else if(select_language.equals("id")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description2_Indonesian,"2",dismissHandler);
                    }

                    roleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    roleAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    roleAlertDialog.show();

                }

                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                situationStr = "2";
            } else if (view == selectSituation3 || view == situation3Btn) {
                markButton.setTextSize(14);
                jiyoonButton.setTextSize(14);
                if (contents3_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents3_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents3_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents3_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents3_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if (select_language.equals("en")) {
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents3_speaker1.equals("부장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents3_speaker1.equals("제니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if (contents3_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents3_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents3_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents3_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents3_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    jiyoonButton.setTextSize(10f);
                } else if (contents3_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    jiyoonButton.setTextSize(10f);
                } else if (contents3_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                } else if (contents3_speaker2.equals("부장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager2);
                } else if (contents3_speaker2.equals("제니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jenny);
                }

                else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                if(select_language.equals("kr")) {
                    markButton.setText(contents3_speaker1);
                    roleBtn1.setText(contents3_speaker1);
                    jiyoonButton.setText(contents3_speaker2);
                    roleBtn2.setText(contents3_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);

                }
                else {

                    if(select_language.equals("en")) {
                        markButton.setText(contents3_speaker1_en);
                        roleBtn1.setText(contents3_speaker1_en);
                        jiyoonButton.setText(contents3_speaker2_en);
                        roleBtn2.setText(contents3_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);

                    }
                    else if(select_language.equals("ch")) {
                        markButton.setText(contents3_speaker1_ch);
                        roleBtn1.setText(contents3_speaker1_ch);
                        jiyoonButton.setText(contents3_speaker2_ch);
                        roleBtn2.setText(contents3_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    }
                    else if(select_language.equals("sp")) {
                        markButton.setText(contents3_speaker1_sp);
                        roleBtn1.setText(contents3_speaker1_sp);
                        jiyoonButton.setText(contents3_speaker2_sp);
                        roleBtn2.setText(contents3_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("vn")) {
                        markButton.setText(contents3_speaker1_vn);
                        roleBtn1.setText(contents3_speaker1_vn);
                        jiyoonButton.setText(contents3_speaker2_vn);
                        roleBtn2.setText(contents3_speaker2_vn);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                    else if(select_language.equals("ru")) {
                        markButton.setText(contents3_speaker1_ru);
                        roleBtn1.setText(contents3_speaker1_ru);
                        jiyoonButton.setText(contents3_speaker2_ru);
                        roleBtn2.setText(contents3_speaker2_ru);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }

                    else if(select_language.equals("id")) {
                        markButton.setText(contents3_speaker1_id);
                        roleBtn1.setText(contents3_speaker1_id);
                        jiyoonButton.setText(contents3_speaker2_id);
                        roleBtn2.setText(contents3_speaker2_id);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }


                }





                touchCount=0;
                isShowing = false;
                isTouch = false;
                if (sharedPreference.getSelectLevel().equals("1")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_n);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_n);

                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                    selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                    selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_n2);
                    situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                    situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                    situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_n2);
                }

                rolePlayArray = new ArrayList<>();
                // This aliases rolePlaycontents3Arr. Edits made through rolePlayArray persist
                // there.
                rolePlayArray = rolePlaycontents3Arr;

                aCount = 0;
                bCount = 0;

                for(int i = 0; i < rolePlayArray.size(); i++) {
                    String roleType_1 = rolePlayArray.get(i).get("type");
                    if(roleType_1.equals("A")) {
                        aCount++;
                    }
                    else if(roleType_1.equals("B")) {
                        bCount++;
                    }
                }



                if(select_language.equals("en")) {
                    situationText.setText(rolePlay_description3_english);
                }
                else if(select_language.equals("ch")) {
                    situationText.setText(rolePlay_description3_chinese);
                }
                else if(select_language.equals("sp")) {
                    situationText.setText(rolePlay_description3_spanish);
                }
                else if(select_language.equals("kr")) {
                    situationText.setText(rolePlay_description3);
                }
                else if(select_language.equals("vn")) {
                    situationText.setText(rolePlay_description3_vietnamese);
                }
                else if(select_language.equals("ru")) {
                    markButton.setText(contents3_speaker1_sp);
                    situationText.setText(rolePlay_description3_russian);
                }
                else if(select_language.equals("id")) {
                    situationText.setText(rolePlay_description3_Indonesian);
                }


                if(view == situation3Btn) {


                    // Own-role lines are hidden and hints are switched back on for all lines, the
                    // same as for the other two situation buttons.
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        rolePlayArray.get(i).put("showHint", "true");
                    }



                    if(exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        if(sharedPreference.getSelectLevel().equals("1")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        }
                        else if(sharedPreference.getSelectLevel().equals("2")) {
                            rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                        }
                        isPlaying = false;
                    }

                    conversationIndex = 0;
                    Dialog roleAlertDialog = null;
                    if(select_language.equals("en")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_english,"3",dismissHandler);
                    }
                    else if(select_language.equals("ch")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_chinese,"3",dismissHandler);
                    }
                    else if(select_language.equals("sp")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_spanish,"3",dismissHandler);
                    }
                    else if(select_language.equals("kr")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3,"3",dismissHandler);
                    }
                    else if(select_language.equals("vn")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_vietnamese,"3",dismissHandler);
                    }
                    else if(select_language.equals("ru")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_russian,"3",dismissHandler);
                    }
                    else if(select_language.equals("id")) {
                        roleAlertDialog = new RolePlayingStateDialog(RolePlayPage.this, rolePlay_description3_Indonesian,"3",dismissHandler);
                    }
                    roleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    roleAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    roleAlertDialog.show();

                }
                rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                situationStr = "3";
            }
            else {
                return;
            }

        }
        else if(view == selectNextBtn) {

            // For "kr" there is nothing to translate, so the translation button is hidden. For
            // other codes it is shown, with an on or off image chosen by the saved preference and
            // the level.
            if(select_language.equals("kr")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            }
            else {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
            }

            if (sharedPreference.getTranslateVisible()) {
                if (sharedPreference.getSelectLevel().equals("1")) {
                    topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn2);
                }
            } else {
                if (sharedPreference.getSelectLevel().equals("1")) {
                    topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn2);
                }
            }

            // This switches from the role selection screen to the playing screen. The two layouts
            // are never visible together.
            roleSelectLayout.setVisibility(View.GONE);
            rolePlayingLayout.setVisibility(View.VISIBLE);


            // The second help overlay stays visible until help2Btn stores false under
            // "roleplaying2". A missing key returns null, and unboxing it throws.
            if(helpVisibleMap.get("roleplaying2")) {
                help2Layout.setVisibility(View.VISIBLE);
            }
            else {
                help2Layout.setVisibility(View.GONE);
            }


            // The list comes from situationStr, which the situation buttons set last. A value
            // other than "1", "2" or "3" leaves the new empty list in place, so the adapter shows
            // no lines and both counts stay 0.
            rolePlayArray = new ArrayList<>();
            if (situationStr.equals("1")) {
                rolePlayArray = rolePlaycontents1Arr;
            }
            else if (situationStr.equals("2")) {
                rolePlayArray = rolePlaycontents2Arr;
            }
            else if (situationStr.equals("3")) {
                rolePlayArray = rolePlaycontents3Arr;
            }

            // Only visibility is set here. Unlike the situation buttons, the "showHint" values
            // stay as they were last left.
            for (int i = 0; i < rolePlayArray.size(); i++) {
                if (rolePlayArray.get(i).get("type").equals(roleType)) {
                    rolePlayArray.get(i).put("isShow", "false");
                }
                else {
                    rolePlayArray.get(i).put("isShow", "true");
                }

            }

            rolePlayAdapter = new RolePlayAdapter2(RolePlayPage.this, RolePlayPage.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
            rolePlayingList.setAdapter(rolePlayAdapter);

            aCount = 0;
            bCount = 0;

            for(int i = 0; i < rolePlayArray.size(); i++) {
                String roleType_1 = rolePlayArray.get(i).get("type");
                if(roleType_1.equals("A")) {
                    aCount++;
                }
                else if(roleType_1.equals("B")) {
                    bCount++;
                }
            }


            // While the second help overlay is visible, playback does not start by itself. The
            // user dismisses help2Layout and then presses rolePlayplayBtn to begin.
            if(helpVisibleMap.get("roleplaying2")) {
                return;
            }

            conversationIndex = 0;

            if (isPlaying) {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;
                // The image and flag are reset before this check, so the button shows "play" even
                // when no player existed.
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;


            }
            else {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }
                isPlaying = true;

                // With isShowing false, playDialogue is used. Role and situation changes set
                // isShowing to false.
                if(isShowing) {
                    playBasicDialog(conversationIndex);
                }
                else {
                    playDialogue(conversationIndex);
                }
            }

        }
        else if(view == recordBtn) {

            // This is the same flow as reRecordBtn: an overlay with the sentence, then Korean
            // speech recognition with request code 1234.
            speechStr = rolePlayArray.get(modalPosition).get("text");

            Intent intent = new Intent(this,OverlayService.class);
            intent.putExtra("sentence",speechStr);
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent1, 1);
                }
                else {
                    startService(intent);
                }
            }
            else {
                startService(intent);
            }



            launchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
            launchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            launchIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            launchIntent.putExtra("android.speech.extra.GET_AUDIO", true);


            launchIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speech_msg));
            startActivityForResult(launchIntent,1234);



        }

        else if(view == closeBtn) {
            // fillAfter keeps the slid-down position after the animation ends. The modal is then
            // marked GONE so it no longer takes touches.
            Animation animation = AnimationUtils.loadAnimation(getApplication(),
                    R.anim.slide_down);
            animation.setFillAfter(true);
            recordModalLayout.startAnimation(animation);
            recordModalLayout.setVisibility(View.GONE);
        }
        else if(view == rolePlayplayBtn) {
            // Stopping releases the player and returns at once. conversationIndex is not changed
            // here, so the next press passes the same index to playBasicDialog or playDialogue.
            if(isPlaying) {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
                }
                isPlaying = false;
                // With no player the button image and isPlaying are already reset, so returning
                // early leaves a consistent stopped state.
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                return;

            }
            else {
                if(sharedPreference.getSelectLevel().equals("1")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                }
                else if(sharedPreference.getSelectLevel().equals("2")) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn2);
                }

                isPlaying = true;
            }

            // Only the start branch reaches this. isShowing chooses between playBasicDialog and
            // playDialogue, and both begin at the current conversationIndex.
            if(isShowing) {
                playBasicDialog(conversationIndex);

            }

            else {
                playDialogue(conversationIndex);

            }





        }

        else if(view == recordBtn2) {
        }
        else if(view == rolePlaySpeedBtn) {

            // The four labels map to speeds by index: 0 → 0.5f, 1 → 1.0f, 2 → 1.5f, 3 → 2.0f.
            final CharSequence[] speeds = {"0.5x","1.0x","1.5x","2.0x"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.playback_speed));
            builder.setItems(speeds, new DialogInterface.OnClickListener() {
                // which is the tapped item's position in speeds.
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    rolePlaySpeedBtn.setText(speeds[which].toString());
                    // The start value of 0 is never used, because the list offers exactly the
                    // indices 0 to 3.
                    float speed = 0;
                    if(which == 0) {
                        speed = 0.5f;
                    }
                    else if(which == 1) {
                        speed = 1.0f;
                    }
                    else if(which == 2) {
                        speed = 1.5f;
                    }
                    else if(which == 3) {
                        speed = 2.0f;
                    }


                    // The label changes even when nothing is playing, but the speed reaches only a
                    // player that exists now. Pitch stays 1.0 so only the tempo changes. Playback
                    // resumes after the change, even if it was paused before.
                    if(exoPlayer != null) {

                        exoPlayer.setPlayWhenReady(false);
                        PlaybackParameters param = new PlaybackParameters(speed, 1.0f);
                        exoPlayer.setPlaybackParameters(param);
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else if(view == help1Btn || view == help2Btn) {

            // Each help button hides its own overlay and clears its own flag. The whole map is
            // then saved, so the dismissed overlay stays hidden on later visits.
            if(view == help1Btn) {
                help1Layout.setVisibility(View.GONE);
                helpVisibleMap.put("roleplaying1", false);
            }
            else if(view == help2Btn) {
                help2Layout.setVisibility(View.GONE);
                helpVisibleMap.put("roleplaying2", false);
            }


            sharedPreference.setHelpVisible(helpVisibleMap);
        }

    }

}
