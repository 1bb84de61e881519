/*
 * Holds the model layer for the message list. The three fetch calls and clearDate go to the
 * MessageListUtils singleton, passing the caller's HttpCallback straight through. The model keeps
 * no state and does not touch the results. validateCredentials does no network work: it picks an
 * Activity from the string key and starts it on the given Activity, putting the integer id into
 * the Intent extras.
 */
package com.quarimex.cowherdhastalk.ui.messagelistimpl

import android.app.Activity
import android.content.Intent
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.NoticeBean
import com.quarimex.cowherdhastalk.ui.aboutcomment.AllCommentActivity
import com.quarimex.cowherdhastalk.ui.commentdetail.CommentDetailActivity
import com.quarimex.cowherdhastalk.ui.messagelistimpl.MessageListUtils.HttpCallback
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity

class MessageListModel :MessageListContract.Model{
    override fun clearDate(user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: HttpCallback<ConnectedJavaBean>) {
        MessageListUtils.getInstance().clearDate(user_id,device_id,token,chanle,version, device_type,callback)
    }

    /**
     * Routes by key. For example, vaName "piece_id" with id 42 starts NewTalkPlayActivity with
     * extras piece_id=42 and goType=1. "comment_detail" stores the id under "ref", and
     * "comment_list" stores it under "piece_id", so the extra key does not always match vaName.
     */
    override fun validateCredentials(vaName: String, string_id: Int, mActivity: Activity) {
        // The when has no else branch, so any key other than the four listed starts nothing and
        // fails silently.
        when(vaName){
            "piece_id"-> mActivity.startActivity(Intent(mActivity, NewTalkPlayActivity::class.java).putExtra(vaName, string_id).putExtra("goType",1))
            "series_id"-> mActivity.startActivity(Intent(mActivity, SerializeStoryActivity::class.java).putExtra(vaName, string_id))
            "comment_detail"->mActivity.startActivity(Intent(mActivity, CommentDetailActivity::class.java).putExtra("ref", string_id))
            "comment_list"->mActivity.startActivity(Intent(mActivity, AllCommentActivity::class.java).putExtra("piece_id",string_id))
        }
    }

    /**
     * Requests count notices relative to the notice id.
     */
    override fun getData(id: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: HttpCallback<NoticeBean>) {
        MessageListUtils.getInstance().getData(id, count, user_id, device_id, token, chanle, version, device_type, callback)
    }

    /**
     * Same request as getData, but the position is an integer time stamp instead of an id.
     */
    override fun getDataByTime(timeStamp: Int, count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: HttpCallback<NoticeBean>) {
        MessageListUtils.getInstance().getDataByTime(timeStamp, count, user_id, device_id, token, chanle, version, device_type, callback)
    }

    /**
     * Takes only a count and no position argument, unlike getData and getDataByTime.
     */
    override fun getNoIdData(count: Int, user_id: String, device_id: String, token: String, chanle: String, version: String, device_type: String, callback: HttpCallback<NoticeBean>) {
        MessageListUtils.getInstance().getNoIdData(count, user_id, device_id, token, chanle, version, device_type, callback)
    }
}
