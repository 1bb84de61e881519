/*
 * Declares the view that the author-list presenter drives (progress, empty state and a loaded
 * page) and the presenter's single call, which takes a page by start and count plus the six
 * identity strings.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import com.quarimex.cowherdhastalk.bean.followauthor.AuthorListBean

/**
 * The list of authors the user follows (ConcernedAuthorFragment).
 */
class AuthorListContract {
    interface View {
        fun showProgress()
        fun hideProgress()
        fun emptyView()
        fun onSuccess(list: AuthorListBean)
    }

    interface Presenter {
        fun loadAuthorList(start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
