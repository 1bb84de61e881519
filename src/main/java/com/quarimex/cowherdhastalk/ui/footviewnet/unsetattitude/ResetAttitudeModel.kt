/*
 * Implements the Model by passing every argument, in the same order, to
 * ResetAttitudeUtils.Api.get().getData, and keeps no state of its own.
 */
package com.quarimex.cowherdhastalk.ui.footviewnet.unsetattitude

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class ResetAttitudeModel : ResetAttitudeContract.Model {


    override fun getData(piece_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: ResetAttitudeUtils.HttpCallback<ConnectedJavaBean>) {
        // The callback is passed on unchanged, so success or failure goes to the object the
        // Presenter supplied.
        ResetAttitudeUtils.Api.get().getData(piece_id, user_id, device_id,token, chanle, version, device_type, callback)
    }

}
