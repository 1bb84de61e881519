/*
 * Binds category menu rows from PieceCategoryBean.DataBean items. convert hands each item to
 * convertMenuItem, which writes the name, a click-count text and the category image. The click
 * field is a string, and its length decides how the count is shown: past four characters, only the
 * leading characters are kept and 万 is added.
 */
package com.quarimex.cowherdhastalk.adapter

import android.widget.ImageView
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.GlideUtils
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.PieceCategoryBean.DataBean

class RecyclerMenuAdapter(layoutResId: Int, data: MutableList<DataBean>?) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder?, item: DataBean?) {
        convertMenuItem(helper,item)
    }

    protected fun convertMenuItem(helper: BaseViewHolder?, bean: DataBean?) {
        // helper and bean are both unwrapped with !!, so a null in either throws
        // NullPointerException.
        helper!!.setText(R.id.recycler_menu_text,bean!!.name)
        // 五位数及以上按万显示，舍去后四位
        when(bean.click.length){
            // Lengths 1 to 4 show the string unchanged, e.g. 850 becomes 850次点鸡. A length of 0 or
            // above 10 matches no branch and leaves the recycled row's text.
            1 ->  helper.setText(R.id.recycler_menu_count, "" + bean.click + "次点鸡")
            2 ->  helper.setText(R.id.recycler_menu_count, "" + bean.click + "次点鸡")
            3 ->  helper.setText(R.id.recycler_menu_count, "" + bean.click + "次点鸡")
            4 -> helper.setText(R.id.recycler_menu_count, "" + bean.click + "次点鸡")
            // Each case keeps the first length-minus-four characters and truncates, e.g. 12345
            // becomes 1万次点鸡 and 1234567 becomes 123万次点鸡. The leading empty string makes each + a
            // String join, so the Chars are appended as text.
            5 -> helper.setText(R.id.recycler_menu_count, "" + bean.click.get(0) + "万次点鸡")
            6 -> helper.setText(R.id.recycler_menu_count, "" + bean.click.get(0) + bean.click.get(1)  + "万次点鸡")
            7 -> helper.setText(R.id.recycler_menu_count, "" + bean.click.get(0) + bean.click.get(1)+ bean.click.get(2) + "万次点鸡")
            8 -> helper.setText(R.id.recycler_menu_count, "" + bean.click.get(0) + bean.click.get(1)+ bean.click.get(2)+ bean.click.get(3) + "万次点鸡")
            9 -> helper.setText(R.id.recycler_menu_count, "" + bean.click.get(0) + bean.click.get(1)+ bean.click.get(2)+ bean.click.get(3)+ bean.click.get(4) + "万次点鸡")
            10 -> helper.setText(R.id.recycler_menu_count, "" + bean.click.get(0) + bean.click.get(1)+ bean.click.get(2)+ bean.click.get(3)+ bean.click.get(4)+ bean.click.get(5) + "万次点鸡")
        }


        // Runs for every row whatever the count branch. It sets no placeholder and no try wraps
        // it, and the image fills recycler_menu_image when the load finishes.
        GlideUtils.withContext(helper.convertView.context)
            .load(bean.image)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.recycler_menu_image))


    }
}
