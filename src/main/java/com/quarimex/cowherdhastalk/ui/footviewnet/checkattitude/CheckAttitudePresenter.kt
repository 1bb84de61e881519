/*
 * Connects view and model: getData forwards the request fields to the model with a callback that
 * hands a successful bean straight to the view.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.checkattitude

import com.quarimex.cowherdhastalk.bean.aboutfootview.CheckAttitudeBean

class CheckAttitudePresenter(private var view: CheckAttitudeContract.View, private var model: CheckAttitudeContract.Model) :CheckAttitudeContract.Persenter {
    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(piece_id,user_id,device_id,token,chanle,version,device_type,object : CheckAttitudeUtils.HttpCallback<CheckAttitudeBean>{
            override fun onSuccess(t: CheckAttitudeBean) {
                view.onSuccess(t)
            }

            override fun onFail() {
                // onFail carries no detail, so every failure reaches the view as this same fixed
                // message.
                view.onFild("网络错误,请重新尝试")
            }

        })

    }
}
