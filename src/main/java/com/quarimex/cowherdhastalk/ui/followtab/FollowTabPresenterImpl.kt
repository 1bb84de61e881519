/*
 * Connects a FollowTabView to FollowTabContract.Model. requestFollowList shows loading and asks
 * the model for a page of followed pieces. On either outcome it hides loading and calls
 * onLoadFinished last.
 */
package com.quarimex.cowherdhastalk.ui.followtab

import com.quarimex.cowherdhastalk.bean.FollowListBean
import com.quarimex.cowherdhastalk.ui.followtab.contract.FollowTabPresenter
import com.quarimex.cowherdhastalk.ui.followtab.contract.FollowTabView

/**
 * Presenter of the old home follow tab: one page of the followed authors' new pieces through
 * FollowTabModel.
 */
class FollowTabPresenterImpl(view: FollowTabView) : FollowTabPresenter {

    private var mView: FollowTabView? = view
    /**
     * The model is created here rather than passed in, so each presenter uses its own
     * FollowTabModel.
     */
    private var mModel: FollowTabContract.Model? = FollowTabModel()

    override fun requestFollowList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mView!!.showLoading()
        mModel!!.getFollowPieceList(start, count, user_id, device_id, token, chanle, version, device_type, object : SubscribeListUtils.HttpCallback<FollowListBean>() {
            override fun onSuccess(t: FollowListBean) {
                mView!!.hideLoading()
                mView!!.onFollowPieceList(t)
                if (t.data == null || t.data.isEmpty()) {
                    mView!!.showEmpty()
                }
                mView!!.onLoadFinished()
            }

            override fun onFailure() {
                mView!!.hideLoading()
                // On failure the view gets a fixed Chinese message saying the network failed and
                // to try again later.
                mView!!.showMessage("网络出错，请稍后再试")
                mView!!.onLoadFinished()
            }
        })
    }
}
