/*
 * Sets the three layers of the old notice list. The View takes a page of notices, the reply to a
 * clear, or a failure text. Persenter and Model offer the same operations: clear, page by id, page
 * by timestamp, and the newest page. Only the Model's versions also take a
 * MessageListUtils.HttpCallback, so the presenter supplies the callback itself and turns its
 * answers into View calls. validateCredentials is the one operation without the six request
 * values.
 */
package com.quarimex.cowherdhastalk.ui.messagelistimpl

import android.app.Activity
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.NoticeBean

/**
 * The old notice list (NoticeActivity): pages of notices, clearing them, and opening what a notice
 * points at.
 */
class MessageListContract {
    /**
     * onFild is the only path that carries a message, so any failure text shown to the user
     * arrives here.
     */
    interface View {
        fun onSuccess(data: NoticeBean)
        fun onClear(data: ConnectedJavaBean)
        fun onFild(msg: String)
    }

    interface Persenter {
        fun clearDate(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun getData(id: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        /**
         * The same paging as getData, anchored on an integer timestamp instead of a notice id.
         */
        fun getDataByTime(timeStamp: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        /**
         * Asks for a page with no anchor at all, with count as the only field.
         */
        fun getNoIdData(count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun validateCredentials(vaName: String, string_id: Int, mActivity: Activity)
    }

    interface Model {
        fun clearDate(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: MessageListUtils.HttpCallback<ConnectedJavaBean>)
        fun getData(id: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: MessageListUtils.HttpCallback<NoticeBean>)
        fun getDataByTime(timeStamp: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: MessageListUtils.HttpCallback<NoticeBean>)
        fun getNoIdData(count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: MessageListUtils.HttpCallback<NoticeBean>)
        fun validateCredentials(vaName: String, string_id: Int, mActivity: Activity)
    }
}
