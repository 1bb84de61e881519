/*
 * Sends the app's API requests through one shared client. Most request methods first call
 * buildParams, which reads the saved user id and token from the "Cookie" preferences, adds device
 * and app details, and packs them all into a Cookie header. The method then adds its own form
 * fields and passes a relative path to post, upload or postH5. Those helpers prepend BASE_URL and
 * hand the request and the caller's callback to RxVolleyDownloader, so results arrive only through
 * callbacks and the request methods return nothing. buildParams rewrites the instance's fields on
 * every call, so they hold the values of the latest request.
 */
package com.quarimex.cowherdhastalk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.http.rxvolley.client.RequestParams;

import java.io.File;
import java.util.List;

/**
 * A single instance serves all callers; because the constructor is private, getInstance is the
 * only way to reach it.
 */
public class ApiClient
{
    /**
     * Every path given to post, upload and postH5 is appended to this by plain string
     * concatenation, so "read/stat/app" becomes BASE_URL + "read/stat/app". uploadFile is the one
     * request method that takes a full url and skips this prefix.
     */
    public static final String BASE_URL = ApiConfig.API_HOST;

    private ApiClient()
    {
    }
    /**
     * Initialization-on-demand holder: the JVM initializes InstanceHolder on the first getInstance
     * call. The client and its context field are therefore created lazily and exactly once, and
     * class initialization keeps two threads from building two instances.
     */
    static class InstanceHolder {
        static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Returns the same object on every call, so state written by buildParams on one caller's
     * request is visible to the next caller.
     */
    public static ApiClient getInstance()
    {
        return InstanceHolder.INSTANCE;
    }
    /**
     * These hold the values read by the latest buildParams call and are overwritten by the next
     * one. They are shared by every caller of the singleton and are only read inside buildParams.
     */
    private String userId, token, deviceId, androidId, channel, deviceModel;
    /**
     * Starts at 0 and changes only when the package lookup in buildParams succeeds. A failed
     * lookup therefore reuses the last good value, or 0 if no lookup has succeeded yet.
     */
    private int versionCode;
    /**
     * Resolved when the singleton is constructed, so MyApp.getInstance() must already return the
     * running application before the first getInstance call. The application context outlives any
     * single activity, so holding it here does not pin a screen in memory.
     */
    private Context context = MyApp.getInstance().getApplicationContext();
    /**
     * Re-fetched on every buildParams call rather than kept from construction.
     */
    private SharedPreferences cookiePrefs;
    /**
     * Collects identity and device data and returns a new RequestParams with only the Cookie
     * header set; callers add their form fields to it afterwards. Most request methods call it at
     * the start of each request, so a token saved after login or cleared after logout is picked up
     * by the very next call.
     */
    public RequestParams buildParams() {
        cookiePrefs = context.getSharedPreferences("Cookie",Context.MODE_PRIVATE);
        // A missing preference becomes the empty string. With nothing stored, the header therefore
        // carries user_id=; and token=; rather than the text null.
        userId = cookiePrefs.getString("userId", "");
        token = cookiePrefs.getString("token", "");
        // ANDROID_ID is read from the system settings provider through the application context's
        // content resolver.
        androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The prefix is concatenated as it stands: an ANDROID_ID of 9f3a gives device_id=D029f3a
        // in the header.
        deviceId = "D02" + androidId;
        // Read from the analytics library's channel setting for this app, using the same
        // application context.
        channel = AnalyticsConfig.getChannel(context);
        deviceModel = Build.MODEL;
        // A NameNotFoundException is swallowed, so versionCode keeps its previous value. The
        // lookup uses this app's own package name with flags 0.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        RequestParams params = new RequestParams();
        // Fields are joined with semicolons and no spaces, in a fixed order. With userId 42, token
        // abc, androidId 9f3a, channel web, versionCode 5 and model M1, the header is
        // user_id=42;device_id=D029f3a;token=abc;channel=web;ver=5;versionCode=5;device_type=M1;versionData=7.
        // Values are inserted as they are, without escaping.
        params.putHeader("Cookie",
                "user_id=" + userId + ";" + "device_id=" + deviceId + ";"
                        + "token=" + token + ";" + "channel=" + channel + ";"
                        + "ver=" + versionCode + ";" + "versionCode=" + versionCode + ";"
                        + "device_type=" + deviceModel +";" + "versionData=7"
        );


        // Logs the same fields under the tag Cookie, with the token written as *** so it stays out
        // of the log. The last field logged here is ApiConfig.API_VERSION_NAME rather than the 7
        // sent in the header, so the log line and the real header can differ in that field.
        Log.i("Cookie",
                "user_id=" + userId + ";" + "device_id=" + deviceId + ";"
                        + "token=" + "***" + ";" + "channel=" + channel + ";"
                        + "ver=" + versionCode + ";" + "versionCode=" + versionCode + ";"
                        + "device_type=" + deviceModel +";" + "versionData=" + ApiConfig.API_VERSION_NAME
        );
        return params;
    }

