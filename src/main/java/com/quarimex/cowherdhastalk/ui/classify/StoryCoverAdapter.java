/*
 * Binds cover categories into item_story_corver rows, each showing the category image and name.
 * The ID selected at construction is kept. Every bind compares the item's ID against it, and on a
 * match calls back into the hosting StoryCoverActivity with that row's checkbox view and the item.
 * The context must therefore be a StoryCoverActivity, or the cast in convertItem fails for the
 * matching row.
 */
package com.quarimex.cowherdhastalk.ui.classify;

import android.content.Context;
import android.widget.ImageView;

import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AllClassifyItemBean;
import com.quarimex.cowherdhastalk.ui.makestory.StoryCoverActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class StoryCoverAdapter extends BaseMultiItemQuickAdapter<AllClassifyItemBean.DataBean, BaseViewHolder> {

    /**
     * Fixed at construction; this adapter never changes it, so the same item matches on every
     * bind.
     */
    private int selectedId;
    private Context context;

    public StoryCoverAdapter(Context context, List<AllClassifyItemBean.DataBean> data, int selectedId) {
        super(data);
        this.context = context;
        this.selectedId = selectedId;
        addItemType(1, R.layout.item_story_corver);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllClassifyItemBean.DataBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(final BaseViewHolder helper, AllClassifyItemBean.DataBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.addOnClickListener(R.id.checkbox_item_story_cover);
                SimpleDraweeView roundImage = (SimpleDraweeView) helper.getView(R.id.image_item_story_cover);
                FrescoImageLoader.loadImage(roundImage, item.getImage());
                helper.setText(R.id.text_item_story_cover, item.getName());
                // The check runs on each bind, so scrolling the matching row back into view calls
                // selectCover again with the new holder's checkbox.
                if (item.getID() == selectedId) {
                    ((StoryCoverActivity) context).selectCover(((ImageView) helper.getView(R.id.checkbox_item_story_cover)), item);
                }
                break;
        }
    }

}
