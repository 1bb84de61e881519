/*
 * Holds a recommended-user list response parsed with fastjson. Each @JSONField maps a JSON key
 * onto a public field: the top level carries msg, result and the data list, and each nested
 * RecommendUser carries one user's id, name, texts, images and subscription flag.
 */
package com.quarimex.cowherdhastalk.bean.discover;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RecommendBean {

    @JSONField(name = "msg")
    public String mMsg;
    @JSONField(name = "result")
    public int mResult;
    @JSONField(name = "data")
    public List<RecommendUser> mData;

    public static class RecommendUser {

        @JSONField(name = "user_id")
        public int mUserId;
        @JSONField(name = "user_name")
        public String mUserName;
        @JSONField(name = "recommend_desc")
        public String mRecommendDesc;
        @JSONField(name = "signature")
        public String mSignature;
        @JSONField(name = "user_image")
        public String mUserImage;
        @JSONField(name = "icon")
        public String mIcon;
        @JSONField(name = "is_sub")
        public int mFollow;
    }
}
