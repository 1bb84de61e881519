/*
 * Links View and Model: getData hands the View's fields to the Model and turns each callback
 * result into a View call.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changehead

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class ChangeHeadPresenter(private var view: ChangeHeadContract.View, private var model: ChangeHeadContract.Model): ChangeHeadContract.Persenter {
    override fun getData(avatar: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(avatar,user_id,device_id,token,chanle,version,device_type,object : ChangeHeadUtils.HttpCallback<ConnectedJavaBean>{
            override fun onSuccess(t: ConnectedJavaBean) {
                view.onSuccess(t)
            }
            // onError carries no detail, so every failure reaches the View as the same fixed
            // message string.
            override fun onError() {
                view.onFild("网络错误,请重新尝试")
            }

        })

    }
}
