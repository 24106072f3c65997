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
import com.google.gson.Gson;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage" ;

    private SharedPreference sharedPreference;

    String db_name, answer;

    // layout element
    private ListView conversationListview;
    private ListView rolePlayingList;

    private TextView repeatSpeakMyPronounceText;
    private TextView modalMyText;

    private ImageView stampImg;

    // quiz variable
    private TextView quiz8Answer1Text, quiz8Answer2Text, quiz8Answer3Text, quiz8Answer4Text;
    private Button quiz5Answer1, quiz5Answer2, quiz5Answer3, quiz5Answer4;
    private Button quiz6AnswerText1, quiz6AnswerText2, quiz6AnswerText3, quiz6AnswerText4;
    private ImageView quizResultImg;

    private Button quizNextBtn, quizPrevBtn;

    // result value
    private boolean quiz_result;

    private MediaRecorder recorder;

    private MediaPlayer recordPlayer;


    SQLiteDatabase database;


    private int content_index;
    private ArrayList<HashMap<String,Object>> quizArray ;

    private DatabaseHelper2 databaseHelper2;
    private String unitNum;
    private String studyType;
    private String mLevel;
    private String mStage;
    private int finishedUnitNum;
    private String isReview;
    private SoundPool resultSoundPool;
    private int soundId;

    boolean isTouch;

    private String select_language;
    private int conversationIndex = 0;

    /**
     * This path is resolved once, when the activity instance is created.
     */
    String sejongHakdangDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SejongHakdang";

    private void PlayRecordFile(){
        try {
            if (recordPlayer != null){
                recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;

            }

            // Toast text depends on select_language. A code outside this list shows no toast but
            // still plays.
            if (select_language.equals("kr")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.play_recored_file), Toast.LENGTH_LONG).show();
            }else if (select_language.equals("en")){
                Toast.makeText(getApplicationContext(), "Do you want to play the recording?", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("ch")){
                Toast.makeText(getApplicationContext(), "播放录音内容", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("sp")){
                Toast.makeText(getApplicationContext(), "Reproducir las grabaciones.", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("vn")){
                Toast.makeText(getApplicationContext(), "Phát lại tập tin ghi âm.", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("ru")){
                Toast.makeText(getApplicationContext(), "Воспроизводим снова записанный файл.", Toast.LENGTH_LONG).show();
            }else if (select_language.equals("id")){
                Toast.makeText(getApplicationContext(), "Memutar file rekaman.", Toast.LENGTH_LONG).show();
            }

            recordPlayer = new MediaPlayer();

            /** 현재의 Audio Stream 값을 저장하고 Stream값을 Max로 변환하여 */
            final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

            recordPlayer.setDataSource(sejongHakdangDir + "/recording.amr");
            /** 녹음된 재생이 완료된 후, 현재의 Audio Stream 원래 값으로 적용 */
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            });


            recordPlayer.prepare();
            recordPlayer.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any previous recorder is stopped and released first so only one holds the microphone.
     */
    private void StartRecord(){
        if(recorder != null){
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder, then
        // output file, and prepare last.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        File path = new File(sejongHakdangDir);
        // The directory must exist before prepare opens the output file.
        if(!path.exists()) {path.mkdirs();}

        recorder.setOutputFile(sejongHakdangDir +"/recorded.mp3");

        /** 녹음 시작 - Start Recording */
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "getException : " + e);
            e.printStackTrace();
        }
    }

    private void StopRecord() {
        // Stopping with no recorder is a no-op. A stop on a recorder that never started throws
        // IllegalStateException, which is ignored here.
        if(recorder == null) return;
        try {
            recorder.stop();
            recorder.release();
            recorder = null;

            Toast.makeText(this, "녹음이 중지되었습니다.", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * "NO" marks a wrong answer, and any other value counts as correct. Navigation stays disabled
     * until a correct answer that is not the last item re-enables it.
     */
    private void checkAnswer(String answer) {

        quizNextBtn.setEnabled(false);
        quizPrevBtn.setEnabled(false);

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

        // A new pool is built on each call, so the previous one is released first.
        if (resultSoundPool!=null){
            resultSoundPool.release();
            resultSoundPool = null;
        }

        resultSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);




        if (answer.equals("NO")){
            quizResultImg.setBackgroundResource(R.drawable.img_wrong);
            quiz_result = false;
            if (sharedPreference.getEffectSound()){
                soundId = resultSoundPool.load(this,R.raw.ding,1);
            }

        }else{
            quiz_result = true;
            quizResultImg.setBackgroundResource(R.drawable.img_correct);
            if (sharedPreference.getEffectSound()){
                soundId = resultSoundPool.load(this,R.raw.dingdong,1);
            }


            final Handler handler = new Handler();
            handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    // True only on the last item. With 5 quiz items, content_index 4 gives 5 > 4,
                    // so the unit finishes. Index 3 gives 4 > 4, which is false, so navigation is
                    // re-enabled instead.
                    if (content_index + 1 > quizArray.size()-1){
                        mStage = "stage1";
                        // The timestamp is stored in seconds, not milliseconds.
                        String currentTime =  String.valueOf(System.currentTimeMillis() / 1000);
                        String newLevel = "";
                        String sql = "" ;
                        // Levels step up by one. level6 stays level6, and an unrecognized level
                        // leaves newLevel empty.
                        if (mLevel.equals("level1")){
                            newLevel = "level2";
                        }else if (mLevel.equals("level2")){
                            newLevel = "level3";
                        }else if (mLevel.equals("level3")){
                            newLevel = "level4";
                        }else if (mLevel.equals("level4")){
                            newLevel = "level5";
                        }else if (mLevel.equals("level5") || mLevel.equals("level6")){
                            newLevel = "level6";
                        }

                        // Selected level "1" writes to CONTENTS and "2" writes to CONTENTS2. Any
                        // other value leaves sql as "".
                        if (sharedPreference.getSelectLevel().equals("1")){
                            sql = "UPDATE CONTENTS SET " + "timeStamp" + "='"+ currentTime + "', level='" + newLevel + "', stage='" + mStage +"' WHERE unitNum= "+unitNum;
                        }else if (sharedPreference.getSelectLevel().equals("2")){
                            sql = "UPDATE CONTENTS2 SET " + "timeStamp" + "='"+ currentTime + "', level='" + newLevel + "', stage='" + mStage  +"' WHERE unitNum= "+unitNum;
                        }


                        databaseHelper2.update(sql);

                        Intent intent = null;
                        // The finished-unit counter is bumped and saved before leaving for the
                        // finish page.
                        finishedUnitNum +=1;
                        sharedPreference.setFinishedUnitNum(finishedUnitNum);
                        // "no" opens the study finish page and "yes" opens the review finish page.
                        if(isReview.equals("no")){
                            intent = new Intent(StudyPage_level2.this, StudyFinishPage.class);
                        }else if(isReview.equals("yes")){
                            intent = new Intent(StudyPage_level2.this, ReviewFinishPage.class);
                        }
                        startActivity(intent);
                        finish();
                    }else{
                        quizPrevBtn.setEnabled(true);
                        quizNextBtn.setEnabled(true);
                    }
                    quiz_result = false;
                }

            }, 1000);
        }

        if (sharedPreference.getEffectSound()) {
            // SoundPool.load is asynchronous, so playback waits for the load-complete callback.
            // soundId was set just above.
            resultSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                }
            });
        }

        // The result image fades in over 1000 ms but is hidden again after 500 ms.
        Animation ani = new AlphaAnimation(0.0f, 1.0f);
        ani.setDuration(1000);

        quizResultImg.setVisibility(View.VISIBLE);
        quizResultImg.setAnimation(ani);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                Animation ani = new AlphaAnimation(1.0f, 0.0f);
                ani.setDuration(1000);
                quizResultImg.setVisibility(View.GONE);
                quizResultImg.setAnimation(ani);
            }

        }, 500);
    }

    /**
     * Setting the same adapter again rebuilds the rows with the new click state. The list then
     * scrolls conversationIndex back to the top.
     */
    final void clickEffectItem(int index, boolean value) {
        ((RolePlayAdapter2)rolePlayingList.getAdapter()).setClickEffectItem(index, value );
        rolePlayingList.setAdapter(rolePlayingList.getAdapter());
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }


    private void compareText(String myCompare, String sentens) {

        String resultString = "";
        int result_num = 0;
        // Only . , ? and ! are stripped from the recognized text. The answer is used as given.
        String temp_myCompare = myCompare.replace(".", "").replace(",", "").replace("?", "").replace("!", "");
        // A match that ignores all spaces leaves result_num at 0, so the A+ stamp is shown.
        if (temp_myCompare.replace(" ","").equals(sentens.replace(" ",""))){
            repeatSpeakMyPronounceText.setText(temp_myCompare);

        }else {
            ArrayList<Integer> myCompare_array_space = new ArrayList<>();
            for (int i = 0; i < temp_myCompare.length(); i++) {
                String temp_String = String.valueOf(temp_myCompare.charAt(i));
                if (temp_String.equals(" ")) {
                    myCompare_array_space.add(i);
                }
            }

            ArrayList<Integer> answer_array_space = new ArrayList<>();
            for (int i = 0; i < sentens.length(); i++) {
                String temp_String = String.valueOf(sentens.charAt(i));
                if (temp_String.equals(" ")) {
                    answer_array_space.add(i);
                }
            }


            // The answer loses all its spaces and gets them back at the positions taken from
            // whichever text has more spaces. When the counts are equal or the answer has fewer,
            // the recognized text's spacing wins. For example, answer "안녕 하세요" against recognized
            // "안녕하 세요" becomes "안녕하 세요". This lets the two be compared word by word.
            StringBuilder builder2 = new StringBuilder(sentens.replace(" ", ""));
            // If the recognized text has no spaces, the whole answer becomes a single word with no
            // spaces.
            if (myCompare_array_space.size() == 0) {
                resultString = builder2.toString();

            } else if (answer_array_space.size() > myCompare_array_space.size()) {
                for (int i = 0; i < answer_array_space.size(); i++) {
                    // Positions come from the spaced string in ascending order, so each insert
                    // lands correctly once the earlier spaces are back in place.
                    builder2.insert(answer_array_space.get(i), " ");

                    resultString = builder2.toString();
                }

            } else {
                // A recognized space position past the end of the rebuilt answer stops the
                // rebuild. resultString then keeps the last successful step, or stays "" if the
                // first insert fails.
                try{
                    for (int i = 0; i < myCompare_array_space.size(); i++) {
                        builder2.insert(myCompare_array_space.get(i), " ");

                        resultString = builder2.toString();

                    }

                }catch (StringIndexOutOfBoundsException ex){
                    ex.printStackTrace();
                }
            }

            String[] myCompare_array = temp_myCompare.split(" ");
            String[] answer_array = resultString.split(" ");

            if (!resultString.contains(" ")) {
                answer_array[0] = resultString;
            }

//            하나하나 체크
            SpannableStringBuilder ssb2 = null;


            if (myCompare_array.length == answer_array.length) {
                for (int i = 0; i < myCompare_array.length; i++) {
                    if (!myCompare_array[i].equals(answer_array[i])) {
                        result_num += 1;

                        StringBuilder builder = new StringBuilder(answer_array[i]);
                        builder.insert(0, "[");
                        // The "[" inserted at 0 shifts the word by one, so the closing bracket
                        // goes at length + 1.
                        builder.insert(answer_array[i].length() + 1, "]");

                        String resultTemp = builder.toString();
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        // The span includes the trailing space. For "word", "[word]" has length 6,
                        // so the span 0..7 covers "[word] ".
                        ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only basic_dialogue, rolePlaying and sentences produce visible output.
                        // Any other studyType still gets a stamp. Text is appended, so earlier
                        // content stays.
                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }

                    } else {
                        String resultTemp = answer_array[i];
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    }
                }

            } else if (myCompare_array.length > answer_array.length) {
                for (int i = 0; i < answer_array.length; i++) {

                    if (!myCompare_array[i].equals(answer_array[i])) {
                        result_num += 1;

                        StringBuilder builder = new StringBuilder(answer_array[i]);
                        builder.insert(0, "[");
                        builder.insert(answer_array[i].length() + 1, "]");

                        String resultTemp = builder.toString();
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        result_num = result_num + (myCompare_array.length - answer_array.length);

                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    } else {

                        String resultTemp = answer_array[i];
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        result_num = result_num + (myCompare_array.length - answer_array.length);
                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    }
                }
            } else if (myCompare_array.length < answer_array.length) {
                for (int i = 0; i < myCompare_array.length; i++) {
                    if (!myCompare_array[i].equals(answer_array[i])) {
                        result_num += 1;

                        StringBuilder builder = new StringBuilder(answer_array[i]);
                        builder.insert(0, "[");
                        builder.insert(answer_array[i].length() + 1, "]");

                        String resultTemp = builder.toString();
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    } else {
                        String resultTemp = answer_array[i];
                        ssb2 = new SpannableStringBuilder(resultTemp + " ");
                        if (studyType.equals("basic_dialogue")|| studyType.equals("rolePlaying")){
                            modalMyText.append(ssb2);
                        }else if (studyType.equals("sentences")){
                            repeatSpeakMyPronounceText.append(ssb2);
                        }
                    }
                }


                // Answer words with no recognized counterpart each cost one point and are all
                // shown in red.
                for (int i = myCompare_array.length; i < answer_array.length; i++) {
                    result_num +=1;

                    StringBuilder builder = new StringBuilder(answer_array[i]);
                    builder.insert(0, "[");
                    builder.insert(answer_array[i].length() + 1, "]");

                    String resultTemp = builder.toString();
                    ssb2 = new SpannableStringBuilder(resultTemp + " ");
                    ssb2.setSpan(new ForegroundColorSpan(Color.RED), 0, resultTemp.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (studyType.equals("basic_dialogue") || studyType.equals("rolePlaying")){
                        modalMyText.append(ssb2);
                    }else if (studyType.equals("sentences")){
                        repeatSpeakMyPronounceText.append(ssb2);
                    }
                }

            }
        }


        // Stamp scale: 0 differences is A+, 1 is A, 2 is B, 3 is C, 4 or more is D. The "2"
        // drawables are used for every language except "kr".
        if (select_language.equals("kr")){
            if (result_num>=4){
                stampImg.setBackgroundResource(R.drawable.img_stamp_d);
            }else if (result_num == 3){
                stampImg.setBackgroundResource(R.drawable.img_stamp_c);
            }else if (result_num == 2){
                stampImg.setBackgroundResource(R.drawable.img_stamp_b);
            }else if (result_num == 1){
                stampImg.setBackgroundResource(R.drawable.img_stamp_a);
            }else if (result_num == 0){
                stampImg.setBackgroundResource(R.drawable.img_stamp_aplus);
            }
        }else{
            if (result_num>=4){
                stampImg.setBackgroundResource(R.drawable.img_stamp_d2);
            }else if (result_num == 3){
                stampImg.setBackgroundResource(R.drawable.img_stamp_c2);
            }else if (result_num == 2){
                stampImg.setBackgroundResource(R.drawable.img_stamp_b2);
            }else if (result_num == 1){
                stampImg.setBackgroundResource(R.drawable.img_stamp_a2);
            }else if (result_num == 0){
                stampImg.setBackgroundResource(R.drawable.img_stamp_aplus2);
            }
        }

        stampImg.setVisibility(View.VISIBLE);

    }

    /**
     * Copies in 1 KB chunks until read returns 0 or less. Both streams are closed afterward,
     * including the caller's input stream, and errors are only logged.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        FileOutputStream out = null;

        try{
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(out!=null){
                    out.close();
                }
                in.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null if Gson's output cannot be parsed as a JSON object. Each map key becomes a
     * field holding a string array.
     */
    private JSONObject createJson(HashMap<String,ArrayList<String>> hashMapDialogueAnswer){
        JSONObject jsonObject = null;

        // Serialize the map to JSON with Gson
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject(gson.toJson(hashMapDialogueAnswer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same refresh as clickEffectItem, passing the current touch flag along.
     */
    final void highlightListItem(int index, boolean value, float y) {
        ((RolePlayAdapter2)rolePlayingList.getAdapter()).setSelectedItem(index, value, y, isTouch );
        rolePlayingList.setAdapter(rolePlayingList.getAdapter());
        rolePlayingList.setSelectionFromTop(conversationIndex, 0);
    }

    /**
     * The conversation list counterpart of highlightListItem, without the touch flag.
     */
    private void highlightListItem2(int index, boolean value, float y) {
        ((ConversationAdapter)conversationListview.getAdapter()).setSelectedItem(index, value, y );
        conversationListview.setAdapter(conversationListview.getAdapter());
        conversationListview.setSelectionFromTop(conversationIndex, 0);

    }


}
