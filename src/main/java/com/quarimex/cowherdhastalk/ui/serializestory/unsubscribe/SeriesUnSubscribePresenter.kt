/*
 * Links the view and the model: a request goes to the model with an anonymous callback, which
 * forwards a loaded bean to the view or turns a failure into a fixed network-error message.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.unsubscribe

import com.quarimex.cowherdhastalk.bean.serializestory.SeriesNoSubBean

/**
 * @ Description:专题未购买Presenter
 */
class SeriesUnSubscribePresenter(
    private var view :SeriesUnSubscribeContract.View,
    private var model: SeriesUnSubscribeContract.Model
): SeriesUnSubscribeContract.Persenter {
    override fun getData(
        series_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        model.getData(
            series_id, user_id, device_id, token,
            chanle, version, device_type,
            object :SeriesUnSubscribeUtils.HttpCallback<SeriesNoSubBean>(){
                override fun onSuccess(connectedJavaBean: SeriesNoSubBean) {
                    view.onSuccess(connectedJavaBean)
                }
                override fun onFail() {
                    // onFail gets no details, so the view receives the same retry message for
                    // every failure.
                    view.onFild("网络错误,请重新尝试")
                }
            }
        )
    }
}
