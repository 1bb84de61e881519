/*
 * Groups the interfaces for unliking a piece. The presenter's getData takes the request fields.
 * The model's getData takes the same fields plus a PieceUnLikeUtils callback. The view receives
 * either a ConnectedJavaBean or an error message.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class PieceUnLikeContract {
    interface Model : IBaseModel {
        fun getData(piece_id: Int, user_id : String, device_id : String, token: String, chanle: String, version: String, device_type: String, callback: PieceUnLikeUtils.HttpCallback<ConnectedJavaBean>)
    }

    interface View : IBaseView {
        fun onSuccess(list: ConnectedJavaBean)
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(piece_id: Int, user_id : String, device_id : String, token: String, chanle: String, version: String, device_type: String)
    }
}
