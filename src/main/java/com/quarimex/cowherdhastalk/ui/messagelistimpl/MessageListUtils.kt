/*
 * Sends the old notice list requests through postForm. Clearing goes to MESSAGE_CLEAR and parses a
 * ConnectedJavaBean. The three list calls all go through getList to MESSAGE_LIST_NEW and parse a
 * NoticeBean, differing only in the fields they add. Every call passes the six request values in
 * the same order. Every call also hands over the callback's onSuccess and onFild as references, so
 * a failure carries no detail.
 */
package com.quarimex.cowherdhastalk.ui.messagelistimpl

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.NoticeBean

/**
 * Network helper of the old notice list: the newest notices, older ones before an id or a
 * timestamp, and clearing them all.
 */
class MessageListUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFild()
    }

    fun clearDate(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                  callback: HttpCallback<ConnectedJavaBean>) {
        // The clear request adds no fields beyond the six request values.
        postForm(ApiEndpoints.Paths.MESSAGE_CLEAR, mapOf(), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    fun getData(id: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<NoticeBean>) {
        // For example, getData(120, 20, ...) adds the fields id=120 and count=20.
        getList(mapOf("id" to id, "count" to count), user_id, device_id, token, chanle, version, device_type, callback)
    }

    fun getDataByTime(timeStamp: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                      device_type: String, callback: HttpCallback<NoticeBean>) {
        // Sends timestamp and count. No id field is sent, so the anchor is the time alone.
        getList(mapOf("timestamp" to timeStamp, "count" to count), user_id, device_id, token, chanle, version, device_type, callback)
    }

    fun getNoIdData(count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                    device_type: String, callback: HttpCallback<NoticeBean>) {
        // Only count is sent, which leaves the request without an id or timestamp anchor.
        getList(mapOf("count" to count), user_id, device_id, token, chanle, version, device_type, callback)
    }

    private fun getList(fields: Map<String, Any>, user_id: String, device_id: String, token: String, chanle: String, version: String,
                        device_type: String, callback: HttpCallback<NoticeBean>) {
        // The three list variants meet here. Since they share the path and bean class, only the
        // field set tells the requests apart.
        postForm(ApiEndpoints.Paths.MESSAGE_LIST_NEW, fields, NoticeBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    companion object {
        /**
         * This shared instance, created with the companion, is the only one, because the
         * constructor is private.
         */
        private val instance = MessageListUtils()
        fun getInstance() = instance
    }
}
