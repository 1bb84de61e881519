/*
 * Provides the message-count model: setCountNum sorts a count into no number or a displayed number
 * capped at 99, and getData hands the request and callback to the MessageCountUtils instance.
 */
package com.quarimex.cowherdhastalk.ui.messagecount

import com.quarimex.cowherdhastalk.bean.PieceIntroBean

class MessageCountModel : MessageCountContract.Model {
    override fun setCountNum(count: Int, listener: MessageCountContract.onNumFinishedListener) {
        // Example: 0 or -3 calls onNoNum, 150 reports 99, and 42 reports 42.
        if (count <= 0) {
            listener.onNoNum()
        } else if (count >= 99) {
            listener.onNumFinished(99)
        } else {
            listener.onNumFinished(count)
        }
    }

    override fun getData(
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: MessageCountUtils.HttpCallback<PieceIntroBean>
    ) {
        MessageCountUtils.getInstance().getData(user_id, device_id, token, chanle, version, device_type, callback)
    }

}
