/*
 * Maps one row of the ORMLite table "makestory" to a Java object: each annotated field becomes a
 * column named after the field, and the id is generated by the database when a row is created. Two
 * constructors build new rows, one with and one without category_id, while the empty constructor
 * lets ORMLite build objects when it reads rows.
 */
package com.quarimex.cowherdhastalk.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "makestory")
public class MakeStoryTable {

    // id—文章id
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Column names come from the Java field names, so renaming a field changes the column ORMLite
     * expects and it no longer matches an existing table.
     */
    @DatabaseField
    private String user_id;//用户id
    @DatabaseField
    private String cover;//文章封面地址
    @DatabaseField
    private String desc;//文章简洁
    @DatabaseField
    private String title;//故事文章本身标题
    @DatabaseField
    private int piece_id;
    @DatabaseField
    private String share_ure;//分享地址
    @DatabaseField
    private Long updateTime;//更新时间
    @DatabaseField
    private String storyJson;//故事包里的Json
    /**
     * The "-1" is a column default in the table definition; the object field itself still starts
     * at the Java default 0, and the eight-argument constructor leaves it at 0.
     */
    @DatabaseField(defaultValue = "-1")
    private int category_id;//故事的分类

    /**
     * ORMLite needs a no-argument constructor to create objects for the rows it reads.
     */
    public MakeStoryTable(){

    }

    /**
     * Parameters run in a different order from the fields; cover, desc, share_ure, storyJson,
     * title and user_id are all Strings, so swapped arguments still compile.
     */
    public MakeStoryTable(String cover, String desc, int piece_id,String share_ure,String storyJson, String title, Long updateTime,String user_id) {
        this.cover = cover;
        this.desc = desc;
        this.title = title;
        this.piece_id = piece_id;
        this.updateTime = updateTime;
        this.storyJson = storyJson;
        this.share_ure = share_ure;
        this.user_id = user_id;
    }

    public MakeStoryTable(String cover, String desc, int piece_id, String share_ure,String storyJson, String title, Long updateTime, String user_id, int category_id) {
        this.cover = cover;
        this.desc = desc;
        this.title = title;
        this.piece_id = piece_id;
        this.updateTime = updateTime;
        this.storyJson = storyJson;
        this.share_ure = share_ure;
        this.user_id = user_id;
        this.category_id = category_id;
    }

    public int getId() {
        return id;
    }

    public String getShare_ure() {
        return share_ure;
    }

    public void setShare_ure(String share_ure) {
        this.share_ure = share_ure;
    }

    public int getPiece_id() {
        return piece_id;
    }

    public String getCover() {
        return cover;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPiece_id(int piece_id) {
        this.piece_id = piece_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoryJson() {
        return storyJson;
    }

    public void setStoryJson(String storyJson) {
        this.storyJson = storyJson;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
