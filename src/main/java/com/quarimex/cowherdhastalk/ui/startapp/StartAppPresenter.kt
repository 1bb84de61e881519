/*
 * Sends the app-start request through the model and relays the outcome to the view. An
 * AppStartBean goes straight to onSuccess, and a failure becomes one fixed network-error message
 * for onFild.
 */
package com.quarimex.cowherdhastalk.ui.startapp

import com.quarimex.cowherdhastalk.bean.AppStartBean

class StartAppPresenter(private var view: StartAppContract.View,private var model: StartAppContract.Model) : StartAppContract.Persenter{

    override fun getData(event: String, args: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(event, args, user_id, device_id, token, chanle, version, device_type,object : StartAppUtils.HttpCallback<AppStartBean> {
            override fun onSuccess(connectedJavaBean: AppStartBean) {
                view.onSuccess(connectedJavaBean)
            }

            // onFailure has no parameters, so every failure shows the same message.
            override fun onFailure() {
                view.onFild("网络错误,请重新尝试")
            }

        })
    }

}
