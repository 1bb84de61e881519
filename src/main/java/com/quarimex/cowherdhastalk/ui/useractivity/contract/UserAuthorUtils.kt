/*
 * A single shared instance posts to the account-info path and parses the answer as UserAuthorBean.
 * postForm's success and failure go straight to the callback.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.contract

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.UserAuthorBean

/**
 * Fetches the logged-in user's account, for UserAuthorModel.
 */
class UserAuthorUtils private constructor() {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }

    fun getNetData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                   callback: HttpCallback<UserAuthorBean>) {
        // The form body is empty, so only the user id, token and device fields passed to postForm
        // identify the account.
        postForm(ApiEndpoints.Paths.ACCOUNT_INFO, emptyMap(), UserAuthorBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }

    companion object {
        private val instance = UserAuthorUtils()
        fun getInstance() = instance
    }
}
