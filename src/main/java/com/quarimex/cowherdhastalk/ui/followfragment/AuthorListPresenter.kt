/*
 * Drives an AuthorListContract.View from the shared AuthorSubUtils instance: it shows progress,
 * asks for a page of followed authors, then passes the reply to the view.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import com.quarimex.cowherdhastalk.bean.followauthor.AuthorListBean

/**
 * Loads a page of followed authors, as FansListPresenter does for fans: an empty page also shows
 * the empty view.
 */
class AuthorListPresenter(view: AuthorListContract.View) : AuthorListContract.Presenter {

    private var mView: AuthorListContract.View? = view

    override fun loadAuthorList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mView!!.showProgress()
        AuthorSubUtils.getInstance().loadAuthorList(start, count, user_id, device_id, token, chanle, version, device_type, object : AuthorSubUtils.HttpCallback<AuthorListBean> {
            override fun onSuccess(t: AuthorListBean) {
                mView!!.onSuccess(t)
                mView!!.hideProgress()
                // The page goes to the view first even when it is empty, and then emptyView is
                // called as well. A null data list and a zero-length one both count as empty.
                if (t.data == null || t.data.isEmpty()) {
                    mView!!.emptyView()
                }
            }

            // A failure only ends the progress indicator; the view gets no message and no empty
            // state.
            override fun onFild() {
                mView!!.hideProgress()
            }
        })
    }
}