    /**
     * Common route for ordinary requests: prefixes BASE_URL and passes the params and callback
     * straight to RxVolleyDownloader.post.
     */
    private void post(String url, RequestParams params, DownloadCallback downloadCallback)
    {
        RxVolleyDownloader.post(BASE_URL+url, params, downloadCallback);
    }
    /**
     * Works like post but also passes a DownloadProgressListener along; uploadMusic is its only
     * caller in this class.
     */
    private void upload(String url, RequestParams params, DownloadProgressListener downloadProgressListener, DownloadCallback downloadCallback)
    {
        RxVolleyDownloader.upload(BASE_URL+url, params,downloadProgressListener ,downloadCallback);
    }

    /*********************************以下为H5接口使用******************************************/
    /**
     * H5接口请求
     */
    private void postH5(String url, RequestParams params, DownloadCallback downloadCallback){
        // Uses the same BASE_URL prefix as post but goes through RxVolleyDownloader.request. The
        // H5 resource getters and getClubH5 are its callers.
        RxVolleyDownloader.request(BASE_URL+url, params,downloadCallback);
    }
    /******************************以上为H5接口使用*********************************************/
    /**
     * 上报统计数据
     *
     * @param event          事件分组名称
     * @param args           事件详情
     * @param channel        渠道
     * @param version        版本
     */
    public void reportStat(String event, String args, String channel, String version,
                           DownloadCallback downloadCallback)
    {
        // The channel and version arguments become form fields. They are separate from the channel
        // and ver values that buildParams has already placed in the Cookie header, and the two may
        // differ.
        RequestParams params = buildParams();
        params.put("event", event);
        params.put("args", args);
        params.put("channel", channel);
        params.put("version", version);
        post("read/stat/app", params, downloadCallback);
    }

    /**
     * 查询新消息数
     */
    public void getNewMessageCount(DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();
        post("read/message/count_new", params, downloadCallback);
    }

    /**
     * 分页列出话题短文章
     */
    public void listTopicPieces(int start, int count, int type, DownloadCallback downloadCallback) {
        // Posts to read/topic/get, the same path getTopic uses, but sends paging fields and type
        // instead of topic_id.
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("type", type);
        post("read/topic/get", params, downloadCallback);
    }

    /**
     * 分页列出分类情况
     */
    public void listCategoryPieces(int start, int count, int status, int userTag, int frontTag, int pieceList, DownloadCallback downloadCallback) {
        // Paging fields plus four filters, each sent under its lowercase field name: userTag as
        // usertag, frontTag as fronttag, pieceList as piecelist.
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("status", status);
        params.put("usertag", userTag);
        params.put("fronttag", frontTag);
        params.put("piecelist", pieceList);
        post("read/piece/categorynew", params, downloadCallback);
    }

    /**
     * 申请作者
     */
    public void applyAuthor(String phone, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("phone", phone);
        post("read/author/apply", params, downloadCallback);
    }

    /**
     * 更新碎片详情
     */
    public void updatePieceDetail(int pieceId, int topicId, String content, DownloadCallback downloadCallback) {
        // updatePieceDetail and updatePieceContent post to the same path. This one also sends
        // piece_id, while updatePieceContent sends only content and topic_id.
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        params.put("topic_id", topicId);
        params.put("content", content);
        post("read/piecedetail/update", params, downloadCallback);
    }

