/*
 * Links a view to NewAdvModel: each request goes to the model with a callback that turns the
 * model's outcome into the matching view call.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.bean.NewAdvBean

class NewAdvPresenter (view: NewAdvContract.View) : NewAdvContract.Presenter { //实例化Model
    /**
     * Built with the presenter, so each presenter has its own model.
     */
    private var mModel: NewAdvContract.Model? = NewAdvModel()

    //view接口
    private var mView: NewAdvContract.View? = view



    override fun getNewAdvInfo(  type: Int,
                                 user_id: String,
                                 device_id: String,
                                 token: String,
                                 chanle: String,
                                 version: String,
                                 device_type: String) {

        // The anonymous callback is the only route from the model back to the view.
        mModel!!.getNewAdvInfo(type, user_id, device_id, token, chanle, version, device_type,object :
            NewAdvUtils.HttpCallback<NewAdvBean> {
            override fun onSuccess(t: NewAdvBean) {
                // The NewAdvBean is handed to the view unchanged.
                mView!!.onSucessful(t)
            }

            override fun onFail() {
            // Failure carries no details, so the view cannot tell one cause from another.
            mView!!.onFail()
            }

        })

    }
}
