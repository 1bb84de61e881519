/*
 * Binds notice entries into a single row layout that holds two alternative sections, choosing
 * between them by item.type. Types 10 to 12 and 17 to 22 show the rl_say_notice section with its
 * own divider, and every other type shows the ll_talk_comment section. Each branch toggles both
 * sections and both divider lines, so a recycled row never keeps the wrong one. Within each path,
 * specific type codes decide whether a comment line, the ll_click area and the play flag appear.
 * Timestamps are shown through TimeUtils.formatTimeAgo.
 */
package com.quarimex.cowherdhastalk.adapter

import android.app.Activity
import android.graphics.Color
import android.util.Log
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.NoticeBean
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.utils.TimeUtils

/**
 * One layout, given by layoutResId, serves every notice type.
 */
class MessageListAdapter(layoutResId: Int, data: MutableList<NoticeBean.DataBean>?) : BaseQuickAdapter<NoticeBean.DataBean, BaseViewHolder>(layoutResId, data) {

    private var mActivity: Activity? = null

    //设置通知相关
    override fun convert(holder: BaseViewHolder?, item: NoticeBean.DataBean?) {
        // item is force-unwrapped here, so a null item throws before any binding; the type is
        // logged on every bind.
        Log.i("noticetype",item!!.type.toString()+"")
        when (item!!.type) {
            // Types 10 to 12 hide the play flag and, unlike 17 to 22, register no click on the
            // head image.
            10, 11, 12 -> {
                holder!!.setVisible(R.id.ll_talk_comment, false)
                        .setVisible(R.id.rl_say_notice, true)
                        .setVisible(R.id.notice_line1, false)
                        .setVisible(R.id.notice_line2, true)
                        .setVisible(R.id.iv_notice_play_flag, false)
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.iv_say_notice_head), item.sender_image)
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.iv_say_notice_bg), item.origin_image)
                holder.setText(R.id.tv_say_notice_name, item.sender_name)
                        .setText(R.id.tv_say_notice_time, TimeUtils.formatTimeAgo(item.timestamp.toString()))
                        .setText(R.id.tv_say_notice_content, item.content)
                        .setText(R.id.tv_say_notice_title, item.origin_name)
                // Only type 12 shows item.comment. Types 10 and 11 hide the line so that a
                // recycled row does not keep an old comment.
                if (item.type == 12) {
                    holder.setVisible(R.id.tv_say_notice_comment, true)
                    holder.setText(R.id.tv_say_notice_comment, item.comment)
                } else {
                    holder.setVisible(R.id.tv_say_notice_comment, false)
                }
                //设置文本的颜色
                holder.setTextColor(R.id.tv_say_notice_content, Color.parseColor("#939393"))


            }
            // This uses the same section as types 10 to 12, but shows the play flag and makes the
            // head image clickable.
            17, 18, 19, 20, 21, 22 -> {
                holder!!.addOnClickListener(R.id.iv_say_notice_head)
                holder!!.setVisible(R.id.ll_talk_comment, false)
                        .setVisible(R.id.rl_say_notice, true)
                        .setVisible(R.id.notice_line1, false)
                        .setVisible(R.id.notice_line2, true)
                        .setVisible(R.id.iv_notice_play_flag, true)
                // Types 21 and 22 get their own content colour. Types 17 to 20 use the same colour
                // as types 10 to 12.
                when(item.type){
                    22,21->{
                        holder.setTextColor(R.id.tv_say_notice_content, Color.parseColor("#ff4444"))
                    }
                    else->{
                        holder.setTextColor(R.id.tv_say_notice_content, Color.parseColor("#939393"))
                    }
                }
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.iv_say_notice_head), item.sender_image)
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.iv_say_notice_bg), item.origin_image)
                holder.setText(R.id.tv_say_notice_name, item.sender_name)
                        .setText(R.id.tv_say_notice_time, TimeUtils.formatTimeAgo(item.timestamp.toString()))
                        .setText(R.id.tv_say_notice_content, item.content)
                        .setText(R.id.tv_say_notice_title, item.origin_name)
                // Type 19 is the only code in this group that shows a comment line.
                if (item.type == 19) {
                    holder.setVisible(R.id.tv_say_notice_comment, true)
                    holder.setText(R.id.tv_say_notice_comment, item.comment)
                } else {
                    holder.setVisible(R.id.tv_say_notice_comment, false)
                }
            }
            else -> {
                // Any other type, including codes not listed anywhere, gets the ll_talk_comment
                // section with its own divider.
                holder!!.setVisible(R.id.ll_talk_comment, true)
                        .setVisible(R.id.rl_say_notice, false)
                        .setVisible(R.id.notice_line1, true)
                        .setVisible(R.id.notice_line2, false)
                        .setVisible(R.id.iv_notice_play_flag, false)
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.tv_origin_image), item.origin_image)
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.cv_head_image), item.sender_image)
                holder.setText(R.id.tv_name_other, item.sender_name)
                        .setText(R.id.tv_time_trigger, TimeUtils.formatTimeAgo(item.timestamp.toString()))
                        .setText(R.id.tv_content_other, item.content)
                        .setText(R.id.tv_origin_name, item.origin_name).addOnClickListener(R.id.ll_click)
                        .addOnClickListener(R.id.cv_head_image)

                // Example: types 4 and 9 show both the comment and ll_click; 8 and 13 hide both;
                // any other code shows ll_click without a comment.
                if (item.type == 4) {
                    holder.setVisible(R.id.tv_comment_other, true)
                            .setVisible(R.id.ll_click, true)
                            .setText(R.id.tv_comment_other, item.comment)

                } else if (item.type == 8) {
                    holder.setVisible(R.id.ll_click, false).setVisible(R.id.tv_comment_other, false)
                } else if (item.type == 9) {
                    holder.setVisible(R.id.ll_click, true).setVisible(R.id.tv_comment_other, true)
                            .setText(R.id.tv_comment_other, item.comment)
                } else if (item.type == 13) {
                    holder.setVisible(R.id.ll_click, false).setVisible(R.id.tv_comment_other, false)
                } else {
                    holder.setVisible(R.id.tv_comment_other, false).setVisible(R.id.ll_click, true)
                    holder.setTextColor(R.id.tv_say_notice_content, Color.parseColor("#939393"))
                }
            }
        }

    }

    public fun setActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }
}