    /**
     * 更新碎片内容
     */
    public void updatePieceContent(String content, int topicId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("content", content);
        params.put("topic_id", topicId);
        post("read/piecedetail/update", params, callback);
    }

    public void uploadFile(String url, String filePath, DownloadProgressListener progressListener, DownloadCallback callback) {
        // Takes a full url rather than a path under BASE_URL and passes it, together with the
        // local filePath, to RxVolleyDownloader.download. No Cookie header is built for this call.
        RxVolleyDownloader.download(url, filePath, progressListener, callback);
    }


    /*************************************
     * 碎片文章接口
     *****************************************/

    /**
     * 列出最新碎片文章
     */
    public void listPiecesNew(int start, int count, int amplxFlag, int sourceRequestType,
                              int recommendFlag, int versionCode, int categoryId,
                              DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();

        params.put("start", start);
        params.put("count", count);
        // amplxFlag goes out as sorttype and sourceRequestType as piecetype. tag_id, carrying
        // categoryId, is the only field this method adds over listNewPieces.
        params.put("sorttype", amplxFlag);
        params.put("piecetype", sourceRequestType);
        params.put("recommend_flag", recommendFlag);
        // The version field is taken from ApiConfig.API_VERSION_CODE, so every call sends the same
        // value.
        params.put("version", ApiConfig.API_VERSION_CODE);
        params.put("tag_id",categoryId);
        post("read/piece/listnew", params, downloadCallback);
    }

    /**
     * 列出最新碎片文章
     */
    public void listNewPieces(int start, int count, int amplxFlag, int sourceRequestType, int recommendFlag, int versionCode, DownloadCallback downloadCallback)
    {
        // Builds the same request as listPiecesNew except that no tag_id is added.
        RequestParams params = buildParams();

        params.put("start", start);
        params.put("count", count);
        params.put("sorttype", amplxFlag);
        params.put("piecetype", sourceRequestType);
        params.put("recommend_flag", recommendFlag);
        params.put("version", ApiConfig.API_VERSION_CODE);
        post("read/piece/listnew", params, downloadCallback);
    }

    public void listPieceCategoriesByUser(int start, int count, int versionCode, int sourceRequestType, int amplxFlag,
                                          int positionFromCenter, DownloadCallback downloadCallback) {
        // Uses the same endpoint as listCategoryPieces, with the arguments mapped by position:
        // versionCode is sent as status, sourceRequestType as usertag, amplxFlag as fronttag and
        // positionFromCenter as piecelist.
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("status", versionCode);
        params.put("usertag", sourceRequestType);
        params.put("fronttag", amplxFlag);
        params.put("piecelist", positionFromCenter);
        post("read/piece/categorynew", params, downloadCallback);
    }

    /**
     * 获取个人关注的所有新碎片
     */
    public void listFollowedPieces(int start, int count,
                                   DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();

        params.put("start", start);
        params.put("count", count);

        post("read/follow/piece/list", params, downloadCallback);
    }

    /**
     * 获取个人关注、粉丝等数量
     */
    public void getFollowCount(DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();
        post("read/follow/count", params, downloadCallback);
    }

    /**
     * 列出用户的碎片
     */
    public void listUserPieces(int start, int count, String userId,
                               DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();

        params.put("start", start);
        params.put("count", count);
        // user_id here is the String argument, which names the user whose pieces are listed. It is
        // separate from the user_id inside the Cookie header, which always comes from preferences.
        params.put("user_id", userId);

        post("read/user/piece/list", params, downloadCallback);
    }

    /**
     * 清空用户的碎片列表
     */
    public void clearUserPieces(String userId, DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();

        // As in listUserPieces, the target user comes from the argument and not from the Cookie
        // header.
        params.put("user_id", userId);

        post("read/user/piece/clear", params, downloadCallback);
    }

    /**
     * 分页列出碎片详情
     */
    public void listPieceDetails(int start, int count,
                                 DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();

        params.put("start", start);
        params.put("count", count);

        post("read/piecedetail/list", params, downloadCallback);
    }

