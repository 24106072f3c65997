/*
 * Shows the learner's bookmarked dialogue sentences as pages in a ViewPager, with one tab for all
 * bookmarks and one tab for each unit key in the bookmark map of the chosen level. On creation it
 * reads the level, language and bookmark map from SharedPreference, builds localized labels and
 * tabs, opens the content database and fills the pager through totContents. Selecting a tab
 * recomputes unitNum and the audio folder path, then calls totContents or unitContents; these
 * parse the JSON "sentences" column into string maps and keep only the maps whose "index" is
 * bookmarked. Fragments report taps through onReceivedData, which removes a bookmark, opens a tip,
 * plays stored audio or starts speech recognition, and onActivityResult then scores the speech and
 * plays the recording back. The fields unitNum, filePath, bookmarkListArr and bookmarkPagerAdapter
 * are shared by these paths, so each must be set before the callbacks that read it run.
 */
package com.obtevex.sejong.sejonghakdang.bookmark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.OverlayService;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.study.TipDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkPage extends FragmentActivity implements BookmarkFragment.FragmentListener {
    /**
     * Request code for the overlay-permission settings screen. onActivityResult compares against
     * it to decide whether to warn that the permission is still missing.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
    private String TAG = "BookmarkPage";
    /**
     * The default unit used before any unit tab or sentence has been chosen.
     */
    private String unitNum = "1";
    /**
     * Source of the level ("1" or "2"), the language code, the device name and both bookmark maps;
     * it is also written back when a bookmark is removed.
     */
    private SharedPreference sharedPreference;
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private BookmarkPagerAdapter bookmarkPagerAdapter;
    /**
     * Step the pager back or forward one page, within the bounds of the current list.
     */
    private Button prevBtn, nextBtn;
    private Typeface NotoSansSC_Bold;

    /**
     * Opened readable in onCreate; every later query goes through the database field.
     */
    private DatabaseHelper2 databaseHelper2;
    SQLiteDatabase database;
    /**
     * Holds the "sentences" JSON from the last row returned by unitContents; it stays a field, so
     * it keeps its old value between calls.
     */
    String sentencesJson;
    /**
     * Each map holds one sentence under the keys speaker, text, the translation keys of the level,
     * type, highlight, index, tip and unitNum. sentencesArray holds the current unit's sentences,
     * and totalArray holds every unit's sentences; both are rebuilt from scratch on each load.
     */
    private ArrayList<HashMap<String, String>> sentencesArray, totalArray;
    /**
     * Maps a unit number string to the list of bookmarked sentence index strings. Its keys decide
     * which unit tabs exist. It stays null when the level is neither "1" nor "2", and then the
     * no-bookmark dialog is shown.
     */
    private HashMap<String, ArrayList<String>> bookmarkArr;
    /**
     * The sentence maps the pager currently shows, in bookmark order. It is handed to each new
     * adapter, the next button uses its size as the page count, and a confirmed deletion edits it
     * in place before the adapter is notified.
     */
    private ArrayList<HashMap<String, String>> bookmarkListArr = new ArrayList<>();
    /**
     * Starts empty, so an unmatched level leaves every language branch untaken. deviceName decides
     * whether a record tap plays stored audio or starts recognition.
     */
    private String language = "", deviceName;

    /**
     * Text of the sentence sent to recognition; it is shown in the overlay and the prompt, and
     * later compared with the recognized result.
     */
    private String speechStr;

    private MediaRecorder recorder;
    /**
     * mediaPlayer plays a sentence's stored mp3 and recordPlayer plays the user's recording; each
     * is released before it is replaced.
     */
    private MediaPlayer mediaPlayer, recordPlayer;
    /**
     * Music-stream volume saved before recording playback. -1 means nothing is waiting to be
     * restored, so restoreRecordVolume acts at most once per raise.
     */
    private int recordOriginalVolume = -1;
    public final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    private Intent speechIntent;
    private boolean isSpeechEnd = false;
    /**
     * Folder on external storage where the recognizer's audio is saved as recording.amr; it is
     * computed when the field is initialized.
     */
    String storageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SejongHakdang";
    /**
     * Folder of the current unit's downloaded files. For example, the app's downloads directory
     * plus "/file_unit3_2" for unit 3 at level 2. playSound and TipDialog both read it.
     */
    private String filePath = "";
    private String fileName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_page);

        mTabLayout = (TabLayout) findViewById(R.id.bookmark_page_tab);

        sharedPreference = new SharedPreference(this);
        // Levels "1" and "2" each pair with their own language setting and bookmark map. Any other
        // value leaves language empty and bookmarkArr null.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
            bookmarkArr = sharedPreference.getBookmark_1();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
            bookmarkArr = sharedPreference.getBookmark_2();
        }
        deviceName = sharedPreference.getDeviceName();
        // The font is loaded once and is only applied to the Chinese button labels below.
        NotoSansSC_Bold = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Bold.otf");

        // Title for the top bar, chosen by language code; an unknown code leaves it empty.
        String str = "";
        if (language.equals("kr"))
            str = "북마크";
        else if (language.equals("en"))
            str = "Bookmark";
        else if (language.equals("ch"))
            str = "书签";
        else if (language.equals("sp"))
            str = "tambor";
        else if (language.equals("vn"))
            str = "Đánh dấu";
        else if (language.equals("ru"))
            str = "Закладки";
        else if (language.equals("id"))
            str = "Bookmark";
        // The right button is hidden and the left button becomes a back button that closes this
        // screen.
        TopBar topBar = new TopBar(this);
        topBar.init(str);
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The first tab is the total tab. The tab listener recognises it only by comparing its
        // text with these seven labels, so a label changed here must also change there.
        if (language.equals("kr"))
            mTabLayout.addTab(mTabLayout.newTab().setText("전체"));
        else if (language.equals("ch"))
            mTabLayout.addTab(mTabLayout.newTab().setText("全体"));
        else if (language.equals("en"))
            mTabLayout.addTab(mTabLayout.newTab().setText("Total"));
        else if (language.equals("sp"))
            mTabLayout.addTab(mTabLayout.newTab().setText("totalidad"));
        else if (language.equals("vn"))
            mTabLayout.addTab(mTabLayout.newTab().setText("toàn thể"));
        else if (language.equals("ru"))
            mTabLayout.addTab(mTabLayout.newTab().setText("Итого"));
        else if (language.equals("id"))
            mTabLayout.addTab(mTabLayout.newTab().setText("semua"));

        // Adds one tab per unit key, labelled with a language-specific prefix or suffix that the
        // listener strips again to recover the unit. For example, key "3" becomes "Unit3" in
        // English or "3과" in Korean. HashMap iteration order is unspecified, so the tab order is
        // not guaranteed to be numeric.
        if (bookmarkArr != null) {
            for (String key : bookmarkArr.keySet()) {
                System.out.println("hashMap Key : " + key);

                if (language.equals("kr"))
                    mTabLayout.addTab(mTabLayout.newTab().setText(key + "과"));
                else if (language.equals("en"))
                    mTabLayout.addTab(mTabLayout.newTab().setText("Unit" + key));
                else if (language.equals("ch"))
                    mTabLayout.addTab(mTabLayout.newTab().setText(key + "课"));
                else if (language.equals("sp"))
                    mTabLayout.addTab(mTabLayout.newTab().setText("Unit" + key));
                else if (language.equals("vn"))
                    mTabLayout.addTab(mTabLayout.newTab().setText("Ba\u0300i" + key));
                else if (language.equals("ru"))
                    mTabLayout.addTab(mTabLayout.newTab().setText("Глава" + key));
                else if (language.equals("id"))
                    mTabLayout.addTab(mTabLayout.newTab().setText("Bab" + key));
            }
        }
        // Until a unit tab or a sentence is chosen, the path uses the default unit "1".
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
        // For example, level 1 with the default unit gives "file_unit1_1"; any level other than
        // "1" takes the "_2" suffix.
        if (sharedPreference.getSelectLevel().equals("1"))
            fileName = "file_unit" + unitNum + "_1";
        else fileName = "file_unit" + unitNum + "_2";
        filePath = filePath + fileName;

        // The pager gets its adapter later, from totContents or parse_sentences.
        viewPager = (ViewPager) findViewById(R.id.bookmark_page_viewpager);

        // The listener is registered after all tabs are added, so the initial selection does not
        // fire it; onCreate loads the total view itself at its end. Tapping the tab that is
        // already selected does nothing, because onTabReselected is empty.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's text is the only link between the tab and its unit.
                String tapStr = tab.getText().toString();
                Log.d(TAG, "tapIndex : " + tab.getPosition() + " , " + tab.getText());

                /**
                 * 탭 눌렀을 때 카드 정보 바꿔줌
                 */
                if (tapStr.equals("전체") || tapStr.equals("全体") || tapStr.equals("Total") || tapStr.equals("totalidad") || tapStr.equals("toàn thể") || tapStr.equals("Итого") || tapStr.equals("semua")) {
                    totContents();
                } else {
                    // Strips the affix that was added for the same language. English and Spanish
                    // share "Unit"; for example, "Unit12" gives "12". Any other language falls
                    // back to the Korean suffix.
                    if (language.equals("kr"))
                        unitNum = tapStr.replace("과", "");
                    else if (language.equals("ch"))
                        unitNum = tapStr.replace("课", "");
                    else if (language.equals("en") || language.equals("sp"))
                        unitNum = tapStr.replace("Unit", "");
                    else if (language.equals("vn"))
                        unitNum = tapStr.replace("Ba\u0300i", "");
                    else if (language.equals("ru"))
                        unitNum = tapStr.replace("Глава", "");
                    else if (language.equals("id"))
                        unitNum = tapStr.replace("Bab", "");
                    else
                        unitNum = tapStr.replace("과", "");
                    // Rebuilt the same way as in onCreate, so tips and audio look in the tapped
                    // unit's folder.
                    filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
                    if (sharedPreference.getSelectLevel().equals("1"))
                        fileName = "file_unit" + unitNum + "_1";
                    else fileName = "file_unit" + unitNum + "_2";
                    filePath = filePath + fileName;

                    // Runs after unitNum and filePath are updated, since it queries and tags
                    // sentences with unitNum.
                    unitContents();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        prevBtn = (Button) findViewById(R.id.bookmark_page_prev_btn);
        nextBtn = (Button) findViewById(R.id.bookmark_page_next_btn);
        if (language.equals("kr")) {
            prevBtn.setText("이전");
            nextBtn.setText("다음");
        } else if (language.equals("en")) {
            prevBtn.setText("Previous");
            nextBtn.setText("Next");
            prevBtn.setTextSize(14);
            nextBtn.setTextSize(14);
        }else if (language.equals("ch")) {
            prevBtn.setText("上一页");
            nextBtn.setText("下一页");
            prevBtn.setTypeface(NotoSansSC_Bold);
            nextBtn.setTypeface(NotoSansSC_Bold);
        }
        else if (language.equals("sp")) {
            prevBtn.setText("Anterior");
            nextBtn.setText("Siguiente");
            nextBtn.setTextSize(14);
            prevBtn.setTextSize(14);
        }
        else if (language.equals("vn")) {
            prevBtn.setText("Quay lại");
            nextBtn.setText("Tiếp theo");
        } else if (language.equals("ru")){
            prevBtn.setText("Назад");
            nextBtn.setText("Вперед");
        }else if (language.equals("id")){
            prevBtn.setText("Sebelumnya");
            nextBtn.setText("Selanjutnya");
        }

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at page 0.
                int pageNum = viewPager.getCurrentItem();
                if (pageNum > 0) {
                    viewPager.setCurrentItem(pageNum - 1);
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pageNum = viewPager.getCurrentItem();
                // Advances only while a later page exists, measured against bookmarkListArr, the
                // list given to the current adapter. With 3 pages, page 2 is the last page the
                // button reaches.
                if (bookmarkListArr.size() - 1 > pageNum) {
                    viewPager.setCurrentItem(pageNum + 1);
                }
            }
        });

        // Each level has its own button drawables and tab accent colour; any other level keeps the
        // layout's defaults.
        if (sharedPreference.getSelectLevel().equals("1")) {
            prevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button));
            nextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#7e76e7"));
            mTabLayout.setTabTextColors(Color.parseColor("#363636"), Color.parseColor("#7e76e7"));
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            prevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button11));
            nextBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F76B68"));
            mTabLayout.setTabTextColors(Color.parseColor("#363636"), Color.parseColor("#F76B68"));
        }

        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        database = databaseHelper2.getReadableDatabase();
        databaseHelper2.getReadableDatabase();
        // Fills the pager for the initial total tab. It must run after viewPager, sharedPreference
        // and database are set, since it uses all three.
        totContents();
    }

    /**
     * Builds the total view. It parses every row of the level's table into totalArray, then walks
     * each unit key's bookmarked indexes in list order and appends the first map in totalArray
     * with an equal "index", whatever unit that map came from. Indexes with no matching sentence
     * are skipped. If anything matched, the pager gets a new adapter; otherwise a dialog closes
     * the screen.
     */
    private void totContents() {
        // Cursor 선언
        Cursor cursor = null;

        // Level "1" reads CONTENTS and level "2" reads CONTENTS2.
        if (sharedPreference.getSelectLevel().equals("1")) {
            cursor = database.rawQuery("SELECT * FROM CONTENTS", null);
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            cursor = database.rawQuery("SELECT * FROM CONTENTS2", null);
        }

        String balloonSetenceArray = null;
        String uNum;
        // Both lists start empty on every call, so switching back to the total tab does not
        // duplicate sentences.
        totalArray = new ArrayList<>();
        sentencesArray = new ArrayList<>();
        // Each row holds one unit's JSON; the row's unitNum is passed along so every map records
        // its own unit.
        while (cursor.moveToNext()) {
            balloonSetenceArray = cursor.getString(cursor.getColumnIndex("sentences"));
            uNum = cursor.getString(cursor.getColumnIndex("unitNum"));
            Log.d(TAG, "balloonSentences : " + balloonSetenceArray);
            parse_sentencesTotal(balloonSetenceArray, uNum);
        }
        cursor.close();

        // A new list object is used, so the previous adapter keeps its old list while the new one
        // is built.
        bookmarkListArr = new ArrayList<>();
        if (bookmarkArr != null) {
            for (String key : bookmarkArr.keySet()) {
                System.out.println("hashMap Key : " + key);
                ArrayList<String> bookmarkList = bookmarkArr.get(key);

                // Cost grows with bookmarks times sentences. The break keeps at most one page per
                // bookmarked index, even when several sentences share it.
                for (int i = 0; i < bookmarkList.size(); i++) {
                    for (int j = 0; j < totalArray.size(); j++) {
                        if (bookmarkList.get(i).equals(totalArray.get(j).get("index"))) {
                            bookmarkListArr.add(totalArray.get(j));
                            break;
                        }
                    }
                }
            }

            // The dialog shows when no sentence matched, also when every unit's list is empty.
            if (bookmarkListArr.size() > 0) {
                Log.d(TAG, "bookmarkListARr : " + bookmarkListArr);
                // A new adapter replaces the old one on every load, so the pager starts again from
                // the first page.
                bookmarkPagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), bookmarkListArr);
                viewPager.setAdapter(bookmarkPagerAdapter);
            } else {
                // Its only button dismisses the dialog and finishes the activity, so an empty
                // result ends the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                String message, ok;

                if (language.equals("kr")) {
                    message = "북마크된 콘텐츠가 없습니다.";
                    ok = "확인";
                } else if (language.equals("en")) {
                    message = "No bookmarked contents.";
                    ok = "Yes";
                } else if (language.equals("ch")) {
                    message = "没有标上书签的内容";
                    ok = "是";
                } else if (language.equals("sp")) {
                    message = "No bookmarked contents.";
                    ok = "Yes";
                } else if (language.equals("vn")) {
                    message = "Không có nội dung được đánh dấu.";
                    ok = "Vâng";
                } else if (language.equals("ru")) {
                    message = "У Вас нет закладок.";
                    ok = "Да";
                } else if (language.equals("id")) {
                    message = "Tidak ada konten yang ditandai.";
                    ok = "Ya";
                } else {
                    message = "북마크된 콘텐츠가 없습니다.";
                    ok = "확인";
                }

                builder.setMessage(message);
                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });

                builder.create().show();
            }
        } else {
            // A null bookmark map gives the same dialog and the same exit as an empty match.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String message, ok;

            if (language.equals("kr")) {
                message = "북마크된 콘텐츠가 없습니다.";
                ok = "확인";
            } else if (language.equals("en")) {
                message = "No bookmarked contents.";
                ok = "Yes";
            } else if (language.equals("ch")) {
                message = "没有标上书签的内容";
                ok = "是";
            } else if (language.equals("sp")) {
                message = "No bookmarked contents.";
                ok = "Yes";
            } else if (language.equals("vn")) {
                message = "Không có nội dung được đánh dấu.";
                ok = "Vâng";
            } else if (language.equals("ru")) {
                message = "У Вас нет закладок.";
                ok = "Да";
            } else if (language.equals("id")) {
                message = "Tidak ada konten yang ditandai.";
                ok = "Ya";
            } else {
                message = "북마크된 콘텐츠가 없습니다.";
                ok = "확인";
            }

            builder.setMessage(message);
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });

            builder.create().show();
        }
    }

    /**
     * Loads one unit. The query returns that unit's rows; sentencesJson keeps the "sentences"
     * column of the last row, and parse_sentences filters it by the unit's bookmarks. If the query
     * returns no row, sentencesJson keeps whatever an earlier call stored.
     */
    private void unitContents() {
        // Cursor 선언
        Cursor cursor = null;

        if (sharedPreference.getSelectLevel().equals("1")) {
            cursor = database.rawQuery("SELECT * FROM CONTENTS WHERE unitNum=" + unitNum, null);
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            cursor = database.rawQuery("SELECT * FROM CONTENTS2 WHERE unitNum=" + unitNum, null);
        }

        while (cursor.moveToNext()) {
            sentencesJson = cursor.getString(cursor.getColumnIndex("sentences"));

            Log.d(TAG, "cursor : " + sentencesJson);
        }
        cursor.close();
        parse_sentences(sentencesJson);
    }

    /**
     * Parses {"contents": [...]} into sentencesArray. Both levels read English and Chinese; level
     * "1" also reads Spanish, and level "2" reads Vietnamese, Russian and Indonesian. getString
     * throws JSONException when a key is absent, and that ends the whole parse at the catch.
     */
    private void parse_sentences(String parseStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(parseStr);
            Log.d(TAG, "parseSentence : " + parseStr);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            sentencesArray = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> introArray = new HashMap<>();

                introArray.put("speaker", jsonObject.getString("speaker"));
                introArray.put("text", jsonObject.getString("text"));
                introArray.put("text_english", jsonObject.getString("text_english"));
                if (sharedPreference.getSelectLevel().equals("1"))
                    introArray.put("text_spanish", jsonObject.getString("text_spanish"));
                else if (sharedPreference.getSelectLevel().equals("2")) {
                    introArray.put("text_vietnamese", jsonObject.getString("text_vietnamese"));
                    introArray.put("text_russian", jsonObject.getString("text_russian"));
                    introArray.put("text_Indonesian", jsonObject.getString("text_Indonesian"));
                }
                introArray.put("text_chinese", jsonObject.getString("text_chinese"));
                introArray.put("type", jsonObject.getString("type"));
                introArray.put("highlight", jsonObject.getString("highlight"));
                introArray.put("index", jsonObject.getString("index"));
                introArray.put("tip", jsonObject.getString("tip"));
                // Tags each sentence with the unit of the current tab, so onReceivedData can later
                // rebuild its folder path.
                introArray.put("unitNum", unitNum);

                sentencesArray.add(introArray);
            }
            bookmarkListArr = new ArrayList<>();
            // This unit's list of bookmarked indexes. The tab came from bookmarkArr's keys, so the
            // unitNum parsed from its label names an existing entry.
            ArrayList<String> bookmarkList = bookmarkArr.get(unitNum);

            // Pages follow the bookmark list's order, not the sentence order. For example, list
            // ["4", "2"] over sentences 1 to 5 gives page 0 for sentence 4 and page 1 for sentence
            // 2.
            for (int i = 0; i < bookmarkList.size(); i++) {
                for (int j = 0; j < sentencesArray.size(); j++) {
                    if (bookmarkList.get(i).equals(sentencesArray.get(j).get("index"))) {
                        bookmarkListArr.add(sentencesArray.get(j));
                        break;
                    }
                }
            }

            // As in totContents, the dialog shows when no sentence of this unit matched.
            if (bookmarkListArr.size() > 0) {
                Log.d(TAG, "bookmarkListARr : " + bookmarkListArr);
                bookmarkPagerAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), bookmarkListArr);
                viewPager.setAdapter(bookmarkPagerAdapter);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                String message, ok;

                if (language.equals("kr")) {
                    message = "북마크된 콘텐츠가 없습니다.";
                    ok = "확인";
                } else if (language.equals("en")) {
                    message = "No bookmarked contents.";
                    ok = "Yes";
                } else if (language.equals("ch")) {
                    message = "没有标上书签的内容";
                    ok = "是";
                } else if (language.equals("sp")) {
                    message = "No bookmarked contents.";
                    ok = "Yes";
                } else if (language.equals("vn")) {
                    message = "Không có nội dung được đánh dấu.";
                    ok = "Vâng";
                } else if (language.equals("ru")) {
                    message = "У Вас нет закладок.";
                    ok = "Да";
                } else if (language.equals("id")) {
                    message = "Tidak ada konten yang ditandai.";
                    ok = "Ya";
                } else {
                    message = "북마크된 콘텐츠가 없습니다.";
                    ok = "확인";
                }

                builder.setMessage(message);
                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });

                builder.create().show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as parse_sentences, but it appends to totalArray and tags each map with the
     * row's own unit. It never clears the list; totContents does that before its loop. A bad entry
     * drops the rest of that row's sentences, and later rows still parse.
     */
    private void parse_sentencesTotal(String parseStr, String uNum) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(parseStr);
            Log.d(TAG, "parseSentence : " + parseStr);
            JSONArray jsonArray = jsonObject.getJSONArray("contents");

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> introArray = new HashMap<>();

                introArray.put("speaker", jsonObject.getString("speaker"));
                introArray.put("text", jsonObject.getString("text"));
                introArray.put("text_english", jsonObject.getString("text_english"));
                if (sharedPreference.getSelectLevel().equals("1"))
                    introArray.put("text_spanish", jsonObject.getString("text_spanish"));
                else if (sharedPreference.getSelectLevel().equals("2")) {
                    introArray.put("text_vietnamese", jsonObject.getString("text_vietnamese"));
                    introArray.put("text_russian", jsonObject.getString("text_russian"));
                    introArray.put("text_Indonesian", jsonObject.getString("text_Indonesian"));
                }
                introArray.put("text_chinese", jsonObject.getString("text_chinese"));
                introArray.put("type", jsonObject.getString("type"));
                introArray.put("highlight", jsonObject.getString("highlight"));
                introArray.put("index", jsonObject.getString("index"));
                introArray.put("tip", jsonObject.getString("tip"));
                introArray.put("unitNum", uNum);

                totalArray.add(introArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceivedData(Object object) {
        // Fragments pass a HashMap of strings holding a sentence's fields plus a "type" key that
        // selects the action.
        final HashMap<String, String> map = (HashMap<String, String>) object;
        final String id = map.get("index");
        final String type = map.get("type");
        // The sentence's own unit gives the folder of its tip and audio, on the total tab too.
        unitNum = map.get("unitNum");
        // The level string goes in directly, so this gives the same path as onCreate for levels
        // "1" and "2". For example, unit 4 at level 2 gives ".../file_unit4_2".
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/file_unit" + unitNum + "_" + sharedPreference.getSelectLevel();
        // A bookmark tap asks for confirmation before removing the bookmark.
        if (type.equals("bookmark")) {
            final String ok, message, title, unCheck;

            if (language.equals("kr")) {
                ok = "예";
                unCheck = "아니오";
                title = "북마크를 해제하기";
                message = "북마크를 해제하시겠습니까?";
            } else if (language.equals("en")) {
                ok = "Yes";
                unCheck = "No";
                title = "Delete bookmark";
                message = "Delete this bookmark?";
            } else if (language.equals("ch")) {
                ok = "是";
                unCheck = "不是";
                title = "解除书签。";
                message = "要解除书签吗？";
            } else if (language.equals("sp")) {
                ok = "Yes";
                unCheck = "No";
                title = "Delete bookmark";
                message = "Delete this bookmark?";
            } else if (language.equals("vn")) {
                ok = "Vâng";
                unCheck = "Không";
                title = "Xóa đánh dấu";
                message = "Bạn muốn xóa đánh dấu không?";
            } else if (language.equals("ru")) {
                ok = "Да";
                unCheck = "Нет";
                title = "Убрать закладку";
                message = "Вы хотите убрать закладку?";
            } else if (language.equals("id")) {
                ok = "Ya";
                unCheck = "Tidak";
                title = "Hapus Bookmark";
                message = "Hapus bookmark?";
            } else {
                ok = "예";
                unCheck = "아니오";
                title = "북마크를 해제하기";
                message = "북마크를 해제하시겠습니까?";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This local value shadows the unitNum field. It uses the unit stored in the
                    // sentence itself, so a deletion made from the total tab edits the list of the
                    // sentence's own unit.
                    String unitNum = map.get("unitNum");
                    Log.d(TAG, "bookmarkListArr1 : " + String.valueOf(bookmarkListArr));
                    // Removes the first shown page whose index matches. The same list is held by
                    // the current adapter, which is then notified.
                    for (int i = 0; i < bookmarkListArr.size(); i++) {
                        if (bookmarkListArr.get(i).get("index").equals(id)) {
                            bookmarkListArr.remove(i);
                            break;
                        }
                    }
                    Log.d(TAG, "bookmarkListArr2 : " + String.valueOf(bookmarkListArr));

                    // ArrayList.remove(Object) drops the first equal index string and does nothing
                    // if it is absent.
                    ArrayList<String> bookmarkList = bookmarkArr.get(unitNum);
                    bookmarkList.remove(id);

                    // The whole map is saved back under the preference of the current level.
                    if (sharedPreference.getSelectLevel().equals("1"))
                        sharedPreference.setBookMark_1(bookmarkArr);
                    else if (sharedPreference.getSelectLevel().equals("2"))
                        sharedPreference.setBookMark_2(bookmarkArr);

                    // Tells the current adapter to refresh from the edited list.
                    bookmarkPagerAdapter.notifyDataSetChanged();

                }
            });
            // Choosing No only closes the dialog; nothing is removed.
            builder.setNegativeButton(unCheck, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (type.equals("tip")) {
            // The tip dialog gets the sentence's unit, set above, with the matching folder path.
            Dialog mTipDialog = new TipDialog(this, unitNum, id, filePath);
            mTipDialog.show();

            // The window background is cleared after show, and outside taps do not close the tip.
            mTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mTipDialog.setCanceledOnTouchOutside(false);
        } else if (type.equals("record")) {
            // The device-name check matches any name that contains "Mi" as a substring. Matching
            // devices play the sentence's stored mp3; all others start speech recognition.
            if (deviceName.contains("Mi") || deviceName.contains("Xiaomi")) {
                playSound(id);
            } else {

                // Releases any sentence audio that is playing before recognition starts.
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                speechStr = map.get("text");

                // The overlay service shows the sentence while the recognizer is open. On API 23
                // and higher it needs the draw-over-apps permission. Without it, the settings
                // screen is opened instead of the service, and the recognizer below is still
                // launched.
                Intent chatHeadIntent = new Intent(this, OverlayService.class);
                chatHeadIntent.putExtra("sentence", speechStr);

                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(this)) {
                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                    } else {
                        startService(chatHeadIntent);
                    }
                } else {
                    startService(chatHeadIntent);
                }

                //Voice Recognition Intent
                speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                speechIntent.putExtra("android.speech.extra.LANGUAGE", "ko-KR");
                speechIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                speechIntent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
                speechIntent.putExtra("android.speech.extra.GET_AUDIO", true);
                speechIntent.putExtra("android.speech.extra.PROMPT", speechStr);

                // 음성을 녹음하기 위한 Dialog Start
                startActivityForResult(speechIntent, VOICE_RECOGNITION_REQUEST_CODE);
            }
        }
    }

    /**
     * Plays "<filePath>/<id>.mp3", for example ".../file_unit3_1/12.mp3". Any earlier player is
     * released first. prepare runs synchronously, and any failure is only logged, so a missing
     * file plays nothing.
     */
    private void playSound(String id) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.reset();
            mediaPlayer.setVolume(50f, 50f);
            Uri uri = Uri.parse(filePath + "/" + id + ".mp3");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.d(TAG, "MediaPlayerException : " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay service is stopped on every result, whichever request returned.
        stopService(new Intent(this, OverlayService.class));
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            // This branch only follows the permission request made on API 23 and higher, where
            // Settings.canDrawOverlays exists.
            if (!Settings.canDrawOverlays(this)) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                Toast.makeText(this, "동의를 하셔야 음석인식시 예문을 확인할 수 있습니다.", Toast.LENGTH_LONG).show();
            }
        }

        // A canceled or failed recognition can return no data, and then nothing is scored or
        // played.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && data != null) {
            isSpeechEnd = true;
            // As in study: the recognizer's audio becomes recording.amr, the shown page scores the
            // first result against its sentence, and the recording is played back.
            boolean recorded = false;
            try {
                // Creates the folder if needed; the return value is not checked.
                new File(storageDirPath).mkdirs();
                if (data.getData() != null) {
                    copyInputStreamToFile(getContentResolver().openInputStream(data.getData()), new File(storageDirPath + "/recording.amr"));
                    // This is set once the audio URI could be opened. A copy error inside
                    // copyInputStreamToFile is only printed, so playback may still be attempted.
                    recorded = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Gets the fragment of the page on screen so that page scores the first, best-ranked
            // recognition result against speechStr.
            BookmarkFragment bookmarkFragment = (BookmarkFragment) bookmarkPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            bookmarkFragment.compareText(speechStr, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
            if (recorded)
                PlayRecordFile();
        }
        // The superclass call runs last, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raises the music stream to its maximum to play the recording, then restores the earlier
     * level on completion, on failure, when replaced or on destroy.
     */
    private void PlayRecordFile() {
        try {
            // The old player's volume is restored before the new raise, so originalVolume reads
            // the user's level rather than the maximum. For example, with a user level of 7 and a
            // maximum of 15, the stream goes to 15, 7 is stored, and completion sets it back to 7.
            if (recordPlayer != null) {
                restoreRecordVolume();
                recordPlayer.stop();
                recordPlayer.release();
                recordPlayer = null;
            }
            // The Korean text comes from a string resource; an unknown language shows no toast.
            if (language.equals("kr"))
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.play_recored_file), Toast.LENGTH_LONG).show();
            else if (language.equals("en"))
                Toast.makeText(getApplicationContext(), "Do you want to play the recording?", Toast.LENGTH_LONG).show();
            else if (language.equals("ch"))
                Toast.makeText(getApplicationContext(), "播放录音内容", Toast.LENGTH_LONG).show();
            else if (language.equals("sp"))
                Toast.makeText(getApplicationContext(), "Reproducir las grabaciones.", Toast.LENGTH_LONG).show();
            else if (language.equals("vn"))
                Toast.makeText(getApplicationContext(), "Phát lại tập tin ghi âm.", Toast.LENGTH_LONG).show();
            else if (language.equals("ru"))
                Toast.makeText(getApplicationContext(), "Воспроизводим снова записанный файл.", Toast.LENGTH_LONG).show();
            else if (language.equals("id"))
                Toast.makeText(getApplicationContext(), "Memutar file rekaman.", Toast.LENGTH_LONG).show();

            recordPlayer = new MediaPlayer();

            // The level is saved in recordOriginalVolume right after the raise, so every restore
            // path can undo it.
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            final int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            recordOriginalVolume = originalVolume;

            recordPlayer.setDataSource(storageDirPath + "/recording.amr");
            // Normal completion returns the stream to the saved level.
            recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    restoreRecordVolume();
                }
            });

            recordPlayer.prepare();
            recordPlayer.start();

        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            restoreRecordVolume();
        } catch (IOException ex) {
            ex.printStackTrace();
            restoreRecordVolume();
        }
    }

    /**
     * Does nothing while the field is -1. After one restore the field is reset, so later calls
     * from completion, failure or onDestroy are harmless.
     */
    private void restoreRecordVolume() {
        if (recordOriginalVolume >= 0) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, recordOriginalVolume, 0);
            recordOriginalVolume = -1;
        }
    }

    /**
     * Copies the stream to the file in 1024-byte chunks, replacing any earlier file. The loop
     * stops when read returns -1. A copy error is printed and may leave a partial file.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Close both streams even if copying failed.
            try {
                if (out != null) {
                    out.close();
                }

                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both players. The volume is restored afterwards, because a recording cut off
        // here never reaches its completion callback.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
        restoreRecordVolume();
        super.onDestroy();
    }

    /**
     * Refreshes whatever adapter the pager currently holds, rather than bookmarkPagerAdapter
     * directly.
     */
    public void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
    }

}
