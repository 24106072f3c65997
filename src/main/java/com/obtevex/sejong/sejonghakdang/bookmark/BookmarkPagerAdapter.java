/*
 * Creates one BookmarkFragment per entry of a list of string maps by copying each entry's fields
 * into the fragment's arguments. FragmentStatePagerAdapter calls getItem whenever a page is
 * needed. getItemPosition returns POSITION_NONE, so after notifyDataSetChanged every existing page
 * is destroyed and rebuilt from the current list.
 */
package com.obtevex.sejong.sejonghakdang.bookmark;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so getCount follows changes the caller makes to the list once
     * notifyDataSetChanged is called.
     */
    private ArrayList<HashMap<String, String>> bookmarkArr;

    private int mPageCount;

    public BookmarkPagerAdapter(FragmentManager fm, ArrayList<HashMap<String, String>> bookmarkArr) {
        super(fm);
        this.bookmarkArr = bookmarkArr;
    }

    @Override
    public int getCount() {
        return bookmarkArr.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new BookmarkFragment();
        Bundle bundle = new Bundle();

        // Every page gets "adapter" here; BookmarkFragment only logs this value.
        bundle.putString("refresh", "adapter");
        // A key missing from the entry becomes a null argument. BookmarkFragment needs highlight,
        // tip and text to be present.
        bundle.putString("highlight", bookmarkArr.get(position).get("highlight"));
        bundle.putString("speaker", bookmarkArr.get(position).get("speaker"));
        bundle.putString("index", bookmarkArr.get(position).get("index"));
        bundle.putString("tip", bookmarkArr.get(position).get("tip"));
        bundle.putString("text_spanish", bookmarkArr.get(position).get("text_spanish"));
        bundle.putString("text_russian", bookmarkArr.get(position).get("text_russian"));
        bundle.putString("text_vietnamese", bookmarkArr.get(position).get("text_vietnamese"));
        bundle.putString("text_Indonesian", bookmarkArr.get(position).get("text_Indonesian"));
        // Source and argument keys differ here: "single" is stored as "type". The fragment reads
        // the argument names.
        bundle.putString("type", bookmarkArr.get(position).get("single"));
        bundle.putString("text_english", bookmarkArr.get(position).get("text_english"));
        bundle.putString("text_chinese", bookmarkArr.get(position).get("text_chinese"));
        bundle.putString("text", bookmarkArr.get(position).get("text"));
        bundle.putString("unitNum", bookmarkArr.get(position).get("unitNum"));

        fragment.setArguments(bundle);

        return fragment;
    }
}
