/*
 * Loads piece intro data by handing the six request parameters to the model and relaying the
 * callback's outcome to the view.
 */
package com.quarimex.cowherdhastalk.ui.pieceintro

import com.quarimex.cowherdhastalk.bean.PieceIntroBean

class PieceIntroPresenter(private var view: PieceIntroContract.View, private var model: PieceIntroContract.Model) : PieceIntroContract.Persenter {
    override fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(user_id,device_id,token,chanle,version,device_type,object:PieceIntroUtils.HttpCallback<PieceIntroBean>{
            override fun onSuccess(t: PieceIntroBean) {
                view.onSuccess(t)
            }

            // The callback's failure carries no detail, so the view always gets the same fixed
            // network-error text.
            override fun onFail() {
                view.onFild("网络错误,请重新尝试")
            }

        })
    }
}
