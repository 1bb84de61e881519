/*
 * Connects the message-list view to a MessageListModel, which the init block creates. Each request
 * method wraps its result in an anonymous HttpCallback. getData, getDataByTime and getNoIdData all
 * send their NoticeBean to the same view.onSuccess, so the view cannot tell which request produced
 * a result. clearDate sends its result to onClear. Navigation is passed to the model only while
 * the view reference is non-null.
 */
package com.quarimex.cowherdhastalk.ui.messagelistimpl

import android.app.Activity
import android.util.Log
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.NoticeBean
import com.quarimex.cowherdhastalk.ui.messagelistimpl.MessageListUtils.HttpCallback

class MessageListPersenter(view:MessageListContract.View):MessageListContract.Persenter {
    /**
     * Set once in init; no method here sets either field back to null.
     */
    private var mView: MessageListContract.View? = null
    private var mModel: MessageListContract.Model? = null

    init {
        mView = view
        mModel = MessageListModel()
    }

    override fun clearDate(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mModel!!.clearDate(user_id,device_id,token,chanle,version,device_type,object :HttpCallback<ConnectedJavaBean>{
            override fun onSuccess(t: ConnectedJavaBean) {
                mView!!.onClear(t)
            }
            // The clear failure sends a different message string from the one the three fetch
            // methods use, so the view's onFild receives two distinct texts.
            override fun onFild() {
                mView!!.onFild("网络出错,请稍后再试")
            }
        })
    }

    /**
     * The id and count go to the model unchanged; the presenter does not check their ranges.
     */
    override fun getData(id: Int, count: Int,user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mModel!!.getData(id,count,user_id,device_id,token,chanle,version,device_type,object : HttpCallback<NoticeBean>{
            override fun onSuccess(t: NoticeBean) {
                if (mView!=null)mView!!.onSuccess(t)
            }
            override fun onFild() {
                if (mView!=null)mView!!.onFild("网络错误,请重试")
            }
        })
    }

    override fun getDataByTime(timeStamp: Int, count: Int,user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mModel!!.getDataByTime(timeStamp,count,user_id,device_id,token,chanle,version,device_type,object : HttpCallback<NoticeBean>{
            override fun onSuccess(t: NoticeBean) {
                if (mView!=null){
                    // Logged at error level under tag "FM", and only on the time-based path.
                    Log.e("FM", "by time on success")
                    mView!!.onSuccess(t)
                }
            }
            override fun onFild() {
                if (mView!=null)mView!!.onFild("网络错误,请重试")
            }
        })
    }

    override fun getNoIdData(count: Int,user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String) {
        mModel!!.getNoIdData(count,user_id,device_id,token,chanle,version,device_type,object : HttpCallback<NoticeBean>{
            override fun onSuccess(t: NoticeBean) {
                if (mView!=null)mView!!.onSuccess(t)
            }

            override fun onFild() {
                if (mView!=null)mView!!.onFild("网络错误,请重试")
            }
        })
    }

    /**
     * Starting an Activity depends only on mView being non-null; the view itself is not otherwise
     * used.
     */
    override fun validateCredentials(vaName: String, string_id: Int, mActivity: Activity) {
        if (mView!=null)mModel!!.validateCredentials(vaName,string_id,mActivity)
    }
}
