/*
 * Holds string constants only, all nested inside Paths: server request paths grouped by area
 * (account, comments, pieces, series, authors, follows, messages, splash), analytics event names
 * in "V118:n" and "CATEGORY:ACTION" forms, and the base URL taken from ApiConfig.API_HOST. Nothing
 * here performs a request; other code reads these fields as ApiEndpoints.Paths.NAME. Every field
 * is public static final, so none can be reassigned. A few paths lack the leading slash most of
 * them carry, and several names share the same value.
 */
package com.quarimex.cowherdhastalk.api;

import com.quarimex.cowherdhastalk.ApiConfig;

/**
 * API 端点路径常量与统计事件常量
 */
public class ApiEndpoints {

    // ================= Paths =================
    public static class Paths {
        // Auth
        public static final String UPDATE_NAME = "/account/update/name";
        /**
         * The two phone login paths differ only by the trailing "/code" segment.
         */
        public static final String LOGIN_PHONE_CODE = "/account/login/phone/code";
        public static final String LOGIN_PHONE = "/account/login/phone";
        public static final String BIND_PHONE = "/account/bind_phone";

        public static final String LOGIN_THIRD_PARTY = "/account/login/third_party";

        public static final String COMMENT_LIKE = "/read/comment/like";
        public static final String COMMENT_UNLIKE = "/read/comment/unlike";
        /**
         * The word order differs from the piece path: here it is "check_like", while
         * PIECE_LIKE_CHECK uses "like/check".
         */
        public static final String COMMENT_CHECK_LIKE = "/read/comment/check_like";
        public static final String COMMENT_ADD = "/read/comment/add";
        public static final String COMMENT_REMOVE = "/read/comment/remove";
        /**
         * The three attitude paths share the "/read/piece/attitude/" prefix and differ only in the
         * last segment: check, reset, set.
         */
        public static final String PIECE_ATTITUDE_CHECK = "/read/piece/attitude/check";
        public static final String PIECE_ATTITUDE_RESET = "/read/piece/attitude/reset";
        public static final String PIECE_ATTITUDE_SET = "/read/piece/attitude/set";
        public static final String SERIES_SUBSCRIBE = "/read/series/subscribe";
        public static final String SERIES_UNSUBSCRIBE = "/read/series/unsubscribe";
        public static final String SERIES_PIECES = "/read/series/pieces";

        /**
         * These paths spell out "subscribe", while SERIES_SUB_COUNT and SERIES_SUB_LIST below use
         * "sub"; SERIES_SUBSCRIBE_LIST and SERIES_SUB_LIST are different strings.
         */
        public static final String SERIES_SUBSCRIBE_LIST = "/read/series/subscribe/list";
        public static final String SERIES_SUBSCRIBE_CHECK = "/read/series/subscribe/check";

        /**
         * The value ends in "uploadnew", not "upload".
         */
        public static final String PIECE_UPLOAD = "/read/piece/uploadnew";
        public static final String PIECE_PASSED = "/read/piece/passed";
        /**
         * Holds the same string as MESSAGE_LIST_NEW_NO_SLASH, so either name yields identical
         * text.
         */
        public static final String MESSAGE_LIST_NEW = "read/message/list_new"; // 无前导斜杠
        public static final String MESSAGE_LIST_NEW_NO_SLASH = "read/message/list_new"; // 无前导斜杠
        public static final String MESSAGE_COUNT_NEW = "/read/message/count_new";
        public static final String MESSAGE_CLEAR = "/read/message/clear";
        public static final String SERIES_SUB_COUNT = "/read/series/sub/count";
        public static final String SERIES_SUB_LIST = "/read/series/sub/list";

