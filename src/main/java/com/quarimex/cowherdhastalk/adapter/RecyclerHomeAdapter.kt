/*
 * Binds home-feed list rows from PieceListBean.DataBean items and picks one of four looks from the
 * bean's type field. convert hands each item to convertHomeItem. For a matched type, it first sets
 * which shared views are visible, then starts Glide loads into the image views, then fills the
 * text views. Every type uses the same recycled row layout, so each branch must set every view it
 * relies on. A type outside 0 to 3 changes nothing, and the row keeps its previous content.
 */
package com.quarimex.cowherdhastalk.adapter

import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.GlideUtils
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.PieceListBean.DataBean
import com.quarimex.cowherdhastalk.utils.TimeUtils

/**
 * Passes the row layout id and the initial list, which may be null, straight to BaseQuickAdapter
 * and keeps no state of its own.
 */
class RecyclerHomeAdapter(layoutResId: Int, data: MutableList<DataBean>?) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(layoutResId, data) {


    /**
     * Runs for each row being bound and only delegates, so all per-row logic lives in
     * convertHomeItem.
     */
    override fun convert(helper: BaseViewHolder?, item: DataBean?) {
        convertHomeItem(helper, item)
    }


    /**
     * bean is unwrapped with !! before the type check, so a null item throws NullPointerException;
     * helper is unwrapped inside each branch.
     */
    protected fun convertHomeItem(helper: BaseViewHolder?, bean: DataBean?) {
        when (bean!!.type) {

            //展示为点鸡文字
            0 -> {
                // Every view hidden by types 1 and 3 is set here again, because recycled views
                // keep the visibility of the row they showed before. This includes
                // tv_follow_like_count, which type 1 hides.
                helper!!.setVisible(R.id.recycler_home_count, true)
                    .setVisible(R.id.iv_item_shadow, true)
                    .setVisible(R.id.recycler_home_title, true)
                    .setVisible(R.id.iv_updata_time, false)
                    .setVisible(R.id.ll_talk_top,true)
                    .setVisible(R.id.ll_talk_bottom, true)
                    .setVisible(R.id.tv_follow_like_count, true)
                try {

                    // Glide loads asynchronously: the placeholder shows until the image arrives,
                    // and DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk
                    // rather than the source data.
                    GlideUtils.withContext(helper.convertView.context)
                        .load(bean.image)
                        .placeholder(R.mipmap.icon_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .into(helper.getView<ImageView>(R.id.recycler_home_image))

                    // The message is always a string, so a null authorimage is logged as text.
                    Log.i("anuttdutl", "" + bean.authorimage)
                    GlideUtils.withContext(helper.convertView.context)
                        .load(bean.authorimage)
                        .placeholder(R.mipmap.icon_empty_head)
                        .centerCrop()
                        .into(helper.getView<ImageView>(R.id.author_head_image))

                } catch (e: Exception) {
                    // Returning here skips the setText calls below, so after a failed load the
                    // text views keep whatever the recycled row last showed.
                    return
                }

                // Types 0 and 2 both set the like count.
                helper.setText(
                    R.id.tv_follow_like_count,
                    bean.likeCount.toString()+""
                ).setText(
                    R.id.recycler_home_count,
                    "" + bean.readCount + "次点鸡"
                )
                    .setText(R.id.recycler_home_author, bean.author)
                    .setText(R.id.recycler_home_title, bean.title)
                    .setText(
                        R.id.recycler_home_comment_count,
                        "" + bean.commentCount + "评论"
                    )

            }

            //展示为大图模式
            1 -> {

                if (helper!!.convertView.context != null) {
                    helper.setVisible(R.id.recycler_home_count, false)
                        .setVisible(R.id.recycler_home_title, false)
                        .setVisible(R.id.iv_updata_time, false)
                        .setVisible(R.id.iv_item_shadow,false)
                        .setVisible(R.id.ll_talk_bottom, false)
                        .setVisible(R.id.ll_talk_top, false)
                        .setVisible(R.id.tv_follow_like_count, false)

                    try {


                        // Only the cover image is loaded in this mode, and no text is set, since
                        // the count, title and talk areas are hidden above.
                        GlideUtils.withContext(helper.convertView.context)
                            .load(bean.image)
                            .placeholder(R.mipmap.icon_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .into(helper.getView<ImageView>(R.id.recycler_home_image))

                    } catch (e: Exception) {
                        return
                    }
                }
                // This runs after the load on both paths, including when the context check fails;
                // iv_item_shadow and tv_follow_like_count are hidden only inside that check.
                helper.setVisible(R.id.recycler_home_count, false)
                    .setVisible(R.id.recycler_home_title, false)
                    .setVisible(R.id.iv_updata_time, false)
                    .setVisible(R.id.ll_talk_bottom, false)
                    .setVisible(R.id.ll_talk_top, false)
            }

            //展示为文字  带更新
            2 -> {
                // Same visibility as type 0, except that iv_updata_time is shown, because this
                // mode adds the update line.
                helper!!.setVisible(R.id.recycler_home_count, true)
                    .setVisible(R.id.iv_item_shadow, true)
                    .setVisible(R.id.recycler_home_title, true)
                    .setVisible(R.id.iv_updata_time, true)
                    .setVisible(R.id.ll_talk_bottom, true)
                    .setVisible(R.id.ll_talk_top, true)
                    .setVisible(R.id.tv_follow_like_count, true)
                try {
                    GlideUtils.withContext(helper.convertView.context)
                        .load(bean.image)
                        .placeholder(R.mipmap.icon_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .into(helper.getView<ImageView>(R.id.recycler_home_image))
                    GlideUtils.withContext(helper.convertView.context)
                        .load(bean.authorimage)
                        .placeholder(R.mipmap.icon_empty_head)
                        .centerCrop()
                        .into(helper.getView<ImageView>(R.id.author_head_image))

                } catch (e: Exception) {
                    return
                }

                // The leading empty strings turn the counts into text, so readCount 5 shows as
                // 5次点鸡 and commentCount 12 as 12评论. updateTime is passed to
                // TimeUtils.formatEpochDate as a string, and the result gets the 更新 suffix and a
                // fixed color parsed from a hex literal.
                helper.setText(
                    R.id.tv_follow_like_count,
                    bean.likeCount.toString()+""
                ).setText(
                    R.id.recycler_home_count,
                    "" + bean.readCount + "次点鸡"
                )
                    .setText(R.id.recycler_home_author, bean.author)
                    .setText(R.id.recycler_home_title, bean.title)
                    .setText(
                        R.id.recycler_home_comment_count,
                        "" + bean.commentCount + "评论"
                    ).setText(
                        R.id.iv_updata_time,
                        "" + TimeUtils.formatEpochDate("" + bean.updateTime) + "  更新"
                    )
                    .setTextColor(R.id.iv_updata_time, Color.parseColor("#F49560"))

            }

            //只展示图片
            3 -> {
                // Image-only mode hides the same views as type 1 but does not touch
                // tv_follow_like_count.
                helper!!.setVisible(R.id.recycler_home_count, false)
                    .setVisible(R.id.recycler_home_title, false)
                    .setVisible(R.id.iv_updata_time, false)
                    .setVisible(R.id.iv_item_shadow, false)
                    .setVisible(R.id.ll_talk_bottom, false)
                    .setVisible(R.id.ll_talk_top, false)
                // The catch is empty, but nothing follows in this branch, so a failed load ends
                // the binding just as the returns do in the other branches.
                try {
                    // This keeps Glide's default disk caching; the other branches set
                    // DiskCacheStrategy.RESOURCE.
                    GlideUtils.withContext(helper.convertView.context)
                        .load(bean.image)

                        .centerCrop()
                        .into(helper.getView<ImageView>(R.id.recycler_home_image))
                } catch (e: Exception) {
                }
            }

        }
    }

}
