/*
 * Implements the follow tab model by passing each call, with its arguments and callback unchanged,
 * to the shared instance from this package's SubscribeListUtils.
 */
package com.quarimex.cowherdhastalk.ui.followtab

import com.quarimex.cowherdhastalk.bean.FollowCountBean
import com.quarimex.cowherdhastalk.bean.FollowListBean

/**
 * Forwards to SubscribeListUtils.
 */
class FollowTabModel : FollowTabContract.Model {
    override fun getFollowCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<FollowCountBean>) {
        // No request is built here: the count request goes out with only the identity strings, and
        // the reply reaches the caller's callback directly.
        SubscribeListUtils.getInstance().getFollowCount(user_id, device_id, token, chanle, version, device_type, callback)
    }

    override fun getFollowPieceList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<FollowListBean>) {
        SubscribeListUtils.getInstance().getFollowPieceList(start, count, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
