/*
 * Wraps a SQLite file at schema version 1 whose creation adds a Content table of lesson text
 * columns. Each write runs either a raw SQL string or ContentValues through the framework helpers,
 * opening the writable database and closing it again. getContentsArray (two arguments), isExistKey
 * and getResult build SELECT statements from a caller-given table name and read columns by
 * position, with column 1 as the key and column 2 as the value. getContentsArray2 and the
 * three-argument getContentsArray instead filter on keyStr with bound parameters.
 */
package com.obtevex.sejong.sejonghakdang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_NAME = "SejongHakdang.db";
    private String TABLE_NAME = "",recordDict_query, outter_query;
    private String TAG = "DataBaseHelper";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql ="CREATE TABLE Content (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, unitNum TEXT, basic_dialogue TEXT, ab_dialogue TEXT, sentences TEXT, quiz TEXT, roleplay TEXT, grammar1 TEXT, grammar2 TEXT);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the table's row count, not a yes/no answer, so an existing empty table gives 0. A
     * table that doesn't exist makes rawQuery throw SQLiteException instead of returning.
     */
    public int CheckTableExist(String tableName){
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT * FROM "+tableName;
        Cursor c = db.rawQuery(sql,null);
        int count = c.getCount();
        c.close();
        return count;
    }

    // non-select
    public void insert(String query) {
        Log.d(TAG,"getQuery : "+query);
        // The string runs verbatim, so the caller supplies a complete statement. Closing
        // afterwards means the next call reopens the database through getWritableDatabase.
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }
    public void update(String query){
        Log.d(TAG,"getQuery2 : "+query);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
        db.close();
    }
    public void insert(String table_name, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(table_name, nullColumnHack, values);
        db.close();
    }

    public void update(String table_name, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        db.update(table_name, values, whereClause, whereArgs);
        db.close();
    }

    public void delete(String unit) {
        SQLiteDatabase db = getWritableDatabase();
        // The argument must be a full SQL statement; it is executed as given.
        db.execSQL(unit);
        db.close();
    }
    public void deleteTable() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row but keeps the table, and AUTOINCREMENT keeps counting ids past those
        // already used.
        db.execSQL("DELETE FROM  Content;");
        db.close();
    }

    // select
    public String getResult(String tableName) {
        SQLiteDatabase db = getReadableDatabase();
        String result = "";

        String sql = "SELECT * FROM "+tableName;
        Cursor c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            // Each row becomes one line, e.g. a row (1, "a", 3) yields "1 : a , 3"; an empty table
            // returns "".
            result += c.getString(0) + " : " + c.getString(1) + " , " + c.getInt(2) + "\n";
        }
        c.close();
        return result;
    }

    public String getContentsArray(String table, String unitNum){
        String contents = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+table, null);

        // Scans every row, comparing column 1 with unitNum, and returns column 2 of the first
        // match, or "" when no row matches.
        while (c.moveToNext()) {
            String keyString = c.getString(1);
            if(unitNum.equals(keyString)){
                contents = c.getString(2);
                break;
            }
        }
        c.close();
        return contents;
    }

    public String getContentsArray2(String table, String unitNum){
        SQLiteDatabase db = getReadableDatabase();
        // Binds unitNum as the keyStr value. When at least one row matches, it returns the
        // contentsArray column of the first; with no match it returns "".
        Cursor mCursor2 = db.rawQuery("SELECT * FROM "+table+" WHERE keyStr=?",new String[]{String.valueOf(unitNum)});

        String result = "";
        if(mCursor2.getCount() >= 1){
            mCursor2.moveToFirst();
            result = mCursor2.getString(mCursor2.getColumnIndex("contentsArray"));
        }
        mCursor2.close();
        return result;
    }

    public String getContentsArray(String table, String unitNum, String outter){
        SQLiteDatabase db = getReadableDatabase();
        String contents = "";
        Cursor c = db.rawQuery("SELECT * FROM BookmarkDict WHERE keyStr=? and outterKey=?",
                new String[]{String.valueOf(unitNum), String.valueOf(outter)});

        // contents is assigned before the key check. The result is therefore column 2 of the first
        // row whose column 1 equals unitNum, or of the last row read if none does, or "" when the
        // query returns no rows.
        while (c.moveToNext()) {
            String keyString = c.getString(1);
            contents = c.getString(2);
            if(unitNum.equals(keyString)){
                break;
            }
        }
        c.close();
        return contents;
    }

    /**
     * Linear scan over every row, true at the first whose column 1 equals unitNum; an empty table
     * gives false.
     */
    public boolean isExistKey(String table, String unitNum){
        boolean result = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM "+table, null);

        while (c.moveToNext()) {
            String keyString = c.getString(1);
            if(unitNum.equals(keyString)){
                result = true;
                break;
            }
        }
        c.close();
        return result;
    }

}