    /**
     * 删除碎片详情
     */
    public void removePieceDetail(int pieceId, DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();

        params.put("piece_id", pieceId);

        post("read/piecedetail/remove", params, downloadCallback);
    }

    /**
     * 列出某个专辑下的碎片信息
     */
    public void listSeriesPieces(int seriesId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("series_id", seriesId);
        post("read/series/pieces", params, downloadCallback);
    }

    /**
     * 获取作者订阅状态
     */
    public void getAuthorSubStatus(int authorId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        // getAuthorSubStatus, subscribeAuthor and unsubscribeAuthor all send only author_id and
        // differ just in path.
        post("read/author/substatus", params, downloadCallback);
    }

    /**
     * 订阅作者
     */
    public void subscribeAuthor(int authorId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        post("read/author/subscribe", params, downloadCallback);
    }

    /**
     * 取消订阅作者
     */
    public void unsubscribeAuthor(int authorId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        post("read/author/unsubscribe", params, downloadCallback);
    }

    /**
     * 获取热荟搜数据
     */
    public void getHotSearch(DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        post("read/search/hot", params, downloadCallback);
    }

    /**
     * 搜索用户列表
     */
    public void searchUsers(int start, int count, String keywords, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("keywords", keywords);
        // searchUsers and searchPieces send identical fields; only the path decides which kind of
        // result comes back.
        post("read/search/user", params, downloadCallback);
    }

    /**
     * 搜索碎片列表
     */
    public void searchPieces(int start, int count, String keywords, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("keywords", keywords);
        post("read/search/piece", params, downloadCallback);
    }

    /**
     * 获取热荟搜搜索历史
     */
    public void getSearchHistory(DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        // getSearchHistory and clearSearchHistory carry no form fields, so the Cookie header is
        // all that goes with the request.
        post("read/search/history", params, downloadCallback);
    }

    /**
     * 清空搜索历史
     */
    public void clearSearchHistory(DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        post("read/search/clearhistory", params, downloadCallback);
    }

    /**
     * 列出作者作品
     */
    public void listAuthorPieces(int authorId, int onlineStatus, int start, int count,
                                 DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        // onlineStatus is sent under the field name version.
        params.put("version", onlineStatus);
        params.put("start", start);
        params.put("count", count);
        post("read/author/piece/list", params, callback);
    }

    public void listAuthorUpvotes(int authorId, int start, int count, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        params.put("start", start);
        params.put("count", count);
        post("read/author/upvotelist", params, callback);
    }

    /**
     * 获取下一篇碎片
     */
    public void getNextSeriesPiece(int seriesId, int pieceId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("series_id", seriesId);
        params.put("piece_id", pieceId);
        post("read/series/nextpiecenew", params, downloadCallback);
    }

    public void listUserSs(int start, int count, int userId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("user_id", userId);
        // userId is an int here, while listUserPieces takes the user id as a String.
        post("read/ssarticle/sslist", params, downloadCallback);
    }

    public void upvoteSs(int ssId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("ss_id", ssId);
        post("read/ssarticle/ssupvote", params, downloadCallback);
    }

    public void getSs(int ssId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("ss_id", ssId);
        post("read/ssarticle/ssget", params, downloadCallback);
    }

    public void listSsComments(int start, int count, int ssId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("ss_id", ssId);
        // The ss_id is added after the paging fields; the order of put calls does not change the
        // field names sent.
        post("read/ssarticle/sscommentlist", params, downloadCallback);
    }

    public void deleteSs(int ssId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("ss_id", ssId);
        post("read/ssarticle/ssdel", params, downloadCallback);
    }

    public void addSsComment(int ssId, int sscId, String content, DownloadCallback downloadCallback) {

        Log.i("sssscid", ssId + "");
Log.i("sssscid", sscId + "");
        RequestParams params = buildParams();
        params.put("ss_id", ssId);
        // sscId is sent as ssc_id and content as ssc_content, next to the ss_id of the article
        // being commented on.
        params.put("ssc_id", sscId);
        params.put("ssc_content", content);
        post("read/ssarticle/sscommentadd", params, downloadCallback);
    }

