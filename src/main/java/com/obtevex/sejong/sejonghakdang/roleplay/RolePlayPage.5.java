package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.study.SpeechRecordDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Role-play screen. Each entry of rolePlayArray is a map read by the keys "index" (audio file name
 * without ".mp3"), "type", "isShow" and "text"; a position passed to the play methods must be a
 * valid index into that list.
 */
public class RolePlayPage extends Activity implements View.OnClickListener{
    private MediaPlayer mediaPlayer;

    /**
     * Holds at most one player. Every play method stops and releases the old one before building a
     * new one, so two lines never sound at once.
     */
    ExoPlayer exoPlayer;
    /**
     * Length in whole seconds from the last READY event of whichever player set it last.
     */
    float exoplayerDuration;

    //자료 채우기용
    ArrayList<HashMap<String, String>> rolePlayArray;


    private Handler dialogNativeHandler;
    private Handler dialogPronounceListenHandler;
    private Handler dialogRerecordHandler;

    private String filePath;

    /**
     * The player listeners write this and each new player starts with it, so a chosen speed
     * carries over from one line to the next.
     */
    float playbackSpeed = 1.0f;

    //한 지문 안의 roletype들.
    private String roleType;

    //녹음 파일을 저장하는 폴더
    private String recordDir;

    private int modalPosition;

    private SharedPreference sharedPreference;

    /**
     * Set to true for every activity result that is not the overlay permission request, including
     * a cancelled or empty recognition.
     */
    private boolean isSpeechEnd;

    //button.focus넣기 위한 것들
    private Button rolePlayplayBtn;
    private boolean isPlaying;

    Thread backgroundThread;


    //페이지 사운드
    private SoundPool pageSound;
    private int soundId;




    /**
     * Plays a bundled asset clip for a line and moves on to the next line by itself when the clip
     * ends.
     */
    private void playBasicDialog(final int position){

        // Release before replacing; dropping the reference alone would leave the old player
        // holding audio and decoders.
        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        String fileName = rolePlayArray.get(position).get("index");

        String filePath = "file:///android_asset/audio/"+fileName+".mp3";


        //Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

        //Initialize the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                //3 : ready, 1 : idle, 2 : buffering, 4 : ended
                if (playbackState == 3){
                    // getDuration() is in milliseconds and the long division truncates before
                    // widening to float, so 2500 ms becomes 2.0.
                    exoplayerDuration = (exoPlayer.getDuration()/1000);

                    Log.d (TAG, "exoplayerDuration1 : "+exoplayerDuration);
                    highlightListItem(position, false, exoplayerDuration);
                } else if (playWhenReady && playbackState == 4) {
                    // Only a natural end while play was requested advances; an ended state reached
                    // after pausing does not chain to the next line.
                    nextBasicDialgue();
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Types 0, 1 and 2 are the library's source, renderer and unexpected errors; any
                // other type is not logged.
                switch (error.type){
                    case 0:
                        Log.d(TAG, "exoPlayerListener(Error1)  : "+error.getSourceException().getMessage());
                        break;
                    case 1:
                        Log.d(TAG, "exoPlayerListener(Error2)  : "+error.getRendererException().getMessage());
                        break;
                    case 2:
                        Log.d(TAG, "exoPlayerListener(Error3)  : "+error.getUnexpectedException().getMessage());
                        break;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                // Remember the speed so the next player created by any play method starts at the
                // same rate.
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }

        // The factory hands back the single source already opened above, so the player reads
        // through that same instance.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return assetDataSource;
            }
        };

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(assetDataSource.getUri(), factory, new DefaultExtractorsFactory()
                , null, null );
        exoPlayer.prepare(mediaSource);


