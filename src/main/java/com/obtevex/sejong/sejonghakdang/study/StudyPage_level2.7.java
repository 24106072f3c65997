package com.obtevex.sejong.sejonghakdang.study;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obtevex.sejong.sejonghakdang.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.HashMap;

public class StudyPage_level2 extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener{
    String TAG = "StudyPage";
    private ProgressBar pronounceStudyProgress;
    private ImageView pronounceWordTipImg;
    private TextView pronounceSentenceResultText;
    private TextView pronounceWordResultText;
    private TextView pronounceWordResultText1;
    private TextView pronounceWordResultText2;
    private TextView pronounceQText2;
    String contentKey, dialogTitle;
    float playbackSpeed = 1f;

    private int content_index;
    private String roleType;
    private String studyType;
    private Button quiz5SpeakerBtn;
    private Button quiz8QuestionSpeaker;
    private Button quiz9QuestionSpeaker;
    private Button pronounceStudyOkBtn;

    private ArrayList<HashMap<String, Object>> pronounciationArr;
    ArrayList<HashMap<String, String>> rolePlayArray;
    private String select_language;
    private MediaPlayer mediaPlayer;
    private CheckBox pronounceWordCheckbox1, pronounceWordCheckbox2;
    private String filePath;
    ExoPlayer exoPlayer;
    /**
     * Releases any earlier player first, so only one MediaPlayer is ever held and a new sound cuts
     * off the one still playing.
     */
    private void playSound(String targetStr) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50, 50);
            Uri pronounce_qMap = Uri.parse(filePath + "/" + targetStr + ".mp3");
            Log.d(TAG, "pronounce_qMap : " + pronounce_qMap);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), pronounce_qMap);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // studyType must be set before playback ends, or equals throws; only in quiz
                    // mode are the three speaker buttons cleared when the sound finishes.
                    if (studyType.equals("quiz")) {
                        quiz5SpeakerBtn.setSelected(false);
                        quiz8QuestionSpeaker.setSelected(false);
                        quiz9QuestionSpeaker.setSelected(false);
                    }
                }
            });
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * Works like playSound but leaves the volume alone and sets no completion listener, so speaker
     * buttons stay selected after this voice ends.
     */
    private void playQuizVoice(String targetDialog) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            Uri quizVoice = Uri.parse(filePath + "/" + targetDialog + ".mp3");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), quizVoice);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    private void setPronounceStudy(int index) {
        studyType = "pronounce";
        // Progress counts from one, so index 0 of five entries shows 1 of 5.
        pronounceStudyProgress.setMax(pronounciationArr.size());
        pronounceStudyProgress.setProgress(index + 1);

        String qTitle = (String) pronounciationArr.get(index).get("qTitle");
        String qType = (String) pronounciationArr.get(index).get("qType");
        String imageIndex = (String) pronounciationArr.get(index).get("imageIndex");

        pronounceSentenceResultText.setText("");
        pronounceQText2.setText(qTitle);
        // Tip images for languages other than Korean carry a language prefix
        String indexStr = "";
        // Any other language code leaves indexStr empty, so the image name is not built from
        // imageIndex. With "en" and imageIndex "3" the path is filePath + "/en_3.png".
        if (select_language.equals("kr")) {
            indexStr = imageIndex;
        } else if (select_language.equals("en")) {
            indexStr = "en_" + imageIndex;
        } else if (select_language.equals("ch")) {
            indexStr = "ch_" + imageIndex;
        } else if (select_language.equals("sp")) {
            indexStr = "sp_" + imageIndex;
        } else if (select_language.equals("vn")) {
            indexStr = "vn_" + imageIndex;
        } else if (select_language.equals("ru")) {
            indexStr = "ru_" + imageIndex;
        } else if (select_language.equals("id")) {
            // The "id" code maps to the "in_" file prefix.
            indexStr = "in_" + imageIndex;
        }
        Log.d(TAG, "filePath : " + filePath + " , " + imageIndex +" , " + indexStr);
        Uri pictureUri = Uri.parse(filePath + "/" + indexStr + ".png");
        pronounceWordTipImg.setImageURI(pictureUri);


        // The question and its choices come from the entry at content_index, while the title, type
        // and image above come from index.
        HashMap<String, Object> questionHash = pronounciationArr.get(content_index);
        HashMap<String, String> q = (HashMap<String, String>) questionHash.get("q");
        // selections needs at least two entries, each holding text, soundIndex and answer. Neither
        // answer may be null, or the equals checks below throw.
        ArrayList<HashMap<String, String>> selectionsArr = (ArrayList<HashMap<String, String>>) questionHash.get("selections");

        String qText = q.get("text");
        String qSoundIndex = q.get("soundIndex");
        String answerText1 = selectionsArr.get(0).get("text");
        String answerSoundIndex1 = selectionsArr.get(0).get("soundIndex");
        String answerIsCorrect1 = selectionsArr.get(0).get("answer");
        String answerText2 = selectionsArr.get(1).get("text");
        String answerSoundIndex2 = selectionsArr.get(1).get("soundIndex");
        String answerIsCorrect2 = selectionsArr.get(1).get("answer");

        // Switches the page into the result layout: texts, tip image and OK button shown,
        // checkboxes hidden.
        pronounceWordResultText.setVisibility(View.VISIBLE);
        pronounceWordResultText1.setVisibility(View.VISIBLE);
        pronounceWordResultText2.setVisibility(View.VISIBLE);
        pronounceWordTipImg.setVisibility(View.VISIBLE);
        pronounceWordCheckbox1.setVisibility(View.GONE);
        pronounceWordCheckbox2.setVisibility(View.GONE);
        pronounceStudyOkBtn.setVisibility(View.VISIBLE);

        pronounceWordResultText.setText(qText);
        pronounceWordResultText1.setText(answerText1);
        pronounceWordResultText2.setText(answerText2);
        // "NO" adds (X) in red and "YES" adds (O) in blue. Any other value shows plain text and
        // keeps whatever color the view already had.
        if (answerIsCorrect1.equals("NO")) {
            pronounceWordResultText1.setText(answerText1 + "(X)");
            pronounceWordResultText1.setTextColor(Color.parseColor("#dc4c4c"));
        } else if (answerIsCorrect1.equals("YES")) {
            pronounceWordResultText1.setText(answerText1 + "(O)");
            pronounceWordResultText1.setTextColor(Color.parseColor("#5d6dee"));
        }

        if (answerIsCorrect2.equals("NO")) {
            pronounceWordResultText2.setText(answerText2 + "(X)");
            pronounceWordResultText2.setTextColor(Color.parseColor("#dc4c4c"));
        } else if (answerIsCorrect2.equals("YES")) {
            pronounceWordResultText2.setText(answerText2 + "(O)");
            pronounceWordResultText2.setTextColor(Color.parseColor("#5d6dee"));
        }

    }

    /**
     * Releases the previous ExoPlayer first, so dialogue lines never overlap.
     */
    private void playDialogue(final int index) {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        String roleName = rolePlayArray.get(index).get("type");
        String contentIndex = rolePlayArray.get(index).get("index");
        String soundFilePath = filePath + "/" + contentIndex + ".mp3";

        Log.d(TAG, "playDialogue : " + index + ", " + soundFilePath);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector((TrackSelection.Factory) null), new DefaultLoadControl());
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only source errors, such as an unreadable audio file, raise the popup. Other
                // playback errors are ignored here.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    final String[] TITLE_LIST = {
                            getString(R.string.play_audio_error1),
                            getString(R.string.play_audio_error2)};
                    PopCommon sampleDlg = new PopCommon(StudyPage_level2.this, TITLE_LIST);

                    sampleDlg.show();
                }
            }
        });
        DataSpec dataSpec = new DataSpec(Uri.parse(soundFilePath));
        AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }

        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SejongHakdang"), null);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(soundFilePath), defaultDataSourceFactory, defaultExtractorsFactory, null, null);

        exoPlayer.prepare(videoSource);

        // Speed follows playbackSpeed while pitch stays at 1.0, so slowed lines keep their normal
        // voice pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1.0f);
        exoPlayer.setPlaybackParameters(playbackParameters);
        Log.d(TAG, "roleType " + roleType + " , " + roleName);

        // isShow must not be null. "true" plays at once and highlights the row. "false" keeps the
        // player paused and flashes the row for 1500 ms. Any other value does neither.
        String isShow = rolePlayArray.get(index).get("isShow");
        if (isShow.equals("true")) {
            exoPlayer.setPlayWhenReady(true);
            highlightListItem(index, false, 0);
        } else if (isShow.equals("false")) {
            exoPlayer.setPlayWhenReady(false);
            clickEffectItem(index, true);
            // The Handler binds to the calling thread's looper, so the click effect is cleared on
            // that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEffectItem(index, false);
                }
            }, 1500);
        }
    }

}
