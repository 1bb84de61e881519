/*
 * Binds each HeadImageBean to a row that shows the role's name label, styled by two flags: whether
 * the role is selected and whether it is right-aligned. convert passes every row to bindRole. An
 * empty name is shown as "旁白". On the left-aligned branch an empty name also gets its own
 * background and text color. The selected state and the right flag choose one of six background
 * and color pairs.
 */
package com.quarimex.cowherdhastalk.adapter

import android.graphics.Color
import android.util.Log
import android.widget.TextView
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.makestory.HeadImageBean

class AddHeadImageAdapter(layoutResId : Int,
                          data : List<HeadImageBean>?) : BaseQuickAdapter<HeadImageBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder?, item: HeadImageBean?) {
     bindRole(helper,item)
    }

    /** 角色列表 */
    protected fun bindRole(holder : BaseViewHolder? , bean : HeadImageBean?){
        Log.i("123456","AddHeadImageAdapter -> "+data.size)
        // An empty name is shown as "旁白" instead of a blank label. The same empty-name test picks
        // the narration drawables further down.
        if (bean!!.name == ""){
            holder!!.setText(R.id.tv_role_name,"旁白")
        }else{
            holder!!.setText(R.id.tv_role_name,bean.name)
        }
        // Each branch sets both the background and the text color, so a reused row view never
        // keeps the styling of a previous role. For example, isSelecd=false, right=false and
        // name="" gives shape_role_bai_unselect_bg with #939393 text.
        if (bean.isSelecd!!){//选中的
            // Right alignment does not test for an empty name. A right-aligned narration entry
            // gets the same right-side drawable as a named role.
            if (bean.right!!){//右对齐
                (holder.getView(R.id.tv_role_name) as TextView).setBackgroundResource(R.drawable.shape_role_right_select_bg)
                (holder.getView(R.id.tv_role_name) as TextView).setTextColor(Color.parseColor("#333333"))
            }else{//左对齐
                if (bean.name == ""){
                    (holder.getView(R.id.tv_role_name) as TextView).setBackgroundResource(R.drawable.shape_role_bai_select_bg)
                    (holder.getView(R.id.tv_role_name) as TextView).setTextColor(Color.parseColor("#ffffff"))
                }else{
                    (holder.getView(R.id.tv_role_name) as TextView).setBackgroundResource(R.drawable.shape_role_left_select_bg)
                    (holder.getView(R.id.tv_role_name) as TextView).setTextColor(Color.parseColor("#333333"))
                }
            }
        }else{//未选中
            if (bean.right!!){//右对齐
                (holder.getView(R.id.tv_role_name) as TextView).setBackgroundResource(R.drawable.shape_role_right_unselect_bg)
                (holder.getView(R.id.tv_role_name) as TextView).setTextColor(Color.parseColor("#bbbbbb"))
            }else{//左对齐
                if (bean.name == ""){
                    (holder.getView(R.id.tv_role_name) as TextView).setBackgroundResource(R.drawable.shape_role_bai_unselect_bg)
                    (holder.getView(R.id.tv_role_name) as TextView).setTextColor(Color.parseColor("#939393"))
                }else{
                    (holder.getView(R.id.tv_role_name) as TextView).setBackgroundResource(R.drawable.shape_role_left_unselect_bg)
                    (holder.getView(R.id.tv_role_name) as TextView).setTextColor(Color.parseColor("#bbbbbb"))
                }
            }
            }
    }
}
