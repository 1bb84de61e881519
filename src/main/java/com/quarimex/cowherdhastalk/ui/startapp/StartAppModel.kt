/*
 * Passes all request values and the callback, in the same order, to the instance from
 * StartAppUtils.AdvUtils.getInstance(), adding no logic of its own.
 */
package com.quarimex.cowherdhastalk.ui.startapp

import com.quarimex.cowherdhastalk.bean.AppStartBean

class StartAppModel : StartAppContract.Model{
    override fun getData(event: String, args: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: StartAppUtils.HttpCallback<AppStartBean>) {
        StartAppUtils.AdvUtils.getInstance().getData(event, args, user_id, device_id, token, chanle, version, device_type,callback)
    }
}
