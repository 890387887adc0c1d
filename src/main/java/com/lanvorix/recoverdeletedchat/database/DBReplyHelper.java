/*
 * Keeps a local SQLite database named wa_reply with five tables for reply messages, selected
 * contacts, group names, reply history and direct-message records. SQLiteOpenHelper calls onCreate
 * when the database file is first created, onUpgrade when the version given to the constructor
 * exceeds the stored one, and onOpen on every open. The two read methods load every row of the
 * group table or the selected-contact table into Model_Contacts_WA objects, passing false for
 * groups and true for selected contacts as the third argument.
 */
package com.lanvorix.recoverdeletedchat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanvorix.recoverdeletedchat.modal.Model_Contacts_WA;

import java.util.ArrayList;
import java.util.List;

public class DBReplyHelper extends SQLiteOpenHelper {

    private static final String TAG = "DB";
    private static final String DB_NAME = "wa_reply";

    public DBReplyHelper(Context context) {
        // Version 1 is the schema version; raising it makes the framework call onUpgrade, which
        // discards every stored row.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each table puts its AUTOINCREMENT id first, so the readers below can take the id from
        // cursor index 0.
        String query = "CREATE TABLE replymessages ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "messages TEXT  ) ";
        db.execSQL(query);

        query = "CREATE TABLE tableSelectedContacts ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "contactName TEXT  ) ";
        db.execSQL(query);

        query = "CREATE TABLE tableGroupList ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "groupName TEXT  ) ";
        db.execSQL(query);

        query = "CREATE TABLE tableReplyHistory ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "userName TEXT ," +
                "messages TEXT ," +
                "replyTime TEXT ," +
                "appPkgName TEXT  ) ";
        db.execSQL(query);

        query = "CREATE TABLE tableDirectMsg ( id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "phone TEXT ," +
                "replyTime TEXT  ) ";
        db.execSQL(query);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: each table is dropped, with IF EXISTS so an absent table does not
        // fail, and onCreate then rebuilds all five.
        String query = "DROP TABLE IF EXISTS replymessages";
        db.execSQL(query);

        query = "DROP TABLE IF EXISTS tableSelectedContacts";
        db.execSQL(query);

        query = "DROP TABLE IF EXISTS tableGroupList";
        db.execSQL(query);

        query = "DROP TABLE IF EXISTS tableReplyHistory";
        db.execSQL(query);

        query = "DROP TABLE IF EXISTS tableDirectMsg";
        db.execSQL(query);

        onCreate(db);
    }

    public List<Model_Contacts_WA> getGroupList() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Model_Contacts_WA> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM tableGroupList";

        // SELECT * returns columns in table order, so index 0 is id and index 1 is groupName;
        // reordering the columns in onCreate changes what is read.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                list.add(new Model_Contacts_WA(cursor.getInt(0), cursor.getString(1), false));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return list;
    }

    public List<Model_Contacts_WA> getSelectedContacts() {

        SQLiteDatabase db = this.getReadableDatabase();
        List<Model_Contacts_WA> list = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM tableSelectedContacts";

        Cursor cursor = db.rawQuery(selectQuery, null);

        Log.d(TAG, "getSelectedContacts: " + cursor);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 1 here is contactName; true is passed where getGroupList passes false.
                list.add(new Model_Contacts_WA(cursor.getInt(0), cursor.getString(1), true));
                Log.d(TAG, "getSelectedContacts: " + list.size());
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

}
