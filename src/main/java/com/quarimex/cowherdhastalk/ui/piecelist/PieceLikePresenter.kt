/*
 * Connects the model to the view. getData forwards the request with an anonymous callback, which
 * passes a successful ConnectedJavaBean straight to the view and turns any error into a fixed
 * message.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class PieceLikePresenter(private var view: PieceLikeContract.View, private var model: PieceLikeContract.Model)
    : PieceLikeContract.Persenter{


    override fun getData(
        start: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        // The view property is read when the callback fires, and this code never cancels the
        // callback.
        model.getData(start,user_id,device_id,token,
            chanle,version,device_type,object: PieceLikeUtils.HttpCallback<ConnectedJavaBean> {
                override fun onSuccess(t: ConnectedJavaBean) {
                    view.onSuccess(t)
                }

                // With no error detail available, every failure gives onFild the same string.
                override fun onError() {
                    view.onFild("网络错误,请重新尝试")
                }

            })
    }

}
