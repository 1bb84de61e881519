/*
 * Acts as the Model of the next-piece contract by handing every argument unchanged to the shared
 * PieceGetDetailNextUtils instance. The reply then reaches the caller's callback directly.
 */
package com.quarimex.cowherdhastalk.ui.piecegetdetailnext

import com.quarimex.cowherdhastalk.bean.PieceGetDetailNextBean
import com.quarimex.cowherdhastalk.ui.piecelist.PieceGetDetailNextUtils

class PieceGetDetailNextModel : PieceGetDetailNextContract.Model {
    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: PieceGetDetailNextUtils.HttpCallback<PieceGetDetailNextBean>) {
        PieceGetDetailNextUtils.getInstance().getData(piece_id, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
