/*
 * Maps one row of the ORMLite table "newtalkabout": a story entry with its author, like and
 * comment counts, time, listening progress, share and finish flags, and whether it belongs to a
 * series. It declares every column TalkTable has plus the author, count, time, cover, title and
 * series fields. Rows are written from the long constructor and read back through the empty one,
 * with the id generated by the database.
 */
package com.quarimex.cowherdhastalk.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "newtalkabout")
public class NewTalkTable {

    /**
     * Assigned by the database on insert; column names below come from the Java field names, so
     * renaming a field breaks the match with an existing table.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int series_id;//合集id
    @DatabaseField
    private int likeCount;
    @DatabaseField
    private int commentCount;
    @DatabaseField
    private String authorName;
    @DatabaseField
    private String authorHead;
    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    @DatabaseField
    private long dataTime;
    /**
     * This and isShare and isSeries are Boolean objects that can be null when a row is built with
     * the empty constructor or given null; unboxing getFinish(), getShare() or getSeries() into a
     * boolean then throws NullPointerException.
     */
    @DatabaseField
    private Boolean isFinish;//是否听完
    @DatabaseField
    private Boolean isShare;
    @DatabaseField
    private int read_count;//听书的次数
    @DatabaseField
    private int seconde_time;//听书进度
    @DatabaseField
    private int story_click;
    @DatabaseField
    private int story_id;
    @DatabaseField
    private String story_name;
    @DatabaseField
    private String story_path;
    @DatabaseField
    private String storyCover;
    @DatabaseField
    private String storyTitle;
    @DatabaseField
    private String talk_content;//听书评论
    @DatabaseField
    private Boolean isSeries;//是否为合集

    /**
     * Arguments run in a different order from the fields; read_count, seconde_time, story_click
     * and story_id are adjacent ints and story_name, story_path, storyCover, storyTitle and
     * talk_content adjacent Strings, so a swap compiles silently. isSeries arrives as a primitive
     * and is boxed, so it is never null from here, while isFinish and isShare may be.
     */
    public NewTalkTable(int series_id, boolean isSeries, int likeCount, int commentCount, String authorHead, String authorName, long dataTime, Boolean isFinish, Boolean isShare, int read_count, int seconde_time, int story_click, int story_id, String story_name, String story_path, String storyCover, String storyTitle, String talk_content) {
        this.authorHead = authorHead;
        this.authorName = authorName;
        this.dataTime = dataTime;
        this.isFinish = isFinish;
        this.isShare = isShare;
        this.read_count = read_count;
        this.seconde_time = seconde_time;
        this.story_click = story_click;
        this.story_id = story_id;
        this.story_name = story_name;
        this.story_path = story_path;
        this.storyCover = storyCover;
        this.storyTitle = storyTitle;
        this.talk_content = talk_content;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.series_id = series_id;
        this.isSeries = isSeries;
    }

    /**
     * Needed by ORMLite to build objects when reading rows; each field keeps its Java default
     * until ORMLite sets it.
     */
    public NewTalkTable(){

    }

    public String getAuthorHead() {
        return authorHead;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Accessor names drop the "is" prefix: getSeries and setSeries read and write isSeries, and
     * getFinish and getShare do the same for isFinish and isShare.
     */
    public Boolean getSeries() {
        return isSeries;
    }

    public void setSeries(Boolean series) {
        isSeries = series;
    }

    public int getSeries_id() {
        return series_id;
    }

    public void setSeries_id(int series_id) {
        this.series_id = series_id;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Boolean getFinish() {
        return isFinish;
    }

    public void setFinish(Boolean finish) {
        isFinish = finish;
    }

    public Boolean getShare() {
        return isShare;
    }

    public void setShare(Boolean share) {
        isShare = share;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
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

    public String getStoryCover() {
        return storyCover;
    }

    public void setStoryCover(String storyCover) {
        this.storyCover = storyCover;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getTalk_content() {
        return talk_content;
    }

    public void setTalk_content(String talk_content) {
        this.talk_content = talk_content;
    }
}
