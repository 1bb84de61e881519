/*
 * Connects a view to AdvModel: each request goes to the model with a callback that hands the
 * outcome to the view.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.bean.AdvBean

class AdvPresenter (view: AdvContract.View) : AdvContract.Presenter { //实例化Model
    /**
     * Created with the presenter, so each presenter owns its own model.
     */
    private var mModel: AdvContract.Model? = AdvModel()

    //view接口
    private var mView: AdvContract.View? = view



    override fun getAdvInfo(  type: Int,
                              user_id: String,
                              device_id: String,
                              token: String,
                              chanle: String,
                              version: String,
                              device_type: String) {

        // The anonymous callback is the only path from the model back to the view.
        mModel!!.getAdvInfo(type, user_id, device_id, token, chanle, version, device_type,object :
            AdvUtils.HttpCallback<AdvBean> {
            override fun onSuccess(t: AdvBean) {
                // The AdvBean reaches the view unchanged.
                mView!!.onSucessful(t)
            }

            override fun onFail() {
            // The failure carries no data, so the view only learns that the request did not
            // succeed.
            mView!!.onFail()
            }

        })

    }
}
