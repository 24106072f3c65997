/*
 * Supplies the five help pages shown by the app-info pager. The constructor fixes one language
 * code from the stored level. instantiateItem inflates a page layout, picks that page's drawable
 * by position and language, adds the view to the container and returns it as the page key. Because
 * the key is the view itself, isViewFromObject compares by identity and destroyItem removes that
 * same view. The remaining overrides only call the PagerAdapter implementations.
 */
package com.obtevex.sejong.sejonghakdang.setting;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

public class InfoViewpagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String language;
    private SharedPreference sharedPreference;

    public InfoViewpagerAdapter(Context mContext) {
        // Starts empty so that a stored level other than "1" or "2" still leaves a non-null code.
        // The early return then keeps it empty, instantiateItem matches no language, and every
        // page is left without a background image.
        this.language = "";
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        sharedPreference = new SharedPreference(mContext);
        if(sharedPreference.getSelectLevel().equals("1")){
            language = sharedPreference.getLanguage();
        }else if(sharedPreference.getSelectLevel().equals("2")){
            language = sharedPreference.getLanguage2();
        }else {
            return;
        }

    }

    @Override
    public int getCount() {
        // Fixed at five pages, indices 0 to 4. AppInfoLayout hard-codes 4 as the last page for its
        // arrow visibility and button clamping, so changing this count means changing those checks
        // too.
        return 5;
    }

    /**
     * Passes straight to PagerAdapter; this and the other pass-through overrides add no behavior.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching so the view can be added explicitly below and returned as the
        // key.
        View view = mInflater.inflate(R.layout.info_viewpager_item,container,false);

        ImageView imageView = (ImageView)view.findViewById(R.id.info_viewpager_item_img);
        // Position picks the help topic and language picks the localized drawable: 0 main, 1 basic
        // dialogue, 2 sentences, and 3 and 4 the two role-playing pages. Each branch names its
        // resource directly, so adding a language means adding a branch under every position. An
        // unlisted language or position leaves the layout's own background.
        if(position== 0) {
            if (language.equals("kr")) {
                imageView.setBackgroundResource(R.drawable.help_main_kr);
            } else if (language.equals("ch")) {
                imageView.setBackgroundResource(R.drawable.help_main_ch);
            } else if (language.equals("en")) {
                imageView.setBackgroundResource(R.drawable.help_main_en);
            } else if (language.equals("sp")) {
                imageView.setBackgroundResource(R.drawable.help_main_sp);
            } else if (language.equals("vn")) {
                imageView.setBackgroundResource(R.drawable.help_main_vt);
            } else if (language.equals("ru")) {
                imageView.setBackgroundResource(R.drawable.help_main_ru);
            } else if (language.equals("id")) {
                imageView.setBackgroundResource(R.drawable.help_main_id);
            }
        }else if(position == 1){
            if (language.equals("kr")) {
                imageView.setBackgroundResource(R.drawable.help_basic_dialogue_kr);
            } else if (language.equals("ch")) {
                imageView.setBackgroundResource(R.drawable.help_basic_dialogue_ch);
            } else if (language.equals("en")) {
                imageView.setBackgroundResource(R.drawable.help_basic_dialogue_en);
            } else if (language.equals("sp")) {
                imageView.setBackgroundResource(R.drawable.help_basic_dialogue_sp);
            } else if (language.equals("vn")) {
                imageView.setBackgroundResource(R.drawable.help_basic_dialogue_vn);
            } else if (language.equals("ru")) {
                imageView.setBackgroundResource(R.drawable.help_basic_dialogue_ru);
            } else if (language.equals("id")) {
                imageView.setBackgroundResource(R.drawable.help_baisc_dialogue_id);
            }
        }else if(position == 2){
            if (language.equals("kr")) {
                imageView.setBackgroundResource(R.drawable.help_sentences_kr);
            } else if (language.equals("ch")) {
                imageView.setBackgroundResource(R.drawable.help_sentences_ch);
            } else if (language.equals("en")) {
                imageView.setBackgroundResource(R.drawable.help_sentences_en);
            } else if (language.equals("sp")) {
                imageView.setBackgroundResource(R.drawable.help_sentences_sp);
            } else if (language.equals("vn")) {
                imageView.setBackgroundResource(R.drawable.help_sentences_vn);
            } else if (language.equals("ru")) {
                imageView.setBackgroundResource(R.drawable.help_sentence_ru);
            } else if (language.equals("id")) {
                imageView.setBackgroundResource(R.drawable.help_sentences_id);
            }
        }else if(position == 3){
            if (language.equals("kr")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_kr);
            } else if (language.equals("ch")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_ch);
            } else if (language.equals("en")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_en);
            } else if (language.equals("sp")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_sp);
            } else if (language.equals("vn")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_vn);
            } else if (language.equals("ru")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_ru);
            } else if (language.equals("id")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying1_id);
            }
        }else if(position == 4){
            if (language.equals("kr")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_kr);
            } else if (language.equals("ch")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_ch);
            } else if (language.equals("en")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_en);
            } else if (language.equals("sp")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_sp);
            } else if (language.equals("vn")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_vn);
            } else if (language.equals("ru")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_ru);
            } else if (language.equals("id")) {
                imageView.setBackgroundResource(R.drawable.help_roleplaying2_id);
            }
        }

        // The page view must be added to the container before it is returned; index 0 inserts it
        // first in the child list.
        container.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view instantiateItem added, so a page scrolled out of range is dropped
        // and rebuilt by instantiateItem if it comes back.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

}
