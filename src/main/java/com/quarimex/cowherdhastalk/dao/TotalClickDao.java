/*
 * Keeps the running tap total in TotalClickTable through ORMLite, fetching the DAO on each call
 * and rethrowing SQLException unchecked. add inserts a row, quary returns all rows, and
 * updateItemClick overwrites the count.
 */
package com.quarimex.cowherdhastalk.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.quarimex.cowherdhastalk.bean.dbtable.TotalClickTable;
import com.quarimex.cowherdhastalk.utils.ORMliteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The totalclick table: one row holding how many lines the user has tapped through in all stories.
 */
public class TotalClickDao {

    private static Dao<TotalClickTable, Integer> dao(Context context) throws SQLException {
        return OpenHelperManager.getHelper(context.getApplicationContext(), ORMliteHelper.class).getDao(TotalClickTable.class);
    }

    public static void add(TotalClickTable table, Context context) {
        try {
            dao(context).create(table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<TotalClickTable> quary(Context context) {
        try {
            return dao(context).queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the total of tapped lines. */
    public static void updateItemClick(Context context, String totalClick) {
        try {
            // There is no where clause, so the new total is written to every row. totalClick must
            // parse as an int, for example "305" stores 305; otherwise NumberFormatException is
            // thrown.
            dao(context).updateBuilder().updateColumnValue("totalclick", Integer.parseInt(totalClick)).update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
