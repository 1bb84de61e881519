/*
 * Fulfils the model role by passing every argument, callback included, unchanged and in order to
 * CheckAttitudeUtils.getInstance().getData; it adds no logic or state of its own.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.checkattitude

import com.quarimex.cowherdhastalk.bean.aboutfootview.CheckAttitudeBean

class CheckAttitudeModel: CheckAttitudeContract.Model {
    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,  device_type: String,callback: CheckAttitudeUtils.HttpCallback<CheckAttitudeBean>) {
        CheckAttitudeUtils.getInstance().getData(piece_id,user_id,device_id,token,chanle,version,device_type,callback)
    }
}