    public void deleteSsComment(int sscId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("ssc_id", sscId);
        post("read/ssarticle/sscommentdel", params, downloadCallback);
    }

    public void listSubNewSs(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        // listSubNewSs and listAllSubSs send the same paging fields and differ only in path.
        post("read/ssarticle/sslist_subnew", params, downloadCallback);
    }

    public void listAllSubSs(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/ssarticle/sslist_suball", params, downloadCallback);
    }

    public void listPieceAuthors(int userId, int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("user_id", userId);
        params.put("start", start);
        params.put("count", count);
        post("read/piece/author/list", params, downloadCallback);
    }

    public void addSs(RequestParams params, DownloadCallback downloadCallback) {
        // Sends the caller's params as they are, without calling buildParams. The caller must
        // therefore build them through buildParams for the Cookie header to be included.
        post("read/ssarticle/ssadd", params, downloadCallback);
    }

    public void uploadImages(List<File> files, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        // Calls putFile once per file, all under the key files, in list order. An empty list adds
        // no files, but the request is still posted.
        for (int i = 0; i < files.size(); i++) {
            params.putFile("files", files.get(i));
        }
        post("read/image/upload", params, downloadCallback);
    }

    public void uploadMusic(List<File> files, DownloadProgressListener downloadProgressListener, DownloadCallback downloadCallback)
    {
        RequestParams params = buildParams();
        // Uses the same file loop as uploadImages but sends through upload, so the progress
        // listener is passed on to RxVolleyDownloader.upload.
        for (int i = 0; i < files.size(); i++) {
            params.putFile("files", files.get(i));
        }
        upload("read/music/upload", params,downloadProgressListener, downloadCallback);
    }

    public void reportComment(int commentId, String error, int type, int reason, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("comment_id", commentId);
        // The error argument is sent as content and reason as tag, next to comment_id and type.
        params.put("content", error);
        params.put("type", type);
        params.put("tag", reason);
        post("read/comment/report", params, downloadCallback);
    }

    public void addAvatarCollection(String dataUrl, String dataName, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("data_url", dataUrl);
        params.put("data_name", dataName);
        // The avatar's url and name are sent as data_url and data_name.
        post("read/collection/user/avatar/add", params, downloadCallback);
    }

    public void listAvatarCollection(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/collection/user/avatar/list", params, downloadCallback);
    }

    public void deleteAvatarCollection(int collectId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("collect_id", collectId);
        // Only the collect_id is sent to remove one entry from the avatar collection.
        post("read/collection/user/avatar/delete", params, downloadCallback);
    }

    public void listAvatarChannels(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/collection/hot/avatar/channel/list", params, downloadCallback);
    }

    public void listHotAvatars(int channelId, int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("channel_id", channelId);
        params.put("start", start);
        params.put("count", count);
        // channelId is sent as channel_id, alongside the same paging fields used by
        // listAvatarChannels.
        post("read/collection/hot/avatar/list", params, downloadCallback);
    }

    /**
     * 获取H5离线化信息
     */
    public void getH5VersionInfo(DownloadCallback downloadCallback){
        RequestParams params = buildParams();
        // getH5VersionInfo, getH5Config, getH5OfflineFile and getH5IncrementFile all go through
        // postH5 rather than post.
        postH5("read/h5-resource/version/get", params, downloadCallback);
    }

    /**
     * 获取H5版本配置
     */
    public void getH5Config(DownloadCallback downloadCallbac){
        RequestParams params = buildParams();
        postH5("read/h5-resource/config/get", params, downloadCallbac);
    }

    /**
     * 获取H5离线化文件
     */
    public void getH5OfflineFile(int versionCode, DownloadCallback downloadCallback){
        RequestParams params = buildParams();
        // The full offline file is requested by version_code, while getH5IncrementFile sends
        // local_version_code.
        params.put("version_code", versionCode);
        postH5("read/h5-resource/offlinefile/get", params,downloadCallback);
    }

    /**
     * 获取离线化增量文件
     */
    public void getH5IncrementFile(int localVersionCode, DownloadCallback downloadCallback){
        RequestParams params = buildParams();
        params.put("local_version_code", localVersionCode);
        postH5("read/h5-resource/increment/get", params, downloadCallback);
    }

