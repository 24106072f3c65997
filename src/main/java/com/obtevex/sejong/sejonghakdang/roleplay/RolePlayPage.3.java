package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.google.android.exoplayer2.ExoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Screen for role-play dialogue practice; every clickable view wired in init() reports to this
 * activity's onClick.
 */
public class RolePlayPage extends Activity implements View.OnClickListener {
	
	private SharedPreference sharedPreference;
	
	private Button roleBtn1, roleBtn2;
	private Button rolePlayplayBtn;
	private Button recordBtn2;
	ExoPlayer exoPlayer;
	
	private Button myPronounceBtn;
	private TextView myText, myPronounceBtnText;
	private Button nativeBtn;
	private TextView nativeText, nativeBtnText;
	private Button reRecordBtn;
	private TextView reRecordBtnText;
	private Button closeBtn;
	
	private GifImageView recordGif;
	private LinearLayout recordLayout;
	private TextView recordText;
	private GifImageView recordBtn;
	private LinearLayout recordResultLayout;

	private LinearLayout toastLayout;
	
	private RelativeLayout recordModalLayout;
	
	private MediaPlayer recordPlayer;
	
	float exoplayerDuration;
	
	String recordDir;
	
	private LinearLayout roleSelectLayout;
	private LinearLayout rolePlayingLayout;
	private ListView rolePlayingList;

	
	private TextView roleSelectText;
	private TextView situationText;
	private Button selectNextBtn;
	private ImageView situation1Btn;
	private ImageView situation2Btn;
	private ImageView situation3Btn;
	private ImageView selectSituation1;
	private ImageView selectSituation2;
	private ImageView selectSituation3;
	
	private LinearLayout markLayout, jiyoonLayout;
	private Button markButton, jiyoonButton;
	private ImageView markImg, jiyoonImg;
	
	private Button help1Btn, help2Btn;
	private ImageView help1Img, help2Img;
	private RelativeLayout help1Layout, help2Layout;
	private HashMap<String, Boolean> helpVisibleMap; 
	private Button rolePlaySpeedBtn;
	
	private TextView toaskText;
	
	private boolean isPlaying = false;
	private int conversationIndex = 0;
	private boolean isShowing =false;
	
	boolean isTouch = false;
	Thread backgroundThread;
	
	private String select_language;
	ArrayList<HashMap<String, String>> rolePlayArray;
	
	private Typeface NanumSquareB, SpoqaHanSans_Regular, SpoqaHanSans_Bold, NanumSuareEB, NanumSquareR, NotoSansSC_Light, NotoSansSC_Bold;
	
