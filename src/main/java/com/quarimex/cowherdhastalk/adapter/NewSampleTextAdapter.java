/*
 * Renders each comment of a post as one styled line: the author name, an optional 回复 target, then
 * the text. The names are colored #fe7b5d by ForegroundColorSpan ranges worked out from the name
 * lengths.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;

import java.util.List;

//动态里面加一个评论列表
public class NewSampleTextAdapter extends BaseQuickAdapter<NewDynamicBean.DataBean.SsCommentListBean, BaseViewHolder> {
	private SpannableStringBuilder builder;
	private ForegroundColorSpan colorSpan;
	public NewSampleTextAdapter(Context context, List<NewDynamicBean.DataBean.SsCommentListBean> datas) {
		super(context, R.layout.item_me_comment, datas);
	}

	@Override
	protected void convert(BaseViewHolder helper, final NewDynamicBean.DataBean.SsCommentListBean item, int position) {
		//回复界面直接显示名字+回复内容
		if (TextUtils.isEmpty(item.getReply_user_name())){
			//名字连同后面的冒号一起高亮
			builder = new SpannableStringBuilder(item.getUser_name() + ": " + item.getSsc_content());
			colorSpan = new ForegroundColorSpan(Color.parseColor("#fe7b5d"));
			// The span ends at name length plus 1, so the colon is colored too: for Ann the text
			// is "Ann: hi" and chars 0 to 3, "Ann:", are colored.
			builder.setSpan(colorSpan,0,item.getUser_name().length()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			helper.setText(R.id.tv_comment_content,builder);
		}else {
			//说明是二次回复同理
			builder = new SpannableStringBuilder(item.getUser_name() + " 回复 " + item.getReply_user_name() + ": " + item.getSsc_content());
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")),0,item.getUser_name().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second span starts past the name and " 回复" (3 chars) and ends 2 past the reply
			// name: in "Ann 回复 Bob: hi" the first span covers 0 to 2, "Ann", and this one covers 6
			// to 10, " Bob:".
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")),item.getUser_name().length()+3,item.getUser_name().length() + 5 + item.getReply_user_name().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			helper.setText(R.id.tv_comment_content,builder);

		}


	}


}
