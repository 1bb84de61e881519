package com.quarimex.cowherdhastalk.ui.piececategory

/**
 * The reply callback of the piece category request.
 */
class PieceCategoryUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onError()
    }
}
