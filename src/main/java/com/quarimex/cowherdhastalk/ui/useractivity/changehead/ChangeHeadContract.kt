/*
 * Declares the three roles for the avatar change: the View receives results, the Presenter takes
 * the request fields from the View, and the Model runs the request and reports back through a
 * ChangeHeadUtils.HttpCallback.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changehead

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class ChangeHeadContract {


    interface Model: IBaseModel{
        /**
         * Takes the same seven string fields as the Presenter's getData, plus the callback that
         * delivers a ConnectedJavaBean or an error.
         */
        fun getData(avatar: String,
                   user_id: String,
                   device_id: String,
                   token: String,
                   chanle: String,
                   version: String,
                   device_type: String,
                   callback: ChangeHeadUtils.HttpCallback<ConnectedJavaBean>)
    }



    interface Persenter: IBasePresenter{
        fun getData(avatar: String,
                       user_id: String,
                       device_id: String,
                       token: String,
                       chanle: String,
                       version: String,
                       device_type: String)
    }



    /**
     * onSuccess gets the response bean, and onFild gets a message string when the request fails.
     */
    interface View: IBaseView {
        fun onSuccess(list : ConnectedJavaBean)
        fun onFild(msg : String)
    }
}
