/*
 * Connects a View to a Model. getData passes its values to the Model together with an anonymous
 * callback that sends success to View.onSuccess and failure to View.onFild.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.unsetattitude

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class ResetAttitudePresenter(
        private var view: ResetAttitudeContract.View,
        private var model: ResetAttitudeContract.Model
) :
        ResetAttitudeContract.Persenter {


    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(piece_id, user_id, device_id, token, chanle, version, device_type,object : ResetAttitudeUtils.HttpCallback<ConnectedJavaBean> {
            override fun onSuccess(t: ConnectedJavaBean) {
                view.onSuccess(t)
            }

            // onFail gets no error detail, so every failure sends the View the same fixed message.
            override fun onFail() {
                view.onFild("网络错误,请重新尝试")
            }
        })
    }
}
