/*
 * Fetches one piece's detail by calling the model with the given arguments and routing its
 * callback to the view: success passes the bean through, and failure sends a fixed message.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.PieceGetDetailBean

class PieceGetDetailPresenter(private var view: PieceGetDetailContract.View, private var model: PieceGetDetailContract.Model) : PieceGetDetailContract.Persenter {
    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(piece_id,user_id,device_id,token,chanle,version,device_type,object:PieceGetDetailUtils.HttpCallback<PieceGetDetailBean>{
            override fun onSuccess(t: PieceGetDetailBean) {
                view.onSuccess(t)
            }

            // Any failure is reported to the view as no data, never as a network error.
            override fun onFail() {
                view.onFild("无数据")
            }
        })
    }
}
