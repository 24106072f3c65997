package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Level-2 study screen. It parses each study section's JSON into lists of string maps and plays
 * the recorded line for a dialogue row with ExoPlayer. The row being played is highlighted in the
 * list.
 */
public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";
    private String unitNum;
    private SharedPreference sharedPreference;
    /**
     * Each entry holds string fields plus "q", a HashMap of the question's text and soundIndex,
     * and "selections", an ArrayList of HashMaps with text, soundIndex and answer.
     */
    private ArrayList<HashMap<String, Object>> pronounciationArr;
    private ArrayList<HashMap<String, Object>> quizArray;

    private ArrayList<HashMap<String, String>> conversationArray;
    private ArrayList<HashMap<String, String>> sentencesArray;
    /**
     * One inner list per dialogue group, parsed from a nested "contents" array.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> ab_dialogArr;

    private String grammar1Text, grammar1Title, grammar1Text_english, grammar1Text_chinese, grammar1Text_spanish;
    private String grammar2Text, grammar2Title, grammar2Text_english, grammar2Text_chinese, grammar2Text_spanish;
    private String grammar1Text_vietnamese, grammar1Text_russian, grammar1Text_Indonesian;
    private String grammar2Text_vietnamese, grammar2Text_russian, grammar2Text_Indonesian;

    private TextView content1Text, content2Text;


    private String filePath;//media stored file path

    String currentStudyKey;
    String message;
    String extraText;
    private String studyType; //selected study tool
    private ProgressBar pronounceStudyProgress,quizProgress, repeatSpeakProgress;

    private ListView conversationListview;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private ConversationAdapter conversationAdapter;

    //Handlers passed to the conversation adapter
    private Handler nativeHandler;
    private Handler ModalHandler;


    //ExoPlayer for dialogue audio
    ExoPlayer exoPlayer;
    /**
     * Length of the current clip in whole seconds. It is 0 until the first READY.
     */
    float exoplayerDuration;//play Duration
    /**
     * Kept across player instances, so each new line starts at the last speed used.
     */
    float playbackSpeed = 1; //Sound Speed 1 is normal


    private void parse_Grammar(String getGrammar1, String getGrammar2) {
        Log.d(TAG, "getGrammar2 : "+getGrammar2);

        try {
            JSONObject g1json = new JSONObject(getGrammar1);
            grammar1Text = g1json.getString("text");
            grammar1Title = g1json.getString("title");
            grammar1Text_english = g1json.getString("text_english");
            grammar1Text_chinese = g1json.getString("text_chinese");
            // Level "1" reads the Spanish text and level "2" reads the Vietnamese, Russian and
            // Indonesian texts. Any other level reads neither, and those fields keep their earlier
            // values. A key that is absent for the selected level throws and skips everything
            // after it, including the title update.
            if(sharedPreference.getSelectLevel().equals("1")) {
                grammar1Text_spanish = g1json.getString("text_spanish");
            }else if(sharedPreference.getSelectLevel().equals("2")){
                grammar1Text_vietnamese = g1json.getString("text_vietnamese");
                grammar1Text_russian= g1json.getString("text_russian");
                grammar1Text_Indonesian= g1json.getString("text_Indonesian");
            }

            JSONObject g2json = new JSONObject(getGrammar2);
            grammar2Text = g2json.getString("text");
            grammar2Title = g2json.getString("title");
            grammar2Text_english = g2json.getString("text_english");
            grammar2Text_chinese = g2json.getString("text_chinese");
            if(sharedPreference.getSelectLevel().equals("1")) {
                grammar2Text_spanish = g2json.getString("text_spanish");
            }else if(sharedPreference.getSelectLevel().equals("2")){
                grammar2Text_vietnamese = g2json.getString("text_vietnamese");
                grammar2Text_russian= g2json.getString("text_russian");
                grammar2Text_Indonesian= g2json.getString("text_Indonesian");
            }

            // The titles are set only after both objects parse. A failure in either one leaves
            // both TextViews unchanged.
            content1Text.setText(grammar1Title);
            content2Text.setText(grammar2Title);

        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Builds one map per question from "contents". The question "q" and the "selections" array are
     * both required to be JSON.
     */
    private void parse_Pronounciation(String getPronounciation) {
        try{
            JSONObject json = new JSONObject(getPronounciation);
            // getString turns any value into text, so "contents" may arrive as a real JSON array
            // or as a string that holds one. Both re-parse the same way.
            String contentsArr = json.getString("contents");
            JSONArray contents = new JSONArray(contentsArr);
            pronounciationArr = new ArrayList<HashMap<String, Object>>();
            for(int i=0; i<contents.length(); i++){
                JSONObject getContents = contents.getJSONObject(i);
                HashMap<String, Object> pronounContents = new HashMap<String, Object>();
                String qTitle = getContents.getString("qTitle");
                String qType = getContents.getString("qType");
                String selections = getContents.getString("selections");
                String imageIndex = getContents.getString("imageIndex");
                Log.d(TAG, "imageIndex : "+imageIndex);

                String qstID = "";
                // A null or missing "q" leaves qstID empty, and the next line then fails to parse.
                // Any JSONException ends the whole loop in the catch block. Entries added before
                // it stay in pronounciationArr, and setMax is skipped.
                if(!getContents.isNull("q")) {
                    qstID = getContents.getString("q");
                }
                JSONObject getQuestion = new JSONObject(qstID);
                HashMap<String, String> getQst = new HashMap<String, String>();

                getQst.put("text", getQuestion.getString("text"));
                getQst.put("soundIndex", getQuestion.getString("soundIndex"));

                ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();

                JSONArray selections_item = new JSONArray(selections);
                for(int j=0; j<selections_item.length(); j++){
                    JSONObject array_obj = selections_item.getJSONObject(j);
                    HashMap<String, String> selections_array= new HashMap<String, String>();
                    selections_array.put("text", array_obj.getString("text"));
                    selections_array.put("soundIndex", array_obj.getString("soundIndex"));
                    selections_array.put("answer", array_obj.getString("answer"));
                    array.add(selections_array);
                }
                pronounContents.put("imageIndex", imageIndex);
                pronounContents.put("qTitle", qTitle);
                pronounContents.put("qType", qType);
                pronounContents.put("q", getQst);
                pronounContents.put("selections", array);

                pronounciationArr.add(pronounContents);
            }
            Log.d(TAG, "getPronounciationArr : "+pronounciationArr);

            // Progress is scaled to one step per parsed question. For example, 10 entries give a
            // maximum of 10.
            pronounceStudyProgress.setMax(pronounciationArr.size());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Same layout as parse_Pronounciation, but keyed by "qNum" instead of "imageIndex".
     */
    private void parse_Quiz(String getQuiz) {
        try{
            JSONObject json = new JSONObject(getQuiz);
            String contentsArr = json.getString("contents");
            JSONArray contents = new JSONArray(contentsArr);
            quizArray = new ArrayList<HashMap<String, Object>>();
            for(int i=0; i<contents.length(); i++){
                JSONObject getContents = contents.getJSONObject(i);
                HashMap<String, Object> quizContents = new HashMap<String, Object>();
                String qNum = getContents.getString("qNum");
                String qTitle = getContents.getString("qTitle");
                String qType = getContents.getString("qType");
                String selections = getContents.getString("selections");


                String qstID = "";
                // As in parse_Pronounciation, any parse failure ends the loop. Earlier entries
                // remain in quizArray, and quizProgress keeps its old maximum.
                if(!getContents.isNull("q")) {
                    qstID = getContents.getString("q");
                }
                JSONObject getQuestion = new JSONObject(qstID);
                HashMap<String, String> getQst = new HashMap<String, String>();

                getQst.put("text", getQuestion.getString("text"));
                getQst.put("soundIndex", getQuestion.getString("soundIndex"));

                ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();

                JSONArray selections_item = new JSONArray(selections);
                for(int j=0; j<selections_item.length(); j++){
                    JSONObject array_obj = selections_item.getJSONObject(j);
                    HashMap<String, String> selections_array= new HashMap<String, String>();
                    selections_array.put("text", array_obj.getString("text"));
                    selections_array.put("soundIndex", array_obj.getString("soundIndex"));
                    selections_array.put("answer", array_obj.getString("answer"));
                    array.add(selections_array);
                }
                quizContents.put("qNum", qNum);
                quizContents.put("qTitle", qTitle);
                quizContents.put("qType", qType);
                quizContents.put("q", getQst);
                quizContents.put("selections", array);

                quizArray.add(quizContents);
            }
            Log.d(TAG, "getQuizArr : "+quizArray);
            // One progress step per quiz question.
            quizProgress.setMax(quizArray.size());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //JSON Parsing for AB_DIALOGUE
    private void parse_ab_dialogue(String getAbConversation){
        try{
            ab_dialogArr = new ArrayList<ArrayList<HashMap<String, String>>>();
            JSONObject json = new JSONObject(getAbConversation);
            // "contents" is an array of arrays. Each inner array becomes one group of lines in
            // ab_dialogArr, in the same order.
            JSONArray contentsArr = json.getJSONArray("contents");

            for(int i=0; i<contentsArr.length(); i++){
                ArrayList<HashMap<String, String>> conArray = new ArrayList<HashMap<String, String>>();
                JSONArray jsonObj = contentsArr.getJSONArray(i);
                Log.d(TAG, "getjsonObj :" + jsonObj);
                for(int j=0; j<jsonObj.length(); j++){
                    JSONObject objArr = jsonObj.getJSONObject(j);
                    HashMap<String, String> contents = new HashMap<String, String>();

                    String speaker = objArr.getString("speaker");
                    String text = objArr.getString("text");
                    // The key is read exactly as spelled, "text_enlish". Neither this value nor
                    // the Spanish or Chinese text is stored in the map.
                    String text_enlish = objArr.getString("text_enlish");
                    if(sharedPreference.getSelectLevel().equals("1")) {
                        String text_spanish = objArr.getString("text_spanish");
                    }else if(sharedPreference.getSelectLevel().equals("2")){
                    }

                    String text_Chinese = objArr.getString("text_chinese");
                    String type = objArr.getString("type");

                    String hilight = objArr.getString("highlight");
                    String index = objArr.getString("index");

                    contents.put("speaker", speaker);
                    contents.put("text", text);
                    contents.put("type", type);
                    // These entries store the flag under "hilight", while the other parsers use
                    // "highlight". Readers of ab_dialogArr must use this key.
                    contents.put("hilight", hilight);
                    contents.put("index", index);
                    conArray.add(contents);
                }
                ab_dialogArr.add(conArray);
                Log.d(TAG, "ab_dialogArr : " + ab_dialogArr);
            }
            Log.d(TAG, "ab_dialogueArr : "+ab_dialogArr.size());
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    //JSON Parsing for basic_dialogue
    private void parse_basic_dialog(String getBasicDialogue) {

        // The list is created before the try block, so the adapter is built even when parsing
        // fails. In that case it shows whatever lines were parsed before the exception.
        conversationArray = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(getBasicDialogue);
            JSONArray contentsArr = jsonObject.getJSONArray("contents");
            for (int i = 0; i < contentsArr.length(); i++) {
                JSONObject objArr = contentsArr.getJSONObject(i);
                HashMap<String, String> contents = new HashMap<String, String>();

                String type = objArr.getString("type");
                String speaker = objArr.getString("speaker");
                String text = objArr.getString("text");

                String text_english = objArr.getString("text_english");
                String text_Chinese = objArr.getString("text_chinese");

                contents.put("type", type);
                contents.put("speaker", speaker);
                contents.put("text", text);
                contents.put("text_english", text_english);
                contents.put("text_chinese", text_Chinese);
              // The language fields depend on the selected level, just as in parse_Grammar. A key
              // missing for that level ends the loop.
              if(sharedPreference.getSelectLevel().equals("1")) {
                contents.put("text_spanish", objArr.getString("text_spanish"));
              }else if(sharedPreference.getSelectLevel().equals("2")){
                contents.put("text_vietnamese", objArr.getString("text_vietnamese"));
                contents.put("text_russian", objArr.getString("text_russian"));
                contents.put("text_Indonesian", objArr.getString("text_Indonesian"));
              }

                String index = objArr.getString("index");
                String hilight = objArr.getString("highlight");

                contents.put("index", index);
                contents.put("highlight", hilight);
                conversationArray.add(contents);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both handlers are passed as they are at this moment. They need to be assigned before
        // this method runs.
        conversationAdapter = new ConversationAdapter(this, this, conversationArray, ModalHandler, nativeHandler);
        conversationListview.setAdapter(conversationAdapter);
    }

    /**
     * Builds one map per sentence, including "tip". It then resets the repeat-speak progress bar.
     */
    private void parse_sentences(String getSentence){
        try{
            JSONObject json = new JSONObject(getSentence);
            Log.d(TAG, "parseSentence : "+getSentence);
            JSONArray contentsArr = json.getJSONArray("contents");
            sentencesArray = new ArrayList<HashMap<String, String>>();
            for(int i=0; i<contentsArr.length(); i++){
                JSONObject json_contentsArr = contentsArr.getJSONObject(i);
                HashMap<String, String> contents = new HashMap<String, String>();
                String speaker = json_contentsArr.getString("speaker");
                String text  = json_contentsArr.getString("text");
                String text_english= json_contentsArr.getString("text_english");

                contents.put("speaker", speaker);
                contents.put("text", text);
                contents.put("text_english", text_english);
                if(sharedPreference.getSelectLevel().equals("1")) {
                    contents.put("text_spanish", json_contentsArr.getString("text_spanish"));
                }else if(sharedPreference.getSelectLevel().equals("2")){
                    contents.put("text_vietnamese", json_contentsArr.getString("text_vietnamese"));
                    contents.put("text_russian", json_contentsArr.getString("text_russian"));
                    contents.put("text_Indonesian", json_contentsArr.getString("text_Indonesian"));
                }

                String text_Chinese= json_contentsArr.getString("text_chinese");
                String type = json_contentsArr.getString("type");
                String hilight = json_contentsArr.getString("highlight");
                String index = json_contentsArr.getString("index");
                String tip = json_contentsArr.getString("tip");

                contents.put("text_chinese", text_Chinese);
                contents.put("type", type);
                contents.put("highlight", hilight);
                contents.put("index", index);
                contents.put("tip", tip);
                // Each sentence carries the current unitNum, so rows can be handled without access
                // to the activity field.
                contents.put("unitNum", unitNum);
                sentencesArray.add(contents);
            }
            //프로그레스 0으로 초기화
            repeatSpeakProgress.setProgress(0);
            // Progress is reset first and then scaled to one step per sentence. For example, 8
            // sentences give a maximum of 8. An empty "contents" array gives a maximum of 0.
            repeatSpeakProgress.setMax(sentencesArray.size());

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    //Play 기본 대화문 ExoPlayer
    private void playBasicDialog(final int index) {
        String path = "";
        String fileName;

        // Only one player may exist at a time. The previous instance is stopped and released
        // before a new one is built, so two lines never sound together.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        // The index value from the row becomes the file name. With index "3", the path is filePath
        // + "/3.mp3". Any other studyType leaves path empty.
        if (studyType.equals("rolePlaying")) {
            fileName = rolePlayArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";

        } else if (studyType.equals("basic_dialogue")) {
            fileName = conversationArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";
        }
        Log.d(TAG, "getContentsIndex : " + path);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        exoPlayer.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // getDuration() returns a long in milliseconds, so this integer division drops
                    // the fraction before the float is stored. For example, 2750 ms becomes 2.0,
                    // not 2.75. The value also changes on every READY, and READY can fire again
                    // after a rebuffer or seek, so the highlight call repeats.
                    exoplayerDuration =  exoPlayer.getDuration()/1000;
                    highlightListItem2(index, false, exoplayerDuration);
                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    highlightListItem2(index, true, exoplayerDuration);
                    nextBasicDialgue();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {}

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

            //Error Listener
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onSeekProcessed() {}

            @Override
            public void onPositionDiscontinuity(int reason) { }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // The stored speed follows any change made on the player, so the next clip reuses
                // it.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            // This opens the asset only to surface a missing file in the log. A failure here is
            // printed and ignored, and the player is still prepared with the same path.
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        // The user-agent string is only used if the factory falls back to HTTP.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,"SejongHakdang"),null);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(Uri.parse(path), defaultDataSourceFactory, defaultExtractorsFactory, null, null);
        exoPlayer.prepare(extractorMediaSource);

        //Set Player speed
        PlaybackParameters param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param); //set Player Speed
        if (studyType.equals("rolePlaying")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(index, false, exoplayerDuration);
        } else if (studyType.equals("basic_dialogue")) {
            exoPlayer.setPlayWhenReady(true);
            // prepare() loads asynchronously, so READY has not fired yet. exoplayerDuration here
            // still holds the previous clip's value, or 0 on the first play. The READY callback
            // sends the new duration afterwards.
            highlightListItem2(index, false, exoplayerDuration);
        }
    }
    /**
     * Plays one line without advancing. The highlight helper is chosen by studyType both at READY
     * and at the end.
     */
    private void playBasicDialogNative(final int index){
        String path = "";
        String fileName;

        // The index value from the row becomes the file name, as "<filePath>/<index>.mp3". Any
        // other studyType leaves path empty.
        if(studyType.equals("basic_dialogue")){
            fileName = conversationArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";
        }else if(studyType.equals("rolePlaying")){
            fileName = rolePlayArray.get(index).get("index");
            path = filePath + "/" + fileName + ".mp3";
        }
        Log.d(TAG, "native_path : "+path);

        // Unlike playBasicDialog, this method does not stop or release an existing exoPlayer
        // before assigning a new one.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        exoPlayer.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        // The same whole-second truncation applies here: 2750 ms gives 2.0.
                        exoplayerDuration = exoPlayer.getDuration() / 1000;
                        Log.d(TAG, "exoplayerDuration1 : "+ exoplayerDuration);

                        if(studyType.equals("basic_dialogue")){
                            highlightListItem2(index, false, exoplayerDuration);
                        }else if(studyType.equals("rolePlaying")){
                            highlightListItem(index, false, exoplayerDuration);
                        }
                        break;
                }
                // This version plays a single line. At the end it reports completion with a
                // duration of 0 and does not move on to another line.
                if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    if(studyType.equals("basic_dialogue")) {
                        highlightListItem2(index, true, 0);
                    }else if(studyType.equals("rolePlaying")){
                        highlightListItem(index, true, 0);
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {}

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

            //Error Listener
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onSeekProcessed() {}

            @Override
            public void onPositionDiscontinuity(int reason) { }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,"SejongHakdang"),null);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(Uri.parse(path), defaultDataSourceFactory, defaultExtractorsFactory, null, null);
        exoPlayer.prepare(extractorMediaSource);

        //Set Player speed
        PlaybackParameters param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param); //set Player Speed
        exoPlayer.setPlayWhenReady(true);
        highlightListItem2(index, false, exoplayerDuration);
    }

}
