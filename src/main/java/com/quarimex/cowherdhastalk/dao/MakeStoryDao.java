/*
 * Reads and writes MakeStoryTable rows through ORMLite. Each static method fetches the DAO from
 * the ORMliteHelper bound to the application context, runs one query or update, and rethrows any
 * SQLException as an unchecked RuntimeException. Rows are found by the piece_id column. The two
 * update methods change only the named columns, but they change them in every row whose piece_id
 * matches, so duplicate rows all change together.
 */
package com.quarimex.cowherdhastalk.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quarimex.cowherdhastalk.bean.dbtable.MakeStoryTable;
import com.quarimex.cowherdhastalk.utils.ORMliteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The makestory table: the user's local story drafts, keyed by the piece id the server gave them.
 */
public class MakeStoryDao {

    /**
     * Passing the application context means the shared helper never keeps a reference to the
     * caller's Activity.
     */
    private static Dao<MakeStoryTable, Integer> dao(Context context) throws SQLException {
        return OpenHelperManager.getHelper(context.getApplicationContext(), ORMliteHelper.class).getDao(MakeStoryTable.class);
    }

    public static List<MakeStoryTable> quaryAll(Context context) {
        try {
            return dao(context).queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a list rather than a single row; the list is empty when no draft has this pieceId.
     */
    public static List<MakeStoryTable> quarywithPieceId(Context context, int pieceId) {
        try {
            return dao(context).queryForEq("piece_id", pieceId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void add(MakeStoryTable table, Context context) {
        try {
            dao(context).create(table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Replaces the story JSON of a draft. */
    public static void updateStoryJson(Context context, int pieceId, String json) {
        try {
            UpdateBuilder<MakeStoryTable, Integer> builder = dao(context).updateBuilder();
            builder.updateColumnValue("storyJson", json).where().eq("piece_id", pieceId);
            // update returns the number of affected rows, which is ignored here, so a pieceId with
            // no row passes silently.
            builder.update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the cover, description, share address and title of a draft. */
    public static void updateContent(Context context, int pieceId, String cover, String desc, String shareUrl, String title) {
        try {
            UpdateBuilder<MakeStoryTable, Integer> builder = dao(context).updateBuilder();
            // These strings are database column names, not Java field names, so each one must
            // match the column exactly as MakeStoryTable declares it.
            builder.updateColumnValue("cover", cover).updateColumnValue("desc", desc)
                    .updateColumnValue("share_ure", shareUrl).updateColumnValue("title", title)
                    .where().eq("piece_id", pieceId);
            builder.update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
