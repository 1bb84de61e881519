/*
 * Defines the login-code screen's contract: the Presenter takes seven string fields from the UI,
 * the Model takes the same fields plus a callback that reports the request result, and the View is
 * told the outcome.
 */
package com.quarimex.cowherdhastalk.ui.getlogincode

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class GetLoginCodeContract {
    interface Model:IBaseModel{
        fun getData(
            phone:String,
            user_id:String,
            device_id:String,
            token:String,
            chanle:String,
            version:String,
            device_type:String,
            callback: GetLoginCodeUtils.HttpCallback<ConnectedJavaBean>
        )

    }
    interface View:IBaseView{
        fun onSuccess(list: ConnectedJavaBean)
        /**
         * Gets only a message text; no failure cause is passed.
         */
        fun onFild(msg:String)
    }

    interface Persenter: IBasePresenter{
        fun getData(
            phone:String, user_id:String, device_id:String, token:String, chanle:String,
            version:String, device_type:String)
    }
}
