/*
 * Connects a View to a Model for the series check: getData forwards the request fields to the
 * model with a callback that relays the outcome to the view.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck

import com.quarimex.cowherdhastalk.bean.commentpackage.SerieceLikeBean

class SeriesCheckPresenter(view: SeriesCheckContract.View, model: SeriesCheckContract.Model) : SeriesCheckContract.Persenter {

    private var view: SeriesCheckContract.View = view
    private var model: SeriesCheckContract.Model = model

    override fun getData(
        series_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        model.getData(series_id,user_id,device_id,token,chanle,version,device_type,
            object : SeriesCheckUtils.HttpCallback<SerieceLikeBean> {
            override fun onSuccess(connectedJavaBean: SerieceLikeBean) {
                view.onSuccess(connectedJavaBean)
            }

            // onFailure carries no error detail, so the view always gets the same fixed message.
            override fun onFailure() {
                view.onFild("网络错误,请重新尝试")
            }
        })
    }
}
