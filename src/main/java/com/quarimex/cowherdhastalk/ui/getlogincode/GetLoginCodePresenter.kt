/*
 * Connects the login-code view to its model: getData forwards the seven fields with an anonymous
 * callback that passes a ConnectedJavaBean to view.onSuccess and turns any failure into
 * view.onFild.
 */
package com.quarimex.cowherdhastalk.ui.getlogincode

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class GetLoginCodePresenter(private var view:GetLoginCodeContract.View,private var model: GetLoginCodeContract.Model) : GetLoginCodeContract.Persenter {
    override fun getData(
        phone: String,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        model.getData(phone,user_id,device_id,token,chanle,version,device_type,object:GetLoginCodeUtils.HttpCallback<ConnectedJavaBean>{
            override fun onSuccess(t: ConnectedJavaBean) {
                view.onSuccess(t)
            }

            override fun onFail() {
                // The fixed text stands in for any detail, since onFail carries no argument.
                view.onFild("网络错误,请重新尝试")
            }

        })
    }
}