    public void listEmojiCollection(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/collection/user/emoji/list", params, downloadCallback);
    }

    public void searchEmoji(int start, int count, String searchWord, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        // searchWord is sent as search_word after the paging fields.
        params.put("search_word", searchWord);
        post("read/collection/hot/emoji/search", params, downloadCallback);
    }

    /**
     * 获取文章信息
     */
    public void getPiece(int pieceId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/piece/get", params, downloadCallback);
    }

    /**
     * 获取热门评论
     */
    public void listHotComments(int pieceId, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        params.put("count", count);
        // count limits how many hot comments are returned; no start is sent, so this request has
        // no paging offset.
        post("read/comment/hot", params, downloadCallback);
    }

    /**
     * 列出静态图片频道
     */
    public void listBgImageChannels(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/collection/hot/bgimage/channel/list", params, downloadCallback);
    }

    /**
     * 列出动态音乐频道
     */
    public void listBgMusicChannels(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/collection/hot/bgmusic/channel/list", params, downloadCallback);
    }
    /**
     * 列出静态图片
     */
    public void listBgImages(int channelId, int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("channel_id", channelId);
        params.put("start", start);
        params.put("count", count);
        // channelId, start and count go out as channel_id, start and count; listBgMusic adds the
        // same three fields in a different order.
        post("read/collection/hot/bgimage/list", params, downloadCallback);
    }

    /**
     * 列出动态音乐
     */
    public void listBgMusic(int channelId, int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("channel_id", channelId);
        post("read/colleciton/hot/bgmusic/list", params, downloadCallback);
    }

    public void checkPieceLiked(int pieceId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        // checkPieceLiked, likePiece and unlikePiece all send only piece_id and differ just in
        // path.
        post("read/piece/like/check", params, downloadCallback);
    }

    public void likePiece(int pieceId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/piece/like", params, downloadCallback);
    }

    public void unlikePiece(int pieceId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/piece/unlike", params, downloadCallback);
    }

    public void addComment(int pieceId, String content, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        params.put("content", content);
        post("read/comment/add", params, downloadCallback);
    }

    /**
     * 登录/ 注册 请求验证码
     */
    public void requestLoginCode(String phone, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("phone", phone);
        // Requests a verification code for phone; the code later goes to loginWithPhone,
        // verifyPhone or updatePhone.
        post("account/login/phone/code", params, downloadCallback);
    }

    /**
     * 验证绑定手机
     *
     * @param code             验证码
     */
    public void verifyPhone(String phone, int code, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("phone", phone);
        // code is sent as an int here and in updatePhone, but loginWithPhone takes it as a String.
        params.put("code", code);
        post("account/phone/verification", params, downloadCallback);
    }

    /**
     * 保存绑定手机
     *
     * @param code             验证码
     */
    public void updatePhone(String phone, int code, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("phone", phone);
        params.put("code", code);
        // Sends the same phone and code fields as verifyPhone, posted to a different path.
        post("account/update/phone", params, downloadCallback);
    }

    /**
     * 手机号登录
     *
     * @param code             验证码
     */
    public void loginWithPhone(String phone, String code, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("phone", phone);
        params.put("code", code);
        post("account/login/phone", params, downloadCallback);
    }

    /**
     * 列出短文章（话题）
     */
    public void listTopicShortPieces(int start, int count, int channelId, int sortType, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        // channelId is sent as topic_id and sortType as type.
        params.put("topic_id", channelId);
        params.put("type", sortType);
        post("read/ssarticle/sslist_topic", params, downloadCallback);
    }

    /**
     * 获取话题
     */
    public void getTopic(int topicId, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("topic_id", topicId);
        // Shares read/topic/get with listTopicPieces but sends topic_id instead of paging fields.
        post("read/topic/get", params, downloadCallback);
    }

    /**
     * 列出推荐用户频道
     */
    public void listRecommendUserChannels(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/recommand_user/channel/list", params, downloadCallback);
    }

