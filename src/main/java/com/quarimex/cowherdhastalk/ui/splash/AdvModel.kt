/*
 * Implements the model by passing every argument, in the same order, to the shared AdvUtils
 * instance.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.bean.AdvBean

class AdvModel : AdvContract.Model {
    override fun getAdvInfo(type: Int,
                            user_id: String,
                            device_id: String,
                            token: String,
                            chanle: String,
                            version: String,
                            device_type: String,
                            callback: AdvUtils.HttpCallback<AdvBean>) {
        // The callback is passed on unchanged, so the caller's handlers run whenever AdvUtils
        // invokes them.
        AdvUtils.getInstance().getAdvInfo(type,user_id,device_id,token,chanle,version,device_type,callback)

    }

}
