/*
 * Connects the detail-next view to a model it builds itself: the constructor keeps the view, init
 * creates a PieceGetDetailNextModel, and getData forwards all seven arguments to that model and
 * maps its callback onto the view.
 */
package com.quarimex.cowherdhastalk.ui.piecegetdetailnext

import com.quarimex.cowherdhastalk.bean.PieceGetDetailNextBean
import com.quarimex.cowherdhastalk.ui.piecelist.PieceGetDetailNextUtils

class PieceGetDetailNextPresenter(view: PieceGetDetailNextContract.View) : PieceGetDetailNextContract.Persenter {

    private var mView: PieceGetDetailNextContract.View? = view
    private var mModel: PieceGetDetailNextContract.Model?

    init {
        // Unlike the category presenter, the model is not passed in, so each presenter instance
        // creates and owns its own model.
        mModel = PieceGetDetailNextModel()
    }

    override fun getData(piece_id: Int,
                         user_id: String,
                         device_id: String,
                         token: String,
                         chanle: String,
                         version: String,
                         device_type: String) {
        mModel!!.getData(piece_id, user_id, device_id, token, chanle, version, device_type, object : PieceGetDetailNextUtils.HttpCallback<PieceGetDetailNextBean> {
            override fun onSuccess(t: PieceGetDetailNextBean) {
                mView!!.onSuccess(t)
            }

            override fun onError() {
                mView!!.onFild("网络错误,请重新尝试")
            }
        })
    }

}
