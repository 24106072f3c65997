/*
 * Shows a five-page help pager of localized images, with left and right arrow buttons and a
 * localized title. onClick moves the pager one page within 0 to 4, and the page-change listener
 * hides whichever arrow points past an end, so together they keep the arrows in step with the
 * current page. When effect sound is enabled, a SoundPool is built in onResume, plays the slip
 * sound once loading finishes, and is released in onPause.
 */
package com.obtevex.sejong.sejonghakdang.setting;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;

public class AppInfoLayout extends Activity implements View.OnClickListener {

    private ViewPager appInfoViewpager;
    private SharedPreference sharedPreference;
    private String language;
    private Button leftImg,rightImg;
    private InfoViewpagerAdapter infoViewpagerAdapter;

    private SoundPool pageSound;
    private int soundId;

    /**
     * Must run after setContentView and before the adapter and listeners are attached to
     * appInfoViewpager.
     */
    private void init(){
        appInfoViewpager =(ViewPager)findViewById(R.id.setting_app_info_viewpager);
    }

    @Override
    public void onClick(View v) {
        // Steps one page and clamps to the adapter's 5 pages: on page 4 the right button leaves
        // nItem at 4, and on page 0 the left button leaves it at 0.
        int nItem = appInfoViewpager.getCurrentItem();
        if(v == leftImg){
            if(nItem > 0) {
                nItem--;
            }
        }else if(v == rightImg){
            if(nItem < 4){
                nItem++;
            }
        }
        // When the page actually changes, onPageSelected then updates the arrow visibility.
        appInfoViewpager.setCurrentItem(nItem);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_info_layout);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        init();

        sharedPreference = new SharedPreference(AppInfoLayout.this);
        // For levels "1" and "2" this is the same level-to-language rule InfoViewpagerAdapter
        // uses, so the title matches the help images.
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }

        // A code not in the list leaves the title empty.
        String topText ="";
        if(language.equals("kr")){
            topText = "앱 사용법";
        }else if(language.equals("en")){
            topText = "How to Use App";
        }else if(language.equals("ch")){
            topText = "APP使用方法";
        }else if(language.equals("sp")){
            topText = "Guía de uso de aplicación";
        }else if(language.equals("vn")){
            topText = "Cách sử dụng ứng dụng";
        }else if(language.equals("ru")){
            topText = "О программе";
        }else if(language.equals("id")){
            topText = "Cara Penggunaan Aplikasi";
        }

        TopBar topBar = new TopBar(AppInfoLayout.this);
        topBar.init(topText);

        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.getRightBtn().setVisibility(View.GONE);

        infoViewpagerAdapter = new InfoViewpagerAdapter(AppInfoLayout.this);
        appInfoViewpager.setAdapter(infoViewpagerAdapter);

        leftImg = (Button)findViewById(R.id.app_info_left);
        leftImg.setOnClickListener(this);
        // The pager starts on page 0 and onPageSelected is not called for that initial page, so
        // the left arrow is hidden here.
        leftImg.setVisibility(View.GONE);
        rightImg = (Button)findViewById(R.id.app_info_right);
        rightImg.setOnClickListener(this);


        appInfoViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int nItem = position;
                // Page 0 hides the left arrow and page 4, the last of the adapter's pages, hides
                // the right one; middle pages show both.
                if(nItem == 0){
                    leftImg.setVisibility(View.GONE);
                    rightImg.setVisibility(View.VISIBLE);
                }else if(nItem == 4){
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.GONE);
                }else{
                    leftImg.setVisibility(View.VISIBLE);
                    rightImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new pool is made on each resume because onPause releases it. Loading is asynchronous,
        // so play waits for the load-complete callback, which plays the sound once without
        // looping, at 0.99 volume and rate.
        if(sharedPreference.getEffectSound()){
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip,1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0,0.99f);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the released pool lets the next onResume build a fresh one and keeps this from
        // releasing it twice.
        if(pageSound != null){
            pageSound.release();
            pageSound = null;
        }
    }

}
