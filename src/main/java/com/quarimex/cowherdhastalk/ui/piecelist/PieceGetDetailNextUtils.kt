/*
 * Posts a piece id to PIECE_NEXT through postForm and parses a PieceGetDetailNextBean, using one
 * shared instance.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.PieceGetDetailNextBean

/**
 * Fetches the piece that follows a piece, for PieceGetDetailNextModel.
 */
class PieceGetDetailNextUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<PieceGetDetailNextBean>) {
        // piece_id is the only extra field, so 42 is sent as piece_id=42 with the six request
        // values. A failure reaches onError without detail.
        postForm(ApiEndpoints.Paths.PIECE_NEXT, mapOf("piece_id" to piece_id), PieceGetDetailNextBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    companion object {
        private val instance = PieceGetDetailNextUtils()
        fun getInstance() = instance
    }
}
