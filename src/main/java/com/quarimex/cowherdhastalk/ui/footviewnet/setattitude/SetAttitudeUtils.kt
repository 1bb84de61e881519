package com.quarimex.cowherdhastalk.ui.footviewnet.setattitude

/**
 * The reply callback of the set attitude request.
 */
class SetAttitudeUtils {

    interface HttpCallback<T> {
        fun onSuccess(t: T)
        fun onFail()
    }
}
