package com.quarimex.cowherdhastalk.ui.followfragment

import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean

/**
 * Follow and unfollow of an author, shared by the author lists and the old author page.
 */
class AuthorSubContract {
    interface View {
        /** Answer to a follow. */
        fun onSuccess(list: ConnectedJavaBean)
        /** Answer to an unfollow. */
        fun onUnSuccess(list: AppStartBean)
        fun onFild(msg: String)
        fun changeImage()
    }

    interface Presenter {
        fun subAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
        fun unSubAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }

    interface Model {
        fun subAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: AuthorSubUtils.HttpCallback<ConnectedJavaBean>)
        fun unSubAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: AuthorSubUtils.HttpCallback<AppStartBean>)
    }
}
