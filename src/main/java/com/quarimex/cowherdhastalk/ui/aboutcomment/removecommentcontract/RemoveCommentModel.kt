/*
 * Implements the model by handing every argument and the callback unchanged to the shared
 * RemoveCommentUtils instance, adding no logic of its own.
 */
package com.quarimex.cowherdhastalk.ui.aboutcomment.removecommentcontract

import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class RemoveCommentModel : RemoveCommentConreact.Model {
    override fun getData(comment_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: RemoveCommentUtils.HttpCallback<ConnectedJavaBean>) {
        RemoveCommentUtils.instance.getData(comment_id,user_id,device_id,token,chanle,version,device_type,callback)
    }
}
