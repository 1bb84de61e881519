/*
 * A hot comment is fixed through its constructor, and only like and likeCount have setters. A like
 * can therefore be shown in place while the text, position and reply data stay as built. Field
 * names mix camelCase and underscore forms, and each getter keeps its field's spelling.
 */
package com.quarimex.cowherdhastalk.bean.commentpackage;

/**
 * One hot comment of a piece with its position in the hot list; the reply and prev fields
 * describe the comment it answers and who wrote that one.
 */
public class HotCommentPositionBean {

    private int commentId;
    private int commentTime;
    private String content;
    private int like;
    private int likeCount;
    /**
     * position is stored as passed; nothing here relates it to the bounds of any list.
     */
    private int position;
    private String userAvatar;
    private int userId;
    private String userName;
    /**
     * The reply and prev fields sit side by side without any link between them. A comment that
     * answers nothing still carries whatever was passed, such as 0 or null.
     */
    private int author;
    private int reply_user;
    private int prev_user;
    private int reply_id;
    private String prev_user_name;
    private String reply_user_name;
    private String reply_content;
    private int prev_author;
    private int reply_author;

    /**
     * Argument order must match the parameter list exactly. userId, author, reply_user, prev_user
     * and reply_id are adjacent ints, so swapping two of them compiles without error and stores
     * the values in the wrong fields.
     */
    public HotCommentPositionBean(int commentId, int commentTime, String content, int like,
                                  int likeCount, int position, String userAvatar, int userId,
                                  String userName, int author, int reply_user, int prev_user,
                                  int reply_id, String prev_user_name, String reply_user_name,
                                  String reply_content, int prev_author, int reply_author) {
        this.commentId = commentId;
        this.commentTime = commentTime;
        this.content = content;
        this.like = like;
        this.likeCount = likeCount;
        this.position = position;
        this.userAvatar = userAvatar;
        this.userId = userId;
        this.userName = userName;
        this.author = author;
        this.reply_user = reply_user;
        this.prev_user = prev_user;
        this.reply_id = reply_id;
        this.prev_user_name = prev_user_name;
        this.reply_user_name = reply_user_name;
        this.reply_content = reply_content;
        this.prev_author = prev_author;
        this.reply_author = reply_author;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public int getLike() {
        return like;
    }

    /**
     * One of only two setters. Together with setLikeCount it lets a like or unlike be shown
     * without rebuilding the record.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPosition() {
        return position;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getAuthor() {
        return author;
    }

    public int getReply_user() {
        return reply_user;
    }

    public int getPrev_user() {
        return prev_user;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getPrev_user_name() {
        return prev_user_name;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public String getReply_content() {
        return reply_content;
    }

    public int getPrev_author() {
        return prev_author;
    }

    public int getReply_author() {
        return reply_author;
    }
}
