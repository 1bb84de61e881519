/*
 * Implements the category model as a single form post with no request fields, only the six
 * identity strings, and reads the reply as a PieceCategoryBean for the caller's callback.
 */
package com.quarimex.cowherdhastalk.ui.category

import com.quarimex.cowherdhastalk.api.ApiEndpoints
import com.quarimex.cowherdhastalk.api.postForm
import com.quarimex.cowherdhastalk.bean.PieceCategoryBean
import com.quarimex.cowherdhastalk.ui.piececategory.PieceCategoryContract
import com.quarimex.cowherdhastalk.ui.piececategory.PieceCategoryUtils

/**
 * Fetches the piece categories (the old main screen's drawer menu) for PieceCategoryPresenter.
 */
class CategoryModelImpl : PieceCategoryContract.Model {
    override fun getData(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String,
                         callback: PieceCategoryUtils.HttpCallback<PieceCategoryBean>) {
        // The empty map means the request carries only the identity values. Success and error go
        // straight to the callback's onSuccess and onError through method references.
        postForm(ApiEndpoints.Paths.PIECE_CATEGORY, mapOf(), PieceCategoryBean::class.java,
                user_id, device_id, token, chanle, version, device_type, callback::onSuccess, callback::onError)
    }
}
