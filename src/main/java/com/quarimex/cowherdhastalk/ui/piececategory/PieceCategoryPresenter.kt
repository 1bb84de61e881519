/*
 * Connects the category view to its model: getData forwards every argument unchanged to the model
 * and turns the callback into view calls, so the view never deals with the HTTP callback type.
 */
package com.quarimex.cowherdhastalk.ui.piececategory

import com.quarimex.cowherdhastalk.bean.PieceCategoryBean

class PieceCategoryPresenter(private var view: PieceCategoryContract.View, private var model: PieceCategoryContract.Model) : PieceCategoryContract.Persenter {

    override fun getData(user_id: String,
                         device_id: String,
                         token: String,
                         chanle: String,
                         version: String,
                         device_type: String) {
        model.getData(user_id, device_id, token, chanle, version, device_type, object : PieceCategoryUtils.HttpCallback<PieceCategoryBean> {
            override fun onSuccess(t: PieceCategoryBean) {
                view.onSuccess(t)
            }

            // The error carries no detail, so the view always gets the same fixed message.
            override fun onError() {
                view.onFild("网络错误,请重新尝试")
            }
        })
    }

}
