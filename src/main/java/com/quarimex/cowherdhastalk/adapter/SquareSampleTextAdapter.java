/*
 * Shows square comments as one colored line each, with the names in orange. Without a reply target
 * the text is "name: content". With one it is "name 回复 reply_name: content", with orange on the
 * commenter's name and on the reply target's part.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.SquareBean;

import java.util.List;

public class SquareSampleTextAdapter extends BaseQuickAdapter<SquareBean.DataBean.SsCommentListBean, BaseViewHolder> {
    private SpannableStringBuilder builder;
    private ForegroundColorSpan redSpan;

    public SquareSampleTextAdapter(Context context, List<SquareBean.DataBean.SsCommentListBean> data) {
        super(context, R.layout.item_me_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SquareBean.DataBean.SsCommentListBean bean, int position) {
        if (TextUtils.isEmpty(bean.getReply_user_name())) {
            // For "Ann: hi", the span from 0 to name length + 1 (here 0 to 4) colors "Ann:".
            builder = new SpannableStringBuilder(bean.getUser_name() + ": " + bean.getSsc_content());
            redSpan = new ForegroundColorSpan(Color.parseColor("#fe7b5d"));
            builder.setSpan(redSpan, 0, bean.getUser_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_comment_content, builder);
        } else {
            builder = new SpannableStringBuilder(bean.getUser_name() + " 回复 " + bean.getReply_user_name() + ": " + bean.getSsc_content());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 0, bean.getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For "Ann 回复 Bob: hi", the first span colors 0 to 3 ("Ann"). This span runs from 6 to
            // 3 + 5 + 3 = 11, which covers " Bob:", the space before the reply name, the name and
            // the colon.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), bean.getUser_name().length() + 3, bean.getUser_name().length() + 5 + bean.getReply_user_name().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.setText(R.id.tv_comment_content, builder);
        }
    }
}
