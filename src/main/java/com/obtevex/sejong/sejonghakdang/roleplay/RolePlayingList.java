/*
 * Shows the fourteen role-play units of the selected level as a list built at creation from the
 * CONTENTS or CONTENTS2 table, and opens RolePlayPage for a tapped unit. Each unit becomes one map
 * of strings in rolePlayingArr, where list position p holds unit p+1. The adapter renders that
 * list, and onItemClick reads each unit's downloaded flag from it. A unit flagged "no" asks for
 * confirmation; downloadAndUnzipContent then fetches and unpacks its zip, marks the unit "yes" in
 * both the list and the database, and starts the page. A page-turn sound is loaded and played on
 * each resume when effect sounds are on, and it is released on both back paths.
 */
package com.obtevex.sejong.sejonghakdang.roleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.database.DatabaseHelper2;
import com.obtevex.sejong.sejonghakdang.download.Decompress;
import com.obtevex.sejong.sejonghakdang.download.DownloadFileAsync;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayingList extends Activity implements AdapterView.OnItemClickListener {
    private ListView rolePlayingList;
    private SharedPreference sharedPreference;
    private DatabaseHelper2 databaseHelper2;
    private RolePlayListAdapter rolePlayListAdapter;
    /**
     * One map per unit, in unit order, with the keys unitNum, title, grammar1, grammar2,
     * speaker1Name, speaker2Name and downloaded. A unit with no matching row still gets a map, but
     * it is empty.
     */
    private ArrayList<HashMap<String, String>> rolePlayingArr;
    /**
     * Language code chosen by the selected level in onCreate. It selects the screen title and the
     * texts of the download dialog.
     */
    private String language;
    private String TAG = "RolePlayingList";
    /**
     * Created in onResume only when effect sounds are enabled, so it can be null. Both exit paths
     * release it and set it to null.
     */
    private SoundPool pageSound;
    /**
     * Sample id returned by load. The load-complete listener uses it to play the sound.
     */
    private int soundId;

    /*
     * 선택된 전체내용과 다운로드여부를 담고있는 ArrayList 사용하여 롤플레잉 컨텐츠 리스트 Adapter 생성한다
     * 해당 컨텐츠를 선택하면 컨텐츠 다운여부 판단하여 다운로드가 되어있으면 바로 Pager 시작하고 다운 되어있지 않으면 파일을 다운로드 한다
     * 다운이 완료되면 DatabaseHelper2 를 통해 해당 컨텐츠를 다운로드상태를 yes 로 바꿔주고 Pager 시작한다
     * 뒤로 가기 버튼 누르면 컨텐츠 화면을 종료한다
     * */

    @Override
    public void onBackPressed() {
        // Releasing frees the pool before the activity ends. Setting the field to null stops the
        // other exit path from releasing it a second time.
        if (pageSound != null) {
            pageSound.release();
            pageSound = null;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roleplaying_page);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        sharedPreference = new SharedPreference(this);
        // Level "1" uses the first language setting and level "2" the second. The same split picks
        // CONTENTS or CONTENTS2 below and the _1 or _2 zip name in downloadAndUnzipContent.
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            language = sharedPreference.getLanguage2();
        }


        // A language code not listed below leaves the title empty.
        String title = "";
        if (language.equals("kr")) {
            title = "롤플레잉";
        } else if (language.equals("en")) {
            title = "Role-playing";
        } else if (language.equals("ch")) {
            title = "情景练习";
        } else if (language.equals("sp")) {
            title = "Juego de rol";
        } else if (language.equals("vn")) {
            title = "Đóng vai trò";
        } else if (language.equals("ru")) {
            title = "Игра по ролям";

        } else if (language.equals("id")) {
            title = "Role Playing";
        }

        TopBar topBar = new TopBar(this);
        topBar.init(title);
        // Only the left back button is shown, and it releases the sound exactly as onBackPressed
        // does.
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageSound != null) {
                    pageSound.release();
                    pageSound = null;
                }
                finish();
            }
        });

        // init has to run before the adapter is set at the end of this method, because init
        // assigns the list view.
        init();

        databaseHelper2 = new DatabaseHelper2(getApplicationContext());
        SQLiteDatabase db = databaseHelper2.getReadableDatabase();
        rolePlayingArr = new ArrayList<>();

        // Units are numbered 1 to 14, and the number is put straight into the WHERE clause. If a
        // unit has several rows, each row overwrites the same map keys, so the last row wins.
        for (int i = 1; i <= 14; i++) {
            Cursor cursor = null;
            HashMap<String, String> roleContentsMap = new HashMap<>();
            final String unitNum = String.valueOf(i);

            if (sharedPreference.getSelectLevel().equals("1")) {
                cursor = db.rawQuery("SELECT * FROM " + "CONTENTS" + " WHERE " + "unitNum" + "=" + unitNum, null);
            } else if (sharedPreference.getSelectLevel().equals("2")) {
                cursor = db.rawQuery("SELECT * FROM " + "CONTENTS2" + " WHERE " + "unitNum" + "=" + unitNum, null);
            }

            while (cursor.moveToNext()) {
                String title2 = cursor.getString(cursor.getColumnIndex("title"));
                String grammar1 = cursor.getString(cursor.getColumnIndex("grammar1"));
                String grammar2 = cursor.getString(cursor.getColumnIndex("grammar2"));
                String rolePlaying = cursor.getString(cursor.getColumnIndex("roleplay"));

                String speaker1Name = "";
                String speaker2Name = "";

                String rolePlayingDownloaded = cursor.getString(cursor.getColumnIndex("downloaded"));

                Log.d(TAG, "getGrammar2 : " + grammar2);

                String grammatEx1 = "";
                String grammatEx2 = "";
                // grammar1 and grammar2 hold JSON objects, and only their title fields are shown.
                // If the first parse fails, the second is skipped too, and both stay empty
                // strings.
                try {
                    JSONObject grammarObj = new JSONObject(grammar1);
                    grammatEx1 = grammarObj.getString("title");

                    JSONObject grammarObj2 = new JSONObject(grammar2);
                    grammatEx2 = grammarObj2.getString("title");


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The roleplay column holds JSON whose contents1 field is itself a JSON string, so
                // it is parsed twice to reach the speaker names. On failure, any name not yet read
                // stays empty.
                try {
                    JSONObject jsonObject = new JSONObject(rolePlaying);
                    String contents1 = jsonObject.getString("contents1");

                    JSONObject jsonObject2 = new JSONObject(contents1);
                    speaker1Name = jsonObject2.getString("speaker1Name");
                    speaker2Name = jsonObject2.getString("speaker2Name");

                } catch (JSONException je) {

                    Log.d(TAG, "JsonException : " + je);
                    je.printStackTrace();
                }

                // Every value is stored as a string, including unitNum, which onItemClick and
                // downloadDone read back and parse.
                roleContentsMap.put("unitNum", unitNum);
                roleContentsMap.put("title", title2);
                roleContentsMap.put("grammar1", grammatEx1);
                roleContentsMap.put("grammar2", grammatEx2);
                roleContentsMap.put("speaker1Name", speaker1Name);
                roleContentsMap.put("speaker2Name", speaker2Name);
                roleContentsMap.put("downloaded", rolePlayingDownloaded);

            }

            cursor.close();
            // The map is added even when no row matched, which keeps list position equal to unit
            // number minus one.
            rolePlayingArr.add(roleContentsMap);
        }

        rolePlayListAdapter = new RolePlayListAdapter(this, rolePlayingArr);
        rolePlayingList.setAdapter(rolePlayListAdapter);

    }

    private void init() {
        rolePlayingList = (ListView) findViewById(R.id.roleplaying_listview);
        rolePlayingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // unitNum is final so that the dialog's click listener can pass it to the download.
        final String unitNum = rolePlayingArr.get(position).get("unitNum");
        String rolePlayingDownloaded = rolePlayingArr.get(position).get("downloaded");
        Log.d(TAG, "rolePlayingDownloaded : " + rolePlayingDownloaded);

        // "yes" opens the page at once and "no" asks first. Any other value does nothing.
        if (rolePlayingDownloaded.equals("yes")) {
            Intent rolePlayIntent = new Intent(RolePlayingList.this, RolePlayPage.class);
            rolePlayIntent.putExtra("unitNum", unitNum);
            startActivity(rolePlayIntent);
        } else if (rolePlayingDownloaded.equals("no")) {

            // Korean texts are used for any other language
            String title = "콘텐츠 다운로드";
            String ment = "해당 콘텐츠를 다운로드 하시겠습니까?";
            String postiveBtn = "예";
            String negativeBtn = "아니오";

            if (language.equals("kr")) {
                title = "콘텐츠 다운로드";
                ment = "해당 콘텐츠를 다운로드 하시겠습니까?";
                postiveBtn = "예";
                negativeBtn = "아니오";

            } else if (language.equals("en")) {
                title = "Download contents";
                ment = "Download these contents?";
                postiveBtn = "Yes";
                negativeBtn = "No";

            } else if (language.equals("ch")) {
                title = "下载内容";
                ment = "要下载该内容吗？";
                postiveBtn = "是";
                negativeBtn = "不是";

            } else if (language.equals("sp")) {
                title = "Descarga de contenidos";
                ment = "¿Quiere descargar el contenido?";
                postiveBtn = "Sí";
                negativeBtn = "No";

            } else if (language.equals("vn")) {
                title = "Tải xuống nội dung";
                ment = "Bạn muốn tải xuống nội dung này không?";
                postiveBtn = "Vâng";
                negativeBtn = "Không";

            } else if (language.equals("ru")) {
                title = "Скачать содержание";
                ment = "Вы хотите скачать содержание?";
                postiveBtn = "Да";
                negativeBtn = "Нет";

            } else if (language.equals("id")) {
                title = "Unduh Konten";
                ment = "Ingin mengunduh konten ini?";
                postiveBtn = "Ya";
                negativeBtn = "Tidak";

            }
            // The positive button starts the download, while the negative button only dismisses
            // the dialog.
            AlertDialog.Builder downloadDialog = new AlertDialog.Builder(this);
            downloadDialog.setTitle(title);
            downloadDialog.setMessage(ment);

            downloadDialog.setPositiveButton(postiveBtn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadAndUnzipContent(unitNum);
                        }
                    });

            downloadDialog
                    .setNegativeButton(negativeBtn,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();

                                }
                            });
            downloadDialog.create().show();
        }
    }

    /**
     * Downloads the unit's zip, unpacks it through Decompress, records the unit as downloaded and
     * opens RolePlayPage. For example, level "2" and unit "3" fetch base_url + "file_unit3_2.zip"
     * and save it under that name in the app's external Downloads directory.
     */
    private void downloadAndUnzipContent(final String unitNum) {
        String conUrl = "";
        String filepath = "";
        if (sharedPreference.getSelectLevel().equals("1")) {
            conUrl = getString(R.string.base_url) + "file_unit" + unitNum + "_1.zip";
            filepath = "file_unit" + unitNum + "_1.zip";
        } else if (sharedPreference.getSelectLevel().equals("2")) {
            conUrl = getString(R.string.base_url) + "file_unit" + unitNum + "_2.zip";
            filepath = "file_unit" + unitNum + "_2.zip";
        }

        // The File for the app-specific Downloads directory becomes a string through
        // concatenation, with the file name appended after a slash.
        final String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + filepath;
        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        Log.d(TAG, "path : " + path);
        // The URL reaches DownloadFileAsync through execute, and the saved file comes back in
        // downloadDone. All list updates, database updates and navigation happen only in that
        // callback.
        new DownloadFileAsync(path, this, new DownloadFileAsync.PostDownload() {

            @Override
            public void downloadDone(File file) {

                Log.d(TAG, "file Download Completed");

                // upzip is called before the flags are updated and before the page is started.
                Decompress d = new Decompress(RolePlayingList.this, file, path);
                d.upzip();
                int number = Integer.parseInt(unitNum);
                // Unit n sits at index n-1, so unit "14" updates index 13. notifyDataSetChanged
                // then redraws the row with its new state.
                rolePlayingArr.get(number - 1).put("downloaded", "yes");
                rolePlayListAdapter.notifyDataSetChanged();
                // The same "yes" is written to the level's table so that the next onCreate reads
                // the unit as downloaded.
                ContentValues contentValues = new ContentValues();
                contentValues.put("downloaded", "yes");
                if (sharedPreference.getSelectLevel().equals("1")) {
                    databaseHelper2.update(unitNum, "CONTENTS", contentValues);

                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                    // Reads the updated row back only to log its downloaded value. The level 2
                    // branch logs all data but skips this read.
                    SQLiteDatabase db = databaseHelper2.getReadableDatabase();
                    Cursor cursor = db.rawQuery("SELECT * FROM " + "CONTENTS" + " WHERE " + "unitNum" + "=" + unitNum, null);
                    while (cursor.moveToNext()) {
                        String cursor1 = cursor.getString(cursor.getColumnIndex("downloaded"));
                        Log.d(TAG, "cursor : " + cursor1);
                    }
                    cursor.close();
                } else if (sharedPreference.getSelectLevel().equals("2")) {
                    databaseHelper2.update(unitNum, "CONTENTS2", contentValues);
                    Log.d(TAG, "alldata : " + databaseHelper2.getAllDATA());
                }

                Log.d(TAG, "file unzip completed");

                Intent roleIntent = new Intent(RolePlayingList.this, RolePlayPage.class);
                roleIntent.putExtra("unitNum", unitNum);
                startActivity(roleIntent);
            }
        }).execute(conUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so any existing pool is released before a new one is made.
        // Playback waits for the load-complete callback because a sample can't play until it has
        // loaded.
        if (sharedPreference.getEffectSound()) {
            if (pageSound != null) {
                pageSound.release();
            }
            // Up to 10 simultaneous streams on the music stream. The last argument is the
            // sample-rate converter quality.
            pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = pageSound.load(this, R.raw.slip, 1);
            pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                    // Plays the sample once (loop 0) at 0.99 volume on both channels, with
                    // priority 1 and a playback rate of 0.99.
                    soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
                }
            });
        }
    }
}
