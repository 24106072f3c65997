package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayAdapter2;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayingStateDialog;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import java.util.ArrayList;
import java.util.HashMap;

public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    SQLiteDatabase sqLiteDatabase;
    private int aCount;
    private int bCount;
    private Button bookmarBtn;
    private HashMap<String, ArrayList<String>> bookmark_1;
    private HashMap<String, ArrayList<String>> bookmark_2;
    private int content_index;
    private ArrayList<HashMap<String, String>> conversationArray;
    private RelativeLayout conversationIntroLayout;
    private LinearLayout conversationLayout;
    String savedText;
    private DatabaseHelper2 databaseHelper2;
    private String deviceName;
    ExoPlayer exoPlayer;
    String filePath;
    private int finishedUnitNum;
    private Button helpBtn;
    private ImageView helpImg;
    private RelativeLayout helpLayout;
    private HashMap<String, Boolean> helpVisbileMap;
    SpeechRecognizer speechRecognizer;
    private boolean isPlaying;
    private boolean isRecorded;
    private String isReview;
    Intent intent;
    private Button jiyoonButton;
    private ImageView jiyoonImg;
    private LinearLayout jiyoonLayout;
    private String mLevel;
    private String mStage;
    private Button markButton;
    private ImageView markImg;
    private LinearLayout markLayout;
    private MediaPlayer mediaPlayer;
    private Button modalCloseBtn;
    private int modalIndex;
    private LinearLayout modalLayout;
    private Button modalMyPronounceBtn;
    private Button modalNativeBtn;
    private Button modalRecordBtn;
    private LinearLayout modalRecordLayout;
    private LinearLayout modalRecordResultLayout;
    private Button modalRerecordBtn;
    private Button nextTextBtn;
    private Button playBtn;
    private LinearLayout quiz3Layout;
    private Button quiz3_Speaker1, quiz3_Speaker2, quiz3_Speaker3, quiz3_Speaker4;
    private Button quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4;
    private ScrollView quiz5Layout;
    private Button quiz5SpeakerBtn;
    private Button quiz6AnswerText1;
    private Button quiz6AnswerText2;
    private Button quiz6AnswerText3;
    private Button quiz6AnswerText4;
    private ScrollView quiz6Layout;
    private LinearLayout quiz7Layout;
    private Button quiz7SpeakerBtn1, quiz7SpeakerBtn2, quiz7SpeakerBtn3, quiz7SpeakerBtn4;
    private Button quiz8Answer1Speaker;
    private TextView quiz8Answer1Text;
    private Button quiz8Answer2Speaker;
    private TextView quiz8Answer2Text;
    private Button quiz8Answer3Speaker;
    private TextView quiz8Answer3Text;
    private Button quiz8Answer4Speaker;
    private TextView quiz8Answer4Text;
    private ScrollView quiz8Layout;
    private Button quiz8QuestionSpeaker;
    private Button quiz9Answer1Speaker, quiz9Answer2Speaker, quiz9Answer3Speaker, quiz9Answer4Speaker;
    private LinearLayout quiz9Layout;
    private Button quiz9QuestionSpeaker;
    private ArrayList<HashMap<String, Object>> quizArray;
    private RelativeLayout quizIntroLayout;
    private LinearLayout quizLayout;
    private Button quizNextBtn;
    private Button quizPrevBtn;
    private boolean quiz_result;
    private RelativeLayout repeatSpeakIntroLayout;
    private LinearLayout repeatSpeakLayout;
    private Button repeatSpeakMyBtn;
    private Button repeatSpeakNativeBtn;
    private Button repeatSpeakNextBtn;
    private Button repeatSpeakPrevBtn;
    private Button repeatSpeakReRecordBtn;
    private Button repeatSpeakRecordBtn;
    private TextView repeatSpeakText;
    private Button roleBtn1;
    private Button roleBtn2;
    private RolePlayAdapter2 rolePlayAdapter;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private Button rolePlayNextBtn;
    private Button rolePlayPrevBtn;
    private Button rolePlaySpeedBtn;
    private String rolePlay_description1;
    private String rolePlay_description1_chinese;
    private String rolePlay_description1_english;
    private String rolePlay_description1_spanish;
    private String rolePlay_description2;
    private String rolePlay_description2_chinese;
    private String rolePlay_description2_english;
    private String rolePlay_description2_spanish;
    private String rolePlay_description3;
    private String rolePlay_description3_chinese;
    private String rolePlay_description3_english;
    private String rolePlay_description3_spanish;
    private ArrayList<HashMap<String, String>> rolePlaycontents1Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents2Arr;
    private ArrayList<HashMap<String, String>> rolePlaycontents3Arr;
    private RelativeLayout rolePlayingIntroLayout;
    private LinearLayout rolePlayingLayout;
    private ListView rolePlayingList;
    private String roleType;

    @Override
    public void onClick(View v) {

        if (v == bookmarBtn) {
            // A bookmark is the "index" of the sentence at content_index. sentencesArray must be
            // non-empty and content_index in range when this button is pressed.
            String bookmarkIndex = sentencesArray.get(content_index).get("index");
            Log.d(TAG, "getSelectLevel : " + bookmarkIndex);
            // Levels "1" and "2" keep separate bookmark maps. Any other level stores nothing.
            if (sharedPreference.getSelectLevel().equals("1")) {
                bookmark_1 = sharedPreference.getBookmark_1();

                ArrayList<String> bookmarkList = new ArrayList<>();
                // Bookmarks are kept as unitNum mapped to a list of sentence indexes. A null or
                // empty map, or a missing unit entry, starts from an empty list.
                if (bookmark_1 == null || bookmark_1.isEmpty()) {
                    this.bookmark_1 = new HashMap<>();
                } else {
                    bookmarkList = bookmark_1.get(unitNum);
                    if (bookmarkList == null) {
                        bookmarkList = new ArrayList<>();
                    }
                }

                // With existing bookmarks, the button's selected state decides between remove and
                // add, and the state is flipped. On an empty list the index is always added and
                // the selected state is left as it was. add does not check for an existing entry.
                if (bookmarkList.size() > 0) {
                    if (bookmarBtn.isSelected()) {
                        bookmarkList.remove(bookmarkIndex);
                        bookmarBtn.setSelected(false);
                    } else {
                        bookmarkList.add(bookmarkIndex);
                        bookmarBtn.setSelected(true);
                    }
                } else {
                    bookmarkList.add(bookmarkIndex);
                }
                // The whole map is written back, so a change is kept only through setBookMark_1.
                bookmark_1.put(unitNum, bookmarkList);
                sharedPreference.setBookMark_1(this.bookmark_1);
                Log.d(TAG, "bookmark_1 :  " + sharedPreference.getBookmark_1());
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                bookmark_2 = sharedPreference.getBookmark_2();
                ArrayList<String> bookmarkList = new ArrayList<>();
                if (bookmark_2 == null || bookmark_2.isEmpty()) {
                    this.bookmark_2 = new HashMap<>();
                } else {
                    bookmarkList = bookmark_2.get(unitNum);
                    if (bookmarkList == null) {
                        bookmarkList = new ArrayList<>();
                    }
                }
                if (bookmarkList.size() > 0) {

                    if (bookmarBtn.isSelected()) {
                        bookmarkList.remove(bookmarkIndex);
                        bookmarBtn.setSelected(false);
                    } else {
                        bookmarkList.add(bookmarkIndex);
                        bookmarBtn.setSelected(true);
                    }
                } else {
                    bookmarkList.add(bookmarkIndex);
                }
                bookmark_2.put(unitNum, bookmarkList);
                sharedPreference.setBookMark_2(this.bookmark_2);
                Log.d(TAG, "bookmark_2 :  " + sharedPreference.getBookmark_2());
            }
        } else if (v == repeatSpeakText) {
            // Tapping the sentence text replays the native recording of the current sentence.
            playSound(sentencesArray.get(content_index).get("index"));
        } else if (v == selectPrevBtn) {
            // back to the last sentence of the shadowing exercises
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.VISIBLE);
            quizLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);

            studyStartBtn.setText(getResources().getString(R.string.next));
            studyType = "sentences";
            String topbarTitle = "";
            if(select_language.equals("kr")){
                topbarTitle = "따라 말하기";
            }else if(select_language.equals("en")){
                topbarTitle = "Shadowing Exercises";
            }else if(select_language.equals("ch")) {
                topbarTitle = "跟着说";
            }else if(select_language.equals("sp")) {
                topbarTitle = "Repetir la pronunciación";
            }

            setTopBar(topbarTitle, "study");

            mStage = "stage2";
            // Coming back from role-play lands on the last sentence: size 6 gives index 5.
            content_index = sentencesArray.size() - 1;
            setSentences(content_index);

        } else if (v == rolePlayPrevBtn) {
            roleSelectLayout.setVisibility(View.VISIBLE);
            rolePlayingLayout.setVisibility(View.GONE);
            String situationStr = "";
            if(select_language.equals("kr")){
                situationStr = "롤플레잉";
            }else if(select_language.equals("en")){
                situationStr = "Role-playing";
            }else if(select_language.equals("ch")) {
                situationStr = "情景练习";
            }else if(select_language.equals("sp")) {
                situationStr = "Juego de rol";
            }
            setTopBar(situationStr , "study");

        } else if (v == rolePlayNextBtn) {

            // The role-play player is stopped and released before the quiz intro, so its audio
            // does not carry over into the quiz.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }

            studyType = "quiz";

            String situationStr = "";
            if(select_language.equals("kr")){
                situationStr = "퀴즈 풀기";
            }else if(select_language.equals("en") || select_language.equals("ch")){
                situationStr = "Quiz";
            }else if(select_language.equals("sp")) {
                situationStr = "Concurso";
            }

            setTopBar(situationStr , "intro");
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.VISIBLE);
            rolePlayingIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            mStage = "stage4";
            studyStartBtn.setVisibility(View.GONE);


            // The quiz intro stays up for 1500 ms. Only then is content_index reset to 0 and the
            // first quiz built, with the quiz layout fading in over 2000 ms.
            Handler handler = new Handler();
            Runnable runnable =new Runnable() {
                @Override
                public void run() {
                    content_index = 0;
                    setQuiz(content_index);
                    studyInfoLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    rolePlayingSelectLayout.setVisibility(View.GONE);
                    conversationIntroLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    quizIntroLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    quizLayout.setAnimation(alphaAnimation);
                    quizLayout.setVisibility(View.VISIBLE);

                    String title = "";
                    if(select_language.equals("kr")) title = "퀴즈 풀기";
                    else if(select_language.equals("en") || select_language.equals("ch")) title = "Quiz";
                    else if(select_language.equals("sp")) title = "Concurso";

                    setTopBar(title, "study");

                }
            };
            handler.postDelayed(runnable,1500);


        } else if (v == rolePlayplayBtn) {
            // The button image and isPlaying flip before the null check, so the UI follows the tap
            // even when no player exists. Stop releases the player completely, and the next start
            // builds playback again from conversationIndex. When isShowing is false playDialogue
            // is used; otherwise playBasicDialog is used.
            if (isPlaying) {
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;

            } else {
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                if(!isShowing){
                    playDialogue(conversationIndex);

                }else{
                    playBasicDialog(conversationIndex);

                }
            }
        }else if (v == rolePlaySpeedBtn) {
            // Item position must stay aligned with the speed chain below: 0 is 0.5, 1 is 1.0, 2 is
            // 1.5 and 3 is 2.0.
            final CharSequence[] items = { "0.5x", "1.0x", "1.5x", "2.0x" };
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getResources().getString(R.string.playback_speed));
            ab.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    float speed = 0;
                    rolePlaySpeedBtn.setText(items[whichButton]);
                    if (whichButton == 0) speed = 0.5f;
                    else if (whichButton == 1) speed = 1.0f;
                    else if (whichButton == 2) speed = 1.5f;
                    else if (whichButton == 3) speed = 2.0f;
                    // The chosen speed is kept in playbackSpeed even when no player exists. It is
                    // applied immediately only to a live player.
                    playbackSpeed = speed;

                    if(exoPlayer != null){
                        // A pitch of 1f leaves pitch unchanged while the tempo changes.
                        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
                        exoPlayer.setPlaybackParameters(playbackParameters);
                    }
                }
            });
            AlertDialog alertDialog = ab.create();
            alertDialog.show();

        }  else if (v == jiyoonLayout || v == jiyoonButton || v == roleBtn2) {
            // Choosing the second speaker resets the touch and hint state. The pair on the
            // selection screen and the pair on the play screen are kept mirrored.
            roleType = "B";
            touchCount = 0;
            isShowing = false;
            isTouch = false;

            markButton.setSelected(false);
            markButton.setTextColor(Color.parseColor("#8d8d8d"));
            jiyoonButton.setSelected(true);
            jiyoonButton.setTextColor(Color.parseColor("#ffffff"));
            roleBtn1.setSelected(false);
            roleBtn1.setTextColor(Color.parseColor("#8d8d8d"));
            roleBtn2.setSelected(true);
            roleBtn2.setTextColor(Color.parseColor("#ffffff"));

            // Only the play-screen button rebuilds the list and stops audio. The selection-screen
            // controls just record the choice in roleType.
            if (v == roleBtn2) {
                conversationIndex = 0;
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                // Lines spoken by the learner's role get isShow "false" and the other role's lines
                // get "true". Every entry needs a non-null "type", or equals throws.
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                // A fresh adapter is created rather than updating the old one, so the new roleType
                // reaches it.
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }

        } else if (v == markLayout || v == markButton || v == roleBtn1) {
            // This mirrors the second-speaker branch, with roleType "A".
            roleType = "A";
            touchCount = 0;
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

            if (v == roleBtn1) {
                conversationIndex = 0;
                if(exoPlayer != null){
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }

        }
        else if (v == selectSituation1 || v == selectSituation2 || v == selectSituation3
                || v == situation1Btn || v == situation2Btn || v == situation3Btn) {

            // selectSituation1-3 are the tabs on the selection screen and situation1Btn-3Btn are
            // the tabs on the play screen. Both sets are restyled every time so they stay in sync:
            // the chosen tab gets its "_n" image and the others get "_d".
            String situationNum = "";
            if (v == selectSituation1 || v == situation1Btn) {
                situationNum = "1";
                // Both labels go back to 14 first, because a 10 set for a long English staff label
                // would otherwise carry over to the next situation.
                markButton.setTextSize(14f);
                jiyoonButton.setTextSize(14f);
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
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents1_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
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
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents1_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents1_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents1_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                } else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }

                // Play-screen role button text size depends on language and situation. English and
                // Spanish use 7 in situations 1 and 3 and 10 in situation 2, while Chinese and
                // Korean always use 12.
                if(!select_language.equals("kr")){
                    if (select_language.equals("en")) {
                        markButton.setText(contents1_speaker1_en);
                        roleBtn1.setText(contents1_speaker1_en);
                        jiyoonButton.setText(contents1_speaker2_en);
                        roleBtn2.setText(contents1_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    } else if (select_language.equals("ch")) {
                        markButton.setText(contents1_speaker1_ch);
                        roleBtn1.setText(contents1_speaker1_ch);
                        jiyoonButton.setText(contents1_speaker2_ch);
                        roleBtn2.setText(contents1_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    } else if (select_language.equals("sp")) {
                        markButton.setText(contents1_speaker1_sp);
                        roleBtn1.setText(contents1_speaker1_sp);
                        jiyoonButton.setText(contents1_speaker2_sp);
                        roleBtn2.setText(contents1_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                }else{
                    markButton.setText(contents1_speaker1);
                    roleBtn1.setText(contents1_speaker1);
                    jiyoonButton.setText(contents1_speaker2);
                    roleBtn2.setText(contents1_speaker2);

                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                touchCount = 0;
                isShowing = false;
                isTouch = false;
                selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_n);
                selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_n);
                situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);


                // rolePlayArray ends up as the same list object as the stored situation list; the
                // new ArrayList is dropped at once. The isShow and showHint writes below therefore
                // change the stored situation data, and they are still there when this situation
                // is selected again.
                rolePlayArray = new ArrayList<>();
                rolePlayArray = rolePlaycontents1Arr;

                // Lines are counted per speaker. Entries typed anything other than "A" or "B" are
                // counted in neither, and a missing "type" throws.
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }
                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description1_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description1_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description1_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description1);
                }
                // Only the play-screen tab stops playback, resets conversationIndex, re-marks
                // hidden lines and shows the situation description. The selection-screen tab only
                // updates the preview.
                if (v == situation1Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        String showHint = rolePlayArray.get(i).get("showHint");
                        // Every line's showHint is set to "true" whenever this tab is pressed.
                        rolePlayArray.get(i).put("showHint", "true");
                    }
                    conversationIndex = 0;

                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        isPlaying = false;
                    }

                    // situation description dialog
                    RolePlayingStateDialog rolePlayingStateDialog = null;
                    if (select_language.equals("en")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1_english, "1", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1_chinese, "1", dismissHandler);
                    } else if (select_language.equals("sp")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1_spanish, "1", dismissHandler);
                    } else if (select_language.equals("kr")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description1, "1", dismissHandler);
                    }

                    // The window feature is requested before show(), because a dialog cannot take
                    // a window feature once its content is set.
                    rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rolePlayingStateDialog.show();
                }
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            } else if (v == selectSituation2 || v == situation2Btn) {
                situationNum = "2";

                markButton.setTextSize(14f);
                jiyoonButton.setTextSize(14f);
                if (contents2_speaker1.equals("재스민")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents2_speaker1.equals("윤수")) {
                    markImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents2_speaker1.equals("마크")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents2_speaker1.equals("지윤")) {
                    markImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents2_speaker1.equals("여직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents2_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents2_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents2_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    markImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if (contents2_speaker2.equals("재스민")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jas);
                } else if (contents2_speaker2.equals("윤수")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_yoon);
                } else if (contents2_speaker2.equals("마크")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mark);
                } else if (contents2_speaker2.equals("지윤")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_jiyoon);
                } else if (contents2_speaker2.equals("여직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents2_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents2_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents2_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if(!select_language.equals("kr")){
                    if (select_language.equals("en")) {
                        markButton.setText(contents2_speaker1_en);
                        roleBtn1.setText(contents2_speaker1_en);
                        jiyoonButton.setText(contents2_speaker2_en);
                        roleBtn2.setText(contents2_speaker2_en);
                        roleBtn1.setTextSize(10f);
                        roleBtn2.setTextSize(10f);
                    } else if (select_language.equals("ch")) {
                        markButton.setText(contents2_speaker1_ch);
                        roleBtn1.setText(contents2_speaker1_ch);
                        jiyoonButton.setText(contents2_speaker2_ch);
                        roleBtn2.setText(contents2_speaker2_ch);

                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    } else if (select_language.equals("sp")) {
                        markButton.setText(contents2_speaker1_sp);
                        roleBtn1.setText(contents2_speaker1_sp);
                        jiyoonButton.setText(contents2_speaker2_sp);
                        roleBtn2.setText(contents2_speaker2_sp);
                        roleBtn1.setTextSize(10f);
                        roleBtn2.setTextSize(10f);
                    }
                }else{
                    markButton.setText(contents2_speaker1);
                    roleBtn1.setText(contents2_speaker1);
                    jiyoonButton.setText(contents2_speaker2);
                    roleBtn2.setText(contents2_speaker2);

                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }
                touchCount = 0;
                isShowing = false;
                isTouch = false;
                selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_n);
                selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_d);
                situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_n);
                situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_d);

                rolePlayArray = new ArrayList<>();
                rolePlayArray = rolePlaycontents2Arr;
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description2_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description2_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description2_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description2);
                }

                if (v == situation2Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        String showHint = rolePlayArray.get(i).get("showHint");
                        rolePlayArray.get(i).put("showHint", "true");
                    }

                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        isPlaying = false;
                    }
                    conversationIndex = 0;

                    // situation description dialog
                    RolePlayingStateDialog rolePlayingStateDialog = null;
                    if (select_language.equals("en")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2_english, "2", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2_chinese, "2", dismissHandler);
                    } else if (select_language.equals("sp")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2_spanish, "2", dismissHandler);
                    } else if (select_language.equals("kr")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description2, "2", dismissHandler);
                    }
                    rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rolePlayingStateDialog.show();
                }
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            } else if (v == selectSituation3 || v == situation3Btn) {
                situationNum = "3";
                markButton.setTextSize(14f);
                jiyoonButton.setTextSize(14f);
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
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("남직원")) {
                    markImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        markButton.setTextSize(10f);
                    }
                } else if (contents3_speaker1.equals("과장님")) {
                    markImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker1.equals("마크 어머니")) {
                    markImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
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
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents3_speaker2.equals("남직원")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_man);
                    if(select_language.equals("en")){
                        jiyoonButton.setTextSize(10f);
                    }
                } else if (contents3_speaker2.equals("과장님")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_manager);
                } else if (contents3_speaker2.equals("마크 어머니")) {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_mom);
                }else {
                    jiyoonImg.setBackgroundResource(R.drawable.img_role_woman);
                }
                if(!select_language.equals("kr")){
                    if (select_language.equals("en")) {
                        markButton.setText(contents3_speaker1_en);
                        roleBtn1.setText(contents3_speaker1_en);
                        jiyoonButton.setText(contents3_speaker2_en);
                        roleBtn2.setText(contents3_speaker2_en);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    } else if (select_language.equals("ch")) {
                        markButton.setText(contents3_speaker1_ch);
                        roleBtn1.setText(contents3_speaker1_ch);
                        jiyoonButton.setText(contents3_speaker2_ch);
                        roleBtn2.setText(contents3_speaker2_ch);
                        roleBtn1.setTextSize(12f);
                        roleBtn2.setTextSize(12f);
                    } else if (select_language.equals("sp")) {
                        markButton.setText(contents3_speaker1_sp);
                        roleBtn1.setText(contents3_speaker1_sp);
                        jiyoonButton.setText(contents3_speaker2_sp);
                        roleBtn2.setText(contents3_speaker2_sp);
                        roleBtn1.setTextSize(7f);
                        roleBtn2.setTextSize(7f);
                    }
                }else{
                    markButton.setText(contents3_speaker1);
                    roleBtn1.setText(contents3_speaker1);
                    jiyoonButton.setText(contents3_speaker2);
                    roleBtn2.setText(contents3_speaker2);
                    roleBtn1.setTextSize(12f);
                    roleBtn2.setTextSize(12f);
                }

                if (select_language.equals("en")) {
                    situationText.setText(rolePlay_description3_english);
                } else if (select_language.equals("ch")) {
                    situationText.setText(rolePlay_description3_chinese);
                } else if (select_language.equals("sp")) {
                    situationText.setText(rolePlay_description3_spanish);
                } else if (select_language.equals("kr")) {
                    situationText.setText(rolePlay_description3);
                }

                touchCount = 0;
                isShowing = false;
                isTouch = false;
                selectSituation1.setBackgroundResource(R.drawable.bt_tap_1_d);
                selectSituation2.setBackgroundResource(R.drawable.bt_tap_2_d);
                selectSituation3.setBackgroundResource(R.drawable.bt_tap_3_n);
                situation1Btn.setBackgroundResource(R.drawable.bt_tap_1_d);
                situation2Btn.setBackgroundResource(R.drawable.bt_tap_2_d);
                situation3Btn.setBackgroundResource(R.drawable.bt_tap_3_n);

                rolePlayArray = new ArrayList<>();
                rolePlayArray = rolePlaycontents3Arr;
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (v == situation3Btn) {
                    for (int i = 0; i < rolePlayArray.size(); i++) {
                        if (rolePlayArray.get(i).get("type").equals(roleType)) {
                            rolePlayArray.get(i).put("isShow", "false");
                        } else {
                            rolePlayArray.get(i).put("isShow", "true");
                        }
                        String showHint = rolePlayArray.get(i).get("showHint");
                        rolePlayArray.get(i).put("showHint", "true");
                    }
                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;
                        rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                        isPlaying = false;

                    }

                    conversationIndex = 0;
                    // situation description dialog
                    RolePlayingStateDialog rolePlayingStateDialog = null;
                    if (select_language.equals("en")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3_english, "3", dismissHandler);
                    } else if (select_language.equals("ch")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3_chinese, "3", dismissHandler);
                    } else if (select_language.equals("sp")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3_spanish, "3", dismissHandler);
                    } else if (select_language.equals("kr")) {
                        rolePlayingStateDialog = new RolePlayingStateDialog(this, rolePlay_description3, "3", dismissHandler);
                    }
                    rolePlayingStateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rolePlayingStateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rolePlayingStateDialog.show();
                }

                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
            }
            // The chosen situation, "1" to "3", is kept in situationStr. selectNextBtn,
            // quizPrevBtn and helpBtn use it to pick the list to rebuild.
            situationStr = situationNum;
        } else if (v == selectNextBtn) {
            // Entering the play screen always starts from the first line of the chosen situation.
            conversationIndex = 0;
            roleSelectLayout.setVisibility(View.GONE);
            rolePlayingLayout.setVisibility(View.VISIBLE);

            String title = "";
            if(select_language.equals("kr")){
                title = "롤플레잉";
            }else if(select_language.equals("en")){
                title = "Role-playing";
            }else if(select_language.equals("ch")) {
                title = "情景练习";
            }else if(select_language.equals("sp")) {
                title = "Juego de rol";
            }

            setTopBar(title , "study");


            // helpVisbileMap must hold this key, since a missing key unboxes null and throws.
            if(helpVisbileMap.get("roleplaying2")){
                helpLayout.setVisibility(View.VISIBLE);
                if (select_language.equals("kr")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_kr);
                } else if (select_language.equals("en")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_en);
                } else if (select_language.equals("ch")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_ch);
                } else if (select_language.equals("sp")) {
                    helpImg.setBackgroundResource(R.drawable.help_roleplaying2_sp);
                }
            }else{
                helpLayout.setVisibility(View.GONE);
            }


            // When situationStr is not "1", "2" or "3", rolePlayArray stays empty and the list
            // shows nothing.
            rolePlayArray = new ArrayList<>();
            if (situationStr.equals("1")) {
                rolePlayArray = rolePlaycontents1Arr;
            } else if (situationStr.equals("2")) {
                rolePlayArray = rolePlaycontents2Arr;
            } else if (situationStr.equals("3")) {
                rolePlayArray = rolePlaycontents3Arr;
            }
            for (int i = 0; i < rolePlayArray.size(); i++) {
                if (rolePlayArray.get(i).get("type").equals(roleType)) {
                    rolePlayArray.get(i).put("isShow", "false");
                } else {
                    rolePlayArray.get(i).put("isShow", "true");
                }
            }

            rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
            rolePlayingList.setAdapter(rolePlayAdapter);
            aCount = 0;
            bCount = 0;
            for (int i = 0; i < rolePlayArray.size(); i++) {
                String name = rolePlayArray.get(i).get("type");
                if (name.equals("A")) {
                    aCount++;
                } else if (name.equals("B")) {
                    bCount++;
                }
            }

            // isPlaying is normally false on entry, so this usually starts playback right away.
            if (isPlaying) {
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            } else {
                rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                if(!isShowing){
                    playDialogue(conversationIndex);

                }else{
                    playBasicDialog(conversationIndex);
                }
            }
        }
        else if (v == quiz9QuestionSpeaker) {
            // Each quiz item holds a "q" map with "soundIndex" (and "text" for quiz 5) and a
            // "selections" list. Answer buttons 1-4 read selections 0-3, so fewer than four
            // selections throws on the higher buttons.
            HashMap<String, Object> first = quizArray.get(content_index);
            HashMap<String, String> firstQ = (HashMap<String, String>) first.get("q");
            String soundIndex = firstQ.get("soundIndex");

            playQuizVoice(soundIndex);
        } else if (v == quiz9Answer1Speaker || v == quiz9Answer2Speaker || v == quiz9Answer3Speaker || v == quiz9Answer4Speaker) {
            // Tapping an answer speaker clears the question speaker's selected look.
            quiz9QuestionSpeaker.setSelected(false);

            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            if (v == quiz9Answer1Speaker) {
                soundIndex = buttons.get(0).get("soundIndex");

            } else if (v == quiz9Answer2Speaker) {
                soundIndex = buttons.get(1).get("soundIndex");

            } else if (v == quiz9Answer3Speaker) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz9Answer4Speaker) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);
        } else if (v == quiz8QuestionSpeaker) {
            HashMap<String, Object> first = quizArray.get(content_index);
            HashMap<String, String> firstQ = (HashMap<String, String>) first.get("q");
            String soundIndex = firstQ.get("soundIndex");

            playQuizVoice(soundIndex);
        } else if (v == quiz8Answer1Speaker || v == quiz8Answer2Speaker || v == quiz8Answer3Speaker || v == quiz8Answer4Speaker) {
            quiz8QuestionSpeaker.setSelected(false);

            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            if (v == quiz8Answer1Speaker) {
                soundIndex = buttons.get(0).get("soundIndex");

            } else if (v == quiz8Answer2Speaker) {
                soundIndex = buttons.get(1).get("soundIndex");

            } else if (v == quiz8Answer3Speaker) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz8Answer4Speaker) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);
        } else if (v == quiz8Answer1Text || v == quiz8Answer2Text || v == quiz8Answer3Text || v == quiz8Answer4Text) {
            HashMap<String, Object> first = quizArray.get(content_index);
            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            // All four answers are disabled, so only one answer is taken per question. Nothing in
            // this method enables them again.
            quiz8Answer1Text.setEnabled(false);
            quiz8Answer2Text.setEnabled(false);
            quiz8Answer3Text.setEnabled(false);
            quiz8Answer4Text.setEnabled(false);
            String soundIndex = "";
            if (v == quiz8Answer1Text) {
                // For answers, this variable holds the selection's "answer" value, not a sound
                // index, and that value is what checkAnswer receives.
                soundIndex = buttons.get(0).get("answer");

                quiz8Answer1Text.setSelected(true);
                quiz8Answer2Text.setSelected(false);
                quiz8Answer3Text.setSelected(false);
                quiz8Answer4Text.setSelected(false);

            } else if (v == quiz8Answer2Text) {
                soundIndex = buttons.get(1).get("answer");
                quiz8Answer1Text.setSelected(false);
                quiz8Answer2Text.setSelected(true);
                quiz8Answer3Text.setSelected(false);
                quiz8Answer4Text.setSelected(false);

            } else if (v == quiz8Answer3Text) {
                soundIndex = buttons.get(2).get("answer");
                quiz8Answer1Text.setSelected(false);
                quiz8Answer2Text.setSelected(false);
                quiz8Answer3Text.setSelected(true);
                quiz8Answer4Text.setSelected(false);
            } else if (v == quiz8Answer4Text) {
                soundIndex = buttons.get(3).get("answer");
                quiz8Answer1Text.setSelected(false);
                quiz8Answer2Text.setSelected(false);
                quiz8Answer3Text.setSelected(false);
                quiz8Answer4Text.setSelected(true);
            }
            // Quiz navigation is locked while the answer is checked. Nothing in this method
            // unlocks it.
            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(soundIndex);

        } else if (v == quiz7SpeakerBtn1 || v == quiz7SpeakerBtn2 || v == quiz7SpeakerBtn3 || v == quiz7SpeakerBtn4) {
            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");
            if (v == quiz7SpeakerBtn1) {
                soundIndex = buttons.get(0).get("soundIndex");
            } else if (v == quiz7SpeakerBtn2) {
                soundIndex = buttons.get(1).get("soundIndex");
            } else if (v == quiz7SpeakerBtn3) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz7SpeakerBtn4) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);
        } else if (v == quiz6AnswerText1 || v == quiz6AnswerText2 || v == quiz6AnswerText3 || v == quiz6AnswerText4) {

            // Any question audio still playing is stopped and released before the answer is taken.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            quiz6AnswerText1.setEnabled(false);
            quiz6AnswerText2.setEnabled(false);
            quiz6AnswerText3.setEnabled(false);
            quiz6AnswerText4.setEnabled(false);
            String answer = "";
            HashMap<String, Object> first = quizArray.get(content_index);
            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");

            if (v == quiz6AnswerText1) {
                quiz6AnswerText1.setSelected(true);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(false);
                answer = buttons.get(0).get("answer");

            } else if (v == quiz6AnswerText2) {
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(true);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(false);
                answer = buttons.get(1).get("answer");

            } else if (v == quiz6AnswerText3) {
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(true);
                quiz6AnswerText4.setSelected(false);
                answer = buttons.get(2).get("answer");

            } else if (v == quiz6AnswerText4) {
                quiz6AnswerText1.setSelected(false);
                quiz6AnswerText2.setSelected(false);
                quiz6AnswerText3.setSelected(false);
                quiz6AnswerText4.setSelected(true);
                answer = buttons.get(3).get("answer");

            }
            // As with quiz 8, navigation stays locked after an answer is chosen.
            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(answer);

        } else if (v == quiz3_Speaker1 || v == quiz3_Speaker2 || v == quiz3_Speaker3 || v == quiz3_Speaker4) {
            String soundIndex = "";
            HashMap<String, Object> first = quizArray.get(content_index);

            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");

            if (v == quiz3_Speaker1) {
                soundIndex = buttons.get(0).get("soundIndex");

            } else if (v == quiz3_Speaker2) {
                soundIndex = buttons.get(1).get("soundIndex");

            } else if (v == quiz3_Speaker3) {
                soundIndex = buttons.get(2).get("soundIndex");
            } else if (v == quiz3_Speaker4) {
                soundIndex = buttons.get(3).get("soundIndex");
            }

            playQuizVoice(soundIndex);

        } else if (v == quiz5SpeakerBtn) {
            HashMap<String, Object> q5First = quizArray.get(content_index);
            HashMap<String, String> question3 = (HashMap<String, String>) q5First.get("q");
            String questionText = question3.get("text");
            String soundIndex = question3.get("soundIndex");
            playQuizVoice(soundIndex);
        } else if (v == quiz5Answer1 || v == quiz5Answer2 || v == quiz5Answer3 || v == quiz5Answer4) {
            // The answers are disabled before the player is touched, so a second tap during the
            // check is ignored.
            quiz5Answer1.setEnabled(false);
            quiz5Answer2.setEnabled(false);
            quiz5Answer3.setEnabled(false);
            quiz5Answer4.setEnabled(false);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            String soundIndex = "";

            HashMap<String, Object> first = quizArray.get(content_index);
            final ArrayList<HashMap<String, String>> buttons = (ArrayList<HashMap<String, String>>) first.get("selections");

            if (v == quiz5Answer1) {
                quiz5Answer1.setSelected(true);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(false);
                soundIndex = buttons.get(0).get("answer");
            } else if (v == quiz5Answer2) {
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(true);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(false);
                soundIndex = buttons.get(1).get("answer");

            } else if (v == quiz5Answer3) {
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(true);
                quiz5Answer4.setSelected(false);
                soundIndex = buttons.get(2).get("answer");
            } else if (v == quiz5Answer4) {
                quiz5Answer1.setSelected(false);
                quiz5Answer2.setSelected(false);
                quiz5Answer3.setSelected(false);
                quiz5Answer4.setSelected(true);
                soundIndex = buttons.get(3).get("answer");
            } else {
                return;
            }

            // Navigation stays locked once an answer is given.
            quizPrevBtn.setEnabled(false);
            quizNextBtn.setEnabled(false);
            checkAnswer(soundIndex);
        } else if (v == quizNextBtn) {
            // Unlike the other exits, this releases the player only while it is playing. A paused
            // or completed player is kept as it is.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The index is advanced before the bounds check. With 10 quizzes, pressing next on
            // index 9 gives 10, which is greater than 9, so the unit is finished instead of
            // calling setQuiz(10).
            content_index++;

            if (content_index <= quizArray.size() - 1) {
                setQuiz(content_index);
            } else {

                // last quiz done: store the next level and leave the unit
                mStage = "stage1";
                // The stamp is in whole seconds; integer division drops the milliseconds. For
                // example, 1234567 ms is stored as "1234".
                Long timeStamp = System.currentTimeMillis() / (long) 1000;
                String timeStampStr = String.valueOf(timeStamp);
                // This maps the current level to the level stored on completion: level1 becomes
                // level2, level2 becomes level3, level3 becomes level4, and level4, level5 and
                // level6 all become level5. Any other mLevel leaves level empty in the update.
                String level = "";
                if (mLevel.equals("level1")) {
                    level = "level2";
                } else if (mLevel.equals("level2")) {
                    level = "level3";
                } else if (mLevel.equals("level3")) {
                    level = "level4";
                } else if (mLevel.equals("level4") || mLevel.equals("level5") || mLevel.equals("level6")) {
                    level = "level5";
                }
                // One row per unit is updated with the completion time, the next level from above,
                // and stage reset to "stage1".
                String updateSql = "UPDATE CONTENTS SET timeStamp='" + timeStampStr + "', level='" + level + "', stage='" + mStage + "' WHERE unitNum= " + unitNum;
                databaseHelper2.update(updateSql);
                // The counter goes up on every completion, review runs included, and is written
                // straight to shared preferences.
                finishedUnitNum = finishedUnitNum + 1;
                sharedPreference.setFinishedUnitNum(finishedUnitNum);
                Intent intent = null;
                if (isReview.equals("no")) {
                    intent = new Intent(this, StudyFinishPage.class);
                } else if (isReview.equals("yes")) {
                    intent = new Intent(this, ReviewFinishPage.class);
                }
                startActivity(intent);
                // finish() ends this activity, so back from the finish page does not return to the
                // last quiz. Code after this block still runs in this call.
                finish();
            }
            // This runs on both paths, after setQuiz and after finish().
            quiz_result = false;
        } else if (v == quizPrevBtn) {

            // Going back from the first quiz leaves the quiz and returns to the role-play
            // situation screen. content_index is reset to 0 instead of staying at -1.
            content_index -= 1;
            if (content_index >= 0) {
                setQuiz(content_index);
            } else {
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.VISIBLE);

                content_index = 0;
                conversationIndex = 0;
                studyStartBtn.setText(getResources().getString(R.string.next));

                String title = "";
                if(select_language.equals("kr")){
                    title = "롤플레잉";
                }else if(select_language.equals("en")){
                    title = "Role-playing";
                }else if(select_language.equals("ch")) {
                    title = "情景练习";
                }else if(select_language.equals("sp")) {
                    title = "Juego de rol";
                }

                setTopBar(title , "study");

                // When the first role-play help is still due, the method returns here. The list is
                // not rebuilt and playback does not start until helpBtn is pressed.
                if(helpVisbileMap.get("roleplaying1")){

                    helpLayout.setVisibility(View.VISIBLE);
                    if (select_language.equals("kr")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_kr);
                    } else if (select_language.equals("en")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_en);
                    } else if (select_language.equals("ch")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_ch);
                    } else if (select_language.equals("sp")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_sp);
                    }
                    return;

                }else{
                    helpLayout.setVisibility(View.GONE);
                }

                rolePlayArray = new ArrayList<>();
                if (situationStr.equals("1")) {
                    rolePlayArray = rolePlaycontents1Arr;
                } else if (situationStr.equals("2")) {
                    rolePlayArray = rolePlaycontents2Arr;
                } else if (situationStr.equals("3")) {
                    rolePlayArray = rolePlaycontents3Arr;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }
                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                // This is the same play/stop toggle as rolePlayplayBtn. Coming back while nothing
                // is playing starts playback from conversationIndex 0.
                if (isPlaying) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                    if(exoPlayer == null) return;
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                } else {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                    isPlaying = true;
                    if(!isShowing){
                        playDialogue(conversationIndex);
                    }else{
                        playBasicDialog(conversationIndex);
                    }
                }
            }
        } else if (v == speedText) {

            // This has the same item-to-speed mapping as the role-play speed dialog. Both lists
            // must stay in step with their if chains.
            final CharSequence[] items = { "0.5x", "1.0x", "1.5x", "2.0x" };
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getResources().getString(R.string.playback_speed));
            ab.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    float speed = 0;
                    speedText.setText(items[whichButton]);
                    if (whichButton == 0) speed = 0.5f;
                    else if (whichButton == 1) speed = 1.0f;
                    else if (whichButton == 2) speed = 1.5f;
                    else if (whichButton == 3) speed = 2.0f;

                    playbackSpeed = speed;

                    if(exoPlayer != null){
                        PlaybackParameters playbackParameters = new PlaybackParameters(speed , 1f);
                        exoPlayer.setPlaybackParameters(playbackParameters);
                    }

                }
            });
            AlertDialog alertDialog = ab.create();
            alertDialog.show();

        } else if (v == tipBtn) {

            // The tip dialog is opened for the current sentence of this unit. The background is
            // made transparent after show(), and an outside touch does not close it.
            String sentenceIndex = sentencesArray.get(content_index).get("index");
            tipDialog = new TipDialog(this, unitNum, sentenceIndex , "");
            tipDialog.show();
            tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipDialog.setCanceledOnTouchOutside(false);
        } else if (v == studyStartBtn) {
            // The button's action depends on which intro or info layout is visible. They are
            // tested in this order and the first visible one wins, so two visible at once only
            // triggers the earlier one.
            if(studyInfoLayout.getVisibility() == View.VISIBLE){
                // Audio from the info screen is stopped and released before the dialogue intro
                // takes over.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                studyInfoLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.VISIBLE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);

                studyStartBtn.setText(getResources().getString(R.string.next));
                studyStartBtn.setVisibility(View.VISIBLE);
                studyType = "basic_dialogue";
                String topbarTitle = "";
                if(select_language.equals("kr")){
                    topbarTitle = "기본 대화";
                }else if(select_language.equals("en")){
                    topbarTitle = "Basic Conversation";
                }else if(select_language.equals("ch")) {
                    topbarTitle = "基本对话";
                }else if(select_language.equals("sp")) {
                    topbarTitle = "Diálogo básico";
                }
                setTopBar(topbarTitle , "intro");
                mStage = "stage1";

                // The button was made visible just above and is hidden again here. It stays hidden
                // for the whole 1500 ms intro.
                studyStartBtn.setVisibility(View.GONE);
                // The intro is shown for 1500 ms. After that the runnable fades the dialogue
                // layout in over 1000 ms and sets the study title.
                Handler handler = new Handler();
                Runnable runnable =new Runnable() {
                    @Override
                    public void run() {
                        studyInfoLayout.setVisibility(View.GONE);
                        repeatSpeakIntroLayout.setVisibility(View.GONE);
                        repeatSpeakLayout.setVisibility(View.GONE);
                        rolePlayingSelectLayout.setVisibility(View.GONE);
                        conversationIntroLayout.setVisibility(View.GONE);

                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(1000);
                        conversationLayout.setAnimation(alphaAnimation);
                        conversationLayout.setVisibility(View.VISIBLE);

                        String topbarTitle = "";
                        if(select_language.equals("kr")){
                            topbarTitle = "기본 대화";
                        }else if(select_language.equals("en")){
                            topbarTitle = "Basic Conversation";
                        }else if(select_language.equals("ch")) {
                            topbarTitle = "基本对话";
                        }else if(select_language.equals("sp")) {
                            topbarTitle = "Diálogo básico";
                        }

                        setTopBar(topbarTitle , "study");

                        // On a visit where the help flag is set, playback is held back. The
                        // helpBtn branch for "basic_dialogue" starts it once the help is closed.
                        if(helpVisbileMap.get("basic_dialogue")){
                            if (select_language.equals("kr")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_kr);
                            } else if (select_language.equals("en")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_en);
                            } else if (select_language.equals("ch")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_ch);
                            } else if (select_language.equals("sp")) {
                                helpImg.setBackgroundResource(R.drawable.help_basic_dialogue_sp);
                            }
                            helpLayout.setVisibility(View.VISIBLE);
                        }else{
                            playBtn.setBackgroundResource(R.drawable.role_stop_btn);
                            isPlaying = true;
                            playBasicDialog(conversationIndex);
                            helpLayout.setVisibility(View.GONE);
                        }
                    }
                };
                handler.postDelayed(runnable,1500);

            }
            else if(conversationIntroLayout.getVisibility() == View.VISIBLE){
                conversationIndex = 0;
                studyInfoLayout.setVisibility(View.GONE);
                conversationIntroLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.VISIBLE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);

                if (select_language.equals("kr")) {
                    studyStartBtn.setText("다음");
                } else if (select_language.equals("en")) {
                    studyStartBtn.setText("Next");
                } else if (select_language.equals("ch")) {
                    studyStartBtn.setText("下一页");
                } else if (select_language.equals("sp")) {
                    studyStartBtn.setText("Siguiente");
                }

            }
            else if(repeatSpeakIntroLayout.getVisibility() == View.VISIBLE) {
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.VISIBLE);
                rolePlayingSelectLayout.setVisibility(View.GONE);

                if (select_language.equals("kr")) {
                    studyStartBtn.setText("다음");
                } else if (select_language.equals("en")) {
                    studyStartBtn.setText("Next");
                } else if (select_language.equals("ch")) {
                    studyStartBtn.setText("下一页");
                } else if (select_language.equals("sp")) {
                    studyStartBtn.setText("Siguiente");
                }

                studyType = "sentences";
                String topbarTitle = "";
                if(select_language.equals("kr")){
                    topbarTitle = "따라 말하기";
                }else if(select_language.equals("en")){
                    topbarTitle = "Shadowing Exercises";
                }else if(select_language.equals("ch")) {
                    topbarTitle = "跟着说";
                }else if(select_language.equals("sp")) {
                    topbarTitle = "Repetir la pronunciación";
                }

                setTopBar(topbarTitle, "study");

                mStage = "stage2";
                // content_index is used as it stands and is not reset, so returning here resumes
                // at the current sentence.
                setSentences(content_index);



            }
            else if(rolePlayingIntroLayout.getVisibility() == View.VISIBLE){
                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.VISIBLE);

                content_index = 0;
                conversationIndex = 0;
                if (select_language.equals("kr")) {
                    studyStartBtn.setText("다음");
                } else if (select_language.equals("en")) {
                    studyStartBtn.setText("Next");
                } else if (select_language.equals("ch")) {
                    studyStartBtn.setText("下一页");
                } else if (select_language.equals("sp")) {
                    studyStartBtn.setText("Siguiente");
                }

                if(!helpVisbileMap.get("roleplaying1")){
                    helpLayout.setVisibility(View.GONE);
                }else{
                    helpLayout.setVisibility(View.VISIBLE);
                    if (select_language.equals("kr")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_kr);
                    } else if (select_language.equals("en")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_en);
                    } else if (select_language.equals("ch")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_ch);
                    } else if (select_language.equals("sp")) {
                        helpImg.setBackgroundResource(R.drawable.help_roleplaying1_sp);
                    }

                }

            }
            else if(quizIntroLayout.getVisibility() == View.VISIBLE) {

                studyInfoLayout.setVisibility(View.GONE);
                conversationLayout.setVisibility(View.GONE);
                repeatSpeakIntroLayout.setVisibility(View.GONE);
                repeatSpeakLayout.setVisibility(View.GONE);
                rolePlayingSelectLayout.setVisibility(View.GONE);
                quizIntroLayout.setVisibility(View.GONE);
                quizLayout.setVisibility(View.VISIBLE);
                quiz3Layout.setVisibility(View.VISIBLE);
                quiz5Layout.setVisibility(View.GONE);
                quiz6Layout.setVisibility(View.GONE);
                quiz7Layout.setVisibility(View.GONE);
                quiz8Layout.setVisibility(View.GONE);
                quiz9Layout.setVisibility(View.GONE);

                content_index = 0;
                setQuiz(content_index);
                studyStartBtn.setText(getResources().getString(R.string.next));
            }

        } else if (v == playBtn) {
            // This is the same toggle as the role-play play button, but it always uses
            // playBasicDialog from conversationIndex.
            if (isPlaying) {
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
                if(exoPlayer == null) return;
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            } else {
                playBtn.setBackgroundResource(R.drawable.role_stop_btn);
                isPlaying = true;
                playBasicDialog(conversationIndex);
            }
        } else if (v == nextTextBtn) {
            // Dialogue playback is stopped and released, and the button is reset, before moving on
            // to shadowing.
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
                playBtn.setBackgroundResource(R.drawable.play_btn);
                isPlaying = false;
            }
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.VISIBLE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);


            studyStartBtn.setText(getResources().getString(R.string.next));
            studyStartBtn.setVisibility(View.GONE);
            studyType = "sentences";
            String topbarTitle = "";
            if(select_language.equals("kr")){
                topbarTitle = "따라 말하기";
            }else if(select_language.equals("en")){
                topbarTitle = "Shadowing Exercises";
            }else if(select_language.equals("ch")) {
                topbarTitle = "跟着说";
            }else if(select_language.equals("sp")) {
                topbarTitle = "Repetir la pronunciación";
            }
            setTopBar(topbarTitle, "intro");

            mStage = "stage2";
            // The shadowing intro stays up for 1500 ms. After that content_index is reset to 0 and
            // the first sentence fades in over 2000 ms.
            Handler handler = new Handler();
            Runnable runnable =new Runnable() {
                @Override
                public void run() {
                    content_index = 0;
                    setSentences(content_index);

                    studyInfoLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    rolePlayingSelectLayout.setVisibility(View.GONE);
                    conversationIntroLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    repeatSpeakLayout.setAnimation(alphaAnimation);
                    repeatSpeakLayout.setVisibility(View.VISIBLE);

                    String topbarTitle = "";
                    if(select_language.equals("kr")){
                        topbarTitle = "따라 말하기";
                    }else if(select_language.equals("en")){
                        topbarTitle = "Shadowing Exercises";
                    }else if(select_language.equals("ch")) {
                        topbarTitle = "跟着说";
                    }else if(select_language.equals("sp")) {
                        topbarTitle = "Repetir la pronunciación";
                    }

                    setTopBar(topbarTitle, "study");

                }
            };
            handler.postDelayed(runnable,1500);

        }
    else if (v == repeatSpeakPrevBtn) {

        // Any sentence audio is released before the index changes.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        content_index -= 1;
        // Going back from the first sentence returns to the basic dialogue at its first line.
        // content_index is clamped to 0. Playback does not start and the help check is skipped.
        if(content_index < 0){
            content_index = 0;
            conversationIndex = 0;
            studyInfoLayout.setVisibility(View.GONE);
            conversationIntroLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.VISIBLE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            studyStartBtn.setVisibility(View.GONE);
            if (select_language.equals("kr")) {
                studyStartBtn.setText("다음");
            } else if (select_language.equals("en")) {
                studyStartBtn.setText("Next");
            } else if (select_language.equals("ch")) {
                studyStartBtn.setText("下一页");
            } else if (select_language.equals("sp")) {
                studyStartBtn.setText("Siguiente");
            }
            studyType = "basic_dialogue";
            String topbarTitle = "";
            if(select_language.equals("kr")){
                topbarTitle = "기본 대화";
            }else if(select_language.equals("en")){
                topbarTitle = "Basic Conversation";
            }else if(select_language.equals("ch")) {
                topbarTitle = "基本对话";
            }else if(select_language.equals("sp")) {
                topbarTitle = "Diálogo básico";
            }
            setTopBar(topbarTitle, "study");

            // This returns so setSentences is not called with a negative index.
            return;
        }

        setSentences(content_index);
    } else if (v == repeatSpeakNextBtn) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Moving to the next sentence does not depend on a recording. isRecorded is set to true
        // just before it is tested, so only the increment branch runs.
        isRecorded = true;

        if (isRecorded) {
            content_index = content_index + 1;
        } else {
            Toast.makeText(StudyPage2.this, "녹음이 완료되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "content_index : "+content_index + " , "+ sentencesArray.size());


        // content_index has just been advanced, so equality with the size means the learner has
        // passed the last sentence. For example, with 5 sentences, index 4 becomes 5, which equals
        // the size, and the role-play intro opens instead of setSentences(5).
        if (content_index == sentencesArray.size()) {
            rolePlayingIntroLayout.setVisibility(View.VISIBLE);
            studyInfoLayout.setVisibility(View.GONE);
            conversationLayout.setVisibility(View.GONE);
            repeatSpeakIntroLayout.setVisibility(View.GONE);
            repeatSpeakLayout.setVisibility(View.GONE);
            quizIntroLayout.setVisibility(View.GONE);
            rolePlayingSelectLayout.setVisibility(View.GONE);
            String topBarStr = "";
            if(select_language.equals("kr")){
                topBarStr = "롤플레잉";
            }else if(select_language.equals("en")){
                topBarStr = "Role-playing";
            }else if(select_language.equals("ch")) {
                topBarStr = "情景练习";
            }else if(select_language.equals("sp")) {
                topBarStr = "Juego de rol";
            }

            setTopBar(topBarStr, "intro");

            mStage = "stage3";
            studyType = "rolePlaying";

            studyStartBtn.setVisibility(View.GONE);
            // The role-play intro stays up for 1500 ms before the situation selection screen fades
            // in over 2000 ms.
            Handler handler = new Handler();
            Runnable runnable =new Runnable() {
                @Override
                public void run() {
                    studyInfoLayout.setVisibility(View.GONE);
                    repeatSpeakIntroLayout.setVisibility(View.GONE);
                    repeatSpeakLayout.setVisibility(View.GONE);
                    conversationIntroLayout.setVisibility(View.GONE);
                    conversationLayout.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(2000);
                    rolePlayingSelectLayout.setAnimation(alphaAnimation);
                    rolePlayingSelectLayout.setVisibility(View.VISIBLE);
                    String topBarStr = "";
                    if(select_language.equals("kr")){
                        topBarStr = "롤플레잉";
                    }else if(select_language.equals("en")){
                        topBarStr = "Role-playing";
                    }else if(select_language.equals("ch")) {
                        topBarStr = "情景练习";
                    }else if(select_language.equals("sp")) {
                        topBarStr = "Juego de rol";
                    }
                    setTopBar(topBarStr, "study");
                }
            };
            handler.postDelayed(runnable,1500);

            // This returns so setSentences is not called with an index one past the last sentence.
            return;

        } else {
            setSentences(content_index);
        }
    }
    else if (v == repeatSpeakRecordBtn || v == modalRecordBtn) {
        // Xiaomi devices play the native sentence instead of recording
        if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")) {
            playSound(sentencesArray.get(content_index).get("index"));
        } else {
            // Native audio is stopped and released before recognition starts.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            String prompt = sentencesArray.get(content_index).get("text");

            // The prompt is kept in speechStr for use after the recognition result.
            speechStr = prompt;
            Intent intent = new Intent(this, OverlayService.class);
            intent.putExtra("sentence", prompt);

            // From API 23 the overlay showing the sentence needs the draw-over-apps permission.
            // Without it the settings screen opens with request code 1 and the overlay is not
            // started, but recognition below still starts.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {

                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName())), 1);

                } else {
                    this.startService(intent);
                }
            } else {
                this.startService(intent);
            }

            String str = prompt;
            // Korean free-form speech recognition is started with the sentence as its prompt. The
            // result returns under request code 1234.
            Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            this.intent = intent2;

            this.intent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
            this.intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            this.intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
            this.intent.putExtra("android.speech.extra.GET_AUDIO", true);

            this.intent.putExtra("android.speech.extra.PROMPT", str);
            startActivityForResult(this.intent, 1234);
        }

    } else if (v == repeatSpeakReRecordBtn || v == modalRerecordBtn) {
        // This matches the record branch, except that it does not check the device, stop the
        // player or update speechStr.
        String prompt = sentencesArray.get(content_index).get("text");

        Intent intent = new Intent(this, OverlayService.class);
        intent.putExtra("sentence", prompt);

        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {

                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName())), 1);

            } else {
                this.startService(intent);
            }
        } else {
            this.startService(intent);
        }

        String str = prompt;
        Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        this.intent = intent2;

        this.intent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
        this.intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        this.intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
        this.intent.putExtra("android.speech.extra.GET_AUDIO", true);

        this.intent.putExtra("android.speech.extra.PROMPT", str);
        startActivityForResult(this.intent, 1234);
    } else if (v == modalCloseBtn) {
        // The slide-down animation is started and the view is set GONE in the same step. The modal
        // is reset to its record view for the next time it opens.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        modalLayout.startAnimation(animation);
        modalLayout.setVisibility(View.GONE);
        modalRecordLayout.setVisibility(View.VISIBLE);
        modalRecordResultLayout.setVisibility(View.GONE);
    } else if (v == modalNativeBtn || v == repeatSpeakNativeBtn) {
        String soundIndex = "";
        // The native audio source depends on studyType: dialogue and role-play use modalIndex into
        // conversationArray, and shadowing uses content_index into sentencesArray.
        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
            soundIndex = conversationArray.get(modalIndex).get("index");

        } else if (studyType.equals("sentences")) {
            soundIndex = sentencesArray.get(content_index).get("index");

        }
        playSound(soundIndex);

    } else if (v == modalMyPronounceBtn || v == repeatSpeakMyBtn) {
        // Plays back the learner's own recording.
        PlayRecordFile();
    }
    else if (v == helpBtn) {
        // Closing a help screen clears its flag, and the flags are saved at the end, so each help
        // screen is shown only until it is dismissed.
        helpLayout.setVisibility(View.GONE);
        if (studyType.equals("sentences")) {

            // For shadowing, closing the help also opens the grammar explanation in the selected
            // language.
            helpVisbileMap.put("sentence", false);

            String explainText = "";
            if(select_language.equals("kr")){
                explainText = grammar1Text;
            }else if(select_language.equals("en")){
                explainText = grammar1Text_english;
            }else if(select_language.equals("ch")){
                explainText = grammar1Text_chinese;
            }else if(select_language.equals("sp")) {
                explainText = grammar1Text_spanish;
            }

            ExplainDialog explainDialog = new ExplainDialog(this, grammar1Title, explainText, 0 , explainDialogHandler, "basic",5);
            explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            explainDialog.setCanceledOnTouchOutside(false);
            explainDialog.show();


        } else if (studyType.equals("basic_dialogue")) {
            // Basic dialogue playback that was held back while the help was shown starts here.
            helpVisbileMap.put("basic_dialogue", false);
            playBtn.setBackgroundResource(R.drawable.role_stop_btn);
            isPlaying = true;
            playBasicDialog(conversationIndex);
        } else if (studyType.equals("rolePlaying")) {
            // isPlaying is forced false here, so the toggle further down always takes the start
            // branch. Closing the second role-play help therefore always starts playback from
            // conversationIndex.
            isPlaying = false;
            // Which role-play flag is cleared depends on the screen that is visible: selection or
            // play.
            if(roleSelectLayout.getVisibility() == View.VISIBLE){
                helpVisbileMap.put("roleplaying1",false);
            }else if(rolePlayingLayout.getVisibility() == View.VISIBLE){
                helpVisbileMap.put("roleplaying2",false);
                rolePlayArray = new ArrayList<>();
                if (situationStr.equals("1")) {
                    rolePlayArray = rolePlaycontents1Arr;
                } else if (situationStr.equals("2")) {
                    rolePlayArray = rolePlaycontents2Arr;
                } else if (situationStr.equals("3")) {
                    rolePlayArray = rolePlaycontents3Arr;
                }
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    if (rolePlayArray.get(i).get("type").equals(roleType)) {
                        rolePlayArray.get(i).put("isShow", "false");
                    } else {
                        rolePlayArray.get(i).put("isShow", "true");
                    }
                }

                rolePlayAdapter = new RolePlayAdapter2(this, this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                rolePlayingList.setAdapter(rolePlayAdapter);
                aCount = 0;
                bCount = 0;
                for (int i = 0; i < rolePlayArray.size(); i++) {
                    String name = rolePlayArray.get(i).get("type");
                    if (name.equals("A")) {
                        aCount++;
                    } else if (name.equals("B")) {
                        bCount++;
                    }
                }

                if (isPlaying) {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.release();
                        exoPlayer = null;

                    }
                } else {
                    rolePlayplayBtn.setBackgroundResource(R.drawable.role_stop_btn);
                    isPlaying = true;
                    if(!isShowing){
                        playDialogue(conversationIndex);
                    }else {
                        playBasicDialog(conversationIndex);
                    }
                }

            }


        }

        // The map is saved on every help dismissal, even when studyType matched no branch.
        sharedPreference.setHelpVisible(helpVisbileMap);

    }
}
}
