/*
 * Stores SeriesTable rows through ORMLite. Each call looks up the helper and DAO afresh and
 * rethrows SQLException unchecked. A caller adds a row for a series, finds it later by series_id,
 * and sets its firstTrue flag with updateFirst, which writes to every row whose series_id matches.
 */
package com.quarimex.cowherdhastalk.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable;
import com.quarimex.cowherdhastalk.utils.ORMliteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The series table: the series the user has opened, each with its "first time" flag.
 */
public class SeriesDao {

    private static Dao<SeriesTable, Integer> dao(Context context) throws SQLException {
        return OpenHelperManager.getHelper(context.getApplicationContext(), ORMliteHelper.class).getDao(SeriesTable.class);
    }

    public static void add(SeriesTable table, Context context) {
        try {
            dao(context).create(table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** The rows of one series. */
    public static List<SeriesTable> quaryStoryID(Context context, int seriesId) {
        try {
            // Returns an empty list, not null, when no row has this series_id.
            return dao(context).queryForEq("series_id", seriesId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void updateFirst(Context context, int seriesId, boolean firstTrue) {
        try {
            UpdateBuilder<SeriesTable, Integer> builder = dao(context).updateBuilder();
            builder.updateColumnValue("firstTrue", firstTrue).where().eq("series_id", seriesId);
            // If no row matches, nothing is written and no error is raised, so the row must be
            // added first.
            builder.update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