    /**
     * 列出推荐用户
     */
    public void listRecommendUsers(int channelId, int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("channel_id", channelId);
        params.put("start", start);
        params.put("count", count);
        // channelId is sent first as channel_id, followed by start and count.
        post("read/recommend_user/list", params, downloadCallback);
    }

    /**
     * 列出俱乐部
     */
    public void listClubs(int start, int count,int sortType, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        // sortType is sent as club_square_type.
        params.put("club_square_type", sortType);
        params.put("start", start);
        params.put("count", count);
        post("read/club/list", params, downloadCallback);
    }

    /**
     * 列出话题下最新
     */
    public void listTopicNewPieces(int start, int count, int topicId, int sourceRequestType, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("topic_id", topicId);
        // sourceRequestType goes out as sorttype. Unlike listNewPieces, no piecetype,
        // recommend_flag or version is added, only topic_id.
        params.put("sorttype", sourceRequestType);

        post("read/piece/listnew", params, downloadCallback);
    }

    /**
     * 获取H5地址
     */
    public void getClubH5(DownloadCallback downloadCallback) {

        RequestParams params = buildParams();
        // getClubH5 sends only the Cookie header, through postH5 rather than post.
        postH5("read/club/h5/get", params, downloadCallback);
    }

    /**
     * 列出短音音乐
     */
    public void listShortBgMusic(int start, int count, int channelId, int isHot, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        // channel_id is sent only when isHot is not 1. With channelId 7, isHot 1 sends start,
        // count and is_hot=1, while isHot 0 sends those plus channel_id=7. is_hot is sent in both
        // cases.
        if (isHot != 1) {
            params.put("channel_id", channelId);

        }
        params.put("is_hot", isHot);
        post("read/short_audio/bg_music/list", params, downloadCallback);
    }

    /**
     * 列出短音背景图
     */
    public void listShortBgImages(int start, int count, int bgImageType, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        // bgImageType is sent as bg_image_type.
        params.put("bg_image_type", bgImageType);
        post("read/short_audio/bg_image/list", params, downloadCallback);
    }

    /**
     * 列出俱乐部话题圈
     */
    public void listClubTopics(int start, int count, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/short_audio/club_topic/list", params, downloadCallback);
    }

    public void uploadShortAudio(String cover, String content, String title, int topicId, int challengeId, int fatherPieceId, int timeLength, int audioSize, DownloadCallback downloadCallback) {
        RequestParams params = buildParams();
        params.put("cover", cover);
        params.put("content", content);
        params.put("title", title);
        params.put("topic_id", topicId);
        params.put("challenge_id", challengeId);
        params.put("father_piece_id", fatherPieceId);
        params.put("time_length", timeLength);
        // audioSize is sent as complete_audio_size. All ids, lengths and sizes are sent as given,
        // without checks here.
        params.put("complete_audio_size", audioSize);
        post("read/short_audio/upload", params, downloadCallback);
    }

    public void listChallengePieces(int start, int count, int challengeId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("challenge_id", challengeId);
        // challengeId is sent as challenge_id after the paging fields.
        post("read/challenge/piece/list", params, callback);
    }

    public void getShortAudio(int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/short_audio/get", params, callback);
    }

    public void getShortAudioVideo(int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        // getShortAudio and getShortAudioVideo both send only piece_id, to different paths.
        post("read/short_audio/video/get", params, callback);
    }

    public void getDefaultBgImage(DownloadCallback callback) {
        RequestParams params = buildParams();
        post("read/short_audio/default_bg_image/get", params, callback);
    }

    public void listMessagesById(int start, int count, String messageType, DownloadCallback callback) {
        RequestParams params = buildParams();
        // The start argument is sent as id, so paging here is keyed by id rather than by an
        // offset. listMessagesByTimestamp posts to the same path with timestamp in its place.
        params.put("id", start);
        params.put("count", count);
        params.put("type_code", messageType);
        post("read/message/lists", params, callback);
    }

    public void listMessagesByTimestamp(int timestamp, int count, String messageType, DownloadCallback callback) {
        RequestParams params = buildParams();
        // Same request as listMessagesById but keyed by timestamp instead of id; count and
        // type_code are unchanged.
        params.put("timestamp", timestamp);
        params.put("count", count);
        params.put("type_code", messageType);
        post("read/message/lists", params, callback);
    }

