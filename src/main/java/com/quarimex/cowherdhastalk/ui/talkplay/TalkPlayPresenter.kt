/*
 * Connects view and model: each follow-status request goes to the model with a callback that
 * routes a FollowStatBean to view.onSuccess.
 */
package com.quarimex.cowherdhastalk.ui.talkplay

import com.quarimex.cowherdhastalk.bean.FollowStatBean

class TalkPlayPresenter (var view: TalkPlayContract.View, var model: TalkPlayContract.Model)
    : TalkPlayContract.Presenter{

    override fun getFollowStat(authro_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        model.getFollowStat(authro_id, user_id, device_id, token, chanle, version, device_type, object:TalkPlayUtils.HttpCallback<FollowStatBean>{
            override fun onSuccess(t: FollowStatBean) {
                view.onSuccess(t)
            }

            // onFailure carries no details, so the view always gets the same fixed message string.
            override fun onFailure() {
                view.onFild("网络连接错误")
            }
        })
    }
}