	/**
	 * Plays the user's recording from recordDir/recording.amr; any earlier recording player is
	 * stopped and released first.
	 */
	private void PlayRecordFile() {
        try {
            // Releasing before replacing keeps only one recording player alive, so repeated taps
            // never stack playback.
            if (recordPlayer != null) {
            	recordPlayer.stop();
            	
            	recordPlayer.release();
            	recordPlayer = null;
            }

            recordPlayer = new MediaPlayer();

         
            recordPlayer.setDataSource(recordDir + "/" + "recording.amr");
            recordPlayer.setVolume(100, 100);

            // prepare() is synchronous, so start() can follow it at once. If the file is missing
            // or unreadable, the error is only printed and nothing plays.
            recordPlayer.prepare();
            recordPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }





	
    /**
     * Marks the list row at index with the click effect. The list then scrolls to
     * conversationIndex, not to index.
     */
    final void clickEffectItem(int index, boolean effectPlay) {
    	RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
		adapter.setClickEffectItem(index, effectPlay);
		// Setting the same adapter again makes the list rebuild its rows with the new state. It
		// also resets the scroll position, so the setSelectionFromTop call after it is needed.
		rolePlayingList.setAdapter(adapter);
		rolePlayingList.setSelectionFromTop(conversationIndex, 0);
	}
    
    /**
     * Highlights the row at index for a clip of the given duration. It passes isTouch along and
     * scrolls the same way as clickEffectItem.
     */
    final void highlightListItem(int index, boolean play, float duration) {
		RolePlayAdapter2 adapter = (RolePlayAdapter2) rolePlayingList.getAdapter();
		adapter.setSelectedItem(index, play,duration, isTouch);
		rolePlayingList.setAdapter(adapter);
		rolePlayingList.setSelectionFromTop(conversationIndex, 0);
	}


	
	/**
	 * Moves to the next dialogue line. After the last line, playback stops and the list returns to
	 * the first line. For example, with 5 lines and conversationIndex 4, it becomes 5, wraps to 0
	 * and ends the session. An empty rolePlayArray also lands here at once.
	 */
	final void nextBasicDialgue() {
		conversationIndex++;
		if (conversationIndex >= rolePlayArray.size()) {
			conversationIndex = 0;
			// Only levels "1" and "2" restore the play icon. Any other level leaves the button as
			// it was.
			if (sharedPreference.getSelectLevel().equals("1"))
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn);
            else if (sharedPreference.getSelectLevel().equals("2"))
                rolePlayplayBtn.setBackgroundResource(R.drawable.play_btn2);
			isPlaying = false;
			// Releasing the player and setting it to null means the next play must build a fresh
			// ExoPlayer.
			if (exoPlayer != null) {
				exoPlayer.setPlayWhenReady(false);
				exoPlayer.release();
				exoPlayer = null;
			}
			// Highlights row 0 with the last known clip duration, so the list rests on the first
			// line.
			highlightListItem(conversationIndex, true, exoplayerDuration);
		}else {
			// isShowing picks which of the two playback paths continues the dialogue.
			if (isShowing) playBasicDialog(conversationIndex);
			else playDialogue(conversationIndex);
		}
	}
	
