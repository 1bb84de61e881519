/*
 * Fetches a user's fan list or follow list through FansListModel and feeds the result to the view.
 * Both methods follow the same sequence: show progress, call the model with paging, user and
 * device parameters, then react in a callback. On success the view gets the bean, progress is
 * hidden, and emptyView is added when data is null or empty. On failure only the progress
 * indicator is hidden. The model is created in the constructor alongside the view reference.
 */
package com.quarimex.cowherdhastalk.ui.fanlist

import com.quarimex.cowherdhastalk.bean.FansListBean

class FansListPresenter : FansListContract.Presenter {

    private var mView: FansListContract.View?
    private var mModel: FansListContract.Model?

    constructor(view: FansListContract.View) {
        this.mView = view
        mModel = FansListModel()
    }


    /**
     * The start and count values, along with the identity and device fields, go to the model
     * unchanged.
     */
    override fun getFanList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        if (mView != null) {
            mView!!.showProgress()
            mModel!!.getFanList(userid, start, count, user_id, device_id, token, chanle, version, device_type, object : ModelCallbacks.Callback<FansListBean> {
                override fun onSuccess(t: FansListBean) {
                    // onSuccess runs before the empty check, so the view always receives the bean,
                    // even with null or empty data, and emptyView is called on top of it.
                    mView!!.onSuccess(t)
                    mView!!.hideProgress()
                    // For example, an empty list (size 0) or null data triggers emptyView, while a
                    // list of 3 items leaves only onSuccess.
                    if (t.data!=null){
                        if (t.data.size<=0){
                            mView!!.emptyView()
                        }
                    }else{
                        mView!!.emptyView()
                    }

                }

                // No error reaches the view, so it must not wait for one. Only the progress
                // indicator is cleared.
                override fun onFail() {
                    mView!!.hideProgress()
                }

            })
        }
    }

    /**
     * Same flow as getFanList, but it calls the model's getFollowList. The result is still a
     * FansListBean handled by the same view methods.
     */
    override fun getFollowList(userid: String, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        if (mView != null) {
            mView!!.showProgress()
            mModel!!.getFollowList(userid, start, count, user_id, device_id, token, chanle, version, device_type, object : ModelCallbacks.Callback<FansListBean> {
                override fun onSuccess(t: FansListBean) {
                    mView!!.onSuccess(t)
                    mView!!.hideProgress()
                    if (t.data!=null){
                        if (t.data.size<=0){
                            mView!!.emptyView()
                        }
                    }else{
                        mView!!.emptyView()
                    }

                }

                override fun onFail() {
                    mView!!.hideProgress()
                }

            })
        }
    }
}
