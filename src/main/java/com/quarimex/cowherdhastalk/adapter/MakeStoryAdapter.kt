/*
 * Binds NewDataBean items to rows of a multi-type RecyclerView list. The init block pairs each
 * item type code with a layout, and convert switches on the holder's view type to fill that
 * layout. Type 4 rows show either a centred image or centred text, and collapse to zero size when
 * both are empty. Types 102 and 103 are mirror-image chat bubbles that show a call-style label, a
 * text bubble or an auto-playing image, plus a name drawn in the item's colour and a head image.
 * Types 1, 2 and 3 have layouts registered but no binding code in convert.
 */
package com.quarimex.cowherdhastalk.adapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.NewDataBean
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.utils.ScreenUtils

/**
 * data may be null; it is handed unchanged to the base adapter.
 */
class MakeStoryAdapter(data: MutableList<NewDataBean>?) : BaseMultiItemQuickAdapter<NewDataBean, BaseViewHolder>(data) {

    public var mActivity: Activity? = null
    var first = true

    /**
     * Each addItemType pairs a type code with the layout inflated for it, so the codes here must
     * match the branches in convert's when.
     */
    init {
        addItemType(1, R.layout.recycler_nor_layout)
        addItemType(2, R.layout.recycler_talk_layout)
        addItemType(3, R.layout.recycler_talk_right_layout)
        addItemType(4, R.layout.make_story_center_layout)
        addItemType(103, R.layout.wx_left_make_story_layout)
        addItemType(102, R.layout.wx_right_make_story_layout)
    }

    public fun setActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }

    /**
     * Runs on every bind, including for recycled holders, so most branches set the visibility of
     * both the text and the image view rather than relying on layout defaults. holder and item are
     * force-unwrapped and throw if null. Unlisted types fall to the empty else branch and keep
     * whatever their layout shows.
     */
    override fun convert(holder: BaseViewHolder?, item: NewDataBean?) {
        when (holder!!.itemViewType) {
            4 -> {
                // A recycled row may have been collapsed for an empty item: its layout size comes
                // back first.
                holder.convertView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                holder.convertView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Image takes precedence over text: an item with both img and content shows only
                // the image.
                if (!item!!.img.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_center_text, false)
                    holder.setVisible(R.id.iv_content_center_image, true)
                            .addOnClickListener(R.id.iv_content_center_image)
                    FrescoImageLoader.loadAutoPlayImage(holder.getView<SimpleDraweeView>(R.id.iv_content_center_image), item.img)
                } else {
                    // Example: img is null and content is "", so the row becomes 0 by 0; the size
                    // reset at the top of this branch restores it when the holder is reused for a
                    // non-empty item.
                    if (item!!.content.isNullOrEmpty()) {
                        // 没有图片也没有文字时把该条目收起
                        holder.convertView.layoutParams.width = 0
                        holder.convertView.layoutParams.height = 0
                        // Without requestLayout the new zero size would not be applied until some
                        // other layout pass.
                        holder.convertView.requestLayout()
                    } else {
                        holder.setText(R.id.tv_center_text, item.content)
                        holder.setVisible(R.id.tv_center_text, true)
                        holder.setVisible(R.id.iv_content_center_image, false)
                    }
                }
            }

            // Right-side bubble. An mExtensionType of 1 takes precedence over img and content: the
            // text view gets the call-style label and icon instead of item.content.
            102 -> {
                if (item!!.mExtensionType == 1) {
                    var view = holder.getView<TextView>(R.id.text_wx_content_right)
                    holder.setVisible(R.id.text_wx_content_right, true)
                            .addOnClickListener(R.id.text_wx_content_right)
                    holder.setVisible(R.id.iv_wx_right_image, false)
                    setCallStyle(view, true)
                } else {
                    if (item!!.img.isNullOrEmpty()) {
                        holder.setVisible(R.id.text_wx_content_right, true)
                        holder.setVisible(R.id.iv_wx_right_image, false)
                        holder.setText(R.id.text_wx_content_right, item!!.content)
                        var view = holder.getView<TextView>(R.id.text_wx_content_right)
                        // Clears any call icon that a recycled holder may still carry from an
                        // mExtensionType 1 item.
                        setCallStyle(view, false)
                    } else {
                        holder.setVisible(R.id.text_wx_content_right, false)
                        holder.setVisible(R.id.iv_wx_right_image, true).addOnClickListener(R.id.iv_wx_right_image)
                        FrescoImageLoader.loadAutoPlayImage(holder.getView<SimpleDraweeView>(R.id.iv_wx_right_image), item.img)
                    }
                }
                // item.color must be a string that Color.parseColor accepts, such as #RRGGBB;
                // otherwise binding throws.
                holder.setText(R.id.text_wx_name_right, item!!.name).setTextColor(R.id.text_wx_name_right, Color.parseColor(item!!.color))
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.iv_wx_right_head), item.headImage)
                // The content text view is registered for clicks even when it is hidden for an
                // image item.
                holder.addOnClickListener(R.id.iv_wx_right_head)
                        .addOnClickListener(R.id.text_wx_name_right)
                        .addOnClickListener(R.id.text_wx_content_right)
            }

            // Left-side mirror of the 102 branch, using the left view ids; a change to one branch
            // usually needs the same change in the other.
            103 -> {
                if (item!!.mExtensionType == 1) {
                    var view = holder.getView<TextView>(R.id.text_content_wx_left)
                    holder.setVisible(R.id.text_content_wx_left, true)
                            .addOnClickListener(R.id.text_content_wx_left)
                    holder.setVisible(R.id.iv_wx_left_image, false)
                    setCallStyle(view, true)
                } else {
                    if (item!!.img.isNullOrEmpty()) {
                        holder.setVisible(R.id.text_content_wx_left, true)
                        holder.setVisible(R.id.iv_wx_left_image, false)
                        holder.setText(R.id.text_content_wx_left, item!!.content)
                        var view = holder.getView<TextView>(R.id.text_content_wx_left)
                        setCallStyle(view, false)
                    } else {
                        holder.setVisible(R.id.text_content_wx_left, false)
                        holder.setVisible(R.id.iv_wx_left_image, true).addOnClickListener(R.id.iv_wx_left_image)
                        FrescoImageLoader.loadAutoPlayImage(holder.getView<SimpleDraweeView>(R.id.iv_wx_left_image), item.img)
                    }
                }
                holder.setText(R.id.wx_text_name_left, item!!.name).setTextColor(R.id.wx_text_name_left, Color.parseColor(item!!.color))
                FrescoImageLoader.loadImage(holder.getView<SimpleDraweeView>(R.id.iv_wx_left_head), item.headImage)
                holder.addOnClickListener(R.id.iv_wx_left_head)
                        .addOnClickListener(R.id.wx_text_name_left)
                        .addOnClickListener(R.id.text_content_wx_left)
            }

            else -> {}
        }

    }

    /**
     * 是否设置通话风格
     * @param textView
     * @param isCall
     */
    private fun setCallStyle(textView: TextView, isCall: Boolean) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its intrinsic size first. The fixed label replaces any existing text, and the padding
        // is 10dp converted to pixels.
        if (isCall) {
            val drawable = textView.resources.getDrawable(R.mipmap.icon_call)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            textView.text = "来电"
            textView.setCompoundDrawables(drawable, null, null, null)
            textView.compoundDrawablePadding = ScreenUtils.dp2px(textView.context, 10f)
        } else {
            // Only the icon is removed here. The caller sets the text, and the drawable padding
            // stays as it was last set.
            textView.setCompoundDrawables(null, null, null, null)
        }
    }


}
