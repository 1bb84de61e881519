/*
 * Groups the view, model and presenter interfaces for a follow-status request: the presenter takes
 * the request fields, the model runs the request with a callback, and the view receives the
 * outcome.
 */
package com.quarimex.cowherdhastalk.ui.talkplay

import com.quarimex.cowherdhastalk.bean.FollowStatBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

class TalkPlayContract {
    interface View : IBaseView {
        fun onSuccess(stat: FollowStatBean)
        fun onFild(msg:String)
    }

    interface Model : IBaseModel {
        /**
         * The result comes back only through the callback, not a return value, so callers must
         * handle it asynchronously.
         */
        fun getFollowStat(
            authro_id: Int, user_id: String, device_id: String, token: String,
            chanle: String, version: String, device_type: String, callback: TalkPlayUtils.HttpCallback<FollowStatBean>
        )
    }

    interface Presenter : IBasePresenter {
        fun getFollowStat(authro_id: Int, user_id: String, device_id: String, token: String,
                          chanle: String, version: String, device_type: String)
    }
}
