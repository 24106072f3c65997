package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity runs the study modes chosen by studyType, such as basic dialogue, role play and
 * quiz. It plays audio from assets/audio, using ExoPlayer for dialogue lines and MediaPlayer for
 * quiz sounds.
 */
public class StudyPage2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    String TAG = "StudyPage";
    String currentSpeakerText;
    String answerText;

    private MediaPlayer mediaPlayer;
    private ConversationAdapter conversationAdapter;

    private String roleType, studyType, unitNum;
    private ListView conversationListview;

    private ArrayList<ArrayList<HashMap<String, String>>> ab_dialogArr;
    private ArrayList<HashMap<String, String>> sentencesArray, conversationArray;
    ArrayList<HashMap<String, String>> rolePlayArray; // rolePlay
    private ProgressBar repeatSpeakProgress;
    /**
     * This speed is shared by every ExoPlayer instance this screen creates, and 1.0 means normal
     * speed.
     */
    float playbackSpeed = 1.0f;
    /**
     * This holds the current clip's length in whole seconds, stored as a float.
     */
    float exoplayerDuration;
    SpeechRecognizer speechRecognizer;
    private Handler nativeHandler, ModalHandler;
    ExoPlayer exoPlayer;

    private Button quiz5SpeakerBtn, quiz8QuestionSpeaker, quiz9QuestionSpeaker; // quiz


    /**
     * 대화단위별 문장 목록 파싱
     */
    private void parse_ab_dialogue(String getStudyContents) {

        try {
            ab_dialogArr = new ArrayList<>();

            // Here "contents" is an array of arrays, one inner array per dialogue unit. The other
            // parsers expect an array of objects.
            JSONArray object = new JSONObject(getStudyContents).getJSONArray("contents");
            for (int h = 0; h < object.length(); h++) {
                ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray(h);
                Log.d(TAG, "getjsonObj :" + jsonArray);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    String getSpeaker = jsonObject.getString("speaker");
                    String getSentences = jsonObject.getString("text");
                    // 번역 키는 읽기만 하고 저장하지 않음 (키가 없으면 예외)
                    jsonObject.getString("text_enlish");
                    jsonObject.getString("text_spanish");
                    jsonObject.getString("text_chinese");
                    String getType = jsonObject.getString("type");
                    String getHighlight = jsonObject.getString("highlight");
                    String getIndex = jsonObject.getString("index");

                    map.put("speaker", getSpeaker);
                    map.put("text", getSentences);
                    map.put("type", getType);
                    // Entries in ab_dialogArr store the highlight under the key "hilight", not
                    // "highlight". Readers of this list must use that key.
                    map.put("hilight", getHighlight);
                    map.put("index", getIndex);
                    arrayList.add(map);
                }
                ab_dialogArr.add(arrayList);
                Log.d(TAG, "ab_dialogArr : " + ab_dialogArr);
            }
            Log.d(TAG, "ab_dialogueArr : " + ab_dialogArr.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *  대화 목록 파싱 후 리스트뷰 어댑터 연결
     */
    private void parse_basic_dialog(String study_contents) {

        conversationArray = new ArrayList<>();
        try {
            JSONArray basicDialoguesArray = new JSONObject(study_contents).getJSONArray("contents");
            for (int i = 0; i < basicDialoguesArray.length(); i++) {
                JSONObject basic_dialObj = basicDialoguesArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();

                String getBasic_type = basic_dialObj.getString("type");
                String getBasic_speaker = basic_dialObj.getString("speaker");
                String getBasic_sentences = basic_dialObj.getString("text");
                String getBasic_english = basic_dialObj.getString("text_english");
                String getBasic_chinese = basic_dialObj.getString("text_chinese");
                String getBasic_spanish = basic_dialObj.getString("text_spanish");
                String getBasic_index = basic_dialObj.getString("index");
                String getBasic_highlight = basic_dialObj.getString("highlight");

                hashMap.put("type", getBasic_type);
                hashMap.put("speaker", getBasic_speaker);
                hashMap.put("text", getBasic_sentences);
                hashMap.put("text_english", getBasic_english);
                hashMap.put("text_chinese", getBasic_chinese);
                hashMap.put("text_spanish", getBasic_spanish);
                hashMap.put("index", getBasic_index);
                hashMap.put("highlight", getBasic_highlight);

                conversationArray.add(hashMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is attached even if parsing failed. The list then shows only the items added
        // before the failure, possibly none.
        conversationAdapter = new ConversationAdapter(StudyPage2.this, StudyPage2.this, conversationArray, ModalHandler, nativeHandler);
        conversationListview.setAdapter(conversationAdapter);
    }

    /**
     *  문장 목록 파싱 후 진행바 초기화
     */
    private void parse_sentences(String study_contents) {
        try {
            JSONObject jsonObject = new JSONObject(study_contents);
            Log.d(TAG, "parseSentence : " + study_contents);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            // If the JSON fails to parse before this line, sentencesArray keeps its previous
            // contents.
            sentencesArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject json1 = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();

                String getSpeaker = json1.getString("speaker");
                String getSentences = json1.getString("text");
                String getText_english = json1.getString("text_english");
                String getText_spanish = json1.getString("text_spanish");
                String getText_chinese = json1.getString("text_chinese");
                String getType = json1.getString("type");
                String getHilight = json1.getString("highlight");
                String getIndex = json1.getString("index");
                String getTip = json1.getString("tip");

                hashMap.put("speaker", getSpeaker);
                hashMap.put("text", getSentences);
                hashMap.put("text_english", getText_english);
                hashMap.put("text_spanish", getText_spanish);
                hashMap.put("text_chinese", getText_chinese);
                hashMap.put("type", getType);
                hashMap.put("highlight", getHilight);
                hashMap.put("index", getIndex);
                hashMap.put("tip", getTip);
                // Every sentence carries the current unitNum, so unitNum must be set before this
                // runs.
                hashMap.put("unitNum", unitNum);

                sentencesArray.add(hashMap);
            }
            // The progress bar is reset and scaled to one step per sentence. For example, 8
            // sentences give a maximum of 8. On a parse error the bar is left unchanged.
            repeatSpeakProgress.setProgress(0);
            repeatSpeakProgress.setMax(sentencesArray.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 기본회화-롤플레잉 내 음성 재생
     * @param i 대화 목록의 인덱스 번호
     */
    private void playBasicDialog(final int i) {

        String native_path = "";

        // The previous player is released before a new one is built, so only one clip plays at a
        // time. Its listener also stops reacting, so it cannot advance the dialogue a second time.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        if (studyType.equals("rolePlaying")) {
            native_path = "file:///android_asset/audio/" + rolePlayArray.get(i).get("index") + ".mp3";
        } else if (studyType.equals("basic_dialogue")) {
            native_path = "file:///android_asset/audio/" + conversationArray.get(i).get("index") + ".mp3";
        }

        Log.d(TAG, "getContentsIndex : " + native_path);

        // Passing a null adaptive factory makes the selector choose tracks without adaptive
        // switching.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(StudyPage2.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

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
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                // This is stored in the field so that the next player instance starts at the same
                // speed.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_READY) {
                    // getDuration() is a long in milliseconds, and it is divided before the cast,
                    // so the fraction is lost. For example, 2750 ms becomes 2.0, not 2.75.
                    exoplayerDuration = (float) (exoPlayer.getDuration() / 1000); // ms 이므로 1000을 나눠준다
                    highlightListItem2(i, false, exoplayerDuration);

                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    highlightListItem2(i, true, exoplayerDuration);
                    nextBasicDialgue();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(native_path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            // A failure to open the asset is only logged, and player setup continues.
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        // The factory returns this one already-opened instance on every request instead of
        // creating a new source.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        exoPlayer.prepare(mediaSource);

        // The speed is carried over from the previous player's listener, so a speed change
        // survives across clips. Pitch stays at 1.
        final PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);

        if (studyType.equals("rolePlaying")) {
            exoPlayer.setPlayWhenReady(true);
            // At this point exoplayerDuration still holds the previous clip's value, or 0 for the
            // first clip, because STATE_READY arrives later. The listener highlights again with
            // the new duration once the player is ready.
            highlightListItem(i, false, exoplayerDuration);
        } else if (studyType.equals("basic_dialogue")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem2(i, false, exoplayerDuration);
        }
    }

    /**
     * 음성 재생을 위한 플레이어 생성
     *
     * @param i 대화단위 번호
     */
    private void playBasicDialogNative(final int i) {

        String native_path = "";

        if (studyType.equals("basic_dialogue")) {
            native_path = "file:///android_asset/audio/" + conversationArray.get(i).get("index") + ".mp3";
        } else if (studyType.equals("rolePlaying")) {
            native_path = "file:///android_asset/audio/" + rolePlayArray.get(i).get("index") + ".mp3";
        }

        Log.d(TAG, "native_path : " + native_path);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(StudyPage2.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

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
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_READY) {

                    exoplayerDuration = (float) (exoPlayer.getDuration() / 1000); // ms 이므로 1000을 나눠준다
                    Log.d(TAG, "exoplayerDuration1 : " + exoplayerDuration);
                    if (studyType.equals("basic_dialogue")) {
                        highlightListItem2(i, false, exoplayerDuration);
                    } else if (studyType.equals("rolePlaying")) {
                        highlightListItem(i, false, exoplayerDuration);
                    }
                }
                // Unlike playBasicDialog, this listener does not advance to the next line. It only
                // marks the item finished, passing 0 as the duration.
                if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    if (studyType.equals("basic_dialogue")) {
                        highlightListItem2(i, true, 0);
                    } else if (studyType.equals("rolePlaying")) {
                        highlightListItem(i, true, 0);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(native_path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        exoPlayer.prepare(mediaSource);

        final PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        exoPlayer.setPlayWhenReady(true);
        // This first call always uses highlightListItem2, whatever the study type. The
        // type-specific highlight comes from the listener on STATE_READY.
        highlightListItem2(i, false, exoplayerDuration);
    }

    /**
     * 롤플레잉 대화 음성 재생
     *
     * @param i 대화단위 번호
     */
    private void playDialogue(final int i) {

        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        String getSpeaker = rolePlayArray.get(i).get("type");
        String native_path = "file:///android_asset/audio/" + rolePlayArray.get(i).get("index") + ".mp3";
        Log.d(TAG, "playDialogue : " + i + ", " + native_path);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(StudyPage2.this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());

        exoPlayer.addListener((new ExoPlayer.EventListener() {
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
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : " + playbackParameters.speed);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady && playbackState == Player.STATE_ENDED) {

                    // Each finished clip starts the next one, and the new call releases the player
                    // that just ended. The chain stops after the last entry of rolePlayArray.
                    if (i < rolePlayArray.size() - 1) {
                        playDialogue(i + 1);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d(TAG, "exoPlayerListener(Error)  : " + error);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onSeekProcessed() {
            }
        }));

        DataSpec dataSpec = new DataSpec(Uri.parse(native_path));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
        exoPlayer.prepare(mediaSource);

        final PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        Log.d(TAG, "roleType " + roleType + " , " + getSpeaker);

        // isShow must be present and be "true" or "false". A missing value throws here. Any other
        // value leaves the player prepared but paused, with no highlight.
        final String isShow = rolePlayArray.get(i).get("isShow");
        if (isShow.equals("true")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(i, false, 0);
        } else if (isShow.equals("false")) {
            exoPlayer.setPlayWhenReady(false);
            clickEffectItem(i, true);
            // The item flashes for 1500 ms. The Handler posts to the looper of the thread calling
            // playDialogue.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEffectItem(i, false);
                }
            }, 1500);
        }
    }

    /**
     * 에셋의 음성 파일 재생
     * @param contentsIndex audio 폴더 내 파일 이름 (확장자 제외)
     */
    private void playQuizVoice(String contentsIndex) {

        // The old MediaPlayer is released first, so quiz sounds never overlap.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();

            // The asset path is audio/<name>.mp3. For example, contentsIndex "5" opens
            // audio/5.mp3.
            AssetFileDescriptor descriptor = getAssets().openFd("audio/" + contentsIndex + ".mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            // The descriptor may be closed once setDataSource has returned, because the player
            // keeps its own reference to the file.
            descriptor.close();
            mediaPlayer.prepare();

        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * 에셋의 음성 파일 재생, 재생이 끝나면 퀴즈 스피커 버튼 선택 해제
     * @param soundPath audio 폴더 내 파일 이름 (확장자 제외)
     */
    private void playSound(String soundPath) {

        // The old MediaPlayer is released first, so quiz sounds never overlap.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);

            AssetFileDescriptor descriptor = getAssets().openFd("audio/" + soundPath + ".mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());

            // When any clip ends in quiz mode, all three quiz speaker buttons are deselected,
            // whichever one started playback. They must be set up before quiz audio plays.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (studyType.equals("quiz")) {
                        quiz5SpeakerBtn.setSelected(false);
                        quiz8QuestionSpeaker.setSelected(false);
                        quiz9QuestionSpeaker.setSelected(false);
                    }

                }
            });

            descriptor.close();
            mediaPlayer.prepare();

        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }

        mediaPlayer.start();
    }

    private void setPronounceStudy(int i) {
    }
}
