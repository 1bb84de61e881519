/*
 * Binds each piece of a series into a row: the title text, and the cover loaded by URL through
 * GlideUtils with a placeholder shown until it arrives.
 */
package com.quarimex.cowherdhastalk.adapter

import android.widget.ImageView
import com.quarimex.cowherdhastalk.GlideUtils
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.bean.serializestory.SerializeContentBean

/**
 * The pieces of a series on the old series page: cover and title.
 */
class SerializeStoryAdapter(layoutResId: Int, data: MutableList<SerializeContentBean.DataBean.PiecesBean>?) :
        BaseQuickAdapter<SerializeContentBean.DataBean.PiecesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: SerializeContentBean.DataBean.PiecesBean?) {
        // BaseQuickAdapter calls convert only for item rows, passing the holder and the item at
        // that data position, and the !! asserts rely on that.
        helper!!.setText(R.id.tv_series_story_title, item!!.title)
        GlideUtils.withContext(helper.itemView.context).load(item.image).placeholder(R.mipmap.icon_placeholder)
                .into(helper.getView<ImageView>(R.id.iv_series_story_cover))
    }
}
