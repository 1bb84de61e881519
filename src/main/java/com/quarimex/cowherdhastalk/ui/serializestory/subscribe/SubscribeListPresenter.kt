/*
 * Connects the view to a SubscribeListModel that the presenter creates itself. Each request method
 * builds an anonymous callback and hands it to the model along with the request's arguments.
 * Success routes the result to a matching view method, and every error path sends the same fixed
 * message to onFild. Both view and model are force-unwrapped, so they must be non-null whenever a
 * request starts or a callback fires.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.subscribe

import com.quarimex.cowherdhastalk.bean.PieceIntroBean
import com.quarimex.cowherdhastalk.bean.ScribeListBean
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean

/**
 * Presenter that turns each model result into exactly one view call: a result method on success,
 * onFild on failure.
 */
class SubscribeListPresenter(view: SubscribeListContract.View) : SubscribeListContract.Persenter {

    /**
     * This is a nullable var, and every use goes through !!, so a null here would throw a
     * NullPointerException at its next use.
     */
    private var view: SubscribeListContract.View? = view

    /**
     * Created together with the presenter, so each presenter has its own model.
     */
    private var model: SubscribeListContract.Model? = SubscribeListModel()

    override fun getSubCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        // The callback reads view when it fires, not when the request is sent.
        model!!.getSubCount(user_id = user_id, device_id = device_id, token = token, chanle = chanle, version = version, device_type = device_type, callback = object : SubscribeListUtils.HttpCallback<PieceIntroBean> {
            override fun onSuccess(t: PieceIntroBean) {
                // Any positive count counts as subscribed. A count of zero, or a negative one,
                // falls through to hideView.
                if (t.data > 0) {
                    view!!.showView()
                } else {
                    view!!.hideView()
                }
            }

            override fun onError() {
                // onError takes no arguments, so no error detail is available, and all three
                // requests show this same fixed text.
                view!!.onFild("\u7f51\u7edc\u9519\u8bef,\u8bf7\u91cd\u65b0\u5c1d\u8bd5")
            }
        })
    }

    override fun getSubList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        // start and count pass through unchanged, so the caller decides the page window.
        model!!.getSubList(start = start, count = count, user_id = user_id, device_id = device_id, token = token, chanle = chanle, version = version, device_type = device_type, callback = object : SubscribeListUtils.HttpCallback<ScribeListBean> {
            override fun onError() {
                view!!.onFild("\u7f51\u7edc\u9519\u8bef,\u8bf7\u91cd\u65b0\u5c1d\u8bd5")
            }

            override fun onSuccess(t: ScribeListBean) {
                // The bean is passed on without being inspected, so an empty result still reaches
                // subList.
                view!!.subList(t)
            }
        })
    }

    override fun getData(tag: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model!!.getData(tag = tag, user_id = user_id, device_id = device_id, token = token, chanle = chanle, version = version, device_type = device_type, callback = object : SubscribeListUtils.HttpCallback<SubscribeListBean> {
            // Unlike the count handler, this result is not inspected, and the view gets the bean
            // exactly as received.
            override fun onSuccess(connectedJavaBean: SubscribeListBean) {
                view!!.onSuccess(connectedJavaBean)
            }

            override fun onError() {
                view!!.onFild("\u7f51\u7edc\u9519\u8bef,\u8bf7\u91cd\u65b0\u5c1d\u8bd5")
            }
        })
    }
}
