/*
 * Runs one resolved SQL statement when SQLiteOpenHelper first creates the database. When the
 * stored version is lower than the version given to the constructor, onUpgrade runs another
 * resolved statement and then repeats onCreate's statement on the same database.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.TextResolver;

public class DatabaseHelper  extends SQLiteOpenHelper {


    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = TextResolver.resolve("");
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = TextResolver.resolve("");
        db.execSQL(sql);
        onCreate(db);
    }

}
