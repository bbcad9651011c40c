/*
 * Keeps username and password pairs in one SQLite table named Login, inside a database file also
 * named Login, through Android's SQLiteOpenHelper. insert adds a row, Select and getRow find rows
 * matching both columns, update replaces the password of matching rows and delete removes a row by
 * id.
 */
package com.calteto.rajdarbarinfo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

    public Database(Context context) {
        // Version 1: onCreate runs only when the file does not exist yet, and onUpgrade runs only
        // if this number is raised.
        super(context, "Login", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite only accepts AUTOINCREMENT on a column declared exactly as INTEGER PRIMARY KEY
        db.execSQL("CREATE TABLE Login (id INTEGER PRIMARY KEY AUTOINCREMENT, username VARCHAR, password VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String user, String pass) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", user);
        values.put("password", pass);
        db.insert("Login", null, values);

    }

    /**
     * The caller must close the returned cursor. String.valueOf turns a null argument into the
     * text null, so that matches only a row storing that word.
     */
    public Cursor Select(String user, String pass) {
        String s = "Select * from Login where username=? and " + "password=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(user), String.valueOf(pass)});
        return cursor;
    }

    /**
     * username has no UNIQUE constraint, so the count can be above 1; 0 means no row matched.
     */
    public int getRow(String user, String pass) {
        String s = "Select * from Login where username=? and " + "password=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(s, new String[]{String.valueOf(user), String.valueOf(pass)});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void update(String user, String pass, String new_pass) {
        String s = "update Login set password=? where username=? and " + "password==?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(s, new Object[]{String.valueOf(new_pass), String.valueOf(user), String.valueOf(pass)});

    }

    public void delete(int id) {
        // With id 7 this builds id='7'; the column's INTEGER affinity turns the quoted text back
        // into a number before comparing.
        String s = "delete from Login where id='" + id + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(s);
    }
}
