/*
 * Links a view to a new HotStoryModel: getData forwards the request and turns the model's callback
 * into view calls, success giving onHotStory the HotStoryBean and error giving onFild a fixed
 * network-error message.
 */
package com.quarimex.cowherdhastalk.ui.hotstory

import com.quarimex.cowherdhastalk.bean.HotStoryBean

class HotStoryPresenter(view: HotStoryContract.View) : HotStoryContract.Persenter {
    private var mView: HotStoryContract.View? = view
    private var mModel: HotStoryContract.Model? = HotStoryModel()
    override fun getData(
        piece_id: Int,
        user_id: String,
        device_id: String,
        token: String,
        chanle: String,
        version: String,
        device_type: String
    ) {
        mModel!!.getData(
            piece_id,
            user_id,
            device_id,
            token,
            chanle,
            version,
            device_type,
            object : HotStoryUtils.HttpCallback<HotStoryBean> {
                override fun onError() {
                    // onError carries no details, so every failure shows the same text.
                    mView!!.onFild("网络错误,请重新尝试")
                }

                override fun onSuccess(t: HotStoryBean) {
                    mView!!.onHotStory(t)
                }

            })
    }
}
