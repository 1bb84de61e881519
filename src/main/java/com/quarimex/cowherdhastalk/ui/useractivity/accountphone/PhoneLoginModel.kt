/*
 * Implements the login model by passing every argument, in the same order, to the shared
 * PhoneLoginUtils instance, which performs the request and reports through the callback.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.accountphone

import com.quarimex.cowherdhastalk.bean.ReturnPostLogin
import com.quarimex.cowherdhastalk.ui.useractivity.accountphone.PhoneLoginUtils.HttpCallback

class PhoneLoginModel : PhoneLoginContract.Model{
    /**
     * 请求数据
     */
    override fun getData(
        phone: String,
        code: String,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: HttpCallback<ReturnPostLogin>
    ) {
        // All arguments are plain strings, so a swapped order still compiles and sends wrong
        // fields.
        PhoneLoginUtils.getInstance().phoneLogin(phone,code,user_id,device_id, token,chanle,version,device_type,callback)
    }

}
