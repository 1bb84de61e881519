/*
 * Connects a UserAuthorContract.View to a UserAuthorModel created with the presenter. Each
 * getNetData call passes the six strings to the model and supplies a callback that sends failures
 * to onFild and successes to setText.
 */
package com.quarimex.cowherdhastalk.ui.useractivity.contract

import com.quarimex.cowherdhastalk.bean.UserAuthorBean

class UserAuthorPresenter(view: UserAuthorContract.View) : UserAuthorContract.Presenter {
    private var mView: UserAuthorContract.View? = view
    private var mModel: UserAuthorContract.Model? = UserAuthorModel()
    override fun getNetData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type:String) {
        mModel!!.getNetData(user_id,
                device_id,
                token,
                chanle,
        version,
        device_type,
                callback = object : UserAuthorUtils.HttpCallback<UserAuthorBean> {
                    override fun onError() {
                        if (mView != null) {
                            // On error the view gets a fixed Chinese network-error message, not
                            // any details of the failure.
                            mView!!.onFild("网络错误,请稍后再试")
                        }
                    }

                    override fun onSuccess(t: UserAuthorBean) {
                        // Exceptions thrown by the view's setText are printed and swallowed here,
                        // so they never reach whatever called onSuccess.
                        try {
                            if (mView != null) {
                                mView!!.setText(t)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

}
