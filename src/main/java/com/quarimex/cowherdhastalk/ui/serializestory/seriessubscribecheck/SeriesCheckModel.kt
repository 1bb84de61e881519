/*
 * Implements the contract's Model by handing every request straight to the shared SeriesCheckUtils
 * instance.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck

import com.quarimex.cowherdhastalk.bean.commentpackage.SerieceLikeBean

class SeriesCheckModel : SeriesCheckContract.Model {

    override fun getData(
        series_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: SeriesCheckUtils.HttpCallback<SerieceLikeBean>
    ) {
        // Fields and callback pass through unchanged, and results arrive only through the
        // callback.
        SeriesCheckUtils.getInstance().getData(series_id, user_id, device_id, token, chanle, version, device_type, callback)
    }

}
