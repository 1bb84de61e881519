/*
 * Defines the contract for loading a PieceGetDetailNextBean for one piece: a Persenter receives
 * piece_id plus six request strings and passes them, with a PieceGetDetailNextUtils.HttpCallback,
 * to a Model. The View learns the outcome through onSuccess or onFild.
 */
package com.quarimex.cowherdhastalk.ui.piecegetdetailnext

import com.quarimex.cowherdhastalk.bean.PieceGetDetailNextBean
import com.quarimex.cowherdhastalk.ui.piecelist.PieceGetDetailNextUtils
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class PieceGetDetailNextContract {
    interface Model : IBaseModel {
        /**
         * piece_id is the only non-string argument; the six strings after it match the category
         * contract's request fields in the same order.
         */
        fun getData(piece_id: Int,
                    user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String,
                    callback: PieceGetDetailNextUtils.HttpCallback<PieceGetDetailNextBean>)
    }

    interface View : IBaseView {
        fun onSuccess(list: PieceGetDetailNextBean)
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(piece_id: Int,
                    user_id: String,
                    device_id: String,
                    token: String,
                    chanle: String,
                    version: String,
                    device_type: String)
    }
}
