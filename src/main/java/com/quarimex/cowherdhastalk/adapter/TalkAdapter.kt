/*
 * Binds chat-scene rows of SenceContentBean to one of fifteen layouts, chosen by item type, inside
 * a multi-type list adapter. The init block pairs each type constant with a layout. convert passes
 * every row to convertItem, which branches on the holder's view type and fills in names, name
 * colours, text, images and clickable child views. Images load through GlideUtils or
 * FrescoImageLoader using the application context of mActivity, so setActivity must be called
 * before any row is bound.
 */
package com.quarimex.cowherdhastalk.adapter

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder
import com.quarimex.cowherdhastalk.GlideUtils
import com.quarimex.cowherdhastalk.R
import com.quarimex.cowherdhastalk.bean.SenceContentBean
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader
import com.quarimex.cowherdhastalk.widget.CornerTransformation

/**
 * The list passed in may be null and goes straight to the base adapter. Each element's type
 * constant must be one of those registered in init.
 */
class TalkAdapter(data: MutableList<SenceContentBean>?) :BaseMultiItemQuickAdapter<SenceContentBean, BaseViewHolder>(data){
    /**
     * Stays null until setActivity is called. Every branch that loads an image dereferences it
     * with !!, so binding such a row before setActivity throws NullPointerException. Image loads
     * use only its applicationContext.
     */
    var mActivity: Activity? = null
    var first = true

    /**
     * Each type constant registered here selects one layout. convertItem branches on the same
     * constants, so a type added here gets no data bound unless it also gets a branch there.
     */
    init {
        // 绑定 view type
        addItemType(SenceContentBean.NOR_LAYOUT, R.layout.recycler_nor_layout)       // 普通对方布局
        addItemType(SenceContentBean.LEFT_TEXT, R.layout.recycler_talk_layout)         // 左边布局
        addItemType(SenceContentBean.RIGHT_TEXT, R.layout.recycler_talk_right_layout)      // 右边布局
        addItemType(SenceContentBean.CENTER_LAYOUT, R.layout.center_text_layout)          // 中间内容布局
        addItemType(SenceContentBean.WRITE_IN_LEFT, R.layout.write_in_left)          // 左边写入布局
        addItemType(SenceContentBean.WRITE_IN_RIGHT, R.layout.write_in_right)            // 右边写入布局
        addItemType(SenceContentBean.WRITE_IN_NOR, R.layout.write_in_nor)          // 普通写入布局
        addItemType(SenceContentBean.WRITE_IN_CENTER, R.layout.write_in_center)           // 中间写入布局
        addItemType(SenceContentBean.WX_TEXT_LEFT, R.layout.wx_left_layout)       // 微信左边内容布局
        addItemType(SenceContentBean.WX_TEXT_RIGHT, R.layout.wx_right_layout)         // 微信右边内容布局
        addItemType(SenceContentBean.WX_WRITE_RIGHT, R.layout.wx_write_right)       //  微信右边写入布局
        addItemType(SenceContentBean.WX_WRITE_LEFT, R.layout.wx_write_left)       //  微信左边写入布局
        addItemType(SenceContentBean.WX_INNER_LEFT, R.layout.wx_inner_left)     // 微信左边 inner 布局
        addItemType(SenceContentBean.WX_INNER_RIGHT, R.layout.wx_inner_right)     // 微信右边 inner 布局
        addItemType(SenceContentBean.WX_INNER_CENTER, R.layout.wx_inner_center)   // 微信中间 inner 布局
    }


    /**
     * Forwards both nullable arguments unchanged. convertItem asserts them non-null with !!.
     */
    override fun convert(helper: BaseViewHolder?, item: SenceContentBean?) {
        convertItem(helper, item)
    }


