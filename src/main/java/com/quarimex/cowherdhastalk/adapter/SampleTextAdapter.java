/*
 * Renders one line of a post's comment preview as styled text, coloring the names. A plain comment
 * reads "name: content", and a reply reads "name 回复 replyName: content" with both names colored.
 * The spans are computed from string lengths, so the user name must be non-null, and so must the
 * reply name in the reply case.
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
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;

import java.util.List;

public class SampleTextAdapter extends BaseQuickAdapter<NewDynamicBean.DataBean.SsCommentListBean, BaseViewHolder> {


    /**
     * Both fields are overwritten on each bind and hold only the text of the row bound last.
     */
    private SpannableStringBuilder commentText;
    private ForegroundColorSpan nameColorSpan;

    public SampleTextAdapter (Context context, List<NewDynamicBean.DataBean.SsCommentListBean> datas){

        super(context, R.layout.item_me_comment,datas);


    }


    @Override
    protected void convert(BaseViewHolder holder, NewDynamicBean.DataBean.SsCommentListBean commentListBean, int position) {


        // A null or empty reply name means a plain comment, not a reply.
        if(TextUtils.isEmpty(commentListBean.getReply_user_name())){

            commentText = new SpannableStringBuilder(commentListBean.getUser_name()+": "+commentListBean.getSsc_content());

            nameColorSpan = new ForegroundColorSpan(Color.parseColor("#fe7b5d"));

            // The span end is the name length plus 1, so the colon is colored too. For "Al: hi"
            // the span covers indices 0 to 2, which is "Al:".
            commentText.setSpan(nameColorSpan, 0, commentListBean.getUser_name().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_comment_content,commentText);

        }else{//回复别人

            // " 回复 " is four characters long, so the reply name starts at the name length plus 4.
            // In "Al 回复 Bo: hi" the first span covers 0 to 1, which is "Al". The second runs from
            // 5 to an exclusive 9, which is " Bo:".
            commentText = new SpannableStringBuilder(commentListBean.getUser_name()+" 回复 "+commentListBean.getReply_user_name()+": "
                    +commentListBean.getSsc_content());

            //回复者的名字染色
            commentText.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")),
                    0, commentListBean.getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 被回复者的名字染色
            commentText.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")),
                    commentListBean.getUser_name().length()+3, commentListBean.getUser_name().length()
                            +5+commentListBean.getReply_user_name().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            holder.setText(R.id.tv_comment_content,commentText);

        }

    }
}
