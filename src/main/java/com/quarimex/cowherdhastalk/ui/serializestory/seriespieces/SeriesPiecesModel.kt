/*
 * Implements the model by passing every argument, unchanged and in the same order, to the shared
 * SeriesPiecesUtils instance, so the request and the callback calls happen there.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriespieces

import com.quarimex.cowherdhastalk.bean.serializestory.SerializeContentBean

class SeriesPiecesModel : SeriesPiecesContract.Model {
    override fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SeriesPiecesUtils.HttpCallback<SerializeContentBean>) {
        SeriesPiecesUtils.getInstance().getData(series_id, user_id, device_id, token, chanle, version, device_type,
                callback
        )
    }
}
