/*
 * Defines the roles for loading hot-story data: the presenter's getData takes the request fields,
 * the model's getData takes the same fields plus an HttpCallback, and the view receives either a
 * HotStoryBean or a message string.
 */
package com.quarimex.cowherdhastalk.ui.hotstory

import com.quarimex.cowherdhastalk.bean.HotStoryBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter

class HotStoryContract {
    interface Model : IBaseModel {
        fun getData(
            piece_id: Int,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String,
            callback: HotStoryUtils.HttpCallback<HotStoryBean>
        )
    }

    /**
     * View: 显示数据，提示信息; Presenter: 从Model 层获取数据，传递给view 显示;
     */
    interface View {
        fun onHotStory(list: HotStoryBean)

        /**
         * The presenter calls this with a fixed message when the model reports an error.
         */
        fun onFild(msg: String)
    }

    interface Persenter : IBasePresenter {
        fun getData(
            piece_id: Int,
            user_id: String,
            device_id: String,
            token: String,
            chanle: String,
            version: String,
            device_type: String
        )
    }
}
