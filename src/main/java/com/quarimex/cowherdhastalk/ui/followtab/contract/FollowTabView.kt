/*
 * Declares what FollowTabPresenterImpl calls on the follow tab; that presenter ends both success
 * and failure with onLoadFinished.
 */
package com.quarimex.cowherdhastalk.ui.followtab.contract

import com.quarimex.cowherdhastalk.bean.FollowListBean

/**
 * The old home follow tab (fragment/FollowFragment).
 */
interface FollowTabView {
    fun showLoading()
    fun hideLoading()
    fun showEmpty()
    fun showMessage(msg: String)
    fun onLoadFinished()
    fun onFollowPieceList(list: FollowListBean)
}
