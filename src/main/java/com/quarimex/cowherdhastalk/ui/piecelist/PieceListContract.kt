/*
 * Declares the three layers of piece paging on top of the IBaseView, IBaseModel and IBasePresenter
 * bases. getData pages by start and count within a tag, and getHotData adds an integer hot value.
 * The View receives either a PieceListBean or a failure text.
 */
package com.quarimex.cowherdhastalk.ui.piecelist

import com.quarimex.cowherdhastalk.bean.PieceListBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Contract for paging through the pieces of a tag, plainly or ordered by the hot flag.
 */
class PieceListContract {

    interface View : IBaseView {
        fun onSuccess(list: PieceListBean)
        fun onFild(msg: String)
    }

    interface Model : IBaseModel {
        /**
         * hot is passed on as a plain integer, so its meaning lies with PieceListUtils and the
         * server.
         */
        fun getHotData(start: Int, count: Int, hot: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: PieceListUtils.HttpCallback<PieceListBean>)
        fun getData(start: Int, count: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: PieceListUtils.HttpCallback<PieceListBean>)
    }

    /**
     * The presenter takes the same values as the Model but no callback, so it must build one and
     * turn its answers into View calls.
     */
    interface Persenter : IBasePresenter {
        fun getHotData(start: Int, count: Int, hot: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun getData(start: Int, count: Int, tag: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
