/*
 * Connects an unlike view to a model, both supplied by the caller. getData forwards the request
 * fields unchanged. The model's callback becomes view.onSuccess with the ConnectedJavaBean, or
 * view.onFild with a fixed message.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class PieceUnLikePresenter(view: PieceUnLikeContract.View, model: PieceUnLikeContract.Model): PieceUnLikeContract.Persenter {
    private var view = view
    private var model = model
    override fun getData(
        piece_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        model.getData(piece_id, user_id, device_id, token, chanle, version, device_type, object :
            PieceUnLikeUtils.HttpCallback<ConnectedJavaBean> {
            override fun onSuccess(bean: ConnectedJavaBean) {
                view.onSuccess(bean)
            }

            // As in PieceListPresenter, any failure sends the same network-error text whatever its
            // cause.
            override fun onFild() {
                view.onFild("网络错误,请重新尝试")
            }
        })
    }
}
