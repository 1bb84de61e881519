/*
 * Lists stored MakeStoryTable stories with their cover, title, description, message count and a
 * published or draft status label. Each bind uses Gson to parse the row's storyJson into a
 * TalkBean and counts its content entries. A non-empty share_ure marks the story as published.
 * Click listeners are registered on the edit and delete buttons. getPass replaces the pass list
 * and redraws every row.
 */
package com.quarimex.cowherdhastalk.adapter

import android.graphics.Color
import android.widget.ImageView
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.TalkBean
import com.quarimex.cowherdhastalk.bean.dbtable.MakeStoryTable
import com.quarimex.cowherdhastalk.GlideUtils

/**
 * 所有用户故事列表
 */
class AllUserStoryAdapter(layoutResId: Int,
                          data: List<MakeStoryTable>?): BaseQuickAdapter<MakeStoryTable,BaseViewHolder>(layoutResId,data){
    private var mPassList = ArrayList<Int>()
    /**
     * This is overwritten on every bind with the parsed story of the row being bound, so it only
     * holds the most recently bound row.
     */
    private var talkBean = TalkBean()
    override fun convert(helper: BaseViewHolder?, item: MakeStoryTable?) {
        bindStory(helper,item)
    }
    /** 设置过审列表并刷新 */
    public
    /**
     * Keeps the caller's list reference instead of copying it. notifyDataSetChanged makes the
     * adapter rebind its rows.
     */
    fun getPass(passList : ArrayList<Int>){
        mPassList = passList
        notifyDataSetChanged()
    }


    protected fun bindStory(holder: BaseViewHolder?, table: MakeStoryTable?) {
        val gson = Gson()
        // The anonymous TypeToken subclass captures TalkBean as a reflective Type for Gson.
        val type = object : TypeToken<TalkBean>() {}.type
        // The table must be non-null. A null storyJson makes fromJson return null, and the cast to
        // TalkBean then throws.
        talkBean = gson.fromJson<Any>(table!!.storyJson,type) as TalkBean
        GlideUtils.withContext(holder!!.itemView.context).load(table.cover).dontAnimate().into(holder.getView(R.id.iv_list_cover) as ImageView)
        holder.setText(R.id.tv_list_title,table.title)
                .setText(R.id.tv_list_desc,table.desc)
                .setText(R.id.tv_list_item_count,""+talkBean.content.size+"条")
                .addOnClickListener(R.id.tv_edit_story)
                .addOnClickListener(R.id.tv_del_story)
        // Both branches hide the pass icon and show the edit and delete buttons. Only the status
        // text and its color differ between published and draft.
        if (table.share_ure.length>0){
            holder.setVisible(R.id.iv_all_story_is_pass,false)
                    .setText(R.id.tv_list_update_time,"已发布")
                    .setTextColor(R.id.tv_list_update_time,Color.parseColor("#1AAD19"))
                    .setVisible(R.id.tv_edit_story,true)
                    .setVisible(R.id.tv_del_story,true)
        }else{
            holder.setVisible(R.id.iv_all_story_is_pass,false)
                    .setText(R.id.tv_list_update_time,"草稿")
                    .setTextColor(R.id.tv_list_update_time,Color.parseColor("#999999"))
                    .setVisible(R.id.tv_edit_story,true)
                    .setVisible(R.id.tv_del_story,true)
        }
    }
}
