/*
 * Hands every argument, in order, to the shared PieceLikeCheckUtils instance and returns at once.
 * The result reaches the caller only through callback.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.CheckLikeBean

class PieceLikeCheckModel: PieceLikeCheckContract.Model {

    override fun getData(
        piece_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: PieceLikeCheckUtils.HttpCallback<CheckLikeBean>
    ) {
        // No argument is checked or changed here before it is passed on.
        PieceLikeCheckUtils.getInstance().getData(piece_id,user_id,device_id,token,chanle,version,
            device_type,callback)
    }
}
