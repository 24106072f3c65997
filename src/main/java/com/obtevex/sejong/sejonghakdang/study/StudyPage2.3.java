package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.roleplay.RolePlayAdapter2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
                                                    View.OnTouchListener{
//    ************************************** constants and variables *****************************************************//

    String TAG = "StudyPage";
    private int finishedUnitNum;
    /**
     * The row scrolled to the top after every list refresh.
     */
    private int conversationIndex = 0;
    private MediaRecorder recorder;

    private String studyType;
    private String unitNum;
    private String select_language;
    private String mLevel, mStage, isReview;

    private MediaPlayer recordPlayer;
    String recordingDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";

    private ImageView stampImg;

    private SharedPreference sharedPreference;

    private ListView conversationListview; //대화문 listview

    private ListView rolePlayingList;
    /**
     * Index into quizArray of the quiz being shown.
     */
    private int content_index;

    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;
    private TextView modalMyText;

    private ArrayList<HashMap<String, Object>> quizArray;
    private Button quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4;
    private Button quiz6AnswerText1, quiz6AnswerText2, quiz6AnswerText3, quiz6AnswerText4;
    private TextView quiz8Answer1Text, quiz8Answer2Text, quiz8Answer3Text, quiz8Answer4Text;
    private Button quizNextBtn;
    private Button quizPrevBtn;

    String basicDialogue;

    /* for Listening&Speaking */
    String currentSpeakerText;

    /* for Reading&Writing */
    private TextView repeatSpeakMyPronounceText;

    /* for Quiz */
    private boolean quiz_result;
    private ImageView quizResultImg;
    private SoundPool resultSoundPool;
    private int soundId;

    boolean isTouch;

    //녹음 파일 재생
    private void PlayRecordFile(){

        try{
            if(recordPlayer != null){
                recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;
            }

            // A language code other than kr, en, ch or sp shows no toast, but playback still runs.
            if(select_language.equals("kr")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.play_recored_file), Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("en")){
                Toast.makeText(getApplicationContext(), "Do you want to play the recording?", Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("ch")){
                Toast.makeText(getApplicationContext(), "播放录音内容", Toast.LENGTH_LONG).show();
            }
            else if(select_language.equals("sp")){
                Toast.makeText(getApplicationContext(),"Reproducir las grabaciones.", Toast.LENGTH_LONG).show();
            }

            recordPlayer = new MediaPlayer();

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Saved here so the completion listener can put the user's volume back.
            final int temp = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 음악 음류 크기
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);


            recordPlayer.setDataSource(recordingDirPath + "/recording.amr");
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, temp, 0);
                }
            });


            // prepare() is synchronous, so start() can follow at once.
            recordPlayer.prepare();
            recordPlayer.start();

        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
    }

    //음성 녹음 시작
    private void StartRecord(){
        if(recorder != null){
            try{
                recorder.stop();
                recorder.release();
                recorder = null;
            }catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, then prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // The directory must exist before prepare() opens the output file.
        File dir = new File(recordingDirPath);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        recorder.setOutputFile(recordingDirPath + "/recorded.mp3");

        try{
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "getException : " + e);
            e.printStackTrace();
        }
    }

    //음성 녹음 종료
    private  void StopRecord(){
        // Does nothing when no recording is running.
        if(recorder == null){
            return;
        }

        try{
            recorder.stop();
            recorder.release();
            recorder = null;

            Toast.makeText(this, "녹음이 중지되었습니다.", Toast.LENGTH_LONG).show();
        }catch (IllegalStateException e) {

        }
    }

    private void checkAnswer(String answer){
        // Navigation stays off while the result is shown, so the learner cannot leave the quiz
        // mid-check.
        quizNextBtn.setEnabled(false);
        quizPrevBtn.setEnabled(false);

        // The answer controls of all three quiz layouts are enabled again, whichever layout is
        // showing.
        quiz8Answer1Text.setEnabled(true);
        quiz8Answer2Text.setEnabled(true);
        quiz8Answer3Text.setEnabled(true);
        quiz8Answer4Text.setEnabled(true);

        quiz5Answer1.setEnabled(true);
        quiz5Answer2.setEnabled(true);
        quiz5Answer3.setEnabled(true);
        quiz5Answer4.setEnabled(true);

        quiz6AnswerText1.setEnabled(true);
        quiz6AnswerText2.setEnabled(true);
        quiz6AnswerText3.setEnabled(true);
        quiz6AnswerText4.setEnabled(true);

        // Release the previous pool before making a new one, so each check holds only one
        // SoundPool.
        if(resultSoundPool != null) {
            resultSoundPool.release();
            resultSoundPool  = null;
        }
        resultSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        // Only the exact string "NO" counts as wrong. Any other value is treated as correct.
        if (answer.equals("NO")) {
            quizResultImg.setBackgroundResource(R.drawable.img_wrong);
            quiz_result = false;
            if(sharedPreference.getEffectSound()) soundId = resultSoundPool.load(this, R.raw.ding, 1);
        }
        else {
            // Stays true only until the delayed step resets it.
            quiz_result = true;
            quizResultImg.setBackgroundResource(R.drawable.img_correct);
            if(sharedPreference.getEffectSound()) soundId = resultSoundPool.load(this, R.raw.dingdong, 1);


            // After a correct answer, wait 1000 ms so the result image and sound can play, then
            // either finish the unit or re-enable navigation. Only this branch ever re-enables the
            // quiz navigation buttons.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //퀴즈 모두 푼 경우
                    if(content_index + 1 > quizArray.size() - 1){
                        mStage = "stage1";
                        // The timestamp is in whole seconds, so 12345678 ms is stored as "12345".
                        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

                        String changedLevel = "";
                        // Each level steps up by one. Level6 is the ceiling, so both level5 and
                        // level6 map to it.
                        if (mLevel.equals("level1")) {
                            changedLevel = "level2";
                        } else if (mLevel.equals("level2")) {
                            changedLevel = "level3";
                        } else if (mLevel.equals("level3")) {
                            changedLevel = "level4";
                        } else if (mLevel.equals("level4")) {
                            changedLevel = "level5";
                        } else if (mLevel.equals("level5") || mLevel.equals("level6")) {
                            changedLevel = "level6";
                        }

                        String updateSql = "UPDATE CONTENTS SET " + "timeStamp='" + timeStamp + "', level='" +
                                changedLevel + "', stage='" + mStage + "'" + " WHERE unitNum= " + unitNum;
                        databaseHelper2.update(updateSql);
                        Intent intent = null;
                        finishedUnitNum += 1;
                        sharedPreference.setFinishedUnitNum(finishedUnitNum);
                        if(isReview.equals("no")) intent = new Intent(StudyPage2.this, StudyFinishPage.class);
                        else if(isReview.equals("yes")) intent = new Intent(StudyPage2.this, ReviewFinishPage.class);
                        startActivity(intent);
                        finish();

                    }
                    else{
                        quizPrevBtn.setEnabled(true);
                        quizNextBtn.setEnabled(true);
                    }
                    quiz_result = false;

                }
            }, 1000);


        }

        // load() is asynchronous, so the sound is played from the load callback. A sample played
        // before it loads makes no sound.
        if(sharedPreference.getEffectSound()) resultSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundId,1, 1, 1, 0, 1);
            }
        });


        // Fade the result image in over 1 s. After 500 ms it is hidden with a fade-out animation.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        quizResultImg.setVisibility(View.VISIBLE);
        quizResultImg.setAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                quizResultImg.setVisibility(View.GONE);
                quizResultImg.setAnimation(anim);
            }
        }, 500);
    }

    /**
     * Re-setting the adapter rebuilds every row with the new click state. It also resets the
     * scroll, so the list is scrolled back to conversationIndex at the top.
     */
    final void clickEffectItem(int position, boolean isSelected) {
        RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
        adapter.setClickEffectItem(position, isSelected);
        rolePlayingList.setAdapter(adapter);//adapter 적용
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }

    //녹음 음성과 옳서 비교
    private void compareText(String myString, String correctString) {
        String comparedStr = "";
        String myStr = myString;
        myStr = myStr.replace(".", "");
        myStr = myStr.replace(",", "");
        myStr = myStr.replace("?", "");
        myStr = myStr.replace("!", "");

        myString = myStr;
        myString = myString.replace(" ", "");
        int compareCheckCount = 0;

        // When the strings match with all spaces ignored, the learner's text is shown as it is and
        // the count stays 0.
        if (myString.equals(correctString.replace(" ", ""))) { //발음한 문장과 정답 문장이 같을 경우
            repeatSpeakMyPronounceText.setText(myStr);
        } else {
            ArrayList<Integer> myBlankCharArray = new ArrayList<>();
            for (int i = 0; i < myStr.length(); i++) {
                char c = myStr.charAt(i);
                String chars = String.valueOf(c);
                if (chars.equals(" ")) {
                    myBlankCharArray.add(i);
                }
            }
            ArrayList<Integer> correctBlankCharArray = new ArrayList<>();
            for (int i = 0; i < correctString.length(); i++) {
                char c = correctString.charAt(i);
                String chars = String.valueOf(c);
                if (chars.equals(" ")) {
                    correctBlankCharArray.add(i);
                }
            }


            String originalStr = correctString.replace(" ", "");
            StringBuilder insertStr = new StringBuilder(originalStr);
            // The learner spoke without spaces, so the whole correct sentence, with its spaces
            // removed, is compared as one word.
            if (myBlankCharArray.size() == 0) {
                comparedStr = insertStr.toString();
            } else if (correctBlankCharArray.size() > myBlankCharArray.size()) {//원 문장이 포함되어있는 문장일 경우
                for (int i = 0; i < correctBlankCharArray.size(); i++) {
                    insertStr.insert(correctBlankCharArray.get(i), " ");
                    comparedStr = insertStr.toString();

                }
            } else {
                try {
                    for (int i = 0; i < myBlankCharArray.size(); i++) {
                        insertStr.insert(myBlankCharArray.get(i), " ");
                        comparedStr = insertStr.toString();

                    }
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            String[] myArr = myStr.split(" ");
            String[] correctArr = comparedStr.split(" ");
            if(!comparedStr.contains(" ")) correctArr[0] = comparedStr;

            if (myArr.length == correctArr.length) { //문장에 공백 길이가 같을 경우
                for (int i = 0; i < myArr.length; i++) {
                    String originStr = myArr[i];
                    String comStr = correctArr[i];
                    SpannableStringBuilder spannableStringBuilder;
                    // A word that differs is shown from the correct sentence, in brackets and red,
                    // and adds one to the count.
                    if (!originStr.equals(comStr)) { //두 문장이 이 공백을 기준으로 부분적으로 다를경우
                        compareCheckCount += 1;
                        comStr = "[" + comStr + "]" + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        comStr = comStr + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                    }

                    // Where the result goes depends on studyType. Any other type appends nothing,
                    // but the stamp is still set.
                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }

                }
           }
            else if(myArr.length > correctArr.length) { //문장이 포함되어있는 문장일 경우

                for (int i = 0; i < correctArr.length; i++) { //내가 말한 문장이 더 길 경우
                    String originStr = myArr[i];
                    String comStr = correctArr[i];
                    SpannableStringBuilder spannableStringBuilder;
                    if (!originStr.equals(comStr)) { //두 문장이 이 공백을 기준으로 부분적으로 다를경우
                        compareCheckCount += 1;
                        comStr = "[" + comStr + "]" + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        comStr = comStr + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                    }
                    compareCheckCount += myArr.length - correctArr.length;
                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }
                }
            }
            else if (myArr.length < correctArr.length) { //정답 문장이 더 길 경우
                SpannableStringBuilder spannableStringBuilder = null;
                for (int i = 0; i < myArr.length; i++) {
                    String originStr = myArr[i];
                    String comStr = correctArr[i];

                    if (!originStr.equals(comStr)) { //두 문장이 이 공백을 기준으로 부분적으로 다를경우
                        compareCheckCount += 1;
                        comStr = "[" + comStr + "]" + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        comStr = comStr + " ";
                        spannableStringBuilder = new SpannableStringBuilder(comStr);
                    }

                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                        modalMyText.append(spannableStringBuilder);
                    } else if (studyType.equals("sentences")) {
                        repeatSpeakMyPronounceText.append(spannableStringBuilder);
                    }

                }

                for(int i = myArr.length; i < correctArr.length; i++){
                    compareCheckCount += 1;
                    String comStr = correctArr[i];
                    comStr = "[" + comStr + "]" + " ";
                    spannableStringBuilder = new SpannableStringBuilder(comStr);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, comStr.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")) {
                    modalMyText.append(spannableStringBuilder);
                } else if (studyType.equals("sentences")) {
                    repeatSpeakMyPronounceText.append(spannableStringBuilder);
                }
            }
        }

        // Grade from the mismatch count: 0 is A+, 1 is A, 2 is B, 3 is C, 4 or more is D. Korean
        // uses the stamp images without the "2" suffix.
        if (select_language.equals("kr")) {
            if(compareCheckCount >= 4) stampImg.setBackgroundResource(R.drawable.img_stamp_d);
            else if(compareCheckCount == 3) stampImg.setBackgroundResource(R.drawable.img_stamp_c);
            else if(compareCheckCount == 2) stampImg.setBackgroundResource(R.drawable.img_stamp_b);
            else if(compareCheckCount == 1) stampImg.setBackgroundResource(R.drawable.img_stamp_a);
            else if(compareCheckCount == 0) stampImg.setBackgroundResource(R.drawable.img_stamp_aplus);
        } else {
            if(compareCheckCount >= 4) stampImg.setBackgroundResource(R.drawable.img_stamp_d2);
            else if(compareCheckCount == 3) stampImg.setBackgroundResource(R.drawable.img_stamp_c2);
            else if(compareCheckCount == 2) stampImg.setBackgroundResource(R.drawable.img_stamp_b2);
            else if(compareCheckCount == 1) stampImg.setBackgroundResource(R.drawable.img_stamp_a2);
            else if(compareCheckCount == 0) stampImg.setBackgroundResource(R.drawable.img_stamp_aplus2);
        }
        stampImg.setVisibility(View.VISIBLE);
    }

    //입력 스트림 내용을 파일로 복사
    private void copyInputStreamToFile(InputStream in, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same refresh as clickEffectItem, but it marks playback progress and passes isTouch on to the
     * adapter.
     */
    final void highlightListItem(int position, boolean isSelected, float progress) {
        RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
        adapter.setSelectedItem(position, isSelected, progress, isTouch);
        rolePlayingList.setAdapter(adapter);
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }

    /**
     * The same highlight-and-rescroll step for the conversation list, without isTouch.
     */
    private void highlightListItem2(int position, boolean isSelected, float progress) {
        ConversationAdapter adapter = (ConversationAdapter) conversationListview.getAdapter();
        adapter.setSelectedItem(position, isSelected, progress);
        conversationListview.setAdapter(adapter);
        conversationListview.setSelectionFromTop(conversationIndex, 0);
    }

}
