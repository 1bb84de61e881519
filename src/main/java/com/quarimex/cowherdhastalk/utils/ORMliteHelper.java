/*
 * Opens the talkabout.db SQLite database at schema version 6 through ORMLite. A fresh install gets
 * its tables from onCreate. An existing install runs onUpgrade, whose checks test only oldVersion
 * and fall through to one another, so a single call applies every step from the stored version up
 * to 6, in order.
 */
package com.quarimex.cowherdhastalk.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quarimex.cowherdhastalk.bean.dbtable.MakeStoryTable;
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable;
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable;
import com.quarimex.cowherdhastalk.bean.dbtable.TalkTable;
import com.quarimex.cowherdhastalk.bean.dbtable.TotalClickTable;

public class ORMliteHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes the next open call onUpgrade with the stored and the new version.
     */
    private static final int DATABASE_VERSION = 6;

    // 数据库名称
    private static final String DATABASE_NAME = "talkabout.db";
    // 日志输出标志
    private static final String LOG_TAG = "TAG";

    private Context context;

    public ORMliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /*
    创建表
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Failures in table creation are printed but not rethrown, so the open carries on with
        // whichever tables were made.
        try {
            TableUtils.createTable(connectionSource, NewTalkTable.class);
            TableUtils.createTable(connectionSource, TotalClickTable.class);
            TableUtils.createTable(connectionSource, SeriesTable.class);
            TableUtils.createTable(connectionSource, MakeStoryTable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /*
    版本变化调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // From version 1, each table is rebuilt by renaming it aside, creating it with the new
            // column, copying the rows with 0 for that column, and dropping the renamed copy.
            // Renaming first frees the name for the new table.
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE totalclick RENAME TO totalclick_temp");
                db.execSQL("CREATE TABLE totalclick(id integer primary key autoincrement, total varchar, totalclick integer, shareCount integer)");
                db.execSQL("insert into totalclick(id, total, totalclick, shareCount) select id, total, totalclick, 0 from totalclick_temp");
                db.execSQL("DROP TABLE totalclick_temp");
                db.execSQL("ALTER TABLE talkabout RENAME TO talkabout_temp");
                db.execSQL("CREATE TABLE talkabout(id integer primary key autoincrement, story_name varchar, story_path varchar, talk_content varchar, read_count integer, story_id integer, story_click integer, seconde_time integer , isShare bit)");
                db.execSQL("insert into talkabout(id, story_name, story_path, talk_content, read_count, story_id, story_click, seconde_time, isShare) select id, story_name, story_path, talk_content, read_count, story_id, story_click, seconde_time, 0 from talkabout_temp");
                db.execSQL("DROP TABLE talkabout_temp");
                TableUtils.createTable(connectionSource, SeriesTable.class);
            }
            // An install at version 1 already got SeriesTable in the step above, so this step
            // covers version 2 only.
            if (oldVersion == 2) {
                TableUtils.createTable(connectionSource, SeriesTable.class);
            }
            // Trace for oldVersion 2: SeriesTable is created, then MakeStoryTable, then the talk
            // tables are swapped, and the category_id step is skipped. For oldVersion 5, only that
            // last step runs.
            if (oldVersion <= 3) {
                TableUtils.createTable(connectionSource, MakeStoryTable.class);
            }
            if (oldVersion <= 4) {//修改talktable的表
                // Drops TalkTable with errors ignored (true) and creates NewTalkTable in its
                // place; rows in the old table are not carried over.
                TableUtils.dropTable(connectionSource, TalkTable.class, true);//删除
                TableUtils.createTable(connectionSource, NewTalkTable.class);//重新生成
            }
            // Versions 4 and 5 have makestory without category_id: it is added, defaulting existing
            // rows to -1. Installs below 4 create makestory above, with category_id already in it.
            if (oldVersion > 3 && oldVersion < 6) {
                db.execSQL("ALTER TABLE 'makestory' ADD COLUMN category_id INTEGER DEFAULT -1;");
            }

        } catch (SQLException e) {
            // Both kinds of failure propagate out of onUpgrade, with the checked ORMLite exception
            // wrapped as unchecked, so the open fails rather than carrying on.
            e.printStackTrace();
            throw e;
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
