package com.quarimex.cowherdhastalk.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.dbtable.NewTalkTable
import com.quarimex.cowherdhastalk.GlideUtils

/**
 * Lists viewed stories with author, cover and whether reading was finished.
 */
class BrowsingHistoryAdapter(layoutResId: Int,
                             data: List<NewTalkTable>?): BaseQuickAdapter<NewTalkTable,BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: NewTalkTable?) {
        bindHistory(helper,item)
    }

    protected fun bindHistory(holder: BaseViewHolder?, table: NewTalkTable?) {
        // A finished story reads "看完了" in grey; otherwise "继续看" in darker text invites resuming.
        if (table!!.finish){
            holder!!.a(R.id.tv_read_finish,"看完了")
                    .e(R.id.tv_read_finish,Color.parseColor("#999999"))
        }else{
            holder!!.a(R.id.tv_read_finish,"继续看")
                    .e(R.id.tv_read_finish,Color.parseColor("#333333"))
        }

        holder.a(R.id.tv_author_name,table.authorName).a(R.id.tv_history_title,table.storyTitle)
        // The cover and the author head each get their own placeholder image while loading.
        GlideUtils.withContext(holder.a.context).load(table.storyCover).placeholder(R.mipmap.icon_placeholder).dontAnimate().into(holder.e(R.id.iv_history_cover) as ImageView)
        GlideUtils.withContext(holder.a.context).load(table.authorHead).placeholder(R.mipmap.icon_empty_head).dontAnimate().into(holder.e(R.id.cv_author_head) as ImageView)
    }
}
