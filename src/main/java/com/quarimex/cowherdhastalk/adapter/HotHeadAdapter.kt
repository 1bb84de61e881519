/*
 * Binds hot comments into list rows and lets a logged-in user like or unlike each comment from its
 * row. convert fills a row from a HotCommentPositionBean: rank label, author badge, avatar,
 * relative time, like icon and color, and a reply line whose layout depends on which reply names
 * are set. Login state, user id and token are read from the "Cookie" shared preferences. A like
 * tap updates the row at once, then sends the request through a like or unlike presenter that
 * reports back to this adapter. A result of 0 posts StringEvent("update") on the default EventBus.
 */
package com.quarimex.cowherdhastalk.adapter

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.AppStartBean
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean
import com.quarimex.cowherdhastalk.bean.StringEvent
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
import org.greenrobot.eventbus.EventBus

/**
 * The adapter is the view for both presenters, so their replies arrive in the two onSuccess
 * overloads below.
 */
class HotHeadAdapter : BaseQuickAdapter<HotCommentPositionBean, BaseViewHolder>, CommentLikeConreact.View, CommentUnLikeContract.View {

    /**
     * These four are replaced on every convert call, so they hold the pair made for the most
     * recently bound row. A click handler reads the field when the tap happens, not when its row
     * was bound. Every pair reports to this same adapter.
     */
    var likeModel: CommentLikeConreact.Model? = null
    var likePersenter: CommentLikeConreact.Persenter? = null
    var unLikeModel: CommentUnLikeContract.Model? = null
    var unLikePersenter: CommentUnLikeContract.Persenter? = null

    /**
     * userId and token are reloaded from preferences on each like tap, and are also shared by all
     * rows.
     */
    private var userId: String? = null
    private var token: String? = null
    private var sharedPreferences: SharedPreferences? = null
    private var itemLike: Boolean = false

    constructor(layoutResId: Int, data: MutableList<HotCommentPositionBean>?) : super(layoutResId, data) {}

    /**
     * The unlike presenter reports here. Only result 0 triggers the refresh event; any other
     * result is ignored.
     */
    override fun onSuccess(list: ConnectedJavaBean) {
        if (list.result == 0) {
            EventBus.getDefault().post(StringEvent("update"))
        }
    }

    override fun onFild(msg: String) {

    }


    /**
     * The like presenter reports here, with the same result-0 rule as the unlike callback above.
     */
    override fun onSuccess(list: AppStartBean) {
        if (list.result == 0) {
            EventBus.getDefault().post(StringEvent("update"))
        }

    }

