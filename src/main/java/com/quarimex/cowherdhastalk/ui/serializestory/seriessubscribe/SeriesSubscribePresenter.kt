/*
 * Turns a view request into a model call and sends the callback's outcome back to the view passed
 * into its constructor.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribe

import com.quarimex.cowherdhastalk.bean.serializestory.SeriesSubBean

class SeriesSubscribePresenter constructor(private var view:SeriesSubscribeContract.View
                                         , private var model:SeriesSubscribeContract.Model) : SeriesSubscribeContract.Persenter {
    /**
     * 实体类继承Presenter接口，实现MVP中的P
     */


    override fun getData(series_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getData(series_id, user_id, device_id, token, chanle, version, device_type,object:SeriesSubscribeUtils.HttpCallback<SeriesSubBean>{
            override fun onSuccess(connectedJavaBean: SeriesSubBean) {
                // The bean goes to the view exactly as received, with no checks or changes.
                view.onSuccess(connectedJavaBean)
            }
            override fun onFail() {
                // onFail has no parameters, so every failure shows the view this same fixed
                // message.
                view.onFild("网络错误,请重新尝试")
            }
        })

    }
}
