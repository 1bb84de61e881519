/*
 * Wraps three form posts on one shared instance. Follow and unfollow send only the author id, and
 * the list request sends start and count. Each call passes the six identity strings through
 * unchanged and routes the reply to the caller's HttpCallback: onSuccess with the parsed bean, or
 * onFild on failure. The follow reply is read as ConnectedJavaBean and the unfollow reply as
 * AppStartBean, which is why the two calls need callbacks of different types.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.followauthor.AuthorListBean

/**
 * Network helper of the old follow screens: follow, unfollow, and the authors the user follows.
 */
class AuthorSubUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFild()
    }

    fun subAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                  device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        postForm(ApiEndpoints.Paths.AUTHOR_SUBSCRIBE, mapOf("author_id" to author_id), ConnectedJavaBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    fun unSubAuthor(author_id: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                    device_type: String, callback: HttpCallback<AppStartBean>) {
        postForm(ApiEndpoints.Paths.AUTHOR_UNSUBSCRIBE, mapOf("author_id" to author_id), AppStartBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    fun loadAuthorList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String,
                       device_type: String, callback: HttpCallback<AuthorListBean>) {
        postForm(ApiEndpoints.Paths.AUTHOR_SUB_LIST, mapOf("start" to start, "count" to count), AuthorListBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onFild)
    }

    /**
     * The private constructor leaves this companion as the only way to get an instance, so
     * getInstance always returns the same object.
     */
    companion object {
        private val instance = AuthorSubUtils()
        fun getInstance() = instance
    }
}
