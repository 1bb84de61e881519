package com.quarimex.cowherdhastalk.ui.authordetail

import com.quarimex.cowherdhastalk.bean.AuthorDetailBean

/**
 * The old author page (AuthorDeatilActivity, UserAuthorActivity): the author's header and a page
 * of their stories.
 */
class AuthorDetailContract {
    interface View {
        fun onInitView(data: AuthorDetailBean)
        fun onFild(msg: String)
    }

    interface Presenter {
        fun getAuthorDetail(author_id: Int, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String)
    }
}
