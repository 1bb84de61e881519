/*
 * Implements the model by forwarding every argument, in the same order, to the shared NewAdvUtils
 * instance.
 */
package com.quarimex.cowherdhastalk.ui.splash

import com.quarimex.cowherdhastalk.bean.NewAdvBean

class NewAdvModel : NewAdvContract.Model {
    override fun getNewAdvInfo(type: Int,
                            user_id: String,
                            device_id: String,
                            token: String,
                            chanle: String,
                            version: String,
                            device_type: String,
                            callback: NewAdvUtils.HttpCallback<NewAdvBean>) {
        // The callback goes through untouched, so whatever NewAdvUtils reports reaches the
        // presenter's handlers directly.
        NewAdvUtils.getInstance().getNewAdvInfo(type,user_id,device_id,token,chanle,version,device_type,callback)

    }

}
