/*
 * Binds one reading-history row: the story title, the author name, the story cover, the author
 * avatar, and a status label chosen by the row's finish flag. Both images load through GlideUtils,
 * each with its own placeholder.
 */
package com.quarimex.cowherdhastalk.adapter

import android.graphics.Color
import android.widget.ImageView
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable
import com.quarimex.cowherdhastalk.GlideUtils

class BrowsingHistoryAdapter(layoutResId: Int,
                             data: List<NewTalkTable>?): BaseQuickAdapter<NewTalkTable,BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: NewTalkTable?) {
        bindHistory(helper,item)
    }

    protected fun bindHistory(holder: BaseViewHolder?, table: NewTalkTable?) {
        // The table must be non-null. finish=true shows "看完了" and false shows "继续看". Both branches
        // set the color as well, so a reused view never keeps the other state's color.
        if (table!!.finish){
            holder!!.setText(R.id.tv_read_finish,"看完了")
                    .setTextColor(R.id.tv_read_finish,Color.parseColor("#999999"))
        }else{
            holder!!.setText(R.id.tv_read_finish,"继续看")
                    .setTextColor(R.id.tv_read_finish,Color.parseColor("#333333"))
        }

        holder.setText(R.id.tv_author_name,table.authorName).setText(R.id.tv_history_title,table.storyTitle)
        // dontAnimate turns off Glide's transition, so the image replaces the placeholder without
        // a fade.
        GlideUtils.withContext(holder.itemView.context).load(table.storyCover).placeholder(R.mipmap.icon_placeholder).dontAnimate().into(holder.getView(R.id.iv_history_cover) as ImageView)
        GlideUtils.withContext(holder.itemView.context).load(table.authorHead).placeholder(R.mipmap.icon_empty_head).dontAnimate().into(holder.getView(R.id.cv_author_head) as ImageView)
    }
}
