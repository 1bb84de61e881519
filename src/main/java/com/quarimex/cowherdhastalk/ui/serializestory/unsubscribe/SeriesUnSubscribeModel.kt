/*
 * Fills the Model role by passing each request, with its callback, unchanged to the shared
 * SeriesUnSubscribeUtils instance.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.unsubscribe

import com.quarimex.cowherdhastalk.bean.serializestory.SeriesNoSubBean

class SeriesUnSubscribeModel: SeriesUnSubscribeContract.Model {
    override fun getData(
        series_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: SeriesUnSubscribeUtils.HttpCallback<SeriesNoSubBean>
    ) {
        // Keeps no state, so every call starts a new request and the result reaches only the
        // callback.
        SeriesUnSubscribeUtils.getInstance().getData(series_id,user_id,device_id,token,chanle,version,device_type,callback);
    }
}
