/*
 * Passes piece-list requests from the view to a PieceListModel it creates itself, then relays each
 * outcome back to that same view. Both fetch methods forward their arguments unchanged and add a
 * callback that hands the PieceListBean to view.onSuccess.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.PieceListBean

class PieceListPresenter(view: PieceListContract.View): PieceListContract.Persenter {
    private var view: PieceListContract.View? = view
    private var model: PieceListContract.Model? = PieceListModel()
    /**
     * Differs from getData only by the extra hot argument, which goes to the model as is.
     */
    override fun getHotData(start: Int, count: Int, hot: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model!!.getHotData(start, count, hot, tag, user_id, device_id, token, chanle, version, device_type, object : PieceListUtils.HttpCallback<PieceListBean> {
            override fun onSuccess(list: PieceListBean) {
                view!!.onSuccess(list)
            }

            // The failure carries no detail, so the view always gets the same fixed network-error
            // text.
            override fun onFild() {
                view!!.onFild("网络错误,请重新尝试")
            }

        })
    }

    override fun getData(start: Int, count: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model!!.getData(start, count, tag, user_id, device_id, token, chanle, version, device_type, object : PieceListUtils.HttpCallback<PieceListBean> {
            override fun onSuccess(list: PieceListBean) {
                view!!.onSuccess(list)
            }

            override fun onFild() {
                view!!.onFild("网络错误,请重新尝试")
            }

        })
    }
}
