/*
 * The three requests share one shape. Each builds a form map and passes it to postForm with its
 * endpoint path, the bean class matching the callback's type and the identity strings. Each wires
 * the callback's onSuccess and onError as the outcome handlers, and nothing is kept between calls.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.subscribe

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.PieceIntroBean
import com.quarimex.cowherdhastalk.bean.ScribeListBean
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean

/**
 * The user's subscribed series for SubscribeListModel: how many have new pieces, a page of them,
 * and the subscribed series of one tag.
 */
class SubscribeListUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getSubCount(user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<PieceIntroBean>) {
        // An empty map: this count is asked for with the identity strings alone.
        postForm(ApiEndpoints.Paths.SERIES_SUB_COUNT, mapOf(), PieceIntroBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    fun getSubList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<ScribeListBean>) {
        // Only the paging values start and count are sent, as given.
        postForm(ApiEndpoints.Paths.SERIES_SUB_LIST, mapOf("start" to start, "count" to count), ScribeListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    fun getData(tag: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<SubscribeListBean>) {
        // tag goes as an Int under "tag", the same key PieceListUtils fills with a String.
        postForm(ApiEndpoints.Paths.SERIES_SUBSCRIBE_LIST, mapOf("tag" to tag), SubscribeListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    /**
     * Named AdvUtils, so from Java the getter is SubscribeListUtils.AdvUtils.getInstance().
     */
    companion object AdvUtils {
        private val instance = SubscribeListUtils()
        fun getInstance() = instance
    }
}
