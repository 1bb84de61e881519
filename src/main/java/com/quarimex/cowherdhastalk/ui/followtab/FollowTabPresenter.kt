/*
 * Asks the model whether the user follows anything and fetches a page of followed pieces, then
 * turns each answer into a view state. The presenter creates its own FollowTabModel, and the view
 * is passed in. The count result chooses between the has-follow and no-follow states, and the list
 * result shows the list, an empty state, or both.
 */
package com.quarimex.cowherdhastalk.ui.followtab

import android.util.Log

import com.quarimex.cowherdhastalk.bean.FollowCountBean
import com.quarimex.cowherdhastalk.bean.FollowListBean

class FollowTabPresenter(view: FollowTabContract.View) : FollowTabContract.Presenter {

    private var mView: FollowTabContract.View? = view
    private var mModel: FollowTabContract.Model? = FollowTabModel()

    override fun getFollowCount(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mModel!!.getFollowCount(user_id, device_id, token, chanle, version, device_type, object : SubscribeListUtils.HttpCallback<FollowCountBean>() {
            override fun onSuccess(t: FollowCountBean) {
                // A count of 0 or less shows no-follow, and 1 or more shows has-follow.
                if (t.data > 0) {
                    mView!!.showHasFollow()
                } else {
                    mView!!.showNoFollow()
                }
            }

            override fun onFailure() {
                mView!!.showMessage("网络出错，请稍后再试")
            }
        })
    }

    override fun getFollowPieceList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        if (mView != null) {
            mView!!.showLoading()
            mModel!!.getFollowPieceList(start, count, user_id, device_id, token, chanle, version, device_type, object : SubscribeListUtils.HttpCallback<FollowListBean>() {
                override fun onSuccess(t: FollowListBean) {
                    // Only result 0 updates the list; any other result shows the empty state.
                    if (0 == t.result) {
                        mView!!.showFollowList(t)
                        // A successful but empty page is still passed to showFollowList, and then
                        // showEmpty is called as well.
                        if (t.data.size <= 0) {
                            mView!!.showEmpty()
                            Log.i("enterrr", "2")
                        }
                    } else {
                        mView!!.showEmpty()
                    }
                }

                // A failed list request shows the empty state instead of a message, unlike
                // getFollowCount.
                override fun onFailure() {
                    mView!!.showEmpty()
                    Log.i("enterrr", "1")
                }

            })
        }
    }
}
