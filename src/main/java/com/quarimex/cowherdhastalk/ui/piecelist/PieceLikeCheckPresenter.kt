/*
 * Connects the model to the view. getData forwards the request with an anonymous callback, which
 * passes a successful CheckLikeBean straight to the view and turns any error into a fixed message.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.CheckLikeBean

class PieceLikeCheckPresenter(private var view: PieceLikeCheckContract.View, private var model: PieceLikeCheckContract.Model)
    : PieceLikeCheckContract.Persenter{


    override fun getData(
        piece_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        // The callback reads the view property when it fires, not when getData runs, and nothing
        // here cancels it.
        model.getData(piece_id,user_id,device_id,token,
            chanle,version,device_type,object: PieceLikeCheckUtils.HttpCallback<CheckLikeBean> {
                override fun onSuccess(t: CheckLikeBean) {
                    view.onSuccess(t)
                }

                // onError carries no detail, so every failure reaches onFild as the same fixed
                // string.
                override fun onError() {
                    view.onFild("网络错误,请重新尝试")
                }

            })
    }

}
