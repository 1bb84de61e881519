/*
 * Binds each comment item to its row: optional badge image, author marker, a quoted reply line
 * that can hold an inline icon span, the delete button's visibility, and the like state. The
 * adapter is also the view for both the like and unlike presenters, and a result of 0 from either
 * posts a StringEvent "update" on the EventBus. Every bind re-reads the "Cookie" preferences and
 * rebuilds the models and presenters, so the shared fields hold whatever the latest bind wrote. A
 * like tap updates the row at once, then sends the request; a tap while logged out opens the login
 * screen.
 */
package com.quarimex.cowherdhastalk.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.StringEvent
import com.quarimex.cowherdhastalk.bean.commentpackage.CommentListBean
import com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike.CommentLikeConreact
import com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike.CommentLikeModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike.CommentLikePresenter
import com.quarimex.cowherdhastalk.ui.aboutcomment.unlike.CommentUnLikeContract
import com.quarimex.cowherdhastalk.ui.aboutcomment.unlike.CommentUnLikeModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.unlike.CommentUnLikePresenter
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.utils.TimeUtils
import com.quarimex.cowherdhastalk.widget.AuthorIconSpan

/**
 * Implements both contract View interfaces, so the presenters created in renderComment call back
 * into this same adapter instance.
 */
class AllCommentAdapter(layoutResId: Int, data:MutableList<CommentListBean.DataBean>?): BaseQuickAdapter<CommentListBean.DataBean,BaseViewHolder>(layoutResId,data),CommentLikeConreact.View,CommentUnLikeContract.View{
    /**
     * These fields are shared by all rows and are overwritten on every bind, so they always
     * reflect the most recently bound row.
     */
    var likeModel:CommentLikeConreact.Model? = null
    var likePersenter: CommentLikeConreact.Persenter? = null
    var unLikeModel: CommentUnLikeContract.Model? = null
    var unLikePersenter: CommentUnLikeContract.Persenter? = null
    var userId: String? = null
    var token: String? = null
    var sharedPreferences: SharedPreferences? = null


    /**
     * Both arguments are forced non-null with !!, so a null holder or item throws instead of
     * skipping the row.
     */
    override fun convert(helper: BaseViewHolder?, item: CommentListBean.DataBean?) {
        renderComment(helper = helper!!,c = item!!)

    }

