/*
 * Hands the account request, with every field and the callback unchanged, to the UserAuthorUtils
 * singleton.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.contract

import com.quarimex.cowherdhastalk.bean.UserAuthorBean

class UserAuthorModel : UserAuthorContract.Model {

    override fun getNetData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                            callback: UserAuthorUtils.HttpCallback<UserAuthorBean>) {
        UserAuthorUtils.getInstance().getNetData(user_id, device_id, token, chanle, version, device_type, callback)
    }
}
