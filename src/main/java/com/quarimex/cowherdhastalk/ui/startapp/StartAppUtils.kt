/*
 * Posts an event name and its args to STAT_APP through postForm. The AppStartBean answer goes to
 * onSuccess and a failure goes to onFailure.
 */
package com.quarimex.cowherdhastalk.ui.startapp

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.AppStartBean

/**
 * Reports an app statistics event for StartAppModel.
 */
class StartAppUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFailure()
    }

    fun getData(event: String, args: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                device_type: String, callback: HttpCallback<AppStartBean>) {
        // chanle and version are sent twice: once in the form map as "channel" and "version", and
        // again as postForm's own arguments.
        postForm(ApiEndpoints.Paths.STAT_APP, mapOf("event" to event, "args" to args, "channel" to chanle, "version" to version), AppStartBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFailure)
    }

    companion object AdvUtils {
        private val instance = StartAppUtils()
        fun getInstance() = instance
    }
}
