/*
 * Implements the piece list Model by passing every argument, callback included, unchanged to the
 * shared PieceListUtils instance.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.PieceListBean

class PieceListModel : PieceListContract.Model {
    override fun getHotData(start: Int, count: Int, hot: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: PieceListUtils.HttpCallback<PieceListBean>) {
        // Nothing is checked or changed here, so a start of 40 and count of 20 reach
        // PieceListUtils exactly as 40 and 20.
        PieceListUtils.getInstance().getHotData(start, count, hot, tag, user_id, device_id, token, chanle, version, device_type, callback)
    }

    override fun getData(start: Int, count: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: PieceListUtils.HttpCallback<PieceListBean>) {
        // The plain variant has no hot value.
        PieceListUtils.getInstance().getData(start, count, tag, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
