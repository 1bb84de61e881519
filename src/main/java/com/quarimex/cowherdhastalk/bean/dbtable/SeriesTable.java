package com.quarimex.cowherdhastalk.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the series table: one row per series the user has opened, with
 * firstTrue set until the series screen has made its one-time jump into the newest piece.
 * Column names follow field names.
 */
@DatabaseTable(tableName = "series")
public class SeriesTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private boolean firstTrue;
    @DatabaseField
    private int series_id;

    public SeriesTable(boolean firstTrue, int series_id) {
        this.firstTrue = firstTrue;
        this.series_id = series_id;
    }

    /**
     * Needed by ORMLite to create instances while reading rows.
     */
    public SeriesTable() {
    }

    public int getId() {
        return id;
    }

    public boolean getFirstTrue() {
        return firstTrue;
    }

    public void setFirstTrue(boolean firstTrue) {
        this.firstTrue = firstTrue;
    }

    public int getSeries_id() {
        return series_id;
    }
}
