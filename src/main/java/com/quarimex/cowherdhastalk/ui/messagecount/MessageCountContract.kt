/*
 * Declares the badge count model. getData sends the six request values and answers through
 * MessageCountUtils.HttpCallback, while setCountNum reports a count through
 * onNumFinishedListener's two outcomes.
 */
package com.quarimex.cowherdhastalk.ui.messagecount

import com.quarimex.cowherdhastalk.bean.PieceIntroBean

/**
 * The unread notice count of the old main screen's badge.
 */
class MessageCountContract {
    interface onNumFinishedListener {
        fun onNoNum()
        fun onNumFinished(count: Int)
    }

    interface Model {
        fun setCountNum(count: Int, listener: onNumFinishedListener)
        fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: MessageCountUtils.HttpCallback<PieceIntroBean>)
    }
}
