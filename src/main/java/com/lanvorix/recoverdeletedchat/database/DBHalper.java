/*
 * Wraps one SQLite database with two tables: messages, each with an autoincrement id, sender name,
 * package, text, display time and flag, and a list of packages. Every method opens the database,
 * runs one insert or query, and closes it, so no connection is held between calls. isPresent lets
 * a caller skip a message it already stored before calling addData. The list queries take recency
 * from id order, never from the text time columns.
 */
package com.lanvorix.recoverdeletedchat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvorix.recoverdeletedchat.modal.Model_Data_WA;
import com.lanvorix.recoverdeletedchat.modal.Model_User_WA;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the messages read from notifications (and the replies sent) and the watched packages in
 * one database named wa_chat. Row ids give the order: a higher id is a newer message.
 */
public class DBHalper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wa_chat";

    public DBHalper(Context context) {
        // At version 1, raising the number runs onUpgrade, which drops both tables with every
        // stored row before recreating them.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In the shown callers, flag carries the full timestamp text, with " send" appended for
        // replies, while time carries the short display text.
        db.execSQL("CREATE TABLE tableMessages ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "name TEXT ," +
                "pack TEXT ," +
                "msg TEXT ," +
                "time TEXT ," +
                "flag TEXT  ) ");
        db.execSQL("CREATE TABLE tablePackages ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "pack TEXT  ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tableMessages");
        db.execSQL("DROP TABLE IF EXISTS tablePackages");
        onCreate(db);
    }

    public void addData(String name, String pack, String msg, String time, String flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pack", pack);
        values.put("msg", msg);
        values.put("time", time);
        values.put("flag", flag);
        db.insert("tableMessages", null, values);
        db.close();
    }

    /**
     * Name, text and package must all match, so the same text from another sender or package
     * counts as new; no rows gives false.
     */
    public boolean isPresent(String name, String msg, String pack) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM tableMessages WHERE name = ? AND msg = ? AND pack = ?", new String[]{name, msg, pack});
        boolean present = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return present;
    }

    /**
     * One row a sender: its newest message and time, newest sender first.
     */
    public List<Model_User_WA> getHomeList(String pack) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Model_User_WA> list = new ArrayList<>();
        // The inner query keeps each sender's highest id in the package; the outer one returns
        // those rows newest first. Example: ids 1 Ann, 2 Bob, 3 Ann give Ann (id 3) then Bob.
        Cursor cursor = db.rawQuery("SELECT name, msg, time FROM tableMessages WHERE id IN " +
                "(SELECT MAX(id) FROM tableMessages WHERE pack = ? GROUP BY name) ORDER BY id DESC", new String[]{pack});
        while (cursor.moveToNext()) {
            list.add(new Model_User_WA(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * The messages of one sender, oldest first.
     */
    public List<Model_Data_WA> getMsg(String name, String pack) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Model_Data_WA> list = new ArrayList<>();
        // An unknown sender gives an empty list; id order places a reply after the message it
        // answered.
        Cursor cursor = db.rawQuery("SELECT msg, time, flag FROM tableMessages WHERE name = ? AND pack = ? ORDER BY id", new String[]{name, pack});
        while (cursor.moveToNext()) {
            list.add(new Model_Data_WA(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Nothing checks for duplicates, so adding the same package twice stores two rows.
     */
    public void addPackages(String pack) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pack", pack);
        db.insert("tablePackages", null, values);
        db.close();
    }
}
