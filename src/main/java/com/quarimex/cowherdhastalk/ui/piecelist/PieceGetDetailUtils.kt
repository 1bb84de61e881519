/*
 * Posts a piece id to PIECE_GET through postForm and parses a PieceGetDetailBean, using one shared
 * instance.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.PieceGetDetailBean

/**
 * Fetches a piece with its author for PieceGetDetailModel.
 */
class PieceGetDetailUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }

    fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<PieceGetDetailBean>) {
        // Only piece_id is added to the six request values. Success hands over the parsed bean,
        // and failure calls onFail with no detail.
        postForm(ApiEndpoints.Paths.PIECE_GET, mapOf("piece_id" to piece_id), PieceGetDetailBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFail)
    }

    /**
     * The companion is named Requester, so Java code reaches it as
     * PieceGetDetailUtils.Requester.getInstance(), while Kotlin code calls
     * PieceGetDetailUtils.getInstance().
     */
    companion object Requester {
        private val instance = PieceGetDetailUtils()
        fun getInstance() = instance
    }
}
