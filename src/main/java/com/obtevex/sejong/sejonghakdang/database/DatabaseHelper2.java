/*
 * Manages a second SQLite file holding two lesson-content tables, CONTENTS and CONTENTS2, whose
 * schemas are built from the column-name constants and created together in onCreate. CONTENTS2
 * repeats every CONTENTS column and adds pronounciation just before downloaded, so column
 * positions agree up to title_cover and differ after it. Rows enter through a generic
 * ContentValues insert or a fifteen-value insert bound in CONTENTS column order, and updates go by
 * unitNum or by raw SQL. getAllDATA reads CONTENTS2 back by column position into one map per row,
 * so the create-statement order and its read indexes must change together.
 */
package com.obtevex.sejong.sejonghakdang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHelper2 extends SQLiteOpenHelper {
    private SharedPreference sharedPreference;
    private String TAG = "DatabaseHelper2";

    private static final String DATABASE_NAME = "SejongHakdangContents.db";
    // Table Names
    private static final String TABLE_CONTENTS = "CONTENTS";

    private static final String TABLE_CONTENTS2 = "CONTENTS2";

    // Primary Key of CONTENT
    private static final String KEY_ID = "_id";
    // Columns of CONTENT
    private static final String COULMN_NAME2 = "unitNum";
    private static final String COLUMN_NAME1 = "title";
    private static final String COULMN_NAME3 = "basic_dialogue";
    private static final String COLUMN_NAME4 = "ab_dialogue";
    private static final String COLUMN_NAME5 = "sentences";
    private static final String COLUMN_NAME6 = "quiz";
    private static final String COLUMN_NAME7 = "roleplay";
    private static final String COLUMN_NAME8 = "grammar1";
    private static final String COLUMN_NAME9 = "grammar2";
    /**
     * The only column declared without NOT NULL in either table; every other value column is
     * required.
     */
    private static final String COLUMN_NAME10 = "timeStamp";
    private static final String COLUMN_NAME11 = "level";
    private static final String COLUMN_NAME12 = "stage";
    private static final String COLUMN_NAME13 = "words";
    private static final String COLUMN_NAME14 = "title_cover";
    private static final String COLUMN_NAME15 = "downloaded";


    // Columns of CONTENTS2
    private static final String COULMN2_NAME2 = "unitNum";
    private static final String COLUMN2_NAME1 = "title";
    private static final String COULMN2_NAME3 = "basic_dialogue";
    private static final String COLUMN2_NAME4 = "ab_dialogue";
    private static final String COLUMN2_NAME5 = "sentences";
    private static final String COLUMN2_NAME6 = "quiz";
    private static final String COLUMN2_NAME7 = "roleplay";
    private static final String COLUMN2_NAME8 = "grammar1";
    private static final String COLUMN2_NAME9 = "grammar2";
    private static final String COLUMN2_NAME10 = "timeStamp";
    private static final String COLUMN2_NAME11 = "level";
    private static final String COLUMN2_NAME12 = "stage";
    private static final String COLUMN2_NAME13 = "words";
    private static final String COLUMN2_NAME14 = "title_cover";
    /**
     * Exists only in CONTENTS2 and shifts downloaded to position 16 there, against 15 in CONTENTS.
     */
    private static final String COLUMN2_NAME15 = "pronounciation";
    private static final String COLUMN2_NAME16 = "downloaded";

    /**
     * Raising or lowering this makes the framework call onUpgrade or onDowngrade on an existing
     * file.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Looks the name up in sqlite_master with the name bound as a parameter; true when a table of
     * exactly that name exists.
     */
    private boolean checkForTableExists(SQLiteDatabase db,final String table) {
        String s = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(table)});
        if (cursor.getCount() > 0) {
            return true;
        }
        cursor.close();
        return false;
    }

    // Table Create Statements
    // CONTENT table create statement
    private static final String DB_CREATE_TABLE_CONTENTS = "CREATE TABLE " + TABLE_CONTENTS
            + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_NAME1 + " TEXT" + " NOT NULL, "
            + COULMN_NAME2+ " TEXT" + " NOT NULL, "
            + COULMN_NAME3 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME4 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME5 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME6 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME7 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME8 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME9 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME10 + " INTEGER, "
            + COLUMN_NAME11 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME12 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME13 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME14 + " TEXT" + " NOT NULL, "
            + COLUMN_NAME15 + " TEXT" + " NOT NULL"
            + ");";

    /**
     * Same layout as CONTENTS with pronounciation inserted before downloaded; the AUTOINCREMENT
     * _id means ids of deleted rows aren't handed out again.
     */
    private static final String DB_CREATE_TABLE_CONTENTS2 = "CREATE TABLE " + TABLE_CONTENTS2
            + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN2_NAME1 + " TEXT" + " NOT NULL, "
            + COULMN2_NAME2+ " TEXT" + " NOT NULL, "
            + COULMN2_NAME3 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME4 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME5 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME6 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME7 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME8 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME9 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME10 + " INTEGER, "
            + COLUMN2_NAME11 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME12 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME13 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME14 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME15 + " TEXT" + " NOT NULL, "
            + COLUMN2_NAME16 + " TEXT" + " NOT NULL"
            + ");";

    /*
     * Constructor
     */
    public DatabaseHelper2(Context context){
        // The file and its tables are created lazily, on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        sharedPreference = new SharedPreference(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates both tables in one call, so a freshly created file starts with both.
        db.execSQL(DB_CREATE_TABLE_CONTENTS);
        db.execSQL(DB_CREATE_TABLE_CONTENTS2);
    }

    /**
     * Downgrade and upgrade both delegate to onCreate, so a version change in either direction
     * runs the same CREATE TABLE statements on the existing file.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * s is passed as nullColumnHack, which only matters when values is empty.
     * SQLiteDatabase.insert reports a rejected row, such as a NOT NULL violation, by returning -1
     * rather than throwing.
     */
    public void insert(String table_name, String s, ContentValues values) {
        Log.d(TAG,"checkDB : "+table_name + " , "+values);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table_name, s, values);
        db.close();
    }

    /**
     * The fifteen arguments bind to the placeholders in CONTENTS column order, so argument order
     * must match the column list. Any null other than timeStamp breaks NOT NULL and makes execSQL
     * throw. timeStamp arrives as a String, but the INTEGER column's affinity stores numeric text
     * such as "42" as the integer 42.
     */
    public void insert(String title, String unitNum, String basic_dialogue, String ab_dialogue, String sentences,
                              String quiz, String roleplay, String grammar1, String grammar2, String timeStamp, String level, String stage, String words_array, String title_cover, String downloaded) {
        SQLiteDatabase mDb = getWritableDatabase();

        String query = "INSERT INTO "+TABLE_CONTENTS+" ("+COLUMN_NAME1+", "+ COULMN_NAME2+", "+ COULMN_NAME3+", "+ COLUMN_NAME4+", "+ COLUMN_NAME5 +", "+ COLUMN_NAME6 +", " + COLUMN_NAME7+
                ", " + COLUMN_NAME8 + ", " + COLUMN_NAME9  + ", " + COLUMN_NAME10 + ", " + COLUMN_NAME11 + ", " + COLUMN_NAME12 + ", " + COLUMN_NAME13 + ", " + COLUMN_NAME14 + ", " + COLUMN_NAME15 +
                ") Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        mDb.execSQL(query, new Object[]{title, unitNum, basic_dialogue, ab_dialogue, sentences,
                quiz, roleplay, grammar1, grammar2, timeStamp,
                level, stage, words_array, title_cover, downloaded});
        mDb.close();
    }

    /**
     * Changes every row of table_name whose unitNum equals the argument, so duplicates are all
     * updated; no match changes nothing.
     */
    public void update(String unitNum, String table_name, ContentValues values){
        SQLiteDatabase db = getWritableDatabase();
        db.update(table_name,values,"unitNum=?",new String[]{unitNum});
    }

    /**
     * Runs a complete caller-built statement verbatim, then closes the database.
     */
    public void update(String query){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Reads only CONTENTS2. On an empty table moveToFirst returns false and the list comes back
     * empty.
     */
    public List<HashMap<String,String>> getAllDATA(){
        List<HashMap<String,String>> wordList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        String query2 = "SELECT * FROM "+TABLE_CONTENTS2;
        Cursor cursor2 = db.rawQuery(query2,null);
        if(cursor2.moveToFirst()){
            do{
                HashMap<String,String> hashMap = new HashMap<>();
                // Indexes follow the CONTENTS2 create order: 0 _id through 9 grammar2, then 13
                // words and 14 title_cover. timeStamp, level and stage (10 to 12), pronounciation
                // and downloaded aren't copied.
                String _id = cursor2.getString(0);
                String title = cursor2.getString(1);
                String unitNum = cursor2.getString(2);
                String basic_dialogue = cursor2.getString(3);
                String ab_dialogue = cursor2.getString(4);
                String sentences = cursor2.getString(5);
                String quiz = cursor2.getString(6);
                String roleplay = cursor2.getString(7);
                String grammar1 = cursor2.getString(8);
                String grammar2 = cursor2.getString(9);
                String word = cursor2.getString(13);
                String title_cover = cursor2.getString(14);
                // _id is stored under the key "id"; every other key matches its column name.
                hashMap.put("id",_id);
                hashMap.put("title",title);
                hashMap.put("unitNum",unitNum);
                hashMap.put("basic_dialogue",basic_dialogue);
                hashMap.put("ab_dialogue",ab_dialogue);
                hashMap.put("sentences",sentences);
                hashMap.put("quiz",quiz);
                hashMap.put("roleplay",roleplay);
                hashMap.put("grammar1",grammar1);
                hashMap.put("grammar2",grammar2);
                hashMap.put("words",word);
                hashMap.put("title_cover",title_cover);

                wordList.add(hashMap);
            }while (cursor2.moveToNext());
        }
        cursor2.close();
        return wordList;
    }
}
