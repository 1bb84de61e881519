/*
 * Serves detail requests by forwarding every argument and the callback unchanged to the object
 * that PieceGetDetailUtils.Requester.getInstance() returns.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.PieceGetDetailBean

class PieceGetDetailModel : PieceGetDetailContract.Model {
    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: PieceGetDetailUtils.HttpCallback<PieceGetDetailBean>) {
        PieceGetDetailUtils.Requester.getInstance().getData(piece_id,user_id,device_id,token,chanle,version,device_type,callback)
    }
}
