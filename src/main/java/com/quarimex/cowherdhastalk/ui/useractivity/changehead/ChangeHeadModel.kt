/*
 * Forwards each request unchanged, with its callback, to the shared ChangeHeadUtils instance from
 * getInstance(), where changeAvatar does the work.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changehead

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class ChangeHeadModel: ChangeHeadContract.Model {
    override fun getData(avatar: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: ChangeHeadUtils.HttpCallback<ConnectedJavaBean>) {
        ChangeHeadUtils.getInstance().changeAvatar(avatar,user_id,device_id,token,chanle,version,device_type,callback)
    }
}
