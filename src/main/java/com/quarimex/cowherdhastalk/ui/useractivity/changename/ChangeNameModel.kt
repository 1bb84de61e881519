/*
 * Maps the contract onto ChangeNameUtils: the contract's getData becomes changeName, and
 * changeSignatrue becomes changeSignature. The model adds no checks or state of its own.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.changename

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Passes every argument unchanged to the ChangeNameUtils instance.
 */
class ChangeNameModel : ChangeNameContract.Model {

    /**
     * The name change, sent to changeName.
     */
    override fun getData(name: String, user_id: String, device_id: String, token: String, chanle: String, version: String,
                         device_type: String, callback: ChangeNameUtils.HttpCallback<ConnectedJavaBean>) {
        ChangeNameUtils.getInstance().changeName(name, user_id, device_id, token, chanle, version, device_type, callback)
    }

    override fun changeSignatrue(signatrue: String, user_id: String, device_id: String, token: String, chanle: String,
                                 version: String, device_type: String, callback: ChangeNameUtils.HttpCallback<ConnectedJavaBean>) {
        ChangeNameUtils.getInstance().changeSignature(signatrue, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