    /**
     * Fills one recycled row view from one bean. The branch is chosen by holder.itemViewType, not
     * by reading the bean. Preconditions are that holder is non-null and that bean is non-null in
     * every branch except WRITE_IN_CENTER. Wherever a colour is applied, Color.parseColor needs a
     * valid colour string such as "#FF0000", or it throws IllegalArgumentException. Row views are
     * reused, so each branch that toggles between text and image sets the visibility of both views
     * every time. Otherwise a reused row could keep showing the previous item's image.
     */
    protected fun convertItem(holder: BaseViewHolder?, bean : SenceContentBean?){

        // The when has no else branch, so a view type that matches no case falls through and
        // nothing is bound.
        when(holder!!.itemViewType){
            SenceContentBean.NOR_LAYOUT -> {
                // The colour is parsed only when the name is non-empty. An empty name with a
                // malformed colour therefore hides the name view instead of throwing.
                if(bean!!.name != ""){
                    holder.setVisible(R.id.text_name_nor, true)
                    holder.setText(R.id.text_name_nor, bean.name).setTextColor(R.id.text_name_nor,
                            Color.parseColor(bean.color))
                }else{
                    holder.setVisible(R.id.text_name_nor, false)
                }
                // A null or empty img makes the row a text row. Any other value hides the text and
                // shows the image view.
                if(bean.img.isNullOrEmpty()){
                    holder.setVisible(R.id.text_content_nor, true)
                            .setVisible(R.id.iv_content_nor_image, false)
                    holder.setText(R.id.text_content_nor, bean.content)
                }else {
                    // Only image rows register the image view for child clicks. Text rows in this
                    // layout have no clickable child.
                    holder.setVisible(R.id.text_content_nor, false)
                            .setVisible(R.id.iv_content_nor_image, true)
                            .addOnClickListener(R.id.iv_content_nor_image)
                    // The placeholder shows until the load finishes. CornerTransformation is built
                    // from the application context on every bind.
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.img)
                            .transform(CornerTransformation(mActivity!!.applicationContext))
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(holder.getView<ImageView>(R.id.iv_content_nor_image))
                }
            }
            SenceContentBean.LEFT_TEXT -> {
                // Unlike NOR_LAYOUT, the name and its colour are always set here. An empty or
                // malformed colour string throws even when the name is empty.
                holder.setText(R.id.text_name_left, bean!!.name).setTextColor(R.id.text_name_left, Color.parseColor(bean.color))
                if(bean.img.isNullOrEmpty()){
                    holder.setVisible(R.id.text_content_left, true)
                            .setVisible(R.id.iv_content_left_image, false)
                    holder.setText(R.id.text_content_left, bean.content)
                }else{
                    holder.setVisible(R.id.text_content_left, false)
                            .setVisible(R.id.iv_content_left_image, true).addOnClickListener(R.id.iv_content_left_image)
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.img)
                            .transform(CornerTransformation(mActivity!!.applicationContext))
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(holder.getView<ImageView>(R.id.iv_content_left_image))
                }
            }
            SenceContentBean.RIGHT_TEXT -> {
                // Binds the same way as LEFT_TEXT, using the right-side view ids. The only
                // difference is that the visibility calls are not chained.
                holder.setText(R.id.text_name_right, bean!!.name).setTextColor(R.id.text_name_right, Color.parseColor(bean.color))
                if(bean.img.isNullOrEmpty()){
                    holder.setVisible(R.id.text_content_right, true)
                    holder.setVisible(R.id.iv_content_right_image, false)
                    holder.setText(R.id.text_content_right, bean.content)
                }else{
                    holder.setVisible(R.id.text_content_right, false)
                    holder.setVisible(R.id.iv_content_right_image, true)
                            .addOnClickListener(R.id.iv_content_right_image)
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.img)
                            .transform(CornerTransformation(mActivity!!.applicationContext))
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(holder.getView<ImageView>(R.id.iv_content_right_image))
                }
            }
            // Write-in rows bind only the name and its colour into one text view. content, img and
            // headImage are ignored.
            SenceContentBean.WRITE_IN_LEFT -> {
                holder.setText(R.id.tv_write_left, bean!!.name)
                        .setTextColor(R.id.tv_write_left, Color.parseColor(bean.color))
            }
            SenceContentBean.WRITE_IN_RIGHT -> {
                holder.setText(R.id.tv_write_right, bean!!.name)
                        .setTextColor(R.id.tv_write_right, Color.parseColor(bean.color))
            }
            // Binds nothing, so the layout is shown as inflated. The bean is never dereferenced,
            // so a null bean does not throw here.
            SenceContentBean.WRITE_IN_CENTER -> {

            }
            SenceContentBean.WRITE_IN_NOR -> {
                holder.setText(R.id.write_in_nor, bean!!.name)
                        .setTextColor(R.id.write_in_nor, Color.parseColor(bean.color))
            }
            // Centre rows have no name view. They show either the content text or the image,
            // decided by the same null-or-empty test on img.
            SenceContentBean.CENTER_LAYOUT -> {
                if(bean!!.img.isNullOrEmpty()){
                    holder.setVisible(R.id.tv_center_text, true)
                    holder.setVisible(R.id.iv_content_center_image, false)
                    holder.setText(R.id.tv_center_text, bean.content)
                }else{
                    holder.setVisible(R.id.tv_center_text, false)
                    holder.setVisible(R.id.iv_content_center_image, true)
                            .addOnClickListener(R.id.iv_content_center_image)
                    if(bean.img.endsWith(".gif") || bean.img.endsWith(".webp")){
                        // The image string is turned into a Uri and handed to FrescoImageLoader,
                        // not to Glide.
                        FrescoImageLoader.loadResizedImage(Uri.parse(bean.img), holder.getView(R.id.iv_content_center_image), mActivity!!.applicationContext)
                    }else{
                        FrescoImageLoader.loadResizedImage(Uri.parse(bean.img), holder.getView(R.id.iv_content_center_image), mActivity!!.applicationContext)
                    }
                }
            }
            // Shows the name in its colour plus the headImage avatar. Unlike the plain image rows,
            // no corner transformation is applied.
            SenceContentBean.WX_WRITE_LEFT -> {
                holder.setText(R.id.tv_wx_write_left, bean!!.name)
                        .setTextColor(R.id.tv_wx_write_left, Color.parseColor(bean.color))

                GlideUtils.withContext(mActivity!!.applicationContext)
                        .load(bean.headImage)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_placeholder)
                        .into(holder.getView<ImageView>(R.id.iv_wx_write_left))
            }
            // Binds the same way as WX_WRITE_LEFT, with the right-side name and avatar views.
            SenceContentBean.WX_WRITE_RIGHT -> {
                holder.setText(R.id.tv_wx_write_right, bean!!.name)
                        .setTextColor(R.id.tv_wx_write_right, Color.parseColor(bean.color))

                GlideUtils.withContext(mActivity!!.applicationContext)
                        .load(bean.headImage)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_placeholder)
                        .into(holder.getView<ImageView>(R.id.iv_wx_wirte_right))
            }
            SenceContentBean.WX_TEXT_LEFT -> {
                // The TextView is fetched once because the call branch sets its text and compound
                // drawable directly instead of going through the holder.
                val tvleft = holder.getView<TextView>(R.id.text_content_wx_left)
                if(bean!!.img.isNullOrEmpty()){
                    holder.setVisible(R.id.text_content_wx_left, true).setVisible(R.id.iv_wx_left_image, false)
                    // type 为 1 且 typeValue 不为空时显示可点击的来电样式
                    if(bean.type == 1 && !bean.typeValue.isNullOrEmpty()){
                        // Example: type 1 with typeValue "x" shows icon_call, the fixed text 来电,
                        // and a clickable text view. Type 1 with an empty typeValue, or any other
                        // type, shows the plain content.
                        tvleft.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_call, 0, 0,0)
                        tvleft.text = "来电"
                        holder.addOnClickListener(R.id.text_content_wx_left)
                    }else{
                        // Clearing all four drawables matters because a reused row may still carry
                        // icon_call from an earlier call row. Without this, a plain text message
                        // would show the call icon.
                        tvleft.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                        tvleft.text = bean.content
                    }

                }else{
                    holder.setVisible(R.id.text_content_wx_left, false)
                            .setVisible(R.id.iv_wx_left_image, true)
                            .addOnClickListener(R.id.iv_wx_left_image)
                    // Both GIF/WebP names and all other names end up in
                    // FrescoImageLoader.loadResizedImage with the same arguments.
                    if(bean.img.endsWith(".gif") || bean.img.endsWith(".webp")){
                        FrescoImageLoader.loadResizedImage(Uri.parse(bean.img), holder.getView(R.id.iv_wx_left_image), mActivity!!.applicationContext)
                    }else{
                        FrescoImageLoader.loadResizedImage(Uri.parse(bean.img), holder.getView(R.id.iv_wx_left_image), mActivity!!.applicationContext)
                    }
                }

                // The name and avatar are bound after the text/image branch, so text rows and
                // image rows both get them.
                holder.setText(R.id.wx_text_name_left, bean.name).setTextColor(R.id.wx_text_name_left, Color.parseColor(bean.color))
                GlideUtils.withContext(mActivity!!.applicationContext)
                        .load(bean.headImage)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_placeholder)
                        .into(holder.getView<ImageView>(R.id.iv_wx_left_head))
            }
            SenceContentBean.WX_TEXT_RIGHT -> {
                // Binds the same way as WX_TEXT_LEFT, with right-side ids. The call-style text and
                // icon follow the same type and typeValue rule.
                val tvRight = holder.getView<TextView>(R.id.text_wx_content_right)
                if(bean!!.img.isNullOrEmpty()){
                    holder.setVisible(R.id.text_wx_content_right, true).setVisible(R.id.iv_wx_right_image, false)
                    // type 为 1 且 typeValue 不为空时显示可点击的来电样式
                    if(bean.type == 1 && !bean.typeValue.isNullOrEmpty()){
                        tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_call, 0, 0,0)
                        tvRight.text = "来电"
                        holder.addOnClickListener(R.id.text_wx_content_right)
                    }else{
                        // Resets the drawable for the same reason as on the left side, so a reused
                        // call row loses its icon.
                        tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                        tvRight.text = bean.content
                    }
                }else{
                    holder.setVisible(R.id.text_wx_content_right, false)
                            .setVisible(R.id.iv_wx_right_image, true)
                            .addOnClickListener(R.id.iv_wx_right_image)
                    if(bean.img.endsWith(".gif") || bean.img.endsWith(".webp")){
                        FrescoImageLoader.loadResizedImage(Uri.parse(bean.img), holder.getView(R.id.iv_wx_right_image), mActivity!!.applicationContext)
                    }else{
                        FrescoImageLoader.loadResizedImage(Uri.parse(bean.img), holder.getView(R.id.iv_wx_right_image), mActivity!!.applicationContext)
                    }
                }
                // As on the left, the name and avatar are set whichever content branch ran.
                holder.setText(R.id.text_wx_name_right, bean.name).setTextColor(R.id.text_wx_name_right, Color.parseColor(bean.color))
                GlideUtils.withContext(mActivity!!.applicationContext)
                        .load(bean.headImage)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_placeholder)
                        .into(holder.getView<ImageView>(R.id.iv_wx_right_head))
            }
            // Inner-card rows register the whole rl_inner_left container for clicks rather than a
            // single image. They show the sender's avatar and name above a card built from
            // innerCover, innerHeadImage, innerTitle and innerUsername.
            SenceContentBean.WX_INNER_LEFT -> {
                // Inside with(holder), this is the holder, so the calls below act on the same row
                // as elsewhere.
                with(holder){
                    this.addOnClickListener(R.id.rl_inner_left)
                    // The bean!! on the first use here also smart-casts bean, so later accesses in
                    // this block need no further assertion.
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean!!.headImage)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_wx_inner_left))

                    this.setText(R.id.tv_wx_inner_left, bean.name)

                    // The card cover and the card's own head image are two separate loads, each
                    // with its own placeholder.
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.innerCover)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_left_inner_cover))

                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.innerHeadImage)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_left_inner_head_img))

                    this.setText(R.id.tv_left_inner_title, bean.innerTitle)
                    this.setText(R.id.tv_left_inner_name, bean.innerUsername)
                }
            }
            // Binds the same way as WX_INNER_LEFT, with right-side ids and rl_inner_right as the
            // clickable container.
            SenceContentBean.WX_INNER_RIGHT -> {
                with(holder){
                    this.addOnClickListener(R.id.rl_inner_right)
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean!!.headImage)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_wx_inner_right))

                    this.setText(R.id.tv_wx_inner_right, bean.name)

                    // The cover and inner head image load the same way as on the left side.
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.innerCover)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_right_inner_cover))

                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.innerHeadImage)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_right_inner_head_img))

                    this.setText(R.id.tv_right_inner_title, bean.innerTitle)
                    this.setText(R.id.tv_right_inner_name, bean.innerUsername)
                }
            }
            // Centre inner cards have no sender avatar or name. Only the card fields are bound,
            // and rl_inner_center is the click target.
            SenceContentBean.WX_INNER_CENTER -> {
                with(holder){
                    this.addOnClickListener(R.id.rl_inner_center)
                    // innerCover is loaded first, and bean!! here is the only null assertion on
                    // the bean in this branch.
                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean!!.innerCover)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_center_inner_cover))

                    GlideUtils.withContext(mActivity!!.applicationContext)
                            .load(bean.innerHeadImage)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_placeholder)
                            .into(this.getView<ImageView>(R.id.iv_center_inner_head_img))

                    // innerUsername goes into tv_center_right_inner_name, the id this layout uses
                    // for the card's user name.
                    this.setText(R.id.tv_center_inner_title, bean.innerTitle)
                    this.setText(R.id.tv_center_right_inner_name, bean.innerUsername)
                }
            }
        }

    }

    /**
     * Must be called before the list binds any row that loads an image. The adapter keeps a
     * reference to the activity itself, although image loads only read its applicationContext.
     */
    fun setActivity(mActivity: Activity){
        this.mActivity = mActivity
    }
}
