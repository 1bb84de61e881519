/*
 * Implements the login-code model by forwarding all seven fields and the callback unchanged to the
 * instance returned by GetLoginCodeUtils.AdvUtils.getInstance(); results reach the caller only
 * through that callback.
 */
package com.quarimex.cowherdhastalk.ui.getlogincode

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class GetLoginCodeModel:GetLoginCodeContract.Model {
    override fun getData(
        phone: String,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String,
        callback: GetLoginCodeUtils.HttpCallback<ConnectedJavaBean>
    ) {
        GetLoginCodeUtils.AdvUtils.getInstance()
            .getData(phone,user_id,device_id,token,chanle,version,device_type,callback)
    }
}