        // Author
        public static final String AUTHOR_SUB_LIST = "/read/author/sub/list";
        public static final String AUTHOR_PIECE_LIST = "/read/author/piece/list";
        public static final String AUTHOR_SUBSCRIBE = "/read/author/subscribe";
        public static final String AUTHOR_UNSUBSCRIBE = "/read/author/unsubscribe";
        /**
         * Listed under Author but uses the "/account" prefix, like the other account paths.
         */
        public static final String ACCOUNT_INFO = "/account/info";
        public static final String UPDATE_SIGNATURE = "/account/update/signature";

        // Author
        public static final String PIECE_RECOMMEND = "/read/piece/recommend";
        public static final String FAN_LIST = "/read/fan/list";
        public static final String FOLLOW_LIST = "/read/follow/list";
        public static final String FOLLOW_COUNT = "/read/follow/count";
        public static final String FOLLOW_PIECE_LIST = "/read/follow/piece/list";
        public static final String AUTHOR_SUB_STATUS = "/read/author/substatus";

        // Splash
        public static final String SPLASH_GET_NEW = "read/splash/getnew"; // 无前导斜杠
        public static final String SPLASH_GET_NEW_NO_SLASH = "read/splash/getnew"; // 无前导斜杠

        // ================= Events (埋点) =================
        public static final String EVENT_V118_1 = "V118:1";
        public static final String EVENT_V118_2 = "V118:2";
        public static final String EVENT_V118_3 = "V118:3";
        public static final String EVENT_V118_4 = "V118:4";
        public static final String EVENT_V118_5 = "V118:5";
        public static final String EVENT_V118_6 = "V118:6";
        public static final String EVENT_V118_7 = "V118:7";
        public static final String EVENT_V118_8 = "V118:8";
        public static final String EVENT_V118_9 = "V118:9";
        public static final String EVENT_V118_10 = "V118:10";
        public static final String EVENT_V118_11 = "V118:11";
        public static final String EVENT_V118_12 = "V118:12";
        public static final String EVENT_V118_13 = "V118:13";
        public static final String EVENT_V118_14 = "V118:14";
        public static final String EVENT_V118_15 = "V118:15";
        public static final String EVENT_V118_16 = "V118:16";
        /**
         * Numbering skips from 16 to 22 here, and later leaves out 25 to 27, 35, 38, 62 to 64, 67
         * to 69, 71, 72 and 74; a number without a constant has no name in this class.
         */
        public static final String EVENT_V118_22 = "V118:22";
        public static final String EVENT_V118_23 = "V118:23";
        public static final String EVENT_V118_24 = "V118:24";
        public static final String EVENT_V118_28 = "V118:28";
        public static final String EVENT_V118_29 = "V118:29";
        public static final String EVENT_V118_30 = "V118:30";
        /**
         * Declared ahead of 31 to 33; for these constant initializers the declaration order does
         * not change any value.
         */
        public static final String EVENT_V118_34 = "V118:34";

        public static final String EVENT_V118_31 = "V118:31";
        public static final String EVENT_V118_32 = "V118:32";
        public static final String EVENT_V118_33 = "V118:33";
        /**
         * Unlike the surrounding V118 names, this value has no colon.
         */
        public static final String LAUNCH = "LAUNCH";
        public static final String EVENT_V118_36 = "V118:36";
        public static final String EVENT_V118_37 = "V118:37";
        public static final String EVENT_V118_39 = "V118:39";
        public static final String EVENT_V118_40 = "V118:40";
        public static final String EVENT_V118_41 = "V118:41";
        public static final String EVENT_V118_42 = "V118:42";
        public static final String EVENT_V118_43 = "V118:43";
        public static final String EVENT_V118_44 = "V118:44";
        public static final String EVENT_V118_45 = "V118:45";
        public static final String EVENT_V118_46 = "V118:46";
        public static final String EVENT_V118_47 = "V118:47";
        public static final String EVENT_V118_48 = "V118:48";
        public static final String EVENT_V118_49 = "V118:49";
        public static final String EVENT_V118_50 = "V118:50";
        public static final String EVENT_V118_51 = "V118:51";
        public static final String EVENT_V118_52 = "V118:52";
        public static final String EVENT_V118_53 = "V118:53";
        public static final String EVENT_V118_54 = "V118:54";
        public static final String EVENT_V118_55 = "V118:55";
        public static final String EVENT_V118_56 = "V118:56";
        public static final String EVENT_V118_57 = "V118:57";
        public static final String EVENT_V118_58 = "V118:58";

