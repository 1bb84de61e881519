/*
 * Passes every argument and the callback unchanged, in the same order, to
 * BindPhoneUtils.getInstance().getData, adding no logic of its own.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.bindphone

import com.quarimex.cowherdhastalk.bean.AppStartBean

class BindPhoneModel : BindPhoneContract.Model {
    override fun getData(phone: String, code: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: BindPhoneUtils.HttpCallback<AppStartBean>) {
        BindPhoneUtils.getInstance().getData(phone,code,user_id,device_id,token,chanle,version,device_type,callback)
    }

}
