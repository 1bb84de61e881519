/*
 * Declares a generic callback for a typed success or a bare failure.
 */
package com.quarimex.cowherdhastalk.ui.commentdetail

class CommentDetailUtils {
    interface HttpCallback<T> {
        fun onSucess(t: T);
        fun onFail();
    }


}
