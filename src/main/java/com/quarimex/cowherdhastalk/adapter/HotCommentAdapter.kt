/*
 * Binds each hot comment row: its rank label, author badge, like state, avatar and an optional
 * reply line, where an author marker in the reply text is drawn as an icon span. Login state and
 * credentials come from the "Cookie" shared preferences. Tapping the like area changes the row on
 * screen at once, writes the new state back into the item, and then sends a like or unlike request
 * through a presenter that reports back to this adapter. Taps by a logged-out user open the login
 * screen instead.
 */
package com.quarimex.cowherdhastalk.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.commentpackage.HotCommentPositionBean
import com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike.CommentLikeConreact
import com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike.CommentLikeModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.readcommentlike.CommentLikePresenter
import com.quarimex.cowherdhastalk.ui.aboutcomment.unlike.CommentUnLikeContract
import com.quarimex.cowherdhastalk.ui.aboutcomment.unlike.CommentUnLikeModel
import com.quarimex.cowherdhastalk.ui.aboutcomment.unlike.CommentUnLikePresenter
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.TimeUtils
import com.quarimex.cowherdhastalk.widget.AuthorIconSpan

/**
 * The adapter is itself the view for both the like and unlike presenters, so their result
 * callbacks arrive on this object.
 */
class HotCommentAdapter(layoutResId: Int, data: MutableList<HotCommentPositionBean>?) : BaseQuickAdapter<HotCommentPositionBean, BaseViewHolder>(layoutResId, data), CommentLikeConreact.View, CommentUnLikeContract.View {

    /**
     * These four are replaced on every convert call, so they always hold the objects made for the
     * row bound most recently.
     */
    var likeModel: CommentLikeConreact.Model? = null
    var likePersenter: CommentLikeConreact.Persenter? = null
    var unLikeModel: CommentUnLikeContract.Model? = null
    var unLikePersenter: CommentUnLikeContract.Persenter? = null
    /**
     * Filled only inside the like click handler, just before a request is sent.
     */
    private var userId: String? = null
    private var token: String? = null
    private var itemPosition: Int = 1
    private var mActivity: Activity? = null
    private var sharedPreferences: SharedPreferences? = null
    private var itemLike: Boolean = false

    /**
     * The row was already updated before the request went out, so neither success callback changes
     * what is shown.
     */
    override fun onSuccess(list: ConnectedJavaBean) {

        if (list.result == 0) {

        }
    }

    override fun onSuccess(list: AppStartBean) {

        if (list.result == 0) {

        }

    }

    override fun onFild(msg: String) {

    }


    /**
     * Called once per bound row; all click state lives in locals captured by the like listener set
     * below.
     */
    override fun convert(helper: BaseViewHolder?, item: HotCommentPositionBean?) {

        val itemView = helper!!.itemView

        sharedPreferences = itemView.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE)

        val comment = item!!

        // Only positions 0 to 2 get a label; any other position sets nothing, so a reused view
        // keeps the label it showed before.
        when (comment.position) {
            0 -> helper.setText(R.id.tv_top, "TOP 01")

            1 -> helper.setText(R.id.tv_top, "TOP 02")

            2 -> helper.setText(R.id.tv_top, "TOP 03")

        }

        // Author values other than 0 and 1 leave the badge visibility as it was on the reused
        // view.
        when (comment.author) {
            0 -> helper.setVisible(R.id.iv_user_author, false)

            1 -> helper.setVisible(R.id.iv_user_author, true)

        }

        // Mutable copies captured by the click lambda, so repeated taps on the same binding keep
        // toggling from the latest values.
        var likeState = comment.like

        var likeCount = comment.likeCount

        // A new model and presenter pair is made on each bind, with this adapter passed in as the
        // view.
        likeModel = CommentLikeModel()

        likePersenter = CommentLikePresenter(this, likeModel!!)

        unLikeModel = CommentUnLikeModel()

        unLikePersenter = CommentUnLikePresenter(this, unLikeModel!!)

        helper.setText(R.id.tv_hot_comment, comment.content)
                .setText(R.id.tv_like_count, comment.likeCount.toString())
                .setText(R.id.tv_user_name, comment.userName)
                .setText(R.id.tv_hot_comment_time, TimeUtils.formatRelativeTime(comment.commentTime.toLong()))

        // A logged-out user always sees the grey not-liked style, whatever comment.like holds.
        if (sharedPreferences!!.getBoolean("islogin", false)) {

            if (comment.like == 1) {

                helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icom_comment_zan)

                helper.setTextColor(R.id.tv_like_count, Color.parseColor("#FE7B5D"))

            } else {

                helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)