        PlaybackParameters param;
        param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param);

        exoPlayer.setPlayWhenReady(true);

        // This runs before READY, so the duration passed here is still the value left by the
        // previous clip.
        highlightListItem(position, false, exoplayerDuration);

    }




    // 외국 하습자 읽기나 **실제 교재의 음성파일**
    private void playBasicDialogNative(final int position){

        // Same release-then-replace rule as the other play methods.
        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }


        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Unmute the music stream so the clip is audible even if it was muted earlier.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);


        String fileName = rolePlayArray.get(position).get("index");

        // Files come from the filePath folder, not from the bundled assets.
        String filePath = this.filePath+"/"+fileName+".mp3";

        //Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

        //Initialize the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                //3 : ready, 1 : idle, 2 : buffering, 4 : ended
                if (playbackState == ExoPlayer.STATE_BUFFERING){


                }else if (playbackState == ExoPlayer.STATE_IDLE){

                }
                else if (playbackState == ExoPlayer.STATE_READY){
                    exoplayerDuration = (exoPlayer.getDuration()/1000);

                    highlightListItem(position, false, exoplayerDuration);
                }



                // Here the end of the clip only marks the item as finished and does not move on to
                // another line.
                if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {
                    highlightListItem(position, true, 0);
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                switch (error.type){
                    case 0:
                        Log.d(TAG, "exoPlayerListener(Error1)  : "+error.getSourceException().getMessage());
                        break;
                    case 1:
                        Log.d(TAG, "exoPlayerListener(Error2)  : "+error.getRendererException().getMessage());
                        break;
                    case 2:
                        Log.d(TAG, "exoPlayerListener(Error3)  : "+error.getUnexpectedException().getMessage());
                        break;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }

        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "SejongHakdang"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(filePath), factory, extractorsFactory, null, null);

        //Prepare the player with source
        exoPlayer.prepare(mediaSource);

        PlaybackParameters param;
        param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param);

        exoPlayer.setPlayWhenReady(true);

        highlightListItem(position, false, 0);
    }









    /**
     * Plays one line of the dialogue. Whether it is heard depends on the line's "isShow" flag;
     * lines that are not heard only flash their item.
     */
    private void playDialogue(final int position){

        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;
        }

        // Captured for the listener, which decides on the flash after the clip ends.
        String curRoleType = rolePlayArray.get(position).get("type");


        String fileName = rolePlayArray.get(position).get("index");

        String filePath = this.filePath+"/"+fileName+".mp3";

        Log.d(TAG, "playDialogue : "+position+", "+filePath);

        //Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector((TrackSelection.Factory) null);

        //Initialize the player
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());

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
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState){
                //3 : ready, 1 : idle, 2 : buffering, 4 : ended
                if (playbackState == 3){
                    exoplayerDuration = (exoPlayer.getDuration()/1000);

                    Log.d (TAG, "exoplayerDuration1 : "+exoplayerDuration);
                    highlightListItem(position, false, exoplayerDuration);
                }



                if (playWhenReady && playbackState == 4) {
                    clickEffectItem(position, false);

                    // After the clip, the item flashes for 1.5 s only when the page role type is
                    // not "1" and the line's own type is not "0".
                    if (!roleType.equals("1")){
                        if (!curRoleType.equals("0")){
                            clickEffectItem(position, true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clickEffectItem(position, false);
                                }
                            }, 1500);
                        }

                    }


                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                switch (error.type){
                    case 0:
                        Log.d(TAG, "exoPlayerListener(Error1)  : "+error.getSourceException().getMessage());
                        break;
                    case 1:
                        Log.d(TAG, "exoPlayerListener(Error2)  : "+error.getRendererException().getMessage());
                        break;
                    case 2:
                        Log.d(TAG, "exoPlayerListener(Error3)  : "+error.getUnexpectedException().getMessage());
                        break;
                }

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                playbackSpeed = playbackParameters.speed;
                Log.d(TAG, "exoPlayerListener(playbackParametersChanged)  : "+playbackParameters.speed);
            }

            @Override
            public void onSeekProcessed() {

            }
        });

        DataSpec dataSpec = new DataSpec(Uri.parse(filePath));
        final AssetDataSource assetDataSource = new AssetDataSource(this);
        try {
            assetDataSource.open(dataSpec);
        }catch (AssetDataSource.AssetDataSourceException e){
            e.printStackTrace();
        }

        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                "SejongHakdang"), null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(filePath), factory, extractorsFactory, null, null);

        exoPlayer.prepare(mediaSource);

        PlaybackParameters param;
        param = new PlaybackParameters(playbackSpeed, 1f);
        exoPlayer.setPlaybackParameters(param);

        Log.d(TAG, "roleType "+roleType+" , "+curRoleType);
        String isShow = rolePlayArray.get(position).get("isShow");


        Log.d(TAG, "isSHow_test : "+isShow);

        // "true" starts playback. "false" drops the prepared player and flashes the item for 1.5 s
        // instead. Any other value leaves the player prepared but paused.
        if (isShow.equals("true")){
            exoPlayer.setPlayWhenReady(true);
            Log.d(TAG, "exoplayerDuration2 : "+exoplayerDuration);
            highlightListItem(position, false, 0);
        }else if (isShow.equals("false")){
            if (exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
                exoPlayer = null;
            }
            clickEffectItem(position, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEffectItem(position, false);
                }
            }, 1500);

        }

    }


    /**
     * Plays a line through MediaPlayer, with the same folder and naming as the ExoPlayer paths.
     */
    private void playSound(final String roleType, final String index
            , final int position){
        mediaPlayer = new MediaPlayer();

        Uri musicUri = null;
        try {
            mediaPlayer.reset();
            musicUri = Uri.parse(filePath+"/"+index+".mp3");

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), musicUri);


            // prepare() is synchronous, so start() below runs only after loading has finished or
            // failed.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();


        // Highlighting and the end-of-clip effect happen only for role type "1"; other types just
        // play the sound.
        if (roleType.equals("1")){
            highlightListItem(position, false, exoplayerDuration);

            //요거하는 부분은 애니메이션, 사라졌다 나타나는 부분을 위해
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    //애니메이션효과부분.
                    highlightListItem(position, true, exoplayerDuration);

                }
            });
        }



    }


    String TAG = "RolePlayPage";

    
    
    private void testList(){
        ArrayList<HashMap<String, String>> roleplayList = new ArrayList<>();

        HashMap<String, String> item1 = new HashMap<>();

        item1.put("type", "mark");
        item1.put("conversation", "리나 씨, 요즘 어떻게 지냈어요?");

        roleplayList.add(item1);


        HashMap<String, String> item2 = new HashMap<>();

        item2.put("type", "jiyoon");
        item2.put("conversation", "열심히 한국어 공부하면서 일도 하고 있어요.");

        roleplayList.add(item2);

        HashMap<String, String> item3 = new HashMap<>();

        item3.put("type", "mark");
        item3.put("conversation", "그래요? 정말 바쁘시겠네요. 이번 주말에는 뭐할거예요?");

        roleplayList.add(item3);

        HashMap<String, String> item4 = new HashMap<>();

        item4.put("type", "jiyoon");
        item4.put("conversation", "이번 주말에는 집에서 책을 읽을 거예요.");

        roleplayList.add(item4);

    }



    /**
     * Request code for the overlay permission screen; the speech result comes back under 1234.
     */
    private static final int CAN_DRAW_OVERLAY = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        //sejongSpeech 부분.
        stopService(new Intent(RolePlayPage.this, OverlayService.class));

        if( requestCode == CAN_DRAW_OVERLAY ){
            if( !android.provider.Settings.canDrawOverlays( this ) ){
                Toast.makeText( this, "동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.", Toast.LENGTH_LONG ).show();
            }
        }


        // Native에서 사용자가 녹음한 것
        else if( requestCode == 1234 && data != null){
            isSpeechEnd = true;

            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // The first entry is the recognizer's top match.
            String speechText = results.get(0);

            Log.d(TAG, "speech_result : "+results.get(0));


            // sdcard에 옮길 uri
            Uri audioUri = data.getData();

            // 가져온 오디오 파일에 대한 정보를 가져오는데 사용하는 contentResolver
            ContentResolver contentResolver = getContentResolver();

            //  contentResolver가 가져온 오디오 파일의 데이터를 열어주는 것 inputStream
            InputStream filestream = null;
            try {
                //create folder
                File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SejongHakdang");
                // Creates the SejongHakdang folder under external storage if it is not there yet.
                if (!sdcard.exists())
                {
                    sdcard.mkdirs();
                }

                filestream = contentResolver.openInputStream(audioUri);
                File file;
                // Every recording is written to the same file name, so a new recording takes the
                // place of the last one.
                file = new File(recordDir+"/recording.amr");

                copyInputStreamToFile(filestream, file); // 실제 파일 옮기기
                Log.e("audio", "uri= " + audioUri);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // modalPosition selects the line whose text is compared with the recognized speech.
            String sentence = rolePlayArray.get(modalPosition).get("text");
            // The three handlers let the dialog ask for a rerecord, the native audio or playback
            // of the user's recording.
            final SpeechRecordDialog dialog = new SpeechRecordDialog(this,sentence, speechText, dialogRerecordHandler, dialogNativeHandler, dialogPronounceListenHandler);

            // A transparent window background lets the dialog's own layout set its shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }else {
            Log.d(TAG, "invisibleToast!!");
            isSpeechEnd = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // stop랑 media release
        if (exoPlayer != null){
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.release();
            exoPlayer = null;

            // Only levels "1" and "2" have a play icon here; any other level keeps the current
            // background.
            if(sharedPreference.getSelectLevel().equals("1")){
                this.rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
            }else if(sharedPreference.getSelectLevel().equals("2")){
                this.rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
            }

            isPlaying = false;
        }

        // Pause the page sound before dropping the reference so it does not keep playing after the
        // screen closes.
        if (pageSound != null){
            pageSound.pause(soundId);
            pageSound = null;

        }
        finish();
    }

}
