/*
 * Implements the model side of the contract by passing every request value, and the caller's
 * callback, unchanged to SeriesSubscribeUtils.AdvUtils.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribe

import com.quarimex.cowherdhastalk.bean.serializestory.SeriesSubBean

class SeriesSubscribeModel:SeriesSubscribeContract.Model {
    /**
     * 用来实现网络请求，实现MVP中的M
     */
    override fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SeriesSubscribeUtils.HttpCallback<SeriesSubBean>) {
        // Nothing is returned here, so any result reaches the caller only through callback.
        SeriesSubscribeUtils.AdvUtils.getInstance().getData(series_id, user_id, device_id, token, chanle, version, device_type,callback);
    }

}
