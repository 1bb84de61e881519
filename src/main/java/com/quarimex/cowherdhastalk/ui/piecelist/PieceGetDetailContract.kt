/*
 * Defines the view, model and presenter roles for fetching one piece's detail: the presenter
 * passes piece_id with the request parameters to the model, and the callback result reaches the
 * view as a bean or a message.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.PieceGetDetailBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class PieceGetDetailContract {

    interface View:IBaseView{
        fun onSuccess(list:PieceGetDetailBean)
        fun onFild(msg:String)
    }

    interface Model:IBaseModel{
        /**
         * piece_id comes first, ahead of the same six string parameters used by the intro request.
         */
        fun getData(piece_id:Int,user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,callback: PieceGetDetailUtils.HttpCallback<PieceGetDetailBean>)
    }

    interface Persenter: IBasePresenter{
        fun getData(piece_id:Int,user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
