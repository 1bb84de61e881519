package com.quarimex.cowherdhastalk.ui.pieceintro

/**
 * The reply callback of the piece intro request.
 */
class PieceIntroUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }
}
