package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayAdapter2;
import com.google.android.exoplayer2.ExoPlayer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One activity hosts the sentences, basic_dialogue and rolePlaying study types, chosen by
 * studyType, and shares the title bar, audio and speech result handling among them.
 */
public class StudyPage2 extends Activity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";

    TopBar topBar;
    private SharedPreference sharedPreference;
    private String studyType;
    private String unitNum;
    private String isReview;
    private int content_index = 0;

    private boolean isPlaying = false;

    String auxText;
    String auxValue;
    ExoPlayer exoPlayer;
    SpeechRecognizer speechRecognizer;

    //Study Type in "sentences"
    private ArrayList<HashMap<String, String>> sentencesArray;
    private TextView repeatSpeakNativeText;
    private TextView repeatSpeakMyPronounceText;
    private TextView repeatSpeakToastText;
    private LinearLayout repeatSpeakRecordLayout, repeatSpeakResultlayout, repeatSpeakToastLayout;
    private RelativeLayout repeatSpeakIntroLayout;

    //Study Type in "basic_dialogue"
    private ArrayList<HashMap<String, String>> conversationArray;
    private ConversationAdapter conversationAdapter;
    private ListView conversationListview;
    private int conversationIndex = 0;

    //Study Type in "rolePlaying"
    private LinearLayout rolePlayingLayout, roleSelectLayout;
    private ListView rolePlayingList;
    private RolePlayAdapter2 rolePlayAdapter;
    private String roleType;

    private Handler touchHandler;
    private DatabaseHelper2 databaseHelper2;
    private Handler nativeHandler;
    private Handler ModalHandler;

    private int modalIndex;
    private Button playBtn;
    private TextView modalMyText;

    ArrayList<HashMap<String, String>> rolePlayArray;
    private MediaPlayer abPlayer = null;

    private String mLevel;
    private String mStage;

    /**
     * Evaluated once, when the activity is created. The recording copy below writes into this
     * directory.
     */
    String recordingDirPath= Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";

    private String grammar1Title, grammar1Text;
    private String grammar1Text_chinese;
    private String grammar1Text_english;
    private String grammar1Text_spanish;

    private String grammar2Title, grammar2Text;
    private String grammar2Text_chinese;
    private String grammar2Text_english;
    private String grammar2Text_spanish;

    private String select_language;

    private boolean isSpeechEnd = false;
    private Handler dialogRerecordHandler;
    private Handler dialogNativeHandler, dialogPronounceListenHandler;
    private Handler explainDialogHandler;
    /**
     * Sets up the title bar for the current screen. studyType, select_language and the layouts
     * checked here must be set before this is called. The visibility rules run in order, and the
     * later block overrides the earlier one for every non-intro screen.
     */
    private void setTopBar(String title, String type) {
        topBar = new TopBar(this);
        topBar.init(title);
        //TopBar 버튼세팅

        if (title.equals(getResources().getString(R.string.repeat_and_speak)) && repeatSpeakIntroLayout.getVisibility() == View.GONE) {
            topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            topBar.getRightBtn().setVisibility(View.VISIBLE);
        } else if (studyType.equals("quiz") || select_language.equals("kr")) {
            topBar.getRightBtn().setVisibility(View.GONE);
        } else {
            topBar.getRightBtn().setVisibility(View.VISIBLE);
            if (sharedPreference.getTranslateVisible()) {
                topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
            } else {
                topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
            }
        }

        // The intro screen hides both buttons, whatever the first block decided.
        if (type.equals("intro")) {
            topBar.getLeftBtn().setVisibility(View.GONE);
            topBar.getRightBtn().setVisibility(View.GONE);
        } else {
            topBar.getLeftBtn().setVisibility(View.VISIBLE);
            if (studyType.equals("rolePlaying")) {
                // While the role selection layout is shown, the right button stays hidden.
                if (roleSelectLayout.getVisibility() == View.VISIBLE) {
                    int getRolePlayVisible = rolePlayingLayout.getVisibility();
                    Log.d(TAG, "getRolePlayVisible : " + String.valueOf(getRolePlayVisible));
                    topBar.getRightBtn().setVisibility(View.GONE);
                } else if (!select_language.equals("kr")) {
                    topBar.getRightBtn().setVisibility(View.VISIBLE);
                } else {
                    topBar.getRightBtn().setVisibility(View.GONE);
                }
            } else if (studyType.equals("quiz")) {
                topBar.getRightBtn().setVisibility(View.GONE);
            } else if (studyType.equals("sentences")) {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
                topBar.getRightBtn().setBackgroundResource(R.drawable.info_btn);
            } else if (!select_language.equals("kr")) {
                topBar.getRightBtn().setVisibility(View.VISIBLE);
            } else {
                topBar.getRightBtn().setVisibility(View.GONE);
            }

            topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);

        }

        topBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studyType.equals("sentences")) {
                    // Indexes 0 to 2 belong to the first grammar point and 3 to 5 to the second.
                    // Any other index opens no dialog, and a language outside the four codes
                    // leaves the text empty.
                    if (0 <= content_index && content_index <= 2) {
                        String grammarText = "";
                        if (select_language.equals("kr")) {
                            grammarText = grammar1Text;
                        } else if (select_language.equals("en")) {
                            grammarText = grammar1Text_english;
                        } else if (select_language.equals("ch")) {
                            grammarText = grammar1Text_chinese;
                        } else if (select_language.equals("sp")) {
                            grammarText = grammar1Text_spanish;
                        }
                        Dialog explainDialog = new ExplainDialog(StudyPage2.this, grammar1Title, grammarText, content_index, explainDialogHandler, "help", 0);
                        explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        explainDialog.setCanceledOnTouchOutside(false);
                        explainDialog.show();

                    } else if (3 <= content_index && content_index <= 5){
                        String grammarText = "";
                        if (select_language.equals("kr")) {
                            grammarText = grammar2Text;
                        } else if (select_language.equals("en")) {
                            grammarText = grammar2Text_english;
                        } else if (select_language.equals("ch")) {
                            grammarText = grammar2Text_chinese;
                        } else if (select_language.equals("sp")) {
                            grammarText = grammar2Text_spanish;
                        }
                        Dialog explainDialog = new ExplainDialog(StudyPage2.this, grammar2Title, grammarText, content_index, explainDialogHandler, "help", 1);
                        explainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        explainDialog.setCanceledOnTouchOutside(false);
                        explainDialog.show();
                    }

                } else {

                    if (sharedPreference.getTranslateVisible()) {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_off_btn);
                        sharedPreference.setTranslateVisible(false);

                    } else {
                        topBar.getRightBtn().setBackgroundResource(R.drawable.translation_on_btn);
                        sharedPreference.setTranslateVisible(true);

                    }

                    // A new adapter is set so every row is rebuilt after the preference flips. The
                    // current conversation line is highlighted again afterward because the new
                    // adapter starts without it.
                    if (studyType.equals("basic_dialogue")) {
                        conversationAdapter = new ConversationAdapter(StudyPage2.this, StudyPage2.this, conversationArray, ModalHandler, nativeHandler);
                        conversationListview.setAdapter(conversationAdapter);
                        highlightListItem2(conversationIndex, false, 0);
                    } else {
                        // Role play is rebuilt only when there are lines to show.
                        if (rolePlayArray.size() > 0) {

                            rolePlayAdapter = new RolePlayAdapter2(StudyPage2.this, StudyPage2.this, rolePlayArray, ModalHandler, nativeHandler, roleType, touchHandler);
                            rolePlayingList.setAdapter(rolePlayAdapter);

                        }
                    }
                }

            }
        });

        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback stops before the dialog opens so audio does not keep running behind it.
                // playBtn must be bound whenever a player exists.
                if(exoPlayer != null)
                {
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.release();
                    exoPlayer = null;
                    playBtn.setBackgroundResource(R.drawable.play_btn);
                    isPlaying = false;
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(StudyPage2.this);

                // Only "no" and "yes" set a message; any other value shows the dialog with buttons
                // only.
                if (isReview.equals("no")) {

                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            alert.setMessage("Do you want to end the study session?");
                        } else if (select_language.equals("ch")) {
                            alert.setMessage("您要结束学习吗？");
                        } else if (select_language.equals("sp")) {
                            alert.setMessage("¿Desea terminar el estudio?");
                        }
                    } else {
                        alert.setMessage(R.string.back_press_study);
                    }
                } else if (isReview.equals("yes")) {

                    if (!select_language.equals("kr")) {
                        if (select_language.equals("en")) {
                            alert.setMessage("Do you want to end the review session?");
                        } else if (select_language.equals("ch")) {
                            alert.setMessage("您要结束复习吗？");
                        } else if (select_language.equals("sp")) {
                            alert.setMessage("¿Desea terminar el repaso?");
                        }
                    } else {
                        alert.setMessage(R.string.back_press_review);
                    }
                }

                // The Korean labels stay when the language is not en, ch or sp, which covers kr.
                String success = "확인";
                if (select_language.equals("en")) {
                    success = "Check";
                } else if (select_language.equals("ch")) {
                    success = "确认";
                } else if (select_language.equals("sp")) {
                    success = "comprobación";
                }
                String cancel = "취소";
                if (select_language.equals("en")) {
                    cancel = "Cancle";
                } else if (select_language.equals("ch")) {
                    cancel = "取消";
                } else if (select_language.equals("sp")) {
                    cancel = "cancelación";
                }
                alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alert.setPositiveButton(success, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long time = System.currentTimeMillis();
                        long tempTimeStamp = time / 1000;
                        String timeStamp = String.valueOf(tempTimeStamp);
                        Log.d(TAG, "getResult : " + mLevel + " , " + mStage);
                        // The earlier check in the back handler usually leaves exoPlayer null
                        // already. This only runs if a player was created while the dialog was
                        // open.
                        if(exoPlayer != null)
                        {
                            exoPlayer.setPlayWhenReady(false);
                            exoPlayer.release();
                            exoPlayer = null;
                            playBtn.setBackgroundResource(R.drawable.play_btn);
                            isPlaying = false;
                        }
                        if (abPlayer != null) {
                            abPlayer.release();
                            abPlayer = null;
                        }
                        // Saves when and where the user left this unit before the activity closes.
                        // The timestamp is in whole seconds, so 1700000000123 ms is stored as
                        // 1700000000.
                        String sql = "UPDATE CONTENTS SET timeStamp='" + timeStamp + "', " + "level='" + mLevel + "', " + "stage='" + mStage + "' " + "WHERE unitNum= " + unitNum;
                        databaseHelper2.update(sql);

                        finish();
                    }
                });

                AlertDialog setYesOrNo = alert.create();
                setYesOrNo.show();
            }
        });

    }

    /**
     * Marks the characters of a sample sentence that differ from the sentence itself and shows the
     * result in the modal or the inline layout, depending on studyType.
     */
    private void testPaintText(){
        repeatSpeakRecordLayout.setVisibility(View.GONE);
        repeatSpeakResultlayout.setVisibility(View.VISIBLE);

        // The comparison runs on both strings with spaces removed, so recognized text with
        // different spacing still lines up character by character. Positions found here are in
        // stripped coordinates until the loop below converts them.
        String myStr = "생활비가 많이 절약되더라고요".replace(".","").replace(",","").replace("?","").replace("!","").replace(" ","");
        ArrayList<Integer> spaceIndexArray = new  ArrayList<Integer>();
        for (int i = 0; i < "생활비가 많이 절약되더라고요".length(); i++){
            if(String.valueOf("생활비가 많이 절약되더라고요".charAt(i)).equals(" ")){
                spaceIndexArray.add(i);
            }
        }
        String nativeStr = "생활비가 많이 절약되더라고요".replace(" ","");

        ArrayList<Integer> changeIndexArray = new ArrayList<Integer>();
        // When the recognized text is longer, only the native length is compared and the extra
        // recognized characters are never marked.
        if(myStr.length() > nativeStr.length()){
            for (int i = 0 ; i < nativeStr.length() ; i++){
                String strNative = String.valueOf(nativeStr.charAt(i));

                if(!String.valueOf(myStr.charAt(i)).equals(strNative)){
                    changeIndexArray.add(i);
                }
            }

        }else if(myStr.length() < nativeStr.length()){
            for (int i = 0 ; i < myStr.length() ; i++){
                String strNative = String.valueOf(nativeStr.charAt(i));
                if(!String.valueOf(myStr.charAt(i)).equals(strNative)){
                    changeIndexArray.add(i);
                }
            }
            // When the recognized text is shorter, the tail of the native text is marked as wrong
            // as well, since nothing was said for it.
            for(int i = myStr.length() -1 ; i < nativeStr.length() ; i++){

                changeIndexArray.add(i);
            }
        }else if(myStr.length() == nativeStr.length()){
            for(int i = 0 ; i < myStr.length() ; i++){
                String strNative = String.valueOf(nativeStr.charAt(i));
                if(!String.valueOf(myStr.charAt(i)).equals(strNative)){
                    changeIndexArray.add(i);

                }
            }
        }
        // 본래 어절단위 phonemes 에 공백을추가시키기 위해서
        // changeIndexArray 와 spaceIndexArray 두개의 숫자배열을 비교를 해야한다.
        // changeIndexArray 에 원본스트링의 어절단위 phonemes index 를 저장했기 때문에
        // 그 사잇값을 비교하여 값을 변경한다.

        for (int i = 0 ; i < changeIndexArray.size();i++){
            // The shifts cascade over the spaces in ascending order, so a stripped index moves
            // past every space before it. With spaces at 4 and 7, stripped index 6 becomes 7 after
            // the first space, then 8 after the second, and 8 is where that character sits in the
            // spaced sentence.
            for(int j = 0 ; j < spaceIndexArray.size();j++){
                // 본래 자리에서 +1 해야하므로  j 는 계속적으로 증가된다.
                if(changeIndexArray.get(i) >= spaceIndexArray.get(j)){
                    changeIndexArray.set(i,changeIndexArray.get(i) + 1);
                }
            }
        }
        StringBuilder builder = new StringBuilder(nativeStr);
        String pronunciaionText = "";
        // Spaces go back in at their original indices in ascending order. Each index already
        // counts the spaces before it, so inserting left to right rebuilds the native sentence
        // exactly.
        for(int i = 0 ; i < spaceIndexArray.size() ; i ++){
            builder.insert(spaceIndexArray.get(i), " ");
            pronunciaionText = builder.toString();
        }
        repeatSpeakMyPronounceText.setText("");
        // What is painted is the native sentence, not the recognized text. Red marks show which
        // native characters the user got wrong.
        SpannableStringBuilder sb = new SpannableStringBuilder(pronunciaionText);
        for (int i = 0; i < changeIndexArray.size(); i++){
            int index = changeIndexArray.get(i);
            sb.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(studyType.equals("basic_dialogue")||studyType.equals("rolePlaying")){
            modalMyText.append(sb);
        }else if(studyType.equals("sentences")){
            repeatSpeakMyPronounceText.append(sb);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay is stopped whenever any launched screen returns, whatever its request code.
        stopService(new Intent(StudyPage2.this, OverlayService.class));

        // Request 1 is the overlay permission screen. If permission is still refused, the user is
        // only told; nothing else is blocked.
        if (requestCode == 1) {

            if(!Settings.canDrawOverlays(this)) {
                Toast.makeText(this,"동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.",Toast.LENGTH_LONG).show();
            }

        } else {
            if(studyType.equals("sentences")){
                String nativeText = sentencesArray.get(content_index).get("text");

                repeatSpeakNativeText.setText(nativeText);

                repeatSpeakMyPronounceText.setText("");
            }
        }

        if(requestCode == 1234 && data != null){

            isSpeechEnd = true;
            ArrayList<String> result =data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);//음성인식 결과받아오기.
            // Only the first entry is used, because recognizer results are ordered best match
            // first.
            String speech_result = result.get(0);
            Log.d(TAG, "speech_result : " + result.get(0));
            Uri uri = data.getData();
            ContentResolver contentResolver = getContentResolver();
            try {
                // The directory must exist before the recording file under it can be written.
                // Every attempt targets the same recording path.
                File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SejongHakdang");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }

                File tempFile = new File(recordingDirPath + "/recording.amr");

                InputStream inputStream;
                inputStream = contentResolver.openInputStream(uri);
                copyInputStreamToFile(inputStream, tempFile);
                Log.e("audio", "uri= " + uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            String nativeText = "";


            // Dialogue and role play show the result in a modal dialog for the row at modalIndex,
            // while sentences show it inline in the page layout.
            if(studyType.equals("basic_dialogue")||studyType.equals("rolePlaying")){
                String text = "";
                if(studyType.equals("basic_dialogue")){
                    text = conversationArray.get(modalIndex).get("text");
                    nativeText = text;
                }else if(studyType.equals("rolePlaying")){
                    text = rolePlayArray.get(modalIndex).get("text");
                    nativeText = text;

                }
                Dialog speechRecordDialog = new SpeechRecordDialog(StudyPage2.this, text, speech_result,
                        dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler);
                speechRecordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                speechRecordDialog.setCanceledOnTouchOutside(false);
                speechRecordDialog.show();

            }else if (studyType.equals("sentences")) {
                repeatSpeakRecordLayout.setVisibility(View.GONE);
                repeatSpeakResultlayout.setVisibility(View.VISIBLE);

                String text = sentencesArray.get(content_index).get("text");
                repeatSpeakNativeText.setText(text);

                repeatSpeakMyPronounceText.setText(result.get(0));
                // The native text is read back from the view just filled, so it always matches the
                // sentence at content_index.
                nativeText = repeatSpeakNativeText.getText().toString();
                repeatSpeakMyPronounceText.setText("");
                repeatSpeakToastLayout.setVisibility(View.GONE);
                repeatSpeakToastText.setText("");

            }

            compareText(nativeText,speech_result);

        } else {
            // Any result other than request 1234 with data, including the return from the overlay
            // permission screen, ends here and shows the result layout.
            isSpeechEnd = true;
            repeatSpeakRecordLayout.setVisibility(View.GONE);
            repeatSpeakResultlayout.setVisibility(View.VISIBLE);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onBackPressed() {
        // The back key goes through the same confirm dialog, so the unit is saved and the activity
        // finished only from its positive button.
        topBar.getLeftBtn().performClick();
    }
}
