/*
 * Maps one row of the ORMLite table "totalclick": a String total with click and share counts plus
 * a database-generated id; the three-value constructor builds a new row and the empty one serves
 * ORMLite when reading.
 */
package com.quarimex.cowherdhastalk.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "totalclick")
public class TotalClickTable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int shareCount;

    @DatabaseField
    private String total;

    @DatabaseField
    private int totalclick;

    /**
     * The order is total, totalclick, shareCount; the two ints can be swapped without a compile
     * error.
     */
    public TotalClickTable(String total, int totalclick, int shareCount) {
        this.total = total;
        this.totalclick = totalclick;
        this.shareCount = shareCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalclick() {
        return totalclick;
    }

    public void setTotalclick(int totalclick) {
        this.totalclick = totalclick;
    }

    public TotalClickTable() {

    }
}
