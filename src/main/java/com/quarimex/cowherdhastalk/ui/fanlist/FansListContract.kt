/*
 * Declares the three roles of the fans and following lists. The view shows progress, an empty
 * state and a loaded page. The presenter takes a page request. The model performs the request and
 * answers through a ModelCallbacks.Callback.
 */
package com.quarimex.cowherdhastalk.ui.fanlist

import com.quarimex.cowherdhastalk.bean.FansListBean

/**
 * A user's fans or followed users, a page at a time (FansListActivity, FollowStoryActivity).
 */
class FansListContract {
    interface View {
        fun showProgress()
        fun hideProgress()
        fun emptyView()
        fun onSuccess(list: FansListBean)
    }

    interface Presenter {
        /**
         * FansListModel sends userid as author_id. start and count pick the page, and the six
         * strings after them identify the signed-in caller.
         */
        fun getFanList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun getFollowList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }

    interface Model {
        fun getFanList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: ModelCallbacks.Callback<FansListBean>)
        fun getFollowList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: ModelCallbacks.Callback<FansListBean>)
    }
}
