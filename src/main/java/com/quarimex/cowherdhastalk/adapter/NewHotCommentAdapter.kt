/*
 * Binds each hot-comment row: its rank label, author badge, content, like count and colour, round
 * avatar, and a quoted reply line with an inline badge span. The adapter also serves as the view
 * for the like and unlike presenters, which it rebuilds on every bind. Login state, user id and
 * token come from the "Cookie" shared preferences. Tapping the like area checks login, toggles the
 * row's liked state, updates the count on screen and in the item at once, and then sends the like
 * or unlike request through the matching presenter.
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
import android.widget.ImageView
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.GlideUtils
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
import com.quarimex.cowherdhastalk.utils.GetDeviceUtils
import com.quarimex.cowherdhastalk.utils.TimeUtils
import com.quarimex.cowherdhastalk.widget.AuthorIconSpan

/**
 * 神评论适配器
 */

class NewHotCommentAdapter(layoutResId: Int, data: MutableList<HotCommentPositionBean>?) : BaseQuickAdapter<HotCommentPositionBean, BaseViewHolder>(layoutResId, data), CommentLikeConreact.View, CommentUnLikeContract.View {

    /**
     * Hands all row binding to bindComment.
     */
    override fun convert(helper: BaseViewHolder?, item: HotCommentPositionBean?) {
        bindComment(helper, item)
    }

    /**
     * Each bind replaces these fields. Click listeners read the field when the click happens, so
     * every row sends its request through the presenter pair created by the most recent bind.
     */
    var likeModel: CommentLikeConreact.Model? = null
    var likePersenter: CommentLikeConreact.Persenter? = null

    var unLikeModel: CommentUnLikeContract.Model? = null
    var unLikePersenter: CommentUnLikeContract.Persenter? = null

    /**
     * Filled from preferences when the like area is clicked, just before each request is sent.
     */
    private var userId: String? = null
    private var token: String? = null
    private var itemPosition: Int = 1

    private var activity: Activity? = null

    //创建SharedPreferences对象
    private var sharedPreferences: SharedPreferences? = null

    private var itemLike: Boolean = false

    /**
     * 绑定评论
     */
    protected fun bindComment(helper: BaseViewHolder?, item: HotCommentPositionBean?) {

        // Reassigned on each bind from the row's context. The click listener below reads this same
        // field to check login.
        sharedPreferences = helper!!.convertView.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE)

        // Only positions 0, 1 and 2 get a rank label. For any other position, this step leaves the
        // existing tv_top text as it is.
        when (item!!.position) {
            0 -> helper.setText(R.id.tv_top, "TOP 01")
            1 -> helper.setText(R.id.tv_top, "TOP 02")
            2 -> helper.setText(R.id.tv_top, "TOP 03")
        }

        //显示作者认证标志
        when (item.author) {
            // Only the values 0 and 1 are handled. Any other author value leaves the badge's
            // visibility as it was.
            0 -> helper.setVisible(R.id.iv_user_author, false)
            1 -> helper.setVisible(R.id.iv_user_author, true)
        }
        // These are copies taken at bind time and captured by the click listener below. Toggling
        // changes them and writes them back to the item, so a later rebind shows the toggled
        // state.
        var likeFlag: Int = item.like
        var likeCountValue = item.likeCount

        // Both presenters receive this adapter as their view, so their results arrive in the
        // onSuccess and onFild overrides below.
        likeModel = CommentLikeModel()
        likePersenter = CommentLikePresenter(this, likeModel!!)


        unLikeModel = CommentUnLikeModel()
        unLikePersenter = CommentUnLikePresenter(this, unLikeModel!!)


        // The count is shown as the plain number from the item, for example 12 becomes "12". The
        // colour is chosen next.
        helper.setText(R.id.tv_hot_comment, item.content)
                .setText(R.id.tv_like_count, item.likeCount.toString() + "")
                .setText(R.id.tv_user_name, item.userName)
                .setText(R.id.tv_hot_comment_time, TimeUtils.formatRelativeTime(item.commentTime.toLong()))

