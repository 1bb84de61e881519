/*
 * Sends subscribe and unsubscribe requests for an author from the view to an AuthorSubModel, which
 * the init block creates. Each request passes an anonymous HttpCallback that sends the model's
 * result back to the view. A successful subscribe goes to onSuccess and a successful unsubscribe
 * to onUnSuccess. Both success paths check the view for null first; the failure paths do not.
 */
package com.quarimex.cowherdhastalk.ui.followfragment

import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.ui.followfragment.AuthorSubUtils.HttpCallback

class AuthorSubPresenter(view :AuthorSubContract.View):AuthorSubContract.Presenter {

    /**
     * Nullable, but nothing in this class ever sets either field back to null after init.
     */
    private var mView:AuthorSubContract.View?
    private var mModel:AuthorSubContract.Model?

    init {
        mView = view
        mModel = AuthorSubModel()
    }

    /**
     * The model receives every argument unchanged; the presenter adds only the callback that
     * routes the ConnectedJavaBean result.
     */
    override fun subAuthor(author_id: Int, user_id: String, device_id: String, token: String,chanle:String,version:String,device_type:String) {
        mModel!!.subAuthor(author_id,user_id,device_id,token,chanle,version,device_type,object : HttpCallback<ConnectedJavaBean> {
            override fun onSuccess(t: ConnectedJavaBean) {
                if (mView!=null)mView!!.onSuccess(t)
            }

            // A failure carries no detail from the model, so the view always gets the same fixed
            // message string.
            override fun onFild() {
                mView!!.onFild("网络出错，请稍后再试")
            }
        })

    }

    override fun unSubAuthor(author_id: Int, user_id: String, device_id: String, token: String,chanle:String,version:String,device_type:String) {
        // Unsubscribing reports an AppStartBean, to the view's onUnSuccess.
        mModel!!.unSubAuthor(author_id,user_id,device_id,token,chanle,version,device_type,object :HttpCallback<AppStartBean>{
            override fun onSuccess(t: AppStartBean) {
                if (mView!=null)mView!!.onUnSuccess(t)
            }

            override fun onFild() {
                mView!!.onFild("网络出错，请稍后再试")
            }
        })
    }
}
