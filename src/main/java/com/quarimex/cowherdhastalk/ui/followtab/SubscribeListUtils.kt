/*
 * Posts the two follow-tab requests on one shared instance: the follow count with no request
 * fields, and a page of followed pieces by start and count. Both pass the six identity strings
 * through unchanged and route the reply to the callback's onSuccess, or to onFailure.
 */
package com.quarimex.cowherdhastalk.ui.followtab

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.FollowCountBean
import com.quarimex.cowherdhastalk.bean.FollowListBean

/**
 * Network helper of the follow tab: how many authors the user follows, and a page of their new
 * pieces.
 */
class SubscribeListUtils private constructor() {

    /**
     * This is an abstract class rather than an interface, so callers subclass it with a
     * constructor call, as FollowTabPresenterImpl does.
     */
    abstract class HttpCallback<T> {
        abstract fun onSuccess(t: T)
        abstract fun onFailure()
    }

    fun getFollowCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                       callback: HttpCallback<FollowCountBean>) {
        postForm(ApiEndpoints.Paths.FOLLOW_COUNT, mapOf(), FollowCountBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    fun getFollowPieceList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                           device_type: String, callback: HttpCallback<FollowListBean>) {
        postForm(ApiEndpoints.Paths.FOLLOW_PIECE_LIST, mapOf("start" to start, "count" to count), FollowListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    companion object {
        private val instance = SubscribeListUtils()
        fun getInstance() = instance
    }
}