        //点赞功能
        val isLogin: Boolean = sharedPreferences!!.getBoolean("islogin", false)
        // A logged-out user always sees the unliked icon and a grey count, whatever item.like
        // holds.
        if (isLogin) {
            if (item.like == 1) {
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


        // If the load throws IllegalArgumentException, the exception is swallowed and binding goes
        // on without the avatar.
        try {
            GlideUtils.withContext(helper.convertView.context)
                    .load(item.userAvatar)
                    .placeholder(R.mipmap.icon_empty_head)
                    .circleCrop()
                    .into(helper.getView<ImageView>(R.id.iv_comment_head))
        } catch (ignored: IllegalArgumentException) {
        }


        //认证标志
        val builder = SpannableStringBuilder()

        // One span is built per bind. At most one of the branches below attaches it.
        val authorIconSpan = AuthorIconSpan(helper.convertView.context, R.mipmap.icon_user_author)

        // There are three cases. With no prev and no reply user, the row shows only the comment.
        // With only a reply user, it quotes "name: reply". With a prev user, it quotes "reply user
        // 回复 prev user: reply".
        if (item.prev_user_name == null || item.prev_user_name.length == 0) {
            if (item.reply_user_name == null || item.reply_user_name.length == 0) {
                //评论
                helper.setVisible(R.id.tv_reply_text, false).setText(R.id.tv_hot_comment, item.content)

            } else {
                //显示作者身份
                helper.setVisible(R.id.tv_reply_text, true)

                // "VL" is a two-character marker that the badge span covers. For example, with
                // reply_user_name "Ann" and reply_content "hi", the text is "AnnVL :hi", indexOf
                // gives 3, and the span covers 3 to 5.
                if (item.reply_author == 1) {
                    builder.append(item.reply_user_name + "VL :" + item.reply_content)
                    val textSpanIndex = (item.reply_user_name + "VL :" + item.reply_content).indexOf("VL")
                    builder.setSpan(authorIconSpan, textSpanIndex, textSpanIndex + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                    helper.setText(R.id.tv_reply_text, builder)
                            .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
                } else {
                    //回复正常人
                    helper.setText(R.id.tv_reply_text, item.reply_user_name + ":" + item.reply_content)
                            .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
                }

            }
        } else {

            //显示作者身份
            helper.setVisible(R.id.tv_reply_text, true)

            //后回复前
            if (item.reply_author == 1) {
                //作者身份在被回复者前面
                builder.append(item.reply_user_name + "VL 回复 " + item.prev_user_name + " : " + item.reply_content)
                // This branch is checked first, so when both reply_author and prev_author are 1,
                // only the replier gets the badge. For example, "Ann" replying to "Bob" gives
                // "AnnVL 回复 Bob : …" with the span at 3 to 5.
                val textSpanIndex = (item.reply_user_name + "VL 回复 " + item.prev_user_name + " : " + item.reply_content).indexOf("VL")
                builder.setSpan(authorIconSpan, textSpanIndex, textSpanIndex + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
            } else if (item.prev_author == 1) {
                //作者身份在被回复者后面
                builder.append(item.reply_user_name + " 回复 " + item.prev_user_name + "VL : " + item.reply_content)
                // The marker follows the replied-to name. For example, "Ann 回复 BobVL : hi" gives
                // an index of 3 + 4 + 3 = 10, because " 回复 " is four characters, so the span
                // covers 10 to 12.
                val textSpanIndex = (item.reply_user_name + " 回复 " + item.prev_user_name + "VL : " + item.reply_content).indexOf("VL")

                builder.setSpan(authorIconSpan, textSpanIndex, textSpanIndex + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
            } else {
                // Neither side is an author, so plain text is shown with no span.
                helper.setText(R.id.tv_reply_text, item.reply_user_name + " 回复 " + item.prev_user_name + ":" + item.reply_content)

                        .setVisible(R.id.tv_reply_text, true)
                        .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
            }


        }


        // Registers the comment text for the adapter's child-click handling, so taps on it go to
        // the adapter's listener rather than being handled here.
        helper.addOnClickListener(R.id.tv_hot_comment)

        //点赞区域的点击事件
        helper.setOnClickListener(R.id.ll_comment_like, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks login at click time, not at bind time, so logging in after the bind still
                // lets the user like. Logged-out users are sent to the login screen instead.
                if (sharedPreferences!!.getBoolean("islogin", false)) {

                    sharedPreferences = helper.convertView.context.getSharedPreferences("Cookie", Context.MODE_PRIVATE)

                    // A missing userId or token becomes an empty string.
                    userId = sharedPreferences!!.getString("userId", "")
                    token = sharedPreferences!!.getString("token", "")

                    //自己的评论不处理点赞
                    if (!(item.userId == userId!!.toInt())) {
                        // likeFlag and likeCountValue are the bind-time copies captured by this
                        // listener. They change with each tap, so repeated taps alternate between
                        // like and unlike.
                        if (likeFlag == 1) {
                            //点赞=>取消点赞
                            likeFlag = 0
                            item.like = likeFlag
                            helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)
                            // Un-liking never takes the count below zero. A count of 5 becomes 4,
                            // and a count of 0 stays 0.
                            if (likeCountValue == 0) {
                                helper.setText(R.id.tv_like_count, "" + likeCountValue)
                            } else {
                                likeCountValue--
                                helper.setText(R.id.tv_like_count, "" + likeCountValue)
                            }
                            // Writing the value back to the item means a later rebind of this row
                            // shows the toggled count and state.
                            item.likeCount = likeCountValue
                            helper.setTextColor(R.id.tv_like_count, Color.parseColor("#bbbbbb"))
                            //取消点赞接口
                            unLikePersenter!!.getData(
                                    item.commentId,
                                    userId!!,
                                    GetDeviceUtils.getDeviceId(helper.convertView.context),
                                    token!!,
                                    GetDeviceUtils.getChannel(helper.convertView.context),
                                    "" + GetDeviceUtils.getVersionCode(helper.convertView.context),
                                    GetDeviceUtils.getDeviceType()
                            )
                        } else {
                            //取消点赞=>点赞
                            likeFlag = 1
                            item.like = likeFlag
                            helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icom_comment_zan)
                            // Liking always adds one, for example 4 becomes 5. The screen is
                            // updated before the request is sent.
                            likeCountValue = likeCountValue + 1
                            item.likeCount = likeCountValue
                            helper.setText(R.id.tv_like_count, "" + likeCountValue)
                            helper.setTextColor(R.id.tv_like_count, Color.parseColor("#FE7B5D"))

                            //点赞接口
                            likePersenter!!.getData(
                                    item.commentId,
                                    userId!!,
                                    GetDeviceUtils.getDeviceId(helper.convertView.context),
                                    token!!,
                                    GetDeviceUtils.getChannel(helper.convertView.context),
                                    "" + GetDeviceUtils.getVersionCode(helper.convertView.context),
                                    GetDeviceUtils.getDeviceType()
                            )
                        }

                    }

                } else {
                    //跳转登录
                    helper.convertView.context.startActivity(Intent(helper.convertView.context, UserLoginActivity::class.java))
                }
            }
        })

    }


    /**
     * This is one of two onSuccess overloads, told apart by parameter type. A result of 0 is
     * tested, but nothing follows, so the row keeps its already-toggled display.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        if (list.result == 0) {

        }
    }

    /**
     * Nothing here reverts the row. A failed request leaves the toggled icon and count on screen.
     */
    override fun onFild(msg: String) {

    }

    /**
     * This is the second overload. As with the first, a result of 0 is checked and no further
     * action is taken.
     */
    override fun onSuccess(list: AppStartBean) {
        if (list.result == 0) {
        }
    }
}