    public void getDanmu(int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/short_audio/danmu/get", params, callback);
    }

    public void listInvitableUsers(int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/short_audio/invite_user/list", params, callback);
    }

    public void inviteUser(int pieceId, int invitedUserId, int reason, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        // invitedUserId is sent as user_id_invite and reason as invite_reson, next to piece_id.
        params.put("user_id_invite", invitedUserId);
        params.put("invite_reson", reason);
        post("read/short_audio/invite_user/invite", params, callback);
    }

    public void listInvitedSublist(int start, int count, int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("piece_id", pieceId);
        // listInvitedSublist and listInviteRecommend send the same paging fields and piece_id,
        // differing only in path.
        post("read/short_audio/invite_user/sublist", params, callback);
    }

    public void listInviteRecommend(int start, int count, int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        params.put("piece_id", pieceId);
        post("read/short_audio/invite_user/recommendlist", params, callback);
    }

    public void addDanmu(int pieceId, int danmuType, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        // danmuType is sent as type.
        params.put("type", danmuType);
        post("read/short_audio/danmu/add", params, callback);
    }

    public void listAllSs(int start, int count, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/ssarticle/sslist_all", params, callback);
    }

    public void getBgMusicChannels(DownloadCallback callback) {
        RequestParams params = buildParams();
        post("read/short_audio/bg_music/channel/list", params, callback);
    }

    public void getClubBanner(DownloadCallback callback) {
        RequestParams params = buildParams();
        // getClubBanner and closeClubBanner carry no form fields and differ only in path.
        post("read/club/home/banner/get", params, callback);
    }

    public void closeClubBanner(DownloadCallback callback) {
        RequestParams params = buildParams();
        post("read/club/home/banner/close", params, callback);
    }

    public void deleteShortAudio(int pieceId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("piece_id", pieceId);
        post("read/short_audio/delete", params, callback);
    }

    public void listBlocks(DownloadCallback callback) {
        RequestParams params = buildParams();
        post("read/block/list", params, callback);
    }

    public void listBlockRecommendPieces(int blockId, int start, int count, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("block_id", blockId);
        params.put("start", start);
        params.put("count", count);
        // listBlockRecommendPieces and listBlockNewestPieces send identical fields; the path alone
        // decides the ordering of the list.
        post("read/block/challenge/piece/recommend/list", params, callback);
    }

    public void listBlockNewestPieces(int blockId, int start, int count, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("block_id", blockId);
        params.put("start", start);
        params.put("count", count);
        post("read/block/challenge/piece/newest/list", params, callback);
    }

    public void updateBgImage(String bgImage, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("bg_image", bgImage);
        // Goes under account rather than read, like the phone and IM user requests.
        post("account/update/bg_image", params, callback);
    }

    public void getImUser(int authorId, DownloadCallback callback) {
        RequestParams params = buildParams();
        // authorId is sent under the field name user_id.
        params.put("user_id", authorId);
        post("account/im/user/get", params, callback);
    }

    public void getMessageCounts(int version, DownloadCallback callback) {
        RequestParams params = buildParams();
        // getMessageCounts and getUnreadCounts build identical requests: count_vs carries version,
        // and both post to read/message/counts.
        params.put("count_vs", version);
        post("read/message/counts", params, callback);
    }

    public void getUnreadCounts(int version, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("count_vs", version);
        post("read/message/counts", params, callback);
    }

    public void getChatPermission(int authorId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        post("read/author/chat_permission/get", params, callback);
    }

    public void listBlacklist(int start, int count, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("start", start);
        params.put("count", count);
        post("read/author/blacklist", params, callback);
    }

    public void unblackAuthor(int authorId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        // unblackAuthor and blackAuthor each send only author_id and differ just in path.
        post("read/author/unblack", params, callback);
    }

    public void blackAuthor(int authorId, DownloadCallback callback) {
        RequestParams params = buildParams();
        params.put("author_id", authorId);
        post("read/author/black", params, callback);
    }
}
