/*
 * Keeps one shared SQLiteDatabase, opened through a new version-1 DatabaseHelper whenever none is
 * open, and offers a helper to close cursors.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.db.DatabaseHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class DatabaseManager
{	
	/**当前数据库对象*/
	private static SQLiteDatabase database;

	private static final String dbName = TextResolver.resolve("");
	public static SQLiteOpenHelper createHelper() {
		return new DatabaseHelper(MyApplication.getInstance2(), dbName, null, 1);
	}
	
	public static SQLiteDatabase getDatabase()
	{
		// Reopens lazily when the cached database is missing or has been closed elsewhere.
		if (database == null || (!database.isOpen()))
		{
			try {
				database = createHelper().getWritableDatabase();
			}
			catch (SQLiteException e) {
				// If a writable database cannot be opened, a read-only one is returned instead.
				database = createHelper().getReadableDatabase();
			}
		}
		return database; 
	}

    public static void closeCursor(Cursor cursor)
    {
        // Null and already-closed cursors are skipped.
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
