/*
 * Keeps story rows through ORMLite. add inserts, the quary methods read, del and delAll remove,
 * and each update setter changes one column through the shared private update. Every call fetches
 * the DAO from the helper bound to the application context and turns SQLException into
 * RuntimeException. Lookups match story_name rather than the integer id, so rows that share a name
 * are read, updated and deleted together.
 */
package com.quarimex.cowherdhastalk.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable;
import com.quarimex.cowherdhastalk.utils.ORMliteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The downloaded stories the reader keeps in the newtalkabout table, one row per story file
 * (story_name): its content, reading progress, reading time, click count and share gate. The
 * browsing history lists these rows, newest first.
 */
public class TalkTableDao {

    private static Dao<NewTalkTable, Integer> dao(Context context) throws SQLException {
        return OpenHelperManager.getHelper(context.getApplicationContext(), ORMliteHelper.class).getDao(NewTalkTable.class);
    }

    public static void add(NewTalkTable table, Context context) {
        try {
            dao(context).create(table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Deletes the rows of one story file. */
    public static void del(Context context, String storyName) {
        try {
            Dao<NewTalkTable, Integer> dao = dao(context);
            // Runs two steps: it loads the matching rows, then deletes them as a collection. With
            // no match, the delete gets an empty list and removes nothing.
            dao.delete(dao.queryForEq("story_name", storyName));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes exactly the given rows by their id. Rows that are already gone are skipped without
     * an error.
     */
    public static void delAll(Context context, List<NewTalkTable> tables) {
        try {
            dao(context).delete(tables);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows of one story file. */
    public static List<NewTalkTable> quaryName(Context context, String storyName) {
        try {
            return dao(context).queryForEq("story_name", storyName);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** All rows, the most recently read first. */
    public static List<NewTalkTable> quaryDesc(Context context) {
        try {
            // false sorts descending, so the largest dataTime comes first. Rows with equal
            // dataTime have no fixed order.
            return dao(context).queryBuilder().orderBy("dataTime", false).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void updateFinish(Context context, String storyName, boolean finish) {
        update(context, storyName, "isFinish", finish);
    }

    public static void updateItemClick(Context context, String storyName, String clicks) {
        // clicks arrives as a string and is parsed here. A non-numeric or empty value throws
        // NumberFormatException before anything is written.
        update(context, storyName, "story_click", Integer.parseInt(clicks));
    }

    public static void updateReadCount(Context context, String storyName, String readCount) {
        // Parses the same way as updateItemClick; for example, "12" stores 12 in read_count.
        update(context, storyName, "read_count", Integer.parseInt(readCount));
    }

    public static void updateSecond(Context context, String storyName, int seconds) {
        update(context, storyName, "seconde_time", seconds);
    }

    /** share true keeps the share-to-continue gate closed; false opens it. */
    public static void updateShare(Context context, String storyName, boolean share) {
        update(context, storyName, "isShare", share);
    }

    public static void updateTime(Context context, String storyName, long time) {
        update(context, storyName, "dataTime", time);
    }

    /**
     * Every single-column setter goes through here. column is a database column name and value is
     * bound as given, so its type must suit that column.
     */
    private static void update(Context context, String storyName, String column, Object value) {
        try {
            UpdateBuilder<NewTalkTable, Integer> builder = dao(context).updateBuilder();
            builder.updateColumnValue(column, value).where().eq("story_name", storyName);
            builder.update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
