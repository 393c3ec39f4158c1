/*
 * Keeps the app's data in one SQLite database with four tables. Callers construct a DataBase, call
 * open() to build a DatabaseHelper and get a writable connection, use the synchronized insert,
 * update, delete and query methods on that connection, and then call close(). The first open on a
 * device with no database file runs DatabaseHelper.onCreate, which creates all four tables from
 * the build…Query strings using column names from DataBaseField. Query methods return Cursors,
 * which the caller must close.
 */
package com.calnovex.assistivetouchforphone8os11.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DataBase {
    /**
     * File name of the database in the app's private database directory.
     */
    public static final String DATABASE_NAME = "fingerprintlauncher";

    public static final String tbl_main = "tblfinger";
    public static final String tbl_apps_ads = "tblapps";
    public static final String tbl_controlls = "tblcontrolls";
    public static final String tbl_banner = "tblbanners";


    public static final int NEWS_TABLE_INT = 0;

    /**
     * helperContext is static, so every later open() uses the context of the most recently constructed
     * DataBase.
     */
    private static Context helperContext = null;

    private static final int DATABASE_VERSION = 1;
    /**
     * Set by each DatabaseHelper construction; onCreate uses it only to show the failure Toast.
     */
    static Context context;

    /**
     * Null until open() runs, so every data method needs open() to be called first.
     */
    public SQLiteDatabase sqLiteDb;
    public DatabaseHelper dbHelper;

    /**
     * position is TEXT, so ordering by it compares strings: "10" sorts before "9".
     */
    private static String buildFingerTableQuery() {
        return "create table " +
                tbl_main + "(" +
                DataBaseField.id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DataBaseField.package_name + " TEXT, " +
                DataBaseField.position + " TEXT" +
                "); ";
    }

    private static String buildbannerTableQuery() {
        return "create table " +
                tbl_banner + "(" +
                DataBaseField.id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DataBaseField.package_name + " TEXT, " +
                DataBaseField.image_path + " TEXT" +
                "); ";
    }

    private static String buildappsTableQuery() {
        return "create table " +
                tbl_apps_ads + "(" +
                DataBaseField.id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DataBaseField.package_name + " TEXT, " +
                DataBaseField.name + " TEXT, " +
                DataBaseField.image_path + " TEXT" +
                "); ";
    }

    private static String buildcontrollsTableQuery() {
        return "create table " +
                tbl_controlls + "(" +
                DataBaseField.id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DataBaseField.name + " TEXT, " +
                DataBaseField.icon_name + " TEXT, " +
                DataBaseField.position + " TEXT" +
                "); ";
    }


    public DataBase(Context ctx) {
        helperContext = ctx;
    }

    /**
     * Each call builds a new helper, so calling open twice without close leaves the first helper
     * unclosed.
     */
    public DataBase open() {
        dbHelper = new DatabaseHelper(helperContext);
        sqLiteDb = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's connection; open() can be called again afterwards.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public synchronized long insert(String table, ContentValues contentValues) {
        return sqLiteDb.insert(table, null, contentValues);
    }

    /**
     * The where clause is used as raw SQL with no bound arguments; returns the number of rows
     * changed.
     */
    public synchronized long update(String table, ContentValues contentValues, String where) {
        return sqLiteDb.update(table, contentValues, where, null);
    }

    /**
     * True only when at least one row matched and was removed.
     */
    public synchronized boolean delete(String table, String where, String[] whereArgs) {
        return sqLiteDb.delete(table, where, whereArgs) > 0;
    }

    /**
     * A null where clause removes every row; false if the table was already empty.
     */
    public synchronized boolean deleteall(String table) {
        return sqLiteDb.delete(table, null, null) > 0;
    }

    public synchronized Cursor fetch(String table, String where) {
        return sqLiteDb.query(table, null, where, null, null, null, null);
    }

    /**
     * selectionArgs fill the ? placeholders in selection; passing null for columns returns every
     * column of the table.
     */
    public synchronized Cursor select(String table, String[] columns, String selection, String[] selectionArgs) {
        return sqLiteDb.query(table, null, selection, selectionArgs, null, null, null);
    }

    /**
     * Returns null instead of throwing when the query fails, for example on a missing table, so
     * callers must check for null.
     */
    public synchronized Cursor fetchAll(String table) {
        Cursor cursor = null;

        try {
            cursor = sqLiteDb.query(table, null, null, null, null, null, null);
        } catch (Exception e) {
            return cursor;
        }
        return cursor;
    }


    /**
     * getWritableDatabase creates or opens the file and calls onCreate only when the file is new.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context ctx) {
            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
            context = ctx;
        }

        /**
         * The statements run in order, so if one throws, the tables after it are not created and
         * only the Toast reports it.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                sqLiteDatabase.execSQL(buildFingerTableQuery());
                sqLiteDatabase.execSQL(buildappsTableQuery());
                sqLiteDatabase.execSQL(buildbannerTableQuery());
                sqLiteDatabase.execSQL(buildcontrollsTableQuery());
            } catch (SQLException e) {
                Toast.makeText(context, "Table not created", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs only if DATABASE_VERSION rises above the stored version; it does nothing, so
         * existing tables keep their old schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int newV) {

        }

        /**
         * Synchronized so that two threads opening at once do not both create the connection.
         */
        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }
    }
}
