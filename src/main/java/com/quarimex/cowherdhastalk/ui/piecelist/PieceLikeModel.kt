/*
 * Hands every argument, in order, to the shared PieceLikeUtils instance and returns at once. The
 * result reaches the caller only through callback.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class PieceLikeModel: PieceLikeContract.Model {

    override fun getData(
        start: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: PieceLikeUtils.HttpCallback<ConnectedJavaBean>
    ) {
        // start and the other fields are passed on unchecked.
        PieceLikeUtils.getInstance().getData(start,user_id,device_id,token,chanle,version,
            device_type,callback)
    }
}
