/*
 * Each presenter call takes the same arguments as the model call of the same name, minus the
 * callback. The model's callbacks use SubscribeListUtils.HttpCallback, so a Model can pass them
 * straight to that helper. Each view method that takes a bean takes the type that one model call
 * delivers.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.subscribe

import com.quarimex.cowherdhastalk.bean.PieceIntroBean
import com.quarimex.cowherdhastalk.bean.ScribeListBean
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean
import com.quarimex.kotlintest.base.IBaseModel
import com.quarimex.kotlintest.base.IBasePresenter
import com.quarimex.kotlintest.base.IBaseView

/**
 * Contract for the user's subscribed series: whether any has new pieces (showView/hideView), a
 * page of them, and those of one tag.
 */
class SubscribeListContract {

    interface View : IBaseView {
        fun showView()
        fun hideView()
        /**
         * Takes ScribeListBean, the type Model.getSubList delivers.
         */
        fun subList(list: ScribeListBean)
        /**
         * Takes SubscribeListBean, the type Model.getData delivers.
         */
        fun onSuccess(list: SubscribeListBean)
        fun onFild(msg: String)
    }

    interface Model : IBaseModel {
        /**
         * Delivers a PieceIntroBean, a type that no view method takes.
         */
        fun getSubCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<PieceIntroBean>)
        fun getSubList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<ScribeListBean>)
        fun getData(tag: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<SubscribeListBean>)
    }

    interface Persenter : IBasePresenter {
        /**
         * Has no tag or paging arguments, only the identity strings.
         */
        fun getSubCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun getSubList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun getData(tag: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
