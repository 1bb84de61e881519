/*
 * Links view and model: getData passes the request fields to the model with an anonymous callback,
 * which sends a successful SerializeContentBean straight to view.onSuccess.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriespieces

import com.quarimex.cowherdhastalk.bean.serializestory.SerializeContentBean

class SeriesPiecesPresenter(private var view: SeriesPiecesContract.View,
                            private var model: SeriesPiecesContract.Model) : SeriesPiecesContract.Persenter{

    override fun getData(series_id: Int,
                         user_id: String,
                         device_id: String,
                         token: String,
                         chanle: String,
                         version: String,
                         device_type: String) {
        model.getData(series_id, user_id, device_id, token, chanle, version, device_type, object : SeriesPiecesUtils.HttpCallback<SerializeContentBean> {
            override fun onSuccess(connectedJavaBean: SerializeContentBean) {
                view.onSuccess(connectedJavaBean)
            }

            // onFail carries no details, so every failure shows the view the same fixed message.
            override fun onFail() {
                view.onFild("网络错误,请重新尝试")
            }
        })
    }
}