        public static final String EVENT_V118_59 = "V118:59";
        public static final String EVENT_V118_60 = "V118:60";
        public static final String EVENT_V118_61 = "V118:61";
        public static final String EVENT_V118_65 = "V118:65";
        public static final String EVENT_V118_66 = "V118:66";
        public static final String EVENT_V118_70 = "V118:70";
        public static final String EVENT_V118_73 = "V118:73";

        public static final String EVENT_V118_75 = "V118:75";
        public static final String EVENT_V118_76 = "V118:76";
        public static final String EVENT_V118_77 = "V118:77";
        public static final String EVENT_V118_78 = "V118:78";
        public static final String EVENT_V118_79 = "V118:79";
        public static final String EVENT_V118_80 = "V118:80";
        public static final String EVENT_V118_81 = "V118:81";
        public static final String EVENT_V118_82 = "V118:82";
        public static final String EVENT_V118_83 = "V118:83";
        public static final String EVENT_V118_84 = "V118:84";
        public static final String EVENT_V118_85 = "V118:85";
        public static final String EVENT_V118_86 = "V118:86";
        public static final String EVENT_V118_87 = "V118:87";
        public static final String EVENT_V118_88 = "V118:88";
        public static final String EVENT_V118_89 = "V118:89";

        /**
         * Piece and comment paths resume here after the event block, in the same "/read/..." form
         * with a leading slash.
         */
        public static final String PIECE_CATEGORY = "/read/piece/category";
        public static final String PIECE_LIST = "/read/piece/list";
        public static final String PIECE_GET = "/read/piece/get";
        public static final String PIECE_NEXT = "/read/piece/next";
        public static final String SUGGEST = "/read/suggest";
        public static final String PIECE_INTRO = "/read/piece/intro";
        public static final String COMMENT_HOT = "/read/comment/hot";
        public static final String COMMENT_LIST = "/read/comment/list";
        public static final String PIECE_LIKE = "/read/piece/like";
        public static final String PIECE_UNLIKE = "/read/piece/unlike";
        public static final String PIECE_LIKE_CHECK = "/read/piece/like/check";

        /**
         * A request path placed among event names; the strings after it are events in
         * CATEGORY:ACTION form rather than paths.
         */
        public static final String STAT_APP = "/read/stat/app";
        public static final String READ_START = "READ:START";
        public static final String READ_FINISH = "READ:FINISH";
        public static final String READ_RESUME = "READ:RESUME";
        public static final String READ_ABORT = "READ:ABORT";
        public static final String READ_NEXT = "READ:NEXT";
        public static final String READ_WAITING = "READ:WAITING";
        /**
         * The SHARE events use a "SHARE:" prefix; SHARE_APP, with the same prefix, appears
         * separately after MINE.
         */
        public static final String SHARE_PIECE = "SHARE:PIECE";
        public static final String SHARE_CREATE = "SHARE:CREATE";
        /**
         * MINE, like LAUNCH, has no colon.
         */
        public static final String MINE = "MINE";
        public static final String SHARE_APP = "SHARE:APP";

    /**
     * Though indented as if outside Paths, these three fields are still inside it, because the
     * closing brace of Paths comes after BASE_URL.
     */
    public static final String AUDIO_READ_FINISH = "AUDIO_READ:FINISH";
    /**
     * Has no leading slash and, unlike the message and splash paths, no _NO_SLASH twin.
     */
    public static final String IMAGE_UPLOAD = "read/image/upload";
    public static final String UPDATE_AVATAR = "/account/update/avatar";




        // 基础 URL
        public static final String BASE_URL = ApiConfig.API_HOST;
    }
}
