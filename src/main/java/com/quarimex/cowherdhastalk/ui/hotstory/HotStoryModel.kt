/*
 * Implements the model by passing every argument, callback included, unchanged to the
 * HotStoryUtils instance from getInstance(), so the result reaches the caller only through that
 * callback.
 */
package com.quarimex.cowherdhastalk.ui.hotstory

import com.quarimex.cowherdhastalk.bean.HotStoryBean

class HotStoryModel : HotStoryContract.Model {
    override fun getData(
        piece_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: HotStoryUtils.HttpCallback<HotStoryBean>
    ) {
        HotStoryUtils.getInstance().getData(piece_id, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
