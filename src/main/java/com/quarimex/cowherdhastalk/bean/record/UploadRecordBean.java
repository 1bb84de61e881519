/*
 * Gson maps each field of an uploaded recording to the named JSON key; unset ids stay 0 and unset
 * strings stay null.
 */
package com.quarimex.cowherdhastalk.bean.record;

import com.google.gson.annotations.SerializedName;

public class UploadRecordBean {

    @SerializedName("cover")
    public String mCover;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("content")
    public String mContent;

    @SerializedName("challenge_id")
    public int mChallengeId;

    @SerializedName("topic_id")
    public int mTopicId;

    @SerializedName("father_piece_id")
    public int mFatherPieceId;
}
