/*
 * Hands each unlike request to the object returned by PieceUnLikeUtils.instance() and keeps no
 * state of its own.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class PieceUnLikeModel: PieceUnLikeContract.Model {
    override fun getData(
        piece_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: PieceUnLikeUtils.HttpCallback<ConnectedJavaBean>
    ) {
        // Returns nothing; only the callback reports the result.
        PieceUnLikeUtils.instance().getData(piece_id, user_id, device_id, token, chanle, version, device_type, callback)
    }

}
