/*
 * Binds tag entries to item_main_find rows and picks one of two looks by whether the entry has an
 * image. With an image, the row gets the shape_main_find_bg2 background and a visible circular
 * logo loaded with Glide. Without one, it gets shape_main_find_bg and the logo is hidden. The tag
 * name is set in both cases.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MainTagBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MainFindAdapter extends BaseQuickAdapter<MainTagBean.DataBean, BaseViewHolder> {
    private Context context;
    public MainFindAdapter(Context context, List<MainTagBean.DataBean> data) {
        super(context, R.layout.item_main_find, data);
        this.context = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, MainTagBean.DataBean item, int position) {
        // The logo is made visible again here, so a recycled row that hid it shows it
        // when an image is present.
        if (item.getImage() != null) {
            // Only null counts as missing here, so an empty image string still takes this branch
            // and shows the logo view.
            helper.setBackgroundRes(R.id.rl_main_find,R.drawable.shape_main_find_bg2);
            helper.setVisible(R.id.iv_item_find_log,true);
            helper.setText(R.id.tv_item_tab_name, item.getName());
            Glide
                    .with(context.getApplicationContext())
                    .load(item.getImage())
                    .into((CircleImageView) helper.getView(R.id.iv_item_find_log));
        }else {
            helper.setBackgroundRes(R.id.rl_main_find,R.drawable.shape_main_find_bg);
            helper.setText(R.id.tv_item_tab_name, item.getName());
            helper.setVisible(R.id.iv_item_find_log,false);
        }
    }
}
