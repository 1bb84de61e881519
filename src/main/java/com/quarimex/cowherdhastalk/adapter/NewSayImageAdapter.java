/*
 * Shows each attachment of a post as a grid cell, loading its thumbnail with auto-play and marking
 * GIF or WebP items with a corner badge.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

//动态图片列表的adapter
public class NewSayImageAdapter extends BaseQuickAdapter<NewDynamicBean.DataBean.SsAttachListBean, BaseViewHolder> {
	private Context context;

	public NewSayImageAdapter(Context context,List<NewDynamicBean.DataBean.SsAttachListBean> datas) {
		super(context, R.layout.item_say_image, datas);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, NewDynamicBean.DataBean.SsAttachListBean item, int position) {


		//对每一个图片进行设置
		FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)helper.getView(R.id.iv_item_say),item.getImage_thumbnail());
		//加载完图片先隐藏角标
		helper.getView(R.id.iv_say_corner).setVisibility(View.GONE);
		// The badge follows the full content URL, not the thumbnail, and is hidden first so a
		// recycled cell drops the earlier badge; content ending in .gif shows it even when the
		// thumbnail is a still image.
		if (item.getSsa_content().contains(".gif") || item.getSsa_content().contains(".webp")){
			helper.getView(R.id.iv_say_corner).setVisibility(View.VISIBLE);
		}

	}


}
