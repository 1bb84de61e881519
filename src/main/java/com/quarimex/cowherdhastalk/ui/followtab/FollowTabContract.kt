/*
 * Declares the follow tab's view, presenter and model. The presenter asks the model either for the
 * follow count or for a page of followed pieces. The view switches between the has-follow and
 * no-follow states, loading, a list, an empty state and messages.
 */
package com.quarimex.cowherdhastalk.ui.followtab

import com.quarimex.cowherdhastalk.bean.FollowCountBean
import com.quarimex.cowherdhastalk.bean.FollowListBean

/**
 * The follow tab: whether the user follows anyone, and the new pieces of the followed authors.
 */
class FollowTabContract {
    interface View {
        fun showHasFollow()
        fun showNoFollow()
        fun showMessage(msg: String)
        fun showLoading()
        fun showFollowList(list: FollowListBean)
        fun showEmpty()
    }

    interface Presenter {
        fun getFollowCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun getFollowPieceList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }

    interface Model {
        /**
         * The callback is this package's SubscribeListUtils.HttpCallback, an abstract class, so
         * implementations extend it with a constructor call rather than implementing it.
         */
        fun getFollowCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<FollowCountBean>)
        fun getFollowPieceList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<FollowListBean>)
    }
}
