package com.quarimex.cowherdhastalk.ui.fanlist

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.FansListBean

/**
 * Asks for a page of the fans, or of the followed users, of the user userid; each row says whether
 * the signed-in user follows that person.
 */
class FansListModel : FansListContract.Model {

    override fun getFanList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: ModelCallbacks.Callback<FansListBean>) {
        postForm(ApiEndpoints.Paths.FAN_LIST, mapOf("author_id" to userid, "start" to start, "count" to count), FansListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    override fun getFollowList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: ModelCallbacks.Callback<FansListBean>) {
        postForm(ApiEndpoints.Paths.FOLLOW_LIST, mapOf("author_id" to userid, "start" to start, "count" to count), FansListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }
}
