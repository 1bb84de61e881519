/*
 * Implements the model by handing every request field and the callback, unchanged and in the same
 * order, to the object returned by TalkPlayUtils.getInstance().
 */
package com.quarimex.cowherdhastalk.ui.talkplay

import com.quarimex.cowherdhastalk.bean.FollowStatBean

class TalkPlayModel : TalkPlayContract.Model {
    override fun getFollowStat(
        authro_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: TalkPlayUtils.HttpCallback<FollowStatBean>
    ){
        TalkPlayUtils.getInstance().getFollowStat(authro_id, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
