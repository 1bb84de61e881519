/*
 * Binds each comment entry to a row of the item_comment layout, using a holder that may still show
 * an earlier entry. convert loads the avatar and an optional badge icon with Glide, marks authors
 * with an orange name and an anchor icon, and sets the relative time and the name. It then picks
 * one of three text layouts by which of prev_user_name and reply_user_name are empty, and colours
 * the names with spans. Each branch sets visibility in both directions, so a reused row does not
 * keep views from its last entry.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.CommentListBean;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder> {
    /**
     * Used only for Glide, and only through its application context, so image requests follow the
     * app's lifecycle rather than a screen's.
     */
    private Context context;

    public CommentAdapter(Context context, List<CommentListBean.DataBean> data) {
        super(context, R.layout.item_comment, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentListBean.DataBean item, int position) {

        // If the avatar URL fails to load, the icon_empty_head image is shown in its place.
        Glide.with(context.getApplicationContext())
                .load(item.getUser_image())
                .apply(RequestOptions.errorOf(R.mipmap.icon_empty_head))
                .into((CircleImageView) helper.getView(R.id.iv_comment_item_head));

        // A null or empty icon URL hides the badge; otherwise the badge is shown and loaded with a
        // centre crop.
        if (TextUtils.isEmpty(item.getIcon())) {//图标
            helper.setVisible(R.id.iv_comment_item_star, false);
        } else {
            helper.setVisible(R.id.iv_comment_item_star, true);

            Glide.with(context.getApplicationContext())
                    .load(item.getIcon())
                    .apply(RequestOptions.centerCropTransform())
                    .into((ImageView) helper.getView(R.id.iv_comment_item_star));
        }
        // The author colour and anchor icon are turned on for authors and restored to the row's
        // original colour and hidden otherwise, so recycled rows do not keep them.
        TextView nameView = (TextView) helper.getView(R.id.tv_comment_item_author_name);
        // The first time a name view is bound, its layout colours are saved in a tag keyed by the
        // view's own id, before any author colour can replace them. Later binds of the same
        // recycled view skip this step, so the saved list stays the original one.
        if (nameView.getTag(R.id.tv_comment_item_author_name) == null) {
            nameView.setTag(R.id.tv_comment_item_author_name, nameView.getTextColors());
        }
        if (item.getAuthor() == 1) {//判断是否是作者
            helper.setTextColor(R.id.tv_comment_item_author_name, Color.parseColor("#fe7b5d"));
            helper.setVisible(R.id.iv_anchor, true);
        } else {
            // Non-authors get back the saved ColorStateList rather than a fixed colour, so the
            // layout's own colour states are kept.
            nameView.setTextColor((ColorStateList) nameView.getTag(R.id.tv_comment_item_author_name));
            helper.setVisible(R.id.iv_anchor, false);
        }
        helper.setText(R.id.tv_comment_item_time, TimeUtils.formatRelativeTime(item.getSsc_dt()))//时间
                .setText(R.id.tv_comment_item_author_name, item.getUser_name());//姓名
        // With neither name set, the entry is a top-level comment: the reply area is hidden and
        // the content is shown unchanged.
        if (TextUtils.isEmpty(item.getPrev_user_name()) && TextUtils.isEmpty(item.getReply_user_name())) {//没有回复话
            Log.i("commenttype", "1");

            helper.setVisible(R.id.rl_comment_bottom, false);
            helper.setText(R.id.tv_comment_item_content, item.getSsc_content());//content
        } else if (TextUtils.isEmpty(item.getPrev_user_name()) && !TextUtils.isEmpty(item.getReply_user_name())) {//只回复主评论
            Log.i("commenttype", "2");
            helper.setVisible(R.id.rl_comment_bottom, true);
            // The main text is a four-character prefix, then the reply name, ": " and the content,
            // so the name starts at index 4. The span [3, 5 + length) colours the space before the
            // name, the name and the colon; for reply name "Ann" it is [3, 8).
            SpannableStringBuilder Builder = new SpannableStringBuilder(" 回复 " + item.getReply_user_name() + ": " + item.getSsc_content());
            Builder.setSpan(new
                    ForegroundColorSpan(Color.parseColor("#fe7b5d")), 3, 5 + item.getReply_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_comment_item_content, Builder);
            // The reply area shows the replied-to name followed by reply_user_content.
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getReply_user_name() + ": " + item.getReply_user_content());
            // The span [0, 1 + length) covers the name and its colon; for "Ann: hi" it is [0, 4).
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 0, 1 + item.getReply_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_replay_comment, builder);
        } else if (!TextUtils.isEmpty(item.getPrev_user_name()) && !TextUtils.isEmpty(item.getReply_user_name())) {
            Log.i("commenttype", "3");
            helper.setVisible(R.id.rl_comment_bottom, true);

            // With both names set, the main text is built as in the branch above, and the reply
            // area names both the replier and the person replied to.
            SpannableStringBuilder Builder = new SpannableStringBuilder(" 回复 " + item.getReply_user_name() + ": " + item.getSsc_content());
            Builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 3, 5 + item.getReply_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_comment_item_content, Builder);
            SpannableStringBuilder builder = new SpannableStringBuilder(item.getReply_user_name() + " 回复 " + item.getPrev_user_name() + ": " + item.getReply_user_content());
            // The first span colours only the replying name, with no colon: [0, length).
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), 0, item.getReply_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second name starts after the first name and the four-character separator. For
            // reply name "Ann" and previous name "Bo", "Bo" starts at 3 + 4 = 7 and the span is
            // [7, 9).
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fe7b5d")), item.getReply_user_name().length() + 4, item.getReply_user_name().length() + 4 + item.getPrev_user_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_replay_comment, builder);

        }

    }
}
