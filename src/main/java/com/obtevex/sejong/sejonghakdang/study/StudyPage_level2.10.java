package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayAdapter2;
import com.google.android.exoplayer2.ExoPlayer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Study screen that listens for clicks, checked-state changes and touches; the part here builds
 * the top bar and its two buttons.
 */
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";
    TopBar topBar;
    private Button playBtn;
    private ListView conversationListview;
    private RelativeLayout repeatSpeakIntroLayout;
    private ConversationAdapter conversationAdapter;
    private ArrayList<HashMap<String, String>> conversationArray;
    private RolePlayAdapter2 rolePlayAdapter;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private LinearLayout rolePlayingLayout;
    private ListView rolePlayingList;
    private LinearLayout roleSelectLayout;
    private String roleType;
    private String select_language;
    private String studyType;
    private int content_index;
    private int conversationIndex = 0;
    private SharedPreference sharedPreference;
    private DatabaseHelper2 databaseHelper2;
    private String unitNum;
    String currentStudyKey;

    String dialogTitle;

    ExoPlayer exoPlayer;
    private boolean isPlaying;
    private MediaPlayer abPlayer = null;

    private Handler ModalHandler,nativeHandler,explainDialogHandler;
    private Handler touchHandler;
    private String grammar1Text, grammar1Title;
    private String grammar1Text_english, grammar1Text_chinese, grammar1Text_spanish;
    private String grammar2Text, grammar2Title;
    private String grammar2Text_english, grammar2Text_chinese, grammar2Text_spanish;

    private String grammar1Text_vietnamese, grammar1Text_russian, grammar1Text_Indonesian;
    private String grammar2Text_vietnamese, grammar2Text_russian, grammar2Text_Indonesian;


    private String mStage;
    private String mLevel;
    private String isReview;



    /**
     * Builds the top bar for the given title and stage. studyType, select_language,
     * sharedPreference, repeatSpeakIntroLayout and roleSelectLayout must already be set, since
     * equals and getVisibility are called on them directly.
     */
    private void setTopBar(String title, String stage) {
        topBar = new TopBar(this);
        topBar.init(title);

        // The info button shows only for the repeat-and-speak title once its intro layout is gone;
        // otherwise the right button serves as the translation toggle.
        if (title.equals(getResources().getString(R.string.repeat_and_speak)) && repeatSpeakIntroLayout.getVisibility() == View.GONE) {
            topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            topBar.getRightBtn().setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "studyType : " + studyType);
            if (studyType.equals("quiz") || studyType.equals("pronounce") || select_language.equals("kr")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            } else {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
                // The icon matches the saved translation state. Only levels "1" and "2" have
                // icons, so any other level keeps the current background.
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


            }

        }

        // This block runs after the one above and overrides its visibility choice, so the intro
        // stage always hides both buttons.
        if (stage.equals("intro")) {
            topBar.getLeftBtn().setVisibility(View.GONE);
            topBar.getRightBtn().setVisibility(View.GONE);
        } else {
            topBar.getLeftBtn().setVisibility(View.VISIBLE);

            // The visibility is decided again here by study type; sentences also swap the
            // background to the info icon whatever the translation state.
            if (studyType.equals("rolePlaying")) {
                if (roleSelectLayout.getVisibility() == View.VISIBLE) {
                    // The layout visibility is only logged and does not affect the button.
                    int v = rolePlayingLayout.getVisibility();
                    Log.d(TAG, "getRolePlayVisible : " + String.valueOf(v));
                    topBar.getRightBtn().setVisibility(View.GONE);

                } else if (!select_language.equals("kr")) {
                    topBar.getRightBtn().setVisibility(View.VISIBLE);

                } else {
                    topBar.getRightBtn().setVisibility(View.GONE);
                }
            } else if (studyType.equals("quiz") || studyType.equals("pronounce")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            } else if (studyType.equals("sentences")) {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
                topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            } else {
                if (!select_language.equals("kr")) {
                    topBar.getRightBtn().setVisibility(View.VISIBLE);
                } else {
                    topBar.getRightBtn().setVisibility(View.GONE);
                }
            }

            topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        }

        // For sentences the right button opens a grammar explanation; for every other type it
        // flips the translation setting.
        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (studyType.equals("sentences")) {
                    String text = "";

                    // content_index 0 to 2 uses the first grammar point and 3 to 5 the second; any
                    // other index opens no dialog.
                    if (content_index >= 0 && content_index <= 2) {
                        if (select_language.equals("kr")) {
                            text = grammar1Text;
                        } else if (select_language.equals("en")) {
                            text = grammar1Text_english;
                        } else if (select_language.equals("ch")) {
                            text = grammar1Text_chinese;
                        } else if (select_language.equals("sp")) {
                            text = grammar1Text_spanish;
                        }else if (select_language.equals("vn")) {
                            text = grammar1Text_vietnamese;
                        }
                        else if (select_language.equals("ru")) {
                            text = grammar1Text_russian;
                        }
                        else if (select_language.equals("id")) {
                            text = grammar1Text_Indonesian;
                        }
                        Dialog dialog = new ExplainDialog(StudyPage_level2.this, grammar1Title, text, content_index, explainDialogHandler, "help",0);
                        // ColorDrawable(0) is fully transparent, so only the dialog's own layout
                        // is drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // A tap outside does not close the dialog; it has to be closed from
                        // inside.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    else if (content_index >= 3 && content_index <= 5) {
                        if (select_language.equals("kr")) {
                            text = grammar2Text;
                        } else if (select_language.equals("en")) {
                            text = grammar2Text_english;
                        } else if (select_language.equals("ch")) {
                            text = grammar2Text_chinese;
                        } else if (select_language.equals("sp")) {
                            text = grammar2Text_spanish;
                        } else if (select_language.equals("vn")) {
                            text = grammar2Text_vietnamese;
                        }
                        else if (select_language.equals("ru")) {
                            text = grammar2Text_russian;
                        }
                        else if (select_language.equals("id")) {
                            text = grammar2Text_Indonesian;
                        }
                        // The last argument tells the dialog which grammar point it shows: 0 for
                        // the first, 1 for the second.
                        Dialog dialog = new ExplainDialog(StudyPage_level2.this, grammar2Title, text, content_index, explainDialogHandler, "help",1);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }


                } else {
                    // The icon is set to the new state before the preference is flipped, so icon
                    // and stored value stay in step.
                    if (sharedPreference.getTranslateVisible()) {
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn2);
                        }
                        sharedPreference.setTranslateVisible(false);

                    } else {
                        if (sharedPreference.getSelectLevel().equals("1")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
                        } else if (sharedPreference.getSelectLevel().equals("2")) {
                            topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn2);
                        }
                        sharedPreference.setTranslateVisible(true);
                    }
                    // Rebuild the adapter so the list picks up the new translation setting
                    if (studyType.equals("basic_dialogue")) {
                        conversationAdapter = new ConversationAdapter(StudyPage_level2.this, StudyPage_level2.this, conversationArray, ModalHandler, nativeHandler);
                        conversationListview.setAdapter(conversationAdapter);
                        // Reapplies the highlight for conversationIndex on the fresh adapter.
                        highlightListItem2(conversationIndex, false, 0);

                    } else {
                        // With no role-play lines the existing adapter is left as it is.
                        if(rolePlayArray.size()>0) {
                            rolePlayAdapter = new RolePlayAdapter2(StudyPage_level2.this, StudyPage_level2.this, rolePlayArray, ModalHandler, nativeHandler, roleType,touchHandler);
                            rolePlayingList.setAdapter(rolePlayAdapter);
                        }
                    }
                }
            }
        });

        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback stops as soon as the back button is tapped, before the dialog appears,
                // so it stays stopped even if the learner cancels. Nulling the player keeps the
                // later check from releasing it twice.
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                    if (sharedPreference.getSelectLevel().equals("1")) {
                        playBtn.setBackgroundResource(R.drawable.play_btn);
                    } else if (sharedPreference.getSelectLevel().equals("2")) {
                        playBtn.setBackgroundResource(R.drawable.play_btn2);
                    }
                    isPlaying = false;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(StudyPage_level2.this);

                // Only "no" and "yes" set a message; any other isReview value shows the dialog
                // without one.
                if (isReview.equals("no")) {
                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            builder.setMessage("Do you want to end the study session?");
                        } else if (select_language.equals("ch")) {
                            builder.setMessage("您要结束学习吗？");
                        } else if (select_language.equals("sp")) {
                            builder.setMessage("¿Desea terminar el estudio?");
                        }else if (select_language.equals("vn")) {
                            builder.setMessage("Bạn muốn kết thúc học tập không?");
                        }
                        else if (select_language.equals("ru")) {
                            builder.setMessage("Вы хотите окончить обучение?");
                        }
                        else if (select_language.equals("id")) {
                            builder.setMessage("Anda ingin berhenti belajar?");
                        }
                    } else {
                        builder.setMessage(R.string.back_press_study);
                    }

                } else if (isReview.equals("yes")) {
                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            builder.setMessage("Do you want to end the review session?");
                        } else if (select_language.equals("ch")) {
                            builder.setMessage("您要结束复习吗？");
                        } else if (select_language.equals("sp")) {
                            builder.setMessage("¿Desea terminar el repaso?");
                        }else if (select_language.equals("vn")) {
                            builder.setMessage("Bạn muốn kết thúc ôn tập không?");
                        }
                        else if (select_language.equals("ru")) {
                            builder.setMessage("Вы хотите окончить повторение?");
                        }
                        else if (select_language.equals("id")) {
                            builder.setMessage("Anda ingin berhenti mengulang?\n");
                        }
                    } else {
                        builder.setMessage(R.string.back_press_review);
                    }
                }

                String sel_btn;
                // Korean is the fallback for "kr" and for any language code not listed.
                if(select_language.equals("en")){
                    sel_btn = "Check";
                }else if(select_language.equals("ch")){
                    sel_btn = "确认";
                }else if(select_language.equals("sp")){
                    sel_btn = "comprobación";
                }else if(select_language.equals("vn")){
                    sel_btn = "xác nhận";
                }else if(select_language.equals("ru")){
                    sel_btn = "Ок";
                }else if(select_language.equals("id")){
                    sel_btn = "Periksa";
                }else{
                    sel_btn = "확인";
                }

                String cancle_btn;
                if(select_language.equals("en")){
                    cancle_btn = "Cancle";
                }else if(select_language.equals("ch")){
                    cancle_btn = "取消";
                }else if(select_language.equals("sp")){
                    cancle_btn = "cancelación";
                }else if(select_language.equals("vn")){
                    cancle_btn = "Hủy";
                }else if(select_language.equals("ru")){
                    cancle_btn = "Отмена";
                }else if(select_language.equals("id")){
                    cancle_btn = "Batalkan";
                }else{
                    cancle_btn = "취소";
                }
                // Cancel only closes the dialog; audio stopped above is not restarted.
                builder.setNegativeButton(cancle_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(sel_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Seconds since the Unix epoch, e.g. 1700000000123 ms becomes
                        // "1700000000".
                        long time = System.currentTimeMillis();
                        long timeStamp = time / 1000;
                        String str_timeStamp = String.valueOf(timeStamp);
                        Log.d(TAG, "getResult : " + mLevel + " , " + mStage);
                        // The null check makes this harmless when the player was already released
                        // on the back tap.
                        if (exoPlayer != null) {
                            exoPlayer.setPlayWhenReady(false);
                            exoPlayer.release();
                            exoPlayer = null;
                            if (sharedPreference.getSelectLevel().equals("1")) {
                                playBtn.setBackgroundResource(R.drawable.play_btn);
                            } else if (sharedPreference.getSelectLevel().equals("2")) {
                                playBtn.setBackgroundResource(R.drawable.play_btn2);
                            }
                            isPlaying = false;
                        }
                        // The second player is released only when the learner confirms leaving.
                        if (abPlayer != null) {
                            abPlayer.release();
                            abPlayer = null;
                        }
                        // Remember where the learner stopped in this unit
                        String sql = "UPDATE CONTENTS " +
                                "SET timeStamp='" + str_timeStamp + "', level='" + mLevel + "', stage='" + mStage + "' " +
                                "WHERE unitNum= " + unitNum;
                        databaseHelper2.update(sql);

                        // The activity closes only after the progress row has been written.
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }


}
