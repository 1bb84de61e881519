package com.quarimex.cowherdhastalk.ui.makestory

/**
 * Holds the callback through which the piece-pass model answers its presenter.
 */
class PiecePassUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFailure()
    }
}
