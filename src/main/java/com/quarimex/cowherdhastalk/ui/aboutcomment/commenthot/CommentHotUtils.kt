package com.quarimex.cowherdhastalk.ui.aboutcomment.commenthot

/**
 * The reply callback of the hot comments request: the parsed bean, or a failure with no arguments.
 */
class CommentHotUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }
}
