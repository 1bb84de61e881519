/*
 * Defines the view, model and presenter roles for loading piece intro data: the presenter forwards
 * request parameters to the model, and the view receives either the bean or a failure message.
 */
package com.quarimex.cowherdhastalk.ui.pieceintro

import com.quarimex.cowherdhastalk.bean.PieceIntroBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class PieceIntroContract {

    interface View:IBaseView{
        fun onSuccess(list:PieceIntroBean)
        fun onFild(msg:String)
    }

    interface Model:IBaseModel{
        /**
         * The result arrives through callback rather than as a return value, so callers must react
         * inside its methods.
         */
        fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,callback: PieceIntroUtils.HttpCallback<PieceIntroBean>)
    }

    interface Persenter: IBasePresenter{
        fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
