/*
 * Caches user id, name and portrait URI in one table reached through DatabaseManager's
 * getDatabase, with table and column names supplied by TextResolver. save calls exists and then
 * either delegates to update2, which checks exists again before updating, or inserts a new row.
 * findByUserId reads one row back into a UserInfo.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.database.DatabaseManager;
import frame.prefs.Logger;

import io.rong.imlib.model.UserInfo;

/**
 * 即时通信成员缓存类
 */
public class UserInfoCache extends DatabaseManager {

    public static final String tableName = TextResolver.resolve("");
    public static final String userIdColumn = TextResolver.resolve("");
    public static final String nameColumn = TextResolver.resolve("");
    public static final String portraitColumn = TextResolver.resolve("");
    public static final String keyColumn = TextResolver.resolve("");

    /**
     * 保存一条用户信息
     */
    public static long save(UserInfo userInfo) {
        // Ends as the row id from insert or the changed-row count from update2. -1 remains if
        // update2 finds no row, and insert itself returns -1 on failure.
        long result = -1;
        if (exists(userInfo)) {
            Logger.log(TextResolver.resolve(""),TextResolver.resolve(""));
            result = update2(userInfo);
        } else {
            Logger.log(TextResolver.resolve(""),TextResolver.resolve(""));
            ContentValues values = new ContentValues();
            values.put(userIdColumn, userInfo.getUserId());
            values.put(nameColumn, userInfo.getName());
            // The portrait URI is stored decoded, and findByUserId turns it back into a Uri with
            // Uri.parse. getPortraitUri must be non-null here, since toString is called on it.
            values.put(portraitColumn, Uri.decode(userInfo.getPortraitUri().toString()));
            result = getDatabase().insert(tableName, null, values);
        }
        return result;
    }

    /**
     * 更新用户信息，未缓存时返回 -1
     */
    public static long update2(UserInfo userInfo) {
        long result = -1;
        if (exists(userInfo)) {
            ContentValues values = new ContentValues();
            values.put(userIdColumn, userInfo.getUserId());
            values.put(nameColumn, userInfo.getName());
            values.put(portraitColumn, Uri.decode(userInfo.getPortraitUri().toString()));
            // Matches rows on the user id column, so every row with that id gets the new name and
            // portrait.
            result = getDatabase().update(tableName, values, userIdColumn + " = ?", new String[]{userInfo.getUserId()});
        }
        return result;
    }

    /**
     * 按用户 ID 查询缓存的用户信息，没有时返回 null
     */
    public static UserInfo findByUserId(String userId) {
        UserInfo userInfo = null;
        Cursor cursor = getDatabase().query(tableName, new String[]{userIdColumn, nameColumn, portraitColumn}, TextResolver.resolve(""),
                new String[]{userId}, null, null, null);
        // Any non-empty result builds a UserInfo from the first row only, using the caller's
        // userId rather than the stored one. Each branch closes the cursor before returning.
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(nameColumn));
                String portraitUri = cursor.getString(cursor.getColumnIndex(portraitColumn));
                userInfo = new UserInfo(userId, name, Uri.parse(portraitUri));
                closeCursor(cursor);
            } else {
                closeCursor(cursor);
            }
        } else {
            closeCursor(cursor);
        }
        return userInfo;
    }

    /**
     * 判断该用户是否已缓存
     */
    public static boolean exists(UserInfo userInfo) {
        boolean result = false;
        Cursor cursor = getDatabase().query(tableName, new String[]{TextResolver.resolve("")}, TextResolver.resolve(""),
                new String[]{userInfo.getUserId()}, null, null, null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                if (cursor.moveToPosition(0)) {
                    // Only a positive integer in the first column of the first row counts as
                    // present. An empty result or a value of 0 returns false.
                    int size = cursor.getInt(0);
                    if (size > 0) {
                        result = true;
                        closeCursor(cursor);
                    } else {
                        closeCursor(cursor);
                    }
                } else {
                    closeCursor(cursor);
                }
            } else {
                closeCursor(cursor);
            }
        } else {
            closeCursor(cursor);
        }
        return result;
    }
}