    /**
     * The failure message is discarded; the row keeps whatever like state the tap already set.
     */
    override fun onFild(msg: String) {

    }
    /**
     * Only result 0 posts the "update" event; any other result does nothing.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        if (list.result==0){
            org.greenrobot.eventbus.EventBus.getDefault().post(StringEvent("update"))
        }
    }

    override fun onSuccess(list: AppStartBean) {
        if (list.result==0){
            org.greenrobot.eventbus.EventBus.getDefault().post(StringEvent("update"))
        }
    }

    protected fun renderComment(helper: BaseViewHolder, c: CommentListBean.DataBean) {
        val convertView = helper.itemView

        // A null or empty icon hides the badge view; otherwise it is shown and loaded.
        val icon = c.getIcon()
        if (icon == null || icon.length == 0) {
            helper.setVisible(R.id.iv_comment_start,false)
        }else{
            helper.setVisible(R.id.iv_comment_start,true)
            val headDraweeView = helper.getView<SimpleDraweeView>(R.id.iv_comment_start)
            FrescoImageLoader.loadImage(headDraweeView, icon)
        }


        // These locals are captured by the click listener below, so repeated taps toggle against
        // these copies rather than re-reading the item.
        var isLike = c.getLike()
        var likeCount = c.getLikeCount()

        // The also block stores the preferences in the field, which the later !! reads depend on.
        convertView.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE).also { sharedPreferences = it }
        userId = sharedPreferences!!.getString("userId", "")
        token = sharedPreferences!!.getString("token", "")
        likeModel = CommentLikeModel()
        likePersenter = CommentLikePresenter(this,likeModel!!)
        unLikeModel = CommentUnLikeModel()
        unLikePersenter = CommentUnLikePresenter(this,unLikeModel!!)
        // Only 0 and 1 change visibility; any other value leaves the state a recycled row already
        // had.
        when(c.getAuthor()){
            0 -> helper.setVisible(R.id.iv_all_comment_author,false)
            1 -> helper.setVisible(R.id.iv_all_comment_author,true)
            else -> {}
        }

        val builder = SpannableStringBuilder()
        // "VL" in the reply text is replaced by the author icon span
        val span = AuthorIconSpan(convertView.context, R.mipmap.icon_user_author)
        // Three layouts: no previous or reply user shows plain content; only a reply user shows
        // "name : reply"; both show "name 回复 prev : reply".
        if (c.getPrevUserName()==null || c.getPrevUserName().length == 0){
            val rName = c.getReplyUserName()
            if (rName==null || rName.length == 0){
                helper.setVisible(R.id.tv_reply_text,false)
                        .setText(R.id.tv_all_comment_content,c.getContent())
            }else{
                helper.setVisible(R.id.tv_reply_text,true)
                if (c.getReplyAuthor()==1){
                    builder.append("" + c.getReplyUserName() + " VL : " + c.getReplyContent() )
                    // The index is taken from the same text just appended; for name "Ann" and
                    // reply "hi" the text is "Ann VL : hi", so startIndex is 4 and the span covers
                    // 4 to 6.
                    val startIndex = ("" + c.getReplyUserName() + " VL : " + c.getReplyContent()).indexOf("VL")
                    // The span replaces the two "VL" characters with the author icon drawn by
                    // AuthorIconSpan.
                    builder.setSpan(span, startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    helper.setText(R.id.tv_reply_text,builder).setText(R.id.tv_all_comment_content,"回复 "+c.getReplyUserName()+": "+c.getContent())
                }else{
                    helper.setText(R.id.tv_reply_text,c.getReplyUserName()+" : "+c.getReplyContent()).setVisible(R.id.tv_reply_text,true)
                            .setText(R.id.tv_all_comment_content,"回复 "+c.getReplyUserName()+" : "+c.getContent())
                }
            }
        }else{
            helper.setVisible(R.id.tv_reply_text,true)
            // The reply author's marker is checked first, so when both flags are 1 only the
            // replier gets the icon.
            if (c.getReplyAuthor()==1){
                builder.append(c.getReplyUserName() + " VL 回复 " + c.getPrevUserName() + " : " + c.getReplyContent())
                val startIndex = ("" + c.getReplyUserName() + " VL 回复 " + c.getPrevUserName() + " : " + c.getReplyContent()).indexOf("VL")
                builder.setSpan(span, startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.tv_reply_text,builder).
                        setText(R.id.tv_all_comment_content,"回复 "+c.getReplyUserName()+": "+c.getContent())
            }else if(c.getPrevAuthor()==1){
                builder.append(c.getReplyUserName() + " 回复 " + c.getPrevUserName() + " VL : " + c.getReplyContent())
                // For "Bo 回复 Cy VL : ok" the first "VL" is at index 9, right after the previous
                // user's name.
                val startIndex = ("" + c.getReplyUserName() + " 回复 " + c.getPrevUserName() + " VL" + " : " + c.getReplyContent()).indexOf("VL")
                builder.setSpan(span, startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.tv_reply_text,builder).
                        setText(R.id.tv_all_comment_content,"回复 "+c.getReplyUserName()+": "+c.getContent())

            }else{
                helper.setText(R.id.tv_reply_text,c.getReplyUserName()+" 回复 "+c.getPrevUserName() + " : " + c.getReplyContent())
                        .setVisible(R.id.tv_reply_text,true)
                        .setText(R.id.tv_all_comment_content,"回复 "+c.getReplyUserName() + ": "+c.getContent())

            }
        }
        // Delete is shown only when the comment's userId equals the stored userId parsed with
        // toInt, which throws if the stored value is empty or not numeric.
        if(sharedPreferences!!.getBoolean("islogin",false)){
            if(c.getUserId()==userId!!.toInt()){
                helper.setVisible(R.id.tv_del_comment,true)
            }else{
                helper.setVisible(R.id.tv_del_comment,false)
            }
            if(c.getLike()==1){
                helper.setImageResource(R.id.iv_all_comment_image_like,R.mipmap.icom_comment_zan)
                helper.setTextColor(R.id.tv_all_comment_like_count, Color.parseColor("#FE7B5D"))
            }else{
                helper.setImageResource(R.id.iv_all_comment_image_like,R.mipmap.icon_comment_nozan)
                helper.setTextColor(R.id.tv_all_comment_like_count, Color.parseColor("#bbbbbb"))
            }
        }else{
            // Logged out, only the icon is reset; the count color and delete visibility keep any
            // value left on a recycled row.
            helper.setImageResource(R.id.iv_all_comment_image_like,R.mipmap.icon_comment_nozan)
        }


        // If loading the avatar throws, the return skips the listener, name, count and time setup
        // below for this row.
        if (convertView.context != null) {
            try {
                val headDraweeView = helper.getView<SimpleDraweeView>(R.id.iv_all_comment_image_head)
                FrescoImageLoader.loadImage(headDraweeView,
                        c.getUserAvatar())
            } catch (e: Exception) {

                return
            }

        }
        // The relative time is formatted and set here, then hidden by the next two lines.
        helper.addOnClickListener(R.id.tv_del_comment)
                .addOnClickListener(R.id.ll_all_comment_like)
                .addOnClickListener(R.id.iv_all_comment_image_head)
                .setText(R.id.tv_all_comment_name, c.getUserName())
                .setText(R.id.tv_all_comment_like_count, ""+c.getLikeCount())
                .setText(R.id.tv_how_long, TimeUtils.formatRelativeTime(c.getCommentTime().toLong()))
        val line = helper.getView<View>(R.id.tv_how_long)
        line.visibility = View.GONE
        // The handler runs on tap, long after binding, so it works with the captured isLike,
        // likeCount and item.
        helper.setOnClickListener(R.id.ll_all_comment_like,View.OnClickListener {
            if (sharedPreferences!!.getBoolean("islogin",false)){
                // Preferences are read again so the request uses the userId and token current at
                // tap time.
                sharedPreferences = convertView.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE)
                userId = sharedPreferences!!.getString("userId", "")
                token = sharedPreferences!!.getString("token", "")
                // Tapping like on one's own comment does nothing.
                if (c.getUserId()!=userId!!.toInt()){
                    if(isLike == 1){
                        isLike=0
                        helper.setImageResource(R.id.iv_all_comment_image_like,R.mipmap.icon_comment_nozan)
                        // The count never goes below zero: 0 stays 0, while 3 becomes 2.
                        if (likeCount==0){
                            helper.setText(R.id.tv_all_comment_like_count, ""+likeCount)
                        }else{
                            likeCount -= 1
                            helper.setText(R.id.tv_all_comment_like_count, ""+likeCount)
                        }
                        helper.setTextColor(R.id.tv_all_comment_like_count, Color.parseColor("#bbbbbb"))

                        // Arguments are sent in this order: comment id, user id, device id, token,
                        // channel, version code as text, device type.
                        unLikePersenter!!.getData(
                                c.getCommentId(),
                                userId!!,
                                GetDeviceUtils.getDeviceId(convertView.context),
                                token!!,
                                GetDeviceUtils.getChannel(convertView.context),
                                "" + GetDeviceUtils.getVersionCode(convertView.context),
                                GetDeviceUtils.getDeviceType())
                    }else{
                        isLike=1
                        helper.setImageResource(R.id.iv_all_comment_image_like,R.mipmap.icom_comment_zan)
                        // The like path adds one with no upper check, so 5 becomes 6.
                        likeCount += 1
                        helper.setText(R.id.tv_all_comment_like_count, ""+likeCount)
                        helper.setTextColor(R.id.tv_all_comment_like_count, Color.parseColor("#FE7B5D"))

                        likePersenter!!.getData(
                                c.getCommentId(),
                                userId!!,
                                GetDeviceUtils.getDeviceId(convertView.context),
                                token!!,
                                GetDeviceUtils.getChannel(convertView.context),
                                "" + GetDeviceUtils.getVersionCode(convertView.context),
                                GetDeviceUtils.getDeviceType())
                    }
                }
            }else{
                // The login screen is started from the row view's context.
                convertView.context.startActivity(Intent(convertView.context, UserLoginActivity::class.java))
            }
        })




    }

}
