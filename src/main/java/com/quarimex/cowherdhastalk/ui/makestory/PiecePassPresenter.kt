/*
 * Hands the view's six request values to the model unchanged and turns the model's callback into
 * view calls. A loaded StoryPassBean goes to onSuccess, and a failure becomes a fixed
 * network-error message.
 */
package com.quarimex.cowherdhastalk.ui.makestory

import com.quarimex.cowherdhastalk.bean.makestory.StoryPassBean

class PiecePassPresenter(private var view: PiecePassContract.View,private var model: PiecePassContract.Model) : PiecePassContract.Persenter{


    override fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(user_id, device_id, token, chanle, version, device_type,object : PiecePassUtils.HttpCallback<StoryPassBean> {
            override fun onSuccess(t: StoryPassBean) {
                view.onSuccess(t)
            }

            // onFailure carries no error detail, so the view gets the same message for every
            // failure.
            override fun onFailure() {
                view.onFild("网络错误,请重新尝试")
            }

        })
    }

}
