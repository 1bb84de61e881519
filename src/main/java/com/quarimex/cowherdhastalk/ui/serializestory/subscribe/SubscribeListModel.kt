/*
 * Implements the contract's model by forwarding each request, argument by argument and unchanged,
 * to the shared object returned by SubscribeListUtils.AdvUtils.getInstance(). Nothing is stored
 * here, and the caller's callback is passed straight through, so results and errors reach the
 * caller only through that callback.
 */
package com.quarimex.cowherdhastalk.ui.serializestory.subscribe

import com.quarimex.cowherdhastalk.bean.PieceIntroBean
import com.quarimex.cowherdhastalk.bean.ScribeListBean
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean

class SubscribeListModel : SubscribeListContract.Model {

    override fun getSubCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<PieceIntroBean>) {
        // getInstance() is called on every request rather than kept in a field, so each call uses
        // whatever instance that accessor returns at that moment.
        SubscribeListUtils.AdvUtils.getInstance().getSubCount(user_id = user_id, device_id = device_id, token = token, chanle = chanle, version = version, device_type = device_type, callback = callback)
    }

    override fun getSubList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<ScribeListBean>) {
        // start and count are not checked here; any rule on their range is left to the utility.
        SubscribeListUtils.AdvUtils.getInstance().getSubList(start = start, count = count, user_id = user_id, device_id = device_id, token = token, chanle = chanle, version = version, device_type = device_type, callback = callback)
    }

    override fun getData(tag: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: SubscribeListUtils.HttpCallback<SubscribeListBean>) {
        // tag is forwarded as given, and this class gives it no meaning.
        SubscribeListUtils.AdvUtils.getInstance().getData(tag = tag, user_id = user_id, device_id = device_id, token = token, chanle = chanle, version = version, device_type = device_type, callback = callback)
    }
}