	/**
	 * Copies in to file and closes both streams, so the caller must not reuse in. On a failure the
	 * error is only printed and a partial file may remain.
	 */
	private void copyInputStreamToFile(InputStream in, File file) {
    FileOutputStream out = null;

    try {
        out = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int len;
        // read() returns -1 at end of stream. A full-size buffer never returns 0, so the loop
        // stops only at the end.
        while((len=in.read(buf))>0){
            out.write(buf,0,len);
        }
    }  catch (Exception e) {
        e.printStackTrace();
    } finally {
        // Close both streams even if copying fails.
        try {
            if ( out != null ) {
                out.close();
            }


            in.close();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }
	}
	
/**
 * Must run after the content view is set and after the typefaces, select_language, helpVisibleMap
 * and sharedPreference are filled. Otherwise the lookups and setters here fail with null.
 */
private void init() {
	toastLayout = (LinearLayout)findViewById(R.id.roleplay_recording_toast_layout);
	toastLayout.setVisibility(View.GONE);
	toaskText= (TextView)findViewById(R.id.roleplay_recording_toast_text);
	toaskText.setTypeface(NanumSquareB);
	
	help1Layout = (RelativeLayout)findViewById(R.id.help_roleplaying1_layout);
	help1Img = (ImageView)findViewById(R.id.help_roleplaying1_img);
	help1Btn = (Button)findViewById(R.id.help_roleplaying1_close_btn);
	help1Btn.setOnClickListener(this);
	
	help2Layout = (RelativeLayout)findViewById(R.id.help_roleplaying2_layout);
	help2Img = (ImageView)findViewById(R.id.help_roleplaying2_img);
	help2Btn = (Button)findViewById(R.id.help_roleplaying2_close_btn);
	help2Btn.setOnClickListener(this);
	
	// helpVisibleMap must hold "roleplaying1". A missing key unboxes null and throws.
	if(helpVisibleMap.get("roleplaying1"))
	    help1Layout.setVisibility(View.VISIBLE);
	else
	    help1Layout.setVisibility(View.GONE);
	
	// The second help overlay always starts hidden, whatever the map says.
	help2Layout.setVisibility(View.GONE);
	
	// A language code outside this list leaves both help images with their layout defaults.
	if(select_language.equals("kr")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_kr);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_kr);
	}
	else if(select_language.equals("ch")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_ch);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_ch);
	}
	else if(select_language.equals("en")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_en);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_en);
	}
	else if(select_language.equals("sp")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_sp);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_sp);
	}
	else if(select_language.equals("vn")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_vn);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_vn);
	}
	else if(select_language.equals("ru")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_ru);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_ru);
	}
	else if(select_language.equals("id")) {
	    help1Img.setBackgroundResource(R.drawable.help_roleplaying1_id);
	    help2Img.setBackgroundResource(R.drawable.help_roleplaying2_id);
	}
	roleSelectText = (TextView)findViewById(R.id.role_select_text);
	roleSelectText.setTypeface(NanumSuareEB);

	if(select_language.equals("kr"))	roleSelectText.setText("역할 선택");
	else if(select_language.equals("en"))	roleSelectText.setText("Role Selection");
	else if(select_language.equals("ch"))  {
          roleSelectText.setText("选择角色");
          // Chinese text needs its own font, so it overrides the NanumSquare face set above.
          roleSelectText.setTypeface(NotoSansSC_Bold);
      }
	else if(select_language.equals("sp")) roleSelectText.setText("역할 선택");
	else if(select_language.equals("vn"))	roleSelectText.setText("Chọn vai trò");
	else if(select_language.equals("ru"))	roleSelectText.setText("Выбор роли");
	else if(select_language.equals("id"))	roleSelectText.setText("Pilih Peran");
	
    DisplayMetrics displayMetrics = new DisplayMetrics(); 
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
        
        int height = displayMetrics.heightPixels;
	    roleSelectLayout = (LinearLayout)findViewById(R.id.role_select_layout);
    	
	    markLayout = (LinearLayout)findViewById(R.id.role_mark_layout);
        markLayout.setOnClickListener(this);
        
        jiyoonLayout = (LinearLayout)findViewById(R.id.role_jiyoon_layout);
        jiyoonLayout.setOnClickListener(this);
        
        markImg = (ImageView)findViewById(R.id.role_mark_img);
        jiyoonImg = (ImageView)findViewById(R.id.role_jiyoon_img);
        
        
        // Only screens 1000 to 1280 pixels tall get 320 by 320 pixel role images. Other heights
        // keep the layout sizes.
        if(height >= 1000 && height <= 1280) {
        	markImg.getLayoutParams().width = 320;
        	markImg.getLayoutParams().height = 320;
        	jiyoonImg.getLayoutParams().width = 320;
        	jiyoonImg.getLayoutParams().height = 320;
        }
        
        markButton = (Button)findViewById(R.id.role_mark_button);
        markButton.setTypeface(SpoqaHanSans_Regular);
        markButton.setOnClickListener(this);
	    
        jiyoonButton = (Button)findViewById(R.id.role_jiyyon_btn);
	    jiyoonButton.setTypeface(SpoqaHanSans_Regular);
	    jiyoonButton.setOnClickListener(this);
	    
	    selectSituation1= (ImageView)findViewById(R.id.role_select_situation1);
	    selectSituation1.setOnClickListener(this);
	    
	    selectSituation2= (ImageView)findViewById(R.id.role_select_situation2);
	    selectSituation2.setOnClickListener(this);
	    
	    selectSituation3= (ImageView)findViewById(R.id.role_select_situation3);
	    selectSituation3.setOnClickListener(this);
	    
	    situationText = (TextView)findViewById(R.id.role_select_situation);
	    
	    // Chinese uses NotoSansSC for the situation text; every other language uses NanumSquareR.
	    if(select_language.equals("ch"))
            situationText.setTypeface(NotoSansSC_Light);
        else
            situationText.setTypeface(NanumSquareR);

	    selectNextBtn = (Button)findViewById(R.id.role_select_nextbtn);
	    
	    selectNextBtn.setTypeface(SpoqaHanSans_Bold);
	    
	    selectNextBtn.setOnClickListener(this);
	    
		rolePlayingLayout = (LinearLayout)findViewById(R.id.roleplay_layout);
		rolePlayingList = (ListView)findViewById(R.id.roleplay_listview);
			
		situation1Btn= (ImageView)findViewById(R.id.roleplay_situation1);
		situation1Btn.setOnClickListener(this);
		situation2Btn = (ImageView)findViewById(R.id.roleplay_situation2);
		situation2Btn.setOnClickListener(this);
		situation3Btn= (ImageView)findViewById(R.id.roleplay_situation3);
		situation3Btn.setOnClickListener(this);
		
		recordModalLayout = (RelativeLayout)findViewById(R.id.roleplay_record_modal_view);
		recordGif = (GifImageView)findViewById(R.id.roleplay_record_gif);
		recordLayout = (LinearLayout)findViewById(R.id.roleplay_reocd_layout);
		recordText = (TextView)findViewById(R.id.roleplay_reocrd_text);
		
	    recordBtn = (GifImageView)findViewById(R.id.roleplay_record_btn);
	    recordBtn.setOnClickListener(this);
		closeBtn = (Button)findViewById(R.id.roleplay_record_modal_close_btn);
		closeBtn.setOnClickListener(this);
		
		recordResultLayout = (LinearLayout)findViewById(R.id.roleplay_modal_result_layout);
		nativeText = (TextView)findViewById(R.id.roleplay_modal_native_text);
		nativeText.setTypeface(NanumSquareB);
		myText = (TextView)findViewById(R.id.roleplay_modal_my_pronounce_text);
		reRecordBtn = (Button)findViewById(R.id.roleplay_modal_rerecord_btn);
		reRecordBtn.setOnClickListener(this);
		reRecordBtnText = (TextView)findViewById(R.id.roleplay_modal_rerecord_text);
		reRecordBtnText.setTypeface(NanumSquareR);
		nativeBtn = (Button)findViewById(R.id.roleplay_modal_native_btn);
		nativeBtn.setOnClickListener(this);
		nativeBtnText = (TextView)findViewById(R.id.roleplay_modal_nativespeaker_text);
		nativeBtnText.setTypeface(NanumSquareR);
		
		myPronounceBtn = (Button)findViewById(R.id.roleplay_modal_my_pronounce);
		myPronounceBtn.setOnClickListener(this);
		myPronounceBtnText = (TextView)findViewById(R.id.roleplay_modal_mypronounce_text);
		myPronounceBtnText.setTypeface(NanumSquareR);
		rolePlayplayBtn = (Button)findViewById(R.id.roleplay_play_btn);
		rolePlayplayBtn.setOnClickListener(this);
		
		recordBtn2 = (Button)findViewById(R.id.roleplay_record2_btn);
		recordBtn2.setOnClickListener(this);
		
		roleBtn1 = (Button)findViewById(R.id.roleplay_mark_btn);
		roleBtn1.setOnClickListener(this);
		roleBtn1.setTypeface(SpoqaHanSans_Regular);
		
		roleBtn2 = (Button)findViewById(R.id.roleplay_jiyoon_btn);
		roleBtn2.setOnClickListener(this);
		roleBtn2.setTypeface(SpoqaHanSans_Regular);
		
		rolePlaySpeedBtn = (Button)findViewById(R.id.roleplay_speed_btn);
		rolePlaySpeedBtn.setOnClickListener(this);
		
		  // Only levels "1" and "2" theme the screen. Any other level keeps the layout's own
		  // backgrounds.
		  if (sharedPreference.getSelectLevel().equals("1")) {
	            rolePlayplayBtn.setBackground(getResources().getDrawable(R.drawable.play_btn));
	            rolePlayingList.setBackgroundColor(Color.parseColor("#f6f7fb"));
	            rolePlayingLayout.setBackgroundColor(Color.parseColor("#f6f7fb"));
	            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
	            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button3));
	            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn));
	        }
	        else if (sharedPreference.getSelectLevel().equals("2")) {
	            rolePlayplayBtn.setBackground(getResources().getDrawable(R.drawable.play_btn2));
	            rolePlayingList.setBackgroundColor(Color.parseColor("#FEF0F0"));
	            rolePlayingLayout.setBackgroundColor(Color.parseColor("#FEF0F0"));
	            markButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            jiyoonButton.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            selectNextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
	            roleBtn1.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            roleBtn2.setBackground(getResources().getDrawable(R.drawable.custom_button12));
	            rolePlaySpeedBtn.setBackground(getResources().getDrawable(R.drawable.custom_speed_btn2));
	        }
}
	
	
}
