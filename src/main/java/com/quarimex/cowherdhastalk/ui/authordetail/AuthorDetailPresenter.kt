package com.quarimex.cowherdhastalk.ui.authordetail

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.AuthorDetailBean

/**
 * Asks for the author's header and one page of their stories. The request carries no "version"
 * field, which makes the server answer in the old (AuthorDetailBean) shape.
 */
class AuthorDetailPresenter(view: AuthorDetailContract.View) : AuthorDetailContract.Presenter {

    private var mView: AuthorDetailContract.View? = view

    override fun getAuthorDetail(author_id: Int, start: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        postForm(ApiEndpoints.Paths.AUTHOR_PIECE_LIST, mapOf("author_id" to author_id, "start" to start, "count" to count), AuthorDetailBean::class.java,
                user_id, device_id, token, chanle, version, device_type,
                { mView!!.onInitView(it) }, { mView!!.onFild("网络出错，请稍后再试") })
    }
}