    override fun convert(helper: BaseViewHolder?, item: HotCommentPositionBean?) {
        // These local copies are captured by this row's click lambda and toggled there. The item
        // itself is never updated, so a later rebind shows the item's original like state again.
        var like = item!!.like
        var likeCount = item.likeCount
        // The field is overwritten on every bind. Every row reads the same "Cookie" preferences
        // file, so the login flag is the same for all of them.
        sharedPreferences = helper!!.convertView.context.getSharedPreferences("Cookie", 0)
        likeModel = CommentLikeModel()
        likePersenter = CommentLikePresenter(this, likeModel!!)
        unLikeModel = CommentUnLikeModel()
        unLikePersenter = CommentUnLikePresenter(this, unLikeModel!!)

        // Only positions 0 to 2 set a label. Any other position leaves tv_top with whatever text
        // the recycled view already had.
        when (item.position) {
            0 -> helper.setText(R.id.tv_top, "TOP 01")
            1 -> helper.setText(R.id.tv_top, "TOP 02")
            2 -> helper.setText(R.id.tv_top, "TOP 03")
        }
        // Only the values 0 and 1 set the badge visibility. Any other value leaves the recycled
        // visibility unchanged.
        when (item.author) {
            0 -> helper.setVisible(R.id.iv_user_author, false)
            1 -> helper.setVisible(R.id.iv_user_author, true)
        }
        // tv_hot_comment gets the plain content here, but the reply branches below may overwrite
        // it with a reply prefix.
        helper.setText(R.id.tv_hot_comment, item.content)
                .setText(R.id.tv_like_count, item.likeCount.toString() + "")
                .setText(R.id.tv_user_name, item.userName)
                .setText(R.id.tv_comment_time, TimeUtils.formatRelativeTime(item.commentTime.toLong()))
        // When logged out, the icon and the count color are reset. A
        // logged-in like shows the highlighted icon and color.
        if (sharedPreferences!!.getBoolean("islogin", false)) {
            if (item.like == 1) {
                helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icom_comment_zan)
                helper.setTextColor(R.id.tv_like_count, Color.parseColor("#FE7B5D"))
            } else {
                helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)
                helper.setTextColor(R.id.tv_like_count, Color.parseColor("#BBBBBB"))
            }
        } else {
            helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)
            helper.setTextColor(R.id.tv_like_count, Color.parseColor("#BBBBBB"))
        }
        if (helper.convertView.context != null) {
            try {
                FrescoImageLoader.loadImage(helper.getView<SimpleDraweeView>(R.id.iv_comment_head), item.userAvatar)
            } catch (e: Exception) {
                // A failed avatar load is logged and the rest of the row is still bound.
                Log.w("HotHeadAdapter", "avatar load failed", e)
            }

        }

        // These register the like area and the avatar as child click targets with the base
        // adapter.
        helper.addOnClickListener(R.id.ll_comment_like)
                .addOnClickListener(R.id.iv_comment_head)

        // A single builder and span per row. Exactly one of the badge branches below fills them.
        val builder = SpannableStringBuilder()
        // the "VL" placeholder in the reply text is replaced by the author badge
        val mVlDrawable = AuthorIconSpan(helper.convertView.context, R.mipmap.icon_user_author)

        // A previous user name means a two-party reply line. The badge goes after whichever side
        // has an author flag of 1, and the replier's flag is checked first.
        if (!item.prev_user_name.isNullOrEmpty()) {
            helper.setVisible(R.id.tv_reply_text,true)
            if ((item.reply_author == 1)) {
                builder.append(item.reply_user_name + " VL 回复 " + item.prev_user_name + " : " + item.reply_content)
                // indexOf finds the first "VL" in the text. For example, with reply_user_name
                // "Ann", "Ann " is four characters, so the span covers index 4 up to 6 and the
                // image replaces those two letters.
                val vlPosition = (item.reply_user_name + " VL 回复 " + item.prev_user_name + " : " + item.reply_content).indexOf("VL")
                builder.setSpan(mVlDrawable, vlPosition, vlPosition + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
            } else if (item.prev_author == 1) {
                // Here the badge follows the previous user's name, so the "VL" sits after that
                // name instead of after the replier's.
                builder.append(item.reply_user_name + " 回复 " + item.prev_user_name + " VL : " + item.reply_content)
                val vlPosition = (item.reply_user_name + " 回复 " + item.prev_user_name + " VL : " + item.reply_content).indexOf("VL")
                builder.setSpan(mVlDrawable, vlPosition, vlPosition + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                helper.setText(R.id.tv_reply_text, builder)
                        .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
            } else {
                // When neither side is an author, the reply line is plain text with no span.
                helper.setText(R.id.tv_reply_text, item.reply_user_name + " 回复 " + item.prev_user_name + ":" + item.reply_content)
                        .setVisible(R.id.tv_reply_text, true)
                        .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + " : " + item.content)
            }
        } else {
            // With no previous name but a replier name, the reply line shows only the replier and
            // the reply text.
            if (!item.reply_user_name.isNullOrEmpty()) {
                helper.setVisible(R.id.tv_reply_text,true)
                if ((item.reply_author == 1)) {
                    builder.append(item.reply_user_name + " VL :" + item.reply_content)
                    // This string differs from the appended one only after "VL", so it gives the
                    // same index as the builder text.
                    val vlPosition = (item.reply_user_name + " VL : " + item.reply_content).indexOf("VL")
                    builder.setSpan(mVlDrawable, vlPosition, vlPosition + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    helper.setText(R.id.tv_reply_text, builder)
                            .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + ": " + item.content)
                } else {
                    helper.setText(R.id.tv_reply_text, item.reply_user_name + " : " + item.reply_content)
                            .setText(R.id.tv_hot_comment, "回复 " + item.reply_user_name + " : " + item.content)
                }
            } else {
                // With neither name set, the reply line is hidden and the comment shows as plain
                // content.
                helper.setVisible(R.id.tv_reply_text, false)
                        .setText(R.id.tv_hot_comment, item.content)
            }

        }
        // toggles the like state locally and reports it, users cannot like their own comment
        helper.setOnClickListener(R.id.ll_comment_like) {
            // When logged out, a tap only opens the login screen.
            if (sharedPreferences!!.getBoolean("islogin", false)) {
                sharedPreferences = helper.convertView.context.getSharedPreferences("Cookie", 0)
                userId = sharedPreferences!!.getString("userId", "")
                token = sharedPreferences!!.getString("token", "")
                // Users cannot like their own comment. If the stored user id matches the comment's
                // userId, the tap does nothing.
                if (item.userId != Integer.parseInt(userId!!)) {
                    // The row changes before the server call is made. For example, a liked comment
                    // with count 3 drops to 2 on a tap, and a second tap raises it back to 3.
                    if (like == 1) {
                        like = 0

                        helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icon_comment_nozan)
                        // The count is never shown below 0. A count of 0 stays 0 when unliking.
                        if (likeCount == 0) {
                            helper.setText(R.id.tv_like_count, likeCount.toString() + "")
                        } else {
                            helper.setText(R.id.tv_like_count, (--likeCount).toString() + "")
                        }

                        helper.setTextColor(R.id.tv_like_count, Color.parseColor("#bbbbbb"))
                        // Arguments in order: comment id, user id, device id, token, channel,
                        // version code as a string, and device type.
                        unLikePersenter!!.getData(item.commentId,
                                userId!!,
                                GetDeviceUtils.getDeviceId(helper.convertView.context),
                                token!!,
                                GetDeviceUtils.getChannel(helper.convertView.context),
                                "" + GetDeviceUtils.getVersionCode(helper.convertView.context),
                                GetDeviceUtils.getDeviceType())
                    } else {
                        like = 1
                        helper.setImageResource(R.id.iv_comment_is_like, R.mipmap.icom_comment_zan)
                        // The pre-increment updates the captured count before it is shown, so
                        // repeated taps stay in step with the display.
                        helper.setText(R.id.tv_like_count, (++likeCount).toString() + "")
                        helper.setTextColor(R.id.tv_like_count, Color.parseColor("#FE7B5D"))
                        likePersenter!!.getData(item.commentId,
                                userId!!,
                                GetDeviceUtils.getDeviceId(helper.convertView.context),
                                token!!,
                                GetDeviceUtils.getChannel(helper.convertView.context),
                                "" + GetDeviceUtils.getVersionCode(helper.convertView.context),
                                GetDeviceUtils.getDeviceType())
                    }
                }
            } else {
                // The login screen is started from the row view's context.
                helper.convertView.context.startActivity(Intent(helper.convertView.context, UserLoginActivity::class.java))
            }
        }

    }

}
