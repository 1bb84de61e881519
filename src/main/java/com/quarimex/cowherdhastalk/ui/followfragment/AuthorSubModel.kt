/*
 * Routes author subscribe and unsubscribe calls unchanged to the shared AuthorSubUtils instance,
 * which reports each result through the given callback.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

class AuthorSubModel: AuthorSubContract.Model{
    /**
     * Unsubscribe results come back as an AppStartBean, while subscribe results at the next method
     * come back as a ConnectedJavaBean.
     */
    override fun unSubAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: AuthorSubUtils.HttpCallback<AppStartBean>) {
        AuthorSubUtils.getInstance().unSubAuthor(author_id,user_id,device_id,token,chanle,version,device_type,callback)
    }

    override fun subAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: AuthorSubUtils.HttpCallback<ConnectedJavaBean>) {
        AuthorSubUtils.getInstance().subAuthor(author_id,user_id,device_id,token,chanle,version,device_type,callback)
    }

}
