/*
 * Sends the piece-list request to the PIECE_LIST endpoint through postForm and hands the
 * PieceListBean answer to the caller's HttpCallback, through onSuccess or onFild. Only the paging
 * fields, the tag and, in getHotData, the hot flag go in the form map. The identity strings travel
 * as separate postForm arguments.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.PieceListBean

/**
 * Pages through the pieces of a tag for PieceListModel; getHotData also sends the hot flag that
 * orders them (1 hot first, 0 newest first).
 */
class PieceListUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(list: T)
        fun onFild()
    }

    fun getHotData(start: Int, count: Int, hot: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<PieceListBean>) {
        postForm(ApiEndpoints.Paths.PIECE_LIST, mapOf("start" to start, "count" to count, "hot" to hot, "tag" to tag), PieceListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    /**
     * Same request as getHotData, minus the hot field.
     */
    fun getData(start: Int, count: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<PieceListBean>) {
        postForm(ApiEndpoints.Paths.PIECE_LIST, mapOf("start" to start, "count" to count, "tag" to tag), PieceListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    companion object {
        /**
         * Created once with the companion. The class has no fields, so every caller shares this
         * one object.
         */
        private val instance = PieceListUtils()
        fun getInstance() = instance
    }
}
