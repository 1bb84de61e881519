package com.quarimex.cowherdhastalk.ui.fanlist

/**
 * How FansListModel hands its answers back.
 */
class ModelCallbacks {
    interface Callback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }
}
