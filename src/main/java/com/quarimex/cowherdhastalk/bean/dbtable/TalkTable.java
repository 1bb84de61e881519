/*
 * Maps one row of the ORMLite table "talkabout": a story's id, name, path, click and read counts,
 * comment text, progress and a share flag. NewTalkTable declares all of these columns and more, in
 * a separate table. Rows are created from the full constructor and read back through the empty
 * one, with the id generated by the database.
 */
package com.quarimex.cowherdhastalk.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "talkabout")
public class TalkTable {


    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int story_id;
    @DatabaseField
    private int story_click;
    @DatabaseField
    private int read_count;
    @DatabaseField
    private String story_name;
    @DatabaseField
    private String story_path;
    @DatabaseField
    private String talk_content;
    @DatabaseField
    private int seconde_time;
    /**
     * A Boolean object: null when unset, so unboxing getShare() into a boolean throws; the
     * constructor boxes a primitive, so rows built through it always have a value.
     */
    @DatabaseField
    private Boolean isShare;

    /**
     * story_id, story_click and read_count are adjacent ints and story_name, story_path and
     * talk_content adjacent Strings, so swapped arguments still compile.
     */
    public TalkTable(int story_id,int story_click,int read_count,String story_name,String story_path,String talk_content,int seconde_time,boolean isShare) {
        this.story_id = story_id;
        this.story_click = story_click;
        this.read_count = read_count;
        this.story_name = story_name;
        this.story_path = story_path;
        this.talk_content = talk_content;
        this.seconde_time = seconde_time;
        this.isShare = isShare;
    }

    /**
     * ORMLite uses this constructor to create objects for the rows it reads.
     */
    public TalkTable() {

    }

    public Boolean getShare() {
        return isShare;
    }

    public void setShare(Boolean share) {
        isShare = share;
    }

    public int getSeconde_time() {
        return seconde_time;
    }

    public void setSeconde_time(int seconde_time) {
        this.seconde_time = seconde_time;
    }

    public int getStory_click() {
        return story_click;
    }

    public void setStory_click(int story_click) {
        this.story_click = story_click;
    }

    public int getStory_id() {
        return story_id;
    }

    public void setStory_id(int story_id) {
        this.story_id = story_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getStory_name() {
        return story_name;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public String getStory_path() {
        return story_path;
    }

    public void setStory_path(String story_path) {
        this.story_path = story_path;
    }

    public String getTalk_content() {
        return talk_content;
    }

    public void setTalk_content(String talk_content) {
        this.talk_content = talk_content;
    }
}
