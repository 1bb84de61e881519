/*
 * Implements the third-party login model by handing every argument, the ReturnPostLogin callback
 * included, unchanged and in the same order to LoginThirdUtils.AdvUtils.getInstance().getData.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty

import com.quarimex.cowherdhastalk.bean.ReturnPostLogin

class LoginThirdModel : LoginThirdContract.Model {

    override fun getData(type: Int, open_id: String, avatar: String, name: String, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type:String, callback: LoginThirdUtils.HttpCallback<ReturnPostLogin>) {
        LoginThirdUtils.AdvUtils.getInstance().getData(type, open_id, avatar, name, user_id, device_id, token, chanle, version ,device_type, callback)
    }

}