                helper.setTextColor(R.id.tv_like_count, Color.parseColor("#bbbbbb"))
            }


        } else {

            helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)

            helper.setTextColor(R.id.tv_like_count, Color.parseColor("#bbbbbb"))
        }

        // An IllegalArgumentException from the loader is swallowed, so the avatar view keeps
        // whatever image it had.
        try {

            FrescoImageLoader.loadImage(helper.getView(R.id.iv_comment_head) as SimpleDraweeView, comment.userAvatar)

        } catch (ex: IllegalArgumentException) {

        }

        //设置子评论的样式
        val builder = SpannableStringBuilder()

        val context = itemView.context

        // One span object is created per bind and attached to the two "VL" characters in whichever
        // reply branch uses it.
        val authorIcon = AuthorIconSpan(context, R.mipmap.icon_user_author)

        // Three layouts: a reply to another reply when prev_user_name is set, a direct reply when
        // only reply_user_name is set, and the plain comment otherwise.
        if (!comment.prev_user_name.isNullOrEmpty()) {

            helper.setVisible(R.id.tv_reply_text, true)

            if (comment.reply_author == 1) {

                builder.append(comment.reply_user_name + "VL 回复 " + comment.prev_user_name + " : " + comment.reply_content)

                // Example: reply_user_name "Ann" gives "AnnVL 回复 …", where "VL" is found at index
                // 3, so the icon covers characters 3 to 5.
                val replyStart = (comment.reply_user_name + "VL 回复 " + comment.prev_user_name + " : " + comment.reply_content).indexOf("VL")

                builder.setSpan(authorIcon, replyStart, replyStart + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + comment.reply_user_name + ": " + comment.content)

            } else if (comment.prev_author == 1) {

                builder.append(comment.reply_user_name + " 回复 " + comment.prev_user_name + "VL : " + comment.reply_content)

                // Example: "Ann" replying to "Bo" gives "Ann 回复 BoVL : …"; "Ann" plus " 回复 " is 7
                // characters and "Bo" adds 2, so the span covers 9 to 11.
                val replyStart = (comment.reply_user_name + " 回复 " + comment.prev_user_name + "VL : " + comment.reply_content).indexOf("VL")

                builder.setSpan(authorIcon, replyStart, replyStart + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + comment.reply_user_name + ": " + comment.content)

            } else {

                helper.setText(R.id.tv_reply_text, comment.reply_user_name + " 回复 " + comment.prev_user_name + ":" + comment.reply_content)
                        .setVisible(R.id.tv_reply_text, true)
                        .setText(R.id.tv_hot_comment, "回复 " + comment.reply_user_name + ": " + comment.content)
            }


        } else if (!comment.reply_user_name.isNullOrEmpty()) {

            helper.setVisible(R.id.tv_reply_text, true)

            if (comment.reply_author == 1) {

                builder.append(comment.reply_user_name + "VL :" + comment.reply_content)

                // Here the marker follows the replier's name directly, so for "Ann" the span again
                // starts at index 3.
                val replyStart = (comment.reply_user_name + "VL :" + comment.reply_content).indexOf("VL")

                builder.setSpan(authorIcon, replyStart, replyStart + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + comment.reply_user_name + ": " + comment.content)

            } else {

                helper.setText(R.id.tv_reply_text, comment.reply_user_name + ":" + comment.reply_content)
                        .setText(R.id.tv_hot_comment, "回复 " + comment.reply_user_name + ": " + comment.content)
            }

        } else {

            // With no reply data, the reply line is hidden and the main text shows the comment
            // alone, without a "回复" prefix.
            helper.setVisible(R.id.tv_reply_text, false)
                    .setText(R.id.tv_hot_comment, comment.content)
        }

        helper.addOnClickListener(R.id.tv_hot_comment)

        //点赞
        helper.setOnClickListener(R.id.ll_comment_like, View.OnClickListener { v: View? ->

            if (sharedPreferences!!.getBoolean("islogin", false)) {

                // Preferences are read again at tap time, so the id and token saved by the most
                // recent login are the ones used.
                sharedPreferences = itemView.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE)

                userId = sharedPreferences!!.getString("userId", "")

                token = sharedPreferences!!.getString("token", "")

                // When the comment belongs to the current user, the tap does nothing: no UI change
                // and no request.
                if (comment.userId != userId!!.toInt()) {

                    if (likeState == 1) {

                        likeState = 0

                        helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)

                        // The count never goes below zero; unliking at 0 shows 0 again.
                        if (likeCount == 0) {

                            helper.setText(R.id.tv_like_count, likeCount.toString())

                        } else {

                            helper.setText(R.id.tv_like_count, (--likeCount).toString())

                        }

                        helper.setTextColor(R.id.tv_like_count, Color.parseColor("#bbbbbb"))

                        // The unlike request is sent only after the row already shows the new
                        // state, and nothing here reverts it.
                        unLikePersenter!!.getData(comment.commentId, userId!!, GetDeviceUtils.getDeviceId(itemView.context), token!!, GetDeviceUtils.getChannel(itemView.context), "" + GetDeviceUtils.getVersionCode(itemView.context), GetDeviceUtils.getDeviceType())

                    } else {

                        likeState = 1

                        helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icom_comment_zan)

                        // Example: a count of 5 becomes 6 on like, and a second tap brings it back
                        // to 5.
                        helper.setText(R.id.tv_like_count, (++likeCount).toString())

                        helper.setTextColor(R.id.tv_like_count, Color.parseColor("#FE7B5D"))

                        likePersenter!!.getData(comment.commentId, userId!!, GetDeviceUtils.getDeviceId(itemView.context), token!!, GetDeviceUtils.getChannel(itemView.context), "" + GetDeviceUtils.getVersionCode(itemView.context), GetDeviceUtils.getDeviceType())
                    }

                    // Writing the values back into the item makes the toggled state survive when
                    // the row is rebound after scrolling.
                    comment.like = likeState

                    comment.likeCount = likeCount

                }

            } else {

                // A logged-out tap opens the login screen and leaves both the row and the item
                // unchanged.
                helper.itemView.context.startActivity(Intent(helper.itemView.context, UserLoginActivity::class.java))
            }
        })


    }
}
